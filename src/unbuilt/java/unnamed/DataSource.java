/*
 * Four constants for where data came from: memory cache, memory, disk or network.
 */
package unnamed;

public enum DataSource {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK
}
