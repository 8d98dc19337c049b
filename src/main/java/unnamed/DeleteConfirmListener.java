package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.miledex.android.MileDexApplication;
import org.miledex.android.ui.LanguageActivity;

/**
 * A confirmed choice on a screen; the kind picks the screen. Kind 1: the chat message sheet's
 * open-link row. Kind 11: the language screen's row,
 * which saves the language and recreates every screen in it. Kind 14: a row of a popup menu
 * (Dispatcher2), which closes the menu and runs the item's action. Kind 16: a chat message's voice
 * button, which hands the message to the screen's handler. Kind 13: the photo viewer's delete
 * confirmation, which redacts the photo.
 */
public final class DeleteConfirmListener implements Function0<Unit> {
    public final Object owner;
    public final Object value;
    public final byte kind;

    public DeleteConfirmListener(Object owner, Object value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 1: {
                // The message sheet's "Open link": the link's URL in whatever app views it.
                android.app.Activity activity = (android.app.Activity) owner;
                Link link = (Link) value;
                activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link.url)));
                return Unit.INSTANCE;
            }
            case 11: {
                LanguageActivity activity = (LanguageActivity) owner;
                MileDexApplication application = activity.getMileDexApplication();
                application.container.saveLanguage((LanguageOption) value);
                application.recreateAllActivities();
                return Unit.INSTANCE;
            }
            case 14: {
                Dispatcher2 menu = (Dispatcher2) owner;
                MileDexMenuItem item = (MileDexMenuItem) value;
                menu.dismissPopup();
                item.onClick.invoke();
                return Unit.INSTANCE;
            }
            case 13: {
                // The photo viewer's delete confirmation: the confirmed dialog is detached first (its
                // dismissal then leaves the job alone), and the redaction runs as the screen's job.
                org.miledex.android.ui.PhotoViewerActivity activity = (org.miledex.android.ui.PhotoViewerActivity) value;
                activity.secondaryDialog = null;
                activity.secondaryJob = CommonUtils.launch(AppUtils2.lifecycleScope(activity), null, null,
                        (scope, continuation) -> PhotoViewerDeleteKt.deletePhotoMessage(activity, (kotlin.coroutines.Continuation) continuation), 3);
                return Unit.INSTANCE;
            }
            case 16:
                // The chat timeline's voice button: hands the message to the screen's handler.
                ((Function1) owner).invoke(value);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
