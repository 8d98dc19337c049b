/*
 * Helpers over IterableSource. One joins elements into a string with a separator; the other copies
 * elements into a list, using the smallest suitable list shape.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IterableUtils extends CollectionBase {

    public static String joinToString(IterableSource iterable, String separator) {
        int count = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("");
        for (Iterator iterator = iterable.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            // The separator goes before every element except the first, so an empty source gives
            // "" and a single element gets no separator.
            if (++count > 1) {
                builder.append(separator);
            }

            DimenUtils.appendElement(builder, element, null);
        }
        builder.append("");
        return builder.toString();
    }

    public static List toList(IterableSource iterable) {
        Iterator iterator = iterable.iterator();
        // An empty source returns the shared EmptyList and one element returns a singleton list.
        // Only sources with two or more elements get a new ArrayList.
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }

        Object value = iterator.next();
        if (!iterator.hasNext()) {
            return DimenUtils.singletonList(value);
        }
        List destination = new ArrayList();
        destination.add(value);

        do {
            destination.add(iterator.next());
        } while (iterator.hasNext());

        return destination;
    }

}
