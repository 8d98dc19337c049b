/*
 * Syncs a chat through HikersRoom's session and turns each built timeline item into an entry for
 * ChatTimelineAdapter. It then lays the adapter out in a RecyclerView tall enough to bind every
 * row and reads the visible texts depth first, checking the day row, system lines, sender header,
 * reply quote, time row and reaction chip. Clicking the first chip checks that the adapter passes
 * the reaction callback a chip equal by value. collectTexts gathers the non-empty texts of visible
 * views in child order, and findChip returns the first child of the first FlowLayout it reaches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.miledex.android.AppDriver.await;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miledex.android.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The chat screen's list (CH1): a chat synced from the local server, built into its timeline and
// bound through ChatTimelineAdapter into a RecyclerView.
@RunWith(RobolectricTestRunner.class)
public class ChatTimelineAdapterTest {
    /**
     * Copied from the HikersRoom fixture so the test reads them directly; room.close() in stop()
     * releases them.
     */
    private HikersRoom room;
    private MatrixClient client;
    private Session session;
    private String bob;
    private String roomId;

    @Before
    public void start() throws Exception {
        room = new HikersRoom();
        client = room.client;
        session = room.session;
        bob = room.bob;
        roomId = room.roomId;
    }

    @After
    public void stop() {
        room.close();
    }

    @Test
    public void theTimelineBindsTextsAReplyAReactionAndTheDayRow() {
        // room.send returns the event id, which the answer's reply relation and the reaction both
        // point to.
        String question = room.send(bob, "q", "{\"msgtype\":\"m.text\",\"body\":\"lunch at noon?\"}");
        // Ann's body starts with a quoted fallback of Bob's line, and the relation names the
        // question. The assertions below check that the quote comes from the relation and that no
        // fallback text is shown.
        String answer = room.send(session.getSession().accessToken, "a", "{\"msgtype\":\"m.text\",\"body\":\"> <@bob:localhost> lunch at noon?\\n\\nsure\","
                + "\"m.relates_to\":{\"m.in_reply_to\":{\"event_id\":\"" + question + "\"}}}");
        // Bob reacts to Ann's answer, so the answer's row gets a chip with a count of 1.
        await(cont -> client.sendReaction(bob, roomId, "r1", answer, "\uD83D\uDC4D", (kotlin.coroutines.Continuation) cont));
        // One sync brings in the question, the answer and the reaction before the room is opened.
        Object synced = await(cont -> session.syncOnce((kotlin.coroutines.Continuation) cont));
        assertTrue(String.valueOf(synced), synced instanceof Success);
        ChatSummary chat = session.openRoom(roomId).getValue();

        Context context = RuntimeEnvironment.getApplication();
        List<Object> reacted = new ArrayList<>();
        // A no-op shared by the six other callbacks, which this test never triggers.
        Function1 none = message -> Unit.INSTANCE;
        // Records each chip the adapter passes on a reaction click.
        Function2 onReaction = (message, chip) -> {
            reacted.add(chip);
            return Unit.INSTANCE;
        };
        ChatTimelineAdapter adapter = new ChatTimelineAdapter(
                new DateFormatSettings(Locale.ENGLISH, true, ZoneId.systemDefault(), context.getString(R.string.common_today),
                        context.getString(R.string.common_yesterday), "%s", "%s", "%s %s", DateFormat::getBestDateTimePattern),
                new CompactNumberFormatter(context.getString(R.string.common_size_kb), context.getString(R.string.common_size_mb), Locale.ENGLISH),
                none, none, none, none, none, none, onReaction);
        List<TimelineEntry> entries = new ArrayList<>();
        for (TimelineItemBase item : (List<TimelineItemBase>) chat.items) entries.add(new TimelineEntry(item, 0, true));
        adapter.items = entries;
        // Seen from the next day, the day row of today's messages reads "Yesterday".
        adapter.nowMillis = System.currentTimeMillis() + 86_400_000L;

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // An exact height of 20,000 pixels lets the LinearLayoutManager bind and lay out every
        // row, not just a screenful, so collectTexts sees the whole timeline.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20_000);

        List<String> shown = new ArrayList<>();
        collectTexts(list, shown);
        // The day row comes first, ahead of the room's creation and join lines.
        assertEquals("Yesterday", shown.get(0));
        assertTrue(shown.toString(), shown.contains("bob created the group"));
        assertTrue(shown.toString(), shown.contains("You joined"));
        // Bob's text is headed by his name; Ann's answer quotes it and shows no fallback lines.
        int question_ = shown.indexOf("lunch at noon?");
        // The sender name sits immediately above the text in the traversal order.
        assertEquals("bob", shown.get(question_ - 1));
        // Under each text, its status row shows the time it was sent.
        ChatMessage asked = (ChatMessage) entries.stream().map(e -> e.item).filter(ChatMessage.class::isInstance).findFirst().get();
        // The row right after the text is its time, formatted by the adapter's own formatter from
        // the message timestamp.
        assertEquals(adapter.formatter.formatTime(asked.timestampMs), shown.get(question_ + 1));
        int answer_ = shown.indexOf("sure");
        // The two texts before "sure" are the quoted sender and quoted line, taken from the
        // replied-to message.
        assertEquals(List.of("bob", "lunch at noon?"), shown.subList(answer_ - 2, answer_));
        // The chip is the last row, and its key and count come last in the traversal.
        assertEquals(List.of("\uD83D\uDC4D", "1"), shown.subList(shown.size() - 2, shown.size()));

        View chip = findChip(list);
        chip.performClick();
        assertEquals(List.of(new TimelineReactionChip("\uD83D\uDC4D", 1, false)), reacted);
    }

    private static void collectTexts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    private static View findChip(View view) {
        // Takes the first FlowLayout found depth first and returns its first child, or null when
        // it has no children.
        if (view instanceof FlowLayout) return ((ViewGroup) view).getChildAt(0);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findChip(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }



}
