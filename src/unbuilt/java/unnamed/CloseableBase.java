package unnamed;

import java.io.Closeable;

/**
 * Combines the dispatcher with Closeable, so subclasses work in try-with-resources.
 */
public abstract class CloseableBase extends ContinuationDispatcher implements Closeable, AutoCloseable {
   // Makes sure the base dispatcher key is initialized before this class is used
   static {
      ContinuationDispatcher.KEY.getClass();
   }
}
