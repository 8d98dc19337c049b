package unnamed;

/**
 * Colour sets of a {@link NoticeBanner}; NoticeBanner switches on the ordinal (0 error, 1 notice).
 */
public enum AlertStyle {
    ERROR,
    NOTICE
}
