/*
 * The three kinds a chat can have: direct chat, group, or organizers group.
 */
package unnamed;

public enum ChatType {
    DIRECT_CHAT,
    GROUP,
    ORGANIZERS_GROUP
}
