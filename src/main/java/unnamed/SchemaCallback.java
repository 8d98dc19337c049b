/*
 * Room schema delegate for one generated database that hooks two connection stages: opening, where
 * the database initializes invalidation tracking, and the step before migrations, where DBUtil
 * drops full-text search sync triggers.
 */
package unnamed;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import org.miledex.android.engine.storage.MileDexDatabase_Impl;

public final class SchemaCallback extends SchemaDelegate {
   public final MileDexDatabase_Impl database;

   public SchemaCallback(MileDexDatabase_Impl database) {
      super(9, "637c72a2c4c62a0a3309825c9cf8f2d1", "a565d7551b944ec8150af70564be51fa");
      this.database = database;
   }

   // Sets up the invalidation tracker's table on every open.
   @Override
   public final void onOpen(SQLiteConnection connection) {
      this.database.initInvalidationTracker(connection);
   }

   @Override
   public final void onPreMigrate(SQLiteConnection connection) {
      DBUtil.dropFtsSyncTriggers(connection);
   }
}
