/*
 * Immutable state of the invite-members screen. It holds the chat id, the chosen people, the
 * search and username inputs, the looked-up person, an error, and step and progress flags. Changes
 * are made with copy, which takes a bit mask deciding which fields keep their old values. equals
 * and hashCode cover all ten fields, so two states with the same values compare equal.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class InviteMembersState {

    public final String chatId;
    public final List selectedPeople;
    public final String searchQuery;
    public final String username;
    public final FoundUser foundPerson;
    public final InsertStatus usernameError;
    public final boolean isUsernameStep;
    public final boolean isFinding;
    public final boolean isInviting;
    public final boolean isLoading;

    public InviteMembersState(String chatId, List selectedPeople, String searchQuery, String username, FoundUser foundPerson, InsertStatus usernameError, boolean isUsernameStep, boolean isFinding, boolean isInviting, boolean isLoading) {
        this.chatId = chatId;
        this.selectedPeople = selectedPeople;
        this.searchQuery = searchQuery;
        this.username = username;
        this.foundPerson = foundPerson;
        this.usernameError = usernameError;
        this.isUsernameStep = isUsernameStep;
        this.isFinding = isFinding;
        this.isInviting = isInviting;
        this.isLoading = isLoading;
    }

    /**
     * Returns true when the looked-up person's id matches the id of any selected person. It
     * returns false when no person is found or the selection is empty.
     */
    public final boolean isFoundPersonSelected() {
        FoundUser person = this.foundPerson;
        if (person != null) {
            List people = this.selectedPeople;
            if (!people.isEmpty()) {
                Iterator iterator = people.iterator();
                while (iterator.hasNext()) {
                    if (Checks.areEqual(((FoundUser) iterator.next()).userId, person.userId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Each set mask bit keeps the existing field instead of the argument: bit 2 keeps
     * selectedPeople and so on up to bit 512, which keeps isLoading. chatId is always kept.
     * isLoading has no parameter, so it becomes false unless bit 512 is set. Example: mask 6 keeps
     * selectedPeople and searchQuery and takes every other field from the arguments.
     */
    public static InviteMembersState copy(InviteMembersState state, List selectedPeople, String searchQuery, String username, FoundUser foundPerson, InsertStatus usernameError, boolean isUsernameStep, boolean isFinding, boolean isInviting, int mask) {
        return new InviteMembersState(state.chatId, (mask & 2) != 0 ? state.selectedPeople : selectedPeople, (mask & 4) != 0 ? state.searchQuery : searchQuery, (mask & 8) != 0 ? state.username : username, (mask & 16) != 0 ? state.foundPerson : foundPerson, (mask & 32) != 0 ? state.usernameError : usernameError, (mask & 64) != 0 ? state.isUsernameStep : isUsernameStep, (mask & 128) != 0 ? state.isFinding : isFinding, (mask & 256) != 0 ? state.isInviting : isInviting, (mask & 512) != 0 ? state.isLoading : false);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InviteMembersState)) return false;
        InviteMembersState that = (InviteMembersState) o;
        // chatId, selectedPeople, searchQuery and username are dereferenced directly, so a null in
        // this object throws here. foundPerson is compared through Checks, and usernameError by
        // reference.
        return chatId.equals(that.chatId) && selectedPeople.equals(that.selectedPeople) && searchQuery.equals(that.searchQuery) && username.equals(that.username) && Checks.areEqual(foundPerson, that.foundPerson) && usernameError == that.usernameError && isUsernameStep == that.isUsernameStep && isFinding == that.isFinding && isInviting == that.isInviting && isLoading == that.isLoading;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added and the total multiplied by 31, in field order. A null
        // foundPerson or usernameError adds 0, matching the equals fields.
        int result = chatId.hashCode() * 31;
        int withStrings = DataClassUtils.mixString(DataClassUtils.mixString((selectedPeople.hashCode() + result) * 31, 31, searchQuery), 31, username);
        FoundUser person = this.foundPerson;
        int withPerson = (withStrings + (person == null ? 0 : person.hashCode())) * 31;
        InsertStatus error = this.usernameError;
        int withFlags = DataClassUtils.mixBoolean(DataClassUtils.mixBoolean(DataClassUtils.mixBoolean((withPerson + (error != null ? error.hashCode() : 0)) * 31, 31, isUsernameStep), 31, isFinding), 31, isInviting);
        return Boolean.hashCode(isLoading) + withFlags;
    }

    @Override
    public final String toString() {
        return "InviteMembersState(chatId=" + this.chatId + ", selectedPeople=" + this.selectedPeople + ", searchQuery=" + this.searchQuery + ", username=" + this.username + ", foundPerson=" + this.foundPerson + ", usernameError=" + this.usernameError + ", isUsernameStep=" + this.isUsernameStep + ", isFinding=" + this.isFinding + ", isInviting=" + this.isInviting + ", isLoading=" + this.isLoading + ")";
    }
}
