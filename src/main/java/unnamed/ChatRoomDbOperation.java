package unnamed;

public final class ChatRoomDbOperation implements ChatActionCallback2 {
    public final byte kind;
    public final String value;

    public ChatRoomDbOperation(String str, byte b) {
        this.kind = b;
        this.value = str;
    }

    @Override
    public final Object execute(Object obj) {
        switch (this.kind) {
            case 0: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM media_assets WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 1: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM account_direct_rooms WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 2: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM timeline_stretches WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 3: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM chats WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 4: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM own_reactions WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 5: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM media_download_states WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 6: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM seen_state_events WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 7: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM pending_messages WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 8: {
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("DELETE FROM chat_members WHERE chatId = ?");
                try {
                    statement.bindString(1, this.value);
                    statement.step();
                    return UnitResult.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 9: {
                ChatEventEntity chatEventEntity;
                SqlConnection connection = (SqlConnection) obj;
                SqliteStatement statement = connection.prepare("SELECT * FROM chat_events WHERE chatId = ? AND type = 'm.room.create' AND stateKey = '' LIMIT 1");
                try {
                    String str = this.value;
                    statement.bindString(1, str);
                    int eventIdIndex = CursorColumns.getColumnIndex(statement, "eventId");
                    int chatIdIndex = CursorColumns.getColumnIndex(statement, "chatId");
                    int stretchOrderIndex = CursorColumns.getColumnIndex(statement, "stretchOrder");
                    int eventSeqIndex = CursorColumns.getColumnIndex(statement, "eventSeq");
                    int typeIndex = CursorColumns.getColumnIndex(statement, "type");
                    int stateKeyIndex = CursorColumns.getColumnIndex(statement, "stateKey");
                    int senderIndex = CursorColumns.getColumnIndex(statement, "sender");
                    int originServerTsIndex = CursorColumns.getColumnIndex(statement, "originServerTs");
                    int contentJsonIndex = CursorColumns.getColumnIndex(statement, "contentJson");
                    int prevContentJsonIndex = CursorColumns.getColumnIndex(statement, "prevContentJson");
                    int transactionIdIndex = CursorColumns.getColumnIndex(statement, "transactionId");
                    int redactedByEventIdIndex = CursorColumns.getColumnIndex(statement, "redactedByEventId");
                    int relatesToEventIdIndex = CursorColumns.getColumnIndex(statement, "relatesToEventId");
                    int relatesToTypeIndex = CursorColumns.getColumnIndex(statement, "relatesToType");
                    int isDisplayableIndex = CursorColumns.getColumnIndex(statement, "isDisplayable");
                    if (statement.step()) {
                        String eventId = statement.getString(eventIdIndex);
                        String chatId = statement.getString(chatIdIndex);
                        int stretchOrder = (int) statement.getLong(stretchOrderIndex);
                        long eventSeq = statement.getLong(eventSeqIndex);
                        String type = statement.getString(typeIndex);
                        String stateKey = statement.isNull(stateKeyIndex) ? null : statement.getString(stateKeyIndex);
                        String sender = statement.getString(senderIndex);
                        long originServerTs = statement.getLong(originServerTsIndex);
                        String contentJson = statement.getString(contentJsonIndex);
                        String prevContentJson = statement.isNull(prevContentJsonIndex) ? null : statement.getString(prevContentJsonIndex);
                        String transactionId = statement.isNull(transactionIdIndex) ? null : statement.getString(transactionIdIndex);
                        String redactedByEventId = statement.isNull(redactedByEventIdIndex) ? null : statement.getString(redactedByEventIdIndex);
                        String relatesToEventId = statement.isNull(relatesToEventIdIndex) ? null : statement.getString(relatesToEventIdIndex);
                        String relatesToType = statement.isNull(relatesToTypeIndex) ? null : statement.getString(relatesToTypeIndex);
                        chatEventEntity = new ChatEventEntity(eventId, chatId, stretchOrder, eventSeq, type, stateKey, sender, originServerTs, contentJson, prevContentJson, transactionId, redactedByEventId, relatesToEventId, relatesToType, ((int) statement.getLong(isDisplayableIndex)) != 0);
                    } else {
                        chatEventEntity = null;
                    }
                    return chatEventEntity;
                } finally {
                    statement.close();
                }
            }
            default: {
                String text = (String) obj;
                String result = this.value;
                if (StringUtils.isBlank(text)) {
                    if (text.length() >= result.length()) {
                        result = text;
                    }
                } else {
                    result = result.concat(text);
                }
                return result;
            }
        }
    }
}
