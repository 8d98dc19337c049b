/*
 * Declares the Room database. The eight migration constants chain schema versions 1 through 9 one
 * step at a time, and dao() is the single entry point to the media-asset repository, implemented
 * by MileDexDatabase_Impl.
 */
package org.miledex.android.engine.storage;

import androidx.room.RoomDatabase;

import unnamed.MediaAssetRepository;
import unnamed.SchemaMigration;

// Schema migrations between consecutive database versions.
public abstract class MileDexDatabase extends RoomDatabase {
    public static final SchemaMigration MIGRATION_1_2 = new SchemaMigration(1, 2, (byte) 0);
    public static final SchemaMigration MIGRATION_2_3 = new SchemaMigration(2, 3, (byte) 1);
    public static final SchemaMigration MIGRATION_3_4 = new SchemaMigration(3, 4, (byte) 2);
    public static final SchemaMigration MIGRATION_4_5 = new SchemaMigration(4, 5, (byte) 3);
    public static final SchemaMigration MIGRATION_5_6 = new SchemaMigration(5, 6, (byte) 4);
    public static final SchemaMigration MIGRATION_6_7 = new SchemaMigration(6, 7, (byte) 5);
    public static final SchemaMigration MIGRATION_7_8 = new SchemaMigration(7, 8, (byte) 6);
    public static final SchemaMigration MIGRATION_8_9 = new SchemaMigration(8, 9, (byte) 7);

    /**
     * Callers go through this accessor; the implementation builds the repository once and reuses
     * it.
     */
    public abstract MediaAssetRepository dao();
}
