/*
 * Records a sent photo as a pending message once the session is confirmed unchanged. It runs only
 * if the current user still matches and, for an invite, the peer still matches that invite. It
 * then picks PENDING or FAILED from the peer's member state and stores a PendingMessage of type
 * PHOTO. For invites it also updates the peer's draft, and it raises the completion flag last.
 */
package unnamed;

public final class PhotoStatusTask implements Runnable {
   public final DataStoreHandle context;
   public final ChatSession currentUser;
   public final String inviteId;
   public final String peerId;
   public final DialogHolder statusHolder;
   public final String messageKey;
   public final String messageSource;
   public final PhotoPayload payload;
   public final long sentAt;
   public final String captionCipher;
   public final BooleanFlag completion;

   public PhotoStatusTask(DataStoreHandle context, ChatSession currentUser, String inviteId, String peerId, DialogHolder statusHolder, String messageKey, String messageSource, PhotoPayload payload, long sentAt, String captionCipher, BooleanFlag completion) {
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
      ChatSession currentUser = this.currentUser;
      String inviteId = this.inviteId;
      String peerId = this.peerId;
      DialogHolder statusHolder = this.statusHolder;
      String messageKey = this.messageKey;
      String messageSource = this.messageSource;
      PhotoPayload payload = this.payload;
      long sentAt = this.sentAt;
      String captionCipher = this.captionCipher;
      BooleanFlag completion = this.completion;
      CallStore callStore = context.callStore;
      MediaAssetDao mediaDao = context.mediaDao;
      ChatSession sessionUser = callStore.session.currentUser;
      // A changed user or a stale invite skips everything, including the completion flag.
      if (Equality.areEqual(sessionUser != null ? sessionUser.id : null, currentUser.id) && (inviteId == null || context.matchesInvite(peerId, inviteId))) {
         ChatMemberState member = mediaDao.findEntry(peerId);
         // Only a member whose state is exactly "join" yields PENDING; a missing member or any
         // other state yields FAILED.
         String status = member != null && Equality.areEqual(member.state, "join") ? "PENDING" : "FAILED";
         // The chosen status is also written into the shared holder so the caller can read it.
         statusHolder.status = status;
         mediaDao.countByRole(new PendingMessage(messageKey, peerId, messageSource, payload.url, status, sentAt, inviteId, "PHOTO", captionCipher, 1));
         if (inviteId != null) {
            ChatDraft draft = mediaDao.findItem(peerId);
            if (draft != null) {
               // An empty draft is deleted by peer id, and a non-empty one is stored again from a
               // copy.
               if (draft.text.length() == 0) {
                  mediaDao.deleteByKey(peerId);
               } else {
                  mediaDao.insertItem(ChatDraft.copyOf(draft));
               }
            }
         }

         // Set only after all writes above, so a true value means the whole body ran.
         completion.value = true;
      }
   }
}
