/*
 * Passes values emitted by several flows to ChatsActivity, using the kind byte fixed at
 * construction to decide how obj is cast and what the activity does. Kinds 0 to 2 react to session
 * state, the user profile and chat state. Kind 3 shows or hides the "new_group" popup item and
 * resizes the open popup. Any other kind, like kind 4, only triggers refreshes. Every branch
 * returns Unit.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import org.miledex.android.ui.ChatsActivity;

public final class ChatsActivityObserver implements FlowCollector<Object> {

    public final byte kind;
    public final ChatsActivity activity;

    public ChatsActivityObserver(ChatsActivity chatsActivity, byte kind) {
        this.kind = kind;
        this.activity = chatsActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ChatsActivity activity = this.activity;
        switch (kind) {
            case 0: {
                AccountStatus state = (AccountStatus) obj;
                // Ordinal 0 (signed out) goes to the welcome screen, ordinal 1 does nothing, and
                // ordinal 2 (session ended) goes to the log-in screen. Any other ordinal throws through
                // noWhenBranchMatched.
                switch (state.ordinal()) {
                    case 0:
                        int defaultFlags = ChatsActivity.NO_FLAGS;
                        activity.goToWelcome();
                        return unit;
                    case 1:

                        return unit;
                    case 2:
                        int defaultFlags2 = ChatsActivity.NO_FLAGS;
                        activity.goToLogIn();
                        return unit;
                    default:
                        ErrorUtils.noWhenBranchMatched(state);
                        throw null;
                }
            }
            case 1: {

                ProfileState userProfile = (ProfileState) obj;
                // A null profile is ignored instead of clearing what is shown.
                if (userProfile != null) {
                    int defaultFlags = ChatsActivity.NO_FLAGS;
                    activity.bindUser(userProfile);
                }
                return unit;
            }
            case 2: {

                RoomListState chatState = (RoomListState) obj;
                int defaultFlags = ChatsActivity.NO_FLAGS;
                // The chat state is applied first, and then the connection and call indicators are
                // refreshed.
                activity.renderState(chatState);
                activity.updateOfflineStrip();
                activity.updateCallStrip();
                return unit;
            }
            case 3: {

                boolean canCreateGroup = (Boolean) obj;
                // When the menu popup has not been created, the flag is dropped; no visibility is
                // stored for later.
                Dispatcher2 callSessionManager = activity.callSessionManager;
                if (callSessionManager != null) {
                    PopupWindow popupWindow = (PopupWindow) callSessionManager.holder;
                    View content = (LinearLayout) callSessionManager.container;
                    Context context = (Context) callSessionManager.host;
                    // The manager's fields are used as the popup window, its LinearLayout content,
                    // the Context and a map of items keyed by id.
                    IconRowButton item = (IconRowButton) ((LinkedHashMap) callSessionManager.store).get("new_group");
                    if (item != null) {
                        int targetVisibility = canCreateGroup ? View.VISIBLE : View.GONE;
                        // The item is re-laid out only when its visibility actually changes, so
                        // repeated equal values cost nothing.
                        if (item.getVisibility() != targetVisibility) {
                            item.setVisibility(targetVisibility);
                            if (popupWindow.isShowing()) {
                                // The width limit is the screen width less 16dp, but never under
                                // 200dp. Example at density 2 on a 360dp screen: 720 - 32 = 688px,
                                // which is above the 400px minimum, so 688px is used.
                                int screenWidth = context.getResources().getDisplayMetrics().widthPixels - DimenUtils.dpToPx(context, 16);
                                int minWidth = DimenUtils.dpToPx(context, 200);
                                if (screenWidth < minWidth) {
                                    screenWidth = minWidth;
                                }
                                // The width is measured AT_MOST the limit, and the height spec 0
                                // is UNSPECIFIED with size 0, so the content takes its natural
                                // height.
                                content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), 0);

                                int newWidth = content.getMeasuredWidth();
                                int finalMinWidth = DimenUtils.dpToPx(context, 200);
                                // The measured width is raised to at least 200dp as well, so
                                // hiding the item never makes the popup narrower than that.
                                if (newWidth < finalMinWidth) {
                                    newWidth = finalMinWidth;
                                }
                                int newHeight = content.getMeasuredHeight();
                                popupWindow.update(newWidth, newHeight);
                            }
                        }
                    }
                }
                return unit;
            }
            case 4: {

                ConnectivityState connectionState = (ConnectivityState) obj;
                // Only the fact that a value arrived matters here; the refresh does not receive
                // the state.
                int defaultFlags = ChatsActivity.NO_FLAGS;
                activity.updateOfflineStrip();
                return unit;
            }
            default: {

                CallState2 callState = (CallState2) obj;
                int defaultFlags = ChatsActivity.NO_FLAGS;
                activity.updateCallStrip();
                return unit;
            }
        }
    }
}
