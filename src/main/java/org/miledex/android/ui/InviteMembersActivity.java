/*
 * Lets the user pick people to invite to a group chat, either from a searchable list or by looking
 * up a username. onCreate continues only when the account is active and the session's invite state
 * is for the chat in the "chat_id" extra. It stacks two pages, the people list and the username
 * form, in one FrameLayout and starts the screen's coroutine. User input only writes to the
 * session (search text, username, page, selection), and renderState redraws the search box, invite
 * button and list from an InviteMembersState. findPerson starts the username lookup, handleBack
 * steps from the username page back to the list or closes, and closeScreen and a finishing
 * onDestroy clear the group state.
 */
package org.miledex.android.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.miledex.android.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import unnamed.ActionButton;
import unnamed.ActionReference;
import unnamed.ActivityFinisher;
import unnamed.AccountStatus;
import unnamed.AppUtils2;
import unnamed.ButtonStyle;
import unnamed.ChatToolbar;
import unnamed.ContactsState;
import unnamed.FoundUser;
import unnamed.FormTextField;
import unnamed.GroupInfoAdapter;
import unnamed.InviteClickListener;
import unnamed.InviteMembersCoroutine;
import unnamed.InviteMembersState;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.NameMatcher;
import unnamed.FoundCardRow;
import unnamed.SearchBarView;
import unnamed.Session;
import unnamed.SharedUtils;
import unnamed.StringUtils;
import unnamed.vw;

public final class InviteMembersActivity extends LocalizedActivity {
    public static final int DEFAULT_INVITE_FLAGS;
    /**
     * Set in onCreate; the activity finishes unless it equals the invite state's chat id.
     */
    public String chatId;
    /**
     * Root content view; the page layout sits inside it at index 0.
     */
    public LoadingIndicator snackbar;
    /**
     * Both pages share a FrameLayout that fills the space under the toolbar.
     */
    public LinearLayout peoplePage;
    public ScrollView usernamePage;
    public SearchBarView searchBox;
    public FormTextField usernameField;
    public ActionButton findButton;
    public ActionButton inviteButton;
    public FoundCardRow resultView;
    /**
     * Stays null unless onCreate built the screen; renderState and onDestroy test it for exactly
     * that.
     */
    public GroupInfoAdapter peopleAdapter;
    /**
     * Username lookup job from findPerson; checked so only one lookup runs, and cancelled by
     * handleBack, closeScreen and onDestroy.
     */
    public Job searchJob;
    public Job usernameJob;
    public Boolean showingUsernamePage;

    static {
        DEFAULT_INVITE_FLAGS = 0;
    }

    /**
     * Returns a new params object on each call, since callers such as the find button and the
     * result row set their own topMargin on it.
     */
    public static LinearLayout.LayoutParams fullWidthParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    /**
     * Starts a username lookup through InviteMembersCoroutine kind 0, unless one is already
     * running or the session's username is null or blank; the keyboard is hidden first. The
     * username field's keyboard action calls this.
     */
    public final void findPerson() {
        Job actionJob = this.searchJob;
        if (actionJob == null || !actionJob.isActive()) {
            InviteMembersState inviteMembersState = session().getInviteMembersState().getValue();
            String str;
            if (inviteMembersState != null) {
                str = inviteMembersState.username;
            } else {
                str = null;
            }
            if (str != null && !StringUtils.isBlank(str)) {
                hideKeyboard();
                this.searchJob = vw.w(AppUtils2.lifecycleScope(this), null, null, new InviteMembersCoroutine(this, null, (byte) 0), 3);
            }
        }
    }

    /**
     * Cancels both jobs, clears the session's group state, then finishes; a call made while
     * already finishing does nothing.
     */
    public final void closeScreen() {
        if (isFinishing()) {
            return;
        }
        Job actionJob = this.searchJob;
        if (actionJob != null) {
            actionJob.cancel(null);
        }
        Job actionJob2 = this.usernameJob;
        if (actionJob2 != null) {
            actionJob2.cancel(null);
        }
        session().clearGroupState();
        finish();
    }

    public final Session session() {
        return getMileDexApplication().getSession();
    }

    /**
     * Toolbar back: on the username page, when no invite is being sent, it cancels any lookup,
     * hides the keyboard and switches the session back to the list; otherwise it closes the
     * screen, which also clears the group state.
     */
    public final void handleBack() {
        InviteMembersState state = session().getInviteMembersState().getValue();
        // From the username page go back to the people list instead of closing
        if (state != null && state.isUsernameStep && !state.isInviting) {
            Job actionJob = this.searchJob;
            if (actionJob != null) {
                actionJob.cancel(null);
            }
            hideKeyboard();
            session().setUsernamePage(false);
            return;
        }
        closeScreen();
    }

    public final void hideKeyboard() {
        Object systemService = getSystemService("input_method");
        InputMethodManager imm;
        // The instanceof check means a null or unexpected service just skips hiding the keyboard.
        if (systemService instanceof InputMethodManager) {
            imm = (InputMethodManager) systemService;
        } else {
            imm = null;
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Focus is cleared as well, so no field stays focused once the keyboard is gone.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
    }

    /**
     * Redraws the screen from state. It does nothing until onCreate has built the adapter, or once
     * the activity is finishing.
     */
    public final void renderState(InviteMembersState state) {
        if (this.peopleAdapter != null && !isFinishing()) {
            // Busy while loading, finding or inviting. Example: two people selected with isFinding
            // true gives a locked search box and a disabled button labelled for 2.
            boolean z = state.isLoading || state.isFinding || state.isInviting;
            SearchBarView searchBarView = this.searchBox;
            if (searchBarView == null) {
                vw.K("searchBox");
                throw null;
            }
            // The box is written only when its text differs from state.searchQuery, so an
            // unchanged query is not set again on every render.
            if (!vw.d(searchBarView.getEditText().getText().toString(), state.searchQuery)) {
                SearchBarView searchBarView2 = this.searchBox;
                if (searchBarView2 == null) {
                    vw.K("searchBox");
                    throw null;
                }
                searchBarView2.setQuerySilently(state.searchQuery);
            }
            SearchBarView searchBarView3 = this.searchBox;
            if (searchBarView3 == null) {
                vw.K("searchBox");
                throw null;
            }
            searchBarView3.setLocked(z);
            int size = state.selectedPeople.size();
            ActionButton button = this.inviteButton;
            if (button == null) {
                vw.K("inviteButton");
                throw null;
            }
            // Plural label picked by the selected count, with the count as its argument; in
            // English 1 gives the singular form and 3 the plural.
            String quantityString = getResources()
                    .getQuantityString(R.plurals.group_invite_button, size, Integer.valueOf(size));
            button.setLabel(quantityString);
            ActionButton button2 = this.inviteButton;
            if (button2 == null) {
                vw.K("inviteButton");
                throw null;
            }
            boolean i = state.isInviting;
            button2.setLoading(getString(R.string.group_busy_inviting), i);
            ActionButton button3 = this.inviteButton;
            if (button3 == null) {
                vw.K("inviteButton");
                throw null;
            }
            // Enabled only with at least one person selected and nothing running.
            button3.setButtonEnabled(size > 0 && !z);
            GroupInfoAdapter groupInfoAdapter2 = this.peopleAdapter;
            if (groupInfoAdapter2 == null) {
                vw.K("peopleAdapter");
                throw null;
            }
            Session session = session();
            List list;
            // The list comes from a fresh read of the invite state under the session's invite
            // lock, not from the state passed in; with no invite state it is empty.
            synchronized (session.getInviteLock()) {
                InviteMembersState inviteMembersState = session.getInviteMembersState().getValue();
                if (inviteMembersState == null) {
                    list = java.util.Collections.emptyList();
                } else {
                    // Candidates are the contacts followed by the selected people, so a selected
                    // person who is not a contact, such as one added from the username page, still
                    // appears.
                    ArrayList candidates = new ArrayList<Object>(((ContactsState) session.getContactsState().getValue()).people);
                    candidates.addAll(inviteMembersState.selectedPeople);
                    // Keep the first entry for each user id
                    HashSet<Object> seen = new HashSet<>();
                    ArrayList<Object> unique = new ArrayList<>();
                    int size1 = candidates.size();
                    int i1 = 0;
                    while (i1 < size1) {
                        Object next = candidates.get(i1);
                        i1++;
                        // Example: contacts Ann(1), Bob(2) and selected Bob(2), Cy(3) give Ann,
                        // Bob, Cy, with Bob's contact entry kept.
                        if (seen.add(((FoundUser) next).userId)) {
                            unique.add(next);
                        }
                    }
                    // Skip current members and people that don't match the query
                    ArrayList<Object> arrayList2 = new ArrayList<>();
                    int size2 = unique.size();
                    int i2 = 0;
                    while (i2 < size2) {
                        Object next2 = unique.get(i2);
                        i2++;
                        FoundUser user = (FoundUser) next2;
                        // Example continued: with member ids {1}, Ann is dropped, and Bob and Cy
                        // stay if the query matches their display name or username.
                        if (!session.getMemberIds().contains(user.userId)) {
                            if (!NameMatcher.matches(user.displayName, inviteMembersState.searchQuery) && !NameMatcher.matches(user.username, inviteMembersState.searchQuery)) {
                                continue;
                            }
                            arrayList2.add(next2);
                        }
                    }
                    // Sorts by display name ignoring case, so Cy, bob becomes bob, Cy.
                    arrayList2.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(((FoundUser) a).displayName, ((FoundUser) b).displayName));
                    list = arrayList2;
                }
            }
            // The adapter gets the filtered list, the selection from the passed state and the busy
            // flag.
            groupInfoAdapter2.updateContent(list, state.selectedPeople, z);
            return;
        }
    }

    @Override
    public final void onCreate(Bundle inputSession) {
        super.onCreate(inputSession);
        String confirmedPeers = getIntent().getStringExtra("chat_id");
        // No chat id, an inactive account or an invite state for another chat all end in finish
        // before any view exists, which leaves peopleAdapter null.
        if (confirmedPeers == null) {
            finish();
            return;
        }
        this.chatId = confirmedPeers;
        if (session().getAccountStatus().getValue() == AccountStatus.ACTIVE) {
            InviteMembersState state = session().getInviteMembersState().getValue();
            String stateChatId = state != null ? state.chatId : null;
            String str = this.chatId;
            if (str == null) {
                vw.K("chatId");
                throw null;
            }
            // Only continue when the invite session belongs to this chat
            if (vw.d(stateChatId, str)) {
                AppUtils2.setActivityStatusBar(this, false);
                this.snackbar = new LoadingIndicator(this);
                LinearLayout content = new LinearLayout(this);
                content.setOrientation(1);
                content.setBackgroundColor(getColor(R.color.ql_surface));
                content.addView(new ChatToolbar(this, getString(R.string.group_invite_members), null, true, null,
                        new ActionReference(0, this, InviteMembersActivity.class, "handleBack", "handleBack()V", 0, (byte) 21), 244),
                        fullWidthParams());
                ViewGroup pageLayerLayout = new FrameLayout(this);
                LinearLayout createdWindow = new LinearLayout(this);
                createdWindow.setOrientation(1);
                // Typing in the search box writes the query into the session; renderState later
                // reads it back.
                SearchBarView searchBarView = this.searchBox = new SearchBarView(this, getString(R.string.person_search_name),
                        query -> { session().setInviteMembersSearch((String) query); return Unit.INSTANCE; });
                ViewGroup.MarginLayoutParams searchParams = fullWidthParams();
                searchParams.setMargins(SharedUtils.dp(this, 12), SharedUtils.dp(this, 8), SharedUtils.dp(this, 12), SharedUtils.dp(this, 8));
                createdWindow.addView(searchBarView, searchParams);
                Locale resolvedLocale = appLanguage.locale;
                if (resolvedLocale == null) {
                    resolvedLocale = Locale.ENGLISH;
                }
                // One adapter callback switches the session to the username page; the other
                // toggles a person in the selection.
                this.peopleAdapter = new GroupInfoAdapter(resolvedLocale, () -> { session().setUsernamePage(true); return Unit.INSTANCE; },
                        user -> { session().toggleInviteMember((FoundUser) user); return Unit.INSTANCE; });
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                GroupInfoAdapter groupInfoAdapter = this.peopleAdapter;
                if (groupInfoAdapter == null) {
                    vw.K("peopleAdapter");
                    throw null;
                }
                recyclerView.setAdapter(groupInfoAdapter);
                recyclerView.setItemAnimator(null);
                createdWindow.addView(recyclerView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                LinearLayout view = new LinearLayout(this);
                view.setPadding(SharedUtils.dp(this, 16), SharedUtils.dp(this, 12), SharedUtils.dp(this, 16), SharedUtils.dp(this, 12));
                ActionButton gb = new ActionButton(this, ButtonStyle.FILLED, null, false, false, 56);
                // Starts disabled; renderState enables it once someone is selected.
                gb.setButtonEnabled(false);
                gb.setOnClickListener(new InviteClickListener(this, (byte) 0));
                this.inviteButton = gb;
                view.addView(gb, fullWidthParams());
                createdWindow.addView(view, fullWidthParams());
                this.peoplePage = createdWindow;
                // Username page: a field, a Find button and the found person's row in a scrolling
                // column.
                LinearLayout scroll = new LinearLayout(this);
                scroll.setOrientation(1);
                scroll.setPadding(SharedUtils.dp(this, 16), SharedUtils.dp(this, 20), SharedUtils.dp(this, 16), SharedUtils.dp(this, 20));
                FormTextField formTextField2 = new FormTextField(this, getString(R.string.common_label_username),
                        getString(R.string.group_username_helper));
                formTextField2.getEditText().setInputType(524289);
                // Usernames typed here are capped at 32 characters, and each change is stored in
                // the session for findPerson to read.
                formTextField2.setInputFilters(new InputFilter.LengthFilter(32));
                formTextField2.addTextListener(text -> { session().setInviteMembersUsername(String.valueOf(text)); return Unit.INSTANCE; });
                formTextField2.setImeAction(3, new ActionReference(0, this, InviteMembersActivity.class, "findPerson", "findPerson()V", 0, (byte) 22));
                this.usernameField = formTextField2;
                scroll.addView(formTextField2, fullWidthParams());
                ActionButton addButton = new ActionButton(this, ButtonStyle.TONAL, null, false, false, 56);
                addButton.setLabel(getString(R.string.group_find));
                addButton.setOnClickListener(new InviteClickListener(this, (byte) 1));
                this.findButton = addButton;
                LinearLayout.LayoutParams doneState = fullWidthParams();
                doneState.topMargin = SharedUtils.dp(this, 20);
                scroll.addView(addButton, doneState);
                // Tapping the found person's row calls toggleFoundPerson.
                FoundCardRow result = this.resultView = new FoundCardRow(this, () -> { toggleFoundPerson(); return Unit.INSTANCE; });
                LinearLayout.LayoutParams locationParams = fullWidthParams();
                locationParams.topMargin = SharedUtils.dp(this, 20);
                scroll.addView(result, locationParams);
                ScrollView usernameScroll = new ScrollView(this);
                // Fill viewport lets the short form stretch to the page height.
                usernameScroll.setFillViewport(true);
                usernameScroll.addView(scroll, new ViewGroup.LayoutParams(-1, -2));
                this.usernamePage = usernameScroll;
                LinearLayout peoplePage2 = this.peoplePage;
                if (peoplePage2 == null) {
                    vw.K("peoplePage");
                    throw null;
                }
                // Both pages fill the FrameLayout; the people page goes in first and the username
                // page on top of it.
                pageLayerLayout.addView(peoplePage2, new FrameLayout.LayoutParams(-1, -1));
                ScrollView peoplePage3 = this.usernamePage;
                if (peoplePage3 == null) {
                    vw.K("usernamePage");
                    throw null;
                }
                pageLayerLayout.addView(peoplePage3, new FrameLayout.LayoutParams(-1, -1));
                content.addView(pageLayerLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                LoadingIndicator snackbar2 = this.snackbar;
                if (snackbar2 == null) {
                    vw.K("snackbar");
                    throw null;
                }
                snackbar2.addView(content, 0, new ViewGroup.LayoutParams(-1, -1));
                LoadingIndicator snackbar3 = this.snackbar;
                if (snackbar3 == null) {
                    vw.K("snackbar");
                    throw null;
                }
                // The content view is set only after every view field is assigned, before the
                // coroutine below starts.
                setContentView(snackbar3);
                // System back presses go to an ActivityFinisher of kind 3 registered with this
                // activity.
                getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte) 3));
                vw.w(AppUtils2.lifecycleScope(this), null, null, new InviteMembersCoroutine(this, null, (byte) 6), 3);
                return;
            }
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        // Jobs are cancelled on every destroy, recreation included.
        Job actionJob = this.searchJob;
        if (actionJob != null) {
            actionJob.cancel(null);
        }
        Job actionJob2 = this.usernameJob;
        if (actionJob2 != null) {
            actionJob2.cancel(null);
        }
        // Group state is cleared only when the activity is really finishing and its screen was
        // built for the invite session. A recreation, such as after a configuration change, keeps
        // the invite session for the new instance.
        if (isFinishing() && this.peopleAdapter != null) {
            session().clearGroupState();
        }
        super.onDestroy();
    }

    /** The found person's "Select": adds them to the people to invite and goes back to the list. */
    public final void toggleFoundPerson() {
        InviteMembersState state = session().getInviteMembersState().getValue();
        // Ignored while an invite is being sent or when no person has been found.
        if (state == null || state.foundPerson == null || state.isInviting) {
            return;
        }
        session().toggleInviteMember(state.foundPerson);
        session().setUsernamePage(false);
    }
}
