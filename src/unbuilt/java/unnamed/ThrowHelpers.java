/*
 * Static helpers that each build an exception message and throw it, so a caller raises an error in
 * one call; none of the throw helpers returns normally. Each message is built by appending the
 * arguments to a starting string in a fixed order that differs per helper, so argument order
 * matters. Two helpers throw checked IO exceptions without declaring them. The class also serves
 * as a Callback singleton whose bind makes no use of its argument.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.miledex.android.ui.UpdateActivity;

public final class ThrowHelpers implements Callback {
   public static final ThrowHelpers INSTANCE = new ThrowHelpers();

   public static void throwUnsupportedOperation() {
      throw new PhotoException();
   }

   /**
    * The message is built by Strings.appendNumber from the index and the fixed text.
    */
   public static void throwUnknownFieldIndex(int index) {
      throw new ErrorWithMessage(Strings.appendNumber(index, "An unknown field for index "));
   }

   /**
    * Appends the index, then the char code as a character: prefix "Bad ", 3 and 'x' give "Bad 3x".
    */
   public static void throwIllegalArgumentWithIndexAndChar(int index, int c, String prefix) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(index).append((char)c).toString().toString());
   }

   public static void throwIllegalStateWithIndex(int index, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(index).toString().toString());
   }

   /**
    * The message is just the value's own toString.
    */
   public static void throwIllegalArgumentWithValue(Object value) {
      throw new IllegalArgumentException(value.toString());
   }

   /**
    * Names both the value and the adapter instance in the message.
    */
   public static void throwWrapperNotFound(Object value, Object instance) {
      throw new IllegalStateException("Cannot find wrapper for " + value + ", seems like it is not bound by this adapter: " + instance);
   }

   /**
    * The prefix comes last in the parameter list but first in the message, so (42, "id=") gives
    * "id=42".
    */
   public static void throwIllegalArgumentWithPrefix(Object value, String prefix) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
   }

   public static void throwIllegalArgument(String message) {
      throw new IllegalArgumentException(message);
   }

   /**
    * Initial text, then index, then value, with no separators: ("at ", 2, "x") gives "at 2x".
    */
   public static void throwIllegalArgumentWithIndexAndValue(String initial, int index, Object value) {
      throw new IllegalArgumentException(new StringBuilder(initial).append(index).append(value).toString().toString());
   }

   /**
    * Order is initial, index1, value, index2, so ("r", 1, "-", 4) gives "r1-4".
    */
   public static void throwIllegalArgumentWithIndexes(String initial, int index1, Object value, int index2) {
      throw new IllegalArgumentException(new StringBuilder(initial).append(index1).append(value).append(index2).toString().toString());
   }

   public static void throwIllegalStateWithValues(String initial, Object value1, Object value2) {
      throw new IllegalStateException(new StringBuilder(initial).append(value1).append(value2).toString().toString());
   }

   public static void throwIllegalArgumentWithThreeValues(String initial, Object value1, Object value2, Object value3) {
      throw new IllegalArgumentException(new StringBuilder(initial).append(value1).append(value2).append(value3).toString().toString());
   }

   public static void throwIllegalArgumentWithFourValues(String initial, Object value1, Object value2, Object value3, Object value4) {
      throw new IllegalArgumentException(new StringBuilder(initial).append(value1).append(value2).append(value3).append(value4).toString().toString());
   }

   /**
    * Keeps t as the cause, so its stack trace stays attached to the new RuntimeException.
    */
   public static void throwRuntimeWithCause(String initial, Object value, Throwable t) {
      throw new RuntimeException(new StringBuilder(initial).append(value).toString(), t);
   }

   /**
    * Appends marker to the caller's own builder, so that builder is changed before the throw.
    */
   public static void throwIllegalArgumentFromBuilder(StringBuilder builder, Object marker) {
      throw new IllegalArgumentException(builder.append(marker).toString());
   }

   public static void throwClassCast() {
      throw new ClassCastException();
   }

   public static void throwIllegalStateWithIndexMessage(int index, String message) {
      throw new IllegalStateException(new StringBuilder(message).append(index).toString().toString());
   }

   public static void throwIllegalStateWithPrefix(Object value, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(value).toString().toString());
   }

   public static void throwIllegalState(String message) {
      throw new IllegalStateException(message);
   }

   public static void throwIllegalArgumentWithValues(String initial, Object value1, Object value2) {
      throw new IllegalArgumentException(new StringBuilder(initial).append(value1).append(value2).toString().toString());
   }

   /**
    * Declares the checked IOException; the value is appended after the initial text.
    */
   public static void throwIOExceptionWithValue(Object value, String initial) throws IOException {
      throw new IOException(new StringBuilder(initial).append(value).toString());
   }

   // Throws the checked IOException without declaring it.
   public static void throwIOException(String message) {
      try {
         // The catch receives this same IOException, and sneakyThrow rethrows it, so callers see
         // an IOException rather than a wrapper.
         throw new IOException(message);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static void throwIllegalStateWithSuffix(Object value, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(value).toString().toString());
   }

   public static void throwIllegalStateWithValue(Object value, String prefix) {
      throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
   }

   // Throws the checked FileNotFoundException without declaring it.
   public static void throwFileNotFound(Object fileName, String message) {
      try {
         // The message is the message text followed by fileName; as in throwIOException, the
         // exception leaves unwrapped through sneakyThrow.
         throw new FileNotFoundException(new StringBuilder(message).append(fileName).toString());
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void bind(Object holder) {
      // Reads UpdateActivity's static value; the result is not used.
      int requestCode = UpdateActivity.requestCode;
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased, so the cast does nothing at runtime and the original throwable propagates.
      // The return type only lets callers write throw.
      throw (T) thrown;
   }
}
