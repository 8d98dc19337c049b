package unnamed;

/** The "People in your groups" header row of the new chat list. */
public final class PeopleHeaderItem implements ListItem {
    public static final PeopleHeaderItem INSTANCE = new PeopleHeaderItem();

    private PeopleHeaderItem() {
    }

    @Override
    public final String toString() {
        return "PeopleHeaderItem";
    }
}
