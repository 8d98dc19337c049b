/*
 * Mutable holder of one counter and three flags, with no behaviour of its own.
 */
package unnamed;

public final class RenderState {

  public int count;
  public boolean enabled;
  public boolean visible;
  public boolean locked;
}
