package unnamed;

import java.io.IOException;

/** Writing the file failed because the disk is full. */
public final class OutOfSpaceResult implements DownloadResult {
    public final IOException error;

    public OutOfSpaceResult(IOException error) {
        this.error = error;
    }

    @Override
    public final String toString() {
        return "OutOfSpaceResult(error=" + this.error + ")";
    }
}
