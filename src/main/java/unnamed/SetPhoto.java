/*
 * Action that sets a prepared avatar photo. Equality, hashing and text all come from the single
 * photo value.
 */
package unnamed;

public final class SetPhoto implements PhotoSetAction {
    public final PreparedAvatarPhoto photo;

    public SetPhoto(PreparedAvatarPhoto photo) {
        this.photo = photo;
    }

    @Override
    public final boolean equals(Object o) {
        // Calls equals and hashCode on photo directly, so photo must be non-null.
        return this == o || (o instanceof SetPhoto && photo.equals(((SetPhoto) o).photo));
    }

    @Override
    public final int hashCode() {
        return photo.hashCode();
    }

    @Override
    public final String toString() {
        return "Set(photo=" + photo + ")";
    }
}
