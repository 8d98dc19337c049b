/*
 * Uses the queue and executor held in storage as a queue of accounts. peekAccount reads the head
 * entry without removing it and parses it. removeAccount deletes one serialized entry and, when
 * that entry was present, schedules a StorageRunnable. Both methods lock this object first and
 * then storage.queue, always in that order.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

public final class AccountQueue {
    public static WeakReference INSTANCE_REF;
    public ResultLauncher storage;

    public final synchronized Account peekAccount() {
        ResultLauncher storage = this.storage;
        String encoded;
        synchronized (storage.queue) {
            encoded = (String) ((ArrayDeque) storage.queue).peek();
        }
        Pattern pattern = Account.NAME_PATTERN;
        Account account = null;
        // Entries are stored as "<first>!<second>".
        if (!TextUtils.isEmpty(encoded)) {
            // The -1 limit keeps trailing empty strings. "a!" splits into two parts, "a" and "",
            // while "a!b!c" gives three parts and is rejected.
            String[] parts = encoded.split("!", -1);
            if (parts.length == 2) {
                account = new Account(parts[0], parts[1]);
            }
        }

        // Returns null when the queue is empty, when the head entry is empty, or when it does not
        // split into exactly two parts.
        return account;
    }

    public final synchronized void removeAccount(Account account) {
        ResultLauncher storage = this.storage;
        String encoded = account.serialized;
        synchronized (storage.queue) {
            // The runnable is scheduled only when an equal string was actually removed, so
            // removing an account that is not queued does nothing.
            if (((ArrayDeque) storage.queue).remove(encoded)) {
                ((ScheduledThreadPoolExecutor) storage.executor).execute(new StorageRunnable(storage, (byte) 4));
            }
        }
    }
}
