package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

/**
 * Helpers the media type checks call (AudioMimeDetector): a set of the given values.
 */
public final class MediaRegistry {
    private MediaRegistry() {
    }

    public static Set setOf(String[] values) {
        return ArraysKt.toSet(values);
    }

    // formatted messages (MessageBodyParser):
    public static boolean contains(char[] values, char value) {
        return ArraysKt.contains(values, value);
    }
}
