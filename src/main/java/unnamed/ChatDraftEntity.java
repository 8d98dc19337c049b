package unnamed;

/**
 * One row of the chat_drafts table; fields are named after its columns and come in column order.
 */
public final class ChatDraftEntity {
    public final String chatId;
    public final String draftText;
    public final long updatedAtMs;
    public final String replyToEventId;

    public ChatDraftEntity(String chatId, String draftText, long updatedAtMs, String replyToEventId) {
        this.chatId = chatId;
        this.draftText = draftText;
        this.updatedAtMs = updatedAtMs;
        this.replyToEventId = replyToEventId;
    }

    // media2:
    /** The same draft without its reply target (a message that answered it went out). */
    public static ChatDraftEntity cleared(ChatDraftEntity draft) {
        return new ChatDraftEntity(draft.chatId, draft.draftText, draft.updatedAtMs, null);
    }
}
