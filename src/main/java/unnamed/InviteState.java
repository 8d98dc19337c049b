package unnamed;

/** An invitation row's answer in progress on the chats screen. */
public enum InviteState {
    NONE,
    ACCEPTING,
    DECLINING
}
