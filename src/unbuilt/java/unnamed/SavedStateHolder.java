/*
 * Builds a saved-state Bundle from optional extras plus one nested bundle per registered state
 * entry, read from a lazily created store; each save clears the dirty flag.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public final class SavedStateHolder implements StateProvider {
    public final LazyValue lazyRegistry;
    public final StateRegistry registry;
    public Bundle extras;
    public boolean dirty;

    public SavedStateHolder(StateRegistry registry, Cleanup owner) {
        this.registry = registry;
        OwnerLambda ownerLambda = new OwnerLambda(owner, (byte) 5);
        this.lazyRegistry = new LazyValue(ownerLambda);
    }

    @Override
    public final Bundle saveState() {
        // Starts from an empty bundle made from a zero-length pair array, so the result is
        // non-null even with no extras and no states.
        Pair[] pairs = new Pair[0];
        Bundle saved = BundleUtils.bundleOf(Arrays.copyOf(pairs, pairs.length));
        Bundle bundle = this.extras;
        if (bundle != null) {
            saved.putAll(bundle);
        }
        // Nested bundles are written after extras, so a key present in both ends up holding the
        // provider's state.
        for (Map.Entry entry : (Set<Map.Entry>) ((CacheStore) this.lazyRegistry.getValue()).states.entrySet()) {
            String key = (String) entry.getKey();
            Bundle bundle2 = ((StateSaver) ((StateHandle) entry.getValue()).impl.provider).saveState();
            // empty states are not stored
            if (!bundle2.isEmpty()) {
                saved.putBundle(key, bundle2);
            }
        }
        this.dirty = false;
        return saved;
    }
}
