/*
 * Request body backed by a byte array. It reports the given media type and length, and writes
 * contentLength bytes of body into a RealBufferedSink.
 */
package unnamed;

public final class RequestBodyWriter extends RequestBody {
    public final MediaType contentType;

    public final int contentLength;

    public final byte[] body;

    public RequestBodyWriter(MediaType mediaType, int i, byte[] bArr) {
        this.contentType = mediaType;
        this.contentLength = i;
        this.body = bArr;
    }

    @Override
    public final long contentLength() {

        return (long) this.contentLength;
    }


    @Override
    public final MediaType contentType() {

        return this.contentType;
    }

    @Override
    public final void writeTo(RealBufferedSink realBufferedSink) {

        // Writes straight into the sink's buffer and then emits complete segments, the same path
        // the sink's own write methods take. A closed sink gives an illegal-state error.
        if (!realBufferedSink.closed) {
            realBufferedSink.buffer.writeBytes(this.contentLength, this.body);

            realBufferedSink.emitCompleteSegments();
            return;
        }
        ThrowHelpers.throwIllegalState("closed");
    }
}
