/*
 * Holds a single byte, narrowed from an int by its constructor.
 */
package unnamed;

public final class ByteValue extends ih0 {

   public final byte value;

   /**
    * Keeps only the low eight bits of {@code value}.
    */
   public ByteValue(int value) {
      this.value = (byte) value;
   }
}
