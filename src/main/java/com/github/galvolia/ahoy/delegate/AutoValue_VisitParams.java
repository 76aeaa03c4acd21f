/*
 * Immutable value holder behind VisitParams that stores an optional visit, a required visitor
 * token and optional extra parameters, with equality, hashing and a string form built from all
 * three fields.
 */
package com.github.galvolia.ahoy.delegate;

import androidx.annotation.Nullable;

import com.github.galvolia.ahoy.Visit;

import java.util.Map;

final class AutoValue_VisitParams extends VisitParams {

  private final Visit visit;

  private final String visitorToken;

  private final Map<String, Object> extraParams;

  AutoValue_VisitParams(
      @Nullable Visit visit,
      String visitorToken,
      @Nullable Map<String, Object> extraParams) {
    this.visit = visit;
    // Only visitorToken is mandatory, so a null here throws at construction; this is why equals
    // and hashCode can call its methods without checking for null.
    if (visitorToken == null) {
      throw new NullPointerException("Null visitorToken");
    }
    this.visitorToken = visitorToken;
    this.extraParams = extraParams;
  }

  @Nullable
  @Override
  public Visit visit() {
    return visit;
  }

  @Override
  public String visitorToken() {
    return visitorToken;
  }

  @Nullable
  @Override
  public Map<String, Object> extraParams() {
    return extraParams;
  }

  @Override
  public String toString() {
    return "VisitParams{"
         + "visit=" + visit + ", "
         + "visitorToken=" + visitorToken + ", "
         + "extraParams=" + extraParams
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any VisitParams, not only this class, and reads the other side through its
    // accessors; each nullable field matches only when both sides are null or equal.
    if (o instanceof VisitParams) {
      VisitParams that = (VisitParams) o;
      return (this.visit == null ? that.visit() == null : this.visit.equals(that.visit()))
           && (this.visitorToken.equals(that.visitorToken()))
           && (this.extraParams == null ? that.extraParams() == null : this.extraParams.equals(that.extraParams()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in order: multiply the running value by 1000003, then XOR in the field's
    // hash, using 0 for a null field, so equal objects always get equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (visit == null) ? 0 : visit.hashCode();
    h$ *= 1000003;
    h$ ^= visitorToken.hashCode();
    h$ *= 1000003;
    h$ ^= (extraParams == null) ? 0 : extraParams.hashCode();
    return h$;
  }

}
