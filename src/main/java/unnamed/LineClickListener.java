package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * The button of a call-setup line: hands the line's settings page to its handler.
 */
public final class LineClickListener implements View.OnClickListener {
    public final SetupLine line;
    public final Function1 handler;
    public final byte kind;

    public LineClickListener(SetupLine line, Function1 handler, byte kind) {
        this.line = line;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PermissionType permission = line.permission;
        if (permission != null) {
            handler.invoke(permission);
        }
    }
}
