/*
 * Callback bound to a CreateAccountActivity, where the mode byte picks the action: 0 goes back, 1
 * flips password visibility, 4 focuses the username field, and 2, 3 or any other value submits the
 * form. Every branch returns UnitPlaceholder.INSTANCE.
 */
package unnamed;

import org.miledex.android.ui.CreateAccountActivity;

public final class CreateAccountAction implements ActionCallback {
    public final byte mode;
    public final CreateAccountActivity activity;

    public CreateAccountAction(CreateAccountActivity createAccountActivity, byte mode_reflect) {
        this.mode = mode_reflect;
        this.activity = createAccountActivity;
    }
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                int defaultValue = CreateAccountActivity.DEFAULT_VALUE;
                this.activity.goBack();
                return UnitPlaceholder.INSTANCE;
            }
            case 1:
                CreateAccountActivity createAccountActivity = this.activity;
                // The flag is flipped before updatePasswordToggle runs, so the toggle shows the
                // new state.
                createAccountActivity.passwordVisible = !createAccountActivity.passwordVisible;
                this.activity.updatePasswordToggle();
                return UnitPlaceholder.INSTANCE;
            case 2: {
                int defaultValue = CreateAccountActivity.DEFAULT_VALUE;
                this.activity.submit();
                return UnitPlaceholder.INSTANCE;
            }
            case 3: {
                int defaultValue = CreateAccountActivity.DEFAULT_VALUE;
                this.activity.submit();
                return UnitPlaceholder.INSTANCE;
            }
            case 4:
                LabeledTextField labeledTextField = this.activity.usernameField;
                // If usernameField is still null, Checks.throwUninitialized reports it by name,
                // and the throw null that follows marks the branch as never returning normally.
                if (labeledTextField == null) {
                    Checks.throwUninitialized("usernameField");
                    throw null;
                } else {
                    // Focus goes to the field's inner EditText, not to the labeled wrapper.
                    labeledTextField.getEditText().requestFocus();
                    return UnitPlaceholder.INSTANCE;
                }
                default: {
                    int defaultValue = CreateAccountActivity.DEFAULT_VALUE;
                    this.activity.submit();
                    return UnitPlaceholder.INSTANCE;
                }
        }
    }
}
