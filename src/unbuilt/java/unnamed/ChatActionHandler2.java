/*
 * Runs one chat-screen action per invoke call, picked by the actionType byte fixed at
 * construction: finishing and sending a voice recording, menus for pending and sent messages,
 * opening a photo, toggling voice playback or download, opening or downloading a file, posting a
 * search, or sending text. Codes 1 to 5 expect a MessageItem argument, while 0, 6 and every other
 * code expect a String, and most branches read chatId from the bound ChatActivity. The download
 * sets and maps of MediaRepository are changed here only inside synchronized(manager.jobs), and
 * the active recording only inside recordingLock. Playback, listener notifications and recording
 * notices are issued after those locks are released. Every normal return is UnitValue.INSTANCE.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.PhotoViewerActivity;

public final class ChatActionHandler2 implements Callback {
    /**
     * Selects the branch of invoke; 0 to 6 have their own cases and every other value falls to the
     * text-sending default.
     */
    public final byte actionType;
    /**
     * Screen that each branch reads for chatId, dialogs, strings or the recycler view.
     */
    public final ChatActivity activity;

    public ChatActionHandler2(ChatActivity chatActivity, byte actionType) {
        this.actionType = actionType;
        this.activity = chatActivity;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (actionType) {
            case 0: {
                String text = (String) argument;
                ChatActivity chatActivity = activity;
                // These flags are set before any recording is examined, so they change even when
                // nothing ends up being sent.
                chatActivity.isLeaving = true;
                chatActivity.stickToBottom = true;
                AppState appState = chatActivity.getMileDexApplication().getAppState();
                String chatId = chatActivity.chatId;
                // A chatId still unset stops the action with an error rather than matching
                // recordings against null.
                if (chatId == null) {
                    KotlinRuntime.throwUninitialized("chatId");
                    throw null;
                }
                // The getClass() calls in this method serve only as null checks, throwing
                // NullPointerException on a null reference.
                appState.getClass();
                // Claiming and clearing the active recording happens under recordingLock so that
                // two callers cannot both take it; all file work below runs after the lock is
                // released.
                Object lock = appState.recordingLock;
                boolean sendVoice = false;
                RecordingSnapshot pair = null;
                synchronized (lock) {
                    ActiveVoiceRecording recording = appState.activeRecording;
                    if (recording != null) {
                        // Only a recording started in this chat is finished and sent; one
                        // belonging to another chat is stopped instead, and nothing is sent.
                        if (KotlinRuntime.areEqual(recording.chatId, chatId)) {
                            appState.activeRecording = null;
                            CancellableJob job = recording.timerJob;
                            // Cancelling the timer and resetting recordingState to a fresh
                            // VoiceRecordingState ends the recording state even if sending fails
                            // later.
                            if (job != null) {
                                job.cancel(null);
                            }
                            recording.timerJob = null;
                            appState.recordingState.updateState(null, new VoiceRecordingState());
                            if (recording.phase == RecordingState.RECORDING) {
                                // A live recording is measured from its start on the
                                // elapsed-realtime clock, e.g. started at 40000 and now 40700
                                // gives 700 ms; a negative result is clamped to 0.
                                long durationMs = SystemClock.elapsedRealtime() - recording.startedAtElapsedMs;
                                if (durationMs < 0) {
                                    durationMs = 0;
                                }
                                // A live recording is read from the session's recording file,
                                // while a stopped one is read from its own destFile.
                                File tempFile = appState.session.mediaRoot.getRecordingFile();
                                pair = new RecordingSnapshot(recording, Long.valueOf(durationMs), tempFile);
                            } else {
                                long stoppedDurationMs = recording.stoppedDurationMs;
                                pair = new RecordingSnapshot(recording, Long.valueOf(stoppedDurationMs < 120000L ? 120000L : stoppedDurationMs), recording.destFile);
                            }
                        } else {
                            appState.stopRecording(null);
                        }
                    }
                }
                // pair stays null when there was no recording or it belonged to another chat, and
                // then nothing more happens.
                if (pair != null) {
                    ActiveVoiceRecording recording = (ActiveVoiceRecording) pair.recording;
                    long durationMs = ((Number) pair.durationMs).longValue();
                    File tempFile = (File) pair.file;
                    // Under one second of live recording is too short: e.g. 700 ms deletes the
                    // temp file and the destination's parent directory and posts TOO_SHORT.
                    // Stopped recordings skip this check.
                    if (recording.phase == RecordingState.RECORDING && durationMs < 1000L) {
                        if (tempFile != null) {
                            tempFile.delete();
                        }
                        File tempDir = recording.destFile.getParentFile();
                        if (tempDir != null) {
                            FileHelpers.deleteRecursively(tempDir);
                        }
                        appState.recordingNotices.post(RecordingNotice.TOO_SHORT);
                    } else if (tempFile == null || !tempFile.isFile() || tempFile.length() <= 0) {
                        File tempDir = recording.destFile.getParentFile();
                        if (tempDir != null) {
                            FileHelpers.deleteRecursively(tempDir);
                        }
                        appState.recordingNotices.post(RecordingNotice.FAILED);
                    } else {
                        MediaSyncManager sync = appState.mediaSync;
                        // Sending needs a MediaSyncManager, online mode, a media repository and a
                        // signed-in user; if any is missing, sendVoice stays false and FAILED is
                        // posted below.
                        if (sync != null) {
                            // The reported length is capped at 120000 ms, so a 150000 ms recording
                            // is sent as 120000.
                            long clippedDuration = durationMs > 120000 ? 120000L : durationMs;
                            VoiceFormat format = recording.format;
                            String mimeType = format.mimeType;
                            String mediaName = "voice.".concat(format.extension);
                            if (!((Boolean) sync.offlineMode.getValue()) && sync.mediaRepository != null) {
                                CurrentUser currentUser = sync.session.client.currentUser;
                                if (currentUser != null) {
                                    // A fresh id names the upload directory, so each send copies
                                    // the audio into its own folder as voice.<extension>, taken
                                    // from the recording format.
                                    String uploadId = UUID.randomUUID().toString();
                                    MediaRepository repository = sync.mediaRepository;
                                    PendingVoiceMetadata metadata = null;
                                    // Copy the recording into its own upload directory before queueing it
                                    if (tempFile.isFile() && tempFile.length() > 0L) {
                                        File uploadDir = repository.uploadDirFor(uploadId);
                                        uploadDir.mkdirs();
                                        File voiceFile = new File(uploadDir, mediaName);
                                        MediaRepository.copyFile(tempFile, voiceFile);
                                        // A copy that ends up empty deletes the upload directory
                                        // and leaves metadata null, which skips sending.
                                        long length = voiceFile.length();
                                        if (length <= 0L) {
                                            FileHelpers.deleteRecursively(uploadDir);
                                        } else {
                                            metadata = new PendingVoiceMetadata(mediaName, voiceFile.getAbsolutePath(), clippedDuration, length, mimeType, null);
                                        }
                                    }
                                    if (metadata != null) {
                                        // The voice details travel as JSON inside the event; a
                                        // second random id becomes the client message id, separate
                                        // from the upload id.
                                        String metadataJson = JsonConfig.json.encode((Serializer) PendingVoiceMetadata.Companion.serializer(), metadata);
                                        String clientMsgId = UUID.randomUUID().toString();
                                        clientMsgId.getClass();
                                        long timestamp = System.currentTimeMillis();
                                        // success and entity are handed to the ChatEvent and read
                                        // right after post returns; entity starts out as PENDING.
                                        CompletionFlag success = new CompletionFlag();
                                        StatusRef entity = new StatusRef();
                                        entity.status = "PENDING";
                                        Dispatcher scope = sync.scope;
                                        ChatEvent event = new ChatEvent(sync, currentUser, chatId, entity, uploadId, clientMsgId, timestamp, text, metadataJson, success);
                                        scope.getClass();
                                        scope.post(new Task(event, (byte) 20));
                                        // When the flag is unset, cancelForKey is called for
                                        // uploadId and the send counts as failed.
                                        if (!success.flag) {
                                            sync.mediaRepository.cancelForKey(uploadId);
                                        } else {
                                            // On success the chat id and the user's id are
                                            // recorded, and a job is scheduled for the chat under
                                            // sync.lock only while the status is still PENDING.
                                            sync.failedQueue.record(chatId);
                                            sync.completedQueue.record(currentUser.id);
                                            if (KotlinRuntime.areEqual(entity.status, "PENDING")) {
                                                synchronized (sync.lock) {
                                                    sync.scheduleJob(chatId);
                                                }
                                            }
                                            sendVoice = true;
                                        }
                                    }
                                }
                            }
                        }

                        // tempFile is reused for the recording's parent directory, which is
                        // deleted whether or not the send worked; a successful send already has
                        // its own copy in the upload directory.
                        tempFile = recording.destFile.getParentFile();
                        if (tempFile != null) {
                            FileHelpers.deleteRecursively(tempFile);
                        }
                        if (!sendVoice) {
                            appState.recordingNotices.post(RecordingNotice.FAILED);
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                // Pending-message menu: it acts only for messages with a pendingId, and first
                // dismisses any open pending-message dialog.
                MessageItem menuMessage = (MessageItem) argument;
                ChatActivity chatActivity2 = activity;
                menuMessage.getClass();
                String pendingId = menuMessage.pendingId;
                OutgoingState stateCopy = menuMessage.state;
                if (pendingId != null) {
                    Dialog previousDialog = chatActivity2.inviteDialog;
                    if (previousDialog != null) {
                        previousDialog.dismiss();
                    }
                    String title;
                    // State ordinal 0 returns without a new dialog, after the old one was already
                    // dismissed; ordinals 1 and 2 pick the title, and any other ordinal throws.
                    switch (stateCopy.ordinal()) {
                        case 0:
                            return UnitValue.INSTANCE;
                        case 1:
                            title = chatActivity2.getString(R.string.msg_waiting_to_send);
                            title.getClass();
                            break;
                        case 2:
                            title = chatActivity2.getString(R.string.msg_not_sent_title);
                            title.getClass();
                            break;
                        default:
                            WhenBranch.unmatched(stateCopy);
                            throw null;
                    }
                    ActionDialog actionDialog = new ActionDialog(chatActivity2, title, 4);
                    // Try again is offered only for FAILED messages in a chat that is not
                    // read-only, while delete is added in every case that reaches here.
                    if (stateCopy == OutgoingState.FAILED && !chatActivity2.isReadOnly()) {
                        String tryAgainLabel = chatActivity2.getString(R.string.common_try_again);
                        tryAgainLabel.getClass();
                        // One runnable class serves several actions, told apart by its byte code:
                        // 0 here for try again, 1 below for delete.
                        MessageActionRunnable tryAgainRunnable = new MessageActionRunnable(chatActivity2, pendingId, (byte) 0);
                        ActionDialog.addAction(actionDialog, R.id.sheet_action_try_again, R.drawable.ic_refresh, tryAgainLabel, null, false, null, tryAgainRunnable, 40);
                    }
                    String deleteLabel = chatActivity2.getString(R.string.common_delete);
                    deleteLabel.getClass();
                    MessageActionRunnable deleteAction = new MessageActionRunnable(chatActivity2, pendingId, (byte) 1);
                    ActionDialog.addAction(actionDialog, R.id.sheet_action_delete, R.drawable.ic_delete, deleteLabel, null, true, null, deleteAction, 40);
                    // Keeping the dialog and pending id on the activity lets the next pending menu
                    // dismiss this one; the listener receives the same dialog instance.
                    actionDialog.setOnDismissListener(new ActionDismissListener(chatActivity2, actionDialog, (byte) 0));
                    chatActivity2.inviteDialog = actionDialog;
                    chatActivity2.inviteTargetId = pendingId;
                    actionDialog.show();
                }
                return UnitValue.INSTANCE;
            }
            case 2: {
                // Options sheet for a sent message: nothing opens without a currentChat, for other
                // states, or for content other than PlainText, ImageEvent, ChatRenamedContent,
                // CallEndedContent or EncryptedFileEvent.
                MessageItem optionsMessage = (MessageItem) argument;
                ChatActivity chatActivity3 = activity;
                optionsMessage.getClass();
                ChatScreenState currentChat = chatActivity3.currentChat;
                if (currentChat != null) {
                    ChatPermissions permissions = currentChat.permissions;
                    MessageContent content = optionsMessage.content;
                    boolean isDirect = optionsMessage.isDirect;
                    if (optionsMessage.state == OutgoingState.SENT) {
                        if (!(content instanceof PlainText || content instanceof ImageEvent || content instanceof ChatRenamedContent
                                || content instanceof CallEndedContent || content instanceof EncryptedFileEvent)) {
                            return UnitValue.INSTANCE;
                        }
                        // A chat the user has not joined, or one whose direct peer left, is
                        // read-only: no reactions, replies, deletions or links, though copying
                        // stays available.
                        boolean readOnly = !currentChat.isJoined || currentChat.isDirectPeerLeft;
                        boolean mayReact = !readOnly && permissions.mayReact;
                        boolean maySendMessage = !readOnly && permissions.maySendMessage;
                        List<MessageLink> links = readOnly ? ListConstants.EMPTY : optionsMessage.links;
                        String copyText = null;
                        // Only plain text can be copied, and a prepared copyText on the message
                        // takes priority over the raw text.
                        if (content instanceof PlainText) {
                            copyText = optionsMessage.copyText;
                            if (copyText == null) {
                                copyText = ((PlainText) content).text;
                            }
                        } else if (!(content instanceof ImageEvent || content instanceof ChatRenamedContent || content instanceof CallEndedContent
                                || content instanceof EncryptedFileEvent || KotlinRuntime.areEqual(content, MissingPreview.INSTANCE) || KotlinRuntime.areEqual(content, UnavailablePreview.INSTANCE))) {
                            WhenBranch.unmatched(content);
                            throw null;
                        }
                        // When isDirect is set the own-message delete permission applies,
                        // otherwise the delete-any permission does.
                        boolean mayDelete = !readOnly && (isDirect ? permissions.mayDeleteOwnMessage : permissions.mayDeleteAnyMessage);
                        // The sheet opens only if at least one row would be in it; otherwise the
                        // tap does nothing.
                        if (mayReact || maySendMessage || !links.isEmpty() || copyText != null || mayDelete) {
                            // Both the pending-message dialog and an earlier options sheet are
                            // closed so neither stays open under the new one.
                            Dialog pendingDialog = chatActivity3.inviteDialog;
                            if (pendingDialog != null) {
                                pendingDialog.dismiss();
                            }
                            Dialog replyDialog = chatActivity3.replyDialog;
                            if (replyDialog != null) {
                                replyDialog.dismiss();
                            }

                            String subject;
                            // The subject summarises the content for the title; text has line
                            // breaks turned into spaces, e.g. "hi\r\nthere" becomes "hi  there",
                            // and missing text becomes empty.
                            if (content instanceof ImageEvent) {
                                subject = chatActivity3.getString(R.string.msg_photo);
                            } else if (content instanceof ChatRenamedContent) {
                                subject = chatActivity3.getString(R.string.chats_preview_voice, AppUtils.formatDuration(((ChatRenamedContent) content).voice.durationMs));
                            } else if (content instanceof CallEndedContent) {
                                subject = ((CallEndedContent) content).attachment.fileName;
                            } else if (content instanceof EncryptedFileEvent) {
                                subject = chatActivity3.getString(R.string.msg_video);
                            } else {
                                subject = (copyText == null ? "" : copyText).replace('\n', ' ');
                                subject.getClass();
                                subject = subject.replace('\r', ' ');
                            }
                            subject.getClass();
                            String title;
                            // isDirect messages are titled as coming from the user, while others
                            // name optionsMessage.sender.
                            if (isDirect) {
                                title = chatActivity3.getString(R.string.msg_from_you, subject);
                            } else {
                                String senderLabel = optionsMessage.sender;

                                title = chatActivity3.getString(R.string.msg_from_sender, senderLabel, subject);
                            }
                            title.getClass();
                            ActionDialog dialog = new ActionDialog(chatActivity3, null, title);
                            if (mayReact) {
                                // Preselect the reactions the user has already added
                                Iterable reactions = optionsMessage.reactions;
                                ArrayList ownReactions = new ArrayList();
                                Iterator it = reactions.iterator();
                                while (it.hasNext()) {
                                    Object element = it.next();
                                    if (((TimelineReactionChip) element).isOwn) {
                                        ownReactions.add(element);
                                    }
                                }
                                ArrayList removeTokens = new ArrayList(ArrayUtils.sizeOrDefault(ownReactions, 10));
                                int index = 0;
                                int total = ownReactions.size();
                                while (index < total) {
                                    Object element = ownReactions.get(index);
                                    index++;
                                    removeTokens.add(EmojiNormalizer.normalizeKey(((TimelineReactionChip) element).emoji));
                                }
                                Set toggledEmojis = ListUtils.toSet(removeTokens);
                                dialog.setMultiChoice(EmojiNormalizer.keys, toggledEmojis,
                                        new NormalizeKeyReference(1, EmojiNormalizer.INSTANCE, EmojiNormalizer.class, "normalizeKey", "normalizeKey(Ljava/lang/String;)Ljava/lang/String;", 0, (byte) 1),
                                        new ReactionSelectListener(chatActivity3, optionsMessage, (byte) 1));
                                // A divider follows the reactions only when some action row comes
                                // after it.
                                if (!links.isEmpty() || maySendMessage || copyText != null || mayDelete) {
                                    dialog.addDivider();
                                }
                            }
                            // One open-link row per link, each listener bound to its own link;
                            // read-only chats get none because links was replaced by the empty
                            // list.
                            for (MessageLink link : links) {
                                String openLinksLabel = chatActivity3.getString(R.string.msg_action_open_link);
                                openLinksLabel.getClass();
                                String desc = link.displayText;
                                DeleteConfirmListener confirmListener = new DeleteConfirmListener(chatActivity3, link, (byte) 1, false);
                                ActionDialog.addAction(dialog, R.id.sheet_action_open_link, R.drawable.ic_open_in_new, openLinksLabel, desc, false, null, confirmListener, 32);
                            }
                            // Rows are added in the order reply, copy, delete, each only when its
                            // flag allows.
                            if (maySendMessage) {
                                String replyLabel = chatActivity3.getString(R.string.msg_action_reply);
                                replyLabel.getClass();
                                ChatAction replyAction = new ChatAction(chatActivity3, optionsMessage, (byte) 0);
                                ActionDialog.addAction(dialog, R.id.sheet_action_reply, R.drawable.ic_reply, replyLabel, null, false, null, replyAction, 40);
                            }
                            if (copyText != null) {
                                String copyLabel = chatActivity3.getString(R.string.msg_action_copy);
                                copyLabel.getClass();
                                String copySubject = copyText;
                                MessageActionRunnable copyAction = new MessageActionRunnable(chatActivity3, copySubject, (byte) 2);
                                ActionDialog.addAction(dialog, R.id.sheet_action_copy, R.drawable.ic_content_copy, copyLabel, null, false, null, copyAction, 40);
                            }
                            if (mayDelete) {
                                String deleteLabel = chatActivity3.getString(R.string.msg_action_delete);
                                deleteLabel.getClass();
                                ChatAction deleteAction = new ChatAction(chatActivity3, optionsMessage, (byte) 1);
                                ActionDialog.addAction(dialog, R.id.sheet_action_delete_for_everyone, R.drawable.ic_delete, deleteLabel, null, true, null, deleteAction, 40);
                            }
                            // The sheet and the message id are stored on the activity, so the next
                            // options or pending menu can dismiss this one.
                            dialog.setOnDismissListener(new ActionDismissListener(chatActivity3, dialog, (byte) 1));
                            chatActivity3.replyDialog = dialog;
                            chatActivity3.replyTargetId = optionsMessage.id;
                            dialog.show();
                            return UnitValue.INSTANCE;
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 3: {
                // Opens the photo viewer for sent image messages only, passing chat_id and
                // message_id extras through the activity's launcher.
                MessageItem photoMessage = (MessageItem) argument;
                ChatActivity chatActivity4 = activity;
                photoMessage.getClass();
                if (photoMessage.state != OutgoingState.SENT || !(photoMessage.content instanceof ImageEvent)) return UnitValue.INSTANCE;
                ActivityLauncher launcher = chatActivity4.cameraLauncher;
                String chatId = chatActivity4.chatId;
                if (chatId == null) {
                    KotlinRuntime.throwUninitialized("chatId");
                    throw null;
                }
                String messageId = photoMessage.id;
                messageId.getClass();
                Intent intent = new Intent(chatActivity4, PhotoViewerActivity.class);
                intent.putExtra("chat_id", chatId);
                intent.putExtra("message_id", messageId);
                launcher.launch(intent);
                return UnitValue.INSTANCE;
            }
            case 4: {
                // Voice message tap: stops playback if this message is playing, plays a file that
                // is present, or otherwise starts or queues its download.
                MessageItem voiceMessage = (MessageItem) argument;
                ChatActivity chatActivity5 = activity;
                voiceMessage.getClass();
                AppState appState2 = chatActivity5.getMileDexApplication().getAppState();
                String chatId = chatActivity5.chatId;
                if (chatId == null) {
                    KotlinRuntime.throwUninitialized("chatId");
                    throw null;
                }
                String messageId = voiceMessage.id;
                appState2.getClass();
                messageId.getClass();
                MediaRepository manager = appState2.mediaRepository;
                // Without a media repository the tap is ignored.
                if (manager == null) {
                    return UnitValue.INSTANCE;
                }
                ParsedVoiceMetadata voiceMetadata;
                File localFile;
                ChatEventEntity eventEntity = manager.database.findEvent(chatId, messageId);
                // Synced events must be unredacted m.room.message entries whose content parses
                // into voice metadata; any failure ends the tap silently.
                if (eventEntity != null) {
                    if (eventEntity.redactedByEventId != null
                            || !KotlinRuntime.areEqual(eventEntity.type, "m.room.message")) {
                        return UnitValue.INSTANCE;
                    }
                    String rawContent = eventEntity.content;
                    Object contentParsed;
                    try {
                        // Decoding errors are wrapped in ParseFailure and then mapped to null, so
                        // a bad payload returns instead of throwing.
                        contentParsed = (JsonObjectMap) JsonConfig.json.decode((Serializer) JsonObjectMap.Companion.serializer(), rawContent);
                    } catch (Throwable e) {
                        contentParsed = new ParseFailure(e);
                    }
                    JsonObjectMap contentJson = (JsonObjectMap) (contentParsed instanceof ParseFailure ? null : contentParsed);
                    voiceMetadata = contentJson != null ? MediaMessages.parseVoiceMessage(contentJson) : null;
                    if (voiceMetadata == null) {
                        return UnitValue.INSTANCE;
                    }
                    localFile = null;
                } else {
                    // Events that are not synced yet fall back to the locally stored VOICE entry,
                    // which is usable only once it carries an uploaded mxc URL.
                    AccountDirectRoomEntity directEvent = manager.database.findRoomEvent(chatId, messageId);
                    if (directEvent == null || !KotlinRuntime.areEqual(directEvent.type, "VOICE")) {
                        return UnitValue.INSTANCE;
                    }
                    String rawPayload = directEvent.payload;
                    if (rawPayload == null) {
                        return UnitValue.INSTANCE;
                    }
                    Object payloadParsed;
                    try {
                        payloadParsed = (PendingVoiceMetadata) JsonConfig.json.decode((Serializer) PendingVoiceMetadata.Companion.serializer(), rawPayload);
                    } catch (Throwable e) {
                        payloadParsed = new ParseFailure(e);
                    }
                    // The stored payload gets the same ParseFailure-to-null handling.
                    PendingVoiceMetadata metadata = (PendingVoiceMetadata) (payloadParsed instanceof ParseFailure ? null : payloadParsed);
                    if (metadata == null) {
                        return UnitValue.INSTANCE;
                    }
                    String mxcUrl = metadata.uploadedMxc;
                    if (mxcUrl == null) {
                        return UnitValue.INSTANCE;
                    }
                    // The local copy at filePath is reused when it still exists on disk.
                    localFile = new File(metadata.filePath);
                    if (!localFile.isFile()) {
                        localFile = null;
                    }
                    voiceMetadata = new ParsedVoiceMetadata(mxcUrl, metadata.durationMs, metadata.byteSize);
                }
                // The task identifies this download by chat and mxc URL, and the sets and maps
                // below are keyed on it.
                DownloadTask recordingDownloadTask = new DownloadTask(chatId, voiceMetadata.mxcUrl);
                Object jobsLock = manager.jobs;
                // true: state changed without playback, listeners are notified instead
                boolean changed;
                // All checks and updates of the download sets happen under manager.jobs, and a
                // closed repository ignores the tap.
                synchronized (jobsLock) {
                    if (manager.closed) return UnitValue.INSTANCE;
                    MediaAssetEntity asset = manager.database.findAsset(chatId, voiceMetadata.mxcUrl, "VOICE");
                    // A stored asset counts only if its file still exists; it then takes
                    // precedence over the local copy.
                    if (asset == null || !new File(asset.filePath).isFile()) {
                        asset = null;
                    }
                    DownloadState downloadState = manager.database.getDownloadState(chatId, voiceMetadata.mxcUrl, "VOICE");
                    PlayingVoiceSession currentVoice = manager.currentVoice;
                    // Tapping the message that is already playing stops it by resetting voice
                    // state.
                    if (currentVoice != null && KotlinRuntime.areEqual(currentVoice.chatId, chatId) && KotlinRuntime.areEqual(currentVoice.messageId, messageId)) {
                        manager.resetVoiceState();
                        changed = true;
                    } else {
                        // A download already running for this task makes the tap a no-op.
                        if (manager.voiceDownloads.contains(recordingDownloadTask)) {
                            return UnitValue.INSTANCE;
                        }
                        if (asset != null) {
                            localFile = new File(asset.filePath);
                        }
                        if (localFile != null) {
                            changed = false;
                        } else {
                            CurrentUser selfIdentity = manager.session.client.currentUser;
                            if (selfIdentity == null) {
                                return UnitValue.INSTANCE;
                            }
                            // Offline, the task is only queued; online, it moves from the queue to
                            // the active set and a lazily launched job is stored and tracked.
                            if (manager.config.connectivity.network.getValue() == NetworkType.NONE) {
                                manager.voiceQueue.add(recordingDownloadTask);
                            } else {
                                // Auto mode holds when the stored download state says so or the
                                // task was already marked; auto downloads pass a null
                                // preDownloadTimeout, others one computed from the byte size.
                                boolean autoVoice = (downloadState != null && downloadState.autoDownload) || manager.voiceKinds.contains(recordingDownloadTask);
                                if (downloadState != null && downloadState.autoDownload) {
                                    manager.voiceKinds.add(recordingDownloadTask);
                                }
                                manager.voiceQueue.remove(recordingDownloadTask);
                                manager.voiceDownloads.add(recordingDownloadTask);
                                Long preDownloadTimeout = autoVoice ? null : MediaMessages.normalizeTimeout(voiceMetadata.byteSize);
                                ActionJob downloadJob = KotlinRuntime.launch(manager.scope, null, LaunchMode.LAZY, new StartDownloadJob(manager, chatId, voiceMetadata, selfIdentity, preDownloadTimeout, messageId, recordingDownloadTask, null), 1);
                                manager.voiceJobs.put(recordingDownloadTask, downloadJob);
                                manager.trackJob(downloadJob);
                            }
                            changed = true;
                        }
                    }
                }
                // Playback starts outside the lock; every other state change only notifies
                // listeners for the chat.
                if (!changed) {
                    manager.startVoicePlayback(chatId, messageId, voiceMetadata.mxcUrl, localFile, voiceMetadata.durationMs);
                } else {
                    manager.changeListener.notifyChanged(chatId);
                }
                return UnitValue.INSTANCE;
            }
            case 5: {
                // File message tap: only unredacted m.room.message events with parseable file
                // content are handled; locally pending entries are not consulted.
                MessageItem fileMessage = (MessageItem) argument;
                ChatActivity chatActivity6 = activity;
                fileMessage.getClass();
                AppState appState3 = chatActivity6.getMileDexApplication().getAppState();
                String chatId = chatActivity6.chatId;
                if (chatId == null) {
                    KotlinRuntime.throwUninitialized("chatId");
                    throw null;
                }
                String messageId = fileMessage.id;
                appState3.getClass();
                messageId.getClass();
                MediaRepository manager = appState3.mediaRepository;
                if (manager == null) {
                    return UnitValue.INSTANCE;
                }
                FileInfoContent fileContent = null;
                ChatEventEntity eventEntity = manager.database.findEvent(chatId, messageId);
                if (eventEntity != null && eventEntity.redactedByEventId == null && KotlinRuntime.areEqual(eventEntity.type, "m.room.message")) {
                    String rawContent = eventEntity.content;
                    Object contentParsed;
                    try {
                        contentParsed = (JsonObjectMap) JsonConfig.json.decode((Serializer) JsonObjectMap.Companion.serializer(), rawContent);
                    } catch (Throwable e) {
                        contentParsed = new ParseFailure(e);
                    }
                    JsonObjectMap contentJson = (JsonObjectMap) (contentParsed instanceof ParseFailure ? null : contentParsed);
                    fileContent = contentJson != null ? MediaMessages.parseImageMessage(contentJson) : null;
                }
                if (fileContent == null) {
                    return UnitValue.INSTANCE;
                }
                // APK files are refused by posting APK_BLOCKED before any download state is
                // touched.
                if (MimeTypeUtil.isApkFile(fileContent.name, fileContent.mimeType)) {
                    manager.uploadErrors.post(Errors.APK_BLOCKED);
                    return UnitValue.INSTANCE;
                }
                DownloadTask downloadTask = new DownloadTask(chatId, fileContent.mxcUrl);
                // The MIME type comes from the name's extension; no extension, or one missing from
                // the map, gives application/octet-stream.
                String extension = MimeTypeUtil.extractExtension(fileContent.name);
                String targetMime;
                if (extension == null || (targetMime = (String) MimeTypeUtil.MIME_TYPES_BY_EXTENSION.get(extension)) == null) {
                    targetMime = "application/octet-stream";
                }
                boolean queuedOnly = false;
                File targetFile = null;
                synchronized (manager.jobs) {
                    if (manager.closed) return UnitValue.INSTANCE;
                    // A second tap on a running download cancels it
                    if (manager.fileDownloads.contains(downloadTask)) {
                        StateJob cancellable = (StateJob) manager.fileJobs.remove(downloadTask);
                        if (cancellable != null) {
                            cancellable.cancel(null);
                        }
                        // Cancelling also clears progress and the auto marker, and queuedOnly
                        // makes listeners refresh.
                        manager.fileDownloads.remove(downloadTask);
                        manager.fileProgress.remove(downloadTask);
                        manager.fileAutoDownloads.remove(downloadTask);
                        queuedOnly = true;
                    } else {
                        MediaAssetEntity asset = manager.database.findAsset(chatId, fileContent.mxcUrl, "FILE");
                        if (asset == null || !new File(asset.filePath).isFile()) {
                            asset = null;
                        }
                        DownloadState downloadState = manager.database.getDownloadState(chatId, fileContent.mxcUrl, "FILE");
                        // A file already on disk is handed over after the lock by posting its
                        // path, MIME type and name.
                        if (asset != null) {
                            targetFile = new File(asset.filePath);
                        } else {
                            CurrentUser selfIdentity = manager.session.client.currentUser;
                            if (selfIdentity == null) return UnitValue.INSTANCE;
                            // Offline only queues the task; online starts a download job with
                            // progress reset to 0. Either way queuedOnly is set so listeners are
                            // notified.
                            if (manager.config.connectivity.network.getValue() == NetworkType.NONE) {
                                manager.fileQueue.add(downloadTask);
                            } else {
                                boolean autoFile = (downloadState != null && downloadState.autoDownload) || manager.fileAutoDownloads.contains(downloadTask);
                                if (downloadState != null && downloadState.autoDownload) {
                                    manager.fileAutoDownloads.add(downloadTask);
                                }
                                manager.fileQueue.remove(downloadTask);
                                manager.fileDownloads.add(downloadTask);
                                manager.fileProgress.put(downloadTask, 0L);
                                Long preDownloadTimeout = autoFile ? null : MediaMessages.normalizeTimeout(fileContent.byteSize);
                                ActionJob downloadJob = KotlinRuntime.launch(manager.scope, null, LaunchMode.LAZY, new DownloadFileJob(manager, chatId, fileContent, selfIdentity, preDownloadTimeout, downloadTask, targetMime, null, (byte) 1), 1);
                                manager.fileJobs.put(downloadTask, downloadJob);
                                manager.trackJob(downloadJob);
                            }
                            queuedOnly = true;
                        }
                    }
                }
                // Exactly one of these runs: an existing file is posted, or a started, queued or
                // cancelled download triggers a refresh.
                if (targetFile != null) {
                    manager.uploadErrors.post(new DownloadState2(targetFile.getAbsolutePath(), targetMime, fileContent.name));
                } else if (queuedOnly) {
                    manager.changeListener.notifyChanged(chatId);
                }
                return UnitValue.INSTANCE;
            }
            case 6: {
                // The ChatRunnable carrying the query is posted to the recycler view, so it runs
                // later on the UI thread instead of inside this call.
                String searchQuery = (String) argument;
                ChatActivity chatActivity7 = activity;
                searchQuery.getClass();
                View recycler = chatActivity7.recyclerView;
                if (recycler == null) {
                    KotlinRuntime.throwUninitialized("recyclerView");
                    throw null;
                }
                recycler.post(new ChatRunnable(chatActivity7, searchQuery, (byte)0));
                return UnitValue.INSTANCE;
            }
            default: {
                // Every unlisted actionType sends the String argument as text to the current chat.
                String messageDraft = (String) argument;
                ChatActivity chatActivity8 = activity;
                messageDraft.getClass();
                AppState appState4 = chatActivity8.getMileDexApplication().getAppState();
                String chatId = chatActivity8.chatId;
                if (chatId == null) {
                    KotlinRuntime.throwUninitialized("chatId");
                    throw null;
                }
                appState4.sendText(chatId, messageDraft);
                return UnitValue.INSTANCE;
            }
        }
    }
}
