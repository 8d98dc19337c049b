/*
 * Builds a horizontal button row holding a text label and an optional leading icon or progress
 * spinner, styled by a ButtonStyle plus outlined and error flags. The constructor fixes size,
 * padding, alignment and label style once, then calls updateAppearance, which rebuilds background,
 * ripple and colors from the loading and disabled flags. While loading, setLabel, setLeadingIcon
 * and setButtonEnabled only store their values, and setLoading applies them when loading ends.
 * setIcon is the single place that adds or removes the icon, spinner and spacer views.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import org.miledex.android.R;

public final class ActionButton extends LinearLayout {
    public static final int DEFAULT_STYLE;
    /**
     * setIcon keeps at most one of iconView and progressView set, with iconSpacer set alongside
     * whichever one it is.
     */
    public ImageView iconView;
    public CircularProgressView progressView;
    public Space iconSpacer;
    /**
     * Remembered so the icon comes back after the spinner; null means no icon.
     */
    public Integer leadingIcon;
    public boolean loading;
    public boolean disabled;
    public final ButtonStyle style;
    public final boolean outlined;
    public final boolean error;
    public final TextView labelView;
    public CharSequence label;
    public final float cornerRadius;

    static {
        DEFAULT_STYLE = 0;
    }

    /**
     * Bits of {@code defaults} mark arguments left at their default value:
     * 4 for the compact size, 8 for the alignment, 16 for outlined and 32 for error.
     */
    public ActionButton(Context context, ButtonStyle style, Alignment alignment, boolean outlined, boolean error, int defaults) {
        super(context);
        // Bit 4 picks the compact size: 24dp corners, a 48dp minimum height and a 64dp minimum
        // width, instead of 26dp corners and a 52dp height. GroupInviteRow passes 52, which is
        // 4+16+32: compact, not outlined, not error, and its START alignment kept because bit 8 is
        // clear.
        boolean large = (defaults & 4) == 0;
        if ((defaults & 8) != 0) {
            alignment = Alignment.CENTER;
        }
        if ((defaults & 16) != 0) {
            outlined = false;
        }
        if ((defaults & 32) != 0) {
            error = false;
        }
        this.style = style;
        this.outlined = outlined;
        this.error = error;
        this.labelView = new TextView(context);
        this.label = "";
        this.cornerRadius = SharedUtils.dpToPixels(context, large ? 26.0f : 24.0f);
        setOrientation(0);
        setClickable(true);
        setFocusable(true);
        // The alignment ordinal picks the row gravity here and the label's text gravity below, so
        // both follow the same alignment.
        int ordinal = alignment.ordinal();
        int gravity;
        if (ordinal == 0) {
            gravity = 17;
        } else if (ordinal == 1) {
            gravity = 8388627;
        } else if (ordinal == 2) {
            gravity = 8388629;
        } else {
            Errors.noWhenBranch(alignment);
            throw null;
        }
        setGravity(gravity);
        setMinimumHeight(SharedUtils.dpToPx(context, large ? 52 : 48));
        if (!large) {
            setMinimumWidth(SharedUtils.dpToPx(context, 64));
        }
        int styleOrdinal = style.ordinal();
        int horizontal;
        // Styles at ordinals 3 and 4, which get no background in updateAppearance, use 12dp side
        // padding; all others use 24dp.
        if (styleOrdinal != 3 && styleOrdinal != 4) {
            horizontal = 24;
        } else {
            horizontal = 12;
        }
        setPadding(SharedUtils.dpToPx(context, horizontal), SharedUtils.dpToPx(context, 6), SharedUtils.dpToPx(context, horizontal), SharedUtils.dpToPx(context, 6));
        TextStyles.applyTextStyle(labelView, TextStyle2.BODY, 500, resolveTextColor());
        int textGravity;
        if (ordinal == 0) {
            textGravity = 1;
        } else if (ordinal == 1) {
            textGravity = 8388611;
        } else if (ordinal == 2) {
            textGravity = 8388613;
        } else {
            Errors.noWhenBranch(alignment);
            throw null;
        }
        labelView.setGravity(textGravity);
        // setIcon later inserts the icon and spacer at indexes 0 and 1, ahead of this label.
        addView(labelView, new LayoutParams(-2, -2));
        updateAppearance();
    }

    /**
     * Returns a color resource id, which callers resolve with getColor. Error overrides every
     * style except FILLED; TONAL has its own color, FILLED, TOP_BAR_TEXT and ON_PHOTO share
     * on-primary, and any other style gets primary-dark.
     */
    public final int resolveTextColor() {
        if (error && style != ButtonStyle.FILLED) {
            return R.color.ql_error;
        }
        if (style == ButtonStyle.TONAL) {
            return R.color.ql_on_primary_container;
        }
        return (style == ButtonStyle.FILLED || style == ButtonStyle.TOP_BAR_TEXT || style == ButtonStyle.ON_PHOTO) ? R.color.ql_on_primary : R.color.ql_primary_dark;
    }

    /**
     * Old views are removed and the fields cleared first, so repeated calls never stack views;
     * isLoading wins over iconRes, and with neither the label stands alone.
     */
    public final void setIcon(Integer iconRes, boolean isLoading) {
        View view;
        ImageView iconView = this.iconView;
        if (iconView != null) {
            removeView(iconView);
        }
        CircularProgressView progressView = this.progressView;
        if (progressView != null) {
            removeView(progressView);
        }
        Space iconSpacer = this.iconSpacer;
        if (iconSpacer != null) {
            removeView(iconSpacer);
        }
        view = null;
        this.iconView = null;
        this.progressView = null;
        this.iconSpacer = null;
        if (isLoading) {
            CircularProgressView circularProgressView = new CircularProgressView(getContext(), false, 4, 0);
            this.progressView = circularProgressView;
            view = circularProgressView;
        } else if (iconRes != null) {
            ImageView imageView = new ImageView(getContext());
            this.iconView = imageView;
            imageView.setImageResource(iconRes.intValue());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // On-surface-variant while loading or disabled, otherwise the text color, matching
            // what updateAppearance applies.
            imageView.setImageTintList(ColorStateList.valueOf(imageView.getContext().getColor((this.loading || this.disabled) ? R.color.ql_on_surface_variant : resolveTextColor())));
            imageView.setImportantForAccessibility(2);
            view = imageView;
        }
        if (view != null) {
            Space space = new Space(getContext());
            addView(view, 0, new LayoutParams(SharedUtils.dpToPx(getContext(), 20), SharedUtils.dpToPx(getContext(), 20)));
            addView(space, 1, new LayoutParams(SharedUtils.dpToPx(getContext(), 8), -2));
            this.iconSpacer = space;
        }
    }

    public final void updateAppearance() {
        boolean z;
        // Loading and disabled share one look: the button is not enabled, clickable or focusable,
        // has the disabled fill with no ripple, and uses on-surface-variant text and icon. This
        // branch returns before any style background is built.
        if (this.loading || this.disabled) {
            z = true;
        } else {
            z = false;
        }
        boolean buttonEnabled = !z;
        setEnabled(buttonEnabled);
        setClickable(buttonEnabled);
        setFocusable(buttonEnabled);
        float f = this.cornerRadius;
        if (z) {
            setBackground(SharedUtils.createRoundedBackground(getContext(), getContext().getColor(R.color.ql_disabled_fill), f, 0, 0));
            this.labelView.setTextColor(getContext().getColor(R.color.ql_on_surface_variant));
            ImageView iconView = this.iconView;
            if (iconView != null) {
                iconView.setImageTintList(ColorStateList.valueOf(getContext().getColor(R.color.ql_on_surface_variant)));
                return;
            }
            return;
        }
        int textColor = resolveTextColor();
        ButtonStyle style = this.style;
        int ordinal = style.ordinal();
        GradientDrawable background;
        // By style ordinal: 0 uses a primary fill and 1 a primary-container fill. 2 uses a 1dp
        // outline stroke on a transparent fill, or on a surface fill when outlined. 3 and 4 get no
        // background, and 5 gets a 1dp on-primary stroke.
        if (ordinal == 0) {
            background = SharedUtils.createRoundedBackground(getContext(), getContext().getColor(R.color.ql_primary), f, 0, 0);
        } else if (ordinal == 1) {
            background = SharedUtils.createRoundedBackground(getContext(), getContext().getColor(R.color.ql_primary_container), f, 0, 0);
        } else if (ordinal == 2) {
            int color = 0;
            if (this.outlined) {
                color = getContext().getColor(R.color.ql_surface);
            }
            background = SharedUtils.createRoundedBackground(getContext(), color, f, SharedUtils.dpToPx(getContext(), 1), getContext().getColor(R.color.ql_outline));
        } else if (ordinal == 3 || ordinal == 4) {
            background = null;
        } else if (ordinal == 5) {
            background = SharedUtils.createRoundedBackground(getContext(), 0, f, SharedUtils.dpToPx(getContext(), 1), getContext().getColor(R.color.ql_on_primary));
        } else {
            Errors.noWhenBranch(style);
            throw null;
        }
        RippleDrawable rippleDrawable;
        // ON_PHOTO and TOP_BAR_TEXT build their own ripple, whose rounded mask keeps it inside the
        // corners whatever the background is.
        if (style != ButtonStyle.ON_PHOTO && style != ButtonStyle.TOP_BAR_TEXT) {
            rippleDrawable = SharedUtils.createRippleWithRadius(getContext(), background, f);
        } else {
            // translucent white ripple (0x33FFFFFF) for buttons drawn over dark content
            ColorStateList colorStateList = ColorStateList.valueOf(872415231);
            GradientDrawable mask = SharedUtils.createRoundedBackground(getContext(), -1, f, 0, 0);
            rippleDrawable = new RippleDrawable(colorStateList, background, mask);
        }
        setBackground(rippleDrawable);
        this.labelView.setTextColor(getContext().getColor(textColor));
        ImageView iconView2 = this.iconView;
        if (iconView2 != null) {
            iconView2.setImageTintList(ColorStateList.valueOf(getContext().getColor(textColor)));
        }
    }

    public final void setLoading(String loadingText, boolean isLoading) {
        // Runs only if the flag changes or if, while loading, the shown text differs from
        // loadingText. The flag is set first because updateAppearance and setIcon both read it.
        if (isLoading != this.loading || (isLoading && !Intrinsics.areEqual(this.labelView.getText(), loadingText))) {
            this.loading = isLoading;
            updateAppearance();
            if (isLoading) {
                TextView textView = this.labelView;
                // A null loadingText keeps the saved label beside the spinner.
                textView.setText(loadingText == null ? this.label : loadingText);
                setIcon(null, true);
                return;
            }
            this.labelView.setText(this.label);
            setIcon(this.leadingIcon, false);
        }
    }

    public final void setButtonEnabled(boolean enabled) {
        this.disabled = !enabled;
        // While loading, the button already looks disabled; setLoading(…, false) applies the new
        // flag through updateAppearance.
        if (!this.loading) {
            updateAppearance();
        }
    }

    public final void setLabel(CharSequence buttonLabel) {
        this.label = buttonLabel;
        if (!this.loading) {
            this.labelView.setText(buttonLabel);
        }
    }

    public final void setLeadingIcon(Integer iconRes) {
        this.leadingIcon = iconRes;
        if (!this.loading) {
            setIcon(iconRes, false);
        }
    }
}
