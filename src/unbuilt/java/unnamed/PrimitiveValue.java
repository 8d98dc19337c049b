/*
 * Typed reads of one primitive value, plus copyWith and toNode taking a ValueDescriptor; accept
 * hands this value to the given deserializer.
 */
package unnamed;

public interface PrimitiveValue {
	String asString2();

	boolean asBoolean();

	PrimitiveValue copyWith(ValueDescriptor value);

	default Object accept(ValueDeserializer decoder) {
		return decoder.deserialize(this);
	}

	ValueReader toNode(ValueDescriptor value);

	long asLong();

	boolean isSet();

	char asChar();

	float asFloat();

	short asShort();

	byte asByte();

	double asDouble();

	int asInt();
}
