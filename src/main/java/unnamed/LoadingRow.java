package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import org.miledex.android.R;

/**
 * An action row of a people list: an icon in a tinted circle and a label ("New group", "Invite
 * by username"); a tap runs onClick.
 */
public final class LoadingRow extends LinearLayout {
    public final TextView label;

    public LoadingRow(Context context, int iconRes, String text, Function0 onClick) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(SharedUtils.dpToPx(context, 64));
        setPadding(SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 9), SharedUtils.dpToPx(context, 16), SharedUtils.dpToPx(context, 9));
        setBackground(SharedUtils.createRippleDrawable(context, null));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.ql_on_primary_container)));
        icon.setBackground(SharedUtils.createRoundedDrawable(context, context.getColor(R.color.ql_primary_container), SharedUtils.dpToPixels(context, 25f), 0, 0));
        icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(icon, new LayoutParams(SharedUtils.dpToPx(context, 50), SharedUtils.dpToPx(context, 50)));
        addView(new Space(context), new LayoutParams(SharedUtils.dpToPx(context, 14), LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        TextStyles.applyTextStyle(label, TextStyle2.BODY, 500, R.color.ql_on_surface);
        label.setText(text);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setOnClickListener(new ClickListenerAdapter(onClick, (byte) 2));
    }
}
