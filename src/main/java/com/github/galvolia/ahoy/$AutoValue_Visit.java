/*
 * Holds a visit's token, extra parameters and expiry time in final fields, with equality and
 * hashing by value. The constructor rejects a null token or null params. equals accepts any Visit
 * and compares it through its accessors.
 */
package com.github.galvolia.ahoy;

import java.util.Map;

abstract class $AutoValue_Visit extends Visit {

    private final String visitToken;
    /**
     * Stored exactly as passed in, so later changes by the caller to this map show up in equals,
     * hashCode and toString.
     */
    private final Map<String, Object> extraParams;
    private final long expiresAt;

    $AutoValue_Visit(
            String visitToken,
            Map<String, Object> extraParams,
            long expiresAt) {
        if (visitToken == null) {
            throw new NullPointerException("Null visitToken");
        }
        this.visitToken = visitToken;
        if (extraParams == null) {
            throw new NullPointerException("Null extraParams");
        }
        this.extraParams = extraParams;
        this.expiresAt = expiresAt;
    }

    @Override
    public String visitToken() {
        return visitToken;
    }

    @Override
    public Map<String, Object> extraParams() {
        return extraParams;
    }

    @Override
    public long expiresAt() {
        return expiresAt;
    }

    @Override
    public String toString() {
        return "Visit{"
                + "visitToken=" + visitToken + ", "
                + "extraParams=" + extraParams + ", "
                + "expiresAt=" + expiresAt
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Visit) {
            Visit that = (Visit) o;
            // The other object is read through its accessors, so any Visit implementation can
            // compare equal, not just this class.
            return (this.visitToken.equals(that.visitToken()))
                    && (this.extraParams.equals(that.extraParams()))
                    && (this.expiresAt == that.expiresAt());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is mixed in by multiplying by 1000003 and then XOR-ing in that field's hash,
        // so the field order affects the result.
        int h = 1;
        h *= 1000003;
        h ^= this.visitToken.hashCode();
        h *= 1000003;
        h ^= this.extraParams.hashCode();
        h *= 1000003;
        // Folds the high 32 bits of the long into the low bits before the compound assignment
        // narrows it to int; for expiresAt of 1L<<32 the result contributes 1 rather than 0.
        h ^= (this.expiresAt >>> 32) ^ this.expiresAt;
        return h;
    }

}
