/*
 * Binds a chat timeline of five row kinds into a RecyclerView: a loading-older row, date
 * separators, chat messages, system notices and a new-messages marker. getItemViewType maps each
 * TimelineEntry's item to a view type from 0 to 4. onCreateViewHolder builds the holder and view
 * for that number, and onBindViewHolder casts the holder back and fills it, so all three must
 * agree on the numbering and on the holder classes. Message rows carry most of the work: on each
 * bind they set the bubble shape and click handlers, the sender and reply quote, one of several
 * body layouts, the status or failure footer, and the reaction chips. User actions leave through
 * the Function callbacks given to the constructor, while items, nowMillis and the two formatters
 * are public state read at bind time.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil3.ImageLoader;
import coil3.request.ImageRequest;
import coil3.size.Precision;
import coil3.size.Scale;
import coil3.target.ImageViewTarget;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.miledex.android.MileDexApplication;
import org.miledex.android.R;

public final class ChatTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read on every date-separator and message bind. Replacing it changes only rows bound
     * afterwards, because nothing in this class calls a notify method.
     */
    public DateFormatSettings formatter;
    /**
     * Formats the size values shown in photo placeholders and tags, voice size lines and
     * pending-send text. It is also passed to the file and video row binder.
     */
    public CompactNumberFormatter sizeFormatter;
    /**
     * Bind-time lambdas capture the bound ChatMessage for these callbacks, so a recycled row must
     * be rebound before its handlers change. onRetryClick, onOpenClick, onPhotoClick and
     * onFileClick receive the message. onDownloadClick is wrapped with the message in a
     * DeleteConfirmListener. onLoadOlder receives message.id, and onReactionClick receives the
     * message plus the tapped chip.
     */
    public final Function1 onRetryClick;
    public final Function1 onOpenClick;
    public final Function1 onPhotoClick;
    public final Function1 onDownloadClick;
    public final Function1 onFileClick;
    /**
     * Invoked from onBindViewHolder with message.id whenever a SENT image row whose thumbnail is
     * NOT_LOADED_ELIGIBLE is bound, not from the loading-older row.
     */
    public final Function1 onLoadOlder;
    public final Function2 onReactionClick;
    /**
     * Raw list whose elements are each cast to TimelineEntry, so any other element type fails with
     * ClassCastException at bind or type lookup. It starts empty, so the adapter reports zero rows
     * until a caller assigns a new list.
     */
    public List items;
    /**
     * Reference instant for the today/yesterday decision in date separators. It is set once in the
     * constructor and never updated here, so those labels stay relative to that moment until a
     * caller assigns a new value and the rows rebind.
     */
    public long nowMillis;

    /**
     * Stores the formatters and callbacks as given. items starts as an immutable empty list and
     * nowMillis as the wall-clock time at construction.
     */
    public ChatTimelineAdapter(DateFormatSettings formatter, CompactNumberFormatter sizeFormatter, Function1 onRetryClick, Function1 onOpenClick, Function1 onPhotoClick, Function1 onDownloadClick, Function1 onFileClick, Function1 onLoadOlder, Function2 onReactionClick) {
        this.formatter = formatter;
        this.sizeFormatter = sizeFormatter;
        this.onRetryClick = onRetryClick;
        this.onOpenClick = onOpenClick;
        this.onPhotoClick = onPhotoClick;
        this.onDownloadClick = onDownloadClick;
        this.onFileClick = onFileClick;
        this.onLoadOlder = onLoadOlder;
        this.onReactionClick = onReactionClick;
        this.items = Collections.emptyList();
        this.nowMillis = System.currentTimeMillis();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The numbers returned here must match the cases in onCreateViewHolder: 0 loading-older, 1
        // date separator, 2 chat message, 3 system notice, 4 new-messages marker.
        TimelineItemBase item = ((TimelineEntry) items.get(position)).item;
        // LoadingOlder is a single shared instance, so it is matched by equality rather than by
        // instanceof.
        if (CommonUtils.areEqual(item, LoadingOlder.INSTANCE)) return 0;
        if (item instanceof DateSeparator) return 1;
        if (item instanceof ChatMessage) return 2;
        if (item instanceof SystemMessage) return 3;
        if (item instanceof NewMessageMarker) return 4;
        // Any other TimelineItemBase subtype lands here. If noWhenBranch returns, throw null
        // raises a NullPointerException, so an unknown item never receives a view type.
        Errors.noWhenBranch(item);
        throw null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every branch below casts holder to the class that onCreateViewHolder creates for this
        // item's view type. A mismatch between the two methods surfaces here as a
        // ClassCastException.
        TimelineEntry entry = (TimelineEntry) items.get(position);
        TimelineItemBase item = entry.item;
        // The loading-older row is fully built in onCreateViewHolder and has no per-position
        // content, so binding it is a no-op.
        if (CommonUtils.areEqual(item, LoadingOlder.INSTANCE)) return;

        if (item instanceof DateSeparator) {
            TextViewHolderView textHolder = ((DateViewHolder) holder).view;
            DateFormatSettings formatter = this.formatter;
            long timestamp = ((DateSeparator) item).timestamp;
            long now = this.nowMillis;

            Locale locale = formatter.locale;
            // The separator timestamp and nowMillis are both turned into calendar dates in the
            // formatter's zone, so today and yesterday follow that zone rather than UTC or the
            // device default.
            Instant instant = Instant.ofEpochMilli(timestamp);
            ZoneId zone = formatter.zone;
            ZonedDateTime time = instant.atZone(zone);
            ZonedDateTime time1 = Instant.ofEpochMilli(now).atZone(zone);
            LocalDate date = time.toLocalDate();
            LocalDate today = time1.toLocalDate();

            String formatted;
            // If nowMillis falls on day D, a timestamp on D gets todayLabel and one on D-1 gets
            // yesterdayLabel. Anything older, or any date after D, goes to the pattern branch.
            if (CommonUtils.areEqual(date, today)) {
                formatted = formatter.todayLabel;
            } else if (CommonUtils.areEqual(date, today.minusDays(1L))) {
                formatted = formatter.yesterdayLabel;
            } else {
                // The skeleton keeps weekday, day and month name, and adds the year only when the
                // date's year differs from today's. patternSelector maps the locale and skeleton
                // to the pattern string that DateTimeFormatter then parses.
                String skeleton = date.getYear() == today.getYear() ? "EEEEdMMMM" : "yEEEEdMMMM";
                formatted = DateTimeFormatter.ofPattern((String) formatter.patternSelector.apply(locale, skeleton), locale).format(time);
                formatted.getClass();
            }
            textHolder.label.setText(formatted);
            return;
        }

        if (item instanceof SystemMessage) {
            TextViewHolderView textHolder = ((SeparatorViewHolder) holder).view;
            Context context = textHolder.getContext();
            context.getClass();
            // The notice text is rebuilt on every bind from the notice object and the row's
            // context. The row view only holds the resulting string.
            String formatted = AppUtils.formatNotice(context, ((SystemMessage) item).notice);
            textHolder.label.setText(formatted);
            return;
        }

        if (item instanceof ChatMessage) {
            MessageAttachmentView messageView = ((MessageViewHolder) holder).view;
            ChatMessage message = (ChatMessage) item;
            boolean outgoing = message.outgoing;
            List reactions = message.reactions;
            List blocks = message.blocks;
            MessageBody content = message.content;
            DeliveryStatus status = message.status;
            // The time is formatted up front because the status row later uses it both plainly and
            // inside the edited-time string.
            String formattedTime = this.formatter.formatTime(message.timestampMs);
            // topSpacing comes from the entry, so the list decides the gap above each message. It
            // becomes the row's top padding below, and the bottom padding is always 0.
            int topSpacing = entry.topSpacing;
            CompactNumberFormatter sizeFmt = this.sizeFormatter;
            // Per-entry interactive only decides whether reaction chips respond to taps. Bubble
            // clicks are decided from status and content instead.
            boolean interactive = entry.interactive;
            // Local names differ from the view's field names: replyRow is footerRow, videoRow is
            // fileRow, downloadRow is voiceRow, chatItem is quoteView and statusText is timeText.
            // The comments below use the local names.
            View replyRow = messageView.footerRow;
            TextView statusText = messageView.timeText;
            View container = messageView.rootColumn;
            ChatListItemView chatItem = messageView.quoteView;
            View statusRow = messageView.statusRow;
            TextView senderName = messageView.senderName;
            FlowLayout reactionBar = messageView.reactionsRow;
            TextView replyText = messageView.footerText;
            ImageView replyIcon = messageView.footerIcon;
            View videoRow = messageView.fileRow;
            View downloadRow = messageView.voiceRow;
            View mediaContainer = messageView.mediaContainer;
            TextView bodyText = messageView.bodyText;

            int rowPaddingStart = SharedUtils.dp(messageView, 10);
            int rowPaddingTop = SharedUtils.dp(messageView, topSpacing);
            Context context = messageView.getContext();
            context.getClass();
            messageView.setPadding(rowPaddingStart, rowPaddingTop, SharedUtils.dpToPx(context, 10), 0);

            View bubbleColumn = messageView.bubble;
            // The view is recycled between image and non-image messages, so each branch resets
            // every value the other branch sets. Dropping a reset would carry image insets into a
            // text bubble, or the reverse. Image bubbles use 4dp padding and give the sender,
            // quote, status and footer rows their own 8dp insets; text bubbles use 12dp by 8dp
            // padding and no insets.
            if (content instanceof ImageBody) {
                bubbleColumn.setPadding(SharedUtils.dp(messageView, 4), SharedUtils.dp(messageView, 4), SharedUtils.dp(messageView, 4), SharedUtils.dp(messageView, 6));
                senderName.setPadding(SharedUtils.dp(messageView, 8), SharedUtils.dp(messageView, 4), SharedUtils.dp(messageView, 8), SharedUtils.dp(messageView, 2));
                // The quote view's margin params are changed in place without calling
                // setLayoutParams, so the new margins apply when the row is next laid out.
                ViewGroup.LayoutParams layoutParamsBase = chatItem.getLayoutParams();
                layoutParamsBase.getClass();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutParamsBase;
                Context context1 = messageView.getContext();
                context1.getClass();
                layoutParams.setMarginStart(SharedUtils.dpToPx(context1, 4));
                Context context2 = messageView.getContext();
                context2.getClass();
                layoutParams.setMarginEnd(SharedUtils.dpToPx(context2, 4));
                Context context3 = messageView.getContext();
                context3.getClass();
                layoutParams.topMargin = SharedUtils.dpToPx(context3, 4);
                layoutParams.bottomMargin = SharedUtils.dp(messageView, 6);
                statusRow.setPadding(SharedUtils.dp(messageView, 8), 0, SharedUtils.dp(messageView, 8), 0);
                replyRow.setPadding(SharedUtils.dp(messageView, 8), 0, SharedUtils.dp(messageView, 8), 0);
            } else {
                bubbleColumn.setPadding(SharedUtils.dp(messageView, 12), SharedUtils.dp(messageView, 8), SharedUtils.dp(messageView, 12), SharedUtils.dp(messageView, 6));
                senderName.setPadding(0, 0, 0, 0);
                ViewGroup.LayoutParams layoutParamsBase = chatItem.getLayoutParams();
                layoutParamsBase.getClass();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutParamsBase;
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = SharedUtils.dp(messageView, 6);
                statusRow.setPadding(0, 0, 0, 0);
                replyRow.setPadding(0, 0, 0, 0);
            }

            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. Together with outgoing, it picks
            // which corner of the bubble gets the 4dp radius; the other corners use 16dp.
            boolean rtl = messageView.getLayoutDirection() == 1;
            Context context1 = messageView.getContext();
            context1.getClass();
            float dpToPixels = SharedUtils.dpToPixels(context1, 16.0f);
            Context context2 = messageView.getContext();
            context2.getClass();
            float dpToPixels1 = SharedUtils.dpToPixels(context2, 4.0f);

            ViewGroup.LayoutParams layoutParamsBase = container.getLayoutParams();
            layoutParamsBase.getClass();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutParamsBase;
            // 8388613 and 8388611 are Gravity.END and Gravity.START. Outgoing messages sit at the
            // end edge and incoming ones at the start edge, and both mirror in RTL.
            layoutParams.gravity = outgoing ? 8388613 : 8388611;
            container.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParamsBase1 = bubbleColumn.getLayoutParams();
            layoutParamsBase1.getClass();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParamsBase1;
            layoutParams1.gravity = outgoing ? 8388613 : 8388611;
            bubbleColumn.setLayoutParams(layoutParams1);

            Context context3 = messageView.getContext();
            context3.getClass();
            // Outgoing bubbles are filled with the primary-container color and incoming ones with
            // the surface color. Reaction chips reuse the same pair for own and other reactions.
            int color = context3.getColor(outgoing ? R.color.ql_primary_container : R.color.ql_surface);
            // The corner at the sender's side gets the small radius
            boolean flatCorner = outgoing ? rtl : !rtl;
            Context context4 = messageView.getContext();
            context4.getClass();
            // Incoming in LTR gives flatCorner true and radii (16, 16, 16, 4). Outgoing in LTR
            // gives false and (16, 16, 4, 16). RTL swaps the two cases.
            GradientDrawable bubble = SharedUtils.createGradientDrawable(context4, color, dpToPixels, dpToPixels,
                    flatCorner ? dpToPixels : dpToPixels1, flatCorner ? dpToPixels1 : dpToPixels);

            // The retry path needs both stored retryInfo and a PENDING or FAILED status. A message
            // with such a status but no retryInfo fails both checks, since it is not SENT, and
            // gets a static bubble.
            boolean failed = message.retryInfo != null && (status == DeliveryStatus.PENDING || status == DeliveryStatus.FAILED);
            // Only SENT messages with a text, image, voice, file or video body react to taps.
            // Deleted and unsupported bodies stay static even when sent.
            boolean supportedContent = status == DeliveryStatus.SENT &&
                    (content instanceof PlainText || content instanceof ImageBody ||
                            content instanceof VoiceBody || content instanceof FileBody ||
                            content instanceof VideoBody);

            if (!failed && !supportedContent) {
                // Static bubble
                bubbleColumn.setBackground(bubble);
                // Listeners and clickable flags are cleared explicitly because a recycled view may
                // still hold handlers from an earlier interactive message.
                bubbleColumn.setOnClickListener(null);
                bubbleColumn.setOnLongClickListener(null);
                bubbleColumn.setClickable(false);
                bubbleColumn.setLongClickable(false);
                bubbleColumn.setFocusable(false);
            } else {
                // Interactive bubble
                Context maskContext = messageView.getContext();
                maskContext.getClass();
                // -1 is opaque white (0xFFFFFFFF). The mask only gives the ripple its shape, so it
                // uses the same radii as the bubble to keep the press highlight inside the rounded
                // outline.
                int white = -1;
                GradientDrawable rippleMask = SharedUtils.createGradientDrawable(maskContext, white, dpToPixels, dpToPixels,
                        flatCorner ? dpToPixels : dpToPixels1, flatCorner ? dpToPixels1 : dpToPixels);

                Context rippleContext = messageView.getContext();
                rippleContext.getClass();
                ColorStateList rippleCsl = ColorStateList.valueOf(SharedUtils.getHighlightColor(rippleContext));
                // The RippleDrawable draws the colored bubble as its content and shows the
                // highlight color only while pressed.
                bubbleColumn.setBackground(new RippleDrawable(rippleCsl, bubble, rippleMask));
                bubbleColumn.setClickable(true);
                bubbleColumn.setFocusable(true);

                // A retryable message reacts only to a tap, which calls onRetryClick. Long press
                // is disabled so the message cannot also be opened.
                if (failed) {
                    Function1 h = onRetryClick;
                    bubbleColumn.setOnClickListener(v -> h.invoke(message));
                    bubbleColumn.setOnLongClickListener(null);
                    bubbleColumn.setLongClickable(false);
                } else {
                    Function1 h2 = onOpenClick;
                    // Photos split the gestures: a tap goes to onPhotoClick and a long press to
                    // onOpenClick. Every other supported body sends both gestures to onOpenClick.
                    // The long-click listeners return true, which consumes the event so no click
                    // follows it.
                    if (content instanceof ImageBody) {
                        Function1 h3 = onPhotoClick;
                        bubbleColumn.setOnClickListener(v -> h3.invoke(message));
                        bubbleColumn.setLongClickable(true);
                        bubbleColumn.setOnLongClickListener(v -> { h2.invoke(message); return true; });
                    } else {
                        bubbleColumn.setOnClickListener(v -> h2.invoke(message));
                        bubbleColumn.setLongClickable(true);
                        bubbleColumn.setOnLongClickListener(v -> { h2.invoke(message); return true; });
                    }
                }
            }

            boolean showSender = message.showSender;

            if (showSender) {
                // Visibility value 0 is View.VISIBLE and 8 is View.GONE, here and in the rest of
                // the file.
                senderName.setVisibility(0);
                senderName.setText(message.senderName);
                Context senderContext = messageView.getContext();
                senderContext.getClass();
                String key = message.senderKey;
                key.getClass();
                int[] senderColors = AppUtils.senderColors;
                // Picks one of eight sender colors from the sum of the key's characters
                int strLen = key.length();
                int hashCode = 0;
                for (int index = 0; index < strLen; index++) {
                    hashCode = key.charAt(index) + hashCode;
                }
                // Key "ab" sums to 97 + 98 = 195, and 195 % 8 = 3, so it gets index 3. A very long
                // key can overflow the sum to a negative int, and adding 8 before the second
                // modulo keeps the index within 0..7. The sum ignores character order, so anagram
                // keys share a color. senderColors must hold at least eight entries.
                senderName.setTextColor(senderContext.getColor(senderColors[(hashCode % 8 + 8) % 8]));
            } else {
                senderName.setVisibility(8);
            }

            TimelineReplyQuote replyQuote = message.replyQuote;

            // With no reply the quote view is only hidden, not cleared, so it keeps the last quote
            // it showed until the next bindMessage call.
            if (replyQuote != null) {
                chatItem.setVisibility(0);
                chatItem.bindMessage(replyQuote);
            } else {
                chatItem.setVisibility(8);
            }

            // Each body branch sets the visibility of all four body areas (text, media container,
            // voice row and file row) and calls clearPhoto unless it is showing a photo. This
            // hides whatever the recycled view displayed before.
            if (content instanceof PlainText) {
                mediaContainer.setVisibility(8);
                downloadRow.setVisibility(8);
                videoRow.setVisibility(8);
                messageView.clearPhoto();
                bodyText.setVisibility(0);
                // Typeface, color, movement method and link clickability are reset here because
                // deleted and unsupported bodies set italic text and a variant color on the same
                // TextView. Links are only colored and underlined below, never made clickable.
                bodyText.setTypeface(TextStyles.typefaceForWeight(400));
                Context textContext = messageView.getContext();
                textContext.getClass();
                bodyText.setTextColor(textContext.getColor(R.color.ql_on_surface));
                bodyText.setMovementMethod(null);
                bodyText.setLinksClickable(false);
                CharSequence spanTextOrPlain;

                // With no blocks, the PlainText string is shown as-is. Otherwise the text is
                // rebuilt only from the blocks and content.text is not used.
                if (!blocks.isEmpty()) {
                    SpannableStringBuilder mySpannableStringBuilder = new SpannableStringBuilder();
                    spanTextOrPlain = mySpannableStringBuilder;
                    Context linkContext = messageView.getContext();
                    linkContext.getClass();
                    int linkColor = linkContext.getColor(R.color.ql_primary_dark);
                    Iterator iterator = blocks.iterator();
                    int index = 0;
                    // Blocks are joined with a single newline. Each one adds an optional list
                    // prefix, its own text, a leading-margin span for list kinds, and its inline
                    // spans.
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        int nextIndex = index + 1;
                        // This overflow guard comes from indexed iteration and could only trip
                        // after more than Integer.MAX_VALUE blocks.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        RichTextBlock b = (RichTextBlock) next;
                        if (index > 0) {
                            mySpannableStringBuilder.append('\n');
                        }
                        int prefixStart = mySpannableStringBuilder.length();
                        BlockKind kind = b.kind;
                        int kindOrdinal = kind.ordinal();
                        // Kind ordinal 0 adds no prefix. Ordinal 1 adds a bullet and two no-break
                        // spaces, and ordinal 2 adds the block number, a dot and one no-break
                        // space; the no-break spaces stop a line break between the marker and the
                        // first word. Any other ordinal throws.
                        if (kindOrdinal != 0) {
                            if (kindOrdinal != 1) {
                                if (kindOrdinal != 2) {
                                    Errors.noWhenBranch(kind);
                                    throw null;
                                }
                                mySpannableStringBuilder.append(b.number + ".\u00a0");
                            } else {
                                mySpannableStringBuilder.append("\u2022\u00a0\u00a0");
                            }
                        }

                        // textStart and textEnd bracket only the block's own text, leaving out the
                        // joining newline and the prefix, so the inline span offsets count from
                        // the text alone.
                        int textStart = mySpannableStringBuilder.length();
                        mySpannableStringBuilder.append(b.text);
                        int textEnd = mySpannableStringBuilder.length();
                        BlockKind kind1 = b.kind;
                        int kindOrdinal1 = kind1.ordinal();
                        if (kindOrdinal1 != 0) {
                            if (kindOrdinal1 != 1) {
                                if (kindOrdinal1 != 2) {
                                    Errors.noWhenBranch(kind1);
                                    throw null;
                                }
                                int first = SharedUtils.dp(messageView, 8);
                                int rest = SharedUtils.dp(messageView, 26);
                                mySpannableStringBuilder.setSpan(new LeadingMarginSpan.Standard(first, rest), prefixStart, textEnd, 33);
                            } else {
                                int first = SharedUtils.dp(messageView, 8);
                                int rest = SharedUtils.dp(messageView, 22);
                                mySpannableStringBuilder.setSpan(new LeadingMarginSpan.Standard(first, rest), prefixStart, textEnd, 33);
                            }
                        }

                        for (Span span : (List<Span>) b.spans) {
                            // The start is clamped into [textStart, textEnd] and the end into
                            // [spanStart, textEnd]. With textStart 10 and a five-character text
                            // (textEnd 15), a span of 3..9 becomes 13..15. A span that starts past
                            // the text collapses to 15..15 and is skipped by the next check.
                            int spanStart = CursorColumns.clamp(span.getStart() + textStart, textStart, textEnd);
                            int spanEnd = CursorColumns.clamp(span.getEnd() + textStart, spanStart, textEnd);
                            if (spanEnd > spanStart) {
                                CharacterStyle style;
                                // StyleSpan 1 is Typeface.BOLD and 2 is Typeface.ITALIC. A Link
                                // gets two spans over the same range, a foreground color and an
                                // underline.
                                if (span instanceof BoldSpan) {
                                    style = new StyleSpan(1);
                                } else if (span instanceof ItalicSpan) {
                                    style = new StyleSpan(2);
                                } else if (span instanceof StrikeSpan) {
                                    style = new StrikethroughSpan();
                                } else {
                                    if (!(span instanceof Link)) {
                                        Errors.noWhenBranch(span);
                                        throw null;
                                    }
                                    mySpannableStringBuilder.setSpan(new ForegroundColorSpan(linkColor), spanStart, spanEnd, 33);
                                    style = new UnderlineSpan();
                                }
                                mySpannableStringBuilder.setSpan(style, spanStart, spanEnd, 33);
                            }
                        }
                        index = nextIndex;
                    }
                } else {
                    spanTextOrPlain = ((PlainText) content).text;
                }

                bodyText.setText(spanTextOrPlain);
            } else if (content instanceof ImageBody) {
                bodyText.setVisibility(8);
                downloadRow.setVisibility(8);
                videoRow.setVisibility(8);
                mediaContainer.setVisibility(0);
                ImageItem image = ((ImageBody) content).image;
                View tagIcon = messageView.photoTagIcon;
                TextView infoTitle = messageView.placeholderTitle;
                View infoPanel = messageView.photoPlaceholder;
                TextView tagLabel = messageView.photoTagText;
                View photoTag = messageView.photoTag;
                ImageView photoImage = messageView.photoView;
                View photoFrame = messageView.photoFrame;
                ThumbnailState thumbnailState = image.thumbnailState;
                Long statedSize = image.statedSizeBytes;

                // Without a thumbnail the photo frame is hidden and a text placeholder reads
                // either the plain photo label or the label with the stated size. The media
                // container's content description joins that title and the placeholder hint with
                // ". ".
                if (thumbnailState == ThumbnailState.NO_THUMBNAIL_OR_UNAVAILABLE) {
                    photoFrame.setVisibility(8);
                    messageView.clearPhoto();
                    infoPanel.setVisibility(0);
                    String label;
                    if (statedSize != null) {
                        Context labelContext = messageView.getContext();
                        label = labelContext.getString(R.string.msg_photo_size, sizeFmt.format(statedSize));
                    } else {
                        label = messageView.getContext().getString(R.string.msg_photo);
                    }
                    infoTitle.setText(label);
                    CharSequence title = infoTitle.getText();
                    CharSequence hint = messageView.placeholderHint.getText();
                    mediaContainer.setContentDescription(title + ". " + hint);
                } else {
                    infoPanel.setVisibility(8);
                    photoFrame.setVisibility(0);

                    // Dimensions fall back from the display size to the stored size to the natural
                    // size. Width and height fall back independently, so they may come from
                    // different sources.
                    Integer width = image.displayWidth;
                    if (width == null) {
                        width = image.width;
                        if (width == null) {
                            width = image.naturalWidth;
                        }
                    }
                    Integer height = image.displayHeight;
                    if (height == null) {
                        height = image.height;
                        if (height == null) {
                            height = image.naturalHeight;
                        }
                    }

                    // The frame is always 240dp wide, and its height keeps the aspect ratio within
                    // 64..240dp. 1080x720 gives 720 * 240 / 1080 = 160dp. 100x1000 gives 2400,
                    // clamped to 240. 1000x100 gives 24, raised to 64. A missing or non-positive
                    // side gives 160dp.
                    int frameHeightDp = width != null && width.intValue() > 0 && height != null && height.intValue() > 0
                            ? CursorColumns.clamp(Errors.roundToInt(height.intValue() * 240.0f / width.intValue()), 64, 240)
                            : 160;

                    ViewGroup.LayoutParams frameParams = photoFrame.getLayoutParams();
                    int frameWidth = SharedUtils.dp(messageView, 240);
                    int frameHeight = SharedUtils.dp(messageView, frameHeightDp);
                    // The params are written back only when the size changes, so rebinding a photo
                    // of the same size does not request a new layout.
                    if (frameParams.width != frameWidth || frameParams.height != frameHeight) {
                        frameParams.width = frameWidth;
                        frameParams.height = frameHeight;
                        photoFrame.setLayoutParams(frameParams);
                    }

                    String localFilePath = image.localFilePath;
                    if (localFilePath != null) {
                        // The view tag records the last file path requested for this ImageView,
                        // and an unchanged path skips a new request, so rebinding the same message
                        // does not reload it. The tag is set before the loader is looked up, so a
                        // path recorded while no loader was found is not retried on later binds.
                        Object boundPath = photoImage.getTag(R.id.photo_bound_path_tag);
                        String currentBoundPath = boundPath instanceof String ? (String) boundPath : null;
                        if (!CommonUtils.areEqual(currentBoundPath, localFilePath)) {
                            photoImage.setTag(R.id.photo_bound_path_tag, localFilePath);
                            Context applicationContext = messageView.getContext().getApplicationContext();
                            // The loader comes from the application's lazy value, and only when
                            // the application context is a MileDexApplication; otherwise no
                            // request is made.
                            MileDexApplication app = (applicationContext instanceof MileDexApplication) ? (MileDexApplication) applicationContext : null;
                            ImageLoader db = app != null ? (ImageLoader) app.databaseLazy.getValue() : null;
                            if (db != null) {
                                Context ctx = messageView.getContext();
                                ImageRequest.Builder builder = new ImageRequest.Builder(Objects.requireNonNull(ctx));
                                builder.data(new File(localFilePath));
                                // The request is sized to the frame in pixels with FILL scale and
                                // INEXACT precision, and the ImageViewTarget writes the result
                                // into photoImage.
                                builder.size(frameWidth, frameHeight);
                                builder.scale(Scale.FILL);
                                builder.precision(Precision.INEXACT);
                                builder.target(new ImageViewTarget(photoImage));
                                db.enqueue(builder.build());
                            }
                        }
                    } else {
                        // With no local file yet, the photo is cleared while the sized frame stays
                        // visible, holding its space in the row.
                        messageView.clearPhoto();
                    }

                    // The tag overlay shows an icon and, when a stated size exists, a size label.
                    // With a label, the icon gets a 4dp end margin and the tag 10dp end padding;
                    // without one, the margin is 0 and the padding 8dp on both sides.
                    if (image.tagHidden) {
                        photoTag.setVisibility(8);
                    } else {
                        photoTag.setVisibility(0);
                        ViewGroup.LayoutParams layoutParamsBase2 = tagIcon.getLayoutParams();
                        layoutParamsBase2.getClass();
                        ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) layoutParamsBase2;

                        if (statedSize != null) {
                            tagLabel.setVisibility(0);
                            tagLabel.setText(sizeFmt.format(statedSize.longValue()));
                            Context ctx = messageView.getContext();
                            ctx.getClass();
                            lp.setMarginEnd(SharedUtils.dpToPx(ctx, 4));
                            Context ctx2 = messageView.getContext();
                            ctx2.getClass();
                            photoTag.setPadding(
                                    SharedUtils.dpToPx(ctx2, 8),
                                    SharedUtils.dp(messageView, 3),
                                    SharedUtils.dp(messageView, 10),
                                    SharedUtils.dp(messageView, 3)
                            );
                        } else {
                            tagLabel.setVisibility(8);
                            tagLabel.setText("");
                            lp.setMarginEnd(0);
                            photoTag.setPadding(
                                    SharedUtils.dp(messageView, 8),
                                    SharedUtils.dp(messageView, 3),
                                    SharedUtils.dp(messageView, 8),
                                    SharedUtils.dp(messageView, 3)
                            );
                        }
                        tagIcon.setLayoutParams(lp);
                    }

                    // Rows with a thumbnail always use the same accessibility description,
                    // whatever the size or tag state.
                    mediaContainer.setContentDescription(messageView.getContext().getString(R.string.a11y_photo_thumbnail));
                }
            } else if (content instanceof VoiceBody) {
                bodyText.setVisibility(8);
                mediaContainer.setVisibility(8);
                videoRow.setVisibility(8);
                messageView.clearPhoto();
                downloadRow.setVisibility(0);

                TimelineVoiceBody voice = ((VoiceBody) content).voice;
                // The voice button reacts only for SENT messages. Its icon, texts and progress are
                // still updated for every status.
                boolean clickable = status == DeliveryStatus.SENT;

                Function1 downloadHandler = onDownloadClick;
                // Button clicks go through this listener, built from onDownloadClick and the bound
                // message.
                DeleteConfirmListener listener = new DeleteConfirmListener(downloadHandler, message, (byte) 16);

                TextView durationText = messageView.voiceSecondaryText;
                View downloadProgress = messageView.voiceProgress;
                View downloadButton = messageView.voiceButton;
                ImageView downloadIcon = messageView.voiceButtonIcon;
                TextView timeText = messageView.voicePrimaryText;
                long durationMs = voice.durationMs;
                Long fileSizeBytes = voice.statedSizeBytes;
                DownloadState4 downloadState = voice.status;

                timeText.setText(AppUtils.formatDuration(durationMs));
                Context ctx = messageView.getContext();
                ctx.getClass();
                // Text colors follow the bubble fill: on-primary-container tones for outgoing
                // messages and on-surface tones for incoming ones.
                int timeColorRes = outgoing ? R.color.ql_on_primary_container : R.color.ql_on_surface;
                timeText.setTextColor(ctx.getColor(timeColorRes));

                // The size line appears only when a stated size exists and the state is
                // NOT_DOWNLOADED, DOWNLOADING, FAILED or GUARD_STOPPED. Otherwise it is hidden and
                // emptied, so an old size cannot linger on a recycled row.
                if (fileSizeBytes != null && (downloadState == DownloadState4.NOT_DOWNLOADED || downloadState == DownloadState4.DOWNLOADING || downloadState == DownloadState4.FAILED || downloadState == DownloadState4.GUARD_STOPPED)) {
                    durationText.setVisibility(0);
                    durationText.setText(sizeFmt.format(fileSizeBytes.longValue()));
                    Context ctx6 = messageView.getContext();
                    ctx6.getClass();
                    int variantColorRes = outgoing ? R.color.ql_on_primary_container_variant : R.color.ql_on_surface_variant;
                    durationText.setTextColor(ctx6.getColor(variantColorRes));
                } else {
                    durationText.setVisibility(8);
                    durationText.setText("");
                }

                // Progress shows only while PLAYING and is clamped to 0..1, so 1.3 shows as full;
                // every other state resets it to 0. The field is set before updateProgressFill is
                // called.
                messageView.progressFraction = downloadState == DownloadState4.PLAYING
                        ? CursorColumns.clamp(voice.playbackProgress, 0.0f, 1.0f)
                        : 0.0f;
                messageView.updateProgressFill();

                // The button face follows the state ordinal: 0 a download icon, 1 a spinner with
                // the icon hidden, 2 play, 3 pause, and 4 and 5 a refresh icon described as try
                // again and download anyway. Reordering the DownloadState4 constants would change
                // this mapping.
                switch (downloadState.ordinal()) {
                    case 0:
                        downloadProgress.setVisibility(8);
                        downloadIcon.setVisibility(0);
                        downloadIcon.setImageResource(R.drawable.ic_download);
                        downloadButton.setContentDescription(messageView.getContext().getString(R.string.a11y_download_play));
                        break;
                    case 1:
                        downloadIcon.setVisibility(8);
                        downloadProgress.setVisibility(0);
                        downloadButton.setContentDescription(messageView.getContext().getString(R.string.a11y_downloading));
                        break;
                    case 2:
                        downloadProgress.setVisibility(8);
                        downloadIcon.setVisibility(0);
                        downloadIcon.setImageResource(R.drawable.ic_play_arrow);
                        downloadButton.setContentDescription(messageView.getContext().getString(R.string.a11y_play));
                        break;
                    case 3:
                        downloadProgress.setVisibility(8);
                        downloadIcon.setVisibility(0);
                        downloadIcon.setImageResource(R.drawable.ic_pause);
                        downloadButton.setContentDescription(messageView.getContext().getString(R.string.a11y_pause));
                        break;
                    case 4:
                        downloadProgress.setVisibility(8);
                        downloadIcon.setVisibility(0);
                        downloadIcon.setImageResource(R.drawable.ic_refresh);
                        downloadButton.setContentDescription(messageView.getContext().getString(R.string.a11y_try_again));
                        break;
                    case 5:
                        downloadProgress.setVisibility(8);
                        downloadIcon.setVisibility(0);
                        downloadIcon.setImageResource(R.drawable.ic_refresh);
                        downloadButton.setContentDescription(messageView.getContext().getString(R.string.chat_download_anyway));
                        break;
                    default:
                        Errors.noWhenBranch(downloadState);
                        throw null;
                }

                downloadButton.setClickable(clickable);
                if (clickable) {
                    downloadButton.setOnClickListener(v -> listener.invoke());
                } else {
                    downloadButton.setOnClickListener(null);
                }

            } else {
                // File and video bodies share the same row and binder, and differ only in where
                // their FileItem comes from. Both pass the sender side, whether the message is
                // SENT, the size formatter and a callback to onFileClick.
                boolean isFile = content instanceof FileBody;
                Function1 fileHandler = onFileClick;
                if (isFile) {
                    bodyText.setVisibility(8);
                    mediaContainer.setVisibility(8);
                    downloadRow.setVisibility(8);
                    messageView.clearPhoto();
                    videoRow.setVisibility(0);
                    FileItem file = ((FileBody) content).file;
                    boolean isOwn = message.outgoing;
                    boolean delivered = status == DeliveryStatus.SENT;
                    messageView.bind(file, isOwn, delivered, sizeFmt,
                            () -> fileHandler.invoke(message));
                } else if (content instanceof VideoBody) {
                    bodyText.setVisibility(8);
                    mediaContainer.setVisibility(8);
                    downloadRow.setVisibility(8);
                    messageView.clearPhoto();
                    videoRow.setVisibility(0);
                    FileItem file = ((VideoBody) content).file;
                    boolean mine = message.outgoing;
                    boolean sent = status == DeliveryStatus.SENT;
                    messageView.bind(file, mine, sent, sizeFmt,
                            () -> fileHandler.invoke(message));
                } else if (CommonUtils.areEqual(content, DeletedBody.INSTANCE)) {
                    mediaContainer.setVisibility(8);
                    downloadRow.setVisibility(8);
                    videoRow.setVisibility(8);
                    messageView.clearPhoto();
                    bodyText.setVisibility(0);
                    // Deleted and unsupported bodies show an italic line in a variant color, built
                    // from an icon and a string resource. The 2 in Typeface.create is
                    // Typeface.ITALIC, applied to the weight-400 face.
                    bodyText.setTypeface(Typeface.create(TextStyles.typefaceForWeight(400), 2));
                    Context deletedContext = messageView.getContext();
                    deletedContext.getClass();
                    bodyText.setTextColor(deletedContext.getColor(R.color.ql_on_surface_variant));
                    bodyText.setText(messageView.buildIconLabel(R.drawable.ic_block, R.string.msg_deleted));
                } else {
                    // Only UnsupportedBody is left at this point. Any other content type ends in
                    // noWhenBranch or the throw null that follows it.
                    if (!CommonUtils.areEqual(content, UnsupportedBody.INSTANCE)) {
                        Errors.noWhenBranch(content);
                        throw null;
                    }
                    mediaContainer.setVisibility(8);
                    downloadRow.setVisibility(8);
                    videoRow.setVisibility(8);
                    messageView.clearPhoto();
                    bodyText.setVisibility(0);
                    bodyText.setTypeface(Typeface.create(TextStyles.typefaceForWeight(400), 2));
                    Context unavailableContext = messageView.getContext();
                    unavailableContext.getClass();
                    bodyText.setTextColor(unavailableContext.getColor(R.color.ql_on_surface_variant));
                    bodyText.setText(messageView.buildIconLabel(R.drawable.ic_info, R.string.msg_cannot_show));
                }
            }

            // The footer depends on the status ordinal. 0 shows the time row and possibly a
            // download-failure line. 1 hides the time and shows a schedule icon with
            // waiting-to-send text. 2 hides the time and shows an error icon with not-sent, tap
            // text.
            int statusOrdinal = status.ordinal();
            if (statusOrdinal != 0) {
                if (statusOrdinal != 1) {
                    if (statusOrdinal != 2) {
                        Errors.noWhenBranch(status);
                        throw null;
                    }
                    statusRow.setVisibility(8);
                    replyRow.setVisibility(0);
                    Context errorContext = messageView.getContext();
                    errorContext.getClass();
                    int errorColor = errorContext.getColor(R.color.ql_error);
                    replyIcon.setImageResource(R.drawable.ic_error);
                    replyIcon.setImageTintList(ColorStateList.valueOf(errorColor));
                    replyText.setText(messageView.getContext().getString(R.string.msg_not_sent_tap));
                    replyText.setTextColor(errorColor);
                } else {
                    statusRow.setVisibility(8);
                    replyRow.setVisibility(0);
                    Context pendingContext = messageView.getContext();
                    pendingContext.getClass();
                    int pendingColor = pendingContext.getColor(R.color.ql_on_primary_container_variant);
                    replyIcon.setImageResource(R.drawable.ic_schedule);
                    replyIcon.setImageTintList(ColorStateList.valueOf(pendingColor));

                    // The pending size comes from an image's stated size, else from a voice's. An
                    // image with no size falls through to the voice check, which gives null
                    // because the content is not a voice. Text, file and video bodies show the
                    // sizeless text.
                    ImageBody imageEvent = content instanceof ImageBody ? (ImageBody) content : null;
                    Long pendingSize;
                    if (imageEvent == null || (pendingSize = imageEvent.image.statedSizeBytes) == null) {
                        VoiceBody voiceContent = content instanceof VoiceBody ? (VoiceBody) content : null;
                        if (voiceContent != null) {
                            pendingSize = voiceContent.voice.statedSizeBytes;
                        } else {
                            pendingSize = null;
                        }
                    }

                    replyText.setText(pendingSize != null
                            ? messageView.getContext().getString(R.string.msg_waiting_to_send_size, sizeFmt.format(pendingSize.longValue()))
                            : messageView.getContext().getString(R.string.msg_waiting_to_send));
                    replyText.setTextColor(pendingColor);
                }
            } else {
                // For this status the footer reports download trouble. The voice state is checked
                // first, then the FileItem of a file or video body; since content has one type, at
                // most one of them is non-null.
                VoiceBody voiceContent = content instanceof VoiceBody ? (VoiceBody) content : null;
                TimelineVoiceBody voice;
                if (voiceContent != null) {
                    voice = voiceContent.voice;
                } else {
                    voice = null;
                }

                FileBody fileEvent = content instanceof FileBody ? (FileBody) content : null;
                FileItem f;
                if (fileEvent != null) {
                    f = fileEvent.file;
                } else {
                    VideoBody encryptedEvent = content instanceof VideoBody ? (VideoBody) content : null;
                    if (encryptedEvent != null) {
                        f = encryptedEvent.file;
                    } else {
                        f = null;
                    }
                }

                String failedText;
                // The labeled block lets each voice outcome jump past the file checks as soon as
                // failedText is decided.
                failureLine:
                {
                    if (voice != null) {
                        DownloadState4 voiceState = voice.status;
                        if (voiceState == DownloadState4.FAILED) {
                            failedText = messageView.getContext().getString(R.string.msg_did_not_download);
                            break failureLine;
                        }
                        // GUARD_STOPPED with a stated size uses the plain line. Without a size,
                        // the nosize string gets the value 300000 formatted by sizeFmt as its
                        // argument.
                        if (voiceState == DownloadState4.GUARD_STOPPED) {
                            if (voice.statedSizeBytes != null) {
                                failedText = messageView.getContext().getString(R.string.msg_big_download_line);
                                break failureLine;
                            }
                            failedText = messageView.getContext().getString(R.string.msg_big_download_line_nosize, sizeFmt.format(300000L));
                            break failureLine;
                        }
                    }

                    if (f != null) {
                        DownloadState2 fileState = f.state;
                        if (fileState == DownloadState2.FAILED) {
                            failedText = messageView.getContext().getString(R.string.msg_did_not_download);
                        } else if (fileState == DownloadState2.GUARD_STOPPED) {
                            if (f.sizeBytes != null) {
                                failedText = messageView.getContext().getString(R.string.msg_big_download_line);
                            } else {
                                failedText = messageView.getContext().getString(R.string.msg_big_download_line_nosize, sizeFmt.format(300000L));
                            }
                        } else {
                            failedText = null;
                        }
                    } else {
                        failedText = null;
                    }
                }

                // The failure line reuses the footer row with the error icon and color. When
                // nothing failed, the row is hidden, so a recycled row does not keep an old
                // warning.
                if (failedText != null) {
                    replyRow.setVisibility(0);
                    Context errorContext = messageView.getContext();
                    errorContext.getClass();
                    int errorColor3 = errorContext.getColor(R.color.ql_error);
                    replyIcon.setImageResource(R.drawable.ic_error);
                    replyIcon.setImageTintList(ColorStateList.valueOf(errorColor3));
                    replyText.setTextColor(errorColor3);
                    replyText.setText(failedText);
                } else {
                    replyRow.setVisibility(8);
                }

                statusRow.setVisibility(0);
                String text;
                // Deleted and unsupported bodies never show the edited marking. For other edited
                // messages, the msg_edited_time string wraps the formatted time.
                if (message.edited && !(content instanceof DeletedBody) && !(content instanceof UnsupportedBody)) {
                    text = messageView.getContext().getString(R.string.msg_edited_time, formattedTime);
                } else {
                    text = formattedTime;
                }
                statusText.setText(text);
                Context timeContext = messageView.getContext();
                timeContext.getClass();
                statusText.setTextColor(timeContext.getColor(outgoing ? R.color.ql_on_primary_container_variant
                        : R.color.ql_on_surface_variant));
                // The sent icon appears only on outgoing messages whose showStatusIcon flag is
                // set.
                messageView.sentIcon.setVisibility(outgoing && message.showStatusIcon ? 0 : 8);
            }

            // Reactions follow the same SENT and supported-content rule as tappable bubbles, and
            // also need a non-empty list. Each bind that shows them rebuilds every chip from
            // scratch.
            if (!reactions.isEmpty() && (status == DeliveryStatus.SENT && (content instanceof PlainText || content instanceof ImageBody || content instanceof VoiceBody || content instanceof FileBody || content instanceof VideoBody))) {
                reactionBar.setVisibility(0);
                ViewGroup.LayoutParams barParamsBase = reactionBar.getLayoutParams();
                barParamsBase.getClass();
                LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barParamsBase;
                barParams.gravity = outgoing ? 8388613 : 8388611;
                // A -6dp top margin pulls the bar up over the bubble's lower edge. The 4dp side
                // margin goes on the side the bar is aligned to: end for outgoing messages, start
                // for incoming ones.
                barParams.topMargin = -SharedUtils.dp(messageView, 6);
                barParams.bottomMargin = 0;
                int sideMargin = SharedUtils.dp(messageView, 4);
                barParams.setMarginStart(outgoing ? 0 : sideMargin);
                barParams.setMarginEnd(!outgoing ? 0 : sideMargin);
                reactionBar.setLayoutParams(barParams);

                Function2 reactionHandler = this.onReactionClick;
                // The lambda captures this message, and each chip's click passes its own
                // TimelineReactionChip along with it to onReactionClick.
                Function1 reactionAction = chip -> reactionHandler.invoke(message, chip);
                reactionBar.alignToEnd = outgoing;
                reactionBar.removeAllViews();

                Context sizeContext = reactionBar.getContext();
                sizeContext.getClass();
                // Each chip is a frame at least 48dp square around a 32dp-high pill. The 999dp
                // radius keeps the pill's ends fully round at any width, and the stroke is at
                // least 1px even when 1dp rounds to 0.
                int chipMinSize = SharedUtils.dpToPx(sizeContext, 48);
                Context sizeContext1 = reactionBar.getContext();
                sizeContext1.getClass();
                int chipHeight = SharedUtils.dpToPx(sizeContext1, 32);
                Context sizeContext2 = reactionBar.getContext();
                sizeContext2.getClass();
                int chipPaddingHorizontal = SharedUtils.dpToPx(sizeContext2, 10);
                Context sizeContext3 = reactionBar.getContext();
                sizeContext3.getClass();
                int chipPaddingVertical = SharedUtils.dpToPx(sizeContext3, 2);
                Context sizeContext4 = reactionBar.getContext();
                sizeContext4.getClass();
                float chipRadius = SharedUtils.dpToPixels(sizeContext4, 999.0F);
                Context sizeContext5 = reactionBar.getContext();
                sizeContext5.getClass();
                int strokeWidth = Math.max(1, SharedUtils.dpToPx(sizeContext5, 1));
                Context sizeContext6 = reactionBar.getContext();
                sizeContext6.getClass();
                int countMargin = SharedUtils.dpToPx(sizeContext6, 6);

                for (TimelineReactionChip it : (List<TimelineReactionChip>) reactions) {
                    Context frameContext = reactionBar.getContext();
                    FrameLayout chipFrame = new FrameLayout(frameContext);
                    chipFrame.setMinimumWidth(chipMinSize);
                    chipFrame.setMinimumHeight(chipMinSize);
                    // Clickability follows entry.interactive. Every chip frame is still marked
                    // important for accessibility (1 is IMPORTANT_FOR_ACCESSIBILITY_YES), so
                    // non-interactive chips are announced too.
                    chipFrame.setClickable(interactive);
                    chipFrame.setFocusable(interactive);
                    chipFrame.setImportantForAccessibility(1);
                    Context descriptionContext = chipFrame.getContext();
                    boolean own = it.isOwn;
                    int count = it.count;
                    String emoji = it.emoji;
                    // Own reactions use a different description string. Both strings receive the
                    // emoji and the count as text.
                    chipFrame.setContentDescription(descriptionContext.getString(own ? R.string.a11y_reaction_chip_own
                            : R.string.a11y_reaction_chip, emoji, String.valueOf(count)));
                    if (interactive) {
                        chipFrame.setOnClickListener(v -> reactionAction.invoke(it));
                    } else {
                        chipFrame.setOnClickListener(null);
                    }

                    Context drawableContext = reactionBar.getContext();
                    drawableContext.getClass();
                    Context fillContext = reactionBar.getContext();
                    fillContext.getClass();
                    // Own reactions get a primary-container fill with a primary stroke; the others
                    // get a surface fill with an outline-variant stroke.
                    int fillColor = fillContext.getColor(own ? R.color.ql_primary_container : R.color.ql_surface);
                    Context strokeContext = reactionBar.getContext();
                    strokeContext.getClass();
                    GradientDrawable chipBackground = SharedUtils.createRoundedBackground(drawableContext, fillColor, chipRadius, strokeWidth,
                            strokeContext.getColor(own ? R.color.ql_primary : R.color.ql_outline_variant));
                    Drawable chipDrawable = chipBackground;

                    Context contentContext = reactionBar.getContext();
                    LinearLayout chipContent = new LinearLayout(contentContext);
                    chipContent.setOrientation(0);
                    chipContent.setGravity(16);
                    chipContent.setMinimumHeight(chipHeight);
                    chipContent.setPadding(chipPaddingHorizontal, chipPaddingVertical, chipPaddingHorizontal, chipPaddingVertical);
                    chipContent.setClickable(false);
                    chipContent.setFocusable(false);
                    // The inner pill copies the frame's pressed state and is hidden from
                    // accessibility (4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS). The
                    // frame alone takes taps and is announced once, and the pill shows a ripple
                    // only when interactive.
                    chipContent.setDuplicateParentStateEnabled(true);
                    chipContent.setImportantForAccessibility(4);
                    if (interactive) {
                        Context rippleContext = chipContent.getContext();
                        rippleContext.getClass();
                        chipDrawable = SharedUtils.createRippleWithRadius(rippleContext, chipBackground, chipRadius);
                    }
                    chipContent.setBackground(chipDrawable);

                    Context emojiContext = reactionBar.getContext();
                    TextView emojiView = new TextView(emojiContext);
                    TextStyle2 style = TextStyle2.SUPPORTING;
                    TextStyles.applyTextStyle(emojiView, style, 500, R.color.ql_on_surface);
                    emojiView.setIncludeFontPadding(false);
                    emojiView.setText(emoji);
                    // -2 is WRAP_CONTENT. The emoji and the count share the SUPPORTING style at
                    // weight 500, and the count sits 6dp after the emoji.
                    chipContent.addView(emojiView, new LinearLayout.LayoutParams(-2, -2));

                    Context countContext = reactionBar.getContext();
                    TextView countView = new TextView(countContext);
                    TextStyles.applyTextStyle(countView, style, 500, R.color.ql_on_surface);
                    countView.setIncludeFontPadding(false);
                    countView.setText(String.valueOf(count));
                    ViewGroup.MarginLayoutParams countParams = new LinearLayout.LayoutParams(-2, -2);
                    countParams.setMarginStart(countMargin);
                    chipContent.addView(countView, countParams);

                    // 17 is Gravity.CENTER, so the 32dp pill is centered inside its larger touch
                    // frame.
                    chipFrame.addView(chipContent, new FrameLayout.LayoutParams(-2, -2, 17));
                    reactionBar.addView(chipFrame, new ViewGroup.LayoutParams(-2, -2));
                }
            } else {
                // The bar is hidden and emptied, and removeAllViews runs only when the bar still
                // holds chips.
                reactionBar.setVisibility(8);
                if (reactionBar.getChildCount() > 0) {
                    reactionBar.removeAllViews();
                }
            }

            // Each bind of a SENT image whose thumbnail is NOT_LOADED_ELIGIBLE reports the message
            // id through onLoadOlder. Rebinding the same row repeats the call, so the callback can
            // receive the same id more than once.
            ImageBody photoEvent = content instanceof ImageBody ? (ImageBody) content : null;
            if (status == DeliveryStatus.SENT && photoEvent != null && photoEvent.image.thumbnailState == ThumbnailState.NOT_LOADED_ELIGIBLE) {
                this.onLoadOlder.invoke(message.id);
                return;
            }
        } else {
            if (item instanceof NewMessageMarker) {
                TextViewHolderView dividerView = ((EventWrapper) holder).payload;
                Resources resources = dividerView.getResources();
                int unreadCount = ((NewMessageMarker) item).unreadCount;
                // The unread count both selects the plural form and fills the format argument; for
                // example, 3 picks the form for 3 and inserts 3.
                String msgText = resources.getQuantityString(R.plurals.chat_new_messages, unreadCount, unreadCount);
                msgText.getClass();
                dividerView.label.setText(msgText);
                return;
            }
            // Any item type not handled above ends in noWhenBranch or throw null.
            Errors.noWhenBranch(item);
            throw null;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Each case builds its views in code for a view type number returned by getItemViewType.
        // The holder class chosen here is the one onBindViewHolder casts to.
        switch (viewType) {
            case 0: {
                Context context = group.getContext();
                LinearLayout row = new LinearLayout(Objects.requireNonNull(context));
                // The loading-older row is a centered horizontal line holding a 20dp progress
                // indicator, a 10dp gap and a label. It is never rebound, so all its content is
                // set here.
                CircularProgressView progress = new CircularProgressView(context, false, 4, 0);
                TextView label = new TextView(context);
                row.setId(R.id.chat_loading_older);
                row.setOrientation(0);
                row.setGravity(17);
                row.setPadding(0, SharedUtils.dpToPx(context, 4), 0, SharedUtils.dpToPx(context, 10));
                row.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                int progressWidth = SharedUtils.dpToPx(context, 20);
                int progressHeight = SharedUtils.dpToPx(context, 20);
                ViewGroup.MarginLayoutParams progressParams = new LinearLayout.LayoutParams(progressWidth, progressHeight);
                progressParams.setMarginEnd(SharedUtils.dpToPx(context, 10));
                row.addView(progress, progressParams);
                TextStyles.applyTextStyle(label, TextStyle2.SUPPORTING, 400, R.color.ql_on_surface_variant);
                label.setText(context.getString(R.string.chat_loading_older));
                row.addView(label, new LinearLayout.LayoutParams(-2, -2));
                return new LoadingViewHolder(row);
            }
            case 1: {
                Context context = group.getContext();
                // TextViewHolderView serves three row kinds, and the byte argument selects the
                // variant: 0 for date separators, 1 for system notices, 2 for the new-messages
                // marker.
                TextViewHolderView view = new TextViewHolderView(Objects.requireNonNull(context), (byte) 0);
                return new DateViewHolder(view);
            }
            case 2: {
                Context context = group.getContext();
                MessageAttachmentView view = new MessageAttachmentView(Objects.requireNonNull(context));
                return new MessageViewHolder(view);
            }
            case 3: {
                Context context = group.getContext();
                TextViewHolderView view = new TextViewHolderView(Objects.requireNonNull(context), (byte) 1);
                return new SeparatorViewHolder(view);
            }
            case 4: {
                Context context = group.getContext();
                TextViewHolderView view = new TextViewHolderView(Objects.requireNonNull(context), (byte) 2);
                return new EventWrapper(view);
            }
            default:
                // An unknown view type fails at once, so a new item type cannot end up drawn with
                // the wrong row layout.
                throw new IllegalStateException("Unknown timeline view type: " + viewType);
        }
    }
}
