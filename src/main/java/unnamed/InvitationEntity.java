/*
 * Immutable value holding an invitation's chat id, kind, inviter id, optional inviter display
 * name, group name and avatar URL, and a learnedSeq number, with field-by-field equals, hashCode
 * and toString.
 */
package unnamed;

public final class InvitationEntity {
    public final String avatarUrl;
    public final String chatId;
    public final String groupName;
    public final String inviterDisplayName;
    public final String inviterUserId;
    public final String kind;
    public final long learnedSeq;

    public InvitationEntity(String chatId, String kind, String inviterUserId, String inviterDisplayName, String groupName, String avatarUrl, long learnedSeq) {
        // chatId, kind and inviterUserId must be non-null, because getClass throws a
        // NullPointerException on null; the other three strings may be null.
        chatId.getClass();
        kind.getClass();
        inviterUserId.getClass();
        this.chatId = chatId;
        this.kind = kind;
        this.inviterUserId = inviterUserId;
        this.inviterDisplayName = inviterDisplayName;
        this.groupName = groupName;
        this.avatarUrl = avatarUrl;
        this.learnedSeq = learnedSeq;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvitationEntity)) {
            return false;
        }
        InvitationEntity invitationEntity = (InvitationEntity) obj;
        // Every field takes part, and the nullable strings are compared with areEqual.
        return Checks.areEqual(this.chatId, invitationEntity.chatId) && Checks.areEqual(this.kind, invitationEntity.kind) && Checks.areEqual(this.inviterUserId, invitationEntity.inviterUserId) && Checks.areEqual(this.inviterDisplayName, invitationEntity.inviterDisplayName) && Checks.areEqual(this.groupName, invitationEntity.groupName) && Checks.areEqual(this.avatarUrl, invitationEntity.avatarUrl) && this.learnedSeq == invitationEntity.learnedSeq;
    }

    public int hashCode() {
        String id = this.chatId;
        int i = 0;
        // A 31-multiplier chain over the fields in constructor order, with null strings
        // contributing 0.
        int combineHash = DataClassUtil.combineHash(DataClassUtil.combineHash(id.hashCode() * 31, 31, this.kind), 31, this.inviterUserId);
        String displayName = this.inviterDisplayName;
        int withDisplayName = (combineHash + (displayName == null ? 0 : displayName.hashCode())) * 31;
        String group = this.groupName;
        int withGroupName = (withDisplayName + (group == null ? 0 : group.hashCode())) * 31;
        String avatar = this.avatarUrl;
        if (avatar != null) {
            i = avatar.hashCode();
        }
        // learnedSeq is added last without a further multiply, so two entities differing only in
        // learnedSeq differ by exactly their Long hash difference.
        return Long.hashCode(this.learnedSeq) + ((withGroupName + i) * 31);
    }

    public String toString() {
        // The helpers append labels and values in turn, producing InvitationEntity(chatId=...,
        // kind=..., ..., learnedSeq=...).
        StringBuilder builder = DataClassUtil.startBuilder("InvitationEntity(chatId=", this.chatId, ", kind=", this.kind, ", inviterUserId=");
        DataClassUtil.appendFields(builder, this.inviterUserId, ", inviterDisplayName=", this.inviterDisplayName, ", groupName=");
        DataClassUtil.appendFields(builder, this.groupName, ", avatarUrl=", this.avatarUrl, ", learnedSeq=");
        builder.append(this.learnedSeq);
        builder.append(")");
        return builder.toString();
    }
}
