/*
 * Converts MatrixAccountDataEvent to and from kotlinx.serialization structures with two elements:
 * a required type string and an optional content JsonObject. serialize always writes type and
 * writes content only when the condition below allows it. deserialize reads elements in any order,
 * records which ones arrived in a bitmask and passes it to the MatrixAccountDataEvent constructor.
 * All methods use the descriptor from the static block, whose element order fixes indexes 0 and 1.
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
import kotlinx.serialization.json.JsonObject;

public final class MatrixAccountDataEventSerializer implements GeneratedSerializer {
  public static final MatrixAccountDataEventSerializer INSTANCE;
  private static final SerialDescriptor descriptor;

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object obj) {
    MatrixAccountDataEvent matrixAccountDataEvent = (MatrixAccountDataEvent) obj;
    SerialDescriptor descriptor2 = descriptor;
    CompositeEncoder b = encoder.beginStructure(descriptor2);
    String str = matrixAccountDataEvent.type;
    JsonObject eventContent2 = matrixAccountDataEvent.content;
    b.encodeStringElement(descriptor2, 0, str);
    // Content equal to a JsonObject of the empty map is left out unless defaults are forced. A
    // fresh instance is built for each comparison.
    if (b.shouldEncodeElementDefault(descriptor2, 1) || !Checks.areEqual(eventContent2, new JsonObject(kotlin.collections.MapsKt.emptyMap()))) {
      b.encodeSerializableElement(descriptor2, 1, JsonObject.Companion.serializer(), eventContent2);
    }
    b.endStructure(descriptor2);
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    int i;
    String str;
    JsonObject eventContent;
    SerialDescriptor descriptor2 = descriptor;
    CompositeDecoder b = decoder.beginStructure(descriptor2);
    int i2 = 1;
    String str2 = null;
    JsonObject eventContent2 = null;
    int i3 = 0;
    // Each branch fills the temporaries i, str and eventContent, and the end of the iteration
    // copies them into i3, str2 and eventContent2. The -1 branch copies the current values
    // unchanged and clears i2 to stop the loop.
    while (i2 != 0) {
      int d = b.decodeElementIndex(descriptor2);
      if (d == -1) {
        i = i3;
        str = str2;
        eventContent = eventContent2;
        i2 = 0;
      } else if (d == 0) {
        str = b.decodeStringElement(descriptor2, 0);
        // Bit 1 records type and bit 2 records content, so an input with only type gives the mask
        // 1.
        i = i3 | 1;
        eventContent = eventContent2;
      } else if (d != 1) {
        Checks.throwUnknownFieldIndex(d);
        return null;
      } else {
        // Content read so far is passed as the previous value and is null on its first occurrence.
        eventContent = (JsonObject) b.decodeSerializableElement(descriptor2, 1, JsonObject.Companion.serializer(), eventContent2);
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
  public final KSerializer[] childSerializers() {
    // Serializer order matches element indexes 0 and 1.
    return new KSerializer[]{StringSerializer.INSTANCE, JsonObject.Companion.serializer()};
  }

  static {
    MatrixAccountDataEventSerializer matrixAccountDataEventSerializer = new MatrixAccountDataEventSerializer();
    INSTANCE = matrixAccountDataEventSerializer;
    PluginGeneratedSerialDescriptor kc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixAccountDataEvent", matrixAccountDataEventSerializer, 2);
    kc.addElement("type", false);
    // Content is optional (true) and type is required (false), in line with serialize leaving out
    // an empty content object.
    kc.addElement("content", true);
    descriptor = kc;
  }
}
