package unnamed;

/** A tapped file the chat does not open or download (a blocked name or type). */
public final class FileResult implements FileOpenResult {
    public static final FileResult INSTANCE = new FileResult();

    private FileResult() {
    }
}
