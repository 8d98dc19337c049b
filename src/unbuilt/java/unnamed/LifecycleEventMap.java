/*
 * Builds a table from LifecycleEvent ordinals to switch labels once, at class load: ON_START maps
 * to 1, ON_STOP to 2, ON_DESTROY to 3, and every other event to 0. Each entry is guarded, so a
 * missing constant leaves its slot at 0.
 */
package unnamed;

public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$unnamed$g00;

    static {
        int[] ordinals = new int[LifecycleEvent.values().length];
        try {
            ordinals[LifecycleEvent.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LifecycleEvent.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LifecycleEvent.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$g00 = ordinals;
    }
}
