/*
 * Value type holding one name as a HistoryVisibilityChange; equality, hash code and the
 * DirectLeft(name=...) text all come from that name alone.
 */
package unnamed;

public final class DirectLeft implements HistoryVisibilityChange {
    public final String name;

    public DirectLeft(String str) {
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        // Another instance matches only when it is also a DirectLeft with an equal name.
        if (this != obj) {
            return (obj instanceof DirectLeft) && this.name.equals(((DirectLeft) obj).name);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return Strings.concat("DirectLeft(name=", this.name, ")");
    }
}
