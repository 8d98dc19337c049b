/*
 * Holds a map and compares by that map's value. The shared EMPTY instance wraps an empty
 * LinkedHashMap passed through Errors.unmodifiable.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Extras {
    public final Map data;

    public final static Extras EMPTY = new Extras(Errors.unmodifiable(new LinkedHashMap()));

    /**
     * The given map reference is stored directly, so later changes to that map show through.
     */
    public Extras(Map map) {
        this.data = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {

            return true;
        }
        if (!(obj instanceof Extras)) {

            return false;
        }

        return LangUtils.areEqual(this.data, ((Extras) obj).data);
    }

    @Override
    public final int hashCode() {

        return this.data.hashCode();
    }

    @Override
    public final String toString() {


        return "Extras(data=" + this.data + ")";
    }
}
