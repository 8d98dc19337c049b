package unnamed;

import org.miledex.android.ui.DataAndStorageActivity;

/**
 * Binds one of two DataAndStorageActivity methods chosen by kind: 0 is bindSaver, any other value
 * is bindUsage. Equality and hash both come from the ReflectionKey, so two instances for the same
 * activity and method compare equal.
 */
public final class ActivityMethodRef implements ActionHandler, ActivityReference {


    public final byte kind;

    public final DataAndStorageActivity activity;


    public ActivityMethodRef(DataAndStorageActivity activity, byte kind) {
        this.kind = kind;

        this.activity = activity;
    }

    @Override
    public final ReflectionKey createBinding() {

        switch (kind)   {
            case 0: {

                DataAndStorageActivity owner = activity;
                // The descriptor must match the method's JVM signature: (Z)V takes a boolean and
                // returns void.
                return new ReflectionKey(owner, DataAndStorageActivity.class, "bindSaver", "bindSaver(Z)V");
            }
            default: {

                DataAndStorageActivity owner = activity;
                return new ReflectionKey(owner, DataAndStorageActivity.class, "bindUsage", "bindUsage(Lorg/miledex/android/engine/DataUsageSnapshot;)V");
            }
        }
    }

    @Override
    public final Object invoke(vd _completion, Object raw) {

        switch (kind)   {
            case 0: {

                // For kind 0, raw must be a Boolean. A null raw throws NullPointerException on
                // unboxing.
                boolean arg = ((Boolean) raw).booleanValue();

                DataAndStorageActivity target = activity;
                target.bindSaver(arg);
                return bz0.a;
            }
            default: {

                DataUsageSnapshot usage = (DataUsageSnapshot) raw;

                DataAndStorageActivity target = activity;
                target.bindUsage(usage);
                return bz0.a;
            }
        }
    }

    @Override
    public final boolean equals(Object other) {

        switch (kind)   {
            case 0: {
                // other must implement both interfaces to be compared; anything else is unequal.
                if (other instanceof ActionHandler
                        && other instanceof ActivityReference) {

                    Object lhs = createBinding();
                    Object rhs = ((ActivityReference) other).createBinding();
                    return lhs.equals(rhs);
                }
                return false;
            }
            default: {
                if (other instanceof ActionHandler
                        && other instanceof ActivityReference) {

                    Object lhs = createBinding();
                    Object rhs = ((ActivityReference) other).createBinding();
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

                return createBinding().hashCode();
            }
            default: {

                return createBinding().hashCode();
            }
        }
    }
}
