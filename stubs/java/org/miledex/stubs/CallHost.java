/*
 * Stands in for the call service (notes/calls.md §3) on StubServer's host, in memory: the REST
 * routes under /call/v1 as CallApiClient calls them, and the call WebSocket /call/v1/ws.
 *
 * A call runs in a room (call id = name = room id) from StubServer.startCall (an organizer starts
 * it outside the app) until endCall. A joined member fetches it (GET /call/v1/rooms/{room}/call,
 * with a call token of its own) and joins over the socket; tests add members that are in the call
 * without the app through joinCall. Push registrations and declines are kept for the tests.
 *
 * The socket's messages are this stand-in's design: calls.md §3 leaves them open, and the app's
 * CallSocketListener / CallServerMessages read them.
 *   client → server  {"t":"hello","v":1,"token","room","client","audio","device":{...}}, first;
 *                    {"muted":true} asks for a mic, {"muted":false} gives it back;
 *                    binary [u8 frames]([u8 len][opus])* while the mic is on.
 *   server → client  {"t":"welcome","self","peers","mics":[{index,user,name,client,admin}],"mic","codec":{...}};
 *                    {"t":"state","peers","mics","mic"} after each change;
 *                    {"t":"mic_status","status":"LIMIT"} when every mic is taken;
 *                    binary [u8 sources][u8 index]...[u8 frames]([u8 len][opus])*: a speaker's audio.
 *   Close codes as the app reads them: 4401 a bad hello, 4403 no longer a member, 4404 the call ended,
 *   4409 the same user joined again elsewhere.
 */
package org.miledex.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.*;

import static org.miledex.stubs.Homeserver.*;

final class CallHost implements WebSocketConn.Listener {
    /** Mics open at once; a further ask gets mic_status LIMIT. */
    static final int MIC_LIMIT = 3;
    /** How long a ring push is offered. */
    static final long RING_MS = 45_000;

    private static final class Peer {
        final String userId;
        final long joinedAt = System.currentTimeMillis();
        String client = "";
        int mic = -1;   // the mic index while the mic is on
        WebSocketConn conn;
        Peer(String userId) { this.userId = userId; }
    }

    private static final class Call {
        final String roomId, byUserId;
        final long createdAt = System.currentTimeMillis();
        final Map<String, Peer> peers = new LinkedHashMap<>();
        Call(String roomId, String byUserId) { this.roomId = roomId; this.byUserId = byUserId; }
    }

    private final Homeserver hs;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Call> calls = new LinkedHashMap<>();          // room id -> running call
    private final Map<String, String[]> tokens = new HashMap<>();          // call token -> {room id, user id}
    private final Map<WebSocketConn, Peer> sockets = new HashMap<>();
    final List<String> declines = new ArrayList<>();                       // "user id call id"
    final Map<String, JsonNode> pushRegistrations = new LinkedHashMap<>(); // user id -> PUT body

    CallHost(Homeserver hs) { this.hs = hs; }

    // ---------------------------------------------------------------- the tests' side

    /** Starts the room's call as byUser; returns the ring push the service sends the members. */
    synchronized Map<String, String> startCall(String roomId, String byUser) {
        String by = hs.userIdOf(byUser);
        if (!hs.isJoined(roomId, by)) throw new IllegalArgumentException(byUser + " is not in " + roomId);
        calls.putIfAbsent(roomId, new Call(roomId, by));
        return ringPush(roomId);
    }

    /** The push the call service sends the room's members for its running call. */
    synchronized Map<String, String> ringPush(String roomId) {
        Call call = running(roomId);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", "ring");
        data.put("call_id", roomId);
        data.put("chat_id", roomId);
        data.put("by_user_id", call.byUserId);
        data.put("group_name", hs.roomName(roomId));
        data.put("admin_name", hs.displayName(call.byUserId));
        data.put("exp_ms", String.valueOf(System.currentTimeMillis() + RING_MS));
        return data;
    }

    /** A member is in the call without the app (another phone). */
    synchronized void joinCall(String roomId, String user) {
        Call call = running(roomId);
        String userId = hs.userIdOf(user);
        call.peers.putIfAbsent(userId, new Peer(userId));
        broadcast(call);
    }

    /** The user ids in the call, in joining order. */
    synchronized List<String> people(String roomId) {
        Call call = calls.get(roomId);
        return call == null ? List.of() : new ArrayList<>(call.peers.keySet());
    }

    /** The user ids whose mic is on in the room's call, by mic index. */
    synchronized List<String> mics(String roomId) {
        Call call = calls.get(roomId);
        List<String> out = new ArrayList<>();
        if (call == null) return out;
        List<Peer> on = new ArrayList<>();
        for (Peer p : call.peers.values()) if (p.mic >= 0) on.add(p);
        on.sort(Comparator.comparingInt(p -> p.mic));
        for (Peer p : on) out.add(p.userId);
        return out;
    }

    /** The call ends for everyone: each socket closes with 4404. */
    synchronized void endCall(String roomId) {
        Call call = calls.remove(roomId);
        if (call == null) return;
        for (Peer p : call.peers.values()) if (p.conn != null) p.conn.close(4404, "ended");
    }

    /** The user's call socket goes away without a close frame, as a network loss does. */
    synchronized void dropSocket(String roomId, String user) {
        Peer peer = running(roomId).peers.get(hs.userIdOf(user));
        if (peer != null && peer.conn != null) peer.conn.drop();
    }

    /** While set, a new call socket is turned away before its upgrade (503), as an unreachable service. */
    volatile boolean refusing;

    synchronized void stop() {
        for (Call call : calls.values()) for (Peer p : call.peers.values()) if (p.conn != null) p.conn.drop();
    }

    private Call running(String roomId) {
        Call call = calls.get(roomId);
        if (call == null) throw new IllegalArgumentException("no call in " + roomId);
        return call;
    }

    // ---------------------------------------------------------------- REST

    /** One /call/v1 request; the bearer token is the Matrix access token (except for DELETE /push). */
    synchronized Object route(String method, String[] seg, Map<String, String> query, String bearer, JsonNode body) {
        if (method.equals("DELETE") && is(seg, "push")) {
            pushRegistrations.values().removeIf(b -> bearer != null && bearer.equals(text(b, "token")));
            return obj();
        }
        String userId = hs.userOf(bearer);
        if (method.equals("GET") && is(seg, "me", "calls")) {
            ArrayNode list = JSON.createArrayNode();
            for (String roomId : hs.joinedRooms(userId)) if (calls.containsKey(roomId)) list.add(obj("name", roomId));
            return obj("calls", list);
        }
        if (method.equals("GET") && is(seg, "rooms", null, "call")) {
            String roomId = seg[1];
            if (!hs.isJoined(roomId, userId)) throw err(403, "M_FORBIDDEN", "Not a member of " + roomId);
            Call call = calls.get(roomId);
            if (call == null) return obj("call", null);
            String token = "ct_" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            tokens.put(token, new String[]{roomId, userId});
            return obj("call", obj("roomId", roomId, "createdAt", call.createdAt, "id", roomId,
                    "name", roomId, "token", token));
        }
        if (method.equals("GET") && is(seg, "calls", null, "roster")) {
            Call call = calls.get(seg[1]);
            if (call == null || !hs.isJoined(call.roomId, userId)) throw err(404, "M_NOT_FOUND", "No such call");
            int offset = Math.max(0, Integer.parseInt(query.getOrDefault("offset", "0")));
            int limit = Math.max(0, Integer.parseInt(query.getOrDefault("limit", "50")));
            List<Peer> all = new ArrayList<>(call.peers.values());
            ArrayNode members = JSON.createArrayNode();
            for (Peer p : all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))) {
                members.add(obj("id", p.userId, "name", hs.displayName(p.userId), "number", null,
                        "role", hs.isModerator(call.roomId, p.userId) ? "admin" : "member", "joinedAt", p.joinedAt));
            }
            return obj("members", members, "offset", offset, "limit", limit);
        }
        if (method.equals("POST") && is(seg, "calls", null, "decline")) {
            declines.add(userId + " " + seg[1]);
            return obj();
        }
        if (method.equals("POST") && is(seg, "users", "numbers")) return obj("users", JSON.createArrayNode());
        if (method.equals("PUT") && is(seg, "push")) {
            pushRegistrations.put(userId, body);
            return obj();
        }
        throw err(404, "M_UNRECOGNIZED", "Unrecognized request: " + method + " /call/v1/" + String.join("/", seg));
    }

    /** Whether the path segments match the pattern (null matches any segment). */
    private static boolean is(String[] seg, String... pattern) {
        if (seg.length != pattern.length) return false;
        for (int i = 0; i < seg.length; i++) if (pattern[i] != null && !pattern[i].equals(seg[i])) return false;
        return true;
    }

    // ---------------------------------------------------------------- the socket

    /** Serves an accepted connection whose request line is GET /call/v1/ws, until it closes. */
    void serve(Socket socket, InputStream in) throws IOException {
        if (refusing) {
            socket.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            socket.close();
            return;
        }
        WebSocketConn conn = WebSocketConn.accept(socket, in);
        if (conn != null) conn.run(this);
    }

    @Override
    public void onText(WebSocketConn conn, String text) {
        JsonNode msg;
        try {
            msg = JSON.readTree(text);
        } catch (IOException e) {
            conn.close(4400, "not json");
            return;
        }
        synchronized (this) {
            Peer self = sockets.get(conn);
            if (self == null) {
                hello(conn, msg);
                return;
            }
            Call call = callOf(self);
            if (call == null || !msg.has("muted")) return;
            if (msg.get("muted").asBoolean()) {
                if (self.mic < 0) {
                    int index = freeMic(call);
                    if (index < 0) {
                        conn.sendText(obj("t", "mic_status", "status", "LIMIT").toString());
                    } else {
                        self.mic = index;
                    }
                }
            } else {
                self.mic = -1;
            }
            broadcast(call);
        }
    }

    private void hello(WebSocketConn conn, JsonNode msg) {
        String[] owner = tokens.get(text(msg, "token"));
        if (!"hello".equals(text(msg, "t")) || owner == null || !owner[0].equals(text(msg, "room"))) {
            conn.close(4401, "bad hello");
            return;
        }
        Call call = calls.get(owner[0]);
        if (call == null) {
            conn.close(4404, "ended");
            return;
        }
        if (!hs.isJoined(call.roomId, owner[1])) {
            conn.close(4403, "not a member");
            return;
        }
        Peer peer = call.peers.get(owner[1]);
        if (peer != null && peer.conn != null) {
            sockets.remove(peer.conn);
            peer.conn.close(4409, "replaced");
        }
        if (peer == null) {
            peer = new Peer(owner[1]);
            call.peers.put(owner[1], peer);
        }
        peer.conn = conn;
        peer.client = String.valueOf(text(msg, "client"));
        sockets.put(conn, peer);
        ObjectNode welcome = state(call, peer, "welcome");
        welcome.put("self", peer.userId);
        welcome.set("codec", obj("bitrate", 16000, "complexity", 5, "packetSize", 1, "echoMode", "aecm", "echoDelay", 0));
        conn.sendText(welcome.toString());
        for (Peer p : call.peers.values()) if (p != peer && p.conn != null) p.conn.sendText(state(call, p, "state").toString());
    }

    @Override
    public void onBinary(WebSocketConn conn, byte[] bytes) {
        synchronized (this) {
            Peer self = sockets.get(conn);
            Call call = self == null ? null : callOf(self);
            if (call == null || self.mic < 0) return;
            byte[] out = new byte[bytes.length + 2];
            out[0] = 1;
            out[1] = (byte) self.mic;
            System.arraycopy(bytes, 0, out, 2, bytes.length);
            for (Peer p : call.peers.values()) if (p != self && p.conn != null) p.conn.sendBinary(out);
        }
    }

    @Override
    public synchronized void onClosed(WebSocketConn conn, int code) {
        Peer self = sockets.remove(conn);
        if (self == null) return;
        Call call = callOf(self);
        if (call != null && self.conn == conn) {
            call.peers.remove(self.userId);
            broadcast(call);
        }
    }

    private Call callOf(Peer peer) {
        for (Call c : calls.values()) if (c.peers.get(peer.userId) == peer) return c;
        return null;
    }

    private static int freeMic(Call call) {
        Set<Integer> taken = new HashSet<>();
        for (Peer p : call.peers.values()) if (p.mic >= 0) taken.add(p.mic);
        for (int i = 0; i < MIC_LIMIT; i++) if (!taken.contains(i)) return i;
        return -1;
    }

    private void broadcast(Call call) {
        for (Peer p : call.peers.values()) if (p.conn != null) p.conn.sendText(state(call, p, "state").toString());
    }

    private ObjectNode state(Call call, Peer viewer, String type) {
        ArrayNode mics = JSON.createArrayNode();
        List<Peer> speaking = new ArrayList<>();
        for (Peer p : call.peers.values()) if (p.mic >= 0) speaking.add(p);
        speaking.sort(Comparator.comparingInt(p -> p.mic));
        for (Peer p : speaking) {
            mics.add(obj("index", p.mic, "user", p.userId, "name", hs.displayName(p.userId), "client", p.client,
                    "admin", hs.isModerator(call.roomId, p.userId)));
        }
        return obj("t", type, "peers", call.peers.size(), "mics", mics, "mic", viewer.mic >= 0 ? "ON" : "OFF");
    }
}
