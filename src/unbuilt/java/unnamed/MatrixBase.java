/*
 * Abstract base that joins Sink2 and Closeable2, adding no members.
 */
package unnamed;

public abstract class MatrixBase implements Sink2, Closeable2 {
}
