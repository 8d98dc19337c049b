/*
 * Runs one of a fixed set of per-chat database reads and writes, chosen by the byte given to the
 * constructor, whenever invoke is called with an open SQLiteConnection. Each database branch
 * prepares one SQL statement, binds the stored id as its only parameter, and then does one of
 * three things: it builds a list of entity objects from every row, builds one entity or null from
 * the first row, or executes a DELETE or UPDATE and returns Unit.INSTANCE. Every prepared
 * statement is closed in a finally block, so it is released both after a normal return and after
 * an exception. Kind 0 is the one branch that takes a MediaKey instead of a connection. Any
 * throwable raised inside invoke reaches the caller as the same object, through rethrow.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

import java.util.ArrayList;

/**
 * The type of the argument to invoke depends on kind: kind 0 casts it to MediaKey, and every other
 * kind casts it to SQLiteConnection. Passing the wrong type throws ClassCastException, which
 * rethrow then passes on unchanged. Both fields are final and nothing else is stored, so one
 * instance runs the same operation with the same id each time it is invoked.
 */
public final class ChatQueryTask implements ChatActionCallback2 {
    /**
     * Selects the branch in invoke. Kinds 0 and 10 through 28 have their own cases. Every other
     * byte value falls to the default branch, which deletes the chat's rows from chat_events. That
     * includes 1 through 9, 29 through 127 and all negative values.
     */
    public final byte kind;
    /**
     * Bound as parameter 1 in every SQL branch. In kind 13 it is matched against
     * user_profiles.userId rather than a chatId column, so there it must hold a user id. In kind 0
     * it is passed to vw.d together with the key's spaceId.
     */
    public final String chatId;

    /**
     * The arguments come in the order (id, kind), the reverse of the field declarations. Neither
     * argument is checked, so a null id is accepted here and only takes effect when a branch binds
     * it.
     */
    public ChatQueryTask(String str, byte b) {
        this.kind = b;
        this.chatId = str;
    }

    /**
     * Returns a List for the multi-row reads (kinds 10, 14, 15, 17, 18, 23, 24, 25 and 28). It
     * returns one entity or null for the single-row reads (12, 13, 16, 19, 22 and 26), a Boolean
     * for kind 0, a Boolean-wrapped result, and Unit.INSTANCE for the writes (11 is a read; 20,
     * 21, 27 and the default are writes). Kind 11 returns an InvitationEntity or null.
     */
    @Override // unnamed.ChatActionCallback2
    public final Object invoke(Object obj) {
        // The outer try covers every branch, including the private helpers that declare throws
        // Exception. This lets invoke pass checked exceptions on without declaring them.
        try {
            switch (this.kind) {
                case 0:
                    // Kind 0 does not touch the database. It reads spaceId from the given MediaKey
                    // and hands it, together with the stored id, to vw.d.
                    MediaKey chatIdHolder = (MediaKey) obj;
                    // Calling getClass() here serves only to throw NullPointerException at once if
                    // the argument is null, before any field is read. The same pattern opens every
                    // branch.
                    chatIdHolder.getClass();
                    // Boxes the primitive result so that it fits the Object return type of invoke.
                    return Boolean.valueOf(vw.d(chatIdHolder.spaceId, this.chatId));
                case 10:
                    SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
                    sQLiteConnection.getClass();
                    // SELECT * returns columns in table order. The indexes below are therefore
                    // looked up by name, so the mapping does not depend on where each column sits
                    // in the schema.
                    SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM chat_members WHERE chatId = ?");
                    try {
                        // Binding indexes in SQLiteStatement start at 1, which matches the single
                        // ? placeholder in the query.
                        sQLiteStatementPrepare.bindText(1, this.chatId);
                        // All column indexes are resolved once, before the first step, and then
                        // reused for every row in the loop.
                        int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
                        int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "userId");
                        int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "membership");
                        int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "displayName");
                        int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "avatarUrl");
                        int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "isDirect");
                        int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "updatedAtMs");
                        // Stays empty when no member rows match, so callers receive an empty list
                        // rather than null.
                        ArrayList arrayList = new ArrayList();
                        // step() moves to the next result row and returns false once the rows run
                        // out. The loop therefore builds exactly one entity per matching row.
                        while (sQLiteStatementPrepare.step()) {
                            // chatId, userId and membership are read directly as text. displayName
                            // and avatarUrl become null when their column is NULL. isDirect is
                            // stored as an integer, and any nonzero low 32 bits read as true: 1
                            // gives true and 0 gives false.
                            arrayList.add(new ChatMemberEntity(sQLiteStatementPrepare.getText(iColumnIndex), sQLiteStatementPrepare.getText(iColumnIndex2), sQLiteStatementPrepare.getText(iColumnIndex3), sQLiteStatementPrepare.isNull(iColumnIndex4) ? null : sQLiteStatementPrepare.getText(iColumnIndex4), sQLiteStatementPrepare.isNull(iColumnIndex5) ? null : sQLiteStatementPrepare.getText(iColumnIndex5), ((int) sQLiteStatementPrepare.getLong(iColumnIndex6)) != 0, sQLiteStatementPrepare.getLong(iColumnIndex7)));
                        }
                        return arrayList;
                    } finally {
                        // The finally block runs after the return value has been fully built, or
                        // after a read throws. In either case the statement is closed exactly once
                        // for this call.
                        sQLiteStatementPrepare.close();
                    }
                case 11:
                    SQLiteConnection sQLiteConnection2 = (SQLiteConnection) obj;
                    sQLiteConnection2.getClass();
                    // Reads at most one invitation for the chat. If several rows matched, only the
                    // first one that step yields is mapped.
                    SQLiteStatement sQLiteStatementPrepare2 = sQLiteConnection2.prepare("SELECT * FROM invitations WHERE chatId = ?");
                    try {
                        sQLiteStatementPrepare2.bindText(1, this.chatId);
                        int iColumnIndex8 = CursorColumns.columnIndex(sQLiteStatementPrepare2, "chatId");
                        int iColumnIndex9 = CursorColumns.columnIndex(sQLiteStatementPrepare2, "kind");
                        int iColumnIndex10 = CursorColumns.columnIndex(sQLiteStatementPrepare2, "inviterUserId");
                        int iColumnIndex11 = CursorColumns.columnIndex(sQLiteStatementPrepare2, "inviterDisplayName");
                        int iColumnIndex12 = CursorColumns.columnIndex(sQLiteStatementPrepare2, "groupName");
                        int iColumnIndex13 = CursorColumns.columnIndex(sQLiteStatementPrepare2, "avatarUrl");
                        int iColumnIndex14 = CursorColumns.columnIndex(sQLiteStatementPrepare2, "learnedSeq");
                        // A false first step means no invitation exists, and the branch returns
                        // null. inviterDisplayName, groupName and avatarUrl may be NULL and become
                        // null. chatId, kind and inviterUserId are read directly as text, and
                        // learnedSeq as a long.
                        return sQLiteStatementPrepare2.step() ? new InvitationEntity(sQLiteStatementPrepare2.getText(iColumnIndex8), sQLiteStatementPrepare2.getText(iColumnIndex9), sQLiteStatementPrepare2.getText(iColumnIndex10), sQLiteStatementPrepare2.isNull(iColumnIndex11) ? null : sQLiteStatementPrepare2.getText(iColumnIndex11), sQLiteStatementPrepare2.isNull(iColumnIndex12) ? null : sQLiteStatementPrepare2.getText(iColumnIndex12), sQLiteStatementPrepare2.isNull(iColumnIndex13) ? null : sQLiteStatementPrepare2.getText(iColumnIndex13), sQLiteStatementPrepare2.getLong(iColumnIndex14)) : null;
                    } finally {
                        sQLiteStatementPrepare2.close();
                    }
                case 12:
                    SQLiteConnection sQLiteConnection3 = (SQLiteConnection) obj;
                    sQLiteConnection3.getClass();
                    // Loads the single chats row for the stored id. A missing row yields null
                    // rather than an exception.
                    SQLiteStatement sQLiteStatementPrepare3 = sQLiteConnection3.prepare("SELECT * FROM chats WHERE chatId = ?");
                    try {
                        sQLiteStatementPrepare3.bindText(1, this.chatId);
                        int iColumnIndex15 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "chatId");
                        int iColumnIndex16 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "kind");
                        int iColumnIndex17 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "membership");
                        int iColumnIndex18 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "explicitName");
                        int iColumnIndex19 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "topic");
                        int iColumnIndex20 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "avatarUrl");
                        int iColumnIndex21 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "createType");
                        int iColumnIndex22 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "creatorId");
                        int iColumnIndex23 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "createTsMs");
                        int iColumnIndex24 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "historyVisibility");
                        int iColumnIndex25 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "powerLevelsJson");
                        int iColumnIndex26 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "directPeerUserId");
                        int iColumnIndex27 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "isDirectFlag");
                        int iColumnIndex28 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "unreadCount");
                        int iColumnIndex29 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "highlightCount");
                        int iColumnIndex30 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "readReceiptPendingSync");
                        int iColumnIndex31 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "pendingReceiptEventId");
                        int iColumnIndex32 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "displayTitle");
                        int iColumnIndex33 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "newestItemEventId");
                        int iColumnIndex34 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "newestItemAtMs");
                        // A copy of the isDirectFlag column index. The constructor call below
                        // reads it through this name.
                        int i = iColumnIndex27;
                        int iColumnIndex35 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "newestItemPreviewType");
                        int iColumnIndex36 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "newestItemBody");
                        int iColumnIndex37 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "newestItemSenderId");
                        int iColumnIndex38 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "joinedMemberCount");
                        int iColumnIndex39 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "invitedMemberCount");
                        int iColumnIndex40 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "memberListLoadedAtMs");
                        int iColumnIndex41 = CursorColumns.columnIndex(sQLiteStatementPrepare3, "unlimitedCreatorIdsJson");
                        // The constructor receives the columns in the order they were resolved
                        // above. createTsMs, newestItemAtMs and memberListLoadedAtMs become
                        // nullable Longs. joinedMemberCount and invitedMemberCount become nullable
                        // Integers, while unreadCount and highlightCount are plain ints truncated
                        // from the stored long. isDirectFlag and readReceiptPendingSync map to
                        // true when nonzero. chatId, kind, membership and displayTitle are read
                        // without a NULL check.
                        return sQLiteStatementPrepare3.step() ? new ChatEntity(sQLiteStatementPrepare3.getText(iColumnIndex15), sQLiteStatementPrepare3.getText(iColumnIndex16), sQLiteStatementPrepare3.getText(iColumnIndex17), sQLiteStatementPrepare3.isNull(iColumnIndex18) ? null : sQLiteStatementPrepare3.getText(iColumnIndex18), sQLiteStatementPrepare3.isNull(iColumnIndex19) ? null : sQLiteStatementPrepare3.getText(iColumnIndex19), sQLiteStatementPrepare3.isNull(iColumnIndex20) ? null : sQLiteStatementPrepare3.getText(iColumnIndex20), sQLiteStatementPrepare3.isNull(iColumnIndex21) ? null : sQLiteStatementPrepare3.getText(iColumnIndex21), sQLiteStatementPrepare3.isNull(iColumnIndex22) ? null : sQLiteStatementPrepare3.getText(iColumnIndex22), sQLiteStatementPrepare3.isNull(iColumnIndex23) ? null : Long.valueOf(sQLiteStatementPrepare3.getLong(iColumnIndex23)), sQLiteStatementPrepare3.isNull(iColumnIndex24) ? null : sQLiteStatementPrepare3.getText(iColumnIndex24), sQLiteStatementPrepare3.isNull(iColumnIndex25) ? null : sQLiteStatementPrepare3.getText(iColumnIndex25), sQLiteStatementPrepare3.isNull(iColumnIndex26) ? null : sQLiteStatementPrepare3.getText(iColumnIndex26), ((int) sQLiteStatementPrepare3.getLong(i)) != 0, (int) sQLiteStatementPrepare3.getLong(iColumnIndex28), (int) sQLiteStatementPrepare3.getLong(iColumnIndex29), ((int) sQLiteStatementPrepare3.getLong(iColumnIndex30)) != 0, sQLiteStatementPrepare3.isNull(iColumnIndex31) ? null : sQLiteStatementPrepare3.getText(iColumnIndex31), sQLiteStatementPrepare3.getText(iColumnIndex32), sQLiteStatementPrepare3.isNull(iColumnIndex33) ? null : sQLiteStatementPrepare3.getText(iColumnIndex33), sQLiteStatementPrepare3.isNull(iColumnIndex34) ? null : Long.valueOf(sQLiteStatementPrepare3.getLong(iColumnIndex34)), sQLiteStatementPrepare3.isNull(iColumnIndex35) ? null : sQLiteStatementPrepare3.getText(iColumnIndex35), sQLiteStatementPrepare3.isNull(iColumnIndex36) ? null : sQLiteStatementPrepare3.getText(iColumnIndex36), sQLiteStatementPrepare3.isNull(iColumnIndex37) ? null : sQLiteStatementPrepare3.getText(iColumnIndex37), sQLiteStatementPrepare3.isNull(iColumnIndex38) ? null : Integer.valueOf((int) sQLiteStatementPrepare3.getLong(iColumnIndex38)), sQLiteStatementPrepare3.isNull(iColumnIndex39) ? null : Integer.valueOf((int) sQLiteStatementPrepare3.getLong(iColumnIndex39)), sQLiteStatementPrepare3.isNull(iColumnIndex40) ? null : Long.valueOf(sQLiteStatementPrepare3.getLong(iColumnIndex40)), sQLiteStatementPrepare3.isNull(iColumnIndex41) ? null : sQLiteStatementPrepare3.getText(iColumnIndex41)) : null;
                    } finally {
                        sQLiteStatementPrepare3.close();
                    }
                case 13:
                    SQLiteConnection sQLiteConnection4 = (SQLiteConnection) obj;
                    sQLiteConnection4.getClass();
                    // The query filters on userId, so the stored chatId field is used here as a
                    // user id. At most one profile is returned.
                    SQLiteStatement sQLiteStatementPrepare4 = sQLiteConnection4.prepare("SELECT * FROM user_profiles WHERE userId = ?");
                    try {
                        sQLiteStatementPrepare4.bindText(1, this.chatId);
                        int iColumnIndex42 = CursorColumns.columnIndex(sQLiteStatementPrepare4, "userId");
                        int iColumnIndex43 = CursorColumns.columnIndex(sQLiteStatementPrepare4, "displayName");
                        int iColumnIndex44 = CursorColumns.columnIndex(sQLiteStatementPrepare4, "avatarUrl");
                        int iColumnIndex45 = CursorColumns.columnIndex(sQLiteStatementPrepare4, "profileFetchedAtMs");
                        int iColumnIndex46 = CursorColumns.columnIndex(sQLiteStatementPrepare4, "updatedAtMs");
                        // profileFetchedAtMs may be NULL and then becomes a null Long. updatedAtMs
                        // is read as a plain long. userId is read as text without a NULL check.
                        // When no row matches, the result is null.
                        return sQLiteStatementPrepare4.step() ? new UserProfileEntity(sQLiteStatementPrepare4.getText(iColumnIndex42), sQLiteStatementPrepare4.isNull(iColumnIndex43) ? null : sQLiteStatementPrepare4.getText(iColumnIndex43), sQLiteStatementPrepare4.isNull(iColumnIndex44) ? null : sQLiteStatementPrepare4.getText(iColumnIndex44), sQLiteStatementPrepare4.isNull(iColumnIndex45) ? null : Long.valueOf(sQLiteStatementPrepare4.getLong(iColumnIndex45)), sQLiteStatementPrepare4.getLong(iColumnIndex46)) : null;
                    } finally {
                        sQLiteStatementPrepare4.close();
                    }
                case 14:
                    SQLiteConnection sQLiteConnection5 = (SQLiteConnection) obj;
                    sQLiteConnection5.getClass();
                    // createdAtMs sorts the chat's own reactions oldest first. eventId breaks ties
                    // between equal timestamps so the order stays stable: two reactions both at
                    // 1000 ms with ids "$a" and "$b" come back as "$a" then "$b".
                    SQLiteStatement sQLiteStatementPrepare5 = sQLiteConnection5.prepare("SELECT * FROM own_reactions WHERE chatId = ? ORDER BY createdAtMs ASC, eventId ASC");
                    try {
                        sQLiteStatementPrepare5.bindText(1, this.chatId);
                        int iColumnIndex47 = CursorColumns.columnIndex(sQLiteStatementPrepare5, "eventId");
                        int iColumnIndex48 = CursorColumns.columnIndex(sQLiteStatementPrepare5, "chatId");
                        int iColumnIndex49 = CursorColumns.columnIndex(sQLiteStatementPrepare5, "targetEventId");
                        int iColumnIndex50 = CursorColumns.columnIndex(sQLiteStatementPrepare5, "emojiKey");
                        int iColumnIndex51 = CursorColumns.columnIndex(sQLiteStatementPrepare5, "createdAtMs");
                        int iColumnIndex52 = CursorColumns.columnIndex(sQLiteStatementPrepare5, "redactedByEventId");
                        ArrayList arrayList2 = new ArrayList();
                        while (sQLiteStatementPrepare5.step()) {
                            // Only redactedByEventId may be NULL. eventId, chatId, targetEventId
                            // and emojiKey are read directly as text, and createdAtMs as a long.
                            arrayList2.add(new OwnReactionEntity(sQLiteStatementPrepare5.getText(iColumnIndex47), sQLiteStatementPrepare5.getText(iColumnIndex48), sQLiteStatementPrepare5.getText(iColumnIndex49), sQLiteStatementPrepare5.getText(iColumnIndex50), sQLiteStatementPrepare5.getLong(iColumnIndex51), sQLiteStatementPrepare5.isNull(iColumnIndex52) ? null : sQLiteStatementPrepare5.getText(iColumnIndex52)));
                        }
                        return arrayList2;
                    } finally {
                        sQLiteStatementPrepare5.close();
                    }
                case 15:
                    SQLiteConnection sQLiteConnection6 = (SQLiteConnection) obj;
                    sQLiteConnection6.getClass();
                    // There is no ORDER BY clause, so the order of the asset rows is whatever
                    // SQLite produces. Callers should not rely on it.
                    SQLiteStatement sQLiteStatementPrepare6 = sQLiteConnection6.prepare("SELECT * FROM media_assets WHERE chatId = ?");
                    try {
                        sQLiteStatementPrepare6.bindText(1, this.chatId);
                        int iColumnIndex53 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "chatId");
                        int iColumnIndex54 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "mxcUri");
                        int iColumnIndex55 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "assetRole");
                        int iColumnIndex56 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "filePath");
                        int iColumnIndex57 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "localThumbFilePath");
                        int iColumnIndex58 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "localThumbWidth");
                        int iColumnIndex59 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "localThumbHeight");
                        int iColumnIndex60 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "detectedMimeType");
                        int iColumnIndex61 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "width");
                        int iColumnIndex62 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "height");
                        int iColumnIndex63 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "byteSize");
                        int iColumnIndex64 = CursorColumns.columnIndex(sQLiteStatementPrepare6, "updatedAtMs");
                        ArrayList arrayList3 = new ArrayList();
                        while (sQLiteStatementPrepare6.step()) {
                            // localThumbWidth, localThumbHeight, width and height become nullable
                            // Integers truncated from the stored long. localThumbFilePath may be
                            // null. filePath and detectedMimeType are read without a NULL check,
                            // and byteSize and updatedAtMs are plain longs.
                            arrayList3.add(new MediaAssetEntity(sQLiteStatementPrepare6.getText(iColumnIndex53), sQLiteStatementPrepare6.getText(iColumnIndex54), sQLiteStatementPrepare6.getText(iColumnIndex55), sQLiteStatementPrepare6.getText(iColumnIndex56), sQLiteStatementPrepare6.isNull(iColumnIndex57) ? null : sQLiteStatementPrepare6.getText(iColumnIndex57), sQLiteStatementPrepare6.isNull(iColumnIndex58) ? null : Integer.valueOf((int) sQLiteStatementPrepare6.getLong(iColumnIndex58)), sQLiteStatementPrepare6.isNull(iColumnIndex59) ? null : Integer.valueOf((int) sQLiteStatementPrepare6.getLong(iColumnIndex59)), sQLiteStatementPrepare6.getText(iColumnIndex60), sQLiteStatementPrepare6.isNull(iColumnIndex61) ? null : Integer.valueOf((int) sQLiteStatementPrepare6.getLong(iColumnIndex61)), sQLiteStatementPrepare6.isNull(iColumnIndex62) ? null : Integer.valueOf((int) sQLiteStatementPrepare6.getLong(iColumnIndex62)), sQLiteStatementPrepare6.getLong(iColumnIndex63), sQLiteStatementPrepare6.getLong(iColumnIndex64)));
                        }
                        return arrayList3;
                    } finally {
                        sQLiteStatementPrepare6.close();
                    }
                case 16:
                    SQLiteConnection sQLiteConnection7 = (SQLiteConnection) obj;
                    sQLiteConnection7.getClass();
                    // Reads the chat's draft, if any. Only the first matching row is used.
                    SQLiteStatement sQLiteStatementPrepare7 = sQLiteConnection7.prepare("SELECT * FROM chat_drafts WHERE chatId = ?");
                    try {
                        sQLiteStatementPrepare7.bindText(1, this.chatId);
                        int iColumnIndex65 = CursorColumns.columnIndex(sQLiteStatementPrepare7, "chatId");
                        int iColumnIndex66 = CursorColumns.columnIndex(sQLiteStatementPrepare7, "draftText");
                        int iColumnIndex67 = CursorColumns.columnIndex(sQLiteStatementPrepare7, "updatedAtMs");
                        int iColumnIndex68 = CursorColumns.columnIndex(sQLiteStatementPrepare7, "replyToEventId");
                        // replyToEventId is the only field that may be null. draftText is read as
                        // text without a NULL check, and an absent row yields null.
                        return sQLiteStatementPrepare7.step() ? new ChatDraftEntity(sQLiteStatementPrepare7.getText(iColumnIndex65), sQLiteStatementPrepare7.getText(iColumnIndex66), sQLiteStatementPrepare7.getLong(iColumnIndex67), sQLiteStatementPrepare7.isNull(iColumnIndex68) ? null : sQLiteStatementPrepare7.getText(iColumnIndex68)) : null;
                    } finally {
                        sQLiteStatementPrepare7.close();
                    }
                case 17:
                    SQLiteConnection sQLiteConnection8 = (SQLiteConnection) obj;
                    sQLiteConnection8.getClass();
                    // Keeps only chat_events rows whose type is 'm.reaction'. They are ordered by
                    // stretchOrder, then eventSeq, then originServerTs and finally eventId. Each
                    // later key only decides between rows that are equal on every earlier key.
                    SQLiteStatement sQLiteStatementPrepare8 = sQLiteConnection8.prepare("SELECT * FROM chat_events WHERE chatId = ? AND type = 'm.reaction' ORDER BY stretchOrder ASC, eventSeq ASC, originServerTs ASC, eventId ASC");
                    try {
                        sQLiteStatementPrepare8.bindText(1, this.chatId);
                        int iColumnIndex69 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "eventId");
                        int iColumnIndex70 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "chatId");
                        int iColumnIndex71 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "stretchOrder");
                        int iColumnIndex72 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "eventSeq");
                        int iColumnIndex73 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "type");
                        int iColumnIndex74 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "stateKey");
                        int iColumnIndex75 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "sender");
                        int iColumnIndex76 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "originServerTs");
                        int iColumnIndex77 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "contentJson");
                        int iColumnIndex78 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "prevContentJson");
                        int iColumnIndex79 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "transactionId");
                        int iColumnIndex80 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "redactedByEventId");
                        int iColumnIndex81 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "relatesToEventId");
                        int iColumnIndex82 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "relatesToType");
                        // A copy of the originServerTs column index, read through this name in the
                        // loop below.
                        int i2 = iColumnIndex76;
                        int iColumnIndex83 = CursorColumns.columnIndex(sQLiteStatementPrepare8, "isDisplayable");
                        ArrayList arrayList4 = new ArrayList();
                        while (sQLiteStatementPrepare8.step()) {
                            // Uses the same row-to-ChatEventEntity mapping as queryEvents.
                            // stretchOrder becomes an int. stateKey, prevContentJson,
                            // transactionId, redactedByEventId, relatesToEventId and relatesToType
                            // may be null. isDisplayable is true when nonzero.
                            arrayList4.add(new ChatEventEntity(sQLiteStatementPrepare8.getText(iColumnIndex69), sQLiteStatementPrepare8.getText(iColumnIndex70), (int) sQLiteStatementPrepare8.getLong(iColumnIndex71), sQLiteStatementPrepare8.getLong(iColumnIndex72), sQLiteStatementPrepare8.getText(iColumnIndex73), sQLiteStatementPrepare8.isNull(iColumnIndex74) ? null : sQLiteStatementPrepare8.getText(iColumnIndex74), sQLiteStatementPrepare8.getText(iColumnIndex75), sQLiteStatementPrepare8.getLong(i2), sQLiteStatementPrepare8.getText(iColumnIndex77), sQLiteStatementPrepare8.isNull(iColumnIndex78) ? null : sQLiteStatementPrepare8.getText(iColumnIndex78), sQLiteStatementPrepare8.isNull(iColumnIndex79) ? null : sQLiteStatementPrepare8.getText(iColumnIndex79), sQLiteStatementPrepare8.isNull(iColumnIndex80) ? null : sQLiteStatementPrepare8.getText(iColumnIndex80), sQLiteStatementPrepare8.isNull(iColumnIndex81) ? null : sQLiteStatementPrepare8.getText(iColumnIndex81), sQLiteStatementPrepare8.isNull(iColumnIndex82) ? null : sQLiteStatementPrepare8.getText(iColumnIndex82), ((int) sQLiteStatementPrepare8.getLong(iColumnIndex83)) != 0));
                        }
                        return arrayList4;
                    } finally {
                        sQLiteStatementPrepare8.close();
                    }
                case 18:
                    // Kinds 18, 19 and 22 through 26 and 28 delegate to private helpers. These
                    // receive the same argument and follow the same prepare, bind, map and close
                    // pattern.
                    return queryReplaceEvents(obj);
                case 19:
                    return queryLatestDisplayableEvent(obj);
                case 20:
                    SQLiteConnection sQLiteConnection9 = (SQLiteConnection) obj;
                    sQLiteConnection9.getClass();
                    // Removes every invitation row for the chat. Matching zero rows is not an
                    // error, and the branch returns Unit.INSTANCE either way.
                    SQLiteStatement sQLiteStatementPrepare9 = sQLiteConnection9.prepare("DELETE FROM invitations WHERE chatId = ?");
                    try {
                        sQLiteStatementPrepare9.bindText(1, this.chatId);
                        // A single step() executes a DELETE or UPDATE to completion. Its boolean
                        // result is ignored because no rows come back.
                        sQLiteStatementPrepare9.step();
                        return Unit.INSTANCE;
                    } finally {
                        sQLiteStatementPrepare9.close();
                    }
                case 21:
                    SQLiteConnection sQLiteConnection10 = (SQLiteConnection) obj;
                    sQLiteConnection10.getClass();
                    // Moves only rows whose status is 'PENDING' to 'FAILED'. Rows in any other
                    // status are left as they are. After this runs, kind 26 finds no pending
                    // message for the chat until a new one is inserted.
                    SQLiteStatement sQLiteStatementPrepare10 = sQLiteConnection10.prepare("UPDATE pending_messages SET status = 'FAILED' WHERE chatId = ? AND status = 'PENDING'");
                    try {
                        sQLiteStatementPrepare10.bindText(1, this.chatId);
                        sQLiteStatementPrepare10.step();
                        return Unit.INSTANCE;
                    } finally {
                        sQLiteStatementPrepare10.close();
                    }
                case 22:
                    return queryLatestStretch(obj);
                case 23:
                    return queryStretches(obj);
                case 24:
                    return queryEvents(obj);
                case 25:
                    return queryPendingMessages(obj);
                case 26:
                    return queryFirstPendingMessage(obj);
                case 27:
                    SQLiteConnection sQLiteConnection11 = (SQLiteConnection) obj;
                    sQLiteConnection11.getClass();
                    // Deletes the chat's draft rows. It returns Unit.INSTANCE even when no draft
                    // existed.
                    SQLiteStatement sQLiteStatementPrepare11 = sQLiteConnection11.prepare("DELETE FROM chat_drafts WHERE chatId = ?");
                    try {
                        sQLiteStatementPrepare11.bindText(1, this.chatId);
                        sQLiteStatementPrepare11.step();
                        return Unit.INSTANCE;
                    } finally {
                        sQLiteStatementPrepare11.close();
                    }
                case 28:
                    return queryMediaDownloadStates(obj);
                // Reached by every kind without its own case, as listed for the kind field. It
                // clears all chat_events rows for the chat, whatever their type.
                default:
                    SQLiteConnection sQLiteConnection13 = (SQLiteConnection) obj;
                    sQLiteConnection13.getClass();
                    SQLiteStatement sQLiteStatementPrepare13 = sQLiteConnection13.prepare("DELETE FROM chat_events WHERE chatId = ?");
                    try {
                        sQLiteStatementPrepare13.bindText(1, this.chatId);
                        sQLiteStatementPrepare13.step();
                        return Unit.INSTANCE;
                    } finally {
                        sQLiteStatementPrepare13.close();
                    }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw never completes. It is there so that the
            // compiler treats every path out of invoke as ending in a return or a throw.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so no ClassCastException
        // can occur here. The original throwable, checked or not, leaves the method unchanged. The
        // declared RuntimeException return is never produced; it exists so that callers can write
        // throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Lists every event of the chat in timeline order: stretchOrder ascending, then eventSeq
     * ascending within a stretch. Each row is mapped field for field into a ChatEventEntity, and
     * the result is an empty list when the chat has no events.
     */
    private final Object queryEvents(Object obj) throws Exception {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        sQLiteConnection.getClass();
        SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM chat_events WHERE chatId = ? ORDER BY stretchOrder ASC, eventSeq ASC");
        try {
            sQLiteStatementPrepare.bindText(1, this.chatId);
            int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "eventId");
            int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
            int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stretchOrder");
            int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "eventSeq");
            int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "type");
            int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stateKey");
            int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "sender");
            int iColumnIndex8 = CursorColumns.columnIndex(sQLiteStatementPrepare, "originServerTs");
            int iColumnIndex9 = CursorColumns.columnIndex(sQLiteStatementPrepare, "contentJson");
            int iColumnIndex10 = CursorColumns.columnIndex(sQLiteStatementPrepare, "prevContentJson");
            int iColumnIndex11 = CursorColumns.columnIndex(sQLiteStatementPrepare, "transactionId");
            int iColumnIndex12 = CursorColumns.columnIndex(sQLiteStatementPrepare, "redactedByEventId");
            int iColumnIndex13 = CursorColumns.columnIndex(sQLiteStatementPrepare, "relatesToEventId");
            int iColumnIndex14 = CursorColumns.columnIndex(sQLiteStatementPrepare, "relatesToType");
            int iColumnIndex15 = CursorColumns.columnIndex(sQLiteStatementPrepare, "isDisplayable");
            ArrayList arrayList = new ArrayList();
            while (sQLiteStatementPrepare.step()) {
                arrayList.add(new ChatEventEntity(sQLiteStatementPrepare.getText(iColumnIndex), sQLiteStatementPrepare.getText(iColumnIndex2), (int) sQLiteStatementPrepare.getLong(iColumnIndex3), sQLiteStatementPrepare.getLong(iColumnIndex4), sQLiteStatementPrepare.getText(iColumnIndex5), sQLiteStatementPrepare.isNull(iColumnIndex6) ? null : sQLiteStatementPrepare.getText(iColumnIndex6), sQLiteStatementPrepare.getText(iColumnIndex7), sQLiteStatementPrepare.getLong(iColumnIndex8), sQLiteStatementPrepare.getText(iColumnIndex9), sQLiteStatementPrepare.isNull(iColumnIndex10) ? null : sQLiteStatementPrepare.getText(iColumnIndex10), sQLiteStatementPrepare.isNull(iColumnIndex11) ? null : sQLiteStatementPrepare.getText(iColumnIndex11), sQLiteStatementPrepare.isNull(iColumnIndex12) ? null : sQLiteStatementPrepare.getText(iColumnIndex12), sQLiteStatementPrepare.isNull(iColumnIndex13) ? null : sQLiteStatementPrepare.getText(iColumnIndex13), sQLiteStatementPrepare.isNull(iColumnIndex14) ? null : sQLiteStatementPrepare.getText(iColumnIndex14), ((int) sQLiteStatementPrepare.getLong(iColumnIndex15)) != 0));
            }
            return arrayList;
        } finally {
            sQLiteStatementPrepare.close();
        }
    }

    /**
     * Picks the pending message with the lowest localSeq among rows still in 'PENDING' status. For
     * example, if localSeq 7 and 9 are pending and 5 is 'FAILED', row 7 is returned. LIMIT 1 plus
     * a single step means at most one row is read, and null is returned when none is pending.
     */
    private final Object queryFirstPendingMessage(Object obj) throws Exception {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        sQLiteConnection.getClass();
        SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM pending_messages WHERE chatId = ? AND status = 'PENDING' ORDER BY localSeq ASC LIMIT 1");
        try {
            sQLiteStatementPrepare.bindText(1, this.chatId);
            int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "localSeq");
            int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "localId");
            int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
            int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "txnId");
            int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "body");
            int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "status");
            int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "serverEventId");
            int iColumnIndex8 = CursorColumns.columnIndex(sQLiteStatementPrepare, "createdAtMs");
            int iColumnIndex9 = CursorColumns.columnIndex(sQLiteStatementPrepare, "replyToEventId");
            int iColumnIndex10 = CursorColumns.columnIndex(sQLiteStatementPrepare, "messageKind");
            int iColumnIndex11 = CursorColumns.columnIndex(sQLiteStatementPrepare, "mediaJson");
            // serverEventId, replyToEventId and mediaJson may be null. localId, chatId, txnId,
            // body, status and messageKind are read as text without a NULL check, and localSeq and
            // createdAtMs as longs.
            return sQLiteStatementPrepare.step() ? new PendingOutgoingMessageEntity(sQLiteStatementPrepare.getLong(iColumnIndex), sQLiteStatementPrepare.getText(iColumnIndex2), sQLiteStatementPrepare.getText(iColumnIndex3), sQLiteStatementPrepare.getText(iColumnIndex4), sQLiteStatementPrepare.getText(iColumnIndex5), sQLiteStatementPrepare.getText(iColumnIndex6), sQLiteStatementPrepare.isNull(iColumnIndex7) ? null : sQLiteStatementPrepare.getText(iColumnIndex7), sQLiteStatementPrepare.getLong(iColumnIndex8), sQLiteStatementPrepare.isNull(iColumnIndex9) ? null : sQLiteStatementPrepare.getText(iColumnIndex9), sQLiteStatementPrepare.getText(iColumnIndex10), sQLiteStatementPrepare.isNull(iColumnIndex11) ? null : sQLiteStatementPrepare.getText(iColumnIndex11)) : null;
        } finally {
            sQLiteStatementPrepare.close();
        }
    }

    /**
     * Returns the newest event that has isDisplayable = 1. stretchOrder is compared before
     * eventSeq, so between (stretch 2, seq 5) and (stretch 3, seq 1) the second wins. The result
     * is null when the chat has no displayable event.
     */
    private final Object queryLatestDisplayableEvent(Object obj) throws Exception {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        sQLiteConnection.getClass();
        SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM chat_events WHERE chatId = ? AND isDisplayable = 1 ORDER BY stretchOrder DESC, eventSeq DESC LIMIT 1");
        try {
            sQLiteStatementPrepare.bindText(1, this.chatId);
            int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "eventId");
            int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
            int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stretchOrder");
            int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "eventSeq");
            int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "type");
            int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stateKey");
            int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "sender");
            int iColumnIndex8 = CursorColumns.columnIndex(sQLiteStatementPrepare, "originServerTs");
            int iColumnIndex9 = CursorColumns.columnIndex(sQLiteStatementPrepare, "contentJson");
            int iColumnIndex10 = CursorColumns.columnIndex(sQLiteStatementPrepare, "prevContentJson");
            int iColumnIndex11 = CursorColumns.columnIndex(sQLiteStatementPrepare, "transactionId");
            int iColumnIndex12 = CursorColumns.columnIndex(sQLiteStatementPrepare, "redactedByEventId");
            int iColumnIndex13 = CursorColumns.columnIndex(sQLiteStatementPrepare, "relatesToEventId");
            int iColumnIndex14 = CursorColumns.columnIndex(sQLiteStatementPrepare, "relatesToType");
            // A copy of the originServerTs column index, read through this name when the entity is
            // built.
            int i = iColumnIndex8;
            int iColumnIndex15 = CursorColumns.columnIndex(sQLiteStatementPrepare, "isDisplayable");
            return sQLiteStatementPrepare.step() ? new ChatEventEntity(sQLiteStatementPrepare.getText(iColumnIndex), sQLiteStatementPrepare.getText(iColumnIndex2), (int) sQLiteStatementPrepare.getLong(iColumnIndex3), sQLiteStatementPrepare.getLong(iColumnIndex4), sQLiteStatementPrepare.getText(iColumnIndex5), sQLiteStatementPrepare.isNull(iColumnIndex6) ? null : sQLiteStatementPrepare.getText(iColumnIndex6), sQLiteStatementPrepare.getText(iColumnIndex7), sQLiteStatementPrepare.getLong(i), sQLiteStatementPrepare.getText(iColumnIndex9), sQLiteStatementPrepare.isNull(iColumnIndex10) ? null : sQLiteStatementPrepare.getText(iColumnIndex10), sQLiteStatementPrepare.isNull(iColumnIndex11) ? null : sQLiteStatementPrepare.getText(iColumnIndex11), sQLiteStatementPrepare.isNull(iColumnIndex12) ? null : sQLiteStatementPrepare.getText(iColumnIndex12), sQLiteStatementPrepare.isNull(iColumnIndex13) ? null : sQLiteStatementPrepare.getText(iColumnIndex13), sQLiteStatementPrepare.isNull(iColumnIndex14) ? null : sQLiteStatementPrepare.getText(iColumnIndex14), ((int) sQLiteStatementPrepare.getLong(iColumnIndex15)) != 0) : null;
        } finally {
            sQLiteStatementPrepare.close();
        }
    }

    /**
     * Returns only the stretch with the highest stretchOrder for the chat, or null when the chat
     * has none.
     */
    private final Object queryLatestStretch(Object obj) throws Exception {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        sQLiteConnection.getClass();
        SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM timeline_stretches WHERE chatId = ? ORDER BY stretchOrder DESC LIMIT 1");
        try {
            sQLiteStatementPrepare.bindText(1, this.chatId);
            int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
            int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stretchOrder");
            int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "minSeq");
            int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "maxSeq");
            int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "holePrevBatch");
            int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "holeStopSince");
            int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "isHoleClosed");
            // stretchOrder is truncated to an int, and minSeq and maxSeq are kept as longs.
            // holePrevBatch and holeStopSince may be null. isHoleClosed is true when its stored
            // value is nonzero.
            return sQLiteStatementPrepare.step() ? new TimelineStretchEntity(sQLiteStatementPrepare.getText(iColumnIndex), (int) sQLiteStatementPrepare.getLong(iColumnIndex2), sQLiteStatementPrepare.getLong(iColumnIndex3), sQLiteStatementPrepare.getLong(iColumnIndex4), sQLiteStatementPrepare.isNull(iColumnIndex5) ? null : sQLiteStatementPrepare.getText(iColumnIndex5), sQLiteStatementPrepare.isNull(iColumnIndex6) ? null : sQLiteStatementPrepare.getText(iColumnIndex6), ((int) sQLiteStatementPrepare.getLong(iColumnIndex7)) != 0) : null;
        } finally {
            sQLiteStatementPrepare.close();
        }
    }

    /**
     * Reads every download-state row for the chat in unspecified order, one
     * MediaDownloadStateEntity per row. The result is empty when there are none.
     */
    private final Object queryMediaDownloadStates(Object obj) throws Exception {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        sQLiteConnection.getClass();
        SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM media_download_states WHERE chatId = ?");
        try {
            sQLiteStatementPrepare.bindText(1, this.chatId);
            int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
            int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "mxcUri");
            int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "assetRole");
            int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "guardStopped");
            int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stoppedBytes");
            int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stoppedLimitBytes");
            int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "permanentlyUnavailable");
            int iColumnIndex8 = CursorColumns.columnIndex(sQLiteStatementPrepare, "updatedAtMs");
            ArrayList arrayList = new ArrayList();
            while (sQLiteStatementPrepare.step()) {
                // guardStopped and permanentlyUnavailable become booleans that are true when
                // nonzero. stoppedBytes, stoppedLimitBytes and updatedAtMs are plain longs. None
                // of the columns is checked for NULL.
                arrayList.add(new MediaDownloadStateEntity(sQLiteStatementPrepare.getText(iColumnIndex), sQLiteStatementPrepare.getText(iColumnIndex2), sQLiteStatementPrepare.getText(iColumnIndex3), ((int) sQLiteStatementPrepare.getLong(iColumnIndex4)) != 0, sQLiteStatementPrepare.getLong(iColumnIndex5), sQLiteStatementPrepare.getLong(iColumnIndex6), ((int) sQLiteStatementPrepare.getLong(iColumnIndex7)) != 0, sQLiteStatementPrepare.getLong(iColumnIndex8)));
            }
            return arrayList;
        } finally {
            sQLiteStatementPrepare.close();
        }
    }

    /**
     * Returns every pending_messages row for the chat, in any status, ordered by localSeq. The row
     * mapping matches queryFirstPendingMessage, but here no status filter is applied.
     */
    private final Object queryPendingMessages(Object obj) throws Exception {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        sQLiteConnection.getClass();
        SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM pending_messages WHERE chatId = ? ORDER BY localSeq ASC");
        try {
            sQLiteStatementPrepare.bindText(1, this.chatId);
            int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "localSeq");
            int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "localId");
            int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
            int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "txnId");
            int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "body");
            int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "status");
            int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "serverEventId");
            int iColumnIndex8 = CursorColumns.columnIndex(sQLiteStatementPrepare, "createdAtMs");
            int iColumnIndex9 = CursorColumns.columnIndex(sQLiteStatementPrepare, "replyToEventId");
            int iColumnIndex10 = CursorColumns.columnIndex(sQLiteStatementPrepare, "messageKind");
            int iColumnIndex11 = CursorColumns.columnIndex(sQLiteStatementPrepare, "mediaJson");
            ArrayList arrayList = new ArrayList();
            while (sQLiteStatementPrepare.step()) {
                arrayList.add(new PendingOutgoingMessageEntity(sQLiteStatementPrepare.getLong(iColumnIndex), sQLiteStatementPrepare.getText(iColumnIndex2), sQLiteStatementPrepare.getText(iColumnIndex3), sQLiteStatementPrepare.getText(iColumnIndex4), sQLiteStatementPrepare.getText(iColumnIndex5), sQLiteStatementPrepare.getText(iColumnIndex6), sQLiteStatementPrepare.isNull(iColumnIndex7) ? null : sQLiteStatementPrepare.getText(iColumnIndex7), sQLiteStatementPrepare.getLong(iColumnIndex8), sQLiteStatementPrepare.isNull(iColumnIndex9) ? null : sQLiteStatementPrepare.getText(iColumnIndex9), sQLiteStatementPrepare.getText(iColumnIndex10), sQLiteStatementPrepare.isNull(iColumnIndex11) ? null : sQLiteStatementPrepare.getText(iColumnIndex11)));
            }
            return arrayList;
        } finally {
            sQLiteStatementPrepare.close();
        }
    }

    /**
     * Selects events whose relatesToType is 'm.replace' and that have no redactedByEventId, oldest
     * originServerTs first. Rows with equal timestamps have no tie-breaker here, so their relative
     * order is not fixed by the query.
     */
    private final Object queryReplaceEvents(Object obj) throws Exception {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        sQLiteConnection.getClass();
        SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM chat_events WHERE chatId = ? AND relatesToType = 'm.replace' AND redactedByEventId IS NULL ORDER BY originServerTs ASC");
        try {
            sQLiteStatementPrepare.bindText(1, this.chatId);
            int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "eventId");
            int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
            int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stretchOrder");
            int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "eventSeq");
            int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "type");
            int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stateKey");
            int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "sender");
            int iColumnIndex8 = CursorColumns.columnIndex(sQLiteStatementPrepare, "originServerTs");
            int iColumnIndex9 = CursorColumns.columnIndex(sQLiteStatementPrepare, "contentJson");
            int iColumnIndex10 = CursorColumns.columnIndex(sQLiteStatementPrepare, "prevContentJson");
            int iColumnIndex11 = CursorColumns.columnIndex(sQLiteStatementPrepare, "transactionId");
            int iColumnIndex12 = CursorColumns.columnIndex(sQLiteStatementPrepare, "redactedByEventId");
            int iColumnIndex13 = CursorColumns.columnIndex(sQLiteStatementPrepare, "relatesToEventId");
            int iColumnIndex14 = CursorColumns.columnIndex(sQLiteStatementPrepare, "relatesToType");
            int iColumnIndex15 = CursorColumns.columnIndex(sQLiteStatementPrepare, "isDisplayable");
            ArrayList arrayList = new ArrayList();
            while (sQLiteStatementPrepare.step()) {
                arrayList.add(new ChatEventEntity(sQLiteStatementPrepare.getText(iColumnIndex), sQLiteStatementPrepare.getText(iColumnIndex2), (int) sQLiteStatementPrepare.getLong(iColumnIndex3), sQLiteStatementPrepare.getLong(iColumnIndex4), sQLiteStatementPrepare.getText(iColumnIndex5), sQLiteStatementPrepare.isNull(iColumnIndex6) ? null : sQLiteStatementPrepare.getText(iColumnIndex6), sQLiteStatementPrepare.getText(iColumnIndex7), sQLiteStatementPrepare.getLong(iColumnIndex8), sQLiteStatementPrepare.getText(iColumnIndex9), sQLiteStatementPrepare.isNull(iColumnIndex10) ? null : sQLiteStatementPrepare.getText(iColumnIndex10), sQLiteStatementPrepare.isNull(iColumnIndex11) ? null : sQLiteStatementPrepare.getText(iColumnIndex11), sQLiteStatementPrepare.isNull(iColumnIndex12) ? null : sQLiteStatementPrepare.getText(iColumnIndex12), sQLiteStatementPrepare.isNull(iColumnIndex13) ? null : sQLiteStatementPrepare.getText(iColumnIndex13), sQLiteStatementPrepare.isNull(iColumnIndex14) ? null : sQLiteStatementPrepare.getText(iColumnIndex14), ((int) sQLiteStatementPrepare.getLong(iColumnIndex15)) != 0));
            }
            return arrayList;
        } finally {
            sQLiteStatementPrepare.close();
        }
    }

    /**
     * Lists all stretches of the chat from highest stretchOrder to lowest. The first element
     * therefore equals what queryLatestStretch returns for the same data.
     */
    private final Object queryStretches(Object obj) throws Exception {
        SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
        sQLiteConnection.getClass();
        SQLiteStatement sQLiteStatementPrepare = sQLiteConnection.prepare("SELECT * FROM timeline_stretches WHERE chatId = ? ORDER BY stretchOrder DESC");
        try {
            sQLiteStatementPrepare.bindText(1, this.chatId);
            int iColumnIndex = CursorColumns.columnIndex(sQLiteStatementPrepare, "chatId");
            int iColumnIndex2 = CursorColumns.columnIndex(sQLiteStatementPrepare, "stretchOrder");
            int iColumnIndex3 = CursorColumns.columnIndex(sQLiteStatementPrepare, "minSeq");
            int iColumnIndex4 = CursorColumns.columnIndex(sQLiteStatementPrepare, "maxSeq");
            int iColumnIndex5 = CursorColumns.columnIndex(sQLiteStatementPrepare, "holePrevBatch");
            int iColumnIndex6 = CursorColumns.columnIndex(sQLiteStatementPrepare, "holeStopSince");
            int iColumnIndex7 = CursorColumns.columnIndex(sQLiteStatementPrepare, "isHoleClosed");
            ArrayList arrayList = new ArrayList();
            while (sQLiteStatementPrepare.step()) {
                arrayList.add(new TimelineStretchEntity(sQLiteStatementPrepare.getText(iColumnIndex), (int) sQLiteStatementPrepare.getLong(iColumnIndex2), sQLiteStatementPrepare.getLong(iColumnIndex3), sQLiteStatementPrepare.getLong(iColumnIndex4), sQLiteStatementPrepare.isNull(iColumnIndex5) ? null : sQLiteStatementPrepare.getText(iColumnIndex5), sQLiteStatementPrepare.isNull(iColumnIndex6) ? null : sQLiteStatementPrepare.getText(iColumnIndex6), ((int) sQLiteStatementPrepare.getLong(iColumnIndex7)) != 0));
            }
            return arrayList;
        } finally {
            sQLiteStatementPrepare.close();
        }
    }
}
