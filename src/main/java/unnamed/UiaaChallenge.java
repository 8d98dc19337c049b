/*
 * AuthChallenge carrying one session string. Equality, hash code and string form all come from
 * that string alone, so two challenges with the same session are equal.
 */
package unnamed;

public final class UiaaChallenge implements AuthChallenge {
   public final String session;

   public UiaaChallenge(String session) {
      this.session = session;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof UiaaChallenge) ? false : this.session.equals(((UiaaChallenge) other).session);
      }
   }

   @Override
   public int hashCode() {
      return this.session.hashCode();
   }

   @Override
   public String toString() {
      return Strings.concat("UiaaChallenge(session=", this.session, ")");
   }
}
