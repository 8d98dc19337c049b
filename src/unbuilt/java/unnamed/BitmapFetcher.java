/*
 * Serves a bitmap already held in memory through DataFetcher. load() wraps the same bitmap on
 * every call and decodes nothing.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapFetcher implements DataFetcher {

    public final Bitmap bitmap;

    public BitmapFetcher(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final Object load() {
        return new kv(new q5(this.bitmap), false, pf.MEMORY);
    }
}
