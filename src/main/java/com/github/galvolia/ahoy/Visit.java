package com.github.galvolia.ahoy;

import java.util.Map;

/**
 * One analytics visit: its token, the extra properties it was saved with, and the time (epoch
 * milliseconds) when it expires.
 */
public abstract class Visit {

    public abstract String visitToken();

    public abstract Map<String, Object> extraParams();

    public abstract long expiresAt();

    public static Visit create(String visitToken, Map<String, Object> extraParams, long expiresAt) {
        return new AutoValue_Visit(visitToken, extraParams, expiresAt);
    }
}
