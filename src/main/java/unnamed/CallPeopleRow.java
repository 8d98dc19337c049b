/*
 * Immutable value for one row in a call's participant list. Equality and hash cover all five
 * fields. stableKey and person must be non-null, because equals and hashCode call their methods
 * directly, while shownName may be null.
 */
package unnamed;

public final class CallPeopleRow {
   public final String stableKey;
   public final CallPerson person;
   public final String shownName;
   public final boolean mic;
   public final boolean admin;

   public CallPeopleRow(String stableKey, CallPerson person, String shownName, boolean mic, boolean admin) {
      this.stableKey = stableKey;
      this.person = person;
      this.shownName = shownName;
      this.mic = mic;
      this.admin = admin;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CallPeopleRow) {
            CallPeopleRow row = (CallPeopleRow)other;
            // shownName uses a null-safe comparison; the other object fields are compared with
            // equals.
            if (stableKey.equals(row.stableKey) && person.equals(row.person) && Equality.areEqual(shownName, row.shownName) && mic == row.mic && admin == row.admin) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Uses the usual multiply-by-31 chain, with the fields in declaration order and admin added
      // last without scaling.
      int result = stableKey.hashCode() * 31;
      int combined = HashCodes.mixBoolean(HashCodes.mixString((person.hashCode() + result) * 31, 31, shownName), 31, mic);
      return Boolean.hashCode(admin) + combined;
   }

   @Override
   public final String toString() {
      return "CallPeopleRow(stableKey=" + this.stableKey + ", person=" + this.person + ", shownName=" + this.shownName + ", mic=" + this.mic + ", admin=" + this.admin + ")";
   }
}
