/*
 * ValidationException subtype that only passes a message to its parent.
 */
package unnamed;

public final class ErrorWithMessage extends ValidationException {
    public ErrorWithMessage(String message) {
        super(message);
    }
}
