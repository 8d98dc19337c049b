/*
 * Moves one chat's chat_events rows from one stretchOrder to another and shifts their eventSeq. It
 * does this with one parameterised UPDATE on the SQLiteConnection passed to invoke, and returns
 * Unit.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

public final class StretchOrderUpdate implements ChatActionCallback2 {
    public final int newStretchOrder;
    public final int oldStretchOrder;
    public final long seqDelta;
    public final String targetChatId;

    /**
     * Arguments arrive as new order, old order, sequence delta, chat id; swapping the two orders
     * would move the wrong rows.
     */
    public StretchOrderUpdate(int newStretchOrder, int oldStretchOrder, long seqDelta, String targetChatId) {
        this.newStretchOrder = newStretchOrder;
        this.seqDelta = seqDelta;
        this.targetChatId = targetChatId;
        this.oldStretchOrder = oldStretchOrder;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteConnection sqlConnection = (SQLiteConnection) obj;
            sqlConnection.getClass();
            // Placeholders bind in order: new order, delta, chat id, old order. A row with
            // eventSeq 10 and delta 5 ends at 15; a delta of 0 only changes stretchOrder.
            SQLiteStatement prepare = sqlConnection.prepare("UPDATE chat_events SET stretchOrder = ?, eventSeq = eventSeq + ? WHERE chatId = ? AND stretchOrder = ?");
            try {
                long j = newStretchOrder;
                prepare.bindLong(1, j);
                long j2 = seqDelta;
                prepare.bindLong(2, j2);
                prepare.bindText(3, targetChatId);
                long j3 = oldStretchOrder;
                prepare.bindLong(4, j3);
                // One step runs the UPDATE; no rows are read back, and zero matching rows is not
                // an error.
                prepare.step();
            } finally {
                // The statement is closed whether binding and stepping succeed or throw.
                prepare.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // Any failure, checked or not, leaves invoke as the same throwable, not wrapped.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so nothing is checked and the original throwable
        // propagates.
        throw (T) thrown;
    }
}
