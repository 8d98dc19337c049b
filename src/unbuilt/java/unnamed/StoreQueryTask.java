/*
 * Runs one of many small jobs picked by a byte code fixed at construction. execute switches on
 * that code and either applies a small conversion or character test to its argument, or treats the
 * argument as a SqlDatabase. In the database case it prepares one SQL statement, maps each result
 * row into a row object, and closes the cursor before returning. The three private readers serve
 * codes 19, 24 and 25, while the other queries run inline in the switch, and any code without its
 * own case falls to the default joined-chats query. Calls share no state apart from the immutable
 * code, and every failure, including a wrong argument type, leaves execute through rethrow
 * unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Each instance does one fixed job. The caller picks the job through the constructor code and must
 * pass execute the argument type that branch casts to, because no type is checked before the cast.
 */
public final class StoreQueryTask implements DbTask {
    /**
     * Selects the switch branch in execute. Codes 0 to 28 have their own case, and every other
     * value, negative ones included, runs the default query for joined chats.
     */
    public final byte variant;

    public StoreQueryTask(byte variant) {
        this.variant = variant;
    }

    /**
     * Loads every user_profiles row as a UserProfileRow. The query has no ORDER BY, so rows come
     * in whatever order the database yields. An empty table gives an empty list, never null.
     */
    private final Object readUserProfiles(Object obj) throws Exception {
        SqlDatabase database = (SqlDatabase) obj;
        // getClass() is called only for its side effect: a null argument throws
        // NullPointerException here, before any SQL is prepared. The same idiom guards the
        // argument in most branches of execute.
        database.getClass();
        SqlCursor cursor = database.prepare("SELECT * FROM user_profiles");
        try {
            // Column positions are looked up by name once, before the loop. The mapping therefore
            // does not depend on the column order SELECT * produces, and each step only reads by
            // these stored indexes.
            int userIdColumn = CursorColumns.columnIndex(cursor, "userId");
            int displayNameColumn = CursorColumns.columnIndex(cursor, "displayName");
            int avatarUrlColumn = CursorColumns.columnIndex(cursor, "avatarUrl");
            int profileFetchedAtMsColumn = CursorColumns.columnIndex(cursor, "profileFetchedAtMs");
            int updatedAtMsColumn = CursorColumns.columnIndex(cursor, "updatedAtMs");
            ArrayList rows = new ArrayList();
            while (cursor.step()) {
                String userId = cursor.getText(userIdColumn);
                // Nullable columns are tested with isNull first, so a SQL NULL becomes a Java
                // null. userId and updatedAtMs are read with no such test, so the mapping treats
                // them as always present.
                String displayName = cursor.isNull(displayNameColumn) ? null : cursor.getText(displayNameColumn);
                String avatarUrl = cursor.isNull(avatarUrlColumn) ? null : cursor.getText(avatarUrlColumn);
                // The fetch time is boxed only when present, so an unset value stays null instead
                // of turning into 0.
                Long profileFetchedAtMs = cursor.isNull(profileFetchedAtMsColumn) ? null : Long.valueOf(cursor.getLong(profileFetchedAtMsColumn));
                long updatedAtMs = cursor.getLong(updatedAtMsColumn);
                rows.add(new UserProfileRow(userId, displayName, avatarUrl, profileFetchedAtMs, updatedAtMs));
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads all invitations with the highest learnedSeq first and breaks ties by chatId ascending.
     * For example, rows (b,5), (a,5), (c,9) come back as c, a, b.
     */
    private final Object readInvitations(Object obj) throws Exception {
        SqlDatabase database = (SqlDatabase) obj;
        database.getClass();
        SqlCursor cursor = database.prepare("SELECT * FROM invitations ORDER BY learnedSeq DESC, chatId ASC");
        try {
            int chatIdColumn = CursorColumns.columnIndex(cursor, "chatId");
            int kindColumn = CursorColumns.columnIndex(cursor, "kind");
            int inviterUserIdColumn = CursorColumns.columnIndex(cursor, "inviterUserId");
            int inviterDisplayNameColumn = CursorColumns.columnIndex(cursor, "inviterDisplayName");
            int groupNameColumn = CursorColumns.columnIndex(cursor, "groupName");
            int avatarUrlColumn = CursorColumns.columnIndex(cursor, "avatarUrl");
            int learnedSeqColumn = CursorColumns.columnIndex(cursor, "learnedSeq");
            ArrayList rows = new ArrayList();
            while (cursor.step()) {
                // chatId, kind, inviterUserId and learnedSeq are read without a NULL test. The
                // inviter display name, group name and avatar URL may be null. Arguments follow
                // the InvitationRow constructor order.
                rows.add(new InvitationRow(cursor.getText(chatIdColumn), cursor.getText(kindColumn), cursor.getText(inviterUserIdColumn), cursor.isNull(inviterDisplayNameColumn) ? null : cursor.getText(inviterDisplayNameColumn), cursor.isNull(groupNameColumn) ? null : cursor.getText(groupNameColumn), cursor.isNull(avatarUrlColumn) ? null : cursor.getText(avatarUrlColumn), cursor.getLong(learnedSeqColumn)));
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the joined chats that still hold a pendingReceiptEventId, ordered by chatId, each as
     * a full ChatRow. It uses the same column mapping as the other chat queries in execute.
     */
    private final Object readJoinedPendingChats(Object obj) throws Exception {
        SqlDatabase database = (SqlDatabase) obj;
        database.getClass();
        // Both filters are written into the SQL text, so the database does the selection and
        // nothing is bound, unlike in the default branch.
        SqlCursor cursor = database.prepare("SELECT * FROM chats WHERE membership = 'join' AND pendingReceiptEventId IS NOT NULL ORDER BY chatId ASC");
        try {
            int chatIdColumn = CursorColumns.columnIndex(cursor, "chatId");
            int kindColumn = CursorColumns.columnIndex(cursor, "kind");
            int membershipColumn = CursorColumns.columnIndex(cursor, "membership");
            int explicitNameColumn = CursorColumns.columnIndex(cursor, "explicitName");
            int topicColumn = CursorColumns.columnIndex(cursor, "topic");
            int avatarUrlColumn = CursorColumns.columnIndex(cursor, "avatarUrl");
            int createTypeColumn = CursorColumns.columnIndex(cursor, "createType");
            int creatorIdColumn = CursorColumns.columnIndex(cursor, "creatorId");
            int createTsMsColumn = CursorColumns.columnIndex(cursor, "createTsMs");
            int historyVisibilityColumn = CursorColumns.columnIndex(cursor, "historyVisibility");
            int powerLevelsJsonColumn = CursorColumns.columnIndex(cursor, "powerLevelsJson");
            int directPeerUserIdColumn = CursorColumns.columnIndex(cursor, "directPeerUserId");
            int isDirectFlagColumn = CursorColumns.columnIndex(cursor, "isDirectFlag");
            int unreadCountColumn = CursorColumns.columnIndex(cursor, "unreadCount");
            int highlightCountColumn = CursorColumns.columnIndex(cursor, "highlightCount");
            int readReceiptPendingSyncColumn = CursorColumns.columnIndex(cursor, "readReceiptPendingSync");
            int pendingReceiptEventIdColumn = CursorColumns.columnIndex(cursor, "pendingReceiptEventId");
            int displayTitleColumn = CursorColumns.columnIndex(cursor, "displayTitle");
            int newestItemEventIdColumn = CursorColumns.columnIndex(cursor, "newestItemEventId");
            int newestItemAtMsColumn = CursorColumns.columnIndex(cursor, "newestItemAtMs");
            int newestItemPreviewTypeColumn = CursorColumns.columnIndex(cursor, "newestItemPreviewType");
            int newestItemBodyColumn = CursorColumns.columnIndex(cursor, "newestItemBody");
            int newestItemSenderIdColumn = CursorColumns.columnIndex(cursor, "newestItemSenderId");
            int joinedMemberCountColumn = CursorColumns.columnIndex(cursor, "joinedMemberCount");
            int invitedMemberCountColumn = CursorColumns.columnIndex(cursor, "invitedMemberCount");
            int memberListLoadedAtMsColumn = CursorColumns.columnIndex(cursor, "memberListLoadedAtMs");
            int unlimitedCreatorIdsJsonColumn = CursorColumns.columnIndex(cursor, "unlimitedCreatorIdsJson");
            ArrayList rows = new ArrayList();
            while (cursor.step()) {
                // Integer columns arrive as long and are narrowed with an int cast. The two flag
                // columns become true for any nonzero value, and nullable counts and times are
                // boxed only when present. Argument order must match the ChatRow constructor and
                // matches the chat branches of execute, so a new chats column has to be added in
                // all three mappings.
                rows.add(new ChatRow(cursor.getText(chatIdColumn), cursor.getText(kindColumn), cursor.getText(membershipColumn), cursor.isNull(explicitNameColumn) ? null : cursor.getText(explicitNameColumn), cursor.isNull(topicColumn) ? null : cursor.getText(topicColumn), cursor.isNull(avatarUrlColumn) ? null : cursor.getText(avatarUrlColumn), cursor.isNull(createTypeColumn) ? null : cursor.getText(createTypeColumn), cursor.isNull(creatorIdColumn) ? null : cursor.getText(creatorIdColumn), cursor.isNull(createTsMsColumn) ? null : Long.valueOf(cursor.getLong(createTsMsColumn)), cursor.isNull(historyVisibilityColumn) ? null : cursor.getText(historyVisibilityColumn), cursor.isNull(powerLevelsJsonColumn) ? null : cursor.getText(powerLevelsJsonColumn), cursor.isNull(directPeerUserIdColumn) ? null : cursor.getText(directPeerUserIdColumn), ((int) cursor.getLong(isDirectFlagColumn)) != 0, (int) cursor.getLong(unreadCountColumn), (int) cursor.getLong(highlightCountColumn), ((int) cursor.getLong(readReceiptPendingSyncColumn)) != 0, cursor.isNull(pendingReceiptEventIdColumn) ? null : cursor.getText(pendingReceiptEventIdColumn), cursor.getText(displayTitleColumn), cursor.isNull(newestItemEventIdColumn) ? null : cursor.getText(newestItemEventIdColumn), cursor.isNull(newestItemAtMsColumn) ? null : Long.valueOf(cursor.getLong(newestItemAtMsColumn)), cursor.isNull(newestItemPreviewTypeColumn) ? null : cursor.getText(newestItemPreviewTypeColumn), cursor.isNull(newestItemBodyColumn) ? null : cursor.getText(newestItemBodyColumn), cursor.isNull(newestItemSenderIdColumn) ? null : cursor.getText(newestItemSenderIdColumn), cursor.isNull(joinedMemberCountColumn) ? null : Integer.valueOf((int) cursor.getLong(joinedMemberCountColumn)), cursor.isNull(invitedMemberCountColumn) ? null : Integer.valueOf((int) cursor.getLong(invitedMemberCountColumn)), cursor.isNull(memberListLoadedAtMsColumn) ? null : Long.valueOf(cursor.getLong(memberListLoadedAtMsColumn)), cursor.isNull(unlimitedCreatorIdsJsonColumn) ? null : cursor.getText(unlimitedCreatorIdsJsonColumn)));
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    @Override // unnamed.DbTask
    public final Object execute(Object obj) {
        try {
            switch (this.variant) {
                case 0:
                    // Formats one byte as two lowercase hex digits, with a negative byte printed
                    // as its unsigned value. For example, 10 gives "0a" and (byte) -1 gives "ff".
                    // The one-element array is the varargs list handed to format.
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                // Rejects a null Integer and otherwise ignores its value. Every call returns a new
                // empty LinkedHashSet, so callers never share one set, and the set keeps insertion
                // order once filled.
                case 1:
                    ((Integer) obj).getClass();
                    return new LinkedHashSet();
                case 2: {
                    // Narrows an Event to MessageEvent, returning the same object when it is one
                    // and null for any other Event. A null argument also gives null, because
                    // instanceof is false for null.
                    Event event = (Event) obj;
                    if (event instanceof MessageEvent) {
                        return (MessageEvent) event;
                    }
                    return null;
                }
                // The cast rejects anything that is not a Token, but the token is never read, and
                // the branch always returns UnitValue.INSTANCE.
                case 3: {
                    Token token = (Token) obj;
                    return UnitValue.INSTANCE;
                }
                // Behaves exactly like code 3: a Token cast with no further use, then
                // UnitValue.INSTANCE.
                case 4: {
                    Token token = (Token) obj;
                    return UnitValue.INSTANCE;
                }
                case 5:
                    // True only when status is exactly 1, so 0, 2 or any other value gives false.
                    // A null holder throws NullPointerException on the field read.
                    return Boolean.valueOf(((StatusHolder) obj).status == 1);
                case 6:
                    // Codes 6 and 7 both test for a hyphen. Unboxing a null Character throws
                    // NullPointerException instead of returning false.
                    return Boolean.valueOf(((Character) obj).charValue() == '-');
                case 7:
                    return Boolean.valueOf(((Character) obj).charValue() == '-');
                case 8: {
                    Character ch = (Character) obj;
                    // Accepts the letter in either case: 'T' and 't' give true, and every other
                    // character gives false.
                    return Boolean.valueOf(ch.charValue() == 'T' || ch.charValue() == 't');
                }
                case 9:
                    // Codes 9 and 10 both test for a colon and nothing else.
                    return Boolean.valueOf(((Character) obj).charValue() == ':');
                case 10:
                    return Boolean.valueOf(((Character) obj).charValue() == ':');
                case 11: {
                    Character ch = (Character) obj;
                    // ':' is the character right after '9', so the half-open range from '0' up to
                    // ':' covers exactly the ten ASCII digits. For example, '7' gives true, while
                    // ':' and '/' give false.
                    return Boolean.valueOf('0' <= ch.charValue() && ch.charValue() < ':');
                }
                case 12: {
                    // Rejects a null builder before anything is registered, so a null argument
                    // never leaves the builder partly filled.
                    JsonBuilder jsonBuilder = (JsonBuilder) obj;
                    jsonBuilder.getClass();
                    // Codes 14 to 18 passed here select JsonElementSupplier behaviour, not
                    // branches of this class. Each supplier is only built here and handed over
                    // wrapped in a DeferredElement.
                    JsonElementSupplier primitiveSupplier = new JsonElementSupplier((byte) 14);
                    // Each name is paired with the supplier made just above it. The five entries
                    // are added in a fixed order: primitive, null, literal, object, array.
                    JsonBuilder.addElement(jsonBuilder, "JsonPrimitive", new DeferredElement(primitiveSupplier));
                    JsonElementSupplier nullSupplier = new JsonElementSupplier((byte) 15);
                    JsonBuilder.addElement(jsonBuilder, "JsonNull", new DeferredElement(nullSupplier));
                    JsonElementSupplier literalSupplier = new JsonElementSupplier((byte) 16);
                    JsonBuilder.addElement(jsonBuilder, "JsonLiteral", new DeferredElement(literalSupplier));
                    JsonElementSupplier objectSupplier = new JsonElementSupplier((byte) 17);
                    JsonBuilder.addElement(jsonBuilder, "JsonObject", new DeferredElement(objectSupplier));
                    JsonElementSupplier arraySupplier = new JsonElementSupplier((byte) 18);
                    JsonBuilder.addElement(jsonBuilder, "JsonArray", new DeferredElement(arraySupplier));
                    return UnitValue.INSTANCE;
                }
                // Rejects a null Long and otherwise ignores it, returning UnitValue.INSTANCE.
                case 13:
                    ((Long) obj).getClass();
                    return UnitValue.INSTANCE;
                // Returns the holder's value field as it is, and that value may itself be null.
                // Only a null holder throws.
                case 14: {
                    Holder holder = (Holder) obj;
                    holder.getClass();
                    return holder.value;
                }
                case 15:
                    // Same formatting as code 0: one byte to two lowercase hex digits.
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                // Same null check on a Long as code 13, with the same UnitValue.INSTANCE result.
                case 16:
                    ((Long) obj).getClass();
                    return UnitValue.INSTANCE;
                // Rejects a null CallPerson without reading any of its fields.
                case 17:
                    ((CallPerson) obj).getClass();
                    return UnitValue.INSTANCE;
                case 18: {
                    Throwable th = (Throwable) obj;
                    th.getClass();
                    // Returns the direct cause only, one level deep, which is null when no cause
                    // was set.
                    return th.getCause();
                }
                case 19:
                    return readUserProfiles(obj);
                case 20: {
                    SqlDatabase database = (SqlDatabase) obj;
                    database.getClass();
                    // Reads the metadata row whose id is 1 and returns it as a SyncMetadataRow, or
                    // null when the table holds no such row. Callers must therefore handle a null
                    // result.
                    SqlCursor cursor = database.prepare("SELECT * FROM sync_metadata WHERE id = 1");
                    try {
                        int idColumn = CursorColumns.columnIndex(cursor, "id");
                        int userIdColumn = CursorColumns.columnIndex(cursor, "userId");
                        int sinceTokenColumn = CursorColumns.columnIndex(cursor, "sinceToken");
                        int filterF1IdColumn = CursorColumns.columnIndex(cursor, "filterF1Id");
                        int filterF2IdColumn = CursorColumns.columnIndex(cursor, "filterF2Id");
                        int filtersCheckedAtMsColumn = CursorColumns.columnIndex(cursor, "filtersCheckedAtMs");
                        int initialSyncDoneColumn = CursorColumns.columnIndex(cursor, "initialSyncDone");
                        int initialLaunchModeColumn = CursorColumns.columnIndex(cursor, "initialLaunchMode");
                        SyncMetadataRow syncMetadataRow = null;
                        // An if, not a while: only the first returned row is mapped, and any later
                        // row would be left unread.
                        if (cursor.step()) {
                            int id = (int) cursor.getLong(idColumn);
                            String userId = cursor.getText(userIdColumn);
                            String sinceToken = cursor.isNull(sinceTokenColumn) ? null : cursor.getText(sinceTokenColumn);
                            String filterF1Id = cursor.isNull(filterF1IdColumn) ? null : cursor.getText(filterF1IdColumn);
                            String filterF2Id = cursor.isNull(filterF2IdColumn) ? null : cursor.getText(filterF2IdColumn);
                            // filtersCheckedAtMs stays null when unset, initialSyncDone is true
                            // for any nonzero stored value, and initialLaunchMode is read with no
                            // NULL test.
                            syncMetadataRow = new SyncMetadataRow(id, userId, sinceToken, filterF1Id, filterF2Id, cursor.isNull(filtersCheckedAtMsColumn) ? null : Long.valueOf(cursor.getLong(filtersCheckedAtMsColumn)), ((int) cursor.getLong(initialSyncDoneColumn)) != 0, cursor.getText(initialLaunchModeColumn));
                        }
                        return syncMetadataRow;
                    } finally {
                        cursor.close();
                    }
                }
                case 21: {
                    SqlDatabase database = (SqlDatabase) obj;
                    database.getClass();
                    // Lists the chats that have at least one message in PENDING status, each chat
                    // once because of DISTINCT. The query selects a single column, so it is read
                    // at index 0 with no name lookup.
                    SqlCursor cursor = database.prepare("SELECT DISTINCT chatId FROM pending_messages WHERE status = 'PENDING' ORDER BY localSeq ASC");
                    try {
                        // When nothing is pending, an empty list is returned, never null.
                        ArrayList chatIds = new ArrayList();
                        while (cursor.step()) {
                            chatIds.add(cursor.getText(0));
                        }
                        return chatIds;
                    } finally {
                        cursor.close();
                    }
                }
                case 22: {
                    SqlDatabase database = (SqlDatabase) obj;
                    database.getClass();
                    // Selects joined and left chats. Sorting first on the IS NULL test puts chats
                    // that have a newest-item time ahead of those without one. Next comes the
                    // newest time first, then chatId. For example, times 500, null and 900 come
                    // back as 900, 500, null.
                    SqlCursor cursor = database.prepare("SELECT * FROM chats WHERE membership IN ('join', 'leave') ORDER BY (newestItemAtMs IS NULL) ASC, newestItemAtMs DESC, chatId ASC");
                    try {
                        int chatIdColumn = CursorColumns.columnIndex(cursor, "chatId");
                        int kindColumn = CursorColumns.columnIndex(cursor, "kind");
                        int membershipColumn = CursorColumns.columnIndex(cursor, "membership");
                        int explicitNameColumn = CursorColumns.columnIndex(cursor, "explicitName");
                        int topicColumn = CursorColumns.columnIndex(cursor, "topic");
                        int avatarUrlColumn = CursorColumns.columnIndex(cursor, "avatarUrl");
                        int createTypeColumn = CursorColumns.columnIndex(cursor, "createType");
                        int creatorIdColumn = CursorColumns.columnIndex(cursor, "creatorId");
                        int createTsMsColumn = CursorColumns.columnIndex(cursor, "createTsMs");
                        int historyVisibilityColumn = CursorColumns.columnIndex(cursor, "historyVisibility");
                        int powerLevelsJsonColumn = CursorColumns.columnIndex(cursor, "powerLevelsJson");
                        int directPeerUserIdColumn = CursorColumns.columnIndex(cursor, "directPeerUserId");
                        int isDirectFlagColumn = CursorColumns.columnIndex(cursor, "isDirectFlag");
                        int unreadCountColumn = CursorColumns.columnIndex(cursor, "unreadCount");
                        int highlightCountColumn = CursorColumns.columnIndex(cursor, "highlightCount");
                        int readReceiptPendingSyncColumn = CursorColumns.columnIndex(cursor, "readReceiptPendingSync");
                        int pendingReceiptEventIdColumn = CursorColumns.columnIndex(cursor, "pendingReceiptEventId");
                        int displayTitleColumn = CursorColumns.columnIndex(cursor, "displayTitle");
                        int newestItemEventIdColumn = CursorColumns.columnIndex(cursor, "newestItemEventId");
                        int newestItemAtMsColumn = CursorColumns.columnIndex(cursor, "newestItemAtMs");
                        int newestItemPreviewTypeColumn = CursorColumns.columnIndex(cursor, "newestItemPreviewType");
                        int newestItemBodyColumn = CursorColumns.columnIndex(cursor, "newestItemBody");
                        int newestItemSenderIdColumn = CursorColumns.columnIndex(cursor, "newestItemSenderId");
                        int joinedMemberCountColumn = CursorColumns.columnIndex(cursor, "joinedMemberCount");
                        int invitedMemberCountColumn = CursorColumns.columnIndex(cursor, "invitedMemberCount");
                        int memberListLoadedAtMsColumn = CursorColumns.columnIndex(cursor, "memberListLoadedAtMs");
                        int unlimitedCreatorIdsJsonColumn = CursorColumns.columnIndex(cursor, "unlimitedCreatorIdsJson");
                        ArrayList rows = new ArrayList();
                        // Maps each row field by field with named locals, exactly as
                        // readJoinedPendingChats does inline. The two mappings must stay in step
                        // with the ChatRow constructor.
                        while (cursor.step()) {
                            String chatId = cursor.getText(chatIdColumn);
                            String kind = cursor.getText(kindColumn);
                            String membership = cursor.getText(membershipColumn);
                            String explicitName = cursor.isNull(explicitNameColumn) ? null : cursor.getText(explicitNameColumn);
                            String topic = cursor.isNull(topicColumn) ? null : cursor.getText(topicColumn);
                            String avatarUrl = cursor.isNull(avatarUrlColumn) ? null : cursor.getText(avatarUrlColumn);
                            String createType = cursor.isNull(createTypeColumn) ? null : cursor.getText(createTypeColumn);
                            String creatorId = cursor.isNull(creatorIdColumn) ? null : cursor.getText(creatorIdColumn);
                            Long createTsMs = cursor.isNull(createTsMsColumn) ? null : Long.valueOf(cursor.getLong(createTsMsColumn));
                            String historyVisibility = cursor.isNull(historyVisibilityColumn) ? null : cursor.getText(historyVisibilityColumn);
                            String powerLevelsJson = cursor.isNull(powerLevelsJsonColumn) ? null : cursor.getText(powerLevelsJsonColumn);
                            String directPeerUserId = cursor.isNull(directPeerUserIdColumn) ? null : cursor.getText(directPeerUserIdColumn);
                            boolean isDirect = ((int) cursor.getLong(isDirectFlagColumn)) != 0;
                            int unreadCount = (int) cursor.getLong(unreadCountColumn);
                            int highlightCount = (int) cursor.getLong(highlightCountColumn);
                            boolean readReceiptPendingSync = ((int) cursor.getLong(readReceiptPendingSyncColumn)) != 0;
                            String pendingReceiptEventId = cursor.isNull(pendingReceiptEventIdColumn) ? null : cursor.getText(pendingReceiptEventIdColumn);
                            String displayTitle = cursor.getText(displayTitleColumn);
                            String newestItemEventId = cursor.isNull(newestItemEventIdColumn) ? null : cursor.getText(newestItemEventIdColumn);
                            Long newestItemAtMs = cursor.isNull(newestItemAtMsColumn) ? null : Long.valueOf(cursor.getLong(newestItemAtMsColumn));
                            String newestItemPreviewType = cursor.isNull(newestItemPreviewTypeColumn) ? null : cursor.getText(newestItemPreviewTypeColumn);
                            String newestItemBody = cursor.isNull(newestItemBodyColumn) ? null : cursor.getText(newestItemBodyColumn);
                            String newestItemSenderId = cursor.isNull(newestItemSenderIdColumn) ? null : cursor.getText(newestItemSenderIdColumn);
                            Integer joinedMemberCount = cursor.isNull(joinedMemberCountColumn) ? null : Integer.valueOf((int) cursor.getLong(joinedMemberCountColumn));
                            Integer invitedMemberCount = cursor.isNull(invitedMemberCountColumn) ? null : Integer.valueOf((int) cursor.getLong(invitedMemberCountColumn));
                            Long memberListLoadedAtMs = cursor.isNull(memberListLoadedAtMsColumn) ? null : Long.valueOf(cursor.getLong(memberListLoadedAtMsColumn));
                            String unlimitedCreatorIdsJson = cursor.isNull(unlimitedCreatorIdsJsonColumn) ? null : cursor.getText(unlimitedCreatorIdsJsonColumn);
                            rows.add(new ChatRow(chatId, kind, membership, explicitName, topic, avatarUrl, createType, creatorId, createTsMs, historyVisibility, powerLevelsJson, directPeerUserId, isDirect, unreadCount, highlightCount, readReceiptPendingSync, pendingReceiptEventId, displayTitle, newestItemEventId, newestItemAtMs, newestItemPreviewType, newestItemBody, newestItemSenderId, joinedMemberCount, invitedMemberCount, memberListLoadedAtMs, unlimitedCreatorIdsJson));
                        }
                        return rows;
                    } finally {
                        cursor.close();
                    }
                }
                case 23: {
                    SqlDatabase database = (SqlDatabase) obj;
                    database.getClass();
                    // Reads every pending message in ascending localSeq order, whatever its
                    // status, unlike code 21, which keeps only PENDING ones.
                    SqlCursor cursor = database.prepare("SELECT * FROM pending_messages ORDER BY localSeq ASC");
                    try {
                        int localSeqColumn = CursorColumns.columnIndex(cursor, "localSeq");
                        int localIdColumn = CursorColumns.columnIndex(cursor, "localId");
                        int chatIdColumn = CursorColumns.columnIndex(cursor, "chatId");
                        int txnIdColumn = CursorColumns.columnIndex(cursor, "txnId");
                        int bodyColumn = CursorColumns.columnIndex(cursor, "body");
                        int statusColumn = CursorColumns.columnIndex(cursor, "status");
                        int serverEventIdColumn = CursorColumns.columnIndex(cursor, "serverEventId");
                        int createdAtMsColumn = CursorColumns.columnIndex(cursor, "createdAtMs");
                        int replyToEventIdColumn = CursorColumns.columnIndex(cursor, "replyToEventId");
                        int messageKindColumn = CursorColumns.columnIndex(cursor, "messageKind");
                        int mediaJsonColumn = CursorColumns.columnIndex(cursor, "mediaJson");
                        ArrayList messages = new ArrayList();
                        while (cursor.step()) {
                            long localSeq = cursor.getLong(localSeqColumn);
                            String localId = cursor.getText(localIdColumn);
                            String chatId = cursor.getText(chatIdColumn);
                            String txnId = cursor.getText(txnIdColumn);
                            String body = cursor.getText(bodyColumn);
                            String status = cursor.getText(statusColumn);
                            // serverEventId, replyToEventId and mediaJson may be null. The
                            // remaining text columns and both long columns are read directly.
                            String serverEventId = cursor.isNull(serverEventIdColumn) ? null : cursor.getText(serverEventIdColumn);
                            long createdAtMs = cursor.getLong(createdAtMsColumn);
                            String replyToEventId = cursor.isNull(replyToEventIdColumn) ? null : cursor.getText(replyToEventIdColumn);
                            String messageKind = cursor.getText(messageKindColumn);
                            String mediaJson = cursor.isNull(mediaJsonColumn) ? null : cursor.getText(mediaJsonColumn);
                            messages.add(new PendingMessage(localSeq, localId, chatId, txnId, body, status, serverEventId, createdAtMs, replyToEventId, messageKind, mediaJson));
                        }
                        return messages;
                    } finally {
                        cursor.close();
                    }
                }
                case 24:
                    // Joined chats with a pending receipt, through readJoinedPendingChats.
                    return readJoinedPendingChats(obj);
                case 25:
                    // All invitations, through readInvitations.
                    return readInvitations(obj);
                case 26: {
                    SqlDatabase database = (SqlDatabase) obj;
                    database.getClass();
                    // MAX over an empty table still yields one row holding NULL, so the isNull
                    // test is what turns "no invitations" into a null result.
                    SqlCursor cursor = database.prepare("SELECT MAX(learnedSeq) FROM invitations");
                    try {
                        // With learnedSeq values 3, 7 and 5 the result is 7. With an empty table
                        // the step succeeds but column 0 is NULL, so null is returned.
                        return cursor.step() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
                    } finally {
                        cursor.close();
                    }
                }
                case 27: {
                    SqlDatabase database = (SqlDatabase) obj;
                    database.getClass();
                    // Removes every account_direct_rooms row, since the statement has no WHERE
                    // clause.
                    SqlCursor cursor = database.prepare("DELETE FROM account_direct_rooms");
                    try {
                        // The single step is the only call made on the prepared DELETE, so it is
                        // what carries it out. Its return value is ignored, and the cursor is
                        // still closed in finally.
                        cursor.step();
                        return UnitValue.INSTANCE;
                    } finally {
                        cursor.close();
                    }
                }
                case 28: {
                    SqlDatabase database = (SqlDatabase) obj;
                    database.getClass();
                    // Returns each stored chatId with its peerUserId, both read without a NULL
                    // test, in the order the database yields them.
                    SqlCursor cursor = database.prepare("SELECT * FROM account_direct_rooms");
                    try {
                        int chatIdColumn = CursorColumns.columnIndex(cursor, "chatId");
                        int peerUserIdColumn = CursorColumns.columnIndex(cursor, "peerUserId");
                        ArrayList rooms = new ArrayList();
                        while (cursor.step()) {
                            rooms.add(new AccountDirectRoomRow(cursor.getText(chatIdColumn), cursor.getText(peerUserIdColumn)));
                        }
                        return rooms;
                    } finally {
                        cursor.close();
                    }
                }
                default: {
                    SqlDatabase database = (SqlDatabase) obj;
                    database.getClass();
                    // Reached by every code without its own case. It selects joined chats only,
                    // with membership supplied as a bound parameter, and orders them the same way
                    // as code 22.
                    SqlCursor cursor = database.prepare("SELECT * FROM chats WHERE membership = ? ORDER BY (newestItemAtMs IS NULL) ASC, newestItemAtMs DESC, chatId ASC");
                    try {
                        // Parameter indexes start at 1, and the binding must be in place before
                        // the first step runs the query.
                        cursor.bindText(1, "join");
                        int chatIdColumn = CursorColumns.columnIndex(cursor, "chatId");
                        int kindColumn = CursorColumns.columnIndex(cursor, "kind");
                        int membershipColumn = CursorColumns.columnIndex(cursor, "membership");
                        int explicitNameColumn = CursorColumns.columnIndex(cursor, "explicitName");
                        int topicColumn = CursorColumns.columnIndex(cursor, "topic");
                        int avatarUrlColumn = CursorColumns.columnIndex(cursor, "avatarUrl");
                        int createTypeColumn = CursorColumns.columnIndex(cursor, "createType");
                        int creatorIdColumn = CursorColumns.columnIndex(cursor, "creatorId");
                        int createTsMsColumn = CursorColumns.columnIndex(cursor, "createTsMs");
                        int historyVisibilityColumn = CursorColumns.columnIndex(cursor, "historyVisibility");
                        int powerLevelsJsonColumn = CursorColumns.columnIndex(cursor, "powerLevelsJson");
                        int directPeerUserIdColumn = CursorColumns.columnIndex(cursor, "directPeerUserId");
                        int isDirectFlagColumn = CursorColumns.columnIndex(cursor, "isDirectFlag");
                        int unreadCountColumn = CursorColumns.columnIndex(cursor, "unreadCount");
                        int highlightCountColumn = CursorColumns.columnIndex(cursor, "highlightCount");
                        int readReceiptPendingSyncColumn = CursorColumns.columnIndex(cursor, "readReceiptPendingSync");
                        int pendingReceiptEventIdColumn = CursorColumns.columnIndex(cursor, "pendingReceiptEventId");
                        int displayTitleColumn = CursorColumns.columnIndex(cursor, "displayTitle");
                        int newestItemEventIdColumn = CursorColumns.columnIndex(cursor, "newestItemEventId");
                        int newestItemAtMsColumn = CursorColumns.columnIndex(cursor, "newestItemAtMs");
                        int newestItemPreviewTypeColumn = CursorColumns.columnIndex(cursor, "newestItemPreviewType");
                        int newestItemBodyColumn = CursorColumns.columnIndex(cursor, "newestItemBody");
                        int newestItemSenderIdColumn = CursorColumns.columnIndex(cursor, "newestItemSenderId");
                        int joinedMemberCountColumn = CursorColumns.columnIndex(cursor, "joinedMemberCount");
                        int invitedMemberCountColumn = CursorColumns.columnIndex(cursor, "invitedMemberCount");
                        int memberListLoadedAtMsColumn = CursorColumns.columnIndex(cursor, "memberListLoadedAtMs");
                        int unlimitedCreatorIdsJsonColumn = CursorColumns.columnIndex(cursor, "unlimitedCreatorIdsJson");
                        ArrayList rows = new ArrayList();
                        // Each row maps exactly as in code 22 and ends up as one ChatRow.
                        while (cursor.step()) {
                            String chatId = cursor.getText(chatIdColumn);
                            String kind = cursor.getText(kindColumn);
                            String membership = cursor.getText(membershipColumn);
                            String explicitName = cursor.isNull(explicitNameColumn) ? null : cursor.getText(explicitNameColumn);
                            String topic = cursor.isNull(topicColumn) ? null : cursor.getText(topicColumn);
                            String avatarUrl = cursor.isNull(avatarUrlColumn) ? null : cursor.getText(avatarUrlColumn);
                            String createType = cursor.isNull(createTypeColumn) ? null : cursor.getText(createTypeColumn);
                            String creatorId = cursor.isNull(creatorIdColumn) ? null : cursor.getText(creatorIdColumn);
                            Long createTsMs = cursor.isNull(createTsMsColumn) ? null : Long.valueOf(cursor.getLong(createTsMsColumn));
                            String historyVisibility = cursor.isNull(historyVisibilityColumn) ? null : cursor.getText(historyVisibilityColumn);
                            String powerLevelsJson = cursor.isNull(powerLevelsJsonColumn) ? null : cursor.getText(powerLevelsJsonColumn);
                            String directPeerUserId = cursor.isNull(directPeerUserIdColumn) ? null : cursor.getText(directPeerUserIdColumn);
                            boolean isDirect = ((int) cursor.getLong(isDirectFlagColumn)) != 0;
                            int unreadCount = (int) cursor.getLong(unreadCountColumn);
                            int highlightCount = (int) cursor.getLong(highlightCountColumn);
                            boolean readReceiptPendingSync = ((int) cursor.getLong(readReceiptPendingSyncColumn)) != 0;
                            String pendingReceiptEventId = cursor.isNull(pendingReceiptEventIdColumn) ? null : cursor.getText(pendingReceiptEventIdColumn);
                            String displayTitle = cursor.getText(displayTitleColumn);
                            String newestItemEventId = cursor.isNull(newestItemEventIdColumn) ? null : cursor.getText(newestItemEventIdColumn);
                            Long newestItemAtMs = cursor.isNull(newestItemAtMsColumn) ? null : Long.valueOf(cursor.getLong(newestItemAtMsColumn));
                            String newestItemPreviewType = cursor.isNull(newestItemPreviewTypeColumn) ? null : cursor.getText(newestItemPreviewTypeColumn);
                            String newestItemBody = cursor.isNull(newestItemBodyColumn) ? null : cursor.getText(newestItemBodyColumn);
                            String newestItemSenderId = cursor.isNull(newestItemSenderIdColumn) ? null : cursor.getText(newestItemSenderIdColumn);
                            Integer joinedMemberCount = cursor.isNull(joinedMemberCountColumn) ? null : Integer.valueOf((int) cursor.getLong(joinedMemberCountColumn));
                            Integer invitedMemberCount = cursor.isNull(invitedMemberCountColumn) ? null : Integer.valueOf((int) cursor.getLong(invitedMemberCountColumn));
                            Long memberListLoadedAtMs = cursor.isNull(memberListLoadedAtMsColumn) ? null : Long.valueOf(cursor.getLong(memberListLoadedAtMsColumn));
                            String unlimitedCreatorIdsJson = cursor.isNull(unlimitedCreatorIdsJsonColumn) ? null : cursor.getText(unlimitedCreatorIdsJsonColumn);
                            rows.add(new ChatRow(chatId, kind, membership, explicitName, topic, avatarUrl, createType, creatorId, createTsMs, historyVisibility, powerLevelsJson, directPeerUserId, isDirect, unreadCount, highlightCount, readReceiptPendingSync, pendingReceiptEventId, displayTitle, newestItemEventId, newestItemAtMs, newestItemPreviewType, newestItemBody, newestItemSenderId, joinedMemberCount, invitedMemberCount, memberListLoadedAtMs, unlimitedCreatorIdsJson));
                        }
                        return rows;
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Catches everything the branches raise, including NullPointerException from the null
            // checks and ClassCastException from the casts, and passes it on unchanged. The throw
            // keyword is there only so the compiler sees that execute cannot fall through, since
            // rethrow never returns.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast performs no check at run time. The generic throws clause lets
        // the compiler accept this throw, which is how a checked exception from step or prepare
        // can leave execute even though execute declares none.
        throw (T) thrown;
    }
}
