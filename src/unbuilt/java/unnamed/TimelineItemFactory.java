/*
 * Builds o5 items from a fetch result's a field and a parent, adding the session and store fixed
 * at construction.
 */
package unnamed;

public final class TimelineItemFactory implements cg {
    public final fn0 session;
    public final no timelineStore;

    public TimelineItemFactory(fn0 session, no timelineStore) {
        this.session = session;
        this.timelineStore = timelineStore;
    }

    @Override
    public final eg a(hq0 fetchResult, v90 parent) {
        return new o5(fetchResult.a, parent, session, timelineStore);
    }
}
