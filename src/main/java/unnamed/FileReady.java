package unnamed;

/** A tapped file that is on the phone: it opens with its path, type and name. */
public final class FileReady implements FileOpenResult {
    public final String path;
    public final String mimeType;
    public final String fileName;

    public FileReady(String path, String mimeType, String fileName) {
        this.path = path;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }
}
