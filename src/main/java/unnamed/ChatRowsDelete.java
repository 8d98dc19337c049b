package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

/**
 * Deletes every stored row of one chat (a deleted chat, CH14): its media rows, direct-chat entry,
 * stretches, reactions, download states, seen states, queued messages, members, events, draft,
 * invitation and last the chat itself. Run as one write transaction.
 */
public final class ChatRowsDelete implements ChatActionCallback2 {
    public static final String[] TABLES = {
            "media_assets", "account_direct_rooms", "timeline_stretches", "own_reactions", "media_download_states",
            "seen_state_events", "pending_messages", "chat_members", "chat_events", "chat_drafts", "invitations", "chats"
    };
    public final String chatId;

    public ChatRowsDelete(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        for (String table : TABLES) {
            // The table names are fixed above; the chat id is a parameter.
            SQLiteStatement statement = connection.prepare("DELETE FROM " + table + " WHERE chatId = ?");
            try {
                statement.bindText(1, chatId);
                statement.step();
            } finally {
                statement.close();
            }
        }
        return Unit.INSTANCE;
    }
}
