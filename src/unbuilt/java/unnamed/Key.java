/*
 * Value key of a string plus an extras map, compared and hashed by both parts.
 */
package unnamed;

import java.util.Map;

public final class Key {
    public final String key;
    public final Map extras;

    public Key(String key, Map extras) {
        this.key = key;
        this.extras = Errors.copyMap(extras);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Key)) {
            return false;
        }
        final Key that = (Key) other;
        // Both the key text and extras must match, each compared through CommonUtils.areEqual.
        if (!CommonUtils.areEqual(this.key, that.key)) {
            return false;
        }
        if (!CommonUtils.areEqual(this.extras, that.extras)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.key.hashCode() * 31) + this.extras.hashCode();
    }

    public String toString() {
        return (("Key(key=" + this.key) + ", extras=" + this.extras) + ')';
    }
}
