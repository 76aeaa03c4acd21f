package com.github.galvolia.ahoy;

import java.util.Map;

/**
 * The concrete value class over the generated $AutoValue_Visit.
 */
final class AutoValue_Visit extends $AutoValue_Visit {

    AutoValue_Visit(String visitToken, Map<String, Object> extraParams, long expiresAt) {
        super(visitToken, extraParams, expiresAt);
    }
}
