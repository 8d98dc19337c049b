/*
 * Singleton serializer for CreateRoomResponse with one required room_id string. deserialize reads fields by
 * index until it gets -1, and serialize writes room_id and ends the structure.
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

public final class CreateRoomResponseSerializer implements GeneratedSerializer {
   public static final CreateRoomResponseSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      CreateRoomResponseSerializer serializer = new CreateRoomResponseSerializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.CreateRoomResponse", serializer, 1);
      generatedDescriptor.addElement("room_id", false);
      descriptor = generatedDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // One element: the string serializer for room_id.
      return new KSerializer[]{StringSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String roomId = null;
      boolean reading = true;
      int i = 0;
      while (reading) {
         int index = input.decodeElementIndex(descriptor);
         if (index == -1) {
            reading = false;
         } else {
            // Any index other than 0 throws the unknown-field error.
            if (index != 0) {
               Checks.throwUnknownFieldIndex(index);
               return null;
            }
            roomId = input.decodeStringElement(descriptor, 0);
            // i records that room_id was seen. It stays 0 when the input has no room_id, and it is
            // passed to the CreateRoomResponse constructor.
            i = 1;
         }
      }
      input.endStructure(descriptor);
      return new CreateRoomResponse(i, roomId);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      CreateRoomResponse self = (CreateRoomResponse) value;
      self.getClass();
      SerialDescriptor serialDescriptor = descriptor;
      CompositeEncoder output = encoder.beginStructure(serialDescriptor);
      output.encodeStringElement(serialDescriptor, 0, self.roomId);
      output.endStructure(serialDescriptor);
   }
}
