/*
 * A registration result for a taken username, carrying an optional suggested name; equality and
 * hash follow suggestion, including null.
 */
package unnamed;

/** The username was taken at register time; suggestion is a free one, or null. */
public final class RegistrationUsernameTaken implements RegistrationResult {
    public final String suggestion;

    public RegistrationUsernameTaken(String suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof RegistrationUsernameTaken && Checks.areEqual(this.suggestion, ((RegistrationUsernameTaken) other).suggestion));
    }

    @Override
    public final int hashCode() {
        // A null suggestion hashes as 0, so two results without a suggestion are equal and have
        // equal hashes.
        return this.suggestion == null ? 0 : this.suggestion.hashCode();
    }

    @Override
    public final String toString() {
        return "RegistrationUsernameTaken(suggestion=" + this.suggestion + ")";
    }
}
