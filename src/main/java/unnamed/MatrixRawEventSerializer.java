/*
 * Singleton serializer for MatrixRawEvent with eight fields in a fixed order. childSerializers lists the element
 * serializers in descriptor order. deserialize decodes fields by index into locals and a bitmask. serialize always
 * writes the first four fields, and writes each of the others only when it differs from its
 * default or shouldEncodeElementDefault returns true.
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
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonObject;

public final class MatrixRawEventSerializer implements GeneratedSerializer {
   public static final MatrixRawEventSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      MatrixRawEventSerializer serializer = new MatrixRawEventSerializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixRawEvent", serializer, 8);
      generatedDescriptor.addElement("event_id", false);
      generatedDescriptor.addElement("type", false);
      generatedDescriptor.addElement("sender", false);
      generatedDescriptor.addElement("origin_server_ts", false);
      // The flag is false for the four fields serialize always writes and true for the four it may skip.
      generatedDescriptor.addElement("state_key", true);
      generatedDescriptor.addElement("content", true);
      generatedDescriptor.addElement("unsigned", true);
      generatedDescriptor.addElement("redacts", true);
      descriptor = generatedDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      StringSerializer stringSerializer = StringSerializer.INSTANCE;
      KSerializer nullableString = BuiltinSerializersKt.getNullable(stringSerializer);
      KSerializer objectSerializer = JsonObject.Companion.serializer();
      KSerializer nullableObject = BuiltinSerializersKt.getNullable(objectSerializer);
      KSerializer nullableString2 = BuiltinSerializersKt.getNullable(stringSerializer);
      // This order must match the descriptor indices: three strings, the LongSerializer timestamp, then a
      // nullable state key, plain content, nullable unsigned data and a nullable redacts.
      return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, LongSerializer.INSTANCE, nullableString, objectSerializer, nullableObject, nullableString2};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String eventId = null;
      String type = null;
      String sender = null;
      String redacts = null;
      String stateKey = null;
      JsonObject content = null;
      JsonObject unsignedData = null;
      long originServerTs = 0;
      // i collects one bit per decoded index, from 1 for event_id up to 128 for redacts, and is
      // passed to the MatrixRawEvent constructor.
      int i = 0;
      boolean reading = true;
      while (reading) {
         int index = input.decodeElementIndex(descriptor);
         switch (index) {
            case -1:
               reading = false;
               break;
            case 0:
               eventId = input.decodeStringElement(descriptor, 0);
               i |= 1;
               break;
            case 1:
               type = input.decodeStringElement(descriptor, 1);
               i |= 2;
               break;
            case 2:
               sender = input.decodeStringElement(descriptor, 2);
               i |= 4;
               break;
            case 3:
               originServerTs = input.decodeLongElement(descriptor, 3);
               i |= 8;
               break;
            case 4:
               stateKey = (String) input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, stateKey);
               i |= 16;
               break;
            case 5:
               // content is read through decodeSerializableElement rather than the nullable call the other
               // optional fields use, matching its non-nullable serializer in childSerializers.
               content = (JsonObject) input.decodeSerializableElement(descriptor, 5, JsonObject.Companion.serializer(), content);
               i |= 32;
               break;
            case 6:
               unsignedData = (JsonObject) input.decodeNullableSerializableElement(descriptor, 6, JsonObject.Companion.serializer(), unsignedData);
               i |= 64;
               break;
            case 7:
               redacts = (String) input.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, redacts);
               i |= 128;
               break;
            default:
               // An index outside 0 to 7 goes to Checks.throwUnknownFieldIndex.
               Checks.throwUnknownFieldIndex(index);
               return null;
         }
      }
      // endStructure ends the structure before the event is built.
      input.endStructure(descriptor);
      return new MatrixRawEvent(i, eventId, type, sender, originServerTs, stateKey, content, unsignedData, redacts);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      MatrixRawEvent self = (MatrixRawEvent) value;
      self.getClass();
      SerialDescriptor serialDescriptor = descriptor;
      CompositeEncoder output = encoder.beginStructure(serialDescriptor);
      output.encodeStringElement(serialDescriptor, 0, self.eventId);
      output.encodeStringElement(serialDescriptor, 1, self.type);
      output.encodeStringElement(serialDescriptor, 2, self.sender);
      output.encodeLongElement(serialDescriptor, 3, self.originServerTs);
      if (output.shouldEncodeElementDefault(serialDescriptor, 4) || self.stateKey != null) {
         output.encodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, self.stateKey);
      }
      // For example, empty content is not written unless the format asks for defaults.
      if (output.shouldEncodeElementDefault(serialDescriptor, 5) || !Checks.areEqual(self.content, new JsonObject(kotlin.collections.MapsKt.emptyMap()))) {
         output.encodeSerializableElement(serialDescriptor, 5, JsonObject.Companion.serializer(), self.content);
      }
      if (output.shouldEncodeElementDefault(serialDescriptor, 6) || self.unsigned != null) {
         output.encodeNullableSerializableElement(serialDescriptor, 6, JsonObject.Companion.serializer(), self.unsigned);
      }
      if (output.shouldEncodeElementDefault(serialDescriptor, 7) || self.redacts != null) {
         output.encodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, self.redacts);
      }
      output.endStructure(serialDescriptor);
   }
}
