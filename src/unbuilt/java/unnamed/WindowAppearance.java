/*
 * Switches the light status bar and navigation bar appearance by passing a flag value to
 * WindowFlags: 16 or 0 to setFlags for the status bar, and 8 or 0 to clearFlags for the navigation
 * bar.
 */
package unnamed;

import android.view.Window;

public final class WindowAppearance extends WindowAppearanceBase {
    public WindowAppearance(Window window) {
        super(window);
    }

    @Override
    public final void setStatusBarLight(boolean isLight) {
        WindowFlags.setFlags(this.window, isLight ? 16 : 0);
    }

    @Override
    public final void setNavigationBarLight(boolean isLight) {
        WindowFlags.clearFlags(this.window, isLight ? 8 : 0);
    }
}
