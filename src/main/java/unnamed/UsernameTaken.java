/*
 * UsernameCheck answer for a taken username that carries an optional free suggestion; equality and
 * hashing look only at that suggestion.
 */
package unnamed;

/** The username is taken; suggestion is a free one, or null. */
public final class UsernameTaken implements UsernameCheck {
    public final String suggestion;

    public UsernameTaken(String suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof UsernameTaken && Checks.areEqual(this.suggestion, ((UsernameTaken) other).suggestion));
    }

    @Override
    public final int hashCode() {
        // A null suggestion hashes to 0, so all answers without a suggestion share one hash.
        return this.suggestion == null ? 0 : this.suggestion.hashCode();
    }

    @Override
    public final String toString() {
        return "UsernameTaken(suggestion=" + this.suggestion + ")";
    }
}
