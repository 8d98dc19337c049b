/*
 * Interface for anything that can hand out a Payload on request.
 */
package unnamed;

public interface PayloadSource {
    Payload getPayload();
}
