/*
 * Dispatches many different callbacks through one invoke method, choosing the work by the caseId
 * byte given at construction and casting context, target and the incoming argument to the types
 * that case expects. The cases handle form input on the password and profile screens, cleanup when
 * a job or posted runnable finishes, single and batch row inserts through MediaAssetRepository
 * adapters, one media asset query, merging two ChatEntity values, and sorting an IOException into
 * a download outcome. If caseId and the stored objects do not match, the first cast fails with
 * ClassCastException. Any throwable from a case leaves invoke unchanged through rethrow.
 */
package unnamed;

import android.os.Handler;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.ProfileActivity;

public final class TaskFunction implements ChatActionCallback2 {
    /**
     * Selects the switch branch in invoke. context and target mean different things in each
     * branch, so every constructor call must pair caseId with the objects that branch casts to.
     */
    public final byte caseId;
    public final Object context;
    public final Object target;

    /**
     * Callers must pass context and target in the order the chosen case casts them; nothing is
     * checked until invoke runs.
     */
    public TaskFunction(Object context, Object target, byte caseId) {
        this.caseId = caseId;
        this.context = context;
        this.target = target;
    }

    /**
     * Fixes caseId 6 and stores the activity as target and the field as context, the reverse of
     * the argument order, which matches the casts in case 6.
     */
    public TaskFunction(ProfileActivity profileActivity, FormTextField formTextField) {
        this.caseId = (byte) 6;
        this.target = profileActivity;
        this.context = formTextField;
    }

    @Override
    public final Object invoke(Object res) {
        try {
            switch (caseId) {
                case 0: {
                    FormTextField formTextField = (FormTextField) context;
                    ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) target;
                    String text = (String) res;
                    // getClass() throws NullPointerException on a null argument, so a null string
                    // stops here before any state changes.
                    text.getClass();
                    // setError is called only when an error is present, so a field without an
                    // error is left untouched.
                    if (formTextField.errorText != null) {
                        formTextField.setError(null);
                    }
                    // Re-evaluates the change button from the view model's current password
                    // operation value each time new text arrives.
                    changePasswordActivity.updateChangeButton(changePasswordActivity.getViewModel().getPasswordOperation().getValue());
                    return Unit.INSTANCE;
                }
                case 1: {
                    ChatActivity chatActivity = (ChatActivity) context;
                    ChatMessage messageItem = (ChatMessage) target;
                    String text = (String) res;
                    text.getClass();
                    // Only the message id is read from the item. It is passed with the activity
                    // and the text into a ChatSuspendBlock of kind 2, which vw.w receives along
                    // with the scope from AppUtils2.getOrStart and the value 3.
                    String messageId = messageItem.id;
                    vw.w(AppUtils2.getOrStart(chatActivity), null, null, new ChatSuspendBlock(chatActivity, messageId, text, null, (byte) 2), 3);
                    return Unit.INSTANCE;
                }
                case 4: {
                    Handler dispatcher = (Handler) context;
                    ChatRunnable chatRunnable = (ChatRunnable) target;
                    Throwable cause = (Throwable) res;
                    // The cause is not inspected, so the runnable is removed from the handler
                    // whether the work ended normally or with an error.
                    dispatcher.removeCallbacks(chatRunnable);
                    return Unit.INSTANCE;
                }
                case 5: {
                    MediaCache mediaCache = (MediaCache) context;
                    kotlinx.coroutines.Job actionJob = (kotlinx.coroutines.Job) target;
                    Throwable cause = (Throwable) res;
                    // The removal runs under stateLock so it cannot interleave with other code
                    // that synchronizes on the same lock while touching activeJobs.
                    synchronized (mediaCache.stateLock) {
                        mediaCache.activeJobs.remove(actionJob);
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    ProfileActivity profileActivity = (ProfileActivity) target;
                    FormTextField formTextField = (FormTextField) context;
                    String text = (String) res;
                    int defaultIndex = ProfileActivity.DEFAULT_INDEX;
                    text.getClass();
                    // The latest text is stored as draftName before any error is cleared, so the
                    // draft always matches the last input received.
                    profileActivity.draftName = text;
                    if (formTextField.errorText != null) {
                        formTextField.setError(null);
                    }
                    return Unit.INSTANCE;
                }
                case 7: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    MediaAssetEntity entity = (MediaAssetEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    // Cases 7 to 12, 14, 15, 17, 18, 20 and 21 share one shape: null-check the
                    // connection, pass it and the entity to one repository adapter's insert, and
                    // return Unit.
                    connection.getClass();
                    repository.fileQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 8: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    SyncMetadataEntity entity = (SyncMetadataEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.photoQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 9: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    ChatDraftEntity entity = (ChatDraftEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.settingQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 10: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    TimelineStretchEntity entity = (TimelineStretchEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.noteQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 11: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    ChatEventEntity entity = (ChatEventEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.taskQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 12: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    ChatMemberEntity entity = (ChatMemberEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.linkQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 13: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    PendingOutgoingMessageEntity entity = (PendingOutgoingMessageEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    EntityInsertAdapter binder = repository.uploadQueries;
                    // nullif(?, 0) turns a localSeq of 0 into NULL, so an entity without a
                    // sequence lets SQLite assign the row id. OR ABORT makes a constraint clash
                    // fail the statement with an error.
                    SQLiteStatement statement = connection.prepare("INSERT OR ABORT INTO `pending_messages` (`localSeq`,`localId`,`chatId`,`txnId`,`body`,`status`,`serverEventId`,`createdAtMs`,`replyToEventId`,`messageKind`,`mediaJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)");
                    try {
                        // On failure, the statement goes to CloseUtils.closeWithCause with the
                        // error before the error is rethrown; after success, the same call
                        // receives null.
                        binder.bind(statement, entity);
                        statement.step();
                    } catch (Throwable e) {
                        CloseUtils.closeWithCause(statement, e);
                        throw e;
                    }
                    CloseUtils.closeWithCause(statement, null);
                    long rowId;
                    // Without a changed row there is no new row id to read back.
                    if (AppUtils2.getChangeCount(connection) == 0) {
                        rowId = -1L;
                    } else {
                        // last_insert_rowid() is read on the same connection right after the
                        // insert, so it reports the id this insert produced, for example 42 after
                        // a one-row insert.
                        SQLiteStatement rowIdStatement = connection.prepare("SELECT last_insert_rowid()");
                        try {
                            rowIdStatement.step();
                            rowId = rowIdStatement.getLong(0);
                        } catch (Throwable e) {
                            CloseUtils.closeWithCause(rowIdStatement, e);
                            throw e;
                        }
                        CloseUtils.closeWithCause(rowIdStatement, null);
                    }
                    // The row id is returned boxed as a Long rather than Unit, unlike the other
                    // insert cases.
                    return rowId;
                }
                case 14: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    UserProfileEntity entity = (UserProfileEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.videoQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 15: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    MediaDownloadStateEntity entity = (MediaDownloadStateEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.tagQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 16: {
                    String sql = (String) context;
                    List args = (List) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    SQLiteStatement statement = connection.prepare(sql);
                    ArrayList list;
                    try {
                        // SQL parameters are numbered from 1. With args ["a", "b"], the text "a"
                        // binds to the first placeholder and "b" to the second.
                        int index = 1;
                        for (String arg : (List<String>) args) {
                            statement.bindText(index, arg);
                            index++;
                        }
                        // Each column index is resolved by name once, before stepping, so the loop
                        // reads every row by index.
                        int chatIdIndex = ColumnLookup.requireColumnIndex(statement, "chatId");
                        int mxcUriIndex = ColumnLookup.requireColumnIndex(statement, "mxcUri");
                        int assetRoleIndex = ColumnLookup.requireColumnIndex(statement, "assetRole");
                        int filePathIndex = ColumnLookup.requireColumnIndex(statement, "filePath");
                        int thumbPathIndex = ColumnLookup.requireColumnIndex(statement, "localThumbFilePath");
                        int thumbWidthIndex = ColumnLookup.requireColumnIndex(statement, "localThumbWidth");
                        int thumbHeightIndex = ColumnLookup.requireColumnIndex(statement, "localThumbHeight");
                        int mimeTypeIndex = ColumnLookup.requireColumnIndex(statement, "detectedMimeType");
                        int widthIndex = ColumnLookup.requireColumnIndex(statement, "width");
                        int heightIndex = ColumnLookup.requireColumnIndex(statement, "height");
                        int byteSizeIndex = ColumnLookup.requireColumnIndex(statement, "byteSize");
                        int updatedAtIndex = ColumnLookup.requireColumnIndex(statement, "updatedAtMs");
                        list = new ArrayList<>();
                        while (statement.step()) {
                            String chatId = statement.getText(chatIdIndex);
                            String mxcUri = statement.getText(mxcUriIndex);
                            String assetRole = statement.getText(assetRoleIndex);
                            String filePath = statement.getText(filePathIndex);
                            // Columns checked with isNull become null in the entity, and the rest
                            // are read directly. Integer columns are narrowed from the 64-bit
                            // value with an (int) cast.
                            String thumbPath = statement.isNull(thumbPathIndex) ? null : statement.getText(thumbPathIndex);
                            Integer thumbWidth = statement.isNull(thumbWidthIndex) ? null : Integer.valueOf((int) statement.getLong(thumbWidthIndex));
                            Integer thumbHeight = statement.isNull(thumbHeightIndex) ? null : Integer.valueOf((int) statement.getLong(thumbHeightIndex));
                            String mimeType = statement.getText(mimeTypeIndex);
                            Integer width = statement.isNull(widthIndex) ? null : Integer.valueOf((int) statement.getLong(widthIndex));
                            Integer height = statement.isNull(heightIndex) ? null : Integer.valueOf((int) statement.getLong(heightIndex));
                            long byteSize = statement.getLong(byteSizeIndex);
                            long updatedAtMs = statement.getLong(updatedAtIndex);
                            list.add(new MediaAssetEntity(chatId, mxcUri, assetRole, filePath, thumbPath, thumbWidth, thumbHeight, mimeType, width, height, byteSize, updatedAtMs));
                        }
                    } finally {
                        // finally closes the statement whether the loop completes or throws, and
                        // the list is returned only after every row has been read.
                        statement.close();
                    }
                    return list;
                }
                case 17: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    ChatEntity entity = (ChatEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.documentQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 18: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    InvitationEntity entity = (InvitationEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.eventQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 19: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    Iterable entities = (List) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    EntityInsertAdapter binder = repository.audioQueries;
                    // One prepared statement serves every entity: reset readies it for the next
                    // bind after each step. OR REPLACE overwrites an existing row that clashes on
                    // a unique key.
                    SQLiteStatement statement = connection.prepare("INSERT OR REPLACE INTO `account_direct_rooms` (`chatId`,`peerUserId`) VALUES (?,?)");
                    try {
                        for (Object entity : entities) {
                            // Null entries are skipped. An empty list runs no insert but still
                            // closes the statement.
                            if (entity != null) {
                                binder.bind(statement, entity);
                                statement.step();
                                statement.reset();
                            }
                        }
                    } catch (Throwable e) {
                        CloseUtils.closeWithCause(statement, e);
                        throw e;
                    }
                    CloseUtils.closeWithCause(statement, null);
                    return Unit.INSTANCE;
                }
                case 20: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    OwnReactionEntity entity = (OwnReactionEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.cacheQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 21: {
                    MediaAssetRepository repository = (MediaAssetRepository) context;
                    SeenStateEventEntity entity = (SeenStateEventEntity) target;
                    SQLiteConnection connection = (SQLiteConnection) res;
                    connection.getClass();
                    repository.sessionQueries.insert(connection, entity);
                    return Unit.INSTANCE;
                }
                case 2:
                case 3:
                case 22:
                case 24:
                    // These kinds are parked in src/unbuilt until their classes are in the build.
                    throw new IllegalStateException("kind " + caseId + " is not in the build yet");
                case 23: {
                    Function2 operation = (Function2) context;
                    ChatEntity current = (ChatEntity) target;
                    ChatEntity other = (ChatEntity) res;
                    other.getClass();
                    // The supplied function decides how current and other combine. Its result is
                    // cast to ChatEntity and returned.
                    return (ChatEntity) operation.invoke(current, other);
                }
                default: {
                    // Any caseId without its own label, such as 25 or a negative byte, lands here
                    // and must carry a FileDownloader, a File and an IOException.
                    FileDownloader installRequirement = (FileDownloader) context;
                    File file = (File) target;
                    Throwable exception = (IOException) res;
                    exception.getClass();
                    File parentFile = file.getParentFile();
                    installRequirement.getClass();
                    String empty = "";
                    String message = exception.getMessage();
                    // A null message is treated as empty. Either marker string, in any case, means
                    // STORAGE_FULL.
                    if (!StringsKt.contains(message == null ? "" : message, "ENOSPC", true)) {
                        String messageAgain = exception.getMessage();
                        if (!StringsKt.contains(messageAgain != null ? messageAgain : empty, "No space left", true)
                                && (parentFile == null || parentFile.getUsableSpace() != 0L)) {
                            // Example: the message "Connection reset" with a parent directory that
                            // has free space gives FAILED. The same message gives STORAGE_FULL
                            // when the parent reports 0 usable space, and FAILED when there is no
                            // parent directory.
                            return DownloadOutcome.FAILED;
                        }
                    }
                    return DownloadOutcome.STORAGE_FULL;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; it throws its argument unchanged, and writing throw here only
            // tells the compiler that the branch ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so checked exceptions such as
        // IOException pass through invoke without a throws clause.
        throw (T) thrown;
    }
}
