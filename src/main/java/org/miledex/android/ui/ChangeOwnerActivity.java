/*
 * Lets the user pick a chat member to become the group's new owner. onCreate requires a chat_id
 * extra and an ACTIVE account. It then stacks three layers in one frame: the picker (note, member
 * list and make-owner button), an empty state with an invite button, and a centered spinner.
 * loadCandidates shows only the spinner and launches a load coroutine, and onStart calls it again
 * when no observation job is active. onDestroy releases the session's active chat if it still
 * points at this chat.
 */
package org.miledex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import java.util.Locale;

import org.miledex.android.R;

import unnamed.AccountStatus;
import unnamed.ActionButton;
import unnamed.ActionReference;
import unnamed.ChangeOwnerState;
import unnamed.Session;
import unnamed.AppUtils2;
import unnamed.CombinedAdapter;
import unnamed.ButtonStyle;
import unnamed.ChangeOwnerCoroutine;
import unnamed.CircularProgressView;
import unnamed.ConfirmDialog;
import unnamed.EmptyStateView;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.MemberListAdapter;
import unnamed.OwnerClickListener;
import unnamed.RuntimeHelpers;
import unnamed.SharedUtils;
import unnamed.TextStyle2;
import unnamed.ChatToolbar;

/**
 * Hand over group ownership: pick an existing member of the chat to become
 * its new owner.
 */
public final class ChangeOwnerActivity extends LocalizedActivity {
    public static final int INITIAL_FLAG = 0;
    /**
     * Set only when the chat_id extra exists; onDestroy treats null here as a reason to skip
     * releasing the active chat.
     */
    public String chatId;
    public LoadingIndicator rootView;
    public LinearLayout picker;
    public ScrollView emptyView;
    public CircularProgressView spinner;
    public MemberListAdapter candidatesAdapter;
    public ActionButton makeOwnerButton;
    public ActionButton inviteButton;
    /**
     * loadJob lets loadCandidates ignore overlapping calls; onStart reads observeJob to decide
     * whether to reload.
     */
    public Job loadJob;
    public Job observeJob;
    public Job sessionJob;
    public ConfirmDialog dialog;

    public final Session getSession() {
        return this.getMileDexApplication().getSession();
    }

    public final void loadCandidates() {
        Job job = this.loadJob;
        // While an earlier load is still active the call is ignored, so repeated onStart calls
        // cannot run two loads at once.
        if (job != null && job.isActive()) {
            return;
        }
        View spinnerView = this.spinner;
        if (spinnerView == null) {
            RuntimeHelpers.throwUninitialized("spinner");
            throw null;
        }
        // Visibility 0 shows the spinner, and 8 removes the picker and the empty state from
        // layout, so only the progress indicator is visible during loading.
        spinnerView.setVisibility(0);
        View pickerView = this.picker;
        if (pickerView == null) {
            RuntimeHelpers.throwUninitialized("picker");
            throw null;
        }
        pickerView.setVisibility(8);
        View emptyStateView = this.emptyView;
        if (emptyStateView == null) {
            RuntimeHelpers.throwUninitialized("empty");
            throw null;
        }
        emptyStateView.setVisibility(8);
        // The job is kept so the next call can tell whether this load is still running.
        this.loadJob = RuntimeHelpers.launch(AppUtils2.scopeFor(this), null, null, new ChangeOwnerCoroutine(this, null, (byte) 1), 3);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extraChatId = this.getIntent().getStringExtra("chat_id");
        // Without a chat id, or when the account is not ACTIVE, the activity finishes before any
        // view exists, and the spinner, picker and other view fields stay null.
        if (extraChatId == null) {
            this.finish();
        } else {
            this.chatId = extraChatId;
            if (this.getSession().getAccountStatus().getValue() != AccountStatus.ACTIVE) {
                this.finish();
            } else {
                AppUtils2.setActivityStatusBar(this, false);
                this.rootView = new LoadingIndicator(this);
                LinearLayout content = new LinearLayout(this);
                content.setOrientation(1);
                content.setBackgroundColor(this.getColor(R.color.ql_surface));
                String title = this.getString(R.string.group_hand_over_ownership);
                ActionReference finishAction = new ActionReference(0, this, ChangeOwnerActivity.class, "finish", "finish()V", 0, (byte) 5);
                content.addView(new ChatToolbar(this, title, null, true, null, finishAction, 244), new LinearLayout.LayoutParams(-1, -2));
                FrameLayout frame = new FrameLayout(this);
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(1);
                // The test is strictly greater than 1.3: a font scale of exactly 1.3 keeps the
                // fixed note, while 1.5 moves it into the list.
                boolean largeFont = this.getResources().getConfiguration().fontScale > 1.3F;
                TextView noteLabel = new TextView(this);
                RuntimeHelpers.applyTextStyle(noteLabel, TextStyle2.SUPPORTING, R.color.ql_on_surface_variant, 2);
                noteLabel.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 8));
                noteLabel.setText(R.string.group_handover_note);
                // With large fonts the note scrolls as the list's first item instead of staying fixed above it.
                if (!largeFont) {
                    layout.addView(noteLabel, new LinearLayout.LayoutParams(-1, -2));
                }

                // Falls back to English for the member list when the app language has no locale.
                Locale locale = appLanguage.locale;
                if (locale == null) {
                    locale = Locale.ENGLISH;
                }

                Session session = this.getSession();
                kotlin.jvm.functions.Function1<Object, Unit> selectOwner = userId -> { session.selectNewOwner((String) userId); return Unit.INSTANCE; };
                this.candidatesAdapter = new MemberListAdapter(locale, selectOwner);
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                RecyclerView.Adapter adapter;
                if (largeFont) {
                    CombinedAdapter noteAdapter = new CombinedAdapter(noteLabel);
                    MemberListAdapter candidates = this.candidatesAdapter;
                    if (candidates == null) {
                        RuntimeHelpers.throwUninitialized("candidates");
                        throw null;
                    }
                    RecyclerView.Adapter[] parts = {noteAdapter, candidates};
                    adapter = new ConcatAdapter(parts);
                } else {
                    adapter = this.candidatesAdapter;
                    if (adapter == null) {
                        RuntimeHelpers.throwUninitialized("candidates");
                        throw null;
                    }
                }

                recyclerView.setAdapter(adapter);
                // With no item animator, list updates are applied without change animations.
                recyclerView.setItemAnimator(null);
                // Height 0 and weight 1 give the list all the space between the note and the
                // bottom action bar.
                layout.addView(recyclerView, new LinearLayout.LayoutParams(-1, 0, 1.0F));
                ButtonStyle filled = ButtonStyle.FILLED;
                ActionButton button = new ActionButton(this, filled, null, false, false, 56);
                String buttonLabel = this.getString(R.string.group_handover_button);
                button.setLabel(buttonLabel);
                button.setOnClickListener(new OwnerClickListener(this, (byte) 1));
                this.makeOwnerButton = button;
                LinearLayout actionBar = new LinearLayout(this);
                actionBar.setPadding(SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12), SharedUtils.dpToPx(this, 16), SharedUtils.dpToPx(this, 12));
                ActionButton ownerButton = this.makeOwnerButton;
                if (ownerButton == null) {
                    RuntimeHelpers.throwUninitialized("makeOwnerButton");
                    throw null;
                }

                actionBar.addView(ownerButton, new LinearLayout.LayoutParams(-1, -2));
                layout.addView(actionBar, new LinearLayout.LayoutParams(-1, -2));
                this.picker = layout;
                // The picker starts hidden (8 is GONE), so the spinner is what shows first.
                layout.setVisibility(8);
                LinearLayout pickerLayout = this.picker;
                if (pickerLayout == null) {
                    RuntimeHelpers.throwUninitialized("picker");
                    throw null;
                }

                frame.addView(pickerLayout, new FrameLayout.LayoutParams(-1, -1));
                ActionButton btn = new ActionButton(this, filled, null, false, false, 60);
                String inviteLabel = this.getString(R.string.group_invite_members);
                btn.setLabel(inviteLabel);
                btn.setLeadingIcon(R.drawable.ic_person_add);
                btn.setOnClickListener(new OwnerClickListener(this, (byte) 0));
                this.inviteButton = btn;
                String emptyTitle = this.getString(R.string.group_no_organizer_title);
                String emptyText = this.getString(R.string.group_no_organizer_text);
                EmptyStateView empty = new EmptyStateView(this, R.drawable.ic_group_off, emptyTitle, emptyText);
                LinearLayout cta = new LinearLayout(this);
                cta.setGravity(17);
                ActionButton invite = this.inviteButton;
                if (invite == null) {
                    RuntimeHelpers.throwUninitialized("inviteButton");
                    throw null;
                }

                cta.addView(invite);
                LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(-1, -2);
                Context emptyContext = empty.getContext();
                ctaParams.topMargin = SharedUtils.dpToPx(emptyContext, 20);
                empty.addView(cta, ctaParams);
                ScrollView emptyScroll = new ScrollView(this);
                // setFillViewport stretches the empty state to the full height when its content is
                // short, while still letting it scroll with large text.
                emptyScroll.setFillViewport(true);
                emptyScroll.setVisibility(8);
                emptyScroll.addView(empty);
                this.emptyView = emptyScroll;
                frame.addView(emptyScroll, new FrameLayout.LayoutParams(-1, -1));
                CircularProgressView progress = new CircularProgressView(this, false, 6, 0);
                this.spinner = progress;
                progress.setContentDescription(this.getString(R.string.common_busy_checking));
                // A 20dp spinner centered in the frame (gravity 17); added last, it draws above
                // the picker and empty layers.
                frame.addView(progress, new FrameLayout.LayoutParams(SharedUtils.dpToPx(this, 20), SharedUtils.dpToPx(this, 20), 17));
                content.addView(frame, new LinearLayout.LayoutParams(-1, 0, 1.0F));
                LoadingIndicator host = this.rootView;
                if (host == null) {
                    RuntimeHelpers.throwUninitialized("snackbar");
                    throw null;
                }

                // Index 0 places the content beneath anything else the indicator holds.
                host.addView(content, 0, new FrameLayout.LayoutParams(-1, -1));
                host = this.rootView;
                if (host == null) {
                    RuntimeHelpers.throwUninitialized("snackbar");
                    throw null;
                }

                this.setContentView(host);
                // Started once per creation; unlike loadJob, its Job is not stored, so nothing
                // here checks or cancels it.
                RuntimeHelpers.launch(AppUtils2.scopeFor(this), null, null, new ChangeOwnerCoroutine(this, null, (byte) 5), 3);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Dismissing the dialog first prevents a leaked window when the activity is destroyed
        // while it is showing.
        Dialog openDialog = this.dialog;
        if (openDialog != null) {
            openDialog.dismiss();
        }

        if (this.chatId != null) {
            Session session = this.getSession();
            String currentChatId = this.chatId;
            if (currentChatId == null) {
                RuntimeHelpers.throwUninitialized("chatId");
                throw null;
            }

            // Release the active chat only while it is still this one.
            synchronized (session.activeChatLock) {
                ChangeOwnerState active = session.activeChat.getValue();
                if (RuntimeHelpers.areEqual(active != null ? active.chatId : null, currentChatId)) {
                    session.clearActiveChat();
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // isFinishing skips the load for an activity that gave up in onCreate, where the spinner
        // field would still be null and loadCandidates would throw.
        if (!this.isFinishing()) {
            Job job = this.observeJob;
            // Reloads when no observation job has been started or the last one has completed.
            if (job == null || !job.isActive()) {
                this.loadCandidates();
            }
        }
    }
}
