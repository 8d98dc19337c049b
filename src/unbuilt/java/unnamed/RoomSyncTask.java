// Parked part of RoomSyncTask: variant 0 (a stored chat's creators filled in). Variants 1, 2 and 3
// stand in src/main/java/unnamed/RoomSyncTask.java; paste these back into its constructors and
// switch when they compile. BooleanSupplier, ChatRow and EventContent would be Function0,
// ChatEntity and JsonObject as in ContactUpdateTask, but RoomContext.buildRoomCreators is defined
// by no file (RoomContext is written) and nothing constructs this variant.
    /**
     * Variant 0 fills creatorsJson on the stored row for chatRow.roomId, but only when the
     * supplier yields true.
     */
    public RoomSyncTask(BooleanSupplier booleanSupplier, RoomContext roomContext, ChatRow chatRow, EventContent eventContent, String token) {
        this.variant = (byte) 0;
        this.source = booleanSupplier;
        this.context = roomContext;
        this.target = chatRow;
        this.payload = eventContent;
        this.token = token;
    }
        switch (variant) {
            case 0: {
                BooleanSupplier hasSilentPush = (BooleanSupplier) source;
                RoomStore roomStore = roomContext.store;
                ChatRow chatRow = (ChatRow) target;
                EventContent eventContent = (EventContent) payload;
                // The supplier must return a non-null Boolean, because the result is unboxed.
                if ((Boolean) hasSilentPush.invoke()) {
                    ChatRow findByKey = roomStore.findByKey(chatRow.roomId);
                    // Rows that already have creatorsJson are left alone, so running this again
                    // changes nothing.
                    if (findByKey != null && findByKey.creatorsJson == null) {
                        String finalJson = RoomContext.buildRoomCreators(eventContent, token);
                        // A null result is stored as "[]". That makes creatorsJson non-null, so
                        // the check above never matches this row again.
                        roomStore.saveFileRecord(ChatRow.copy$default(findByKey, null, null, null, null, null, null, null, null, null, null, null, false, 0, 0,
                                false, null, null, null, null, null, null, null, null, null, null,
                                finalJson == null ? "[]" : finalJson, 67108863));
                    }
                }
                return;
            }
        }
