/*
 * A zo0 that forwards every method to a delegate zo0 obtained from lazyDelegate.getValue().
 * lazyDelegate is built from the yq initializer. Nothing is obtained at construction; each call
 * fetches the delegate first and then forwards its arguments unchanged.
 */
package unnamed;

import java.util.List;

public final class DelegatingSerialDescriptor implements zo0 {
  public final zt0 lazyDelegate;

  public DelegatingSerialDescriptor(yq initializer) {
    this.lazyDelegate = new zt0(initializer);
  }

  @Override
  public final int a(String name) {
    // Rejects a null name with a NullPointerException before it reaches the delegate.
    name.getClass();
    return this.getDelegate().a(name);
  }

  @Override
  public final String b() {
    return this.getDelegate().b();
  }

  @Override
  public final vw c() {
    return this.getDelegate().c();
  }

  @Override
  public final int d() {
    return this.getDelegate().d();
  }

  @Override
  public final String e(int index) {
    return this.getDelegate().e(index);
  }

  public final zo0 getDelegate() {
    return (zo0) this.lazyDelegate.getValue();
  }

  @Override
  public final List i(int index) {
    return this.getDelegate().i(index);
  }

  @Override
  public final zo0 j(int index) {
    return this.getDelegate().j(index);
  }

  @Override
  public final boolean k(int index) {
    return this.getDelegate().k(index);
  }
}
