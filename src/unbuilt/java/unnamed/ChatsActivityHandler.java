/*
 * Handles values emitted for the chats screen, with kind choosing the handler. Kind 0 sends
 * account status to the welcome or login screen, and kind 1 shows the account when one is present.
 * Kind 2 renders the screen state and then refreshes the offline strip. Kind 3 shows or hides the
 * "new_group" row of the popup held in activeJob, and any other kind refreshes the offline strip
 * on a network change. Every branch returns bz0.a.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.LinkedHashMap;

import org.miledex.android.ui.ChatsActivity;

public final class ChatsActivityHandler implements ActionHandler {
    public final byte kind;
    public final ChatsActivity activity;

    public ChatsActivityHandler(ChatsActivity chatsActivity, byte kind) {
        this.kind = kind;
        this.activity = chatsActivity;
    }

    @Override 
    public final Object invoke(vd continuation, Object obj) {
        byte b = this.kind;
        bz0 unit = bz0.a;
        ChatsActivity chatsActivity = this.activity;
        switch (b) {
            case 0:
                // Ordinal 0 goes to the welcome screen, 2 redirects to login and 1 does nothing.
                // Any other ordinal reaches Errors.throwNoBranchMatched, followed by a throw.
                AccountStatus accountStatus = (AccountStatus) obj;
                int ordinal = accountStatus.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            Errors.throwNoBranchMatched(accountStatus);
                            throw null;
                        }
                        int i = ChatsActivity.NO_FLAGS;
                        chatsActivity.redirectToLogin();
                    }
                } else {
                    int i2 = ChatsActivity.NO_FLAGS;
                    chatsActivity.goToWelcome();
                }
                return unit;
            case 1:
                AccountInfo accountInfo = (AccountInfo) obj;
                if (accountInfo != null) {
                    int i3 = ChatsActivity.NO_FLAGS;
                    chatsActivity.showUser(accountInfo);
                }
                return unit;
            case 2:
                ChatsUiState chatsUiState = (ChatsUiState) obj;
                int i4 = ChatsActivity.NO_FLAGS;
                chatsActivity.renderState(chatsUiState);
                chatsActivity.updateOfflineStrip();
                return unit;
            case 3:
                boolean visible = ((Boolean) obj).booleanValue();
                // Nothing happens unless activeJob holds the popup and the popup has a "new_group"
                // row whose visibility actually changes.
                Dispatcher2 dispatcher2 = chatsActivity.activeJob;
                if (dispatcher2 != null) {
                    PopupWindow popupWindow = (PopupWindow) dispatcher2.holder;
                    LinearLayout linearLayout = (LinearLayout) dispatcher2.container;
                    Context context = (Context) dispatcher2.host;
                    IconRowButton iconRowButton = (IconRowButton) ((LinkedHashMap) dispatcher2.store).get("new_group");
                    if (iconRowButton != null) {
                        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden row takes no space
                        // and a visible popup must be resized.
                        int visibility = visible ? 0 : 8;
                        if (iconRowButton.getVisibility() != visibility) {
                            iconRowButton.setVisibility(visibility);
                            if (popupWindow.isShowing()) {
                                // The width cap is the screen width minus 16dp, but never less
                                // than 200dp. The layout is measured at most that wide
                                // (Integer.MIN_VALUE is MeasureSpec.AT_MOST) with unspecified
                                // height, and the popup takes the measured size, with its width
                                // raised to at least 200dp. Example: if dpToPx gives 32 and 400 on
                                // a 1080px screen, the cap is 1048 and content measuring 350 gets
                                // width 400.
                                int minWidth = context.getResources().getDisplayMetrics().widthPixels - SharedUtils.dpToPx(context, 16);
                                int fullWidth = SharedUtils.dpToPx(context, 200);
                                if (minWidth < fullWidth) {
                                    minWidth = fullWidth;
                                }
                                linearLayout.measure(View.MeasureSpec.makeMeasureSpec(minWidth, Integer.MIN_VALUE), 0);
                                int measuredWidth = linearLayout.getMeasuredWidth();
                                int minWidth2 = SharedUtils.dpToPx(context, 200);
                                popupWindow.update(measuredWidth < minWidth2 ? minWidth2 : measuredWidth, linearLayout.getMeasuredHeight());
                            }
                        }
                    }
                }
                return unit;
            default:
                // The NetworkType value is not inspected. Any emission just triggers the offline
                // strip refresh.
                NetworkType networkType = (NetworkType) obj;
                int i5 = ChatsActivity.NO_FLAGS;
                chatsActivity.updateOfflineStrip();
                return unit;
        }
    }
}
