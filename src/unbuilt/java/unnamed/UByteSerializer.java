/*
 * Reads an unsigned byte by decoding a byte through the descriptor with r and wrapping it in xm1,
 * and writes it back from the xm1 field c with d.
 */
package unnamed;

/**
 * Serializer for UByte.
 */
public final class UByteSerializer implements jf0 {

   public static final UByteSerializer INSTANCE = new UByteSerializer();

   public static final hb0 descriptor = st1.a(q9.a, "kotlin.UByte");

   @Override
   public final Object b(final jp decoder) {
      return new xm1(decoder.s(descriptor).r());
   }

   @Override
   public final ub1 c() {
      return descriptor;
   }

   @Override
   public final void d(final df1 encoder, final Object obj) {
      encoder.i(descriptor).d(((xm1) obj).c);
   }
}
