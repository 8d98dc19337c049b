/*
 * Callback whose work depends on the value byte. For kinds 0 and 1 it takes a ChatEntity and
 * returns either that entity unchanged or a copy carrying target's JSON text. The copy is chosen
 * when the entity's name matches the original's name or arg1's JSON text, and both kinds run
 * identical code. Any other kind binds a room id and a list of strings into the SQL held in arg0
 * and runs it on the connection passed in. It then maps every row to a ChatEventEntity and returns
 * them as a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/* Kinds 0 and 1 rename a chat entity; other kinds load chat events from the database */
public final class TimelineEventTask implements jr {
    public final byte value;
    public final Object arg1;
    public final Object arg0;
    public final Object target;

    /**
     * Roles depend on value: for kinds 0 and 1, arg0 is the original ChatEntity and arg1 and
     * target are JsonObjectMaps; otherwise arg0 is SQL text, arg1 a room id and target a List of
     * strings.
     */
    public TimelineEventTask(Object arg0, Object arg1, Object target, byte value) {
        this.value = value;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.target = target;
    }

    @Override
    public final Object i(Object res) {
        byte valueV = value;
        Object targetAny = target;
        Object arg1Any = arg1;
        Object arg0Any = arg0;
        // Kind 0 jumps to the code at the end and kind 1 to the block after the query; every other
        // value runs the query.
        if (valueV != 0) {
            if (valueV != 1) {
                String sql = (String) arg0Any;
                String roomId = (String) arg1Any;
                List upstreams = (List) targetAny;
                wr0 _res = (wr0) res;
                _res.getClass();
                // The finally block closes the statement whether mapping finishes or throws.
                cs0 stmt = _res.a(sql);
                try {
                    // Placeholders are 1-based: the room id binds to 1 and list items follow, so a
                    // list [x, y] binds to 2 and 3, and the SQL needs one more placeholder than
                    // the list size.
                    int i = 1;
                    stmt.a(1, roomId);
                    for (Object upstream : upstreams) {
                        int i2 = i + 1;
                        stmt.a(i + 1, (String) upstream);
                        i = i2;
                    }
                    // Column positions are resolved by name once, before the row loop, so each row
                    // is read by position.
                    int iEventId = zf.y(stmt, "eventId");
                    int iRoomId = zf.y(stmt, "chatId");
                    int iStretchOrder = zf.y(stmt, "stretchOrder");
                    int iEventSeq = zf.y(stmt, "eventSeq");
                    int iType = zf.y(stmt, "type");
                    int iStateKey = zf.y(stmt, "stateKey");
                    int iSender = zf.y(stmt, "sender");
                    int iOriginServerTs = zf.y(stmt, "originServerTs");
                    int iContentJson = zf.y(stmt, "contentJson");
                    int iPrevContentJson = zf.y(stmt, "prevContentJson");
                    int iTransactionId = zf.y(stmt, "transactionId");
                    int iRedactedByEventId = zf.y(stmt, "redactedByEventId");
                    int iRelatesToEventId = zf.y(stmt, "relatesToEventId");
                    int iRelatesToType = zf.y(stmt, "relatesToType");
                    int iIsDisplayable = zf.y(stmt, "isDisplayable");
                    ArrayList out = new ArrayList();
                    while (stmt.k()) {
                        String eventId = stmt.g(iEventId);
                        String roomIdUp = stmt.g(iRoomId);
                        // stretchOrder is narrowed from long to int, and isDisplayable below is
                        // true for any nonzero stored value.
                        int stretchOrder = (int) stmt.getLong(iStretchOrder);
                        long eventSeq = stmt.getLong(iEventSeq);
                        String type = stmt.g(iType);
                        // Nullable columns are tested with isNull and become null; the other
                        // columns are read directly.
                        String stateKey = stmt.isNull(iStateKey) ? null : stmt.g(iStateKey);
                        String sender = stmt.g(iSender);
                        long originServerTs = stmt.getLong(iOriginServerTs);
                        String contentJson = stmt.g(iContentJson);
                        String prevContentJson = stmt.isNull(iPrevContentJson) ? null : stmt.g(iPrevContentJson);
                        String transactionId = stmt.isNull(iTransactionId) ? null : stmt.g(iTransactionId);
                        String redactedByEventId = stmt.isNull(iRedactedByEventId) ? null : stmt.g(iRedactedByEventId);
                        String relatesToEventId = stmt.isNull(iRelatesToEventId) ? null : stmt.g(iRelatesToEventId);
                        String relatesToType = stmt.isNull(iRelatesToType) ? null : stmt.g(iRelatesToType);
                        boolean isDisplayable = (int) stmt.getLong(iIsDisplayable) != 0;
                        out.add(new ChatEventEntity(eventId, roomIdUp, stretchOrder, eventSeq, type, stateKey, sender, originServerTs, contentJson, prevContentJson, transactionId, redactedByEventId, relatesToEventId, relatesToType, isDisplayable));
                    }
                    // With no rows, an empty list is returned.
                    return out;
                } finally {
                    stmt.close();
                }
            }
            ChatEntity original = (ChatEntity) arg0Any;
            JsonObjectMap jsonObjectMap = (JsonObjectMap) arg1Any;
            JsonObjectMap jsonObjectMap2 = (JsonObjectMap) targetAny;
            ChatEntity roomEntity = (ChatEntity) res;
            // Null check: a null entity throws NullPointerException.
            roomEntity.getClass();
            String newName = roomEntity.name;
            // A copy is made only when the incoming name equals the original entity's name or the
            // text of arg1's map; otherwise the entity is returned as received.
            if (vw.d(newName, original.name) || vw.d(newName, jsonObjectMap.toString())) {
                // Of the copy arguments, only target's JSON text carries a value.
                ChatEntity roomEntity2 = ChatEntity.copy(roomEntity, null, null, null, null, null, null, null, null, null, jsonObjectMap2.toString(), null, false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, 134216703);
                return roomEntity2;
            }
            return roomEntity;
        }
        // Kind 0 path, the same logic as the kind 1 block above.
        ChatEntity original2 = (ChatEntity) arg0Any;
        JsonObjectMap jsonObjectMap3 = (JsonObjectMap) arg1Any;
        JsonObjectMap jsonObjectMap4 = (JsonObjectMap) targetAny;
        ChatEntity roomEntity3 = (ChatEntity) res;
        roomEntity3.getClass();
        String newName2 = roomEntity3.name;
        if (vw.d(newName2, original2.name) || vw.d(newName2, jsonObjectMap3.toString())) {
            ChatEntity roomEntity4 = ChatEntity.copy(roomEntity3, null, null, null, null, null, null, null, null, null, jsonObjectMap4.toString(), null, false, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, 134216703);
            return roomEntity4;
        }
        return roomEntity3;
    }
}
