package unnamed;

import android.content.Context;
import android.widget.TextView;

import org.miledex.android.R;

/** The title of a section of a people list, such as "People in your groups". */
public final class SectionHeader extends TextView {
    public SectionHeader(Context context) {
        super(context);
        TextStyles.applyTextStyle(this, TextStyle2.SUPPORTING, 500, R.color.ql_on_surface_variant);
        setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 8));
    }
}
