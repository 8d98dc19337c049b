/*
 * Deferred action bound to a ChatActionHandler and a ChatMessage: a passes the message to owner.i
 * and returns do1.a for every id.
 */
package unnamed;

public final class UnitCallback implements w20 {

   public final byte id;

   public final ChatActionHandler owner;

   public final ChatMessage payload;

   public UnitCallback(ChatActionHandler owner, ChatMessage payload, byte id) {
      this.id = id;
      this.owner = owner;
      this.payload = payload;
   }

   @Override
   public final Object a() {
      byte id = this.id;
      final do1 unit = do1.a;
      switch (id) {
         case 0:
            final ChatMessage message = this.payload;
            this.owner.i(message);
            return unit;
         default:
            final ChatMessage message2 = this.payload;
            this.owner.i(message2);
            return unit;
      }
   }
}
