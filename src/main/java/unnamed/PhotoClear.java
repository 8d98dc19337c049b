package unnamed;

/** The photo change that removes the photo. */
public final class PhotoClear implements PhotoSetAction {
    public static final PhotoClear INSTANCE = new PhotoClear();

    private PhotoClear() {
    }

    @Override
    public final String toString() {
        return "Clear";
    }
}
