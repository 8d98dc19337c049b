/*
 * Error response that carries an int code and a message, both fixed at construction.
 */
package unnamed;

public final class ErrorStatus extends ErrorResponse {
    public final String message;
    public final int code;

    public ErrorStatus(int i, String str) {
        this.message = str;
        this.code = i;
    }
}
