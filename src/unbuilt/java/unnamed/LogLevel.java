package unnamed;

/** Log severity, ordered least to most severe. */
public enum LogLevel {
    /**
     * Keep the declaration order, because ordinals follow it and an inserted level shifts all
     * later ones.
     */
    Verbose,
    Debug,
    Info,
    Warn,
    Error;

    LogLevel() {
    }
}
