/*
 * Reports whether Android system tracing is enabled, through Trace.isEnabled.
 */
package unnamed;

import android.os.Trace;

public abstract class TraceUtils {

    public static boolean isTracingEnabled() {
        return Trace.isEnabled();
    }
}
