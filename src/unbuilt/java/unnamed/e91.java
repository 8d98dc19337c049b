/*
 * Tracks attach state for an owner object and attaches at most once. The owner's lifecycle, read
 * through owner.c(), must still be INITIALIZED. performAttach then runs lifecycle.a() and
 * registers an fk observer.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;

public final class e91 {
    public final LambdaAdapter lifecycle;
    public boolean attached;
    public boolean restored;
    public final f91 owner;
    public final LinkedHashMap providers;
    public Bundle restoredState;
    public boolean restoreEnabled;
    public final z81 saver;

    public e91(f91 owner, LambdaAdapter lifecycle) {
        this.owner = owner;
        this.lifecycle = lifecycle;
        saver = new z81((byte) 3);
        providers = new LinkedHashMap();
        // restoreEnabled starts true. providers is a LinkedHashMap, so it keeps insertion order.
        restoreEnabled = true;
    }

    public final void performAttach() {
        cg0 owner = this.owner;
        if (owner.c().i != LifecycleState.INITIALIZED) {
            qx.m("Restarter must be created only during owner's initialization stage");
            return;
        }
        // A second call is reported through qx.m and does not register another fk observer.
        if (attached) {
            qx.m("SavedStateRegistry was already attached.");
        } else {
            lifecycle.a();
            owner.c().a(new fk(this, (byte) 2));
            attached = true;
        }
    }
}
