/*
 * Runs a deferred task chosen by kind; kind 0 takes a ChatActivity and an event id and queues a
 * thumbnail download for that event's image when no usable local copy exists. It reads the
 * session's MediaCache, looks the event up through the dao and parses the image content. It then
 * checks, in order, for a full-size asset that has a local thumbnail file, a phone thumbnail file,
 * a downloaded thumbnail file, a permanently unavailable marker and the mobile-data setting.
 * Queueing happens under mediaCache.stateLock, which guards pendingFullJobs, partKeys and
 * thumbKeys, and thumbnailLoader is notified after the lock is released.
 */
package unnamed;

import java.io.File;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.miledex.android.ui.ChatActivity;

public final class ChatRunnable implements Runnable {
    /**
     * kind selects the branch in run; target and argument are cast per kind, for kind 0 to
     * ChatActivity and String.
     */
    public final byte kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        byte b = this.kind;
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (b) {
            case 0:
                ChatActivity chatActivity = (ChatActivity) obj;
                String eventId = (String) obj2;
                int i2 = ChatActivity.DEFAULT_MODE;
                // A finished or destroyed activity is skipped, so a task that runs after the
                // screen has closed does nothing.
                if (!chatActivity.isFinishing() && !chatActivity.isDestroyed()) {
                    Session appState = chatActivity.getMileDexApplication().getSession();
                    String chatId = chatActivity.chatId;
                    // A null chatId is reported through throwUninitializedProperty, naming the
                    // property, instead of being passed to the lookups.
                    if (chatId == null) {
                        CommonUtils.throwUninitializedProperty("chatId");
                        throw null;
                    }
                    appState.getClass();
                    MediaCache mediaCache = appState.mediaCache;
                    if (mediaCache != null) {
                        // Without a stored session nothing is attempted; the same session object
                        // is later handed to the download job.
                        StoredSessionRecord session = mediaCache.sessionHolder.invoke();
                        if (session != null) {
                            ChatEventEntity event = mediaCache.dao.findSession(chatId, eventId);
                            // Only events that exist, are not redacted and have type
                            // m.room.message go further; an unknown event id ends the task here.
                            if (event != null && event.redactedByEventId == null && CommonUtils.areEqual(event.type, "m.room.message")) {
                                List list = MediaCache.avatarSizes;
                                ParsedPhotoMetadata photo = AppUtils2.parseImageMessage(event.contentJson);
                                if (photo != null) {
                                    String thumbUrl = photo.thumbnailMxcUrl;
                                    if (thumbUrl != null) {
                                        Long statedSize = photo.thumbnailStatedSizeBytes;
                                        if (statedSize != null) {
                                            long size = statedSize.longValue();
                                            // Only a stated thumbnail size from 1 to 16384 bytes
                                            // qualifies, so 12000 passes while 0, 16385 or a
                                            // missing size stop here.
                                            if (1 <= size && size < 16385) {
                                                MediaAssetEntity fullAsset = mediaCache.dao.findLinkByKey(chatId, photo.fullMxcUrl, "FULL");
                                                // If the full image is stored and also has a
                                                // non-blank local thumbnail path whose file exists,
                                                // nothing needs downloading.
                                                if (fullAsset != null && new File(fullAsset.filePath).isFile()) {
                                                    String localThumb = fullAsset.localThumbFilePath;
                                                    if (localThumb != null && !StringUtils.isBlank(localThumb) && new File(fullAsset.localThumbFilePath).isFile()) {
                                                        return;
                                                    }
                                                }
                                                MediaAssetEntity phoneThumb = mediaCache.dao.findLinkByKey(chatId, photo.fullMxcUrl, "PHONE_THUMB");
                                                // queued stays true unless the key is already in
                                                // pendingFullJobs or partKeys.
                                                boolean queued = true;
                                                if (phoneThumb != null) {
                                                    String phoneThumbPath = phoneThumb.filePath;
                                                    // An existing phone thumbnail file is enough to
                                                    // stop.
                                                    if (phoneThumbPath != null && new File(phoneThumbPath).isFile()) {
                                                        return;
                                                    }
                                                }
                                                MediaAssetEntity thumbAsset = mediaCache.dao.findLinkByKey(chatId, thumbUrl, "THUMB");
                                                // The download path runs only when no THUMB row
                                                // exists or its file is missing, and no stored
                                                // download state marks that thumbnail as permanently
                                                // unavailable.
                                                if (thumbAsset == null || !new File(thumbAsset.filePath).isFile()) {
                                                    MediaDownloadStateEntity downloadState = mediaCache.dao.findMediaAsset(chatId, thumbUrl, "THUMB");
                                                    if (downloadState == null || !downloadState.permanentlyUnavailable) {
                                                        ConnectivityState connectionState = mediaCache.config.getNetwork().getState().getValue();
                                                        // Nothing is queued when mobileDataState is true and
                                                        // the connection is MOBILE; every other combination
                                                        // continues.
                                                        if (!((Boolean) mediaCache.mobileDataState.getValue()).booleanValue() || connectionState != ConnectivityState.MOBILE) {
                                                            MediaKey key = new MediaKey(chatId, thumbUrl);
                                                            ConnectivityState connectionState2 = ConnectivityState.NONE;
                                                            Object obj3 = mediaCache.stateLock;
                                                            // With any connection other than NONE a download job
                                                            // is created now; with NONE the key is only recorded
                                                            // in partKeys.
                                                            if (connectionState != connectionState2) {
                                                                Job job = null;
                                                                synchronized (obj3) {
                                                                    // A key already pending in either collection is not
                                                                    // queued again, so a repeated request for the same
                                                                    // chat and URL starts no second job here.
                                                                    if (!mediaCache.pendingFullJobs.containsKey(key) && !mediaCache.partKeys.contains(key)) {
                                                                        mediaCache.thumbKeys.add(key);
                                                                        // Created lazily and registered under the lock, so
                                                                        // it is in pendingFullJobs before it can run or finish.
                                                                        job = BuildersKt.launch(mediaCache.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, (scope, continuation) -> new ThumbnailDownloadJob(mediaCache, chatId, thumbUrl, session, key).downloadThumbnail(continuation));
                                                                        mediaCache.pendingFullJobs.put(key, job);
                                                                    } else {
                                                                        queued = false;
                                                                    }
                                                                }
                                                                // job is non-null here, because queued stays true
                                                                // only on the branch that assigned it.
                                                                if (queued) {
                                                                    mediaCache.thumbnailLoader.onChanged(chatId);
                                                                    // Started outside the lock.
                                                                    job.start();
                                                                }
                                                            } else {
                                                                boolean added;
                                                                synchronized (obj3) {
                                                                    added = mediaCache.partKeys.add(key);
                                                                }
                                                                // The loader is notified only when add reports that
                                                                // partKeys changed, so recording the same key twice
                                                                // notifies once.
                                                                if (added) {
                                                                    mediaCache.thumbnailLoader.onChanged(chatId);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            // Kinds 1 and 2 share this branch with every other value but 0, and the exception
            // message carries the kind number.
            case 1:
            case 2:
            default:
                // Kinds 1 to 3 were copies of androidx's back-dispatcher observer, event delivery
                // and serial executor; the real libraries do that work.
                throw new IllegalStateException("kind " + b);
        }
    }

    /**
     * Parameters come as target, argument, then kind, unlike the field order.
     */
    public ChatRunnable(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.target = obj;
        this.argument = obj2;
    }
}
