package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.miledex.android.R;
import org.miledex.android.ui.EditGroupActivity;

/**
 * The edit group screen's callbacks (EG1; its first-commit callers name them ActivityCallback):
 * 0 the picker removes the photo, 1 the picker failed (snackbar), 2 the picker is idle again
 * (redraw), 3 the photo button (the choice sheet). Every branch returns Unit.
 */
public final class EditGroupCallback implements Function0<Object> {
    public final byte kind;
    public final EditGroupActivity activity;

    public EditGroupCallback(EditGroupActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        EditGroupActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.setPhotoState(PhotoClear.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                activity.snackbar.show(activity.getString(R.string.common_snackbar_failed));
                return Unit.INSTANCE;
            case 2: {
                Chat chat = activity.getChat();
                if (chat != null) {
                    EditGroupActivity.refreshChat(activity, chat);
                }
                return Unit.INSTANCE;
            }
            default: {
                // The sheet offers removal when a picked photo is pending, or when nothing is
                // pending and the group has a photo; not after the photo was removed.
                Chat chat = activity.getChat();
                PhotoSetAction change = activity.photoState;
                boolean hasPhoto;
                if (change instanceof SetPhoto) {
                    hasPhoto = true;
                } else if (change != null) {
                    hasPhoto = false;
                } else {
                    hasPhoto = chat != null && chat.avatarUrl != null && !StringUtils.isBlank(chat.avatarUrl);
                }
                activity.photoPicker.setHasPhoto(hasPhoto);
                return Unit.INSTANCE;
            }
        }
    }
}
