package unnamed;

/**
 * The push registration state stored by name under "state" in the "miledex_push" preferences
 * (the token task's callback calls it TokenState): no attempt yet, no token to be had (no Play
 * services), or a token.
 */
public enum PushState {
    NOT_STARTED,
    NO_TOKEN,
    HAS_TOKEN;

    /** The states in declaration order, as Kotlin's entries gives them. */
    public static final java.util.List<PushState> entries = java.util.List.of(values());
}
