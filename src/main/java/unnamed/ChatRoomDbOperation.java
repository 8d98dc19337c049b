/*
 * Bundles ten database operations and one string merge behind a single invoke, chosen by the kind
 * byte. Kinds 0 to 8 each delete every row whose chatId equals value from one table. Kind 9 loads
 * the chat's room-create state event as a ChatEventEntity, or null. Any other kind combines a
 * passed string with value. Every database branch casts its argument to a SQLiteConnection,
 * prepares one statement, binds value to the first placeholder and closes the statement in a
 * finally block, so no statement is kept between calls.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

/**
 * A ChatActionCallback2 whose behaviour is fixed at construction by kind. The argument given to
 * invoke must match that kind: a SQLiteConnection for kinds 0 to 9 and a String for any other
 * kind.
 */
public final class ChatRoomDbOperation implements ChatActionCallback2 {
    /**
     * Selects the branch in invoke; values outside 0 to 9, negative ones included, fall through to
     * the string merge.
     */
    public final byte kind;
    /**
     * Chat id bound into every query for kinds 0 to 9, and the base string for the merge branch.
     */
    public final String value;

    /**
     * Arguments come value first and kind second, the reverse of the field order.
     */
    public ChatRoomDbOperation(String str, byte b) {
        this.kind = b;
        this.value = str;
    }

    /**
     * Returns Unit for deletes, a ChatEventEntity or null for kind 9, and a String for the merge.
     * An argument of the wrong type fails with a ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                // value is bound as a parameter, not spliced into the SQL text.
                SQLiteStatement statement = connection.prepare("DELETE FROM media_assets WHERE chatId = ?");
                try {
                    // SQLite parameter indexes start at 1, so index 1 is the only placeholder.
                    statement.bindText(1, this.value);
                    // A DELETE finishes in one step call; its boolean result is ignored because no
                    // rows come back.
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    // Closing in finally releases the prepared statement even when bindText or
                    // step throws.
                    statement.close();
                }
            }
            // Kinds 1 to 8 repeat kind 0 step for step and differ only in the table named in the
            // DELETE.
            case 1: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("DELETE FROM account_direct_rooms WHERE chatId = ?");
                try {
                    statement.bindText(1, this.value);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 2: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("DELETE FROM timeline_stretches WHERE chatId = ?");
                try {
                    statement.bindText(1, this.value);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 3: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("DELETE FROM chats WHERE chatId = ?");
                try {
                    statement.bindText(1, this.value);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 4: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("DELETE FROM own_reactions WHERE chatId = ?");
                try {
                    statement.bindText(1, this.value);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 5: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("DELETE FROM media_download_states WHERE chatId = ?");
                try {
                    statement.bindText(1, this.value);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 6: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("DELETE FROM seen_state_events WHERE chatId = ?");
                try {
                    statement.bindText(1, this.value);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 7: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("DELETE FROM pending_messages WHERE chatId = ?");
                try {
                    statement.bindText(1, this.value);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 8: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("DELETE FROM chat_members WHERE chatId = ?");
                try {
                    statement.bindText(1, this.value);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 9: {
                ChatEventEntity chatEventEntity;
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Matches this chat's state event of type m.room.create with an empty state key.
                // LIMIT 1 keeps only the first row if several match.
                SQLiteStatement statement = connection.prepare("SELECT * FROM chat_events WHERE chatId = ? AND type = 'm.room.create' AND stateKey = '' LIMIT 1");
                try {
                    String str = this.value;
                    statement.bindText(1, str);
                    // Column positions are looked up by name once, before stepping, so reading the
                    // row does not depend on the column order that SELECT * returns.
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
                    // step returns false when no row matched, which yields null rather than an
                    // exception.
                    if (statement.step()) {
                        String eventId = statement.getText(eventIdIndex);
                        String chatId = statement.getText(chatIdIndex);
                        // stretchOrder is read as a long and narrowed to int, so a value beyond
                        // int range wraps.
                        int stretchOrder = (int) statement.getLong(stretchOrderIndex);
                        long eventSeq = statement.getLong(eventSeqIndex);
                        String type = statement.getText(typeIndex);
                        // Only the nullable columns are checked with isNull first; the rest are
                        // read directly.
                        String stateKey = statement.isNull(stateKeyIndex) ? null : statement.getText(stateKeyIndex);
                        String sender = statement.getText(senderIndex);
                        long originServerTs = statement.getLong(originServerTsIndex);
                        String contentJson = statement.getText(contentJsonIndex);
                        String prevContentJson = statement.isNull(prevContentJsonIndex) ? null : statement.getText(prevContentJsonIndex);
                        String transactionId = statement.isNull(transactionIdIndex) ? null : statement.getText(transactionIdIndex);
                        String redactedByEventId = statement.isNull(redactedByEventIdIndex) ? null : statement.getText(redactedByEventIdIndex);
                        String relatesToEventId = statement.isNull(relatesToEventIdIndex) ? null : statement.getText(relatesToEventIdIndex);
                        String relatesToType = statement.isNull(relatesToTypeIndex) ? null : statement.getText(relatesToTypeIndex);
                        // isDisplayable is an integer flag: any non-zero value, such as 1, becomes
                        // true.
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
                // When isBlank accepts text, the longer string wins and ties go to text: value
                // "abc" with text "  " stays "abc", while text "    " replaces it. Otherwise text
                // is appended, so value "Hi" and text "!" give "Hi!".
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
