/*
 * Singleton serializer for CreateRoomResponse with one required room_id string. b reads fields by
 * index until it gets -1, and d writes room_id and ends the structure.
 */
package unnamed;

public final class CreateRoomResponseSerializer implements f40 {
   public static final CreateRoomResponseSerializer INSTANCE;
   private static final ub1 descriptor;

   static {
      CreateRoomResponseSerializer serializer = new CreateRoomResponseSerializer();
      INSTANCE = serializer;
      ev0 generatedDescriptor = new ev0("org.miledex.android.engine.protocol.CreateRoomResponse", serializer, 1);
      generatedDescriptor.l("room_id", false);
      descriptor = generatedDescriptor;
   }

   @Override
   public final jf0[] a() {
      // One element: the gf1.a string serializer for room_id.
      return new jf0[]{gf1.a};
   }

   @Override
   public final Object b(jp decoder) {
      xk input = decoder.z(descriptor);
      String roomId = null;
      boolean reading = true;
      int i = 0;
      while (reading) {
         int index = input.h(descriptor);
         if (index == -1) {
            reading = false;
         } else {
            // Any index other than 0 goes to dg0.c, and decoding returns null.
            if (index != 0) {
               dg0.c(index);
               return null;
            }
            roomId = input.m(descriptor, 0);
            // i records that room_id was seen. It stays 0 when the input has no room_id, and it is
            // passed to the CreateRoomResponse constructor.
            i = 1;
         }
      }
      input.p(descriptor);
      return new CreateRoomResponse(i, roomId);
   }

   @Override
   public final ub1 c() {
      return descriptor;
   }

   @Override
   public final void d(df1 encoder, Object value) {
      CreateRoomResponse self = (CreateRoomResponse) value;
      self.getClass();
      ub1 serialDescriptor = descriptor;
      df1 output = encoder.a(serialDescriptor);
      output.u(serialDescriptor, 0, self.roomId);
      output.v(serialDescriptor);
   }
}
