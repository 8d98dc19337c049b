/*
 * Collects the interfaces a component provides, its dependencies, a factory and flags, then build
 * turns them into a ck. Both constructors seed the provided set with a first type and pass each
 * extra type through t71.k with a null message. addDependency checks against the interface set
 * fixed by the constructor and refuses dependencies on provided interfaces.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;

public final class ComponentBuilder {
   public boolean eager;
   public rk factory;
   public final HashSet interfaces;
   public final boolean isPrivate;
   public String name;
   public final HashSet dependencies = new HashSet();
   public final HashSet registrations = new HashSet();

   public ComponentBuilder(Class type, Class... others) {
      this.name = null;
      this.interfaces = new HashSet();
      this.eager = false;
      this.isPrivate = false;
      this.interfaces.add(ay0.a(type));
      for (Class other : others) {
         t71.k(other, "Null interface");
         this.interfaces.add(ay0.a(other));
      }
   }

   public final void addDependency(ot dependency) {
      ay0 qualified = dependency.a;
      // A dependency whose ay0 is already provided goes to qx.g and is not added.
      if (!this.interfaces.contains(qualified)) {
         this.dependencies.add(dependency);
      } else {
         qx.g("Components are not allowed to depend on interfaces they themselves provide.");
      }
   }

   public final ck build() {
      if (!(this.factory != null)) {
         qx.m("Missing required property: factory.");
         return null;
      }
      String name = this.name;
      // Interfaces and dependencies are copied, so later builder changes do not reach the ck.
      // Registrations are passed as the same set.
      HashSet interfaces = new HashSet(this.interfaces);
      HashSet dependencies = new HashSet(this.dependencies);
      boolean eager = this.eager;
      rk factory = this.factory;
      HashSet registrations = this.registrations;
      return new ck(name, interfaces, dependencies, eager ? 1 : 0, this.isPrivate ? 1 : 0, factory, registrations);
   }

   public ComponentBuilder(ay0 qualified, ay0... others) {
      this.name = null;
      this.interfaces = new HashSet();
      this.eager = false;
      this.isPrivate = false;
      this.interfaces.add(qualified);
      for (ay0 other : others) {
         t71.k(other, "Null interface");
      }
      Collections.addAll(this.interfaces, others);
   }
}
