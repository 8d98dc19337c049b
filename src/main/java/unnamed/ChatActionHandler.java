/*
 * Runs one of several chat-screen actions through the single invoke entry point, picked by the
 * kind byte fixed at construction. Built here: the draft's reply target (the composer's actions).
 * Sending a finished voice recording (0), the unsent-message sheet (1), the actions sheet (2),
 * opening a photo (3), voice (4) and file (5) taps and scrolling to a message (6) are parked in
 * src/unbuilt/java/unnamed/ChatActionHandler.java. Branches that need chatId run only after the
 * activity has assigned it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.miledex.android.ui.ChatActivity;

public final class ChatActionHandler implements Function1<Object, Object> {
   public final byte kind;
   /**
    * Every branch reads and writes this activity's views, sheets, flags and chatId.
    */
   public final ChatActivity activity;

   public ChatActionHandler(ChatActivity activity, byte kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
      case 0: case 1: case 2: case 3: case 4: case 5: case 6:
         throw new IllegalStateException("kind " + kind + " is not in the build yet");
      default: {
         ChatActivity activity = this.activity;
         String messageId = (String)arg;
         Session component = activity.getMileDexApplication().getSession();
         String chatId = activity.chatId;

         // The draft's reply target: a message id, or null to clear it.
         component.setDraftReply(chatId, messageId);
         return Unit.INSTANCE;
      }
      }
   }
}
