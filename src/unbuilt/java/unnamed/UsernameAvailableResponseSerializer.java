package unnamed;

/**
 * Single-field format: element 0, "available".
 */
public final class UsernameAvailableResponseSerializer implements cs {
   public static final UsernameAvailableResponseSerializer INSTANCE = new UsernameAvailableResponseSerializer();
   private static final zo0 descriptor;

   static {
      kc0 generated = new kc0("org.miledex.android.engine.protocol.UsernameAvailableResponse", INSTANCE, 1);
      generated.l("available", false);
      descriptor = generated;
   }

   @Override
   public final vz[] a() {
      return new vz[]{v5.a};
   }

   @Override
   public final Object b(dg decoder) {
      zo0 serialDescriptor = descriptor;
      ad reader = decoder.z(serialDescriptor);
      boolean reading = true;
      boolean available = false;
      // Bit mask of fields decoded; bit 0 set means "available" was present, and the mask goes to
      // the constructor with the value.
      int seen = 0;

      while (reading) {
         int index = reader.h(serialDescriptor);
         if (index != -1) {
            // Any index but 0 goes to nn.c and no response is returned.
            if (index != 0) {
               nn.c(index);
               return null;
            } else {
               available = reader.q(serialDescriptor, 0);
               seen |= 1;
            }
         } else {
            reading = false;
         }
      }

      reader.p(serialDescriptor);
      return new UsernameAvailableResponse(seen, available);
   }

   @Override
   public final zo0 c() {
      return descriptor;
   }

   @Override
   public final void d(gr0 encoder, Object value) {
      UsernameAvailableResponse response = (UsernameAvailableResponse) value;
      zo0 serialDescriptor = descriptor;
      gr0 structure = encoder.a(serialDescriptor);
      // Always writes element 0, whatever the mask was when decoded.
      structure.c(serialDescriptor, 0, response.available);
      structure.u(serialDescriptor);
   }
}
