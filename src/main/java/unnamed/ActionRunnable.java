/*
 * Dispatches one of a few UI steps on a stored target, picked by the byte opcode given at
 * construction: it focuses a composer's message input and shows the keyboard, shows the keyboard
 * for a search bar's text field, or hides a loading indicator's bar. The target is cast to the
 * type the opcode expects, so a mismatched pair makes run() throw ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Runs one of several small UI actions on its target, chosen by opcode.
 */
public final class ActionRunnable implements Runnable {
    public final byte opcode;
    public final Object target;

    public ActionRunnable(final Object target, final byte opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public void run() {
        final byte op = this.opcode;
        final Object t = this.target;
        switch (op) {
            case 0:
            case 1:
                // Opcodes 0 and 1 (androidx.activity's ComponentActivity internals) are parked in
                // src/unbuilt.
                throw new IllegalStateException("kind " + op + " is not in the build yet");
            // Focus is requested before showSoftInput, with flags 0, so the keyboard opens for the
            // view that now holds focus.
            case 2: {
                ChatComposerBar b = (ChatComposerBar) t;
                View msgInput = b.messageInput;
                msgInput.requestFocus();
                Object sysService = b.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The instanceof test turns a missing or unexpected system service into null, and
                // the keyboard step is then skipped without error.
                android.view.inputmethod.InputMethodManager imm = sysService instanceof android.view.inputmethod.InputMethodManager
                        ? (android.view.inputmethod.InputMethodManager) sysService : null;
                if (imm != null) {
                    imm.showSoftInput(msgInput, 0);
                }
                return;
            }
            case 3: {
                SearchBarView2 sb = (SearchBarView2) t;
                Object sysService = sb.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                android.view.inputmethod.InputMethodManager imm = sysService instanceof android.view.inputmethod.InputMethodManager
                        ? (android.view.inputmethod.InputMethodManager) sysService : null;
                if (imm != null) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT; unlike opcode 2, no focus is
                    // requested first.
                    imm.showSoftInput(sb.editText, 1);
                }
                return;
            }
            // Every opcode other than 0 to 3, negative bytes included, lands here and sets the bar
            // to GONE.
            default:
                ((LoadingIndicator) t).bar.setVisibility(View.GONE);
        }
    }
}
