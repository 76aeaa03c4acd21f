/*
 * Public type for the parameters passed to AhoyDelegate saves; callers build instances only
 * through create, and the generated subclass supplies the fields and value semantics.
 */
package com.github.galvolia.ahoy.delegate;

import androidx.annotation.Nullable;

import com.github.galvolia.ahoy.Visit;

import java.util.Map;

public abstract class VisitParams {

    @Nullable
    public abstract Visit visit();

    public abstract String visitorToken();

    @Nullable
    public abstract Map<String, Object> extraParams();

    public static VisitParams create(String visitorToken, @Nullable Visit visit, @Nullable Map<String, Object> extraParams) {
        // create takes the token first, but the constructor takes the visit first, so the
        // arguments are reordered here.
        return new AutoValue_VisitParams(visit, visitorToken, extraParams);
    }
}
