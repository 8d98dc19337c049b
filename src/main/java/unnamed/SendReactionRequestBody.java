/*
 * Request body holding one annotation relation, with value equality on it. The int-taking
 * constructor serves deserialization: bit 1 of the mask says the relation was decoded, and without
 * it the constructor reports a missing field against the serializer's descriptor.
 */
package unnamed;

public final class SendReactionRequestBody {
    public static final SendReactionRequestBodyCompanion Companion = new SendReactionRequestBodyCompanion();
    public final AnnotationRelatesToPayload relatesTo;

    public SendReactionRequestBody(int i, AnnotationRelatesToPayload annotationRelatesToPayload) {
        // A mask of 0 throws, while a mask of 1 stores the given value.
        if (1 == (i & 1)) {
            this.relatesTo = annotationRelatesToPayload;
        } else {
            CoroutineHelpers.throwMissingField(i, 1, SendReactionRequestBodySerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    public SendReactionRequestBody(AnnotationRelatesToPayload annotationRelatesToPayload) {
        this.relatesTo = annotationRelatesToPayload;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendReactionRequestBody)) {
            return false;
        }
        return Checks.areEqual(this.relatesTo, ((SendReactionRequestBody) obj).relatesTo);
    }

    public int hashCode() {
        return this.relatesTo.hashCode();
    }

    public String toString() {
        return "SendReactionRequestBody(relatesTo=" + this.relatesTo + ")";
    }
}
