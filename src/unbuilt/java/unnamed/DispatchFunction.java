/*
 * A single callback type whose behavior is picked by the kind byte fixed at construction: invoke
 * casts the stored target and the argument to the types that kind expects and runs one small
 * action. Kinds 1, 2, 3, 5, 6, 8, 9 and 10 act for their side effect and return Unit.INSTANCE.
 * Kinds 0, 4, 7, 11, 12 and 13 return a computed value, and the default branch returns a boolean.
 * A kind and target that do not match make the casts throw ClassCastException. Where the argument
 * gets a getClass call, a null argument throws NullPointerException.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import org.miledex.android.ui.EditGroupActivity;
import org.miledex.android.ui.PhotoViewerActivity;
import org.miledex.android.ui.ProfileActivity;

public final class DispatchFunction implements ChatActionCallback2 {
    /**
     * Selects the branch in invoke. Values 0 through 13 each have their own case, and any other
     * value falls to the message filter.
     */
    public final byte kind;
    public final Object target;

    public DispatchFunction(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        switch (this.kind) {
            case 0:
                // An element that is the collection itself prints as a placeholder rather than its
                // own string form.
                result = obj == ((BaseCollection) this.target) ? "(this Collection)" : String.valueOf(obj);
                break;
            case 1:
                MediaSyncManager mediaSyncManager = (MediaSyncManager) this.target;
                String key = (String) obj;
                key.getClass();
                Job2 job = null;
                // The pending id and any job for the key are dropped together under the manager's
                // lock, so code holding that lock never sees one removed without the other. The
                // job is cancelled after the lock is released.
                synchronized (mediaSyncManager.lock) {
                    mediaSyncManager.pendingIds.remove(key);
                    Job2 job2 = (Job2) mediaSyncManager.jobs.remove(key);
                    if (job2 != null) {
                        job = job2;
                    }
                }
                if (job != null) {
                    job.cancel(null);
                }
                // A database task then runs a MediaSyncAction for the same key, submitted whether
                // or not a job existed.
                mediaSyncManager.database.submit(new Task(new MediaSyncAction(mediaSyncManager, key, (byte) 1), (byte) 20));
                result = Unit.INSTANCE;
                break;
            case 2:
                EditGroupActivity editGroupActivity = (EditGroupActivity) this.target;
                PreparedAvatarPhoto preparedAvatarPhoto = (PreparedAvatarPhoto) obj;
                int defaultFlags = EditGroupActivity.DEFAULT_FLAGS;
                preparedAvatarPhoto.getClass();
                editGroupActivity.setPhotoState(new SetPhoto(preparedAvatarPhoto));
                result = Unit.INSTANCE;
                break;
            case 3:
                FormTextField formTextField = (FormTextField) this.target;
                String text = (String) obj;
                int groupFlags = EditGroupActivity.DEFAULT_FLAGS;
                text.getClass();
                // Editing the text clears any shown error, and setError is skipped when there is
                // none.
                if (formTextField.errorText != null) {
                    formTextField.setError(null);
                }
                result = Unit.INSTANCE;
                break;
            case 4:
                IndexedLookup indexedLookup = (IndexedLookup) this.target;
                result = indexedLookup.lookup((Integer) obj);
                break;
            case 5:
                Job job3 = (Job) this.target;
                Throwable cause = (Throwable) obj;
                job3.complete(null);
                result = Unit.INSTANCE;
                break;
            case 6:
                PhotoViewerActivity photoViewerActivity = (PhotoViewerActivity) this.target;
                String value = (String) obj;
                int defaultState = PhotoViewerActivity.DEFAULT_STATE;
                value.getClass();
                // Starts PhotoViewerAction for the value in the activity's lifecycle scope.
                CoreUtils.launch(AppUtils2.lifecycleScope(photoViewerActivity), null, null, new PhotoViewerAction(photoViewerActivity, value, null, (byte) 1), 3);
                result = Unit.INSTANCE;
                break;
            case 7:
                SerialDescriptor serialDescriptor = (SerialDescriptor) this.target;
                int intValue = ((Integer) obj).intValue();
                // Describes one element by index; for example, index 2 named "id" with a
                // descriptor named "kotlin.String" yields "id: kotlin.String".
                result = serialDescriptor.getElementName(intValue) + ": " + serialDescriptor.getElementDescriptor(intValue).getSerialName();
                break;
            case 8:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                PreparedAvatarPhoto preparedAvatarPhoto2 = (PreparedAvatarPhoto) obj;
                int defaultIndex = ProfileActivity.DEFAULT_INDEX;
                preparedAvatarPhoto2.getClass();
                profileActivity.setPickedAvatar(new SetPhoto(preparedAvatarPhoto2));
                result = Unit.INSTANCE;
                break;
            case 9:
                GroupInfoAdapter groupInfoAdapter = (GroupInfoAdapter) this.target;
                InviteEntry inviteEntry = (InviteEntry) obj;
                inviteEntry.getClass();
                // Only the invite's id reaches the adapter's callback.
                groupInfoAdapter.callback.invoke(inviteEntry.id);
                result = Unit.INSTANCE;
                break;
            case 10:
                HttpRequest httpRequest = (HttpRequest) this.target;
                SqliteConnection sqliteConnection = (SqliteConnection) obj;
                sqliteConnection.getClass();
                // Stores the connection on the request; nothing else is returned.
                httpRequest.connection = sqliteConnection;
                result = Unit.INSTANCE;
                break;
            case 11:
                Lock lock = (Lock) this.target;
                ((SqlConnection) obj).getClass();
                // The connection argument is only null-checked, and the result is whatever the
                // lock's acquire returns.
                result = lock.acquire();
                break;
            case 12:
                SwitchValueSupplier switchValueSupplier = (SwitchValueSupplier) this.target;
                obj.getClass();
                result = switchValueSupplier.get();
                break;
            case 13:
                DirectChatManager directChatManager = (DirectChatManager) this.target;
                String query = (String) obj;
                query.getClass();
                List rooms = directChatManager.roomStore.findRooms(query);
                rooms.getClass();
                // Rooms matching the query come back wrapped in an IterableWrapper.
                result = new IterableWrapper(rooms, (byte) 0);
                break;
            default:
                // True for a message from another user with a listed msgtype that is not a listed relation.
                StoredSessionRecord storedSessionRecord = (StoredSessionRecord) this.target;
                MatrixRawEvent matrixRawEvent = (MatrixRawEvent) obj;
                matrixRawEvent.getClass();
                JsonObjectMap jsonObjectMap = matrixRawEvent.content;
                // The checks run left to right and stop at the first failure, so msgtype is read
                // only for m.room.message events from other senders.
                if (!CoreUtils.areEqual(matrixRawEvent.type, "m.room.message") || CoreUtils.areEqual(matrixRawEvent.sender, storedSessionRecord.userId) || !ListUtils.contains(DirectChatManager.messageTypes, SharedUtils.getString(jsonObjectMap, "msgtype"))) {
                    result = false;
                    break;
                } else {
                    Set set = DirectChatManager.relatedEventTypes;
                    JsonObjectMap relatesTo = SharedUtils.getObject(jsonObjectMap, "m.relates_to");
                    // An event without m.relates_to is tested as a null rel_type, and XOR with
                    // true negates the membership result.
                    result = ListUtils.contains(set, relatesTo != null ? SharedUtils.getString(relatesTo, "rel_type") : null) ^ true;
                    break;
                }
        }
        return result;
    }

    /**
     * Builds the kind 5 callback around a job; the coroutine delegate argument is not stored.
     */
    public DispatchFunction(Job job, CoroutineDelegate coroutineDelegate) {
        this.kind = (byte) 5;
        this.target = job;
    }
}
