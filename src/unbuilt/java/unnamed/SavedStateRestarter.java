/*
 * Registers itself with a SavedStateRegistry under the androidx.savedstate.Restarter key. When
 * state is saved, it returns a Bundle whose classes_to_restore entry holds the contents of
 * classesToRestore, converted to a list.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public final class SavedStateRestarter implements SavedStateProvider {
    public final LinkedHashSet classesToRestore = new LinkedHashSet<>();

    public SavedStateRestarter(SavedStateRegistry registry) {
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {

        Bundle fromPairs = SharedUtils.toBundle(
                Arrays.copyOf(new KeyValuePair[0], 0));
        List list = CollectionUtils.toList(classesToRestore);
        // putStringArrayList needs an ArrayList, so any other list type is copied into one.
        fromPairs.putStringArrayList("classes_to_restore",
                list instanceof ArrayList ? (ArrayList) list : new ArrayList<>(list));

        return fromPairs;
    }
}
