/*
 * Unchecked exception that carries an ErrorType along with its cause, and getCause returns that
 * cause from its own field.
 */
package unnamed;

public final class WrappedException extends RuntimeException{

    public final Throwable cause;
    public final ErrorType errorType;
    public WrappedException(ErrorType errorType2, Throwable th) {
        super(th);
        this.errorType = errorType2;
        this.cause = th;
    }

    @Override
    public final Throwable getCause() {

        return this.cause;
    }
}
