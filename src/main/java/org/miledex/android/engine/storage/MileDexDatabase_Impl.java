/*
 * Gives Room the concrete database wiring: the 14 table names used for clearing and change
 * tracking, the SchemaCallback open delegate, and a lazily built repository. No auto-migrations or
 * auto-migration specs are declared, and the repository needs no type converters. Schema changes
 * therefore rely on the manual migrations in MileDexDatabase.
 */
package org.miledex.android.engine.storage;

import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import unnamed.MediaAssetRepository;
import unnamed.SchemaCallback;
import unnamed.SchemaDelegate;
import unnamed.Task;

public final class MileDexDatabase_Impl extends MileDexDatabase {
    /**
     * Built on the first dao() call and then reused, so every caller shares one repository
     * instance.
     */
    public final Lazy daoLazy = LazyKt.lazy(new Task(this, (byte) 16));

    @Override
    public final void clearAllTables() {
        // This list and the one given to the invalidation tracker must name the same tables; a
        // table left out of either is not cleared, or its changes are not observed.
        String[] tableNames = {"sync_metadata", "user_profiles", "account_direct_rooms", "chats", "chat_members",
                "timeline_stretches", "chat_events", "seen_state_events", "pending_messages", "chat_drafts",
                "own_reactions", "invitations", "media_assets", "media_download_states"};
        // Clearing must not run on the main thread or inside a suspending transaction; Room checks both.
        performClear(false, tableNames);
    }

    @Override
    public final List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no shadow tables or views are declared, so tracking covers
        // only the named tables.
        LinkedHashMap shadowTables = new LinkedHashMap<>();
        LinkedHashMap viewTables = new LinkedHashMap<>();
        return new InvalidationTracker(this, shadowTables, viewTables, "sync_metadata", "user_profiles", "account_direct_rooms", "chats", "chat_members", "timeline_stretches", "chat_events", "seen_state_events", "pending_messages", "chat_drafts", "own_reactions", "invitations", "media_assets", "media_download_states");
    }

    @Override
    public final SchemaDelegate createOpenDelegate() {
        return new SchemaCallback(this);
    }

    @Override
    public final Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    @Override
    public final Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        Map<KClass<?>, List<KClass<?>>> kClassObjectType = new LinkedHashMap<>();
        // The repository is registered with an empty converter list, meaning it requires no type
        // converters.
        kClassObjectType.put(JvmClassMappingKt.getKotlinClass(MediaAssetRepository.class), List.of());
        return kClassObjectType;
    }

    @Override
    public final MediaAssetRepository dao() {
        return (MediaAssetRepository) this.daoLazy.getValue();
    }

    // The open delegate sets up the invalidation tracker through this; RoomDatabase keeps it protected.
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}
