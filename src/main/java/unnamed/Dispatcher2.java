/*
 * Holds one of two kinds of object, chosen by the constructor and recorded in type: kind 5 owns a
 * MediaRecorder and its output file, and kind 6 is a popup menu of icon rows. The four untyped
 * fields are reused per kind. For kind 5, store is the lock, container the recorder and holder the
 * file once they are set. For kind 6, host is the context, store maps item ids to rows, container
 * is the row layout and holder the PopupWindow. The recording methods assume kind 5 and the popup
 * methods kind 6, because each casts the fields to those types.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.miledex.android.R;

public final class Dispatcher2 {
    public Object host;
    public Object store;
    public Object container;
    public Object holder;

    public final byte type;

    /**
     * Only kind 5 is accepted; any other byte throws IllegalStateException. Keeping the
     * application context, not the one passed in, means the object never holds on to an activity
     * context.
     */
    public Dispatcher2(Context context, byte type) {
        this.type = type;
        switch (type) {
            case 5: {
                host = context.getApplicationContext();
                store = new Object();
                return;
            }
            default: {
                throw new IllegalStateException("kind " + type + " is not in the build yet");
            }
        }
    }

    /**
     * Clears container and holder before any teardown, so later calls see no recorder or file even
     * if a step below throws. It takes no lock itself; cancelRecording calls it while holding
     * store.
     */
    public void discardRecording() {
        MediaRecorder r = (MediaRecorder) container;
        File f = (File) holder;

        container = null;
        holder = null;

        // stop, reset and release each sit in their own try. A recorder that was never started, or
        // whose stop throws, is therefore still reset and released.
        if (r != null) {
            try {
                r.stop();
            } catch (Throwable ignore) {
            }
            try {
                r.reset();
            } catch (Throwable ignore) {
            }
            try {
                r.release();
            } catch (Throwable ignore) {
            }
        }

        // The file is deleted whatever happened to the recorder, so a discarded recording leaves
        // no partial file behind.
        if (f != null) {
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
    }

    public void cancelRecording() {
        // Locking store makes cancel and stopRecording exclusive, so neither can tear down a
        // recorder the other is still using.
        synchronized (store) {
            discardRecording();
        }
    }

    /**
     * Returns the recorded file only when stop succeeds and the file is a regular file with at
     * least one byte. In every other case the file is deleted and null is returned. Like
     * discardRecording, it detaches both fields before touching the recorder.
     */
    public File stopRecording() {
        File outFile = null;

        synchronized (store) {
            MediaRecorder r = (MediaRecorder) container;
            File f = (File) holder;

            container = null;
            holder = null;

            if (r != null && f != null) {
                try {
                    r.stop();
                    outFile = f.isFile() && f.length() > 0 ? f : null;
                    //noinspection ResultOfMethodCallIgnored
                    if (outFile == null) f.delete();
                } catch (Throwable t) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                    outFile = null;
                } finally {
                    // Reset and release run in finally, on success and failure alike, so this
                    // recorder is freed either way. Errors here are swallowed, so they cannot
                    // replace the result chosen above.
                    try {
                        r.reset();
                    } catch (Throwable ignore) {
                    }
                    try {
                        r.release();
                    } catch (Throwable ignore) {
                    }
                }
            } else {
                //noinspection ResultOfMethodCallIgnored
                if (f != null) f.delete();
                // With no recorder, or no file, any file that exists is deleted and nothing is
                // returned.
                outFile = null;
            }
        }

        return outFile;
    }

    /**
     * Builds kind 6: a vertical column at least 200dp wide with 8dp top and bottom padding,
     * clipped to its background outline so the rounded corners also cut the rows. The popup wraps
     * its content (-2) and is focusable, and an outside touch dismisses it. Any dismissal calls
     * listener.invoke().
     */
    public Dispatcher2(Context threadChatLayout, List menuItems, ChatsActionHandler listener) {
        type = 6;
        host = threadChatLayout;
        store = new LinkedHashMap();
        LinearLayout menuLayout = new LinearLayout(threadChatLayout);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        Context context = menuLayout.getContext();
        // getClass() here only forces a NullPointerException if the context is null.
        context.getClass();
        menuLayout.setMinimumWidth(SharedUtils.dpToPx(context, 200));
        Context context2 = menuLayout.getContext();
        context2.getClass();
        int top = SharedUtils.dpToPx(context2, 8);
        Context context3 = menuLayout.getContext();
        context3.getClass();
        menuLayout.setPadding(0, top, 0, SharedUtils.dpToPx(context3, 8));

        menuLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        menuLayout.setClipToOutline(true);

        container = menuLayout;
        PopupWindow list = new PopupWindow(menuLayout, -2, -2, true);
        list.setOutsideTouchable(true);
        list.setBackgroundDrawable(SharedUtils.createRoundedBackground(threadChatLayout, threadChatLayout.getColor(R.color.ql_surface), SharedUtils.dpToPixels(threadChatLayout, 8.0f), 0, 0));

        list.setElevation(SharedUtils.dpToPixels(threadChatLayout, 8.0f));

        list.setOnDismissListener(() -> listener.invoke());
        holder = list;

        // Each item becomes a full-width row; visibility 0 is VISIBLE and 8 is GONE. store keeps
        // the rows by id in insertion order, so a repeated id replaces the earlier map entry while
        // both rows stay in the layout.
        for (MileDexMenuItem menuItem : (List<MileDexMenuItem>) menuItems){
            View button = new IconRowButton((Context) this.host, menuItem.iconRes, menuItem.label, false, new DeleteConfirmListener(this, menuItem, (byte) 14));

            button.setVisibility(menuItem.visible ? 0 : 8);
            ((LinkedHashMap) store).put(menuItem.id, button);
            ((LinearLayout) container).addView(button, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Shows the menu at the top end of the window, 8dp in from the end edge and 8dp below the
     * anchor's top. If the anchor is not attached to a window, it returns without showing
     * anything.
     */
    public void showAt(View anchorView) {
        PopupWindow popupWindow = (PopupWindow) this.holder;
        View contentView = (LinearLayout) this.container;
        Context context = (Context) this.host;
        anchorView.getClass();

        if (anchorView.getWindowToken() == null) return;

        int[] coord = new int[2];
        anchorView.getLocationInWindow(coord);

        int anchorY = coord[1] + SharedUtils.dpToPx(context, 8);
        // The content is measured no wider than the display width less 16dp, but that limit never
        // drops below 200dp, and the popup is then made at least 200dp wide. At 3px per dp on a
        // 1080px display: limit = max(1080-48, 600) = 1032, and a measured width of 480 becomes
        // 600.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels - SharedUtils.dpToPx(context, 16);
        int desiredMinWidth = SharedUtils.dpToPx(context, 200);
        int widthToMeasure = Math.max(screenWidth, desiredMinWidth);

        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(widthToMeasure, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                          );
        int measuredWidth = contentView.getMeasuredWidth();
        int popupWidth = Math.max(measuredWidth, SharedUtils.dpToPx(context, 200));

        popupWindow.setWidth(popupWidth);

        int rightMargin = SharedUtils.dpToPx(context, 8);
        popupWindow.showAtLocation(anchorView, Gravity.END | Gravity.TOP, rightMargin, anchorY);
    }

    /**
     * Checking isShowing first means only an open popup is dismissed; a dismissal still fires the
     * listener set in the constructor.
     */
    public void dismissPopup() {
        PopupWindow list = (PopupWindow) this.holder;
        if (list.isShowing()) {
            list.dismiss();
        }
    }

}
