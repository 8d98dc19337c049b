/*
 * Runs database operations against a Repository, reusing one already carried in the coroutine
 * context so that nested calls share it. Otherwise resolve builds a Repository from source and the
 * SqlConnection held by clientHolder. It then hands the operation to vw.Q together with a new
 * ContextElement2 that carries that Repository.
 */
package unnamed;

public final class LazyCloseableSession implements AutoCloseable {
    public final ResultHolder2 store;
    public final String key;
    public final BinaryOperation source;
    public final zt0 clientHolder;

    public LazyCloseableSession(ResultHolder2 store, String key, BinaryOperation source) {
        this.store = store;
        this.key = key;
        this.source = source;
        this.clientHolder = new zt0(new Task(this, (byte) 15));
    }

    public final Object resolve(boolean flag, BinaryOperation operation, Continuation2 continuation) {
        PersistentMap context = continuation.context;
        ContextElement2 element = (ContextElement2) context.get(ContextElement2.Key);
        // In a nested call, the outer call's Repository is found here and the operation runs
        // directly on it, without a second ContextElement2.
        Repository repository = element != null ? element.source : null;
        if (repository != null) {
            return operation.apply(repository, continuation);
        }
        zt0 lazy = this.clientHolder;
        Repository repository2 = new Repository(this.source, (SqlConnection) lazy.getValue());
        return vw.Q(new ContextElement2(repository2), new AsyncTaskRunner(operation, repository2, null, (byte) 17), continuation);
    }

    @Override 
    public final void close() throws Exception {
        zt0 lazy = this.clientHolder;
        if (lazy.c != RoomEventRules.CODE_16) {
            ((SqlConnection) lazy.getValue()).close();
        }
    }
}
