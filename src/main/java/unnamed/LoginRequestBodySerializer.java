/*
 * Converts LoginRequestBody to and from kotlinx.serialization structures with three required
 * elements: a type string, an identifier handled by LoginIdentifierPayloadSerializer, and a
 * password string. The static block builds the descriptor shared by getDescriptor, serialize and
 * deserialize, so the element indexes 0 to 2 used in those methods must follow the order of the
 * addElement calls. serialize writes all three elements in order. deserialize accepts them in any
 * order and passes the LoginRequestBody constructor a bitmask of the elements it saw.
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

public final class LoginRequestBodySerializer implements GeneratedSerializer {
  public static final LoginRequestBodySerializer INSTANCE;
  private static final SerialDescriptor descriptor;

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object obj) {
    LoginRequestBody loginRequestBody = (LoginRequestBody) obj;
    SerialDescriptor descriptor2 = descriptor;
    CompositeEncoder b = encoder.beginStructure(descriptor2);
    b.encodeStringElement(descriptor2, 0, loginRequestBody.type);
    b.encodeSerializableElement(descriptor2, 1, LoginIdentifierPayloadSerializer.INSTANCE, loginRequestBody.identifier);
    b.encodeStringElement(descriptor2, 2, loginRequestBody.password);
    b.endStructure(descriptor2);
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    SerialDescriptor descriptor2 = descriptor;
    CompositeDecoder b = decoder.beginStructure(descriptor2);
    int i = 1;
    String str3 = null;
    LoginIdentifierPayload loginIdentifierPayload = null;
    String str4 = null;
    // One bit per element seen: 1 for type, 2 for identifier, 4 for password. If all three arrive,
    // the mask is 7.
    int i2 = 0;
    // The loop ends when decodeElementIndex returns -1. Any index other than 0, 1 or 2 goes to
    // Checks.throwUnknownFieldIndex.
    while (i != 0) {
      int d = b.decodeElementIndex(descriptor2);
      if (d == -1) {
        i = 0;
      } else if (d == 0) {
        str3 = b.decodeStringElement(descriptor2, 0);
        i2 |= 1;
      } else if (d == 1) {
        // The identifier decoded so far is passed as the previous value, which is still null the
        // first time this element is met.
        loginIdentifierPayload = (LoginIdentifierPayload) b.decodeSerializableElement(descriptor2, 1, LoginIdentifierPayloadSerializer.INSTANCE, loginIdentifierPayload);
        i2 |= 2;
      } else if (d == 2) {
        str4 = b.decodeStringElement(descriptor2, 2);
        i2 |= 4;
      } else {
        Checks.throwUnknownFieldIndex(d);
        return null;
      }
    }
    b.endStructure(descriptor2);
    return new LoginRequestBody(i2, str3, loginIdentifierPayload, str4);
  }

  @Override
  public final KSerializer[] childSerializers() {
    // The order matches the element indexes, and one StringSerializer instance serves both string
    // elements.
    KSerializer textSerializer = StringSerializer.INSTANCE;
    return new KSerializer[]{textSerializer, LoginIdentifierPayloadSerializer.INSTANCE, textSerializer};
  }

  static {
    LoginRequestBodySerializer loginRequestBodySerializer = new LoginRequestBodySerializer();
    INSTANCE = loginRequestBodySerializer;
    PluginGeneratedSerialDescriptor kc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.LoginRequestBody", loginRequestBodySerializer, 3);
    // The false argument marks each element as not optional.
    kc.addElement("type", false);
    kc.addElement("identifier", false);
    kc.addElement("password", false);
    descriptor = kc;
  }
}
