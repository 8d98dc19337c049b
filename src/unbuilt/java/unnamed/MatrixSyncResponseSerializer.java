package unnamed;

/**
 * next_batch at index 0 is a required string. account_data and rooms at indices 1 and 2 are
 * optional.
 */
public final class MatrixSyncResponseSerializer implements cs
{
    public static final MatrixSyncResponseSerializer instance = new MatrixSyncResponseSerializer();
    private static final zo0 descriptor;

    @Override
    public final vz[] a()
    {
        vz accountDataSerializer = yx0.t(MatrixAccountDataListSerializer.instance);
        vz roomsSerializer = yx0.t(MatrixSyncRoomsSerializer.INSTANCE);
        // Only the optional fields are wrapped by yx0.t; next_batch uses jr0.a directly.
        return new vz[]{jr0.a, accountDataSerializer, roomsSerializer};
    }

    @Override
    public final Object b(dg decoder)
    {

        zo0 descriptor2 = descriptor;
        ad inputNode = decoder.z(descriptor2);
        int _index = 1;
        // Bits: 1 next_batch, 2 account_data, 4 rooms. For example, a response with next_batch and
        // rooms gives 5.
        int _bitField0 = 0;
        String s = null;
        MatrixAccountDataList accountData = null;
        SyncRooms syncRooms = null;

         while (_index != 0)
        {
            int _i = inputNode.h(descriptor2);
            if (_i != -1)
            {
                if (_i != 0)
                {
                    if (_i != 1)
                    {
                        if (_i != 2)
                        {
                            ThrowHelpers.throwUnknownFieldIndex(_i);
                            return null;
                        }
                        syncRooms = (SyncRooms) inputNode.g(descriptor2, 2, MatrixSyncRoomsSerializer.INSTANCE, syncRooms);
                        _bitField0 |= 4;
                    }
                    else
                    {
                        accountData = (MatrixAccountDataList) inputNode.g(descriptor2, 1, MatrixAccountDataListSerializer.instance, accountData);
                        _bitField0 |= 2;
                    }
                }
                else
                {
                    // m reads index 0 directly as a String, with no child serializer.
                    s = inputNode.m(descriptor2, 0);
                    _bitField0 |= 1;
                }
            }
            else
            {
                _index = 0;
            }
        }
        inputNode.p(descriptor2);
        return new MatrixSyncResponse(_bitField0, s, accountData, syncRooms);
    }

    @Override
    public final zo0 c()
    {
        return descriptor;
    }

    @Override
    public final void d(gr0 encoder, Object object)
    {
        MatrixSyncResponse self = (MatrixSyncResponse) object;
        zo0 descriptor2 = descriptor;
        gr0 output = encoder.a(descriptor2);
        String nextBatch = self.nextBatch;
        SyncRooms rooms = self.rooms;
        MatrixAccountDataList accountData = self.accountData;
        // next_batch is written unconditionally. The other two are written only when output.v
        // returns true or they are non-null.
        output.t(descriptor2, 0, nextBatch);
        if (output.v(descriptor2) || accountData != null)
        {
            output.o(descriptor2, 1, MatrixAccountDataListSerializer.instance, accountData);
        }

        if (output.v(descriptor2) || rooms != null)
        {
            output.o(descriptor2, 2, MatrixSyncRoomsSerializer.INSTANCE, rooms);
        }

        output.u(descriptor2);
    }

    static
    {
        kc0 generatedDescriptor = new kc0("org.miledex.android.engine.protocol.MatrixSyncResponse", instance, 3);
        // The flag is false only for next_batch, matching the encoder, which always writes it.
        generatedDescriptor.l("next_batch", false);
        generatedDescriptor.l("account_data", true);
        generatedDescriptor.l("rooms", true);
        descriptor = generatedDescriptor;
    }
}
