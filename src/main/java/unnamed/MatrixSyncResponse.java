package unnamed;

import kotlinx.serialization.KSerializer;

/**
 * The body of GET /sync as the app reads it (MatrixSyncResponseSerializer): next_batch, the
 * account data events and the rooms by membership. Keys the app does not model (presence,
 * to_device, device_lists...) are ignored by JsonConfig.json.
 */
public final class MatrixSyncResponse {
    public static final Companion Companion = new Companion();
    public final String nextBatch;
    public final MatrixAccountDataList accountData;
    public final SyncRooms rooms;

    /** Deserialization constructor: bit 1 next_batch (required), 2 account_data, 4 rooms. */
    public MatrixSyncResponse(int seen, String nextBatch, MatrixAccountDataList accountData, SyncRooms rooms) {
        if ((seen & 1) != 1) {
            Checks.throwMissingFields(seen, 1, MatrixSyncResponseSerializer.instance.getDescriptor());
        }
        this.nextBatch = nextBatch;
        this.accountData = (seen & 2) == 0 ? null : accountData;
        this.rooms = (seen & 4) == 0 ? null : rooms;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MatrixSyncResponse)) return false;
        MatrixSyncResponse o = (MatrixSyncResponse) other;
        return Checks.areEqual(this.nextBatch, o.nextBatch) && Checks.areEqual(this.accountData, o.accountData)
                && Checks.areEqual(this.rooms, o.rooms);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.nextBatch, this.accountData, this.rooms);
    }

    @Override
    public final String toString() {
        return "MatrixSyncResponse(nextBatch=" + this.nextBatch + ", accountData=" + this.accountData + ", rooms=" + this.rooms + ")";
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return MatrixSyncResponseSerializer.instance;
        }
    }
}
