/*
 * Binder interface whose descriptor string is built by turning each $ into a dot.
 */
package unnamed;

import android.os.IInterface;

public interface MultiInstanceInvalidationInterface extends IInterface {
    public static final String descriptor = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');
}
