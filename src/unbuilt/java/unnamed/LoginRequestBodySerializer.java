package unnamed;

/**
 * Element indices 0 to 2 are type, identifier and password, matching the descriptor order.
 */
public final class LoginRequestBodySerializer implements MatrixSerializer {
  public static final LoginRequestBodySerializer INSTANCE;
  private static final StructureDescriptor descriptor;

  @Override
  public final StructureDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(ValueEncoder encoder, Object obj) {
    LoginRequestBody loginRequestBody = (LoginRequestBody) obj;
    StructureDescriptor descriptor2 = descriptor;
    // All three elements are always written; none has a default to skip.
    ValueEncoder b = encoder.beginStructure(descriptor2);
    b.encodeStringElement(descriptor2, 0, loginRequestBody.type);
    b.encodeSerializableElement(descriptor2, 1, LoginIdentifierPayloadSerializer.INSTANCE, loginRequestBody.identifier);
    b.encodeStringElement(descriptor2, 2, loginRequestBody.password);
    b.endStructure(descriptor2);
  }

  @Override
  public final Object deserialize(ValueDecoder decoder) {
    StructureDescriptor descriptor2 = descriptor;
    StructureDecoder b = decoder.beginStructure(descriptor2);
    int i = 1;
    String str3 = null;
    LoginIdentifierPayload loginIdentifierPayload = null;
    String str4 = null;
    // Bitmask of the elements seen: 1 type, 2 identifier, 4 password. For example, 7 when all
    // three are present.
    int i2 = 0;
    while (i != 0) {
      int d = b.decodeElementIndex(descriptor2);
      // -1 marks the end of the structure.
      if (d == -1) {
        i = 0;
      } else if (d == 0) {
        str3 = b.decodeStringElement(descriptor2, 0);
        i2 |= 1;
      } else if (d == 1) {
        loginIdentifierPayload = (LoginIdentifierPayload) b.decodeSerializableElement(descriptor2, 1, LoginIdentifierPayloadSerializer.INSTANCE, loginIdentifierPayload);
        i2 |= 2;
      } else if (d == 2) {
        str4 = b.decodeStringElement(descriptor2, 2);
        i2 |= 4;
      } else {
        // An index outside 0 to 2 is reported, and null is returned instead of an object.
        Logger2.reportUnknownIndex(d);
        return null;
      }
    }
    b.endStructure(descriptor2);
    return new LoginRequestBody(i2, str3, loginIdentifierPayload, str4);
  }

  @Override
  public final ValueSerializer[] childSerializers() {
    TextSerializer textSerializer = TextSerializer.INSTANCE;
    return new ValueSerializer[]{textSerializer, LoginIdentifierPayloadSerializer.INSTANCE, textSerializer};
  }

  static {
    LoginRequestBodySerializer loginRequestBodySerializer = new LoginRequestBodySerializer();
    INSTANCE = loginRequestBodySerializer;
    PluginDescriptor kc = new PluginDescriptor("org.miledex.android.engine.protocol.LoginRequestBody", loginRequestBodySerializer, 3);
    // false marks each element as required; call order sets its index.
    kc.addElement("type", false);
    kc.addElement("identifier", false);
    kc.addElement("password", false);
    descriptor = kc;
  }
}
