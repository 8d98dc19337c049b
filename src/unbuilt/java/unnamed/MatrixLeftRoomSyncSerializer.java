package unnamed;

public final class MatrixLeftRoomSyncSerializer implements cs {

	public static final MatrixLeftRoomSyncSerializer INSTANCE = new MatrixLeftRoomSyncSerializer();
	
	private static final zo0 descriptor;
	static {
		// Two optional fields, state at index 0 and timeline at index 1. This order fixes the
		// indices used in d, b and a.
		kc0 serialDesc = new kc0("org.miledex.android.engine.protocol.MatrixLeftRoomSync", INSTANCE, 2);
		serialDesc.l("state", true);
		serialDesc.l("timeline", true);
		descriptor = serialDesc;
	}
	
	@Override
	public final void d(Encoder2 encoder, Object value) {
		MatrixLeftRoomSync self = (MatrixLeftRoomSync) value;
		MatrixEventList state = self.state;
		MatrixTimelineSection timeline = self.timeline;
		zo0 descriptor = MatrixLeftRoomSyncSerializer.descriptor;
        Encoder2 output = encoder.a(descriptor);
		// A null field is written only when output.v(descriptor) is true; otherwise it is omitted.
		if (output.v(descriptor) || state != null) {
			output.o(descriptor, 0, MatrixEventListSerializer.INSTANCE, state);
		}
		if (output.v(descriptor) || timeline != null) {
			output.o(descriptor, 1, MatrixTimelineSectionSerializer.INSTANCE, timeline);
		}
		output.u(descriptor);
	}

	@Override
	public final Object b(PrimitiveValue decoder) {
        zo0 descriptor = MatrixLeftRoomSyncSerializer.descriptor;
        ValueReader input = decoder.toNode(descriptor);
		boolean readMore = true;
		// Bit 1 means state was seen and bit 2 means timeline was seen. Only timeline gives 2,
		// both give 3.
		int seenFields = 0;
		MatrixEventList state = null;
		MatrixTimelineSection timeline = null;
		while (readMore) {
			int index = input.h(descriptor);
			// -1 ends the loop, and any index other than 0 or 1 goes to throwUnknownFieldIndex.
			if (index == -1) {
				readMore = false;
			} else if (index == 0) {
				state = (MatrixEventList) input.g(descriptor, 0, MatrixEventListSerializer.INSTANCE, state);
				seenFields |= 1;
			} else if (index == 1) {
				timeline = (MatrixTimelineSection) input.g(descriptor, 1, MatrixTimelineSectionSerializer.INSTANCE, timeline);
				seenFields |= 2;
			} else {
				ThrowHelpers.throwUnknownFieldIndex(index);
				return null;
			}
		}
		input.p(descriptor);
		return new MatrixLeftRoomSync(seenFields, state, timeline);
	}

	@Override
	public final zo0 c() {
		return descriptor;
	}

	@Override
	public final vz[] a() {
		// Index order matches the descriptor. Both serializers are wrapped by BuiltinSerializers.t
		// since either field may be null.
		return new vz[] { 
			BuiltinSerializers.t(MatrixEventListSerializer.INSTANCE),
			BuiltinSerializers.t(MatrixTimelineSectionSerializer.INSTANCE)
		};
	}

}
