package unnamed;

public final class StoredUpdateSerializer implements MatrixSerializer {
  public static final StoredUpdateSerializer INSTANCE;
  private static final StructureDescriptor descriptor;

  @Override
  public final StructureDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(ValueEncoder encoder, Object obj) {
    StoredUpdate storedUpdate = (StoredUpdate) obj;
    // l is hiddenAtMs (element 2) and l2 is checkedAtMs (element 1).
    Long l = storedUpdate.hiddenAtMs;
    Long l2 = storedUpdate.checkedAtMs;
    UpdateVersion updateVersion = storedUpdate.version;
    StructureDescriptor descriptor2 = descriptor;
    ValueEncoder b = encoder.beginStructure(descriptor2);
    // Each element is written only when non-null or when defaults are forced, so null fields are
    // left out.
    if (b.shouldEncodeElementDefault(descriptor2) || updateVersion != null) {
      b.encodeNullableSerializableElement(descriptor2, 0, UpdateVersionFileSerializer.INSTANCE, updateVersion);
    }
    if (b.shouldEncodeElementDefault(descriptor2) || l2 != null) {
      b.encodeNullableSerializableElement(descriptor2, 1, LongValueSerializer.INSTANCE, l2);
    }
    if (b.shouldEncodeElementDefault(descriptor2) || l != null) {
      b.encodeNullableSerializableElement(descriptor2, 2, LongValueSerializer.INSTANCE, l);
    }
    b.endStructure(descriptor2);
  }

  @Override
  public final Object deserialize(ValueDecoder decoder) {
    StructureDescriptor descriptor2 = descriptor;
    StructureDecoder b = decoder.beginStructure(descriptor2);
    int i = 1;
    Long l = null;
    Long l2 = null;
    UpdateVersion updateVersion = null;
    // Bitmask of the elements seen: 1 version, 2 checkedAtMs, 4 hiddenAtMs. An empty object gives
    // 0.
    int i2 = 0;
    while (i != 0) {
      int d = b.decodeElementIndex(descriptor2);
      if (d == -1) {
        i = 0;
      } else if (d == 0) {
        updateVersion = (UpdateVersion) b.decodeNullableSerializableElement(descriptor2, 0, UpdateVersionFileSerializer.INSTANCE, updateVersion);
        i2 |= 1;
      } else if (d == 1) {
        // Here l is element 1 (checkedAtMs) and l2 is element 2: the reverse of the names in
        // serialize.
        l = (Long) b.decodeNullableSerializableElement(descriptor2, 1, LongValueSerializer.INSTANCE, l);
        i2 |= 2;
      } else if (d == 2) {
        l2 = (Long) b.decodeNullableSerializableElement(descriptor2, 2, LongValueSerializer.INSTANCE, l2);
        i2 |= 4;
      } else {
        Logger2.reportUnknownIndex(d);
        return null;
      }
    }
    b.endStructure(descriptor2);
    // Arguments follow element order: version, checkedAtMs, hiddenAtMs.
    return new StoredUpdate(i2, updateVersion, l, l2);
  }

  @Override
  public final ValueSerializer[] childSerializers() {
    // All three elements accept null.
    return new ValueSerializer[]{Errors.nullable(UpdateVersionFileSerializer.INSTANCE), Errors.nullable(LongValueSerializer.INSTANCE), Errors.nullable(LongValueSerializer.INSTANCE)};
  }

  static {
    StoredUpdateSerializer storedUpdateSerializer = new StoredUpdateSerializer();
    INSTANCE = storedUpdateSerializer;
    PluginDescriptor kc = new PluginDescriptor("org.miledex.android.engine.AppUpdateCoordinator.StoredUpdate", storedUpdateSerializer, 3);
    // true marks the element as optional, so any of them may be missing from the input.
    kc.addElement("version", true);
    kc.addElement("checkedAtMs", true);
    kc.addElement("hiddenAtMs", true);
    descriptor = kc;
  }
}
