/*
 * Reads and writes, through kotlinx.serialization, an update version record of six fields: latest
 * code and name, minimum code, apk, apk size and apk SHA-256. deserialize loops over the element
 * indexes the format reports and records each field it sees in a bit mask. It then hands the mask
 * and the values to the UpdateVersionFile constructor. serialize writes all six fields in
 * descriptor order. The static descriptor's index order must match childSerializers and both
 * methods.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class UpdateVersionFileSerializer implements GeneratedSerializer {
  public static final UpdateVersionFileSerializer INSTANCE = new UpdateVersionFileSerializer();
  private static final SerialDescriptor descriptor;

  @Override
  public final KSerializer[] childSerializers() {
    return new KSerializer[] {
      IntSerializer.INSTANCE,
      StringSerializer.INSTANCE,
      IntSerializer.INSTANCE,
      StringSerializer.INSTANCE,
      LongSerializer.INSTANCE,
      StringSerializer.INSTANCE
    };
  }

  @Override
  public final Object deserialize(Decoder decoder) {
    SerialDescriptor descriptorLocal = descriptor;
    CompositeDecoder reader = decoder.beginStructure(descriptorLocal);

    boolean reading = true;
    int latestCode = 0;
    int minCode = 0;
    // Each decoded field sets bit 1 << index. For example, reading only latest_code and apk gives
    // 1 | 8 = 9, so the constructor can see which fields are missing.
    int mask = 0;

    String latestName = null;
    String apk = null;
    String sha256 = null;
    long apkSize = 0L;

    int index;

    while (reading) {
      // Formats may report fields in any order. -1 (CompositeDecoder.DECODE_DONE) ends the loop.
      index = reader.decodeElementIndex(descriptorLocal);
      switch (index) {
        case -1:
          reading = false;
          break;
        case 0:
          latestCode = reader.decodeIntElement(descriptorLocal, 0);
          mask |= 1;
          break;
        case 1:
          latestName = reader.decodeStringElement(descriptorLocal, 1);
          mask |= 2;
          break;
        case 2:
          minCode = reader.decodeIntElement(descriptorLocal, 2);
          mask |= 4;
          break;
        case 3:
          apk = reader.decodeStringElement(descriptorLocal, 3);
          mask |= 8;
          break;
        case 4:
          apkSize = reader.decodeLongElement(descriptorLocal, 4);
          mask |= 16;
          break;
        case 5:
          sha256 = reader.decodeStringElement(descriptorLocal, 5);
          mask |= 32;
          break;
        default:
          // An unknown index goes to throwUnknownFieldIndex. The null return is reached only if that call returns.
          Checks.throwUnknownFieldIndex(index);
          return null;
      }
    }

    // endStructure comes after the loop so the decoder closes the structure before the object is
    // built.
    reader.endStructure(descriptorLocal);
    return new UpdateVersionFile(
        mask,
        latestCode,
        latestName,
        minCode,
        apk,
        apkSize,
        sha256
    );
  }

  @Override
  public final SerialDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(Encoder encoder, Object value) {
    UpdateVersionFile self = (UpdateVersionFile) value;

    // Fails with a NullPointerException on a null value before anything is written.
    self.getClass();
    SerialDescriptor desc = descriptor;

    CompositeEncoder composite = encoder.beginStructure(desc);

    composite.encodeIntElement(desc, 0, self.latestCode);
    composite.encodeStringElement(desc, 1, self.latestName);
    composite.encodeIntElement(desc, 2, self.minCode);
    composite.encodeStringElement(desc, 3, self.apk);
    composite.encodeLongElement(desc, 4, self.apkSize);
    composite.encodeStringElement(desc, 5, self.apkSha256);

    composite.endStructure(desc);
  }

  static {
    // The serial name and the element count of 6 fix the descriptor's shape. The element names
    // added below are the keys used in the encoded form.
    PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor(
        "org.miledex.android.engine.protocol.UpdateVersionFile",
        INSTANCE,
        6
    );

    // false marks each element as not optional in the descriptor.
    desc.addElement("latest_code", false);
    desc.addElement("latest_name", false);
    desc.addElement("min_code", false);
    desc.addElement("apk", false);
    desc.addElement("apk_size", false);
    desc.addElement("apk_sha256", false);

    descriptor = desc;
  }
}
