package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The people of the account's groups, as the people screens list them (callers' ChatEvent,
 * contactsState, newChatState): loaded once the first refresh has read them, people sorted by
 * name, hasPeople when there is at least one.
 */
public final class ContactsState {
    public static final ContactsState EMPTY = new ContactsState(false, Collections.<FoundUser>emptyList());

    public final boolean loaded;
    public final List<FoundUser> people;
    public final boolean hasPeople;

    public ContactsState(boolean loaded, List<FoundUser> people) {
        this.loaded = loaded;
        this.people = people;
        this.hasPeople = !people.isEmpty();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContactsState)) return false;
        ContactsState o = (ContactsState) other;
        return loaded == o.loaded && people.equals(o.people);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(loaded) * 31 + people.hashCode();
    }

    @Override
    public final String toString() {
        return "ContactsState(loaded=" + loaded + ", people=" + people + ")";
    }
}
