/*
 * Immutable profile value holding user id, username, display name, loading and saving flags, and
 * avatar URL. It has value-based equals, hashCode and toString, and a mask-driven copy that keeps
 * the old value of each masked field.
 */
package unnamed;

public final class ProfileState {
    public final String userId;
    public final String username;
    public final String displayName;
    public final boolean isLoading;
    public final boolean isSaving;
    public final String avatarUrl;

    /**
     * userId and username must be non-null; getClass throws NullPointerException otherwise. The
     * other two strings may be null.
     */
    public ProfileState(String userId, String username, String displayName, boolean isLoading, boolean isSaving, String avatarUrl) {
        userId.getClass();
        username.getClass();
        this.userId = userId;
        this.username = username;
        this.displayName = displayName;
        this.isLoading = isLoading;
        this.isSaving = isSaving;
        this.avatarUrl = avatarUrl;
    }

    public ProfileState(int mask, String userId, String username, String displayName, String avatarUrl) {
        // Both flags start false. Mask bit 0x20 forces avatarUrl to null whatever is passed, so
        // mask 0x20 with "a.png" stores null.
        this(userId, username, displayName, false, false, (mask & 0x20) != 0 ? null : avatarUrl);
    }

    // bits of mask that are set keep the current value of that field
    public static ProfileState copy(ProfileState state, String displayName, boolean isLoading, boolean isSaving, String avatarUrl, int mask) {
        // userId and username always carry over. Bit 4 keeps displayName, 8 keeps isLoading, 0x10
        // keeps isSaving and 0x20 keeps avatarUrl, so mask 0x3C returns a copy equal to state.
        String userId = state.userId;
        String username = state.username;
        if ((mask & 4) != 0) {
            displayName = state.displayName;
        }
        if ((mask & 8) != 0) {
            isLoading = state.isLoading;
        }
        if ((mask & 0x10) != 0) {
            isSaving = state.isSaving;
        }
        if ((mask & 0x20) != 0) {
            avatarUrl = state.avatarUrl;
        }
        state.getClass();
        userId.getClass();
        username.getClass();
        return new ProfileState(userId, username, displayName, isLoading, isSaving, avatarUrl);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProfileState) {
                ProfileState state = (ProfileState) other;
                // All six fields are compared, with strings compared null-aware; a different class
                // or null gives false.
                if (Checks.areEqual(this.userId, state.userId) && Checks.areEqual(this.username, state.username) && Checks.areEqual(this.displayName, state.displayName) && this.isLoading == state.isLoading && this.isSaving == state.isSaving && Checks.areEqual(this.avatarUrl, state.avatarUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31; displayName and avatarUrl
        // count as 0 when they are null.
        int result = Strings.combineString(this.userId.hashCode() * 31, 31, this.username);

        String displayName = this.displayName;
        int i = 0;
        int branch;
        if (displayName == null) {
            branch = 0;
        } else {
            branch = displayName.hashCode();
        }

        int hash = Strings.combineBoolean(Strings.combineBoolean((result + branch) * 31, 31, this.isLoading), 31, this.isSaving);

        String avatarUrl = this.avatarUrl;
        if (avatarUrl != null) {
            i = avatarUrl.hashCode();
        }
        return hash + i;
    }

    @Override
    public final String toString() {
        // Output looks like ProfileState(userId=u, username=n, displayName=null, isLoading=false,
        // isSaving=false, avatarUrl=null).
        StringBuilder result = Strings.startBuilder("ProfileState(userId=", this.userId, ", username=", this.username, ", displayName=");
        result.append(this.displayName);
        result.append(", isLoading=");
        result.append(this.isLoading);
        result.append(", isSaving=");
        result.append(this.isSaving);
        result.append(", avatarUrl=");
        result.append(this.avatarUrl);
        result.append(")");
        return result.toString();
    }
}
