/*
 * Resumes a suspended CallApiClient.declineCall: invokeSuspend stores the result, sets the top bit
 * of label while leaving its other bits, and calls declineCall again with null and itself.
 */
package unnamed;

public final class ContinuationImpl extends ContinuationBase {
    public Object result;
    public int label;
    public final CallApiClient owner;

    public ContinuationImpl(CallApiClient callApiClient, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = callApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        CallApiClient callApiClient = this.owner;
        return callApiClient.declineCall(null, this);
    }
}
