package unnamed;

/**
 * Delivery state of an outgoing message: sent, pending or failed.
 */
public enum OutgoingState {
    SENT,
    PENDING,
    FAILED;

    private OutgoingState() {
    }
}
