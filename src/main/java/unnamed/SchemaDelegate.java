/*
 * Defines the layout of fourteen SQLite tables and their indexes for a Room database, and checks
 * an opened database against that layout. createAllTables issues the CREATE statements and then
 * writes a row into room_master_table. dropAllTables removes the same fourteen tables.
 * onValidateSchema rebuilds an expected TableInfo for each table and compares it with the one read
 * back through the connection. The three methods must stay in step: a column, key position or
 * index present in the DDL but not in the validator, or the reverse, makes validation report a
 * mismatch.
 */
package unnamed;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

import java.util.List;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creation, dropping and validation of the storage tables.
 */
public abstract class SchemaDelegate extends RoomOpenDelegate {
/**
 * Stores the schema version and its two identity hashes.
 */
public SchemaDelegate(int i, String first, String second) {
    // The three values go straight to RoomOpenDelegate. Nothing in this class reads them back, so
    // the hash literal that createAllTables writes is not derived from these arguments.
    super(i, first, second);
}

    /**
     * Every statement uses IF NOT EXISTS, so tables and indexes that already exist, along with
     * their rows, are left as they are. A table that exists with different columns is not altered
     * here; only onValidateSchema would catch the difference. Statements run one after another
     * through SharedUtils.executeStatement, and this method opens no transaction of its own. Each
     * index is created after the table it covers, because CREATE INDEX needs its table to exist.
     */
    public void createAllTables(SQLiteConnection connection) {
        // `id` is the integer primary key. initialSyncDone and initialLaunchMode are NOT NULL, so
        // every insert must supply them, while the token, filter ids and filtersCheckedAtMs may be
        // left null. Flags such as initialSyncDone are stored as INTEGER because SQLite has no
        // separate boolean storage class.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `sync_metadata` (`id` INTEGER NOT NULL, `userId` TEXT NOT NULL, `sinceToken` TEXT, `filterF1Id` TEXT, `filterF2Id` TEXT, `filtersCheckedAtMs` INTEGER, `initialSyncDone` INTEGER NOT NULL, `initialLaunchMode` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by userId alone. A second row for the same user therefore needs a replace or
        // update rather than a plain insert, or it breaks the primary key. updatedAtMs must always
        // be set, while profileFetchedAtMs may be null.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `user_profiles` (`userId` TEXT NOT NULL, `displayName` TEXT, `avatarUrl` TEXT, `profileFetchedAtMs` INTEGER, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // chatId is the whole key, so this table holds at most one peerUserId per chat.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `account_direct_rooms` (`chatId` TEXT NOT NULL, `peerUserId` TEXT NOT NULL, PRIMARY KEY(`chatId`))");
        // The widest table, with 27 columns keyed by chatId. kind, membership, isDirectFlag,
        // unreadCount, highlightCount, readReceiptPendingSync and displayTitle are NOT NULL and
        // must be present on every insert. The member counts and the newestItem columns may be
        // null. The validator keeps these same 27 names in a map, and map equality ignores order,
        // so the order of declarations need not match between the two places.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `chats` (`chatId` TEXT NOT NULL, `kind` TEXT NOT NULL, `membership` TEXT NOT NULL, `explicitName` TEXT, `topic` TEXT, `avatarUrl` TEXT, `createType` TEXT, `creatorId` TEXT, `createTsMs` INTEGER, `historyVisibility` TEXT, `powerLevelsJson` TEXT, `directPeerUserId` TEXT, `isDirectFlag` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `highlightCount` INTEGER NOT NULL, `readReceiptPendingSync` INTEGER NOT NULL, `pendingReceiptEventId` TEXT, `displayTitle` TEXT NOT NULL, `newestItemEventId` TEXT, `newestItemAtMs` INTEGER, `newestItemPreviewType` TEXT, `newestItemBody` TEXT, `newestItemSenderId` TEXT, `joinedMemberCount` INTEGER, `invitedMemberCount` INTEGER, `memberListLoadedAtMs` INTEGER, `unlimitedCreatorIdsJson` TEXT, PRIMARY KEY(`chatId`))");
        // The composite key (chatId, userId) allows one membership row per user in each chat. The
        // same user in two chats is two rows.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `chat_members` (`chatId` TEXT NOT NULL, `userId` TEXT NOT NULL, `membership` TEXT NOT NULL, `displayName` TEXT, `avatarUrl` TEXT, `isDirect` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `userId`))");
        // A non-unique index on chatId. The validator expects exactly this index name, this column
        // list and non-unique, so renaming or reshaping it here without changing the matching
        // TableInfo.Index makes validation fail.
        SharedUtils.executeStatement(connection, "CREATE INDEX IF NOT EXISTS `index_chat_members_chatId` ON `chat_members` (`chatId`)");
        // Keyed by (chatId, stretchOrder). minSeq, maxSeq and isHoleClosed are NOT NULL, while the
        // two hole tokens may be null.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `timeline_stretches` (`chatId` TEXT NOT NULL, `stretchOrder` INTEGER NOT NULL, `minSeq` INTEGER NOT NULL, `maxSeq` INTEGER NOT NULL, `holePrevBatch` TEXT, `holeStopSince` TEXT, `isHoleClosed` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `stretchOrder`))");
        // The key is (chatId, eventId) in that order, even though eventId is declared first. The
        // validator encodes this as chatId at key position 1 and eventId at position 2. The same
        // eventId under two different chatIds is stored as two separate rows.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `chat_events` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `stretchOrder` INTEGER NOT NULL, `eventSeq` INTEGER NOT NULL, `type` TEXT NOT NULL, `stateKey` TEXT, `sender` TEXT NOT NULL, `originServerTs` INTEGER NOT NULL, `contentJson` TEXT NOT NULL, `prevContentJson` TEXT, `transactionId` TEXT, `redactedByEventId` TEXT, `relatesToEventId` TEXT, `relatesToType` TEXT, `isDisplayable` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `eventId`))");
        // SQLite can use a leading prefix of a multi-column index. Queries that filter on chatId,
        // or on chatId plus stretchOrder, or on all three columns can therefore use this index,
        // but a query on eventSeq alone cannot.
        SharedUtils.executeStatement(connection, "CREATE INDEX IF NOT EXISTS `index_chat_events_chatId_stretchOrder_eventSeq` ON `chat_events` (`chatId`, `stretchOrder`, `eventSeq`)");
        // The same prefix rule applies here. Lookups must fix chatId and then relatesToType to use
        // this index, and filtering by relatesToEventId without those two columns cannot use it.
        SharedUtils.executeStatement(connection, "CREATE INDEX IF NOT EXISTS `index_chat_events_chatId_relatesToType_relatesToEventId` ON `chat_events` (`chatId`, `relatesToType`, `relatesToEventId`)");
        // Both columns form the key, so the key is the whole row, and inserting the same (chatId,
        // eventId) pair twice is a constraint conflict.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `seen_state_events` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, PRIMARY KEY(`chatId`, `eventId`))");
        // localSeq is INTEGER PRIMARY KEY AUTOINCREMENT, which in SQLite makes it the rowid.
        // SQLite assigns it increasing values and, because of AUTOINCREMENT, does not reuse a
        // value after the highest row is deleted. Every other column except serverEventId,
        // replyToEventId and mediaJson is NOT NULL.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `pending_messages` (`localSeq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `txnId` TEXT NOT NULL, `body` TEXT NOT NULL, `status` TEXT NOT NULL, `serverEventId` TEXT, `createdAtMs` INTEGER NOT NULL, `replyToEventId` TEXT, `messageKind` TEXT NOT NULL, `mediaJson` TEXT)");
        // A non-unique index that serves per-chat lookups ordered or ranged by localSeq.
        SharedUtils.executeStatement(connection, "CREATE INDEX IF NOT EXISTS `index_pending_messages_chatId_localSeq` ON `pending_messages` (`chatId`, `localSeq`)");
        // This UNIQUE index rejects a second row with the same chatId and txnId, while the same
        // txnId in different chats is allowed. The validator marks this index as unique, so
        // dropping UNIQUE here without changing the validator fails validation.
        SharedUtils.executeStatement(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_messages_chatId_txnId` ON `pending_messages` (`chatId`, `txnId`)");
        // One draft per chat. Because draftText is NOT NULL, clearing a draft cannot store null in
        // it.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `chat_drafts` (`chatId` TEXT NOT NULL, `draftText` TEXT NOT NULL, `updatedAtMs` INTEGER NOT NULL, `replyToEventId` TEXT, PRIMARY KEY(`chatId`))");
        // Keyed by (chatId, eventId). targetEventId and emojiKey are required, and
        // redactedByEventId may be null.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `own_reactions` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `targetEventId` TEXT NOT NULL, `emojiKey` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `redactedByEventId` TEXT, PRIMARY KEY(`chatId`, `eventId`))");
        // Supports finding the reactions on one target event within a chat, with chatId leading.
        SharedUtils.executeStatement(connection, "CREATE INDEX IF NOT EXISTS `index_own_reactions_chatId_targetEventId` ON `own_reactions` (`chatId`, `targetEventId`)");
        // Keyed by chatId, so each chat holds at most one invitation row. inviterUserId, kind and
        // learnedSeq are required.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `invitations` (`chatId` TEXT NOT NULL, `kind` TEXT NOT NULL, `inviterUserId` TEXT NOT NULL, `inviterDisplayName` TEXT, `groupName` TEXT, `avatarUrl` TEXT, `learnedSeq` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
        // A three-part key (chatId, mxcUri, assetRole). The same mxcUri in the same chat can have
        // one row per assetRole. filePath, detectedMimeType and byteSize are required, while the
        // thumbnail fields and dimensions may be null.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `media_assets` (`chatId` TEXT NOT NULL, `mxcUri` TEXT NOT NULL, `assetRole` TEXT NOT NULL, `filePath` TEXT NOT NULL, `localThumbFilePath` TEXT, `localThumbWidth` INTEGER, `localThumbHeight` INTEGER, `detectedMimeType` TEXT NOT NULL, `width` INTEGER, `height` INTEGER, `byteSize` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `mxcUri`, `assetRole`))");
        SharedUtils.executeStatement(connection, "CREATE INDEX IF NOT EXISTS `index_media_assets_chatId` ON `media_assets` (`chatId`)");
        // Uses the same three-part key as media_assets, so a row here lines up with at most one
        // row there. No foreign key links the two tables, so deleting from one leaves the other
        // unchanged.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS `media_download_states` (`chatId` TEXT NOT NULL, `mxcUri` TEXT NOT NULL, `assetRole` TEXT NOT NULL, `guardStopped` INTEGER NOT NULL, `stoppedBytes` INTEGER NOT NULL, `stoppedLimitBytes` INTEGER NOT NULL, `permanentlyUnavailable` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `mxcUri`, `assetRole`))");
        SharedUtils.executeStatement(connection, "CREATE INDEX IF NOT EXISTS `index_media_download_states_chatId` ON `media_download_states` (`chatId`)");
        // The table that Room uses for its own bookkeeping, with `id` as its single key column.
        SharedUtils.executeStatement(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE overwrite that one row on every call instead of
        // adding a new row. The hash is written as a literal exactly as it stands.
        SharedUtils.executeStatement(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '637c72a2c4c62a0a3309825c9cf8f2d1')");
    }

    /**
     * Drops the fourteen entity tables. SQLite removes a table's indexes along with the table, so
     * no DROP INDEX statements are needed. IF EXISTS turns an already missing table into a no-op.
     * room_master_table is not dropped by this method.
     */
    public void dropAllTables(SQLiteConnection connection) {
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `sync_metadata`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `user_profiles`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `account_direct_rooms`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `chats`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `chat_members`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `timeline_stretches`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `chat_events`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `seen_state_events`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `pending_messages`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `chat_drafts`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `own_reactions`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `invitations`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `media_assets`");
        SharedUtils.executeStatement(connection, "DROP TABLE IF EXISTS `media_download_states`");
    }

    /**
     * Empty, so nothing extra runs after createAllTables.
     */
    public void onCreate(SQLiteConnection connection) {
    }

    /**
     * Throws IllegalStateException on every call, so whatever drives this delegate must not call
     * its open step.
     */
    public void onOpen(SQLiteConnection connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    /**
     * Empty, so no work follows a migration.
     */
    public void onPostMigrate(SQLiteConnection connection) {
    }

    /**
     * Throws IllegalStateException on every call, like onOpen, so any migration path that calls
     * pre-migrate on this delegate fails at that point.
     */
    public void onPreMigrate(SQLiteConnection connection) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    // Compares each table's expected schema with the one read from the database; the first mismatch is reported.
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Columns go into a LinkedHashMap so that the Expected text in a failure message lists
        // them in insertion order. The TableInfo.Column arguments are the name, the SQL type,
        // notNull, and the column's 1-based position in the primary key, where 0 means the column
        // is not part of the key. The default value is null for every column in this file.
        Map columns = new LinkedHashMap();
        // Key position 1 with notNull true matches PRIMARY KEY(`id`) in the DDL.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
        columns.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, (String)null, 1));
        columns.put("sinceToken", new TableInfo.Column("sinceToken", "TEXT", false, 0, (String)null, 1));
        columns.put("filterF1Id", new TableInfo.Column("filterF1Id", "TEXT", false, 0, (String)null, 1));
        columns.put("filterF2Id", new TableInfo.Column("filterF2Id", "TEXT", false, 0, (String)null, 1));
        columns.put("filtersCheckedAtMs", new TableInfo.Column("filtersCheckedAtMs", "INTEGER", false, 0, (String)null, 1));
        columns.put("initialSyncDone", new TableInfo.Column("initialSyncDone", "INTEGER", true, 0, (String)null, 1));
        columns.put("initialLaunchMode", new TableInfo.Column("initialLaunchMode", "TEXT", true, 0, (String)null, 1));
        // Both sets stay empty because the DDL for sync_metadata declares no foreign keys and no
        // indexes.
        Set foreignKeys = new LinkedHashSet();
        Set indexes = new LinkedHashSet();
        TableInfo expected = new TableInfo("sync_metadata", columns, foreignKeys, indexes);
        // This is the schema as it actually exists in the database behind the connection, and it
        // is compared as a whole against the one built above.
        TableInfo found = SharedUtils.readTableSchema(connection, "sync_metadata");
        // A difference in table name, column set, type, nullability, key position, foreign keys or
        // indexes makes the two TableInfo values unequal.
        if (!expected.equals(found)) {
            // Returns at once, so the tables after this one are not checked in this call. The
            // message pairs the table name with its mapped class name and prints both schemas, so
            // a maintainer can see the differing column side by side.
            return new RoomOpenDelegate.ValidationResult(false, "sync_metadata(org.miledex.android.engine.storage.SyncMetadataEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        // The same pattern repeats for user_profiles. userId is the only key column, at position
        // 1, and profileFetchedAtMs is the nullable INTEGER.
        Map columns1 = new LinkedHashMap();
        columns1.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, (String)null, 1));
        columns1.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, (String)null, 1));
        columns1.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, (String)null, 1));
        columns1.put("profileFetchedAtMs", new TableInfo.Column("profileFetchedAtMs", "INTEGER", false, 0, (String)null, 1));
        columns1.put("updatedAtMs", new TableInfo.Column("updatedAtMs", "INTEGER", true, 0, (String)null, 1));
        Set foreignKeys1 = new LinkedHashSet();
        Set indexes1 = new LinkedHashSet();
        TableInfo expected1 = new TableInfo("user_profiles", columns1, foreignKeys1, indexes1);
        TableInfo found1 = SharedUtils.readTableSchema(connection, "user_profiles");
        if (!expected1.equals(found1)) {
            return new RoomOpenDelegate.ValidationResult(false, "user_profiles(org.miledex.android.engine.storage.UserProfileEntity).\n Expected:\n" + expected1 + "\n Found:\n" + found1);
        }
        Map columns2 = new LinkedHashMap();
        // The single key column chatId matches PRIMARY KEY(`chatId`). peerUserId is NOT NULL but
        // has key position 0.
        columns2.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns2.put("peerUserId", new TableInfo.Column("peerUserId", "TEXT", true, 0, (String)null, 1));
        Set foreignKeys2 = new LinkedHashSet();
        Set indexes2 = new LinkedHashSet();
        TableInfo expected2 = new TableInfo("account_direct_rooms", columns2, foreignKeys2, indexes2);
        TableInfo found2 = SharedUtils.readTableSchema(connection, "account_direct_rooms");
        if (!expected2.equals(found2)) {
            return new RoomOpenDelegate.ValidationResult(false, "account_direct_rooms(org.miledex.android.engine.storage.AccountDirectRoomEntity).\n Expected:\n" + expected2 + "\n Found:\n" + found2);
        }
        // The map for chats needs all 27 columns from the CREATE statement. If one is left out,
        // the found schema has an extra column and the check fails.
        Map columns3 = new LinkedHashMap();
        columns3.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns3.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, (String)null, 1));
        columns3.put("membership", new TableInfo.Column("membership", "TEXT", true, 0, (String)null, 1));
        columns3.put("explicitName", new TableInfo.Column("explicitName", "TEXT", false, 0, (String)null, 1));
        columns3.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, (String)null, 1));
        columns3.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, (String)null, 1));
        columns3.put("createType", new TableInfo.Column("createType", "TEXT", false, 0, (String)null, 1));
        columns3.put("creatorId", new TableInfo.Column("creatorId", "TEXT", false, 0, (String)null, 1));
        columns3.put("createTsMs", new TableInfo.Column("createTsMs", "INTEGER", false, 0, (String)null, 1));
        columns3.put("historyVisibility", new TableInfo.Column("historyVisibility", "TEXT", false, 0, (String)null, 1));
        columns3.put("powerLevelsJson", new TableInfo.Column("powerLevelsJson", "TEXT", false, 0, (String)null, 1));
        columns3.put("directPeerUserId", new TableInfo.Column("directPeerUserId", "TEXT", false, 0, (String)null, 1));
        columns3.put("isDirectFlag", new TableInfo.Column("isDirectFlag", "INTEGER", true, 0, (String)null, 1));
        columns3.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, (String)null, 1));
        columns3.put("highlightCount", new TableInfo.Column("highlightCount", "INTEGER", true, 0, (String)null, 1));
        columns3.put("readReceiptPendingSync", new TableInfo.Column("readReceiptPendingSync", "INTEGER", true, 0, (String)null, 1));
        columns3.put("pendingReceiptEventId", new TableInfo.Column("pendingReceiptEventId", "TEXT", false, 0, (String)null, 1));
        columns3.put("displayTitle", new TableInfo.Column("displayTitle", "TEXT", true, 0, (String)null, 1));
        columns3.put("newestItemEventId", new TableInfo.Column("newestItemEventId", "TEXT", false, 0, (String)null, 1));
        columns3.put("newestItemAtMs", new TableInfo.Column("newestItemAtMs", "INTEGER", false, 0, (String)null, 1));
        columns3.put("newestItemPreviewType", new TableInfo.Column("newestItemPreviewType", "TEXT", false, 0, (String)null, 1));
        columns3.put("newestItemBody", new TableInfo.Column("newestItemBody", "TEXT", false, 0, (String)null, 1));
        columns3.put("newestItemSenderId", new TableInfo.Column("newestItemSenderId", "TEXT", false, 0, (String)null, 1));
        columns3.put("joinedMemberCount", new TableInfo.Column("joinedMemberCount", "INTEGER", false, 0, (String)null, 1));
        columns3.put("invitedMemberCount", new TableInfo.Column("invitedMemberCount", "INTEGER", false, 0, (String)null, 1));
        columns3.put("memberListLoadedAtMs", new TableInfo.Column("memberListLoadedAtMs", "INTEGER", false, 0, (String)null, 1));
        columns3.put("unlimitedCreatorIdsJson", new TableInfo.Column("unlimitedCreatorIdsJson", "TEXT", false, 0, (String)null, 1));
        Set foreignKeys3 = new LinkedHashSet();
        Set indexes3 = new LinkedHashSet();
        TableInfo expected3 = new TableInfo("chats", columns3, foreignKeys3, indexes3);
        TableInfo found3 = SharedUtils.readTableSchema(connection, "chats");
        if (!expected3.equals(found3)) {
            return new RoomOpenDelegate.ValidationResult(false, "chats(org.miledex.android.engine.storage.ChatEntity).\n Expected:\n" + expected3 + "\n Found:\n" + found3);
        }
        Map columns4 = new LinkedHashMap();
        // chatId is at position 1 and userId at position 2, which matches the order of PRIMARY
        // KEY(`chatId`, `userId`).
        columns4.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns4.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, (String)null, 1));
        columns4.put("membership", new TableInfo.Column("membership", "TEXT", true, 0, (String)null, 1));
        columns4.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, (String)null, 1));
        columns4.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, (String)null, 1));
        columns4.put("isDirect", new TableInfo.Column("isDirect", "INTEGER", true, 0, (String)null, 1));
        columns4.put("updatedAtMs", new TableInfo.Column("updatedAtMs", "INTEGER", true, 0, (String)null, 1));
        Set foreignKeys4 = new LinkedHashSet();
        Set indexes4 = new LinkedHashSet();
        // Expected as non-unique, covering one column in ascending order. It must equal
        // index_chat_members_chatId as created in createAllTables.
        indexes4.add(new TableInfo.Index("index_chat_members_chatId", false, List.of("chatId"), List.of("ASC")));
        TableInfo expected4 = new TableInfo("chat_members", columns4, foreignKeys4, indexes4);
        TableInfo found4 = SharedUtils.readTableSchema(connection, "chat_members");
        if (!expected4.equals(found4)) {
            return new RoomOpenDelegate.ValidationResult(false, "chat_members(org.miledex.android.engine.storage.ChatMemberEntity).\n Expected:\n" + expected4 + "\n Found:\n" + found4);
        }
        Map columns5 = new LinkedHashMap();
        // chatId is at key position 1 and stretchOrder at position 2, matching the composite key
        // of timeline_stretches.
        columns5.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns5.put("stretchOrder", new TableInfo.Column("stretchOrder", "INTEGER", true, 2, (String)null, 1));
        columns5.put("minSeq", new TableInfo.Column("minSeq", "INTEGER", true, 0, (String)null, 1));
        columns5.put("maxSeq", new TableInfo.Column("maxSeq", "INTEGER", true, 0, (String)null, 1));
        columns5.put("holePrevBatch", new TableInfo.Column("holePrevBatch", "TEXT", false, 0, (String)null, 1));
        columns5.put("holeStopSince", new TableInfo.Column("holeStopSince", "TEXT", false, 0, (String)null, 1));
        columns5.put("isHoleClosed", new TableInfo.Column("isHoleClosed", "INTEGER", true, 0, (String)null, 1));
        Set foreignKeys5 = new LinkedHashSet();
        Set indexes5 = new LinkedHashSet();
        TableInfo expected5 = new TableInfo("timeline_stretches", columns5, foreignKeys5, indexes5);
        TableInfo found5 = SharedUtils.readTableSchema(connection, "timeline_stretches");
        if (!expected5.equals(found5)) {
            return new RoomOpenDelegate.ValidationResult(false, "timeline_stretches(org.miledex.android.engine.storage.TimelineStretchEntity).\n Expected:\n" + expected5 + "\n Found:\n" + found5);
        }
        Map columns6 = new LinkedHashMap();
        // As a worked example, eventId is put into the map first but has key position 2, while
        // chatId has position 1, because PRIMARY KEY(`chatId`, `eventId`) lists chatId first.
        // Swapping these two numbers would fail validation even with the DDL unchanged.
        columns6.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 2, (String)null, 1));
        columns6.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns6.put("stretchOrder", new TableInfo.Column("stretchOrder", "INTEGER", true, 0, (String)null, 1));
        columns6.put("eventSeq", new TableInfo.Column("eventSeq", "INTEGER", true, 0, (String)null, 1));
        columns6.put("type", new TableInfo.Column("type", "TEXT", true, 0, (String)null, 1));
        columns6.put("stateKey", new TableInfo.Column("stateKey", "TEXT", false, 0, (String)null, 1));
        columns6.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, (String)null, 1));
        columns6.put("originServerTs", new TableInfo.Column("originServerTs", "INTEGER", true, 0, (String)null, 1));
        columns6.put("contentJson", new TableInfo.Column("contentJson", "TEXT", true, 0, (String)null, 1));
        columns6.put("prevContentJson", new TableInfo.Column("prevContentJson", "TEXT", false, 0, (String)null, 1));
        columns6.put("transactionId", new TableInfo.Column("transactionId", "TEXT", false, 0, (String)null, 1));
        columns6.put("redactedByEventId", new TableInfo.Column("redactedByEventId", "TEXT", false, 0, (String)null, 1));
        columns6.put("relatesToEventId", new TableInfo.Column("relatesToEventId", "TEXT", false, 0, (String)null, 1));
        columns6.put("relatesToType", new TableInfo.Column("relatesToType", "TEXT", false, 0, (String)null, 1));
        columns6.put("isDisplayable", new TableInfo.Column("isDisplayable", "INTEGER", true, 0, (String)null, 1));
        Set foreignKeys6 = new LinkedHashSet();
        Set indexes6 = new LinkedHashSet();
        // Both chat_events indexes are expected as non-unique with three ascending columns. The
        // column lists must keep the same order as in the CREATE INDEX statements, because index
        // column order is part of what is compared.
        indexes6.add(new TableInfo.Index("index_chat_events_chatId_stretchOrder_eventSeq", false, List.of("chatId", "stretchOrder", "eventSeq"), List.of("ASC", "ASC", "ASC")));
        indexes6.add(new TableInfo.Index("index_chat_events_chatId_relatesToType_relatesToEventId", false, List.of("chatId", "relatesToType", "relatesToEventId"), List.of("ASC", "ASC", "ASC")));
        TableInfo expected6 = new TableInfo("chat_events", columns6, foreignKeys6, indexes6);
        TableInfo found6 = SharedUtils.readTableSchema(connection, "chat_events");
        if (!expected6.equals(found6)) {
            return new RoomOpenDelegate.ValidationResult(false, "chat_events(org.miledex.android.engine.storage.ChatEventEntity).\n Expected:\n" + expected6 + "\n Found:\n" + found6);
        }
        Map columns7 = new LinkedHashMap();
        // Uses the same layout as chat_events, with eventId at position 2 and chatId at position
        // 1. Both columns are in the key.
        columns7.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 2, (String)null, 1));
        columns7.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        Set foreignKeys7 = new LinkedHashSet();
        Set indexes7 = new LinkedHashSet();
        TableInfo expected7 = new TableInfo("seen_state_events", columns7, foreignKeys7, indexes7);
        TableInfo found7 = SharedUtils.readTableSchema(connection, "seen_state_events");
        if (!expected7.equals(found7)) {
            return new RoomOpenDelegate.ValidationResult(false, "seen_state_events(org.miledex.android.engine.storage.SeenStateEventEntity).\n Expected:\n" + expected7 + "\n Found:\n" + found7);
        }
        Map columns8 = new LinkedHashMap();
        // localSeq is the only key column, at position 1. chatId has position 0 here even though
        // both indexes lead with it, because an index does not make a column part of the primary
        // key.
        columns8.put("localSeq", new TableInfo.Column("localSeq", "INTEGER", true, 1, (String)null, 1));
        columns8.put("localId", new TableInfo.Column("localId", "TEXT", true, 0, (String)null, 1));
        columns8.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, (String)null, 1));
        columns8.put("txnId", new TableInfo.Column("txnId", "TEXT", true, 0, (String)null, 1));
        columns8.put("body", new TableInfo.Column("body", "TEXT", true, 0, (String)null, 1));
        columns8.put("status", new TableInfo.Column("status", "TEXT", true, 0, (String)null, 1));
        columns8.put("serverEventId", new TableInfo.Column("serverEventId", "TEXT", false, 0, (String)null, 1));
        columns8.put("createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, (String)null, 1));
        columns8.put("replyToEventId", new TableInfo.Column("replyToEventId", "TEXT", false, 0, (String)null, 1));
        columns8.put("messageKind", new TableInfo.Column("messageKind", "TEXT", true, 0, (String)null, 1));
        columns8.put("mediaJson", new TableInfo.Column("mediaJson", "TEXT", false, 0, (String)null, 1));
        Set foreignKeys8 = new LinkedHashSet();
        Set indexes8 = new LinkedHashSet();
        indexes8.add(new TableInfo.Index("index_pending_messages_chatId_localSeq", false, List.of("chatId", "localSeq"), List.of("ASC", "ASC")));
        // This is the only index in the file expected as unique, and it matches the CREATE UNIQUE
        // INDEX on (chatId, txnId).
        indexes8.add(new TableInfo.Index("index_pending_messages_chatId_txnId", true, List.of("chatId", "txnId"), List.of("ASC", "ASC")));
        TableInfo expected8 = new TableInfo("pending_messages", columns8, foreignKeys8, indexes8);
        TableInfo found8 = SharedUtils.readTableSchema(connection, "pending_messages");
        if (!expected8.equals(found8)) {
            return new RoomOpenDelegate.ValidationResult(false, "pending_messages(org.miledex.android.engine.storage.PendingOutgoingMessageEntity).\n Expected:\n" + expected8 + "\n Found:\n" + found8);
        }
        Map columns9 = new LinkedHashMap();
        // chat_drafts is keyed by chatId alone. replyToEventId is its single nullable column.
        columns9.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns9.put("draftText", new TableInfo.Column("draftText", "TEXT", true, 0, (String)null, 1));
        columns9.put("updatedAtMs", new TableInfo.Column("updatedAtMs", "INTEGER", true, 0, (String)null, 1));
        columns9.put("replyToEventId", new TableInfo.Column("replyToEventId", "TEXT", false, 0, (String)null, 1));
        Set foreignKeys9 = new LinkedHashSet();
        Set indexes9 = new LinkedHashSet();
        TableInfo expected9 = new TableInfo("chat_drafts", columns9, foreignKeys9, indexes9);
        TableInfo found9 = SharedUtils.readTableSchema(connection, "chat_drafts");
        if (!expected9.equals(found9)) {
            return new RoomOpenDelegate.ValidationResult(false, "chat_drafts(org.miledex.android.engine.storage.ChatDraftEntity).\n Expected:\n" + expected9 + "\n Found:\n" + found9);
        }
        Map columns10 = new LinkedHashMap();
        // own_reactions uses the same two-part key order as chat_events: chatId at position 1,
        // then eventId at position 2.
        columns10.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 2, (String)null, 1));
        columns10.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns10.put("targetEventId", new TableInfo.Column("targetEventId", "TEXT", true, 0, (String)null, 1));
        columns10.put("emojiKey", new TableInfo.Column("emojiKey", "TEXT", true, 0, (String)null, 1));
        columns10.put("createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, (String)null, 1));
        columns10.put("redactedByEventId", new TableInfo.Column("redactedByEventId", "TEXT", false, 0, (String)null, 1));
        Set foreignKeys10 = new LinkedHashSet();
        Set indexes10 = new LinkedHashSet();
        // A non-unique index with two ascending columns, matching
        // index_own_reactions_chatId_targetEventId.
        indexes10.add(new TableInfo.Index("index_own_reactions_chatId_targetEventId", false, List.of("chatId", "targetEventId"), List.of("ASC", "ASC")));
        TableInfo expected10 = new TableInfo("own_reactions", columns10, foreignKeys10, indexes10);
        TableInfo found10 = SharedUtils.readTableSchema(connection, "own_reactions");
        if (!expected10.equals(found10)) {
            return new RoomOpenDelegate.ValidationResult(false, "own_reactions(org.miledex.android.engine.storage.OwnReactionEntity).\n Expected:\n" + expected10 + "\n Found:\n" + found10);
        }
        Map columns11 = new LinkedHashMap();
        // invitations is keyed by chatId. inviterDisplayName, groupName and avatarUrl are the
        // nullable columns.
        columns11.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns11.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, (String)null, 1));
        columns11.put("inviterUserId", new TableInfo.Column("inviterUserId", "TEXT", true, 0, (String)null, 1));
        columns11.put("inviterDisplayName", new TableInfo.Column("inviterDisplayName", "TEXT", false, 0, (String)null, 1));
        columns11.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, (String)null, 1));
        columns11.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, (String)null, 1));
        columns11.put("learnedSeq", new TableInfo.Column("learnedSeq", "INTEGER", true, 0, (String)null, 1));
        Set foreignKeys11 = new LinkedHashSet();
        Set indexes11 = new LinkedHashSet();
        TableInfo expected11 = new TableInfo("invitations", columns11, foreignKeys11, indexes11);
        TableInfo found11 = SharedUtils.readTableSchema(connection, "invitations");
        if (!expected11.equals(found11)) {
            return new RoomOpenDelegate.ValidationResult(false, "invitations(org.miledex.android.engine.storage.InvitationEntity).\n Expected:\n" + expected11 + "\n Found:\n" + found11);
        }
        Map columns12 = new LinkedHashMap();
        columns12.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        // mxcUri at position 2 and assetRole at position 3 complete the three-part key, following
        // chatId at position 1.
        columns12.put("mxcUri", new TableInfo.Column("mxcUri", "TEXT", true, 2, (String)null, 1));
        columns12.put("assetRole", new TableInfo.Column("assetRole", "TEXT", true, 3, (String)null, 1));
        columns12.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, (String)null, 1));
        columns12.put("localThumbFilePath", new TableInfo.Column("localThumbFilePath", "TEXT", false, 0, (String)null, 1));
        columns12.put("localThumbWidth", new TableInfo.Column("localThumbWidth", "INTEGER", false, 0, (String)null, 1));
        columns12.put("localThumbHeight", new TableInfo.Column("localThumbHeight", "INTEGER", false, 0, (String)null, 1));
        columns12.put("detectedMimeType", new TableInfo.Column("detectedMimeType", "TEXT", true, 0, (String)null, 1));
        columns12.put("width", new TableInfo.Column("width", "INTEGER", false, 0, (String)null, 1));
        columns12.put("height", new TableInfo.Column("height", "INTEGER", false, 0, (String)null, 1));
        columns12.put("byteSize", new TableInfo.Column("byteSize", "INTEGER", true, 0, (String)null, 1));
        columns12.put("updatedAtMs", new TableInfo.Column("updatedAtMs", "INTEGER", true, 0, (String)null, 1));
        Set foreignKeys12 = new LinkedHashSet();
        Set indexes12 = new LinkedHashSet();
        indexes12.add(new TableInfo.Index("index_media_assets_chatId", false, List.of("chatId"), List.of("ASC")));
        TableInfo expected12 = new TableInfo("media_assets", columns12, foreignKeys12, indexes12);
        TableInfo found12 = SharedUtils.readTableSchema(connection, "media_assets");
        if (!expected12.equals(found12)) {
            return new RoomOpenDelegate.ValidationResult(false, "media_assets(org.miledex.android.engine.storage.MediaAssetEntity).\n Expected:\n" + expected12 + "\n Found:\n" + found12);
        }
        Map columns13 = new LinkedHashMap();
        // Mirrors the key positions used for media_assets, so both tables fail validation in the
        // same way if the key order changes in only one place.
        columns13.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, (String)null, 1));
        columns13.put("mxcUri", new TableInfo.Column("mxcUri", "TEXT", true, 2, (String)null, 1));
        columns13.put("assetRole", new TableInfo.Column("assetRole", "TEXT", true, 3, (String)null, 1));
        columns13.put("guardStopped", new TableInfo.Column("guardStopped", "INTEGER", true, 0, (String)null, 1));
        columns13.put("stoppedBytes", new TableInfo.Column("stoppedBytes", "INTEGER", true, 0, (String)null, 1));
        columns13.put("stoppedLimitBytes", new TableInfo.Column("stoppedLimitBytes", "INTEGER", true, 0, (String)null, 1));
        columns13.put("permanentlyUnavailable", new TableInfo.Column("permanentlyUnavailable", "INTEGER", true, 0, (String)null, 1));
        columns13.put("updatedAtMs", new TableInfo.Column("updatedAtMs", "INTEGER", true, 0, (String)null, 1));
        Set foreignKeys13 = new LinkedHashSet();
        Set indexes13 = new LinkedHashSet();
        // The last expected index is non-unique on chatId and must match
        // index_media_download_states_chatId.
        indexes13.add(new TableInfo.Index("index_media_download_states_chatId", false, List.of("chatId"), List.of("ASC")));
        TableInfo expected13 = new TableInfo("media_download_states", columns13, foreignKeys13, indexes13);
        TableInfo found13 = SharedUtils.readTableSchema(connection, "media_download_states");
        if (!expected13.equals(found13)) {
            return new RoomOpenDelegate.ValidationResult(false, "media_download_states(org.miledex.android.engine.storage.MediaDownloadStateEntity).\n Expected:\n" + expected13 + "\n Found:\n" + found13);
        }
        // Reached only when all fourteen tables match. The message is null because there is no
        // mismatch to describe.
        return new RoomOpenDelegate.ValidationResult(true, (String)null);
    }
}
