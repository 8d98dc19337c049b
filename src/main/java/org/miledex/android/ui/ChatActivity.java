/*
 * Shows one chat: onCreate checks the session state, builds the whole view tree in code, and binds
 * any chat summary already available, then launches ChatLoadJob on the chat flow opened through
 * ChatSyncController. bindChat is the hub: each ChatSummary it receives updates the header, the
 * call bar, the composer and the closed-chat bars, dismisses dialogs whose message is gone,
 * rebuilds the timeline entries with spacing and receipt flags, diffs them into the adapter and
 * then restores or moves the scroll position. chatSummary, autoScrollEnabled, lastUnreadAnchorId
 * and the dialog/message-id pairs are shared between bindChat, the scroll checks and the lifecycle
 * methods. onPause saves the draft and deactivates the chat, and onResume reactivates it under the
 * controller's lock. onDestroy cancels the jobs, closes the dialogs and, only when finishing,
 * releases the chat.
 */
package org.miledex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.TimelineTouchListener;
import unnamed.ConnectivityState;
import unnamed.ChatPermissions;
import unnamed.DataStoreHandle;
import unnamed.OfflineScrollView;

import unnamed.IconTextRow;
import unnamed.ChatListItemView;
import unnamed.DimenUtils;
import unnamed.ActivityFinisher;
import unnamed.CallSessionManager;
import unnamed.TimelineEntry;
import unnamed.DeliveryStatus;
import unnamed.ConfirmDialog;

import unnamed.NavButton;
import unnamed.InviteBar;
import unnamed.NewMessagesOverlay;
import unnamed.ScrollAnchor;
import unnamed.ChatLoadJob;
import unnamed.TimelineDiff;
import unnamed.ErrorUtils;
import unnamed.ChatSummary;
import unnamed.ModalDialog;
import unnamed.SystemMessage;
import unnamed.ActionButton;
import unnamed.EmptyCallState;
import unnamed.ActionHandler2;
import unnamed.LoadingOlder;
import unnamed.ActiveCallState;
import unnamed.MultiTaskRunnable;
import unnamed.ChatActionHandler;
import unnamed.TextSubtitle;
import unnamed.ChatMessage;
import unnamed.ButtonStyle;
import unnamed.ActiveGroupCall;
import unnamed.ActionClickListener;
import unnamed.MemberCount;
import unnamed.DateSeparator;
import unnamed.UpdateNoticeView;
import unnamed.ChatJumpButton;
import unnamed.ChatToolbar;
import unnamed.NoCallState;
import unnamed.PostScrollTask;
import unnamed.NotInGroup;
import unnamed.NewMessageMarker;
import unnamed.CallState2;
import unnamed.LauncherCallback;
import unnamed.SubtitleSource;
import unnamed.TimelineItemBase;
import unnamed.ActivityUtils;
import unnamed.ConfirmDeleteAction;
import unnamed.ChatType;
import unnamed.ScrollListenerB;
import unnamed.DismissHandler;
import unnamed.DiffCallback;
import unnamed.LayoutChangeListener;
import unnamed.Strings;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlow;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.AccountStatus;
import unnamed.ChatComposerBar;
import unnamed.ChatDispatcher;
import unnamed.ChatDraftEntity;
import unnamed.ChatTimelineAdapter;
import unnamed.CompactNumberFormatter;
import unnamed.DateFormatSettings;
import unnamed.EmoteBody;
import unnamed.FileBody;
import unnamed.IconButton;
import unnamed.ImageBody;
import unnamed.LocalizedActivity;
import unnamed.MessageBody;
import unnamed.Session;
import unnamed.AppScopes;
import unnamed.PlainText;
import unnamed.TextStyle2;
import unnamed.TextStyles;
import unnamed.VoiceBody;

public final class ChatActivity extends LocalizedActivity {
    public static final int DEFAULT_MODE = 0;

    /**
     * Set only in onCreate after the blank check; onPause, onResume and onDestroy treat null as
     * meaning onCreate stopped early, and then they skip all controller calls.
     */
    public String chatId;
    public IconButton groupMoreButton;
    /**
     * Released on every onPause, and by bindChat when the chat is not joined or is a direct chat.
     */
    public CallSessionManager callSession;
    public ChatToolbar topBar;
    public ChatListItemView offlineStrip;
    public UpdateNoticeView callBar;
    /**
     * Read by updateCallBar to offer joining when a call is running but the user's active call
     * belongs to another chat or there is none.
     */
    public boolean callRunning;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ChatTimelineAdapter timelineAdapter;
    public ChatJumpButton jumpNewestButton;
    public NewMessagesOverlay newMessagesOverlay;
    public ChatComposerBar composerBar;
    public IconTextRow removedGroupBar;
    public InviteBar directLeftBar;
    public ModalDialog actionDialog;
    /**
     * Paired with actionDialog; bindChat clears both once no ChatMessage in the timeline has this
     * value as its eventId.
     */
    public String actionMessageId;
    public ModalDialog deleteMessageDialog;
    /**
     * Paired with deleteMessageDialog, matched against ChatMessage.id rather than eventId.
     */
    public String deleteMessageId;
    public ModalDialog reportDialog;
    /**
     * Path of a pending camera file, kept across recreation under the "pending_camera_path" bundle
     * key; clearPendingCameraPath deletes the file behind it.
     */
    public String pendingCameraPath;
    public ConfirmDialog confirmDialog;
    /**
     * Paired with confirmDialog and checked by bindChat with the same rules as deleteMessageId.
     */
    public String confirmMessageId;
    public Job chatSubscription;
    public ConfirmDialog deleteChatDialog;
    public Job draftSubscription;
    public ConfirmDialog leaveGroupDialog;
    public Job presenceSubscription;
    /**
     * When true, onPause and onDestroy skip saving the draft, and onDestroy also skips
     * deactivating and releasing the chat.
     */
    public boolean draftDiscarded;
    /**
     * Latest summary, null until the chat flow yields one; with null, isChatClosed reports open,
     * and openSendPhoto and openGroupInfo do nothing.
     */
    public ChatSummary chatSummary;
    /**
     * While true, bindChat never jumps to the new-messages marker.
     */
    public boolean scrollTargetLocked;
    /**
     * Key of the item that followed the marker at the last jump, so one marker triggers at most
     * one jump across rebinds.
     */
    public String lastUnreadAnchorId;
    public boolean pendingScroll;
    public float swipeThreshold;
    /**
     * Starts true so the first binds stick to the newest item; bindChat clears it when it jumps to
     * the marker and onTimelineScrolled sets it again once the bottom is reached;
     * isScrolledToBottom returns it while no rows are laid out.
     */
    public boolean autoScrollEnabled = true;

    /**
     * The launchers are created in field initializers, so all five exist before onCreate runs;
     * each callback differs only by its byte tag.
     */
    public final ActivityResultLauncher pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherCallback(this, (byte) 0));
    public final ActivityResultLauncher sendPhotoLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherCallback(this, (byte) 1));
    public final ActivityResultLauncher cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), new LauncherCallback(this, (byte) 2));
    public final ActivityResultLauncher groupInfoLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherCallback(this, (byte) 3));
    public final ActivityResultLauncher loginLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LauncherCallback(this, (byte) 4));
    public final ActivityResultLauncher photoViewerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherCallback(this, (byte) 5));

    /**
     * The field is cleared before the delete, so a second call finds null and does nothing; the
     * result of delete is ignored.
     */
    public final void clearPendingCameraPath() {
        String path = pendingCameraPath;
        if (path == null) return;
        pendingCameraPath = null;
        new File(path).delete();
    }

    /**
     * Falls back to the composer's edit text when nothing has focus, so there is still a window
     * token to hide the keyboard from; focus is cleared on the composer either way.
     */
    public final void hideKeyboard() {
        Object system = getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager keyboard = system instanceof InputMethodManager ? (InputMethodManager) system : null;

        View view = getCurrentFocus();
        if (view == null) view = composerBar.getEditText();

        if (keyboard != null) keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);

        composerBar.getEditText().clearFocus();
    }

    /**
     * Closed means not joined or already left; a null summary counts as open.
     */
    public final boolean isChatClosed() {
        ChatSummary summary = chatSummary;
        return summary != null && (!summary.isJoined || summary.isDirectPeerLeft);
    }

    /**
     * An empty adapter counts as at the bottom, and with no laid-out children the answer is
     * autoScrollEnabled, so the binds before the first layout follow the newest item.
     */
    public final boolean isScrolledToBottom() {
        ChatTimelineAdapter adapter = timelineAdapter;
        int last = adapter.items.size() - 1;
        if (last < 0) return true;
        if (recyclerView.getChildCount() == 0) return autoScrollEnabled;

        View view = layoutManager.findViewByPosition(last);
        if (view != null) {
            // The bottom padding and a 6 dp slack both count as visible: with a height of 1000 px,
            // a 30 px bottom padding and 6 dp equal to 18 px, a last row whose bottom is at 988 px
            // still counts as at the bottom.
            return view.getBottom() <= recyclerView.getHeight() - recyclerView.getPaddingBottom() + DimenUtils.dp(this, 6);
        }

        // Last completely visible child, searched from the end
        // A missing child gives -1, which is always below last here, because an empty list already
        // returned.
        int bottomPos = layoutManager.findLastCompletelyVisibleItemPosition();
        return bottomPos >= last;
    }

    /**
     * An empty adapter is never at the top; a result of -1 also counts as not at the top.
     */
    public final boolean isScrolledToTop() {
        ChatTimelineAdapter adapter = timelineAdapter;
        if (adapter.items.size() == 0) return false;

        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == -1) return false;
        if (pos == 0) return true;

        // Position 1 still counts as the top when index 0 is the LoadingOlder row, so the loading
        // row does not hide the top state.
        if (pos != 1) return false;
        TimelineEntry first = (TimelineEntry) CollectionsKt.firstOrNull(adapter.items);
        return Strings.areEqual(first != null ? first.item : null, LoadingOlder.INSTANCE);
    }

    /**
     * Sends the picked or captured image to SendPhotoActivity; without a summary nothing happens.
     */
    public final void openSendPhoto(String uri) {
        ChatSummary summary = chatSummary;
        if (summary == null) return;
        // A closed chat cannot receive the photo, so any pending camera file is deleted instead of
        // being sent.
        if (isChatClosed()) {
            clearPendingCameraPath();
            return;
        }

        String replyTo = composerBar != null ? composerBar.getCurrentReplyTargetId() : null;
        Intent sendPhoto = new Intent(this, SendPhotoActivity.class);
        sendPhoto.putExtra("chat_id", chatId);
        sendPhoto.putExtra("chat_title", summary.title);
        sendPhoto.putExtra("source_uri", uri);
        // The reply target is forwarded only when it is non-null and not blank.
        if (replyTo != null && !StringsKt.isBlank(replyTo)) sendPhoto.putExtra("reply_to_message_id", replyTo);
        sendPhotoLauncher.launch(sendPhoto);
    }

    /**
     * Opens group info only for joined chats that are not direct chats; otherwise a tap does
     * nothing.
     */
    public final void openGroupInfo() {
        ChatSummary summary = chatSummary;
        if (summary == null || !summary.isJoined || summary.kind == ChatType.DIRECT_CHAT) return;
        Intent intent = new Intent(this, GroupInfoActivity.class).putExtra("chat_id", chatId);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle instance) {
        super.onCreate(instance);
        ActivityUtils.configureWindow(this, false);
        Session app = getMileDexApplication().getSession();
        // The session state is read once: ordinal 0 goes to the welcome screen, 1 builds the chat,
        // 2 goes to log-in, and any other value throws.
        AccountStatus state = app.getAccountStatus().getValue();

        int ordinal = state.ordinal();
        if (ordinal == 0) {
            redirectToWelcome();
            return;
        }
        if (ordinal == 1) {
            Session repo = app;
            // A signed-in state with no active account is also sent to the welcome screen.
            if (repo.getAccountState().getValue() == null) {
                redirectToWelcome();
                return;
            }

            String chatId = getIntent().getStringExtra("chat_id");
            // A blank id is treated like a missing one, and the activity finishes without building
            // any views.
            if (chatId != null && StringsKt.isBlank(chatId)) chatId = null;
            if (chatId == null) {
                finish();
                return;
            }

            this.chatId = chatId;
            getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte) 0));

            // root gets the holder now, but its value is only set once offlineScroll exists,
            // further down.
            Ref.ObjectRef holder = new Ref.ObjectRef();

            ChatListItemView root = new ChatListItemView(this, holder, (byte) 0);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(getColor(org.miledex.android.R.color.ql_surface_dim));

            ActionHandler2 openMenu = new ActionHandler2(this, (byte) 9);
            topBar = new ChatToolbar(this, "", null, true, null, openMenu, 244);
            topBar.setId(org.miledex.android.R.id.chat_top_bar);
            topBar.setOnClickListener(new ActionClickListener(this, (byte) 1));
            String openMenuName = getString(org.miledex.android.R.string.a11y_more_options);
            groupMoreButton = topBar.addAction(org.miledex.android.R.drawable.ic_more_vert, openMenuName, new ActionHandler2(this, (byte) 6));
            // Hidden until bindChat knows whether the chat is joined and not direct.
            groupMoreButton.setVisibility(View.GONE);
            root.addView(topBar, new LinearLayout.LayoutParams(-1, -2));

            ChatListItemView offlineStrip = new ChatListItemView(this);
            offlineStrip.setId(org.miledex.android.R.id.chat_offline_strip);
            String offlineText = getString(org.miledex.android.R.string.common_strip_offline);
            offlineStrip.bindIconText(org.miledex.android.R.drawable.ic_cloud_off, offlineText);
            Object connectivityState = getMileDexApplication().getSession().getConnectivity().getValue();
            // The initial visibility comes from the current connectivity value: visible only when
            // it is NONE.
            offlineStrip.setVisibility(connectivityState == ConnectivityState.NONE ? View.VISIBLE : View.GONE);

            this.offlineStrip = offlineStrip;
            OfflineScrollView offlineScroll = new OfflineScrollView(this);
            offlineScroll.setVerticalScrollBarEnabled(false);
            offlineScroll.addView(this.offlineStrip, new FrameLayout.LayoutParams(-1, -2));
            holder.element = offlineScroll;
            root.addView(offlineScroll, new LinearLayout.LayoutParams(-1, -2));

            callBar = new UpdateNoticeView(this);
            callBar.setVisibility(View.GONE);
            root.addView(callBar, new LinearLayout.LayoutParams(-1, -2));

            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            // Height 0 with weight 1 gives the timeline area all the height left below the top
            // bars.
            root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0f));

            FrameLayout chatRoot = new FrameLayout(this);
            // Clipping is off here and on the recycler, so children may draw outside their bounds.
            chatRoot.setClipChildren(false);
            chatRoot.setClipToPadding(false);

            DateFormatSettings mediaLoader = AppScopes.buildFormatSettings(this);
            Configuration configuration = getResources().getConfiguration();
            Locale locale;
            // English is the fallback when the configuration has no locale; onStart repeats this
            // and builds a new formatter on each start.
            if (configuration.getLocales().isEmpty()) {
                locale = Locale.ENGLISH;
            } else {
                locale = configuration.getLocales().get(0);
            }
            CompactNumberFormatter sizeFormatter = new CompactNumberFormatter(
                    getString(org.miledex.android.R.string.common_size_kb),
                    getString(org.miledex.android.R.string.common_size_mb),
                    locale
            );

            timelineAdapter = new ChatTimelineAdapter(
                    mediaLoader,
                    sizeFormatter,
                    new ChatActionHandler(this, (byte) 1),
                    new ChatActionHandler(this, (byte) 2),
                    new ChatActionHandler(this, (byte) 3),
                    new ChatActionHandler(this, (byte) 4),
                    new ChatActionHandler(this, (byte) 5),
                    new ChatActionHandler(this, (byte) 6),
                    new ChatDispatcher(this, (byte) 0));

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setStackFromEnd(true);

            recyclerView = new RecyclerView(this);
            recyclerView.setId(org.miledex.android.R.id.chat_recycler);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(timelineAdapter);
            // Item animations are off, so the diff updates dispatched in bindChat appear without
            // animation.
            recyclerView.setItemAnimator(null);
            recyclerView.setClipChildren(false);
            recyclerView.setClipToPadding(false);

            // bindChat's anchor offsets are measured from the 8 dp top padding, and
            // isScrolledToBottom allows for the 10 dp bottom padding.
            recyclerView.setPadding(0, DimenUtils.dp(this, 8), 0, DimenUtils.dp(this, 10));
            recyclerView.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 0));

            // The system touch slop is handed to the touch listener together with the activity.
            int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
            recyclerView.setOnTouchListener(new TimelineTouchListener(this, touchSlop));
            recyclerView.addOnScrollListener(new ScrollListenerB(this, (byte) 1));
            chatRoot.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));

            // Pinned bottom-end above the timeline; updateJumpNewestButton controls its visibility
            // and badge.
            jumpNewestButton = new ChatJumpButton(this, new ActionHandler2(this, (byte) 16));
            FrameLayout.LayoutParams jumpParams = new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.BOTTOM);
            jumpParams.setMarginEnd(DimenUtils.dp(this, 6));
            jumpParams.bottomMargin = DimenUtils.dp(this, 12);
            chatRoot.addView(jumpNewestButton, jumpParams);

            newMessagesOverlay = new NewMessagesOverlay(this);
            // Added after the recycler, so it is drawn above it and fills the whole chat area.
            chatRoot.addView(newMessagesOverlay, new FrameLayout.LayoutParams(-1, -1));
            content.addView(chatRoot, new LinearLayout.LayoutParams(-1, 0, 1.0f));

            composerBar = new ChatComposerBar(
                    this,
                    new ChatDispatcher(this, (byte) 1),
                    new ChatActionHandler(this, (byte) 7),
                    new ActionHandler2(this, (byte) 17),
                    new ActionHandler2(this, (byte) 18),
                    new ActionHandler2(this, (byte) 1),
                    new ActionHandler2(this, (byte) 2),
                    new ChatActionHandler(this, (byte) 0)
            );
            // Photos are picked through the gallery launcher.
            composerBar.mediaPicker = pickImageLauncher;
            // The composer sits below the weighted chat area and is hidden by bindChat when the
            // chat is closed.
            content.addView(composerBar, new LinearLayout.LayoutParams(-1, -2));

            ActionHandler2 deleteChat = new ActionHandler2(this, (byte) 3);

            // The removed-group bar is a hint text above an outlined delete-chat button; bindChat
            // shows it for chats that are not joined and not direct.
            IconTextRow removedBar = new IconTextRow(this);
            TextView removedText = new TextView(this);
            ActionButton deleteChatButton = new ActionButton(this, ButtonStyle.OUTLINED, null, false, true, 24);

            removedBar.setId(org.miledex.android.R.id.chat_removed_bar);
            removedBar.setOrientation(LinearLayout.VERTICAL);
            removedBar.setBackgroundColor(getColor(org.miledex.android.R.color.ql_surface));
            removedBar.setPadding(DimenUtils.dp(this, 16), DimenUtils.dp(this, 12), DimenUtils.dp(this, 16), DimenUtils.dp(this, 12));

            TextStyle2 supporting = TextStyle2.SUPPORTING;
            TextStyles.applyTextStyle(removedText, supporting, 400, org.miledex.android.R.color.ql_on_surface_variant);
            removedText.setGravity(Gravity.CENTER_HORIZONTAL);
            removedText.setText(getString(org.miledex.android.R.string.chat_removed_hint));
            removedBar.addView(removedText, new LinearLayout.LayoutParams(-1, -2));

            deleteChatButton.setId(org.miledex.android.R.id.chat_delete_chat_button);
            String labelDeleteChat = getString(org.miledex.android.R.string.chat_delete_chat);
            deleteChatButton.setLabel(labelDeleteChat);
            // The button click goes through the deleteChat handler built above.
            deleteChatButton.setOnClickListener(new ActionClickListener(deleteChat, (byte) 15));

            LinearLayout.LayoutParams deleteChatParams = new LinearLayout.LayoutParams(-1, -2);
            deleteChatParams.topMargin = DimenUtils.dp(this, 10);
            removedBar.addView(deleteChatButton, deleteChatParams);

            removedBar.setVisibility(View.GONE);
            this.removedGroupBar = removedBar;
            content.addView(removedBar, new LinearLayout.LayoutParams(-1, -2));

            // Shown by bindChat only for a joined direct chat that has been left.
            directLeftBar = new InviteBar(this, new ActionHandler2(this, (byte) 4), new ActionHandler2(this, (byte) 5));
            directLeftBar.setVisibility(View.GONE);
            content.addView(directLeftBar, new LinearLayout.LayoutParams(-1, -2));

            setContentView(root);
            // Restores the camera path so a capture started before recreation can still be sent or
            // deleted.
            pendingCameraPath = (instance != null) ? instance.getString("pending_camera_path") : null;

            // The stored draft is loaded only on a fresh start; the composer always gets a
            // non-null text, with an empty string when there is no store or no saved draft.
            if (instance == null) {
                DataStoreHandle draftStore = repo.getDraftManager();
                String draft;
                if (draftStore != null) {
                    ChatDraftEntity saved = draftStore.getDao().findRecord(chatId);
                    draft = saved != null ? saved.draftText : null;
                    if (draft == null) draft = "";
                } else {
                    draft = null;
                }
                composerBar.setDraftSilently(draft != null ? draft : "");
            }
            // Restored on every creation, including after recreation.
            composerBar.setReplyTarget(repo.getDraftReplyPreview(chatId));
            StateFlow chatFlow = repo.openRoom(chatId);
            StateFlow chatState = chatFlow;
            // A flow without a value yet leaves chatSummary null, and binding then waits for
            // values delivered later by ChatLoadJob.
            chatSummary = (ChatSummary) chatState.getValue();
            ChatSummary current = (ChatSummary) chatState.getValue();
            if (current != null) bindChat(current);

            // The job runs in this activity's scope and receives the controller and the chat flow.
            BuildersKt.launch(DiffCallback.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatLoadJob(this, app, chatFlow, null));
        } else if (ordinal == 2) {
            redirectToLogIn();
        } else {
            ErrorUtils.noBranch(state);
            throw null;
        }
    }

    @Override
    public final void onPause() {
        // The call session is released on every pause, including configuration changes.
        CallSessionManager session = callSession;
        if (session != null) session.dismissPopup();

        // Configuration changes skip this block, so rotating keeps the chat active and the draft
        // is not saved in between.
        if (!isChangingConfigurations() && chatId != null) {
            if (!draftDiscarded && !isChatClosed() && composerBar != null) {
                // The draft is saved only when not discarded, the chat is open and the composer
                // exists.
                Session app = getMileDexApplication().getSession();
                app.saveDraft(chatId, composerBar.getCurrentText());
            }

            // Deactivation happens even when the draft is not saved.
            Session app = getMileDexApplication().getSession();
            app.deactivateRoom(chatId);
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A null id means onCreate stopped early, so there is nothing to reactivate.
        if (chatId == null) return;

        Session app = getMileDexApplication().getSession();
        String id = chatId;

        Session repo = app;
        boolean subscribed;
        synchronized (repo.getTimelineLock()) {
            // The open id is read under the controller's lock.
            subscribed = id.equals(repo.getOpenRoomId());
        }

        // When another chat, or none, is open in the controller, this chat is opened again.
        if (!subscribed) {
            repo.openRoom(id);
        } else {
            synchronized (repo.getTimelineLock()) {
                // A chat that was released is left untouched even if its id still matches.
                if (id.equals(repo.getOpenRoomId()) && !repo.isClosed()) {
                    repo.setPaused(false);

                    // The resume flag is cleared first; the room load starts again only when the
                    // repository and the session exist.
                    if (repo.getResumeRoomLoad()) {
                        repo.setResumeRoomLoad(false);

                        if (repo.getRepository() != null && repo.getSession() != null) {
                            repo.setRoomLoadJob(repo.startCatchUp());
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String path = pendingCameraPath;
        // Only a non-null path is written; onCreate reads null back when the key is absent.
        if (path != null) outState.putString("pending_camera_path", path);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Skips finishing activities and those whose onCreate stopped before the adapter was
        // built.
        if (isFinishing()) return;
        ChatTimelineAdapter adapter = timelineAdapter;
        if (adapter == null) return;

        DateFormatSettings app = AppScopes.buildFormatSettings(this);

        Configuration configuration = getResources().getConfiguration();
        Locale locale;
        if (configuration.getLocales().isEmpty()) {
            locale = Locale.ENGLISH;
        } else {
            locale = configuration.getLocales().get(0);
        }
        CompactNumberFormatter sizeFormatter = new CompactNumberFormatter(
                getString(org.miledex.android.R.string.common_size_kb),
                getString(org.miledex.android.R.string.common_size_mb),
                locale
        );

        long displayTime = System.currentTimeMillis();

        // A fresh loader, formatter and time are put into the adapter on every start.
        adapter.formatter = app;
        adapter.sizeFormatter = sizeFormatter;
        adapter.nowMillis = displayTime;
        // Every existing row is marked changed, so each is rebound with the new loader, formatter
        // and time.
        if (!adapter.items.isEmpty()) adapter.notifyItemRangeChanged(0, adapter.items.size(), null);
    }

    @Override
    public final void onDestroy() {
        // The three background jobs are cancelled and dropped before the dialogs are closed.
        Job chat = chatSubscription;
        if (chat != null) chat.cancel(null);
        chatSubscription = null;

        Job draft = draftSubscription;
        if (draft != null) draft.cancel(null);
        draftSubscription = null;

        Job presence = presenceSubscription;
        if (presence != null) presence.cancel(null);
        presenceSubscription = null;

        // Each dialog is dismissed and its message id cleared, so no dialog outlives the activity.
        Dialog actionDialog = this.actionDialog;
        if (actionDialog != null) actionDialog.dismiss();
        this.actionDialog = null;
        actionMessageId = null;

        Dialog deleteDialog = deleteMessageDialog;
        if (deleteDialog != null) deleteDialog.dismiss();
        deleteMessageDialog = null;
        deleteMessageId = null;

        Dialog reportDialog = this.reportDialog;
        if (reportDialog != null) reportDialog.dismiss();
        this.reportDialog = null;

        Dialog confirmDialog = this.confirmDialog;
        if (confirmDialog != null) confirmDialog.dismiss();
        this.confirmDialog = null;
        confirmMessageId = null;

        Dialog deleteChatDialog = this.deleteChatDialog;
        if (deleteChatDialog != null) deleteChatDialog.dismiss();
        this.deleteChatDialog = null;

        Dialog leaveGroupDialog = this.leaveGroupDialog;
        if (leaveGroupDialog != null) leaveGroupDialog.dismiss();
        this.leaveGroupDialog = null;

        // Only a finishing activity saves the draft and releases the chat; a configuration change
        // keeps both, matching onPause.
        if (isFinishing() && chatId != null) {
            if (!draftDiscarded && !isChatClosed() && composerBar != null) {
                Session app = getMileDexApplication().getSession();
                app.saveDraft(chatId, composerBar.getCurrentText());
            }

            // A discarded draft also skips deactivation and release.
            if (!draftDiscarded) {
                Session app = getMileDexApplication().getSession();
                Session repo = app;
                String id = chatId;
                repo.deactivateRoom(id);
                synchronized (repo.getTimelineLock()) {
                    // The chat is released while holding the controller's lock, with its current
                    // repository.
                    repo.closeRoomInternal(id, repo.getRepository());
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Sends the user to log-in in a fresh task; it does nothing when the activity is already
     * finishing.
     */
    public final void redirectToLogIn() {
        if (isFinishing()) return;

        String username = getMileDexApplication().getSession().getLastUsername().getValue();

        Intent i = new Intent(this, LogInActivity.class);
        i.putExtra("session_ended", true);
        // The last username is prefilled only when it is not blank.
        if (username != null && !StringsKt.isBlank(username)) i.putExtra("prefilled_username", username);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Sends the user to the welcome screen in a fresh task, clearing this task first.
     */
    public final void redirectToWelcome() {
        if (isFinishing()) return;

        Intent i = new Intent(this, WelcomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Decides among three call bar states: open the call, join a running call, or hidden.
     */
    public final void updateCallBar() {
        UpdateNoticeView callBar = this.callBar;
        if (callBar == null) return;

        ChatSummary summary = chatSummary;
        // Only joined group chats show the bar.
        if (summary == null || summary.kind != ChatType.GROUP || !summary.isJoined) {
            callBar.setVisibility(View.GONE);
            return;
        }

        // Reduces the current call state to the id of the chat that has the active call, or null;
        // an unknown state type throws.
        CallState2 call = getMileDexApplication().getSession().getCallState().getValue();
        String activeChatId;
        if (call instanceof ActiveGroupCall) {
            activeChatId = ((ActiveGroupCall) call).chatId;
        } else if (call instanceof ActiveCallState) {
            activeChatId = ((ActiveCallState) call).chatId;
        } else if (Strings.areEqual(call, NoCallState.INSTANCE) || call instanceof EmptyCallState) {
            activeChatId = null;
        } else {
            ErrorUtils.noBranch(call);
            throw null;
        }

        // For example, an active call in this chat shows "in call" with the open action, while no
        // call here but callRunning true shows the join action instead.
        boolean inCall = Strings.areEqual(activeChatId, chatId);
        boolean someCall = callRunning;

        if (inCall) {
            String text = getString(org.miledex.android.R.string.call_bar_in_call);
            String actionJoinCall = getString(org.miledex.android.R.string.call_open);
            ActionHandler2 openCall = new ActionHandler2(this, (byte) 0);
            callBar.messageView.bindIconText(org.miledex.android.R.drawable.ic_call, text);
            ActionButton action = (ActionButton) callBar.actionsGroup;
            action.setLabel(actionJoinCall);
            action.setOnClickListener(new ActionClickListener(openCall, (byte) 15));
            callBar.setVisibility(View.VISIBLE);
        } else if (someCall) {
            String text = getString(org.miledex.android.R.string.call_bar_running);
            String actionJoinCall = getString(org.miledex.android.R.string.call_join);
            ActionHandler2 startCall = new ActionHandler2(this, (byte) 7);
            callBar.messageView.bindIconText(org.miledex.android.R.drawable.ic_call, text);
            ActionButton action = (ActionButton) callBar.actionsGroup;
            action.setLabel(actionJoinCall);
            action.setOnClickListener(new ActionClickListener(startCall, (byte) 15));
            callBar.setVisibility(View.VISIBLE);
        } else {
            callBar.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one chat summary to the whole screen; it runs for the first value in onCreate and
     * for each later value.
     */
    public final void bindChat(ChatSummary summary) {
        // The app locale, with English as the fallback, is used only to bind the avatar.
        Locale locale = resolvedLanguage != null ? resolvedLanguage.locale : null;
        if (locale == null) locale = Locale.ENGLISH;
        // Read before chatSummary is replaced, so the step that dismisses dialogs can detect a
        // switch from open to closed.
        boolean wasClosed = isChatClosed();
        boolean joined = summary.isJoined;
        ChatPermissions permissions = summary.permissions;
        String chatTitle = summary.title;
        boolean left = summary.isDirectPeerLeft;
        ChatType chatType = summary.kind;
        List<TimelineItemBase> items = summary.items;
        // The same rule as isChatClosed, applied to the new summary.
        boolean newClosed = !(joined && !left);
        chatSummary = summary;
        // Runs after chatSummary is assigned, because updateCallBar reads the field.
        updateCallBar();

        String avatarUrl = summary.avatarKey;
        NavButton avatar = topBar.navButton;
        // A blank or missing avatar URL hides the avatar.
        if (avatarUrl != null && !StringsKt.isBlank(avatarUrl)) {
            avatar.setVisibility(View.VISIBLE);
            avatar.bind(avatarUrl, chatTitle, locale);
            avatar.bindImage(avatarUrl, DiffCallback.lifecycleScope(this), getMileDexApplication().getSession());
        } else {
            avatar.setVisibility(View.GONE);
        }

        topBar.setActionVisible(groupMoreButton, joined && chatType != ChatType.DIRECT_CHAT);
        // A call session cannot continue once the chat is not joined or is a direct chat.
        if (!joined || chatType == ChatType.DIRECT_CHAT) {
            CallSessionManager session = callSession;
            if (session != null) session.dismissPopup();
        }

        topBar.setTitle(chatTitle);

        SubtitleSource subtitleSource = summary.subtitle;

        // Maps the subtitle type to text; an unknown type throws.
        String chatState;
        if (subtitleSource instanceof TextSubtitle) {
            chatState = ((TextSubtitle) subtitleSource).text;
        } else if (subtitleSource instanceof MemberCount) {
            MemberCount memberCount = (MemberCount) subtitleSource;
            int invited = memberCount.invitedCount;
            int totalMembers = memberCount.joinedCount;
            // A lone member with pending invites uses the invited plural: total 1 and invited 2
            // gives quantity 1 with arguments 1 and 2; every other case uses the member-count
            // plural with the total.
            if (totalMembers == 1 && invited >= 1) {
                chatState = getResources().getQuantityString(
                        org.miledex.android.R.plurals.group_members_invited,
                        totalMembers,
                        totalMembers,
                        invited);
            } else {
                chatState = getResources().getQuantityString(
                        org.miledex.android.R.plurals.group_members_count,
                        totalMembers,
                        totalMembers);
            }
        } else if (subtitleSource instanceof NotInGroup) {
            chatState = getString(org.miledex.android.R.string.chat_not_in_group);
        } else if (subtitleSource == null) {
            chatState = null;
        } else {
            ErrorUtils.noBranch(subtitleSource);
            throw null;
        }
        topBar.setSubtitle(chatState);

        // Set before refreshState, so the refreshed composer sees the new permission.
        composerBar.mediaAllowed = permissions.maySendMessage;

        if (newClosed) {
            composerBar.setVisibility(View.GONE);
        } else {
            composerBar.setVisibility(View.VISIBLE);
            composerBar.refreshState();
            // The gallery and camera buttons appear only when media is allowed and a media picker
            // exists.
            int mediaVisibility = composerBar.mediaAllowed && composerBar.mediaPicker != null ? View.VISIBLE : View.GONE;
            composerBar.galleryButton.setVisibility(mediaVisibility);
            composerBar.cameraButton.setVisibility(mediaVisibility);
        }

        // For example, a direct chat with joined true and left true hides the composer, shows the
        // direct-left bar and hides the removed bar, while a group with joined false shows the
        // removed bar.
        boolean gone = !joined && chatType != ChatType.DIRECT_CHAT;
        boolean leftGroup = joined && chatType == ChatType.DIRECT_CHAT && left;

        removedGroupBar.setVisibility(gone ? View.VISIBLE : View.GONE);
        directLeftBar.setVisibility(leftGroup ? View.VISIBLE : View.GONE);
        // The invite state is reset whenever the direct-left bar is hidden.
        if (!leftGroup) directLeftBar.setInviting(false);

        // The keyboard is hidden whenever the chat is closed, not only at the transition.
        if (newClosed) hideKeyboard();

        // The reply target is refreshed only when one is set.
        if (composerBar.getCurrentReplyTargetId() != null) {
            composerBar.setReplyTarget(getMileDexApplication().getSession().getDraftReplyPreview(chatId));
        }

        // Message dialogs close only at the switch from open to closed; the delete-chat and
        // leave-group dialogs stay.
        if (!wasClosed && newClosed) {
            Dialog actionDialog = this.actionDialog;
            if (actionDialog != null) actionDialog.dismiss();
            this.actionDialog = null;
            actionMessageId = null;

            Dialog deleteDialog = deleteMessageDialog;
            if (deleteDialog != null) deleteDialog.dismiss();
            deleteMessageDialog = null;
            deleteMessageId = null;

            Dialog reportDialog = this.reportDialog;
            if (reportDialog != null) reportDialog.dismiss();
            this.reportDialog = null;

            Dialog confirmDialog = this.confirmDialog;
            if (confirmDialog != null) confirmDialog.dismiss();
            this.confirmDialog = null;
            confirmMessageId = null;
        }

        // The action dialog stays only while some ChatMessage still carries its eventId.
        String actionMsgId = actionMessageId;
        if (actionMsgId != null) {
            List<ChatMessage> actionMessages = new ArrayList<>();
            for (TimelineItemBase item : items) {
                if (item instanceof ChatMessage) actionMessages.add((ChatMessage) item);
            }
            boolean containsActionMessages = false;
            for (ChatMessage m : actionMessages) {
                if (Strings.areEqual(m.eventId, actionMsgId)) {
                    containsActionMessages = true;
                    break;
                }
            }

            if (actionMessages.isEmpty() || !containsActionMessages) {
                if (actionDialog != null) actionDialog.dismiss();
                this.actionDialog = null;
                actionMessageId = null;
            }
        }

        // The delete dialog stays only when the message with this id still exists and its content
        // is one of the five listed kinds.
        String deleteMsgId = deleteMessageId;
        if (deleteMsgId != null) {
            List<ChatMessage> messages = new ArrayList<>();
            for (TimelineItemBase item : items) {
                if (item instanceof ChatMessage) messages.add((ChatMessage) item);
            }
            ChatMessage deleteMsg = null;
            for (ChatMessage m : messages) {
                if (Strings.areEqual(m.id, deleteMsgId)) {
                    deleteMsg = m;
                    break;
                }
            }

            boolean deleteInvalid = false;
            if (deleteMsg != null) {
                MessageBody content = deleteMsg.content;
                if (!(content instanceof PlainText) &&
                    !(content instanceof EmoteBody) &&
                    !(content instanceof ImageBody) &&
                    !(content instanceof VoiceBody) &&
                    !(content instanceof FileBody)) {
                    deleteInvalid = true;
                }
            } else {
                deleteInvalid = true;
            }

            if (deleteInvalid) {
                Dialog deleteDialog = deleteMessageDialog;
                if (deleteDialog != null) deleteDialog.dismiss();
                deleteMessageDialog = null;
                deleteMessageId = null;
            }
        }

        // The confirm dialog gets the same check against confirmMessageId.
        String confirmMsgId = confirmMessageId;
        if (confirmMsgId != null) {
            List<ChatMessage> messages = new ArrayList<>();
            for (TimelineItemBase item : items) {
                if (item instanceof ChatMessage) messages.add((ChatMessage) item);
            }
            ChatMessage deleteMsg = null;
            for (ChatMessage m : messages) {
                if (Strings.areEqual(m.id, confirmMsgId)) {
                    deleteMsg = m;
                    break;
                }
            }

            boolean deleteInvalid = false;
            if (deleteMsg != null) {
                MessageBody content = deleteMsg.content;
                if (!(content instanceof PlainText) &&
                    !(content instanceof EmoteBody) &&
                    !(content instanceof ImageBody) &&
                    !(content instanceof VoiceBody) &&
                    !(content instanceof FileBody)) {
                    deleteInvalid = true;
                }
            } else {
                deleteInvalid = true;
            }
            if (deleteInvalid) {
                Dialog confirmDialog = this.confirmDialog;
                if (confirmDialog != null) confirmDialog.dismiss();
                this.confirmDialog = null;
                confirmMessageId = null;
            }
        }

        // Finds the index of the first NewMessageMarker; it stays -1 when there is none.
        int anchorIndex = -1;
        int count = 0;
        for (TimelineItemBase item : items) {
            if (item instanceof NewMessageMarker) {
                anchorIndex = count;
                break;
            }
            count++;
        }

        String anchorId = null;
        if (anchorIndex >= 0) {
            // The anchor key is that of the item after the marker, and null when the marker is
            // last.
            TimelineItemBase anchor = (TimelineItemBase) CollectionsKt.getOrNull(items, anchorIndex + 1);
            anchorId = anchor != null ? anchor.getKey() : null;
        }

        // For example, a marker at index 12 followed by key "k" with the target unlocked gives 12
        // the first time; "k" is then stored, so the next bind with the same list gives null.
        Integer anchorScrollTarget = anchorIndex >= 0 && !scrollTargetLocked &&
                !Strings.areEqual(anchorId, lastUnreadAnchorId) ? anchorIndex : null;

        if (anchorScrollTarget != null) {
            lastUnreadAnchorId = anchorId;
            // Jumping to unread messages turns off following the newest item until the user
            // scrolls back to the bottom.
            autoScrollEnabled = false;
        }

        // Computed against the old layout before the adapter changes; a marker jump always takes
        // priority.
        boolean shouldAutoScroll = anchorScrollTarget == null &&
                autoScrollEnabled &&
                isScrolledToBottom();

        timelineAdapter.nowMillis = System.currentTimeMillis();

        ChatTimelineAdapter adapter = timelineAdapter;
        RecyclerView recyclerView = this.recyclerView;
        LinearLayoutManager layoutManager = this.layoutManager;

        // Receipt flags are shown only in open chats whose permissions allow receipts.
        boolean hasLive = !newClosed && permissions.maySendMessage;

        ActionHandler2 actionHandler2 = new ActionHandler2(this, (byte) 8);
        // The old adapter state is taken before the list is replaced, for the scroll decisions
        // made after the diff.
        boolean wasEmpty = adapter.items.isEmpty();
        TimelineEntry prevEnt = (TimelineEntry) CollectionsKt.firstOrNull(adapter.items);
        TimelineItemBase previousTail = prevEnt != null ? prevEnt.item : null;
        // Checks whether index 0 is the LoadingOlder row, before and after this update.
        boolean previousTailIsLoadingOlder = Strings.areEqual(previousTail, LoadingOlder.INSTANCE);
        boolean nextTailIsLoadingOlder = Strings.areEqual(CollectionsKt.firstOrNull(items), LoadingOlder.INSTANCE);

        // Looks for the first child still below the top padding, so its offset from there can be
        // kept.
        int correctionTop = recyclerView.getPaddingTop();
        int vc = recyclerView.getChildCount();

        ScrollAnchor anchor = null;
        for (int i = 0; i < vc; i++) {
            View v = recyclerView.getChildAt(i);
            // Children whose bottom is at or above the top padding are fully out of view and are
            // skipped.
            if (v == null || v.getBottom() <= correctionTop) continue;

            // A detached holder, or one without an owner, gives -1 and is skipped.
            int pos = recyclerView.getChildAdapterPosition(v);

            if (pos == -1) continue;

            // A position beyond the old list gives null and is skipped.
            TimelineEntry ent = (TimelineEntry) CollectionsKt.getOrNull(adapter.items, pos);
            if (ent == null) continue;

            // Negative when the row is partly scrolled off the top.
            int offset = v.getTop() - correctionTop;
            TimelineItemBase item = ent.item;
            // A message or date separator wins at once; a system message or marker is kept only
            // until one is found.
            if (item instanceof ChatMessage || item instanceof DateSeparator) {
                anchor = new ScrollAnchor(offset, item.getKey());
                break;
            } else if (item instanceof SystemMessage || item instanceof NewMessageMarker) {
                if (anchor == null) {
                    anchor = new ScrollAnchor(offset, item.getKey());
                }
            } else if (!Strings.areEqual(item, LoadingOlder.INSTANCE)) {
                ErrorUtils.noBranch(item);
                throw null;
            }
        }

        // Builds the new entries, one for each item, with the group spacing and the receipt flag.
        List<TimelineEntry> nextEntries;
        if (items.isEmpty()) {
            nextEntries = java.util.Collections.emptyList();
        } else {
            ArrayList<TimelineEntry> entries = new ArrayList<>(items.size());
            nextEntries = entries;
            int itemIndex = 0;
            for (TimelineItemBase item : items) {
                boolean isMessage = item instanceof ChatMessage;
                int groupPadding;
                if (isMessage) {
                    TimelineItemBase prev = (TimelineItemBase) CollectionsKt.getOrNull(items, itemIndex - 1);
                    boolean prevIsMessage = prev instanceof ChatMessage;
                    // The first item, or one following a non-message, gets no spacing.
                    if (!prevIsMessage) {
                        groupPadding = 0;
                    } else {
                        ChatMessage thisMessage = (ChatMessage) item;
                        ChatMessage prevMessage = (ChatMessage) prev;
                        // Messages from the same side and sender are 4 apart; a change of side, or
                        // of sender among incoming messages, gives 12, for example an outgoing
                        // message after an incoming one.
                        groupPadding = 4;
                        if (thisMessage.outgoing) {
                            if (!prevMessage.outgoing) groupPadding = 12;
                        } else if (prevMessage.outgoing || !Strings.areEqual(thisMessage.senderId, prevMessage.senderId)) {
                            groupPadding = 12;
                        }
                    }

                    // Tighten the gap below a sent message that shows receipts
                    if (hasLive && prevIsMessage) {
                        ChatMessage m = (ChatMessage) prev;
                        if (!m.receipts.isEmpty() && m.status == DeliveryStatus.SENT) {
                            MessageBody c = m.content;
                            if (c instanceof PlainText ||
                                c instanceof EmoteBody ||
                                c instanceof ImageBody ||
                                c instanceof VoiceBody ||
                                c instanceof FileBody) {
                                groupPadding -= 4;
                                if (groupPadding < 0) groupPadding = 0;
                            }
                        }
                    }
                } else {
                    groupPadding = 0;
                }

                boolean showNewMarker = false;
                // Set only for a SENT message with receipts and one of the five content kinds, and
                // only when hasLive.
                if (hasLive && isMessage) {
                    ChatMessage m = (ChatMessage) item;
                    if (!m.receipts.isEmpty() && m.status == DeliveryStatus.SENT) {
                        MessageBody c = m.content;
                        if (c instanceof PlainText ||
                            c instanceof EmoteBody ||
                            c instanceof ImageBody ||
                            c instanceof VoiceBody ||
                            c instanceof FileBody) {
                            showNewMarker = true;
                        }
                    }
                }

                entries.add(new TimelineEntry(item, groupPadding, showNewMarker));
                itemIndex++;
            }
        }

        // The diff compares the old adapter list with the new one, so it must run before the list
        // is swapped.
        TimelineDiff diff = new TimelineDiff(adapter.items, nextEntries);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diff);
        // The list is swapped before the updates are dispatched, so the adapter already holds the
        // new entries when its observers are notified.
        adapter.items = nextEntries;
        result.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));

        // Scroll priority: the marker jump, then the end of the list for a first fill or
        // auto-scroll, then the case where index 0 just became the LoadingOlder row, and last the
        // saved anchor.
        if (!nextEntries.isEmpty()) {
            if (anchorScrollTarget != null &&
                anchorScrollTarget >= 0 &&
                anchorScrollTarget < nextEntries.size()) {
                layoutManager.scrollToPositionWithOffset(anchorScrollTarget, 0);
            } else if (wasEmpty || shouldAutoScroll) {
                recyclerView.scrollToPosition(nextEntries.size() - 1);
                // After scrolling to the last entry, a task is posted so it runs after the next
                // layout.
                recyclerView.post(new MultiTaskRunnable(actionHandler2, adapter, recyclerView, (byte) 7));
            } else if (!previousTailIsLoadingOlder &&
                       nextTailIsLoadingOlder &&
                       layoutManager.findFirstVisibleItemPosition() == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            } else if (anchor != null) {
                // The anchor is found again by key, since the diff may have shifted its index.
                int idx = -1;
                for (int i = 0; i < nextEntries.size(); i++) {
                    if (Strings.areEqual(nextEntries.get(i).item.getKey(), anchor.stableId)) {
                        idx = i;
                        break;
                    }
                }
                // If the anchored item is gone, the scroll position is left as the diff left it.
                if (idx >= 0) layoutManager.scrollToPositionWithOffset(idx, anchor.topOffsetPx);
            }
        }

        // A follow-up task is posted after every bind, whichever scroll case applied.
        this.recyclerView.post(new PostScrollTask(this, (byte) 0));
    }

    /**
     * Keeps the scroll state shared with the controller and the jump button current after each
     * timeline scroll.
     */
    public final void onTimelineScrolled() {
        boolean atTop = isScrolledToTop();
        boolean atBottom = isScrolledToBottom();
        // Reaching the bottom turns auto-scroll back on; this method never turns it off.
        if (atBottom) autoScrollEnabled = true;

        Session app = getMileDexApplication().getSession();
        app.onTimelineScrolled(chatId, atTop, atBottom);
        // At the top the older messages load; the Session skips it while a load runs, or when the
        // server has none older.
        if (atTop) app.loadOlderMessages(chatId);
        updateJumpNewestButton(atBottom);
    }

    /**
     * Shows the delete-chat confirmation, replacing any earlier one.
     */
    public final void confirmDeleteChat() {
        // The draft job is cancelled before the dialog opens.
        Job draft = draftSubscription;
        if (draft != null) draft.cancel(null);
        draftSubscription = null;

        Dialog previous = deleteChatDialog;
        if (previous != null) previous.dismiss();

        // The holder lets the confirm action and the dismiss handler refer to the dialog, which is
        // built after them.
        Ref.ObjectRef holder = new Ref.ObjectRef();
        String title = getString(org.miledex.android.R.string.chat_delete_chat_title);
        String text = getString(org.miledex.android.R.string.chat_delete_chat_text);
        String cancel = getString(org.miledex.android.R.string.common_cancel);
        String delete = getString(org.miledex.android.R.string.common_delete);
        Dialog dialog = new ConfirmDialog(this, title, text, delete, cancel, true, null,
                new ConfirmDeleteAction(holder, this, (byte) 0), 128);
        holder.element = dialog;
        dialog.setOnDismissListener(new DismissHandler(this, holder, (byte) 0));

        deleteChatDialog = (ConfirmDialog) holder.element;
        deleteChatDialog.show();
    }

    /**
     * The button shows only when the view is not at the bottom and the timeline has items; the
     * unread badge is set independently of that.
     */
    public final void updateJumpNewestButton(boolean scrolledToBottom) {
        boolean show = !scrolledToBottom && timelineAdapter.items.size() > 0;

        ChatSummary summary = chatSummary;
        int unread = summary != null ? summary.arrivedWhileScrolledUp : 0;

        ChatJumpButton newest = jumpNewestButton;
        TextView badge = newest.badge;

        newest.setVisibility(show ? View.VISIBLE : View.GONE);
        // For example, 3 unread shows "3" with the plural for 3, and 0 hides the badge and clears
        // its text and description.
        if (unread > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(String.valueOf(unread));
            badge.setContentDescription(newest.getResources().getQuantityString(org.miledex.android.R.plurals.a11y_unread_count, unread, unread));
        } else {
            badge.setVisibility(View.GONE);
            badge.setText("");
            badge.setContentDescription(null);
        }
    }
}
