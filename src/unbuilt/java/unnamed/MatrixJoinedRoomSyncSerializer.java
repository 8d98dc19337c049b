package unnamed;

/**
 * Four optional fields: state, timeline, summary and unread_notifications at indices 0 to 3.
 */
public final class MatrixJoinedRoomSyncSerializer implements cs
{
    public static final MatrixJoinedRoomSyncSerializer instance = new MatrixJoinedRoomSyncSerializer();
    private static final zo0 descriptor;

    public MatrixJoinedRoomSyncSerializer()
    {
        super();
    }

    @Override
    public final vz[] a()
    {
        // Listed in the same order as the descriptor's elements 0 to 3.
        return new vz[]{yx0.t(MatrixEventListSerializer.INSTANCE), yx0.t(MatrixTimelineSectionSerializer.INSTANCE), yx0.t(MatrixRoomSummarySerializer.INSTANCE), yx0.t(MatrixUnreadNotificationsSerializer.INSTANCE)};
    }

    @Override
    public final Object b(dg decoder)
    {
        zo0 descriptor2 = MatrixJoinedRoomSyncSerializer.descriptor;
        ad inputNode = decoder.z(descriptor2);
        MatrixEventList state = null;
        MatrixTimelineSection timeline = null;
        MatrixRoomSummary summary = null;
        MatrixUnreadNotifications unreadNotifications = null;
        int _index = 1;
        int _bitField0 = 0;
        // Fields may arrive in any order. Each index sets its own bit: 1 state, 2 timeline, 4
        // summary, 8 unreadNotifications. For example, only timeline and summary gives 6.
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
                            if (_i == 3)
                            {
                                // The current value is passed back into g, so a repeated field is
                                // read with the earlier value.
                                unreadNotifications = (MatrixUnreadNotifications) inputNode.g(descriptor2, 3, MatrixUnreadNotificationsSerializer.INSTANCE, unreadNotifications);
                                _bitField0 |= 8;
                            }
                            else
                            {
                                ThrowHelpers.throwUnknownFieldIndex(_i);
                                // Not reached; throwUnknownFieldIndex always throws.
                                return null;
                            }
                        }
                        else
                        {
                            summary = (MatrixRoomSummary) inputNode.g(descriptor2, 2, MatrixRoomSummarySerializer.INSTANCE, summary);
                            _bitField0 |= 4;
                        }
                    }
                    else
                    {
                        timeline = (MatrixTimelineSection) inputNode.g(descriptor2, 1, MatrixTimelineSectionSerializer.INSTANCE, timeline);
                        _bitField0 |= 2;
                    }
                }
                else
                {
                    state = (MatrixEventList) inputNode.g(descriptor2, 0, MatrixEventListSerializer.INSTANCE, state);
                    _bitField0 |= 1;
                }
            }
            else
            {
                _index = 0;
            }
        }
        // p is called only after h reports -1, so every field has been consumed first.
        inputNode.p(descriptor2);
        return new MatrixJoinedRoomSync(_bitField0, state, timeline, summary, unreadNotifications);
    }

    @Override
    public final zo0 c()
    {
        return descriptor;
    }

    @Override
    public final void d(gr0 encoder, Object object)
    {
        MatrixJoinedRoomSync self = (MatrixJoinedRoomSync) object;
        MatrixUnreadNotifications unreadNotifications = self.unreadNotifications;
        MatrixRoomSummary summary = self.summary;
        MatrixTimelineSection timeline = self.timeline;
        MatrixEventList state = self.state;
        zo0 descriptor2 = MatrixJoinedRoomSyncSerializer.descriptor;
        gr0 output = encoder.a(descriptor2);
        // Each field is written when output.v returns true or the value is non-null. Otherwise a
        // null field is left out.
        if (output.v(descriptor2) || state != null)
        {
            output.o(descriptor2, 0, MatrixEventListSerializer.INSTANCE, state);
        }
        if (output.v(descriptor2) || timeline != null)
        {
            output.o(descriptor2, 1, MatrixTimelineSectionSerializer.INSTANCE, timeline);
        }
        if (output.v(descriptor2) || summary != null)
        {
            output.o(descriptor2, 2, MatrixRoomSummarySerializer.INSTANCE, summary);
        }
        if (output.v(descriptor2) || unreadNotifications != null)
        {
            output.o(descriptor2, 3, MatrixUnreadNotificationsSerializer.INSTANCE, unreadNotifications);
        }
        output.u(descriptor2);
    }

    /**
     * instance is assigned by its field initializer, which runs before this block, so it is
     * non-null here.
     */
    static
    {
        kc0 generatedDescriptor = new kc0("org.miledex.android.engine.protocol.MatrixJoinedRoomSync", instance, 4);
        // The order of these l calls defines indices 0 to 3 used by b and d. Reordering them would
        // misassign fields. The names are the keys as written.
        generatedDescriptor.l("state", true);
        generatedDescriptor.l("timeline", true);
        generatedDescriptor.l("summary", true);
        generatedDescriptor.l("unread_notifications", true);
        zo0 _descriptor = generatedDescriptor;
        descriptor = _descriptor;
    }
}
