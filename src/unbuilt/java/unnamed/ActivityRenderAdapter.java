package unnamed;

import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.UpdateActivity;

/**
 * kind picks the target: 0 is ChangePasswordActivity, 1 is ChatsActivity, and any other value is
 * UpdateActivity. activity must be an instance of that class, or the casts throw
 * ClassCastException.
 */
public final class ActivityRenderAdapter implements ActionHandler, ActivityReference {
    
    public final byte kind;
    public final LocalizedActivity activity;

    public ActivityRenderAdapter(LocalizedActivity localizedActivity, byte kind) {
        this.kind = kind;
        this.activity = localizedActivity;
    }

    /**
     * The reference pairs the activity with one method name and descriptor, and equality and
     * hashing rest on it. Two adapters with the same activity and kind therefore compare equal.
     */
    @Override 
    public ReflectionKey getReference() {
        byte b = this.kind;
        LocalizedActivity localizedActivity = this.activity;
        switch (b) {
            case 0:
                return new ReflectionKey((ChangePasswordActivity) localizedActivity, ChangePasswordActivity.class, "renderOperation", "renderOperation(Lorg/miledex/android/engine/AccountOperation;)V");
            case 1:
                return new ReflectionKey((ChatsActivity) localizedActivity, ChatsActivity.class, "renderUpdateStrip", "renderUpdateStrip(Lorg/miledex/android/engine/UpdateState;)V");
            default:
                return new ReflectionKey((UpdateActivity) localizedActivity, UpdateActivity.class, "render", "render(Lorg/miledex/android/engine/UpdateState;)V");
        }
    }

    /**
     * Passes the emitted value, cast to the type each branch expects, to the chosen activity
     * method. A value of the wrong type throws ClassCastException.
     */
    @Override
    public Object invoke(vd continuation, Object obj) {
        byte b = this.kind;
        LocalizedActivity localizedActivity = this.activity;
        switch (b) {
            case 0:
                ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) localizedActivity;
                int i = ChangePasswordActivity.DEFAULT_FLAGS;
                changePasswordActivity.applyOperationState((PasswordOperation) obj);
                return bz0.a;
            case 1:
                ChatsActivity chatsActivity = (ChatsActivity) localizedActivity;
                int i2 = ChatsActivity.NO_FLAGS;
                chatsActivity.updateUpdateStrip((UpdateState) obj);
                return bz0.a;
            default:
                UpdateActivity updateActivity = (UpdateActivity) localizedActivity;
                int i3 = UpdateActivity.REQUEST_CODE;
                updateActivity.render((UpdateState) obj);
                return bz0.a;
        }
    }

    /**
     * Any object that is both an ActionHandler and an ActivityReference can compare equal, not
     * only this class, provided its reference matches.
     */
    public boolean equals(Object obj) {
        byte b = this.kind;
        boolean z = false;
        switch (b) {
            case 0:
                if ((obj instanceof ActionHandler) && (obj instanceof ActivityReference)) {
                    return getReference().equals(((ActivityReference) obj).getReference());
                }
                return false;
            case 1:
                if ((obj instanceof ActionHandler) && (obj instanceof ActivityReference)) {
                    return getReference().equals(((ActivityReference) obj).getReference());
                }
                return false;
            default:
                if ((obj instanceof ActionHandler) && (obj instanceof ActivityReference)) {
                    return getReference().equals(((ActivityReference) obj).getReference());
                }
                return z;
        }
    }

    /**
     * All branches hash the reference, in step with equals.
     */
    public int hashCode() {
        switch (this.kind) {
            case 0:
                return getReference().hashCode();
            case 1:
                return getReference().hashCode();
            default:
                return getReference().hashCode();
        }
    }
}
