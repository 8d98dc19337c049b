/*
 * Lists the three possible changes to a reaction: do nothing, add it, or remove it.
 */
package unnamed;

public enum ReactionAction {
    NO_OP,
    ADD,
    REMOVE
}
