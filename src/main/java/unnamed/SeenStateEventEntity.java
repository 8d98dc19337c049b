package unnamed;

/**
 * One row of the seen_state_events table; fields are named after its columns and come in column order.
 */
public final class SeenStateEventEntity {
    public final String eventId;
    public final String chatId;

    public SeenStateEventEntity(String eventId, String chatId) {
        this.eventId = eventId;
        this.chatId = chatId;
    }
}
