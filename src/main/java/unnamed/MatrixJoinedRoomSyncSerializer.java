/*
 * Converts a MatrixJoinedRoomSync to and from a structure of four nullable, optional elements,
 * state, timeline, summary and unread_notifications, at indices 0 to 3. deserialize loops over the
 * element indices the decoder reports. It reads each field with its child serializer, sets one bit
 * per field, and then builds the object from the bit field and the four values. serialize writes
 * the fields in index order and skips any null field that the format lets it omit. Every method
 * works against the single descriptor built in the static block.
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

public final class MatrixJoinedRoomSyncSerializer implements GeneratedSerializer
{
    /**
     * This initializer must stay above the static block. Static initialization runs in text order,
     * and the static block builds the descriptor with this instance, which would otherwise still
     * be null.
     */
    public static final MatrixJoinedRoomSyncSerializer instance = new MatrixJoinedRoomSyncSerializer();
    private static final SerialDescriptor descriptor;

    public MatrixJoinedRoomSyncSerializer()
    {
        super();
    }

    @Override
    public final KSerializer[] childSerializers()
    {
        // Each of the four entries is wrapped by getNullable, in the same order as the
        // descriptor's indices, so each element may be encoded as null.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(MatrixEventListSerializer.INSTANCE), BuiltinSerializersKt.getNullable(MatrixTimelineSectionSerializer.INSTANCE), BuiltinSerializersKt.getNullable(MatrixRoomSummarySerializer.INSTANCE), BuiltinSerializersKt.getNullable(MatrixUnreadNotificationsSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder)
    {
        SerialDescriptor descriptor2 = MatrixJoinedRoomSyncSerializer.descriptor;
        CompositeDecoder inputNode = decoder.beginStructure(descriptor2);
        MatrixEventList state = null;
        MatrixTimelineSection timeline = null;
        MatrixRoomSummary summary = null;
        MatrixUnreadNotifications unreadNotifications = null;
        int _index = 1;
        // One bit per field: state 1, timeline 2, summary 4, unread_notifications 8. For input
        // holding only timeline and summary, the loop ends with 2 | 4 = 6.
        int _bitField0 = 0;
        while (_index != 0)
        {
            int _i = inputNode.decodeElementIndex(descriptor2);
            if (_i != -1)
            {
                // The nested checks pick the field by index, and the innermost else takes any
                // index outside 0 to 3.
                if (_i != 0)
                {
                    if (_i != 1)
                    {
                        if (_i != 2)
                        {
                            if (_i == 3)
                            {
                                // The current value is passed back into decodeNullableSerializableElement, so a repeated field is
                                // read with the earlier value.
                                unreadNotifications = (MatrixUnreadNotifications) inputNode.decodeNullableSerializableElement(descriptor2, 3, MatrixUnreadNotificationsSerializer.INSTANCE, unreadNotifications);
                                _bitField0 |= 8;
                            }
                            else
                            {
                                // An unknown index goes to Checks.throwUnknownFieldIndex, and the
                                // method returns null without reaching endStructure.
                                Checks.throwUnknownFieldIndex(_i);
                                return null;
                            }
                        }
                        else
                        {
                            summary = (MatrixRoomSummary) inputNode.decodeNullableSerializableElement(descriptor2, 2, MatrixRoomSummarySerializer.INSTANCE, summary);
                            _bitField0 |= 4;
                        }
                    }
                    else
                    {
                        timeline = (MatrixTimelineSection) inputNode.decodeNullableSerializableElement(descriptor2, 1, MatrixTimelineSectionSerializer.INSTANCE, timeline);
                        _bitField0 |= 2;
                    }
                }
                else
                {
                    // Reading state leaves the other three locals untouched, so the fields may
                    // arrive in any order.
                    state = (MatrixEventList) inputNode.decodeNullableSerializableElement(descriptor2, 0, MatrixEventListSerializer.INSTANCE, state);
                    _bitField0 |= 1;
                }
            }
            else
            {
                _index = 0;
            }
        }
        // endStructure is called only after decodeElementIndex reports -1, so every field has been consumed first.
        inputNode.endStructure(descriptor2);
        // Fields that never appeared are passed as null with their bits clear.
        return new MatrixJoinedRoomSync(_bitField0, state, timeline, summary, unreadNotifications);
    }

    @Override
    public final SerialDescriptor getDescriptor()
    {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object object)
    {
        // The four fields are read into locals first. The writes below still follow index order 0
        // to 3, whatever order these reads take.
        MatrixJoinedRoomSync self = (MatrixJoinedRoomSync) object;
        MatrixUnreadNotifications unreadNotifications = self.unreadNotifications;
        MatrixRoomSummary summary = self.summary;
        MatrixTimelineSection timeline = self.timeline;
        MatrixEventList state = self.state;
        SerialDescriptor descriptor2 = MatrixJoinedRoomSyncSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor2);
        // Each field is written when shouldEncodeElementDefault returns true or the value is non-null. Otherwise a
        // null field is left out.
        if (output.shouldEncodeElementDefault(descriptor2, 0) || state != null)
        {
            output.encodeNullableSerializableElement(descriptor2, 0, MatrixEventListSerializer.INSTANCE, state);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 1) || timeline != null)
        {
            output.encodeNullableSerializableElement(descriptor2, 1, MatrixTimelineSectionSerializer.INSTANCE, timeline);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 2) || summary != null)
        {
            output.encodeNullableSerializableElement(descriptor2, 2, MatrixRoomSummarySerializer.INSTANCE, summary);
        }
        if (output.shouldEncodeElementDefault(descriptor2, 3) || unreadNotifications != null)
        {
            output.encodeNullableSerializableElement(descriptor2, 3, MatrixUnreadNotificationsSerializer.INSTANCE, unreadNotifications);
        }
        output.endStructure(descriptor2);
    }

    static
    {
        // The last argument, 4, is the element count and must match the number of addElement calls
        // below.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixJoinedRoomSync", instance, 4);
        // The order of these addElement calls defines indices 0 to 3 used by deserialize and serialize. Reordering them would
        // misassign fields. The names are the keys as written.
        generatedDescriptor.addElement("state", true);
        generatedDescriptor.addElement("timeline", true);
        generatedDescriptor.addElement("summary", true);
        generatedDescriptor.addElement("unread_notifications", true);
        SerialDescriptor _descriptor = generatedDescriptor;
        descriptor = _descriptor;
    }
}
