package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/**
 * Runs a database block on one of Room's connections: reads pass (true, false), writes (false, true).
 */
public final class DiffUtils {
    private DiffUtils() {
    }

    public static Object executeQuery(RoomDatabase database, boolean isReadOnly, boolean inTransaction, Function1<? super SQLiteConnection, ?> block) {
        return DBUtil.performBlocking(database, isReadOnly, inTransaction, block);
    }
}
