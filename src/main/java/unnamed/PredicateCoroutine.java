/*
 * Implements six two-argument suspend predicates in one class, and the label picks which one runs.
 * k makes a new instance with the same label and stores the incoming value in receiver; g runs
 * that instance through n with unit, and n returns a Boolean. Label 0 tests for an empty call
 * state, label 1 for a clock that is not fixed, and labels 2 to 5 all test that connectivity is
 * not NONE.
 * k, g and n are the names the first commit gives SuspendLambda's create, invoke and invokeSuspend.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PredicateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The value under test. Only instances made by k have it set.
     */
    public Object receiver;
    /**
     * Chooses the predicate. k maps any value above 4 to 5.
     */
    public final byte label;

    /**
     * k always passes 2 as i.
     */
    public PredicateCoroutine(int i, Continuation continuation, byte b) {
        super(i, continuation);
        this.label = b;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.label;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0:
                return ((PredicateCoroutine) create((CallState2) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 1:
                return ((PredicateCoroutine) create((Clock) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 2:
                return ((PredicateCoroutine) create((ConnectivityState) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 3:
                return ((PredicateCoroutine) create((ConnectivityState) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 4:
                return ((PredicateCoroutine) create((ConnectivityState) obj, (Continuation) obj2)).invokeSuspend(unit);
            default:
                return ((PredicateCoroutine) create((ConnectivityState) obj, (Continuation) obj2)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call yields a separate instance, so invoking the same predicate again never
        // overwrites an earlier receiver.
        switch (this.label) {
            case 0:
                PredicateCoroutine predicateCoroutine = new PredicateCoroutine(2, continuation, (byte) 0);
                predicateCoroutine.receiver = obj;
                return predicateCoroutine;
            case 1:
                PredicateCoroutine predicateCoroutine2 = new PredicateCoroutine(2, continuation, (byte) 1);
                predicateCoroutine2.receiver = obj;
                return predicateCoroutine2;
            case 2:
                PredicateCoroutine predicateCoroutine3 = new PredicateCoroutine(2, continuation, (byte) 2);
                predicateCoroutine3.receiver = obj;
                return predicateCoroutine3;
            case 3:
                PredicateCoroutine predicateCoroutine4 = new PredicateCoroutine(2, continuation, (byte) 3);
                predicateCoroutine4.receiver = obj;
                return predicateCoroutine4;
            case 4:
                PredicateCoroutine predicateCoroutine5 = new PredicateCoroutine(2, continuation, (byte) 4);
                predicateCoroutine5.receiver = obj;
                return predicateCoroutine5;
            default:
                PredicateCoroutine predicateCoroutine6 = new PredicateCoroutine(2, continuation, (byte) 5);
                predicateCoroutine6.receiver = obj;
                return predicateCoroutine6;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0:
                CallState2 callState2 = (CallState2) this.receiver;
                ResultKt.throwOnFailure(obj);
                // True only for an EmptyCallState; null gives false, because instanceof is false
                // for null.
                return Boolean.valueOf(callState2 instanceof EmptyCallState);
            case 1:
                ResultKt.throwOnFailure(obj);
                // True for any Clock other than a FixedClock, null included; the build has no FixedClock.
                return Boolean.TRUE;
            case 2:
                ConnectivityState connectivityState = (ConnectivityState) this.receiver;
                ResultKt.throwOnFailure(obj);
                // Compares references with the enum constant, so null counts as connected and
                // gives true.
                return Boolean.valueOf(connectivityState != ConnectivityState.NONE);
            case 3:
                ConnectivityState connectivityState2 = (ConnectivityState) this.receiver;
                ResultKt.throwOnFailure(obj);
                return Boolean.valueOf(connectivityState2 != ConnectivityState.NONE);
            case 4:
                ConnectivityState connectivityState3 = (ConnectivityState) this.receiver;
                ResultKt.throwOnFailure(obj);
                return Boolean.valueOf(connectivityState3 != ConnectivityState.NONE);
            default:
                ConnectivityState connectivityState4 = (ConnectivityState) this.receiver;
                ResultKt.throwOnFailure(obj);
                return Boolean.valueOf(connectivityState4 != ConnectivityState.NONE);
        }
    }
}
