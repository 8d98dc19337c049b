/*
 * Value holder pairing a ClosableHandle with an optional MIME type and a data-source value;
 * equality, hashing and the string form cover all three.
 */
package unnamed;

/* Fetched source with its MIME type and data source */
public final class SourceFetchResult implements bp {

    public final String mimeType;
    public final ClosableHandle source;

    public final pf dataSource;

    public SourceFetchResult(ClosableHandle source, String mimeType, pf result) {
        this.source = source;
        this.mimeType = mimeType;
        this.dataSource = result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SourceFetchResult)) {
            return false;
        }
        SourceFetchResult result = (SourceFetchResult) other;
        // dataSource is compared with ==, so two results are equal only when they share the same
        // dataSource instance.
        return this.source.equals(result.source)
            && vw.d(this.mimeType, result.mimeType)
            && this.dataSource == result.dataSource;
    }

    @Override
    public int hashCode() {
        int result = this.source.hashCode() * 31;
        String mimeType = this.mimeType;
        // A null mimeType adds 0 to the hash, while source and dataSource must be non-null.
        return ((result + (mimeType == null ? 0 : mimeType.hashCode())) * 31) + this.dataSource.hashCode();
    }

    @Override
    public String toString() {
        return "SourceFetchResult(source=" + this.source + ", mimeType=" + this.mimeType
                + ", dataSource=" + this.dataSource + ")";
    }
}
