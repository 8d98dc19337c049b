package unnamed;

/**
 * One row of the new chat list: NewGroupItem, PeopleHeaderItem or a Person.
 */
public interface ListItem {
}
