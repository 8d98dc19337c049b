/*
 * An exception element that reports whether it can handle a given Throwable.
 */
package unnamed;

public interface ErrorHandler extends ExceptionElement {
    boolean canHandle(Throwable th);
}
