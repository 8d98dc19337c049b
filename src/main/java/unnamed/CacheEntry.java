package unnamed;

/**
 * The image loader's memory cache as the start screens use it: release() drops every held image.
 */
public interface CacheEntry {
    void release();
}
