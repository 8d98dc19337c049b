package unnamed;

/**
 * One row of the chat_members table; fields are named after its columns and come in column order.
 */
public final class ChatMemberEntity {
    public final String chatId;
    public final String userId;
    public final String membership;
    public final String displayName;
    public final String avatarUrl;
    public final boolean isDirect;
    public final long updatedAtMs;

    public ChatMemberEntity(String chatId, String userId, String membership, String displayName, String avatarUrl, boolean isDirect, long updatedAtMs) {
        this.chatId = chatId;
        this.userId = userId;
        this.membership = membership;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.isDirect = isDirect;
        this.updatedAtMs = updatedAtMs;
    }
}
