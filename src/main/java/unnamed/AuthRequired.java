/*
 * Carries the session id of a pending user-interactive auth step; equality and hashing go by that
 * id alone.
 */
package unnamed;

/** The server wants user-interactive auth first; the retry answers this session. */
public final class AuthRequired {
    public final String session;

    public AuthRequired(String session) {
        this.session = session;
    }

    @Override
    public final boolean equals(Object other) {
        // session must be non-null: equals and hashCode dereference it directly.
        return this == other || (other instanceof AuthRequired && this.session.equals(((AuthRequired) other).session));
    }

    @Override
    public final int hashCode() {
        return this.session.hashCode();
    }

    @Override
    public final String toString() {
        return "AuthRequired(session=" + this.session + ")";
    }
}
