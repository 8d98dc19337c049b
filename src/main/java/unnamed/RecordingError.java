package unnamed;

/**
 * Why a voice message was not sent: shorter than a second, the recorder or the send failed, or
 * the storage is full. The chat screen shows one message for each, by ordinal.
 */
public enum RecordingError {
    TOO_SHORT,
    FAILED,
    STORAGE_FULL
}
