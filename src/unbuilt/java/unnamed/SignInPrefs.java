/*
 * Reads strings from the "com.google.android.gms.signin" SharedPreferences file, holding this
 * instance's lock for each read. readString returns null when the key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefs {

    public static final ReentrantLock GLOBAL_LOCK = new ReentrantLock();

    public static SignInPrefs instance;

    public final ReentrantLock lock = new ReentrantLock();

    public final SharedPreferences prefs;

    public SignInPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public final String readString(String key) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
