/*
 * A Runnable that holds three arguments whose meaning depends on the kind byte, and runs one of
 * five data jobs. The jobs are: saving a phone thumbnail record and then querying a media asset, a
 * follow-up query when a media row exists for a pending message, a media query for two ids,
 * rebuilding contact and chat records after a profile update, and scrolling a timeline to its end.
 * run binds arg1, arg2 and arg3 to obj3, obj2 and obj, so callers must pass objects in the order
 * each case casts them.
 */
package unnamed;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public final class MessageTask implements Runnable {
    public final byte kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public MessageTask(Object obj, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        Object obj = this.arg3;
        Object obj2 = this.arg2;
        Object obj3 = this.arg1;
        switch (b) {
            case 0:
                File file = (File) obj3;
                MediaCache mediaCache = (MediaCache) obj2;
                MediaAssetEntity mediaAssetEntity = (MediaAssetEntity) obj;
                MediaAssetRepository mediaAssetRepository = mediaCache.dao;
                String str = mediaAssetEntity.mxcUri;
                String str2 = mediaAssetEntity.chatId;
                // A null file skips the thumbnail record, but the asset query below still runs.
                if (file != null) {
                    String absolutePath = file.getAbsolutePath();
                    absolutePath.getClass();
                    Integer num = mediaAssetEntity.localThumbWidth;
                    Integer num2 = mediaAssetEntity.localThumbHeight;
                    long length = file.length();
                    long j = mediaAssetEntity.updatedAtMs;
                    // The new record copies the chat id, mxc URI, local thumbnail size and
                    // updatedAtMs from the source asset. It adds role PHONE_THUMB, the file's
                    // absolute path and length, and the image/webp MIME type.
                    mediaAssetRepository.saveLinkRecord(new MediaAssetEntity(str2, str, "PHONE_THUMB", absolutePath, null, null, null, "image/webp", num, num2, length, j));
                }
                String str3 = mediaAssetEntity.assetRole;
                mediaAssetRepository.getClass();
                str2.getClass();
                str.getClass();
                str3.getClass();
                DiffUtils.execute(mediaAssetRepository.database, false, true, new ChatDbQuery(str2, str, str3, (byte) 8));
                return;
            case 1:
                MediaSyncManager mediaSyncManager = (MediaSyncManager) obj3;
                String str4 = (String) obj2;
                PendingOutgoingMessageEntity pendingOutgoingMessageEntity = (PendingOutgoingMessageEntity) obj;
                MediaAssetRepository mediaAssetRepository2 = mediaSyncManager.mediaRepository;
                String str5 = pendingOutgoingMessageEntity.localId;
                // The follow-up query runs only when a media row exists for this path and the
                // pending message's localId.
                if (mediaAssetRepository2.findItemByPath(str4, str5) != null) {
                    MediaAssetRepository mediaAssetRepository3 = mediaSyncManager.mediaRepository;
                    mediaAssetRepository3.getClass();
                    str5.getClass();
                    DiffUtils.execute(mediaAssetRepository3.database, false, true, new ChatQueryTask2(str4, str5, (byte) 2));
                    return;
                }
                return;
            case 2:
                MediaSyncManager mediaSyncManager2 = (MediaSyncManager) obj3;
                String str6 = (String) obj2;
                String str7 = (String) obj;
                MediaAssetRepository mediaAssetRepository4 = mediaSyncManager2.mediaRepository;
                mediaAssetRepository4.getClass();
                str6.getClass();
                str7.getClass();
                DiffUtils.execute(mediaAssetRepository4.database, false, true, new ChatQueryTask2(str6, str7, (byte) 6));
                return;
            case 3:
                DirectChatManager directChatManager = (DirectChatManager) obj3;
                String str8 = (String) obj2;
                ProfileUpdate profileUpdate = (ProfileUpdate) obj;
                // One timestamp fills both time fields of the saved contact record.
                long currentTimeMillis = System.currentTimeMillis();
                MediaAssetRepository mediaAssetRepository5 = directChatManager.roomStore;
                ContactRecord findUploadByKey = mediaAssetRepository5.findUploadByKey(str8);
                String str9 = null;
                NamedProfileUpdate namedProfileUpdate = profileUpdate instanceof NamedProfileUpdate ? (NamedProfileUpdate) profileUpdate : null;
                String str10 = namedProfileUpdate != null ? namedProfileUpdate.displayName : null;
                // Blank display names and avatar URLs count as absent. A missing name falls back
                // to the stored contact's name, but a missing avatar is saved as null.
                String str11 = (str10 == null || StringUtils.isBlank(str10)) ? null : str10;
                NamedProfileUpdate namedProfileUpdate2 = profileUpdate instanceof NamedProfileUpdate ? (NamedProfileUpdate) profileUpdate : null;
                String str12 = namedProfileUpdate2 != null ? namedProfileUpdate2.avatarUrl : null;
                if (str12 != null && !StringUtils.isBlank(str12)) {
                    str9 = str12;
                }
                if (str11 == null) {
                    str11 = findUploadByKey != null ? findUploadByKey.displayName : null;
                }
                mediaAssetRepository5.saveTask(new ContactRecord(str8, str11, str9, currentTimeMillis, currentTimeMillis));
                Iterable listActive = mediaAssetRepository5.listActive();
                // The map is sized for the active contacts, with at least 16 buckets, and keyed by
                // roomId, so a later record with the same roomId replaces an earlier one.
                int capacity = MapFactory.mapCapacity(ArrayUtils.collectionSizeOrDefault(listActive, 10));
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (Object obj4 : listActive) {
                    linkedHashMap.put(((ContactRecord) obj4).roomId, obj4);
                }
                SyncMetadataEntity loadCurrentEntry = mediaAssetRepository5.loadCurrentEntry();
                // Each chat whose origin or target room is this room is rebuilt. Other chats are
                // rebuilt only if they are SYSTEM_NOTICE entries whose recipients include the
                // room.
                for (ChatEntity chatEntity : (List<ChatEntity>) mediaAssetRepository5.loadAllEntries()) {
                    if (!Intrinsics.areEqual(chatEntity.originRoomId, str8) && !Intrinsics.areEqual(chatEntity.targetRoomId, str8)) {
                        if (!Intrinsics.areEqual(chatEntity.type, "SYSTEM_NOTICE")) {
                            continue;
                        }
                        // A missing current metadata entry is passed on as an empty string.
                        String str13 = loadCurrentEntry != null ? loadCurrentEntry.value : null;
                        if (str13 == null) {
                            str13 = "";
                        }
                        String str14 = chatEntity.relatedEventId;
                        String str15 = chatEntity.chatId;
                        EventRecord eventRecord;
                        // A system notice concerns this room only when its resolved recipients include it
                        boolean contains = str14 != null && (eventRecord = mediaAssetRepository5.findEvent(str15, str14)) != null
                                && NoticeRecipients.collect(mediaAssetRepository5.loadMembers(eventRecord.ownerId, str15), eventRecord, chatEntity, str13).contains(str8);
                        if (!contains) {
                            continue;
                        }
                    }
                    mediaAssetRepository5.saveFileRecord(DirectChatManager.addRoomState(directChatManager, chatEntity, linkedHashMap));
                }
                return;
            default:
                ChatActionHandler chatActionHandler = (ChatActionHandler) obj3;
                ChatTimelineAdapter chatTimelineAdapter = (ChatTimelineAdapter) obj2;
                ChatsRecyclerView chatsRecyclerView = (ChatsRecyclerView) obj;
                // Scrolls to the last item only when the handler's run returns true and the
                // timeline has items; an empty list would have no valid last index.
                if (((Boolean) chatActionHandler.run()).booleanValue() && !chatTimelineAdapter.items.isEmpty()) {
                    chatsRecyclerView.scrollToPosition(ListUtils.lastIndex(chatTimelineAdapter.items));
                    return;
                }
                return;
        }
    }
}
