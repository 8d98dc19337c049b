/*
 * Function object bound to one job. i casts its argument to sx and returns bi.p applied to the
 * stored job and that argument. The super call passes arity 1 and a name and signature naming
 * containsCaller.
 */
package unnamed;

public final class JobContainsCaller extends xr implements jr {
    public final sx job;

    public JobContainsCaller(sx job) {
        this.job = job;
        super(1, uw.class, "containsCaller", "invokeSuspend$containsCaller(Lkotlinx/coroutines/Job;Lkotlinx/coroutines/Job;)Z", 0);
    }

    @Override
    public final Object i(Object obj) {
        sx callerJob = (sx) obj;
        // getClass() throws NullPointerException on a null argument, so it serves as the non-null
        // check.
        callerJob.getClass();
        return bi.p(this.job, callerJob);
    }
}
