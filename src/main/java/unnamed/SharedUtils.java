package unnamed;

import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.jdk7.AutoCloseableKt;

/**
 * Shared helpers; the database ones hand on to androidx.sqlite and Room.
 */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static void executeStatement(SQLiteConnection connection, String sql) {
        SQLite.execSQL(connection, sql);
    }

    public static TableInfo readTableSchema(SQLiteConnection connection, String tableName) {
        return TableInfo.read(connection, tableName);
    }

    public static void closeResource(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    // people:
    /** A ripple over a rounded fill of the given colour (the search bar's background). */
    public static android.graphics.drawable.RippleDrawable createRipple(android.content.Context context, int color, float radius, int strokePx, int strokeColor) {
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(getHighlightColor(context)),
                createRoundedDrawable(context, color, radius, strokePx, strokeColor), null);
    }

    /** A rectangular ripple over content (a row's pressed state); null content draws nothing at rest. */
    public static android.graphics.drawable.RippleDrawable createRippleDrawable(android.content.Context context, android.graphics.drawable.Drawable content) {
        return new android.graphics.drawable.RippleDrawable(android.content.res.ColorStateList.valueOf(getHighlightColor(context)),
                content, new android.graphics.drawable.ColorDrawable(-1));
    }
}
