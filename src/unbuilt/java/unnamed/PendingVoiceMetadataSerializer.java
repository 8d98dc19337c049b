package unnamed;

/**
 * Serializer for PendingVoiceMetadata.
 */
public final class PendingVoiceMetadataSerializer implements cs {
    public static final PendingVoiceMetadataSerializer INSTANCE = new PendingVoiceMetadataSerializer();
    private static final zo0 descriptor;

    static {
        // Six elements, indexed 0 to 5 in this order. The switch in b and the indexes written in d
        // must use the same numbering. uploadedMxc is the only element registered with true.
        kc0 pluginGeneratedSerialDescriptor = new kc0("org.miledex.android.engine.PendingVoiceMetadata", INSTANCE, 6);
        pluginGeneratedSerialDescriptor.l("fileName", false);
        pluginGeneratedSerialDescriptor.l("filePath", false);
        pluginGeneratedSerialDescriptor.l("durationMs", false);
        pluginGeneratedSerialDescriptor.l("byteSize", false);
        pluginGeneratedSerialDescriptor.l("mimeType", false);
        pluginGeneratedSerialDescriptor.l("uploadedMxc", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final vz[] a() {
        // Array position must match the element index: jr0.a at 0, 1 and 4, l20.a at 2 and 3, and
        // the wrapped serializer at 5 for uploadedMxc.
        jr0 stringSerializer = jr0.a;
        vz nullableStringSerializer = yx0.t(stringSerializer);
        return new vz[]{stringSerializer, stringSerializer, l20.a, l20.a, stringSerializer, nullableStringSerializer};
    }

    @Override
    public final Object b(dg decoder) {
        zo0 descriptor2 = descriptor;
        ad beginStructure = decoder.z(descriptor2);
        // Bit i is set when element i is read. If all six are read the mask is 63; if uploadedMxc
        // is missing it is 31. The mask is passed to the PendingVoiceMetadata constructor.
        int seenFields = 0;
        String fileName = null;
        String filePath = null;
        String mimeType = null;
        // Elements that are never read keep these starting values: 0 for the longs and null for
        // the strings.
        long durationMs = 0L;
        long byteSize = 0L;
        boolean reading = true;
        String uploadedMxc = null;
        while (reading) {
            int elementIndex = beginStructure.h(descriptor2);
            switch (elementIndex) {
                // -1 ends the loop; only then is the structure closed.
                case -1:
                    reading = false;
                    continue;
                case 0:
                    fileName = beginStructure.m(descriptor2, 0);
                    seenFields |= 1;
                    continue;
                case 1:
                    filePath = beginStructure.m(descriptor2, 1);
                    seenFields |= 2;
                    continue;
                case 2:
                    durationMs = beginStructure.y(descriptor2, 2);
                    seenFields |= 4;
                    continue;
                case 3:
                    byteSize = beginStructure.y(descriptor2, 3);
                    seenFields |= 8;
                    continue;
                case 4:
                    mimeType = beginStructure.m(descriptor2, 4);
                    seenFields |= 16;
                    continue;
                case 5:
                    // The current uploadedMxc is passed in along with the index.
                    uploadedMxc = (String) beginStructure.g(descriptor2, 5, jr0.a, uploadedMxc);
                    seenFields |= 32;
                    continue;
                // Any index outside -1 to 5 goes to nn.c, and decoding returns null.
                default:
                    nn.c(elementIndex);
                    return null;
            }
        }
        beginStructure.p(descriptor2);
        return new PendingVoiceMetadata(seenFields, fileName, filePath, durationMs, byteSize, mimeType, uploadedMxc);
    }

    @Override
    public final zo0 c() {
        return descriptor;
    }

    @Override
    public final void d(gr0 encoder, Object obj) {
        PendingVoiceMetadata pendingVoiceMetadata = (PendingVoiceMetadata) obj;
        zo0 descriptor2 = descriptor;
        gr0 beginStructure = encoder.a(descriptor2);
        String uploadedMxc = pendingVoiceMetadata.uploadedMxc;
        beginStructure.t(descriptor2, 0, pendingVoiceMetadata.fileName);
        beginStructure.t(descriptor2, 1, pendingVoiceMetadata.filePath);
        // The long elements are written in two calls, index first and then value, and must stay in
        // that order.
        beginStructure.g(descriptor2, 2);
        beginStructure.m(pendingVoiceMetadata.durationMs);
        beginStructure.g(descriptor2, 3);
        beginStructure.m(pendingVoiceMetadata.byteSize);
        beginStructure.t(descriptor2, 4, pendingVoiceMetadata.mimeType);
        // The optional field is written only when it is set or defaults are encoded.
        if (beginStructure.v(descriptor2) || uploadedMxc != null) {
            beginStructure.o(descriptor2, 5, jr0.a, uploadedMxc);
        }
        beginStructure.u(descriptor2);
    }
}
