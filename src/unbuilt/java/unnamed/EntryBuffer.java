/*
 * Pairs a required owner with an initially empty, mutable list of entries.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryBuffer {
    public final EntryOwner owner;
    public final ArrayList entries;

    public EntryBuffer(EntryOwner entryOwner) {
        entryOwner.getClass();
        this.owner = entryOwner;
        this.entries = new ArrayList();
    }
}
