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
}
