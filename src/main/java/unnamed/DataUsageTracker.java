/*
 * Keeps a per-month total of network traffic for the uid from uidSource, split into mobile and
 * Wi-Fi bytes, starting from the record in device_data_usage.json. The constructor loads that
 * record, or starts an empty one for the current month, publishes its snapshot through usageState
 * and the read-only usageStore, and launches refreshJob. refreshUsage samples the uid's
 * TrafficStats counters, adds the growth since the last sample to the bucket for the current
 * connection type, and publishes any changed record to usageState and usageEvents.
 */
package unnamed;

import android.net.TrafficStats;
import android.util.AtomicFile;

import java.io.File;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Objects;

import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

public final class DataUsageTracker {
    public final ProcessUid uidSource;
    public final ClientStore deviceSource;
    public final AtomicFile usageFile;
    public final MutableStateFlow usageState;
    public final StateFlow usageStore;
    public final Channel usageEvents;
    public final Job refreshJob;
    public StoredUsage usage;

    public DataUsageTracker(File context, Object outboxStore,
            ProcessUid uidSource, ClientStore deviceSource,
            CoroutineScope scope) {
        this.uidSource = uidSource;
        this.deviceSource = deviceSource;
        scope.getClass();
        this.usageFile = new AtomicFile(new File(context, "device_data_usage.json"));
        Object loaded;
        try {
            Json json = JsonConfig.json;
            byte[] bytes = this.usageFile.readFully();
            bytes.getClass();
            // Decoding and the toMonthlyUsage call both sit inside the try, so a missing file, bad
            // JSON or a record that cannot be converted all leave a Throwable in loaded.
            loaded = (StoredUsage) json.decodeFromString((KSerializer) StoredUsage.Companion.serializer(), new String(bytes, Charsets.UTF_8));
            ((StoredUsage) loaded).toMonthlyUsage();
        } catch (Throwable th) {
            loaded = th;
        }
        // Start a fresh record for the current month when the stored file is missing or unreadable
        if (loaded instanceof Throwable) {
            // The month key is the ISO year-month text of the current time in the device's default
            // zone, the same form refreshUsage compares against.
            String month = Objects.requireNonNull(YearMonth.from(Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault())).toString());
            loaded = new StoredUsage(month, 0L, 0L, null, null);
        }
        this.usage = (StoredUsage) loaded;
        this.usageState = DiffUtils.createState(this.usage.toMonthlyUsage());
        this.usageStore = FlowKt.asStateFlow(this.usageState);
        this.usageEvents = SharedUtils.createChannelForCapacity(-1);
        this.refreshJob = CommonUtils.launch(scope, null, null, new AsyncTaskRunner(this, null, (byte) 5), 3);
    }

    /**
     * Synchronized so concurrent refreshes read and replace usage one at a time.
     */
    public final synchronized void refreshUsage() {
        String month = YearMonth.from(Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault())).toString();
        month.getClass();
        boolean sameMonth = month.equals(this.usage.month);
        StoredUsage current = this.usage;
        // A change of month starts the record over with both byte totals at zero for the new
        // month.
        StoredUsage updated = !sameMonth ? StoredUsage.copy(current, month, 0L, 0L, null, null, 24) : current;
        ConnectivityState connectionState = (ConnectivityState) this.deviceSource.getState().getValue();
        int uid = this.uidSource.uid;
        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
        long uidTxBytes = TrafficStats.getUidTxBytes(uid);
        // If either TrafficStats counter returns -1 there is no sample, and the record changes
        // only by any month reset.
        TrafficSample trafficSample = (uidRxBytes == -1 || uidTxBytes == -1) ? null : new TrafficSample(uidRxBytes, uidTxBytes);
        if (trafficSample != null) {
            long rx = trafficSample.rxBytes;
            if (rx >= 0 && trafficSample.txBytes >= 0) {
                // Counters below the last sample were reset, so the full value counts as new traffic
                Long lastRx = updated.rxBytes;
                // Without a previous sample the first reading only sets the baseline, so rx
                // becomes 0; with lastRx 1000 and a reading of 1500 rx is 500, and a reading of
                // 300 after a reset counts all 300.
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
                // The combined delta goes to mobileBytes on MOBILE, to wifiBytes on WIFI and to
                // neither on any other state, while the raw readings are still stored as the next
                // baseline.
                long delta = rx + tx;
                long mobileBytes = updated.mobileBytes + (connectionState == ConnectivityState.MOBILE ? delta : 0L);
                long wifiBytes = updated.wifiBytes + (connectionState == ConnectivityState.WIFI ? delta : 0L);
                updated = StoredUsage.copy(updated, null, mobileBytes, wifiBytes, trafficSample.rxBytes, trafficSample.txBytes, 1);
            }
        }
        // When the computed record equals the current one, nothing is stored or published.
        if (CommonUtils.areEqual(updated, this.usage)) {
            return;
        }
        this.usage = updated;
        final MutableStateFlow stateHolder = this.usageState;
        DataUsageSnapshot monthlyUsage = updated.toMonthlyUsage();
        stateHolder.getClass();
        stateHolder.setValue(monthlyUsage);
        // usageEvents receives the full StoredUsage, while usageState carries only the derived
        // monthly snapshot.
        ChannelEvents.post(this.usageEvents, updated);
    }

}
