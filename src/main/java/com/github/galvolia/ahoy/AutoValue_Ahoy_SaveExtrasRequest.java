/*
 * Wraps an extras map for a save-extras request as a value object whose equality and hash follow
 * that map. A null map is rejected.
 */
package com.github.galvolia.ahoy;

import java.util.Map;

final class AutoValue_Ahoy_SaveExtrasRequest extends Ahoy.SaveExtrasRequest {

    private final Map<String, Object> extras;

    AutoValue_Ahoy_SaveExtrasRequest(
            Map<String, Object> extras) {
        if (extras == null) {
            throw new NullPointerException("Null extras");
        }
        // The map is kept as given, without a copy.
        this.extras = extras;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "SaveExtrasRequest{"
                + "extras=" + extras
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Ahoy.SaveExtrasRequest with an equal map counts as equal, compared through
        // getExtras.
        if (o instanceof Ahoy.SaveExtrasRequest) {
            Ahoy.SaveExtrasRequest that = (Ahoy.SaveExtrasRequest) o;
            return (this.extras.equals(that.getExtras()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Works out to (1 * 1000003) ^ extras.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= this.extras.hashCode();
        return h;
    }

}
