/*
 * Converts EndedSessionRecord to and from kotlinx.serialization's structured form, where it has
 * one required string element, username, at index 0. serialize writes that element inside a single
 * structure. deserialize reads elements until the decoder reports the end, tracks which ones it
 * saw in a bit mask, and builds the record from the mask and the value.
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
import kotlinx.serialization.internal.StringSerializer;

public final class EndedSessionRecordSerializer implements GeneratedSerializer {
   public static final EndedSessionRecordSerializer INSTANCE = new EndedSessionRecordSerializer();
   private static final SerialDescriptor descriptor;

   static {
      // Describes exactly one element; the false passed to addElement marks username as not
      // optional.
      PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.EndedSessionRecord", INSTANCE, 1);
      generated.addElement("username", false);
      descriptor = generated;
   }

   @Override
   public KSerializer[] childSerializers() {
      return new KSerializer[]{StringSerializer.INSTANCE};
   }

   @Override
   public Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = EndedSessionRecordSerializer.descriptor;
      CompositeDecoder input = decoder.beginStructure(descriptor);
      boolean reading = true;
      int seenMask = 0;
      String username = null;

      while (reading) {
         // -1 is the decoder's end-of-structure index. Index 0 is username, and any other index is
         // passed to Checks.throwUnknownFieldIndex.
         int index = input.decodeElementIndex(descriptor);
         if (index != -1) {
            if (index == 0) {
               username = input.decodeStringElement(descriptor, 0);
               // Bit 0 set means username was present. The mask goes to the EndedSessionRecord
               // constructor with the value, which stays null if the element never appeared.
               seenMask = 1;
               continue;
            }
            Checks.throwUnknownFieldIndex(index);
            return null;
         }
         reading = false;
      }

      // Closes the structure begun before the loop, so it must come after all elements have been
      // read.
      input.endStructure(descriptor);
      return new EndedSessionRecord(seenMask, username);
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      EndedSessionRecord record = (EndedSessionRecord) value;
      SerialDescriptor descriptor = EndedSessionRecordSerializer.descriptor;
      CompositeEncoder output = encoder.beginStructure(descriptor);
      output.encodeStringElement(descriptor, 0, record.username);
      output.endStructure(descriptor);
   }
}
