package unnamed;

/** Why the server refused or took back the mic; shown as a snackbar on the call screen. */
public enum MicStatus {
    LIMIT, FAILED, MUTED
}
