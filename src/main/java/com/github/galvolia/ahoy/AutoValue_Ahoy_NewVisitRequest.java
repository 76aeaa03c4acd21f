/*
 * Wraps the VisitParams for a new-visit request as a value object whose equality and hash depend
 * only on those params. The constructor rejects null, so the getter never returns null.
 */
package com.github.galvolia.ahoy;

import com.github.galvolia.ahoy.delegate.VisitParams;

final class AutoValue_Ahoy_NewVisitRequest extends Ahoy.NewVisitRequest {

    private final VisitParams visitParams;

    AutoValue_Ahoy_NewVisitRequest(
            VisitParams visitParams) {
        if (visitParams == null) {
            throw new NullPointerException("Null visitParams");
        }
        this.visitParams = visitParams;
    }

    @Override
    public VisitParams getVisitParams() {
        return visitParams;
    }

    @Override
    public String toString() {
        return "NewVisitRequest{"
                + "visitParams=" + visitParams
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any Ahoy.NewVisitRequest and compares through getVisitParams, so two requests
        // with equal params are equal.
        if (o instanceof Ahoy.NewVisitRequest) {
            Ahoy.NewVisitRequest that = (Ahoy.NewVisitRequest) o;
            return (this.visitParams.equals(that.getVisitParams()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Works out to (1 * 1000003) ^ visitParams.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= this.visitParams.hashCode();
        return h;
    }

}
