/*
 * Shows the signed-in user's chat list, or sends the user to the welcome or log-in screen when the
 * session state calls for it. In the signed-in case, onCreate builds the whole view tree in code.
 * renderState then turns a RoomListState into exactly one visible pane: empty, loading, list or
 * search-empty. For the list pane it prunes stale invite ids, filters rooms by the search query,
 * and hands invite rows followed by room rows to ChatsAdapter. renderState, closeSearch and the
 * lifecycle methods all read and update the shared search flags, the accepting and declining id
 * sets and the open dialogs. View fields are set only in the signed-in branch of onCreate, so
 * onStart and updateCallStrip check for that before using them.
 */
package org.miledex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.miledex.android.R;
import org.miledex.android.call.NotificationGateActivity;

import unnamed.ActionReference;
import unnamed.ActiveCallState;
import unnamed.ActiveChatRow;
import unnamed.ActiveGroupCall;
import unnamed.ActivityFinisher;
import unnamed.ActivityHelpers;
import unnamed.ActivityUtils;
import unnamed.CallEndEntry;
import unnamed.CallState2;
import unnamed.CallStripClickListener;
import unnamed.ChatItemRow;
import unnamed.ChatListItem;
import unnamed.ChatListItemView;
import unnamed.ChatRoom;
import unnamed.RoomListState;
import unnamed.ChatToolbar;
import unnamed.ChatsActionHandler;
import unnamed.ChatsAdapter;
import unnamed.ChatsCallback;
import unnamed.RoomListEmpty;
import unnamed.RoomListLoaded;
import unnamed.RoomListLoading;
import unnamed.ConfirmDialog;
import unnamed.ConnectivityState;
import unnamed.Coroutines;
import unnamed.DiffCallback;
import unnamed.Dispatcher2;
import unnamed.DimenUtils;
import unnamed.EmptyCallState;
import unnamed.EmptyStateView;
import unnamed.ErrorUtils;
import unnamed.GateState;
import unnamed.IconButton;
import unnamed.IconTextRow;
import unnamed.InviteState;
import unnamed.LayoutChangeListener;
import unnamed.LoadChatsBlock;
import unnamed.NewMessagesOverlay;
import unnamed.ChatRowView2;
import unnamed.NoCallState;
import unnamed.ScrollToTopRunnable;
import unnamed.ScrollListener;
import unnamed.SearchMatcher;
import unnamed.SearchBarView2;
import unnamed.AccountStatus;
import unnamed.LocalizedActivity;
import unnamed.ProfileState;
import unnamed.Session;
import unnamed.CompactNumberFormatter;
import unnamed.TimeFormatter;
import unnamed.UpdateOffer;
import unnamed.UpdateNoticeView;
import unnamed.UpdateState;
import unnamed.UserNames;
import unnamed.UsernameCard;

public final class ChatsActivity
extends LocalizedActivity
{
  public static final int NO_FLAGS = 0;

  public ChatToolbar normalTopBar;

  public IconButton searchButton;

  public SearchBarView2 searchTopBar;

  public NewMessagesOverlay snackbarHost;

  public ChatListItemView offlineStrip;

  public UpdateNoticeView updateStrip;

  public ChatListItemView callStrip;

  public ScrollView emptyScroll;

  public EmptyStateView emptyState;

  public UsernameCard usernameCard;

  public RecyclerView recyclerView;

  public LinearLayout loadingContainer;

  public ScrollView searchEmptyScroll;

  public ChatRowView2 newChatFab;

  public ChatsAdapter chatsAdapter;

  public ConfirmDialog callEndDialog;

  public Dispatcher2 callSessionManager;

  /**
   * Survives recreation through the "search_open" key in onSaveInstanceState. While it is true,
   * the search bar replaces the normal top bar and the new-chat button stays hidden.
   */
  public boolean searchOpen;

  /**
   * Always "" while search is closed, because closeSearch resets it. It is saved under
   * "search_query".
   */
  public String searchQuery = "";

  /**
   * The query used by the previous list render, or null if search was closed then. It starts as
   * null, so a first render with search closed counts as an unchanged query.
   */
  public String lastSearchQuery;

  /**
   * Paired with pendingDialog. renderState dismisses the dialog once this id is no longer among
   * the loaded invite ids. onDestroy clears both.
   */
  public String pendingChatId;

  public ConfirmDialog pendingDialog;

  public Job backgroundJob;

  public final kotlin.Lazy sizeFormatter = kotlin.LazyKt.lazy(new ChatsActionHandler(this, (byte)1));

  /**
   * Ids of invites whose rows renderState marks ACCEPTING. Accepting is checked before declining,
   * so an id in both sets renders as ACCEPTING.
   */
  public final LinkedHashSet acceptingIds = new LinkedHashSet();

  public final LinkedHashSet hiddenIds = new LinkedHashSet();

  /**
   * Ids of invites whose rows render as DECLINING. Like acceptingIds, an id is dropped as soon as
   * it stops appearing among the current invites.
   */
  public final LinkedHashSet decliningIds = new LinkedHashSet();

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActivityUtils.configureWindow(this, false);
    Session appComponent = getMileDexApplication().getSession();
    ProfileState profileNow = appComponent.getProfileState().getValue();
    AccountStatus sessionState = appComponent.getAccountStatus().getValue();
    // Redirects on session ordinal: 0 goes to welcome and 2 goes to log-in. Ordinal 1 continues
    // only with a non-null profile, and any other value throws through noWhenBranchMatched. Every
    // redirect returns before any view is built, so the view fields stay null.
    switch (sessionState.ordinal())
    {
      default:
        ErrorUtils.noWhenBranchMatched(sessionState);
        throw null;
      case 2:
        goToLogIn();
        return;
      case 0:
        goToWelcome();
        return;
      case 1:
        if (profileNow == null)
        {
          goToWelcome();
          return;
        }
        // Restores the search after recreation. The defaults false and "" keep a fresh launch with
        // search closed.
        if (savedInstanceState != null)
        {
          searchOpen = savedInstanceState.getBoolean("search_open", false);
          searchQuery = savedInstanceState.getString("search_query", "");
        }
        getOnBackPressedDispatcher().addCallback(this, new ActivityFinisher(this, (byte)1));
        RoomListState chatsUi = appComponent.getRoomListState().getValue();
        snackbarHost = new NewMessagesOverlay(this);
        LinearLayout contentRoot = new LinearLayout(this);
        contentRoot.setOrientation(1);
        contentRoot.setBackgroundColor(getColor(R.color.ql_surface));
        FrameLayout topBarRoot = new FrameLayout(this);
        // The normal bar and the search bar share one FrameLayout, so they overlap. Only one is
        // visible: the search bar when searchOpen, otherwise the normal bar, which starts visible.
        normalTopBar = new ChatToolbar(this, getString(R.string.common_app_name), null, false, null, null, 500);
        searchButton = normalTopBar.addAction(R.drawable.ic_search, getString(R.string.a11y_search), new ChatsActionHandler(this, (byte)0));
        normalTopBar.addAction(R.drawable.ic_more_vert, getString(R.string.a11y_more_options), new ChatsActionHandler(this, (byte)6));
        topBarRoot.addView(normalTopBar, new FrameLayout.LayoutParams(-1, -2));
        searchTopBar = new SearchBarView2(this, getString(R.string.chats_search_placeholder), new ChatsActionHandler(this, (byte)7), new ChatsCallback(this, (byte)3));
        searchTopBar.setId(R.id.chats_search_bar);
        if (searchOpen)
        {
          searchTopBar.setQuerySilently(searchQuery);
          searchTopBar.setVisibility(0);
        }
        else
          searchTopBar.setVisibility(8);
        if (searchOpen)
          normalTopBar.setVisibility(8);
        topBarRoot.addView(searchTopBar, new FrameLayout.LayoutParams(-1, -2));
        contentRoot.addView(topBarRoot, new LinearLayout.LayoutParams(-1, -2));
        offlineStrip = new ChatListItemView(this);
        offlineStrip.setId(R.id.chats_offline_strip);
        offlineStrip.bindIconText(R.drawable.ic_cloud_off, getString(R.string.common_strip_offline));
        offlineStrip.setVisibility(8);
        contentRoot.addView(offlineStrip, new LinearLayout.LayoutParams(-1, -2));
        // The update strip is given a method reference to Session.dismissUpdateOffer and a
        // ChatsAction. updateUpdateStrip later decides whether it shows.
        updateStrip = new UpdateNoticeView(this, new ActionReference(0, appComponent, Session.class, "dismissUpdateOffer", "dismissUpdateOffer()V", 0, (byte) 9), new ChatsActionHandler(this, (byte)8));
        contentRoot.addView(updateStrip, new LinearLayout.LayoutParams(-1, -2));
        callStrip = new ChatListItemView(this);
        callStrip.setMinimumHeight(DimenUtils.dp(this, 48));
        callStrip.setClickable(true);
        callStrip.setFocusable(true);
        callStrip.setBackground(DimenUtils.withRipple(this, new ColorDrawable(getColor(R.color.ql_notice))));
        callStrip.setVisibility(8);
        contentRoot.addView(callStrip, new LinearLayout.LayoutParams(-1, -2));
        // A FrameLayout draws its children in the order they are added. So the empty pane, list,
        // search-empty pane, loading pane (with its opaque surface background) and finally the
        // new-chat button stack on top of each other. renderState keeps only one of the first four
        // visible.
        FrameLayout listArea = new FrameLayout(this);
        emptyScroll = new ScrollView(this);
        emptyScroll.setId(R.id.chats_scroll);
        emptyScroll.setFillViewport(true);
        emptyState = new EmptyStateView(this, R.drawable.ic_waving_hand, "", getString(R.string.chats_empty_text));
        usernameCard = new UsernameCard(this, false, false, new ChatsActionHandler(this, (byte)9), new ChatsActionHandler(this, (byte)10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        Context context2 = emptyState.getContext();
        params.topMargin = DimenUtils.dp(context2, 20);
        emptyState.addView(usernameCard, params);
        emptyScroll.addView(emptyState, new ViewGroup.LayoutParams(-1, -2));
        listArea.addView(emptyScroll, new FrameLayout.LayoutParams(-1, -1));
        // Two locales are chosen here. The adapter's newsFormat comes from LocaleHolder.appLocale,
        // and the time formatter uses the first configuration locale. Both fall back to English
        // when none is set.
        Locale appLocale = appLanguage == null ? null : appLanguage.locale;
        Locale newsFormat = appLocale == null ? Locale.ENGLISH : appLocale;
        Configuration configuration = getResources().getConfiguration();
        Locale currentLocale = configuration.getLocales().isEmpty() ? Locale.ENGLISH : configuration.getLocales().get(0);
        boolean is24Hour = DateFormat.is24HourFormat(this);
        ZoneId timeFormatter = ZoneId.systemDefault();
        TimeFormatter nameFormat = new TimeFormatter(currentLocale, is24Hour, timeFormatter, getString(R.string.common_yesterday));
        chatsAdapter = new ChatsAdapter(this, nameFormat, newsFormat, new ChatsCallback(this, (byte)0), new ChatsCallback(this, (byte)1), new ChatsCallback(this, (byte)2));
        recyclerView = new RecyclerView(this);
        recyclerView.setId(R.id.chats_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chatsAdapter);
        // With clipToPadding off, the 88 dp bottom padding lets the last row scroll clear of the
        // floating button. updateRecyclerPadding raises the padding when the button is taller.
        // Item animations are disabled.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, DimenUtils.dp(this, 88));
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new ScrollListener(this));
        listArea.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        searchEmptyScroll = new ScrollView(this);
        searchEmptyScroll.setId(R.id.chats_search_empty_scroll);
        searchEmptyScroll.setFillViewport(true);
        searchEmptyScroll.setVisibility(8);
        EmptyStateView searchEmptyContent = new EmptyStateView(this, R.drawable.ic_search_off, getString(R.string.chats_search_empty_title), getString(R.string.chats_search_empty_text));
        searchEmptyScroll.addView(searchEmptyContent, new ViewGroup.LayoutParams(-1, -2));
        listArea.addView(searchEmptyScroll, new FrameLayout.LayoutParams(-1, -1));
        loadingContainer = new LinearLayout(this);
        loadingContainer.setOrientation(1);
        loadingContainer.setBackgroundColor(getColor(R.color.ql_surface));
        ChatListItemView loadingStrip = new ChatListItemView(this);
        loadingStrip.setId(R.id.chats_loading_strip);
        loadingStrip.bindIconText(R.drawable.ic_sync, getString(R.string.chats_getting_chats));
        loadingContainer.addView(loadingStrip, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout loadingList = new LinearLayout(this);
        loadingList.setId(R.id.chats_loading_list);
        loadingList.setOrientation(1);
        // Placeholder rows (name width, preview width in dp) shown while chats load
        Pair[] ranges = new Pair[] { new Pair(150, 220), new Pair(120, 190), new Pair(170, 140), new Pair(130, 210), new Pair(160, 170), new Pair(140, 200), new Pair(155, 165)};
        // index counts rows so a divider is added only before rows after the first. The seven
        // ranges give seven rows and six dividers.
        int index = 0;
        Iterator itr = Arrays.asList(ranges).iterator();
        while (itr.hasNext())
        {
          Object item = itr.next();
          int nextIndex = index + 1;
          if (index < 0)
          {
            CollectionsKt.throwIndexOverflow();
            throw null;
          }

          Pair range = (Pair)item;
          // The first and second fields of each Pair hold the name and preview widths, in dp, for that
          // placeholder row.
          int nameWidth = ((Number)range.getFirst()).intValue();
          int previewWidth = ((Number)range.getSecond()).intValue();
          if (index > 0)
          {
            View divider = new View(this);
            divider.setBackgroundColor(getColor(R.color.ql_outline_variant));
            // Math.max keeps the divider at least one pixel tall even where 1 dp rounds down to
            // zero pixels.
            int dividerHeight = Math.max(1, DimenUtils.dp(this, 1));
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(-1, dividerHeight);
            // 80 dp is the row's 16 dp start padding plus the 50 dp avatar plus its 14 dp end
            // margin. This places the divider's start under the text column.
            lp.setMarginStart(DimenUtils.dp(this, 80));
            loadingList.addView(divider, lp);
          }

          IconTextRow row = new IconTextRow(this);
          row.setOrientation(0);
          row.setGravity(16);
          row.setMinimumHeight(DimenUtils.dp(this, 78));
          row.setBackground(DimenUtils.withRipple(this, new ColorDrawable(getColor(R.color.ql_surface))));
          row.setPadding(DimenUtils.dp(this, 16), DimenUtils.dp(this, 15), DimenUtils.dp(this, 16), DimenUtils.dp(this, 15));
          // The value 4 hides each placeholder row and all its children from accessibility
          // services, so screen readers skip the fake rows.
          row.setImportantForAccessibility(4);
          int placeholderColor = getColor(R.color.ql_disabled_fill);
          View avatar = new View(this);
          GradientDrawable avatarShape = new GradientDrawable();
          avatarShape.setShape(1);
          avatarShape.setColor(placeholderColor);
          avatar.setBackground(avatarShape);
          ViewGroup.MarginLayoutParams avatarLp = new LinearLayout.LayoutParams(DimenUtils.dp(this, 50), DimenUtils.dp(this, 50));
          avatarLp.setMarginEnd(DimenUtils.dp(this, 14));
          row.addView(avatar, avatarLp);
          LinearLayout textColumn = new LinearLayout(this);
          textColumn.setOrientation(1);
          View nameBar = new View(this);
          nameBar.setBackground(DimenUtils.roundedRect(this, placeholderColor, DimenUtils.dpFloat(this, 6.0F), 0, 0));
          LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(DimenUtils.dp(this, nameWidth), DimenUtils.dp(this, 16));
          nameLp.bottomMargin = DimenUtils.dp(this, 10);
          textColumn.addView(nameBar, nameLp);
          View previewBar = new View(this);
          previewBar.setBackground(DimenUtils.roundedRect(this, placeholderColor, DimenUtils.dpFloat(this, 6.0F), 0, 0));
          textColumn.addView(previewBar, new LinearLayout.LayoutParams(DimenUtils.dp(this, previewWidth), DimenUtils.dp(this, 14)));
          // Zero width with weight 1 gives the text column whatever width is left after the
          // avatar.
          row.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
          loadingList.addView(row, new LinearLayout.LayoutParams(-1, -2));
          index = nextIndex;
        }

        // The placeholder list takes all the height left under the loading strip.
        loadingContainer.addView(loadingList, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        listArea.addView(loadingContainer, new FrameLayout.LayoutParams(-1, -1));
        newChatFab = new ChatRowView2(this, getString(R.string.chats_new_chat), new ChatsActionHandler(this, (byte)5));
        newChatFab.setId(R.id.chats_new_chat_fab);
        newChatFab.setVisibility(8);
        newChatFab.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte)1));
        // Anchors the button to the bottom end corner, 16 dp in from both edges.
        FrameLayout.LayoutParams fabLp = new FrameLayout.LayoutParams(-2, -2, 8388693);
        fabLp.setMarginEnd(DimenUtils.dp(this, 16));
        fabLp.bottomMargin = DimenUtils.dp(this, 16);
        listArea.addView(newChatFab, fabLp);
        contentRoot.addView(listArea, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        snackbarHost.addView(contentRoot, 0, new ViewGroup.LayoutParams(-1, -1));
        // The initial render runs before setContentView, so the first frame already shows the
        // current state and strips. The LoadChatsBlock coroutine is launched last, in this
        // activity's lifecycle scope, with the same appComponent.
        bindUser(profileNow);
        renderState(chatsUi);
        updateOfflineStrip();
        updateUpdateStrip(getMileDexApplication().getSession().getUpdateState().getValue());
        updateCallStrip();
        setContentView(snackbarHost);
        Coroutines.launch(DiffCallback.lifecycleScope(this), null, null, new LoadChatsBlock(this, appComponent, null), 3);
        return;
    }
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    if (isFinishing())
      return;
    // If the notification gate is not OPEN, the gate activity is started and the rest of onStart
    // is skipped. This activity is not finished, so it stays below the gate.
    if (ActivityHelpers.notificationGateState(this) != GateState.OPEN)
    {
      Intent toNotificationGate = new Intent(this, NotificationGateActivity.class);
      startActivity(toNotificationGate);
      return;
    }
    // Take the pending call-end entry, if any, so it is shown only once
    CallEndEntry pendingEntry;
    // Taking and clearing pendingCallEnd under Coroutines.lock makes the take one atomic step, so
    // one entry cannot be taken twice. shownValue and shownKey record the entry that is about to
    // be shown.
    synchronized (Coroutines.lock)
    {
      pendingEntry = Coroutines.pendingCallEnd;
      if (pendingEntry != null)
      {
        Coroutines.pendingCallEnd = null;
        Coroutines.shownValue = pendingEntry.reason;
        Coroutines.shownKey = pendingEntry.chatId;
      }
    }
    if (pendingEntry != null)
    {
      // Any earlier call-end dialog is dismissed before the new one is stored, so callEndDialog
      // refers to at most one open dialog.
      ConfirmDialog dialog = callEndDialog;
      if (dialog != null)
        dialog.dismiss();
      callEndDialog = ActivityHelpers.showCallEndDialog(this, pendingEntry);
    }
    ChatsAdapter adapter = chatsAdapter;
    // The adapter is null only when onCreate redirected. Otherwise the time formatter is rebuilt
    // on every start from the current locale, 24-hour setting and time zone, nowMillis is
    // refreshed, and the full range from 0 to the item count is passed to adapter.a.d.
    if (adapter != null)
    {
      Configuration configuration = getResources().getConfiguration();
      Locale locale = configuration.getLocales().isEmpty() ? Locale.ENGLISH : configuration.getLocales().get(0);
      TimeFormatter formatter = new TimeFormatter(Objects.requireNonNull(locale), DateFormat.is24HourFormat(this),
          Objects.requireNonNull(ZoneId.systemDefault()),
          Objects.requireNonNull(getString(R.string.common_yesterday)));
      long now = System.currentTimeMillis();
      adapter.timeFormatter = formatter;
      adapter.nowMillis = now;
      int count = adapter.getItemCount();
      adapter.notifyItemRangeChanged(0, count, null);
    }
    getMileDexApplication().getSession().scheduleThrottledSync();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putBoolean("search_open", searchOpen);
    outState.putString("search_query", searchQuery);
  }

  @Override
  public final void onDestroy()
  {
    // Both dialogs and the menu popup are dismissed, and their references cleared, before
    // super.onDestroy runs. pendingChatId is cleared along with its dialog.
    ConfirmDialog confirmDialog = callEndDialog;
    if (confirmDialog != null)
      confirmDialog.dismiss();
    callEndDialog = null;
    confirmDialog = pendingDialog;
    if (confirmDialog != null)
      confirmDialog.dismiss();
    pendingDialog = null;
    pendingChatId = null;
    Dispatcher2 callSessionManager2 = callSessionManager;
    if (callSessionManager2 != null)
      callSessionManager2.dismissPopup();
    callSessionManager = null;
    super.onDestroy();
  }

  public final void renderState(RoomListState state)
  {
    // Only RoomListLoaded carries invites. The ids of its invites are what acceptingIds, decliningIds
    // and pendingChatId are checked against. For any other state, an empty set is used instead.
    boolean isLoaded = state instanceof RoomListLoaded;
    Set currentRoomIds;
    if (isLoaded) {
      ArrayList invites = ((RoomListLoaded)state).invitations;
      HashSet ids = new HashSet();
      currentRoomIds = ids;
      int size = invites.size();
      int i = 0;
      while (i < size) {
        Object invite = invites.get(i);
        i++;
        ids.add(((ChatListItem)invite).id);
      }
    } else {
      currentRoomIds = Collections.emptySet();
    }
    // Iterator.remove prunes the set while iterating over it. For example, if acceptingIds is {a,
    // b} and the invites hold only b, the set becomes {b}.
    for (Iterator iter = acceptingIds.iterator(); iter.hasNext(); ) {
      Object next = iter.next();
      String id = (String)next;
      if (!currentRoomIds.contains(id)) {
        iter.remove();
      }
    }

    for (Iterator iter = decliningIds.iterator(); iter.hasNext(); ) {
      Object next = iter.next();
      String id = (String)next;
      if (!currentRoomIds.contains(id)) {
        iter.remove();
      }
    }

    String pendingChatId2 = pendingChatId;
    if (pendingChatId2 != null && !currentRoomIds.contains(pendingChatId2)) {
      ConfirmDialog dialog = pendingDialog;
      if (dialog != null) {
        dialog.dismiss();
      }
    }

    // hasContent counts rooms only, not invites. With one invite and no rooms, the search button
    // is hidden but the new-chat button is still shown.
    boolean hasContent = isLoaded && !((RoomListLoaded)state).chats.isEmpty();
    normalTopBar.setActionVisible(searchButton, hasContent);
    newChatFab.setVisibility(isLoaded && !searchOpen ? 0 : 8);
    // Must run after the button's visibility is set, because the padding depends on it.
    updateRecyclerPadding();
    // The empty and loading states close an open search first. closeSearch re-renders the
    // controller's current state, and then this call goes on to set its own panes.
    if (Objects.equals(state, RoomListEmpty.INSTANCE)) {
      if (searchOpen) {
        closeSearch();
      }
      emptyScroll.setVisibility(0);
      loadingContainer.setVisibility(8);
      recyclerView.setVisibility(8);
      searchEmptyScroll.setVisibility(8);
    } else if (Objects.equals(state, RoomListLoading.INSTANCE)) {
      if (searchOpen) {
        closeSearch();
      }
      loadingContainer.setVisibility(0);
      emptyScroll.setVisibility(8);
      recyclerView.setVisibility(8);
      searchEmptyScroll.setVisibility(8);
    } else if (isLoaded) {
      // With no rooms, an open search is closed. The nested renderState call inside closeSearch
      // draws the list, and this call then does nothing more.
      if (!hasContent && searchOpen) {
        closeSearch();
      } else {
        String activeQuery = searchOpen ? searchQuery : null;
        // True when the query is unchanged since the last render. For example, "al" followed by
        // "al" gives true, while typing on to "ali" gives false. Closing the search gives null,
        // which matches only a previous null.
        boolean queryResetNeeded = Objects.equals(activeQuery, lastSearchQuery);
        lastSearchQuery = activeQuery;
        // Invites become rows only while search is closed. While searching, the base rows come
        // from an empty list.
        List baseRooms = searchOpen ? Collections.emptyList() : ((RoomListLoaded)state).invitations;
        List searchedRooms;
        if (searchOpen) {
          // Search reads rooms from controller.roomListFlow, not from the state passed in. If that
          // source is not RoomListLoaded, the result is an empty list. An empty query keeps every room.
          // Otherwise only rooms for which SearchMatcher.matches(name, query) is true are kept, in
          // their original order.
          Session controller = getMileDexApplication().getSession();
          String query = searchQuery;
          Object current = controller.getRoomListFlow().getValue();
          RoomListLoaded loaded = current instanceof RoomListLoaded ? (RoomListLoaded)current : null;
          if (loaded == null) {
            searchedRooms = Collections.emptyList();
          } else {
            searchedRooms = loaded.chats;
            if (query.length() != 0) {
              ArrayList matches = new ArrayList();
              for (Iterator iter = searchedRooms.iterator(); iter.hasNext(); ) {
                Object next = iter.next();
                ChatRoom room = (ChatRoom)next;
                if (SearchMatcher.matches(room.name, query)) {
                  matches.add(next);
                }
              }
              searchedRooms = matches;
            }
          }
        } else {
          searchedRooms = ((RoomListLoaded)state).chats;
        }
        // A search with no match replaces the adapter's list with an empty one, with no callback, and
        // shows only the search-empty pane.
        if (searchOpen && searchedRooms.isEmpty()) {
          chatsAdapter.submitList(Collections.emptyList(), null);
          searchEmptyScroll.setVisibility(0);
          recyclerView.setVisibility(8);
          loadingContainer.setVisibility(8);
          emptyScroll.setVisibility(8);
        } else {
          Set activeIds = getMileDexApplication().getSession().getActiveCallChatIds().getValue();
          // The capacity is the sum of both sizes because the rows are invites first, then rooms.
          // Each invite row carries its InviteState. Each room row records whether its id is in
          // activeCallChatIds.
          ArrayList rows = new ArrayList(searchedRooms.size() + baseRooms.size());
          for (Iterator iter = baseRooms.iterator(); iter.hasNext(); ) {
            Object next = iter.next();
            ChatListItem room = (ChatListItem)next;
            InviteState inviteState;
            if (acceptingIds.contains(room.id)) {
              inviteState = InviteState.ACCEPTING;
            } else if (decliningIds.contains(room.id)) {
              inviteState = InviteState.DECLINING;
            } else {
              inviteState = InviteState.NONE;
            }
            rows.add(new ChatItemRow(room, inviteState));
          }

          for (Iterator iter = searchedRooms.iterator(); iter.hasNext(); ) {
            Object next = iter.next();
            ChatRoom room = (ChatRoom)next;
            rows.add(new ActiveChatRow(room, activeIds.contains(room.id)));
          }

          List distinctRows = Collections.unmodifiableList(rows);
          RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
          LinearLayoutManager layoutManager = (LinearLayoutManager)layout;
          boolean canScrollUp = true;
          // canScrollUp is worked out only when the query is unchanged. It is then true when the
          // list cannot scroll up any further or the first visible position is at most zero. After a query
          // change it is always true. The value goes to ScrollToTopRunnable, which is passed as the callback
          // together with distinctRows.
          if (queryResetNeeded) {
            canScrollUp = !recyclerView.canScrollVertically(-1) || layoutManager.findFirstVisibleItemPosition() <= 0;
          }
          // nowMillis is refreshed before the new rows are submitted.
          chatsAdapter.nowMillis = System.currentTimeMillis();
          ScrollToTopRunnable callback = new ScrollToTopRunnable(canScrollUp, distinctRows, this);
          chatsAdapter.submitList(distinctRows, callback);
          recyclerView.setVisibility(0);
          searchEmptyScroll.setVisibility(8);
          loadingContainer.setVisibility(8);
          emptyScroll.setVisibility(8);
        }
      }
    } else {
      ErrorUtils.noWhenBranchMatched(state);
      throw null;
    }
  }

  public final void closeSearch()
  {
    // The early return makes repeated calls harmless. searchOpen is cleared before renderState
    // runs, so the nested render takes the non-search branches and never calls back into
    // closeSearch.
    if (!searchOpen)
      return;
    searchOpen = false;
    searchQuery = "";
    searchTopBar.hideKeyboard();
    searchTopBar.setQuerySilently("");
    searchTopBar.setVisibility(8);
    normalTopBar.setVisibility(0);
    // Renders the controller's current chatsState, not any state a caller was in the middle of
    // rendering.
    renderState(getMileDexApplication().getSession().getRoomListState().getValue());
  }

  /**
   * A tapped invitation's dialog (pendingDialog): the chat's name, who invited, Decline and Join.
   * Either answer puts the id in its set, so that the row shows the answer under way, and hands
   * the invitation to the adapter's onDecline or onAccept.
   */
  public final void showInviteDialog(ChatListItem invite)
  {
    String inviter = invite.inviterDisplayName != null ? invite.inviterDisplayName : invite.inviterUserId;
    if (pendingDialog != null)
      pendingDialog.dismiss();
    pendingChatId = invite.id;
    pendingDialog = new ConfirmDialog(this, invite.groupName != null ? invite.groupName : inviter, getString(R.string.notice_invited_you, inviter),
        getString(R.string.call_join), getString(R.string.chats_decline), false,
        () -> answerInvite(decliningIds, chatsAdapter.onDecline, invite), () -> answerInvite(acceptingIds, chatsAdapter.onAccept, invite), 0);
    pendingDialog.show();
  }

  public final Unit answerInvite(Set ids, ChatsCallback answer, ChatListItem invite)
  {
    ids.add(invite.id);
    renderState(getMileDexApplication().getSession().getRoomListState().getValue());
    return answer.invoke(invite);
  }

  public final void bindUser(ProfileState user)
  {
    // The welcome title uses UserNames.format of the display name and username. The card below it
    // shows the raw username.
    String displayName = UserNames.format(user.displayName, user.username);
    String welcome = getString(R.string.chats_welcome, displayName);
    emptyState.setTitle(welcome);
    usernameCard.setUsername(user.username);
  }

  public final void updateOfflineStrip()
  {
    Session appComponent = getMileDexApplication().getSession();
    // The offline strip shows only when connectivity is NONE and the chats are not loading. While
    // loading, the loading pane shows its own strip instead.
    boolean offline = appComponent.getConnectivity().getValue() == ConnectivityState.NONE && !(appComponent.getRoomListState().getValue() instanceof RoomListLoading);
    offlineStrip.setVisibility(offline ? 0 : 8);
  }

  public final void updateUpdateStrip(UpdateState state)
  {
    UpdateOffer currentUpdate = state.offer;
    // The strip shows only when the offer is non-null, showOffer is true and it is not required. In
    // every other case it is hidden.
    if (currentUpdate != null && state.showOffer) {
      boolean dismissed = state.isRequired;
      if (!dismissed) {
        String size = ((CompactNumberFormatter)this.sizeFormatter.getValue()).format(currentUpdate.sizeBytes);
        updateStrip.messageView.bindIconText(R.drawable.ic_system_update, this.getString(R.string.update_strip, size));
        updateStrip.setVisibility(0);
        return;
      }
    }

    updateStrip.setVisibility(8);
  }

  public final void updateCallStrip()
  {
    // callStrip is null when onCreate redirected before building the views.
    if (callStrip == null) {
      return;
    }
    CallState2 callState = getMileDexApplication().getSession().getCallState().getValue();
    String activeChatId;
    // Group calls and one-to-one calls each carry a chatId. NoCallState and EmptyCallState mean
    // there is no call, and any other state throws.
    if (callState instanceof ActiveGroupCall) {
      activeChatId = ((ActiveGroupCall)callState).chatId;
    } else if (callState instanceof ActiveCallState) {
      activeChatId = ((ActiveCallState)callState).chatId;
    } else {
      if (!Objects.equals(callState, NoCallState.INSTANCE) && !(callState instanceof EmptyCallState)) {
        ErrorUtils.noWhenBranchMatched(callState);
        throw null;
      }
      activeChatId = null;
    }
    if (activeChatId == null) {
      callStrip.setVisibility(8);
      return;
    }
    Object chatState = getMileDexApplication().getSession().getRoomListState().getValue();
    RoomListLoaded loadedState = chatState instanceof RoomListLoaded ? (RoomListLoaded)chatState : null;
    String roomName;
    // Uses the name of the first loaded room whose id matches. It falls back to call_title when
    // chats are not loaded, no room matches, the name is null, or the name is blank.
    if (loadedState != null) {
      ChatRoom activeRoom = null;
      Iterator it = loadedState.chats.iterator();
      while (it.hasNext()) {
        ChatRoom room = (ChatRoom)it.next();
        if (Objects.equals(room.id, activeChatId)) {
          activeRoom = room;
          break;
        }
      }
      if (activeRoom != null) {
        roomName = activeRoom.name;
        if (roomName != null) {
          if (StringsKt.isBlank(roomName)) {
            roomName = null;
          }
          if (roomName == null) {
            roomName = this.getString(R.string.call_title);
          }
        } else {
          roomName = this.getString(R.string.call_title);
        }
      } else {
        roomName = this.getString(R.string.call_title);
      }
    } else {
      roomName = this.getString(R.string.call_title);
    }
    callStrip.bindIconText(R.drawable.ic_call, this.getString(R.string.call_strip_return, roomName));
    // A new listener is set on every update, so a click always uses the current activeChatId.
    callStrip.setOnClickListener(new CallStripClickListener(this, activeChatId, (byte)1));
    callStrip.setVisibility(0);
  }

  public final void updateRecyclerPadding()
  {
    // Bottom padding is the larger of 88 dp and 32 dp plus the button's height. For example, a
    // hidden button gives 88 dp, a 56 dp button gives 88 dp, and a 72 dp button gives 104 dp.
    int fabHeight = (newChatFab.getVisibility() == 0) ? newChatFab.getHeight() : 0;
    int bottomPadding = Math.max(DimenUtils.dp(this, 88), DimenUtils.dp(this, 32) + fabHeight);
    // Skips setPadding when the value is unchanged, so the frequent calls from renderState leave
    // the padding alone.
    if (recyclerView.getPaddingBottom() == bottomPadding) {
      return;
    }
    recyclerView.setPadding(0, 0, 0, bottomPadding);
  }

  public final void goToWelcome()
  {
    // Returns if the activity is already finishing, so a second redirect is not started.
    if (isFinishing())
      return;
    Intent intent = new Intent(this, WelcomeActivity.class);
    // The same flags are used by goToLogIn. finish() follows so this activity does not stay behind
    // the new screen.
    intent.addFlags(268468224);
    startActivity(intent);
    finish();
  }

  public final void goToLogIn()
  {
    if (isFinishing())
      return;
    // "session_ended" is always sent. The remembered username is prefilled only when it is
    // non-null and not blank.
    String rememberedUsername = getMileDexApplication().getSession().getLastUsername().getValue();
    Intent intent = new Intent(this, LogInActivity.class);
    intent.putExtra("session_ended", true);
    if (rememberedUsername != null && !StringsKt.isBlank(rememberedUsername))
      intent.putExtra("prefilled_username", rememberedUsername);
    intent.addFlags(268468224);
    startActivity(intent);
    finish();
  }
}
