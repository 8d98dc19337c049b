/*
 * Gives subclasses a CloseableStore, plus a closeAll that closes every closeable held in it.
 */
package unnamed;

import java.util.Collection;

public abstract class CloseableHolder {

	public final CloseableStore closeables;
	
	public final void closeAll() {
		CloseableStore closeables = this.closeables;
		// d is set before any closing, so later calls return at once. The closing runs while
		// holding the lock object a, and only c is cleared afterwards.
		if (!closeables.d) {
			closeables.d = true;
			Object object = closeables.a;
			synchronized (object) {
				for (AutoCloseable closeable: (Collection<AutoCloseable>) closeables.b.values()) {
					CloseableStore.a(closeable);
				}
				for (AutoCloseable closeable: (Iterable<AutoCloseable>) closeables.c) {
					CloseableStore.a(closeable);
				}
				closeables.c.clear();
			}
		}
	}
	
	public CloseableHolder() {
		this.closeables = new CloseableStore();
	}
	
}
