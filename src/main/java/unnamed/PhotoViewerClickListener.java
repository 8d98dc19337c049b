/*
 * Starts the full-size download of the photo shown in PhotoViewerActivity when a view is clicked.
 * Both kinds read the viewer's chatId and messageId, look up the message event through the
 * session's media cache and parse its photo metadata. They then hand a per-message state flow to
 * startDownload. Kind 0 passes whether the message key is already in wantedKeys. Any other kind
 * first records a FULL link for the chat, notifies the thumbnail loader and forces the download as
 * wanted.
 */
package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.view.View;

import java.util.List;

import org.miledex.android.ui.PhotoViewerActivity;

public final class PhotoViewerClickListener implements View.OnClickListener {
    public final byte type;
    public final PhotoViewerActivity activity;

    public PhotoViewerClickListener(PhotoViewerActivity photoViewerActivity, byte type) {
        this.type = type;
        activity = photoViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        byte kind = type;
        PhotoViewerActivity current = activity;
        switch (kind) {
            case 0: {
                PhotoViewerActivity viewer = current;

                Session s = viewer.getMileDexApplication().getSession();
                String chatId = viewer.chatId;
                // A missing chatId or messageId is an error: after vw.K, throw null throws a
                // NullPointerException.
                if (chatId == null) {
                    vw.K("chatId");
                    throw null;
                }

                String messageId = viewer.messageId;
                if (messageId == null) {
                    vw.K("messageId");
                    throw null;
                }

                MediaCache repository = s.mediaCache;
                // Any missing piece ends the click silently without starting anything: no media
                // cache, no stored session, no event, a redacted event, or metadata that fails to
                // parse.
                if (repository != null) {
                    StoredSessionRecord auth = repository.sessionHolder.invoke();
                    if (auth != null) {
                        MediaAssetRepository assets = repository.dao;
                        ChatEventEntity event = assets.findSession(chatId, messageId);
                        if (event != null && event.redactedByEventId == null) {
                            List ref = MediaCache.avatarSizes;
                            ParsedPhotoMetadata metadata = AppScopes.parsePhotoMetadata(event.contentJson);
                            if (metadata != null) {
                                MessageKey key = new MessageKey(chatId, messageId);
                                MutableStateFlow existing = (MutableStateFlow) repository.voiceJobs.get(key);
                                Object state = existing;
                                // get is followed by putIfAbsent. If another flow was stored for
                                // this key in between, that flow is used and the new null-valued
                                // one is dropped, so callers for the same message share one flow.
                                if (existing == null) {
                                    MutableStateFlow ref2 = StateFlowKt.MutableStateFlow(null);
                                    MutableStateFlow ref3 = (MutableStateFlow) repository.voiceJobs.putIfAbsent(key, ref2);

                                    state = ref3 == null ? ref2 : ref3;
                                }

                                boolean wanted;
                                // wantedKeys is read under stateLock, and the value is only a
                                // snapshot taken before startDownload runs.
                                synchronized (repository.stateLock) {
                                    wanted = repository.wantedKeys.contains(key);
                                }

                                MutableStateFlow stateRef = (MutableStateFlow) state;
                                repository.startDownload(key, stateRef, auth, event, metadata, wanted);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                PhotoViewerActivity viewer = current;

                Session s2 = viewer.getMileDexApplication().getSession();
                String chatId = viewer.chatId;
                if (chatId == null) {
                    vw.K("chatId");
                    throw null;
                }

                String messageId = viewer.messageId;
                if (messageId == null) {
                    vw.K("messageId");
                    throw null;
                }

                MediaCache repository = s2.mediaCache;
                if (repository != null) {
                    MediaAssetRepository assets = repository.dao;
                    StoredSessionRecord auth = repository.sessionHolder.invoke();
                    if (auth != null) {
                        ChatEventEntity event = assets.findSession(chatId, messageId);
                        if (event != null && event.redactedByEventId == null) {
                            List ref = MediaCache.avatarSizes;
                            ParsedPhotoMetadata metadata = AppScopes.parsePhotoMetadata(event.contentJson);
                            if (metadata != null) {
                                MessageKey key = new MessageKey(chatId, messageId);
                                MutableStateFlow existing = (MutableStateFlow) repository.voiceJobs.get(key);
                                Object state = existing;
                                if (existing == null) {
                                    MutableStateFlow ref2 = StateFlowKt.MutableStateFlow(null);
                                    MutableStateFlow previous = (MutableStateFlow) repository.voiceJobs.putIfAbsent(key, ref2);

                                    state = previous == null ? ref2 : previous;
                                }

                                MutableStateFlow reference;
                                reference = ((MutableStateFlow) state);
                                // The link is recorded and the thumbnail loader told about the
                                // chat before the download starts; here the download is always
                                // flagged as wanted.
                                assets.insertLink(chatId, metadata.fullMxcUrl, "FULL");
                                repository.thumbnailLoader.onChanged(chatId);
                                repository.startDownload(key, (MutableStateFlow) reference, auth, event, metadata, true);
                            }
                        }
                    }
                }
            }
        }

    }
}
