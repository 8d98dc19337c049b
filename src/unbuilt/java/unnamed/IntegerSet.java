/*
 * Abstract Set whose size() defers to the subclass's computeSize(). The int constructor ignores
 * its argument.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class IntegerSet extends AbstractSet implements Set, tz {

  public IntegerSet() {}

  @Override
  public final int size() {
    return this.computeSize();
  }

  public abstract int computeSize();

  public IntegerSet(int marker) {}
}
