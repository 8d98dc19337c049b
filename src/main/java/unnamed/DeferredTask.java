/*
 * A Runnable that performs one of two storage writes for a ChatSession2, chosen by kind. Kind 0
 * rewrites the sync metadata row for the user in primary and keeps the other stored fields. Any
 * other kind builds one AccountDirectRoomRow from primary and secondary and hands it to fp.s on
 * the dao's database.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredTask implements Runnable {
    public final byte  kind;
    public final ChatRepository owner;
    public final String primary;
    public final String secondary;

    public DeferredTask(ChatRepository owner, String primary, String secondary, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    public void run() {
        switch (this.kind){
            case 0: {
                MediaAssetRepository accusiD = this.owner.getDao();
                Object initialHistory = accusiD.loadCurrentEntry();
                // When the stored row belongs to a different user, database.c() is called on the
                // owner before anything is carried over.
                if (initialHistory != null && !Intrinsics.areEqual(((SyncMetadataEntity)initialHistory).userId, this.primary)) {
                    this.owner.getDatabase().clearAllTables();
                }
                // The row is read again after that call instead of reusing initialHistory.
                SyncMetadataEntity bytes = accusiD.loadCurrentEntry();
                String initial;
                String initialValue;
                String filterF2Id;
                Long checkedAtMs;
                boolean syncDone;
                if (bytes != null) {
                    initial = bytes.sinceToken;
                    initialValue = bytes.filterF1Id;
                    filterF2Id = bytes.filterF2Id;
                    checkedAtMs = bytes.filtersCheckedAtMs;
                    syncDone = bytes.initialSyncDone;
                } else {
                    syncDone = false;
                    initial = null;
                    initialValue = null;
                    filterF2Id = null;
                    checkedAtMs = null;
                }
                // The id is always 1. primary and secondary take the second and last positions,
                // and the fields in between are copied from the old row.
                SyncMetadataEntity encryptedFilteringKey = new SyncMetadataEntity(1, this.primary, initial, initialValue, filterF2Id, checkedAtMs, syncDone, this.secondary);
                accusiD.saveSetting(encryptedFilteringKey);
                break;
            }
            default: {
                MediaAssetRepository MainThreadName = this.owner.getDao();
                String Timestamp = this.primary;
                String base64Value = this.secondary;
                List GencodeGeneratedApiInfo = java.util.Collections.singletonList(new AccountDirectRoomEntity(Timestamp, base64Value));
                // The one-row list and the dao go to a TaskBlock of kind 20, which fp.s runs on
                // the dao's database with the flags false and true.
                MainThreadName.saveDirectRooms(GencodeGeneratedApiInfo);
                break;
            }
        }

    }
}
