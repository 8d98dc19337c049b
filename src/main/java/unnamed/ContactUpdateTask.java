/*
 * Runs one of two database updates, picked by the constructor used and kept in mode. The
 * six-argument form with a data store handle reconciles a locally queued outgoing message once the
 * server has given it an event id. It reports through two shared boolean holders whether the
 * queued row was found and whether uploaded media was saved to the cache, then hands a follow-up
 * query to DiffUtils.executeQuery. The other form rewrites a chat row only after a check function
 * agrees. Both forms keep their inputs in the same untyped fields, so each branch casts them back
 * to the types its constructor took.
 */
package unnamed;

import androidx.room.RoomDatabase;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.modules.SerializersModule;

public final class ContactUpdateTask implements Runnable {
    /**
     * 0 selects the pending-message branch and 1 the chat-row branch; run treats every value other
     * than 0 like 1.
     */
    public final byte mode;
    public final Object source;
    public final String chatId;
    public final Object payload;
    public final Object markerA;
    public final Object markerB;
    public final Object extra;

    /**
     * Chat-row form: source is the check run before writing, extra supplies the store, payload is
     * the row as previously seen, and markerA and markerB are the old and new JSON values.
     */
    public ContactUpdateTask(Function0 source, RoomContext extra, String chatId, ChatEntity payload, JsonObject markerA, JsonObject markerB) {
        this.mode = (byte) 1;
        this.source = source;
        this.extra = extra;
        this.chatId = chatId;
        this.payload = payload;
        this.markerA = markerA;
        this.markerB = markerB;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Object markerB = this.markerB;
        Object markerA = this.markerA;
        Object payload = this.payload;
        String chatId = this.chatId;
        Object extra = this.extra;
        Object source = this.source;
        switch (mode) {
            case 0:
                DataStoreHandle context = (DataStoreHandle) source;
                PendingOutgoingMessageEntity localEvent = (PendingOutgoingMessageEntity) payload;
                Ref.BooleanRef handledFlag = (Ref.BooleanRef) markerA;
                Ref.BooleanRef uploadedFlag = (Ref.BooleanRef) markerB;
                String remoteEventId = (String) extra;
                // mediaCache may be null, in which case no media is saved and uploadedFlag stays
                // false.
                MediaAssetRepository repository = context.getDao();
                MediaCache mediaCache = context.getMediaCache();
                String localId = localEvent.localId;
                PendingOutgoingMessageEntity storedEvent = repository.findItemByPath(chatId, localId);
                // If no queued row exists for this chat and local id, nothing is touched and both
                // flags keep their incoming values.
                if (storedEvent != null) {
                    String mediaJson = storedEvent.mediaJson;
                    String messageKind = storedEvent.messageKind;
                    // Set as soon as the row exists, whatever its message kind, so the caller can
                    // tell a found message from a missing one even when no media is involved.
                    handledFlag.element = true;
                    if (Coroutines.areEqual(messageKind, "PHOTO") && mediaCache != null) {
                        PendingPhotoMetadata pendingPhotoMetadata = null;
                        if (mediaJson != null) {
                            Object parsed;
                            // Any Throwable from decoding becomes a ParseFailure and then null, so
                            // bad JSON only means no media is saved; the event lookup below still
                            // runs.
                            try {
                                Json codec = JsonConfig.json;
                                SerializersModule module = codec.getSerializersModule();
                                parsed = (PendingPhotoMetadata) codec.decodeFromString(PendingPhotoMetadata.Companion.serializer(), mediaJson);
                            } catch (Throwable error) {
                                parsed = new ParseFailure(error);
                            }
                            if (parsed instanceof ParseFailure) {
                                parsed = null;
                            }
                            pendingPhotoMetadata = (PendingPhotoMetadata) parsed;
                        }
                        String fullMxc = null;
                        String thumbMxc = null;
                        if (pendingPhotoMetadata != null) {
                            fullMxc = pendingPhotoMetadata.uploadedFullMxc;
                            thumbMxc = pendingPhotoMetadata.uploadedThumbMxc;
                        }
                        // Both uploaded ids are needed: for example, metadata with a full-size id
                        // but no thumbnail id saves nothing and leaves uploadedFlag false.
                        if (fullMxc != null && thumbMxc != null) {
                            mediaCache.saveImageFiles(chatId, fullMxc, thumbMxc, pendingPhotoMetadata);
                            uploadedFlag.element = true;
                        }
                    } else if (Coroutines.areEqual(messageKind, "VOICE") && mediaCache != null) {
                        PendingVoiceMetadata pendingVoiceMetadata = null;
                        if (mediaJson != null) {
                            Object parsed;
                            try {
                                Json codec = JsonConfig.json;
                                SerializersModule module = codec.getSerializersModule();
                                parsed = (PendingVoiceMetadata) codec.decodeFromString(PendingVoiceMetadata.Companion.serializer(), mediaJson);
                            } catch (Throwable error) {
                                parsed = new ParseFailure(error);
                            }
                            if (parsed instanceof ParseFailure) {
                                parsed = null;
                            }
                            pendingVoiceMetadata = (PendingVoiceMetadata) parsed;
                        }
                        String voiceMxc = null;
                        if (pendingVoiceMetadata != null) {
                            voiceMxc = pendingVoiceMetadata.uploadedMxc;
                        }
                        if (voiceMxc != null) {
                            mediaCache.saveVoiceFile(chatId, voiceMxc, pendingVoiceMetadata);
                            uploadedFlag.element = true;
                        }
                    }
                    // Whether the server's event is already stored decides which query runs
                    // against the repository's database. Both queries get chatId and localId, and
                    // only the one for a missing remote event also gets remoteEventId.
                    ChatEventEntity remoteEvent = repository.findSession(chatId, remoteEventId);
                    RoomDatabase dispatcher = repository.database;
                    if (remoteEvent != null) {
                        DiffUtils.executeQuery(dispatcher, false, true, new ChatQueryTask2(chatId, localId, (byte) 6));
                    } else {
                        DiffUtils.executeQuery(dispatcher, false, true, new ChatDbQuery(remoteEventId, chatId, localId, (byte) 3));
                    }
                }
                return;
            // Chat-row branch: does nothing unless check returns true and a row for chatId exists.
            default:
                Function0 check = (Function0) source;
                MediaAssetRepository store = ((RoomContext) extra).store;
                ChatEntity oldRow = (ChatEntity) payload;
                JsonObject oldMarker = (JsonObject) markerA;
                JsonObject newMarker = (JsonObject) markerB;
                if (((Boolean) check.invoke()).booleanValue()) {
                    ChatEntity row = store.findByKey(chatId);
                    if (row != null) {
                        String key = row.powerLevelsJson;
                        // Compare-and-write: the row is replaced only while its stored
                        // powerLevelsJson still equals either the old row's value or the old
                        // marker's JSON text, so a value written by anything else in between is
                        // left alone. The saved copy carries newMarker's JSON text.
                        if (Coroutines.areEqual(key, oldRow.powerLevelsJson) || Coroutines.areEqual(key, oldMarker.toString())) {
                            store.saveFileRecord(ChatEntity.copy(row, null, null, null, null, null, null, null, null, null, null, newMarker.toString(), null, false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, 134216703));
                        }
                    }
                }
                return;
        }
    }

    /**
     * Pending-message form: extra holds the server event id, and markerA and markerB are the found
     * and media-saved flags that run may set to true.
     */
    public ContactUpdateTask(DataStoreHandle source, String chatId, PendingOutgoingMessageEntity payload, Ref.BooleanRef markerA, Ref.BooleanRef markerB, String extra) {
        this.mode = (byte) 0;
        this.source = source;
        this.chatId = chatId;
        this.payload = payload;
        this.markerA = markerA;
        this.markerB = markerB;
        this.extra = extra;
    }
}
