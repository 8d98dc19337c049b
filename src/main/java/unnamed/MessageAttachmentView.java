package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.miledex.android.R;

/**
 * Chat message bubble with sender name, quote, body text, photo area, voice row,
 * file row, footer row and status row, followed by a reactions row.
 */
public final class MessageAttachmentView extends FrameLayout {

    /**
     * Share of the voice track to fill, read only by updateProgressFill. It is not range-checked
     * when set: the scaled pixel width is clamped there instead. Set it, then call
     * updateProgressFill so the fill width follows.
     */
    public float progressFraction;
    /**
     * Outer vertical column holding the bubble and, below it, the reactions row; it is the only
     * direct child of this frame.
     */
    public final LinearLayout rootColumn;
    public final ChatListItemView quoteView;
    /**
     * Vertical container for every message part, built with this view and a 288dp value. Its
     * children are added in this order: sender name, quote, body, media, voice row, file row,
     * footer, status row.
     */
    public final BubbleColumnLayout bubble;
    public final TextView senderName;
    public final TextView bodyText;
    public final FrameLayout mediaContainer;
    public final FrameLayout photoFrame;
    public final ImageView photoView;
    public final LinearLayout photoTag;
    public final ImageView photoTagIcon;
    public final TextView photoTagText;
    public final LinearLayout photoPlaceholder;
    public final TextView placeholderTitle;
    public final TextView placeholderHint;
    public final LinearLayout voiceRow;
    public final FrameLayout voiceButton;
    public final ImageView voiceButtonIcon;
    public final CircularProgressView voiceProgress;
    public final FrameLayout voiceTrack;
    public final View voiceTrackFill;
    public final TextView voicePrimaryText;
    public final TextView voiceSecondaryText;
    public final LinearLayout fileRow;
    public final ImageView fileIcon;
    public final TextView fileName;
    public final TextView fileInfo;
    public final FrameLayout fileButton;
    public final ImageView fileButtonIcon;
    public final CircularProgressView fileProgress;
    public final LinearLayout statusRow;
    public final TextView timeText;
    public final ImageView sentIcon;
    public final LinearLayout footerRow;
    public final ImageView footerIcon;
    public final TextView footerText;
    /**
     * Built with a 288dp value and an 8dp value. Its negative top margin, set at the end of the
     * constructor, pulls it up over the bubble's bottom edge.
     */
    public final FlowLayout reactionsRow;

    /**
     * Builds the whole view tree once with fixed dp sizes. All optional parts start GONE and are
     * shown later by callers: quote, media, voice row, file row, footer, reactions and both
     * progress rings. Only the file row has a bind method here; the other parts are filled in
     * through the public fields.
     */
    public MessageAttachmentView(final Context context) {
        super(context);

        rootColumn = new LinearLayout(context);
        quoteView = new ChatListItemView(context, R.color.ql_quote_tint);

        bubble = new BubbleColumnLayout(
                context,
                this,
                SharedUtils.dpToPx(context, 288)
        );

        senderName = new TextView(context);
        bodyText = new TextView(context);

        mediaContainer = new FrameLayout(context);
        photoFrame = new FrameLayout(context);
        photoView = new ImageView(context);

        photoTag = new LinearLayout(context);
        photoTagIcon = new ImageView(context);
        photoTagText = new TextView(context);

        photoPlaceholder = new LinearLayout(context);
        placeholderTitle = new TextView(context);
        placeholderHint = new TextView(context);

        voiceRow = new LinearLayout(context);
        voiceButton = new FrameLayout(context);
        voiceButtonIcon = new ImageView(context);

        voiceProgress = new CircularProgressView(
                context,
                true,
                4,
                0
        );

        voiceTrack = new FrameLayout(context);
        voiceTrackFill = new View(context);
        LinearLayout voiceInfo = new LinearLayout(context);
        voicePrimaryText = new TextView(context);
        voiceSecondaryText = new TextView(context);

        fileRow = new LinearLayout(context);
        fileIcon = new ImageView(context);
        LinearLayout fileTextColumn = new LinearLayout(context);
        fileName = new TextView(context);
        fileInfo = new TextView(context);
        fileButton = new FrameLayout(context);
        fileButtonIcon = new ImageView(context);

        fileProgress = new CircularProgressView(
                context,
                true,
                32
        );

        statusRow = new LinearLayout(context);
        timeText = new TextView(context);
        sentIcon = new ImageView(context);

        footerRow = new LinearLayout(context);
        footerIcon = new ImageView(context);
        footerText = new TextView(context);

        reactionsRow = new FlowLayout(
                context,
                SharedUtils.dpToPx(context, 288),
                SharedUtils.dpToPx(context, 8)
        );

        // Width is MATCH_PARENT (-1) and height WRAP_CONTENT (-2), so the item spans the list
        // width and is as tall as its content.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        // Clipping is switched off here and on rootColumn so the reactions row, pulled 6dp upward
        // by a negative margin, can draw over the bubble edge without being cut off.
        setClipChildren(false);
        setClipToPadding(false);

        rootColumn.setOrientation(LinearLayout.VERTICAL);
        rootColumn.setClipChildren(false);
        rootColumn.setClipToPadding(false);

        bubble.setOrientation(LinearLayout.VERTICAL);

        // Padding is 12dp at start and end, 8dp at top and 6dp at bottom; the smaller bottom
        // leaves the status row close to the bubble edge.
        bubble.setPadding(
                SharedUtils.dpToPx(context, 12),
                SharedUtils.dpToPx(context, 8),
                SharedUtils.dpToPx(context, 12),
                SharedUtils.dpToPx(context, 6)
        );

        // The sender name is kept to one line with an end ellipsis, so a long name cannot push the
        // bubble taller.
        TextStyles.applyTextStyle(senderName, TextStyle2.SUPPORTING, 700, R.color.ql_sender_1);
        senderName.setMaxLines(1);
        senderName.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams lpSender = new LinearLayout.LayoutParams(-2, -2);
        lpSender.bottomMargin = SharedUtils.dpToPx(context, 2);
        bubble.addView(senderName, lpSender);

        // The quote is hidden until a caller has a replied-to message to show; while GONE, its 6dp
        // bottom margin takes no space.
        quoteView.setVisibility(View.GONE);

        LinearLayout.LayoutParams lpQuote = new LinearLayout.LayoutParams(-2, -2);
        lpQuote.bottomMargin = SharedUtils.dpToPx(context, 6);

        bubble.addView(quoteView, lpQuote);

        TextStyles.applyTextStyle(bodyText, TextStyle2.BODY, 400, R.color.ql_on_surface);

        bubble.addView(
                bodyText,
                new LinearLayout.LayoutParams(-2, -2)
        );

        // One float corner radius (12dp) is shared by the photo background, the photo outline and
        // the placeholder background, so all three corners match.
        float mediaCornerRadius = SharedUtils.dpToPixels(getContext(), 12.0f);

        photoFrame.setBackground(
                SharedUtils.createRoundedBackground(
                        getContext(),
                        getContext().getColor(R.color.ql_photo_placeholder),
                        mediaCornerRadius,
                        0,
                        0
                )
        );

        // The rounded background alone does not clip children. Clipping to the rounded outline is
        // what trims the center-cropped photo to the 12dp corners.
        photoFrame.setClipToOutline(true);
        photoFrame.setOutlineProvider(new RoundedOutlineProvider(mediaCornerRadius));

        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The photo is marked decorative for accessibility, so screen readers skip the image
        // itself.
        photoView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        photoFrame.addView(
                photoView,
                new FrameLayout.LayoutParams(-1, -1)
        );

        // The download chip is anchored at bottom-start of the photo with 8dp margins. Its 14dp
        // corner radius makes it a pill shape.
        photoTag.setOrientation(LinearLayout.HORIZONTAL);
        photoTag.setGravity(Gravity.CENTER_VERTICAL);

        photoTag.setBackground(
                SharedUtils.createRoundedBackground(
                        getContext(),
                        getContext().getColor(R.color.ql_photo_tag),
                        SharedUtils.dpToPixels(getContext(), 14.0f),
                        0,
                        0
                )
        );

        photoTagIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoTagIcon.setImageResource(R.drawable.ic_download);

        photoTagIcon.setImageTintList(
                ColorStateList.valueOf(
                        getContext().getColor(R.color.ql_on_primary)
                )
        );

        photoTagIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        photoTag.addView(
                photoTagIcon,
                new LinearLayout.LayoutParams(
                        SharedUtils.dpToPx(getContext(), 18),
                        SharedUtils.dpToPx(getContext(), 18)
                )
        );

        TextStyles.applyTextStyle(photoTagText, TextStyle2.SUPPORTING, 500, R.color.ql_on_primary);
        photoTagText.setIncludeFontPadding(false);

        photoTag.addView(
                photoTagText,
                new LinearLayout.LayoutParams(-2, -2)
        );

        FrameLayout.LayoutParams lpTag = new FrameLayout.LayoutParams(
                -2,
                -2,
                Gravity.BOTTOM | Gravity.START
        );

        lpTag.setMarginStart(SharedUtils.dpToPx(getContext(), 8));
        lpTag.bottomMargin = SharedUtils.dpToPx(getContext(), 8);

        photoFrame.addView(photoTag, lpTag);

        // The photo frame is fixed at 240x160dp. The placeholder is added to the same FrameLayout
        // later, so both share one 240dp slot, and callers choose which one is visible.
        mediaContainer.addView(
                photoFrame,
                new FrameLayout.LayoutParams(
                        SharedUtils.dpToPx(getContext(), 240),
                        SharedUtils.dpToPx(getContext(), 160)
                )
        );

        photoPlaceholder.setOrientation(LinearLayout.VERTICAL);
        photoPlaceholder.setGravity(Gravity.CENTER);

        // Keeps the placeholder at least 132dp tall even when the title and hint are short.
        photoPlaceholder.setMinimumHeight(SharedUtils.dpToPx(getContext(), 132));

        photoPlaceholder.setPadding(
                SharedUtils.dpToPx(getContext(), 12),
                SharedUtils.dpToPx(getContext(), 8),
                SharedUtils.dpToPx(getContext(), 12),
                SharedUtils.dpToPx(getContext(), 8)
        );

        photoPlaceholder.setBackground(
                SharedUtils.createRoundedBackground(
                        getContext(),
                        getContext().getColor(R.color.ql_date_chip),
                        mediaCornerRadius,
                        0,
                        0
                )
        );

        ImageView placeholderIcon = new ImageView(getContext());
        placeholderIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        placeholderIcon.setImageResource(R.drawable.ic_image);
        placeholderIcon.setImageTintList(
                ColorStateList.valueOf(
                        placeholderIcon.getContext().getColor(R.color.ql_on_surface_variant)
                )
        );
        placeholderIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        LinearLayout.LayoutParams lpPlaceholderIcon = new LinearLayout.LayoutParams(
                SharedUtils.dpToPx(getContext(), 32),
                SharedUtils.dpToPx(getContext(), 32)
        );
        lpPlaceholderIcon.bottomMargin = SharedUtils.dpToPx(getContext(), 6);

        photoPlaceholder.addView(placeholderIcon, lpPlaceholderIcon);

        TextStyles.applyTextStyle(placeholderTitle, TextStyle2.SUPPORTING, 500, R.color.ql_on_surface);
        placeholderTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        photoPlaceholder.addView(
                placeholderTitle,
                new LinearLayout.LayoutParams(-1, -2)
        );

        TextStyles.applyTextStyle(placeholderHint, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface);

        placeholderHint.setGravity(Gravity.CENTER_HORIZONTAL);
        // The hint text is set once here and never changed by the code in this class.
        placeholderHint.setText(getContext().getString(R.string.msg_tap_to_download));

        photoPlaceholder.addView(
                placeholderHint,
                new LinearLayout.LayoutParams(-1, -2)
        );

        mediaContainer.addView(
                photoPlaceholder,
                new FrameLayout.LayoutParams(
                        SharedUtils.dpToPx(getContext(), 240),
                        -2
                )
        );

        // The media slot starts GONE. Its layout params still fix it at 240dp wide with a 4dp
        // bottom gap for when it is shown.
        mediaContainer.setVisibility(View.GONE);

        LinearLayout.LayoutParams lpMedia = new LinearLayout.LayoutParams(
                SharedUtils.dpToPx(context, 240),
                -2
        );

        lpMedia.bottomMargin = SharedUtils.dpToPx(context, 4);

        bubble.addView(mediaContainer, lpMedia);

        // Voice row layout: a 48dp round button, then a weighted 4dp progress track, then a
        // right-aligned column with two text lines.
        voiceRow.setOrientation(LinearLayout.HORIZONTAL);
        voiceRow.setGravity(Gravity.CENTER_VERTICAL);
        voiceRow.setPadding(
                0,
                SharedUtils.dpToPx(getContext(), 2),
                0,
                SharedUtils.dpToPx(getContext(), 2)
        );

        // The oval background gives the button its primary-colored circle.
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setShape(GradientDrawable.OVAL);
        buttonBackground.setColor(getContext().getColor(R.color.ql_primary));

        // The ripple uses this mask only for its shape, so its white color never shows. It keeps
        // the press ripple inside the circle and stops it from spreading over the square bounds.
        GradientDrawable buttonMask = new GradientDrawable();
        buttonMask.setShape(GradientDrawable.OVAL);
        buttonMask.setColor(Color.WHITE);

        // The press color comes from a shared helper, so the voice and file buttons highlight in
        // the same color.
        int downloadPressedColor = SharedUtils.getHighlightColor(getContext());

        RippleDrawable buttonRipple = new RippleDrawable(
                ColorStateList.valueOf(downloadPressedColor),
                buttonBackground,
                buttonMask
        );

        voiceButton.setBackground(buttonRipple);

        voiceButton.setClickable(true);
        voiceButton.setFocusable(true);

        voiceButtonIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        voiceButtonIcon.setImageTintList(
                ColorStateList.valueOf(Color.WHITE)
        );

        voiceButton.addView(
                voiceButtonIcon,
                new FrameLayout.LayoutParams(
                        SharedUtils.dpToPx(getContext(), 24),
                        SharedUtils.dpToPx(getContext(), 24),
                        Gravity.CENTER
                )
        );

        // The ring is added after the icon, so in the voice button it draws on top of the icon
        // when visible.
        voiceProgress.setVisibility(View.GONE);

        voiceButton.addView(
                voiceProgress,
                new FrameLayout.LayoutParams(
                        -2,
                        -2,
                        Gravity.CENTER
                )
        );

        voiceRow.addView(
                voiceButton,
                new LinearLayout.LayoutParams(
                        SharedUtils.dpToPx(getContext(), 48),
                        SharedUtils.dpToPx(getContext(), 48)
                )
        );

        // The track and fill use the same 2dp corner radius, so the fill's ends match the track's
        // rounded ends.
        GradientDrawable trackBackground = new GradientDrawable();
        trackBackground.setShape(GradientDrawable.RECTANGLE);

        trackBackground.setCornerRadius(
                SharedUtils.dpToPixels(getContext(), 2.0f)
        );

        trackBackground.setColor(
                getContext().getColor(R.color.ql_voice_progress_track)
        );

        voiceTrack.setBackground(trackBackground);

        GradientDrawable fillBackground = new GradientDrawable();
        fillBackground.setShape(GradientDrawable.RECTANGLE);

        fillBackground.setCornerRadius(
                SharedUtils.dpToPixels(getContext(), 2.0f)
        );

        fillBackground.setColor(
                getContext().getColor(R.color.ql_primary)
        );

        voiceTrackFill.setBackground(fillBackground);

        // The fill starts 0px wide and matches the track height. Gravity START anchors it to the
        // start edge, so it grows toward the end, and in right-to-left layouts it grows from the
        // right.
        voiceTrack.addView(
                voiceTrackFill,
                new FrameLayout.LayoutParams(
                        0,
                        -1,
                        Gravity.START
                )
        );

        // Resizes the fill whenever the track is laid out
        voiceTrack.addOnLayoutChangeListener(
                new LayoutChangeListener(
                        this,
                        (byte) 2
                )
        );

        // Width 0 with weight 1 gives the track all space left in the 236dp row after the 48dp
        // button, the info column and the 10dp margins on each side.
        LinearLayout.LayoutParams progressTrackParams = new LinearLayout.LayoutParams(
                0,
                SharedUtils.dpToPx(getContext(), 4),
                1.0f
        );

        progressTrackParams.setMarginStart(
                SharedUtils.dpToPx(getContext(), 10)
        );

        progressTrackParams.setMarginEnd(
                SharedUtils.dpToPx(getContext(), 10)
        );

        voiceRow.addView(voiceTrack, progressTrackParams);

        // END gravity on the column and on both text views right-aligns the two text lines against
        // the row's end.
        voiceInfo.setOrientation(LinearLayout.VERTICAL);

        voiceInfo.setGravity(Gravity.END);

        TextStyles.applyTextStyle(voicePrimaryText, TextStyle2.SUPPORTING, 500, R.color.ql_on_surface);

        voicePrimaryText.setGravity(Gravity.END);

        voiceInfo.addView(
                voicePrimaryText,
                new LinearLayout.LayoutParams(-2, -2)
        );

        TextStyles.applyTextStyle(voiceSecondaryText, TextStyle2.SUPPORTING, 500, R.color.ql_on_surface_variant);
        voiceSecondaryText.setGravity(Gravity.END);

        voiceInfo.addView(
                voiceSecondaryText,
                new LinearLayout.LayoutParams(-2, -2)
        );

        voiceRow.addView(
                voiceInfo,
                new LinearLayout.LayoutParams(
                        -2,
                        -2
                )
        );

        // The voice row starts hidden; callers show it and fill its texts, icon and progress
        // fraction.
        voiceRow.setVisibility(View.GONE);

        LinearLayout.LayoutParams lpVoice = new LinearLayout.LayoutParams(
                SharedUtils.dpToPx(context, 236),
                -2
        );

        bubble.addView(voiceRow, lpVoice);

        // File row layout: a 24dp type icon, a weighted text column, then a 48dp action button.
        // The row is 264dp wide.
        fileRow.setOrientation(LinearLayout.HORIZONTAL);
        fileRow.setGravity(Gravity.CENTER_VERTICAL);

        fileRow.setPadding(
                0,
                SharedUtils.dpToPx(getContext(), 2),
                0,
                SharedUtils.dpToPx(getContext(), 2)
        );

        fileIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fileIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        fileRow.addView(
                fileIcon,
                new LinearLayout.LayoutParams(
                        SharedUtils.dpToPx(getContext(), 24),
                        SharedUtils.dpToPx(getContext(), 24)
                )
        );

        fileTextColumn.setOrientation(LinearLayout.VERTICAL);

        TextStyles.applyTextStyle(fileName, TextStyle2.BODY, 400, R.color.ql_on_surface);

        // File names wrap to at most two lines and are cut with an end ellipsis.
        fileName.setMaxLines(2);
        fileName.setEllipsize(TextUtils.TruncateAt.END);

        fileTextColumn.addView(
                fileName,
                new LinearLayout.LayoutParams(-1, -2)
        );

        TextStyles.applyTextStyle(fileInfo, TextStyle2.SUPPORTING, 500, R.color.ql_on_surface_variant);

        fileTextColumn.addView(
                fileInfo,
                new LinearLayout.LayoutParams(-1, -2)
        );

        // Zero width with weight 1 lets the text column absorb the space between the icon and the
        // button, so a long name wraps instead of pushing the button out.
        LinearLayout.LayoutParams lpFileText = new LinearLayout.LayoutParams(0, -2, 1.0f);

        lpFileText.setMarginStart(SharedUtils.dpToPx(getContext(), 10));
        lpFileText.setMarginEnd(SharedUtils.dpToPx(getContext(), 10));

        fileRow.addView(fileTextColumn, lpFileText);

        // Same oval background and masked ripple as the voice button, so both action buttons look
        // and react alike.
        GradientDrawable fileBtnBg = new GradientDrawable();
        fileBtnBg.setShape(GradientDrawable.OVAL);
        fileBtnBg.setColor(getContext().getColor(R.color.ql_primary));

        GradientDrawable fileBtnMask = new GradientDrawable();
        fileBtnMask.setShape(GradientDrawable.OVAL);
        fileBtnMask.setColor(Color.WHITE);

        RippleDrawable fileBtnRipple = new RippleDrawable(
                ColorStateList.valueOf(
                        SharedUtils.getHighlightColor(getContext())
                ),
                fileBtnBg,
                fileBtnMask
        );

        fileButton.setBackground(fileBtnRipple);

        fileButton.setClickable(true);
        fileButton.setFocusable(true);

        // Here the ring is added before the icon, the reverse of the voice button, so the icon
        // draws over the ring. bind shrinks the icon to 18dp while the ring is shown so it fits
        // inside it.
        fileProgress.setVisibility(View.GONE);

        fileButton.addView(
                fileProgress,
                new FrameLayout.LayoutParams(
                        -2,
                        -2,
                        Gravity.CENTER
                )
        );

        fileButtonIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        fileButtonIcon.setImageTintList(
                ColorStateList.valueOf(Color.WHITE)
        );

        fileButton.addView(
                fileButtonIcon,
                new FrameLayout.LayoutParams(
                        SharedUtils.dpToPx(getContext(), 24),
                        SharedUtils.dpToPx(getContext(), 24),
                        Gravity.CENTER
                )
        );

        fileRow.addView(
                fileButton,
                new LinearLayout.LayoutParams(
                        SharedUtils.dpToPx(getContext(), 48),
                        SharedUtils.dpToPx(getContext(), 48)
                )
        );

        fileRow.setVisibility(View.GONE);

        LinearLayout.LayoutParams fileRowParams = new LinearLayout.LayoutParams(
                SharedUtils.dpToPx(context, 264),
                -2
        );

        bubble.addView(fileRow, fileRowParams);

        // The footer row is an 18dp icon with a 6dp end gap followed by a text label, shown only
        // when a caller makes it visible.
        footerRow.setOrientation(LinearLayout.HORIZONTAL);

        footerRow.setGravity(Gravity.CENTER_VERTICAL);

        footerIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        footerIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        LinearLayout.LayoutParams lpFooterIcon = new LinearLayout.LayoutParams(
                SharedUtils.dpToPx(context, 18),
                SharedUtils.dpToPx(context, 18)
        );
        lpFooterIcon.setMarginEnd(SharedUtils.dpToPx(context, 6));

        footerRow.addView(footerIcon, lpFooterIcon);

        TextStyles.applyTextStyle(footerText, TextStyle2.SUPPORTING, 500, R.color.ql_on_primary_container_variant);

        footerRow.addView(
                footerText,
                new LinearLayout.LayoutParams(-2, -2)
        );

        footerRow.setVisibility(View.GONE);

        LinearLayout.LayoutParams lpFooterRow = new LinearLayout.LayoutParams(-2, -2);
        lpFooterRow.topMargin = SharedUtils.dpToPx(context, 4);

        bubble.addView(footerRow, lpFooterRow);

        // CENTER_VERTICAL|END lines up the time and tick vertically and packs them toward the end
        // of the row.
        statusRow.setOrientation(LinearLayout.HORIZONTAL);
        statusRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        TextStyles.applyTextStyle(timeText, TextStyle2.CAPTION, 400, R.color.ql_on_surface_variant);

        statusRow.addView(
                timeText,
                new LinearLayout.LayoutParams(-2, -2)
        );

        sentIcon
                .setScaleType(ImageView.ScaleType.FIT_CENTER);

        sentIcon
                .setImageResource(R.drawable.ic_done);

        sentIcon.setImageTintList(
                ColorStateList.valueOf(
                        context.getColor(R.color.ql_on_primary_container_variant)
                )
        );

        // Unlike the decorative icons above, the sent tick carries a content description, so
        // screen readers announce the sent state.
        sentIcon.setContentDescription(
                context.getString(R.string.a11y_message_sent)
        );

        LinearLayout.LayoutParams lpSentIcon = new LinearLayout.LayoutParams(
                SharedUtils.dpToPx(context, 16),
                SharedUtils.dpToPx(context, 16)
        );
        lpSentIcon.setMarginStart(SharedUtils.dpToPx(context, 4));

        statusRow.addView(sentIcon, lpSentIcon);

        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-2, -2);
        // END gravity inside the vertical bubble pushes the status row to the bubble's end corner,
        // whatever the width of the body text.
        statusParams.gravity = Gravity.END;
        statusParams.topMargin = SharedUtils.dpToPx(context, 2);

        bubble.addView(statusRow, statusParams);

        LinearLayout.LayoutParams lpBubble = new LinearLayout.LayoutParams(-2, -2);
        // START gravity keeps the bubble on the start side of the full-width item, both in the
        // root column and in the outer frame below.
        lpBubble.gravity = Gravity.START;

        rootColumn.addView(bubble, lpBubble);

        // The reactions row gets a fixed id so code holding this view can find it with
        // findViewById.
        reactionsRow.setId(R.id.chat_reactions_row);
        reactionsRow.setVisibility(View.GONE);

        LinearLayout.LayoutParams lpReactions = new LinearLayout.LayoutParams(-2, -2);
        lpReactions.gravity = Gravity.START;
        // The negative 6dp top margin overlaps the reactions row onto the bubble's bottom edge;
        // this only draws correctly because clipping was disabled on this view and rootColumn.
        lpReactions.topMargin = -SharedUtils.dpToPx(context, 6);

        rootColumn.addView(reactionsRow, lpReactions);

        addView(
                rootColumn,
                new FrameLayout.LayoutParams(-2, -2, Gravity.START)
        );
    }

    /**
     * Binds a file or video attachment to the file row.
     *
     * @param fileItem     file transfer payload and lifecycle state
     * @param isSentByMe   whether the message was sent by the local user (affects colors)
     * @param showDownload whether the action button is clickable
     * @param formatter    formatter for byte sizes
     * @param onAction     callback invoked when the action button is clicked
     */
    public final void bind(FileItem fileItem,
                           boolean isSentByMe,
                           boolean showDownload,
                           CompactNumberFormatter formatter,
                           Function0 onAction) {
        // A message sent by the local user uses the primary-container color pair, and other
        // messages use the surface pair, for both the main and the secondary text.
        int textColor = getContext().getColor(isSentByMe
                ? R.color.ql_on_primary_container
                : R.color.ql_on_surface);
        int secondaryColor = getContext().getColor(isSentByMe
                ? R.color.ql_on_primary_container_variant
                : R.color.ql_on_surface_variant);

        // Videos get a camera icon and the generic video label in place of the file name. Other
        // files get a document icon and show their own name.
        boolean isVideo = fileItem.isVideo;
        String messageFileName = fileItem.fileName;
        DownloadState2 downloadState = fileItem.state;
        int fileIconRes = isVideo ? R.drawable.ic_videocam : R.drawable.ic_description;

        fileIcon.setImageResource(fileIconRes);
        fileIcon.setImageTintList(ColorStateList.valueOf(secondaryColor));

        fileName.setTextColor(textColor);
        fileName.setText(isVideo ? getContext().getString(R.string.msg_video) : messageFileName);

        // The declared size may be null. It can be replaced below by the local size once the file
        // is ready.
        Number fileSizeBytes = fileItem.sizeBytes;
        long currentBytes = fileItem.downloadedBytes;
        String infoText;
        // While downloading, the info line shows progress. With a known total it uses two
        // formatted amounts, current against total; without a total it shows only the bytes
        // received so far. Size, type and duration are not used in this case.
        if (downloadState == DownloadState2.DOWNLOADING) {
            Long totalBytes = fileItem.totalBytes;
            infoText = totalBytes != null
                    ? getContext().getString(
                    R.string.msg_file_progress,
                    formatter.formatWithThreshold(currentBytes, totalBytes.longValue()),
                    formatter.format(totalBytes.longValue())
            )
                    : getContext().getString(
                            R.string.msg_downloaded_so_far,
                    formatter.format(currentBytes)
            );
        } else {
            // A ready file prefers its local size when one is recorded, so the shown size matches
            // the file on disk rather than the declared size.
            if (downloadState == DownloadState2.READY && fileItem.localSizeBytes != null) {
                fileSizeBytes = fileItem.localSizeBytes;
            }
            String sizeText = fileSizeBytes != null ? formatter.format(fileSizeBytes.longValue()) : null;

            String typeText;
            if (isVideo) {
                Number durationMs = fileItem.durationMs;
                String durationText;
                if (durationMs != null) {
                    long millis = durationMs.longValue();
                    // Negative durations are floored to 0 seconds for the hours test, so they
                    // always take the under-an-hour branch.
                    long totalSeconds = millis / 1000L;
                    if (totalSeconds < 0L) {
                        totalSeconds = 0L;
                    }
                    long hours = totalSeconds / 3600L;
                    // Under an hour the raw millisecond value is handed to the shared formatter.
                    // From one hour up, H:MM:SS is built here: 3,725,000 ms gives 3725 s, so 1
                    // hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds, which is "1:02:05".
                    if (hours <= 0L) {
                        durationText = AppUtils.formatDuration(millis);
                    } else {
                        durationText = String.format(
                                Locale.US,
                                "%d:%02d:%02d",
                                hours,
                                totalSeconds % 3600L / 60L,
                                totalSeconds % 60L
                        );
                    }
                } else {
                    durationText = null;
                }
                // Video info combines duration and size when both exist, falls back to whichever
                // one is present, and is empty when both are missing.
                typeText = durationText != null
                        ? (sizeText != null ? getContext().getString(R.string.msg_video_info, durationText, sizeText) : durationText)
                        : (sizeText != null ? sizeText : "");
            } else {
                // Extract extension from filename
                String trimmedName = StringsKt.trim((CharSequence) messageFileName).toString();
                // Anything up to the last '/' and then the last '\\' is removed, so both Unix and
                // Windows style paths reduce to the bare name. A name with no separator is kept
                // whole.
                String baseName = StringsKt.substringAfterLast(trimmedName, '/', trimmedName);
                baseName = StringsKt.substringAfterLast(baseName, '\\', baseName);
                int dotIndex = baseName.lastIndexOf('.');
                String chipText = "";
                // An extension needs a dot that is neither the first nor the last character. So
                // ".bashrc" and "archive." give no chip, while "Report.final.pdf" gives "pdf".
                if (dotIndex > 0 && dotIndex < baseName.length() - 1) {
                    String ext = baseName.substring(dotIndex + 1);
                    // Extensions over 12 characters or with any non letter-or-digit character,
                    // such as "tar-gz", are dropped. Valid ones are uppercased with the root
                    // locale, so "pdf" becomes "PDF" in any device language.
                    if (ext.length() > 0 && ext.length() <= 12) {
                        boolean valid = true;
                        for (int i = 0; i < ext.length(); i++) {
                            char c = ext.charAt(i);
                            if (!Character.isLetterOrDigit(c)) {
                                valid = false;
                                break;
                            }
                        }
                        if (valid) {
                            chipText = ext.toUpperCase(Locale.ROOT);
                        }
                    }
                }
                typeText = chipText;

                // A chip plus a size are joined through the file-info string. A chip alone stays
                // as is. With no chip, the size is used, or an empty string if there is no size.
                if (typeText.length() > 0 && sizeText != null) {
                    typeText = getContext().getString(R.string.msg_file_info, typeText, sizeText);
                } else if (typeText.length() <= 0) {
                    typeText = sizeText != null ? sizeText : "";
                }
            }

            infoText = typeText;
            // Ready files get a "tap to open" hint
            if (downloadState == DownloadState2.READY) {
                String tapToOpen = getContext().getString(R.string.msg_tap_to_open);
                if (infoText.length() > 0) {
                    infoText = infoText + "\n" + tapToOpen;
                } else {
                    infoText = tapToOpen;
                }
            }
        }

        fileInfo.setTextColor(secondaryColor);
        // An empty info text hides the second line entirely, so no blank line adds height to the
        // row.
        if (infoText.length() == 0) {
            fileInfo.setVisibility(View.GONE);
            fileInfo.setText("");
        } else {
            fileInfo.setVisibility(View.VISIBLE);
            fileInfo.setText(infoText);
        }

        // Action button state
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) fileButtonIcon.getLayoutParams();
        int desiredPx;
        // The switch goes by the state's ordinal, so reordering the enum constants changes which
        // icon and label each state gets. Only ordinal 1 shows the progress ring, with an 18dp
        // close icon inside it; ordinals 0, 2, 3 and 4 hide the ring and use a 24dp icon.
        switch (downloadState.ordinal()) {
            case 0:
                fileProgress.setVisibility(View.GONE);
                desiredPx = SharedUtils.dpToPx(getContext(), 24);
                if (iconParams.width != desiredPx) {
                    iconParams.width = desiredPx;
                    iconParams.height = desiredPx;
                    fileButtonIcon.setLayoutParams(iconParams);
                }
                fileButtonIcon.setImageResource(R.drawable.ic_download);
                fileButton.setContentDescription(getContext().getString(R.string.a11y_download));
                break;
            case 1:
                fileProgress.setVisibility(View.VISIBLE);
                desiredPx = SharedUtils.dpToPx(getContext(), 18);
                if (iconParams.width != desiredPx) {
                    iconParams.width = desiredPx;
                    iconParams.height = desiredPx;
                    fileButtonIcon.setLayoutParams(iconParams);
                }
                fileButtonIcon.setImageResource(R.drawable.ic_close);
                fileButton.setContentDescription(getContext().getString(R.string.a11y_stop_download));
                break;
            case 2:
                fileProgress.setVisibility(View.GONE);
                desiredPx = SharedUtils.dpToPx(getContext(), 24);
                if (iconParams.width != desiredPx) {
                    iconParams.width = desiredPx;
                    iconParams.height = desiredPx;
                    fileButtonIcon.setLayoutParams(iconParams);
                }
                fileButtonIcon.setImageResource(R.drawable.ic_open_in_new);
                fileButton.setContentDescription(getContext().getString(R.string.a11y_open));
                break;
            case 3:
                fileProgress.setVisibility(View.GONE);
                desiredPx = SharedUtils.dpToPx(getContext(), 24);
                if (iconParams.width != desiredPx) {
                    iconParams.width = desiredPx;
                    iconParams.height = desiredPx;
                    fileButtonIcon.setLayoutParams(iconParams);
                }
                fileButtonIcon.setImageResource(R.drawable.ic_refresh);
                fileButton.setContentDescription(getContext().getString(R.string.a11y_try_again));
                break;
            case 4:
                fileProgress.setVisibility(View.GONE);
                desiredPx = SharedUtils.dpToPx(getContext(), 24);
                if (iconParams.width != desiredPx) {
                    iconParams.width = desiredPx;
                    iconParams.height = desiredPx;
                    fileButtonIcon.setLayoutParams(iconParams);
                }
                fileButtonIcon.setImageResource(R.drawable.ic_refresh);
                fileButton.setContentDescription(getContext().getString(R.string.chat_download_anyway));
                break;
            default:
                // Any ordinal outside 0 to 4 goes to the shared error helper. If that returns, the
                // throw of null still ends the call, with a NullPointerException.
                Errors.unexpectedValue(downloadState);
                throw null;
        }

        // Clickability is set from showDownload first. A null listener leaves the button
        // unclickable, while setting a non-null listener makes a View clickable anyway.
        fileButton.setClickable(showDownload);

        if (!showDownload) {
            fileButton.setOnClickListener(null);
        } else {
            // The button's listener is built from onAction; each bind replaces any earlier
            // listener, so a recycled view never keeps a stale callback.
            fileButton.setOnClickListener(new ClickListenerAdapter(onAction, (byte) 12));
        }
    }

    /**
     * Builds a CharSequence with a tinted icon span placed before the text.
     *
     * @param iconRes icon drawable resource
     * @param textRes string resource for text label
     * @return CharSequence with icon span and text, or the plain text if the icon is missing
     */
    public final CharSequence buildIconLabel(int iconRes, int textRes) {
        // The text is loaded first so that it can be returned plain if the drawable cannot be
        // loaded or mutated.
        String text = getContext().getString(textRes);
        Drawable icon = getContext().getDrawable(iconRes);
        if (icon == null) return text;
        // mutate gives this label its own drawable state, so the tint and bounds set below do not
        // change other users of the same resource drawable.
        Drawable mutableIcon = icon.mutate();

        if (mutableIcon == null) {
            return text;
        }
        // The span draws the drawable within its bounds, so the bounds are set to 18dp square
        // before the span is created.
        int iconSize = SharedUtils.dpToPx(getContext(), 18);
        mutableIcon.setBounds(
                0,
                0,
                iconSize,
                iconSize
        );
        mutableIcon.setTint(getContext().getColor(R.color.ql_on_surface_variant));
        // The object replacement character is the placeholder the icon span draws over
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("\ufffc".concat(text));
        DrawableSpan span = new DrawableSpan(mutableIcon, SharedUtils.dpToPx(getContext(), 4));
        // The span covers only index 0, the placeholder character. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either side of it from joining the span.
        spanBuilder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * Clears the bound photo path tag and the photo drawable, if a photo was bound.
     */
    public final void clearPhoto() {
        // Only a photo bound with a path tag is cleared: the tag goes first, then the drawable. A
        // drawable set without the tag is left in place.
        Object tag = photoView.getTag(R.id.photo_bound_path_tag);
        if (tag != null) {
            photoView.setTag(R.id.photo_bound_path_tag, null);
            photoView.setImageDrawable(null);
        }
    }

    /**
     * Updates the progress fill width from the current fraction,
     * clamped to [0, trackWidth].
     */
    public final void updateProgressFill() {
        // A width of 0 or less means the track has not been laid out yet. The fill is then left
        // alone and resized later by the layout-change listener set up in the constructor.
        int width = voiceTrack.getWidth();
        if (width <= 0) return;

        // The fraction scales the track width, so 0.5 on a 200px track asks for about 100px. A
        // fraction below 0 or above 1 is pulled back into 0 to 200px by the clamp.
        int progressWidth = Errors.roundToInt(width * progressFraction);
        int clampedWidth = CursorColumns.clamp(progressWidth, 0, width);

        ViewGroup.LayoutParams params = voiceTrackFill.getLayoutParams();
        // The fill is relaid only when its width changes, so repeated calls with the same fraction
        // do not trigger layout passes.
        if (params.width != clampedWidth) {
            params.width = clampedWidth;
            voiceTrackFill.setLayoutParams(params);
        }
    }
}
