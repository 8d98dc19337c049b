/*
 * Turns Matrix message event content into display text, styled blocks and a list of links.
 * parseMessageBody picks the body by msgtype and can strip the quoted reply fallback. For
 * HTML-formatted text it walks the markup tag by tag, pushing start offsets of bold, italic,
 * strike and anchor tags onto stacks and calling flushBlock whenever a block ends. flushBlock
 * shares the caller's text buffer, span list, range list, stacks and Ref holders, and empties the
 * buffer, span list and range list after each call. Each finished block then gets bare URLs found
 * by findLinks, and parsePlainText is the path used when there is no usable HTML.
 */
package unnamed;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonObject;

public abstract class MessageBodyParser {

    /**
     * Decodes named references, decimal numeric references and one hex form; any '&' that does not
     * start a recognised reference is copied as-is. For example "a &amp; b" becomes "a & b", while
     * "&foo;" stays unchanged because the unknown name yields a null decoded value.
     */
    public static String unescapeHtml(String str) {
        // Fast path: without any '&' there is nothing to decode, so the input itself is returned.
        if (!StringUtils.containsChar(str, '&')) {
            return str;
        }
        StringBuilder result = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            if (str.charAt(i) == '&') {
                int start = i + 1;
                int semi = StringUtils.indexOfChar(str, ';', start, 4);
                // The ';' must be found after at least one name character and at most 12
                // characters past the '&' counting the ';', so "&;" and very long runs are left as
                // literal text. For "&amp;" at index 0: start 1, semi 4, 4 - 0 <= 12, entity
                // "amp".
                if (semi > start && semi - i <= 12) {
                    String entity = str.substring(start, semi);
                    String decoded;
                    switch (entity) {
                        case "amp":
                            decoded = "&";
                            break;
                        case "lt":
                            decoded = "<";
                            break;
                        case "gt":
                            decoded = ">";
                            break;
                        case "quot":
                            decoded = "\"";
                            break;
                        case "apos":
                        case "#39":
                            decoded = "'";
                            break;
                        case "nbsp":
                            decoded = " ";
                            break;
                        default:
                            if (StringUtil.startsWith(entity, "", false) || StringUtil.startsWith(entity, "", false)) {
                                // This branch drops the first two characters of the entity and
                                // parses the rest in base 16.
                                String hex = entity.substring(2);
                                Number n = StringsKt.toIntOrNull(hex, 16);
                                // Code points must lie in 1..1114111, the full Unicode range, so
                                // zero, negative or too-large numbers stay undecoded instead of
                                // making Character.toChars throw; toChars returns a surrogate pair
                                // for values above the Basic Multilingual Plane.
                                if (n != null && n.intValue() > 0 && n.intValue() <= 1114111) {
                                    char[] chars = Character.toChars(n.intValue());
                                    decoded = new String(chars);
                                } else {
                                    decoded = null;
                                }
                            } else if (StringUtil.startsWith(entity, "#", false)) {
                                Number n2 = StringsKt.toIntOrNull(entity.substring(1), 10);
                                if (n2 != null && n2.intValue() > 0 && n2.intValue() <= 1114111) {
                                    char[] chars2 = Character.toChars(n2.intValue());
                                    decoded = new String(chars2);
                                } else {
                                    decoded = null;
                                }
                            } else {
                                decoded = null;
                            }
                            break;
                    }
                    if (decoded != null) {
                        result.append(decoded);
                        // Skips past the ';' so the whole reference is consumed; on failure only
                        // the '&' is copied and scanning resumes at the next character, so the
                        // name is then copied as plain text.
                        i = semi + 1;
                    } else {
                        result.append(str.charAt(i));
                        i++;
                    }
                } else {
                    result.append(str.charAt(i));
                    i++;
                }
            } else {
                result.append(str.charAt(i));
                i++;
            }
        }
        return result.toString();
    }

    /**
     * Returns Link spans for bare web addresses in text, using Android's Patterns.WEB_URL. Matches
     * that start before minStart, overlap any Link in occupied, or touch any IntRange in
     * formattedRanges are dropped, so explicit anchors and a prepended sender name are never
     * auto-linked. Blank text gives an empty list.
     */
    public static List findLinks(String text, List occupied, int minStart, List formattedRanges) {
        if (StringUtils.isBlank(text)) {
            return EmptyList.INSTANCE;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        ArrayList result = new ArrayList();
        matches:
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Matches starting before minStart are skipped outright, not clipped; with an emote
            // prefix "Alice " (length 6), anything that starts in that prefix is ignored.
            if (start >= minStart) {
                while (end > start && MediaRegistry.contains(new char[]{}, text.charAt(end - 1))) {
                    end--;
                }
                // Drop trailing ')' that has no matching '(' inside the link
                while (end > start && text.charAt(end - 1) == ')') {
                    // Keeps trimming trailing ')' while they outnumber '(' in the candidate.
                    // "wiki/Foo_(bar)" has one of each and keeps its ')', while "a.com/x)" has one
                    // ')' and no '(' and loses it.
                    String candidate = text.substring(start, end);
                    int openCount = 0;
                    for (int i = 0; i < candidate.length(); i++) {
                        if (candidate.charAt(i) == ')') {
                            openCount++;
                        }
                    }
                    String candidate2 = text.substring(start, end);
                    int closeCount = 0;
                    for (int i2 = 0; i2 < candidate2.length(); i2++) {
                        if (candidate2.charAt(i2) == '(') {
                            closeCount++;
                        }
                    }
                    if (openCount <= closeCount) {
                        break;
                    }
                    end--;
                }
                if (end > start) {
                    if (!occupied.isEmpty()) {
                        for (Link rl : (List<Link>) occupied) {
                            // Half-open overlap test against already-known links: a match touching
                            // only at an endpoint, such as rl.end == start, is still accepted.
                            if (rl.start < end && start < rl.end) {
                                continue matches;
                            }
                        }
                    }
                    if (!formattedRanges.isEmpty()) {
                        Iterator it2 = formattedRanges.iterator();
                        while (it2.hasNext()) {
                            IntRange tr = (IntRange) it2.next();
                            // Here getLast() is treated as inclusive, so a match that begins
                            // exactly on the last character of a formatted range still counts as
                            // overlapping and is rejected.
                            if (tr.getFirst() < end && start <= tr.getLast()) {
                                continue matches;
                            }
                        }
                    }
                    if (start > 0) {
                        char prev = text.charAt(start - 1);
                        // A match that follows a letter, digit, '@', ':' or '/' starts mid-word or
                        // inside an address or another URL, so it is skipped rather than linking a
                        // fragment.
                        if (prev == '@' || prev == ':' || prev == '/' || Character.isLetterOrDigit(prev)) {
                            continue;
                        }
                    }
                    String urlStr = text.substring(start, end);
                    String lower = urlStr.toLowerCase(Locale.ROOT);
                    // Any "://" in the text, not only at the start, routes the match to the scheme
                    // check below; otherwise the text is treated as a bare host.
                    int schemeIdx = StringUtils.indexOfString(urlStr, "://", 0, false, 6);
                    String linkUrl = null;
                    resolved:
                    {
                        String normalized;
                        normalize:
                        {
                            if (schemeIdx < 0) {
                                int firstSlash = StringUtils.indexOfChar(urlStr, '/', 0, 6);
                                int firstColon = StringUtils.indexOfChar(urlStr, ':', 0, 6);
                                // A scheme-like prefix without a dot ("mailto:", "tel:") is not a web link
                                if (firstColon >= 0 && firstColon < (firstSlash >= 0 ? firstSlash : urlStr.length())
                                        && !StringUtils.containsChar(urlStr.substring(0, firstColon), '.')) {
                                    break resolved;
                                }
                                // The host is the text up to the earliest of '/', '?', '#' or ':'.
                                // For "example.com:8080/x" the minimum of 11 (the colon) and 16
                                // (the slash) gives host "example.com".
                                Integer numValueOf = firstSlash >= 0 ? Integer.valueOf(firstSlash) : null;
                                Integer numValueOf2 = StringUtils.indexOfChar(urlStr, '?', 0, 6) >= 0 ? Integer.valueOf(StringUtils.indexOfChar(urlStr, '?', 0, 6)) : null;
                                Integer numValueOf3 = StringUtils.indexOfChar(urlStr, '#', 0, 6) >= 0 ? Integer.valueOf(StringUtils.indexOfChar(urlStr, '#', 0, 6)) : null;
                                Integer numValueOf4 = firstColon >= 0 ? Integer.valueOf(firstColon) : null;
                                Integer firstDelimiter = (Integer) ListUtils.min(CollectionsKt.listOfNotNull(new Integer[]{numValueOf, numValueOf2, numValueOf3, numValueOf4}));
                                String host = urlStr.substring(0, firstDelimiter != null ? firstDelimiter.intValue() : urlStr.length());
                                if (StringUtils.containsChar(host, '.')) {
                                    for (int i5 = 0; i5 < host.length(); i5++) {
                                        char c = host.charAt(i5);
                                        if ('a' <= c && c < '{' || 'A' <= c && c < '[') {
                                            normalized = "https://".concat(urlStr);
                                            break normalize;
                                        }
                                    }
                                }
                                break resolved;
                            }
                            if (StringUtil.startsWith(lower, "http://", false)) {
                                normalized = "http://".concat(urlStr.substring(7));
                            } else {
                                if (!StringUtil.startsWith(lower, "https://", false)) {
                                    break resolved;
                                }
                                normalized = "https://".concat(urlStr.substring(8));
                            }
                        }
                        String normalizedLower = normalized.toLowerCase(Locale.ROOT);
                        // matrix.to addresses are never turned into links, whatever the letter
                        // case of the prefix.
                        if (!StringUtil.startsWith(normalizedLower, "https://matrix.to/", false) && !StringUtil.startsWith(normalizedLower, "http://matrix.to/", false)) {
                            linkUrl = normalized;
                        }
                    }
                    if (linkUrl != null) {
                        result.add(new Link(start, end, linkUrl));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Ends the current block: closes every open style at the buffer's end, emits links that are
     * still open, trims newlines and appends a ParsedBlock to blocks. curSpans holds finished
     * spans and curRanges holds text covered by anchors with no usable URL; both refer to curText
     * offsets. The caller must set curSettings and curCounter before calling and reset them
     * afterwards, because they are only read here.
     */
    public static final void flushBlock(StringBuilder curText, ArrayList curSpans, ArrayList blocks, Ref.ObjectRef curSettings, Ref.IntRef curCounter, ArrayList curRanges, ArrayList boldStack, ArrayList strikeStack, ArrayList italicStack, ArrayList linkStack) {
        int endPos = curText.length();
        // Unclosed bold, strike and italic spans end at the block's end and their stacks are
        // emptied, so those styles do not carry on into the next block. A span is added only if it
        // covers at least one character.
        while (!boldStack.isEmpty()) {
            Object objRemove = boldStack.remove(boldStack.size() - 1);
            int start = ((Number) objRemove).intValue();
            if (endPos > start) {
                curSpans.add(new BoldSpan(start, endPos));
            }
        }
        while (!strikeStack.isEmpty()) {
            Object objRemove2 = strikeStack.remove(strikeStack.size() - 1);
            int start2 = ((Number) objRemove2).intValue();
            if (endPos > start2) {
                curSpans.add(new StrikeSpan(start2, endPos));
            }
        }
        while (!italicStack.isEmpty()) {
            Object objRemove3 = italicStack.remove(italicStack.size() - 1);
            int start3 = ((Number) objRemove3).intValue();
            if (endPos > start3) {
                curSpans.add(new ItalicSpan(start3, endPos));
            }
        }
        // Links still open continue into the next block from its start
        int i = 0;
        int count = linkStack.size();
        while (i < count) {
            Object entry = linkStack.get(i);
            ActiveLink top = (ActiveLink) entry;
            String url = top.safeUrl;
            int start4 = top.startOffset;
            // An open anchor without a usable URL adds a no-link range instead of a Link span,
            // which later keeps findLinks from auto-linking its text.
            if (endPos > start4) {
                if (url == null) {
                    curRanges.add(CursorColumns.rangeUntil(start4, endPos));
                } else {
                    curSpans.add(new Link(start4, endPos, url));
                }
            }
            // The entry stays on the stack with offset 0, so a matching closing tag in the next
            // block closes the link from that block's start.
            linkStack.set(i, new ActiveLink(0, url));
            i++;
        }
        // Leading and trailing newlines are cut. For "\n\nHi\n", endIdx becomes 4 and startIdx 2,
        // so TEXT is "Hi". The startIdx loop stops at endIdx, so a buffer of only newlines yields
        // an empty TEXT.
        int endIdx = curText.length();
        while (endIdx > 0 && curText.charAt(endIdx - 1) == '\n') {
            endIdx--;
        }
        int startIdx = 0;
        while (true) {
            if (startIdx >= endIdx) {
                startIdx = endIdx;
                break;
            } else if (curText.charAt(startIdx) != '\n') {
                break;
            } else {
                startIdx++;
            }
        }
        String TEXT = curText.substring(startIdx, endIdx);
        // A blank block is dropped along with its spans and ranges; the style stacks have already
        // been emptied above and the link stack reset, so nothing from it leaks into the next
        // block.
        if (StringUtils.isBlank(TEXT)) {
            curText.setLength(0);
            curSpans.clear();
            curRanges.clear();
            return;
        }
        ArrayList trimmedSpans = new ArrayList();
        Iterator it = curSpans.iterator();
        while (it.hasNext()) {
            Span span = (Span) it.next();
            // Rebases each span onto the trimmed text and clips it: with startIdx 2 and TEXT "Hi",
            // a bold span 2..4 becomes 0..2, while a span lying wholly inside the trimmed newlines
            // collapses to e <= s and is dropped.
            int s = span.getStart() - startIdx;
            if (s < 0) {
                s = 0;
            }
            int e = span.getEnd() - startIdx;
            int textLen = TEXT.length();
            if (e > textLen) {
                e = textLen;
            }
            Object self = null;
            if (e > s) {
                if (span instanceof BoldSpan) {
                    self = new BoldSpan(s, e);
                } else if (span instanceof StrikeSpan) {
                    self = new StrikeSpan(s, e);
                } else if (span instanceof ItalicSpan) {
                    self = new ItalicSpan(s, e);
                } else {
                    // Only the four span types are handled; any other Span subtype ends this
                    // branch by throwing.
                    if (!(span instanceof Link)) {
                        Errors.unexpectedValue(span);
                        throw null;
                    }
                    self = Link.copy((Link) span, s, e);
                }
            }
            if (self != null) {
                trimmedSpans.add(self);
            }
        }
        // The block takes the caller's current kind and counter as they stand at this moment,
        // which is why list and paragraph handling in the caller adjusts them only after flushing.
        RichTextBlock block = new RichTextBlock((BlockKind) curSettings.element, TEXT, trimmedSpans, curCounter.element);
        ArrayList trimmedRanges = new ArrayList();
        int rangeCount = curRanges.size();
        int r = 0;
        while (r < rangeCount) {
            Object entry = curRanges.get(r);
            r++;
            IntRange range = (IntRange) entry;
            int s = range.getFirst() - startIdx;
            if (s < 0) {
                s = 0;
            }
            // Ranges are turned back into an exclusive end with getLast() + 1 before clipping: a
            // range 2..3 with startIdx 2 becomes 0 until 2.
            int e = range.getLast() + 1 - startIdx;
            int textLen = TEXT.length();
            if (e > textLen) {
                e = textLen;
            }
            IntRange clipped;
            if (e > s) {
                clipped = CursorColumns.rangeUntil(s, e);
            } else {
                clipped = null;
            }
            if (clipped != null) {
                trimmedRanges.add(clipped);
            }
        }
        blocks.add(new ParsedBlock(block, trimmedRanges));
        // The buffer, span list and range list are emptied only after the block is stored, because
        // the span and range lists are read above.
        curText.setLength(0);
        curSpans.clear();
        curRanges.clear();
    }

    /**
     * Fallback for text without usable HTML: prefix (the emote sender name plus a space, or empty)
     * is prepended and bare URLs are detected in the result. Without any link the result has the
     * text but no blocks and no links; otherwise it is a single PARAGRAPH block numbered 1 plus
     * one MessageLink per detected link.
     */
    public static ParsedBody parsePlainText(String text, String prefix) {
        String fullText = prefix.length() > 0 ? prefix.concat(text) : text;
        EmptyList empty = EmptyList.INSTANCE;
        // minStart equals the prefix length, so nothing in the sender name can become a link.
        List linksList = findLinks(fullText, empty, prefix.length(), empty);
        if (linksList.isEmpty()) {
            return new ParsedBody(fullText, empty, empty);
        }
        RichTextBlock block = new RichTextBlock(BlockKind.PARAGRAPH, fullText, linksList, 1);
        ArrayList messageLinks = new ArrayList(ArrayUtils.sizeOrDefault(linksList, 10));
        Iterator it = linksList.iterator();
        while (it.hasNext()) {
            Link rl = (Link) it.next();
            String strSubstring = fullText.substring(rl.start, rl.end);
            String url = rl.url;
            messageLinks.add(new MessageLink(strSubstring, url));
        }
        return new ParsedBody(fullText, CollectionsKt.listOf(block), messageLinks);
    }

    /**
     * msgtypes for which no body text is parsed at all.
     */
    public static final Set MEDIA_MSGTYPES = MediaRegistry.setOf(new String[]{"m.image", "m.audio", "m.file", "m.video"});
    /**
     * The three href patterns are tried in this order: double-quoted, single-quoted, then
     * unquoted. (?is) makes them case-insensitive and lets '.' match newlines; the unquoted form
     * stops at whitespace, quotes, '=', '<', '>' or a backtick.
     */
    public static final Regex HREF_DOUBLE_QUOTED = new Regex("(?is)\\bhref\\s*=\\s*\"([^\"]*)\"");
    public static final Regex HREF_SINGLE_QUOTED = new Regex("(?is)\\bhref\\s*=\\s*'([^']*)'");
    public static final Regex HREF_UNQUOTED = new Regex("(?is)\\bhref\\s*=\\s*([^\\s\"'=<>`]+)");

    /**
     * Returns null for media msgtypes, for any non-text msgtype when textOnly is set, and when
     * neither the HTML nor the plain body yields anything. The HTML path runs only for m.text,
     * m.notice and m.emote with format org.matrix.custom.html and a non-blank formatted_body; the
     * other accepted types, or an HTML parse that yields no blocks, fall back to parsePlainText.
     */
    public static ParsedBody parseMessageBody(JsonObject content, boolean stripReplyFallback, String senderDisplayName, boolean textOnly) {
        String msgType = SharedUtils.getString(content, "");
        // textOnly narrows the accepted types to m.text alone; media types are rejected in either
        // mode.
        if (!ListUtils.contains(MEDIA_MSGTYPES, msgType) && (!textOnly || Intrinsics.areEqual(msgType, "m.text"))) {
            String plainBody;
            String plainBody2 = SharedUtils.getString(content, "body");
            if (plainBody2 != null) {
                if (stripReplyFallback) {
                    // Skip the quoted reply fallback ("> " lines) at the top of the body
                    List lines = StringUtils.split(plainBody2, new char[]{});
                    // Counts the leading lines that are "> " quotes or a bare ">"; lines ["> a",
                    // "", "b"] give fallbackEnd 1.
                    int fallbackEnd = 0;
                    while (true) {
                        if (fallbackEnd < lines.size()) {
                            if (!StringUtil.startsWith((String) lines.get(fallbackEnd), "> ", false) && !Intrinsics.areEqual(lines.get(fallbackEnd), ">")) {
                                break;
                            }
                            fallbackEnd++;
                        } else {
                            break;
                        }
                    }
                    if (fallbackEnd != 0) {
                        // One blank separator line after the quote is skipped too, so the example
                        // above reaches 2 and keeps only "b". A body made only of quoted lines
                        // becomes empty.
                        if (fallbackEnd < lines.size() && ((CharSequence) lines.get(fallbackEnd)).length() == 0) {
                            fallbackEnd++;
                        }
                        if (fallbackEnd >= lines.size()) {
                            plainBody2 = "";
                        } else {
                            plainBody2 = ListUtils.join(lines.subList(fallbackEnd, lines.size()), "\n", null, null, null, 62);
                        }
                    }
                }
                // An empty plain body is turned into null so that later fallbacks treat it as
                // missing.
                plainBody = plainBody2.length() > 0 ? plainBody2 : null;
            } else {
                plainBody = null;
            }
            boolean isEmote = Intrinsics.areEqual(msgType, "m.emote");
            String bodyText;
            // Emotes are shown as "Name text", so the display name and a space become a prefix; an
            // empty display name adds nothing.
            if (isEmote && senderDisplayName.length() > 0) {
                bodyText = senderDisplayName + " ";
            } else {
                bodyText = "";
            }
            if (Intrinsics.areEqual(msgType, "m.text") || Intrinsics.areEqual(msgType, "m.notice") || isEmote) {
                String format = SharedUtils.getString(content, "format");
                String formattedBody = SharedUtils.getString(content, "formatted_body");
                // A blank formatted body counts as absent, so such events go straight to the
                // plain-text path.
                if (formattedBody == null || StringUtils.isBlank(formattedBody)) {
                    formattedBody = null;
                }
                if (Intrinsics.areEqual(format, "org.matrix.custom.html") && formattedBody != null) {
                    StringBuilder cleanedHtml = new StringBuilder(formattedBody.length());
                    // Tag names are searched in a lower-cased copy so "<MX-REPLY>" matches too;
                    // the offsets found are then used on the original string.
                    String unescapeParser = formattedBody.toLowerCase(Locale.ROOT);
                    // Remove <mx-reply> blocks, counting nested ones
                    int nextPos;
                    for (int findPos = 0; findPos < formattedBody.length(); findPos = nextPos) {
                        int replyStart = StringUtils.indexOfString(unescapeParser, "<mx-reply", findPos, false, 4);
                        if (replyStart < 0) {
                            cleanedHtml.append(formattedBody, findPos, formattedBody.length());
                            break;
                        }
                        int afterName = replyStart + 9;
                        // "<mx-reply" counts only when followed by '>', whitespace or '/', so a
                        // longer tag name that starts the same way is kept as ordinary markup.
                        if (afterName < unescapeParser.length() && (unescapeParser.charAt(afterName) == '>' || AppUtils2.isWhitespace(unescapeParser.charAt(afterName)) || unescapeParser.charAt(afterName) == '/')) {
                            cleanedHtml.append(formattedBody, findPos, replyStart);
                            // Removal starts at the '>' that ends the opening tag. If there is
                            // none, the outer loop breaks and the rest of the body, including the
                            // text before this tag since findPos, is dropped.
                            nextPos = StringUtils.indexOfChar(formattedBody, '>', replyStart, 4);
                            if (nextPos >= 0) {
                                nextPos++;
                                int depth = 1;
                                // Tracks nesting: each nested opening tag before the next closing
                                // tag raises depth, and each "</mx-reply>" (11 characters) lowers
                                // it. For "a<mx-reply><mx-reply>x</mx-reply></mx-reply>b", depth
                                // goes 1, 2, 1, 0 and the result is "ab".
                                while (nextPos < formattedBody.length() && depth > 0) {
                                    int nestedStart = StringUtils.indexOfString(unescapeParser, "<mx-reply", nextPos, false, 4);
                                    nextPos = StringUtils.indexOfString(unescapeParser, "</mx-reply>", nextPos, false, 4);
                                    // With no closing tag left, everything from the reply to the
                                    // end of the body is removed.
                                    if (nextPos < 0) {
                                        nextPos = formattedBody.length();
                                        break;
                                    }
                                    if (nestedStart >= 0 && nestedStart < nextPos) {
                                        int nestedAfterName = nestedStart + 9;
                                        if (nestedAfterName < unescapeParser.length() && (unescapeParser.charAt(nestedAfterName) == '>' || AppUtils2.isWhitespace(unescapeParser.charAt(nestedAfterName)))) {
                                            depth++;
                                        }
                                        nextPos = StringUtils.indexOfChar(formattedBody, '>', nestedStart, 4);
                                        if (nextPos >= 0) {
                                            nextPos++;
                                            continue;
                                        }
                                        nextPos = formattedBody.length();
                                        continue;
                                    }
                                    depth--;
                                    nextPos += 11;
                                }
                                continue;
                            }
                            break;
                        }
                        // Not a reply tag: copy through its '<' and search again one character
                        // later.
                        nextPos = replyStart + 1;
                        cleanedHtml.append(formattedBody, findPos, nextPos);
                    }
                    String HTML = cleanedHtml.toString();
                    ArrayList<ParsedBlock> parsedBlocks = new ArrayList<>();
                    ArrayList<ListContext> listStack = new ArrayList<>();
                    // Ref holders let flushBlock read the current block kind and item number that
                    // the tag handlers below keep changing.
                    Ref.ObjectRef currentSettings = new Ref.ObjectRef();
                    BlockKind paragraph = BlockKind.PARAGRAPH;
                    currentSettings.element = paragraph;
                    Ref.IntRef currentCounter = new Ref.IntRef();
                    currentCounter.element = 1;
                    StringBuilder strBuf = new StringBuilder();
                    ArrayList linkBoundaries = new ArrayList();
                    ArrayList formattedRanges = new ArrayList();
                    ArrayList boldStack = new ArrayList();
                    ArrayList strikeStack = new ArrayList();
                    ArrayList italicStack = new ArrayList();
                    ArrayList linkStack = new ArrayList();
                    int pos = 0;
                    // atBlockStart is set once a paragraph opens inside a list item, so a later
                    // one is separated by a newline. closeIdx is 1 while inside a list item and 0
                    // otherwise.
                    boolean atBlockStart = false;
                    int closeIdx = 0;
                    while (pos < HTML.length()) {
                        if (HTML.charAt(pos) == '<') {
                            // Comments are skipped whole; an unterminated comment swallows the
                            // rest of the input.
                            if (StringUtil.startsWithAt(HTML, "<!--", pos, false)) {
                                pos += 4;
                                pos = StringUtils.indexOfString(HTML, "-->", pos, false, 4);
                                if (pos >= 0) {
                                    pos += 3;
                                } else {
                                    pos = HTML.length();
                                }
                                continue;
                            }
                            int i = pos + 1;
                            Character activeQuote = null;
                            int tagClose = i;
                            // Find the closing '>' outside of quoted attribute values
                            while (true) {
                                if (tagClose < HTML.length()) {
                                    char c = HTML.charAt(tagClose);
                                    if (activeQuote != null) {
                                        if (c == activeQuote.charValue()) {
                                            activeQuote = null;
                                        }
                                    } else if (c == '\"' || c == '\'') {
                                        activeQuote = Character.valueOf(c);
                                    } else if (c == '>') {
                                        break;
                                    }
                                    tagClose++;
                                } else {
                                    tagClose = -1;
                                    break;
                                }
                            }
                            // A '<' with no closing '>' is kept as unescaped text, but only when
                            // inside a list item or after some text; parsing then stops.
                            if (tagClose < 0) {
                                String unclosedTag = HTML.substring(pos);
                                if (closeIdx != 0 || strBuf.length() != 0) {
                                    strBuf.append(MessageBodyParser.unescapeHtml(unclosedTag));
                                }
                                break;
                            }
                            // pos moves past the '>' before the tag is looked at, so every branch
                            // below can simply continue the loop.
                            String rawTag = StringUtils.trim(HTML.substring(i, tagClose)).toString();
                            pos = tagClose + 1;
                            if (rawTag.length() != 0) {
                                // A leading '/' marks a closing tag and a trailing '/' a
                                // self-closing one. A self-closing tag opens no style or link, but
                                // its closing form is still handled as a close.
                                boolean isClose = StringUtil.startsWith(rawTag, "/", false);
                                boolean isSelfClosing = StringUtil.endsWith(rawTag, "/", false);
                                if (isClose) {
                                    rawTag = rawTag.substring(1);
                                }
                                String tagContent = StringUtils.trim(StringUtils.trimEnd(rawTag, '/')).toString();
                                int j = 0;
                                int len = tagContent.length();
                                String tagWord;
                                while (true) {
                                    if (j >= len) {
                                        tagWord = tagContent;
                                        break;
                                    }
                                    if (AppUtils2.isWhitespace(tagContent.charAt(j))) {
                                        tagWord = tagContent.substring(0, j);
                                        break;
                                    }
                                    j++;
                                }
                                // The tag name is the first whitespace-free word, lower-cased;
                                // everything after it is kept in attrs for the href lookup.
                                String tagName = tagWord.toLowerCase(Locale.ROOT);
                                String attrs = tagContent.length() > tagName.length() ? tagContent.substring(tagName.length()) : "";
                                italicTags:
                                {
                                    boldTags:
                                    {
                                        // The first commit leaves the names of the short tags blank: those cases
                                        // match no tag, and their text shows plain.
                                        switch (tagName.hashCode()) {
                                            case -891985998:
                                                if (tagName.equals("strike")) {
                                                    break;
                                                }
                                                continue;
                                            case -891980137:
                                                if (tagName.equals("strong")) {
                                                    break boldTags;
                                                }
                                                continue;
                                            case 97:
                                                if (tagName.equals("")) {
                                                    if (!isClose) {
                                                        if (!isSelfClosing) {
                                                            // In this branch an opening, non-self-closing tag
                                                            // starts a link. Its href is found in attrs by the
                                                            // three patterns, then unescaped and trimmed.
                                                            MatchResult match = HREF_DOUBLE_QUOTED.find(attrs, 0);
                                                            String href;
                                                            if (match != null) {
                                                                href = match.getGroupValues().get(1);
                                                            } else {
                                                                MatchResult match2 = HREF_SINGLE_QUOTED.find(attrs, 0);
                                                                if (match2 != null) {
                                                                    href = match2.getGroupValues().get(1);
                                                                } else {
                                                                    MatchResult match3 = HREF_UNQUOTED.find(attrs, 0);
                                                                    if (match3 != null) {
                                                                        href = match3.getGroupValues().get(1);
                                                                    } else {
                                                                        href = null;
                                                                    }
                                                                }
                                                            }
                                                            String trimmedHref;
                                                            if (href != null) {
                                                                trimmedHref = StringUtils.trim(unescapeHtml(href)).toString();
                                                            } else {
                                                                trimmedHref = null;
                                                            }
                                                            String linkUrl;
                                                            normalizeHref:
                                                            {
                                                                // The href goes through the same scheme and
                                                                // matrix.to rules as bare URLs, except that no https
                                                                // prefix is added: an href without an http or https
                                                                // scheme, or a matrix.to target, gives a null
                                                                // linkUrl.
                                                                if (trimmedHref != null) {
                                                                    if (trimmedHref.length() == 0) {
                                                                        linkUrl = null;
                                                                    } else {
                                                                        String hrefLower = trimmedHref.toLowerCase(Locale.ROOT);
                                                                        if (StringUtil.startsWith(hrefLower, "http://", false)) {
                                                                            linkUrl = "http://".concat(trimmedHref.substring(7));
                                                                        } else {
                                                                            if (!StringUtil.startsWith(hrefLower, "https://", false)) {
                                                                                linkUrl = null;
                                                                                break normalizeHref;
                                                                            }
                                                                            linkUrl = "https://".concat(trimmedHref.substring(8));
                                                                        }
                                                                        String linkLower = linkUrl.toLowerCase(Locale.ROOT);
                                                                        if (StringUtil.startsWith(linkLower, "https://matrix.to/", false)
                                                                                || StringUtil.startsWith(linkLower, "http://matrix.to/", false)) {
                                                                            linkUrl = null;
                                                                        }
                                                                    }
                                                                } else {
                                                                    linkUrl = null;
                                                                }
                                                            }
                                                            // The link is pushed even when linkUrl is null, so
                                                            // the matching closing tag still pops it and its
                                                            // text can be recorded as covered.
                                                            int linkStart = strBuf.length();
                                                            linkStack.add(new ActiveLink(linkStart, linkUrl));
                                                        }
                                                        continue;
                                                    }
                                                    // A closing tag here pops the innermost open link; a
                                                    // stray closing tag with nothing open is ignored.
                                                    if (!linkStack.isEmpty()) {
                                                        Object objRemove = linkStack.remove(linkStack.size() - 1);
                                                        ActiveLink top = (ActiveLink) objRemove;
                                                        int linkEnd = strBuf.length();
                                                        int linkStart = top.startOffset;
                                                        if (linkEnd > linkStart) {
                                                            String url = top.safeUrl;
                                                            if (url == null) {
                                                                // Anchors with no usable URL add a range rather than
                                                                // a Link, so findLinks later won't turn their
                                                                // visible text into a link either.
                                                                formattedRanges.add(CursorColumns.rangeUntil(linkStart, linkEnd));
                                                                continue;
                                                            }
                                                            linkBoundaries.add(new Link(linkStart, linkEnd, url));
                                                        }
                                                    }
                                                }
                                                continue;
                                            case 98:
                                                if (!tagName.equals("")) {
                                                    continue;
                                                }
                                                break boldTags;
                                            case 105:
                                                if (tagName.equals("")) {
                                                    break italicTags;
                                                }
                                                continue;
                                            case 112:
                                                if (tagName.equals("")) {
                                                    // Inside a list item this tag does not end the
                                                    // block: on its opening form it inserts a newline
                                                    // when an earlier one has opened and the buffer
                                                    // doesn't already end with '\n', keeping the text
                                                    // within the same item.
                                                    if (closeIdx != 0) {
                                                        if (!isClose) {
                                                            if (atBlockStart && strBuf.length() > 0
                                                                    && strBuf.charAt(strBuf.length() - 1) != '\n') {
                                                                strBuf.append('\n');
                                                            }
                                                            atBlockStart = true;
                                                        }
                                                        continue;
                                                    }
                                                    // Outside a list item both the opening and the
                                                    // closing form end the current block and return to a
                                                    // paragraph numbered 1.
                                                    flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                    currentSettings.element = paragraph;
                                                    currentCounter.element = 1;
                                                    closeIdx = 0;
                                                    atBlockStart = false;
                                                }
                                                continue;
                                            case 115:
                                                if (tagName.equals("")) {
                                                    break;
                                                }
                                                continue;
                                            case 3152:
                                                if (tagName.equals("") && !isClose) {
                                                    // Only the opening form adds a line break; a closing
                                                    // form is ignored.
                                                    strBuf.append('\n');
                                                }
                                                continue;
                                            case 3240:
                                                if (tagName.equals("")) {
                                                    break italicTags;
                                                }
                                                continue;
                                            case 3453:
                                                if (!tagName.equals("")) {
                                                    continue;
                                                }
                                                // Opening a list item first flushes the pending
                                                // text: always when already inside an item,
                                                // otherwise only when there is text.
                                                if (!isClose) {
                                                    if (closeIdx != 0) {
                                                        flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                    } else if (strBuf.length() > 0) {
                                                        flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                    }
                                                    ListContext listContext = (ListContext) ListUtils.lastOrNull(listStack);
                                                    // Items of an ordered list get consecutive numbers
                                                    // kept in the innermost list's context: if
                                                    // nextNumber is 3, this item is numbered 3 and the
                                                    // list moves on to 4. Items with no enclosing
                                                    // ordered list become bullets numbered 1.
                                                    if (listContext != null && listContext.isOrdered) {
                                                        currentSettings.element = BlockKind.NUMBERED_ITEM;
                                                        listContext.nextNumber = (currentCounter.element = listContext.nextNumber) + 1;
                                                    } else {
                                                        currentSettings.element = BlockKind.BULLET_ITEM;
                                                        currentCounter.element = 1;
                                                    }
                                                    closeIdx = 1;
                                                    atBlockStart = false;
                                                    continue;
                                                }
                                                // Closing an item always flushes it; the block kind
                                                // stays set until a later tag changes it.
                                                flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                closeIdx = 0;
                                                atBlockStart = false;
                                                continue;
                                            case 3549:
                                                if (tagName.equals("")) {
                                                    if (!isClose) {
                                                        // A new list inside an item ends the item's text
                                                        // first; an item with no text only has its spans
                                                        // cleared, so their offsets can't apply to later
                                                        // text.
                                                        if (closeIdx != 0) {
                                                            if (strBuf.length() > 0) {
                                                                flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                            } else {
                                                                linkBoundaries.clear();
                                                            }
                                                            closeIdx = 0;
                                                        } else if (strBuf.length() > 0) {
                                                            flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                        }
                                                        // A self-closing list tag pushes no list context, so
                                                        // it can't leave an entry on the stack.
                                                        if (!isSelfClosing) {
                                                            listStack.add(new ListContext(true));
                                                        }
                                                        continue;
                                                    }
                                                    // Closing a list flushes a still-open item and pops
                                                    // the innermost context; the block kind returns to
                                                    // paragraph only once the outermost list has closed.
                                                    if (closeIdx != 0) {
                                                        flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                        closeIdx = 0;
                                                    }
                                                    if (!listStack.isEmpty()) {
                                                        listStack.remove(listStack.size() - 1);
                                                    }
                                                    if (listStack.isEmpty()) {
                                                        currentSettings.element = paragraph;
                                                        currentCounter.element = 1;
                                                        closeIdx = 0;
                                                        atBlockStart = false;
                                                    }
                                                }
                                                continue;
                                            case 3735:
                                                if (!tagName.equals("")) {
                                                    continue;
                                                }
                                                // Same handling as the other list branch, except
                                                // that the pushed context is not ordered, so its
                                                // items become bullets.
                                                if (!isClose) {
                                                    if (closeIdx != 0) {
                                                        if (strBuf.length() > 0) {
                                                            flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                        } else {
                                                            linkBoundaries.clear();
                                                        }
                                                        closeIdx = 0;
                                                    } else if (strBuf.length() > 0) {
                                                        flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                    }
                                                    if (!isSelfClosing) {
                                                        listStack.add(new ListContext(false));
                                                    }
                                                    continue;
                                                }
                                                if (closeIdx != 0) {
                                                    flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                                                    closeIdx = 0;
                                                }
                                                if (!listStack.isEmpty()) {
                                                    listStack.remove(listStack.size() - 1);
                                                }
                                                if (listStack.isEmpty()) {
                                                    currentSettings.element = paragraph;
                                                    currentCounter.element = 1;
                                                    closeIdx = 0;
                                                    atBlockStart = false;
                                                }
                                                continue;
                                            case 99339:
                                                if (tagName.equals("del")) {
                                                    break;
                                                }
                                                continue;
                                            default:
                                                continue;
                                        }
                                        // Strike handling: an open tag pushes the buffer offset; a
                                        // close pops the innermost one and adds a span only if
                                        // some text lies between. A close with an empty stack is
                                        // ignored.
                                        if (!isClose) {
                                            if (!isSelfClosing) {
                                                strikeStack.add(Integer.valueOf(strBuf.length()));
                                            }
                                        } else if (!strikeStack.isEmpty()) {
                                            Object objRemove6 = strikeStack.remove(strikeStack.size() - 1);
                                            int start6 = ((Number) objRemove6).intValue();
                                            if (strBuf.length() > start6) {
                                                linkBoundaries.add(new StrikeSpan(start6, strBuf.length()));
                                            }
                                        }
                                        continue;
                                    }
                                    // Bold handling, following the same push and pop rules as
                                    // strike.
                                    if (!isClose) {
                                        if (!isSelfClosing) {
                                            boldStack.add(Integer.valueOf(strBuf.length()));
                                        }
                                        continue;
                                    }
                                    if (!boldStack.isEmpty()) {
                                        Object objRemove5 = boldStack.remove(boldStack.size() - 1);
                                        int start5 = ((Number) objRemove5).intValue();
                                        if (strBuf.length() > start5) {
                                            linkBoundaries.add(new BoldSpan(start5, strBuf.length()));
                                        }
                                    }
                                    continue;
                                }
                                // Italic handling, following the same push and pop rules as
                                // strike.
                                if (!isClose) {
                                    if (!isSelfClosing) {
                                        italicStack.add(Integer.valueOf(strBuf.length()));
                                    }
                                    continue;
                                }
                                if (!italicStack.isEmpty()) {
                                    Object objRemove7 = italicStack.remove(italicStack.size() - 1);
                                    int start7 = ((Number) objRemove7).intValue();
                                    if (strBuf.length() > start7) {
                                        linkBoundaries.add(new ItalicSpan(start7, strBuf.length()));
                                    }
                                }
                            }
                            continue;
                        }
                        // Text up to the next '<', or to the end of the input, is one text run.
                        int nextLt = StringUtils.indexOfChar(HTML, '<', pos, 4);
                        String spanText;
                        if (nextLt < 0) {
                            spanText = HTML.substring(pos);
                            pos = HTML.length();
                        } else {
                            spanText = HTML.substring(pos, nextLt);
                            pos = nextLt;
                        }
                        // Whitespace-only text before any content is dropped so indentation
                        // between tags doesn't start a block; once the buffer has text, every run
                        // is unescaped and kept.
                        if (strBuf.length() != 0 || !StringUtils.isBlank(spanText)) {
                            strBuf.append(MessageBodyParser.unescapeHtml(spanText));
                        }
                    }
                    // The final flush closes whatever block and styles the markup left open.
                    flushBlock(strBuf, linkBoundaries, parsedBlocks, currentSettings, currentCounter, formattedRanges, boldStack, strikeStack, italicStack, linkStack);
                    ParsedBody parsed;
                    // HTML that yields no non-blank block falls back to the plain body, if there
                    // is one.
                    if (parsedBlocks.isEmpty()) {
                        if (plainBody != null) {
                            parsed = parsePlainText(plainBody, bodyText);
                        } else {
                            parsed = null;
                        }
                    } else {
                        ArrayList mainBlocks = new ArrayList(parsedBlocks.size());
                        ArrayList mainUrls = new ArrayList();
                        int blockCount = parsedBlocks.size();
                        for (int bi = 0; bi < blockCount; bi++) {
                            ParsedBlock parsedBlock = (ParsedBlock) parsedBlocks.get(bi);
                            RichTextBlock block = parsedBlock.block;
                            ArrayList localRanges = parsedBlock.ranges;
                            // The emote prefix goes in front of the first block only
                            String spanPfx = (bi == 0 && bodyText.length() > 0) ? bodyText : "";
                            int prefixShift = spanPfx.length();
                            String blockText = block.text;
                            String text = prefixShift > 0 ? spanPfx.concat(blockText) : blockText;
                            List spans = block.spans;
                            // When the emote prefix is added, every span of the first block shifts
                            // right by its length; a bold span 0..2 behind "Alice " becomes 6..8.
                            if (spanPfx.length() > 0) {
                                ArrayList shiftedSpans = new ArrayList(ArrayUtils.sizeOrDefault(spans, 10));
                                for (Span span2 : (List<Span>) spans) {
                                    int offset = spanPfx.length();
                                    Object shifted;
                                    if (span2 instanceof BoldSpan) {
                                        BoldSpan boldSpan = (BoldSpan) span2;
                                        shifted = new BoldSpan(boldSpan.getStart() + offset, boldSpan.getEnd() + offset);
                                    } else if (span2 instanceof StrikeSpan) {
                                        StrikeSpan strikeSpan = (StrikeSpan) span2;
                                        shifted = new StrikeSpan(strikeSpan.getStart() + offset, strikeSpan.getEnd() + offset);
                                    } else if (span2 instanceof ItalicSpan) {
                                        ItalicSpan italicSpan = (ItalicSpan) span2;
                                        shifted = new ItalicSpan(italicSpan.getStart() + offset, italicSpan.getEnd() + offset);
                                    } else {
                                        if (!(span2 instanceof Link)) {
                                            Errors.unexpectedValue(span2);
                                            throw null;
                                        }
                                        Link link = (Link) span2;
                                        shifted = Link.copy(link, link.start + offset, link.end + offset);
                                    }
                                    shiftedSpans.add(shifted);
                                }
                                spans = shiftedSpans;
                            }
                            // Explicit anchor links are passed to findLinks as occupied, so
                            // bare-URL detection never overlaps them.
                            ArrayList initialLinks = new ArrayList();
                            for (Object obj5 : spans) {
                                if (obj5 instanceof Link) {
                                    initialLinks.add(obj5);
                                }
                            }
                            int offset2 = spanPfx.length();
                            ArrayList shiftedRanges = new ArrayList(ArrayUtils.sizeOrDefault(localRanges, 10));
                            int rangeCount = localRanges.size();
                            int k = 0;
                            while (k < rangeCount) {
                                Object objNext4 = localRanges.get(k);
                                k++;
                                IntRange range = (IntRange) objNext4;
                                // The range's first and last values are both shifted by the prefix
                                // length, so its inclusive last index stays the same character.
                                int shiftedStart = spanPfx.length() + range.getFirst();
                                int shiftedEnd = spanPfx.length() + range.getLast();
                                shiftedRanges.add(new IntRange(shiftedStart, shiftedEnd));
                            }
                            // offset2 is the prefix length, so the sender name itself is never
                            // searched for links.
                            List detectedAll = findLinks(text, initialLinks, offset2, shiftedRanges);
                            // Explicit spans and detected links are merged into one list ordered
                            // by start offset.
                            List merged = ListUtils.sortedWith(ListUtils.plus(spans, detectedAll), (Comparator<Span>) (a, b) -> Integer.compare(a.getStart(), b.getStart()));
                            BlockKind type = block.kind;
                            int bNum = block.number;
                            mainBlocks.add(new RichTextBlock(type, text, merged, bNum));
                            // Every Link span of the block, explicit or detected, becomes a
                            // MessageLink with its visible text.
                            for (Span span3 : (List<Span>) merged) {
                                if (span3 instanceof Link) {
                                    Link l = (Link) span3;
                                    String substring = text.substring(l.start, l.end);
                                    String url = l.url;
                                    mainUrls.add(new MessageLink(substring, url));
                                }
                            }
                        }
                        // The plain text is the blocks joined with newlines, so block boundaries
                        // stay visible in it.
                        String finalText = ListUtils.join(mainBlocks, "\n", null, null, new DatabaseTask((byte) 11), 30);
                        parsed = new ParsedBody(finalText, mainBlocks, mainUrls);
                    }
                    if (parsed != null) {
                        return parsed;
                    }
                }
            }
            // Used for msgtypes without HTML handling, for a missing or non-HTML formatted body,
            // and when the HTML parse returned nothing.
            if (plainBody != null) {
                return parsePlainText(plainBody, bodyText);
            }
        }
        return null;
    }
}
