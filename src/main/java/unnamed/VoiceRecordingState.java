/*
 * Immutable record of a voice recording's progress: the chat id, the recording phase and the
 * elapsed time in milliseconds. It is compared and hashed over all three fields.
 */
package unnamed;

public final class VoiceRecordingState {
    public final String chatId;
    public final RecordingState phase;
    public final long elapsedMs;

    public VoiceRecordingState() {
        // The initial state has no chat, phase IDLE and zero elapsed time.
        this(null, RecordingState.IDLE, 0L);
    }

    public VoiceRecordingState(String chatId, RecordingState phase, long elapsedMs) {
        this.chatId = chatId;
        this.phase = phase;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VoiceRecordingState)) {
            return false;
        }
        VoiceRecordingState voiceRecordingState = (VoiceRecordingState) other;
        if (!Coroutines.areEqual(this.chatId, voiceRecordingState.chatId)) {
            return false;
        }
        // Phases are compared with !=, by reference.
        if (this.phase != voiceRecordingState.phase) {
            return false;
        }
        return this.elapsedMs == voiceRecordingState.elapsedMs;
    }

    @Override
    public final int hashCode() {
        String id = this.chatId;
        // A null chatId adds 0, but phase is dereferenced here, so hashing needs a non-null phase.
        return (((((id == null ? 0 : id.hashCode()) * 31) + this.phase.hashCode()) * 31) + Long.hashCode(this.elapsedMs));
    }

    @Override
    public final String toString() {
        return "VoiceRecordingState(chatId=" + this.chatId + ", phase=" + this.phase + ", elapsedMs=" + this.elapsedMs + ')';
    }
}
