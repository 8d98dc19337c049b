package unnamed;

/**
 * One Runnable carrying two separate jobs. Each constructor fixes mode along with the runtime
 * types of the untyped fields, and run() casts them back, so a field's type must match its mode.
 */
public final class ContactUpdateTask implements Runnable {
    public final byte mode;
    public final Object source;
    public final String chatId;
    public final Object payload;
    public final Object markerA;
    public final Object markerB;
    public final Object extra;

    public ContactUpdateTask(BooleanSupplier source, RoomContext extra, String chatId, ChatRow payload, EventContent markerA, EventContent markerB) {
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
        // Mode 0 handles a stored local event. Every other mode value falls to the default branch,
        // which only the mode 1 constructor sets up.
        switch (mode) {
            case 0:
                ClientContext context = (ClientContext) source;
                LocalEvent localEvent = (LocalEvent) payload;
                CompletionFlag handledFlag = (CompletionFlag) markerA;
                CompletionFlag uploadedFlag = (CompletionFlag) markerB;
                String remoteEventId = (String) extra;
                RoomStore repository = context.mediaRepository;
                MediaCache mediaCache = context.listener;
                String localId = localEvent.localId;
                LocalEvent storedEvent = repository.v(chatId, localId);
                // If the local event is no longer stored, nothing is queued and neither flag is
                // set.
                if (storedEvent != null) {
                    String mediaJson = storedEvent.mediaJson;
                    String messageKind = storedEvent.messageKind;
                    // Set as soon as the stored event is found, even when it is neither PHOTO nor
                    // VOICE or its media JSON can't be used.
                    handledFlag.done = true;
                    if (Coroutines.d(messageKind, "PHOTO") && mediaCache != null) {
                        PendingPhotoMetadata pendingPhotoMetadata = null;
                        if (mediaJson != null) {
                            Object parsed;
                            try {
                                TextCodec codec = UrlEncoder.a;
                                ProfileInstallerUtils module = codec.serializersModule;
                                parsed = (PendingPhotoMetadata) codec.a(PendingPhotoMetadata.Companion.serializer(), mediaJson);
                            } catch (Throwable error) {
                                parsed = new ParseFailure(error);
                            }
                            // A parse failure counts the same as missing metadata: no files are
                            // saved and uploadedFlag stays false.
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
                        // Files are saved only when both the full and the thumbnail MXC are
                        // present.
                        if (fullMxc != null && thumbMxc != null) {
                            mediaCache.saveImageFiles(chatId, fullMxc, thumbMxc, pendingPhotoMetadata);
                            uploadedFlag.done = true;
                        }
                    } else if (Coroutines.d(messageKind, "VOICE") && mediaCache != null) {
                        PendingVoiceMetadata pendingVoiceMetadata = null;
                        if (mediaJson != null) {
                            Object parsed;
                            try {
                                TextCodec codec = UrlEncoder.a;
                                ProfileInstallerUtils module = codec.serializersModule;
                                parsed = (PendingVoiceMetadata) codec.a(PendingVoiceMetadata.Companion.serializer(), mediaJson);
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
                            uploadedFlag.done = true;
                        }
                    }
                    // Either way one task is queued with the chat and local id. The byte 6 task
                    // runs when the remote event is already stored; otherwise the byte 3 task also
                    // gets the remote event id.
                    ChatEvent remoteEvent = repository.k(chatId, remoteEventId);
                    Dispatcher dispatcher = repository.a;
                    if (remoteEvent != null) {
                        DiffUtils.e0(dispatcher, false, true, new ChatQueryTask2(chatId, localId, (byte) 6));
                    } else {
                        DiffUtils.e0(dispatcher, false, true, new MediaTransferDao(remoteEventId, chatId, localId, (byte) 3));
                    }
                }
                return;
            default:
                BooleanSupplier check = (BooleanSupplier) source;
                RoomStore store = ((RoomContext) extra).roomStore;
                ChatRow oldRow = (ChatRow) payload;
                EventContent oldMarker = (EventContent) markerA;
                EventContent newMarker = (EventContent) markerB;
                // The row is rewritten only if the check passes and the row still exists.
                if (((Boolean) check.a()).booleanValue()) {
                    ChatRow row = store.g(chatId);
                    if (row != null) {
                        String key = row.key;
                        // The key is replaced only if it still equals the old row key or the old
                        // marker text. A key that changed to anything else in the meantime is left
                        // alone.
                        if (Coroutines.d(key, oldRow.key) || Coroutines.d(key, oldMarker.toString())) {
                            store.H(ChatRow.a(row, null, null, null, null, null, null, null, null, null, newMarker.toString(), null, false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, 134216703));
                        }
                    }
                }
                return;
        }
    }

    /**
     * Mode 0 constructor. The string in extra is the remote event id looked up after the local
     * event is handled.
     */
    public ContactUpdateTask(ClientContext source, String chatId, LocalEvent payload, CompletionFlag markerA, CompletionFlag markerB, String extra) {
        this.mode = (byte) 0;
        this.source = source;
        this.chatId = chatId;
        this.payload = payload;
        this.markerA = markerA;
        this.markerB = markerB;
        this.extra = extra;
    }
}
