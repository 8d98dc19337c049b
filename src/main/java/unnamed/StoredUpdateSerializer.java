/*
 * Converts StoredUpdate to and from kotlinx.serialization structures with three optional, nullable
 * elements: version through UpdateVersionFileSerializer, then checkedAtMs and hiddenAtMs as longs.
 * serialize writes an element only when its value is non-null or the encoder asks for defaults.
 * deserialize accepts any subset of the elements in any order and hands the StoredUpdate
 * constructor a bitmask of those present. The static descriptor fixes the indexes: 0 is version, 1
 * is checkedAtMs, 2 is hiddenAtMs.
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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class StoredUpdateSerializer implements GeneratedSerializer {
  public static final StoredUpdateSerializer INSTANCE;
  private static final SerialDescriptor descriptor;

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object obj) {
    StoredUpdate storedUpdate = (StoredUpdate) obj;
    // The local names are swapped relative to deserialize: here l is hiddenAtMs (element 2) and l2
    // is checkedAtMs (element 1).
    Long l = storedUpdate.hiddenAtMs;
    Long l2 = storedUpdate.checkedAtMs;
    UpdateVersionFile updateVersion = storedUpdate.version;
    SerialDescriptor descriptor2 = descriptor;
    CompositeEncoder b = encoder.beginStructure(descriptor2);
    // Null elements are dropped unless defaults are forced. An update with only checkedAtMs set
    // therefore encodes just element 1, and the missing fields decode back as absent.
    if (b.shouldEncodeElementDefault(descriptor2, 0) || updateVersion != null) {
      b.encodeNullableSerializableElement(descriptor2, 0, UpdateVersionFileSerializer.INSTANCE, updateVersion);
    }
    if (b.shouldEncodeElementDefault(descriptor2, 1) || l2 != null) {
      b.encodeNullableSerializableElement(descriptor2, 1, LongSerializer.INSTANCE, l2);
    }
    if (b.shouldEncodeElementDefault(descriptor2, 2) || l != null) {
      b.encodeNullableSerializableElement(descriptor2, 2, LongSerializer.INSTANCE, l);
    }
    b.endStructure(descriptor2);
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    SerialDescriptor descriptor2 = descriptor;
    CompositeDecoder b = decoder.beginStructure(descriptor2);
    int i = 1;
    Long l = null;
    Long l2 = null;
    UpdateVersionFile updateVersion = null;
    // Bits for elements present: 1 for version, 2 for checkedAtMs, 4 for hiddenAtMs. Input holding
    // version and hiddenAtMs gives 5.
    int i2 = 0;
    while (i != 0) {
      int d = b.decodeElementIndex(descriptor2);
      if (d == -1) {
        i = 0;
      } else if (d == 0) {
        updateVersion = (UpdateVersionFile) b.decodeNullableSerializableElement(descriptor2, 0, UpdateVersionFileSerializer.INSTANCE, updateVersion);
        i2 |= 1;
      } else if (d == 1) {
        // In this method l takes element 1 (checkedAtMs) and l2 takes element 2 (hiddenAtMs).
        l = (Long) b.decodeNullableSerializableElement(descriptor2, 1, LongSerializer.INSTANCE, l);
        i2 |= 2;
      } else if (d == 2) {
        l2 = (Long) b.decodeNullableSerializableElement(descriptor2, 2, LongSerializer.INSTANCE, l2);
        i2 |= 4;
      } else {
        Checks.throwUnknownFieldIndex(d);
        return null;
      }
    }
    b.endStructure(descriptor2);
    // The values are passed after the mask in the order version, checkedAtMs, hiddenAtMs.
    return new StoredUpdate(i2, updateVersion, l, l2);
  }

  @Override
  public final KSerializer[] childSerializers() {
    // Each child is wrapped by getNullable, which matches the nullable encode and decode calls
    // above.
    return new KSerializer[]{BuiltinSerializersKt.getNullable(UpdateVersionFileSerializer.INSTANCE), BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE), BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE)};
  }

  static {
    StoredUpdateSerializer storedUpdateSerializer = new StoredUpdateSerializer();
    INSTANCE = storedUpdateSerializer;
    PluginGeneratedSerialDescriptor kc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.AppUpdateCoordinator.StoredUpdate", storedUpdateSerializer, 3);
    // All three elements are optional, so an empty structure decodes with mask 0 and all values
    // null.
    kc.addElement("version", true);
    kc.addElement("checkedAtMs", true);
    kc.addElement("hiddenAtMs", true);
    descriptor = kc;
  }
}
