/*
 * Serializes and deserializes a SendReactionRequestBody with exactly one element, "m.relates_to",
 * at index 0. Encoding always writes relatesTo. Decoding records whether that element appeared as
 * a bit in seen and passes it to the SendReactionRequestBody constructor.
 */
package unnamed;

public final class SendReactionRequestBodySerializer implements f40 {
    public static final SendReactionRequestBodySerializer INSTANCE;
    private static final ub1 descriptor;

    static {
        SendReactionRequestBodySerializer serializer = new SendReactionRequestBodySerializer();
        INSTANCE = serializer;
        ev0 generatedDescriptor = new ev0("org.miledex.android.engine.protocol.SendReactionRequestBody", serializer, 1);
        generatedDescriptor.l("m.relates_to", false);
        descriptor = generatedDescriptor;
    }

    @Override
    public final jf0[] a() {
        // Holds the child serializers in element order; index 0 uses
        // AnnotationRelatesToPayloadSerializer.
        return new jf0[]{AnnotationRelatesToPayloadSerializer.INSTANCE};
    }

    @Override
    public final Object b(jp decoder) {
        ub1 serialDescriptor = descriptor;
        xk composite = decoder.z(serialDescriptor);
        AnnotationRelatesToPayload relatesTo = null;
        int seen = 0;
        boolean reading = true;
        while (reading) {
            // The index returned by composite.h decides the step. A value of -1 ends the loop, 0
            // reads relatesTo, and anything else goes to dg0.c and returns null without calling p.
            int index = composite.h(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index != 0) {
                dg0.c(index);
                return null;
            } else {
                // The earlier value is passed in as the last argument, so a repeated element
                // reaches t with what was read before.
                relatesTo = (AnnotationRelatesToPayload) composite.t(serialDescriptor, 0, AnnotationRelatesToPayloadSerializer.INSTANCE, relatesTo);
                // The field is present, so bit 0 is set. Input without the element leaves seen at
                // 0 and relatesTo null.
                seen = 1;
            }
        }
        composite.p(serialDescriptor);
        return new SendReactionRequestBody(seen, relatesTo);
    }

    @Override
    public final ub1 c() {
        return descriptor;
    }

    @Override
    public final void d(df1 encoder, Object obj) {
        SendReactionRequestBody sendReactionRequestBody = (SendReactionRequestBody) obj;
        // A null body throws NullPointerException here, before encoding starts.
        sendReactionRequestBody.getClass();
        ub1 serialDescriptor = descriptor;
        df1 composite = encoder.a(serialDescriptor);
        composite.q(serialDescriptor, 0, AnnotationRelatesToPayloadSerializer.INSTANCE, sendReactionRequestBody.relatesTo);
        composite.v(serialDescriptor);
    }
}
