/*
 * Runs one step of the schema upgrade. Room calls migrate with an open connection when it moves a
 * database from startVersion to endVersion, and the id given at construction picks the SQL that
 * runs. Ids 0 to 6 each have their own case, and every other id runs the default case. The
 * statements of a case run in order on that one connection. CREATE TABLE and CREATE INDEX use IF
 * NOT EXISTS, so they do nothing when the object already exists, while ALTER TABLE ADD COLUMN
 * fails in SQLite when the column is already there.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * One step of the schema, from one database version to the next; the id picks the step's body.
 */
public final class SchemaMigration extends Migration {
    public final byte id;

    public SchemaMigration(int startVersion, int endVersion, byte id) {
        super(startVersion, endVersion);
        this.id = id;
    }

    @Override
    public final void migrate(SQLiteConnection connection) {
        // Only the id picks the SQL; startVersion and endVersion are not read here.
        switch (id) {
            case 0:
                // Rows already in chats read NULL in the new column.
                SQLite.execSQL(connection, "ALTER TABLE chats ADD COLUMN pendingReceiptEventId TEXT");
                break;
            case 1:
                // The unique index on chatId and txnId rejects a second queued message with the
                // same transaction id in one chat. AUTOINCREMENT keeps localSeq from ever reusing
                // a number.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `pending_messages` (`localSeq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `txnId` TEXT NOT NULL, `body` TEXT NOT NULL, `status` TEXT NOT NULL, `serverEventId` TEXT, `createdAtMs` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_pending_messages_chatId_localSeq` ON `pending_messages` (`chatId`, `localSeq`)");
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_messages_chatId_txnId` ON `pending_messages` (`chatId`, `txnId`)");
                // chatId is the primary key, so each chat keeps at most one draft row.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `chat_drafts` (`chatId` TEXT NOT NULL, `draftText` TEXT NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
                break;
            case 2:
                // Both tables gain the column in one step, and rows already in them read NULL.
                SQLite.execSQL(connection, "ALTER TABLE `pending_messages` ADD COLUMN `replyToEventId` TEXT");
                SQLite.execSQL(connection, "ALTER TABLE `chat_drafts` ADD COLUMN `replyToEventId` TEXT");
                break;
            case 3:
                // A reaction row is keyed by chat and event id. The index serves lookups by the
                // message that was reacted to.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `own_reactions` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `targetEventId` TEXT NOT NULL, `emojiKey` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `redactedByEventId` TEXT, PRIMARY KEY(`chatId`, `eventId`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_own_reactions_chatId_targetEventId` ON `own_reactions` (`chatId`, `targetEventId`)");
                break;
            case 4:
                // chatId is the primary key, so each chat has at most one invitation row.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `invitations` (`chatId` TEXT NOT NULL, `kind` TEXT NOT NULL, `inviterUserId` TEXT NOT NULL, `inviterDisplayName` TEXT, `groupName` TEXT, `avatarUrl` TEXT, `learnedSeq` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
                break;
            case 5:
                // Both media tables are keyed by chat, mxc URI and asset role, so one URI can hold
                // a separate row for each role.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `media_assets` (`chatId` TEXT NOT NULL, `mxcUri` TEXT NOT NULL, `assetRole` TEXT NOT NULL, `filePath` TEXT NOT NULL, `localThumbFilePath` TEXT, `localThumbWidth` INTEGER, `localThumbHeight` INTEGER, `detectedMimeType` TEXT NOT NULL, `width` INTEGER, `height` INTEGER, `byteSize` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `mxcUri`, `assetRole`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_media_assets_chatId` ON `media_assets` (`chatId`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `media_download_states` (`chatId` TEXT NOT NULL, `mxcUri` TEXT NOT NULL, `assetRole` TEXT NOT NULL, `guardStopped` INTEGER NOT NULL, `stoppedBytes` INTEGER NOT NULL, `stoppedLimitBytes` INTEGER NOT NULL, `permanentlyUnavailable` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `mxcUri`, `assetRole`))");
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_media_download_states_chatId` ON `media_download_states` (`chatId`)");
                break;
            case 6:
                // SQLite needs a default to add a NOT NULL column to a table that has rows.
                // Messages queued before this step read 'TEXT'.
                SQLite.execSQL(connection, "ALTER TABLE `pending_messages` ADD COLUMN `messageKind` TEXT NOT NULL DEFAULT 'TEXT'");
                SQLite.execSQL(connection, "ALTER TABLE `pending_messages` ADD COLUMN `mediaJson` TEXT");
                break;
            // Reached for every id outside 0 to 6.
            default:
                SQLite.execSQL(connection, "ALTER TABLE `chats` ADD COLUMN `unlimitedCreatorIdsJson` TEXT");
                break;
        }
    }
}
