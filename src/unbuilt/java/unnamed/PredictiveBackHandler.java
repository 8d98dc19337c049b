/*
 * Registers a back callback with an OnBackInvokedDispatcher at the given priority while enabled
 * and unregisters it when disabled, with registered tracking the current state. The callback is
 * chosen at construction: on API level 33 exactly it is a method reference to handleBack,
 * otherwise a ForwardingBackCallback wrapping this handler.
 */
package unnamed;

import android.os.Build;

/**
 * Back handler for API 33+ that registers a callback with an
 * OnBackInvokedDispatcher while it is enabled.
 */
public final class PredictiveBackHandler extends BackPressHandler {
    public final android.window.OnBackInvokedDispatcher dispatcher2;
    public final int priority;
    public final android.window.OnBackInvokedCallback callback;
    public boolean registered;

    public PredictiveBackHandler(
            final android.window.OnBackInvokedDispatcher dispatcher2,
            final int priority) {
        this.dispatcher2 = dispatcher2;
        this.priority = priority;
        if (Build.VERSION.SDK_INT == 33) {
            this.callback = this::handleBack;
        } else {
            this.callback = new ForwardingBackCallback(this);
        }
    }

    @Override
    public final void onEnabledChanged(final boolean enabled) {
        // registered guards both directions, so repeated enable calls never register the callback
        // twice and a disable without a prior enable does nothing.
        if (enabled) {
            if (!registered) {
                dispatcher2.registerOnBackInvokedCallback(priority, callback);
                registered = true;
            }
        } else if (registered) {
            dispatcher2.unregisterOnBackInvokedCallback(callback);
            registered = false;
        }
    }
}
