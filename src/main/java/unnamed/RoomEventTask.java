package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Runs one of three store updates, chosen by kind. Each constructor fixes kind at 0, 1 or 2, and
 * run() casts context, extra, status and payload back to the types that constructor stored.
 */
public final class RoomEventTask implements Runnable {
   public final byte kind;
   public final Object context;
   public final Object extra;
   public final StoredSessionRecord room;
   public final String roomId;
   public final Object payload;
   public final long timestamp;
   public final Ref.BooleanRef done;
   public final Object status;
   public final String eventId;
   public final String content;

   public RoomEventTask(DataStoreHandle manager, StoredSessionRecord room, String roomId, String eventId, Ref.ObjectRef status, String content, String extra, String payload, long timestamp, Ref.BooleanRef done) {
      this.kind = 1;
      this.context = manager;
      this.room = room;
      this.roomId = roomId;
      this.eventId = eventId;
      this.status = status;
      this.content = content;
      this.extra = extra;
      this.payload = payload;
      this.timestamp = timestamp;
      this.done = done;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      switch(kind) {
      case 1: {
         // Stores an outgoing message as pending or failed
         DataStoreHandle manager = (DataStoreHandle)this.context;
         StoredSessionRecord room = this.room;
         String roomId = this.roomId;
         String eventId = this.eventId;
         Ref.ObjectRef status = (Ref.ObjectRef)this.status;
         String content = this.content;
         String extra = (String)this.extra;
         String payload = (String)this.payload;
         long timestamp = this.timestamp;
         Ref.BooleanRef done = this.done;
         kotlin.jvm.functions.Function0 session = manager.getSessionPref();
         MediaAssetRepository repository = manager.getDao();
         StoredSessionRecord stored = (StoredSessionRecord) session.invoke();
         // In this kind eventId is the chat key and roomId is the cache argument. A null roomId
         // skips the cache check entirely.
         if(Intrinsics.areEqual(stored != null ? stored.accessToken : null, room.accessToken) && (roomId == null || manager.hasRecord(eventId, roomId))) {
            ChatEntity chat = repository.findByKey(eventId);
            String state = chat != null && Intrinsics.areEqual(chat.membership, "join") ? "PENDING" : "FAILED";
            status.element = state;
            repository.insertRecord(new PendingOutgoingMessageEntity(content, eventId, extra, payload, state, timestamp, roomId, null, null, 1537));
            // The record under eventId is deleted only after the pending message has been
            // inserted.
            repository.deleteByName(eventId);
            done.element = true;
         }
         return;
      }
      default:
         throw new IllegalStateException("kind " + kind + " is not in the build yet");
      }
   }
}
