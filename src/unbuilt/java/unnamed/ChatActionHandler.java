// Parked part of ChatActionHandler: kinds 0, 4 and 5 (sending a voice recording, the voice and
// file taps), whose parts are not in the build yet. The built kinds (the
// message sheets, opening a photo, the draft's reply target) stand in src/main/java/unnamed/ChatActionHandler.java.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;
import org.miledex.android.ui.PhotoViewerActivity;

public final class ChatActionHandler implements DbTask {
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

   @Override
   public final Object invokeSuspend(Object arg) {
      switch(this.kind) {
      case 5: {
         ChatActivity activity = this.activity;
         ChatMessage message = (ChatMessage)arg;
         AppComponent component = activity.app().appComponent();
         String chatId = activity.chatId;
         if(chatId == null) {
            Checks.throwUninitializedProperty("chatId");
            throw null;
         }

         String eventId = message.id;
         ChatSyncController controller = (ChatSyncController)component;
         MessageStore store = controller.fileObserver;
         done: {
            if(store != null) {
               ChatEvent event = store.dao.findEvent(chatId, eventId);
               // Only non-redacted "m.room.message" events with file content go further. Decode
               // failures become null and do nothing.
               if(event != null && event.redaction == null && Checks.areEqual(event.type, "m.room.message")) {
                  String contentJson = event.contentJson;
                  Object parsed;
                  try {
                     parsed = (MessageContent)JsonConfig.json.decodeFromString((KSerializer)MessageContent.Companion.serializer(), contentJson);
                  } catch(Throwable failure) {
                     parsed = new ErrorResult(failure);
                  }

                  MessageContent parsedContent = (MessageContent)(parsed instanceof ErrorResult ? null : parsed);
                  ResolvedFile media;
                  if(parsedContent == null) {
                     media = null;
                  } else {
                     media = DiffCallback.fileMediaOf(parsedContent);
                  }

                  if(media != null) {
                     // A blocked name or MIME type emits FileResult.INSTANCE and starts no
                     // download.
                     if(MimeTypes.isBlocked(media.fileName, media.mimeType)) {
                        store.fileEvents.emit(FileResult.INSTANCE);
                     } else {
                        MediaRef ref = new MediaRef(chatId, media.url);
                        // The MIME type comes from the extension table, not from media.mimeType. A
                        // name with no extension, or an unknown extension, gives
                        // "application/octet-stream".
                        String extension = MimeTypes.extensionOf(media.fileName);
                        String mimeType;
                        if(extension == null || (mimeType = (String)MimeTypes.MIME_BY_EXTENSION.get(extension)) == null) {
                           mimeType = "application/octet-stream";
                        }

                        Object lock = store.lock;
                        File localFile = null;
                        boolean notify;
                        update: {
                           synchronized(lock) {
                              if(!store.closed) {
                                 // A second tap cancels a running download.
                                 if(store.fileDownloads.contains(ref)) {
                                    // Cancelling clears the job, the active set, the progress
                                    // entry and the resumed flag for this ref, then notifies.
                                    DownloadHandle handle = (DownloadHandle)store.fileDownloadJobs.remove(ref);
                                    if(handle != null) {
                                       handle.cancel(null);
                                    }
                                    store.fileDownloads.remove(ref);
                                    store.fileDownloadProgress.remove(ref);
                                    store.resumedFileDownloads.remove(ref);
                                    notify = true;
                                    break update;
                                 }

                                 MediaAsset asset = store.dao.findMediaFile(chatId, media.url, "FILE");
                                 if(asset == null || !new File(asset.path).isFile()) {
                                    asset = null;
                                 }

                                 DownloadState downloadState = store.dao.findDownloadState(chatId, media.url, "FILE");
                                 // A saved asset is opened directly: a FileReady carrying its
                                 // absolute path, the derived MIME type and the file name is
                                 // emitted after the lock.
                                 if(asset != null) {
                                    localFile = new File(asset.path);
                                    notify = false;
                                    break update;
                                 }

                                 Session session = store.account.state.session;
                                 // With no session nothing happens. Offline, the ref is queued.
                                 // Otherwise the download follows the same resume rules as voice
                                 // and its progress starts at 0. Both paths notify.
                                 if(session != null) {
                                    if(((NetworkMonitor)store.connectivity.monitor).status.getValue() == ConnectionStatus.NONE) {
                                       store.pendingFileDownloads.add(ref);
                                    } else {
                                       boolean resume = downloadState != null && downloadState.partial || store.resumedFileDownloads.contains(ref);
                                       if(downloadState != null && downloadState.partial) {
                                          store.resumedFileDownloads.add(ref);
                                       }

                                       store.pendingFileDownloads.remove(ref);
                                       store.fileDownloads.add(ref);
                                       store.fileDownloadProgress.put(ref, 0L);
                                       Long expectedSize;
                                       if(resume) {
                                          expectedSize = null;
                                       } else {
                                          expectedSize = DiffCallback.expectedSizeOf(media.size);
                                       }

                                       // The job is started lazily, stored in fileDownloadJobs so
                                       // a second tap can cancel it, and tracked by the store.
                                       BackgroundJob job = CapacityUtil.launch(store.scope, null, StartMode.LAZY,
                                               new FileDownloadTask(store, chatId, media, session, expectedSize, ref, mimeType, null, (byte)1),
                                               1);
                                       store.fileDownloadJobs.put(ref, job);
                                       store.track(job);
                                    }
                                    notify = true;
                                    break update;
                                 }
                              }
                              break done;
                           }
                        }

                        if(localFile != null) {
                           store.fileEvents.emit(new FileReady(Objects.requireNonNull(localFile.getAbsolutePath()), mimeType, media.fileName));
                        } else if(notify) {
                           store.chatChanges.notifyChanged(chatId);
                        }
                     }
                  }
               }
            }
         }
         return Unit.INSTANCE;
      }
      }
   }
}
