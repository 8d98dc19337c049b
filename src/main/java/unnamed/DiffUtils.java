package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

import org.miledex.android.R;

/**
 * Runs a database block on one of Room's connections: reads pass (true, false), writes (false, true).
 */
public final class DiffUtils {
    private DiffUtils() {
    }

    public static Object executeQuery(RoomDatabase database, boolean isReadOnly, boolean inTransaction, Function1<? super SQLiteConnection, ?> block) {
        return DBUtil.performBlocking(database, isReadOnly, inTransaction, block);
    }
    // start:
    // The app logo: a chat icon on a primary-colour disc, decorative for accessibility.
    public static ImageView createLogoView(Context context) {
        ImageView logo = new ImageView(context);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(context.getColor(R.color.ql_primary));
        logo.setBackground(disc);
        logo.setImageResource(R.drawable.ic_chat);
        logo.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_primary)));
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = SharedUtils.dpToPx(context, 20);
        logo.setPadding(padding, padding, padding, padding);
        logo.setImportantForAccessibility(2);
        return logo;
    }

    // media2:
    /** A state flow holding the value. */
    public static kotlinx.coroutines.flow.MutableStateFlow createState(Object value) {
        return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(value);
    }
}
