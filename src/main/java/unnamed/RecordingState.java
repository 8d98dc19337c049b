package unnamed;

/** The state of a recording. */
public enum RecordingState {
    /**
     * Code switching on this enum must handle all three states, including STOPPED_AT_LIMIT.
     */
    IDLE,
    RECORDING,
    STOPPED_AT_LIMIT;

    RecordingState() {
    }
}
