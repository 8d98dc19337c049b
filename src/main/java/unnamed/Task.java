package unnamed;

import kotlin.jvm.functions.Function0;

import org.miledex.android.engine.storage.MileDexDatabase_Impl;

/**
 * A no-argument action on its owner; the kind, fixed at construction, picks what it does.
 * Kind 16 builds the DAO of the database that owns it.
 * people: kind 17 empties the search bar that owns it (its clear button).
 */
public final class Task implements Function0<Object> {
    public final Object owner;
    public final byte kind;

    public Task(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 16:
                return new MediaAssetRepository((MileDexDatabase_Impl) owner);
            case 17:
                // The text watcher then reports the empty query and hides the clear button.
                ((SearchBarView) owner).editText.setText("");
                return kotlin.Unit.INSTANCE;
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
