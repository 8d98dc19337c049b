/*
 * Function object that cancels the held job when invoked, ignoring the throwable it receives.
 */
package unnamed;

public final class JobCanceller implements jr {
    public final Job3 job;

    public JobCanceller(Job3 job3) {
        this.job = job3;
    }

    @Override
    public final Object i(Object obj) {
        Throwable cause = (Throwable) obj;
        this.job.cancel();
        return bz0.a;
    }
}
