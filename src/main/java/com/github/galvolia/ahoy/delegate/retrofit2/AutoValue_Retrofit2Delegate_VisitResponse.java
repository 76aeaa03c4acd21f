/*
 * Immutable value class holding one non-null visit id, with equality, hashing and string form all
 * based on that id.
 */
package com.github.galvolia.ahoy.delegate.retrofit2;

final class AutoValue_Retrofit2Delegate_VisitResponse extends Retrofit2Delegate.VisitResponse {

  private final String visitId;

  AutoValue_Retrofit2Delegate_VisitResponse(
      String visitId) {
    // Rejecting null up front lets equals and hashCode dereference visitId without checks.
    if (visitId == null) {
      throw new NullPointerException("Null visitId");
    }
    this.visitId = visitId;
  }

  @Override
  public String visitId() {
    return visitId;
  }

  @Override
  public String toString() {
    return "VisitResponse{"
         + "visitId=" + visitId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Retrofit2Delegate.VisitResponse) {
      Retrofit2Delegate.VisitResponse that = (Retrofit2Delegate.VisitResponse) o;
      // Any VisitResponse implementation with an equal id compares equal to this one.
      return (this.visitId.equals(that.visitId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= visitId.hashCode();
    return h$;
  }

}
