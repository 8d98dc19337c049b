/*
 * Continuation used for FileDownloader.executeCall. invokeSuspend stores the value it is resumed
 * with in result, sets the top bit of stateBits, and calls executeCall again with three null
 * arguments and this object as the continuation. Whatever executeCall returns is passed back to
 * the caller.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class SuspendContinuation3 extends Continuation2 {
    public CheckedOption owner;
    public Job3 scope;
    public final FileDownloader coroutine;
    public CancellationException cancelReason;
    public Object result;
    public int stateBits;

    public SuspendContinuation3(FileDownloader downloader, Continuation2 completion) {
        super(completion);
        this.coroutine = downloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return coroutine.executeCall(null, null, null, this);
    }
}
