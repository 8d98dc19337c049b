/*
 * CancellationException that carries the job it refers to; the field is transient, so serializing
 * the exception drops it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancelledException extends CancellationException {
    public final transient JobHandle job;
    public JobCancelledException(String str, JobHandle job) {
        super(str);
        this.job = job;
    }
}
