/*
 * Serializes StoredUsage for kotlinx.serialization as five elements: a required month string, two
 * long counters that may be left out and default to 0, and two nullable longs that may be left out
 * and default to null. Decoding accepts elements in any order, records which ones arrived in a bit
 * mask, and passes that mask to StoredUsage. Encoding always writes the month and skips the other
 * fields at their defaults unless the encoder asks for defaults.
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
import kotlinx.serialization.internal.StringSerializer;

public final class StoredUsageSerializer implements GeneratedSerializer {
    public static final StoredUsageSerializer INSTANCE = new StoredUsageSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // The last argument is the element count and must match the addElement calls below; the
        // boolean on each element marks whether it may be absent from input.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.DataUsageStore.StoredUsage", INSTANCE, 5);
        generatedDescriptor.addElement("month", false);
        generatedDescriptor.addElement("mobileBytes", true);
        generatedDescriptor.addElement("wifiBytes", true);
        generatedDescriptor.addElement("rxBytes", true);
        generatedDescriptor.addElement("txBytes", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        LongSerializer longCodec = LongSerializer.INSTANCE;
        // Positions match element indices 0 to 4, and the last two wrap the long serializer so it
        // accepts null.
        return new KSerializer[]{StringSerializer.INSTANCE, longCodec, longCodec, BuiltinSerializersKt.getNullable(longCodec), BuiltinSerializersKt.getNullable(longCodec)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder reader = decoder.beginStructure(serialDescriptor);
        String month = null;
        Long rxBytes = null;
        Long txBytes = null;
        boolean reading = true;
        long mobileBytes = 0;
        long wifiBytes = 0;
        // Bit set of the fields that were read.
        int presentMask = 0;
        // Bit n is set for element n, so input holding only month and wifiBytes ends with
        // presentMask equal to 1 | 4 = 5.
        while (reading) {
            int index = reader.decodeElementIndex(serialDescriptor);
            // -1 is CompositeDecoder.DECODE_DONE, which marks the end of the structure.
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                month = reader.decodeStringElement(serialDescriptor, 0);
                presentMask |= 1;
            } else if (index == 1) {
                mobileBytes = reader.decodeLongElement(serialDescriptor, 1);
                presentMask |= 2;
            } else if (index == 2) {
                wifiBytes = reader.decodeLongElement(serialDescriptor, 2);
                presentMask |= 4;
            } else if (index == 3) {
                // The current value is passed in as the previous one, so a repeated element is
                // decoded with the earlier value available.
                rxBytes = (Long) reader.decodeNullableSerializableElement(serialDescriptor, 3, LongSerializer.INSTANCE, rxBytes);
                presentMask |= 8;
            } else {
                if (index != 4) {
                    // Indices outside 0 to 4 go to Checks.throwUnknownFieldIndex, and no object is
                    // built for them.
                    Checks.throwUnknownFieldIndex(index);
                    return null;
                }
                txBytes = (Long) reader.decodeNullableSerializableElement(serialDescriptor, 4, LongSerializer.INSTANCE, txBytes);
                presentMask |= 16;
            }
        }
        reader.endStructure(serialDescriptor);
        // Elements that were never read reach the constructor as a null month, 0 counters and null
        // rx/tx, with their mask bits clear.
        return new StoredUsage(presentMask, month, mobileBytes, wifiBytes, rxBytes, txBytes);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        StoredUsage storedUsage = (StoredUsage) value;
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder structure = encoder.beginStructure(serialDescriptor);
        String month = storedUsage.month;
        Long txBytes = storedUsage.txBytes;
        Long rxBytes = storedUsage.rxBytes;
        long wifiBytes = storedUsage.wifiBytes;
        long mobileBytes = storedUsage.mobileBytes;
        // The month is always written, since it has no default.
        structure.encodeStringElement(serialDescriptor, 0, month);
        // A counter of 0 is written only if the format asks for defaults; for example, mobileBytes
        // of 0 is left out by default, while 5 is written.
        if (structure.shouldEncodeElementDefault(serialDescriptor, 1) || mobileBytes != 0) {
            structure.encodeLongElement(serialDescriptor, 1, mobileBytes);
        }
        if (structure.shouldEncodeElementDefault(serialDescriptor, 2) || wifiBytes != 0) {
            structure.encodeLongElement(serialDescriptor, 2, wifiBytes);
        }
        // Likewise, rxBytes and txBytes are written when non-null or when defaults are requested.
        if (structure.shouldEncodeElementDefault(serialDescriptor, 3) || rxBytes != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 3, LongSerializer.INSTANCE, rxBytes);
        }
        if (structure.shouldEncodeElementDefault(serialDescriptor, 4) || txBytes != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 4, LongSerializer.INSTANCE, txBytes);
        }
        structure.endStructure(serialDescriptor);
    }
}
