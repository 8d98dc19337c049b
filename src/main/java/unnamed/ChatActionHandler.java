/*
 * Runs one of several chat-screen actions through the single invokeSuspend entry point, picked by
 * the kind byte fixed at construction: sending a finished voice recording, showing the sheet for
 * an unsent message, showing the actions sheet, opening a photo, toggling voice playback or
 * download, opening or downloading a file, scrolling to a message, and forwarding a message event.
 * Every branch reads the shared ChatActivity, and most also reach the ChatSyncController through
 * the app component. That controller's MessageStore holds the download sets, job maps and playback
 * target, which the voice and file branches change only under the store's lock. Branches that need
 * chatId throw when it is unset, so they must run only after the activity has assigned it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.KSerializer;

import org.miledex.android.engine.storage.MileDexDatabase;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.PhotoViewerActivity;

public final class ChatActionHandler implements Function1<Object, Object> {
   /**
    * Picks the branch: 0 sends voice, 1 shows the unsent-message sheet, 2 shows the actions sheet,
    * 3 opens a photo, 4 handles a voice tap, 5 handles a file tap, 6 scrolls, and any other value
    * forwards a message event.
    */
   public final byte kind;
   /**
    * Every branch reads and writes this activity's views, sheets, flags and chatId.
    */
   public final ChatActivity activity;

   public ChatActionHandler(ChatActivity activity, byte kind) {
      this.kind = kind;
      this.activity = activity;
   }

   /**
    * Does not scroll at once: it posts a ScrollRunnable (mode 0) to the recycler view, so the
    * scroll runs on a later turn of that view's message queue.
    */
   private final Object scrollToMessage(Object arg) {
      String messageId = (String)arg;
      ChatActivity activity = this.activity;
      View recyclerView = activity.recyclerView;
      // An unset recyclerView is reported through Checks, which throws; the throw null that
      // follows ends the branch if that call ever returns.
      if(recyclerView == null) {
         Checks.throwUninitializedProperty("recyclerView");
         throw null;
      }
      recyclerView.post(new ChatRunnable(activity, messageId, (byte)0));
      return Unit.INSTANCE;
   }


   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
      case 0: {
         ChatActivity activity = this.activity;
         String caption = (String)arg;
         // Both flags are set before the recording is stopped and stay set whether or not anything
         // is sent.
         activity.scrollTargetLocked = true;
         activity.autoScrollEnabled = true;
         Session component = activity.getMileDexApplication().getSession();
         String chatId = activity.chatId;
         if(chatId == null) {
            Checks.throwUninitializedProperty("chatId");
            throw null;
         }

         // The cast holds only when the app component is a ChatSyncController; any other component
         // throws ClassCastException here.
         Session controller = component;
         Object lock = controller.getVoiceLock();
         finish: {
            RecordingState recordingState;
            Triple stopped;
            // Stops the active recording of this chat; a recording of another chat is cancelled.
            stop: {
               // The stop decision runs under recordingLock. If this chat owns the active
               // recording, it is detached, its job is cancelled and the state becomes idle, and
               // the code exits through the stop label with a result triple. If another chat owns
               // it, that recording is cancelled. If none exists, nothing is sent and no error is
               // emitted.
               synchronized(lock) {
                  ActiveVoiceRecording active = controller.getVoiceDraft();
                  if(active != null) {
                     if(Checks.areEqual(active.chatId, chatId)) {
                        controller.setVoiceDraft(null);
                        Job job = active.timerJob;
                        if(job != null) {
                           job.cancel(null);
                        }
                        active.timerJob = null;
                        controller.getVoiceState().setValue(new VoiceRecordingState());
                        RecordingState state = active.phase;
                        recordingState = RecordingState.RECORDING;
                        // For a recording that is still running, the duration is the time elapsed
                        // since startedAt, with a negative value floored to 0. For example,
                        // startedAt 10 000 and now 10 800 give 800 ms, and the recorder's finished
                        // output is the file.
                        if(state == recordingState) {
                           long elapsed = SystemClock.elapsedRealtime() - active.startedAtElapsedMs;
                           long duration = elapsed < 0L ? 0L : elapsed;
                           File output = controller.getConfig().getVoiceRecorder().stopRecording();
                           stopped = new Triple(active, duration, output);
                        } else {
                           // For any other state, the stored duration is raised to at least 120
                           // 000 and the recording's own file is used: 5 000 becomes 120 000, and
                           // 130 000 stays 130 000.
                           long duration = active.stoppedDurationMs;
                           stopped = new Triple(active, duration < 120000L ? 120000L : duration, active.destFile);
                        }
                        break stop;
                     }
                     controller.discardVoiceDraft(null);
                  }
                  break finish;
               }
            }

            // recordingState is always assigned on the way out of the stop block, so the
            // comparison below is well defined.
            ActiveVoiceRecording recording = (ActiveVoiceRecording)stopped.getFirst();
            long durationMs = ((Number)stopped.getSecond()).longValue();
            File recordedFile = (File)stopped.getThird();
            // The too-short rule applies only to recordings stopped while RECORDING. The 800 ms
            // example is under 1000, so the output file and the recording's whole parent directory
            // are deleted and TOO_SHORT is emitted. Other states carry at least 120 000 ms and
            // never reach this branch.
            if(recording.phase == recordingState && durationMs < 1000L) {
               if(recordedFile != null) {
                  recordedFile.delete();
               }
               File parentDir = recording.destFile.getParentFile();
               if(parentDir != null) {
                  FileUtils.deleteRecursively(parentDir);
               }
               controller.getVoiceErrors().tryEmit(RecordingError.TOO_SHORT);
            } else if(recordedFile != null && recordedFile.isFile() && recordedFile.length() > 0L) {
               DataStoreHandle sender = controller.getDraftManager();
               boolean sent;
               if(sender != null) {
                  // The duration is capped at 120 000: 130 000 becomes 120 000. With the floor
                  // applied to non-recording stops, any such recording is sent with exactly 120
                  // 000.
                  long clampedDuration = durationMs > 120000L ? 120000L : durationMs;
                  RecordingFormat format = recording.format;
                  String mimeType = format.mimeType;
                  String fileName = "voice.".concat(format.extension);
                  // Sending needs sending to be unpaused, a media store and a live session. If any
                  // of these fails, sent stays false, and after cleanup that emits FAILED.
                  if(!(Boolean)sender.getSyncSuspended().invoke() && sender.getMediaCache() != null) {
                     StoredSessionRecord session = (StoredSessionRecord)sender.getSessionPref().invoke();
                     if(session != null) {
                        String mediaId = UUID.randomUUID().toString();
                        MediaCache mediaStore = sender.getMediaCache();
                        PendingVoiceMetadata payload = null;
                        // The recording is copied into an outgoing directory named by a fresh
                        // random media id. The message then keeps its own copy, while the
                        // original's directory is deleted further down whatever the outcome. If
                        // the copy comes out empty, its directory is removed and payload stays
                        // null.
                        if(recordedFile.isFile() && recordedFile.length() > 0L) {
                           File dir = mediaStore.getOutgoingFile(mediaId);
                           dir.mkdirs();
                           File copy = new File(dir, fileName);
                           MediaCache.Companion.swapWith(recordedFile, copy);
                           long length = copy.length();
                           if(length <= 0L) {
                              FileUtils.deleteRecursively(dir);
                           } else {
                              payload = new PendingVoiceMetadata(fileName, Objects.requireNonNull(copy.getAbsolutePath()), clampedDuration,
                                      length, mimeType, null);
                           }
                        }

                        if(payload != null) {
                           // The payload goes into the message row as JSON. The event id is a
                           // second random id, separate from mediaId.
                           String payloadJson = JsonConfig.json.encodeToString((KSerializer)PendingVoiceMetadata.Companion.serializer(), payload);
                           String eventId = UUID.randomUUID().toString();
                           long now = System.currentTimeMillis();
                           // These boxes let the insert block report back: whether a row was
                           // inserted, and the send status, which starts as PENDING and is handed
                           // to the block with it.
                           Ref.BooleanRef inserted = new Ref.BooleanRef();
                           Ref.ObjectRef sendStatus = new Ref.ObjectRef();
                           sendStatus.element = "PENDING";
                           MileDexDatabase database = sender.getDatabase();
                           RoomEventTask insert = new RoomEventTask(sender, session, chatId, sendStatus, mediaId, eventId,
                                   now, caption, payloadJson, inserted);
                           // The insert runs inside a database transaction through
                           // TransactionBlock mode 25, so the result is read only after the
                           // transaction has run.
                           database.runInTransaction(insert);
                           // After a successful insert, chat and user observers are told, and only
                           // a status still PENDING schedules a send, under sendLock. If no row
                           // was inserted, the outgoing copy is deleted, so no media is left
                           // without a message.
                           if(inserted.element) {
                              sender.getConversationNotifier().invoke(chatId);
                              sender.getUserNotifier().invoke(session.userId);
                              if(Checks.areEqual(sendStatus.element, "PENDING")) {
                                 synchronized(sender.getLock()) {
                                    sender.launchSync(chatId);
                                 }
                              }
                              sent = true;
                           } else {
                              sender.getMediaCache().deleteOutgoingFiles(mediaId);
                              sent = false;
                           }
                        } else {
                           sent = false;
                        }
                     } else {
                        sent = false;
                     }
                  } else {
                     sent = false;
                  }
               } else {
                  sent = false;
               }

               // The recording's own directory is removed after both outcomes; only a failed send
               // also emits FAILED.
               File parentDir = recording.destFile.getParentFile();
               if(parentDir != null) {
                  FileUtils.deleteRecursively(parentDir);
               }
               if(!sent) {
                  controller.getVoiceErrors().tryEmit(RecordingError.FAILED);
               }
            } else {
               File parentDir = recording.destFile.getParentFile();
               if(parentDir != null) {
                  FileUtils.deleteRecursively(parentDir);
               }
               controller.getVoiceErrors().tryEmit(RecordingError.FAILED);
            }
         }
         return Unit.INSTANCE;
      }
      case 1: {
         ChatActivity activity = this.activity;
         ChatMessage message = (ChatMessage)arg;
         // Only messages with a localId get this sheet. Any sheet still open is dismissed first,
         // so failedMessageSheet tracks at most one.
         String localId = message.localId;
         DeliveryStatus status = message.status;
         if(localId != null) {
            Dialog openSheet = activity.deleteMessageDialog;
            if(openSheet != null) {
               openSheet.dismiss();
            }

            // Ordinal 0 shows nothing, ordinal 1 takes the waiting-to-send title and ordinal 2 the
            // not-sent title; any other ordinal throws through noWhenBranchMatched.
            int ordinal = status.ordinal();
            if(ordinal != 0) {
               String title;
               if(ordinal != 1) {
                  if(ordinal != 2) {
                     ErrorUtils.throwUnexpected(status);
                     throw null;
                  }
                  title = activity.getString(R.string.msg_not_sent_title);
               } else {
                  title = activity.getString(R.string.msg_waiting_to_send);
               }

               ModalDialog sheet = new ModalDialog(activity, title, null);
               // Try again is offered only for FAILED messages while sending is not blocked;
               // delete is always offered. Both actions carry the localId.
               if(status == DeliveryStatus.FAILED && !activity.isChatClosed()) {
                  String label = activity.getString(R.string.common_try_again);
                  ModalDialog.addAction(sheet, R.id.sheet_action_try_again, R.drawable.ic_refresh, label, null, false, null,
                          new ChatMessageAction(activity, localId, (byte)0), 40);
               }

               String label = activity.getString(R.string.common_delete);
               ModalDialog.addAction(sheet, R.id.sheet_action_delete, R.drawable.ic_delete, label, null, true, null,
                       new ChatMessageAction(activity, localId, (byte)1), 40);
               // The sheet and its localId are stored on the activity, so the next call dismisses
               // this sheet first. The dismiss listener (mode 0) receives the sheet itself.
               sheet.setOnDismissListener(new DismissHandler(activity, sheet, (byte)2));
               activity.deleteMessageDialog = sheet;
               activity.deleteMessageId = localId;
               sheet.show();
            }
         }
         return Unit.INSTANCE;
      }
      case 2: {
         ChatActivity activity = this.activity;
         ChatMessage message = (ChatMessage)arg;
         // Nothing is shown until the chat summary has loaded.
         ChatSummary chatState = activity.chatSummary;
         if(chatState != null) {
            ChatPermissions permissions = chatState.permissions;
            DeliveryStatus status = message.status;
            boolean isMine = message.outgoing;
            MessageBody content = message.content;
            // Only SENT messages with text, photo, voice, file or video content can open the
            // sheet; other content and other statuses are ignored.
            if(status == DeliveryStatus.SENT) {
               boolean isText = content instanceof PlainText;
               if(isText || content instanceof ImageBody || content instanceof VoiceBody || content instanceof FileBody
                       || content instanceof VideoBody) {
                  boolean restricted;
                  // A chat counts as restricted when the user is not a member or the chat is
                  // archived. Restriction removes react, reply, links and delete, but copying text
                  // stays available.
                  if(chatState.isJoined && !chatState.isDirectPeerLeft) {
                     restricted = false;
                  } else {
                     restricted = true;
                  }

                  boolean canReact = !restricted && permissions.maySendReaction;
                  boolean canReply = !restricted && permissions.maySendMessage;
                  List links;
                  if(!restricted) {
                     links = message.getLinks();
                  } else {
                     links = CollectionsKt.emptyList();
                  }

                  String copyText;
                  // Copy text comes from message.text, falling back to the text content's own
                  // text. Media messages get null, so they have no copy action.
                  if(isText) {
                     copyText = ((PlainText)content).text;
                  } else {
                     if(!(content instanceof ImageBody) && !(content instanceof VoiceBody) && !(content instanceof FileBody)
                             && !(content instanceof VideoBody) && !Intrinsics.areEqual(content, UnsupportedBody.INSTANCE)
                             && !Intrinsics.areEqual(content, DeletedBody.INSTANCE)) {
                        ErrorUtils.throwUnexpected(content);
                        throw null;
                     }
                     copyText = null;
                  }

                  // Which delete permission applies depends on whether the message is the user's
                  // own.
                  boolean canDelete = !restricted && (isMine ? permissions.mayDeleteOwnMessage : permissions.mayDeleteAnyMessage);
                  // The sheet opens only when at least one action would appear. Both tracked
                  // sheets are dismissed first, so only one sheet is open at a time.
                  if(canReact || canReply || !links.isEmpty() || copyText != null || canDelete) {
                     Dialog failedSheet = activity.deleteMessageDialog;
                     if(failedSheet != null) {
                        failedSheet.dismiss();
                     }
                     Dialog actionsSheet = activity.actionDialog;
                     if(actionsSheet != null) {
                        actionsSheet.dismiss();
                     }

                     String preview;
                     if(content instanceof ImageBody) {
                        preview = activity.getString(R.string.msg_photo);
                     } else if(content instanceof VoiceBody) {
                        preview = activity.getString(R.string.chats_preview_voice,
                                AppUtils.formatDuration(((VoiceBody)content).voice.durationMs));
                     } else if(content instanceof FileBody) {
                        preview = ((FileBody)content).file.fileName;
                     } else if(content instanceof VideoBody) {
                        preview = activity.getString(R.string.msg_video);
                     } else {
                        // Preview text is shown on a single line.
                        String singleLine = (copyText == null ? "" : copyText).replace('\n', ' ');
                        preview = singleLine.replace('\r', ' ');
                     }

                     String header;
                     if(isMine) {
                        header = activity.getString(R.string.msg_from_you, preview);
                     } else {
                        header = activity.getString(R.string.msg_from_sender, message.senderName, preview);
                     }

                     ModalDialog sheet = new ModalDialog(activity, null, header);
                     if(canReact) {
                        // Only the user's own reactions count. Their keys are normalized the same
                        // way the reaction row normalizes its keys through the normalizeKey
                        // callback, so the current selection shows as selected. Duplicate keys
                        // collapse in the set.
                        Iterable reactions = message.reactions;
                        ArrayList ownReactions = new ArrayList<>();
                        for(Object item : reactions) {
                           if(((TimelineReactionChip)item).isOwn) {
                              ownReactions.add(item);
                           }
                        }

                        ArrayList ownKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ownReactions, 10));
                        int size = ownReactions.size();
                        int index = 0;
                        while(index < size) {
                           Object item = ownReactions.get(index);
                           index++;
                           TimelineReactionChip entry = (TimelineReactionChip)item;
                           ownKeys.add(EmojiNormalizer.normalizeKey(entry.emoji));
                        }

                        Set selectedKeys = CollectionsKt.toSet(ownKeys);
                        EmojiNormalizer normalizer = EmojiNormalizer.INSTANCE;
                        sheet.addReactionRow(EmojiNormalizer.KEY, selectedKeys,
                                (Function1<String, String>) EmojiNormalizer::normalizeKey,
                                key -> new ChatDispatcher(activity, (byte)0).invoke(message, key));
                        // A divider follows the reaction row only when more actions come after it.
                        if(!links.isEmpty() || canReply || copyText != null || canDelete) {
                           sheet.addDivider();
                        }
                     }

                     // Each link gets its own open-link action, with its URL passed as the
                     // action's extra text.
                     for(Link link : (List<Link>)links) {
                        String label = activity.getString(R.string.msg_action_open_link);
                        ModalDialog.addAction(sheet, R.id.sheet_action_open_link, R.drawable.ic_open_in_new, label, link.url, false,
                                null, new DeleteConfirmListener(activity, link, (byte)1), 32);
                     }

                     if(canReply) {
                        String label = activity.getString(R.string.msg_action_reply);
                        ModalDialog.addAction(sheet, R.id.sheet_action_reply, R.drawable.ic_reply, label, null, false, null,
                                new ChatAction(activity, message, (byte)0), 40);
                     }

                     if(copyText != null) {
                        String label = activity.getString(R.string.msg_action_copy);
                        ModalDialog.addAction(sheet, R.id.sheet_action_copy, R.drawable.ic_content_copy, label, null, false, null,
                                new ChatMessageAction(activity, copyText, (byte)2), 40);
                     }

                     if(canDelete) {
                        String label = activity.getString(R.string.msg_action_delete);
                        ModalDialog.addAction(sheet, R.id.sheet_action_delete_for_everyone, R.drawable.ic_delete, label, null, true,
                                null, new ChatAction(activity, message, (byte)1), 40);
                     }

                     // The sheet and the message id are stored on the activity, and the dismiss
                     // listener (mode 1) receives the sheet itself.
                     sheet.setOnDismissListener(new DismissHandler(activity, sheet, (byte)3));
                     activity.actionDialog = sheet;
                     activity.actionMessageId = message.eventId;
                     sheet.show();
                  }
               }
            }
         }
         return Unit.INSTANCE;
      }
      case 3: {
         ChatActivity activity = this.activity;
         ChatMessage message = (ChatMessage)arg;
         // Only SENT photo messages open the viewer. The intent carries chat_id and message_id,
         // and it is launched through the activity's result launcher.
         if(message.status == DeliveryStatus.SENT && message.content instanceof ImageBody) {
            ActivityResultLauncher launcher = activity.photoViewerLauncher;
            String chatId = activity.chatId;
            if(chatId == null) {
               Checks.throwUninitializedProperty("chatId");
               throw null;
            }

            String messageId = message.id;
            Intent intent = new Intent(activity, PhotoViewerActivity.class);
            intent.putExtra("chat_id", chatId);
            intent.putExtra("message_id", messageId);
            launcher.launch(intent);
         }
         return Unit.INSTANCE;
      }
      case 4: {
         ChatActivity activity = this.activity;
         ChatMessage message = (ChatMessage)arg;
         Session component = activity.getMileDexApplication().getSession();
         String chatId = activity.chatId;
         if(chatId == null) {
            Checks.throwUninitializedProperty("chatId");
            throw null;
         }

         // The message id is looked up first as a stored event and, failing that, as a pending
         // outgoing message.
         String eventId = message.id;
         Session controller = component;
         MediaCache store = controller.mediaCache;
         done: {
            if(store != null) {
               ChatEventEntity event = store.dao.findSession(chatId, eventId);
               VoiceMedia media;
               File localFile;
               if(event != null) {
                  // A stored event must be a non-redacted "m.room.message" event. A decode failure
                  // is caught as ErrorResult and becomes null, so bad JSON or non-voice content
                  // does nothing. A stored event starts with no local file and relies on a saved
                  // media asset.
                  if(event.redactedByEventId != null || !Checks.areEqual(event.type, "m.room.message")) {
                     break done;
                  }

                  String contentJson = event.contentJson;
                  Object parsed;
                  try {
                     parsed = (JsonObject)JsonConfig.json.parseToJsonElement(contentJson);
                  } catch(Throwable failure) {
                     parsed = new ErrorResult(failure);
                  }

                  JsonObject parsedContent = (JsonObject)(parsed instanceof ErrorResult ? null : parsed);
                  if(parsedContent == null) {
                     media = null;
                  } else {
                     media = DiffCallback.voiceMediaOf(parsedContent);
                  }

                  if(media == null) {
                     break done;
                  }
                  localFile = null;
               } else {
                  PendingOutgoingMessageEntity pending = store.dao.findItemByPath(chatId, eventId);
                  // A pending message must be a VOICE message whose payload already has a remote
                  // URL. Its local copy is reused only while it is still a regular file.
                  if(pending == null || !Checks.areEqual(pending.messageKind, "VOICE")) {
                     break done;
                  }

                  String payloadJson = pending.mediaJson;
                  if(payloadJson == null) {
                     break done;
                  }

                  Object parsed;
                  try {
                     parsed = (PendingVoiceMetadata)JsonConfig.json.decodeFromString((KSerializer)PendingVoiceMetadata.Companion.serializer(), payloadJson);
                  } catch(Throwable failure) {
                     parsed = new ErrorResult(failure);
                  }

                  PendingVoiceMetadata payload = (PendingVoiceMetadata)(parsed instanceof ErrorResult ? null : parsed);
                  if(payload == null) {
                     break done;
                  }

                  String remoteUrl = payload.uploadedMxc;
                  if(remoteUrl == null) {
                     break done;
                  }

                  localFile = new File(payload.filePath);
                  if(!localFile.isFile()) {
                     localFile = null;
                  }
                  media = new VoiceMedia(remoteUrl, payload.durationMs, payload.byteSize);
               }

               // MediaRef, built from chatId and the media URL, is the key for the download sets
               // and job maps.
               MediaKey ref = new MediaKey(chatId, media.url);
               Object lock = store.stateLock;
               boolean startedDownload;
               boolean stoppedPlayback;
               boolean readyToPlay = false;
               update: {
                  synchronized(lock) {
                     // A closed store, or a voice download already running for this ref, makes the
                     // tap do nothing. If this message is the one playing, the tap stops playback.
                     if(!store.closed) {
                        MediaAssetEntity asset = store.dao.findLinkByKey(chatId, media.url, "VOICE");
                        if(asset == null || !new File(asset.filePath).isFile()) {
                           asset = null;
                        }

                        MediaDownloadStateEntity downloadState = store.dao.findMediaAsset(chatId, media.url, "VOICE");
                        PlayingVoiceSession playing = store.currentVoice;
                        if(playing != null && Checks.areEqual(playing.chatId, chatId) && Checks.areEqual(playing.messageId, eventId)) {
                           store.resetVoiceState();
                           localFile = null;
                           stoppedPlayback = true;
                           startedDownload = false;
                           break update;
                        }

                        if(!store.fullKeys.contains(ref)) {
                           // A saved asset wins over the pending local copy. Either one marks the
                           // voice ready, and it is played after the lock is released.
                           if(asset != null) {
                              localFile = new File(asset.filePath);
                           }

                           if(localFile != null) {
                              startedDownload = false;
                              stoppedPlayback = false;
                              readyToPlay = true;
                              break update;
                           }

                           // Without a session nothing happens. Offline, the ref is queued in
                           // pendingVoiceDownloads.
                           StoredSessionRecord session = store.sessionHolder.invoke();
                           if(session != null) {
                              if(store.config.getNetwork().getState().getValue() == ConnectivityState.NONE) {
                                 // Offline: queued until the connection returns.
                                 store.voiceQueue.add(ref);
                                 localFile = null;
                                 startedDownload = false;
                                 stoppedPlayback = false;
                              } else {
                                 // A download resumes if the stored state is partial, or if this
                                 // ref was resumed before, and a partial state also marks it as
                                 // resumed. A resumed download gets no expected size.
                                 boolean resume = downloadState != null && downloadState.guardStopped || store.getNonceKeys().contains(ref);
                                 if(downloadState != null && downloadState.guardStopped) {
                                    store.getNonceKeys().add(ref);
                                 }

                                 store.voiceQueue.remove(ref);
                                 store.fullKeys.add(ref);
                                 Long expectedSize;
                                 if(resume) {
                                    expectedSize = null;
                                 } else {
                                    expectedSize = DiffCallback.expectedSizeOf(media.size);
                                 }

                                 // The download job is started lazily, stored under its ref in
                                 // voiceDownloadJobs and tracked by the store; it leaves the
                                 // pending queue and joins voiceDownloads.
                                 Job job = BuildersKt.launch(store.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY,
                                         new DownloadTask(store, chatId, media, session, expectedSize, eventId, ref, null));
                                 store.fullJobs.put(ref, job);
                                 store.trackJob(job);
                                 localFile = null;
                                 startedDownload = true;
                                 stoppedPlayback = false;
                              }
                              break update;
                           }
                        }
                     }
                     break done;
                  }
               }

               // Playback starts outside the lock and only for the ready case. Stopping playback,
               // queuing and starting a download all notify chat observers instead.
               if(!stoppedPlayback && readyToPlay) {
                  if(localFile != null && !startedDownload) {
                     store.playVoice(chatId, eventId, media.url, localFile, media.durationMs);
                  }
               } else {
                  store.fullLoader.onChanged(chatId);
               }
            }
         }
         return Unit.INSTANCE;
      }
      case 5: {
         ChatActivity activity = this.activity;
         ChatMessage message = (ChatMessage)arg;
         Session component = activity.getMileDexApplication().getSession();
         String chatId = activity.chatId;
         if(chatId == null) {
            Checks.throwUninitializedProperty("chatId");
            throw null;
         }

         String eventId = message.id;
         Session controller = component;
         MediaCache store = controller.mediaCache;
         done: {
            if(store != null) {
               ChatEventEntity event = store.dao.findSession(chatId, eventId);
               // Only non-redacted "m.room.message" events with file content go further. Decode
               // failures become null and do nothing.
               if(event != null && event.redactedByEventId == null && Checks.areEqual(event.type, "m.room.message")) {
                  String contentJson = event.contentJson;
                  Object parsed;
                  try {
                     parsed = (JsonObject)JsonConfig.json.parseToJsonElement(contentJson);
                  } catch(Throwable failure) {
                     parsed = new ErrorResult(failure);
                  }

                  JsonObject parsedContent = (JsonObject)(parsed instanceof ErrorResult ? null : parsed);
                  ResolvedFile media;
                  if(parsedContent == null) {
                     media = null;
                  } else {
                     media = DiffCallback.fileMediaOf(parsedContent);
                  }

                  if(media != null) {
                     // A blocked name or MIME type emits FileResult.INSTANCE and starts no
                     // download.
                     if(MimeTypeUtil.isApkFile(media.fileName, media.mimeType)) {
                        controller.fileEvents.tryEmit(FileResult.INSTANCE);
                     } else {
                        MediaKey ref = new MediaKey(chatId, media.url);
                        // The MIME type comes from the extension table, not from media.mimeType. A
                        // name with no extension, or an unknown extension, gives
                        // "application/octet-stream".
                        String extension = MimeTypeUtil.extractExtension(media.fileName);
                        String mimeType;
                        if(extension == null || (mimeType = (String)MimeTypeUtil.MIME_TYPES_BY_EXTENSION.get(extension)) == null) {
                           mimeType = "application/octet-stream";
                        }

                        Object lock = store.stateLock;
                        File localFile = null;
                        boolean notify;
                        update: {
                           synchronized(lock) {
                              if(!store.closed) {
                                 // A second tap cancels a running download.
                                 if(store.getThumbJobs().contains(ref)) {
                                    // Cancelling clears the job, the active set, the progress
                                    // entry and the resumed flag for this ref, then notifies.
                                    Job handle = (Job)store.getPreviewJobs().remove(ref);
                                    if(handle != null) {
                                       handle.cancel(null);
                                    }
                                    store.getThumbJobs().remove(ref);
                                    store.getThumbJobMap().remove(ref);
                                    store.getRetryKeys().remove(ref);
                                    notify = true;
                                    break update;
                                 }

                                 MediaAssetEntity asset = store.dao.findLinkByKey(chatId, media.url, "FILE");
                                 if(asset == null || !new File(asset.filePath).isFile()) {
                                    asset = null;
                                 }

                                 MediaDownloadStateEntity downloadState = store.dao.findMediaAsset(chatId, media.url, "FILE");
                                 // A saved asset is opened directly: a FileReady carrying its
                                 // absolute path, the derived MIME type and the file name is
                                 // emitted after the lock.
                                 if(asset != null) {
                                    localFile = new File(asset.filePath);
                                    notify = false;
                                    break update;
                                 }

                                 StoredSessionRecord session = store.sessionHolder.invoke();
                                 // With no session nothing happens. Offline, the ref is queued.
                                 // Otherwise the download follows the same resume rules as voice
                                 // and its progress starts at 0. Both paths notify.
                                 if(session != null) {
                                    if(store.config.getNetwork().getState().getValue() == ConnectivityState.NONE) {
                                       store.thumbQueue.add(ref);
                                    } else {
                                       boolean resume = downloadState != null && downloadState.guardStopped || store.getRetryKeys().contains(ref);
                                       if(downloadState != null && downloadState.guardStopped) {
                                          store.getRetryKeys().add(ref);
                                       }

                                       store.thumbQueue.remove(ref);
                                       store.getThumbJobs().add(ref);
                                       store.getThumbJobMap().put(ref, 0L);
                                       Long expectedSize;
                                       if(resume) {
                                          expectedSize = null;
                                       } else {
                                          expectedSize = DiffCallback.expectedSizeOf(media.size);
                                       }

                                       // The job is started lazily, stored in fileDownloadJobs so
                                       // a second tap can cancel it, and tracked by the store.
                                       Job job = BuildersKt.launch(store.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY,
                                               new FileDownloadTask(store, chatId, media, session, expectedSize, ref, mimeType, null, (byte)1)
                                               );
                                       store.getPreviewJobs().put(ref, job);
                                       store.trackJob(job);
                                    }
                                    notify = true;
                                    break update;
                                 }
                              }
                              break done;
                           }
                        }

                        if(localFile != null) {
                           controller.fileEvents.tryEmit(new FileReady(Objects.requireNonNull(localFile.getAbsolutePath()), mimeType, media.fileName));
                        } else if(notify) {
                           store.fullLoader.onChanged(chatId);
                        }
                     }
                  }
               }
            }
         }
         return Unit.INSTANCE;
      }
      case 6:
         // Kind 6 only scrolls the list to the message id given in arg.
         // (The timeline calls it for a sent photo whose thumbnail is not loaded yet, and what it
         // posts, ChatRunnable kind 0, fetches that thumbnail through the media cache.)
         return this.scrollToMessage(arg);
      default: {
         ChatActivity activity = this.activity;
         String messageId = (String)arg;
         Session component = activity.getMileDexApplication().getSession();
         String chatId = activity.chatId;

         // The draft's reply target: a message id, or null to clear it.
         component.setDraftReply(chatId, messageId);
         return Unit.INSTANCE;
      }
      }
   }
}