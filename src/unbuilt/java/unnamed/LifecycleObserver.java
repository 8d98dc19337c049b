/*
 * Lifecycle callbacks that each receive the LifecycleHost; every one is an empty default, so
 * implementers override only the events they need.
 */
package unnamed;

public interface LifecycleObserver extends BaseLifecycleObserver {
    default void onCreate(LifecycleHost owner) {
    }

    default void onDestroy(LifecycleHost owner) {
    }

    default void onPause(LifecycleHost owner) {
    }

    default void onResume(LifecycleHost owner) {
    }

    default void onStart(LifecycleHost owner) {
    }

    default void onStop(LifecycleHost owner) {
    }
}
