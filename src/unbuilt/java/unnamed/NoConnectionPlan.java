/*
 * Stands for a route that already has a connection: isReady is always true and result returns the
 * stored route. startConnect, completeConnect, retry and cancel each throw IllegalStateException.
 */
package unnamed;

public final class NoConnectionPlan implements ConnectPlan {
    public final ConnectionTarget route;

    public NoConnectionPlan(ConnectionTarget route) {
        // The route must not be null.
        route.getClass();
        this.route = route;
    }

    @Override
    public final ConnectPlan retry() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public final ConnectResult startConnect() {
        throw new IllegalStateException("already connected");
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final ConnectionTarget result() {
        return this.route;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final ConnectResult completeConnect() {
        throw new IllegalStateException("already connected");
    }
}
