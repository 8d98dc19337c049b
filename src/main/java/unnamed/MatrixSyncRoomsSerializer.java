/*
 * Converts SyncRooms, whose three fields join, leave and invite are maps, to and from a structure
 * with three optional elements. The map serializers are not built here. They come from the lazily
 * evaluated array SyncRooms.descriptors, indexed in the same order as the descriptor, and each
 * method reads them through getValue. Writing drops maps that compare equal to the empty map.
 * Reading hands the SyncRooms constructor a mask of the keys seen, plus null for any map that was
 * absent.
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

import java.util.Map;

public final class MatrixSyncRoomsSerializer implements GeneratedSerializer {
	
	public static final MatrixSyncRoomsSerializer INSTANCE = new MatrixSyncRoomsSerializer();
	
	private static final SerialDescriptor descriptor;
	static {
		PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixSyncRooms", INSTANCE, 3);
		serialDesc.addElement("join", true);
		serialDesc.addElement("leave", true);
		serialDesc.addElement("invite", true);
		descriptor = serialDesc;
	}

	@Override
	public final void serialize(Encoder encoder, Object value) {
		SyncRooms self = (SyncRooms) value;
		Map join = self.join;
		Map leave = self.leave;
		Map invite = self.invite;
		SerialDescriptor descriptor = MatrixSyncRoomsSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
		// Entry i of SyncRooms.descriptors must be the serializer for element i. getValue resolves
		// the lazy entry on first use, and the cast to KSerializer relies on that entry being a
		// serializer.
		kotlin.Lazy[] _childDescs = SyncRooms.descriptors;
		// A map equal to the empty map is omitted unless shouldEncodeElementDefault is true. Null
		// is not the test here, unlike nullable fields.
		if (output.shouldEncodeElementDefault(descriptor, 0) || !vw.d(join, kotlin.collections.MapsKt.emptyMap())) {
			output.encodeSerializableElement(descriptor, 0, (KSerializer) _childDescs[0].getValue(), join);
		}
		if (output.shouldEncodeElementDefault(descriptor, 1) || !vw.d(leave, kotlin.collections.MapsKt.emptyMap())) {
			output.encodeSerializableElement(descriptor, 1, (KSerializer) _childDescs[1].getValue(), leave);
		}
		if (output.shouldEncodeElementDefault(descriptor, 2) || !vw.d(invite, kotlin.collections.MapsKt.emptyMap())) {
			output.encodeSerializableElement(descriptor, 2, (KSerializer) _childDescs[2].getValue(), invite);
		}		
		output.endStructure(descriptor);
	}

	@Override
	public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = MatrixSyncRoomsSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(descriptor);
		kotlin.Lazy[] _childDescs = SyncRooms.descriptors;
		boolean readMore = true;
		// Bits 1, 2 and 4 mark join, leave and invite. A payload with only join and invite gives
		// 5, and leave stays null.
		int seenFields = 0;
		Map join = null;
		Map leave = null;
		Map invite = null;
		while (readMore) {
			// The loop stops when decodeElementIndex returns -1. If a key repeats, the earlier map
			// is passed back as the previous value.
			int index = input.decodeElementIndex(descriptor);
			if (index == -1) {
				readMore = false;
			} else if (index == 0) {
				// Maps are read with decodeSerializableElement and written with encodeSerializableElement, not the nullable variants used for nullable
				// fields elsewhere.
				join = (Map) input.decodeSerializableElement(descriptor, 0, (KSerializer) _childDescs[0].getValue(), join);
				seenFields |= 1;
			} else if (index == 1) {
				leave = (Map) input.decodeSerializableElement(descriptor, 1, (KSerializer) _childDescs[1].getValue(), leave);
				seenFields |= 2;
			} else if (index == 2) {
				invite = (Map) input.decodeSerializableElement(descriptor, 2, (KSerializer) _childDescs[2].getValue(), invite);
				seenFields |= 4;
			} else {
				// Indices above 2 go to Checks.throwUnknownFieldIndex.
				Checks.throwUnknownFieldIndex(index);
				return null;
			}
		}
		input.endStructure(descriptor);
		return new SyncRooms(seenFields, join, leave, invite);
	}

	@Override
	public final SerialDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public final KSerializer[] childSerializers() {
		// This is the same lazy array that serialize and deserialize use, so all three methods
		// agree on each element's serializer.
		kotlin.Lazy[] _childDescs = SyncRooms.descriptors;
		// The map serializers are returned unwrapped, unlike the getNullable wrapping
		// used for nullable fields.
		return new KSerializer[] { 
			(KSerializer) _childDescs[0].getValue(), 
			(KSerializer) _childDescs[1].getValue(), 
			(KSerializer) _childDescs[2].getValue() 
		};
	}
	
}
