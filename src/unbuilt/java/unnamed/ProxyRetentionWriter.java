/*
 * Callback whose c method ignores the result it is given and stores the retain flag from
 * construction under the proxy_retention key, in the preferences returned by
 * ParcelWriter.getPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProxyRetentionWriter implements zr0 {
    public final Context context;
    public final boolean retain;

    public ProxyRetentionWriter(Context context, boolean retain) {
        this.context = context;
        this.retain = retain;
    }

    @Override
    public final void c(Object result) {
        SharedPreferences.Editor edit = ParcelWriter.getPreferences(this.context).edit();
        edit.putBoolean("proxy_retention", this.retain);
        // apply() commits the edit asynchronously, so c returns without waiting for the write to
        // reach disk.
        edit.apply();
    }
}
