/*
 * Screen for starting a new chat. onCreate first checks the session's account status and redirects
 * to the log-in or welcome screen when the account is not usable; otherwise it builds a toolbar, a
 * search bar, a people list and an empty-state view in code. renderChats turns a ContactsState and
 * the connection flag into the adapter's item list, filters it by searchQuery, and shows either
 * the list or the empty view. searchQuery is the state the parts share: it is restored from the
 * bundle before the views exist, pushed into the search box, and saved again on state save.
 * activeJob is cancelled when the activity is destroyed.
 */
package org.miledex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.miledex.android.R;

import unnamed.ActivityActionContinuation;
import unnamed.ActivityFinisher;
import unnamed.AppUtils2;
import unnamed.ChatClickHandler;
import unnamed.ChatToolbar;
import unnamed.ContactsState;
import unnamed.CoreUtils;
import unnamed.EmptyStateView;
import unnamed.FoundUser;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.NameMatcher;
import unnamed.NewChatAdapter;
import unnamed.NewChatCallback;
import unnamed.NewChatSuspendKt;
import unnamed.NewGroupItem;
import unnamed.PeopleHeaderItem;
import unnamed.Person;
import unnamed.Session;
import unnamed.SearchBarView;
import unnamed.SharedUtils;
import unnamed.StringUtils;
import unnamed.AccountStatus;
import unnamed.Errors;

public final class NewChatActivity extends LocalizedActivity {

    /**
     * Root content view; the whole layout is inserted into it at index 0 before it is passed to
     * setContentView.
     */
    public LoadingIndicator snackbarHost;
    public NewChatAdapter peopleAdapter;
    public SearchBarView searchBox;
    public ScrollView emptyScroll;
    public LinearLayout listContainer;
    /**
     * Current search text, where an empty string means no filter; renderChats calls length() on
     * it, so it must never be null.
     */
    public String searchQuery = "";
    /**
     * Cancelled and cleared in onDestroy, so its work does not outlive the activity.
     */
    public Job activeJob;

    // <editor-fold defaultstate="collapsed" desc="Chat rendering">
    public final void renderChats(ContactsState chatEvent, boolean isConnected) {
        // A contacts state with no people shows the empty view and hides the keyboard whatever the
        // query, and no adapter update is made.
        if (!chatEvent.hasPeople) {
            listContainer.setVisibility(View.GONE);
            emptyScroll.setVisibility(View.VISIBLE);
            searchBox.hideKeyboard();
            return;
        }

        listContainer.setVisibility(View.VISIBLE);
        emptyScroll.setVisibility(View.GONE);

        List<FoundUser> people;

        // With no query the event's own list is used; with a query the list is read from the
        // session's current contacts state instead of from chatEvent.
        if (searchQuery.length() == 0) {
            people = chatEvent.people;
        } else {
            Session mainState = getMileDexApplication().getSession();
            people = mainState.getContactsState().getValue().people;

            if (searchQuery.length() != 0) {
                List<FoundUser> filteredPeople = new ArrayList<>();

                // A user is kept if the display name matches or, failing that, the username; the
                // else-if adds each user at most once. Example: query "an" against display name
                // "Dana" adds the user on the first test, and the username is never checked.
                for (FoundUser user : people) {
                    if (NameMatcher.matches(user.displayName, searchQuery)) {
                        filteredPeople.add(user);
                    } else if (NameMatcher.matches(user.username, searchQuery)) {
                        filteredPeople.add(user);
                    }
                }

                people = filteredPeople;
            }
        }

        List<Object> items = new ArrayList<>();

        // The new-group entry appears only while online and not searching, so a filtered list
        // always starts with the people header.
        if (isConnected && searchQuery.length() == 0) {
            items.add(NewGroupItem.INSTANCE);
        }

        // The header is added only when at least one person remains, so a query that matches
        // nobody leaves items empty and the list blank while the empty view stays hidden.
        if (!people.isEmpty()) {
            items.add(PeopleHeaderItem.INSTANCE);
            for (FoundUser f : people) {
                items.add(new Person(f));
            }
        }

        // The item list is replaced whole and redrawn in one step; no per-item change is reported
        // to the adapter.
        peopleAdapter.items = items;
        peopleAdapter.notifyDataSetChanged();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Lifecycle">
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils2.setActivityStatusBar(this, false);

        Session mainState = getMileDexApplication().getSession();
        AccountStatus status = mainState.getAccountStatus().getValue();

        // Only ACTIVE goes on. An ended session goes to log-in and a signed-out account goes to
        // welcome, and both return before any view is built.
        switch (status) {
            case ACTIVE: {
                break;
            }

            case SESSION_ENDED: {
                goToLogIn();
                return;
            }

            case SIGNED_OUT: {
                goToWelcome();
                return;
            }

            default: {
                Errors.noWhenBranch(status);
                throw null;
            }
        }

        // An active status with no account state still has nothing to show, so the user is sent to
        // the welcome screen.
        if (mainState.getAccountState().getValue() == null) {
            goToWelcome();
            return;
        }

        // The query is restored before the views are built so that the search box and the first
        // render both use it.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("search_query", "");
        }

        // Back presses go to an ActivityFinisher callback that is tied to this activity's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte) 5));

        snackbarHost = new LoadingIndicator(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        root.setBackgroundColor(getColor(R.color.ql_surface));

        ChatToolbar topBar = new ChatToolbar(
                this,
                getString(R.string.chats_new_chat),
                null,
                true,
                null,
                new ChatClickHandler(this, (byte) 0),
                244
        );

        LinearLayout.LayoutParams lpTopBar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        root.addView(topBar, lpTopBar);

        listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);

        searchBox = new SearchBarView(this, getString(R.string.person_search_name), new NewChatCallback(this, (byte) 0));
        ViewGroup.MarginLayoutParams lpSearch = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        lpSearch.setMargins(SharedUtils.dpToPx(this, 12), SharedUtils.dpToPx(this, 8), SharedUtils.dpToPx(this, 12), SharedUtils.dpToPx(this, 8));
        listContainer.addView(searchBox, lpSearch);

        // The adapter falls back to English when the app language has no locale.
        Locale newChatLocale = appLanguage.locale;

        if (newChatLocale == null) {
            newChatLocale = Locale.ENGLISH;
        }

        peopleAdapter = new NewChatAdapter(
                newChatLocale,
                getString(R.string.group_new_group),
                getString(R.string.person_people_in_groups),
                new ChatClickHandler(this, (byte) 1),
                new NewChatCallback(this, (byte) 1)
        );

        RecyclerView chatsRecycler = new RecyclerView(this);
        chatsRecycler.setId(R.id.new_chat_recycler);
        chatsRecycler.setLayoutManager(new LinearLayoutManager(this));
        chatsRecycler.setAdapter(peopleAdapter);
        chatsRecycler.setItemAnimator(null);

        // Zero height with weight 1 makes the recycler fill the space under the search bar.
        // listContainer and emptyScroll get the same weight in root, and renderChats keeps only
        // one of them visible.
        listContainer.addView(chatsRecycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(listContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        emptyScroll = new ScrollView(this);
        emptyScroll.setId(R.id.new_chat_empty);
        emptyScroll.setFillViewport(true);
        // Hidden at first; renderChats decides which view is shown.
        emptyScroll.setVisibility(View.GONE);

        EmptyStateView emptyView = new EmptyStateView(
                this,
                R.drawable.ic_groups,
                getString(R.string.chats_empty_new_chat_title),
                getString(R.string.chats_empty_new_chat_text)
        );

        emptyScroll.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(emptyScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The layout goes in at index 0, so it sits beneath any child the indicator already holds.
        snackbarHost.addView(
                root,
                0,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        setContentView(snackbarHost);

        // Restored text is pushed into the box only when it is not empty; the render below already
        // filters with searchQuery.
        if (searchQuery.length() > 0) {
            searchBox.setQuerySilently(searchQuery);
        }

        // The first render uses the session's current values. launchNewChatSuspend then receives
        // the same session.
        renderChats(
            mainState.getContactsState().getValue(),
            mainState.isOnline()
        );

        NewChatSuspendKt.launchNewChatSuspend(this, mainState);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // No coroutine is started if the activity is already finishing, for example after onCreate
        // has redirected.
        if (isFinishing()) {
            return;
        }

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityActionContinuation(this, null, (byte) 5));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putString("search_query", searchQuery);
    }

    @Override
    public final void onDestroy() {
        Job conn = activeJob;

        if (conn != null) {
            conn.cancel(null);
        }

        activeJob = null;
        super.onDestroy();
    }

    public final void goToWelcome() {
        // The guard stops a second navigation once finish has already been called.
        if (isFinishing()) {
            return;
        }

        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so the user cannot navigate
        // back to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public final void goToLogIn() {
        if (isFinishing()) {
            return;
        }

        Intent intent = new Intent(this, LogInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        Session mainState = getMileDexApplication().getSession();
        String username = mainState.getLastUsername().getValue();
        // The session_ended flag is always sent. The username is prefilled only when it is present
        // and not blank.
        intent.putExtra("session_ended", true);

        if (username != null && !StringUtils.isBlank(username)) {
            intent.putExtra("prefilled_username", username);
        }

        startActivity(intent);
        finish();
    }
    // </editor-fold>

    public static final int DEFAULT_INDEX = 0;
}
