/*
 * Builds a horizontal, vertically centered row with an optional tinted icon followed by the title.
 * Both take the error color when destructive is true and the on-surface color otherwise. A zero
 * icon id skips the image, so the title starts at the left padding.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.miledex.android.R

/** A popup menu row: an optional icon and the title, 48dp high; a tap runs onClick with the row. */
class PopupMenuItemView(
    context: Context,
    title: String,
    icon: Int,
    destructive: Boolean,
    onClick: (View) -> Unit
) : LinearLayout(context) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = DimenUtils.dp(context, 48)
        setPadding(DimenUtils.dp(context, 16), 0, DimenUtils.dp(context, 16), 0)
        // The color is picked once so that the icon tint and the text color always match.
        val color = context.getColor(if (destructive) R.color.ql_error else R.color.ql_on_surface)
        if (icon != 0) {
            val image = ImageView(context)
            image.setImageResource(icon)
            image.imageTintList = ColorStateList.valueOf(color)
            // Screen readers skip the icon and read only the title.
            image.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            val params = LayoutParams(DimenUtils.dp(context, 24), DimenUtils.dp(context, 24))
            params.marginEnd = DimenUtils.dp(context, 12)
            addView(image, params)
        }
        val text = TextView(context)
        text.text = title
        text.textSize = 16f
        text.setTextColor(color)
        // Width 0 with weight 1 lets the title fill whatever is left after the icon and its 12dp
        // margin.
        addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        isClickable = true
        isFocusable = true
        setOnClickListener { onClick(it) }
    }
}
