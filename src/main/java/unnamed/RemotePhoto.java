/*
 * Immutable value pairing a photo URL with the coroutine scope and Session it belongs to. It
 * compares equal only when the URL strings match, the scope is the same object and the two
 * sessions pass vw.d.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public final class RemotePhoto {
    public final Session engine;
    public final CoroutineScope scope;
    public final String url;

    public RemotePhoto(String str, CoroutineScope scope, Session appState) {
        // getClass() serves only as a null check, so a null session fails here with
        // NullPointerException.
        appState.getClass();
        this.url = str;
        this.scope = scope;
        this.engine = appState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemotePhoto)) {
            return false;
        }
        RemotePhoto remotePhoto = (RemotePhoto) obj;
        if (!url.equals(remotePhoto.url) || scope != remotePhoto.scope || !vw.d(engine, remotePhoto.engine)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the url, scope and engine hashes with multiplier 31, covering the same fields
        // equals compares.
        return engine.hashCode() + ((scope.hashCode() + (url.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RemotePhoto(url=" + url + ", scope=" + scope + ", engine=" + engine + ")";
    }
}
