/*
 * Unchecked exception type that mirrors the four standard RuntimeException constructors, with an
 * optional message and cause.
 */
package unnamed;

public final class PhotoException extends RuntimeException {
   public PhotoException() {
   }

   public PhotoException(String message) {
      super(message);
   }

   public PhotoException(String message, Throwable cause) {
      super(message, cause);
   }

   public PhotoException(Throwable cause) {
      super(cause);
   }
}
