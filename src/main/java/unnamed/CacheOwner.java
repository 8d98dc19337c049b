package unnamed;

/**
 * What the start screens ask of the app's image loader (MileDexApplication.databaseLazy): its
 * memory cache, null when it keeps none. The image loader implements it when it comes into the build.
 */
public interface CacheOwner {
    CacheEntry getEntry();
}
