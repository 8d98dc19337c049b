/*
 * Adapts one of three activity callbacks to a Kotlin FlowCollector, so an activity can collect a
 * flow straight into one of its own methods. The byte kind chooses the target. 0 sends each
 * PasswordOperation to ChangePasswordActivity.applyOperationState, 1 sends each UpdateState to
 * ChatsActivity.updateUpdateStrip, and any other value sends each UpdateState to
 * UpdateActivity.render. getReference builds a matching FunctionReferenceImpl, and equals and
 * hashCode both go through that reference, so adapters are compared by the method they stand for,
 * not by identity.
 */
package unnamed;

import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlinx.coroutines.flow.FlowCollector;

import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.UpdateActivity;

public final class ActivityRenderAdapter implements FlowCollector, FunctionAdapter {
    
    /**
     * Selects the target method. It must agree with the runtime class of activity, because each
     * branch casts activity and a mismatch throws ClassCastException.
     */
    public final byte kind;
    public final LocalizedActivity activity;

    public ActivityRenderAdapter(LocalizedActivity localizedActivity, byte kind) {
        this.kind = kind;
        this.activity = localizedActivity;
    }

    @Override
    public Function getFunctionDelegate() {
        return getReference();
    }

    /**
     * A new reference is built on each call from the arity 1, the bound activity, the owner class,
     * the method name and its JVM signature. equals and hashCode depend on these values.
     */
    public Function getReference() {
        byte b = this.kind;
        LocalizedActivity localizedActivity = this.activity;
        switch (b) {
            case 0:
                return new FunctionReferenceImpl(1, (ChangePasswordActivity) localizedActivity, ChangePasswordActivity.class, "applyOperationState", "applyOperationState(Lunnamed/PasswordOperation;)V", 0);
            case 1:
                return new FunctionReferenceImpl(1, (ChatsActivity) localizedActivity, ChatsActivity.class, "updateUpdateStrip", "updateUpdateStrip(Lunnamed/UpdateState;)V", 0);
            default:
                return new FunctionReferenceImpl(1, (UpdateActivity) localizedActivity, UpdateActivity.class, "render", "render(Lunnamed/UpdateState;)V", 0);
        }
    }

    /**
     * Calls the chosen method directly and returns Unit.INSTANCE, so collection never suspends
     * here. A value of the wrong type for the kind throws ClassCastException.
     */
    @Override
    public Object emit(Object obj, Continuation continuation) {
        byte b = this.kind;
        LocalizedActivity localizedActivity = this.activity;
        switch (b) {
            case 0:
                ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) localizedActivity;
                int i = ChangePasswordActivity.DEFAULT_FLAGS;
                changePasswordActivity.applyOperationState((PasswordOperation) obj);
                return Unit.INSTANCE;
            case 1:
                ChatsActivity chatsActivity = (ChatsActivity) localizedActivity;
                int i2 = ChatsActivity.NO_FLAGS;
                chatsActivity.updateUpdateStrip((UpdateState) obj);
                return Unit.INSTANCE;
            default:
                UpdateActivity updateActivity = (UpdateActivity) localizedActivity;
                int i3 = UpdateActivity.DEFAULT_REQUEST_CODE;
                updateActivity.render((UpdateState) obj);
                return Unit.INSTANCE;
        }
    }

    /**
     * Any object that is both a FlowCollector and a FunctionAdapter is compared by its function
     * delegate against this adapter's reference. Anything else, including null, gives false.
     */
    public boolean equals(Object obj) {
        byte b = this.kind;
        boolean z = false;
        switch (b) {
            case 0:
                if ((obj instanceof FlowCollector) && (obj instanceof FunctionAdapter)) {
                    return getReference().equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 1:
                if ((obj instanceof FlowCollector) && (obj instanceof FunctionAdapter)) {
                    return getReference().equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            default:
                if ((obj instanceof FlowCollector) && (obj instanceof FunctionAdapter)) {
                    return getReference().equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return z;
        }
    }

    /**
     * Stays consistent with equals because both derive from getReference.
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
