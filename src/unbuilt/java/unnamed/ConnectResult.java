package unnamed;

/**
 * Outcome of one connection attempt: the plan result, an optional follow-up plan and an optional
 * failure. Equality and hashing cover all three.
 */
public final class ConnectResult {
    public final ConnectPlan nextPlan;
    public final ConnectPlanResult plan;
    public final Throwable throwable;

    public ConnectResult(ConnectPlanResult connectPlanResult, ConnectPlan connectPlan, Throwable th) {
        this.plan = connectPlanResult;
        this.nextPlan = connectPlan;
        this.throwable = th;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectResult)) {
            return false;
        }
        ConnectResult connectResult = (ConnectResult) obj;
        return Strings.equal(this.plan, connectResult.plan) && Strings.equal(this.nextPlan, connectResult.nextPlan) && Strings.equal(this.throwable, connectResult.throwable);
    }

    @Override
    public final int hashCode() {
        // plan is dereferenced directly and must be non-null, while nextPlan and throwable
        // contribute 0 when null.
        int i = this.plan.hashCode() * 31;
        ConnectPlan connectPlan = this.nextPlan;
        int hashCode = (i + (connectPlan == null ? 0 : connectPlan.hashCode())) * 31;
        Throwable th = this.throwable;
        return hashCode + (th != null ? th.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ConnectResult(plan=" + this.plan + ", nextPlan=" + this.nextPlan + ", throwable=" + this.throwable + ")";
    }

    /**
     * Convenience form that never sets nextPlan. Bit 4 of i drops the throwable; for example, i =
     * 4 stores null and i = 0 keeps th.
     */
    public ConnectResult(ConnectPlanResult connectPlanResult, Throwable th, int i) {
        this(connectPlanResult, null, (i & 4) != 0 ? null : th);
    }
}
