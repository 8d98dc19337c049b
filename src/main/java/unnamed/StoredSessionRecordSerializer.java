/*
 * Converts StoredSessionRecord to and from kotlinx.serialization formats against a fixed
 * descriptor of seven elements. The static block builds that descriptor and the single INSTANCE.
 * childSerializers, deserialize and serialize all use one element order, from 0 accessToken to 6
 * avatarUrl. Decoding takes elements in whatever order the format yields them, records which
 * arrived in a bitmask, and hands the values and the mask to the record's constructor. Encoding
 * always writes the three required strings and writes each nullable one only when it is set or the
 * format asks for defaults.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class StoredSessionRecordSerializer implements GeneratedSerializer {
   public static final StoredSessionRecordSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      StoredSessionRecordSerializer serializer = new StoredSessionRecordSerializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.StoredSessionRecord", serializer, 7);
      // The flag marks optionality: the first three elements are required and the last four
      // optional.
      generated.addElement("accessToken", false);
      generated.addElement("userId", false);
      generated.addElement("username", false);
      generated.addElement("deviceId", true);
      generated.addElement("displayName", true);
      generated.addElement("pendingDisplayName", true);
      generated.addElement("avatarUrl", true);
      descriptor = generated;
   }

   @Override
   public final KSerializer[] childSerializers() {
      StringSerializer stringSerializer = StringSerializer.INSTANCE;
      KSerializer nullableString = BuiltinSerializersKt.getNullable(stringSerializer);
      // Positions must match the descriptor: three plain String serializers, then nullable String
      // serializers for elements 3 to 6.
      return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, nullableString, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = StoredSessionRecordSerializer.descriptor;
      CompositeDecoder reader = decoder.beginStructure(descriptor);
      boolean reading = true;
      // Bit i is set once element i is read; for example, reading accessToken, userId and
      // avatarUrl gives 1|2|64 = 67.
      int seen = 0;
      String accessToken = null;
      String userId = null;
      String username = null;
      String deviceId = null;
      String displayName = null;
      String pendingDisplayName = null;
      String avatarUrl = null;

      while(reading) {
         // -1 means no more elements; since formats may yield indices in any order, the loop runs
         // until it sees that value.
         int index = reader.decodeElementIndex(descriptor);
         switch(index) {
         case -1:
            reading = false;
            break;
         case 0:
            accessToken = reader.decodeStringElement(descriptor, 0);
            seen |= 1;
            break;
         case 1:
            userId = reader.decodeStringElement(descriptor, 1);
            seen |= 2;
            break;
         case 2:
            username = reader.decodeStringElement(descriptor, 2);
            seen |= 4;
            break;
         case 3:
            // The value held so far is passed as the previous value, so a repeated element is
            // decoded with the earlier one available to the decoder.
            deviceId = (String)reader.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, deviceId);
            seen |= 8;
            break;
         case 4:
            displayName = (String)reader.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, displayName);
            seen |= 16;
            break;
         case 5:
            pendingDisplayName = (String)reader.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, pendingDisplayName);
            seen |= 32;
            break;
         case 6:
            avatarUrl = (String)reader.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, avatarUrl);
            seen |= 64;
            break;
         default:
            // Any index outside 0 to 6 goes to Checks.throwUnknownFieldIndex, and the return after
            // it ends decoding without building a record.
            Checks.throwUnknownFieldIndex(index);
            return null;
         }
      }

      reader.endStructure(descriptor);
      return new StoredSessionRecord(seen, accessToken, userId, username, deviceId, displayName, pendingDisplayName, avatarUrl);
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      StoredSessionRecord record = (StoredSessionRecord)value;
      // Dereferences value so a null record raises NullPointerException before any output begins.
      record.getClass();
      SerialDescriptor descriptor = StoredSessionRecordSerializer.descriptor;
      CompositeEncoder output = encoder.beginStructure(descriptor);
      String accessToken = record.accessToken;
      String avatarUrl = record.avatarUrl;
      String pendingDisplayName = record.pendingDisplayName;
      String displayName = record.displayName;
      String deviceId = record.deviceId;
      output.encodeStringElement(descriptor, 0, accessToken);
      output.encodeStringElement(descriptor, 1, record.userId);
      output.encodeStringElement(descriptor, 2, record.username);
      // A null optional is left out unless the format asks for default values, so a record holding
      // only the three required strings writes just those three, and on decoding the absent ones
      // stay null.
      if(output.shouldEncodeElementDefault(descriptor, 3) || deviceId != null) {
         output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, deviceId);
      }

      if(output.shouldEncodeElementDefault(descriptor, 4) || displayName != null) {
         output.encodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, displayName);
      }

      if(output.shouldEncodeElementDefault(descriptor, 5) || pendingDisplayName != null) {
         output.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, pendingDisplayName);
      }

      if(output.shouldEncodeElementDefault(descriptor, 6) || avatarUrl != null) {
         output.encodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, avatarUrl);
      }

      output.endStructure(descriptor);
   }
}
