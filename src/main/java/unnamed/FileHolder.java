/*
 * Abstract base that stores a File once at construction, while each subclass supplies its own
 * getFile.
 */
package unnamed;

import java.io.File;

public abstract class FileHolder {
    public final File file;

    public FileHolder(File file2) {
        this.file = file2;
    }

    public abstract File getFile();
}
