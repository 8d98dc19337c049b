/*
 * Serves many small callbacks from one class by switching on a byte selector that is fixed at
 * construction and read on every invoke call. The cases fall into groups: single-character
 * predicates, field and cause accessors, a zip-entry name filter, an identity pass-through, cases
 * that only check their argument's type, and SQLite cases that run one query or delete and map
 * rows into entity objects. Each case first casts the Object argument to the type it expects. Each
 * database case prepares one statement on the connection it is given, steps through it, and closes
 * it in a finally block before the result leaves. Any Throwable raised, including a failed cast,
 * is rethrown unchanged through a generic helper.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.text.StringsKt;
import okio.internal.ZipEntry;

import java.util.ArrayList;

import org.miledex.android.ui.SettingsActivity;

/**
 * Apart from the final selector byte, instances hold no fields and no mutable state, so the result
 * of invoke depends only on the selector and the argument passed in.
 */
public final class DatabaseTask implements ChatActionCallback2 {
    /**
     * Chooses the branch taken in invoke. Values 1 to 8, 10 to 26 and 28 have their own cases. The
     * values 9 and 27, and any other byte including negatives, fall to the default case, which
     * requires a FoundUser argument.
     */
    public final byte kind;


    /**
     * The selector is stored as given with no range check. An unlisted value is accepted here and
     * only takes effect when invoke reaches its default case.
     */
    public DatabaseTask(byte kind) {
        this.kind = kind;
    }

    /**
     * The return type depends on the selector: Boolean for the character tests, a String or
     * Throwable for the accessors, a List of entities, one entity, a Long or null for the reads,
     * and Unit for the type-check and delete cases. The argument must have the type the chosen
     * case casts to. Otherwise a ClassCastException is raised and passed through the catch below.
     */
    @Override
    public final Object invoke(Object o) {
        // Every Throwable from the cases, whether a failed cast, a null unboxing or an error from
        // preparing, stepping or closing a statement, is caught only so it can be rethrown as the
        // same object. Callers see the original type and stack trace with no wrapping.
        try {
            // One shared Unit value is returned by every case whose only work is a type check, an
            // unboxing or a statement execution.
            Unit unit = Unit.INSTANCE;
            // The byte selector is widened to int for the switch, so a negative byte compares as a
            // negative int and lands in default.
            switch (kind) {
                // Cases 1 and 2 share one body. The cast checks that the argument is a
                // RoomListState, the reference is then dropped, and Unit is returned. A null
                // argument passes the cast, and a wrong type throws ClassCastException.
                case 1:
                case 2:
                    RoomListState p = (RoomListState) o;
                    return unit;
                case 3:
                    // Unboxing a null Character throws NullPointerException here and in every
                    // other character case. Otherwise this gives true only for the ASCII
                    // hyphen-minus, so other dash characters such as an en dash give false.
                    return Boolean.valueOf(((Character) o).charValue() == '-');
                case 4:
                    // Runs the same test as case 3: the two selectors produce identical results
                    // for every input.
                    return Boolean.valueOf(((Character) o).charValue() == '-');
                // Accepts the date-time separator in either letter case: 'T' and 't' give true,
                // while 'x' or a space give false.
                case 5:
                    char char1 = ((Character) o).charValue();
                    return Boolean.valueOf(char1 == 'T' || char1 == 't');
                case 6:
                    // True only for a colon. Case 7 below performs the identical comparison.
                    return Boolean.valueOf(((Character) o).charValue() == ':');
                case 7:
                    return Boolean.valueOf(((Character) o).charValue() == ':');
                // Digit test by code-point range, with ':' as the upper bound because it is the
                // code point immediately after '9'. So char2 < ':' means char2 <= '9'. Example:
                // '5' (53) gives true, while ':' (58) and '/' (47) give false. Only ASCII digits
                // pass, not digits from other scripts.
                case 8:
                    char char2 = ((Character) o).charValue();
                    return Boolean.valueOf(char2 >= '0' && char2 < ':');
                // Unboxing forces a NullPointerException when the Long is null. Otherwise the
                // value is discarded and Unit is returned. Case 12 behaves the same way.
                case 10:
                    ((Long) o).longValue();
                    return unit;
                case 11:
                    // Returns the block's text field as it is stored. If that field holds null,
                    // null is returned and no exception is raised.
                    RichTextBlock block = (RichTextBlock) o;
                    String block1 = block.text;
                    return block1;
                case 12:
                    ((Long) o).longValue();
                    return unit;
                case 13:
                    // A type check only: the cast throws on a non-FoundUser argument, and the
                    // reference is otherwise ignored.
                    FoundUser foundUser = (FoundUser) o;
                    return unit;
                case 14:
                    // Unwraps only one level. A wrapper returns its direct cause, which may itself
                    // wrap further causes, and a Throwable with no cause gives null. A null
                    // argument throws NullPointerException at the getCause call.
                    Throwable it2 = (Throwable) o;
                    return it2.getCause();
                // Loads every row of user_profiles as a UserProfileEntity. The query has no ORDER
                // BY, so the list follows whatever order SQLite returns, and callers must not rely
                // on it.
                case 15:
                    SQLiteConnection connection1 = (SQLiteConnection) o;
                    String str1 = "SELECT * FROM user_profiles";
                    // Preparing the statement can throw before the try starts. In that case there
                    // is no statement to close, which is why the finally block guards only the
                    // code after preparation.
                    SQLiteStatement stmt1 = connection1.prepare(str1);
                    try {
                        // This is an alias of stmt1, not a second statement. Closing stmt1 in the
                        // finally block therefore closes the statement that was read from.
                        SQLiteStatement sqliteStatement1 = stmt1;
                        // Column positions are looked up by name once, before any row is read, and
                        // the loop then reads by position. Each lookup here must stay paired with
                        // the read that uses it below.
                        int getColumnIndex1 = CursorColumns.getColumnIndex(sqliteStatement1, "userId");
                        int i1 = getColumnIndex1;
                        int getColumnIndex2 = CursorColumns.getColumnIndex(sqliteStatement1, "displayName");
                        int i2 = getColumnIndex2;
                        int getColumnIndex3 = CursorColumns.getColumnIndex(sqliteStatement1, "avatarUrl");
                        int i3 = getColumnIndex3;
                        int getColumnIndex4 = CursorColumns.getColumnIndex(sqliteStatement1, "profileFetchedAtMs");
                        int i4 = getColumnIndex4;
                        int getColumnIndex5 = CursorColumns.getColumnIndex(sqliteStatement1, "updatedAtMs");
                        int i5 = getColumnIndex5;
                        // An empty table leaves this list empty, so the method returns an empty
                        // list rather than null.
                        ArrayList arrayList1 = new ArrayList();
                        // Each call moves to the next result row. The loop ends when step reports
                        // that no row is left, so every row is visited exactly once.
                        while (sqliteStatement1.step()) {
                            // userId and updatedAtMs are read with no null check. The other three
                            // columns are tested with isNull first, so a SQL NULL in them becomes
                            // Java null.
                            String userId1 = sqliteStatement1.getText(i1);
                            boolean isNull = sqliteStatement1.isNull(i2);
                            String displayName1;
                            if (isNull) {
                                displayName1 = null;
                            } else {
                                displayName1 = sqliteStatement1.getText(i2);
                            }
                            boolean isNull1 = sqliteStatement1.isNull(i3);
                            String avatarUrl1;
                            if (isNull1) {
                                avatarUrl1 = null;
                            } else {
                                avatarUrl1 = sqliteStatement1.getText(i3);
                            }
                            // The fetch time is boxed so that a missing value stays null and is
                            // not confused with 0, which would be a real timestamp.
                            boolean isNull2 = sqliteStatement1.isNull(i4);
                            Long fetchedAtMs1;
                            if (isNull2) {
                                fetchedAtMs1 = null;
                            } else {
                                long j = sqliteStatement1.getLong(i4);
                                fetchedAtMs1 = Long.valueOf(j);
                            }
                            long updatedAtMs1 = sqliteStatement1.getLong(i5);
                            // Arguments are positional: userId, displayName, avatarUrl,
                            // fetchedAtMs, updatedAtMs. Reordering the constructor parameters
                            // without updating this call would silently swap fields of the same
                            // type.
                            arrayList1.add(new UserProfileEntity(userId1, displayName1, avatarUrl1, fetchedAtMs1, updatedAtMs1));
                        }
                        return arrayList1;
                    } finally {
                        // Runs on return and on any exception thrown while reading, so the
                        // statement is released on both paths before control leaves the case.
                        stmt1.close();
                    }
                // Reads the sync metadata row whose id is 1 and returns it as one
                // SyncMetadataEntity, or null when that row does not exist.
                case 16:
                    SQLiteConnection connection = (SQLiteConnection) o;
                    String str = "SELECT * FROM sync_metadata WHERE id = 1";
                    SQLiteStatement stmt = connection.prepare(str);
                    try {
                        SQLiteStatement sqliteStatement = stmt;
                        // All eight column positions are resolved up front, even though at most
                        // one row is read.
                        int getColumnIndex1 = CursorColumns.getColumnIndex(sqliteStatement, "id");
                        int getColumnIndex2 = CursorColumns.getColumnIndex(sqliteStatement, "userId");
                        int getColumnIndex3 = CursorColumns.getColumnIndex(sqliteStatement, "sinceToken");
                        int getColumnIndex4 = CursorColumns.getColumnIndex(sqliteStatement, "filterF1Id");
                        int getColumnIndex5 = CursorColumns.getColumnIndex(sqliteStatement, "filterF2Id");
                        int getColumnIndex6 = CursorColumns.getColumnIndex(sqliteStatement, "filtersCheckedAtMs");
                        int getColumnIndex7 = CursorColumns.getColumnIndex(sqliteStatement, "initialSyncDone");
                        int getColumnIndex8 = CursorColumns.getColumnIndex(sqliteStatement, "initialLaunchMode");
                        // step is called only once, so only the first matching row is used. Any
                        // further rows that match id = 1 are never read.
                        boolean step = sqliteStatement.step();
                        if (step) {
                            // id comes back as a long and is narrowed to int. A stored value
                            // outside the int range keeps only its low 32 bits.
                            int i18 = (int) sqliteStatement.getLong(getColumnIndex1);
                            // userId and initialLaunchMode are read directly, while sinceToken,
                            // both filter ids and filtersCheckedAtMs are checked for NULL first.
                            String s22 = sqliteStatement.getText(getColumnIndex2);
                            boolean isNull8 = sqliteStatement.isNull(getColumnIndex3);
                            String s3;
                            if (isNull8) {
                                s3 = null;
                            } else {
                                s3 = sqliteStatement.getText(getColumnIndex3);
                            }
                            boolean isNull9 = sqliteStatement.isNull(getColumnIndex4);
                            String s12;
                            if (isNull9) {
                                s12 = null;
                            } else {
                                s12 = sqliteStatement.getText(getColumnIndex4);
                            }
                            boolean isNull10 = sqliteStatement.isNull(getColumnIndex5);
                            String s4;
                            if (isNull10) {
                                s4 = null;
                            } else {
                                s4 = sqliteStatement.getText(getColumnIndex5);
                            }
                            // Stays a boxed Long, so "never checked" is null and kept distinct
                            // from a time of 0.
                            boolean isNull11 = sqliteStatement.isNull(getColumnIndex6);
                            Long l13;
                            if (isNull11) {
                                l13 = null;
                            } else {
                                long j6 = sqliteStatement.getLong(getColumnIndex6);
                                l13 = Long.valueOf(j6);
                            }
                            // The flag is stored as an integer. Any nonzero value, such as 1 or 2,
                            // becomes true, and 0 becomes false.
                            int i19 = (int) sqliteStatement.getLong(getColumnIndex7);
                            boolean initialSyncDone = i19 != 0;
                            String initialLaunchMode = sqliteStatement.getText(getColumnIndex8);
                            // Arguments follow the column order id, userId, sinceToken,
                            // filterF1Id, filterF2Id, filtersCheckedAtMs, initialSyncDone,
                            // initialLaunchMode. Both filter ids are Strings, so swapping them
                            // would still compile.
                            SyncMetadataEntity metadata = new SyncMetadataEntity(i18, s22, s3, s12, s4, l13, initialSyncDone, initialLaunchMode);
                            return metadata;
                        } else {
                            // With no row the case returns null rather than throwing, so callers
                            // must treat a missing metadata row as null.
                            return null;
                        }
                    } finally {
                        stmt.close();
                    }
                // Returns the distinct chat ids that have at least one pending message, as a list
                // of Strings.
                case 17:
                    SQLiteConnection connection3 = (SQLiteConnection) o;
                    // The status literal is compared with SQLite's default binary collation, so
                    // only the exact text 'PENDING' matches. Rows stored as 'pending' are not
                    // matched.
                    String str3 = "SELECT DISTINCT chatId FROM pending_messages WHERE status = 'PENDING' ORDER BY localSeq ASC";
                    SQLiteStatement stmt3 = connection3.prepare(str3);
                    try {
                        SQLiteStatement sqliteStatement3 = stmt3;
                        // No matching rows yield an empty list.
                        ArrayList list = new ArrayList();
                        while (sqliteStatement3.step()) {
                            // Column 0 is the only selected column, chatId, so no lookup by name
                            // is needed.
                            list.add(sqliteStatement3.getText(0));
                        }
                        return list;
                    } finally {
                        stmt3.close();
                    }
                // Loads chats whose membership is 'join' or 'leave' as ChatEntity objects, with
                // the most recently active first.
                case 18:
                    SQLiteConnection connection15 = (SQLiteConnection) o;
                    // (newestItemAtMs IS NULL) evaluates to 0 for chats with a timestamp and 1 for
                    // chats without one, so ASC puts dated chats first. Among dated chats the
                    // newest comes first, and chatId breaks ties. Example: A at 500, B at 900 and
                    // C with NULL come out as B, A, C.
                    String str15 = "SELECT * FROM chats WHERE membership IN ('join', 'leave') ORDER BY (newestItemAtMs IS NULL) ASC, newestItemAtMs DESC, chatId ASC";
                    SQLiteStatement stmt16 = connection15.prepare(str15);
                    try {
                        SQLiteStatement sqliteStatement4 = stmt16;
                        // Twenty-seven lookups, one per ChatEntity constructor argument. Cases 21
                        // and 25 repeat the same list, so a column added to chats must be added in
                        // all three places.
                        int getColumnIndex1 = CursorColumns.getColumnIndex(sqliteStatement4, "chatId");
                        int getColumnIndex2 = CursorColumns.getColumnIndex(sqliteStatement4, "kind");
                        int getColumnIndex3 = CursorColumns.getColumnIndex(sqliteStatement4, "membership");
                        int getColumnIndex4 = CursorColumns.getColumnIndex(sqliteStatement4, "explicitName");
                        int getColumnIndex5 = CursorColumns.getColumnIndex(sqliteStatement4, "topic");
                        int getColumnIndex6 = CursorColumns.getColumnIndex(sqliteStatement4, "avatarUrl");
                        int getColumnIndex7 = CursorColumns.getColumnIndex(sqliteStatement4, "createType");
                        int getColumnIndex8 = CursorColumns.getColumnIndex(sqliteStatement4, "creatorId");
                        int getColumnIndex9 = CursorColumns.getColumnIndex(sqliteStatement4, "createTsMs");
                        int getColumnIndex10 = CursorColumns.getColumnIndex(sqliteStatement4, "historyVisibility");
                        int getColumnIndex11 = CursorColumns.getColumnIndex(sqliteStatement4, "powerLevelsJson");
                        int getColumnIndex12 = CursorColumns.getColumnIndex(sqliteStatement4, "directPeerUserId");
                        int getColumnIndex13 = CursorColumns.getColumnIndex(sqliteStatement4, "isDirectFlag");
                        int getColumnIndex14 = CursorColumns.getColumnIndex(sqliteStatement4, "unreadCount");
                        int getColumnIndex15 = CursorColumns.getColumnIndex(sqliteStatement4, "highlightCount");
                        int getColumnIndex16 = CursorColumns.getColumnIndex(sqliteStatement4, "readReceiptPendingSync");
                        int getColumnIndex17 = CursorColumns.getColumnIndex(sqliteStatement4, "pendingReceiptEventId");
                        int getColumnIndex18 = CursorColumns.getColumnIndex(sqliteStatement4, "displayTitle");
                        int getColumnIndex19 = CursorColumns.getColumnIndex(sqliteStatement4, "newestItemEventId");
                        int getColumnIndex20 = CursorColumns.getColumnIndex(sqliteStatement4, "newestItemAtMs");
                        int getColumnIndex21 = CursorColumns.getColumnIndex(sqliteStatement4, "newestItemPreviewType");
                        int getColumnIndex22 = CursorColumns.getColumnIndex(sqliteStatement4, "newestItemBody");
                        int getColumnIndex23 = CursorColumns.getColumnIndex(sqliteStatement4, "newestItemSenderId");
                        int getColumnIndex24 = CursorColumns.getColumnIndex(sqliteStatement4, "joinedMemberCount");
                        int getColumnIndex25 = CursorColumns.getColumnIndex(sqliteStatement4, "invitedMemberCount");
                        int getColumnIndex26 = CursorColumns.getColumnIndex(sqliteStatement4, "memberListLoadedAtMs");
                        int getColumnIndex27 = CursorColumns.getColumnIndex(sqliteStatement4, "unlimitedCreatorIdsJson");
                        // Holds one ChatEntity per row in query order. It is empty when no chat
                        // matches.
                        ArrayList arrayList2 = new ArrayList();
                        while (sqliteStatement4.step()) {
                            // chatId, kind and membership are read with no null check.
                            String s97 = sqliteStatement4.getText(getColumnIndex1);
                            String s98 = sqliteStatement4.getText(getColumnIndex2);
                            String s99 = sqliteStatement4.getText(getColumnIndex3);
                            // explicitName is the first of several nullable text columns. Each is
                            // checked with isNull before getText, so a SQL NULL reaches the entity
                            // as null.
                            boolean isNull96 = sqliteStatement4.isNull(getColumnIndex4);
                            String s100;
                            if (isNull96) {
                                s100 = null;
                            } else {
                                s100 = sqliteStatement4.getText(getColumnIndex4);
                            }
                            boolean isNull97 = sqliteStatement4.isNull(getColumnIndex5);
                            String s101;
                            if (isNull97) {
                                s101 = null;
                            } else {
                                s101 = sqliteStatement4.getText(getColumnIndex5);
                            }
                            boolean isNull98 = sqliteStatement4.isNull(getColumnIndex6);
                            String s102;
                            if (isNull98) {
                                s102 = null;
                            } else {
                                s102 = sqliteStatement4.getText(getColumnIndex6);
                            }
                            boolean isNull99 = sqliteStatement4.isNull(getColumnIndex7);
                            String s103;
                            if (isNull99) {
                                s103 = null;
                            } else {
                                s103 = sqliteStatement4.getText(getColumnIndex7);
                            }
                            boolean isNull100 = sqliteStatement4.isNull(getColumnIndex8);
                            String s104;
                            if (isNull100) {
                                s104 = null;
                            } else {
                                s104 = sqliteStatement4.getText(getColumnIndex8);
                            }
                            // createTsMs is nullable and is kept as a boxed Long, so an unknown
                            // creation time is null rather than 0.
                            boolean isNull101 = sqliteStatement4.isNull(getColumnIndex9);
                            Long l48;
                            if (isNull101) {
                                l48 = null;
                            } else {
                                long j17 = sqliteStatement4.getLong(getColumnIndex9);
                                l48 = Long.valueOf(j17);
                            }
                            boolean isNull102 = sqliteStatement4.isNull(getColumnIndex10);
                            String s105;
                            if (isNull102) {
                                s105 = null;
                            } else {
                                s105 = sqliteStatement4.getText(getColumnIndex10);
                            }
                            boolean isNull103 = sqliteStatement4.isNull(getColumnIndex11);
                            String s106;
                            if (isNull103) {
                                s106 = null;
                            } else {
                                s106 = sqliteStatement4.getText(getColumnIndex11);
                            }
                            boolean isNull104 = sqliteStatement4.isNull(getColumnIndex12);
                            String s107;
                            if (isNull104) {
                                s107 = null;
                            } else {
                                s107 = sqliteStatement4.getText(getColumnIndex12);
                            }
                            // isDirectFlag is an integer column turned into a boolean: nonzero
                            // means true, so 1 gives true and 0 gives false.
                            int i59 = (int) sqliteStatement4.getLong(getColumnIndex13);
                            boolean isDirect = i59 != 0;
                            // unreadCount and highlightCount are read as primitives with no null
                            // check and narrowed from long to int.
                            int i60 = (int) sqliteStatement4.getLong(getColumnIndex14);
                            int i61 = (int) sqliteStatement4.getLong(getColumnIndex15);
                            // readReceiptPendingSync uses the same integer-to-boolean rule, where
                            // any nonzero value means true.
                            int i62 = (int) sqliteStatement4.getLong(getColumnIndex16);
                            boolean pendingReceiptSync = i62 != 0;
                            boolean isNull105 = sqliteStatement4.isNull(getColumnIndex17);
                            String s108;
                            if (isNull105) {
                                s108 = null;
                            } else {
                                s108 = sqliteStatement4.getText(getColumnIndex17);
                            }
                            // displayTitle is read as non-null text, unlike the name and topic
                            // columns around it.
                            String s109 = sqliteStatement4.getText(getColumnIndex18);
                            boolean isNull106 = sqliteStatement4.isNull(getColumnIndex19);
                            String s110;
                            if (isNull106) {
                                s110 = null;
                            } else {
                                s110 = sqliteStatement4.getText(getColumnIndex19);
                            }
                            // newestItemAtMs is the same column used for ordering. A null here is
                            // why this row sorted after the chats that have timestamps.
                            boolean isNull107 = sqliteStatement4.isNull(getColumnIndex20);
                            Long l50;
                            if (isNull107) {
                                l50 = null;
                            } else {
                                long j18 = sqliteStatement4.getLong(getColumnIndex20);
                                l50 = Long.valueOf(j18);
                            }
                            boolean isNull108 = sqliteStatement4.isNull(getColumnIndex21);
                            String s111;
                            if (isNull108) {
                                s111 = null;
                            } else {
                                s111 = sqliteStatement4.getText(getColumnIndex21);
                            }
                            boolean isNull109 = sqliteStatement4.isNull(getColumnIndex22);
                            String s112;
                            if (isNull109) {
                                s112 = null;
                            } else {
                                s112 = sqliteStatement4.getText(getColumnIndex22);
                            }
                            boolean isNull110 = sqliteStatement4.isNull(getColumnIndex23);
                            String s113;
                            if (isNull110) {
                                s113 = null;
                            } else {
                                s113 = sqliteStatement4.getText(getColumnIndex23);
                            }
                            // The member counts stay boxed Integers, so "not known" is null and
                            // kept distinct from a real count of 0.
                            boolean isNull111 = sqliteStatement4.isNull(getColumnIndex24);
                            Integer num12;
                            if (isNull111) {
                                num12 = null;
                            } else {
                                int i70 = (int) sqliteStatement4.getLong(getColumnIndex24);
                                num12 = Integer.valueOf(i70);
                            }
                            boolean isNull112 = sqliteStatement4.isNull(getColumnIndex25);
                            Integer num13;
                            if (isNull112) {
                                num13 = null;
                            } else {
                                int i71 = (int) sqliteStatement4.getLong(getColumnIndex25);
                                num13 = Integer.valueOf(i71);
                            }
                            // memberListLoadedAtMs is nullable: null means no load time is stored.
                            boolean isNull113 = sqliteStatement4.isNull(getColumnIndex26);
                            Long l55;
                            if (isNull113) {
                                l55 = null;
                            } else {
                                long j19 = sqliteStatement4.getLong(getColumnIndex26);
                                l55 = Long.valueOf(j19);
                            }
                            boolean isNull114 = sqliteStatement4.isNull(getColumnIndex27);
                            String s114;
                            if (isNull114) {
                                s114 = null;
                            } else {
                                s114 = sqliteStatement4.getText(getColumnIndex27);
                            }
                            // All 27 arguments are positional. The four primitives isDirect,
                            // unread count, highlight count and pendingReceiptSync sit in
                            // positions 13 to 16, and adjacent String parameters would accept a
                            // swapped value without a compile error.
                            ChatEntity entity = new ChatEntity(s97, s98, s99, s100, s101, s102, s103, s104, l48, s105, s106, s107, isDirect, i60, i61, pendingReceiptSync, s108, s109, s110, l50, s111, s112, s113, num12, num13, l55, s114);
                            arrayList2.add(entity);
                        }
                        // The list is returned while the try is still active, so the finally block
                        // closes the statement after the return value has been computed.
                        return arrayList2;
                    } finally {
                        stmt16.close();
                    }
                // Loads every pending_messages row, whatever its status, in ascending localSeq
                // order, as PendingOutgoingMessageEntity objects.
                case 19:
                    SQLiteConnection connection14 = (SQLiteConnection) o;
                    // Sorting by localSeq ascending puts the lowest sequence first. Example: rows
                    // with localSeq 4, 1 and 9 come out as 1, 4, 9.
                    String str14 = "SELECT * FROM pending_messages ORDER BY localSeq ASC";
                    SQLiteStatement stmt15 = connection14.prepare(str14);
                    try {
                        SQLiteStatement sqliteStatement5 = stmt15;
                        // Named index variables here follow the same resolve-once pattern as the
                        // other readers.
                        int localSeqIndex = CursorColumns.getColumnIndex(sqliteStatement5, "localSeq");
                        int localIdIndex = CursorColumns.getColumnIndex(sqliteStatement5, "localId");
                        int chatIdIndex = CursorColumns.getColumnIndex(sqliteStatement5, "chatId");
                        int txnIdIndex = CursorColumns.getColumnIndex(sqliteStatement5, "txnId");
                        int bodyIndex = CursorColumns.getColumnIndex(sqliteStatement5, "body");
                        int statusIndex = CursorColumns.getColumnIndex(sqliteStatement5, "status");
                        int serverEventIdIndex = CursorColumns.getColumnIndex(sqliteStatement5, "serverEventId");
                        int createdAtMsIndex = CursorColumns.getColumnIndex(sqliteStatement5, "createdAtMs");
                        int replyToEventIdIndex = CursorColumns.getColumnIndex(sqliteStatement5, "replyToEventId");
                        int messageKindIndex = CursorColumns.getColumnIndex(sqliteStatement5, "messageKind");
                        int mediaJsonIndex = CursorColumns.getColumnIndex(sqliteStatement5, "mediaJson");
                        ArrayList list7 = new ArrayList();
                        while (sqliteStatement5.step()) {
                            // localSeq is read as a primitive long with no null check.
                            long localSeq = sqliteStatement5.getLong(localSeqIndex);
                            String localId = sqliteStatement5.getText(localIdIndex);
                            String chatId = sqliteStatement5.getText(chatIdIndex);
                            String txnId = sqliteStatement5.getText(txnIdIndex);
                            String body = sqliteStatement5.getText(bodyIndex);
                            String status = sqliteStatement5.getText(statusIndex);
                            String serverEventId;
                            // serverEventId, replyToEventId and mediaJson are the nullable columns
                            // of this table. The other text columns are read directly.
                            if (sqliteStatement5.isNull(serverEventIdIndex)) {
                                serverEventId = null;
                            } else {
                                serverEventId = sqliteStatement5.getText(serverEventIdIndex);
                            }
                            long createdAtMs = sqliteStatement5.getLong(createdAtMsIndex);
                            String replyToEventId;
                            if (sqliteStatement5.isNull(replyToEventIdIndex)) {
                                replyToEventId = null;
                            } else {
                                replyToEventId = sqliteStatement5.getText(replyToEventIdIndex);
                            }
                            String messageKind = sqliteStatement5.getText(messageKindIndex);
                            String mediaJson;
                            if (sqliteStatement5.isNull(mediaJsonIndex)) {
                                mediaJson = null;
                            } else {
                                mediaJson = sqliteStatement5.getText(mediaJsonIndex);
                            }
                            // Argument order must match PendingOutgoingMessageEntity: localSeq,
                            // localId, chatId, txnId, body, status, serverEventId, createdAtMs,
                            // replyToEventId, messageKind, mediaJson.
                            PendingOutgoingMessageEntity pendingMessage = new PendingOutgoingMessageEntity(localSeq, localId, chatId, txnId, body, status, serverEventId, createdAtMs, replyToEventId, messageKind, mediaJson);
                            list7.add(pendingMessage);
                        }
                        return list7;
                    } finally {
                        stmt15.close();
                    }
                // Loads all invitations as InvitationEntity objects, with the highest learnedSeq
                // first.
                case 20:
                    SQLiteConnection connection20 = (SQLiteConnection) o;
                    // Ties on learnedSeq are broken by chatId ascending. Example: (x, 3), (y, 7)
                    // and (a, 7) come out as a, y, x.
                    String str20 = "SELECT * FROM invitations ORDER BY learnedSeq DESC, chatId ASC";
                    SQLiteStatement stmt20 = connection20.prepare(str20);
                    try {
                        SQLiteStatement sqliteStatement8 = stmt20;
                        int chatIdIndex = CursorColumns.getColumnIndex(sqliteStatement8, "chatId");
                        int kindIndex = CursorColumns.getColumnIndex(sqliteStatement8, "kind");
                        int inviterUserIdIndex = CursorColumns.getColumnIndex(sqliteStatement8, "inviterUserId");
                        int inviterDisplayNameIndex = CursorColumns.getColumnIndex(sqliteStatement8, "inviterDisplayName");
                        int groupNameIndex = CursorColumns.getColumnIndex(sqliteStatement8, "groupName");
                        int avatarUrlIndex = CursorColumns.getColumnIndex(sqliteStatement8, "avatarUrl");
                        int learnedSeqIndex = CursorColumns.getColumnIndex(sqliteStatement8, "learnedSeq");
                        ArrayList invitations = new ArrayList();
                        while (sqliteStatement8.step()) {
                            String chatId = sqliteStatement8.getText(chatIdIndex);
                            // This local is named apart from the class's kind selector field and
                            // holds the invitation's own kind column.
                            String invitationKind = sqliteStatement8.getText(kindIndex);
                            String inviterUserId = sqliteStatement8.getText(inviterUserIdIndex);
                            String inviterDisplayName;
                            // inviterDisplayName, groupName and avatarUrl are nullable. chatId,
                            // kind and inviterUserId are read directly.
                            if (sqliteStatement8.isNull(inviterDisplayNameIndex)) {
                                inviterDisplayName = null;
                            } else {
                                inviterDisplayName = sqliteStatement8.getText(inviterDisplayNameIndex);
                            }
                            String groupName;
                            if (sqliteStatement8.isNull(groupNameIndex)) {
                                groupName = null;
                            } else {
                                groupName = sqliteStatement8.getText(groupNameIndex);
                            }
                            String avatarUrl;
                            if (sqliteStatement8.isNull(avatarUrlIndex)) {
                                avatarUrl = null;
                            } else {
                                avatarUrl = sqliteStatement8.getText(avatarUrlIndex);
                            }
                            long learnedSeq = sqliteStatement8.getLong(learnedSeqIndex);
                            // Arguments follow the column order chatId, kind, inviterUserId,
                            // inviterDisplayName, groupName, avatarUrl, learnedSeq.
                            InvitationEntity invitation = new InvitationEntity(chatId, invitationKind, inviterUserId, inviterDisplayName, groupName, avatarUrl, learnedSeq);
                            invitations.add(invitation);
                        }
                        return invitations;
                    } finally {
                        stmt20.close();
                    }
                // Returns joined chats that still hold a pending read-receipt event id, ordered by
                // chatId, as ChatEntity objects.
                case 21:
                    SQLiteConnection connection48 = (SQLiteConnection) o;
                    // Both conditions must hold. A chat with membership 'leave' is excluded even
                    // if its pendingReceiptEventId is set.
                    String str48 = "SELECT * FROM chats WHERE membership = 'join' AND pendingReceiptEventId IS NOT NULL ORDER BY chatId ASC";
                    SQLiteStatement stmt50 = connection48.prepare(str48);
                    try {
                        SQLiteStatement sqliteStatement6 = stmt50;
                        int getColumnIndex1 = CursorColumns.getColumnIndex(sqliteStatement6, "chatId");
                        int getColumnIndex2 = CursorColumns.getColumnIndex(sqliteStatement6, "kind");
                        int getColumnIndex3 = CursorColumns.getColumnIndex(sqliteStatement6, "membership");
                        int getColumnIndex4 = CursorColumns.getColumnIndex(sqliteStatement6, "explicitName");
                        int getColumnIndex5 = CursorColumns.getColumnIndex(sqliteStatement6, "topic");
                        int getColumnIndex6 = CursorColumns.getColumnIndex(sqliteStatement6, "avatarUrl");
                        int getColumnIndex7 = CursorColumns.getColumnIndex(sqliteStatement6, "createType");
                        int getColumnIndex8 = CursorColumns.getColumnIndex(sqliteStatement6, "creatorId");
                        int getColumnIndex9 = CursorColumns.getColumnIndex(sqliteStatement6, "createTsMs");
                        int getColumnIndex10 = CursorColumns.getColumnIndex(sqliteStatement6, "historyVisibility");
                        int getColumnIndex11 = CursorColumns.getColumnIndex(sqliteStatement6, "powerLevelsJson");
                        int getColumnIndex12 = CursorColumns.getColumnIndex(sqliteStatement6, "directPeerUserId");
                        int getColumnIndex13 = CursorColumns.getColumnIndex(sqliteStatement6, "isDirectFlag");
                        int getColumnIndex14 = CursorColumns.getColumnIndex(sqliteStatement6, "unreadCount");
                        int getColumnIndex15 = CursorColumns.getColumnIndex(sqliteStatement6, "highlightCount");
                        int getColumnIndex16 = CursorColumns.getColumnIndex(sqliteStatement6, "readReceiptPendingSync");
                        int getColumnIndex17 = CursorColumns.getColumnIndex(sqliteStatement6, "pendingReceiptEventId");
                        int getColumnIndex18 = CursorColumns.getColumnIndex(sqliteStatement6, "displayTitle");
                        int getColumnIndex19 = CursorColumns.getColumnIndex(sqliteStatement6, "newestItemEventId");
                        int getColumnIndex20 = CursorColumns.getColumnIndex(sqliteStatement6, "newestItemAtMs");
                        int getColumnIndex21 = CursorColumns.getColumnIndex(sqliteStatement6, "newestItemPreviewType");
                        int getColumnIndex22 = CursorColumns.getColumnIndex(sqliteStatement6, "newestItemBody");
                        int getColumnIndex23 = CursorColumns.getColumnIndex(sqliteStatement6, "newestItemSenderId");
                        int getColumnIndex24 = CursorColumns.getColumnIndex(sqliteStatement6, "joinedMemberCount");
                        int getColumnIndex25 = CursorColumns.getColumnIndex(sqliteStatement6, "invitedMemberCount");
                        int getColumnIndex26 = CursorColumns.getColumnIndex(sqliteStatement6, "memberListLoadedAtMs");
                        int getColumnIndex27 = CursorColumns.getColumnIndex(sqliteStatement6, "unlimitedCreatorIdsJson");
                        ArrayList arrayList3 = new ArrayList();
                        // The row mapping is the same as in case 18, so the two must change
                        // together if ChatEntity changes.
                        while (sqliteStatement6.step()) {
                            String s190 = sqliteStatement6.getText(getColumnIndex1);
                            String s222 = sqliteStatement6.getText(getColumnIndex2);
                            String s291 = sqliteStatement6.getText(getColumnIndex3);
                            boolean isNull9 = sqliteStatement6.isNull(getColumnIndex4);
                            String s317;
                            if (isNull9) {
                                s317 = null;
                            } else {
                                s317 = sqliteStatement6.getText(getColumnIndex4);
                            }
                            boolean isNull10 = sqliteStatement6.isNull(getColumnIndex5);
                            String s453;
                            if (isNull10) {
                                s453 = null;
                            } else {
                                s453 = sqliteStatement6.getText(getColumnIndex5);
                            }
                            boolean isNull11 = sqliteStatement6.isNull(getColumnIndex6);
                            String s544;
                            if (isNull11) {
                                s544 = null;
                            } else {
                                s544 = sqliteStatement6.getText(getColumnIndex6);
                            }
                            boolean isNull12 = sqliteStatement6.isNull(getColumnIndex7);
                            String s918;
                            if (isNull12) {
                                s918 = null;
                            } else {
                                s918 = sqliteStatement6.getText(getColumnIndex7);
                            }
                            boolean isNull13 = sqliteStatement6.isNull(getColumnIndex8);
                            String s1031;
                            if (isNull13) {
                                s1031 = null;
                            } else {
                                s1031 = sqliteStatement6.getText(getColumnIndex8);
                            }
                            boolean isNull14 = sqliteStatement6.isNull(getColumnIndex9);
                            Long l13;
                            if (isNull14) {
                                l13 = null;
                            } else {
                                long j6 = sqliteStatement6.getLong(getColumnIndex9);
                                l13 = Long.valueOf(j6);
                            }
                            boolean isNull15 = sqliteStatement6.isNull(getColumnIndex10);
                            String s1102;
                            if (isNull15) {
                                s1102 = null;
                            } else {
                                s1102 = sqliteStatement6.getText(getColumnIndex10);
                            }
                            boolean isNull16 = sqliteStatement6.isNull(getColumnIndex11);
                            String s1130;
                            if (isNull16) {
                                s1130 = null;
                            } else {
                                s1130 = sqliteStatement6.getText(getColumnIndex11);
                            }
                            boolean isNull17 = sqliteStatement6.isNull(getColumnIndex12);
                            String s135;
                            if (isNull17) {
                                s135 = null;
                            } else {
                                s135 = sqliteStatement6.getText(getColumnIndex12);
                            }
                            int i7 = (int) sqliteStatement6.getLong(getColumnIndex13);
                            boolean direct1 = i7 != 0;
                            int i8 = (int) sqliteStatement6.getLong(getColumnIndex14);
                            int i9 = (int) sqliteStatement6.getLong(getColumnIndex15);
                            // readReceiptPendingSync is mapped from its own column and is not
                            // derived from the filter. It can be false here even though every
                            // returned row has a pending event id.
                            int i10 = (int) sqliteStatement6.getLong(getColumnIndex16);
                            boolean pendingReceiptSync1 = i10 != 0;
                            boolean isNull18 = sqliteStatement6.isNull(getColumnIndex17);
                            String s162;
                            if (isNull18) {
                                s162 = null;
                            } else {
                                // Given the WHERE clause, this value is non-null for every row
                                // returned by this case, although the read still checks for NULL.
                                s162 = sqliteStatement6.getText(getColumnIndex17);
                            }
                            String s193 = sqliteStatement6.getText(getColumnIndex18);
                            boolean isNull19 = sqliteStatement6.isNull(getColumnIndex19);
                            String s257;
                            if (isNull19) {
                                s257 = null;
                            } else {
                                s257 = sqliteStatement6.getText(getColumnIndex19);
                            }
                            boolean isNull20 = sqliteStatement6.isNull(getColumnIndex20);
                            Long l19;
                            if (isNull20) {
                                l19 = null;
                            } else {
                                long j12 = sqliteStatement6.getLong(getColumnIndex20);
                                l19 = Long.valueOf(j12);
                            }
                            boolean isNull21 = sqliteStatement6.isNull(getColumnIndex21);
                            String s298;
                            if (isNull21) {
                                s298 = null;
                            } else {
                                s298 = sqliteStatement6.getText(getColumnIndex21);
                            }
                            boolean isNull22 = sqliteStatement6.isNull(getColumnIndex22);
                            String s408;
                            if (isNull22) {
                                s408 = null;
                            } else {
                                s408 = sqliteStatement6.getText(getColumnIndex22);
                            }
                            boolean isNull23 = sqliteStatement6.isNull(getColumnIndex23);
                            String s478;
                            if (isNull23) {
                                s478 = null;
                            } else {
                                s478 = sqliteStatement6.getText(getColumnIndex23);
                            }
                            boolean isNull24 = sqliteStatement6.isNull(getColumnIndex24);
                            Integer num12;
                            if (isNull24) {
                                num12 = null;
                            } else {
                                int i15 = (int) sqliteStatement6.getLong(getColumnIndex24);
                                num12 = Integer.valueOf(i15);
                            }
                            boolean isNull25 = sqliteStatement6.isNull(getColumnIndex25);
                            Integer num13;
                            if (isNull25) {
                                num13 = null;
                            } else {
                                int i16 = (int) sqliteStatement6.getLong(getColumnIndex25);
                                num13 = Integer.valueOf(i16);
                            }
                            boolean isNull26 = sqliteStatement6.isNull(getColumnIndex26);
                            Long l21;
                            if (isNull26) {
                                l21 = null;
                            } else {
                                long j13 = sqliteStatement6.getLong(getColumnIndex26);
                                l21 = Long.valueOf(j13);
                            }
                            boolean isNull27 = sqliteStatement6.isNull(getColumnIndex27);
                            String s54;
                            if (isNull27) {
                                s54 = null;
                            } else {
                                s54 = sqliteStatement6.getText(getColumnIndex27);
                            }
                            // Built with the same 27-argument order as the other chat readers.
                            ChatEntity entity2 = new ChatEntity(s190, s222, s291, s317, s453, s544, s918, s1031, l13, s1102, s1130, s135, direct1, i8, i9, pendingReceiptSync1, s162, s193, s257, l19, s298, s408, s478, num12, num13, l21, s54);
                            arrayList3.add(entity2);
                        }
                        return arrayList3;
                    } finally {
                        stmt50.close();
                    }
                // Returns the largest learnedSeq among invitations as a Long, or null when there
                // is none.
                case 22:
                    SQLiteConnection connection2 = (SQLiteConnection) o;
                    String str2 = "SELECT MAX(learnedSeq) FROM invitations";
                    SQLiteStatement stmt2 = connection2.prepare(str2);
                    try {
                        SQLiteStatement sqliteStatement2 = stmt2;
                        // An aggregate query with no GROUP BY returns exactly one row even for an
                        // empty table, so this step normally succeeds. The null check below
                        // handles the empty case.
                        boolean step = sqliteStatement2.step();
                        if (step) {
                            // MAX over no rows, or over rows whose learnedSeq values are all NULL,
                            // yields NULL, and that case returns null rather than 0.
                            boolean isNull = sqliteStatement2.isNull(0);
                            if (!isNull) {
                                // Example: learnedSeq values 3, 7 and 5 give 7.
                                long originOrClosed = sqliteStatement2.getLong(0);
                                Long valueOf = Long.valueOf(originOrClosed);
                                return valueOf;
                            }
                        }
                        return null;
                    } finally {
                        stmt2.close();
                    }
                // Removes every row from account_direct_rooms and returns Unit.
                case 23:
                    SQLiteConnection connection21 = (SQLiteConnection) o;
                    String s183 = "DELETE FROM account_direct_rooms";
                    SQLiteStatement stmt4 = connection21.prepare(s183);
                    try {
                        // A single step runs the DELETE. The statement returns no rows, so the
                        // boolean result is ignored.
                        stmt4.step();
                        return unit;
                    } finally {
                        stmt4.close();
                    }
                // Loads every row of account_direct_rooms as an AccountDirectRoomEntity that pairs
                // a chat with a peer user. There is no ORDER BY, so the order is unspecified.
                case 24:
                    SQLiteConnection connection13 = (SQLiteConnection) o;
                    String str5 = "SELECT * FROM account_direct_rooms";
                    SQLiteStatement stmt14 = connection13.prepare(str5);
                    try {
                        SQLiteStatement sqliteStatement3 = stmt14;
                        int getColumnIndex1 = CursorColumns.getColumnIndex(sqliteStatement3, "chatId");
                        int i1 = getColumnIndex1;
                        int getColumnIndex2 = CursorColumns.getColumnIndex(sqliteStatement3, "peerUserId");
                        ArrayList arrayList4 = new ArrayList();
                        while (sqliteStatement3.step()) {
                            // Both columns are read with no null check.
                            String s40 = sqliteStatement3.getText(i1);
                            String s42 = sqliteStatement3.getText(getColumnIndex2);
                            AccountDirectRoomEntity directRoom = new AccountDirectRoomEntity(s40, s42);
                            arrayList4.add(directRoom);
                        }
                        return arrayList4;
                    } finally {
                        stmt14.close();
                    }
                // Loads only joined chats, using the same ordering as case 18 but with the
                // membership value supplied as a bound parameter.
                case 25:
                    SQLiteConnection connection4 = (SQLiteConnection) o;
                    // The ? placeholder keeps the value out of the SQL text. It is filled by
                    // bindText before the first step.
                    String str4 = "SELECT * FROM chats WHERE membership = ? ORDER BY (newestItemAtMs IS NULL) ASC, newestItemAtMs DESC, chatId ASC";
                    SQLiteStatement stmt5 = connection4.prepare(str4);
                    try {
                        SQLiteStatement sqliteStatement7 = stmt5;
                        String s4 = "join";
                        // Parameter indices are 1-based, so 1 is the first ?. The binding must
                        // happen before step, or the query would run without the membership value.
                        sqliteStatement7.bindText(1, s4);
                        int getColumnIndex1 = CursorColumns.getColumnIndex(sqliteStatement7, "chatId");
                        int getColumnIndex2 = CursorColumns.getColumnIndex(sqliteStatement7, "kind");
                        int getColumnIndex3 = CursorColumns.getColumnIndex(sqliteStatement7, "membership");
                        int getColumnIndex4 = CursorColumns.getColumnIndex(sqliteStatement7, "explicitName");
                        int getColumnIndex5 = CursorColumns.getColumnIndex(sqliteStatement7, "topic");
                        int getColumnIndex6 = CursorColumns.getColumnIndex(sqliteStatement7, "avatarUrl");
                        int getColumnIndex7 = CursorColumns.getColumnIndex(sqliteStatement7, "createType");
                        int getColumnIndex8 = CursorColumns.getColumnIndex(sqliteStatement7, "creatorId");
                        int getColumnIndex9 = CursorColumns.getColumnIndex(sqliteStatement7, "createTsMs");
                        int getColumnIndex10 = CursorColumns.getColumnIndex(sqliteStatement7, "historyVisibility");
                        int getColumnIndex11 = CursorColumns.getColumnIndex(sqliteStatement7, "powerLevelsJson");
                        int getColumnIndex12 = CursorColumns.getColumnIndex(sqliteStatement7, "directPeerUserId");
                        int getColumnIndex13 = CursorColumns.getColumnIndex(sqliteStatement7, "isDirectFlag");
                        int getColumnIndex14 = CursorColumns.getColumnIndex(sqliteStatement7, "unreadCount");
                        int getColumnIndex15 = CursorColumns.getColumnIndex(sqliteStatement7, "highlightCount");
                        int getColumnIndex16 = CursorColumns.getColumnIndex(sqliteStatement7, "readReceiptPendingSync");
                        int getColumnIndex17 = CursorColumns.getColumnIndex(sqliteStatement7, "pendingReceiptEventId");
                        int getColumnIndex18 = CursorColumns.getColumnIndex(sqliteStatement7, "displayTitle");
                        int getColumnIndex19 = CursorColumns.getColumnIndex(sqliteStatement7, "newestItemEventId");
                        int getColumnIndex20 = CursorColumns.getColumnIndex(sqliteStatement7, "newestItemAtMs");
                        int getColumnIndex21 = CursorColumns.getColumnIndex(sqliteStatement7, "newestItemPreviewType");
                        int getColumnIndex22 = CursorColumns.getColumnIndex(sqliteStatement7, "newestItemBody");
                        int getColumnIndex23 = CursorColumns.getColumnIndex(sqliteStatement7, "newestItemSenderId");
                        int getColumnIndex24 = CursorColumns.getColumnIndex(sqliteStatement7, "joinedMemberCount");
                        int getColumnIndex25 = CursorColumns.getColumnIndex(sqliteStatement7, "invitedMemberCount");
                        int getColumnIndex26 = CursorColumns.getColumnIndex(sqliteStatement7, "memberListLoadedAtMs");
                        int getColumnIndex27 = CursorColumns.getColumnIndex(sqliteStatement7, "unlimitedCreatorIdsJson");
                        ArrayList arrayList5 = new ArrayList();
                        // Each row is mapped exactly as in cases 18 and 21.
                        while (sqliteStatement7.step()) {
                            String s149 = sqliteStatement7.getText(getColumnIndex1);
                            String s150 = sqliteStatement7.getText(getColumnIndex2);
                            String s151 = sqliteStatement7.getText(getColumnIndex3);
                            boolean isNull6 = sqliteStatement7.isNull(getColumnIndex4);
                            String s152;
                            if (isNull6) {
                                s152 = null;
                            } else {
                                s152 = sqliteStatement7.getText(getColumnIndex4);
                            }
                            boolean isNull7 = sqliteStatement7.isNull(getColumnIndex5);
                            String s153;
                            if (isNull7) {
                                s153 = null;
                            } else {
                                s153 = sqliteStatement7.getText(getColumnIndex5);
                            }
                            boolean isNull15 = sqliteStatement7.isNull(getColumnIndex6);
                            String s154;
                            if (isNull15) {
                                s154 = null;
                            } else {
                                s154 = sqliteStatement7.getText(getColumnIndex6);
                            }
                            boolean isNull16 = sqliteStatement7.isNull(getColumnIndex7);
                            String s155;
                            if (isNull16) {
                                s155 = null;
                            } else {
                                s155 = sqliteStatement7.getText(getColumnIndex7);
                            }
                            boolean isNull17 = sqliteStatement7.isNull(getColumnIndex8);
                            String s156;
                            if (isNull17) {
                                s156 = null;
                            } else {
                                s156 = sqliteStatement7.getText(getColumnIndex8);
                            }
                            boolean isNull18 = sqliteStatement7.isNull(getColumnIndex9);
                            Long l48;
                            if (isNull18) {
                                l48 = null;
                            } else {
                                long j17 = sqliteStatement7.getLong(getColumnIndex9);
                                l48 = Long.valueOf(j17);
                            }
                            boolean isNull19 = sqliteStatement7.isNull(getColumnIndex10);
                            String s157;
                            if (isNull19) {
                                s157 = null;
                            } else {
                                s157 = sqliteStatement7.getText(getColumnIndex10);
                            }
                            boolean isNull20 = sqliteStatement7.isNull(getColumnIndex11);
                            String s158;
                            if (isNull20) {
                                s158 = null;
                            } else {
                                s158 = sqliteStatement7.getText(getColumnIndex11);
                            }
                            boolean isNull21 = sqliteStatement7.isNull(getColumnIndex12);
                            String s159;
                            if (isNull21) {
                                s159 = null;
                            } else {
                                s159 = sqliteStatement7.getText(getColumnIndex12);
                            }
                            // Integer flags become booleans through a nonzero test, and the counts
                            // are narrowed from long to int.
                            int i42 = (int) sqliteStatement7.getLong(getColumnIndex13);
                            boolean isDirect = i42 != 0;
                            int i43 = (int) sqliteStatement7.getLong(getColumnIndex14);
                            int i44 = (int) sqliteStatement7.getLong(getColumnIndex15);
                            int i45 = (int) sqliteStatement7.getLong(getColumnIndex16);
                            boolean pendingReceiptSync = i45 != 0;
                            boolean isNull22 = sqliteStatement7.isNull(getColumnIndex17);
                            String s160;
                            if (isNull22) {
                                s160 = null;
                            } else {
                                s160 = sqliteStatement7.getText(getColumnIndex17);
                            }
                            String s161 = sqliteStatement7.getText(getColumnIndex18);
                            boolean isNull23 = sqliteStatement7.isNull(getColumnIndex19);
                            String s162;
                            if (isNull23) {
                                s162 = null;
                            } else {
                                s162 = sqliteStatement7.getText(getColumnIndex19);
                            }
                            boolean isNull24 = sqliteStatement7.isNull(getColumnIndex20);
                            Long l50;
                            if (isNull24) {
                                l50 = null;
                            } else {
                                long j18 = sqliteStatement7.getLong(getColumnIndex20);
                                l50 = Long.valueOf(j18);
                            }
                            boolean isNull25 = sqliteStatement7.isNull(getColumnIndex21);
                            String s163;
                            if (isNull25) {
                                s163 = null;
                            } else {
                                s163 = sqliteStatement7.getText(getColumnIndex21);
                            }
                            boolean isNull26 = sqliteStatement7.isNull(getColumnIndex22);
                            String s164;
                            if (isNull26) {
                                s164 = null;
                            } else {
                                s164 = sqliteStatement7.getText(getColumnIndex22);
                            }
                            boolean isNull27 = sqliteStatement7.isNull(getColumnIndex23);
                            String s166;
                            if (isNull27) {
                                s166 = null;
                            } else {
                                s166 = sqliteStatement7.getText(getColumnIndex23);
                            }
                            boolean isNull28 = sqliteStatement7.isNull(getColumnIndex24);
                            Integer num12;
                            if (isNull28) {
                                num12 = null;
                            } else {
                                int i51 = (int) sqliteStatement7.getLong(getColumnIndex24);
                                num12 = Integer.valueOf(i51);
                            }
                            boolean isNull29 = sqliteStatement7.isNull(getColumnIndex25);
                            Integer num13;
                            if (isNull29) {
                                num13 = null;
                            } else {
                                int i52 = (int) sqliteStatement7.getLong(getColumnIndex25);
                                num13 = Integer.valueOf(i52);
                            }
                            boolean isNull30 = sqliteStatement7.isNull(getColumnIndex26);
                            Long l55;
                            if (isNull30) {
                                l55 = null;
                            } else {
                                long j19 = sqliteStatement7.getLong(getColumnIndex26);
                                l55 = Long.valueOf(j19);
                            }
                            boolean isNull31 = sqliteStatement7.isNull(getColumnIndex27);
                            String s167;
                            if (isNull31) {
                                s167 = null;
                            } else {
                                s167 = sqliteStatement7.getText(getColumnIndex27);
                            }
                            // Uses the same positional order as the other ChatEntity constructions
                            // in this class.
                            ChatEntity entity = new ChatEntity(s149, s150, s151, s152, s153, s154, s155, s156, l48, s157, s158, s159, isDirect, i43, i44, pendingReceiptSync, s160, s161, s162, l50, s163, s164, s166, num12, num13, l55, s167);
                            arrayList5.add(entity);
                        }
                        return arrayList5;
                    } finally {
                        stmt5.close();
                    }
                // Filters zip entries by the last segment of their canonical path. It returns true
                // for every entry whose name does not end with ".class", compared without regard
                // to case.
                case 26:
                    String name = ((ZipEntry) o).getCanonicalPath().name();
                    // Example: "A.CLASS" gives false, "a.txt" gives true, and a bare "class" gives
                    // true because it lacks the dot.
                    return !StringsKt.endsWith(name, ".class", true);
                // Returns the argument unchanged without any cast, so every value, including null,
                // passes through.
                case 28:
                    return o;
                // Reached by selectors 9 and 27 and every other unlisted value. The argument must
                // be a FoundUser or null, and Unit is returned.
                default:
                    FoundUser foundUser1 = (FoundUser) o;
                    // Reads SettingsActivity.ZERO into a local that nothing else in this case uses
                    // before Unit is returned.
                    int i14 = SettingsActivity.ZERO;
                    return unit;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never executed. It only tells the
            // compiler that control cannot fall out of the catch block without a return.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from closing a statement) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so it never fails and the original
        // Throwable is thrown, whatever its type. At the call site T is inferred as a runtime
        // exception type, so invoke needs no throws clause even for checked exceptions.
        throw (T) thrown;
    }
}
