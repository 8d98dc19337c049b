package unnamed;

/** GET /profile/{userId} answered 404: the user has no profile on the server. */
public final class ProfileNotFound {
    public static final ProfileNotFound INSTANCE = new ProfileNotFound();

    private ProfileNotFound() {
    }

    @Override
    public final String toString() {
        return "ProfileNotFound";
    }
}
