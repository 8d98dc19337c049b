/*
 * Adapts a Repository to DatabaseSource and Lookup by forwarding: getDatabase returns the
 * delegate's database field, and fetch passes all three arguments through and returns the
 * delegate's result.
 */
package unnamed;

public final class ForwardingRepository implements DatabaseSource, Lookup {
    public final Repository delegate;

    public ForwardingRepository(Repository delegate) {
        this.delegate = delegate;
    }

    @Override
    public final SqlDatabase getDatabase() {
        return delegate.database;
    }

    @Override
    public final Object fetch(String requiredUserId, Callback transaction, Continuation2 callback) {
        return delegate.fetch(requiredUserId, transaction, callback);
    }
}
