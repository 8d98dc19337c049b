/*
 * Runs one CreateAccountActivity action, picked by the kind byte, when invoked with no arguments.
 * Kind 0 navigates back, kind 2 focuses the username text field, and kind 4 flips password
 * visibility. Kinds 1 and 3 and every other value submit the current step. Every branch returns
 * Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.miledex.android.ui.CreateAccountActivity;

public final class CreateAccountTask implements Function0 {
    public final byte kind;
    public final CreateAccountActivity activity;

    public CreateAccountTask(CreateAccountActivity createAccountActivity, byte b) {
        this.kind = b;
        this.activity = createAccountActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CreateAccountActivity createAccountActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int initial = CreateAccountActivity.INITIAL_VALUE;
                createAccountActivity.navigateBack();
                return unit;
            }
            case 1: {
                int initial = CreateAccountActivity.INITIAL_VALUE;
                createAccountActivity.submitStep();
                return unit;
            }
            case 2: {
                FormTextField formTextField = createAccountActivity.usernameField;
                // A null usernameField goes to throwUninitialized with the field name, and the
                // throw null after it keeps execution from reaching requestFocus.
                if (formTextField == null) {
                    CommonFunctions.throwUninitialized("usernameField");
                    throw null;
                }
                formTextField.getEditText().requestFocus();
                return unit;
            }
            case 3: {
                int initial = CreateAccountActivity.INITIAL_VALUE;
                createAccountActivity.submitStep();
                return unit;
            }
            case 4:
                // The flag is flipped before updatePasswordToggle runs, so that call sees the new
                // value.
                createAccountActivity.passwordVisible = !createAccountActivity.passwordVisible;
                createAccountActivity.updatePasswordToggle();
                return unit;
            default: {
                int initial = CreateAccountActivity.INITIAL_VALUE;
                createAccountActivity.submitStep();
                return unit;
            }
        }
    }
}
