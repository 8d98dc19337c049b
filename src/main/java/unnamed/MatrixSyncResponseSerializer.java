/*
 * Converts a MatrixSyncResponse to and from a structure with three elements: next_batch, a
 * required string at index 0, and the optional, nullable account_data and rooms at indices 1 and
 * 2. Every method works against the one descriptor built in the static block. deserialize loops
 * over element indices until -1, reads the string directly and the two objects through their child
 * serializers, and sets a bit per field before building the object. serialize always writes
 * next_batch, then writes the other two unless they are null and may be omitted.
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
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

public final class MatrixSyncResponseSerializer implements GeneratedSerializer
{
    /**
     * Must stay above the static block, which passes this instance to the descriptor; static
     * initializers run in text order.
     */
    public static final MatrixSyncResponseSerializer instance = new MatrixSyncResponseSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final KSerializer[] childSerializers()
    {
        // The returned array order, string then account data then rooms, must match descriptor
        // indices 0, 1 and 2.
        KSerializer accountDataSerializer = BuiltinSerializersKt.getNullable(MatrixAccountDataListSerializer.instance);
        KSerializer roomsSerializer = BuiltinSerializersKt.getNullable(MatrixSyncRoomsSerializer.INSTANCE);
        // Only the optional fields are wrapped by getNullable; next_batch uses StringSerializer directly.
        return new KSerializer[]{StringSerializer.INSTANCE, accountDataSerializer, roomsSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder)
    {

        SerialDescriptor descriptor2 = descriptor;
        CompositeDecoder inputNode = decoder.beginStructure(descriptor2);
        int _index = 1;
        // Bits: next_batch 1, account_data 2, rooms 4. A response with only next_batch and rooms
        // ends with 1 | 4 = 5. Without next_batch, bit 1 stays clear and s stays null.
        int _bitField0 = 0;
        String s = null;
        MatrixAccountDataList accountData = null;
        SyncRooms syncRooms = null;

         while (_index != 0)
        {
            int _i = inputNode.decodeElementIndex(descriptor2);
            if (_i != -1)
            {
                if (_i != 0)
                {
                    if (_i != 1)
                    {
                        if (_i != 2)
                        {
                            // Any index other than 0, 1, 2 or -1 goes to
                            // Checks.throwUnknownFieldIndex, and null is returned.
                            Checks.throwUnknownFieldIndex(_i);
                            return null;
                        }
                        // The earlier value of syncRooms is passed in, so a repeated rooms key is
                        // decoded with it.
                        syncRooms = (SyncRooms) inputNode.decodeNullableSerializableElement(descriptor2, 2, MatrixSyncRoomsSerializer.INSTANCE, syncRooms);
                        _bitField0 |= 4;
                    }
                    else
                    {
                        accountData = (MatrixAccountDataList) inputNode.decodeNullableSerializableElement(descriptor2, 1, MatrixAccountDataListSerializer.instance, accountData);
                        _bitField0 |= 2;
                    }
                }
                else
                {
                    // decodeStringElement reads index 0 directly as a String, with no child serializer.
                    s = inputNode.decodeStringElement(descriptor2, 0);
                    _bitField0 |= 1;
                }
            }
            else
            {
                _index = 0;
            }
        }
        inputNode.endStructure(descriptor2);
        return new MatrixSyncResponse(_bitField0, s, accountData, syncRooms);
    }

    @Override
    public final SerialDescriptor getDescriptor()
    {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object object)
    {
        MatrixSyncResponse self = (MatrixSyncResponse) object;
        SerialDescriptor descriptor2 = descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        String nextBatch = self.nextBatch;
        SyncRooms rooms = self.rooms;
        MatrixAccountDataList accountData = self.accountData;
        // next_batch is written unconditionally. The other two are written only when shouldEncodeElementDefault
        // returns true or they are non-null.
        output.encodeStringElement(descriptor2, 0, nextBatch);
        if (output.shouldEncodeElementDefault(descriptor2, 1) || accountData != null)
        {
            output.encodeNullableSerializableElement(descriptor2, 1, MatrixAccountDataListSerializer.instance, accountData);
        }

        if (output.shouldEncodeElementDefault(descriptor2, 2) || rooms != null)
        {
            output.encodeNullableSerializableElement(descriptor2, 2, MatrixSyncRoomsSerializer.INSTANCE, rooms);
        }

        output.endStructure(descriptor2);
    }

    static
    {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixSyncResponse", instance, 3);
        // false makes next_batch required, while the other two elements are marked optional with
        // true.
        generatedDescriptor.addElement("next_batch", false);
        generatedDescriptor.addElement("account_data", true);
        generatedDescriptor.addElement("rooms", true);
        descriptor = generatedDescriptor;
    }
}
