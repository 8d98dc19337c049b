package unnamed;

/** A file message's media: its mxc url, file name, stated type (may be null) and size (null if none). */
public final class ResolvedFile {
    public final String url;
    public final String fileName;
    public final String mimeType;
    public final Long size;

    public ResolvedFile(String url, String fileName, String mimeType, Long size) {
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.size = size;
    }
}
