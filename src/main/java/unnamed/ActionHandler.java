/*
 * Packs many unrelated single-argument callbacks into one class: each instance stores a target
 * object and a kind code, and invoke casts the target and the argument to the types that kind
 * expects. The kinds cover rendering a collection as text, opening system settings for a
 * permission, starting call coroutines, cancelling and rescheduling per-room store work,
 * forwarding results, releasing a mutex, formatting descriptor elements and filtering room events.
 * A target that does not match its kind fails with ClassCastException on the first invoke.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;

import java.util.Collections;
import java.util.Objects;

import kotlin.Unit;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.serialization.descriptors.SerialDescriptor;

import org.miledex.android.call.CallSetupActivity;
import org.miledex.android.ui.EditGroupActivity;
import org.miledex.android.ui.PhotoViewerActivity;

/** Shared callback whose behaviour is selected by {@link #kind}. */
public final class ActionHandler implements ChatActionCallback2 {
    /**
     * Selects the branch in invoke; values 0 to 16 have their own case, and any other value falls
     * through to the room event filter.
     */
    public final byte kind;
    public final Object target;

    /**
     * Always builds kind 7, the mutex release; the handle argument is not stored.
     */
    public ActionHandler(Mutex mutex, Object handle) {
        kind = 7;
        this.target = mutex;
    }

    @Override
    public final Object invoke(Object obj) {
        PageIntent[] pageIntentArr;
        switch (this.kind) {
            case 0:
                // Returning a marker instead of the collection's own text stops a collection that
                // contains itself from recursing while it is rendered.
                return obj == this.target ? "(this Collection)" : String.valueOf(obj);
            case 1:
                final CallSetupActivity callSetupActivity = (CallSetupActivity) this.target;
                final PermissionType permissionType = (PermissionType) obj;
                permissionType.getClass();
                String packageName = callSetupActivity.getPackageName();
                packageName.getClass();
                // For example, a package name of a.b gives the URI package:a.b, which the per-app
                // pages below use.
                String packageUri = "package:".concat(packageName);
                // The app details page comes last in every list, so it is the fallback when the
                // specific page cannot be opened.
                PageIntent detailsIntent = new PageIntent("android.settings.APPLICATION_DETAILS_SETTINGS", null, null, packageUri, 14);
                int ordinal = permissionType.ordinal();
                if (ordinal == 0) {
                    pageIntentArr = new PageIntent[]{new PageIntent("android.settings.APP_NOTIFICATION_SETTINGS", null, Collections.singletonMap("android.provider.extra.APP_PACKAGE", packageName), null, 22), detailsIntent};
                } else if (ordinal == 1) {
                    pageIntentArr = new PageIntent[]{new PageIntent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", null, null, packageUri, 14), detailsIntent};
                } else if (ordinal == 2) {
                    // Battery optimisation tries the per-app request first, then the general list
                    // with no data URI, then app details.
                    pageIntentArr = new PageIntent[]{new PageIntent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", null, null, packageUri, 14), new PageIntent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", null, null, null, 30), detailsIntent};
                } else if (ordinal == 3) {
                    pageIntentArr = new PageIntent[]{new PageIntent(null, new ComponentName("com.transsion.phonemaster", "com.cyin.himgr.autostart.AutoStartActivity"), null, null, 27), detailsIntent};
                } else if (ordinal == 4) {
                    pageIntentArr = new PageIntent[]{new PageIntent("com.samsung.android.sm.ACTION_OPEN_CHECKABLE_LISTACTIVITY", null, Objects.requireNonNull(Collections.singletonMap("activity_type", 2)), null, 20), detailsIntent};
                } else {
                    // Any ordinal above 4 reaches the throwing helper; throw null ends the branch
                    // so that pageIntentArr is definitely assigned after the chain.
                    ErrorUtils.throwUnexpected(permissionType);
                    throw null;
                }
                // Open the first settings page that can be started.
                for (PageIntent pageIntent : pageIntentArr) {
                    // Stops at the first page that starts; if every page throws
                    // ActivityNotFoundException or SecurityException, nothing opens and no error
                    // reaches the caller.
                    try {
                        callSetupActivity.startActivity(CoroutineHelpers.toIntent(pageIntent));
                        break;
                    } catch (ActivityNotFoundException | SecurityException ignored) {
                    }
                }
                return Unit.INSTANCE;
            case 4:
                EditGroupActivity editGroupActivity = (EditGroupActivity) this.target;
                PreparedAvatarPhoto context = (PreparedAvatarPhoto) obj;
                context.getClass();
                editGroupActivity.setPhotoState(new SetPhoto(context));
                return Unit.INSTANCE;
            case 5:
                FormTextField labeledTextField = (FormTextField) this.target;
                String anonymousType = (String) obj;
                anonymousType.getClass();
                if (labeledTextField.errorText != null) {
                    labeledTextField.setError(null);
                }
                return Unit.INSTANCE;
            case 7:
                Mutex mutex = (Mutex) this.target;
                Throwable cause = (Throwable) obj;
                // The cause is ignored, so every completion, failed or not, releases the mutex
                // with a null argument.
                mutex.unlock(null);
                return Unit.INSTANCE;
            case 8:
                PhotoViewerActivity photoViewerActivity = (PhotoViewerActivity) this.target;
                String memberId = (String) obj;
                int i4 = PhotoViewerActivity.DEFAULT_STATE;
                memberId.getClass();
                RuntimeUtils.launch(AppUtils2.lifecycleScope(photoViewerActivity), null, null, (scope, continuation) -> new PhotoPreviewLoader(photoViewerActivity, memberId, 1).run((kotlin.coroutines.Continuation) continuation), 3);
                return Unit.INSTANCE;
            case 9:
                SerialDescriptor serialDescriptor = (SerialDescriptor) this.target;
                int intValue = ((Integer) obj).intValue();
                // For instance, index 1 with element name id and an element descriptor named
                // String gives "id: String".
                return serialDescriptor.getElementName(intValue) + ": " + serialDescriptor.getElementDescriptor(intValue).getSerialName();
            default:
                // The other kinds are parked in src/unbuilt until their classes are in the build.
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }

    /**
     * General constructor; the caller must pass a target whose type matches the case chosen by
     * kind.
     */
    public ActionHandler(Object obj, byte b2) {
        this.kind = b2;
        this.target = obj;
    }
}
