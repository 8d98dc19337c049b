// Parked part of RoomSyncTask: variants 0 and 2, whose classes are not in the build yet.
// Variants 1 and 3 stand in src/main/java/unnamed/RoomSyncTask.java; paste these back into its
// constructors and switch when BooleanSupplier, EventContent and RoomContext's builders compile.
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
    /**
     * Variant 2 updates one record of room roomId, then rebuilds that room's last-message preview.
     */
    public RoomSyncTask(RoomContext roomContext, String roomId, String name, String value, MediaRef mediaRef) {
        this.variant = (byte) 2;
        this.context = roomContext;
        this.token = roomId;
        this.source = name;
        this.target = value;
        this.payload = mediaRef;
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
            case 2: {
                String updatedName = (String) source;
                String updatedValue = (String) target;
                MediaRef old = (MediaRef) payload;
                // Written first, so listActive below already returns the updated record.
                roomContext.store.updateRecord(token, updatedName, updatedValue);
                RoomStore roomStore = roomContext.store;
                ChatRow findByKey = roomStore.findByKey(token);
                // Without a stored room row, no preview is rebuilt.
                if (findByKey != null) {
                    Iterable records = roomStore.listActive();
                    int capacity = CollectionUtils2.mapCapacity(Iterables.collectionSizeOrDefault(records, 10));
                    int mapSize = capacity >= 16 ? capacity : minCapacity;
                    LinkedHashMap recordsById = new LinkedHashMap<>(mapSize);
                    for (Object record : records) {
                        recordsById.put(((RoomRecord) record).id, record);
                    }
                    roomStore.saveFileRecord(roomContext.buildLastMessagePreview(findByKey, recordsById, old.userId));
                }
                return;
            }
        }
