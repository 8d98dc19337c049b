/*
 * Schema for lite messages that works only on each message's UnknownFields set: hashing, equality,
 * merging, freezing and size all delegate to it, after a null check on the helper. Extension
 * operations first cast the message through DataClassUtil.castExtendable.
 */
package unnamed;

public final class UnknownFieldSetSchema implements LiteSchema {
    public final LiteMessage defaultInstance;

    public final ExtensionSupport messageInfo;

    public final UnknownFieldSupport schemaHelper;

    public UnknownFieldSetSchema(UnknownFieldSupport helper, ExtensionSupport extensions, LiteMessage message) {
        this.schemaHelper = helper;
        extensions.getClass();
        this.messageInfo = extensions;
        this.defaultInstance = message;
    }
    @Override public final int getUnknownFieldsHashCode(LiteMessage message) {
        this.schemaHelper.getClass();
        return message.unknownFields.hashCode();
    }
    @Override public final void writeTo(Object obj, ImageRequest2 w) {
        this.messageInfo.getClass();
        DataClassUtil.castExtendable(obj);
        throw null;
    }
    @Override public final void mergeFrom(Object obj, Object obj2) {
        SchemaSupport.mergeUnknownFields(this.schemaHelper, obj, obj2);
    }
    @Override public final void makeImmutable(Object obj) {
        UnknownFieldSupport helper = this.schemaHelper;
        helper.getClass();
        UnknownFields fields = ((LiteMessage) obj).unknownFields;
        // Marks the unknown fields immutable before the extension step runs.
        if (fields.mutable) {
            fields.mutable = false;
        }
        this.messageInfo.getClass();
        DataClassUtil.castExtendable(obj);
        throw null;
    }
    @Override public final int getSerializedSize(LiteMessage message) {
        UnknownFieldSupport helper = this.schemaHelper;
        helper.getClass();
        UnknownFields fields = message.unknownFields;
        int i = fields.cachedSize;
        // cachedSize holds -1 until the first computation, and later calls return the stored
        // total.
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < fields.count; i3++) {
            int i4 = fields.tags[i3];
            // the low three bits hold the wire type, the rest the field number
            int i5 = i4 >>> 3;
            // Every stored value is cast to ByteSeq, so each entry must hold raw bytes.
            ByteSeq bytes = (ByteSeq) fields.values[i3];
            // Each entry is sized as a message-set item: two tags for field 1, a tag for field 2
            // with the field number as a varint, and a tag for field 3 with the length-prefixed
            // bytes. For field number 5 with 10 bytes this gives 2+1+1 + 1 + 1+10 = 16.
            int g = (WireSize.ofTag(1) << 1) + WireSize.ofTag(2) + WireSize.ofVarint(i5);
            int g2 = WireSize.ofTag(3);
            int size = bytes.size();
            i2 += WireSize.ofVarint(size) + size + g2 + g;
        }
        fields.cachedSize = i2;
        return i2;
    }
    @Override public final boolean isInitialized(Object obj) {
        this.messageInfo.getClass();
        DataClassUtil.castExtendable(obj);
        throw null;
    }
    @Override public final boolean isEqual(LiteMessage message, LiteMessage other) {
        this.schemaHelper.getClass();
        if (!message.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }
    @Override public final void mergeFromReader(Object obj, FieldReader reader, ExtensionLookup lookup) {
        UnknownFieldSupport helper = this.schemaHelper;
        helper.getClass();
        UnknownFieldSupport.prepare(obj);
        this.messageInfo.getClass();
        obj.getClass();
        throw new ClassCastException();
    }
    @Override public final LiteMessage newInstance() {
        LiteMessage message = this.defaultInstance;
        // A non-null default instance yields a fresh mutable copy of it.
        if (message != null) {
            return message.newMutableCopy();
        }
        return ((LiteBuilder) this.defaultInstance.invokeMethod(5)).buildRaw();
    }
}
