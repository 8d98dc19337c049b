package unnamed;

/** The "New group" row at the head of the new chat list. */
public final class NewGroupItem implements ListItem {
    public static final NewGroupItem INSTANCE = new NewGroupItem();

    private NewGroupItem() {
    }

    @Override
    public final String toString() {
        return "NewGroupItem";
    }
}
