/*
 * Keeps the ServiceFlag state of MediaCache.shutdown across suspension. invokeSuspend saves the
 * result, sets the top bit of stateBits and calls shutdown again with itself.
 */
package unnamed;

public final class ServiceSuspendContinuation extends Continuation2 {
	
	public ServiceSuspendContinuation(MediaCache owner, Continuation2 continuation) {
		super(continuation);
		this.owner = owner;
	}

	public final MediaCache owner;
	
	public ServiceFlag state;
	public Object result;
	public int stateBits;
	
	@Override
	public final Object invokeSuspend(Object args) {
		this.result = args;
		this.stateBits |= 0x80000000;
		return this.owner.shutdown(this);
	}
	
}
