/*
 * Singleton serializer for MatrixRawEvent with eight fields in a fixed order. a lists the element
 * serializers in descriptor order. b decodes fields by index into locals and a bitmask. d always
 * writes the first four fields, and writes each of the others only when it differs from its
 * default or output.w returns true.
 */
package unnamed;

public final class MatrixRawEventSerializer implements f40 {
   public static final MatrixRawEventSerializer INSTANCE;
   private static final ub1 descriptor;

   static {
      MatrixRawEventSerializer serializer = new MatrixRawEventSerializer();
      INSTANCE = serializer;
      ev0 generatedDescriptor = new ev0("org.miledex.android.engine.protocol.MatrixRawEvent", serializer, 8);
      generatedDescriptor.l("event_id", false);
      generatedDescriptor.l("type", false);
      generatedDescriptor.l("sender", false);
      generatedDescriptor.l("origin_server_ts", false);
      // The flag is false for the four fields d always writes and true for the four it may skip.
      generatedDescriptor.l("state_key", true);
      generatedDescriptor.l("content", true);
      generatedDescriptor.l("unsigned", true);
      generatedDescriptor.l("redacts", true);
      descriptor = generatedDescriptor;
   }

   @Override
   public final jf0[] a() {
      gf1 stringSerializer = gf1.a;
      jf0 nullableString = t71.I(stringSerializer);
      ve0 objectSerializer = ve0.a;
      jf0 nullableObject = t71.I(objectSerializer);
      jf0 nullableString2 = t71.I(stringSerializer);
      // This order must match the descriptor indices: three strings, the si0.a timestamp, then a
      // nullable state key, plain content, nullable unsigned data and a nullable redacts.
      return new jf0[]{stringSerializer, stringSerializer, stringSerializer, si0.a, nullableString, objectSerializer, nullableObject, nullableString2};
   }

   @Override
   public final Object b(jp decoder) {
      xk input = decoder.z(descriptor);
      String eventId = null;
      String type = null;
      String sender = null;
      String redacts = null;
      String stateKey = null;
      te0 content = null;
      te0 unsignedData = null;
      long originServerTs = 0;
      // i collects one bit per decoded index, from 1 for event_id up to 128 for redacts, and is
      // passed to the MatrixRawEvent constructor.
      int i = 0;
      boolean reading = true;
      while (reading) {
         int index = input.h(descriptor);
         switch (index) {
            case -1:
               reading = false;
               break;
            case 0:
               eventId = input.m(descriptor, 0);
               i |= 1;
               break;
            case 1:
               type = input.m(descriptor, 1);
               i |= 2;
               break;
            case 2:
               sender = input.m(descriptor, 2);
               i |= 4;
               break;
            case 3:
               originServerTs = input.y(descriptor, 3);
               i |= 8;
               break;
            case 4:
               stateKey = (String) input.g(descriptor, 4, gf1.a, stateKey);
               i |= 16;
               break;
            case 5:
               // content is read through t rather than g, the call the nullable fields use,
               // matching its non-nullable serializer in a.
               content = (te0) input.t(descriptor, 5, ve0.a, content);
               i |= 32;
               break;
            case 6:
               unsignedData = (te0) input.g(descriptor, 6, ve0.a, unsignedData);
               i |= 64;
               break;
            case 7:
               redacts = (String) input.g(descriptor, 7, gf1.a, redacts);
               i |= 128;
               break;
            default:
               // An index outside 0 to 7 goes to dg0.c, and decoding returns null.
               dg0.c(index);
               return null;
         }
      }
      // input.p ends the structure before the event is built.
      input.p(descriptor);
      return new MatrixRawEvent(i, eventId, type, sender, originServerTs, stateKey, content, unsignedData, redacts);
   }

   @Override
   public final ub1 c() {
      return descriptor;
   }

   @Override
   public final void d(df1 encoder, Object value) {
      MatrixRawEvent self = (MatrixRawEvent) value;
      self.getClass();
      ub1 serialDescriptor = descriptor;
      df1 output = encoder.a(serialDescriptor);
      output.u(serialDescriptor, 0, self.eventId);
      output.u(serialDescriptor, 1, self.type);
      output.u(serialDescriptor, 2, self.sender);
      output.n(serialDescriptor, 3, self.originServerTs);
      if (output.w(serialDescriptor) || self.stateKey != null) {
         output.p(serialDescriptor, 4, gf1.a, self.stateKey);
      }
      // For example, content equal to new te0(bw.c) is not written unless output.w returns true.
      if (output.w(serialDescriptor) || !zb0.a(self.content, new te0(bw.c))) {
         output.q(serialDescriptor, 5, ve0.a, self.content);
      }
      if (output.w(serialDescriptor) || self.unsignedData != null) {
         output.p(serialDescriptor, 6, ve0.a, self.unsignedData);
      }
      if (output.w(serialDescriptor) || self.redacts != null) {
         output.p(serialDescriptor, 7, gf1.a, self.redacts);
      }
      output.v(serialDescriptor);
   }
}
