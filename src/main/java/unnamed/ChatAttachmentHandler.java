/*
 * Collects values from several flows on behalf of a ChatActivity and applies each one to the
 * screen. The kind byte fixed at construction selects which flow this instance serves, so emit
 * casts the value to the type that kind expects. The kinds cover account-status redirects, chat
 * summary binding, the offline strip, a voice playback message, opening a downloaded file in
 * another app, the composer's recording label, and recording error messages. Every branch returns
 * Unit.INSTANCE and works only through the activity's fields, so those views must exist before
 * collection starts. Several branches throw when chatId or a view is still unset.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.miledex.android.R;
import org.miledex.android.ui.ChatActivity;

public final class ChatAttachmentHandler implements FlowCollector<Object> {
    /**
     * Selects the branch of emit. Values 0 to 5 have their own cases, and any other value falls to
     * the recording-error branch.
     */
    public final byte kind;
    public final ChatActivity activity;

    public ChatAttachmentHandler(ChatActivity chatActivity, byte b) {
        this.kind = b;
        this.activity = chatActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        byte b = this.kind;
        // Defaults to the storage-full message. The default branch keeps it for the third
        // RecordingError value (ordinal 2) and replaces it for the first two.
        int i = R.string.common_storage_full;
        Unit unit = Unit.INSTANCE;
        ChatActivity chatActivity = this.activity;
        switch (b) {
            case 0:
                // Ordinal 0 sends the user to the welcome screen, 1 leaves the screen as it is, 2
                // sends the user to log in, and any other ordinal throws through
                // Errors.throwUnknown.
                int ordinal = ((AccountStatus) obj).ordinal();
                if (ordinal == 0) {
                    chatActivity.redirectToWelcome();
                    return unit;
                }
                if (ordinal == 1) {
                    return unit;
                }
                if (ordinal != 2) {
                    Errors.throwUnknown((AccountStatus) obj);
                    throw null;
                }
                chatActivity.redirectToLogIn();
                return unit;
            case 1:
                ChatSummary chatScreenState = (ChatSummary) obj;
                // A null summary gives a null id, which never equals the active chatId (checked
                // non-null below), so nothing is bound.
                String stateChatId = chatScreenState != null ? chatScreenState.chatId : null;
                String activeChatId = chatActivity.chatId;
                if (activeChatId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chatId");
                    throw null;
                }
                // Only a summary whose chatId matches the chat open in this activity is bound; any
                // other summary is dropped.
                if (Intrinsics.areEqual(stateChatId, activeChatId)) {
                    chatActivity.bindChat(chatScreenState);
                    return unit;
                }
                return unit;
            case 2:
                View view = chatActivity.offlineStrip;
                if (view != null) {
                    // The strip is shown (VISIBLE, 0) only when connectivity is NONE and hidden
                    // (GONE, 8) for every other state.
                    view.setVisibility(ConnectivityState.NONE != ((ConnectivityState) obj) ? 8 : 0);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("offlineStrip");
                throw null;
            case 3:
                NewMessagesOverlay loadingIndicator = chatActivity.newMessagesOverlay;
                if (loadingIndicator != null) {
                    String string = chatActivity.getString(R.string.chat_voice_cannot_play);
                    string.getClass();
                    NewMessagesOverlay.show(loadingIndicator, string, null, null, 14);
                    return unit;
                }
                return unit;
            case 4:
                // Four outcomes are handled. FileReady tries to open the file, FileResult shows
                // the blocked message, StorageFull shows the storage-full message, and anything
                // else throws.
                FileOpenResult fileOpenResult = (FileOpenResult) obj;
                if (fileOpenResult instanceof FileReady) {
                    FileReady fileReady = (FileReady) fileOpenResult;
                    String str = fileReady.path;
                    String str2 = fileReady.mimeType;
                    File file = new File(str);
                    // A path that no longer names a regular file, such as a missing file or a
                    // directory, gets the generic failure message instead of an intent.
                    if (!file.isFile()) {
                        NewMessagesOverlay loadingIndicator2 = chatActivity.newMessagesOverlay;
                        if (loadingIndicator2 != null) {
                            String string2 = chatActivity.getString(R.string.common_snackbar_failed);
                            string2.getClass();
                            NewMessagesOverlay.show(loadingIndicator2, string2, null, null, 14);
                            return unit;
                        }
                        return unit;
                    }
                    Uri uriForFile;
                    try {
                        // The authority is the package name plus ".fileprovider", so it must match
                        // the FileProvider declared for this app. getUriForFile throws
                        // IllegalArgumentException when the file lies outside that provider's
                        // configured paths, and that case is reported as no app to open the file.
                        StringBuilder sb = new StringBuilder();
                        sb.append(chatActivity.getPackageName());
                        sb.append(".fileprovider");
                        uriForFile = FileProvider.getUriForFile(chatActivity, sb.toString(), file);
                    } catch (IllegalArgumentException unused2) {
                        NewMessagesOverlay loadingIndicator5 = chatActivity.newMessagesOverlay;
                        if (loadingIndicator5 != null) {
                            String string5 = chatActivity.getString(R.string.msg_no_app_to_open);
                            string5.getClass();
                            NewMessagesOverlay.show(loadingIndicator5, string5, null, null, 14);
                            return unit;
                        }
                        return unit;
                    }
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setDataAndType(uriForFile, str2);
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving
                    // app read the content URI.
                    intent2.addFlags(1);
                    String str3 = fileReady.fileName;
                    Locale locale = Locale.ROOT;
                    locale.getClass();
                    // Lower-casing with Locale.ROOT keeps the extension check independent of the
                    // device language, so "TICKET.PKPASS" still matches ".pkpass".
                    String lowerCase = str3.toLowerCase(locale);
                    lowerCase.getClass();
                    // Only generic octet-stream files that are not pass files are checked for a
                    // handler in advance. For other MIME types, and for .pkpass or .pkpasses
                    // names, the intent is started directly, and a missing handler shows up as
                    // ActivityNotFoundException below.
                    if (str2.equals("application/octet-stream") && !StringUtil.endsWith(lowerCase, ".pkpass", false) && !StringUtil.endsWith(lowerCase, ".pkpasses", false)) {
                        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, which limits the results to
                        // activities that accept the default category, as startActivity requires.
                        Iterable queryIntentActivities = chatActivity.getPackageManager().queryIntentActivities(intent2, 65536);
                        queryIntentActivities.getClass();
                        // Google Play services' pass handlers do not count as an app that can open the file
                        ArrayList arrayList = new ArrayList();
                        for (Object obj2 : queryIntentActivities) {
                            ResolveInfo resolveInfo = (ResolveInfo) obj2;
                            if (Intrinsics.areEqual(resolveInfo.activityInfo.packageName, "com.google.android.gms")) {
                                String str4 = resolveInfo.activityInfo.name;
                                str4.getClass();
                                if (StringUtils.contains(str4, "PkPass", true)) {
                                    continue;
                                }
                            }
                            arrayList.add(obj2);
                        }
                        // When the excluded pass activities are the only handlers, or there are
                        // none at all, the user sees the no-app message and the intent is not
                        // launched.
                        if (arrayList.isEmpty()) {
                            NewMessagesOverlay loadingIndicator3 = chatActivity.newMessagesOverlay;
                            if (loadingIndicator3 != null) {
                                String string3 = chatActivity.getString(R.string.msg_no_app_to_open);
                                string3.getClass();
                                NewMessagesOverlay.show(loadingIndicator3, string3, null, null, 14);
                                return unit;
                            }
                            return unit;
                        }
                    }
                    try {
                        chatActivity.startActivity(intent2);
                        return unit;
                    } catch (ActivityNotFoundException unused) {
                        NewMessagesOverlay loadingIndicator4 = chatActivity.newMessagesOverlay;
                        if (loadingIndicator4 != null) {
                            String string4 = chatActivity.getString(R.string.msg_no_app_to_open);
                            string4.getClass();
                            NewMessagesOverlay.show(loadingIndicator4, string4, null, null, 14);
                            return unit;
                        }
                        return unit;
                    }
                }
                if (Intrinsics.areEqual(fileOpenResult, FileResult.INSTANCE)) {
                    NewMessagesOverlay loadingIndicator6 = chatActivity.newMessagesOverlay;
                    if (loadingIndicator6 != null) {
                        String string6 = chatActivity.getString(R.string.msg_file_blocked);
                        string6.getClass();
                        NewMessagesOverlay.show(loadingIndicator6, string6, null, null, 14);
                        return unit;
                    }
                    return unit;
                }
                if (!Intrinsics.areEqual(fileOpenResult, StorageFull.INSTANCE)) {
                    Errors.throwUnknown(fileOpenResult);
                    throw null;
                }
                NewMessagesOverlay loadingIndicator7 = chatActivity.newMessagesOverlay;
                if (loadingIndicator7 != null) {
                    String string7 = chatActivity.getString(R.string.common_storage_full);
                    string7.getClass();
                    NewMessagesOverlay.show(loadingIndicator7, string7, null, null, 14);
                    return unit;
                }
                return unit;
            case 5:
                // Recording counts as active only when it belongs to the open chat and its phase
                // is not IDLE. A recording in another chat leaves isRecording false, and the label
                // text is not touched.
                VoiceRecordingState voiceRecordingState = (VoiceRecordingState) obj;
                ChatComposerBar chatComposerBar = chatActivity.composerBar;
                if (chatComposerBar != null) {
                    String str5 = chatActivity.chatId;
                    if (str5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chatId");
                        throw null;
                    }
                    TextView textView = chatComposerBar.recordingLabel;
                    voiceRecordingState.getClass();
                    RecordingState recordingState = voiceRecordingState.phase;
                    boolean z3 = Intrinsics.areEqual(voiceRecordingState.chatId, str5) && recordingState != RecordingState.IDLE;
                    chatComposerBar.isRecording = z3;
                    if (z3) {
                        // The fixed 120000 ms value is formatted once. It is the second figure in
                        // the recording text and the only figure in the stopped text.
                        String formatDuration = AppUtils.formatDuration(120000L);
                        GradientDrawable gradientDrawable = chatComposerBar.errorDotDrawable;
                        // In the STOPPED_AT_LIMIT phase the dot uses the outline color and the
                        // label shows the stopped text. Any other active phase uses the error
                        // color and shows elapsed time against the formatted value; for example,
                        // elapsedMs 5000 is formatted as the first figure.
                        if (recordingState == RecordingState.STOPPED_AT_LIMIT) {
                            Context context = chatComposerBar.getContext();
                            context.getClass();
                            gradientDrawable.setColor(context.getColor(R.color.ql_outline));
                            textView.setText(chatComposerBar.getContext().getString(R.string.chat_recording_stopped, formatDuration));
                        } else {
                            Context context2 = chatComposerBar.getContext();
                            context2.getClass();
                            gradientDrawable.setColor(context2.getColor(R.color.ql_error));
                            textView.setText(chatComposerBar.getContext().getString(R.string.chat_recording, AppUtils.formatDuration(voiceRecordingState.elapsedMs), formatDuration));
                        }
                    }
                    // Runs for both active and inactive states, so the bar reflects the
                    // isRecording value just set.
                    chatComposerBar.updateVisibility();
                    return unit;
                }
                return unit;
            default:
                RecordingError recordingError = (RecordingError) obj;
                if (chatActivity.newMessagesOverlay != null) {
                    // Ordinal 0 picks the too-short message, 1 the failure message, and 2 keeps
                    // the storage-full default set above; any other ordinal throws.
                    int ordinal2 = recordingError.ordinal();
                    if (ordinal2 == 0) {
                        i = R.string.chat_recording_too_short;
                    } else if (ordinal2 == 1) {
                        i = R.string.chat_recording_failed;
                    } else if (ordinal2 != 2) {
                        Errors.throwUnknown(recordingError);
                        throw null;
                    }
                    NewMessagesOverlay loadingIndicator8 = chatActivity.newMessagesOverlay;
                    if (loadingIndicator8 != null) {
                        String string10 = chatActivity.getString(i);
                        string10.getClass();
                        NewMessagesOverlay.show(loadingIndicator8, string10, null, null, 14);
                        return unit;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("snackbarHost");
                    throw null;
                }
                return unit;
        }
    }
}
