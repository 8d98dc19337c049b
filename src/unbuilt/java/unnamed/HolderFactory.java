/*
 * Builds a FetchHolder from a SourceFetchResult and an EventLauncher.
 */
package unnamed;

public interface HolderFactory {
    FetchHolder create(SourceFetchResult request, EventLauncher eventLauncher);
}
