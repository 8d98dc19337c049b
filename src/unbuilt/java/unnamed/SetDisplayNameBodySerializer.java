package unnamed;

/* Serializer for SetDisplayNameRequestBody */
public final class SetDisplayNameBodySerializer implements cs {

    public static final SetDisplayNameBodySerializer INSTANCE;
    private static final zo0 descriptor;

    static {
        SetDisplayNameBodySerializer serializer = new SetDisplayNameBodySerializer();
        INSTANCE = serializer;
        // One element. Its wire name "displayname" is all lowercase, unlike the displayName field.
        kc0 pluginDescriptor = new kc0(
                "org.miledex.android.engine.protocol.SetDisplayNameRequestBody", serializer, 1);
        pluginDescriptor.l("displayname", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public zo0 c() {
        return descriptor;
    }

    /* Writes "displayname" as element 0 of one structure */
    @Override
    public void d(gr0 encoder, Object value) {
        SetDisplayNameRequestBody body = (SetDisplayNameRequestBody) value;
        // Throws NullPointerException at once on a null body.
        body.getClass();
        zo0 descriptor = SetDisplayNameBodySerializer.descriptor;
        gr0 composite = encoder.a(descriptor);
        composite.t(descriptor, 0, body.displayName);
        composite.u(descriptor);
    }

    /* Reads "displayname" until the end of the structure */
    @Override
    public Object b(dg decoder) {
        zo0 descriptor = SetDisplayNameBodySerializer.descriptor;
        ad reader = decoder.z(descriptor);
        boolean readAll = true;
        String displayName = null;
        // Bit 0 is set once displayname has been read, so the constructor can tell a missing field
        // from a null one.
        int valid = 0;
        while (readAll) {
            // -1 ends the structure; a repeated index 0 overwrites, so the last value wins.
            int index = reader.h(descriptor);
            if (index == -1) {
                readAll = false;
            } else if (index == 0) {
                displayName = reader.m(descriptor, 0);
                valid |= 1;
            } else {
                ThrowHelpers.throwUnknownFieldIndex(index);
                return null;
            }
        }
        // Ends the structure before the object is built, so a failed end leaves no partial result.
        reader.p(descriptor);
        return new SetDisplayNameRequestBody(valid, displayName);
    }

    @Override
    public vz[] a() {
        // One serializer per element, in element order.
        return new vz[]{jr0.a};
    }
}
