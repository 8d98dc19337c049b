/*
 * Runs one of many small callbacks, chosen by the kind byte fixed at construction. Each callback
 * uses the two captured objects second and third plus the argument passed to invoke. The cases
 * deliver call audio, clear form errors, launch coroutines, remove scheduled or pending work,
 * match a bonded Bluetooth device, read and write the database through a MediaAssetDao and a
 * DelegateContext, and classify a failed file operation. Each case casts second, third and obj to
 * the types it expects, so a TaskBlock built with values that don't fit its kind throws
 * ClassCastException on invoke. Most cases return the shared do1.a value, and a few return a
 * computed result.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.miledex.android.ui.ChangePasswordActivity;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.ProfileActivity;

public final class TaskBlock implements DbTask {
    /**
     * kind selects the case in invoke. second and third are the captured operands, and their types
     * depend on kind.
     */
    public final byte kind;
    public final Object second;
    public final Object third;

    public TaskBlock(Object second, Object third, byte kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        // Returned by every case that has no result of its own.
        do1 unit = do1.a;
        switch (this.kind) {
            case 0:
                CallAudio callAudio = (CallAudio) this.second;
                zu0 sink = (zu0) this.third;
                FrameBatch batch = (FrameBatch) obj;
                // A muted call drops the whole batch without ever taking stateLock.
                if (!((Boolean) callAudio.mutedFlow.current()).booleanValue()) {
                    ReentrantLock reentrantLock = callAudio.stateLock;
                    reentrantLock.lock();
                    try {
                        // checked again now that the lock is held
                        if (!((Boolean) callAudio.mutedFlow.current()).booleanValue()) {
                            ArrayList frames = batch.frames;
                            int size = frames.size();
                            int frameIndex = 0;
                            // Every frame of the batch goes to sink.c in list order, each paired
                            // with the batch's shared format.
                            while (frameIndex < size) {
                                Object frame = frames.get(frameIndex);
                                frameIndex++;
                                sink.c((byte[]) frame, batch.format);
                            }
                            // focusHeld is set and stateChanged signalled before stateLock is
                            // released, so any thread that takes the lock afterwards sees
                            // focusHeld already true.
                            callAudio.focusHeld = true;
                            callAudio.stateChanged.signalAll();
                        }
                    } finally {
                        reentrantLock.unlock();
                    }
                }
                return unit;
            case 1:
                LabeledTextField labeledTextField = (LabeledTextField) this.second;
                ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) this.third;
                int defaultState = ChangePasswordActivity.DEFAULT_STATE;
                // Editing the field clears any shown error. The change button is then refreshed
                // from the current value of the view model's tokenFlow state.
                if (labeledTextField.errorText != null) {
                    labeledTextField.setError(null);
                }
                changePasswordActivity.updateChangeButton((PasswordChangeState) ((ChatSyncController) changePasswordActivity.getViewModel()).tokenFlow.state.current());
                return unit;
            case 2:
                ChatActivity chatActivity = (ChatActivity) this.second;
                ChatMessage chatMessage = (ChatMessage) this.third;
                String messageText = (String) obj;
                int chatFlags = ChatActivity.DEFAULT_FLAGS;
                // The message id comes from the message captured at construction, while the new
                // text comes from the argument.
                String messageId = chatMessage.id;
                // Starts SuspendTaskCoroutine kind 7 in the activity's lifecycle scope, carrying
                // the message id and the text.
                CapacityUtil.launch(DiffCallback.lifecycleScope(chatActivity), null, null, new SuspendTaskCoroutine(chatActivity, messageId, messageText, null, (byte) 7), 3);
                return unit;
            case 3:
                ((ChatSyncController) this.second).applyUpdate((String) this.third, (Boolean) obj);
                return unit;
            case 4:
                MembersAdapter membersAdapter = (MembersAdapter) this.second;
                GroupInfoMember groupInfoMember = (GroupInfoMember) this.third;
                // onClick receives the member captured at construction, not the argument, and obj
                // is ignored.
                membersAdapter.onClick.invoke(groupInfoMember);
                return unit;
            case 5:
                DelayedRunner delayedRunner = (DelayedRunner) this.second;
                ScheduledTask scheduledTask = (ScheduledTask) this.third;
                // The runner's handler drops scheduledTask, and obj is ignored.
                delayedRunner.handler.removeCallbacks(scheduledTask);
                return unit;
            case 6:
                MessageStore messageStore = (MessageStore) this.second;
                BackgroundJob backgroundJob = (BackgroundJob) this.third;
                // The job is removed from pendingJobs only while messageStore.lock is held.
                synchronized (messageStore.lock) {
                    messageStore.pendingJobs.remove(backgroundJob);
                }
                return unit;
            case 7:
                DeviceFinder deviceFinder = (DeviceFinder) this.second;
                BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) this.third;
                AudioEndpoint audioEndpoint = (AudioEndpoint) obj;
                Context context = deviceFinder.context;
                String logTag = LogTags.TAG;
                // When canUseBluetooth(context) is false the case returns null without touching
                // the adapter. Null is also returned when no bonded device matches.
                if (DiffCallback.canUseBluetooth(context)) {
                    Iterable<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                    Iterator<BluetoothDevice> it = bondedDevices.iterator();
                    // first bonded device whose name matches the endpoint
                    while (it.hasNext()) {
                        BluetoothDevice next = it.next();
                        if (Checks.areEqual(next.getName(), audioEndpoint.deviceName)) {
                            return next;
                        }
                    }
                    return null;
                }
                return null;
            case 8:
                ProfileActivity profileActivity = (ProfileActivity) this.second;
                LabeledTextField labeledTextField2 = (LabeledTextField) this.third;
                String enteredName = (String) obj;
                int profileState = ProfileActivity.DEFAULT_STATE;
                // The typed name is stored on the activity before the stale error is cleared, so
                // later reads of enteredName see the latest text.
                profileActivity.enteredName = enteredName;
                if (labeledTextField2.errorText != null) {
                    labeledTextField2.setError(null);
                }
                return unit;
            case 9:
                MediaAssetDao mediaAssetDao = (MediaAssetDao) this.second;
                MediaAsset mediaAsset = (MediaAsset) this.third;
                DelegateContext delegateContext = (DelegateContext) obj;
                // Cases 9 to 14, 16 to 19, 21 and 23 share one shape: the DelegateContext argument
                // and the captured entity go to the matching adapter's upsert, and do1.a is
                // returned.
                mediaAssetDao.mediaAssetAdapter.upsert(delegateContext, mediaAsset);
                return unit;
            case 10:
                MediaAssetDao mediaAssetDao2 = (MediaAssetDao) this.second;
                SyncMetadataRow syncMetadataRow = (SyncMetadataRow) this.third;
                DelegateContext delegateContext2 = (DelegateContext) obj;
                mediaAssetDao2.syncMetadataAdapter.upsert(delegateContext2, syncMetadataRow);
                return unit;
            case 11:
                MediaAssetDao mediaAssetDao3 = (MediaAssetDao) this.second;
                ChatDraft chatDraft = (ChatDraft) this.third;
                DelegateContext delegateContext3 = (DelegateContext) obj;
                mediaAssetDao3.chatDraftAdapter.upsert(delegateContext3, chatDraft);
                return unit;
            case 12:
                MediaAssetDao mediaAssetDao4 = (MediaAssetDao) this.second;
                TimelineStretch timelineStretch = (TimelineStretch) this.third;
                DelegateContext delegateContext4 = (DelegateContext) obj;
                mediaAssetDao4.timelineStretchAdapter.upsert(delegateContext4, timelineStretch);
                return unit;
            case 13:
                MediaAssetDao mediaAssetDao5 = (MediaAssetDao) this.second;
                ChatEvent chatEvent = (ChatEvent) this.third;
                DelegateContext delegateContext5 = (DelegateContext) obj;
                mediaAssetDao5.chatEventAdapter.upsert(delegateContext5, chatEvent);
                return unit;
            case 14:
                MediaAssetDao mediaAssetDao6 = (MediaAssetDao) this.second;
                ChatMember chatMember = (ChatMember) this.third;
                DelegateContext delegateContext6 = (DelegateContext) obj;
                mediaAssetDao6.chatMemberAdapter.upsert(delegateContext6, chatMember);
                return unit;
            case 15:
                MediaAssetDao mediaAssetDao7 = (MediaAssetDao) this.second;
                PendingMessage pendingMessage = (PendingMessage) this.third;
                DelegateContext delegateContext7 = (DelegateContext) obj;
                EntityInserter entityInserter = mediaAssetDao7.pendingMessageInserter;
                // nullif stores a localSeq of 0 as NULL. Under OR ABORT, a constraint conflict
                // fails this statement instead of replacing an existing row.
                SqlStatement insertStatement = delegateContext7.prepare("INSERT OR ABORT INTO `pending_messages` (`localSeq`,`localId`,`chatId`,`txnId`,`body`,`status`,`serverEventId`,`createdAtMs`,`replyToEventId`,`messageKind`,`mediaJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)");
                try {
                    entityInserter.bind(insertStatement, pendingMessage);
                    insertStatement.step();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        ActivityUtils.closeFinally(insertStatement, th);
                    }
                }
                ActivityUtils.closeFinally(insertStatement, null);
                // the new row id, or -1 when nothing was inserted
                long rowId;
                // The change count is checked first because last_insert_rowid keeps the id of an
                // earlier insert on the same connection, which would be wrong here if this insert
                // changed nothing.
                if (DiffCallback.changedRowCount(delegateContext7) == 0) {
                    rowId = -1L;
                } else {
                    SqlStatement rowIdStatement = delegateContext7.prepare("SELECT last_insert_rowid()");
                    try {
                        rowIdStatement.step();
                        rowId = rowIdStatement.getLong(0);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            ActivityUtils.closeFinally(rowIdStatement, th);
                        }
                    }
                    ActivityUtils.closeFinally(rowIdStatement, null);
                }
                return Long.valueOf(rowId);
            case 16:
                MediaAssetDao mediaAssetDao8 = (MediaAssetDao) this.second;
                UserProfile userProfile = (UserProfile) this.third;
                DelegateContext delegateContext8 = (DelegateContext) obj;
                mediaAssetDao8.userProfileAdapter.upsert(delegateContext8, userProfile);
                return unit;
            case 17:
                MediaAssetDao mediaAssetDao9 = (MediaAssetDao) this.second;
                ReadReceipt readReceipt = (ReadReceipt) this.third;
                DelegateContext delegateContext9 = (DelegateContext) obj;
                mediaAssetDao9.readReceiptAdapter.upsert(delegateContext9, readReceipt);
                return unit;
            case 18:
                MediaAssetDao mediaAssetDao10 = (MediaAssetDao) this.second;
                ChatMemberState chatMemberState = (ChatMemberState) this.third;
                DelegateContext delegateContext10 = (DelegateContext) obj;
                mediaAssetDao10.chatMemberStateAdapter.upsert(delegateContext10, chatMemberState);
                return unit;
            case 19:
                MediaAssetDao mediaAssetDao11 = (MediaAssetDao) this.second;
                InvitationEntity invitationEntity = (InvitationEntity) this.third;
                DelegateContext delegateContext11 = (DelegateContext) obj;
                mediaAssetDao11.invitationAdapter.upsert(delegateContext11, invitationEntity);
                return unit;
            case 20:
                MediaAssetDao mediaAssetDao12 = (MediaAssetDao) this.second;
                List list = (List) this.third;
                DelegateContext delegateContext12 = (DelegateContext) obj;
                EntityInserter entityInserter2 = mediaAssetDao12.accountDirectRoomInserter;
                // OR REPLACE makes a room whose key already exists overwrite the stored row
                // instead of failing.
                SqlStatement upsertStatement = delegateContext12.prepare("INSERT OR REPLACE INTO `account_direct_rooms` (`chatId`,`peerUserId`) VALUES (?,?)");
                try {
                    // Null list elements are skipped. reset after each step lets the one prepared
                    // statement be rebound for the next room. An empty list still prepares and
                    // closes the statement.
                    for (Object room : list) {
                        if (room != null) {
                            entityInserter2.bind(upsertStatement, room);
                            upsertStatement.step();
                            upsertStatement.reset();
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        ActivityUtils.closeFinally(upsertStatement, th);
                    }
                }
                ActivityUtils.closeFinally(upsertStatement, null);
                return unit;
            case 21:
                MediaAssetDao mediaAssetDao13 = (MediaAssetDao) this.second;
                ReactionRecord reactionRecord = (ReactionRecord) this.third;
                DelegateContext delegateContext13 = (DelegateContext) obj;
                mediaAssetDao13.reactionRecordAdapter.upsert(delegateContext13, reactionRecord);
                return unit;
            case 22:
                String sql = (String) this.second;
                List queryArgs = (List) this.third;
                DelegateContext delegateContext14 = (DelegateContext) obj;
                SqlStatement query = delegateContext14.prepare(sql);
                try {
                    // SQL parameters are numbered from 1, so args [a, b] bind as text to the first
                    // and second placeholders, in list order.
                    int argIndex = 1;
                    Iterator argIterator = queryArgs.iterator();
                    while (argIterator.hasNext()) {
                        query.bindText(argIndex, (String) argIterator.next());
                        argIndex++;
                    }
                    // Columns are looked up by name once, before stepping, so the order of the
                    // selected columns does not matter.
                    final int chatIdIndex = CursorColumns.columnIndex(query, "chatId");
                    final int mxcUriIndex = CursorColumns.columnIndex(query, "mxcUri");
                    final int assetRoleIndex = CursorColumns.columnIndex(query, "assetRole");
                    final int filePathIndex = CursorColumns.columnIndex(query, "filePath");
                    final int thumbPathIndex = CursorColumns.columnIndex(query, "localThumbFilePath");
                    final int thumbWidthIndex = CursorColumns.columnIndex(query, "localThumbWidth");
                    final int thumbHeightIndex = CursorColumns.columnIndex(query, "localThumbHeight");
                    final int mimeTypeIndex = CursorColumns.columnIndex(query, "detectedMimeType");
                    final int widthIndex = CursorColumns.columnIndex(query, "width");
                    final int heightIndex = CursorColumns.columnIndex(query, "height");
                    final int byteSizeIndex = CursorColumns.columnIndex(query, "byteSize");
                    final int updatedAtIndex = CursorColumns.columnIndex(query, "updatedAtMs");
                    final ArrayList assets = new ArrayList();
                    // Each row becomes one MediaAsset. The thumbnail path, thumbnail width and
                    // height, and width and height become null when their column is NULL; the
                    // other columns are read directly.
                    while (query.step()) {
                        String rowChatId = query.getText(chatIdIndex);
                        String mxcUri = query.getText(mxcUriIndex);
                        String assetRole = query.getText(assetRoleIndex);
                        String filePath = query.getText(filePathIndex);
                        String thumbPath = query.isNull(thumbPathIndex) ? null : query.getText(thumbPathIndex);
                        Integer thumbWidth = query.isNull(thumbWidthIndex) ? null : Integer.valueOf((int) query.getLong(thumbWidthIndex));
                        Integer thumbHeight = query.isNull(thumbHeightIndex) ? null : Integer.valueOf((int) query.getLong(thumbHeightIndex));
                        String mimeType = query.getText(mimeTypeIndex);
                        Integer width = query.isNull(widthIndex) ? null : Integer.valueOf((int) query.getLong(widthIndex));
                        Integer height = query.isNull(heightIndex) ? null : Integer.valueOf((int) query.getLong(heightIndex));
                        long byteSize = query.getLong(byteSizeIndex);
                        long updatedAtMs = query.getLong(updatedAtIndex);
                        assets.add(new MediaAsset(rowChatId, mxcUri, assetRole, filePath, thumbPath, thumbWidth, thumbHeight, mimeType, width, height, byteSize, updatedAtMs));
                    }
                    return assets;
                } finally {
                    query.close();
                }
            case 23:
                MediaAssetDao mediaAssetDao14 = (MediaAssetDao) this.second;
                MediaRow mediaRow = (MediaRow) this.third;
                DelegateContext delegateContext15 = (DelegateContext) obj;
                mediaAssetDao14.mediaRowAdapter.upsert(delegateContext15, mediaRow);
                return unit;
            case 24:
                ChatSession2 chatSession2 = (ChatSession2) this.second;
                String roomId = (String) this.third;
                String candidateId = (String) obj;
                MediaAssetDao mediaAssetDao15 = chatSession2.dao;
                UserProfile profile = mediaAssetDao15.findUserProfile(candidateId);
                // needsName ends as 1 only when three things hold: the profile has no avatarUrl,
                // its displayName is null or blank, and the member record for roomId also has a
                // null or blank displayName. For example, no profile and a member named Ann gives
                // false, while no profile and no member gives true.
                int needsName = 0;
                if ((profile != null ? profile.avatarUrl : null) == null) {
                    String profileName = profile != null ? profile.displayName : null;
                    if (profileName == null || StringUtils2.isBlank(profileName)) {
                        // The member lookup runs only when the profile supplies neither an avatar
                        // nor a name.
                        ChatMember member = mediaAssetDao15.findChatMember(roomId, candidateId);
                        String memberName = member != null ? member.displayName : null;
                        if (memberName == null || StringUtils2.isBlank(memberName)) {
                            needsName = 1;
                        }
                    }
                }
                return Boolean.valueOf(needsName != 0);
            case 25:
                l30 merger = (l30) this.second;
                ChatMemberState chatMemberState2 = (ChatMemberState) this.third;
                ChatMemberState chatMemberState3 = (ChatMemberState) obj;
                // The captured state goes to merger.g first and the argument second, and the
                // result is cast back to ChatMemberState.
                return (ChatMemberState) merger.g(chatMemberState2, chatMemberState3);
            case 26:
                TimelineListener timelineListener = (TimelineListener) this.second;
                ChatMessage chatMessage2 = (ChatMessage) this.third;
                String chosenText = (String) obj;
                // The chosen text arrives as the argument, while the message was captured when the
                // block was built.
                timelineListener.handleText(chatMessage2, chosenText);
                return unit;
            default:
                // Only third is read here as the target file, and obj is the IOException to
                // classify.
                File file = (File) this.third;
                IOException exception = (IOException) obj;
                File parentFile = file.getParentFile();
                // A null message is treated as empty, so it matches neither text and falls through
                // to the free-space check.
                if (StringUtils2.contains(exception.getMessage() == null ? "" : exception.getMessage(), "ENOSPC", true)) {
                    return DownloadOutcome.STORAGE_FULL;
                }
                if (StringUtils2.contains(exception.getMessage() == null ? "" : exception.getMessage(), "No space left", true)) {
                    return DownloadOutcome.STORAGE_FULL;
                }
                // With no recognised message, a parent directory reporting 0 usable bytes still
                // counts as full. A null parent skips this check, and the result is INTERRUPTED.
                if (parentFile != null && parentFile.getUsableSpace() == 0) {
                    return DownloadOutcome.STORAGE_FULL;
                }
                return DownloadOutcome.INTERRUPTED;
        }
    }
}
