package org.miledex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.miledex.android.R;

import unnamed.ActionJob;
import unnamed.ActivityActionContinuation;
import unnamed.ActivityCallback;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ChatClickHandler;
import unnamed.ChatEvent;
import unnamed.ChatItemList;
import unnamed.ChatsRecyclerView;
import unnamed.CoreUtils;
import unnamed.EmptyStateView;
import unnamed.FoundUser;
import unnamed.LoadingIndicator;
import unnamed.LocalizedActivity;
import unnamed.NameMatcher;
import unnamed.NewChatAdapter;
import unnamed.NewChatCallback;
import unnamed.NewChatSuspend;
import unnamed.NewGroupItem;
import unnamed.PeopleHeaderItem;
import unnamed.Person;
import unnamed.SearchBarView;
import unnamed.SharedUtils;
import unnamed.StringUtils;
import unnamed.TopBar;
import unnamed.AccountStatus;
import unnamed.Errors;

/**
 * Screen for starting a new chat. It lists people with a "new group" entry and filters them by the
 * search box.
 */
public final class NewChatActivity extends LocalizedActivity {

    public LoadingIndicator snackbarHost;
    public NewChatAdapter peopleAdapter;
    public SearchBarView searchBox;
    public ScrollView emptyScroll;
    public LinearLayout listContainer;
    public String searchQuery = "";
    public ActionJob activeJob;

    // <editor-fold defaultstate="collapsed" desc="Chat rendering">
    public final void renderChats(ChatEvent chatEvent, boolean isConnected) {
        // The search box lives inside listContainer, so the keyboard is hidden along with it and
        // not left open for a field that is gone.
        if (!chatEvent.hasPeople) {
            listContainer.setVisibility(View.GONE);
            emptyScroll.setVisibility(View.VISIBLE);
            searchBox.hideKeyboard();
            return;
        }

        listContainer.setVisibility(View.VISIBLE);
        emptyScroll.setVisibility(View.GONE);

        List<FoundUser> people;

        // An empty query shows the event's own people. Any other query searches the allChats list
        // held in app state, not the passed event.
        if (searchQuery.length() == 0) {
            people = chatEvent.people;
        } else {
            AppState mainState = getMileDexApplication().getAppState();
            people = ((ChatEvent) mainState.allChats.getValue()).people;

            if (searchQuery.length() != 0) {
                List<FoundUser> filteredPeople = new ArrayList<>();

                // The else-if adds a user who matches on both display name and username only once.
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

        ChatItemList items = AppUtils.createBuffer();

        // The "new group" entry appears only while connected and not searching.
        if (isConnected && searchQuery.length() == 0) {
            items.add(NewGroupItem.INSTANCE);
        }

        // The header is added only when there are people. A search with no hits while offline
        // leaves the list empty.
        if (!people.isEmpty()) {
            items.add(PeopleHeaderItem.INSTANCE);
            for (FoundUser f : people) {
                items.add(new Person(f));
            }
        }

        peopleAdapter.items = AppUtils.retainIfNotEmpty(items);
        peopleAdapter.refresh();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Lifecycle">
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils2.setActivityStatusBar(this, false);

        AppState mainState = getMileDexApplication().getAppState();
        AccountStatus status = (AccountStatus) mainState.accountStatus.flow.getValue();

        // Only an active account reaches the screen. Expired goes to log-in, missing goes to
        // welcome, and any other status throws.
        switch (status) {
            case ACTIVE: {
                break;
            }

            case EXPIRED: {
                goToLogIn();
                return;
            }

            case MISSING: {
                goToWelcome();
                return;
            }

            default: {
                Errors.throwUnexpected(status);
                throw null;
            }
        }

        // Without account info there is nothing to list, so the user is sent to welcome.
        if (mainState.accountInfo.flow.getValue() == null) {
            goToWelcome();
            return;
        }

        // Restored before the views are built so the search box and the first render below both
        // use the saved query.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("search_query", "");
        }

        getCallbacks().register(new ActivityCallback(this, (byte) 5), this);

        snackbarHost = new LoadingIndicator(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        root.setBackgroundColor(getColor(R.color.ql_surface));

        TopBar topBar = new TopBar(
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

        // Falls back to English when the app language sets no locale.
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

        ChatsRecyclerView chatsRecycler = new ChatsRecyclerView(this);
        chatsRecycler.setId(R.id.new_chat_recycler);
        chatsRecycler.setLayoutManager(new LinearLayoutManager());
        chatsRecycler.setAdapter(peopleAdapter);
        // With no item animator, each refresh replaces rows without animating them.
        chatsRecycler.setItemAnimator(null);

        // The list and the empty state below both take height 0 with weight 1. renderChats shows
        // only one of them, and that one fills the space under the top bar.
        listContainer.addView(chatsRecycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(listContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        emptyScroll = new ScrollView(this);
        emptyScroll.setId(R.id.new_chat_empty);
        emptyScroll.setFillViewport(true);
        emptyScroll.setVisibility(View.GONE);

        EmptyStateView emptyView = new EmptyStateView(
                this,
                R.drawable.ic_groups,
                getString(R.string.chats_empty_new_chat_title),
                getString(R.string.chats_empty_new_chat_text)
        );

        emptyScroll.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(emptyScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Inserted at index 0 so views the host adds later are drawn above the content.
        snackbarHost.addView(
                root,
                0,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        setContentView(snackbarHost);

        if (searchQuery.length() > 0) {
            searchBox.setQuerySilently(searchQuery);
        }

        // Renders the current values once before the launch below starts. connected must hold a
        // non-null Boolean here, since unboxing throws on null.
        renderChats(
            (ChatEvent) mainState.chatEvent.flow.getValue(),
            (Boolean) mainState.connected.flow.getValue()
        );

        CoreUtils.launch(AppUtils2.lifecycleScope(this), null, null, new NewChatSuspend(this, mainState, null), 3);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Does nothing once the activity is finishing, such as after onCreate sent the user to
        // log-in or welcome.
        if (isFinishing()) {
            return;
        }

        CoreUtils.launch(AppUtils2.lifecycleScope(this), null, null, new ActivityActionContinuation(this, null, (byte) 5), 3);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_query", searchQuery);
    }

    @Override
    public final void onDestroy() {
        // Cancels whatever job activeJob holds and drops the reference before the activity goes
        // away.
        ActionJob conn = activeJob;

        if (conn != null) {
            conn.cancel(null);
        }

        activeJob = null;
        super.onDestroy();
    }

    /**
     * Clears the task so welcome becomes the only screen and Back cannot return here. The
     * isFinishing guard keeps a second call from starting it twice.
     */
    public final void goToWelcome() {
        if (isFinishing()) {
            return;
        }

        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public final void goToLogIn() {
        if (isFinishing()) {
            return;
        }

        // Clears the task like goToWelcome. It always marks the session as ended and prefills the
        // last username only when it is not blank.
        Intent intent = new Intent(this, LogInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        AppState mainState = getMileDexApplication().getAppState();
        String username = (String) mainState.lastUsername.flow.getValue();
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
