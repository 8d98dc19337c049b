/*
 * Builds, once when the class loads, a registry that maps seven model classes to their encoder
 * singletons, and exposes it through the static registry field.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeRegistry {
    public static final NotificationManagerHolder registry;

    static {
        HashMap entries = new HashMap();
        HashMap reverseEntries = new HashMap();

        entries.put(TypeRegistry.class, TypeRegistryEncoder.INSTANCE);
        // reverseEntries starts empty and only ever has keys removed, so it is still empty when it
        // reaches the holder.
        reverseEntries.remove(TypeRegistry.class);

        entries.put(SyncSnapshot.class, SyncSnapshotEncoder.INSTANCE);
        reverseEntries.remove(SyncSnapshot.class);

        entries.put(TimeRange.class, TimeRangeEncoder.instance);
        reverseEntries.remove(TimeRange.class);

        entries.put(ClientMetric.class, ClientMetricEncoder.INSTANCE);
        reverseEntries.remove(ClientMetric.class);

        entries.put(EventsDroppedData.class, EventsDroppedEncoder.INSTANCE);
        reverseEntries.remove(EventsDroppedData.class);

        entries.put(LogEvent.class, LogEventEncoder.INSTANCE);
        reverseEntries.remove(LogEvent.class);

        entries.put(CrashReport.class, CrashReportEncoder.INSTANCE);
        reverseEntries.remove(CrashReport.class);

        // Both maps are copied into new HashMaps, so later changes to the locals cannot reach the
        // holder.
        registry = new NotificationManagerHolder(new HashMap(entries), new HashMap(reverseEntries), (byte) 18);
    }
}
