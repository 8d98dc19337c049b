/*
 * Captures one immutable snapshot of a new-group flow: the group name, the current step, the
 * chosen people, the username search with its found user and error, in-progress flags, the created
 * chat id and an avatar photo. Changes are made by building a new instance, usually through
 * copy$default, which keeps any field whose mask bit is set. isNameValid and isFoundPersonSelected
 * derive checks from the snapshot. equals and hashCode cover all eleven fields, so two snapshots
 * with the same contents compare equal.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class NewGroupState {
    public final String createdChatId;
    public final FoundUser foundPerson;
    public final boolean isCreating;
    public final boolean isFinding;
    public final String name;
    public final PreparedAvatarPhoto photo;
    public final String searchQuery;
    /**
     * Raw list whose elements isFoundPersonSelected casts to FoundUser, so it must contain only
     * FoundUser values.
     */
    public final List selectedPeople;
    public final SearchField step;
    public final String username;
    public final InsertStatus usernameError;

    /**
     * No null checks are made here. Even so, equals dereferences name, selectedPeople, searchQuery
     * and username, and hashCode dereferences name, step and selectedPeople, so those must be
     * non-null. createdChatId, foundPerson, usernameError and photo are handled as nullable.
     */
    public NewGroupState(String name, SearchField step, List selectedPeople, boolean isCreating, String createdChatId, String searchQuery, String username, FoundUser foundPerson, InsertStatus usernameError, boolean isFinding, PreparedAvatarPhoto photo) {
        this.name = name;
        this.step = step;
        this.selectedPeople = selectedPeople;
        this.isCreating = isCreating;
        this.createdChatId = createdChatId;
        this.searchQuery = searchQuery;
        this.username = username;
        this.foundPerson = foundPerson;
        this.usernameError = usernameError;
        this.isFinding = isFinding;
        this.photo = photo;
    }

    /**
     * Mask bits follow parameter order, from 1 for name up to 1024 for photo. A set bit keeps the
     * value from state and ignores the passed argument. For example, mask 2046 sets every bit but
     * 1, so only name is taken from the arguments.
     */
    public static NewGroupState copy$default(NewGroupState state, String name, SearchField step, List selectedPeople, boolean isCreating, String createdChatId, String searchQuery, String username, FoundUser foundPerson, InsertStatus usernameError, boolean isFinding, PreparedAvatarPhoto photo, int mask) {
        String newName = (mask & 1) != 0 ? state.name : name;
        SearchField newStep = (mask & 2) != 0 ? state.step : step;
        List newSelectedPeople = (mask & 4) != 0 ? state.selectedPeople : selectedPeople;
        boolean newIsCreating = (mask & 8) != 0 ? state.isCreating : isCreating;
        String newCreatedChatId = (mask & 16) != 0 ? state.createdChatId : createdChatId;
        String newSearchQuery = (mask & 32) != 0 ? state.searchQuery : searchQuery;
        String newUsername = (mask & 64) != 0 ? state.username : username;
        FoundUser newFoundPerson = (mask & 128) != 0 ? state.foundPerson : foundPerson;
        InsertStatus newUsernameError = (mask & 256) != 0 ? state.usernameError : usernameError;
        boolean newIsFinding = (mask & 512) != 0 ? state.isFinding : isFinding;
        PreparedAvatarPhoto newPhoto = (mask & 1024) != 0 ? state.photo : photo;
        return new NewGroupState(newName, newStep, newSelectedPeople, newIsCreating, newCreatedChatId, newSearchQuery, newUsername, newFoundPerson, newUsernameError, newIsFinding, newPhoto);
    }

    // The trimmed name must be 1 to 50 characters long
    public final boolean isNameValid() {
        int length = kotlin.text.StringsKt.trim((CharSequence) this.name).toString().length();
        // Trimming happens before the count, so "  Team  " becomes "Team" (length 4) and passes. A
        // name of only spaces trims to length 0 and fails.
        return 1 <= length && length < 51;
    }

    // Whether the found person is already among the selected people
    public final boolean isFoundPersonSelected() {
        // Returns false when no person is found or the selection is empty. Otherwise it passes
        // each selected entry's userId with the found person's userId to vw.d, returning true at
        // the first match. Only ids are compared, not whole objects.
        FoundUser person = this.foundPerson;
        if (person != null) {
            List people = this.selectedPeople;
            if (!people.isEmpty()) {
                Iterator iterator = people.iterator();
                while (iterator.hasNext()) {
                    if (vw.d(((FoundUser) iterator.next()).userId, person.userId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewGroupState)) {
            return false;
        }
        NewGroupState newGroupState = (NewGroupState) obj;
        // step and usernameError are compared by identity with ==, while the other reference
        // fields use equals or vw.d.
        return this.name.equals(newGroupState.name) && this.step == newGroupState.step && this.selectedPeople.equals(newGroupState.selectedPeople) && this.isCreating == newGroupState.isCreating && vw.d(this.createdChatId, newGroupState.createdChatId) && this.searchQuery.equals(newGroupState.searchQuery) && this.username.equals(newGroupState.username) && vw.d(this.foundPerson, newGroupState.foundPerson) && this.usernameError == newGroupState.usernameError && this.isFinding == newGroupState.isFinding && vw.d(this.photo, newGroupState.photo);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order with factor 31, using ChatHashes helpers for the
        // booleans and the two search strings. Each nullable field adds 0 when null, which matches
        // equals treating nulls as comparable.
        int hashCode = this.name.hashCode() * 31;
        int stepHash = (this.step.hashCode() + hashCode) * 31;
        int creatingHash = ChatHashes.mixBoolean((this.selectedPeople.hashCode() + stepHash) * 31, 31, this.isCreating);
        String chatId = this.createdChatId;
        int usernameHash = ChatHashes.mixString(ChatHashes.mixString((creatingHash + (chatId == null ? 0 : chatId.hashCode())) * 31, 31, this.searchQuery), 31, this.username);
        FoundUser person = this.foundPerson;
        int personHash = (usernameHash + (person == null ? 0 : person.hashCode())) * 31;
        InsertStatus error = this.usernameError;
        int findingHash = ChatHashes.mixBoolean((personHash + (error == null ? 0 : error.hashCode())) * 31, 31, this.isFinding);
        PreparedAvatarPhoto avatar = this.photo;
        return findingHash + (avatar != null ? avatar.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NewGroupState(name=");
        sb.append(this.name);
        sb.append(", step=");
        sb.append(this.step);
        sb.append(", selectedPeople=");
        sb.append(this.selectedPeople);
        sb.append(", isCreating=");
        sb.append(this.isCreating);
        sb.append(", createdChatId=");
        sb.append(this.createdChatId);
        sb.append(", searchQuery=");
        sb.append(this.searchQuery);
        sb.append(", username=");
        sb.append(this.username);
        sb.append(", foundPerson=");
        sb.append(this.foundPerson);
        sb.append(", usernameError=");
        sb.append(this.usernameError);
        sb.append(", isFinding=");
        sb.append(this.isFinding);
        sb.append(", photo=");
        sb.append(this.photo);
        sb.append(")");
        return sb.toString();
    }
}
