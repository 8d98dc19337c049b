/*
 * Each call returns the same shared serializer object rather than building a new one.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

/** StoredUsage's companion: its serializer. */
public final class StoredUsageCompanion {
    public final KSerializer serializer() {
        return StoredUsageSerializer.INSTANCE;
    }
}
