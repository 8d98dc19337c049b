package unnamed;

public final class MatrixAccountDataEventSerializer implements MatrixSerializer {
  public static final MatrixAccountDataEventSerializer INSTANCE;
  private static final StructureDescriptor descriptor;

  @Override
  public final StructureDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(ValueEncoder encoder, Object obj) {
    MatrixAccountDataEvent matrixAccountDataEvent = (MatrixAccountDataEvent) obj;
    StructureDescriptor descriptor2 = descriptor;
    ValueEncoder b = encoder.beginStructure(descriptor2);
    String str = matrixAccountDataEvent.type;
    EventContent eventContent2 = matrixAccountDataEvent.content;
    b.encodeStringElement(descriptor2, 0, str);
    // Content equal to an EventContent of the empty map is left out unless defaults are forced. A
    // fresh instance is built for each comparison.
    if (b.shouldEncodeElementDefault(descriptor2) || !RuntimeHelpers.areEqual(eventContent2, new EventContent(EmptyMaps.EMPTY_MAP))) {
      b.encodeSerializableElement(descriptor2, 1, EventContentSerializer.INSTANCE, eventContent2);
    }
    b.endStructure(descriptor2);
  }

  @Override
  public final Object deserialize(ValueDecoder decoder) {
    int i;
    String str;
    EventContent eventContent;
    StructureDescriptor descriptor2 = descriptor;
    StructureDecoder b = decoder.beginStructure(descriptor2);
    int i2 = 1;
    String str2 = null;
    EventContent eventContent2 = null;
    int i3 = 0;
    // Each branch sets i, str and eventContent, and these are copied back after the branch.
    // Unchanged fields keep their earlier values.
    while (i2 != 0) {
      int d = b.decodeElementIndex(descriptor2);
      if (d == -1) {
        i = i3;
        str = str2;
        eventContent = eventContent2;
        i2 = 0;
      } else if (d == 0) {
        str = b.decodeStringElement(descriptor2, 0);
        // Bit 1 marks type as seen and bit 2 marks content; the constructor receives the mask.
        i = i3 | 1;
        eventContent = eventContent2;
      } else if (d != 1) {
        // Only indices 0 and 1 exist. Any other index is reported and yields null.
        Logger2.reportUnknownIndex(d);
        return null;
      } else {
        eventContent = (EventContent) b.decodeSerializableElement(descriptor2, 1, EventContentSerializer.INSTANCE, eventContent2);
        str = str2;
        i = i3 | 2;
      }
      i3 = i;
      str2 = str;
      eventContent2 = eventContent;
    }
    b.endStructure(descriptor2);
    return new MatrixAccountDataEvent(i3, str2, eventContent2);
  }

  @Override
  public final ValueSerializer[] childSerializers() {
    return new ValueSerializer[]{TextSerializer.INSTANCE, EventContentSerializer.INSTANCE};
  }

  static {
    MatrixAccountDataEventSerializer matrixAccountDataEventSerializer = new MatrixAccountDataEventSerializer();
    INSTANCE = matrixAccountDataEventSerializer;
    PluginDescriptor kc = new PluginDescriptor("org.miledex.android.engine.protocol.MatrixAccountDataEvent", matrixAccountDataEventSerializer, 2);
    kc.addElement("type", false);
    // type is required, while content may be missing.
    kc.addElement("content", true);
    descriptor = kc;
  }
}
