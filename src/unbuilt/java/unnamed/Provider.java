/*
 * Supplies a pair of values, a FirstValue and a SecondValue, through two getters.
 */
package unnamed;

public interface Provider {
    FirstValue getFirst();

    SecondValue getSecond();
}
