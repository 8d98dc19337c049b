/*
 * Immutable pair of a chat id and a peer user id with value semantics: equals compares both fields
 * through Checks.areEqual, hashCode combines both, and toString prints both.
 */
package unnamed;

public final class AccountDirectRoomEntity {
   public final String chatId;
   public final String peerUserId;

   public AccountDirectRoomEntity(String chatId, String peerUserId) {
      super();
      this.chatId = chatId;
      this.peerUserId = peerUserId;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AccountDirectRoomEntity)) {
         return false;
      } else {
         AccountDirectRoomEntity entity = (AccountDirectRoomEntity) other;
         if (!Checks.areEqual(this.chatId, entity.chatId)) {
            return false;
         } else {
            return Checks.areEqual(this.peerUserId, entity.peerUserId);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Computes chatId's hash times 31 plus peerUserId's hash, so hashes 2 and 5 give 67. Both
      // fields are dereferenced here, so this call needs neither to be null.
      return this.chatId.hashCode() * 31 + this.peerUserId.hashCode();
   }

   @Override
   public final String toString() {
      String chatId = this.chatId;
      String peerUserId = this.peerUserId;
      StringBuilder builder = new StringBuilder("AccountDirectRoomEntity(chatId=");
      builder.append(chatId);
      builder.append(", peerUserId=");
      builder.append(peerUserId);
      builder.append(")");
      return builder.toString();
   }
}
