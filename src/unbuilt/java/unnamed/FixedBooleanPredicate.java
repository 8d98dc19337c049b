/*
 * A BooleanPredicate that ignores its input: getValue and accepts both return the boolean fixed at
 * construction.
 */
package unnamed;

public final class FixedBooleanPredicate implements BooleanPredicate {
    public final boolean value;

    public FixedBooleanPredicate(boolean value) {
        this.value = value;
    }

    @Override // unnamed.BooleanPredicate
    public final boolean getValue() {
        return this.value;
    }

    @Override // unnamed.BooleanPredicate
    public final boolean accepts(Defaults thisRef) {
        return this.value;
    }
}
