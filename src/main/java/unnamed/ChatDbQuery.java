/*
 * Runs one SQL statement against the SQLiteConnection passed to invoke, picking it by the
 * operation byte fixed at construction and binding the three string fields to its placeholders.
 * Deletes and updates return Unit, lookups return one entity or null, and the final branch returns
 * a change count. Each branch prepares its own statement and closes it in a finally block, so no
 * statement outlives the call. Any throwable is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

// Runs one of several fixed SQL statements, chosen by operation, bound with the three string arguments.
public final class ChatDbQuery implements ChatActionCallback2 {
    /**
     * Selects the branch in invoke: values 0 to 8 each have their own statement, and every other
     * byte value, negative ones included, falls to the pending-message delete.
     */
    public final byte operation;
    /**
     * Bound to the first placeholder: the chatId for the lookups and deletes, but the new value
     * being written in the update branches 3, 5, 6 and 7.
     */
    public final String firstArg;
    /**
     * Second placeholder: chatId in the update branches, and mxcUri, relatesToEventId or txnId
     * elsewhere; only the last branch checks it for null.
     */
    public final String secondArg;
    /**
     * Third placeholder: assetRole, localId, sender or eventId, except in the final branch, where
     * it fills the fourth slot as the serverEventId to match.
     */
    public final String thirdArg;

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions leave invoke
        // without a throws clause. The return type lets the caller write throw sneakyThrow(...),
        // which tells the compiler the catch block ends there.
        throw (T) thrown;
    }

    /**
     * The three strings are stored as given, and none is null-checked here; operation comes last
     * in the argument list although it is the first field.
     */
    public ChatDbQuery(String firstArg, String secondArg, String thirdArg, byte operation) {
        this.operation = operation;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Expects value to be a SQLiteConnection: a null value fails at getClass and another type
     * fails at the cast, and both failures go through sneakyThrow. The result is Unit, an entity,
     * null, or a boxed Integer, depending on operation.
     */
    @Override
    public final Object invoke(Object value) {
        try {
            byte operation = this.operation;
            // Holds the first column index in the three lookup branches; it is declared once
            // because all the case blocks share one scope.
            int i;
            switch (operation) {
                case 0:
                    SQLiteConnection connection = (SQLiteConnection) value;
                    // Null check that fails with a NullPointerException before prepare when no
                    // connection is passed.
                    connection.getClass();
                    // Removes the download state stored for one chat, media URI and asset role.
                    SQLiteStatement statement = connection.prepare("DELETE FROM media_download_states WHERE chatId = ? AND mxcUri = ? AND assetRole = ?");
                    try {
                        statement.bindText(1, this.firstArg);
                        statement.bindText(2, this.secondArg);
                        statement.bindText(3, this.thirdArg);
                        // One step runs the delete; its boolean result is ignored because nothing
                        // is read back.
                        statement.step();
                        return Unit.INSTANCE;
                    } finally {
                        // Closing in finally releases the statement whether step succeeds or
                        // throws, and it runs after the return value has been computed.
                        statement.close();
                    }
                case 1:
                    SQLiteConnection connection1 = (SQLiteConnection) value;
                    connection1.getClass();
                    // Looks up the single download-state row for the key; because of LIMIT 1, step
                    // is called at most once.
                    SQLiteStatement statement1 = connection1.prepare("SELECT * FROM media_download_states WHERE chatId = ? AND mxcUri = ? AND assetRole = ? LIMIT 1");
                    try {
                        statement1.bindText(1, this.firstArg);
                        statement1.bindText(2, this.secondArg);
                        statement1.bindText(3, this.thirdArg);
                        // Columns are found by name because SELECT * gives no fixed column order,
                        // and all of them are resolved before step runs.
                        i = StatementUtils.columnIndexOrThrow(statement1, "chatId");
                        final int i4 = StatementUtils.columnIndexOrThrow(statement1, "mxcUri");
                        final int i5 = StatementUtils.columnIndexOrThrow(statement1, "assetRole");
                        final int i6 = StatementUtils.columnIndexOrThrow(statement1, "guardStopped");
                        final int i7 = StatementUtils.columnIndexOrThrow(statement1, "stoppedBytes");
                        final int i8 = StatementUtils.columnIndexOrThrow(statement1, "stoppedLimitBytes");
                        final int i9 = StatementUtils.columnIndexOrThrow(statement1, "permanentlyUnavailable");
                        final int i10 = StatementUtils.columnIndexOrThrow(statement1, "updatedAtMs");
                        // guardStopped and permanentlyUnavailable are stored as integers and read
                        // as true when nonzero, e.g. 1 gives true and 0 gives false. When step
                        // finds no row, the method returns null instead of an entity.
                        return statement1.step() ? new MediaDownloadStateEntity(statement1.getText(i), statement1.getText(i4), statement1.getText(i5), ((int) statement1.getLong(i6)) != 0, statement1.getLong(i7), statement1.getLong(i8), ((int) statement1.getLong(i9)) != 0, statement1.getLong(i10)) : null;
                    } finally {
                        statement1.close();
                    }
                case 2:
                    SQLiteConnection connection2 = (SQLiteConnection) value;
                    connection2.getClass();
                    // Same three-part key as the download-state lookup, but against media_assets.
                    SQLiteStatement statement2 = connection2.prepare("SELECT * FROM media_assets WHERE chatId = ? AND mxcUri = ? AND assetRole = ? LIMIT 1");
                    try {
                        statement2.bindText(1, this.firstArg);
                        statement2.bindText(2, this.secondArg);
                        statement2.bindText(3, this.thirdArg);
                        i = StatementUtils.columnIndexOrThrow(statement2, "chatId");
                        final int i11 = StatementUtils.columnIndexOrThrow(statement2, "mxcUri");
                        final int i12 = StatementUtils.columnIndexOrThrow(statement2, "assetRole");
                        final int i13 = StatementUtils.columnIndexOrThrow(statement2, "filePath");
                        final int i14 = StatementUtils.columnIndexOrThrow(statement2, "localThumbFilePath");
                        final int i15 = StatementUtils.columnIndexOrThrow(statement2, "localThumbWidth");
                        final int i16 = StatementUtils.columnIndexOrThrow(statement2, "localThumbHeight");
                        final int i17 = StatementUtils.columnIndexOrThrow(statement2, "detectedMimeType");
                        final int i18 = StatementUtils.columnIndexOrThrow(statement2, "width");
                        final int i19 = StatementUtils.columnIndexOrThrow(statement2, "height");
                        final int i20 = StatementUtils.columnIndexOrThrow(statement2, "byteSize");
                        final int i21 = StatementUtils.columnIndexOrThrow(statement2, "updatedAtMs");
                        // Nullable columns are tested with isNull first, so they come back as null
                        // rather than as a read value. The thumbnail and image dimensions are read
                        // as long and narrowed to int, while byteSize and updatedAtMs stay long.
                        // No row gives null.
                        return statement2.step() ? new MediaAssetEntity(statement2.getText(i), statement2.getText(i11), statement2.getText(i12), statement2.getText(i13), statement2.isNull(i14) ? null : statement2.getText(i14), statement2.isNull(i15) ? null : (int) statement2.getLong(i15), statement2.isNull(i16) ? null : (int) statement2.getLong(i16), statement2.getText(i17), statement2.isNull(i18) ? null : (int) statement2.getLong(i18), statement2.isNull(i19) ? null : (int) statement2.getLong(i19), statement2.getLong(i20), statement2.getLong(i21)) : null;
                    } finally {
                        statement2.close();
                    }
                case 3:
                    SQLiteConnection connection3 = (SQLiteConnection) value;
                    connection3.getClass();
                    // Marks one pending message as confirmed and records its server event id; here
                    // firstArg is serverEventId, secondArg is chatId and thirdArg is localId.
                    SQLiteStatement statement3 = connection3.prepare("UPDATE pending_messages SET status = 'CONFIRMED', serverEventId = ? WHERE chatId = ? AND localId = ?");
                    try {
                        statement3.bindText(1, this.firstArg);
                        statement3.bindText(2, this.secondArg);
                        statement3.bindText(3, this.thirdArg);
                        statement3.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement3.close();
                    }
                case 4:
                    SQLiteConnection connection4 = (SQLiteConnection) value;
                    connection4.getClass();
                    // Finds the latest unredacted edit that one sender made to one event: message
                    // events of relation type m.replace that point at secondArg and were sent by
                    // thirdArg. Ties on originServerTs are broken by stretchOrder and then
                    // eventSeq, all descending, so a single newest row is picked.
                    SQLiteStatement statement4 = connection4.prepare("SELECT * FROM chat_events WHERE chatId = ? AND type = 'm.room.message' AND relatesToType = 'm.replace' AND relatesToEventId = ? AND sender = ? AND redactedByEventId IS NULL ORDER BY originServerTs DESC, stretchOrder DESC, eventSeq DESC LIMIT 1");
                    try {
                        statement4.bindText(1, this.firstArg);
                        statement4.bindText(2, this.secondArg);
                        statement4.bindText(3, this.thirdArg);
                        i = StatementUtils.columnIndexOrThrow(statement4, "eventId");
                        final int i22 = StatementUtils.columnIndexOrThrow(statement4, "chatId");
                        final int i23 = StatementUtils.columnIndexOrThrow(statement4, "stretchOrder");
                        final int i24 = StatementUtils.columnIndexOrThrow(statement4, "eventSeq");
                        final int i25 = StatementUtils.columnIndexOrThrow(statement4, "type");
                        final int i26 = StatementUtils.columnIndexOrThrow(statement4, "stateKey");
                        final int i27 = StatementUtils.columnIndexOrThrow(statement4, "sender");
                        final int i28 = StatementUtils.columnIndexOrThrow(statement4, "originServerTs");
                        final int i29 = StatementUtils.columnIndexOrThrow(statement4, "contentJson");
                        final int i30 = StatementUtils.columnIndexOrThrow(statement4, "prevContentJson");
                        final int i31 = StatementUtils.columnIndexOrThrow(statement4, "transactionId");
                        final int i32 = StatementUtils.columnIndexOrThrow(statement4, "redactedByEventId");
                        final int i33 = StatementUtils.columnIndexOrThrow(statement4, "relatesToEventId");
                        final int i34 = StatementUtils.columnIndexOrThrow(statement4, "relatesToType");
                        final int i35 = StatementUtils.columnIndexOrThrow(statement4, "isDisplayable");
                        // The query already requires redactedByEventId IS NULL, so that field of
                        // any returned entity is null. isDisplayable is true when nonzero, and no
                        // match returns null.
                        return statement4.step() ? new ChatEventEntity(statement4.getText(i), statement4.getText(i22), (int) statement4.getLong(i23), statement4.getLong(i24), statement4.getText(i25), statement4.isNull(i26) ? null : statement4.getText(i26), statement4.getText(i27), statement4.getLong(i28), statement4.getText(i29), statement4.isNull(i30) ? null : statement4.getText(i30), statement4.isNull(i31) ? null : statement4.getText(i31), statement4.isNull(i32) ? null : statement4.getText(i32), statement4.isNull(i33) ? null : statement4.getText(i33), statement4.isNull(i34) ? null : statement4.getText(i34), ((int) statement4.getLong(i35)) != 0) : null;
                    } finally {
                        statement4.close();
                    }
                case 5:
                    SQLiteConnection connection5 = (SQLiteConnection) value;
                    connection5.getClass();
                    // Records the redacting event id (firstArg) on the own reaction identified by
                    // chatId and eventId.
                    SQLiteStatement statement5 = connection5.prepare("UPDATE own_reactions SET redactedByEventId = ? WHERE chatId = ? AND eventId = ?");
                    try {
                        statement5.bindText(1, this.firstArg);
                        statement5.bindText(2, this.secondArg);
                        statement5.bindText(3, this.thirdArg);
                        statement5.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement5.close();
                    }
                case 6:
                    SQLiteConnection connection6 = (SQLiteConnection) value;
                    connection6.getClass();
                    // Replaces mediaJson of one pending message, keyed by chatId and localId, with
                    // firstArg.
                    SQLiteStatement statement6 = connection6.prepare("UPDATE pending_messages SET mediaJson = ? WHERE chatId = ? AND localId = ?");
                    try {
                        statement6.bindText(1, this.firstArg);
                        statement6.bindText(2, this.secondArg);
                        statement6.bindText(3, this.thirdArg);
                        statement6.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement6.close();
                    }
                case 7:
                    SQLiteConnection connection7 = (SQLiteConnection) value;
                    connection7.getClass();
                    // Marks one event as redacted by firstArg and replaces its content with an
                    // empty JSON object, so the event's body is no longer kept in the row.
                    SQLiteStatement statement7 = connection7.prepare("UPDATE chat_events SET redactedByEventId = ?, contentJson = '{}' WHERE chatId = ? AND eventId = ?");
                    try {
                        statement7.bindText(1, this.firstArg);
                        statement7.bindText(2, this.secondArg);
                        statement7.bindText(3, this.thirdArg);
                        statement7.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement7.close();
                    }
                case 8:
                    SQLiteConnection connection8 = (SQLiteConnection) value;
                    connection8.getClass();
                    // Removes the media asset row for the chat, URI and role; this is the
                    // counterpart of the lookup in branch 2.
                    SQLiteStatement statement8 = connection8.prepare("DELETE FROM media_assets WHERE chatId = ? AND mxcUri = ? AND assetRole = ?");
                    try {
                        statement8.bindText(1, this.firstArg);
                        statement8.bindText(2, this.secondArg);
                        statement8.bindText(3, this.thirdArg);
                        statement8.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement8.close();
                    }
                default:
                    SQLiteConnection connection9 = (SQLiteConnection) value;
                    connection9.getClass();
                    // Deletes pending messages in chat firstArg that match either txnId equal to
                    // secondArg or a non-null serverEventId equal to thirdArg. Placeholder 2 only
                    // tests secondArg for null, so when secondArg is null the txnId arm is false
                    // and rows can match only by serverEventId.
                    SQLiteStatement statement9 = connection9.prepare("DELETE FROM pending_messages WHERE chatId = ? AND ((? IS NOT NULL AND txnId = ?) OR (serverEventId IS NOT NULL AND serverEventId = ?))");
                    try {
                        statement9.bindText(1, this.firstArg);
                        // secondArg is bound twice, to placeholders 2 and 3, each time as SQL NULL
                        // when it is null, so the IS NOT NULL guard and the txnId comparison
                        // always see the same value.
                        if (this.secondArg == null) {
                            statement9.bindNull(2);
                        } else {
                            statement9.bindText(2, this.secondArg);
                        }
                        if (this.secondArg == null) {
                            statement9.bindNull(3);
                        } else {
                            statement9.bindText(3, this.secondArg);
                        }
                        statement9.bindText(4, this.thirdArg);
                        statement9.step();
                        // The count is read from the same connection right after the delete step
                        // and boxed as the result; this is the only branch that returns a number.
                        return Integer.valueOf(AppUtils2.countChanges(connection9));
                    } finally {
                        statement9.close();
                    }
            }
        } catch (Throwable thrown) {
            // Anything thrown above, including failures in prepare, bind or step, leaves
            // unwrapped, and the finally blocks have already closed the statement by then.
            throw sneakyThrow(thrown);
        }
    }
}
