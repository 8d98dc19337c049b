package unnamed;

import java.text.Normalizer;
import java.util.Locale;
import kotlin.Unit;
import org.miledex.android.ui.CreateAccountActivity;

/**
 * Text listener of a CreateAccountActivity field; kind picks the field: 0 password, 1 invite code,
 * 2 name, 3 username. An edit clears that field's error. Until the username is edited by hand, a
 * name edit fills the username from the name (accents and spaces folded, other characters a
 * username cannot hold dropped).
 */
public final class FocusHandler implements ChatActionCallback2 {
    public final CreateAccountActivity activity;
    public final byte kind;

    public FocusHandler(CreateAccountActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object text) {
        CreateAccountActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                if (activity.passwordError) {
                    activity.passwordError = false;
                    activity.renderErrors();
                }
                return Unit.INSTANCE;
            case 1:
                if (activity.inviteError != InviteCodeError.NONE) {
                    activity.inviteError = InviteCodeError.NONE;
                    activity.renderErrors();
                }
                return Unit.INSTANCE;
            case 2:
                if (!activity.usernameEdited) {
                    // setTextSilently does not report back to the username listener, so the filled
                    // name does not count as edited by hand.
                    activity.usernameField.setTextSilently(usernameFromName((String) text));
                }
                if (activity.nameError) {
                    activity.nameError = false;
                    activity.renderErrors();
                }
                return Unit.INSTANCE;
            case 3:
                activity.usernameEdited = true;
                if (activity.usernameError != UsernameError.NONE) {
                    activity.usernameError = UsernameError.NONE;
                    activity.usernameSuggestion = null;
                    activity.renderErrors();
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }

    /** For example "Zoë  Martin" gives "zoe.martin"; the result is cut to 32 characters. */
    public static String usernameFromName(String name) {
        String folded = UserIdText.combiningMarks.replace(Normalizer.normalize(name.trim(), Normalizer.Form.NFD), "");
        String dotted = UserIdText.whitespace.replace(folded.toLowerCase(Locale.ROOT), ".");
        String username = UserIdText.invalidUsernameChars.replace(dotted, "");
        return username.length() > 32 ? username.substring(0, 32) : username;
    }
}
