package unnamed;

public final class MatrixUserProfileResponseSerializer implements StructSerializer {
    public static final MatrixUserProfileResponseSerializer INSTANCE = new MatrixUserProfileResponseSerializer();
    private static final StructDescriptor descriptor;

    static {
        // The order of these calls fixes indices 0 and 1, which deserialize and serialize below
        // rely on.
        GeneratedStructDescriptor builder = new GeneratedStructDescriptor("org.miledex.android.engine.protocol.MatrixUserProfileResponse", INSTANCE, 2);
        builder.addElement("displayname", true);
        builder.addElement("avatar_url", true);
        descriptor = builder;
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        StringValueSerializer str = StringValueSerializer.INSTANCE;
        // Both fields are nullable strings, in descriptor index order.
        return new ValueSerializer[]{Errors.nullable(str), Errors.nullable(str)};
    }

    @Override
    public final Object deserialize(PrimitiveValue decoder) {
        StructDescriptor descriptor = MatrixUserProfileResponseSerializer.descriptor;
        ValueReader reader = decoder.toNode(descriptor);
        String displayname = null;
        String avatarUrl = null;
        // seen records which fields appeared, 1 for displayname and 2 for avatar_url, and is
        // passed on to the constructor.
        int seen = 0;
        boolean hasMore = true;

        while (hasMore) {
            int index = reader.decodeElementIndex(descriptor);
            // -1 ends the object. An unknown index throws through the helper, so the null return
            // is reached only if the helper returns.
            if (index == -1) {
                hasMore = false;
            } else if (index == 0) {
                displayname = (String) reader.decodeSerializableElement(descriptor, 0, StringValueSerializer.INSTANCE, displayname);
                seen |= 1;
            } else if (index == 1) {
                avatarUrl = (String) reader.decodeSerializableElement(descriptor, 1, StringValueSerializer.INSTANCE, avatarUrl);
                seen |= 2;
            } else {
                ThrowHelpers.throwUnknownFieldIndex(index);
                return null;
            }
        }

        reader.endStructure(descriptor);
        return new MatrixUserProfileResponse(seen, displayname, avatarUrl);
    }

    @Override
    public final StructDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder2 encoder, Object value) {
        MatrixUserProfileResponse obj = (MatrixUserProfileResponse) value;
        obj.getClass();
        String avatarUrl = obj.avatarUrl;
        String displayname = obj.displayname;
        StructDescriptor descriptor = MatrixUserProfileResponseSerializer.descriptor;
        Encoder2 enc = encoder.beginStructure(descriptor);

        // A null field is omitted unless the encoder asks for defaults to be written. Checking
        // each field separately keeps a present avatar_url written even when displayname is null.
        if (enc.shouldEncodeElementDefault(descriptor) || displayname != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, StringValueSerializer.INSTANCE, displayname);
        }
        if (enc.shouldEncodeElementDefault(descriptor) || avatarUrl != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, StringValueSerializer.INSTANCE, avatarUrl);
        }

        enc.endStructure(descriptor);
    }
}
