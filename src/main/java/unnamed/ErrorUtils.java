package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Merged static helpers of the call screens: the intents that open the call screen, and the
 * failures of a when/switch that met a value it has no branch for. Only the members called are
 * here.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    // calls:
    /**
     * Opens the call screen for chatId: join asks it to join the call, fromRing says it was opened
     * from a ringing call (it shows over the lock screen).
     */
    public static Intent createIntent(Context context, String chatId, boolean join, boolean fromRing) {
        return new Intent(context, org.miledex.android.call.CallActivity.class)
                .putExtra("chatId", chatId)
                .putExtra("join", join)
                .putExtra("from_ring", fromRing)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static Intent callActivityIntent(Context context, String chatId, boolean join, boolean fromRing) {
        return createIntent(context, chatId, join, fromRing);
    }

    public static Intent callIntent(Context context, String chatId, boolean join, boolean fromRing) {
        return createIntent(context, chatId, join, fromRing);
    }

    /** A when/switch met a value it has no branch for. */
    public static void throwUnexpected(Object value) {
        throw new IllegalStateException("unexpected value " + value);
    }

    public static void noBranch(Object value) {
        throwUnexpected(value);
    }

    public static void unexpectedState(Object value) {
        throwUnexpected(value);
    }

    /** A Kotlin when met a value it has no branch for (the chats screen's state switches). */
    public static void noWhenBranchMatched(Object value) {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
