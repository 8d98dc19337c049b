/*
 * Checks the Room database the engine opens: a version 1 file built by hand migrates through every
 * step to version 9 with its rows intact, a fresh file reopens, pending messages take increasing
 * ids with a transaction id unique per chat, the chat list comes back ordered and filtered, and
 * clearAllTables empties the tables. Each test opens the database through open(), which stores the
 * instance in the database field so that close() can release it after the test. A test that closes
 * the database itself and calls open() again replaces the field, so teardown then closes the
 * second instance.
 */
package org.miledex.android.engine.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChatDraftEntity;
import unnamed.ChatEntity;
import unnamed.MediaAssetRepository;
import unnamed.PendingOutgoingMessageEntity;
import unnamed.SyncMetadataEntity;

@RunWith(RobolectricTestRunner.class)
public class MileDexDatabaseTest {
    /**
     * Robolectric's application context; the file name used by open() resolves under its database
     * path, the same path the first test writes the version 1 file to.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MileDexDatabase database;

    // Built as Session.kt builds it.
    private MileDexDatabase open() {
        // The migrations are listed step by step from 1 to 9, so Room can walk a chain from the
        // version 1 file up to the current schema. allowMainThreadQueries lets every DAO call
        // below run directly on the test thread.
        database = Room.databaseBuilder(context, MileDexDatabase.class, "miledex-test.db")
                .addMigrations(
                        MileDexDatabase.MIGRATION_1_2, MileDexDatabase.MIGRATION_2_3,
                        MileDexDatabase.MIGRATION_3_4, MileDexDatabase.MIGRATION_4_5,
                        MileDexDatabase.MIGRATION_5_6, MileDexDatabase.MIGRATION_6_7,
                        MileDexDatabase.MIGRATION_7_8, MileDexDatabase.MIGRATION_8_9)
                .allowMainThreadQueries()
                .build();
        return database;
    }

    @After
    public void close() {
        // The field is still null in a test that throws before open(), and the check keeps
        // teardown from adding a NullPointerException on top of that failure.
        if (database != null) {
            database.close();
        }
    }

    /**
     * Builds a group chat where only the chat id, the membership and newestItemAtMs vary. The id
     * is passed twice, and the remaining arguments are nulls, false and zeros.
     */
    private static ChatEntity chat(String chatId, String membership, Long newestItemAtMs) {
        return new ChatEntity(chatId, "GROUP", membership, null, null, null, null, null, null, null, null, null,
                false, 0, 0, false, null, chatId, null, newestItemAtMs, null, null, null, null, null, null, null);
    }

    /**
     * The transaction id is passed twice, and the state is always PENDING, so two rows differ only
     * by chat id and transaction id.
     */
    private static PendingOutgoingMessageEntity pending(String chatId, String txnId) {
        return new PendingOutgoingMessageEntity(txnId, chatId, txnId, "hello", "PENDING", 1L, null, null, null, 0x600);
    }

    @Test
    public void versionOneDatabaseMigratesToNineAndKeepsItsRows() {
        // Opens the file with the plain SQLite API at the path Room will use, so that Room later
        // finds an existing database rather than creating one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("miledex-test.db"), null);
        // The tables are created with exactly these version 1 columns, so every migration step has
        // to run against them.
        old.execSQL("CREATE TABLE `sync_metadata` (`id` INTEGER NOT NULL, `userId` TEXT NOT NULL, `sinceToken` TEXT, `filterF1Id` TEXT, `filterF2Id` TEXT, `filtersCheckedAtMs` INTEGER, `initialSyncDone` INTEGER NOT NULL, `initialLaunchMode` TEXT NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `user_profiles` (`userId` TEXT NOT NULL, `displayName` TEXT, `avatarUrl` TEXT, `profileFetchedAtMs` INTEGER, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        old.execSQL("CREATE TABLE `account_direct_rooms` (`chatId` TEXT NOT NULL, `peerUserId` TEXT NOT NULL, PRIMARY KEY(`chatId`))");
        old.execSQL("CREATE TABLE `chats` (`chatId` TEXT NOT NULL, `kind` TEXT NOT NULL, `membership` TEXT NOT NULL, `explicitName` TEXT, `topic` TEXT, `avatarUrl` TEXT, `createType` TEXT, `creatorId` TEXT, `createTsMs` INTEGER, `historyVisibility` TEXT, `powerLevelsJson` TEXT, `directPeerUserId` TEXT, `isDirectFlag` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `highlightCount` INTEGER NOT NULL, `readReceiptPendingSync` INTEGER NOT NULL, `displayTitle` TEXT NOT NULL, `newestItemEventId` TEXT, `newestItemAtMs` INTEGER, `newestItemPreviewType` TEXT, `newestItemBody` TEXT, `newestItemSenderId` TEXT, `joinedMemberCount` INTEGER, `invitedMemberCount` INTEGER, `memberListLoadedAtMs` INTEGER, PRIMARY KEY(`chatId`))");
        old.execSQL("CREATE TABLE `chat_members` (`chatId` TEXT NOT NULL, `userId` TEXT NOT NULL, `membership` TEXT NOT NULL, `displayName` TEXT, `avatarUrl` TEXT, `isDirect` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `userId`))");
        old.execSQL("CREATE INDEX `index_chat_members_chatId` ON `chat_members` (`chatId`)");
        old.execSQL("CREATE TABLE `timeline_stretches` (`chatId` TEXT NOT NULL, `stretchOrder` INTEGER NOT NULL, `minSeq` INTEGER NOT NULL, `maxSeq` INTEGER NOT NULL, `holePrevBatch` TEXT, `holeStopSince` TEXT, `isHoleClosed` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `stretchOrder`))");
        old.execSQL("CREATE TABLE `chat_events` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `stretchOrder` INTEGER NOT NULL, `eventSeq` INTEGER NOT NULL, `type` TEXT NOT NULL, `stateKey` TEXT, `sender` TEXT NOT NULL, `originServerTs` INTEGER NOT NULL, `contentJson` TEXT NOT NULL, `prevContentJson` TEXT, `transactionId` TEXT, `redactedByEventId` TEXT, `relatesToEventId` TEXT, `relatesToType` TEXT, `isDisplayable` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `eventId`))");
        old.execSQL("CREATE INDEX `index_chat_events_chatId_stretchOrder_eventSeq` ON `chat_events` (`chatId`, `stretchOrder`, `eventSeq`)");
        old.execSQL("CREATE INDEX `index_chat_events_chatId_relatesToType_relatesToEventId` ON `chat_events` (`chatId`, `relatesToType`, `relatesToEventId`)");
        old.execSQL("CREATE TABLE `seen_state_events` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, PRIMARY KEY(`chatId`, `eventId`))");
        // One row each in sync_metadata and chats, which are read back after migrating to show the
        // data survived.
        old.execSQL("INSERT INTO sync_metadata VALUES (1, '@ann:localhost', 's42', NULL, NULL, NULL, 1, 'NORMAL')");
        // Only the NOT NULL columns and newestItemAtMs are named; every other column in the row is
        // left NULL.
        old.execSQL("INSERT INTO chats (chatId, kind, membership, isDirectFlag, unreadCount, highlightCount, readReceiptPendingSync, displayTitle, newestItemAtMs) VALUES ('!a:localhost', 'GROUP', 'join', 0, 3, 0, 0, 'Hikers', 7)");
        // Writes the SQLite user_version. Room reads it to choose the migration path starting at
        // version 1, and the file is closed first so Room opens it alone.
        old.setVersion(1);
        old.close();

        MediaAssetRepository dao = open().dao();
        SyncMetadataEntity metadata = dao.loadCurrentEntry();
        assertEquals("s42", metadata.sinceToken);
        ChatEntity kept = dao.findByKey("!a:localhost");
        assertEquals("Hikers", kept.displayTitle);
        assertEquals(3, kept.unreadCount);
        // pendingReceiptEventId is not a column in the version 1 chats table, so a migration added
        // it, and it starts out null for a row that already existed.
        assertNull(kept.pendingReceiptEventId);
        // The tables of later versions exist after the migration.
        dao.saveBlob(new ChatDraftEntity("!a:localhost", "draft", 1L, null));
        assertEquals("draft", dao.findRecord("!a:localhost").draftText);
    }

    @Test
    public void freshDatabaseOpensValidatesAndReopens() {
        // The first open creates the file directly at the current version. It writes one metadata
        // row so there is something to read after reopening.
        open().dao().saveSetting(new SyncMetadataEntity(1, "@ann:localhost", null, null, null, null, false, "NORMAL"));
        // Closed here so the next open() reads the file from disk again; its instance replaces the
        // field for teardown.
        database.close();
        // The second open checks the stored identity hash against the schema.
        assertEquals("@ann:localhost", open().dao().loadCurrentEntry().userId);
    }

    @Test
    public void pendingMessagesGetIncreasingSeqAndOneTxnIdPerChat() {
        MediaAssetRepository dao = open().dao();
        // insertRecord returns a long for each inserted row, and the test only requires the later
        // insert to get a larger value.
        long first = dao.insertRecord(pending("!a:localhost", "t1"));
        long second = dao.insertRecord(pending("!a:localhost", "t2"));
        assertTrue(second > first);
        // The same txnId in another chat is allowed; in the same chat it is refused.
        dao.insertRecord(pending("!b:localhost", "t1"));
        // Room reports the constraint failure as an SQLite exception, which is a RuntimeException,
        // so assertThrows catches it.
        assertThrows(RuntimeException.class, () -> dao.insertRecord(pending("!a:localhost", "t1")));
    }

    @Test
    public void chatListComesBackNewestFirstWithoutInvites() {
        MediaAssetRepository dao = open().dao();
        // Four chats: old at 5, empty with no time, left at 9 and invite at 20. The expected list
        // is left, old, empty. It is newest first, chats without a time come last, a "leave" chat
        // is kept, and the invite is left out even though it has the newest time.
        dao.saveFileRecord(chat("!old:localhost", "join", 5L));
        dao.saveFileRecord(chat("!empty:localhost", "join", null));
        dao.saveFileRecord(chat("!left:localhost", "leave", 9L));
        dao.saveFileRecord(chat("!invite:localhost", "invite", 20L));
        List<String> ids = new ArrayList<>();
        // loadAllEntries gives back an untyped list here, so each row is cast to ChatEntity.
        for (Object row : dao.loadAllEntries()) {
            ids.add(((ChatEntity) row).chatId);
        }
        assertEquals(List.of("!left:localhost", "!old:localhost", "!empty:localhost"), ids);
    }

    @Test
    public void clearingEmptiesEveryTable() {
        MediaAssetRepository dao = open().dao();
        dao.saveFileRecord(chat("!a:localhost", "join", 1L));
        dao.insertRecord(pending("!a:localhost", "t1"));
        dao.saveBlob(new ChatDraftEntity("!a:localhost", "draft", 1L, null));
        // The chat, the pending message and the draft are added first, so each of the three reads
        // below checks a different table.
        database.clearAllTables();
        assertTrue(dao.loadAllEntries().isEmpty());
        assertNull(dao.findRecord("!a:localhost"));
        // Looks up the pending row by the same chat id and transaction id it was inserted with.
        assertNull(dao.findItemByPath("!a:localhost", "t1"));
    }
}
