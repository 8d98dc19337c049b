package unnamed;

/**
 * One row of the chats table; fields are named after its columns and come in column order.
 */
public final class ChatEntity {
    public final String chatId;
    public final String kind;
    public final String membership;
    public final String explicitName;
    public final String topic;
    public final String avatarUrl;
    public final String createType;
    public final String creatorId;
    public final Long createTsMs;
    public final String historyVisibility;
    public final String powerLevelsJson;
    public final String directPeerUserId;
    public final boolean isDirectFlag;
    public final int unreadCount;
    public final int highlightCount;
    public final boolean readReceiptPendingSync;
    public final String pendingReceiptEventId;
    public final String displayTitle;
    public final String newestItemEventId;
    public final Long newestItemAtMs;
    public final String newestItemPreviewType;
    public final String newestItemBody;
    public final String newestItemSenderId;
    public final Integer joinedMemberCount;
    public final Integer invitedMemberCount;
    public final Long memberListLoadedAtMs;
    public final String unlimitedCreatorIdsJson;

    public ChatEntity(String chatId, String kind, String membership, String explicitName, String topic, String avatarUrl, String createType, String creatorId, Long createTsMs, String historyVisibility, String powerLevelsJson, String directPeerUserId, boolean isDirectFlag, int unreadCount, int highlightCount, boolean readReceiptPendingSync, String pendingReceiptEventId, String displayTitle, String newestItemEventId, Long newestItemAtMs, String newestItemPreviewType, String newestItemBody, String newestItemSenderId, Integer joinedMemberCount, Integer invitedMemberCount, Long memberListLoadedAtMs, String unlimitedCreatorIdsJson) {
        this.chatId = chatId;
        this.kind = kind;
        this.membership = membership;
        this.explicitName = explicitName;
        this.topic = topic;
        this.avatarUrl = avatarUrl;
        this.createType = createType;
        this.creatorId = creatorId;
        this.createTsMs = createTsMs;
        this.historyVisibility = historyVisibility;
        this.powerLevelsJson = powerLevelsJson;
        this.directPeerUserId = directPeerUserId;
        this.isDirectFlag = isDirectFlag;
        this.unreadCount = unreadCount;
        this.highlightCount = highlightCount;
        this.readReceiptPendingSync = readReceiptPendingSync;
        this.pendingReceiptEventId = pendingReceiptEventId;
        this.displayTitle = displayTitle;
        this.newestItemEventId = newestItemEventId;
        this.newestItemAtMs = newestItemAtMs;
        this.newestItemPreviewType = newestItemPreviewType;
        this.newestItemBody = newestItemBody;
        this.newestItemSenderId = newestItemSenderId;
        this.joinedMemberCount = joinedMemberCount;
        this.invitedMemberCount = invitedMemberCount;
        this.memberListLoadedAtMs = memberListLoadedAtMs;
        this.unlimitedCreatorIdsJson = unlimitedCreatorIdsJson;
    }
}
