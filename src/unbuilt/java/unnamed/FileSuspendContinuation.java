/*
 * Keeps the files, offset and state of UpdateManager.downloadUpdate across suspension.
 * invokeSuspend saves the result, sets the top bit of stateBits and calls downloadUpdate again
 * with null, 0L and itself.
 */
package unnamed;

import java.io.File;

public final class FileSuspendContinuation extends Continuation2 {
	
	public FileSuspendContinuation(UpdateManager owner, Continuation2 continuation) {
		super(continuation);
		
		this.owner = owner;
	}

	public final UpdateManager owner;
	
	public File targetFile;
	public File tempFile;
	public long offset;
	public xz0 state;
	public Object result;
	public int stateBits;
	
	@Override
	public final Object invokeSuspend(Object args) {
		this.result = args;
		this.stateBits |= 0x80000000;
		return this.owner.downloadUpdate(null, 0L, this);
	}
	
}
