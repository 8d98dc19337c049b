package unnamed;

/**
 * The kind of a chat, stored by name in chats.kind and invitations.kind.
 */
public enum RoomKind {
    DIRECT_CHAT,
    GROUP,
    ORGANIZERS_GROUP
}
