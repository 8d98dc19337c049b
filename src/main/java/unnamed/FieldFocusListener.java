package unnamed;

import android.view.View;

/** Redraws a FormTextField's border when its input gains or loses focus. */
public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final FormTextField field;

    public FieldFocusListener(FormTextField field) {
        this.field = field;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.field.refreshBoxStyle();
    }
}
