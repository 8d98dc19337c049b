/*
 * Subclasses decide whether a g0 request is accepted and supply its vd array.
 */
package unnamed;

public abstract class RequestFilter {

	public abstract vd[] getHandlers(g0 request);
	
	public abstract boolean accepts(g0 request);
		
}
