/*
 * Writes one outgoing message into local storage, in one of two modes picked by which constructor
 * built the task. Kind 0 records a voice message and may clear the room's draft. Kind 1 records a
 * message with a different argument placement and then deletes the row under its key. Both modes
 * first check that the saved session still matches the given record. They then pick PENDING when
 * the looked-up chat has membership "join" and FAILED otherwise. The state goes back through the
 * shared status reference, and done turns true only when the write happened.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RoomEventTask implements Runnable {
   /**
    * Set only by the constructors, to 0 or 1; run switches on it.
    */
   public final byte kind;
   /**
    * Typed as Object so both kinds can share fields; run casts context to DataStoreHandle, extra
    * and payload to String, and status to Ref.ObjectRef.
    */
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

   /**
    * The two constructors differ only in parameter order: here status comes before eventId and
    * timestamp before extra and payload, while the other order builds kind 1.
    */
   public RoomEventTask(DataStoreHandle manager, StoredSessionRecord room, String roomId, Ref.ObjectRef status, String eventId, String content, long timestamp, String extra, String payload, Ref.BooleanRef done) {
      this.kind = 0;
      this.context = manager;
      this.room = room;
      this.roomId = roomId;
      this.status = status;
      this.eventId = eventId;
      this.content = content;
      this.timestamp = timestamp;
      this.extra = extra;
      this.payload = payload;
      this.done = done;
   }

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
      case 0: {
         // Stores an outgoing voice message as pending or failed
         DataStoreHandle manager = (DataStoreHandle)this.context;
         StoredSessionRecord room = this.room;
         String roomId = this.roomId;
         Ref.ObjectRef status = (Ref.ObjectRef)this.status;
         String eventId = this.eventId;
         String content = this.content;
         long timestamp = this.timestamp;
         String extra = (String)this.extra;
         String payload = (String)this.payload;
         Ref.BooleanRef done = this.done;
         MediaAssetRepository repository = manager.getDao();
         SyncMetadataEntity current = repository.loadCurrentEntry();
         StoredSessionRecord stored = (StoredSessionRecord) manager.getSessionPref().invoke();
         // Goes on only when the saved session's access token equals the record's and the current
         // sync entry has the same userId; a null session or entry fails the check, leaving status
         // untouched and done false.
         if(vw.areEqual(stored != null ? stored.accessToken : null, room.accessToken) && vw.areEqual(current != null ? current.userId : null, room.userId)) {
            ChatEntity chat = repository.findByKey(roomId);
            // Example: a chat found with membership "join" gives PENDING; a missing chat or
            // membership "invite" gives FAILED, and the message is inserted with that state either
            // way.
            String state = chat != null && vw.areEqual(chat.membership, "join") ? "PENDING" : "FAILED";
            status.element = state;
            repository.insertRecord(new PendingOutgoingMessageEntity(eventId, roomId, content, "Voice message", state, timestamp, extra, "VOICE", payload, 1));
            // The draft is touched only when extra is non-null: an empty draft text removes the
            // draft row by roomId, otherwise a cleared copy is saved.
            if(extra != null) {
               ChatDraftEntity draft = repository.findRecord(roomId);
               if(draft != null) {
                  if(draft.draftText.length() == 0) {
                     repository.deleteByName(roomId);
                  } else {
                     repository.saveBlob(ChatDraftEntity.cleared(draft));
                  }
               }
            }

            done.element = true;
         }
         return;
      }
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
         // Unlike kind 0, the sync entry's user is not checked; a null roomId skips the hasRecord
         // lookup, so only the access token must match.
         if(Intrinsics.areEqual(stored != null ? stored.accessToken : null, room.accessToken) && (roomId == null || manager.hasRecord(eventId, roomId))) {
            // The chat lookup and the later delete both use eventId as the key, as passed by the
            // caller.
            ChatEntity chat = repository.findByKey(eventId);
            String state = chat != null && Intrinsics.areEqual(chat.membership, "join") ? "PENDING" : "FAILED";
            status.element = state;
            // The entity gets its arguments in a different order than in kind 0, with two nulls
            // and a different final number, so keep the positions when editing.
            repository.insertRecord(new PendingOutgoingMessageEntity(content, eventId, extra, payload, state, timestamp, roomId, null, null, 1537));
            repository.deleteByName(eventId);
            done.element = true;
         }
         return;
      }
      default:
         // The constructors here set only 0 or 1, so this branch runs only if kind holds another
         // value.
         throw new IllegalStateException("kind " + kind + " is not in the build yet");
      }
   }
}
