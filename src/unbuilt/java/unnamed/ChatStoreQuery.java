/*
 * Reads and writes the stored rows of one chat in a local SQL store, and the query type set at
 * construction picks which operation runs. The single execute entry point casts its argument to
 * what the chosen branch needs: a ChatMetadata map for type 0, a ValueHolder for types 1 to 10,
 * and a SqlDatabase for all other types. Every SQL branch follows the same steps: prepare a
 * statement, bind the chat id as parameter 1, look up column indexes by name, step through the
 * rows into value objects, and close the cursor in a finally block. Read branches return one
 * object or null, or a list that may be empty. Write branches return the shared unit value, and
 * any failure, checked or not, leaves execute through rethrowUnchecked as the same throwable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implements DbTask, so one prepared instance can be handed to whatever runs tasks against a
 * store. It holds no mutable state of its own: both fields are final, so the operation and its
 * chat id never change after construction.
 */
public final class ChatStoreQuery implements DbTask {
    /**
     * Selects the branch in execute. Values 0 to 28 each have their own case. Every other byte
     * value, including negative ones, falls to the default branch, which deletes all chat_events
     * rows for chatId.
     */
    public final byte queryType;
    /**
     * Bound as the only SQL parameter in every statement, and used as the comparison value in
     * types 0 to 10. In type 14 it is matched against user_profiles.userId rather than a chat
     * column.
     */
    public final String chatId;

    /**
     * Builds a type 0 task. The queries argument is neither read nor stored, so the result depends
     * only on chatId.
     */
    public ChatStoreQuery(ChatQueries queries, String chatId) {
        this.queryType = (byte) 0;
        this.chatId = chatId;
    }

    /**
     * General constructor. The caller must choose a queryType whose expected execute argument
     * matches what it will pass in, or the cast inside execute throws ClassCastException.
     */
    public ChatStoreQuery(String chatId, byte queryType) {
        this.queryType = queryType;
        this.chatId = chatId;
    }

    /**
     * Lists the chat's edit events (relatesToType 'm.replace') that have not been redacted, oldest
     * first by originServerTs, so the last element is the newest edit by server time. Reached from
     * execute as type 19.
     */
    private final Object getReplacementEvents(Object obj) throws Exception {
        String str = this.chatId;
        SqlDatabase sqlDatabase = (SqlDatabase) obj;
        // Dereferencing the database first turns a null argument into an immediate
        // NullPointerException, before any statement is prepared. Every branch repeats this step.
        sqlDatabase.getClass();
        // Ordering uses the server timestamp, not the timeline position (stretchOrder, eventSeq).
        // Edits stored in different stretches therefore still come out in the order the server
        // stamped them.
        SqlCursor cursor = sqlDatabase.prepare("SELECT * FROM chat_events WHERE chatId = ? AND relatesToType = 'm.replace' AND redactedByEventId IS NULL ORDER BY originServerTs ASC");
        try {
            // Parameter indexes start at 1, so index 1 fills the single placeholder. Binding must
            // happen before the first step.
            cursor.bindText(1, str);
            // Column positions are looked up by name once, before the row loop, so the mapping
            // does not depend on the column order that SELECT * produces.
            int eventIdIndex = CursorColumns.columnIndexOf(cursor, "eventId");
            int chatIdIndex = CursorColumns.columnIndexOf(cursor, "chatId");
            int stretchOrderIndex = CursorColumns.columnIndexOf(cursor, "stretchOrder");
            int eventSeqIndex = CursorColumns.columnIndexOf(cursor, "eventSeq");
            int typeIndex = CursorColumns.columnIndexOf(cursor, "type");
            int stateKeyIndex = CursorColumns.columnIndexOf(cursor, "stateKey");
            int senderIndex = CursorColumns.columnIndexOf(cursor, "sender");
            int originServerTsIndex = CursorColumns.columnIndexOf(cursor, "originServerTs");
            int contentJsonIndex = CursorColumns.columnIndexOf(cursor, "contentJson");
            int prevContentJsonIndex = CursorColumns.columnIndexOf(cursor, "prevContentJson");
            int transactionIdIndex = CursorColumns.columnIndexOf(cursor, "transactionId");
            int redactedByIndex = CursorColumns.columnIndexOf(cursor, "redactedByEventId");
            int relatesToEventIdIndex = CursorColumns.columnIndexOf(cursor, "relatesToEventId");
            int relatesToTypeIndex = CursorColumns.columnIndexOf(cursor, "relatesToType");
            int isDisplayableIndex = CursorColumns.columnIndexOf(cursor, "isDisplayable");
            // A query that matches no rows gives an empty list, never null.
            ArrayList arrayList = new ArrayList();
            // Each step moves to the next row and returns false after the last one, so the loop
            // ends without needing a row count.
            while (cursor.step()) {
                // Nullable columns are checked with isNull before reading text, so SQL NULL
                // becomes Java null. stretchOrder is narrowed from long to int. isDisplayable is a
                // flag where any nonzero integer means true: 1 gives true and 0 gives false.
                arrayList.add(new ChatEvent(cursor.getText(eventIdIndex), cursor.getText(chatIdIndex), (int) cursor.getLong(stretchOrderIndex), cursor.getLong(eventSeqIndex), cursor.getText(typeIndex), cursor.isNull(stateKeyIndex) ? null : cursor.getText(stateKeyIndex), cursor.getText(senderIndex), cursor.getLong(originServerTsIndex), cursor.getText(contentJsonIndex), cursor.isNull(prevContentJsonIndex) ? null : cursor.getText(prevContentJsonIndex), cursor.isNull(transactionIdIndex) ? null : cursor.getText(transactionIdIndex), cursor.isNull(redactedByIndex) ? null : cursor.getText(redactedByIndex), cursor.isNull(relatesToEventIdIndex) ? null : cursor.getText(relatesToEventIdIndex), cursor.isNull(relatesToTypeIndex) ? null : cursor.getText(relatesToTypeIndex), ((int) cursor.getLong(isDisplayableIndex)) != 0));
            }
            return arrayList;
        } finally {
            // Closing in finally releases the prepared statement even when a column lookup or row
            // mapping throws.
            cursor.close();
        }
    }

    /**
     * Returns the newest displayable event of the chat, or null when no row has isDisplayable = 1.
     * Reached as type 20.
     */
    private final Object getLatestEvent(Object obj) throws Exception {
        String str = this.chatId;
        SqlDatabase sqlDatabase = (SqlDatabase) obj;
        sqlDatabase.getClass();
        // stretchOrder decides first and eventSeq second. Given rows (stretch 2, seq 50) and
        // (stretch 3, seq 1), the stretch 3 row is chosen, because a higher stretchOrder outranks
        // any eventSeq. With LIMIT 1, at most one step succeeds.
        SqlCursor cursor = sqlDatabase.prepare("SELECT * FROM chat_events WHERE chatId = ? AND isDisplayable = 1 ORDER BY stretchOrder DESC, eventSeq DESC LIMIT 1");
        try {
            cursor.bindText(1, str);
            int eventIdIndex = CursorColumns.columnIndexOf(cursor, "eventId");
            int chatIdIndex = CursorColumns.columnIndexOf(cursor, "chatId");
            int stretchOrderIndex = CursorColumns.columnIndexOf(cursor, "stretchOrder");
            int eventSeqIndex = CursorColumns.columnIndexOf(cursor, "eventSeq");
            int typeIndex = CursorColumns.columnIndexOf(cursor, "type");
            int stateKeyIndex = CursorColumns.columnIndexOf(cursor, "stateKey");
            int senderIndex = CursorColumns.columnIndexOf(cursor, "sender");
            int originServerTsIndex = CursorColumns.columnIndexOf(cursor, "originServerTs");
            int contentJsonIndex = CursorColumns.columnIndexOf(cursor, "contentJson");
            int prevContentJsonIndex = CursorColumns.columnIndexOf(cursor, "prevContentJson");
            int transactionIdIndex = CursorColumns.columnIndexOf(cursor, "transactionId");
            int redactedByIndex = CursorColumns.columnIndexOf(cursor, "redactedByEventId");
            int relatesToEventIdIndex = CursorColumns.columnIndexOf(cursor, "relatesToEventId");
            int relatesToTypeIndex = CursorColumns.columnIndexOf(cursor, "relatesToType");
            int isDisplayableIndex = CursorColumns.columnIndexOf(cursor, "isDisplayable");
            // Stays null when step finds no row, and execute passes that null back to its caller.
            ChatEvent chatEvent = null;
            if (cursor.step()) {
                chatEvent = new ChatEvent(cursor.getText(eventIdIndex), cursor.getText(chatIdIndex), (int) cursor.getLong(stretchOrderIndex), cursor.getLong(eventSeqIndex), cursor.getText(typeIndex), cursor.isNull(stateKeyIndex) ? null : cursor.getText(stateKeyIndex), cursor.getText(senderIndex), cursor.getLong(originServerTsIndex), cursor.getText(contentJsonIndex), cursor.isNull(prevContentJsonIndex) ? null : cursor.getText(prevContentJsonIndex), cursor.isNull(transactionIdIndex) ? null : cursor.getText(transactionIdIndex), cursor.isNull(redactedByIndex) ? null : cursor.getText(redactedByIndex), cursor.isNull(relatesToEventIdIndex) ? null : cursor.getText(relatesToEventIdIndex), cursor.isNull(relatesToTypeIndex) ? null : cursor.getText(relatesToTypeIndex), ((int) cursor.getLong(isDisplayableIndex)) != 0);
            }
            return chatEvent;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the timeline stretch with the highest stretchOrder for the chat, or null if the chat
     * has no stretches. Reached as type 24.
     */
    private final Object getLatestStretch(Object obj) throws Exception {
        String str = this.chatId;
        SqlDatabase sqlDatabase = (SqlDatabase) obj;
        sqlDatabase.getClass();
        SqlCursor cursor = sqlDatabase.prepare("SELECT * FROM timeline_stretches WHERE chatId = ? ORDER BY stretchOrder DESC LIMIT 1");
        try {
            cursor.bindText(1, str);
            int chatIdIndex = CursorColumns.columnIndexOf(cursor, "chatId");
            int stretchOrderIndex = CursorColumns.columnIndexOf(cursor, "stretchOrder");
            int minSeqIndex = CursorColumns.columnIndexOf(cursor, "minSeq");
            int maxSeqIndex = CursorColumns.columnIndexOf(cursor, "maxSeq");
            int holePrevBatchIndex = CursorColumns.columnIndexOf(cursor, "holePrevBatch");
            int holeStopSinceIndex = CursorColumns.columnIndexOf(cursor, "holeStopSince");
            int isHoleClosedIndex = CursorColumns.columnIndexOf(cursor, "isHoleClosed");
            TimelineStretch timelineStretch = null;
            if (cursor.step()) {
                // holePrevBatch and holeStopSince are nullable text. isHoleClosed is stored as an
                // integer where nonzero means true, and stretchOrder is narrowed to int.
                timelineStretch = new TimelineStretch(cursor.getText(chatIdIndex), (int) cursor.getLong(stretchOrderIndex), cursor.getLong(minSeqIndex), cursor.getLong(maxSeqIndex), cursor.isNull(holePrevBatchIndex) ? null : cursor.getText(holePrevBatchIndex), cursor.isNull(holeStopSinceIndex) ? null : cursor.getText(holeStopSinceIndex), ((int) cursor.getLong(isHoleClosedIndex)) != 0);
            }
            return timelineStretch;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every stretch of the chat from highest to lowest stretchOrder, the reverse of the
     * ascending order used by getEvents. Reached as type 23.
     */
    private final Object getStretches(Object obj) throws Exception {
        String str = this.chatId;
        SqlDatabase sqlDatabase = (SqlDatabase) obj;
        sqlDatabase.getClass();
        // There is no LIMIT, so all stretches come back: for a chat with stretches 1, 2 and 3 the
        // list holds 3, 2, 1.
        SqlCursor cursor = sqlDatabase.prepare("SELECT * FROM timeline_stretches WHERE chatId = ? ORDER BY stretchOrder DESC");
        try {
            cursor.bindText(1, str);
            int chatIdIndex = CursorColumns.columnIndexOf(cursor, "chatId");
            int stretchOrderIndex = CursorColumns.columnIndexOf(cursor, "stretchOrder");
            int minSeqIndex = CursorColumns.columnIndexOf(cursor, "minSeq");
            int maxSeqIndex = CursorColumns.columnIndexOf(cursor, "maxSeq");
            int holePrevBatchIndex = CursorColumns.columnIndexOf(cursor, "holePrevBatch");
            int holeStopSinceIndex = CursorColumns.columnIndexOf(cursor, "holeStopSince");
            int isHoleClosedIndex = CursorColumns.columnIndexOf(cursor, "isHoleClosed");
            ArrayList arrayList = new ArrayList();
            while (cursor.step()) {
                arrayList.add(new TimelineStretch(cursor.getText(chatIdIndex), (int) cursor.getLong(stretchOrderIndex), cursor.getLong(minSeqIndex), cursor.getLong(maxSeqIndex), cursor.isNull(holePrevBatchIndex) ? null : cursor.getText(holePrevBatchIndex), cursor.isNull(holeStopSinceIndex) ? null : cursor.getText(holeStopSinceIndex), ((int) cursor.getLong(isHoleClosedIndex)) != 0));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns all events of the chat in timeline order. This query filters only by chatId, so
     * non-displayable and redacted events are included. Reached as type 25.
     */
    private final Object getEvents(Object obj) throws Exception {
        String str = this.chatId;
        SqlDatabase sqlDatabase = (SqlDatabase) obj;
        sqlDatabase.getClass();
        // Sorted by stretchOrder ascending, then eventSeq ascending. (1, 9) comes before (2, 0),
        // because a lower stretch always precedes a higher one whatever the sequence numbers are.
        SqlCursor cursor = sqlDatabase.prepare("SELECT * FROM chat_events WHERE chatId = ? ORDER BY stretchOrder ASC, eventSeq ASC");
        try {
            cursor.bindText(1, str);
            int eventIdIndex = CursorColumns.columnIndexOf(cursor, "eventId");
            int chatIdIndex = CursorColumns.columnIndexOf(cursor, "chatId");
            int stretchOrderIndex = CursorColumns.columnIndexOf(cursor, "stretchOrder");
            int eventSeqIndex = CursorColumns.columnIndexOf(cursor, "eventSeq");
            int typeIndex = CursorColumns.columnIndexOf(cursor, "type");
            int stateKeyIndex = CursorColumns.columnIndexOf(cursor, "stateKey");
            int senderIndex = CursorColumns.columnIndexOf(cursor, "sender");
            int originServerTsIndex = CursorColumns.columnIndexOf(cursor, "originServerTs");
            int contentJsonIndex = CursorColumns.columnIndexOf(cursor, "contentJson");
            int prevContentJsonIndex = CursorColumns.columnIndexOf(cursor, "prevContentJson");
            int transactionIdIndex = CursorColumns.columnIndexOf(cursor, "transactionId");
            int redactedByIndex = CursorColumns.columnIndexOf(cursor, "redactedByEventId");
            int relatesToEventIdIndex = CursorColumns.columnIndexOf(cursor, "relatesToEventId");
            int relatesToTypeIndex = CursorColumns.columnIndexOf(cursor, "relatesToType");
            int isDisplayableIndex = CursorColumns.columnIndexOf(cursor, "isDisplayable");
            ArrayList arrayList = new ArrayList();
            while (cursor.step()) {
                arrayList.add(new ChatEvent(cursor.getText(eventIdIndex), cursor.getText(chatIdIndex), (int) cursor.getLong(stretchOrderIndex), cursor.getLong(eventSeqIndex), cursor.getText(typeIndex), cursor.isNull(stateKeyIndex) ? null : cursor.getText(stateKeyIndex), cursor.getText(senderIndex), cursor.getLong(originServerTsIndex), cursor.getText(contentJsonIndex), cursor.isNull(prevContentJsonIndex) ? null : cursor.getText(prevContentJsonIndex), cursor.isNull(transactionIdIndex) ? null : cursor.getText(transactionIdIndex), cursor.isNull(redactedByIndex) ? null : cursor.getText(redactedByIndex), cursor.isNull(relatesToEventIdIndex) ? null : cursor.getText(relatesToEventIdIndex), cursor.isNull(relatesToTypeIndex) ? null : cursor.getText(relatesToTypeIndex), ((int) cursor.getLong(isDisplayableIndex)) != 0));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every pending_messages row for the chat, whatever its status. Reached as type 28.
     */
    private final Object getPendingMessages(Object obj) throws Exception {
        String str = this.chatId;
        SqlDatabase sqlDatabase = (SqlDatabase) obj;
        sqlDatabase.getClass();
        // Rows come back in localSeq order: stored values 4, 7 and 5 give a list holding 4, 5, 7.
        SqlCursor cursor = sqlDatabase.prepare("SELECT * FROM pending_messages WHERE chatId = ? ORDER BY localSeq ASC");
        try {
            cursor.bindText(1, str);
            int localSeqIndex = CursorColumns.columnIndexOf(cursor, "localSeq");
            int localIdIndex = CursorColumns.columnIndexOf(cursor, "localId");
            int chatIdIndex = CursorColumns.columnIndexOf(cursor, "chatId");
            int txnIdIndex = CursorColumns.columnIndexOf(cursor, "txnId");
            int bodyIndex = CursorColumns.columnIndexOf(cursor, "body");
            int statusIndex = CursorColumns.columnIndexOf(cursor, "status");
            int serverEventIdIndex = CursorColumns.columnIndexOf(cursor, "serverEventId");
            int createdAtIndex = CursorColumns.columnIndexOf(cursor, "createdAtMs");
            int replyToIndex = CursorColumns.columnIndexOf(cursor, "replyToEventId");
            int messageKindIndex = CursorColumns.columnIndexOf(cursor, "messageKind");
            int mediaJsonIndex = CursorColumns.columnIndexOf(cursor, "mediaJson");
            ArrayList arrayList = new ArrayList();
            while (cursor.step()) {
                // PendingMessage takes localSeq first. serverEventId, replyToEventId and mediaJson
                // are the nullable columns; status and messageKind are read as text without a null
                // check.
                arrayList.add(new PendingMessage(cursor.getLong(localSeqIndex), cursor.getText(localIdIndex), cursor.getText(chatIdIndex), cursor.getText(txnIdIndex), cursor.getText(bodyIndex), cursor.getText(statusIndex), cursor.isNull(serverEventIdIndex) ? null : cursor.getText(serverEventIdIndex), cursor.getLong(createdAtIndex), cursor.isNull(replyToIndex) ? null : cursor.getText(replyToIndex), cursor.getText(messageKindIndex), cursor.isNull(mediaJsonIndex) ? null : cursor.getText(mediaJsonIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the row with the lowest localSeq that is still in status 'PENDING', or null when
     * none is left. Reached as type 26.
     */
    private final Object getNextPendingMessage(Object obj) throws Exception {
        String str = this.chatId;
        SqlDatabase sqlDatabase = (SqlDatabase) obj;
        sqlDatabase.getClass();
        // The status literal must match exactly. Type 22 moves rows to 'FAILED', after which they
        // are no longer returned here, so running type 22 first leaves this query empty for the
        // chat.
        SqlCursor cursor = sqlDatabase.prepare("SELECT * FROM pending_messages WHERE chatId = ? AND status = 'PENDING' ORDER BY localSeq ASC LIMIT 1");
        try {
            cursor.bindText(1, str);
            int localSeqIndex = CursorColumns.columnIndexOf(cursor, "localSeq");
            int localIdIndex = CursorColumns.columnIndexOf(cursor, "localId");
            int chatIdIndex = CursorColumns.columnIndexOf(cursor, "chatId");
            int txnIdIndex = CursorColumns.columnIndexOf(cursor, "txnId");
            int bodyIndex = CursorColumns.columnIndexOf(cursor, "body");
            int statusIndex = CursorColumns.columnIndexOf(cursor, "status");
            int serverEventIdIndex = CursorColumns.columnIndexOf(cursor, "serverEventId");
            int createdAtIndex = CursorColumns.columnIndexOf(cursor, "createdAtMs");
            int replyToIndex = CursorColumns.columnIndexOf(cursor, "replyToEventId");
            int messageKindIndex = CursorColumns.columnIndexOf(cursor, "messageKind");
            int mediaJsonIndex = CursorColumns.columnIndexOf(cursor, "mediaJson");
            PendingMessage pendingMessage = null;
            if (cursor.step()) {
                pendingMessage = new PendingMessage(cursor.getLong(localSeqIndex), cursor.getText(localIdIndex), cursor.getText(chatIdIndex), cursor.getText(txnIdIndex), cursor.getText(bodyIndex), cursor.getText(statusIndex), cursor.isNull(serverEventIdIndex) ? null : cursor.getText(serverEventIdIndex), cursor.getLong(createdAtIndex), cursor.isNull(replyToIndex) ? null : cursor.getText(replyToIndex), cursor.getText(messageKindIndex), cursor.isNull(mediaJsonIndex) ? null : cursor.getText(mediaJsonIndex));
            }
            return pendingMessage;
        } finally {
            cursor.close();
        }
    }

    /**
     * Dispatches on queryType. obj is the context the chosen branch needs, and its runtime type
     * must match that branch or the cast fails. Types 0 to 10 work on in-memory holders; all other
     * types run SQL, returning a value object, a list or null for reads and the unit value for
     * deletes and updates.
     */
    @Override // unnamed.DbTask
    public final Object execute(Object obj) {
        try {
            // Shared result for branches that only write, so callers get a non-null value that
            // carries no data.
            UnitValue unit = UnitValue.INSTANCE;
            String str = this.chatId;
            switch (this.queryType) {
                case 0:
                    ChatMetadata chatMetadata = (ChatMetadata) obj;
                    // chatIdKey is read from ChatQueries as a static field; the constructor's
                    // queries parameter plays no part here.
                    PreferenceKey preferenceKey = ChatQueries.chatIdKey;
                    chatMetadata.getClass();
                    preferenceKey.getClass();
                    // The chat id is stored under chatIdKey before the search below. That value is
                    // a String, not a Set, so the search cannot match it and only set-valued
                    // entries are examined.
                    chatMetadata.set(preferenceKey, str);
                    PreferenceKey preferenceKey2 = null;
                    // Scans the entries of chatMetadata.asMap() in that map's iteration order; the
                    // first matching set in that order is the one edited.
                    Iterator it = chatMetadata.asMap().entrySet().iterator();
                    // Find the first set-valued key whose set contains this chat id.
                    search:
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Map.Entry entry = (Map.Entry) it.next();
                        // Values that are not sets are skipped, so a scalar preference never
                        // matches even if it equals the chat id.
                        if ((entry.getValue() instanceof Set)) {
                            Iterator it2 = ((Set) entry.getValue()).iterator();
                            while (true) {
                                if (it2.hasNext()) {
                                    // Each element is cast to String before comparing. An element
                                    // of another type throws ClassCastException, which reaches the
                                    // caller through rethrowUnchecked.
                                    if (str.equals((String) it2.next())) {
                                        // A new key is built from the matched key's name and used
                                        // for the read and the write below.
                                        preferenceKey2 = new PreferenceKey(((PreferenceKey) entry.getKey()).name);
                                        // The labelled break leaves both loops, so at most one set
                                        // is edited. Any other set that also contains the id keeps
                                        // it.
                                        break search;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // With no match nothing else changes, and the branch returns null after only
                    // writing chatIdKey.
                    if (preferenceKey2 != null) {
                        // The stored collection is copied into a new HashSet, so the removal below
                        // does not change the instance held in the map. The empty HashSet passed
                        // as the third argument covers a key with no stored value.
                        HashSet hashSet = new HashSet((Collection) CapacityUtil.getOrDefault(chatMetadata, preferenceKey2, new HashSet()));
                        hashSet.remove(str);
                        // A set that becomes empty is removed instead of stored: removing "a" from
                        // {"a"} drops the key, while removing "a" from {"a","b"} stores {"b"}.
                        if (hashSet.isEmpty()) {
                            // checkMutable is called before the key is removed from map directly,
                            // without going through set.
                            chatMetadata.checkMutable();
                            chatMetadata.map.remove(preferenceKey2);
                            return null;
                        }
                        // Writes the smaller copy back under the new key, replacing the previous
                        // set.
                        chatMetadata.set(preferenceKey2, hashSet);
                    }
                    return null;
                // Types 1 to 10 each cast obj to ValueHolder and return whether its value equals
                // chatId under Checks.equal. The ten cases run the same code and differ only in
                // the number the caller picks.
                case 1:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 2:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 3:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 4:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 5:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 6:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 7:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 8:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 9:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 10:
                    ((ValueHolder) obj).getClass();
                    return Boolean.valueOf(Checks.equal(((ValueHolder) obj).value, str));
                case 11:
                    // Type 11 reads the invitation row for the chat. Only the first row is read,
                    // and there is no ORDER BY, so if several rows exist the database decides
                    // which comes first.
                    SqlDatabase sqlDatabase = (SqlDatabase) obj;
                    sqlDatabase.getClass();
                    SqlCursor inviteCursor = sqlDatabase.prepare("SELECT * FROM invitations WHERE chatId = ?");
                    try {
                        inviteCursor.bindText(1, str);
                        int chatIdIndex = CursorColumns.columnIndexOf(inviteCursor, "chatId");
                        int kindIndex = CursorColumns.columnIndexOf(inviteCursor, "kind");
                        int inviterIdIndex = CursorColumns.columnIndexOf(inviteCursor, "inviterUserId");
                        int inviterNameIndex = CursorColumns.columnIndexOf(inviteCursor, "inviterDisplayName");
                        int groupNameIndex = CursorColumns.columnIndexOf(inviteCursor, "groupName");
                        int avatarUrlIndex = CursorColumns.columnIndexOf(inviteCursor, "avatarUrl");
                        int learnedSeqIndex = CursorColumns.columnIndexOf(inviteCursor, "learnedSeq");
                        // inviterDisplayName, groupName and avatarUrl may be null. chatId, kind
                        // and inviterUserId are read as text without a null check, and learnedSeq
                        // as a long.
                        InvitationEntity invitation = inviteCursor.step() ? new InvitationEntity(inviteCursor.getText(chatIdIndex), inviteCursor.getText(kindIndex), inviteCursor.getText(inviterIdIndex), inviteCursor.isNull(inviterNameIndex) ? null : inviteCursor.getText(inviterNameIndex), inviteCursor.isNull(groupNameIndex) ? null : inviteCursor.getText(groupNameIndex), inviteCursor.isNull(avatarUrlIndex) ? null : inviteCursor.getText(avatarUrlIndex), inviteCursor.getLong(learnedSeqIndex)) : null;
                        return invitation;
                    } finally {
                        inviteCursor.close();
                    }
                case 12:
                    SqlDatabase sqlDatabase2 = (SqlDatabase) obj;
                    sqlDatabase2.getClass();
                    // Type 12 reads the chats row for the chat and returns it as a
                    // ChatMemberState, or null if there is no such row.
                    SqlCursor chatCursor = sqlDatabase2.prepare("SELECT * FROM chats WHERE chatId = ?");
                    try {
                        chatCursor.bindText(1, str);
                        int chatIdIndex = CursorColumns.columnIndexOf(chatCursor, "chatId");
                        int kindIndex = CursorColumns.columnIndexOf(chatCursor, "kind");
                        int membershipIndex = CursorColumns.columnIndexOf(chatCursor, "membership");
                        int explicitNameIndex = CursorColumns.columnIndexOf(chatCursor, "explicitName");
                        int topicIndex = CursorColumns.columnIndexOf(chatCursor, "topic");
                        int avatarUrlIndex = CursorColumns.columnIndexOf(chatCursor, "avatarUrl");
                        int createTypeIndex = CursorColumns.columnIndexOf(chatCursor, "createType");
                        int creatorIdIndex = CursorColumns.columnIndexOf(chatCursor, "creatorId");
                        int createTsIndex = CursorColumns.columnIndexOf(chatCursor, "createTsMs");
                        int historyVisibilityIndex = CursorColumns.columnIndexOf(chatCursor, "historyVisibility");
                        int powerLevelsIndex = CursorColumns.columnIndexOf(chatCursor, "powerLevelsJson");
                        int directPeerIndex = CursorColumns.columnIndexOf(chatCursor, "directPeerUserId");
                        int isDirectIndex = CursorColumns.columnIndexOf(chatCursor, "isDirectFlag");
                        int unreadCountIndex = CursorColumns.columnIndexOf(chatCursor, "unreadCount");
                        int highlightCountIndex = CursorColumns.columnIndexOf(chatCursor, "highlightCount");
                        int receiptPendingIndex = CursorColumns.columnIndexOf(chatCursor, "readReceiptPendingSync");
                        int pendingReceiptIndex = CursorColumns.columnIndexOf(chatCursor, "pendingReceiptEventId");
                        int displayTitleIndex = CursorColumns.columnIndexOf(chatCursor, "displayTitle");
                        int newestEventIdIndex = CursorColumns.columnIndexOf(chatCursor, "newestItemEventId");
                        int newestAtIndex = CursorColumns.columnIndexOf(chatCursor, "newestItemAtMs");
                        int newestPreviewTypeIndex = CursorColumns.columnIndexOf(chatCursor, "newestItemPreviewType");
                        int newestBodyIndex = CursorColumns.columnIndexOf(chatCursor, "newestItemBody");
                        int newestSenderIndex = CursorColumns.columnIndexOf(chatCursor, "newestItemSenderId");
                        int joinedCountIndex = CursorColumns.columnIndexOf(chatCursor, "joinedMemberCount");
                        int invitedCountIndex = CursorColumns.columnIndexOf(chatCursor, "invitedMemberCount");
                        int memberListLoadedIndex = CursorColumns.columnIndexOf(chatCursor, "memberListLoadedAtMs");
                        int creatorIdsJsonIndex = CursorColumns.columnIndexOf(chatCursor, "unlimitedCreatorIdsJson");
                        ChatMemberState chatState = null;
                        if (chatCursor.step()) {
                            // Nullable integer columns become boxed Long or Integer, so SQL NULL
                            // stays distinct from zero: a NULL joinedMemberCount gives null, while
                            // a stored 0 gives Integer 0. isDirectFlag and readReceiptPendingSync
                            // are nonzero-means-true flags. unreadCount and highlightCount are
                            // narrowed to int without a null check.
                            chatState = new ChatMemberState(chatCursor.getText(chatIdIndex), chatCursor.getText(kindIndex), chatCursor.getText(membershipIndex), chatCursor.isNull(explicitNameIndex) ? null : chatCursor.getText(explicitNameIndex), chatCursor.isNull(topicIndex) ? null : chatCursor.getText(topicIndex), chatCursor.isNull(avatarUrlIndex) ? null : chatCursor.getText(avatarUrlIndex), chatCursor.isNull(createTypeIndex) ? null : chatCursor.getText(createTypeIndex), chatCursor.isNull(creatorIdIndex) ? null : chatCursor.getText(creatorIdIndex), chatCursor.isNull(createTsIndex) ? null : Long.valueOf(chatCursor.getLong(createTsIndex)), chatCursor.isNull(historyVisibilityIndex) ? null : chatCursor.getText(historyVisibilityIndex), chatCursor.isNull(powerLevelsIndex) ? null : chatCursor.getText(powerLevelsIndex), chatCursor.isNull(directPeerIndex) ? null : chatCursor.getText(directPeerIndex), ((int) chatCursor.getLong(isDirectIndex)) != 0, (int) chatCursor.getLong(unreadCountIndex), (int) chatCursor.getLong(highlightCountIndex), ((int) chatCursor.getLong(receiptPendingIndex)) != 0, chatCursor.isNull(pendingReceiptIndex) ? null : chatCursor.getText(pendingReceiptIndex), chatCursor.getText(displayTitleIndex), chatCursor.isNull(newestEventIdIndex) ? null : chatCursor.getText(newestEventIdIndex), chatCursor.isNull(newestAtIndex) ? null : Long.valueOf(chatCursor.getLong(newestAtIndex)), chatCursor.isNull(newestPreviewTypeIndex) ? null : chatCursor.getText(newestPreviewTypeIndex), chatCursor.isNull(newestBodyIndex) ? null : chatCursor.getText(newestBodyIndex), chatCursor.isNull(newestSenderIndex) ? null : chatCursor.getText(newestSenderIndex), chatCursor.isNull(joinedCountIndex) ? null : Integer.valueOf((int) chatCursor.getLong(joinedCountIndex)), chatCursor.isNull(invitedCountIndex) ? null : Integer.valueOf((int) chatCursor.getLong(invitedCountIndex)), chatCursor.isNull(memberListLoadedIndex) ? null : Long.valueOf(chatCursor.getLong(memberListLoadedIndex)), chatCursor.isNull(creatorIdsJsonIndex) ? null : chatCursor.getText(creatorIdsJsonIndex));
                        }
                        return chatState;
                    } finally {
                        chatCursor.close();
                    }
                case 13:
                    SqlDatabase sqlDatabase3 = (SqlDatabase) obj;
                    sqlDatabase3.getClass();
                    // Type 13 lists all member rows for the chat. There is no ORDER BY, so their
                    // order is whatever the database returns.
                    SqlCursor memberCursor = sqlDatabase3.prepare("SELECT * FROM chat_members WHERE chatId = ?");
                    try {
                        memberCursor.bindText(1, str);
                        int chatIdIndex = CursorColumns.columnIndexOf(memberCursor, "chatId");
                        int userIdIndex = CursorColumns.columnIndexOf(memberCursor, "userId");
                        int membershipIndex = CursorColumns.columnIndexOf(memberCursor, "membership");
                        int displayNameIndex = CursorColumns.columnIndexOf(memberCursor, "displayName");
                        int avatarUrlIndex = CursorColumns.columnIndexOf(memberCursor, "avatarUrl");
                        int isDirectIndex = CursorColumns.columnIndexOf(memberCursor, "isDirect");
                        int updatedAtIndex = CursorColumns.columnIndexOf(memberCursor, "updatedAtMs");
                        ArrayList arrayList = new ArrayList();
                        while (memberCursor.step()) {
                            // isDirect is a flag where nonzero means true. displayName and
                            // avatarUrl are the only nullable fields.
                            arrayList.add(new ChatMember(memberCursor.getText(chatIdIndex), memberCursor.getText(userIdIndex), memberCursor.getText(membershipIndex), memberCursor.isNull(displayNameIndex) ? null : memberCursor.getText(displayNameIndex), memberCursor.isNull(avatarUrlIndex) ? null : memberCursor.getText(avatarUrlIndex), ((int) memberCursor.getLong(isDirectIndex)) != 0, memberCursor.getLong(updatedAtIndex)));
                        }
                        return arrayList;
                    } finally {
                        memberCursor.close();
                    }
                case 14:
                    SqlDatabase sqlDatabase4 = (SqlDatabase) obj;
                    sqlDatabase4.getClass();
                    // Type 14 looks up the profile whose userId equals the chatId field, so this
                    // task must be built with a user id in that slot.
                    SqlCursor profileCursor = sqlDatabase4.prepare("SELECT * FROM user_profiles WHERE userId = ?");
                    try {
                        profileCursor.bindText(1, str);
                        int userIdIndex = CursorColumns.columnIndexOf(profileCursor, "userId");
                        int displayNameIndex = CursorColumns.columnIndexOf(profileCursor, "displayName");
                        int avatarUrlIndex = CursorColumns.columnIndexOf(profileCursor, "avatarUrl");
                        int fetchedAtIndex = CursorColumns.columnIndexOf(profileCursor, "profileFetchedAtMs");
                        int updatedAtIndex = CursorColumns.columnIndexOf(profileCursor, "updatedAtMs");
                        UserProfile userProfile = null;
                        if (profileCursor.step()) {
                            // profileFetchedAtMs is boxed and nullable, while updatedAtMs is read
                            // as a plain long.
                            userProfile = new UserProfile(profileCursor.getText(userIdIndex), profileCursor.isNull(displayNameIndex) ? null : profileCursor.getText(displayNameIndex), profileCursor.isNull(avatarUrlIndex) ? null : profileCursor.getText(avatarUrlIndex), profileCursor.isNull(fetchedAtIndex) ? null : Long.valueOf(profileCursor.getLong(fetchedAtIndex)), profileCursor.getLong(updatedAtIndex));
                        }
                        return userProfile;
                    } finally {
                        profileCursor.close();
                    }
                case 15:
                    SqlDatabase sqlDatabase5 = (SqlDatabase) obj;
                    sqlDatabase5.getClass();
                    // Type 15 lists own reaction rows oldest first. eventId breaks ties, so two
                    // reactions with the same createdAtMs always come back in the same order.
                    SqlCursor reactionCursor = sqlDatabase5.prepare("SELECT * FROM own_reactions WHERE chatId = ? ORDER BY createdAtMs ASC, eventId ASC");
                    try {
                        reactionCursor.bindText(1, str);
                        int eventIdIndex = CursorColumns.columnIndexOf(reactionCursor, "eventId");
                        int chatIdIndex = CursorColumns.columnIndexOf(reactionCursor, "chatId");
                        int targetEventIdIndex = CursorColumns.columnIndexOf(reactionCursor, "targetEventId");
                        int emojiKeyIndex = CursorColumns.columnIndexOf(reactionCursor, "emojiKey");
                        int createdAtIndex = CursorColumns.columnIndexOf(reactionCursor, "createdAtMs");
                        int redactedByIndex = CursorColumns.columnIndexOf(reactionCursor, "redactedByEventId");
                        ArrayList arrayList2 = new ArrayList();
                        while (reactionCursor.step()) {
                            // ReactionRecord takes createdAtMs first, before the text fields.
                            // redactedByEventId is the only nullable column.
                            arrayList2.add(new ReactionRecord(reactionCursor.getLong(createdAtIndex), reactionCursor.getText(eventIdIndex), reactionCursor.getText(chatIdIndex), reactionCursor.getText(targetEventIdIndex), reactionCursor.getText(emojiKeyIndex), reactionCursor.isNull(redactedByIndex) ? null : reactionCursor.getText(redactedByIndex)));
                        }
                        return arrayList2;
                    } finally {
                        reactionCursor.close();
                    }
                case 16:
                    SqlDatabase sqlDatabase6 = (SqlDatabase) obj;
                    sqlDatabase6.getClass();
                    // Type 16 lists every media asset row for the chat, in database order.
                    SqlCursor mediaCursor = sqlDatabase6.prepare("SELECT * FROM media_assets WHERE chatId = ?");
                    try {
                        mediaCursor.bindText(1, str);
                        int chatIdIndex = CursorColumns.columnIndexOf(mediaCursor, "chatId");
                        int mxcUriIndex = CursorColumns.columnIndexOf(mediaCursor, "mxcUri");
                        int assetRoleIndex = CursorColumns.columnIndexOf(mediaCursor, "assetRole");
                        int filePathIndex = CursorColumns.columnIndexOf(mediaCursor, "filePath");
                        int thumbPathIndex = CursorColumns.columnIndexOf(mediaCursor, "localThumbFilePath");
                        int thumbWidthIndex = CursorColumns.columnIndexOf(mediaCursor, "localThumbWidth");
                        int thumbHeightIndex = CursorColumns.columnIndexOf(mediaCursor, "localThumbHeight");
                        int mimeTypeIndex = CursorColumns.columnIndexOf(mediaCursor, "detectedMimeType");
                        int widthIndex = CursorColumns.columnIndexOf(mediaCursor, "width");
                        int heightIndex = CursorColumns.columnIndexOf(mediaCursor, "height");
                        int byteSizeIndex = CursorColumns.columnIndexOf(mediaCursor, "byteSize");
                        int updatedAtIndex = CursorColumns.columnIndexOf(mediaCursor, "updatedAtMs");
                        ArrayList arrayList3 = new ArrayList();
                        while (mediaCursor.step()) {
                            // Thumbnail width and height, and the width and height columns, are
                            // boxed and nullable, so a missing size stays null rather than 0.
                            // byteSize and updatedAtMs are read as plain longs, and
                            // detectedMimeType is read without a null check.
                            arrayList3.add(new MediaAsset(mediaCursor.getText(chatIdIndex), mediaCursor.getText(mxcUriIndex), mediaCursor.getText(assetRoleIndex), mediaCursor.getText(filePathIndex), mediaCursor.isNull(thumbPathIndex) ? null : mediaCursor.getText(thumbPathIndex), mediaCursor.isNull(thumbWidthIndex) ? null : Integer.valueOf((int) mediaCursor.getLong(thumbWidthIndex)), mediaCursor.isNull(thumbHeightIndex) ? null : Integer.valueOf((int) mediaCursor.getLong(thumbHeightIndex)), mediaCursor.getText(mimeTypeIndex), mediaCursor.isNull(widthIndex) ? null : Integer.valueOf((int) mediaCursor.getLong(widthIndex)), mediaCursor.isNull(heightIndex) ? null : Integer.valueOf((int) mediaCursor.getLong(heightIndex)), mediaCursor.getLong(byteSizeIndex), mediaCursor.getLong(updatedAtIndex)));
                        }
                        return arrayList3;
                    } finally {
                        mediaCursor.close();
                    }
                case 17:
                    SqlDatabase sqlDatabase7 = (SqlDatabase) obj;
                    sqlDatabase7.getClass();
                    // Type 17 returns the chat's draft row, or null. Only the first row is read.
                    SqlCursor draftCursor = sqlDatabase7.prepare("SELECT * FROM chat_drafts WHERE chatId = ?");
                    try {
                        draftCursor.bindText(1, str);
                        int chatIdIndex = CursorColumns.columnIndexOf(draftCursor, "chatId");
                        int draftTextIndex = CursorColumns.columnIndexOf(draftCursor, "draftText");
                        int updatedAtIndex = CursorColumns.columnIndexOf(draftCursor, "updatedAtMs");
                        int replyToIndex = CursorColumns.columnIndexOf(draftCursor, "replyToEventId");
                        // ChatDraft takes updatedAtMs first. replyToEventId is the only nullable
                        // field.
                        ChatDraft chatDraft = draftCursor.step() ? new ChatDraft(draftCursor.getLong(updatedAtIndex), draftCursor.getText(chatIdIndex), draftCursor.getText(draftTextIndex), draftCursor.isNull(replyToIndex) ? null : draftCursor.getText(replyToIndex)) : null;
                        return chatDraft;
                    } finally {
                        draftCursor.close();
                    }
                case 18:
                    SqlDatabase sqlDatabase8 = (SqlDatabase) obj;
                    sqlDatabase8.getClass();
                    // Type 18 lists reaction events in timeline order. originServerTs and then
                    // eventId break ties, so rows that share stretchOrder and eventSeq still come
                    // back in a fixed order.
                    SqlCursor reactionEventCursor = sqlDatabase8.prepare("SELECT * FROM chat_events WHERE chatId = ? AND type = 'm.reaction' ORDER BY stretchOrder ASC, eventSeq ASC, originServerTs ASC, eventId ASC");
                    try {
                        reactionEventCursor.bindText(1, str);
                        int eventIdIndex = CursorColumns.columnIndexOf(reactionEventCursor, "eventId");
                        int chatIdIndex = CursorColumns.columnIndexOf(reactionEventCursor, "chatId");
                        int stretchOrderIndex = CursorColumns.columnIndexOf(reactionEventCursor, "stretchOrder");
                        int eventSeqIndex = CursorColumns.columnIndexOf(reactionEventCursor, "eventSeq");
                        int typeIndex = CursorColumns.columnIndexOf(reactionEventCursor, "type");
                        int stateKeyIndex = CursorColumns.columnIndexOf(reactionEventCursor, "stateKey");
                        int senderIndex = CursorColumns.columnIndexOf(reactionEventCursor, "sender");
                        int originServerTsIndex = CursorColumns.columnIndexOf(reactionEventCursor, "originServerTs");
                        int contentJsonIndex = CursorColumns.columnIndexOf(reactionEventCursor, "contentJson");
                        int prevContentJsonIndex = CursorColumns.columnIndexOf(reactionEventCursor, "prevContentJson");
                        int transactionIdIndex = CursorColumns.columnIndexOf(reactionEventCursor, "transactionId");
                        int redactedByIndex = CursorColumns.columnIndexOf(reactionEventCursor, "redactedByEventId");
                        int relatesToEventIdIndex = CursorColumns.columnIndexOf(reactionEventCursor, "relatesToEventId");
                        int relatesToTypeIndex = CursorColumns.columnIndexOf(reactionEventCursor, "relatesToType");
                        int isDisplayableIndex = CursorColumns.columnIndexOf(reactionEventCursor, "isDisplayable");
                        ArrayList arrayList4 = new ArrayList();
                        while (reactionEventCursor.step()) {
                            arrayList4.add(new ChatEvent(reactionEventCursor.getText(eventIdIndex), reactionEventCursor.getText(chatIdIndex), (int) reactionEventCursor.getLong(stretchOrderIndex), reactionEventCursor.getLong(eventSeqIndex), reactionEventCursor.getText(typeIndex), reactionEventCursor.isNull(stateKeyIndex) ? null : reactionEventCursor.getText(stateKeyIndex), reactionEventCursor.getText(senderIndex), reactionEventCursor.getLong(originServerTsIndex), reactionEventCursor.getText(contentJsonIndex), reactionEventCursor.isNull(prevContentJsonIndex) ? null : reactionEventCursor.getText(prevContentJsonIndex), reactionEventCursor.isNull(transactionIdIndex) ? null : reactionEventCursor.getText(transactionIdIndex), reactionEventCursor.isNull(redactedByIndex) ? null : reactionEventCursor.getText(redactedByIndex), reactionEventCursor.isNull(relatesToEventIdIndex) ? null : reactionEventCursor.getText(relatesToEventIdIndex), reactionEventCursor.isNull(relatesToTypeIndex) ? null : reactionEventCursor.getText(relatesToTypeIndex), ((int) reactionEventCursor.getLong(isDisplayableIndex)) != 0));
                        }
                        return arrayList4;
                    } finally {
                        reactionEventCursor.close();
                    }
                // Types 19, 20, 23, 24, 25, 26 and 28 call the private helpers above. Each takes
                // the same SqlDatabase argument and follows the same prepare, bind, step and close
                // steps.
                case 19:
                    return getReplacementEvents(obj);
                case 20:
                    return getLatestEvent(obj);
                case 21:
                    SqlDatabase sqlDatabase9 = (SqlDatabase) obj;
                    sqlDatabase9.getClass();
                    // Type 21 deletes the chat's invitations. Write statements use the cursor API
                    // too: one step runs the statement, its boolean result is ignored, and the
                    // unit value is returned whether or not any row matched.
                    SqlCursor deleteInviteCursor = sqlDatabase9.prepare("DELETE FROM invitations WHERE chatId = ?");
                    try {
                        deleteInviteCursor.bindText(1, str);
                        deleteInviteCursor.step();
                        return unit;
                    } finally {
                        deleteInviteCursor.close();
                    }
                case 22:
                    SqlDatabase sqlDatabase10 = (SqlDatabase) obj;
                    sqlDatabase10.getClass();
                    // Type 22 marks every still-pending message of the chat as 'FAILED' and leaves
                    // rows in other statuses unchanged. Afterwards type 26 finds nothing for this
                    // chat until a new pending row is added.
                    SqlCursor failPendingCursor = sqlDatabase10.prepare("UPDATE pending_messages SET status = 'FAILED' WHERE chatId = ? AND status = 'PENDING'");
                    try {
                        failPendingCursor.bindText(1, str);
                        failPendingCursor.step();
                        return unit;
                    } finally {
                        failPendingCursor.close();
                    }
                case 23:
                    return getStretches(obj);
                case 24:
                    return getLatestStretch(obj);
                case 25:
                    return getEvents(obj);
                case 26:
                    return getNextPendingMessage(obj);
                case 27:
                    SqlDatabase sqlDatabase11 = (SqlDatabase) obj;
                    sqlDatabase11.getClass();
                    // Type 27 deletes the chat's draft rows. A chat with no draft is not an error;
                    // the unit value is returned either way.
                    SqlCursor deleteDraftCursor = sqlDatabase11.prepare("DELETE FROM chat_drafts WHERE chatId = ?");
                    try {
                        deleteDraftCursor.bindText(1, str);
                        deleteDraftCursor.step();
                        return unit;
                    } finally {
                        deleteDraftCursor.close();
                    }
                case 28:
                    return getPendingMessages(obj);
                default:
                    // Any queryType without its own case ends up here, for example 29 or -1. It
                    // deletes every chat_events row for the chat.
                    SqlDatabase sqlDatabase12 = (SqlDatabase) obj;
                    sqlDatabase12.getClass();
                    SqlCursor deleteEventsCursor = sqlDatabase12.prepare("DELETE FROM chat_events WHERE chatId = ?");
                    try {
                        deleteEventsCursor.bindText(1, str);
                        deleteEventsCursor.step();
                        return unit;
                    } finally {
                        deleteEventsCursor.close();
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable is rethrown as the same object, including SQL failures and the
            // ClassCastException from a mismatched obj. Writing throw before the call lets the
            // compiler treat the branch as finished, even though the helper never returns.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // unchanged. At the call site T is inferred as RuntimeException, which is why execute
        // needs no throws clause.
        throw (T) thrown;
    }
}
