package unnamed;

import java.util.Map;

public final class MatrixSyncRoomsSerializer implements cs {
	
	public static final MatrixSyncRoomsSerializer INSTANCE = new MatrixSyncRoomsSerializer();
	
	private static final zo0 descriptor;
	static {
		// Three map fields: join at 0, leave at 1, invite at 2. Their serializers come from
		// SyncRooms.descriptors in that same order.
		kc0 serialDesc = new kc0("org.miledex.android.engine.protocol.MatrixSyncRooms", INSTANCE, 3);
		serialDesc.l("join", true);
		serialDesc.l("leave", true);
		serialDesc.l("invite", true);
		descriptor = serialDesc;
	}

	@Override
	public final void d(Encoder2 encoder, Object value) {
		SyncRooms self = (SyncRooms) value;
		Map join = self.join;
		Map leave = self.leave;
		Map invite = self.invite;
		zo0 descriptor = MatrixSyncRoomsSerializer.descriptor;
        Encoder2 output = encoder.a(descriptor);
		yz[] _childDescs = SyncRooms.descriptors;
		// A map that vw.d finds equal to im.b is omitted unless output.v(descriptor) is true. Null
		// is not the test here, unlike nullable fields.
		if (output.v(descriptor) || !vw.d(join, im.b)) {
			output.p(descriptor, 0, (vz) _childDescs[0].getValue(), join);
		}
		if (output.v(descriptor) || !vw.d(leave, im.b)) {
			output.p(descriptor, 1, (vz) _childDescs[1].getValue(), leave);
		}
		if (output.v(descriptor) || !vw.d(invite, im.b)) {
			output.p(descriptor, 2, (vz) _childDescs[2].getValue(), invite);
		}		
		output.u(descriptor);
	}

	@Override
	public final Object b(PrimitiveValue decoder) {
        zo0 descriptor = MatrixSyncRoomsSerializer.descriptor;
        ValueReader input = decoder.toNode(descriptor);
		yz[] _childDescs = SyncRooms.descriptors;
		boolean readMore = true;
		// Bits record the maps seen: join 1, leave 2, invite 4. join with invite gives 5.
		int seenFields = 0;
		Map join = null;
		Map leave = null;
		Map invite = null;
		while (readMore) {
			int index = input.h(descriptor);
			if (index == -1) {
				readMore = false;
			} else if (index == 0) {
				// Maps are read with t and written with p, not the g and o used for nullable
				// fields elsewhere.
				join = (Map) input.t(descriptor, 0, (vz) _childDescs[0].getValue(), join);
				seenFields |= 1;
			} else if (index == 1) {
				leave = (Map) input.t(descriptor, 1, (vz) _childDescs[1].getValue(), leave);
				seenFields |= 2;
			} else if (index == 2) {
				invite = (Map) input.t(descriptor, 2, (vz) _childDescs[2].getValue(), invite);
				seenFields |= 4;
			} else {
				ThrowHelpers.throwUnknownFieldIndex(index);
				return null;
			}
		}
		input.p(descriptor);
		return new SyncRooms(seenFields, join, leave, invite);
	}

	@Override
	public final zo0 c() {
		return descriptor;
	}

	@Override
	public final vz[] a() {
		yz[] _childDescs = SyncRooms.descriptors;
		// The map serializers are returned unwrapped, unlike the BuiltinSerializers.t wrapping
		// used for nullable fields.
		return new vz[] { 
			(vz) _childDescs[0].getValue(), 
			(vz) _childDescs[1].getValue(), 
			(vz) _childDescs[2].getValue() 
		};
	}
	
}
