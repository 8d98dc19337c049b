package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Toast;

import kotlin.ranges.RangesKt;

import org.miledex.android.R;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

/**
 * Column lookups for the row mappers: each hands on to Room and throws when the column is missing.
 */
public final class CursorColumns {
    private CursorColumns() {
    }

    public static int columnIndex(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }

    public static int getColumnIndex(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }

    public static int indexOf(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }
    // start:
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
    // chats:
    // The text goes to the clipboard; Android 13 and later show their own copy notice, earlier
    // versions get common_copied.
    public static void copyToClipboard(Activity activity, String text, ViewGroup host) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        if (Build.VERSION.SDK_INT <= 32) {
            Toast.makeText(host.getContext(), R.string.common_copied, Toast.LENGTH_SHORT).show();
        }
    }

    // The share sheet with the text as plain text.
    public static void openExternally(Activity activity, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }

    // conversation timeline:
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    // media:
    public static float coerceIn(float value, float min, float max) {
        return clamp(value, min, max);
    }

    // formatted messages (MessageBodyParser): start until end (end left out).
    public static kotlin.ranges.IntRange rangeUntil(int start, int end) {
        return RangesKt.until(start, end);
    }

    public static void addSuppressed(Throwable error, Throwable suppressed) {
        kotlin.ExceptionsKt.addSuppressed(error, suppressed);
    }
}
