/*
 * Delivers a true result for the request at index, run as a task. If no callback is registered for
 * that request's key, the result is kept in resultFlags for later; otherwise the callback receives
 * it.
 */
package unnamed;

public final class PendingResultRunnable implements Runnable {
    public final qc launcher;
    public final int index;

    public PendingResultRunnable(qc launcher, int index, RoomEventRules eventRules) {
        this.launcher = launcher;
        this.index = index;
    }

    @Override
    public final void run() {
        dispatchPendingResult();
    }

    private final void dispatchPendingResult() {
        Boolean trueValue = true;
        qc launcher = this.launcher;

        String key = (String) launcher.requestKeys.get(index);
        // An index with no key has nothing to deliver.
        if (key == null) {
            return;
        }

        PendingOperation entry = (PendingOperation) launcher.pendingResults.get(key);
        Callback callback = entry != null ? entry.callback : null;

        // Without a registered callback, remember the result until one is registered.
        if (callback == null) {
            launcher.unclaimedKeys.remove(key);
            launcher.resultFlags.put(key, trueValue);
            return;
        }

        // remove returns true only while the key is still launched, so the callback receives the
        // result at most once.
        if (launcher.launchedKeys.remove(key)) {
            callback.onResult(trueValue);
        }
    }
}
