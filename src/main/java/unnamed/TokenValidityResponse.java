package unnamed;

/** The answer of the registration token validity check: {"valid": bool}. */
public final class TokenValidityResponse {
    public static final SerializerAccess Companion = new SerializerAccess();
    public final boolean valid;

    /** Deserialization constructor: bit 0 of seen says "valid" was read; it is required. */
    public TokenValidityResponse(int seen, boolean valid) {
        if (1 != (seen & 1)) {
            CoreUtils.throwMissingField(seen, 1, TokenValidityResponseSerializer.INSTANCE.getDescriptor());
        }
        this.valid = valid;
    }
}
