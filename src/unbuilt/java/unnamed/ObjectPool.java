/*
 * One untyped storage field and an int size serve several unrelated roles. Each method casts
 * storage to its role's type, so an instance must only get calls matching how it was built. As an
 * Object-array stack, acquire pops and release pushes; as a char buffer, append grows through
 * ensureCapacity and recycleCharBuffer hands it to a shared store. As a 1-based TimeoutScope heap,
 * siftUp and removeFromHeap keep each entry's poolIndex equal to its slot; as a LinkedHashMap,
 * register stores weakly held listeners. Holding an HttpRequest, validateDatabase,
 * verifyOpenedDatabase and migrate2 create, check and upgrade a SQLite schema.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ObjectPool {
    /**
     * Read only by the first constructor, where 3 selects the database role, and by toString,
     * where 5 selects the char-buffer text.
     */
    public byte kind;
    /**
     * Holds an Object[], char[], LinkedHashMap, ArrayList, TimeoutScope[] or HttpRequest depending
     * on role; a mismatched cast fails with ClassCastException.
     */
    public Object storage;
    /**
     * Item count for the array pool and char buffer, last occupied slot for the heap, call counter
     * for the registry, and the value passed as version for the database role.
     */
    public int size;

    public ObjectPool(int maxSize, byte b) {
        this.kind = b;
        // Kind 3 keeps maxSize as a plain number; every other kind treats it as the capacity of a
        // new Object array, so it must be positive.
        switch (b) {
            case 3:
                this.size = maxSize;
                return;
            default:
                if (maxSize <= 0) {
                    ThrowHelpers.throwIllegalArgument("The max pool size must be > 0");
                    throw null;
                }
                this.storage = new Object[maxSize];
                return;
        }
    }

    public ObjectPool() {
        this.kind = (byte) 2;
        this.storage = new LinkedHashMap();
    }

    public ObjectPool(ArrayList arrayList) {
        this.kind = (byte) 4;
        this.storage = arrayList;
    }

    /**
     * storage stays null and size 0 until something else assigns them.
     */
    public ObjectPool(byte b) {
        this.kind = b;
    }

    /**
     * Routes version into size through the kind-3 branch, then replaces the null storage with the
     * request.
     */
    public ObjectPool(HttpRequest httpRequest, int version) {
        this(version, (byte) 3);
        this.storage = httpRequest;
    }

    public static void deleteDatabaseFile(String str) {
        // The in-memory name, in any letter case, has no file to delete.
        if (str.equalsIgnoreCase(":memory:")) {
            return;
        }
        // Trim characters <= ' ' from both ends; blank paths are skipped.
        int i = 0;
        // z flips once the first character past the leading run is found; after that the loop
        // shrinks length2 from the end instead.
        boolean z = false;
        int length2 = str.length() - 1;
        while (i <= length2) {
            boolean z2 = vw.g(str.charAt(z ? length2 : i), 32) <= 0;
            if (z) {
                if (!z2) {
                    break;
                }
                length2--;
            } else if (z2) {
                i++;
            } else {
                z = true;
            }
        }
        // The trimmed text is used only for this emptiness test; the log and the deletion use the
        // untrimmed str.
        if (str.subSequence(i, length2 + 1).toString().length() == 0) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: ".concat(str));
        try {
            // SQLiteDatabase.deleteDatabase also removes the journal and other side files next to
            // the database.
            SQLiteDatabase.deleteDatabase(new File(str));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    public final Object acquire() {
        // Stack pop: the top item sits at index size-1, so with size 3 the call returns slot 2 and
        // leaves size 2.
        Object[] objArr = (Object[]) this.storage;
        int i = this.size;
        if (i > 0) {
            int i2 = i - 1;
            Object obj = objArr[i2];
            // Clearing the slot stops the pool from holding a reference to an object it handed
            // out.
            objArr[i2] = null;
            this.size--;
            return obj;
        }
        // An empty pool returns null, so callers must create a fresh object then.
        return null;
    }

    public final void expungeStaleEntries() {
        // size works as a call counter here: it is reset and the sweep runs on the 11th call, then
        // on every 11th call after.
        int i = this.size;
        this.size = i + 1;
        if (i >= 10) {
            this.size = 0;
            Iterator it = ((LinkedHashMap) this.storage).values().iterator();
            while (it.hasNext()) {
                ArrayList arrayList = (ArrayList) it.next();
                // For a list with at most one entry, the key is dropped when lastOrNull gives null
                // or the entry's listener has been collected.
                if (arrayList.size() <= 1) {
                    WeakCacheEntry weakCacheEntry = (WeakCacheEntry) ListUtils.lastOrNull(arrayList);
                    if ((weakCacheEntry != null ? (Listener) weakCacheEntry.reference.get() : null) == null) {
                        it.remove();
                    }
                } else {
                    int size = arrayList.size();
                    int i2 = 0;
                    for (int i3 = 0; i3 < size; i3++) {
                        // i2 counts removals so far, so i4 undoes the shift. For [cleared A, B,
                        // cleared C], A goes at 0, B stays at 0 and C goes at 1.
                        int i4 = i3 - i2;
                        if (((WeakCacheEntry) arrayList.get(i4)).reference.get() == null) {
                            arrayList.remove(i4);
                            i2++;
                        }
                    }
                    // Keys whose every entry was collected are removed, so the map does not keep
                    // empty lists.
                    if (arrayList.isEmpty()) {
                        it.remove();
                    }
                }
            }
        }
    }

    public final void ensureCapacity(int i, int i2) {
        // i is the used length and i2 the chars to add, so i3 is the length needed.
        int i3 = i + i2;
        char[] cArr = (char[]) this.storage;
        // The buffer grows even when the array length equals the need, not only when it is below
        // it.
        if (cArr.length <= i3) {
            // The new length is the larger of twice the used length and the need. With 10 used and
            // 12 slots, adding 3 gives 20 and adding 15 gives 25.
            int i4 = i << 1;
            if (i3 >= i4) {
                i4 = i3;
            }
            this.storage = Arrays.copyOf(cArr, i4);
        }
    }

    public final void siftUp(int i, TimeoutScope timeoutScope) {
        while (true) {
            // Slots start at 1, so the parent of slot i is i>>1 and reaching 0 means i is the
            // root; i=6 climbs through 3 and 1.
            int i2 = i >> 1;
            if (i2 == 0) {
                break;
            }
            TimeoutScope timeoutScope2 = ((TimeoutScope[]) this.storage)[i2];
            timeoutScope2.getClass();
            long j = timeoutScope.deadlineNanos;
            long j2 = timeoutScope2.deadlineNanos;
            // The walk stops at the first parent whose deadline comparison with the moving entry
            // is not positive.
            if (vw.h(0L, j - j2) <= 0) {
                break;
            }
            // The parent moves down into the hole and its poolIndex follows it, so every moved
            // entry still knows its slot.
            timeoutScope2.poolIndex = i;
            ((TimeoutScope[]) this.storage)[i] = timeoutScope2;
            i = i2;
        }
        ((TimeoutScope[]) this.storage)[i] = timeoutScope;
        timeoutScope.poolIndex = i;
    }

    public final void validateDatabase(SqliteConnection sqliteConnection) {
        HttpRequest httpRequest = (HttpRequest) this.storage;
        boolean z = false;
        SqlConnection connection = new SqlConnection(sqliteConnection);
        SchemaDelegate schemaDelegate = (SchemaDelegate) httpRequest.delegate;
        // Counts schema objects other than android_metadata, which Android creates itself; zero
        // means a brand-new file.
        SqliteStatement prepare = connection.prepare("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'");
        try {
            // z is true only when a row came back and its count is 0.
            if (prepare.step() && prepare.getLong(0) == 0) {
                z = true;
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // The statement is closed on both paths: with the failure passed along on the
                // error path, and with null after success.
                SharedUtils.closeResource(prepare, th);
            }
        }
        SharedUtils.closeResource(prepare, null);
        // Tables are created whether or not the file already held a schema.
        schemaDelegate.createTables(connection);
        // A non-empty file is treated as pre-packaged, and its schema must validate or this call
        // throws.
        if (!z) {
            ValidationResult validateSchema = schemaDelegate.validateSchema(connection);
            if (!validateSchema.isValid) {
                throw new IllegalStateException(("Pre-packaged database has an invalid schema: " + ((String) validateSchema.message)).toString());
            }
        }
        // Records the identity after table creation and before onPreMigrate runs.
        httpRequest.updateIdentity(connection);
        schemaDelegate.onPreMigrate(connection);
        Iterator it = ((List) httpRequest.callbacks).iterator();
        while (it.hasNext()) {
            ((OpenCallback) it.next()).getClass();
            if (connection instanceof SqlConnection) {
                connection.connection.getClass();
            }
        }
    }

    public final void verifyOpenedDatabase(SqliteConnection sqliteConnection) {
        try {
            String text;
            HttpRequest httpRequest = (HttpRequest) this.storage;
            SqlConnection connection = new SqlConnection(sqliteConnection);
            SchemaDelegate schemaDelegate = (SchemaDelegate) httpRequest.delegate;
            // Checks for room_master_table, the table that holds the stored identity hash.
            SqliteStatement prepare = connection.prepare("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'");
            boolean z;
            try {
                // z is true only when the query returned a row with a non-zero value.
                z = prepare.step() && prepare.getLong(0) != 0;
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    SharedUtils.closeResource(prepare, th);
                }
            }
            SharedUtils.closeResource(prepare, null);
            if (z) {
                // Reads the identity_hash of the row with id 42; a missing row leaves text null.
                SqliteStatement prepare2 = connection.prepare("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1");
                try {
                    if (prepare2.step()) {
                        text = prepare2.getText(0);
                    } else {
                        text = null;
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        SharedUtils.closeResource(prepare2, th);
                    }
                }
                SharedUtils.closeResource(prepare2, null);
                // The stored hash must equal one of the two expected strings held in layoutManager
                // and tmpRect; a null text matches neither and throws.
                if (!((String) schemaDelegate.layoutManager).equals(text) && !((String) schemaDelegate.tmpRect).equals(text)) {
                    throw new IllegalStateException(("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: " + ((String) schemaDelegate.layoutManager) + ", found: " + text).toString());
                }
            } else {
                // Without a master table, validation, onPostMigrate and the identity write run in
                // one exclusive transaction, so they commit together or not at all.
                SharedUtils.executeStatement(connection, "BEGIN EXCLUSIVE TRANSACTION");
                Object result;
                try {
                    ValidationResult validateSchema = schemaDelegate.validateSchema(connection);
                    if (!validateSchema.isValid) {
                        throw new IllegalStateException(("Pre-packaged database has an invalid schema: " + ((String) validateSchema.message)).toString());
                    }
                    schemaDelegate.onPostMigrate(connection);
                    httpRequest.updateIdentity(connection);
                    result = bz0.a;
                } catch (Throwable th) {
                    // A throwable becomes a ParseFailure result rather than propagating, so the
                    // transaction is settled before the throwable is rethrown.
                    result = new ParseFailure(th);
                }
                if (!(result instanceof ParseFailure)) {
                    // END TRANSACTION commits only on success; on failure the transaction is
                    // rolled back and the same throwable rethrown.
                    SharedUtils.executeStatement(connection, "END TRANSACTION");
                }
                Throwable th = ResultHelpers.exceptionOrNull(result);
                if (th != null) {
                    SharedUtils.executeStatement(connection, "ROLLBACK TRANSACTION");
                    throw th;
                }
            }
            // Runs on both paths, after either the identity check or the transactional validation.
            schemaDelegate.rejectDowngrade(connection);
            Iterator it = ((List) httpRequest.callbacks).iterator();
            while (it.hasNext()) {
                OpenCallback openCallback = (OpenCallback) it.next();
                openCallback.getClass();
                if (connection instanceof SqlConnection) {
                    SqliteConnection sqliteConnection2 = connection.connection;
                    sqliteConnection2.getClass();
                    // Each open callback receives the raw SqliteConnection, not the wrapper.
                    openCallback.callback.onOpen(sqliteConnection2);
                }
            }
            // The connection is stored only after every check and callback has succeeded; any
            // throw above leaves the field unchanged.
            httpRequest.connection = sqliteConnection;
        } catch (Throwable th2) {
            // Any throwable, checked or not, leaves the method as is.
            throw rethrowUnchecked(th2);
        }
    }

    public final void migrate2(SqliteConnection sqliteConnection, int i, int i2) {
        HttpRequest httpRequest = (HttpRequest) this.storage;
        SqlConnection connection = new SqlConnection(sqliteConnection);
        SchemaDelegate schemaDelegate = (SchemaDelegate) httpRequest.delegate;
        MigrationContainer migrationContainer = (MigrationContainer) httpRequest.migrationContainer;
        // A null result means no chain of steps links version i to i2.
        Iterable findMigrationPath = DiffUtils.findMigrationPath(migrationContainer.migrations, i, i2);
        if (findMigrationPath != null) {
            schemaDelegate.rejectUpgrade(connection);
            Iterator it = findMigrationPath.iterator();
            while (it.hasNext()) {
                MigrationStep migrationStep = (MigrationStep) it.next();
                migrationStep.getClass();
                if (!(connection instanceof SqlConnection)) {
                    throw new UnsupportedDriverException("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
                }
                byte b = migrationStep.id;
                SqliteConnection sqliteConnection2 = connection.connection;
                sqliteConnection2.getClass();
                // Each step id runs fixed DDL: ids 0 to 6 have their own case, and any other id
                // adds the unlimitedCreatorIdsJson column. The CREATE ... IF NOT EXISTS statements
                // can run twice without error, but ADD COLUMN fails if the column already exists.
                switch (b) {
                    case 0:
                        sqliteConnection2.execute("ALTER TABLE chats ADD COLUMN pendingReceiptEventId TEXT");
                        break;
                    case 1:
                        sqliteConnection2.execute("CREATE TABLE IF NOT EXISTS `pending_messages` (`localSeq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `txnId` TEXT NOT NULL, `body` TEXT NOT NULL, `status` TEXT NOT NULL, `serverEventId` TEXT, `createdAtMs` INTEGER NOT NULL)");
                        sqliteConnection2.execute("CREATE INDEX IF NOT EXISTS `index_pending_messages_chatId_localSeq` ON `pending_messages` (`chatId`, `localSeq`)");
                        sqliteConnection2.execute("CREATE UNIQUE INDEX IF NOT EXISTS `index_pending_messages_chatId_txnId` ON `pending_messages` (`chatId`, `txnId`)");
                        sqliteConnection2.execute("CREATE TABLE IF NOT EXISTS `chat_drafts` (`chatId` TEXT NOT NULL, `draftText` TEXT NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
                        break;
                    case 2:
                        sqliteConnection2.execute("ALTER TABLE `pending_messages` ADD COLUMN `replyToEventId` TEXT");
                        sqliteConnection2.execute("ALTER TABLE `chat_drafts` ADD COLUMN `replyToEventId` TEXT");
                        break;
                    case 3:
                        sqliteConnection2.execute("CREATE TABLE IF NOT EXISTS `own_reactions` (`eventId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `targetEventId` TEXT NOT NULL, `emojiKey` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `redactedByEventId` TEXT, PRIMARY KEY(`chatId`, `eventId`))");
                        sqliteConnection2.execute("CREATE INDEX IF NOT EXISTS `index_own_reactions_chatId_targetEventId` ON `own_reactions` (`chatId`, `targetEventId`)");
                        break;
                    case 4:
                        sqliteConnection2.execute("CREATE TABLE IF NOT EXISTS `invitations` (`chatId` TEXT NOT NULL, `kind` TEXT NOT NULL, `inviterUserId` TEXT NOT NULL, `inviterDisplayName` TEXT, `groupName` TEXT, `avatarUrl` TEXT, `learnedSeq` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
                        break;
                    case 5:
                        sqliteConnection2.execute("CREATE TABLE IF NOT EXISTS `media_assets` (`chatId` TEXT NOT NULL, `mxcUri` TEXT NOT NULL, `assetRole` TEXT NOT NULL, `filePath` TEXT NOT NULL, `localThumbFilePath` TEXT, `localThumbWidth` INTEGER, `localThumbHeight` INTEGER, `detectedMimeType` TEXT NOT NULL, `width` INTEGER, `height` INTEGER, `byteSize` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `mxcUri`, `assetRole`))");
                        sqliteConnection2.execute("CREATE INDEX IF NOT EXISTS `index_media_assets_chatId` ON `media_assets` (`chatId`)");
                        sqliteConnection2.execute("CREATE TABLE IF NOT EXISTS `media_download_states` (`chatId` TEXT NOT NULL, `mxcUri` TEXT NOT NULL, `assetRole` TEXT NOT NULL, `guardStopped` INTEGER NOT NULL, `stoppedBytes` INTEGER NOT NULL, `stoppedLimitBytes` INTEGER NOT NULL, `permanentlyUnavailable` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`, `mxcUri`, `assetRole`))");
                        sqliteConnection2.execute("CREATE INDEX IF NOT EXISTS `index_media_download_states_chatId` ON `media_download_states` (`chatId`)");
                        break;
                    case 6:
                        // SQLite needs a default to add a NOT NULL column, so existing rows get
                        // 'TEXT'.
                        sqliteConnection2.execute("ALTER TABLE `pending_messages` ADD COLUMN `messageKind` TEXT NOT NULL DEFAULT 'TEXT'");
                        sqliteConnection2.execute("ALTER TABLE `pending_messages` ADD COLUMN `mediaJson` TEXT");
                        break;
                    default:
                        sqliteConnection2.execute("ALTER TABLE `chats` ADD COLUMN `unlimitedCreatorIdsJson` TEXT");
                        break;
                }
            }
            // Validation runs once after all steps, so a bad intermediate state is only caught
            // here.
            ValidationResult validateSchema = schemaDelegate.validateSchema(connection);
            if (!validateSchema.isValid) {
                throw new IllegalStateException(("Migration didn't properly handle: " + ((String) validateSchema.message)).toString());
            }
            schemaDelegate.onPostMigrate(connection);
            httpRequest.updateIdentity(connection);
            return;
        }
        migrationContainer.getClass();
        // With no path, dropping and recreating the tables is allowed only when versions contains
        // the starting version i; otherwise it throws.
        if (!migrationContainer.versions.contains(i)) {
            throw new IllegalStateException(("A migration from " + i + " to " + i2 + " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* functions.").toString());
        }
        // Drops every table and then recreates the schema from scratch, discarding all stored
        // rows.
        schemaDelegate.dropAllTables(connection);
        Iterator it2 = ((List) httpRequest.callbacks).iterator();
        while (it2.hasNext()) {
            ((OpenCallback) it2.next()).getClass();
            if (connection instanceof SqlConnection) {
                connection.connection.getClass();
            }
        }
        schemaDelegate.createTables(connection);
    }

    public final void recycleCharBuffer() {
        StateHolder stateHolder = StateHolder.INSTANCE;
        char[] cArr = (char[]) this.storage;
        stateHolder.getClass();
        cArr.getClass();
        // Locks the shared StateHolder so count and store change together across threads.
        synchronized (stateHolder) {
            int i = stateHolder.count;
            // The buffer is kept only while the total stays below JsonPoolConfig.poolSize, and is
            // dropped otherwise. With count 900 and a 128-char buffer, it is kept only if the
            // limit exceeds 1028.
            if (cArr.length + i < JsonPoolConfig.poolSize) {
                stateHolder.count = i + cArr.length;
                stateHolder.store.addLast(cArr);
            }
        }
    }

    public final void release(Object obj) {
        Object[] objArr = (Object[]) this.storage;
        int i = this.size;
        int i2 = 0;
        // Scans only the occupied slots 0 to size-1, comparing by identity.
        while (true) {
            if (i2 >= i) {
                // A full pool silently drops the object.
                if (this.size < objArr.length) {
                    objArr[this.size] = obj;
                    this.size++;
                    return;
                }
                return;
            } else if (objArr[i2] == obj) {
                // Releasing an object the pool already holds is rejected through
                // throwIllegalState.
                ThrowHelpers.throwIllegalState("Already in the pool!");
                return;
            } else {
                i2++;
            }
        }
    }

    // Removes an entry from the 1-based min-heap ordered by deadline.
    public final void removeFromHeap(TimeoutScope timeoutScope) {
        int i = timeoutScope.poolIndex;
        // poolIndex -1 marks an entry not in the heap; removing such an entry fails the
        // requirement check.
        if (i != -1) {
            int i2 = this.size;
            // The last entry, at slot size, is taken out to fill the removed entry's slot.
            TimeoutScope timeoutScope2 = ((TimeoutScope[]) this.storage)[i2];
            timeoutScope2.getClass();
            timeoutScope.poolIndex = -1;
            ((TimeoutScope[]) this.storage)[i2] = null;
            this.size = i2 - 1;
            // If the removed entry was itself the last one, nothing needs refilling.
            if (timeoutScope != timeoutScope2) {
                int compareLongs = vw.h(0L, timeoutScope2.deadlineNanos - timeoutScope.deadlineNanos);
                // On an equal deadline comparison, the last entry drops straight into the hole.
                if (compareLongs == 0) {
                    ((TimeoutScope[]) this.storage)[i] = timeoutScope2;
                    timeoutScope2.poolIndex = i;
                } else if (compareLongs < 0) {
                    while (true) {
                        // Children of slot i are 2i and 2i+1; size is reread after the shrink
                        // above.
                        int i3 = i << 1;
                        TimeoutScope timeoutScope3;
                        int i4 = i3 + 1;
                        int i5 = this.size;
                        if (i4 <= i5) {
                            TimeoutScope timeoutScope4 = ((TimeoutScope[]) this.storage)[i3];
                            timeoutScope4.getClass();
                            TimeoutScope timeoutScope5 = ((TimeoutScope[]) this.storage)[i3 + 1];
                            timeoutScope5.getClass();
                            timeoutScope3 = timeoutScope4;
                            // With two children, the deadline comparison picks which one may move
                            // up.
                            if (vw.h(0L, timeoutScope5.deadlineNanos - timeoutScope4.deadlineNanos) >= 0) {
                                timeoutScope3 = timeoutScope5;
                            }
                        } else {
                            // A slot with no children ends the sift-down.
                            if (i3 > i5) {
                                break;
                            }
                            TimeoutScope timeoutScope6 = ((TimeoutScope[]) this.storage)[i3];
                            timeoutScope6.getClass();
                            timeoutScope3 = timeoutScope6;
                        }
                        long j = timeoutScope2.deadlineNanos;
                        long j2 = timeoutScope3.deadlineNanos;
                        if (vw.h(0L, j2 - j) <= 0) {
                            break;
                        }
                        // The child's poolIndex is its slot, which becomes the next hole.
                        int i6 = timeoutScope3.poolIndex;
                        timeoutScope3.poolIndex = i;
                        ((TimeoutScope[]) this.storage)[i] = timeoutScope3;
                        i = i6;
                    }
                    ((TimeoutScope[]) this.storage)[i] = timeoutScope2;
                    timeoutScope2.poolIndex = i;
                } else {
                    // The remaining comparison result moves the last entry upward instead.
                    siftUp(i, timeoutScope2);
                }
            }
        } else {
            ThrowHelpers.throwIllegalArgument("Failed requirement.");
        }
    }

    public final void register(Key key, Listener listener, Map map, long j) {
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.storage;
        // The first registration for a key creates its list.
        Object obj = linkedHashMap.get(key);
        if (obj == null) {
            obj = new ArrayList();
            linkedHashMap.put(key, obj);
        }
        ArrayList arrayList = (ArrayList) obj;
        // The listener is held weakly, so the registry alone does not keep it alive.
        WeakCacheEntry weakCacheEntry = new WeakCacheEntry(new WeakReference(listener), map, j);
        if (!arrayList.isEmpty()) {
            int size = arrayList.size();
            int i = 0;
            for (; i < size; i++) {
                WeakCacheEntry weakCacheEntry2 = (WeakCacheEntry) arrayList.get(i);
                // Entries are kept in descending timestamp order: the new entry goes before the
                // first one with a timestamp ≤ j. With timestamps 30, 20, 10 and j = 20 it lands
                // at index 1, replacing that entry only when it holds the same listener.
                if (j >= weakCacheEntry2.timestamp) {
                    if (weakCacheEntry2.reference.get() == listener) {
                        arrayList.set(i, weakCacheEntry);
                    } else {
                        arrayList.add(i, weakCacheEntry);
                    }
                    break;
                }
            }
            // Smaller than every existing entry: keep it at the end.
            if (i == size) {
                arrayList.add(weakCacheEntry);
            }
        } else {
            arrayList.add(weakCacheEntry);
        }
        // Every registration counts toward the periodic sweep.
        expungeStaleEntries();
    }

    public final void append(String str) {
        // This is only a null check; a null string throws NullPointerException.
        str.getClass();
        int length = str.length();
        // Empty strings return before touching the buffer.
        if (length == 0) {
            return;
        }
        ensureCapacity(this.size, length);
        char[] cArr = (char[]) this.storage;
        int i = this.size;
        // Copies at the current end: with size 4, "abc" fills slots 4 to 6 and size becomes 7.
        str.getChars(0, str.length(), cArr, i);
        this.size += length;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 5:
                // Only the used prefix becomes text; spare capacity is ignored.
                return new String((char[]) this.storage, 0, this.size);
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure removes the cast at run time, so the original throwable escapes unwrapped.
        throw (T) thrown;
    }
}
