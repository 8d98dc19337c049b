/*
 * A list item that wraps a found user and delegates equality and hashing to that entry.
 */
package unnamed;

public final class Person implements ListItem {
    public final FoundUser entry;

    public Person(FoundUser directoryEntry) {
        // A null entry is rejected at once through getClass(), so equals and hashCode can use
        // entry without null checks.
        directoryEntry.getClass();
        this.entry = directoryEntry;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Person) || !Checks.areEqual(this.entry, ((Person) other).entry)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.entry.hashCode();
    }

    @Override
    public final String toString() {
        return "Person(entry=" + this.entry + ')';
    }
}
