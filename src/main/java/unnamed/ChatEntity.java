/*
 * An immutable row of the chats table, read and written one column per field. copy makes a changed
 * row from a stored one: a bit mask picks, field by field, whether the stored value or the passed
 * argument goes into the new row. Reference fields may be null; isDirectFlag, unreadCount,
 * highlightCount and readReceiptPendingSync are primitives and always hold a value.
 */
package unnamed;

/**
 * One row of the chats table; fields are named after its columns and come in column order.
 */
public final class ChatEntity {
    /**
     * Every field is final, so a changed row can only be built again, through the constructor or
     * copy.
     */
    public final String chatId;
    public final String kind;
    public final String membership;
    public final String explicitName;
    public final String topic;
    public final String avatarUrl;
    public final String createType;
    public final String creatorId;
    /**
     * Boxed Long, like newestItemAtMs and memberListLoadedAtMs, so null can stand for no value,
     * which a primitive long could not hold.
     */
    public final Long createTsMs;
    public final String historyVisibility;
    /**
     * The power levels kept as raw JSON text; nothing in this class parses or checks it.
     */
    public final String powerLevelsJson;
    public final String directPeerUserId;
    /**
     * A primitive boolean: it can't be null and is false unless a caller passes true.
     */
    public final boolean isDirectFlag;
    /**
     * unreadCount and highlightCount are primitive ints, so an empty count is stored as 0 rather
     * than null.
     */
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
    /**
     * Boxed Integer counts: null is a separate state from 0 here, and reading one into an int
     * while it is null throws NullPointerException.
     */
    public final Integer joinedMemberCount;
    public final Integer invitedMemberCount;
    public final Long memberListLoadedAtMs;
    /**
     * The creator ids kept as JSON text, unparsed, like powerLevelsJson.
     */
    public final String unlimitedCreatorIdsJson;

    /**
     * Stores each argument exactly as given, with no checks and no defaults; null is accepted for
     * every reference field.
     */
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

    /**
     * A copy of entity in which field i (in column order, chatId being 0) keeps the stored value
     * when bit i of mask is set and takes the given value otherwise.
     */
    public static ChatEntity copy(ChatEntity entity, String chatId, String kind, String membership, String explicitName, String topic, String avatarUrl, String createType, String creatorId, Long createTsMs, String historyVisibility, String powerLevelsJson, String directPeerUserId, boolean isDirectFlag, int unreadCount, int highlightCount, boolean readReceiptPendingSync, String pendingReceiptEventId, String displayTitle, String newestItemEventId, Long newestItemAtMs, String newestItemPreviewType, String newestItemBody, String newestItemSenderId, Integer joinedMemberCount, Integer invitedMemberCount, Long memberListLoadedAtMs, String unlimitedCreatorIdsJson, int mask) {
        // Bit i set keeps entity's value for field i; bit i clear takes the argument. For example,
        // mask 24576 (8192 + 16384) keeps the stored unreadCount and highlightCount and takes
        // every other field from the arguments. Mask 0 takes all arguments and never reads entity,
        // so entity may then be null. Mask 134217727 (bits 0 to 26 all set) gives a row equal to
        // entity. Bits above 26 have no effect.
        return new ChatEntity(
                (mask & 1) != 0 ? entity.chatId : chatId,
                (mask & 2) != 0 ? entity.kind : kind,
                (mask & 4) != 0 ? entity.membership : membership,
                (mask & 8) != 0 ? entity.explicitName : explicitName,
                (mask & 16) != 0 ? entity.topic : topic,
                (mask & 32) != 0 ? entity.avatarUrl : avatarUrl,
                (mask & 64) != 0 ? entity.createType : createType,
                (mask & 128) != 0 ? entity.creatorId : creatorId,
                (mask & 256) != 0 ? entity.createTsMs : createTsMs,
                (mask & 512) != 0 ? entity.historyVisibility : historyVisibility,
                (mask & 1024) != 0 ? entity.powerLevelsJson : powerLevelsJson,
                (mask & 2048) != 0 ? entity.directPeerUserId : directPeerUserId,
                (mask & 4096) != 0 ? entity.isDirectFlag : isDirectFlag,
                (mask & 8192) != 0 ? entity.unreadCount : unreadCount,
                (mask & 16384) != 0 ? entity.highlightCount : highlightCount,
                (mask & 32768) != 0 ? entity.readReceiptPendingSync : readReceiptPendingSync,
                (mask & 65536) != 0 ? entity.pendingReceiptEventId : pendingReceiptEventId,
                (mask & 131072) != 0 ? entity.displayTitle : displayTitle,
                (mask & 262144) != 0 ? entity.newestItemEventId : newestItemEventId,
                (mask & 524288) != 0 ? entity.newestItemAtMs : newestItemAtMs,
                (mask & 1048576) != 0 ? entity.newestItemPreviewType : newestItemPreviewType,
                (mask & 2097152) != 0 ? entity.newestItemBody : newestItemBody,
                (mask & 4194304) != 0 ? entity.newestItemSenderId : newestItemSenderId,
                (mask & 8388608) != 0 ? entity.joinedMemberCount : joinedMemberCount,
                (mask & 16777216) != 0 ? entity.invitedMemberCount : invitedMemberCount,
                (mask & 33554432) != 0 ? entity.memberListLoadedAtMs : memberListLoadedAtMs,
                (mask & 67108864) != 0 ? entity.unlimitedCreatorIdsJson : unlimitedCreatorIdsJson);
    }
}
