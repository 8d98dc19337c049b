package unnamed;

/** A member's role in a group by power level: owner 100, admin 50 and up, member below. */
public enum GroupRole {
    OWNER,
    ADMIN,
    MEMBER;

    public static GroupRole ofLevel(int level) {
        return level >= 100 ? OWNER : level >= 50 ? ADMIN : MEMBER;
    }
}
