package unnamed;

/**
 * The app's text sizes: each multiplies the system font scale (LocalizedActivity).
 */
public enum TextSizeOption {
    NORMAL(1.0f, "normal"),
    LARGE(1.2f, "large");

    public static final TextSizeOption[] options = values();

    public final float multiplier;
    /** The value saved under "text_size" in the display preferences. */
    public final String key;

    TextSizeOption(float multiplier, String key) {
        this.multiplier = multiplier;
        this.key = key;
    }
}
