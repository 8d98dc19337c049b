/*
 * Immutable value holding four permission flags and a power level, compared by value: equals
 * checks all five fields, hashCode folds them in the same order, and toString prints every field.
 */
package unnamed;

/**
 * Describes what a user is allowed to do.
 */
public final class ChatPermissions {

   public final boolean maySendMessage;

   public final boolean maySendReaction;

   public final boolean mayDeleteOwnMessage;

   public final boolean mayDeleteAnyMessage;

   /**
    * Numeric power level of the user.
    */
   public final int userPowerLevel;

   public ChatPermissions(boolean maySendMessage, boolean maySendReaction, boolean mayDeleteOwnMessage, boolean mayDeleteAnyMessage, int userPowerLevel) {
      this.maySendMessage = maySendMessage;
      this.maySendReaction = maySendReaction;
      this.mayDeleteOwnMessage = mayDeleteOwnMessage;
      this.mayDeleteAnyMessage = mayDeleteAnyMessage;
      this.userPowerLevel = userPowerLevel;
   }

   @Override
   public final boolean equals(Object o) {
      // The identity check returns true at once; otherwise the type must match and every field
      // must be equal.
      if (this != o) {
         if (o instanceof ChatPermissions) {
            ChatPermissions chatPermissions = (ChatPermissions) o;
            if (this.maySendMessage == chatPermissions.maySendMessage && this.maySendReaction == chatPermissions.maySendReaction && this.mayDeleteOwnMessage == chatPermissions.mayDeleteOwnMessage && this.mayDeleteAnyMessage == chatPermissions.mayDeleteAnyMessage) {
               return this.userPowerLevel == chatPermissions.userPowerLevel;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Starts from the first flag's hash times 31 and folds in the next three flags through
      // DataClassUtil.combineHash with factor 31 each. The power level's hash is then added
      // without a final multiply, so equal instances get the same hash.
      int hash = DataClassUtil.combineHash(DataClassUtil.combineHash(DataClassUtil.combineHash(Boolean.hashCode(this.maySendMessage) * 31, 31, this.maySendReaction), 31, this.mayDeleteOwnMessage), 31, this.mayDeleteAnyMessage);
      return Integer.hashCode(this.userPowerLevel) + hash;
   }

   @Override
   public final String toString() {
      return "ChatPermissions(maySendMessage=" + this.maySendMessage + ", maySendReaction=" + this.maySendReaction + ", mayDeleteOwnMessage=" + this.mayDeleteOwnMessage
            + ", mayDeleteAnyMessage=" + this.mayDeleteAnyMessage + ", userPowerLevel=" + this.userPowerLevel + ")";
   }
}
