package unnamed;

/**
 * ended_session.json: the username of a session that the server ended, offered again at the next
 * log-in.
 */
public final class EndedSessionRecord {
    public final String username;

    public EndedSessionRecord(String username) {
        this.username = username;
    }

    /** Decoding constructor: bit 1 of seenFields (username) must be set. */
    public EndedSessionRecord(int seenFields, String username) {
        if ((seenFields & 1) != 1) {
            Checks.throwMissingFields(seenFields, 1, EndedSessionRecordSerializer.INSTANCE.getDescriptor());
        }
        this.username = username;
    }
}
