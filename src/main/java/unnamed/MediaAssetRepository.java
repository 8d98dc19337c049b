/*
 * Gives typed access to one Room database by wrapping each query or write in a small task object
 * and passing it to DiffUtils.executeQuery. Reads pass the flags true, false and writes pass
 * false, true. A byte given to each task selects the statement it runs, so several methods share a
 * task class and differ only in that byte. Write tasks built from TaskFunction receive the
 * repository itself alongside the entity. Results come back as Object and are cast here, so a task
 * that returns another type fails with ClassCastException in the calling method. deleteChatRows is
 * the only method that groups several calls into one transaction.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.List;

public final class MediaAssetRepository {
    public final RoomDatabase database;
    public final EntityInsertAdapter audioQueries;
    public final EntityInsertAdapter cacheQueries;
    public final EntityInsertAdapter documentQueries;
    public final EntityInsertAdapter eventQueries;
    public final EntityInsertAdapter fileQueries;
    public final EntityInsertAdapter linkQueries;
    public final EntityInsertAdapter noteQueries;
    public final EntityInsertAdapter photoQueries;
    public final EntityInsertAdapter sessionQueries;
    public final EntityInsertAdapter settingQueries;
    public final EntityInsertAdapter tagQueries;
    public final EntityInsertAdapter taskQueries;
    public final EntityInsertAdapter uploadQueries;
    public final EntityInsertAdapter videoQueries;

    /**
     * Each adapter gets a distinct kind byte, 0 through 13, and each value is used exactly once.
     */
    public MediaAssetRepository(RoomDatabase database) {
        this.database = database;
        this.photoQueries = new EntityInsertAdapter((byte) 5);
        this.videoQueries = new EntityInsertAdapter((byte) 6);
        this.audioQueries = new EntityInsertAdapter((byte) 7);
        this.documentQueries = new EntityInsertAdapter((byte) 8);
        this.linkQueries = new EntityInsertAdapter((byte) 9);
        this.noteQueries = new EntityInsertAdapter((byte) 10);
        this.taskQueries = new EntityInsertAdapter((byte) 11);
        this.sessionQueries = new EntityInsertAdapter((byte) 12);
        this.uploadQueries = new EntityInsertAdapter((byte) 13);
        this.settingQueries = new EntityInsertAdapter((byte) 0);
        this.cacheQueries = new EntityInsertAdapter((byte) 1);
        this.eventQueries = new EntityInsertAdapter((byte) 2);
        this.fileQueries = new EntityInsertAdapter((byte) 3);
        this.tagQueries = new EntityInsertAdapter((byte) 4);
    }

    public final SyncMetadataEntity loadCurrentEntry() {
        // Single-row read with DatabaseTask kind 16; the value is cast directly, so a null result
        // is returned as null.
        return (SyncMetadataEntity) DiffUtils.executeQuery(this.database, true, false, new DatabaseTask((byte) 16));
    }

    public final List loadAllEntries() {
        return (List) DiffUtils.executeQuery(this.database, true, false, new DatabaseTask((byte) 18));
    }

    public final long insertRecord(PendingOutgoingMessageEntity entity) {
        // The task result is unboxed through Number, so a null result throws NullPointerException
        // instead of returning a default.
        return ((Number) DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, entity, (byte) 13))).longValue();
    }

    public final void updateRecord(String uploadId, String fileHash, String syncedAt) {
        // ChatDbQuery receives syncedAt first, then uploadId and fileHash, which is not the
        // parameter order of this method; keep that order when changing the call.
        DiffUtils.executeQuery(this.database, false, true, new ChatDbQuery(syncedAt, uploadId, fileHash, (byte) 7));
    }

    public final void replaceRecord(String roomId, String chatId, String uploadedAt) {
        // Same reordering as updateRecord: the timestamp goes first.
        DiffUtils.executeQuery(this.database, false, true, new ChatDbQuery(uploadedAt, roomId, chatId, (byte) 5));
    }

    public final void deleteByKey(String path) {
        DiffUtils.executeQuery(this.database, false, true, new ChatQueryTask(path, (byte) 21));
    }

    public final void upsertRecord(String remoteUrl, String localPath, String bookmarkedAt) {
        // bookmarkedAt is passed first, ahead of remoteUrl and localPath.
        DiffUtils.executeQuery(this.database, false, true, new ChatDbQuery(bookmarkedAt, remoteUrl, localPath, (byte) 6));
    }

    public final void saveFileRecord(ChatEntity entity) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, entity, (byte) 17));
    }

    public final void saveBlob(ChatDraftEntity draft) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, draft, (byte) 9));
    }

    public final void saveLinkRecord(MediaAssetEntity entity) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, entity, (byte) 7));
    }

    public final void saveMediaAsset(MediaDownloadStateEntity entity) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, entity, (byte) 15));
    }

    public final void saveSession(ChatMemberEntity member) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, member, (byte) 12));
    }

    public final void saveTask(UserProfileEntity record) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, record, (byte) 14));
    }

    public final void saveSetting(SyncMetadataEntity metadata) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, metadata, (byte) 8));
    }

    public final void deleteByName(String folder) {
        // ChatQueryTask kind 27; deleteChatRows also calls this with a chat id.
        DiffUtils.executeQuery(this.database, false, true, new ChatQueryTask(folder, (byte) 27));
    }

    public final void deleteByTag(String chatId) {
        // Kind 20; deleteChatRows reuses this with a chat id as well.
        DiffUtils.executeQuery(this.database, false, true, new ChatQueryTask(chatId, (byte) 20));
    }

    public final void insertLink(String completedAt, String newFileMd5, String roomId) {
        // Here the arguments reach ChatDbQuery in the method's own order, unlike updateRecord,
        // replaceRecord and upsertRecord.
        DiffUtils.executeQuery(this.database, false, true, new ChatDbQuery(completedAt, newFileMd5, roomId, (byte) 0));
    }

    public final List listAll() {
        return (List) DiffUtils.executeQuery(this.database, true, false, new DatabaseTask((byte) 24));
    }

    public final List listPending() {
        return (List) DiffUtils.executeQuery(this.database, true, false, new DatabaseTask((byte) 20));
    }

    public final List listActive() {
        return (List) DiffUtils.executeQuery(this.database, true, false, new DatabaseTask((byte) 15));
    }

    public final ChatEntity findByKey(String path) {
        return (ChatEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(path, (byte) 12));
    }

    public final ChatDraftEntity findRecord(String chatId) {
        return (ChatDraftEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(chatId, (byte) 16));
    }

    public final List listUnsynced() {
        return (List) DiffUtils.executeQuery(this.database, true, false, new DatabaseTask((byte) 25));
    }

    public final PendingOutgoingMessageEntity findItemByPair(String chatId, String messageId) {
        // findItemByPair and findItemByPath take the same two strings and differ only in kind, 9
        // versus 7.
        return (PendingOutgoingMessageEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask2(chatId, messageId, (byte) 9));
    }

    public final ChatEventEntity findSession(String sessionId, String message) {
        return (ChatEventEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask2(sessionId, message, (byte) 1));
    }

    public final List listByTypeAndName(int type, String chatId) {
        // TimelineStretchQuery takes the chat id first and the int second, the reverse of this
        // method's parameters; kinds 0, 2, 3 and 4 each select a different query on the same pair.
        return (List) DiffUtils.executeQuery(this.database, true, false, new TimelineStretchQuery(chatId, type, (byte) 0));
    }

    public final InvitationEntity findAttachment(String chatId) {
        return (InvitationEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(chatId, (byte) 11));
    }

    public final TimelineStretchEntity findTask(String chatId) {
        return (TimelineStretchEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(chatId, (byte) 22));
    }

    public final MediaAssetEntity findLinkByKey(String remoteUrl, String newFileMd5, String roomId) {
        return (MediaAssetEntity) DiffUtils.executeQuery(this.database, true, false, new ChatDbQuery(remoteUrl, newFileMd5, roomId, (byte) 2));
    }

    public final List queryByRoles(List roles) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM media_assets WHERE assetRole IN (");
        int size = roles.size();
        // Appends one "?" per role with commas between them, so roles a, b, c give "... IN
        // (?,?,?)"; an empty list yields "IN ()" with no placeholders.
        for (int i = 0; i < size; i++) {
            sb.append("?");
            if (i < size - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        String sql = sb.toString();
        // Here TaskFunction receives the built SQL instead of the repository, plus the roles to
        // bind in list order, so role values never become part of the SQL text.
        return (List) DiffUtils.executeQuery(this.database, true, false, new TaskFunction(sql, roles, (byte) 16));
    }

    public final MediaDownloadStateEntity findMediaAsset(String roomId, String chatId, String newFileMd5) {
        // Arguments go in the method's own order: roomId, chatId, newFileMd5.
        return (MediaDownloadStateEntity) DiffUtils.executeQuery(this.database, true, false, new ChatDbQuery(roomId, chatId, newFileMd5, (byte) 1));
    }

    public final ChatMemberEntity findSessionByName(String membersJson, String checksum) {
        return (ChatMemberEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask2(membersJson, checksum, (byte) 0));
    }

    public final List listByKey(String ownerId) {
        return (List) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(ownerId, (byte) 10));
    }

    public final ChatEventEntity findByTypeAndKey(int type, String chatId) {
        return (ChatEventEntity) DiffUtils.executeQuery(this.database, true, false, new TimelineStretchQuery(chatId, type, (byte) 3));
    }

    public final List listByOwner(String ownerId) {
        return (List) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(ownerId, (byte) 14));
    }

    public final PendingOutgoingMessageEntity findItemByPath(String chatId, String messageId) {
        return (PendingOutgoingMessageEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask2(chatId, messageId, (byte) 7));
    }

    public final List listByParent(String folder) {
        return (List) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(folder, (byte) 25));
    }

    public final UserProfileEntity findUploadByKey(String chatId) {
        return (UserProfileEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(chatId, (byte) 13));
    }

    public final List listByStatus(String status) {
        return (List) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(status, (byte) 17));
    }

    public final TimelineStretchEntity findTaskByTypeAndKey(int type, String chatId) {
        return (TimelineStretchEntity) DiffUtils.executeQuery(this.database, true, false, new TimelineStretchQuery(chatId, type, (byte) 4));
    }

    // ---- Sync part: what RoomSyncTask, RoomContext and ChatRepository need to store a timeline ----

    public final void saveStretch(TimelineStretchEntity stretch) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, stretch, (byte) 10));
    }

    public final void saveEvent(ChatEventEntity event) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, event, (byte) 11));
    }

    public final void saveSeenState(SeenStateEventEntity seen) {
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, seen, (byte) 21));
    }

    public final int countInStretch(String chatId, int stretchOrder) {
        // The count is unboxed through Number; a null result throws NullPointerException.
        return ((Number) DiffUtils.executeQuery(this.database, true, false, new TimelineStretchQuery(chatId, stretchOrder, (byte) 2))).intValue();
    }

    public final ChatEventEntity findLatestDisplayable(String chatId) {
        return (ChatEventEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(chatId, (byte) 19));
    }

    // Outgoing message queue (DataStoreHandle).

    public final PendingOutgoingMessageEntity getPendingEvent(String chatId) {
        return (PendingOutgoingMessageEntity) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(chatId, (byte) 26));
    }

    @SuppressWarnings("unchecked")
    public final List<String> listSyncKeys() {
        // This is an unchecked cast, so element types are not verified here; a non-String element
        // fails only where it is read as a String.
        return (List<String>) DiffUtils.executeQuery(this.database, true, false, new DatabaseTask((byte) 17));
    }

    public final void markFailed(String chatId, String localId) {
        DiffUtils.executeQuery(this.database, false, true, new ChatQueryTask2(chatId, localId, (byte) 2));
    }

    public final int deleteEcho(String chatId, String txnId, String serverEventId) {
        // Returns the int the task yields, unboxed from Number; chatId, txnId and serverEventId
        // are passed in that order.
        return ((Number) DiffUtils.executeQuery(this.database, false, true, new ChatDbQuery(chatId, txnId, serverEventId, (byte) 9))).intValue();
    }

    // ---- Reactions part: what Session.toggleReaction and ReactionRunner read ----

    /** The chat's m.room.redaction events, in timeline order, taken from all its events (kind 24). */
    public final List<ChatEventEntity> getRedactionEvents(String chatId) {
        // Loads every event of the chat, then filters in memory rather than in SQL.
        List events = (List) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(chatId, (byte) 24));
        java.util.ArrayList<ChatEventEntity> redactions = new java.util.ArrayList<>();
        // Iteration follows the query's order, so the result keeps that order; each element is
        // cast, so a row that is not a ChatEventEntity throws ClassCastException.
        for (Object event : events) {
            // The literal is the receiver of equals, so an event whose type is null is skipped
            // instead of throwing.
            if ("m.room.redaction".equals(((ChatEventEntity) event).type)) {
                redactions.add((ChatEventEntity) event);
            }
        }
        // A new list, which is empty when the chat has no such events.
        return redactions;
    }

    // ---- People part: direct chats, invitations and the people of the groups ----

    /** Writes (or overwrites) account_direct_rooms rows (TaskFunction kind 19). */
    public final void saveDirectRooms(List<AccountDirectRoomEntity> rows) {
        // The whole list goes to a single TaskFunction kind 19 task rather than one call per row.
        DiffUtils.executeQuery(this.database, false, true, new TaskFunction(this, rows, (byte) 19));
    }

    // ---- Sheets part: the unsent-message sheet (ChatMessageAction kind 0) ----

    /** A FAILED message back to PENDING (ChatQueryTask2 kind 3); false when it is not queued as FAILED. */
    public final boolean markPending(String chatId, String localId) {
        // First reads the row with findItemByPath's kind 7 query; only a row whose status is
        // exactly "FAILED" is updated.
        PendingOutgoingMessageEntity row = findItemByPath(chatId, localId);
        // A missing row and a null status both return false, because the literal is the receiver
        // of equals.
        if (row == null || !"FAILED".equals(row.status)) {
            return false;
        }
        DiffUtils.executeQuery(this.database, false, true, new ChatQueryTask2(chatId, localId, (byte) 3));
        return true;
    }

    // ---- Media part: the media cache's assets ----

    /** Drops one media_assets row (ChatDbQuery kind 8). */
    public final void deleteAsset(MediaAssetEntity asset) {
        // The row is addressed by chatId, mxcUri and assetRole taken from the entity; a null asset
        // throws NullPointerException before any query runs.
        DiffUtils.executeQuery(this.database, false, true, new ChatDbQuery(asset.chatId, asset.mxcUri, asset.assetRole, (byte) 8));
    }

    // ---- chatrest: deleting a chat (CH14) ----

    /** The chat's media_assets rows (ChatQueryTask kind 15). */
    public final List listAssetsOf(String chatId) {
        return (List) DiffUtils.executeQuery(this.database, true, false, new ChatQueryTask(chatId, (byte) 15));
    }

    /**
     * Deletes every stored row of the chat in one transaction: its media rows, direct-chat entry,
     * stretches, reactions, download states, seen states, queued messages and members
     * (ChatRoomDbOperation kinds 0-2 and 4-8), its events (ChatQueryTask's default kind), draft
     * (27) and invitation (20), and last the chat itself (ChatRoomDbOperation kind 3).
     */
    public final void deleteChatRows(String chatId) {
        // Room's runInTransaction commits only if the lambda returns normally; an exception from
        // any step rolls back every delete and is rethrown, so a failure leaves the chat's rows as
        // they were.
        this.database.runInTransaction(() -> {
            // Kind 3 is left out here because it removes the chat row itself, and that step runs
            // last, after the dependent rows are gone.
            for (byte kind : new byte[] {0, 1, 2, 4, 5, 6, 7, 8}) {
                DiffUtils.executeQuery(this.database, false, true, new ChatRoomDbOperation(chatId, kind));
            }
            // Kind 29, which the doc comment calls ChatQueryTask's default, removes the events.
            DiffUtils.executeQuery(this.database, false, true, new ChatQueryTask(chatId, (byte) 29));
            // The draft (27) and invitation (20) deletes go through the existing single-purpose
            // methods; they run inside this same transaction because they are called from the
            // lambda.
            deleteByName(chatId);
            deleteByTag(chatId);
            DiffUtils.executeQuery(this.database, false, true, new ChatRoomDbOperation(chatId, (byte) 3));
        });
    }

    // ---- older: the read receipts still to send (ChatRepository.sendPendingReceipts) ----

    /** The joined chats that hold a pendingReceiptEventId, by chatId (DatabaseTask 21). */
    public final List listPendingReceipts() {
        // DatabaseTask kind 21; the result is cast only to List.
        return (List) DiffUtils.executeQuery(this.database, true, false, new DatabaseTask((byte) 21));
    }
}
