/*
 * Opens one of the welcome screen's four follow-on screens, chosen by a kind byte fixed at
 * construction. One listener class serves all four buttons, each built with its own kind.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.miledex.android.ui.CreateAccountActivity;
import org.miledex.android.ui.LanguageActivity;
import org.miledex.android.ui.LogInActivity;
import org.miledex.android.ui.TextSizeActivity;
import org.miledex.android.ui.WelcomeActivity;

/**
 * The welcome screen's buttons: 0 language, 1 create account, 2 log in, 3 text size.
 */
public final class WelcomeClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final byte kind;

    public WelcomeClickListener(WelcomeActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Class<?> target;
        switch (kind) {
            case 0:
                target = LanguageActivity.class;
                break;
            case 1:
                target = CreateAccountActivity.class;
                break;
            case 2:
                target = LogInActivity.class;
                break;
            case 3:
                target = TextSizeActivity.class;
                break;
            default:
                // A kind outside 0 to 3 fails on click, not at construction, so a wrong kind shows
                // only when that button is tapped.
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
        // The welcome activity is not finished here, so it stays beneath the new screen.
        activity.startActivity(new Intent(activity, target));
    }
}
