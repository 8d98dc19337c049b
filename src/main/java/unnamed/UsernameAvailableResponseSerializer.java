/*
 * kotlinx.serialization serializer for a response holding one boolean, "available", registered
 * under the response's fully qualified serial name. deserialize reads element indices until the
 * decoder returns -1 (DECODE_DONE), records which elements appeared in a bitmask, and passes that
 * mask with the value to the UsernameAvailableResponse constructor. serialize writes the single
 * element back at index 0.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.BooleanSerializer;

public final class UsernameAvailableResponseSerializer implements GeneratedSerializer {
   public static final UsernameAvailableResponseSerializer INSTANCE = new UsernameAvailableResponseSerializer();
   private static final SerialDescriptor descriptor;

   static {
      PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.UsernameAvailableResponse", INSTANCE, 1);
      // The false argument marks "available" as not optional in the descriptor.
      generated.addElement("available", false);
      descriptor = generated;
   }

   @Override
   public final KSerializer[] childSerializers() {
      return new KSerializer[]{BooleanSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = descriptor;
      CompositeDecoder reader = decoder.beginStructure(serialDescriptor);
      boolean reading = true;
      boolean available = false;
      int seen = 0;

      while (reading) {
         int index = reader.decodeElementIndex(serialDescriptor);
         if (index != -1) {
            // Any index but 0 goes to Checks.throwUnknownFieldIndex and no response is returned.
            if (index != 0) {
               // Checks.throwUnknownFieldIndex is given the unexpected index. The return after it
               // only ends the method and yields no response.
               Checks.throwUnknownFieldIndex(index);
               return null;
            } else {
               available = reader.decodeBooleanElement(serialDescriptor, 0);
               // Bit 0 marks that "available" was read. Input {"available":true} gives seen 1 and
               // available true, while an empty object leaves seen 0 and available false.
               seen |= 1;
            }
         } else {
            reading = false;
         }
      }

      reader.endStructure(serialDescriptor);
      return new UsernameAvailableResponse(seen, available);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      UsernameAvailableResponse response = (UsernameAvailableResponse) value;
      SerialDescriptor serialDescriptor = descriptor;
      CompositeEncoder structure = encoder.beginStructure(serialDescriptor);
      // The value is always written at index 0, whatever bits were set when it was decoded.
      structure.encodeBooleanElement(serialDescriptor, 0, response.available);
      structure.endStructure(serialDescriptor);
   }
}
