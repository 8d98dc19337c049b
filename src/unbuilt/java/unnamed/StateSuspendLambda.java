/*
 * Runs a suspend lambda over a ConnectionState. apply builds a fresh instance through create that
 * holds the state, then runs invokeSuspend on it, which reports whether the state differs from
 * ConnectionState.NONE. The kind byte is copied into each new instance, yet all four kinds take
 * identical paths through apply, create and invokeSuspend.
 */
package unnamed;

public final class StateSuspendLambda extends TypedMessage implements BinaryOperation {
    /**
     * Set only by create on the new instance; apply works from its argument and leaves this field
     * untouched.
     */
    public Object state;

    public final byte kind;

    /**
     * The arity is passed to the superclass; create always uses 2, matching the two arguments
     * apply receives.
     */
    public StateSuspendLambda(int arity, vd completion, byte type) {
        super(arity, completion);
        this.kind = type;
    }

    @Override
    public final Object apply(Object value, Object continuation) {
        byte type = kind;
        bz0 unit;
        unit = bz0.a;
        ConnectionState connectionState = (ConnectionState) value;
        vd completion = (vd) continuation;
        switch(type) {
            case 0:
                // Every call goes through a new instance, so apply never changes the state stored
                // on this object.
                return ((StateSuspendLambda) create(completion, connectionState)).invokeSuspend(unit);
            case 1:
                return ((StateSuspendLambda) create(completion, connectionState)).invokeSuspend(unit);
            case 2:
                return ((StateSuspendLambda) create(completion, connectionState)).invokeSuspend(unit);
            case 3:
            default:
                return ((StateSuspendLambda) create(completion, connectionState)).invokeSuspend(unit);
        }
    }

    @Override
    public final vd create(vd completion, Object obj) {
        switch (kind) {
            case 0: {
                StateSuspendLambda lambda = new StateSuspendLambda(2, completion, (byte) 0);
                lambda.state = obj;
                return lambda;
            }
            case 1: {
                StateSuspendLambda lambda = new StateSuspendLambda(2, completion, (byte) 1);
                lambda.state = obj;
                return lambda;
            }
            case 2: {
                StateSuspendLambda lambda = new StateSuspendLambda(2, completion, (byte) 2);
                lambda.state = obj;
                return lambda;
            }
            // Any kind outside 0 to 2, including 3, produces a kind 3 instance.
            default: {
                StateSuspendLambda lambda = new StateSuspendLambda(2, completion, (byte) 3);
                lambda.state = obj;
                return lambda;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte type = kind;
        switch (type) {
            case 0:
                // The argument passes through AppUtils.throwOnFailure before the state is read;
                // for example, a state of NONE returns false and any other state returns true,
                // boxed as a Boolean.
                AppUtils.throwOnFailure(obj);
                return ((ConnectionState) this.state) != ConnectionState.NONE;
            case 1:
                AppUtils.throwOnFailure(obj);
                return ((ConnectionState) this.state) != ConnectionState.NONE;
            case 2:
                AppUtils.throwOnFailure(obj);
                return ((ConnectionState) this.state) != ConnectionState.NONE;
            case 3:
            default:
                AppUtils.throwOnFailure(obj);
                return ((ConnectionState) this.state) != ConnectionState.NONE;
        }
    }
}
