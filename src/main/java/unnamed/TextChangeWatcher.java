/*
 * Reports the full text of a FormTextField to a callback after each edit, except while the field's
 * suppressWatcher flag is set. The before-change and on-change hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {
    public final FormTextField managedEditText;
    public final ChatActionCallback2 onChanged;

    public TextChangeWatcher(FormTextField formTextField, ChatActionCallback2 transaction) {
        this.managedEditText = formTextField;
        this.onChanged = transaction;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        if (!this.managedEditText.suppressWatcher) {
            String string = editable != null ? editable.toString() : null;
            ChatActionCallback2 chatActionCallback2 = this.onChanged;
            // A null editable is reported as an empty string, so the callback never receives null.
            if (string == null) {
                string = "";
            }
            chatActionCallback2.invoke(string);
        }
    }
}
