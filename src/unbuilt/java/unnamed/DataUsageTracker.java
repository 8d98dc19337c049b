package unnamed;

import android.net.TrafficStats;
import android.util.AtomicFile;

import java.io.File;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Objects;

/**
 * Keeps monthly data use split into mobile and Wi-Fi bytes, persisted in device_data_usage.json.
 */
public final class DataUsageTracker {
    public final ProcessUid uidSource;
    public final DeviceSource deviceSource;
    public final AtomicFile usageFile;
    public final StateHolder usageState;
    public final ReadOnlyState usageStore;
    public final EventChannel usageEvents;
    public final ActionJob refreshJob;
    public StoredUsage usage;

    public DataUsageTracker(File context, RoomEventRules outboxStore,
            ProcessUid uidSource, DeviceSource deviceSource,
            CoroutineScopeImpl scope) {
        this.uidSource = uidSource;
        this.deviceSource = deviceSource;
        scope.getClass();
        this.usageFile = new AtomicFile(new File(context, "device_data_usage.json"));
        Object loaded;
        try {
            TextCodec json = TextCodec.DEFAULT_FORMAT;
            // A missing file, a read error or bad JSON all end in the catch below.
            byte[] bytes = this.usageFile.readFully();
            bytes.getClass();
            loaded = (StoredUsage) json.decodeFromString((Serializer) StoredUsage.Companion.serializer(), new String(bytes, CharsetHolder.DEFAULT));
            ((StoredUsage) loaded).toMonthlyUsage();
        } catch (Throwable th) {
            loaded = new ParseFailure(th);
        }
        // Start a fresh record for the current month when the stored file is missing or unreadable
        if (ResultUtils.exceptionOrNull(loaded) != null) {
            // YearMonth.toString gives the year-month form that refreshUsage compares against.
            String month = Objects.requireNonNull(YearMonth.from(Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault())).toString());
            loaded = new StoredUsage(month, 0L, 0L, null, null);
        }
        this.usage = (StoredUsage) loaded;
        this.usageState = DiffUtils.createState(this.usage.toMonthlyUsage());
        this.usageStore = new ReadOnlyState(this.usageState);
        this.usageEvents = SharedUtils.createChannelForCapacity(-1);
        // Launched last, so the job sees every field already assigned.
        this.refreshJob = CommonUtils.launch(scope, null, null, new AsyncTaskRunner(this, null, (byte) 5), 3);
    }

    /**
     * synchronized so overlapping refreshes cannot count the same traffic twice.
     */
    public final synchronized void refreshUsage() {
        String month = YearMonth.from(Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault())).toString();
        month.getClass();
        boolean sameMonth = month.equals(this.usage.month);
        StoredUsage current = this.usage;
        // A new month resets both byte totals and clears the rx and tx baselines.
        StoredUsage updated = !sameMonth ? StoredUsage.copy(current, month, 0L, 0L, null, null, 24) : current;
        ConnectionState connectionState = (ConnectionState) this.deviceSource.connectivity.state.getValue();
        int uid = this.uidSource.uid;
        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
        long uidTxBytes = TrafficStats.getUidTxBytes(uid);
        // TrafficStats returns -1 when per-UID stats are unavailable. No sample is taken then, and
        // no traffic is added.
        TrafficSample trafficSample = (uidRxBytes == -1 || uidTxBytes == -1) ? null : new TrafficSample(uidRxBytes, uidTxBytes);
        if (trafficSample != null) {
            long rx = trafficSample.rxBytes;
            if (rx >= 0 && trafficSample.txBytes >= 0) {
                // Counters below the last sample were reset, so the full value counts as new traffic
                Long lastRx = updated.rxBytes;
                // With no baseline, nothing is counted; this sample only sets the baseline. With a
                // baseline of 1000 and a reading of 1500, 500 is added. A reading of 300 adds 300.
                if (lastRx == null) {
                    rx = 0L;
                } else if (rx >= lastRx) {
                    rx -= lastRx;
                }
                long tx = trafficSample.txBytes;
                Long lastTx = updated.txBytes;
                if (lastTx == null) {
                    tx = 0L;
                } else if (tx >= lastTx) {
                    tx -= lastTx;
                }
                long delta = rx + tx;
                // The whole delta goes to the network active at refresh time. On any other state
                // the baseline still advances, but no total grows.
                long mobileBytes = updated.mobileBytes + (connectionState == ConnectionState.MOBILE ? delta : 0L);
                long wifiBytes = updated.wifiBytes + (connectionState == ConnectionState.WIFI ? delta : 0L);
                updated = StoredUsage.copy(updated, null, mobileBytes, wifiBytes, trafficSample.rxBytes, trafficSample.txBytes, 1);
            }
        }
        // An unchanged record publishes neither a state update nor an event.
        if (CommonUtils.areEqual(updated, this.usage)) {
            return;
        }
        this.usage = updated;
        final StateHolder stateHolder = this.usageState;
        DataUsageSnapshot monthlyUsage = updated.toMonthlyUsage();
        stateHolder.getClass();
        stateHolder.updateState(null, monthlyUsage);
        this.usageEvents.post(updated);
    }

}
