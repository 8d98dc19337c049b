/*
 * Holds one AssetFileDescriptor in a subclass of Errors built with the argument 0.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;

public final class AssetFileSource extends Errors {
    public final AssetFileDescriptor fileDescriptor;

    public AssetFileSource(AssetFileDescriptor fileDescriptor) {
        super(0);
        this.fileDescriptor = fileDescriptor;
    }
}
