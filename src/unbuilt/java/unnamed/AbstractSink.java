/*
 * Abstract base joining Sink2 and Closeable2, with no members of its own.
 */
package unnamed;

public abstract class AbstractSink implements Sink2, Closeable2 {

}
