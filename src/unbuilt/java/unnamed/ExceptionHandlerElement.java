/*
 * Exception handler registered under the key given to its constructor; handleException does
 * nothing with the error.
 */
package unnamed;

public final class ExceptionHandlerElement extends CoroutineExceptionHandlerBase implements ExceptionHandlerInterface {

	public ExceptionHandlerElement(CoroutineContextKey decorator) {
		super(decorator);
	}

	@Override
	public final void handleException(Throwable error) {
	}
}
