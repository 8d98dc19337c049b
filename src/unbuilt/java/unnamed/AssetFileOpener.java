/*
 * Holds what is needed to open an asset and report on it: an executor, a listener, a name, a file
 * and a byte array chosen by SDK level in the constructor. openAssetStream opens the asset through
 * its file descriptor and returns null when that fails with FileNotFoundException. notifyListener
 * hands an event and its data to the executor wrapped in a zj.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileOpener {
    public final Executor executor;
    public final fd0 listener;
    public final String name;
    public final File file;
    public final byte[] keyBytes;

    public byte[] data;
    public boolean compressed = false;
    public ek[] tasks;

    public AssetFileOpener(AssetManager am, Executor executor, fd0 listener, String name, File file) {
        this.executor = executor;
        this.listener = listener;
        this.name = name;
        this.file = file;

        byte[] keyBytes;
        // SDK 31 and above share one array, while 26, 27 and 28 to 30 each get their own. Levels
        // below 26 leave keyBytes null, so readers must allow for null.
        if (Build.VERSION.SDK_INT >= 31) {
            keyBytes = vw.f;
        } else {
            switch (Build.VERSION.SDK_INT) {
                case 26 -> keyBytes = vw.i;
                case 27 -> keyBytes = vw.h;
                case 28, 29, 30 -> keyBytes = vw.g;
                default -> keyBytes = null;
            }
        }

        this.keyBytes = keyBytes;
    }

    public final FileInputStream openAssetStream(AssetManager am, String name) throws IOException {
        try {
            return am.openFd(name).createInputStream();
        } catch (FileNotFoundException e) {
            String msg = e.getMessage();
            // openFd fails this way for an asset stored compressed in the package; only a message
            // containing "compressed" calls listener.e() before returning null.
            if (msg != null && msg.contains("compressed")) {
                listener.e();
            }
            return null;
        }
    }

    public final void notifyListener(int event, Serializable data) {
        executor.execute(new zj(this, event, data));
    }
}
