/*
 * A registration result carrying the created account's AccountInfo; two results are equal when
 * their accounts are equal.
 */
package unnamed;

/** The account was created, stored and signed in. */
public final class Registered implements RegistrationResult {
    public final AccountInfo account;

    public Registered(AccountInfo account) {
        this.account = account;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof Registered && Checks.areEqual(this.account, ((Registered) other).account));
    }

    @Override
    public final int hashCode() {
        // account must be non-null, or this throws NullPointerException.
        return this.account.hashCode();
    }

    @Override
    public final String toString() {
        return "Registered(account=" + this.account + ")";
    }
}
