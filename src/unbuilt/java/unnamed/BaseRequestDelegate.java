/*
 * Wraps a Job2 as a tk0, taking equality, hash code and string form from that job. hashCode
 * returns the job's hash unchanged.
 */
package unnamed;

public final class BaseRequestDelegate implements tk0 {

	public BaseRequestDelegate(Job2 job) {
		super();
		this.job = job;
	}


	public final Job2 job;

	public boolean equals(Object obj) {
		return obj instanceof BaseRequestDelegate && this.job.equals(((BaseRequestDelegate) obj).job);
	}

	public int hashCode() {
		return Integer.hashCode(this.job.hashCode());
	}

	public String toString() {
		return "BaseRequestDelegate(job=" + this.job + ')';
	}

}
