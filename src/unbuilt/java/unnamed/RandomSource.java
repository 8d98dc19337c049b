/*
 * Reads the Random from randomHolder on every call instead of keeping a generator in a field.
 */
package unnamed;

import java.util.Random;

/**
 * Implementation of [RandomBase] which uses [Random] as its underlying generator.
 *
 * Delegates to the [Random] instance held by a [ThreadLocalHolder].
 */
public final class RandomSource extends RandomBase {
    public final ThreadLocalHolder randomHolder = new ThreadLocalHolder((byte) 1);

    /**
     * Retrieves the held [java.util.Random]
     */
    @Override
    public final Random getRandom() {
        Object object = this.randomHolder.get();
        // getClass throws NullPointerException before the cast if the holder yields null.
        object.getClass();
        return (Random) object;
    }
}
