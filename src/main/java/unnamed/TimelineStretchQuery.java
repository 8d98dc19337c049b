/*
 * Bundles five SQLite bodies, chosen by kind, for one timeline stretch. They list the stretch's
 * events, delete the stretch row, count its events, fetch its latest displayable event, or fetch
 * the stretch row itself. Each branch prepares a statement, binds chatId as parameter 1 and
 * stretchOrder as parameter 2, steps through rows, maps columns into an entity and closes the
 * statement in finally. Results are a list of ChatEventEntity, Unit, an Integer, a ChatEventEntity
 * or null, and a TimelineStretchEntity or null.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

import java.util.ArrayList;

/**
 * Runs one SQLite operation picked by kind, always against the single stretch named by chatId and
 * stretchOrder. raw must be a SQLiteConnection; any other object throws ClassCastException.
 */
public final class TimelineStretchQuery implements ChatActionCallback2 {


    /**
     * 0 lists events, 1 deletes, 2 counts and 3 fetches the latest displayable event; every other
     * value, negatives included, reads the stretch row.
     */
    public final byte kind;

    public final String chatId;
    public final int stretchOrder;


    public TimelineStretchQuery(String chatId, int stretchOrder, byte kind) {

        this.kind = kind;

        this.chatId = chatId;
        this.stretchOrder = stretchOrder;
    }



    @Override
    public final Object invoke(Object raw) {

        switch (kind)   {
            case 0: {

                SQLiteConnection sql = (SQLiteConnection) raw;

                // Ascending eventSeq makes list positions follow sequence order.
                SQLiteStatement st = sql.prepare(
                        "SELECT * FROM chat_events WHERE chatId = ? AND stretchOrder = ? ORDER BY eventSeq ASC");

                try {

                    st.bindText(1, chatId);
                    st.bindInt(2, stretchOrder);

                    // Column positions are looked up by name once, before stepping, so the mapping
                    // does not depend on the column order of SELECT *.
                    int cIdx = CursorColumns.indexOf(st, "eventId");
                    int cIdx2 = CursorColumns.indexOf(st, "chatId");
                    int cIdx3 = CursorColumns.indexOf(st, "stretchOrder");
                    int cIdx4 = CursorColumns.indexOf(st, "eventSeq");
                    int cIdx5 = CursorColumns.indexOf(st, "type");
                    int cIdx6 = CursorColumns.indexOf(st, "stateKey");
                    int cIdx7 = CursorColumns.indexOf(st, "sender");
                    int cIdx8 = CursorColumns.indexOf(st, "originServerTs");
                    int cIdx9 = CursorColumns.indexOf(st, "contentJson");
                    int cIdx10 = CursorColumns.indexOf(st, "prevContentJson");
                    int cIdx11 = CursorColumns.indexOf(st, "transactionId");
                    int cIdx12 = CursorColumns.indexOf(st, "redactedByEventId");
                    int cIdx13 = CursorColumns.indexOf(st, "relatesToEventId");
                    int cIdx14 = CursorColumns.indexOf(st, "relatesToType");
                    int cIdx15 = CursorColumns.indexOf(st, "isDisplayable");
                    ArrayList result = new ArrayList();
                    // One entity is made per row; a stretch with no events gives an empty list,
                    // not null.
                    while (st.step()) {
                        String tmp = st.getText(cIdx);
                        String tmp2 = st.getText(cIdx2);
                        // stretchOrder and isDisplayable are read as long and narrowed to int.
                        int tmp3 = (int) st.getLong(cIdx3);
                        long tmp4 = st.getLong(cIdx4);
                        String tmp5 = st.getText(cIdx5);
                        // Only the nullable columns are checked with isNull; the others are read
                        // directly.
                        String tmp6 = st.isNull(cIdx6) ? null : st.getText(cIdx6);
                        String tmp7 = st.getText(cIdx7);
                        long tmp8 = st.getLong(cIdx8);
                        String tmp9 = st.getText(cIdx9);
                        String tmp10 = st.isNull(cIdx10) ? null : st.getText(cIdx10);
                        String tmp11 = st.isNull(cIdx11) ? null : st.getText(cIdx11);
                        String tmp12 = st.isNull(cIdx12) ? null : st.getText(cIdx12);
                        String tmp13 = st.isNull(cIdx13) ? null : st.getText(cIdx13);
                        String tmp14 = st.isNull(cIdx14) ? null : st.getText(cIdx14);
                        // isDisplayable is stored as an integer, and any nonzero value maps to
                        // true.
                        boolean tmp15 = ((int) st.getLong(cIdx15)) != 0;
                        result.add(new ChatEventEntity(tmp, tmp2, tmp3, tmp4, tmp5, tmp6, tmp7, tmp8, tmp9, tmp10, tmp11, tmp12, tmp13, tmp14, tmp15));
                    }
                    return result;
                } finally {
                    // The statement is closed on both return and exception.
                    st.close();
                }
            }
            case 1: {

                SQLiteConnection sql = (SQLiteConnection) raw;

                SQLiteStatement st = sql.prepare(
                        "DELETE FROM timeline_stretches WHERE chatId = ? AND stretchOrder = ?");

                try {

                    st.bindText(1, chatId);
                    st.bindInt(2, stretchOrder);

                    // A single step runs the DELETE. Unit.INSTANCE is returned whether or not a row
                    // matched.
                    st.step();

                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 2: {

                SQLiteConnection sql = (SQLiteConnection) raw;

                SQLiteStatement st = sql.prepare(
                        "SELECT COUNT(*) FROM chat_events WHERE chatId = ? AND stretchOrder = ?");

                try {

                    st.bindText(1, chatId);
                    st.bindInt(2, stretchOrder);

                    // COUNT(*) yields a row even when nothing matches, so the 0 below is a
                    // fallback only for a step that returns false.
                    if (st.step()) {
                        // The count is narrowed to int and boxed, so callers receive an Integer.
                        return (int) st.getLong(0);
                    }
                    return 0;
                } finally {
                    st.close();
                }
            }
            case 3: {

                SQLiteConnection sql = (SQLiteConnection) raw;

                SQLiteStatement st = sql.prepare(
                        "SELECT * FROM chat_events WHERE chatId = ? AND stretchOrder = ? AND isDisplayable = 1 ORDER BY eventSeq DESC LIMIT 1");

                try {

                    st.bindText(1, chatId);
                    st.bindInt(2, stretchOrder);

                    int cIdx = CursorColumns.indexOf(st, "eventId");
                    int cIdx2 = CursorColumns.indexOf(st, "chatId");
                    int cIdx3 = CursorColumns.indexOf(st, "stretchOrder");
                    int cIdx4 = CursorColumns.indexOf(st, "eventSeq");
                    int cIdx5 = CursorColumns.indexOf(st, "type");
                    int cIdx6 = CursorColumns.indexOf(st, "stateKey");
                    int cIdx7 = CursorColumns.indexOf(st, "sender");
                    int cIdx8 = CursorColumns.indexOf(st, "originServerTs");
                    int cIdx9 = CursorColumns.indexOf(st, "contentJson");
                    int cIdx10 = CursorColumns.indexOf(st, "prevContentJson");
                    int cIdx11 = CursorColumns.indexOf(st, "transactionId");
                    int cIdx12 = CursorColumns.indexOf(st, "redactedByEventId");
                    int cIdx13 = CursorColumns.indexOf(st, "relatesToEventId");
                    int cIdx14 = CursorColumns.indexOf(st, "relatesToType");
                    int cIdx15 = CursorColumns.indexOf(st, "isDisplayable");
                    ChatEventEntity result2 = null;
                    if (st.step()) {
                        String tmp = st.getText(cIdx);
                        String tmp2 = st.getText(cIdx2);
                        int tmp3 = (int) st.getLong(cIdx3);
                        long tmp4 = st.getLong(cIdx4);
                        String tmp5 = st.getText(cIdx5);
                        String tmp6 = st.isNull(cIdx6) ? null : st.getText(cIdx6);
                        String tmp7 = st.getText(cIdx7);
                        long tmp8 = st.getLong(cIdx8);
                        String tmp9 = st.getText(cIdx9);
                        String tmp10 = st.isNull(cIdx10) ? null : st.getText(cIdx10);
                        String tmp11 = st.isNull(cIdx11) ? null : st.getText(cIdx11);
                        String tmp12 = st.isNull(cIdx12) ? null : st.getText(cIdx12);
                        String tmp13 = st.isNull(cIdx13) ? null : st.getText(cIdx13);
                        String tmp14 = st.isNull(cIdx14) ? null : st.getText(cIdx14);
                        boolean tmp15 = ((int) st.getLong(cIdx15)) != 0;
                        result2 = new ChatEventEntity(tmp, tmp2, tmp3, tmp4, tmp5, tmp6, tmp7, tmp8, tmp9, tmp10, tmp11, tmp12, tmp13, tmp14, tmp15);
                    }
                    return result2;
                } finally {
                    st.close();
                }
            }
            default: {

                SQLiteConnection sql = (SQLiteConnection) raw;

                SQLiteStatement st = sql.prepare(
                        "SELECT * FROM timeline_stretches WHERE chatId = ? AND stretchOrder = ?");

                try {

                    st.bindText(1, chatId);
                    st.bindInt(2, stretchOrder);

                    int cIdx = CursorColumns.indexOf(st, "chatId");
                    int cIdx2 = CursorColumns.indexOf(st, "stretchOrder");
                    int cIdx3 = CursorColumns.indexOf(st, "minSeq");
                    int cIdx4 = CursorColumns.indexOf(st, "maxSeq");
                    int cIdx5 = CursorColumns.indexOf(st, "holePrevBatch");
                    int cIdx6 = CursorColumns.indexOf(st, "holeStopSince");
                    int cIdx7 = CursorColumns.indexOf(st, "isHoleClosed");
                    // Stays null when no stretch row matches chatId and stretchOrder.
                    TimelineStretchEntity result2 = null;
                    if (st.step()) {
                        String tmp = st.getText(cIdx);
                        int tmp2 = (int) st.getLong(cIdx2);
                        long tmp3 = st.getLong(cIdx3);
                        long tmp4 = st.getLong(cIdx4);
                        // Both hole columns are nullable and map to null.
                        String tmp5 = st.isNull(cIdx5) ? null : st.getText(cIdx5);
                        String tmp6 = st.isNull(cIdx6) ? null : st.getText(cIdx6);
                        boolean tmp7 = ((int) st.getLong(cIdx7)) != 0;
                        result2 = new TimelineStretchEntity(tmp, tmp2, tmp3, tmp4, tmp5, tmp6, tmp7);
                    }
                    return result2;
                } finally {
                    st.close();
                }
            }
        }
    }
}
