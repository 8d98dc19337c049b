/*
 * Converts MatrixErrorBody to and from a kotlinx.serialization structure with four optional
 * elements: errcode, error, retry_after_ms and soft_logout. The descriptor built in the static
 * block fixes the index of each element, and serialize, deserialize and childSerializers must all
 * use that same order. Writing skips null fields unless the encoder asks for defaults. Reading
 * collects whichever elements appear, records which ones arrived in a bit mask, and hands that
 * mask with the values to the MatrixErrorBody constructor.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class MatrixErrorBodySerializer implements GeneratedSerializer {
	
	public static final MatrixErrorBodySerializer INSTANCE = new MatrixErrorBodySerializer();
	
	private static final SerialDescriptor descriptor;
	static {
		PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("org.miledex.android.engine.protocol.MatrixErrorBody", INSTANCE, 4);
		// Each addElement passes true, which marks the element optional, so input that omits any
		// of the four keys still decodes. Indices follow call order, from errcode at 0 to
		// soft_logout at 3.
		serialDesc.addElement("errcode", true);
		serialDesc.addElement("error", true);
		serialDesc.addElement("retry_after_ms", true);
		serialDesc.addElement("soft_logout", true);
		descriptor = serialDesc;
	}

	@Override
	public final void serialize(Encoder encoder, Object value) {
		MatrixErrorBody self = (MatrixErrorBody) value;
		String errcode = self.errcode;
		String error = self.error;
		Long retryAfterMs = self.retryAfterMs;
		Boolean softLogout = self.softLogout;
		SerialDescriptor descriptor = MatrixErrorBodySerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
		// A field is written when it is non-null or when shouldEncodeElementDefault says defaults
		// must be written. A null errcode with defaults off produces no key at all.
		if (output.shouldEncodeElementDefault(descriptor, 0) || errcode != null) {
			output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, errcode);
		}
		if (output.shouldEncodeElementDefault(descriptor, 1) || error != null) {
			output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, error);
		}
		if (output.shouldEncodeElementDefault(descriptor, 2) || retryAfterMs != null) {
			output.encodeNullableSerializableElement(descriptor, 2, LongSerializer.INSTANCE, retryAfterMs);
		}
		if (output.shouldEncodeElementDefault(descriptor, 3) || softLogout != null) {
			output.encodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, softLogout);
		}
		output.endStructure(descriptor);
	}

	@Override
	public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = MatrixErrorBodySerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(descriptor);
		boolean readMore = true;
		// Bit n of seenFields is set when element n is read, so input carrying only errcode and
		// retry_after_ms ends with 1 | 4 = 5.
		int seenFields = 0;
		String errcode = null;
		String error = null;
		Long retryAfterMs = null;
		Boolean softLogout = null;
		while (readMore) {
			// decodeElementIndex returns -1 when the structure has no more elements, which ends
			// the loop. A repeated key is decoded again, with the earlier value passed in as the
			// previous value.
			int index = input.decodeElementIndex(descriptor);
			if (index == -1) {
				readMore = false;
			} else if (index == 0) {
				errcode = (String) input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, errcode);
				seenFields |= 1;
			} else if (index == 1) {
				error = (String) input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, error);
				seenFields |= 2;
			} else if (index == 2) {
				retryAfterMs = (Long) input.decodeNullableSerializableElement(descriptor, 2, LongSerializer.INSTANCE, retryAfterMs);
				seenFields |= 4;
			} else if (index == 3) {
				softLogout = (Boolean) input.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, softLogout);
				seenFields |= 8;
			} else {
				// Any index outside 0 to 3 goes to Checks.throwUnknownFieldIndex.
				Checks.throwUnknownFieldIndex(index);
				return null;
			}
		}
		input.endStructure(descriptor);
		return new MatrixErrorBody(seenFields, errcode, error, retryAfterMs, softLogout);
	}

	@Override
	public final SerialDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public final KSerializer[] childSerializers() {
		return new KSerializer[] {
			BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
			BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
			BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE),
			BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)
		};
	}
	
}
