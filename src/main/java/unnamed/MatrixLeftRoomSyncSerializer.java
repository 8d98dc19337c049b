/*
 * Converts MatrixLeftRoomSync to and from a structure of two optional nested objects, handing
 * state to MatrixEventListSerializer and timeline to MatrixTimelineSectionSerializer. serialize
 * writes each present field under its descriptor index. deserialize reads elements in whatever
 * order the decoder yields them and tracks which ones arrived. The resulting bit mask goes with
 * both values, either of which may still be null, to the MatrixLeftRoomSync constructor.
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

public final class MatrixLeftRoomSyncSerializer implements GeneratedSerializer {

	public static final MatrixLeftRoomSyncSerializer INSTANCE = new MatrixLeftRoomSyncSerializer();
	
	private static final SerialDescriptor descriptor;
	static {
		// Two optional fields, state at index 0 and timeline at index 1. This order fixes the
		// indices used in serialize, deserialize and childSerializers.
		PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixLeftRoomSync", INSTANCE, 2);
		serialDesc.addElement("state", true);
		serialDesc.addElement("timeline", true);
		descriptor = serialDesc;
	}
	
	@Override
	public final void serialize(Encoder encoder, Object value) {
		MatrixLeftRoomSync self = (MatrixLeftRoomSync) value;
		MatrixEventList state = self.state;
		MatrixTimelineSection timeline = self.timeline;
		SerialDescriptor descriptor = MatrixLeftRoomSyncSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
		// A null field is written only when shouldEncodeElementDefault is true; otherwise it is omitted.
		if (output.shouldEncodeElementDefault(descriptor, 0) || state != null) {
			output.encodeNullableSerializableElement(descriptor, 0, MatrixEventListSerializer.INSTANCE, state);
		}
		if (output.shouldEncodeElementDefault(descriptor, 1) || timeline != null) {
			output.encodeNullableSerializableElement(descriptor, 1, MatrixTimelineSectionSerializer.INSTANCE, timeline);
		}
		output.endStructure(descriptor);
	}

	@Override
	public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = MatrixLeftRoomSyncSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(descriptor);
		boolean readMore = true;
		// seenFields gets bit 0 for state and bit 1 for timeline. Input with only timeline yields
		// 2, input with both yields 3, and an empty object yields 0 with both values null.
		int seenFields = 0;
		MatrixEventList state = null;
		MatrixTimelineSection timeline = null;
		while (readMore) {
			// A -1 index means the decoder has no more elements. A key seen twice is decoded
			// again, with the earlier object passed in as the previous value.
			int index = input.decodeElementIndex(descriptor);
			if (index == -1) {
				readMore = false;
			} else if (index == 0) {
				// Because the decode is nullable, an explicit null in the input sets state to null
				// while the field is still marked as seen.
				state = (MatrixEventList) input.decodeNullableSerializableElement(descriptor, 0, MatrixEventListSerializer.INSTANCE, state);
				seenFields |= 1;
			} else if (index == 1) {
				timeline = (MatrixTimelineSection) input.decodeNullableSerializableElement(descriptor, 1, MatrixTimelineSectionSerializer.INSTANCE, timeline);
				seenFields |= 2;
			} else {
				// Indices other than 0 and 1 are passed to Checks.throwUnknownFieldIndex.
				Checks.throwUnknownFieldIndex(index);
				return null;
			}
		}
		input.endStructure(descriptor);
		return new MatrixLeftRoomSync(seenFields, state, timeline);
	}

	@Override
	public final SerialDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public final KSerializer[] childSerializers() {
		// Index order matches the descriptor. Both serializers are wrapped by BuiltinSerializersKt.getNullable
		// since either field may be null.
		return new KSerializer[] { 
			BuiltinSerializersKt.getNullable(MatrixEventListSerializer.INSTANCE),
			BuiltinSerializersKt.getNullable(MatrixTimelineSectionSerializer.INSTANCE)
		};
	}

}
