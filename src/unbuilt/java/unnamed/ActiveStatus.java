/*
 * Stateless singleton implementing p80 whose string form is Active.
 */
package unnamed;

public final class ActiveStatus implements p80 {
	
	public static final ActiveStatus INSTANCE = new ActiveStatus();

	public String toString() { return "Active"; }

}
