package unnamed;

/**
 * The app's text styles: a size in sp and the weight a style takes when a caller gives none.
 * Sizes are in sp, so the font scale LocalizedActivity applies also scales them.
 */
public enum TextStyle2 {
    HEADLINE(24.0f, 700),
    TITLE(20.0f, 500),
    ROW_TITLE(16.0f, 500),
    BODY(16.0f, 400),
    SUPPORTING(14.0f, 400),
    CAPTION(12.0f, 400);

    public final float sizeSp;
    public final int defaultWeight;

    TextStyle2(float sizeSp, int defaultWeight) {
        this.sizeSp = sizeSp;
        this.defaultWeight = defaultWeight;
    }
}
