/*
 * Feeds values from a Kotlin flow into a DataAndStorageActivity: emit casts each value and calls
 * the activity method chosen by kind. The same kind also picks a matching function reference,
 * which getFunctionDelegate, equals and hashCode all rebuild on each call.
 */
package unnamed;

import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlinx.coroutines.flow.FlowCollector;

import org.miledex.android.ui.DataAndStorageActivity;

/**
 * Binds one of two DataAndStorageActivity methods chosen by kind: 0 is setDataSaver, any other
 * value is showUsage. Equality and hash both come from the function reference, so two instances for the same
 * activity and method compare equal.
 */
public final class ActivityMethodRef implements FlowCollector, FunctionAdapter {


    /**
     * Read by all four switches; only 0 is singled out, and every other byte value takes the
     * showUsage branch.
     */
    public final byte kind;

    public final DataAndStorageActivity activity;


    public ActivityMethodRef(DataAndStorageActivity activity, byte kind) {
        this.kind = kind;

        this.activity = activity;
    }

    @Override
    public final Function getFunctionDelegate() {
        // A new FunctionReferenceImpl is built on each call, so equality rests on how those
        // references compare and not on object identity.
        return createBinding();
    }

    public final Function createBinding() {

        switch (kind)   {
            case 0: {

                DataAndStorageActivity owner = activity;
                // Arity 1 with the activity as bound receiver; the signature string marks
                // setDataSaver as taking a boolean and returning void.
                return new FunctionReferenceImpl(1, owner, DataAndStorageActivity.class, "setDataSaver", "setDataSaver(Z)V", 0);
            }
            default: {

                DataAndStorageActivity owner = activity;
                return new FunctionReferenceImpl(1, owner, DataAndStorageActivity.class, "showUsage", "showUsage(Lunnamed/DataUsageSnapshot;)V", 0);
            }
        }
    }

    @Override
    public final Object emit(Object raw, Continuation _completion) {

        switch (kind)   {
            case 0: {

                // raw must be a Boolean here; a null throws NullPointerException on unboxing, and
                // any other type throws ClassCastException.
                boolean arg = ((Boolean) raw).booleanValue();

                DataAndStorageActivity target = activity;
                target.setDataSaver(arg);
                // Returns Unit.INSTANCE at once, so emit never suspends and _completion is not
                // touched.
                return Unit.INSTANCE;
            }
            default: {

                // A null value passes the cast and reaches showUsage as null.
                DataUsageSnapshot usage = (DataUsageSnapshot) raw;

                DataAndStorageActivity target = activity;
                target.showUsage(usage);
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public final boolean equals(Object other) {

        switch (kind)   {
            case 0: {
                // Any object that is both a FlowCollector and a FunctionAdapter is compared by
                // delegate, so another ActivityMethodRef with the same activity and kind compares
                // equal.
                if (other instanceof FlowCollector
                        && other instanceof FunctionAdapter) {

                    Object lhs = createBinding();
                    Object rhs = ((FunctionAdapter) other).getFunctionDelegate();
                    return lhs.equals(rhs);
                }
                return false;
            }
            default: {
                if (other instanceof FlowCollector
                        && other instanceof FunctionAdapter) {

                    Object lhs = createBinding();
                    Object rhs = ((FunctionAdapter) other).getFunctionDelegate();
                    return lhs.equals(rhs);
                }
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {

        switch (kind)   {
            case 0: {

                // Both branches hash the rebuilt reference, which keeps hashCode consistent with
                // equals.
                return createBinding().hashCode();
            }
            default: {

                return createBinding().hashCode();
            }
        }
    }
}
