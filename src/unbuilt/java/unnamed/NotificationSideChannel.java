/*
 * Binder interface whose descriptor turns each '$' into '.' at class load.
 */
package unnamed;

import android.os.IInterface;

public interface NotificationSideChannel extends IInterface {
    public static final String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');
}
