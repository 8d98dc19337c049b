/*
 * Casts the result to Void and discards it; a non-Void object throws ClassCastException.
 */
package unnamed;

import android.os.OutcomeReceiver;

public final class VoidOutcomeReceiver implements OutcomeReceiver {
    public final void onResult(Object obj) {
        Void ignored = (Void) obj;
    }
}
