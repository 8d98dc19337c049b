package org.miledex.android.engine.storage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AsyncTaskRunner;
import unnamed.BuiltinSerializers;
import unnamed.ClassRefs;
import unnamed.Empties;
import unnamed.LazyValue;
import unnamed.MediaAssetRepository;
import unnamed.SchemaCallback;
import unnamed.SchemaDelegate;
import unnamed.TableChangeTracker;
import unnamed.Task;

public final class MileDexDatabase_Impl extends MileDexDatabase {
    /**
     * The DAO is built once, on the first dao() call.
     */
    public final LazyValue daoLazy = new LazyValue(new Task(this, (byte) 16));

    @Override
    public final void createAllTables() {
        // This table list must match the one passed to the invalidation tracker. A new table has
        // to be added to both.
        String[] tableNames = {"sync_metadata", "user_profiles", "account_direct_rooms", "chats", "chat_members",
                "timeline_stretches", "chat_events", "seen_state_events", "pending_messages", "chat_drafts",
                "own_reactions", "invitations", "media_assets", "media_download_states"};
        // Table creation must not run on the main thread or inside a suspending transaction.
        assertNotMainThread();
        assertNotSuspendingTransaction();
        BuiltinSerializers.runAsync(new AsyncTaskRunner(this, tableNames, null, (byte) 25));
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // There are no automatic migrations. Every schema change goes through the explicit
        // MIGRATION constants.
        return new ArrayList<>();
    }

    @Override
    public final TableChangeTracker createInvalidationTracker() {
        LinkedHashMap shadowTables = new LinkedHashMap<>();
        LinkedHashMap viewTables = new LinkedHashMap<>();
        return new TableChangeTracker(this, shadowTables, viewTables, "sync_metadata", "user_profiles", "account_direct_rooms", "chats", "chat_members", "timeline_stretches", "chat_events", "seen_state_events", "pending_messages", "chat_drafts", "own_reactions", "invitations", "media_assets", "media_download_states");
    }

    @Override
    public final SchemaDelegate createOpenHelper() {
        return new SchemaCallback(this);
    }

    @Override
    public final Set getAutoMigrationSpecs() {
        return new LinkedHashSet<>();
    }

    @Override
    public final LinkedHashMap getDaoClassMap() {
        LinkedHashMap kClassObjectType = new LinkedHashMap<>();
        // MediaAssetRepository is the only DAO registered, and it maps to an empty list.
        kClassObjectType.put(ClassRefs.of(MediaAssetRepository.class), Empties.LIST);
        return kClassObjectType;
    }

    @Override
    public final MediaAssetRepository dao() {
        return (MediaAssetRepository) this.daoLazy.getValue();
    }
}
