/*
 * Holds one immutable snapshot of a group chat's state: identity and text, the member and
 * invitation lists, the current user's permission flags, group settings, and progress values for
 * loading, leaving and ongoing operations. Every field is public and final, so any change means
 * building a new instance, either through the full constructor or through copyWith, which replaces
 * only the five progress-related values. equals, hashCode and toString all cover the 26 fields in
 * declaration order, so two states with the same contents compare equal and hash alike.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class GroupInfoState {
    /**
     * Together with title and description, never null: the constructor and copyWith reject null
     * for these three with a NullPointerException, and hashCode calls chatId.hashCode() directly.
     */
    public final String chatId;
    public final String title;
    public final String description;
    public final int joinedMemberCount;
    /**
     * A raw List, stored by reference without copying; it must not be null, because equals and
     * hashCode call its methods directly.
     */
    public final List members;
    public final boolean isJoined;
    public final boolean mayLeave;
    public final boolean isLoading;
    public final boolean isLeaving;
    public final boolean mayInvite;
    public final boolean mayCancelInvitations;
    /**
     * Same rules as members: kept by reference and required to be non-null by equals and hashCode.
     */
    public final List invitations;
    /**
     * May be null, like memberOperation, explicitName, settingsOperation and avatarUrl; hashCode
     * counts each null among these as 0.
     */
    public final String cancellingInvitationUserId;
    public final MemberOperation memberOperation;
    public final String explicitName;
    public final boolean mayEditName;
    public final boolean mayEditDescription;
    public final boolean mayChangeHistory;
    public final boolean mayChangeAnnouncementMode;
    public final boolean historyForNewMembers;
    public final boolean announcementMode;
    /**
     * Unlike the other object fields, equals compares this one with ==, so two states match only
     * when they hold the very same SettingsOperation reference.
     */
    public final SettingsOperation settingsOperation;
    public final boolean mayChangeOwner;
    public final boolean needsNewOwnerToLeave;
    public final String avatarUrl;
    public final boolean mayEditPhoto;

    public GroupInfoState(String chatId, String title, String description, int joinedMemberCount, List members, boolean isJoined, boolean mayLeave, boolean isLoading, boolean isLeaving, boolean mayInvite, boolean mayCancelInvitations, List invitations, String cancellingInvitationUserId, MemberOperation memberOperation, String explicitName, boolean mayEditName, boolean mayEditDescription, boolean mayChangeHistory, boolean mayChangeAnnouncementMode, boolean historyForNewMembers, boolean announcementMode, SettingsOperation settingsOperation, boolean mayChangeOwner, boolean needsNewOwnerToLeave, String avatarUrl, boolean mayEditPhoto) {
        // Calling getClass() on a null reference throws NullPointerException, so these three lines
        // reject a null chatId, title or description before any field is assigned.
        chatId.getClass();
        title.getClass();
        description.getClass();
        this.chatId = chatId;
        this.title = title;
        this.description = description;
        this.joinedMemberCount = joinedMemberCount;
        // The list reference is kept as passed, so later changes to the caller's list show up in
        // this state and in its hashCode.
        this.members = members;
        this.isJoined = isJoined;
        this.mayLeave = mayLeave;
        this.isLoading = isLoading;
        this.isLeaving = isLeaving;
        this.mayInvite = mayInvite;
        this.mayCancelInvitations = mayCancelInvitations;
        this.invitations = invitations;
        this.cancellingInvitationUserId = cancellingInvitationUserId;
        this.memberOperation = memberOperation;
        this.explicitName = explicitName;
        this.mayEditName = mayEditName;
        this.mayEditDescription = mayEditDescription;
        this.mayChangeHistory = mayChangeHistory;
        this.mayChangeAnnouncementMode = mayChangeAnnouncementMode;
        this.historyForNewMembers = historyForNewMembers;
        this.announcementMode = announcementMode;
        this.settingsOperation = settingsOperation;
        this.mayChangeOwner = mayChangeOwner;
        this.needsNewOwnerToLeave = needsNewOwnerToLeave;
        this.avatarUrl = avatarUrl;
        this.mayEditPhoto = mayEditPhoto;
    }

    /**
     * Builds a new state that copies every field of groupInfoState except isLoading, isLeaving,
     * cancellingInvitationUserId, memberOperation and settingsOperation, which come from the
     * arguments. For example, copyWith(s, true, false, null, null, null) yields s with isLoading
     * true, isLeaving false and those three object fields set to null. The two lists are shared
     * with the source state, not copied.
     */
    public static GroupInfoState copyWith(GroupInfoState groupInfoState, boolean isLoading, boolean isLeaving, String cancellingInvitationUserId, MemberOperation memberOperation, SettingsOperation settingsOperation) {
        String chatId = groupInfoState.chatId;
        String title = groupInfoState.title;
        String description = groupInfoState.description;
        int joinedMemberCount = groupInfoState.joinedMemberCount;
        List members = groupInfoState.members;
        boolean isJoined = groupInfoState.isJoined;
        boolean mayLeave = groupInfoState.mayLeave;
        boolean mayInvite = groupInfoState.mayInvite;
        boolean mayCancelInvitations = groupInfoState.mayCancelInvitations;
        List invitations = groupInfoState.invitations;
        String explicitName = groupInfoState.explicitName;
        boolean mayEditName = groupInfoState.mayEditName;
        boolean mayEditDescription = groupInfoState.mayEditDescription;
        boolean mayChangeHistory = groupInfoState.mayChangeHistory;
        boolean mayChangeAnnouncementMode = groupInfoState.mayChangeAnnouncementMode;
        boolean historyForNewMembers = groupInfoState.historyForNewMembers;
        boolean announcementMode = groupInfoState.announcementMode;
        boolean mayChangeOwner = groupInfoState.mayChangeOwner;
        boolean needsNewOwnerToLeave = groupInfoState.needsNewOwnerToLeave;
        String avatarUrl = groupInfoState.avatarUrl;
        boolean mayEditPhoto = groupInfoState.mayEditPhoto;
        chatId.getClass();
        title.getClass();
        description.getClass();
        return new GroupInfoState(chatId, title, description, joinedMemberCount, members, isJoined, mayLeave, isLoading, isLeaving, mayInvite, mayCancelInvitations, invitations, cancellingInvitationUserId, memberOperation, explicitName, mayEditName, mayEditDescription, mayChangeHistory, mayChangeAnnouncementMode, historyForNewMembers, announcementMode, settingsOperation, mayChangeOwner, needsNewOwnerToLeave, avatarUrl, mayEditPhoto);
    }

    /** True while one of the five progress values that copyWith sets is on: a load, the leave, or an operation. */
    public final boolean hasPendingState() {
        return this.isLoading || this.isLeaving || this.cancellingInvitationUserId != null || this.memberOperation != null || this.settingsOperation != null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupInfoState)) {
            return false;
        }
        GroupInfoState groupInfoState = (GroupInfoState) obj;
        // Compares all 26 fields: the String and nullable object fields through Intrinsics.areEqual, ints and
        // booleans with ==, the two lists with List.equals (same elements in the same order), and
        // settingsOperation by identity. The && chain stops at the first mismatch.
        return Intrinsics.areEqual(this.chatId, groupInfoState.chatId) && Intrinsics.areEqual(this.title, groupInfoState.title) && Intrinsics.areEqual(this.description, groupInfoState.description) && this.joinedMemberCount == groupInfoState.joinedMemberCount && this.members.equals(groupInfoState.members) && this.isJoined == groupInfoState.isJoined && this.mayLeave == groupInfoState.mayLeave && this.isLoading == groupInfoState.isLoading && this.isLeaving == groupInfoState.isLeaving && this.mayInvite == groupInfoState.mayInvite && this.mayCancelInvitations == groupInfoState.mayCancelInvitations && this.invitations.equals(groupInfoState.invitations) && Intrinsics.areEqual(this.cancellingInvitationUserId, groupInfoState.cancellingInvitationUserId) && Intrinsics.areEqual(this.memberOperation, groupInfoState.memberOperation) && Intrinsics.areEqual(this.explicitName, groupInfoState.explicitName) && this.mayEditName == groupInfoState.mayEditName && this.mayEditDescription == groupInfoState.mayEditDescription && this.mayChangeHistory == groupInfoState.mayChangeHistory && this.mayChangeAnnouncementMode == groupInfoState.mayChangeAnnouncementMode && this.historyForNewMembers == groupInfoState.historyForNewMembers && this.announcementMode == groupInfoState.announcementMode && this.settingsOperation == groupInfoState.settingsOperation && this.mayChangeOwner == groupInfoState.mayChangeOwner && this.needsNewOwnerToLeave == groupInfoState.needsNewOwnerToLeave && Intrinsics.areEqual(this.avatarUrl, groupInfoState.avatarUrl) && this.mayEditPhoto == groupInfoState.mayEditPhoto;
    }

    public final int hashCode() {
        // Folds the fields into one int in declaration order, multiplying the running value by 31
        // before the next field is added, and chains the ObjectSupport helpers with 31 for the
        // string, int and boolean fields. The int arithmetic wraps silently on overflow.
        int textHash = ObjectSupport.hashString(ObjectSupport.hashString(this.chatId.hashCode() * 31, 31, this.title), 31, this.description);
        int countHash = ObjectSupport.hashInt(this.joinedMemberCount, textHash, 31);
        int flagsHash = ObjectSupport.hashBoolean(ObjectSupport.hashBoolean(ObjectSupport.hashBoolean(ObjectSupport.hashBoolean(ObjectSupport.hashBoolean(ObjectSupport.hashBoolean((this.members.hashCode() + countHash) * 31, 31, this.isJoined), 31, this.mayLeave), 31, this.isLoading), 31, this.isLeaving), 31, this.mayInvite), 31, this.mayCancelInvitations);
        int invitationsHash = (this.invitations.hashCode() + flagsHash) * 31;
        String userId = this.cancellingInvitationUserId;
        // A null cancellingInvitationUserId adds 0. The same null-to-0 rule is applied below to
        // memberOperation, explicitName, settingsOperation and avatarUrl.
        int userIdHash = (invitationsHash + (userId == null ? 0 : userId.hashCode())) * 31;
        MemberOperation memberOperation = this.memberOperation;
        int memberOperationHash = (userIdHash + (memberOperation == null ? 0 : memberOperation.hashCode())) * 31;
        String explicitName = this.explicitName;
        int settingsFlagsHash = ObjectSupport.hashBoolean(ObjectSupport.hashBoolean(ObjectSupport.hashBoolean(ObjectSupport.hashBoolean(ObjectSupport.hashBoolean(ObjectSupport.hashBoolean((memberOperationHash + (explicitName == null ? 0 : explicitName.hashCode())) * 31, 31, this.mayEditName), 31, this.mayEditDescription), 31, this.mayChangeHistory), 31, this.mayChangeAnnouncementMode), 31, this.historyForNewMembers), 31, this.announcementMode);
        SettingsOperation settingsOperation = this.settingsOperation;
        int ownerHash = ObjectSupport.hashBoolean(ObjectSupport.hashBoolean((settingsFlagsHash + (settingsOperation == null ? 0 : settingsOperation.hashCode())) * 31, 31, this.mayChangeOwner), 31, this.needsNewOwnerToLeave);
        String avatarUrl = this.avatarUrl;
        // mayEditPhoto is added last, with no further multiply. Boolean.hashCode gives 1231 for
        // true and 1237 for false, so two states that differ only in this flag have hashes exactly
        // 6 apart.
        return Boolean.hashCode(this.mayEditPhoto) + ((ownerHash + (avatarUrl != null ? avatarUrl.hashCode() : 0)) * 31);
    }

    public final String toString() {
        // Produces GroupInfoState(chatId=..., title=..., ...) with every field in declaration
        // order, continuing after the description label given to newBuilder. StringBuilder.append
        // prints a null field as the text null, and each list through its own toString.
        StringBuilder m = ObjectSupport.newBuilder("GroupInfoState(chatId=", this.chatId, ", title=", this.title, ", description=");
        m.append(this.description);
        m.append(", joinedMemberCount=");
        m.append(this.joinedMemberCount);
        m.append(", members=");
        m.append(this.members);
        m.append(", isJoined=");
        m.append(this.isJoined);
        m.append(", mayLeave=");
        m.append(this.mayLeave);
        m.append(", isLoading=");
        m.append(this.isLoading);
        m.append(", isLeaving=");
        m.append(this.isLeaving);
        m.append(", mayInvite=");
        m.append(this.mayInvite);
        m.append(", mayCancelInvitations=");
        m.append(this.mayCancelInvitations);
        m.append(", invitations=");
        m.append(this.invitations);
        m.append(", cancellingInvitationUserId=");
        m.append(this.cancellingInvitationUserId);
        m.append(", memberOperation=");
        m.append(this.memberOperation);
        m.append(", explicitName=");
        m.append(this.explicitName);
        m.append(", mayEditName=");
        m.append(this.mayEditName);
        m.append(", mayEditDescription=");
        m.append(this.mayEditDescription);
        m.append(", mayChangeHistory=");
        m.append(this.mayChangeHistory);
        m.append(", mayChangeAnnouncementMode=");
        m.append(this.mayChangeAnnouncementMode);
        m.append(", historyForNewMembers=");
        m.append(this.historyForNewMembers);
        m.append(", announcementMode=");
        m.append(this.announcementMode);
        m.append(", settingsOperation=");
        m.append(this.settingsOperation);
        m.append(", mayChangeOwner=");
        m.append(this.mayChangeOwner);
        m.append(", needsNewOwnerToLeave=");
        m.append(this.needsNewOwnerToLeave);
        m.append(", avatarUrl=");
        m.append(this.avatarUrl);
        m.append(", mayEditPhoto=");
        m.append(this.mayEditPhoto);
        m.append(")");
        return m.toString();
    }
}
