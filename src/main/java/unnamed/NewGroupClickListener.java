package unnamed;

import android.view.View;

import org.miledex.android.ui.NewGroupActivity;

/** The new group screen's buttons; the kind picks it: 0 Find, 1 Create, 2 Next. */
public final class NewGroupClickListener implements View.OnClickListener {
    public final NewGroupActivity activity;
    public final byte kind;

    public NewGroupClickListener(NewGroupActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.findPerson();
                return;
            case 1:
                activity.createGroup();
                return;
            default:
                activity.continueToPeople();
        }
    }
}
