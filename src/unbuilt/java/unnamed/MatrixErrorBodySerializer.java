package unnamed;

/**
 * Four optional fields: errcode, error, retry_after_ms, soft_logout. Their order in the static
 * block fixes indices 0 to 3, and d, b and a must keep it.
 */
public final class MatrixErrorBodySerializer implements cs {
	
	public static final MatrixErrorBodySerializer INSTANCE = new MatrixErrorBodySerializer();
	
	private static final zo0 descriptor;
	static {
		kc0 serialDesc = new kc0("org.miledex.android.engine.protocol.MatrixErrorBody", INSTANCE, 4);
		serialDesc.l("errcode", true);
		serialDesc.l("error", true);
		serialDesc.l("retry_after_ms", true);
		serialDesc.l("soft_logout", true);
		descriptor = serialDesc;
	}

	@Override
	public final void d(Encoder2 encoder, Object value) {
		MatrixErrorBody self = (MatrixErrorBody) value;
		String errcode = self.errcode;
		String error = self.error;
		Long retryAfterMs = self.retryAfterMs;
		Boolean softLogout = self.softLogout;
		zo0 descriptor = MatrixErrorBodySerializer.descriptor;
        Encoder2 output = encoder.a(descriptor);
		// A null field is written only when output.v(descriptor) is true; otherwise it is left
		// out.
		if (output.v(descriptor) || errcode != null) {
			output.o(descriptor, 0, jr0.a, errcode);
		}
		if (output.v(descriptor) || error != null) {
			output.o(descriptor, 1, jr0.a, error);
		}
		if (output.v(descriptor) || retryAfterMs != null) {
			output.o(descriptor, 2, l20.a, retryAfterMs);
		}
		if (output.v(descriptor) || softLogout != null) {
			output.o(descriptor, 3, v5.a, softLogout);
		}
		output.u(descriptor);
	}

	@Override
	public final Object b(PrimitiveValue decoder) {
        zo0 descriptor = MatrixErrorBodySerializer.descriptor;
        ValueReader input = decoder.toNode(descriptor);
		boolean readMore = true;
		// Bits record the fields seen: errcode 1, error 2, retry_after_ms 4, soft_logout 8. Only
		// error and soft_logout gives 10.
		int seenFields = 0;
		String errcode = null;
		String error = null;
		Long retryAfterMs = null;
		Boolean softLogout = null;
		while (readMore) {
			int index = input.h(descriptor);
			// -1 ends the loop. Any index outside 0 to 3 goes to throwUnknownFieldIndex.
			if (index == -1) {
				readMore = false;
			} else if (index == 0) {
				errcode = (String) input.g(descriptor, 0, jr0.a, errcode);
				seenFields |= 1;
			} else if (index == 1) {
				error = (String) input.g(descriptor, 1, jr0.a, error);
				seenFields |= 2;
			} else if (index == 2) {
				retryAfterMs = (Long) input.g(descriptor, 2, l20.a, retryAfterMs);
				seenFields |= 4;
			} else if (index == 3) {
				softLogout = (Boolean) input.g(descriptor, 3, v5.a, softLogout);
				seenFields |= 8;
			} else {
				ThrowHelpers.throwUnknownFieldIndex(index);
				return null;
			}
		}
		input.p(descriptor);
		return new MatrixErrorBody(seenFields, errcode, error, retryAfterMs, softLogout);
	}

	@Override
	public final zo0 c() {
		return descriptor;
	}

	@Override
	public final vz[] a() {
		return new vz[] {
			BuiltinSerializers.t(jr0.a),
			BuiltinSerializers.t(jr0.a),
			BuiltinSerializers.t(l20.a),
			BuiltinSerializers.t(v5.a)
		};
	}
	
}
