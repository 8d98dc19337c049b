/*
 * One click listener type serves two login-screen controls, and the action byte chooses which
 * activity method a click runs.
 */
package unnamed;

import android.view.View;

import org.miledex.android.ui.LogInActivity;

public final class LogInClickListener implements View.OnClickListener {
    public final byte action;
    public final LogInActivity activity;

    public LogInClickListener(LogInActivity logInActivity, byte b) {
        this.action = b;
        this.activity = logInActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.action;
        LogInActivity logInActivity = this.activity;
        // Action 0 opens the forgot-password dialog; every other value, not just 1, attempts a
        // login.
        switch (b) {
            case 0:
                logInActivity.showForgotPasswordDialog();
                return;
            default:
                logInActivity.attemptLogin();
                return;
        }
    }
}
