/*
 * Wraps a Java Class as a value: a() returns it, equality and hashing follow the wrapped class,
 * and toString adds a note that Kotlin reflection is unavailable.
 */
package unnamed;

public final class ClassReference implements hb {
    public final Class<?> jClass;

    public ClassReference(Class<?> jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class<?> a() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassReference
                && jClass.equals(((ClassReference) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
