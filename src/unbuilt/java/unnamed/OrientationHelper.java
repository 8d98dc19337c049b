/*
 * Two unrelated roles share this abstract class. The first is a layout-axis helper: subclasses
 * measure child views along one axis, and createHelper picks a subclass from an orientation value.
 * The second is a database delegate for a chat store. createAllTables issues the CREATE
 * statements, dropAllTables removes the same tables, and validateSchema rebuilds an expected
 * description of each table and compares it with what the open database reports. Table names,
 * column order, primary-key positions and index definitions must stay identical between the CREATE
 * strings and the expectations in validateSchema, or validation fails on an otherwise healthy
 * database.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Subclasses supply every per-axis measurement through the abstract methods. The concrete schema
 * methods do not touch the layout fields, so the two roles only share construction.
 */
public abstract class OrientationHelper {

    /**
     * Starts at INVALID_SIZE when built through the ViewPositions constructor and is public and
     * mutable. Anything comparing against it must treat Integer.MIN_VALUE as the sentinel start
     * value, not as a real space.
     */
    public int lastTotalSpace;
    /**
     * Typed Object because the two constructors store different things here: a ViewPositions in
     * one and a String in the other.
     */
    public final Object layoutManager;
    /**
     * Holds a fresh android.graphics.Rect when built from a ViewPositions, or a caller-given
     * String from the three-argument constructor. Code reading it as a Rect must know which
     * constructor built the instance.
     */
    public final Object tmpRect;
    /**
     * Integer.MIN_VALUE is the sentinel because no ordinary pixel measurement reaches it, so it
     * cannot be confused with a real total space.
     */
    public static final int INVALID_SIZE = Integer.MIN_VALUE;

    /**
     * The abstract measurement methods below are the whole contract a subclass fills in for its
     * axis. Callers get start, end and size of decorated children, padding and usable space, and
     * can shift all children by a signed offset through offsetChildren.
     */
    public abstract int createHelperDistanceStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getStartAfterPadding();

    public abstract int getStartPadding();

    public abstract int getTotalSpace();

    public abstract int getTotalSpaceInOther();

    public abstract void offsetChildren(int i);

    public abstract int getDecoratedStartInOther(View view);

    public abstract int getDecoratedEndInOther(View view);

    /**
     * Maps orientation 0 and 1 onto the single subclass OrientationHelperImpl, passing the same
     * value down as a byte so one implementation serves both axes.
     */
    public static OrientationHelper createHelper(ViewPositions layoutManager, int orientation) {
        // Only the exact values 0 and 1 are accepted. Any other int, such as 2 or -1, falls
        // through to the final branch.
        if (orientation == 0) {
            return new OrientationHelperImpl(layoutManager, (byte) 0);
        } else if (orientation == 1) {
            return new OrientationHelperImpl(layoutManager, (byte) 1);
        } else {
            // Failures.fail receives the message first; if control comes back from it, the caller
            // gets null and must not dereference the result.
            Failures.fail("invalid orientation");
            return null;
        }
    }

    /**
     * Used by subclasses built through createHelper. lastTotalSpace starts at the sentinel and a
     * new Rect is allocated per helper instance, so helpers never share that Rect.
     */
    public OrientationHelper(ViewPositions layoutManager) {
        this.lastTotalSpace = INVALID_SIZE;
        this.tmpRect = new Rect();
        this.layoutManager = layoutManager;
    }

    /**
     * Stores the three values exactly as given, with no sentinel and no Rect. The two String
     * arguments land in Object-typed fields that the other constructor fills with a ViewPositions
     * and a Rect.
     */
    public OrientationHelper(int lastTotalSpace, String layoutManager, String tmpRect) {
        this.lastTotalSpace = lastTotalSpace;
        this.layoutManager = layoutManager;
        this.tmpRect = tmpRect;
    }

    /**
     * Builds the full schema in one pass: fourteen tables, their secondary indices, and the
     * room_master_table row. Each statement goes through AppHelpers.useResource with the same
     * context, in a fixed order.
     */
    public void createAllTables(DelegateContext delegateContext) {
        // getClass() on the argument forces a NullPointerException right here if the context is
        // null, before any SQL runs. The same one-line check opens every delegate method below.
        delegateContext.getClass();
        // IF NOT EXISTS makes a repeat call harmless when the table is already there. It also
        // means an existing table with different columns is left untouched, which validateSchema
        // then reports as a mismatch.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `sync_metadata` (`id` INTEGER NOT NULL, `userId` TEXT NOT NULL, `sinceToken` TEXT, `filterF1Id` TEXT, `filterF2Id` TEXT, `filtersCheckedAtMs` INTEGER, `initialSyncDone` INTEGER NOT NULL, `initialLaunchMode` TEXT NOT NULL, PRIMARY KEY(`id`))");
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `user_profiles` (`userId` TEXT NOT NULL, `displayName` TEXT, `avatarUrl` TEXT, `profileFetchedAtMs` INTEGER, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `account_direct_rooms` (`chatId` TEXT NOT NULL, `peerUserId` TEXT NOT NULL, PRIMARY KEY(`chatId`))");
        // The widest table. Its NOT NULL columns (chatId, kind, membership, isDirectFlag,
        // unreadCount, highlightCount, readReceiptPendingSync, displayTitle) must line up with the
        // notNull flags in the matching block of validateSchema.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `chats` (`chatId` TEXT NOT NULL, `kind` TEXT NOT NULL, `membership` TEXT NOT NULL, `explicitName` TEXT, `topic` TEXT, `avatarUrl` TEXT, `createType` TEXT, `creatorId` TEXT, `createTsMs` INTEGER, `historyVisibility` TEXT, `powerLevelsJson` TEXT, `directPeerUserId` TEXT, `isDirectFlag` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `highlightCount` INTEGER NOT NULL, `readReceiptPendingSync` INTEGER NOT NULL, `pendingReceiptEventId` TEXT, `displayTitle` TEXT NOT NULL, `newestItemEventId` TEXT, `newestItemAtMs` INTEGER, `newestItemPreviewType` TEXT, `newestItemBody` TEXT, `newestItemSenderId` TEXT, `joinedMemberCount` INTEGER, `invitedMemberCount` INTEGER, `memberListLoadedAtMs` INTEGER, `unlimitedCreatorIdsJson` TEXT, PRIMARY KEY(`chatId`))");
        // A composite key: one row per chatId and userId pair, so inserting the same member twice
        // into one chat violates the primary key.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `chat_members` (`chatId` TEXT NOT NULL, `userId` TEXT NOT NULL, `membership` TEXT NOT NULL, `displayName` TEXT, `avatarUrl` TEXT, `isDirect` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `userId`))");
        // Created after its table because an index needs its table to exist. validateSchema
        // expects this exact name with a single ascending chatId column and no uniqueness.
        AppHelpers.useResource(delegateContext, "CREATE INDEX IF NOT EXISTS `index_chat_members_chatId` ON `chat_members` (`chatId`)");
        // Keyed by chatId plus stretchOrder, so each chat can hold many stretches but only one per
        // order value.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `timeline_stretches` (`chatId` TEXT NOT NULL, `stretchOrder` INTEGER NOT NULL, `minSeq` INTEGER NOT NULL, `maxSeq` INTEGER NOT NULL, `holePrevBatch` TEXT, `holeStopSince` TEXT, `isHoleClosed` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `stretchOrder`))");
        // The key is declared as (chatId, eventId) even though eventId is the first column.
        // validateSchema therefore gives chatId primary-key position 1 and eventId position 2.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `chat_events` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `stretchOrder` INTEGER NOT NULL, `eventSeq` INTEGER NOT NULL, `type` TEXT NOT NULL, `stateKey` TEXT, `sender` TEXT NOT NULL, `originServerTs` INTEGER NOT NULL, `contentJson` TEXT NOT NULL, `prevContentJson` TEXT, `transactionId` TEXT, `redactedByEventId` TEXT, `relatesToEventId` TEXT, `relatesToType` TEXT, `isDisplayable` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `eventId`))");
        // The column order chatId, stretchOrder, eventSeq lets lookups that fix a chat and stretch
        // read events in sequence order from the index.
        AppHelpers.useResource(delegateContext, "CREATE INDEX IF NOT EXISTS `index_chat_events_chatId_stretchOrder_eventSeq` ON `chat_events` (`chatId`, `stretchOrder`, `eventSeq`)");
        // A second index on chat_events, covering chatId then relatesToType then relatesToEventId,
        // for finding events that point at another event within one chat.
        AppHelpers.useResource(delegateContext, "CREATE INDEX IF NOT EXISTS `index_chat_events_chatId_relatesToType_relatesToEventId` ON `chat_events` (`chatId`, `relatesToType`, `relatesToEventId`)");
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `seen_state_events` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, PRIMARY KEY(`chatId`, `eventId`))");
        // localSeq is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing values and
        // never reuses one after a delete. It is the only table here without an explicit PRIMARY
        // KEY clause.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `pending_messages` (`localSeq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `txnId` TEXT NOT NULL, `body` TEXT NOT NULL, `status` TEXT NOT NULL, `serverEventId` TEXT, `createdAtMs` INTEGER NOT NULL, `replyToEventId` TEXT, `messageKind` TEXT NOT NULL, `mediaJson` TEXT)");
        AppHelpers.useResource(delegateContext, "CREATE INDEX IF NOT EXISTS `index_pending_messages_chatId_localSeq` ON `pending_messages` (`chatId`, `localSeq`)");
        // UNIQUE makes SQLite reject a second pending row with the same txnId in the same chat.
        // The same txnId in two different chats is still allowed.
        AppHelpers.useResource(delegateContext, "CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_messages_chatId_txnId` ON `pending_messages` (`chatId`, `txnId`)");
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `chat_drafts` (`chatId` TEXT NOT NULL, `draftText` TEXT NOT NULL, `updatedAtMs` INTEGER NOT NULL, `replyToEventId` TEXT, PRIMARY KEY(`chatId`))");
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `own_reactions` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `targetEventId` TEXT NOT NULL, `emojiKey` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `redactedByEventId` TEXT, PRIMARY KEY(`chatId`, `eventId`))");
        AppHelpers.useResource(delegateContext, "CREATE INDEX IF NOT EXISTS `index_own_reactions_chatId_targetEventId` ON `own_reactions` (`chatId`, `targetEventId`)");
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `invitations` (`chatId` TEXT NOT NULL, `kind` TEXT NOT NULL, `inviterUserId` TEXT NOT NULL, `inviterDisplayName` TEXT, `groupName` TEXT, `avatarUrl` TEXT, `learnedSeq` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
        // Three-part key: one row per chatId, mxcUri and assetRole combination, so the same URI
        // can be stored once per role.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `media_assets` (`chatId` TEXT NOT NULL, `mxcUri` TEXT NOT NULL, `assetRole` TEXT NOT NULL, `filePath` TEXT NOT NULL, `localThumbFilePath` TEXT, `localThumbWidth` INTEGER, `localThumbHeight` INTEGER, `detectedMimeType` TEXT NOT NULL, `width` INTEGER, `height` INTEGER, `byteSize` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `mxcUri`, `assetRole`))");
        AppHelpers.useResource(delegateContext, "CREATE INDEX IF NOT EXISTS `index_media_assets_chatId` ON `media_assets` (`chatId`)");
        // Uses the same three-column key as media_assets, so a download state row lines up with an
        // asset row for the same chat, URI and role.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS `media_download_states` (`chatId` TEXT NOT NULL, `mxcUri` TEXT NOT NULL, `assetRole` TEXT NOT NULL, `guardStopped` INTEGER NOT NULL, `stoppedBytes` INTEGER NOT NULL, `stoppedLimitBytes` INTEGER NOT NULL, `permanentlyUnavailable` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `mxcUri`, `assetRole`))");
        AppHelpers.useResource(delegateContext, "CREATE INDEX IF NOT EXISTS `index_media_download_states_chatId` ON `media_download_states` (`chatId`)");
        // Created last, with unquoted column names. dropAllTables never removes it.
        AppHelpers.useResource(delegateContext, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against the fixed id 42 keeps at most one row: repeated calls
        // overwrite the stored identity_hash instead of adding rows.
        AppHelpers.useResource(delegateContext, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '637c72a2c4c62a0a3309825c9cf8f2d1')");
    }

    /**
     * Drops exactly the fourteen tables created above. Their indices go with them under SQLite's
     * rules, while room_master_table and its row stay.
     */
    public void dropAllTables(DelegateContext delegateContext) {
        delegateContext.getClass();
        // IF EXISTS lets this run on a partly built or empty database without failing on tables
        // that were never created.
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `sync_metadata`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `user_profiles`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `account_direct_rooms`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `chats`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `chat_members`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `timeline_stretches`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `chat_events`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `seen_state_events`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `pending_messages`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `chat_drafts`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `own_reactions`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `invitations`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `media_assets`");
        AppHelpers.useResource(delegateContext, "DROP TABLE IF EXISTS `media_download_states`");
    }

    /**
     * Performs only the null check on the context and issues no SQL.
     */
    public void onConfigure(DelegateContext delegateContext) {
        delegateContext.getClass();
    }

    /**
     * Any call throws IllegalStateException, so no downgrade path exists through this delegate.
     */
    public void onDowngrade(DelegateContext delegateContext) {
        delegateContext.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    /**
     * Like onConfigure, this only checks the context for null; nothing runs when the database
     * opens.
     */
    public void onOpen(DelegateContext delegateContext) {
        delegateContext.getClass();
    }

    /**
     * Throws just as onDowngrade does, so any version upgrade routed here fails at once rather
     * than migrating data.
     */
    public void onUpgrade(DelegateContext delegateContext) {
        delegateContext.getClass();
        throw new IllegalStateException("NOP delegate should never be called");
    }

    /**
     * Checks the fourteen tables in creation order. For each one it builds an expected
     * description, reads the actual one through CapacityUtil.readTableInfo and compares them with
     * equals. The first mismatch returns a failed DelegateResult at once, so later tables are not
     * examined; only a full pass returns success with a null message.
     */
    public DelegateResult validateSchema(DelegateContext delegateContext) {
        delegateContext.getClass();
        // Column map for sync_metadata. In each TableColumnInfo the first argument matches the
        // column's place in the table's PRIMARY KEY clause (0 when not part of the key), the type
        // string matches the CREATE text, the default is null, and the final flag matches NOT
        // NULL.
        Map linkedHashMap = new LinkedHashMap();
        // id is the sole key column, so it gets position 1. Its true flag matches INTEGER NOT NULL
        // in the CREATE statement.
        linkedHashMap.put("id", new TableColumnInfo(1, 1, "id", "INTEGER", null, true));
        linkedHashMap.put("userId", new TableColumnInfo(0, 1, "userId", "TEXT", null, true));
        linkedHashMap.put("sinceToken", new TableColumnInfo(0, 1, "sinceToken", "TEXT", null, false));
        linkedHashMap.put("filterF1Id", new TableColumnInfo(0, 1, "filterF1Id", "TEXT", null, false));
        linkedHashMap.put("filterF2Id", new TableColumnInfo(0, 1, "filterF2Id", "TEXT", null, false));
        linkedHashMap.put("filtersCheckedAtMs", new TableColumnInfo(0, 1, "filtersCheckedAtMs", "INTEGER", null, false));
        linkedHashMap.put("initialSyncDone", new TableColumnInfo(0, 1, "initialSyncDone", "INTEGER", null, true));
        linkedHashMap.put("initialLaunchMode", new TableColumnInfo(0, 1, "initialLaunchMode", "TEXT", null, true));
        // In every table the first set stays empty and the second receives that table's
        // TableIndexInfo entries. sync_metadata has no secondary index, so both stay empty.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        LinkedHashSet linkedHashSet2 = new LinkedHashSet();
        // Bundles the name, the expected columns and the two sets into the description that will
        // be compared.
        TableSchemaInfo tableSchemaInfo = new TableSchemaInfo("sync_metadata", linkedHashMap, linkedHashSet, linkedHashSet2);
        // The description actually found in the database for the same table name, which equals()
        // is compared against.
        TableSchemaInfo tableInfo = CapacityUtil.readTableInfo(delegateContext, "sync_metadata");
        // Relies on TableSchemaInfo.equals. Any difference in columns or indices, such as a
        // missing filterF2Id column, fails this table.
        if (!tableSchemaInfo.equals(tableInfo)) {
            // The failure message names the table and a storage entity class, then prints the
            // expected and found descriptions on separate lines so the difference can be read
            // directly.
            return new DelegateResult(false, "sync_metadata(org.miledex.android.engine.storage.SyncMetadataEntity).\n Expected:\n" + tableSchemaInfo + "\n Found:\n" + tableInfo);
        }
        // user_profiles has userId as its only key column (position 1); displayName, avatarUrl and
        // profileFetchedAtMs are nullable, while updatedAtMs is required.
        Map linkedHashMap2 = new LinkedHashMap();
        linkedHashMap2.put("userId", new TableColumnInfo(1, 1, "userId", "TEXT", null, true));
        linkedHashMap2.put("displayName", new TableColumnInfo(0, 1, "displayName", "TEXT", null, false));
        linkedHashMap2.put("avatarUrl", new TableColumnInfo(0, 1, "avatarUrl", "TEXT", null, false));
        linkedHashMap2.put("profileFetchedAtMs", new TableColumnInfo(0, 1, "profileFetchedAtMs", "INTEGER", null, false));
        linkedHashMap2.put("updatedAtMs", new TableColumnInfo(0, 1, "updatedAtMs", "INTEGER", null, true));
        LinkedHashSet linkedHashSet3 = new LinkedHashSet();
        LinkedHashSet linkedHashSet4 = new LinkedHashSet();
        TableSchemaInfo tableSchemaInfo2 = new TableSchemaInfo("user_profiles", linkedHashMap2, linkedHashSet3, linkedHashSet4);
        TableSchemaInfo tableInfo2 = CapacityUtil.readTableInfo(delegateContext, "user_profiles");
        if (!tableSchemaInfo2.equals(tableInfo2)) {
            return new DelegateResult(false, "user_profiles(org.miledex.android.engine.storage.UserProfileEntity).\n Expected:\n" + tableSchemaInfo2 + "\n Found:\n" + tableInfo2);
        }
        // account_direct_rooms: two required TEXT columns, with chatId alone as the key.
        Map linkedHashMap3 = new LinkedHashMap();
        linkedHashMap3.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap3.put("peerUserId", new TableColumnInfo(0, 1, "peerUserId", "TEXT", null, true));
        LinkedHashSet linkedHashSet5 = new LinkedHashSet();
        LinkedHashSet linkedHashSet6 = new LinkedHashSet();
        TableSchemaInfo tableSchemaInfo3 = new TableSchemaInfo("account_direct_rooms", linkedHashMap3, linkedHashSet5, linkedHashSet6);
        TableSchemaInfo tableInfo3 = CapacityUtil.readTableInfo(delegateContext, "account_direct_rooms");
        if (!tableSchemaInfo3.equals(tableInfo3)) {
            return new DelegateResult(false, "account_direct_rooms(org.miledex.android.engine.storage.AccountDirectRoomEntity).\n Expected:\n" + tableSchemaInfo3 + "\n Found:\n" + tableInfo3);
        }
        // chats, with chatId as its only key column. The remaining columns follow the CREATE
        // order, and each notNull flag must mirror that statement.
        Map linkedHashMap4 = new LinkedHashMap();
        linkedHashMap4.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap4.put("kind", new TableColumnInfo(0, 1, "kind", "TEXT", null, true));
        linkedHashMap4.put("membership", new TableColumnInfo(0, 1, "membership", "TEXT", null, true));
        linkedHashMap4.put("explicitName", new TableColumnInfo(0, 1, "explicitName", "TEXT", null, false));
        linkedHashMap4.put("topic", new TableColumnInfo(0, 1, "topic", "TEXT", null, false));
        linkedHashMap4.put("avatarUrl", new TableColumnInfo(0, 1, "avatarUrl", "TEXT", null, false));
        linkedHashMap4.put("createType", new TableColumnInfo(0, 1, "createType", "TEXT", null, false));
        linkedHashMap4.put("creatorId", new TableColumnInfo(0, 1, "creatorId", "TEXT", null, false));
        linkedHashMap4.put("createTsMs", new TableColumnInfo(0, 1, "createTsMs", "INTEGER", null, false));
        linkedHashMap4.put("historyVisibility", new TableColumnInfo(0, 1, "historyVisibility", "TEXT", null, false));
        linkedHashMap4.put("powerLevelsJson", new TableColumnInfo(0, 1, "powerLevelsJson", "TEXT", null, false));
        linkedHashMap4.put("directPeerUserId", new TableColumnInfo(0, 1, "directPeerUserId", "TEXT", null, false));
        linkedHashMap4.put("isDirectFlag", new TableColumnInfo(0, 1, "isDirectFlag", "INTEGER", null, true));
        linkedHashMap4.put("unreadCount", new TableColumnInfo(0, 1, "unreadCount", "INTEGER", null, true));
        linkedHashMap4.put("highlightCount", new TableColumnInfo(0, 1, "highlightCount", "INTEGER", null, true));
        linkedHashMap4.put("readReceiptPendingSync", new TableColumnInfo(0, 1, "readReceiptPendingSync", "INTEGER", null, true));
        linkedHashMap4.put("pendingReceiptEventId", new TableColumnInfo(0, 1, "pendingReceiptEventId", "TEXT", null, false));
        // displayTitle is required even though the other descriptive text columns (explicitName,
        // topic, avatarUrl) are nullable, matching TEXT NOT NULL in the CREATE statement.
        linkedHashMap4.put("displayTitle", new TableColumnInfo(0, 1, "displayTitle", "TEXT", null, true));
        linkedHashMap4.put("newestItemEventId", new TableColumnInfo(0, 1, "newestItemEventId", "TEXT", null, false));
        linkedHashMap4.put("newestItemAtMs", new TableColumnInfo(0, 1, "newestItemAtMs", "INTEGER", null, false));
        linkedHashMap4.put("newestItemPreviewType", new TableColumnInfo(0, 1, "newestItemPreviewType", "TEXT", null, false));
        linkedHashMap4.put("newestItemBody", new TableColumnInfo(0, 1, "newestItemBody", "TEXT", null, false));
        linkedHashMap4.put("newestItemSenderId", new TableColumnInfo(0, 1, "newestItemSenderId", "TEXT", null, false));
        linkedHashMap4.put("joinedMemberCount", new TableColumnInfo(0, 1, "joinedMemberCount", "INTEGER", null, false));
        linkedHashMap4.put("invitedMemberCount", new TableColumnInfo(0, 1, "invitedMemberCount", "INTEGER", null, false));
        linkedHashMap4.put("memberListLoadedAtMs", new TableColumnInfo(0, 1, "memberListLoadedAtMs", "INTEGER", null, false));
        linkedHashMap4.put("unlimitedCreatorIdsJson", new TableColumnInfo(0, 1, "unlimitedCreatorIdsJson", "TEXT", null, false));
        LinkedHashSet linkedHashSet7 = new LinkedHashSet();
        LinkedHashSet linkedHashSet8 = new LinkedHashSet();
        TableSchemaInfo tableSchemaInfo4 = new TableSchemaInfo("chats", linkedHashMap4, linkedHashSet7, linkedHashSet8);
        TableSchemaInfo tableInfo4 = CapacityUtil.readTableInfo(delegateContext, "chats");
        if (!tableSchemaInfo4.equals(tableInfo4)) {
            return new DelegateResult(false, "chats(org.miledex.android.engine.storage.ChatEntity).\n Expected:\n" + tableSchemaInfo4 + "\n Found:\n" + tableInfo4);
        }
        // chat_members has the composite key (chatId, userId), so chatId gets position 1 and
        // userId position 2.
        Map linkedHashMap5 = new LinkedHashMap();
        linkedHashMap5.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        // Worked case: PRIMARY KEY(`chatId`, `userId`) gives chatId 1 and userId 2. Swapping the
        // order in the CREATE text without changing these numbers would fail validation.
        linkedHashMap5.put("userId", new TableColumnInfo(2, 1, "userId", "TEXT", null, true));
        linkedHashMap5.put("membership", new TableColumnInfo(0, 1, "membership", "TEXT", null, true));
        linkedHashMap5.put("displayName", new TableColumnInfo(0, 1, "displayName", "TEXT", null, false));
        linkedHashMap5.put("avatarUrl", new TableColumnInfo(0, 1, "avatarUrl", "TEXT", null, false));
        linkedHashMap5.put("isDirect", new TableColumnInfo(0, 1, "isDirect", "INTEGER", null, true));
        linkedHashMap5.put("updatedAtMs", new TableColumnInfo(0, 1, "updatedAtMs", "INTEGER", null, true));
        LinkedHashSet linkedHashSet9 = new LinkedHashSet();
        LinkedHashSet linkedHashSet10 = new LinkedHashSet();
        // Expected index: name index_chat_members_chatId, not unique, one column chatId with order
        // ASC. ASC mirrors a CREATE INDEX that gives no direction.
        linkedHashSet10.add(new TableIndexInfo("index_chat_members_chatId", false, DimenUtils.of("chatId"), DimenUtils.of("ASC")));
        TableSchemaInfo tableSchemaInfo5 = new TableSchemaInfo("chat_members", linkedHashMap5, linkedHashSet9, linkedHashSet10);
        TableSchemaInfo tableInfo5 = CapacityUtil.readTableInfo(delegateContext, "chat_members");
        if (!tableSchemaInfo5.equals(tableInfo5)) {
            return new DelegateResult(false, "chat_members(org.miledex.android.engine.storage.ChatMemberEntity).\n Expected:\n" + tableSchemaInfo5 + "\n Found:\n" + tableInfo5);
        }
        // timeline_stretches: chatId key position 1, stretchOrder position 2. minSeq, maxSeq and
        // isHoleClosed are required; the two hole tokens may be null.
        Map linkedHashMap6 = new LinkedHashMap();
        linkedHashMap6.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap6.put("stretchOrder", new TableColumnInfo(2, 1, "stretchOrder", "INTEGER", null, true));
        linkedHashMap6.put("minSeq", new TableColumnInfo(0, 1, "minSeq", "INTEGER", null, true));
        linkedHashMap6.put("maxSeq", new TableColumnInfo(0, 1, "maxSeq", "INTEGER", null, true));
        linkedHashMap6.put("holePrevBatch", new TableColumnInfo(0, 1, "holePrevBatch", "TEXT", null, false));
        linkedHashMap6.put("holeStopSince", new TableColumnInfo(0, 1, "holeStopSince", "TEXT", null, false));
        linkedHashMap6.put("isHoleClosed", new TableColumnInfo(0, 1, "isHoleClosed", "INTEGER", null, true));
        LinkedHashSet linkedHashSet11 = new LinkedHashSet();
        LinkedHashSet linkedHashSet12 = new LinkedHashSet();
        TableSchemaInfo tableSchemaInfo6 = new TableSchemaInfo("timeline_stretches", linkedHashMap6, linkedHashSet11, linkedHashSet12);
        TableSchemaInfo tableInfo6 = CapacityUtil.readTableInfo(delegateContext, "timeline_stretches");
        if (!tableSchemaInfo6.equals(tableInfo6)) {
            return new DelegateResult(false, "timeline_stretches(org.miledex.android.engine.storage.TimelineStretchEntity).\n Expected:\n" + tableSchemaInfo6 + "\n Found:\n" + tableInfo6);
        }
        // chat_events lists eventId first, yet its key position is 2 because the key clause is
        // (chatId, eventId).
        Map linkedHashMap7 = new LinkedHashMap();
        // Position 2 comes from the key clause order, not from where the column sits in the table.
        linkedHashMap7.put("eventId", new TableColumnInfo(2, 1, "eventId", "TEXT", null, true));
        linkedHashMap7.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap7.put("stretchOrder", new TableColumnInfo(0, 1, "stretchOrder", "INTEGER", null, true));
        linkedHashMap7.put("eventSeq", new TableColumnInfo(0, 1, "eventSeq", "INTEGER", null, true));
        linkedHashMap7.put("type", new TableColumnInfo(0, 1, "type", "TEXT", null, true));
        linkedHashMap7.put("stateKey", new TableColumnInfo(0, 1, "stateKey", "TEXT", null, false));
        linkedHashMap7.put("sender", new TableColumnInfo(0, 1, "sender", "TEXT", null, true));
        linkedHashMap7.put("originServerTs", new TableColumnInfo(0, 1, "originServerTs", "INTEGER", null, true));
        linkedHashMap7.put("contentJson", new TableColumnInfo(0, 1, "contentJson", "TEXT", null, true));
        linkedHashMap7.put("prevContentJson", new TableColumnInfo(0, 1, "prevContentJson", "TEXT", null, false));
        linkedHashMap7.put("transactionId", new TableColumnInfo(0, 1, "transactionId", "TEXT", null, false));
        linkedHashMap7.put("redactedByEventId", new TableColumnInfo(0, 1, "redactedByEventId", "TEXT", null, false));
        linkedHashMap7.put("relatesToEventId", new TableColumnInfo(0, 1, "relatesToEventId", "TEXT", null, false));
        linkedHashMap7.put("relatesToType", new TableColumnInfo(0, 1, "relatesToType", "TEXT", null, false));
        linkedHashMap7.put("isDisplayable", new TableColumnInfo(0, 1, "isDisplayable", "INTEGER", null, true));
        LinkedHashSet linkedHashSet13 = new LinkedHashSet();
        LinkedHashSet linkedHashSet14 = new LinkedHashSet();
        // Both chat_events indices are expected non-unique, three columns each, every column ASC,
        // and with names exactly as in the CREATE INDEX statements.
        linkedHashSet14.add(new TableIndexInfo("index_chat_events_chatId_stretchOrder_eventSeq", false, CollectionIndexing.of(new String[]{"chatId", "stretchOrder", "eventSeq"}), CollectionIndexing.of(new String[]{"ASC", "ASC", "ASC"})));
        linkedHashSet14.add(new TableIndexInfo("index_chat_events_chatId_relatesToType_relatesToEventId", false, CollectionIndexing.of(new String[]{"chatId", "relatesToType", "relatesToEventId"}), CollectionIndexing.of(new String[]{"ASC", "ASC", "ASC"})));
        TableSchemaInfo tableSchemaInfo7 = new TableSchemaInfo("chat_events", linkedHashMap7, linkedHashSet13, linkedHashSet14);
        TableSchemaInfo tableInfo7 = CapacityUtil.readTableInfo(delegateContext, "chat_events");
        if (!tableSchemaInfo7.equals(tableInfo7)) {
            return new DelegateResult(false, "chat_events(org.miledex.android.engine.storage.ChatEventEntity).\n Expected:\n" + tableSchemaInfo7 + "\n Found:\n" + tableInfo7);
        }
        // seen_state_events mirrors the chat_events key layout: eventId at position 2 and chatId
        // at position 1, with no index.
        Map linkedHashMap8 = new LinkedHashMap();
        linkedHashMap8.put("eventId", new TableColumnInfo(2, 1, "eventId", "TEXT", null, true));
        linkedHashMap8.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        LinkedHashSet linkedHashSet15 = new LinkedHashSet();
        LinkedHashSet linkedHashSet16 = new LinkedHashSet();
        TableSchemaInfo tableSchemaInfo8 = new TableSchemaInfo("seen_state_events", linkedHashMap8, linkedHashSet15, linkedHashSet16);
        TableSchemaInfo tableInfo8 = CapacityUtil.readTableInfo(delegateContext, "seen_state_events");
        if (!tableSchemaInfo8.equals(tableInfo8)) {
            return new DelegateResult(false, "seen_state_events(org.miledex.android.engine.storage.SeenStateEventEntity).\n Expected:\n" + tableSchemaInfo8 + "\n Found:\n" + tableInfo8);
        }
        // pending_messages: localSeq is the single key column (position 1) and is required,
        // matching INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL.
        Map linkedHashMap9 = new LinkedHashMap();
        // AUTOINCREMENT does not appear in the column description, so only type, key position and
        // the notNull flag are checked for it.
        linkedHashMap9.put("localSeq", new TableColumnInfo(1, 1, "localSeq", "INTEGER", null, true));
        linkedHashMap9.put("localId", new TableColumnInfo(0, 1, "localId", "TEXT", null, true));
        linkedHashMap9.put("chatId", new TableColumnInfo(0, 1, "chatId", "TEXT", null, true));
        linkedHashMap9.put("txnId", new TableColumnInfo(0, 1, "txnId", "TEXT", null, true));
        linkedHashMap9.put("body", new TableColumnInfo(0, 1, "body", "TEXT", null, true));
        linkedHashMap9.put("status", new TableColumnInfo(0, 1, "status", "TEXT", null, true));
        linkedHashMap9.put("serverEventId", new TableColumnInfo(0, 1, "serverEventId", "TEXT", null, false));
        linkedHashMap9.put("createdAtMs", new TableColumnInfo(0, 1, "createdAtMs", "INTEGER", null, true));
        linkedHashMap9.put("replyToEventId", new TableColumnInfo(0, 1, "replyToEventId", "TEXT", null, false));
        linkedHashMap9.put("messageKind", new TableColumnInfo(0, 1, "messageKind", "TEXT", null, true));
        linkedHashMap9.put("mediaJson", new TableColumnInfo(0, 1, "mediaJson", "TEXT", null, false));
        LinkedHashSet linkedHashSet17 = new LinkedHashSet();
        LinkedHashSet linkedHashSet18 = new LinkedHashSet();
        // The (chatId, localSeq) index is expected non-unique.
        linkedHashSet18.add(new TableIndexInfo("index_pending_messages_chatId_localSeq", false, CollectionIndexing.of(new String[]{"chatId", "localSeq"}), CollectionIndexing.of(new String[]{"ASC", "ASC"})));
        // The second argument true marks this index unique, matching CREATE UNIQUE INDEX. Dropping
        // UNIQUE from the SQL would make validation fail here.
        linkedHashSet18.add(new TableIndexInfo("index_pending_messages_chatId_txnId", true, CollectionIndexing.of(new String[]{"chatId", "txnId"}), CollectionIndexing.of(new String[]{"ASC", "ASC"})));
        TableSchemaInfo tableSchemaInfo9 = new TableSchemaInfo("pending_messages", linkedHashMap9, linkedHashSet17, linkedHashSet18);
        TableSchemaInfo tableInfo9 = CapacityUtil.readTableInfo(delegateContext, "pending_messages");
        if (!tableSchemaInfo9.equals(tableInfo9)) {
            return new DelegateResult(false, "pending_messages(org.miledex.android.engine.storage.PendingOutgoingMessageEntity).\n Expected:\n" + tableSchemaInfo9 + "\n Found:\n" + tableInfo9);
        }
        // chat_drafts is keyed by chatId alone, so a chat holds at most one draft row.
        // replyToEventId is the only nullable column.
        Map linkedHashMap10 = new LinkedHashMap();
        linkedHashMap10.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap10.put("draftText", new TableColumnInfo(0, 1, "draftText", "TEXT", null, true));
        linkedHashMap10.put("updatedAtMs", new TableColumnInfo(0, 1, "updatedAtMs", "INTEGER", null, true));
        linkedHashMap10.put("replyToEventId", new TableColumnInfo(0, 1, "replyToEventId", "TEXT", null, false));
        LinkedHashSet linkedHashSet19 = new LinkedHashSet();
        LinkedHashSet linkedHashSet20 = new LinkedHashSet();
        TableSchemaInfo tableSchemaInfo10 = new TableSchemaInfo("chat_drafts", linkedHashMap10, linkedHashSet19, linkedHashSet20);
        TableSchemaInfo tableInfo10 = CapacityUtil.readTableInfo(delegateContext, "chat_drafts");
        if (!tableSchemaInfo10.equals(tableInfo10)) {
            return new DelegateResult(false, "chat_drafts(org.miledex.android.engine.storage.ChatDraftEntity).\n Expected:\n" + tableSchemaInfo10 + "\n Found:\n" + tableInfo10);
        }
        // own_reactions follows the chat_events pattern: eventId at position 2, chatId at position
        // 1. Its one index below covers chatId then targetEventId.
        Map linkedHashMap11 = new LinkedHashMap();
        linkedHashMap11.put("eventId", new TableColumnInfo(2, 1, "eventId", "TEXT", null, true));
        linkedHashMap11.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap11.put("targetEventId", new TableColumnInfo(0, 1, "targetEventId", "TEXT", null, true));
        linkedHashMap11.put("emojiKey", new TableColumnInfo(0, 1, "emojiKey", "TEXT", null, true));
        linkedHashMap11.put("createdAtMs", new TableColumnInfo(0, 1, "createdAtMs", "INTEGER", null, true));
        linkedHashMap11.put("redactedByEventId", new TableColumnInfo(0, 1, "redactedByEventId", "TEXT", null, false));
        LinkedHashSet linkedHashSet21 = new LinkedHashSet();
        LinkedHashSet linkedHashSet22 = new LinkedHashSet();
        // A non-unique two-column index, so several reactions may point at the same target event
        // in one chat.
        linkedHashSet22.add(new TableIndexInfo("index_own_reactions_chatId_targetEventId", false, CollectionIndexing.of(new String[]{"chatId", "targetEventId"}), CollectionIndexing.of(new String[]{"ASC", "ASC"})));
        TableSchemaInfo tableSchemaInfo11 = new TableSchemaInfo("own_reactions", linkedHashMap11, linkedHashSet21, linkedHashSet22);
        TableSchemaInfo tableInfo11 = CapacityUtil.readTableInfo(delegateContext, "own_reactions");
        if (!tableSchemaInfo11.equals(tableInfo11)) {
            return new DelegateResult(false, "own_reactions(org.miledex.android.engine.storage.OwnReactionEntity).\n Expected:\n" + tableSchemaInfo11 + "\n Found:\n" + tableInfo11);
        }
        // invitations is keyed by chatId, which allows one invitation per chat. learnedSeq is
        // required.
        Map linkedHashMap12 = new LinkedHashMap();
        linkedHashMap12.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap12.put("kind", new TableColumnInfo(0, 1, "kind", "TEXT", null, true));
        linkedHashMap12.put("inviterUserId", new TableColumnInfo(0, 1, "inviterUserId", "TEXT", null, true));
        linkedHashMap12.put("inviterDisplayName", new TableColumnInfo(0, 1, "inviterDisplayName", "TEXT", null, false));
        linkedHashMap12.put("groupName", new TableColumnInfo(0, 1, "groupName", "TEXT", null, false));
        linkedHashMap12.put("avatarUrl", new TableColumnInfo(0, 1, "avatarUrl", "TEXT", null, false));
        linkedHashMap12.put("learnedSeq", new TableColumnInfo(0, 1, "learnedSeq", "INTEGER", null, true));
        LinkedHashSet linkedHashSet23 = new LinkedHashSet();
        LinkedHashSet linkedHashSet24 = new LinkedHashSet();
        TableSchemaInfo tableSchemaInfo12 = new TableSchemaInfo("invitations", linkedHashMap12, linkedHashSet23, linkedHashSet24);
        TableSchemaInfo tableInfo12 = CapacityUtil.readTableInfo(delegateContext, "invitations");
        if (!tableSchemaInfo12.equals(tableInfo12)) {
            return new DelegateResult(false, "invitations(org.miledex.android.engine.storage.InvitationEntity).\n Expected:\n" + tableSchemaInfo12 + "\n Found:\n" + tableInfo12);
        }
        // media_assets uses a three-part key, so chatId, mxcUri and assetRole get positions 1, 2
        // and 3 in the order of the PRIMARY KEY clause.
        Map linkedHashMap13 = new LinkedHashMap();
        linkedHashMap13.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap13.put("mxcUri", new TableColumnInfo(2, 1, "mxcUri", "TEXT", null, true));
        // assetRole completes the key as position 3. A key clause listing only chatId and mxcUri
        // would not match this expectation.
        linkedHashMap13.put("assetRole", new TableColumnInfo(3, 1, "assetRole", "TEXT", null, true));
        linkedHashMap13.put("filePath", new TableColumnInfo(0, 1, "filePath", "TEXT", null, true));
        linkedHashMap13.put("localThumbFilePath", new TableColumnInfo(0, 1, "localThumbFilePath", "TEXT", null, false));
        linkedHashMap13.put("localThumbWidth", new TableColumnInfo(0, 1, "localThumbWidth", "INTEGER", null, false));
        linkedHashMap13.put("localThumbHeight", new TableColumnInfo(0, 1, "localThumbHeight", "INTEGER", null, false));
        linkedHashMap13.put("detectedMimeType", new TableColumnInfo(0, 1, "detectedMimeType", "TEXT", null, true));
        linkedHashMap13.put("width", new TableColumnInfo(0, 1, "width", "INTEGER", null, false));
        linkedHashMap13.put("height", new TableColumnInfo(0, 1, "height", "INTEGER", null, false));
        linkedHashMap13.put("byteSize", new TableColumnInfo(0, 1, "byteSize", "INTEGER", null, true));
        linkedHashMap13.put("updatedAtMs", new TableColumnInfo(0, 1, "updatedAtMs", "INTEGER", null, true));
        LinkedHashSet linkedHashSet25 = new LinkedHashSet();
        LinkedHashSet linkedHashSet26 = new LinkedHashSet();
        // Single-column chatId index, non-unique, ascending, named as in the CREATE INDEX for
        // media_assets.
        linkedHashSet26.add(new TableIndexInfo("index_media_assets_chatId", false, DimenUtils.of("chatId"), DimenUtils.of("ASC")));
        TableSchemaInfo tableSchemaInfo13 = new TableSchemaInfo("media_assets", linkedHashMap13, linkedHashSet25, linkedHashSet26);
        TableSchemaInfo tableInfo13 = CapacityUtil.readTableInfo(delegateContext, "media_assets");
        if (!tableSchemaInfo13.equals(tableInfo13)) {
            return new DelegateResult(false, "media_assets(org.miledex.android.engine.storage.MediaAssetEntity).\n Expected:\n" + tableSchemaInfo13 + "\n Found:\n" + tableInfo13);
        }
        // media_download_states repeats the media_assets key positions 1, 2 and 3, and every one
        // of its columns is required.
        Map linkedHashMap14 = new LinkedHashMap();
        linkedHashMap14.put("chatId", new TableColumnInfo(1, 1, "chatId", "TEXT", null, true));
        linkedHashMap14.put("mxcUri", new TableColumnInfo(2, 1, "mxcUri", "TEXT", null, true));
        linkedHashMap14.put("assetRole", new TableColumnInfo(3, 1, "assetRole", "TEXT", null, true));
        linkedHashMap14.put("guardStopped", new TableColumnInfo(0, 1, "guardStopped", "INTEGER", null, true));
        linkedHashMap14.put("stoppedBytes", new TableColumnInfo(0, 1, "stoppedBytes", "INTEGER", null, true));
        linkedHashMap14.put("stoppedLimitBytes", new TableColumnInfo(0, 1, "stoppedLimitBytes", "INTEGER", null, true));
        linkedHashMap14.put("permanentlyUnavailable", new TableColumnInfo(0, 1, "permanentlyUnavailable", "INTEGER", null, true));
        linkedHashMap14.put("updatedAtMs", new TableColumnInfo(0, 1, "updatedAtMs", "INTEGER", null, true));
        LinkedHashSet linkedHashSet27 = new LinkedHashSet();
        LinkedHashSet linkedHashSet28 = new LinkedHashSet();
        // The last index checked. Its name and single chatId column must match the final CREATE
        // INDEX in createAllTables.
        linkedHashSet28.add(new TableIndexInfo("index_media_download_states_chatId", false, DimenUtils.of("chatId"), DimenUtils.of("ASC")));
        TableSchemaInfo tableSchemaInfo14 = new TableSchemaInfo("media_download_states", linkedHashMap14, linkedHashSet27, linkedHashSet28);
        TableSchemaInfo tableInfo14 = CapacityUtil.readTableInfo(delegateContext, "media_download_states");
        // A mismatch here ends validation with the last table's expected and found descriptions.
        if (!tableSchemaInfo14.equals(tableInfo14)) {
            return new DelegateResult(false, "media_download_states(org.miledex.android.engine.storage.MediaDownloadStateEntity).\n Expected:\n" + tableSchemaInfo14 + "\n Found:\n" + tableInfo14);
        }
        // Reached only when all fourteen tables matched; success carries a null message.
        return new DelegateResult(true, null);
    }

}
