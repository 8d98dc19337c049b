package unnamed;

/** Why a call ended; the call socket's close code picks it (CallApiClient.onSocketClosed). */
public enum CallEndReason {
    LEFT, FULL, NOT_MEMBER, FAILED, ENDED, REPLACED
}
