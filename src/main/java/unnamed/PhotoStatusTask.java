/*
 * Records a sent photo as a pending message once the session is confirmed unchanged. It runs only
 * if the current user still matches and, for an invite, the peer still matches that invite. It
 * then picks PENDING or FAILED from the peer's member state and stores a PendingMessage of type
 * PHOTO. For invites it also updates the peer's draft, and it raises the completion flag last.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

public final class PhotoStatusTask implements Runnable {
   public final DataStoreHandle context;
   public final StoredSessionRecord currentUser;
   public final String inviteId;
   public final String peerId;
   public final Ref.ObjectRef statusHolder;
   public final String messageKey;
   public final String messageSource;
   public final PendingPhotoMetadata payload;
   public final long sentAt;
   public final String captionCipher;
   public final Ref.BooleanRef completion;

   public PhotoStatusTask(DataStoreHandle context, StoredSessionRecord currentUser, String inviteId, String peerId, Ref.ObjectRef statusHolder, String messageKey, String messageSource, PendingPhotoMetadata payload, long sentAt, String captionCipher, Ref.BooleanRef completion) {
      this.context = context;
      this.currentUser = currentUser;
      this.inviteId = inviteId;
      this.peerId = peerId;
      this.statusHolder = statusHolder;
      this.messageKey = messageKey;
      this.messageSource = messageSource;
      this.payload = payload;
      this.sentAt = sentAt;
      this.captionCipher = captionCipher;
      this.completion = completion;
   }

   @Override
   public final void run() {
      DataStoreHandle context = this.context;
      StoredSessionRecord currentUser = this.currentUser;
      String inviteId = this.inviteId;
      String peerId = this.peerId;
      Ref.ObjectRef statusHolder = this.statusHolder;
      String messageKey = this.messageKey;
      String messageSource = this.messageSource;
      PendingPhotoMetadata payload = this.payload;
      long sentAt = this.sentAt;
      String captionCipher = this.captionCipher;
      Ref.BooleanRef completion = this.completion;
      MediaAssetRepository mediaDao = context.getDao();
      StoredSessionRecord sessionUser = (StoredSessionRecord) context.getSessionPref().invoke();
      // A changed user or a stale invite skips everything, including the completion flag.
      if (Equality.areEqual(sessionUser != null ? sessionUser.userId : null, currentUser.userId) && (inviteId == null || context.hasRecord(peerId, inviteId))) {
         ChatEntity member = mediaDao.findByKey(peerId);
         // Only a member whose state is exactly "join" yields PENDING; a missing member or any
         // other state yields FAILED.
         String status = member != null && Equality.areEqual(member.membership, "join") ? "PENDING" : "FAILED";
         // The chosen status is also written into the shared holder so the caller can read it.
         statusHolder.element = status;
         mediaDao.insertRecord(new PendingOutgoingMessageEntity(messageKey, peerId, messageSource, payload.fileName, status, sentAt, inviteId, "PHOTO", captionCipher, 1));
         if (inviteId != null) {
            ChatDraftEntity draft = mediaDao.findRecord(peerId);
            if (draft != null) {
               // An empty draft is deleted by peer id, and a non-empty one is stored again from a
               // copy.
               if (draft.draftText.length() == 0) {
                  mediaDao.deleteByName(peerId);
               } else {
                  mediaDao.saveBlob(ChatDraftEntity.cleared(draft));
               }
            }
         }

         // Set only after all writes above, so a true value means the whole body ran.
         completion.element = true;
      }
   }
}
