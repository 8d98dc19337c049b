package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** The composer's input watcher: typed text (not a draft set by the screen) swaps send and mic. */
public final class ComposerTextWatcher implements TextWatcher {
    public final ChatComposerBar bar;
    public final byte kind;

    public ComposerTextWatcher(ChatComposerBar bar, byte kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!bar.isUpdatingDraft) bar.updateActionButtons(editable != null ? editable.toString() : "");
    }
}
