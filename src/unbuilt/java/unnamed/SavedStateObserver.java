/*
 * Reacts to lifecycle events in one of two ways, chosen by the kind byte fixed at construction,
 * which also fixes what the observed object must be. Kind 0 treats it as an array of bundle
 * entries. Every other kind treats it as a saved-state holder: on ON_CREATE the observer removes
 * itself from the host's registry and builds a fresh bundle from the holder's extras plus any
 * state restored under a fixed key.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;

public final class SavedStateObserver implements LifecycleStateObserver {
    public final byte kind;
    public final Object observed;

    /**
     * The caller must pass an object that matches the kind: a BundleEntry array for 0 and a
     * SavedStateHolder for anything else. Otherwise the casts in onStateChanged throw
     * ClassCastException.
     */
    public SavedStateObserver(Object obj, byte b) {
        this.kind = b;
        this.observed = obj;
    }

    @Override
    public final void onStateChanged(LifecycleHost lifecycle, LifecycleEvent event) {
        byte b = this.kind;
        Object obj = this.observed;
        switch (b) {
            case 0:
                BundleEntry[] bundleEntryArr = (BundleEntry[]) obj;
                if (bundleEntryArr.length > 0) {
                    BundleEntry bundleEntry = bundleEntryArr[0];
                    throw null;
                }
                if (bundleEntryArr.length > 0) {
                    BundleEntry bundleEntry2 = bundleEntryArr[0];
                    throw null;
                }
                return;
            default:
                // The first event must be ON_CREATE; any other event throws.
                if (event != LifecycleEvent.ON_CREATE) {
                    ThrowHelpers.throwIllegalStateWithSuffix(event, "Next event must be ON_CREATE, it was ");
                    return;
                }
                ((Cleanup) lifecycle).registry.removeObserver(this);
                SavedStateHolder savedStateHolder = (SavedStateHolder) obj;
                // dirty stays set until saveState clears it, so a second pass before then does not merge again.
                if (!savedStateHolder.dirty) {
                    Bundle bundleConsumeRestoredState = savedStateHolder.registry.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
                    // Starts from an empty bundle, so the merge writes into a new bundle and
                    // neither source bundle is changed.
                    Bundle bundleOf = SharedUtils.toBundle(Arrays.copyOf(new IndexedPair[0], 0));
                    Bundle bundle = savedStateHolder.extras;
                    if (bundle != null) {
                        // Extras go in first, so restored keys overwrite matching extras.
                        bundleOf.putAll(bundle);
                    }
                    if (bundleConsumeRestoredState != null) {
                        bundleOf.putAll(bundleConsumeRestoredState);
                    }
                    savedStateHolder.extras = bundleOf;
                    savedStateHolder.dirty = true;
                    RegistryValue registryValue = (RegistryValue) savedStateHolder.lazyRegistry.getValue();
                    return;
                }
                return;
        }
    }
}
