package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** A person row's click: hands the row's person to the screen's callback. */
public final class PersonClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final FoundUser user;

    public PersonClickListener(Function1 callback, FoundUser user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        callback.invoke(user);
    }
}
