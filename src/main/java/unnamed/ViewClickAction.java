package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.miledex.android.ui.CreateAccountActivity;
import org.miledex.android.ui.EditGroupActivity;

/**
 * A view's click, chosen by kind (the callers' 2-argument ClickAction; the first commit's
 * ClickAction.java is another class): 2 the create-account screen's primary button (submit the
 * step), 4 the edit group screen's Save, 16 a tap on a form field's input row (focus its text and
 * show the keyboard unless the field is locked).
 */
public final class ViewClickAction implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ViewClickAction(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                ((CreateAccountActivity) target).submitStep();
                return;
            case 4:
                EditGroupSuspendKt.save((EditGroupActivity) target);
                return;
            case 16: {
                FormTextField field = (FormTextField) target;
                if (field.locked) {
                    return;
                }
                field.editText.requestFocus();
                InputMethodManager keyboard = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard != null) {
                    keyboard.showSoftInput(field.editText, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
