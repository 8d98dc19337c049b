/*
 * Value object for one group member: the person, their GroupRole, whether this is the current
 * user, and which admin actions are allowed on them. Equality and hashing cover all six fields.
 */
package unnamed;

public final class GroupInfoMember {
    public final boolean isSelf;
    public final boolean mayMakeAdmin;
    public final boolean mayRemoveAdmin;
    public final boolean mayRemoveFromGroup;
    public final CallPerson person;
    public final GroupRole role;

    public GroupInfoMember(CallPerson callPerson, GroupRole groupRole, boolean z, boolean z2, boolean z3, boolean z4) {
        this.person = callPerson;
        this.role = groupRole;
        this.isSelf = z;
        this.mayMakeAdmin = z2;
        this.mayRemoveAdmin = z3;
        this.mayRemoveFromGroup = z4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupInfoMember)) {
            return false;
        }
        GroupInfoMember groupInfoMember = (GroupInfoMember) obj;
        // role is compared with ==, so two members match only when they hold the same GroupRole
        // instance. person must be non-null.
        return this.person.equals(groupInfoMember.person) && this.role == groupInfoMember.role && this.isSelf == groupInfoMember.isSelf && this.mayMakeAdmin == groupInfoMember.mayMakeAdmin && this.mayRemoveAdmin == groupInfoMember.mayRemoveAdmin && this.mayRemoveFromGroup == groupInfoMember.mayRemoveFromGroup;
    }

    @Override
    public final int hashCode() {
        // Starts from person's hash times 31 plus role's hash. It feeds isSelf, mayMakeAdmin and
        // mayRemoveAdmin through HashUtils.combineBoolean with 31 each, then adds Boolean.hashCode
        // of mayRemoveFromGroup last.
        return Boolean.hashCode(this.mayRemoveFromGroup) + HashUtils.combineBoolean(HashUtils.combineBoolean(HashUtils.combineBoolean((this.role.hashCode() + (this.person.hashCode() * 31)) * 31, 31, this.isSelf), 31, this.mayMakeAdmin), 31, this.mayRemoveAdmin);
    }

    @Override
    public final String toString() {
        return "GroupInfoMember(person=" + this.person + ", role=" + this.role + ", isSelf=" + this.isSelf + ", mayMakeAdmin=" + this.mayMakeAdmin + ", mayRemoveAdmin=" + this.mayRemoveAdmin + ", mayRemoveFromGroup=" + this.mayRemoveFromGroup + ")";
    }
}
