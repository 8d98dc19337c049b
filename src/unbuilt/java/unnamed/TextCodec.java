/*
 * Text format bound to a configuration and a serializers module. decodeFromString parses through a
 * lexer and rejects trailing input. encodeToString writes through a writer backed by either a
 * pooled char array or a fresh 128-char one.
 */
package unnamed;

public abstract class TextCodec {

	public TextCodec(
		my finalConfiguration,
		gv serializersModule
	) {
		this.configuration = finalConfiguration;
		this.serializersModule = serializersModule;
		this.scratch = new ResultHolder2((byte) 6);
	}
	
	public static final fy DEFAULT_FORMAT;
	static {
		my configuration = new my(
			false,
			true,
			"    ",
			"type",
			true,
			ib.POLYMORPHIC,
			true,
			400
		);
		DEFAULT_FORMAT = new fy(configuration, AppScopes.EMPTY_BYTE_STRING);
	}
	
	public final my configuration;
	public final gv serializersModule;
	public final ResultHolder2 scratch;
	
	public final Object decodeFromString(vz deserializer, String source) {
		w1 lexer = CursorColumns.c(this, source);
		fr0 decoder = new fr0(this, d00.OBJ, lexer, deserializer.c());
		Object result = decoder.a(deserializer);
		// Once the value is read, the lexer must be at end of input. Otherwise w1.q reports the
		// character just before position b, and the method does not return.
		if (lexer.f() != 10) {
			w1.q(lexer, "Expected EOF after parsing, but had " + ((String) lexer.g).charAt(lexer.b - 1) + " instead", 0, 6);
			throw null;
		}
		return result;
	}
	
	public final String encodeToString(vz serializer, Object object) {
		oc0 writer = new oc0((byte) 5);
		d8 pool = d8.c;
		char[] buffer;
		// Reuse a pooled char array when one is available
		synchronized (pool) {
			n3 arrays = pool.a;
			boolean empty = arrays.isEmpty();
			buffer = null;
			char[] pooled = (char[]) (empty ? null : arrays.removeLast());
			if (pooled != null) {
				// pool.b drops by the length of each array taken, so taking a 128-char array
				// lowers it by 128.
				pool.b -= pooled.length;
				buffer = pooled;
			}
		}
		writer.c = buffer == null ? new char[128] : buffer;
		try {
			new Encoder2(new xc(writer), this, d00.OBJ, new Encoder2[d00.i.a()]).q(serializer, object);
			return writer.toString();
		} finally {
			writer.i();
		}
	}
	
}
