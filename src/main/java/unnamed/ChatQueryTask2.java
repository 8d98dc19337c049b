/*
 * Runs one of ten fixed SQLite statements against the connection passed to invoke. It picks the
 * statement by queryKind and binds chatId as the first parameter and entryId as the second. Reads
 * map the first matching row into ChatMemberEntity, ChatEventEntity or
 * PendingOutgoingMessageEntity, or return a single String or Boolean. A read returns null when no
 * row matches, and writes return Unit. Every statement is closed in a finally block, and anything
 * thrown leaves invoke unchanged.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

public final class ChatQueryTask2 implements ChatActionCallback2 {
   /**
    * Selects the statement in invoke: 0 to 8 each pick their own case, and any other value falls
    * to the confirmed-message lookup in the default branch.
    */
   public final byte queryKind;
   public final String chatId;
   /**
    * Second bound parameter, matched against a different column per kind: userId for 0, eventId
    * for 1, 4 and 8, relatesToEventId for 5, localId for 2, 3, 6 and 7, and serverEventId
    * otherwise.
    */
   public final String entryId;

   public ChatQueryTask2(String chatId, String entryId, byte queryKind) {
      this.queryKind = queryKind;
      this.chatId = chatId;
      this.entryId = entryId;
   }

   @Override
   public final Object invoke(Object transactionContext) {
      // transactionContext must be a SQLiteConnection, because every case casts it before
      // preparing its statement.
      try {
         Unit unit = Unit.INSTANCE;
         // Starts true and is cleared only in kind 8, the one case that returns it; the other
         // cases ignore it.
         boolean exists = true;
         switch (this.queryKind) {
            case 0: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // Columns are found by name rather than by position, so the column order of SELECT
               // * on chat_members does not matter. The indexes are looked up before step() is
               // called.
               SQLiteStatement statement = connection.prepare("SELECT * FROM chat_members WHERE chatId = ? AND userId = ?");
               ChatMemberEntity member;
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  int chatIdColumn = StatementUtil.columnIndexOrThrow(statement, "chatId");
                  int userIdColumn = StatementUtil.columnIndexOrThrow(statement, "userId");
                  int membershipColumn = StatementUtil.columnIndexOrThrow(statement, "membership");
                  int displayNameColumn = StatementUtil.columnIndexOrThrow(statement, "displayName");
                  int avatarUrlColumn = StatementUtil.columnIndexOrThrow(statement, "avatarUrl");
                  int isDirectColumn = StatementUtil.columnIndexOrThrow(statement, "isDirect");
                  int updatedAtColumn = StatementUtil.columnIndexOrThrow(statement, "updatedAtMs");
                  // Only the first matching row is read; when step() returns false there is no
                  // member for this chat and user, and the result is null.
                  if (statement.step()) {
                     String rowChatId = statement.getText(chatIdColumn);
                     String userId = statement.getText(userIdColumn);
                     String membership = statement.getText(membershipColumn);
                     // Nullable columns are checked with isNull first, so an SQL NULL becomes a
                     // Java null instead of being read as text.
                     String displayName = statement.isNull(displayNameColumn) ? null : statement.getText(displayNameColumn);
                     String avatarUrl = statement.isNull(avatarUrlColumn) ? null : statement.getText(avatarUrlColumn);
                     // Stored as an integer: any nonzero value, e.g. 1, gives true, and 0 gives
                     // false.
                     boolean isDirect = (int) statement.getLong(isDirectColumn) != 0;
                     long updatedAtMs = statement.getLong(updatedAtColumn);
                     member = new ChatMemberEntity(rowChatId, userId, membership, displayName, avatarUrl, isDirect, updatedAtMs);
                  } else {
                     member = null;
                  }
               } finally {
                  // Closed in finally so the statement is released even when a column lookup or a
                  // read throws.
                  statement.close();
               }
               return member;
            }
            case 1: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // Looks up one event in a chat by its eventId. The fifteen columns are resolved by
               // name and copied into ChatEventEntity in constructor order.
               SQLiteStatement statement = connection.prepare("SELECT * FROM chat_events WHERE chatId = ? AND eventId = ?");
               ChatEventEntity event;
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  int eventIdColumn = StatementUtil.columnIndexOrThrow(statement, "eventId");
                  int chatIdColumn = StatementUtil.columnIndexOrThrow(statement, "chatId");
                  int stretchOrderColumn = StatementUtil.columnIndexOrThrow(statement, "stretchOrder");
                  int eventSeqColumn = StatementUtil.columnIndexOrThrow(statement, "eventSeq");
                  int typeColumn = StatementUtil.columnIndexOrThrow(statement, "type");
                  int stateKeyColumn = StatementUtil.columnIndexOrThrow(statement, "stateKey");
                  int senderColumn = StatementUtil.columnIndexOrThrow(statement, "sender");
                  int originServerTsColumn = StatementUtil.columnIndexOrThrow(statement, "originServerTs");
                  int contentJsonColumn = StatementUtil.columnIndexOrThrow(statement, "contentJson");
                  int prevContentJsonColumn = StatementUtil.columnIndexOrThrow(statement, "prevContentJson");
                  int transactionIdColumn = StatementUtil.columnIndexOrThrow(statement, "transactionId");
                  int redactedByColumn = StatementUtil.columnIndexOrThrow(statement, "redactedByEventId");
                  int relatesToEventIdColumn = StatementUtil.columnIndexOrThrow(statement, "relatesToEventId");
                  int relatesToTypeColumn = StatementUtil.columnIndexOrThrow(statement, "relatesToType");
                  int displayableColumn = StatementUtil.columnIndexOrThrow(statement, "isDisplayable");
                  if (statement.step()) {
                     String eventId = statement.getText(eventIdColumn);
                     String rowChatId = statement.getText(chatIdColumn);
                     int stretchOrder = (int) statement.getLong(stretchOrderColumn);
                     long eventSeq = statement.getLong(eventSeqColumn);
                     String type = statement.getText(typeColumn);
                     String stateKey = statement.isNull(stateKeyColumn) ? null : statement.getText(stateKeyColumn);
                     String sender = statement.getText(senderColumn);
                     long originServerTs = statement.getLong(originServerTsColumn);
                     String contentJson = statement.getText(contentJsonColumn);
                     String prevContentJson = statement.isNull(prevContentJsonColumn) ? null : statement.getText(prevContentJsonColumn);
                     String transactionId = statement.isNull(transactionIdColumn) ? null : statement.getText(transactionIdColumn);
                     String redactedByEventId = statement.isNull(redactedByColumn) ? null : statement.getText(redactedByColumn);
                     String relatesToEventId = statement.isNull(relatesToEventIdColumn) ? null : statement.getText(relatesToEventIdColumn);
                     String relatesToType = statement.isNull(relatesToTypeColumn) ? null : statement.getText(relatesToTypeColumn);
                     // isDisplayable follows the same nonzero-means-true rule as isDirect in kind
                     // 0.
                     boolean displayable = (int) statement.getLong(displayableColumn) != 0;
                     event = new ChatEventEntity(eventId, rowChatId, stretchOrder, eventSeq, type, stateKey, sender, originServerTs, contentJson, prevContentJson, transactionId, redactedByEventId, relatesToEventId, relatesToType, displayable);
                  } else {
                     event = null;
                  }
               } finally {
                  statement.close();
               }
               return event;
            }
            case 2: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // Marks the pending message FAILED whatever its current status. Matching no row is
               // not an error, and the result is still Unit.
               SQLiteStatement statement = connection.prepare("UPDATE pending_messages SET status = 'FAILED' WHERE chatId = ? AND localId = ?");
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  // A single step() executes the UPDATE, which returns no rows.
                  statement.step();
               } finally {
                  statement.close();
               }
               return unit;
            }
            case 3: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // Unlike kind 2, the extra status = 'FAILED' condition moves only failed messages
               // back to PENDING. A message in any other status is left as it is.
               SQLiteStatement statement = connection.prepare("UPDATE pending_messages SET status = 'PENDING' WHERE chatId = ? AND localId = ? AND status = 'FAILED'");
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  statement.step();
               } finally {
                  statement.close();
               }
               return unit;
            }
            case 4: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               SQLiteStatement statement = connection.prepare("SELECT redactedByEventId FROM own_reactions WHERE chatId = ? AND eventId = ? LIMIT 1");
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  // step() is checked first, so isNull(0) is read only when a row exists; no row
                  // and a NULL redactedByEventId both give null.
                  return statement.step() && !statement.isNull(0) ? statement.getText(0) : null;
               } finally {
                  statement.close();
               }
            }
            case 5: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // Finds a redaction event whose relatesToEventId is entryId. Ordering by
               // stretchOrder and then eventSeq, both descending, picks one when several exist:
               // for example (2, 5) wins over (2, 3) and (1, 9).
               SQLiteStatement statement = connection.prepare("SELECT eventId FROM chat_events WHERE chatId = ? AND type = 'm.room.redaction' AND relatesToEventId = ? ORDER BY stretchOrder DESC, eventSeq DESC LIMIT 1");
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  return statement.step() && !statement.isNull(0) ? statement.getText(0) : null;
               } finally {
                  statement.close();
               }
            }
            case 6: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // Deletes the pending message identified by chat and localId, and returns Unit
               // whether or not a row was removed.
               SQLiteStatement statement = connection.prepare("DELETE FROM pending_messages WHERE chatId = ? AND localId = ?");
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  statement.step();
               } finally {
                  statement.close();
               }
               return unit;
            }
            case 7: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // Fetches a pending message by localId; LIMIT 1 and a single step() give the first
               // match or null.
               SQLiteStatement statement = connection.prepare("SELECT * FROM pending_messages WHERE chatId = ? AND localId = ? LIMIT 1");
               PendingOutgoingMessageEntity message;
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  int localSeqColumn = StatementUtil.columnIndexOrThrow(statement, "localSeq");
                  int localIdColumn = StatementUtil.columnIndexOrThrow(statement, "localId");
                  int chatIdColumn = StatementUtil.columnIndexOrThrow(statement, "chatId");
                  int txnIdColumn = StatementUtil.columnIndexOrThrow(statement, "txnId");
                  int bodyColumn = StatementUtil.columnIndexOrThrow(statement, "body");
                  int statusColumn = StatementUtil.columnIndexOrThrow(statement, "status");
                  int serverEventIdColumn = StatementUtil.columnIndexOrThrow(statement, "serverEventId");
                  int createdAtColumn = StatementUtil.columnIndexOrThrow(statement, "createdAtMs");
                  int replyToColumn = StatementUtil.columnIndexOrThrow(statement, "replyToEventId");
                  int messageKindColumn = StatementUtil.columnIndexOrThrow(statement, "messageKind");
                  int mediaJsonColumn = StatementUtil.columnIndexOrThrow(statement, "mediaJson");
                  if (statement.step()) {
                     long localSeq = statement.getLong(localSeqColumn);
                     String localId = statement.getText(localIdColumn);
                     String rowChatId = statement.getText(chatIdColumn);
                     String txnId = statement.getText(txnIdColumn);
                     String body = statement.getText(bodyColumn);
                     String status = statement.getText(statusColumn);
                     // serverEventId, replyToEventId and mediaJson may be NULL and then map to
                     // null; the other text columns are read directly.
                     String serverEventId = statement.isNull(serverEventIdColumn) ? null : statement.getText(serverEventIdColumn);
                     long createdAtMs = statement.getLong(createdAtColumn);
                     String replyToEventId = statement.isNull(replyToColumn) ? null : statement.getText(replyToColumn);
                     String messageKind = statement.getText(messageKindColumn);
                     String mediaJson = statement.isNull(mediaJsonColumn) ? null : statement.getText(mediaJsonColumn);
                     message = new PendingOutgoingMessageEntity(localSeq, localId, rowChatId, txnId, body, status, serverEventId, createdAtMs, replyToEventId, messageKind, mediaJson);
                  } else {
                     message = null;
                  }
               } finally {
                  statement.close();
               }
               return message;
            }
            case 8: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // EXISTS always yields one row holding 0 or 1, so the answer is read from column 0.
               SQLiteStatement statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM seen_state_events WHERE chatId = ? AND eventId = ?)");
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  // A missing row counts the same as 0, so the result is false unless the query
                  // reports a match.
                  if (!statement.step() || (int) statement.getLong(0) == 0) {
                     exists = false;
                  }
               } finally {
                  statement.close();
               }
               // Returned boxed as a Boolean because invoke returns Object.
               return exists;
            }
            default: {
               SQLiteConnection connection = (SQLiteConnection) transactionContext;
               // Reached for any queryKind outside 0 to 8. It matches only CONFIRMED messages and
               // uses entryId as the serverEventId, where kind 7 uses it as a localId.
               SQLiteStatement statement = connection.prepare("SELECT * FROM pending_messages WHERE chatId = ? AND status = 'CONFIRMED' AND serverEventId = ? LIMIT 1");
               PendingOutgoingMessageEntity message;
               try {
                  statement.bindText(1, this.chatId);
                  statement.bindText(2, this.entryId);
                  int localSeqColumn = StatementUtil.columnIndexOrThrow(statement, "localSeq");
                  int localIdColumn = StatementUtil.columnIndexOrThrow(statement, "localId");
                  int chatIdColumn = StatementUtil.columnIndexOrThrow(statement, "chatId");
                  int txnIdColumn = StatementUtil.columnIndexOrThrow(statement, "txnId");
                  int bodyColumn = StatementUtil.columnIndexOrThrow(statement, "body");
                  int statusColumn = StatementUtil.columnIndexOrThrow(statement, "status");
                  int serverEventIdColumn = StatementUtil.columnIndexOrThrow(statement, "serverEventId");
                  int createdAtColumn = StatementUtil.columnIndexOrThrow(statement, "createdAtMs");
                  int replyToColumn = StatementUtil.columnIndexOrThrow(statement, "replyToEventId");
                  int messageKindColumn = StatementUtil.columnIndexOrThrow(statement, "messageKind");
                  int mediaJsonColumn = StatementUtil.columnIndexOrThrow(statement, "mediaJson");
                  if (statement.step()) {
                     long localSeq = statement.getLong(localSeqColumn);
                     String localId = statement.getText(localIdColumn);
                     String rowChatId = statement.getText(chatIdColumn);
                     String txnId = statement.getText(txnIdColumn);
                     String body = statement.getText(bodyColumn);
                     String status = statement.getText(statusColumn);
                     String serverEventId = statement.isNull(serverEventIdColumn) ? null : statement.getText(serverEventIdColumn);
                     long createdAtMs = statement.getLong(createdAtColumn);
                     String replyToEventId = statement.isNull(replyToColumn) ? null : statement.getText(replyToColumn);
                     String messageKind = statement.getText(messageKindColumn);
                     String mediaJson = statement.isNull(mediaJsonColumn) ? null : statement.getText(mediaJsonColumn);
                     // Uses the same column-to-constructor mapping as kind 7, so both lookups
                     // build the entity the same way.
                     message = new PendingOutgoingMessageEntity(localSeq, localId, rowChatId, txnId, body, status, serverEventId, createdAtMs, replyToEventId, messageKind, mediaJson);
                  } else {
                     message = null;
                  }
               } finally {
                  statement.close();
               }
               return message;
            }
         }
      } catch (Throwable thrown) {
         // Whatever was thrown, checked or not, is rethrown as the same object without being
         // wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased at runtime, so the cast never fails. The throw always happens, and the
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
