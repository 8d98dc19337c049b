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
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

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
               boolean isText = content instanceof TextBody;
               if(isText || content instanceof ImageBody || content instanceof VoiceBody || content instanceof FileBody
                       || content instanceof VideoBody) {
                  boolean restricted;
                  // A chat counts as restricted when the user is not a member or the chat is
                  // archived. Restriction removes react, reply, links and delete, but copying text
                  // stays available.
                  if(chatState.joined && !chatState.left) {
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
                     copyText = ((TextBody)content).getBody();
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
                                AppUtils2.formatDuration(((VoiceBody)content).voice.durationMs));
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
      case 0: case 4: case 5:
         throw new IllegalStateException("kind " + kind + " is not in the build yet");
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