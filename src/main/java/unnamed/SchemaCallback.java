package unnamed;

import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

import org.miledex.android.engine.storage.MileDexDatabase_Impl;

/**
 * Schema delegate for database version 9.
 */
public final class SchemaCallback extends SchemaDelegate {
   public final MileDexDatabase_Impl database;

   public SchemaCallback(MileDexDatabase_Impl database) {
      this.database = database;
      super(9, "637c72a2c4c62a0a3309825c9cf8f2d1", "a594cb3eb6293d876738a845d1bd711b");
   }

   @Override
   public final void rejectDowngrade(SqlConnection connection) {
      InvalidationTracker tracker = this.database.getInvalidationTracker();
      StepRunner rs = tracker.b;
      rs.getClass();
      String str = "PRAGMA query_only";
      SqliteStatement _stmt = connection.query(str);
      boolean _result;
      try {
         _stmt.step();
         _result = _stmt.hasRows();
      } catch (Throwable e) {
         // On failure the statement is closed with the error attached before that error
         // propagates. On success it is closed after the try block.
         try {
            throw e;
         } finally {
            SharedUtils.closeResource(_stmt, e);
         }
      }

      SharedUtils.closeResource(_stmt, (Throwable)null);
      if (!_result) {
         str = "PRAGMA temp_store = MEMORY";
         SharedUtils.executeStatement(connection, str);
         str = "PRAGMA recursive_triggers = 1";
         SharedUtils.executeStatement(connection, str);
         // The log table is dropped and then recreated, so this path always starts with an empty
         // modification log.
         str = "DROP TABLE IF EXISTS room_table_modification_log";
         SharedUtils.executeStatement(connection, str);
         boolean useTemp = rs.useTempTable;
         str = "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)";
         if (useTemp) {
            SharedUtils.executeStatement(connection, str);
         } else {
            // Without temp-table use, the same table is created as a regular table by removing the
            // TEMP keyword.
            str = StringUtil.replace(str, "TEMP", "");
            SharedUtils.executeStatement(connection, str);
         }

         TableState ts = rs.tableState;
         ReentrantLock lock = ts.lock;
         // dirty is set while holding the lock that TableState shares with other users of it.
         lock.lock();

         try {
            ts.dirty = true;
         } finally {
            lock.unlock();
         }
      }

      // Acquires and releases the tracker's lock.
      Object trackerLock = tracker.g;
      synchronized (trackerLock) {
      }
   }

   @Override
   public final void rejectUpgrade(SqlConnection connection) {
      TriggerList triggerList = AppUtils.createBuffer();
      String sql = "SELECT name FROM sqlite_master WHERE type = 'trigger'";
      SqliteStatement _stmt = connection.query(sql);

      try {
         while (_stmt.step()) {
            String name = _stmt.getString(0);
            triggerList.add(name);
         }
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            SharedUtils.closeResource(_stmt, e);
         }
      }

      SharedUtils.closeResource(_stmt, (Throwable)null);
      // Only triggers whose names start with room_fts_content_sync_ are dropped. All other
      // triggers stay.
      ListIterator listIterator = AppUtils.retainIfNotEmpty(triggerList).listIterator(0);

      while (true) {
         TriggerIterator iterator = (TriggerIterator)listIterator;
         if (!iterator.hasNext()) {
            return;
         }

         String triggerName = (String)iterator.next();
         if (StringUtil.startsWith(triggerName, "room_fts_content_sync_", false)) {
            sql = "DROP TRIGGER IF EXISTS ".concat(triggerName);
            SharedUtils.executeStatement(connection, sql);
         }
      }
   }
}
