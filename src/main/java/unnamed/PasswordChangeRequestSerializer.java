/*
 * Reads and writes a PasswordChangeRequest as a three-element structure through
 * kotlinx.serialization: a required new password string, a required logout-devices boolean and an
 * optional nullable auth object handled by PasswordAuthSerializer. The static block builds the
 * single INSTANCE and the descriptor that names the elements. deserialize, serialize and
 * childSerializers all address elements by the same indices 0, 1 and 2, so the three must change
 * together.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class PasswordChangeRequestSerializer implements GeneratedSerializer {
   /**
    * Created in the static block and passed into the descriptor it describes.
    */
   public static final PasswordChangeRequestSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = PasswordChangeRequestSerializer.descriptor;
      CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
      // Elements may arrive in any order, so the loop keeps asking for the next index until the
      // decoder reports -1, meaning the structure has no more elements.
      boolean reading = true;
      String newPassword = null;
      PasswordAuth authInfo = null;
      boolean logoutDevices = false;
      // Bit mask of the elements actually read: 1 for new_password, 2 for logout_devices and 4 for
      // auth. For example, input carrying only new_password and auth ends with i = 5. The mask
      // goes to the PasswordChangeRequest constructor together with the values, and unread values
      // stay null or false.
      int i = 0;
      while (reading) {
         int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
         if (decodeElementIndex != -1) {
            if (decodeElementIndex != 0) {
               if (decodeElementIndex != 1) {
                  if (decodeElementIndex == 2) {
                     // The current authInfo is passed as the previous value, so a repeated auth
                     // element is decoded with the earlier one in hand.
                     authInfo = (PasswordAuth)beginStructure.decodeNullableSerializableElement(descriptor, 2, PasswordAuthSerializer.INSTANCE, authInfo);
                     i |= 4;
                  } else {
                     // Any index other than -1, 0, 1 or 2 is handed to
                     // Checks.throwUnknownFieldIndex.
                     Checks.throwUnknownFieldIndex(decodeElementIndex);
                     return null;
                  }
               } else {
                  logoutDevices = beginStructure.decodeBooleanElement(descriptor, 1);
                  i |= 2;
               }
            } else {
               newPassword = beginStructure.decodeStringElement(descriptor, 0);
               i |= 1;
            }
         } else {
            reading = false;
         }
      }

      // endStructure follows the loop so the decoder finishes the composite before the object is
      // built.
      beginStructure.endStructure(descriptor);
      return new PasswordChangeRequest(i, newPassword, logoutDevices, authInfo);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      PasswordChangeRequest request = (PasswordChangeRequest)value;
      SerialDescriptor descriptor = PasswordChangeRequestSerializer.descriptor;
      CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
      String newPassword = request.newPassword;
      PasswordAuth authInfo = request.auth;
      beginStructure.encodeStringElement(descriptor, 0, newPassword);
      beginStructure.encodeBooleanElement(descriptor, 1, request.logoutDevices);
      // Elements 0 and 1 are always written. auth is written when it is non-null or when the
      // format asks for default values, so otherwise a null auth is left out of the output.
      if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || authInfo != null) {
         beginStructure.encodeNullableSerializableElement(descriptor, 2, PasswordAuthSerializer.INSTANCE, authInfo);
      }

      beginStructure.endStructure(descriptor);
   }

   static {
      PasswordChangeRequestSerializer serializer = new PasswordChangeRequestSerializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.PasswordChangeRequest", serializer, 3);
      desc.addElement("new_password", false);
      desc.addElement("logout_devices", false);
      // The true flag marks auth as optional. This matches its conditional write in serialize and
      // deserialize accepting input without it.
      desc.addElement("auth", true);
      descriptor = (SerialDescriptor)desc;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // The order must match the element indices in the descriptor, and auth is wrapped as
      // nullable because its value may be null.
      KSerializer nullable = BuiltinSerializersKt.getNullable(PasswordAuthSerializer.INSTANCE);
      return new KSerializer[]{
         StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, nullable
      };
   }
}
