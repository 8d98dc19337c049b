/*
 * Immutable value pairing a full name with a first name as a HistoryVisibilityChange, compared,
 * hashed and printed by both fields.
 */
package unnamed;

public final class DirectPendingNotice implements HistoryVisibilityChange {

    public final String fullName;
    public final String firstName;

    public DirectPendingNotice(String fullName, String firstName) {
        // getClass() serves as a null check, so a null firstName fails construction with a
        // NullPointerException; fullName is not checked here.
        firstName.getClass();
        this.fullName = fullName;
        this.firstName = firstName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DirectPendingNotice)) return false;
        DirectPendingNotice notice = (DirectPendingNotice) other;
        return fullName.equals(notice.fullName) && vw.d(firstName, notice.firstName);
    }

    @Override
    public int hashCode() {
        // With fullName "a" and firstName "b", the hash is 97 * 31 + 98 = 3105.
        int result = fullName.hashCode() * 31;
        return (result + firstName.hashCode());
    }

    @Override
    public String toString() {
        return "DirectPendingNotice(fullName=" + fullName + ", firstName=" + firstName + ")";
    }
}
