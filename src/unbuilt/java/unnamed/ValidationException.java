/*
 * IllegalArgumentException subclass that forwards a message, and optionally a cause, to its
 * superclass.
 */
package unnamed;

public class ValidationException extends IllegalArgumentException {
    public ValidationException(String s) {
        super(s);
    }

    public ValidationException(String s, Throwable e) {
        super(s, e);
    }
}
