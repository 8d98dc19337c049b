/*
 * Builds a media message bubble entirely in code and fills its video/file row from a MediaItem.
 * The constructor creates every child once and nests them under root: first a vertical content
 * column, then the reactions row. Optional rows start GONE. bind derives a title, a detail text
 * and an action icon from the item's download state, and wires the action button to the MediaHost.
 * Thumbnails follow a key/request pair: boundKey names the image, startLoad turns it into
 * imageRequest through the application's loader while attached, and detach or unbind cancel that
 * request and clear photoImage. updateProgressWidth sizes the progress fill from widthFraction
 * once the track has been laid out.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import org.miledex.android.MileDexApplication;
import org.miledex.android.R;

/**
 * Chat bubble for media messages: sender name, optional quote, a photo thumbnail or placeholder,
 * a file row with progress track, a video/file row with a download action, a hint row, the
 * delivery status footer and the reactions row. The thumbnail is loaded through the application's
 * image loader while the view is attached.
 */
public final class MediaMessageView extends FrameLayout {

    public final LinearLayout root;
    /**
     * Quote preview, hidden by the constructor and placed between the sender name and the body
     * text.
     */
    public final ChatListItemView quoteBar;
    /**
     * Vertical column holding every row of the bubble; it is root's first child, and reactionsView
     * is its second.
     */
    public final ContentColumn contentColumn;
    public final TextView senderName;
    public final TextView bodyText;

    /**
     * Holds photoFrame and placeholderPanel as children of the same FrameLayout, so the two
     * overlap; the container itself starts GONE.
     */
    public final FrameLayout photoContainer;
    /**
     * A 240 by 160 dp frame with 12 dp rounded corners; clipping to its outline makes photoImage
     * follow those corners.
     */
    public final FrameLayout photoFrame;
    public final ImageView photoImage;
    /**
     * Pill drawn over the bottom start corner of the photo, holding downloadIcon and tagText.
     */
    public final LinearLayout tagRow;
    public final ImageView downloadIcon;
    public final TextView tagText;

    /**
     * Shown in the photo's place: an image icon, placeholderLabel and a fixed tap-to-download
     * hint, at least 132 dp tall.
     */
    public final LinearLayout placeholderPanel;
    public final TextView placeholderLabel;
    public final TextView tapHint;

    /**
     * Round action button, a weighted progress track and a right-aligned status column; 236 dp
     * wide and GONE at start.
     */
    public final LinearLayout fileRow;
    public final FrameLayout fileActionButton;
    public final ImageView fileActionIcon;
    /**
     * Centred inside fileActionButton and added after fileActionIcon, so it draws above the icon;
     * starts GONE.
     */
    public final ChipView fileSpinner;
    /**
     * Track whose width is whatever the 48 dp button and the status column leave over;
     * progressFill is its only child.
     */
    public final FrameLayout progressTrack;
    /**
     * Anchored at the start of the track and created 0 wide; only updateProgressWidth changes its
     * width.
     */
    public final View progressFill;

    public final TextView fileStatusLabel;
    public final TextView fileSubLabel;

    // Video/file row: type icon, title, details and the download action button.
    public final LinearLayout voiceRow;
    public final ImageView voiceIcon;
    public final TextView voiceTitle;
    public final TextView voiceDetail;
    public final FrameLayout voiceActionButton;
    public final ImageView voiceActionIcon;
    /**
     * Added to voiceActionButton before voiceActionIcon, so the icon draws above it; bind shows it
     * in just one download state.
     */
    public final ChipView voiceSpinner;

    /**
     * Right-aligned footer with statusText and a fixed done icon; it is added after hintRow, so it
     * is the last row of the column.
     */
    public final LinearLayout statusRow;
    public final TextView statusText;
    public final ImageView statusIcon;

    /**
     * Icon-and-text row, GONE at start, placed just above statusRow with a 4 dp top margin.
     */
    public final LinearLayout hintRow;
    public final ImageView hintIcon;
    public final TextView hintText;

    /**
     * Sits below contentColumn in root with a negative 6 dp top margin, so it overlaps the
     * bubble's bottom edge.
     */
    public final ReactionsView reactionsView;

    /**
     * Thumbnail load returned by the image loader; set by startLoad and, after being cancelled in
     * unbind or onDetachedFromWindow, reset to null.
     */
    public ImageRequest2 imageRequest;
    /**
     * Image to show. startLoad does nothing while it is null, and within this class only unbind
     * clears it, so a detached view keeps it for the next attach.
     */
    public ImageRequest boundKey;
    /**
     * Share of the progress track to fill. updateProgressWidth multiplies it by the track width
     * and bounds the product between 0 and that width: for example, 0.375 on a 200 px track gives
     * a 75 px fill.
     */
    public float widthFraction;

    /**
     * Every field is final, so all children are created first and then configured and attached in
     * a fixed order; bind changes only their content, visibility and sizes.
     */
    public MediaMessageView(Context context) {
        super(context);
        root = new LinearLayout(context);
        quoteBar = new ChatListItemView(context, R.color.ql_quote_tint);
        contentColumn = new ContentColumn(context, this, DimenUtils.dp(context, 288));
        senderName = new TextView(context);
        bodyText = new TextView(context);
        photoContainer = new FrameLayout(context);
        photoFrame = new FrameLayout(context);
        photoImage = new ImageView(context);
        tagRow = new LinearLayout(context);
        downloadIcon = new ImageView(context);
        tagText = new TextView(context);
        placeholderPanel = new LinearLayout(context);
        placeholderLabel = new TextView(context);
        tapHint = new TextView(context);
        fileRow = new LinearLayout(context);
        fileActionButton = new FrameLayout(context);
        fileActionIcon = new ImageView(context);
        fileSpinner = new ChipView(context, true, 4, 0);
        progressTrack = new FrameLayout(context);
        progressFill = new View(context);
        fileStatusLabel = new TextView(context);
        fileSubLabel = new TextView(context);
        voiceRow = new LinearLayout(context);
        voiceIcon = new ImageView(context);
        voiceTitle = new TextView(context);
        voiceDetail = new TextView(context);
        voiceActionButton = new FrameLayout(context);
        voiceActionIcon = new ImageView(context);
        voiceSpinner = new ChipView(context, true, 32);
        statusRow = new LinearLayout(context);
        statusText = new TextView(context);
        statusIcon = new ImageView(context);
        hintRow = new LinearLayout(context);
        hintIcon = new ImageView(context);
        hintText = new TextView(context);
        reactionsView = new ReactionsView(context, DimenUtils.dp(context, 288), DimenUtils.dp(context, 8));
        // Fills the parent's width and wraps its height; root is then placed at the start inside
        // it.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clipping is turned off on this view and on root so reactionsView, pulled up by its
        // negative margin, can draw over the bubble without being cut.
        setClipChildren(false);
        setClipToPadding(false);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setClipChildren(false);
        root.setClipToPadding(false);

        contentColumn.setOrientation(LinearLayout.VERTICAL);
        contentColumn.setPadding(
                DimenUtils.dp(context, 12),
                DimenUtils.dp(context, 8),
                DimenUtils.dp(context, 12),
                DimenUtils.dp(context, 6));

        // Sender name stays on one line, ellipsized at the end, with 2 dp below it.
        TextStyler.applyStyle(senderName, TextStyle.SUPPORTING, 700, R.color.ql_sender_1);
        senderName.setMaxLines(1);
        senderName.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLp.bottomMargin = DimenUtils.dp(context, 2);
        contentColumn.addView(senderName, nameLp);

        quoteBar.setVisibility(GONE);
        LinearLayout.LayoutParams quoteLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        quoteLp.bottomMargin = DimenUtils.dp(context, 6);
        contentColumn.addView(quoteBar, quoteLp);
        TextStyler.applyStyle(bodyText, TextStyle.BODY, 400, R.color.ql_on_surface);
        contentColumn.addView(bodyText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // r12 is the 12 dp corner radius shared by photoFrame's background, its outline and
        // placeholderPanel's background, so all three corners match.
        float r12 = DimenUtils.dpFloat(getContext(), 12f);
        photoFrame.setBackground(DimenUtils.roundedBackground(getContext(), getContext().getColor(R.color.ql_photo_placeholder), r12, 0, 0));
        // The clip to the RoundedOutline is what rounds the picture; the background alone would
        // leave the centre-cropped image's square corners visible.
        photoFrame.setClipToOutline(true);
        photoFrame.setOutlineProvider(new RoundedOutline(r12));
        photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        photoFrame.addView(photoImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Tag pill has a 14 dp corner radius and white-tinted content on the tag colour.
        tagRow.setOrientation(LinearLayout.HORIZONTAL);
        tagRow.setGravity(Gravity.CENTER_VERTICAL);
        tagRow.setBackground(DimenUtils.roundedBackground(getContext(), getContext().getColor(R.color.ql_photo_tag), DimenUtils.dpFloat(getContext(), 14f), 0, 0));
        downloadIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        downloadIcon.setImageResource(R.drawable.ic_download);
        downloadIcon.setImageTintList(android.content.res.ColorStateList.valueOf(getContext().getColor(R.color.ql_on_primary)));
        downloadIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        tagRow.addView(downloadIcon, new LinearLayout.LayoutParams(
                DataClassUtil.dp(this, 18),
                DataClassUtil.dp(this, 18)));
        TextStyler.applyStyle(tagText, TextStyle.SUPPORTING, 500, R.color.ql_on_primary);
        tagText.setIncludeFontPadding(false);
        tagRow.addView(tagText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Puts the tag 8 dp in from the bottom and start edges of the photo.
        FrameLayout.LayoutParams tagLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        tagLp.setMarginStart(DimenUtils.dp(getContext(), 8));
        tagLp.bottomMargin = DimenUtils.dp(getContext(), 8);
        photoFrame.addView(tagRow, tagLp);
        photoContainer.addView(photoFrame, new FrameLayout.LayoutParams(
                DataClassUtil.dp(this, 240),
                DataClassUtil.dp(this, 160)));

        // Children are centred both ways, and the minimum height keeps the panel at 132 dp even
        // when the labels are short.
        placeholderPanel.setOrientation(LinearLayout.VERTICAL);
        placeholderPanel.setGravity(Gravity.CENTER);
        placeholderPanel.setMinimumHeight(DimenUtils.dp(getContext(), 132));
        placeholderPanel.setPadding(
                DimenUtils.dp(getContext(), 12),
                DataClassUtil.dp(this, 8),
                DataClassUtil.dp(this, 12),
                DataClassUtil.dp(this, 8));
        placeholderPanel.setBackground(DimenUtils.roundedBackground(
                getContext(),
                getContext().getColor(R.color.ql_date_chip),
                r12,
                0,
                0));
        // Kept local because nothing changes this icon after construction.
        ImageView placeholderIcon = new ImageView(getContext());
        placeholderIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        placeholderIcon.setImageResource(R.drawable.ic_image);
        placeholderIcon.setImageTintList(android.content.res.ColorStateList.valueOf(getContext().getColor(R.color.ql_on_surface_variant)));
        placeholderIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        LinearLayout.LayoutParams placeholderIconLp = new LinearLayout.LayoutParams(
                DataClassUtil.dp(this, 32),
                DataClassUtil.dp(this, 32));
        placeholderIconLp.bottomMargin = DataClassUtil.dp(this, 6);
        placeholderPanel.addView(placeholderIcon, placeholderIconLp);
        TextStyler.applyStyle(placeholderLabel, TextStyle.SUPPORTING, 500, R.color.ql_on_surface);
        placeholderLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        placeholderPanel.addView(placeholderLabel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextStyler.applyStyle(tapHint, TextStyle.SUPPORTING, 400, R.color.ql_on_surface);
        tapHint.setGravity(Gravity.CENTER_HORIZONTAL);
        tapHint.setText(getContext().getString(R.string.msg_tap_to_download));
        placeholderPanel.addView(tapHint, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        photoContainer.addView(placeholderPanel, new FrameLayout.LayoutParams(
                DataClassUtil.dp(this, 240),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        photoContainer.setVisibility(GONE);
        // The container takes 240 dp in the column, the same width as both of its children, with 4
        // dp below.
        LinearLayout.LayoutParams photoContainerLp = new LinearLayout.LayoutParams(
                DimenUtils.dp(context, 240),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        photoContainerLp.bottomMargin = DimenUtils.dp(context, 4);
        contentColumn.addView(photoContainer, photoContainerLp);

        fileRow.setOrientation(LinearLayout.HORIZONTAL);
        fileRow.setGravity(Gravity.CENTER_VERTICAL);
        fileRow.setPadding(0, DimenUtils.dp(getContext(), 2), 0, DataClassUtil.dp(this, 2));
        // Oval ripple: circle is the visible content, and mask, an opaque oval, limits the ripple
        // to the same circle.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getContext().getColor(R.color.ql_primary));
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.OVAL);
        mask.setColor(Color.WHITE);
        fileActionButton.setBackground(new RippleDrawable(android.content.res.ColorStateList.valueOf(DimenUtils.rippleColor(getContext())), circle, mask));
        fileActionButton.setClickable(true);
        fileActionButton.setFocusable(true);
        fileActionIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fileActionIcon.setImageTintList(android.content.res.ColorStateList.valueOf(Color.WHITE));
        fileActionButton.addView(fileActionIcon, new FrameLayout.LayoutParams(
                DataClassUtil.dp(this, 24),
                DataClassUtil.dp(this, 24),
                Gravity.CENTER));
        // Spinner is hidden until a loading state shows it.
        fileSpinner.setVisibility(GONE);
        fileActionButton.addView(fileSpinner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        fileRow.addView(fileActionButton, new LinearLayout.LayoutParams(
                DataClassUtil.dp(this, 48),
                DataClassUtil.dp(this, 48)));
        // Track and fill share a 2 dp corner radius so the fill's ends match the track's.
        GradientDrawable track = new GradientDrawable();
        track.setShape(GradientDrawable.RECTANGLE);
        track.setCornerRadius(DimenUtils.dpFloat(getContext(), 2f));
        track.setColor(getContext().getColor(R.color.ql_voice_progress_track));
        progressTrack.setBackground(track);
        GradientDrawable fill = new GradientDrawable();
        fill.setShape(GradientDrawable.RECTANGLE);
        fill.setCornerRadius(DimenUtils.dpFloat(getContext(), 2f));
        fill.setColor(getContext().getColor(R.color.ql_primary));
        progressFill.setBackground(fill);
        // Fill starts 0 wide and full height at the start edge, so an unset fraction shows an
        // empty track.
        progressTrack.addView(progressFill, new FrameLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));
        // Registered on the track so its layout changes are reported to this view;
        // updateProgressWidth can only apply a width once the track is wider than 0.
        progressTrack.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 2));
        // Zero width with weight 1 hands the track all space left by the button and the status
        // column, with 10 dp of margin on each side.
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(
                0,
                DataClassUtil.dp(this, 4),
                1f);
        progressLp.setMarginStart(DimenUtils.dp(getContext(), 10));
        progressLp.setMarginEnd(DimenUtils.dp(getContext(), 10));
        fileRow.addView(progressTrack, progressLp);
        // Status column is right-aligned so both labels line up at the row's end edge.
        LinearLayout fileStatusColumn = new LinearLayout(getContext());
        fileStatusColumn.setOrientation(LinearLayout.VERTICAL);
        fileStatusColumn.setGravity(Gravity.END);
        TextStyler.applyStyle(fileStatusLabel, TextStyle.SUPPORTING, 500, R.color.ql_on_surface);
        fileStatusLabel.setGravity(Gravity.END);
        fileStatusColumn.addView(fileStatusLabel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextStyler.applyStyle(fileSubLabel, TextStyle.SUPPORTING, 500, R.color.ql_on_surface_variant);
        fileSubLabel.setGravity(Gravity.END);
        fileStatusColumn.addView(fileSubLabel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fileRow.addView(fileStatusColumn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fileRow.setVisibility(GONE);
        contentColumn.addView(fileRow, new LinearLayout.LayoutParams(
                DimenUtils.dp(context, 236),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Video/file row mirrors fileRow's padding; it is 264 dp wide and GONE at start.
        voiceRow.setOrientation(LinearLayout.HORIZONTAL);
        voiceRow.setGravity(Gravity.CENTER_VERTICAL);
        voiceRow.setPadding(0, DimenUtils.dp(getContext(), 2), 0, DataClassUtil.dp(this, 2));
        voiceIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        voiceIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        voiceRow.addView(voiceIcon, new LinearLayout.LayoutParams(
                DataClassUtil.dp(this, 24),
                DataClassUtil.dp(this, 24)));
        LinearLayout voiceTextColumn = new LinearLayout(getContext());
        voiceTextColumn.setOrientation(LinearLayout.VERTICAL);
        TextStyler.applyStyle(voiceTitle, TextStyle.BODY, 400, R.color.ql_on_surface);
        // Title wraps to at most two lines, then ellipsizes.
        voiceTitle.setMaxLines(2);
        voiceTitle.setEllipsize(TextUtils.TruncateAt.END);
        voiceTextColumn.addView(voiceTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextStyler.applyStyle(voiceDetail, TextStyle.SUPPORTING, 500, R.color.ql_on_surface_variant);
        voiceTextColumn.addView(voiceDetail, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Text column takes all width between the 24 dp type icon and the 48 dp action button,
        // with 10 dp on each side.
        LinearLayout.LayoutParams voiceTextLp = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f);
        voiceTextLp.setMarginStart(DimenUtils.dp(getContext(), 10));
        voiceTextLp.setMarginEnd(DimenUtils.dp(getContext(), 10));
        voiceRow.addView(voiceTextColumn, voiceTextLp);
        GradientDrawable voiceCircle = new GradientDrawable();
        voiceCircle.setShape(GradientDrawable.OVAL);
        voiceCircle.setColor(getContext().getColor(R.color.ql_primary));
        GradientDrawable voiceMask = new GradientDrawable();
        voiceMask.setShape(GradientDrawable.OVAL);
        voiceMask.setColor(Color.WHITE);
        voiceActionButton.setBackground(new RippleDrawable(android.content.res.ColorStateList.valueOf(DimenUtils.rippleColor(getContext())), voiceCircle, voiceMask));
        voiceActionButton.setClickable(true);
        voiceActionButton.setFocusable(true);
        voiceSpinner.setVisibility(GONE);
        voiceActionButton.addView(voiceSpinner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        voiceActionIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        voiceActionIcon.setImageTintList(android.content.res.ColorStateList.valueOf(Color.WHITE));
        voiceActionButton.addView(voiceActionIcon, new FrameLayout.LayoutParams(
                DataClassUtil.dp(this, 24),
                DataClassUtil.dp(this, 24),
                Gravity.CENTER));
        voiceRow.addView(voiceActionButton, new LinearLayout.LayoutParams(
                DataClassUtil.dp(this, 48),
                DataClassUtil.dp(this, 48)));
        voiceRow.setVisibility(GONE);
        contentColumn.addView(voiceRow, new LinearLayout.LayoutParams(
                DimenUtils.dp(context, 264),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        hintRow.setOrientation(LinearLayout.HORIZONTAL);
        hintRow.setGravity(Gravity.CENTER_VERTICAL);
        hintIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        hintIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        LinearLayout.LayoutParams hintIconLp = new LinearLayout.LayoutParams(
                DimenUtils.dp(context, 18),
                DimenUtils.dp(context, 18));
        hintIconLp.setMarginEnd(DimenUtils.dp(context, 6));
        hintRow.addView(hintIcon, hintIconLp);
        // Hint text uses the on-primary-container variant colour, unlike the other labels.
        TextStyler.applyStyle(hintText, TextStyle.SUPPORTING, 500, R.color.ql_on_primary_container_variant);
        hintRow.addView(hintText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        hintRow.setVisibility(GONE);
        LinearLayout.LayoutParams hintRowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintRowLp.topMargin = DimenUtils.dp(context, 4);
        contentColumn.addView(hintRow, hintRowLp);

        statusRow.setOrientation(LinearLayout.HORIZONTAL);
        statusRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(statusText, TextStyle.CAPTION, 400, R.color.ql_on_surface_variant);
        statusRow.addView(statusText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        statusIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        statusIcon.setImageResource(R.drawable.ic_done);
        statusIcon.setImageTintList(android.content.res.ColorStateList.valueOf(context.getColor(R.color.ql_on_primary_container_variant)));
        // The done icon carries the message-sent description for screen readers; it is the only
        // status icon set here.
        statusIcon.setContentDescription(context.getString(R.string.a11y_message_sent));
        LinearLayout.LayoutParams statusIconLp = new LinearLayout.LayoutParams(
                DimenUtils.dp(context, 16),
                DimenUtils.dp(context, 16));
        statusIconLp.setMarginStart(DimenUtils.dp(context, 4));
        statusRow.addView(statusIcon, statusIconLp);
        LinearLayout.LayoutParams statusRowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        statusRowLp.gravity = Gravity.END;
        statusRowLp.topMargin = DimenUtils.dp(context, 2);
        contentColumn.addView(statusRow, statusRowLp);

        // Column is aligned to the start of root, the same as the reactions row below it.
        LinearLayout.LayoutParams columnLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLp.gravity = Gravity.START;
        root.addView(contentColumn, columnLp);

        reactionsView.setId(R.id.chat_reactions_row);
        reactionsView.setVisibility(GONE);
        LinearLayout.LayoutParams reactionsLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        reactionsLp.gravity = Gravity.START;
        // The negative margin pulls reactions up by 6 dp onto the column.
        reactionsLp.topMargin = -DimenUtils.dp(context, 6);
        root.addView(reactionsView, reactionsLp);
        addView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START));
    }

    /**
     * Fills only the video/file row: title, detail text, colours, the action icon with its size
     * and description, and the click listener. Colours depend on isMine, statusSymbols formats
     * sizes and progress, and mediaHost gets clicks when clickable is true. The photo, file
     * progress, hint, status and reactions rows are not touched here.
     */
    public final void bind(MediaItem item, boolean isMine, boolean clickable, StatusSymbols statusSymbols, MediaHost mediaHost) {
        int onSurface = getContext().getColor(isMine ? R.color.ql_on_primary_container : R.color.ql_on_surface);
        int onVariant = getContext().getColor(isMine ? R.color.ql_on_primary_container_variant : R.color.ql_on_surface_variant);
        // Videos get the camera icon and a fixed title; other items get the document icon and show
        // their fileName.
        int iconRes = item.isVideo ? R.drawable.ic_videocam : R.drawable.ic_description;
        voiceIcon.setImageResource(iconRes);
        voiceIcon.setImageTintList(android.content.res.ColorStateList.valueOf(onVariant));
        voiceTitle.setTextColor(onSurface);
        voiceTitle.setText(item.isVideo ? getContext().getString(R.string.msg_video) : item.fileName);
        DownloadState state = item.state;
        String detail;
        // Prefers localSize only when the item is READY and localSize is known; otherwise falls
        // back to item.size, which may also be null and then shows no size.
        Number displaySize = state == DownloadState.READY && item.localSize != null ? item.localSize : item.size;
        // While downloading, detail shows progress against totalBytes when that is known,
        // otherwise only the bytes received so far, and never a tap hint.
        if (state == DownloadState.DOWNLOADING) {
            Long fileSize = item.totalBytes;
            detail = fileSize != null
                    ? getContext().getString(R.string.msg_file_progress, statusSymbols.formatProgress(item.downloadedBytes, fileSize), statusSymbols.formatSize(fileSize))
                    : getContext().getString(R.string.msg_downloaded_so_far, statusSymbols.formatSize(item.downloadedBytes));
        } else {
            String sizeText = null;
            if (displaySize != null) sizeText = statusSymbols.formatSize(displaySize.longValue());
            if (item.isVideo) {
                String durationText = null;
                if (item.durationMs != null) {
                    long durationMs = item.durationMs.longValue();
                    // Integer division drops the milliseconds, and a negative value is clamped to
                    // 0 seconds. Example: 3,725,000 ms gives totalSec 3725, h 1, minutes (3725 %
                    // 3600) / 60 = 2 and seconds 5, formatted as 1:02:05.
                    long totalSec = durationMs / 1000L;
                    if (totalSec < 0L) totalSec = 0L;
                    long h = totalSec / 3600L;
                    // Locale.US keeps ASCII digits whatever the device locale; under an hour the
                    // unclamped millisecond value is handed to AppHelpers.formatDuration instead.
                    durationText = h > 0L
                            ? String.format(Locale.US, "%d:%02d:%02d", h, (totalSec % 3600L) / 60L, totalSec % 60L)
                            : AppHelpers.formatDuration(durationMs);
                }
                // Duration and size are joined through msg_video_info; either one alone is shown
                // as is, and with neither, detail is empty.
                if (durationText != null) {
                    detail = sizeText != null ? getContext().getString(R.string.msg_video_info, durationText, sizeText) : durationText;
                } else {
                    detail = sizeText != null ? sizeText : "";
                }
            } else {
                // Show the file extension (up to 12 letters or digits) in upper case, if any.
                String extension = "";
                // Trims fileName, keeps what follows the last '/', then what follows the last '\',
                // passing each step's own input as the third argument; 'docs/report.pdf' becomes
                // 'report.pdf'.
                String fileName = StringUtils2.substringAfterLast(StringUtils2.substringAfterLast(StringUtils2.trim(item.fileName).toString(), '/', StringUtils2.trim(item.fileName).toString()), '\\', StringUtils2.substringAfterLast(StringUtils2.trim(item.fileName).toString(), '/', StringUtils2.trim(item.fileName).toString()));
                int dotIndex = StringUtils2.lastIndexOf(fileName, '.', 0, 6);
                // A dot at index 0 or as the last character gives no extension, so '.profile' and
                // 'report.' show none; for 'report.pdf' the dot at 6 passes and 'pdf' is taken.
                if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
                    String raw = fileName.substring(dotIndex + 1);
                    // Extensions longer than 12 characters, or with any character that is not a
                    // letter or digit (as in 'v1-final'), are dropped; setting raw to null marks
                    // the rejection.
                    if (raw.length() != 0 && raw.length() <= 12) {
                        for (int i = 0; i < raw.length(); i++) {
                            if (!Character.isLetterOrDigit(raw.charAt(i))) { raw = null; break; }
                        }
                        // Locale.ROOT keeps upper-casing independent of the device locale.
                        if (raw != null) extension = raw.toUpperCase(Locale.ROOT);
                    }
                }
                // Extension and size are joined through msg_file_info; either one alone is used as
                // is, and with neither, detail stays empty.
                if (extension.length() > 0 && sizeText != null) {
                    detail = getContext().getString(R.string.msg_file_info, extension, sizeText);
                } else if (extension.length() > 0) {
                    detail = extension;
                } else if (sizeText != null) {
                    detail = sizeText;
                } else {
                    detail = "";
                }
            }
            // READY items get the tap-to-open text on a new line below the detail, or as the whole
            // detail when that is empty.
            if (state == DownloadState.READY) {
                String tap = getContext().getString(R.string.msg_tap_to_open);
                detail = detail.length() > 0 ? DataClassUtil.concat(detail, "\n", tap) : tap;
            }
        }
        voiceDetail.setTextColor(onVariant);
        // An empty detail hides the line so it takes no space, and its text is cleared too.
        if (detail.length() == 0) {
            voiceDetail.setVisibility(GONE);
            voiceDetail.setText("");
        } else {
            voiceDetail.setVisibility(VISIBLE);
            voiceDetail.setText(detail);
        }
        // The cast holds because voiceActionIcon was added to voiceActionButton with FrameLayout
        // params in the constructor.
        FrameLayout.LayoutParams voiceIconLayout = (FrameLayout.LayoutParams) voiceActionIcon.getLayoutParams();
        // Action icon and description per download state, by declaration order of DownloadState.
        switch (state.ordinal()) {
            // Download icon at 24 dp with the spinner hidden.
            case 0:
                voiceSpinner.setVisibility(GONE);
                int voiceBtnSize = DimenUtils.dp(getContext(), 24);
                // Params are reassigned only when the width differs, because setLayoutParams
                // requests a new layout; width and height are always set together, so checking
                // width is enough.
                if (voiceIconLayout.width != voiceBtnSize) {
                    voiceIconLayout.width = voiceBtnSize;
                    voiceIconLayout.height = voiceBtnSize;
                    voiceActionIcon.setLayoutParams(voiceIconLayout);
                }
                voiceActionIcon.setImageResource(R.drawable.ic_download);
                voiceActionButton.setContentDescription(getContext().getString(R.string.a11y_download));
                break;
            // The only case that shows voiceSpinner; the close icon shrinks to 18 dp and draws
            // above it, with a stop-download description.
            case 1:
                voiceSpinner.setVisibility(VISIBLE);
                int stopSize = DimenUtils.dp(getContext(), 18);
                if (voiceIconLayout.width != stopSize) {
                    voiceIconLayout.width = stopSize;
                    voiceIconLayout.height = stopSize;
                    voiceActionIcon.setLayoutParams(voiceIconLayout);
                }
                voiceActionIcon.setImageResource(R.drawable.ic_close);
                voiceActionButton.setContentDescription(getContext().getString(R.string.a11y_stop_download));
                break;
            // Open icon at 24 dp, spinner hidden.
            case 2:
                voiceSpinner.setVisibility(GONE);
                int openSize = DimenUtils.dp(getContext(), 24);
                if (voiceIconLayout.width != openSize) {
                    voiceIconLayout.width = openSize;
                    voiceIconLayout.height = openSize;
                    voiceActionIcon.setLayoutParams(voiceIconLayout);
                }
                voiceActionIcon.setImageResource(R.drawable.ic_open_in_new);
                voiceActionButton.setContentDescription(getContext().getString(R.string.a11y_open));
                break;
            // Cases 3 and 4 share the refresh icon at 24 dp and differ only in the description:
            // try again versus download anyway.
            case 3:
                voiceSpinner.setVisibility(GONE);
                int retrySize = DimenUtils.dp(getContext(), 24);
                if (voiceIconLayout.width != retrySize) {
                    voiceIconLayout.width = retrySize;
                    voiceIconLayout.height = retrySize;
                    voiceActionIcon.setLayoutParams(voiceIconLayout);
                }
                voiceActionIcon.setImageResource(R.drawable.ic_refresh);
                voiceActionButton.setContentDescription(getContext().getString(R.string.a11y_try_again));
                break;
            case 4:
                voiceSpinner.setVisibility(GONE);
                int overLimitSize = DimenUtils.dp(getContext(), 24);
                if (voiceIconLayout.width != overLimitSize) {
                    voiceIconLayout.width = overLimitSize;
                    voiceIconLayout.height = overLimitSize;
                    voiceActionIcon.setLayoutParams(voiceIconLayout);
                }
                voiceActionIcon.setImageResource(R.drawable.ic_refresh);
                voiceActionButton.setContentDescription(getContext().getString(R.string.chat_download_anyway));
                break;
            // Any other ordinal goes to Unreachable.fail, and the throw that follows keeps the
            // click wiring below from running.
            default:
                Unreachable.fail(state);
                throw null;
        }
        // setClickable runs before the listener changes: a non-null listener marks the button
        // clickable anyway, while clearing it with null leaves clickable false.
        voiceActionButton.setClickable(clickable);
        if (clickable) {
            // Each bind installs a new ClickAction2 for this mediaHost, replacing the previous
            // one; the return skips the clearing below.
            voiceActionButton.setOnClickListener(new ClickAction2(mediaHost, (byte) 13));
            return;
        }
        voiceActionButton.setOnClickListener(null);
    }

    /**
     * Returns the string for textRes preceded by the iconRes drawable, drawn as an 18 dp square
     * tinted with the on-surface variant colour and placed by a VerticalImageSpan given 4 dp. If
     * the drawable or its mutable copy is null, the plain string is returned.
     */
    public final CharSequence buildIconLabel(int iconRes, int textRes) {
        String text = getContext().getString(textRes);
        Drawable iconDrawable = getContext().getDrawable(iconRes);
        if (iconDrawable != null) {
            // mutate gives this drawable its own state, so the tint and bounds set here don't
            // change other drawables loaded from the same resource.
            Drawable mutable = iconDrawable.mutate();
            if (mutable != null) {
                int iconSize = DimenUtils.dp(getContext(), 18);
                mutable.setBounds(0, 0, iconSize, iconSize);
                mutable.setTint(getContext().getColor(R.color.ql_on_surface_variant));
                // The object replacement character at index 0 is the single character the span
                // covers, from 0 to 1; the text follows unchanged.
                SpannableStringBuilder spannable = new SpannableStringBuilder("\uFFFC" + text);
                spannable.setSpan(new VerticalImageSpan(mutable, DataClassUtil.dp(this, 4)), 0, 1, 33);
                return spannable;
            }
        }
        return text;
    }

    /**
     * Drops the bound image for good. boundKey is cleared first so a later attach will not restart
     * the load, then any running request is cancelled and the photo cleared; with no request in
     * flight it returns before touching photoImage.
     */
    public final void unbind() {
        boundKey = null;
        ImageRequest2 request = imageRequest;
        if (request == null) return;
        request.cancel();
        imageRequest = null;
        photoImage.setImageDrawable(null);
    }

    /**
     * Loads boundKey through the image loader held by the application's lazyServiceD and keeps the
     * returned request. Does nothing when no key is bound or the application context is not a
     * MileDexApplication.
     */
    public final void startLoad() {
        ImageRequest key = boundKey;
        if (key == null) return;
        MileDexApplication app = null;
        Context appContext = getContext().getApplicationContext();
        if (appContext instanceof MileDexApplication) {
            app = (MileDexApplication) appContext;
        }
        MileDexApplication leaf = app;
        if (leaf == null) return;
        imageRequest = ((ImageLoaderHolder) leaf.lazyServiceD.getValue()).load(key);
    }

    /**
     * Reads the track's current width, so it only works after layout; a width of 0 or less returns
     * and leaves the fill as it was.
     */
    public final void updateProgressWidth() {
        int trackWidth = progressTrack.getWidth();
        if (trackWidth <= 0) return;
        int target = TextStyler.clamp(Checks.roundToInt(trackWidth * widthFraction), 0, trackWidth);
        ViewGroup.LayoutParams lp = progressFill.getLayoutParams();
        // Skipping equal widths avoids requesting a layout that would change nothing.
        if (lp.width == target) return;
        lp.width = target;
        progressFill.setLayoutParams(lp);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoad();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Keeps boundKey so the image reloads when the view is attached again.
        ImageRequest2 request = imageRequest;
        // Cancels the load and clears photoImage before super.onDetachedFromWindow, so the
        // detached view holds no request and no drawable.
        if (request != null) {
            request.cancel();
            imageRequest = null;
            photoImage.setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }
}
