/*
 * Live view of the values of a u20 map. Lookups, removal and clear act on the map directly, while
 * add and addAll always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection implements Collection, tz {

  public final u20 map;

  public MapValuesView(u20 map) {
    this.map = map;
  }

  @Override
  public final boolean add(Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection elements) {
    elements.getClass();
    throw new UnsupportedOperationException();
  }

  @Override
  public final void clear() {
    this.map.clear();
  }

  @Override
  public final boolean contains(Object element) {
    return this.map.containsValue(element);
  }

  @Override
  public final boolean isEmpty() {
    return this.map.isEmpty();
  }

  @Override
  public final Iterator iterator() {
    u20 map = this.map;
    map.getClass();
    return new s20(map, (byte) 2);
  }

  @Override
  public final boolean remove(Object element) {
    u20 map = this.map;
    // Each removal path here calls map.c() before changing the map.
    map.c();
    // A negative index means no entry holds the value. Otherwise only the entry at that index is
    // removed, so a duplicate value elsewhere stays.
    int index = map.h(element);
    if (index < 0) {
      return false;
    }
    map.k(index);
    return true;
  }

  @Override
  public final boolean removeAll(Collection elements) {
    elements.getClass();
    this.map.c();
    // AbstractCollection walks iterator() and removes matching values through that iterator.
    return super.removeAll(elements);
  }

  @Override
  public final boolean retainAll(Collection elements) {
    elements.getClass();
    this.map.c();
    return super.retainAll(elements);
  }

  @Override
  public final int size() {
    return this.map.j;
  }
}
