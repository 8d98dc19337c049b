/*
 * Runs one action on a ChatsActivity, picked by mode: it opens search, builds a size formatter,
 * starts the new-group, settings, new-chat or update screens, toggles the overflow popup, closes
 * search, or copies or shares the username. The popup lives in the activity's callSessionManager
 * field. Mode 6 creates the popup, and its two menu items are handlers for modes 2 and 3. Mode 4
 * is passed to the popup as its callback and clears that field, so the next mode 6 builds a new
 * popup. Modes outside 0 to 10 throw IllegalStateException.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import java.util.Locale;

import org.miledex.android.R;
import org.miledex.android.ui.ChatsActivity;
import org.miledex.android.ui.NewChatActivity;
import org.miledex.android.ui.NewGroupActivity;
import org.miledex.android.ui.SettingsActivity;
import org.miledex.android.ui.UpdateActivity;

public final class ChatsActionHandler implements Function0<Object> {
    /**
     * Mode values 0 to 10 each select one branch of invoke; any other value throws.
     */
    public final byte mode;
    public final ChatsActivity activity;

    public ChatsActionHandler(ChatsActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        int zero = 0;
        Unit unit = Unit.INSTANCE;
        ChatsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Any open popup is dismissed before search opens, even when search ends up not
                // opening.
                Dispatcher2 popup = activity.callSessionManager;
                if (popup != null) {
                    popup.dismissPopup();
                }
                RoomListState state = activity.getMileDexApplication().getSession().getRoomListState().getValue();
                // Search opens only when the room list is loaded, has at least one chat and search
                // is not already open; otherwise nothing changes.
                if (state instanceof RoomListLoaded && !((RoomListLoaded) state).chats.isEmpty()) {
                    if (!activity.searchOpen) {
                        activity.searchOpen = true;
                        SearchBarView2 searchBar = activity.searchTopBar;
                        if (searchBar == null) {
                            // A view that was never set fails here with its field name, not with a
                            // NullPointerException.
                            CommonHelpers.throwUninitialized("searchTopBar");
                            throw null;
                        }
                        // The saved query is put back into the search bar before the bar becomes
                        // visible.
                        searchBar.setQuerySilently(activity.searchQuery);
                        View view = activity.normalTopBar;
                        if (view == null) {
                            CommonHelpers.throwUninitialized("normalTopBar");
                            throw null;
                        }
                        // 8 is View.GONE and 0 is View.VISIBLE, so the normal bar is hidden and
                        // the search bar is shown.
                        view.setVisibility(8);
                        View searchView = activity.searchTopBar;
                        if (searchView == null) {
                            CommonHelpers.throwUninitialized("searchTopBar");
                            throw null;
                        }
                        searchView.setVisibility(0);
                        // The list is drawn again from the current room list state now that
                        // searchOpen is true.
                        activity.renderState(activity.getMileDexApplication().getSession().getRoomListState().getValue());
                        SearchBarView2 searchBar2 = activity.searchTopBar;
                        if (searchBar2 == null) {
                            CommonHelpers.throwUninitialized("searchTopBar");
                            throw null;
                        }
                        EditText editText = searchBar2.editText;
                        editText.requestFocus();
                        CharSequence text = editText.getText();
                        if (text != null) {
                            // The cursor goes to the end of the existing text: "abc" gives 3, and
                            // null text keeps 0.
                            zero = text.length();
                        }
                        editText.setSelection(zero);
                        // Posting puts this action on the UI thread's message queue, so it runs
                        // after the focus request above.
                        editText.post(new ActionRunnable(searchBar2, (byte) 3));
                    }
                }
                return unit;
            }
            case 1: {
                int noFlags = ChatsActivity.NO_FLAGS;
                Configuration configuration = activity.getResources().getConfiguration();
                Locale locale;
                // Uses the first configured locale, or English when the locale list is empty.
                if (configuration.getLocales().isEmpty()) {
                    locale = Locale.ENGLISH;
                } else {
                    locale = configuration.getLocales().get(0);
                }
                locale.getClass();
                String string = activity.getString(R.string.common_size_kb);
                string.getClass();
                String string2 = activity.getString(R.string.common_size_mb);
                string2.getClass();
                // Unlike the other modes, this one returns a value: a CompactNumberFormatter built
                // from the kB and MB unit strings and the locale.
                return new CompactNumberFormatter(string, string2, locale);
            }
            case 2: {
                int noFlags = ChatsActivity.NO_FLAGS;
                activity.startActivity(new Intent(activity, NewGroupActivity.class));
                return unit;
            }
            case 3: {
                int noFlags = ChatsActivity.NO_FLAGS;
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return unit;
            }
            case 4: {
                // Passed as the popup's callback in mode 6. Clearing the field means the next mode
                // 6 call creates a new popup.
                activity.callSessionManager = null;
                return unit;
            }
            case 5: {
                Dispatcher2 popup = activity.callSessionManager;
                if (popup != null) {
                    popup.dismissPopup();
                }
                activity.startActivity(new Intent(activity, NewChatActivity.class));
                return unit;
            }
            case 6: {
                Dispatcher2 popup = activity.callSessionManager;
                // Works as a toggle: if a popup exists and is showing, it is dismissed; otherwise
                // a new popup is built and shown.
                if (popup == null || !((PopupWindow) popup.holder).isShowing()) {
                    MileDexMenuItem[] items = new MileDexMenuItem[2];
                    String string = activity.getString(R.string.group_new_group);
                    string.getClass();
                    // The new-group item's flag comes from the session's has-organizer-group
                    // state; the settings item always passes true.
                    Boolean valueOf = Boolean.valueOf(activity.getMileDexApplication().getSession().getHasOrganizerGroupState().getValue().booleanValue());
                    ChatsActionHandler newGroupAction = new ChatsActionHandler(activity, (byte) 2);
                    items[0] = new MileDexMenuItem("new_group", R.drawable.ic_group_add, string, valueOf.booleanValue(), newGroupAction);
                    String string2 = activity.getString(R.string.settings_title);
                    string2.getClass();
                    ChatsActionHandler chatsActionHandler = new ChatsActionHandler(activity, (byte) 3);
                    items[1] = new MileDexMenuItem("settings", R.drawable.ic_settings, string2, true, chatsActionHandler);
                    List list = CollectionsKt.listOf(items);
                    ChatsActionHandler chatsActionHandler2 = new ChatsActionHandler(activity, (byte) 4);
                    // Mode 4 is the popup's third argument, and it is stored on the activity
                    // before showAt is called.
                    Dispatcher2 newPopup = new Dispatcher2(activity, list, chatsActionHandler2);
                    activity.callSessionManager = newPopup;
                    ChatToolbar topBar = activity.normalTopBar;
                    if (topBar == null) {
                        CommonHelpers.throwUninitialized("normalTopBar");
                        throw null;
                    }
                    // The popup is anchored to the normal top bar, so that bar must already be
                    // set.
                    newPopup.showAt(topBar);
                } else {
                    popup.dismissPopup();
                }
                return unit;
            }
            case 7: {
                int noFlags = ChatsActivity.NO_FLAGS;
                activity.closeSearch();
                return unit;
            }
            case 8: {
                int noFlags = ChatsActivity.NO_FLAGS;
                activity.startActivity(new Intent(activity, UpdateActivity.class));
                return unit;
            }
            case 9: {
                int noFlags = ChatsActivity.NO_FLAGS;
                // Copies the username the card shows to the clipboard; nothing happens when account
                // info or the username is null.
                AccountInfo info = activity.getMileDexApplication().getSession().getAccountState().getValue();
                if (info != null) {
                    String displayName = info.username;
                    if (displayName != null) {
                        FrameLayout snackbar = activity.snackbarHost;
                        if (snackbar == null) {
                            CommonHelpers.throwUninitialized("snackbarHost");
                            throw null;
                        }
                        // The snackbar host must already be set before the copy runs.
                        CursorColumns.copyToClipboard(activity, displayName, snackbar);
                    }
                }
                return unit;
            }
            case 10: {
                int noFlags = ChatsActivity.NO_FLAGS;
                // Shares the username the card shows; nothing happens when account info or the
                // username is null.
                AccountInfo info = activity.getMileDexApplication().getSession().getAccountState().getValue();
                if (info != null) {
                    String displayName = info.username;
                    if (displayName != null) {
                        CursorColumns.openExternally(activity, displayName);
                    }
                }
                return unit;
            }
            default:
                // Mode values outside 0 to 10 end up here.
                throw new IllegalStateException("kind " + mode + " is not in the build yet");
        }
    }
}
