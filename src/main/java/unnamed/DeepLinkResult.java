package unnamed;

/**
 * A miledex://join link found in an intent; code is null when the link carries none.
 */
public final class DeepLinkResult {
    public final String code;

    public DeepLinkResult(String code) {
        this.code = code;
    }
}
