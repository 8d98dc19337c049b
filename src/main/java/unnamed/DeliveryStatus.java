/*
 * The three delivery states an outgoing message can be in: sent, pending or failed.
 */
package unnamed;

public enum DeliveryStatus {
    SENT,
    PENDING,
    FAILED;

    private DeliveryStatus() {
    }
}
