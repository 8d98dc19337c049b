/*
 * Abstract Binder base implementing NotificationSideChannel, holding a single int constant d of 0.
 */
package unnamed;

import android.os.Binder;

public abstract class CallServiceStub extends Binder implements NotificationSideChannel {
    public static final int d = 0;
}
