/*
 * Stands in for the Matrix homeserver the app talks to (notes/network.md §1.A, §4): the in-memory
 * model and behaviour behind StubServer's routes. Accounts, passwords, access tokens, registration
 * tokens, user-interactive auth sessions, rooms, membership, power levels, state, timelines,
 * stream tokens for /sync and /messages, read receipts and unread counts, account data, profiles,
 * media. Written from the public Matrix client-server spec and the app's callers.
 *
 * One lock (this object) guards everything; /sync long polls wait on it and every change wakes them.
 * Every event gets a position in one global stream; a token "s<position>" means "after position".
 */
package org.miledex.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Pattern;

/**
 * Holds an in-memory model of a Matrix homeserver: accounts with access-token sessions, rooms with
 * their event lists and current state, aliases, transaction ids and uploaded media. append is
 * where room events enter; it stamps each event with the next number of the shared pos counter and
 * indexes it by id and by state key, while receipts and account data take their own numbers from
 * pos. sync repeatedly builds a response with syncOnce and roomSection, which pick events whose
 * position lies past the since token. It waits between attempts until something changes. Window
 * limits each user to the events that their membership runs and the room's history visibility let
 * them see.
 */
final class Homeserver {
    static final ObjectMapper JSON = new ObjectMapper();
    static final int LOGIN_FAILURES = 5;
    static final long LOGIN_WINDOW_MS = 60_000;
    private static final Pattern LOCALPART = Pattern.compile("[a-z0-9._=/+-]+");
    private static final List<String> INVITE_STATE = List.of("m.room.create", "m.room.join_rules",
            "m.room.name", "m.room.avatar", "m.room.topic", "m.room.canonical_alias", "m.room.encryption");
    private static final Set<String> COUNTED = Set.of("m.room.message", "m.room.encrypted", "m.sticker");

    /** An error answered as {errcode, error} plus any extra fields. */
    static final class MatrixError extends RuntimeException {
        final int status;
        final ObjectNode body;
        MatrixError(int status, String errcode, String error) {
            super(errcode + ": " + error);
            this.status = status;
            this.body = obj("errcode", errcode, "error", error);
        }
        MatrixError with(String key, Object value) { body.set(key, JSON.valueToTree(value)); return this; }
    }

    static final class Account {
        final String id;
        String password, state = "active", displayname, avatarUrl;
        final Map<String, JsonNode> accountData = new LinkedHashMap<>();
        final Map<String, Long> accountDataPos = new HashMap<>();
        final List<JsonNode> filters = new ArrayList<>();
        final Map<String, Long> readPos = new HashMap<>();   // room -> position of the read receipt
        final Map<String, Long> touched = new HashMap<>();   // room -> position of a change without event
        final Set<String> forgotten = new HashSet<>();
        Account(String id, String password) { this.id = id; this.password = password; displayname = localpart(id); }
    }

    /** One access token: the device it was issued to. */
    record Session(String token, String userId, String deviceId) {}

    static final class Event {
        final long pos;
        final ObjectNode json;
        final String txnId, deviceId;  // set for the sender's local echo
        Event(long pos, ObjectNode json, String txnId, String deviceId) {
            this.pos = pos; this.json = json; this.txnId = txnId; this.deviceId = deviceId;
        }
        String type() { return json.path("type").asText(); }
        String sender() { return json.path("sender").asText(); }
        String stateKey() { return json.has("state_key") ? json.get("state_key").asText() : null; }
        ObjectNode content() { return (ObjectNode) json.get("content"); }
    }

    static final class Room {
        final String id;
        final List<Event> events = new ArrayList<>();
        final Map<String, Event> state = new LinkedHashMap<>();   // type + "\0" + state key
        Room(String id) { this.id = id; }
        Event state(String type, String key) { return state.get(type + "\0" + key); }
        String membership(String userId) {
            Event e = state("m.room.member", userId);
            return e == null ? null : e.content().path("membership").asText(null);
        }
    }

    record Media(String contentType, byte[] bytes, String filename) {}

    final String name;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Set<String> registrationTokens = new HashSet<>();
    private final Map<String, String> uia = new HashMap<>();          // session -> what it authorises
    private final Map<String, Deque<Long>> loginFailures = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Event> eventsById = new HashMap<>();
    private final Map<String, String> aliases = new HashMap<>();
    private final Map<String, String> txns = new HashMap<>();
    private final Map<String, Media> media = new HashMap<>();
    private long pos;
    private boolean stopped;

    Homeserver(String name) { this.name = name; }

    // ---------------------------------------------------------------- helpers

    static ObjectNode obj(Object... kv) {
        ObjectNode o = JSON.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.set((String) kv[i], JSON.valueToTree(kv[i + 1]));
        return o;
    }

    static String text(JsonNode n, String field) {
        JsonNode v = n == null ? null : n.get(field);
        return v != null && v.isTextual() ? v.asText() : null;
    }

    static MatrixError err(int status, String errcode, String error) { return new MatrixError(status, errcode, error); }

    static String localpart(String userId) { return userId.substring(1, userId.indexOf(':')); }

    static String token(long position) { return String.format("s%010d", position); }

    /** The position a token stands for, or null when it is not one of ours. */
    static Long parseToken(String t) {
        if (t == null || !t.matches("s\\d{1,18}")) return null;
        return Long.parseLong(t.substring(1));
    }

    private String rand(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        return sb.toString();
    }

    private String userId(String user) {
        if (user == null) return null;
        return user.startsWith("@") ? user : "@" + user.toLowerCase(Locale.ROOT) + ":" + name;
    }

    private Account account(String userOrLocalpart) {
        Account a = accounts.get(userId(userOrLocalpart));
        if (a == null) throw new IllegalArgumentException("no account " + userOrLocalpart);
        return a;
    }

    private void self(Session s, String userId) {
        if (!s.userId().equals(userId)) throw err(403, "M_FORBIDDEN", "Cannot act for another user");
    }

    private Room room(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) throw err(404, "M_NOT_FOUND", "Unknown room " + roomId);
        return r;
    }

    private Room joined(Session s, String roomId) {
        Room r = room(roomId);
        if (!"join".equals(r.membership(s.userId()))) throw err(403, "M_FORBIDDEN", "You are not in this room");
        return r;
    }

    // ---------------------------------------------------------------- admin (public API of StubServer)

    synchronized void addRegistrationToken(String t) { registrationTokens.add(t); }

    synchronized void addAccount(String username, String password) {
        String id = userId(username);
        checkUsername(localpart(id));
        accounts.put(id, new Account(id, password));
    }

    synchronized void setAccountState(String username, String state) {
        if (!Set.of("active", "locked", "deactivated").contains(state)) throw new IllegalArgumentException(state);
        Account a = account(username);
        a.state = state;
        if (state.equals("deactivated")) revokeTokens(username);
    }

    synchronized void revokeTokens(String username) {
        String id = account(username).id;
        sessions.values().removeIf(s -> s.userId().equals(id));
    }

    synchronized void shutdown() { stopped = true; notifyAll(); }

    // ---------------------------------------------------------------- accounts and sessions

    synchronized Session authenticate(String accessToken, boolean allowLocked) {
        if (accessToken == null) throw err(401, "M_MISSING_TOKEN", "Missing access token");
        Session s = sessions.get(accessToken);
        if (s == null) throw err(401, "M_UNKNOWN_TOKEN", "Unknown access token").with("soft_logout", false);
        if (!allowLocked && accounts.get(s.userId()).state.equals("locked"))
            throw err(401, "M_USER_LOCKED", "This account has been locked").with("soft_logout", true);
        return s;
    }

    private Session newSession(Account a, String deviceId) {
        String device = deviceId != null ? deviceId : rand(10).toUpperCase(Locale.ROOT);
        sessions.values().removeIf(s -> s.userId().equals(a.id) && s.deviceId().equals(device));
        Session s = new Session("syt_" + rand(32), a.id, device);
        sessions.put(s.token(), s);
        return s;
    }

    private static ObjectNode credentials(Session s) {
        return obj("user_id", s.userId(), "access_token", s.token(), "device_id", s.deviceId());
    }

    private void checkUsername(String localpart) {
        if (localpart == null || !LOCALPART.matcher(localpart).matches() || localpart.length() + name.length() + 2 > 255)
            throw err(400, "M_INVALID_USERNAME", "Invalid username");
        if (accounts.containsKey("@" + localpart + ":" + name)) throw err(400, "M_USER_IN_USE", "User ID already taken");
    }

    synchronized ObjectNode usernameAvailable(String username) {
        checkUsername(username);
        return obj("available", true);
    }

    synchronized ObjectNode tokenValidity(String t) {
        if (t == null) throw err(400, "M_MISSING_PARAM", "Missing token");
        return obj("valid", registrationTokens.contains(t));
    }

    /** A 401 that starts or continues a user-interactive auth session. */
    private MatrixError uiaRequired(String session, String stage, String purpose) {
        if (session == null || !uia.containsKey(session)) {
            session = rand(24);
            uia.put(session, purpose);
        }
        return new MatrixError(401, null, null).with("flows", List.of(Map.of("stages", List.of(stage)))).with("params", Map.of())
                .with("session", session).with("completed", List.of());
    }

    synchronized ObjectNode register(JsonNode body) {
        String username = text(body, "username");
        if (username == null) do username = "user" + rand(8).toLowerCase(Locale.ROOT); while (accounts.containsKey(userId(username)));
        checkUsername(username);
        JsonNode auth = body.get("auth");
        String session = text(auth, "session");
        String stage = "m.login.registration_token";
        if (session == null || !"register".equals(uia.get(session)) || !stage.equals(text(auth, "type")))
            throw uiaRequired(session, stage, "register");
        if (!registrationTokens.contains(String.valueOf(text(auth, "token")))) {
            MatrixError e = uiaRequired(session, stage, "register");
            e.body.put("errcode", "M_FORBIDDEN").put("error", "Invalid registration token");
            throw e;
        }
        String password = text(body, "password");
        if (password == null || password.isEmpty()) throw err(400, "M_MISSING_PARAM", "Missing password");
        uia.remove(session);
        Account a = new Account(userId(username), password);
        accounts.put(a.id, a);
        // A session is always created and its access token returned, and the request's
        // inhibit_login flag is not read; in the Matrix API that flag asks the server to return no
        // access token.
        return credentials(newSession(a, text(body, "device_id")));
    }

    synchronized ObjectNode login(JsonNode body) {
        if (!"m.login.password".equals(text(body, "type"))) throw err(400, "M_UNKNOWN", "Unknown login type");
        JsonNode id = body.get("identifier");
        String user = id != null ? text(id, "user") : text(body, "user");
        if (user == null || (id != null && !"m.id.user".equals(text(id, "type"))))
            throw err(400, "M_INVALID_PARAM", "Only m.id.user identifiers are supported");
        String uid = userId(user);
        long now = System.currentTimeMillis();
        Deque<Long> failures = loginFailures.computeIfAbsent(uid, k -> new ArrayDeque<>());
        while (!failures.isEmpty() && failures.peekFirst() <= now - LOGIN_WINDOW_MS) failures.removeFirst();
        if (failures.size() >= LOGIN_FAILURES)
            throw err(429, "M_LIMIT_EXCEEDED", "Too many failed logins")
                    .with("retry_after_ms", failures.peekFirst() + LOGIN_WINDOW_MS - now);
        Account a = accounts.get(uid);
        if (a == null || !a.password.equals(text(body, "password"))) {
            failures.addLast(now);
            throw err(403, "M_FORBIDDEN", "Invalid username or password");
        }
        failures.clear();
        if (a.state.equals("deactivated")) throw err(403, "M_USER_DEACTIVATED", "This account has been deactivated");
        if (a.state.equals("locked")) throw err(401, "M_USER_LOCKED", "This account has been locked").with("soft_logout", false);
        return credentials(newSession(a, text(body, "device_id")));
    }

    synchronized ObjectNode logout(Session s, boolean all) {
        if (all) sessions.values().removeIf(x -> x.userId().equals(s.userId()));
        else sessions.remove(s.token());
        return obj();
    }

    synchronized ObjectNode whoami(Session s) { return obj("user_id", s.userId(), "device_id", s.deviceId()); }

    synchronized ObjectNode changePassword(Session s, JsonNode body) {
        JsonNode auth = body.get("auth");
        String session = text(auth, "session"), stage = "m.login.password", purpose = "password " + s.userId();
        if (session == null || !purpose.equals(uia.get(session)) || !stage.equals(text(auth, "type")))
            throw uiaRequired(session, stage, purpose);
        JsonNode id = auth.get("identifier");
        String user = id != null ? text(id, "user") : text(auth, "user");
        Account a = accounts.get(s.userId());
        if ((user != null && !s.userId().equals(userId(user))) || !a.password.equals(text(auth, "password"))) {
            MatrixError e = uiaRequired(session, stage, purpose);
            e.body.put("errcode", "M_FORBIDDEN").put("error", "Invalid password");
            throw e;
        }
        String newPassword = text(body, "new_password");
        if (newPassword == null || newPassword.isEmpty()) throw err(400, "M_MISSING_PARAM", "Missing new_password");
        uia.remove(session);
        a.password = newPassword;
        if (body.path("logout_devices").asBoolean(true))
            sessions.values().removeIf(x -> x.userId().equals(a.id) && !x.token().equals(s.token()));
        return obj();
    }

    // ---------------------------------------------------------------- filters, account data, profiles

    synchronized ObjectNode createFilter(Session s, String userId, JsonNode filter) {
        self(s, userId);
        List<JsonNode> filters = accounts.get(userId).filters;
        filters.add(filter);
        return obj("filter_id", String.valueOf(filters.size() - 1));
    }

    synchronized JsonNode getFilter(Session s, String userId, String filterId) {
        self(s, userId);
        JsonNode f = filterOf(accounts.get(userId), filterId);
        if (f == null) throw err(404, "M_NOT_FOUND", "No such filter");
        return f;
    }

    private static JsonNode filterOf(Account a, String filterId) {
        if (filterId == null || !filterId.matches("\\d{1,9}")) return null;
        int i = Integer.parseInt(filterId);
        return i < a.filters.size() ? a.filters.get(i) : null;
    }

    synchronized ObjectNode setAccountData(Session s, String userId, String type, JsonNode content) {
        self(s, userId);
        Account a = accounts.get(userId);
        a.accountData.put(type, content);
        a.accountDataPos.put(type, ++pos);
        notifyAll();
        return obj();
    }

    synchronized JsonNode getAccountData(Session s, String userId, String type) {
        self(s, userId);
        JsonNode c = accounts.get(userId).accountData.get(type);
        if (c == null) throw err(404, "M_NOT_FOUND", "No account data of type " + type);
        return c;
    }

    synchronized ObjectNode profile(String userId) {
        Account a = accounts.get(userId);
        if (a == null || a.state.equals("deactivated")) throw err(404, "M_NOT_FOUND", "Profile not found");
        return obj("displayname", a.displayname, "avatar_url", a.avatarUrl);
    }

    /** Sets displayname or avatar_url and, as homeservers do, repeats it in every joined room's member event. */
    synchronized ObjectNode setProfile(Session s, String userId, String field, JsonNode body) {
        self(s, userId);
        Account a = accounts.get(userId);
        String value = text(body, field);
        if (value != null && value.isEmpty()) value = null;
        if (field.equals("displayname")) a.displayname = value; else a.avatarUrl = value;
        for (Room r : rooms.values()) {
            if (!"join".equals(r.membership(userId))) continue;
            ObjectNode c = r.state("m.room.member", userId).content().deepCopy();
            if (value == null) c.remove(field); else c.put(field, value);
            append(r, userId, "m.room.member", userId, c, null, null, null);
        }
        return obj();
    }

    // ---------------------------------------------------------------- rooms

    private Event append(Room r, String sender, String type, String stateKey, JsonNode content,
                         Session device, String txnId, String redacts) {
        // Event ids here are random strings, while rooms of version 10 name each event by a
        // reference hash of the event itself.
        ObjectNode json = obj("event_id", "$" + rand(43), "type", type, "sender", sender,
                "origin_server_ts", System.currentTimeMillis(), "room_id", r.id, "state_key", stateKey,
                "content", content == null ? obj() : content.deepCopy(), "redacts", redacts);
        Event e = new Event(++pos, json, txnId, device == null ? null : device.deviceId());
        r.events.add(e);
        Event previous = stateKey == null ? null : r.state.get(type + "\0" + stateKey);
        if (previous != null) json.putObject("unsigned").set("prev_content", previous.content().deepCopy());
        if (stateKey != null) r.state.put(type + "\0" + stateKey, e);
        eventsById.put(json.get("event_id").asText(), e);
        notifyAll();
        return e;
    }

    private ObjectNode memberContent(String membership, Account a) {
        return obj("membership", membership, "displayname", a.displayname, "avatar_url", a.avatarUrl);
    }

    private static JsonNode powerLevels(Room r) {
        Event e = r.state("m.room.power_levels", "");
        return e == null ? obj() : e.content();
    }

    private static int level(Room r, String userId) {
        JsonNode pl = powerLevels(r), u = pl.path("users").get(userId);
        return u != null ? u.asInt() : pl.path("users_default").asInt(0);
    }

    private static int required(Room r, String action, int dflt) { return powerLevels(r).path(action).asInt(dflt); }

    private static int requiredForEvent(Room r, String type, boolean state) {
        JsonNode pl = powerLevels(r), e = pl.path("events").get(type);
        return e != null ? e.asInt() : state ? pl.path("state_default").asInt(50) : pl.path("events_default").asInt(0);
    }

    private static void allow(boolean ok, String what) {
        if (!ok) throw err(403, "M_FORBIDDEN", "Insufficient power level to " + what);
    }

    synchronized ObjectNode createRoom(Session s, JsonNode body) {
        Account me = accounts.get(s.userId());
        String preset = text(body, "preset");
        if (preset == null) preset = "public".equals(text(body, "visibility")) ? "public_chat" : "private_chat";
        List<String> invites = new ArrayList<>();
        for (JsonNode i : body.path("invite")) {
            if (!accounts.containsKey(i.asText())) throw err(404, "M_NOT_FOUND", "Unknown user " + i.asText());
            if (!i.asText().equals(s.userId())) invites.add(i.asText());
        }
        String alias = text(body, "room_alias_name") == null ? null : "#" + text(body, "room_alias_name") + ":" + name;
        if (alias != null && aliases.containsKey(alias)) throw err(400, "M_ROOM_IN_USE", "Alias already taken");
        Room r = new Room("!" + rand(18) + ":" + name);
        rooms.put(r.id, r);
        ObjectNode create = body.has("creation_content") ? body.get("creation_content").deepCopy() : obj();
        // The room version is always written as 10 here, and the request's room_version field is
        // not read, while the Matrix client-server API lets a client choose the version of a new
        // room.
        create.put("creator", s.userId()).put("room_version", "10");
        append(r, s.userId(), "m.room.create", "", create, s, null, null);
        append(r, s.userId(), "m.room.member", s.userId(), memberContent("join", me), s, null, null);
        ObjectNode users = obj(s.userId(), 100);
        if (preset.equals("trusted_private_chat")) invites.forEach(u -> users.put(u, 100));
        ObjectNode pl = obj("users", users, "users_default", 0, "events", obj("m.room.name", 50,
                "m.room.power_levels", 100, "m.room.history_visibility", 100, "m.room.canonical_alias", 50,
                "m.room.avatar", 50, "m.room.tombstone", 100, "m.room.server_acl", 100, "m.room.encryption", 100),
                "events_default", 0, "state_default", 50, "ban", 50, "kick", 50, "redact", 50, "invite", 0);
        if (body.get("power_level_content_override") instanceof ObjectNode o) pl.setAll(o);
        append(r, s.userId(), "m.room.power_levels", "", pl, s, null, null);
        if (alias != null) {
            aliases.put(alias, r.id);
            append(r, s.userId(), "m.room.canonical_alias", "", obj("alias", alias), s, null, null);
        }
        Set<String> initial = new HashSet<>();
        for (JsonNode st : body.path("initial_state")) initial.add(text(st, "type") + "\0" + st.path("state_key").asText(""));
        // Presets here set only join rules and history visibility. The Matrix spec's presets also
        // set guest access (can_join for private_chat and trusted_private_chat, forbidden for
        // public_chat), and no m.room.guest_access event is written here.
        if (!initial.contains("m.room.join_rules\0"))
            append(r, s.userId(), "m.room.join_rules", "", obj("join_rule", preset.equals("public_chat") ? "public" : "invite"), s, null, null);
        if (!initial.contains("m.room.history_visibility\0"))
            append(r, s.userId(), "m.room.history_visibility", "", obj("history_visibility", "shared"), s, null, null);
        for (JsonNode st : body.path("initial_state"))
            append(r, s.userId(), text(st, "type"), st.path("state_key").asText(""), st.get("content"), s, null, null);
        if (text(body, "name") != null) append(r, s.userId(), "m.room.name", "", obj("name", text(body, "name")), s, null, null);
        if (text(body, "topic") != null) append(r, s.userId(), "m.room.topic", "", obj("topic", text(body, "topic")), s, null, null);
        boolean direct = body.path("is_direct").asBoolean(false);
        for (String u : invites) {
            ObjectNode c = memberContent("invite", accounts.get(u));
            if (direct) c.put("is_direct", true);
            append(r, s.userId(), "m.room.member", u, c, s, null, null);
            accounts.get(u).forgotten.remove(r.id);
        }
        return obj("room_id", r.id);
    }

    synchronized ObjectNode join(Session s, String roomIdOrAlias) {
        String roomId = roomIdOrAlias.startsWith("#") ? aliases.get(roomIdOrAlias) : roomIdOrAlias;
        if (roomId == null) throw err(404, "M_NOT_FOUND", "Unknown alias " + roomIdOrAlias);
        Room r = room(roomId);
        String m = r.membership(s.userId());
        if (!"join".equals(m)) {
            boolean open = "public".equals(r.state("m.room.join_rules", "").content().path("join_rule").asText());
            if (!"invite".equals(m) && !open) throw err(403, "M_FORBIDDEN", "You are not invited to this room");
            append(r, s.userId(), "m.room.member", s.userId(), memberContent("join", accounts.get(s.userId())), s, null, null);
        }
        accounts.get(s.userId()).forgotten.remove(r.id);
        return obj("room_id", r.id);
    }

    synchronized ObjectNode leave(Session s, String roomId, String reason) {
        Room r = room(roomId);
        String m = r.membership(s.userId());
        if (m == null) throw err(403, "M_FORBIDDEN", "You are not in this room");
        if (m.equals("join") || m.equals("invite"))
            append(r, s.userId(), "m.room.member", s.userId(), obj("membership", "leave", "reason", reason), s, null, null);
        return obj();
    }

    synchronized ObjectNode invite(Session s, String roomId, String userId) {
        Room r = joined(s, roomId);
        allow(level(r, s.userId()) >= required(r, "invite", 0), "invite");
        Account target = accounts.get(userId);
        if (target == null) throw err(404, "M_NOT_FOUND", "Unknown user " + userId);
        String m = r.membership(userId);
        if ("join".equals(m) || "ban".equals(m)) throw err(403, "M_FORBIDDEN", userId + " is " + m + "ed");
        if (!"invite".equals(m)) append(r, s.userId(), "m.room.member", userId, memberContent("invite", target), s, null, null);
        target.forgotten.remove(r.id);
        return obj();
    }

    synchronized ObjectNode kick(Session s, String roomId, String userId, String reason) {
        Room r = joined(s, roomId);
        String m = r.membership(userId);
        if (!"join".equals(m) && !"invite".equals(m)) throw err(403, "M_FORBIDDEN", userId + " is not in the room");
        if (!userId.equals(s.userId()))
            allow(level(r, s.userId()) >= required(r, "kick", 50) && level(r, s.userId()) > level(r, userId), "kick");
        append(r, s.userId(), "m.room.member", userId, obj("membership", "leave", "reason", reason), s, null, null);
        return obj();
    }

    synchronized ObjectNode forget(Session s, String roomId) {
        Room r = room(roomId);
        String m = r.membership(s.userId());
        if ("join".equals(m) || "invite".equals(m)) throw err(400, "M_UNKNOWN", "Leave the room before forgetting it");
        accounts.get(s.userId()).forgotten.add(r.id);
        notifyAll();
        return obj();
    }

    /** Answers a repeated (device, endpoint, txnId) with the first event id. */
    private String txnKey(Session s, String path) { return s.userId() + " " + s.deviceId() + " " + path; }

    synchronized ObjectNode send(Session s, String roomId, String type, String txnId, String path, JsonNode content) {
        String done = txns.get(txnKey(s, path));
        if (done != null) return obj("event_id", done);
        Room r = joined(s, roomId);
        allow(level(r, s.userId()) >= requiredForEvent(r, type, false), "send " + type);
        if (!(content instanceof ObjectNode)) throw err(400, "M_BAD_JSON", "Content must be an object");
        JsonNode rel = content.path("m.relates_to");
        if (type.equals("m.reaction")) {
            String target = text(rel, "event_id"), key = text(rel, "key");
            for (Event e : r.events) {
                JsonNode er = e.content().path("m.relates_to");
                if (e.type().equals("m.reaction") && e.sender().equals(s.userId()) && Objects.equals(text(er, "event_id"), target)
                        && Objects.equals(text(er, "key"), key) && !e.json.path("unsigned").has("redacted_because"))
                    throw err(400, "M_DUPLICATE_ANNOTATION", "You already reacted with " + key);
            }
        }
        Event e = append(r, s.userId(), type, null, content, s, txnId, null);
        String id = e.json.get("event_id").asText();
        txns.put(txnKey(s, path), id);
        return obj("event_id", id);
    }

    synchronized ObjectNode redact(Session s, String roomId, String eventId, String txnId, String path, String reason) {
        String done = txns.get(txnKey(s, path));
        if (done != null) return obj("event_id", done);
        Room r = joined(s, roomId);
        Event target = eventsById.get(eventId);
        if (target == null || !target.json.get("room_id").asText().equals(r.id)) throw err(404, "M_NOT_FOUND", "Unknown event");
        int mine = level(r, s.userId());
        allow(mine >= requiredForEvent(r, "m.room.redaction", false)
                && (target.sender().equals(s.userId()) || mine >= required(r, "redact", 50)), "redact");
        Event red = append(r, s.userId(), "m.room.redaction", null, obj("redacts", eventId, "reason", reason), s, txnId, eventId);
        Set<String> keep = switch (target.type()) {
            case "m.room.member" -> Set.of("membership", "join_authorised_via_users_server");
            case "m.room.join_rules" -> Set.of("join_rule", "allow");
            case "m.room.history_visibility" -> Set.of("history_visibility");
            case "m.room.power_levels" -> Set.of("ban", "events", "events_default", "invite", "kick", "redact",
                    "state_default", "users", "users_default");
            default -> Set.of();
        };
        if (!target.type().equals("m.room.create")) target.content().retain(keep);
        ObjectNode unsigned = target.json.has("unsigned") ? (ObjectNode) target.json.get("unsigned") : target.json.putObject("unsigned");
        unsigned.set("redacted_because", red.json.deepCopy());
        String id = red.json.get("event_id").asText();
        txns.put(txnKey(s, path), id);
        return obj("event_id", id);
    }

    synchronized JsonNode getState(Session s, String roomId, String type, String stateKey) {
        Room r = joined(s, roomId);
        Event e = r.state(type, stateKey);
        if (e == null) throw err(404, "M_NOT_FOUND", "No " + type + " state with key '" + stateKey + "'");
        return e.content();
    }

    synchronized ArrayNode getAllState(Session s, String roomId) {
        ArrayNode out = JSON.createArrayNode();
        joined(s, roomId).state.values().forEach(e -> out.add(e.json));
        return out;
    }

    synchronized ObjectNode putState(Session s, String roomId, String type, String stateKey, JsonNode content) {
        Room r = joined(s, roomId);
        if (!(content instanceof ObjectNode)) throw err(400, "M_BAD_JSON", "Content must be an object");
        if (type.equals("m.room.create")) throw err(403, "M_FORBIDDEN", "m.room.create cannot be changed");
        if (type.equals("m.room.member") && (!stateKey.equals(s.userId())
                || !"join".equals(text(content, "membership")))) throw err(403, "M_FORBIDDEN", "Use the membership endpoints");
        int mine = level(r, s.userId());
        if (!type.equals("m.room.member")) allow(mine >= requiredForEvent(r, type, true), "set " + type);
        if (type.equals("m.room.power_levels")) {
            Map<String, Integer> before = flatLevels(powerLevels(r)), after = flatLevels(content);
            Set<String> keys = new HashSet<>(before.keySet());
            keys.addAll(after.keySet());
            for (String k : keys) {
                Integer was = before.get(k), now = after.get(k);
                if (Objects.equals(was, now)) continue;
                boolean otherUser = k.startsWith("users/") && !k.equals("users/" + s.userId());
                allow(!(otherUser && was != null && was >= mine) && (was == null || was <= mine) && (now == null || now <= mine),
                        "change " + k);
            }
        }
        if (type.equals("m.room.canonical_alias") && text(content, "alias") != null) {
            String a = text(content, "alias");
            if (aliases.containsKey(a) && !aliases.get(a).equals(r.id)) throw err(400, "M_BAD_ALIAS", "Alias taken");
            aliases.put(a, r.id);
        }
        Event cur = r.state(type, stateKey);
        if (cur != null && cur.content().equals(content)) return obj("event_id", cur.json.get("event_id").asText());
        return obj("event_id", append(r, s.userId(), type, stateKey, content, s, null, null).json.get("event_id").asText());
    }

    private static Map<String, Integer> flatLevels(JsonNode pl) {
        Map<String, Integer> m = new HashMap<>();
        pl.properties().forEach(f -> {
            if (f.getValue().isNumber()) m.put(f.getKey(), f.getValue().asInt());
            else if (f.getValue().isObject()) f.getValue().properties().forEach(g -> m.put(f.getKey() + "/" + g.getKey(), g.getValue().asInt()));
        });
        return m;
    }

    synchronized ObjectNode joinedMembers(Session s, String roomId) {
        Room r = joined(s, roomId);
        ObjectNode joined = obj();
        for (Event e : r.state.values())
            if (e.type().equals("m.room.member") && "join".equals(e.content().path("membership").asText()))
                joined.set(e.stateKey(), obj("display_name", text(e.content(), "displayname"), "avatar_url", text(e.content(), "avatar_url")));
        return obj("joined", joined);
    }

    /** The event of the room at the account's read receipt position, or null when none was sent. */
    synchronized String readUpTo(String username, String roomId) {
        Long at = account(username).readPos.get(roomId);
        if (at == null) return null;
        for (Event e : room(roomId).events) if (e.pos == at) return e.json.get("event_id").asText();
        return null;
    }

    synchronized ObjectNode receipt(Session s, String roomId, String receiptType, String eventId) {
        if (!Set.of("m.read", "m.read.private", "m.fully_read").contains(receiptType))
            throw err(400, "M_INVALID_PARAM", "Unknown receipt type " + receiptType);
        Room r = joined(s, roomId);
        Event e = eventsById.get(eventId);
        if (e == null || !e.json.get("room_id").asText().equals(r.id)) throw err(404, "M_NOT_FOUND", "Unknown event");
        Account a = accounts.get(s.userId());
        // All three receipt types move the same read position here, which also drives the unread
        // counts. In the Matrix API, m.fully_read instead sets the room's fully-read marker in
        // room account data rather than a read receipt.
        if (e.pos > a.readPos.getOrDefault(r.id, 0L)) {
            a.readPos.put(r.id, e.pos);
            a.touched.put(r.id, ++pos);
            notifyAll();
        }
        return obj();
    }

    // ---------------------------------------------------------------- timelines

    /** What a user may see of a room: from the start of their latest join run (or all history when shared) to their leave. */
    private record Window(long joinedAt, long until, boolean sharedHistory, String userId) {
        boolean sees(Event e) {
            if (e.type().equals("m.room.member") && userId.equals(e.stateKey()) && e.pos <= until) return true;
            return joinedAt >= 0 && e.pos <= until && (sharedHistory || e.pos >= joinedAt);
        }
    }

    private static Window window(Room r, String userId) {
        long joinedAt = -1, until = Long.MAX_VALUE;
        String prev = null;
        for (Event e : r.events) {
            if (!e.type().equals("m.room.member") || !userId.equals(e.stateKey())) continue;
            String m = e.content().path("membership").asText();
            if (m.equals("join") && !"join".equals(prev)) { joinedAt = e.pos; until = Long.MAX_VALUE; }
            if (!m.equals("join")) until = e.pos;
            prev = m;
        }
        Event hv = r.state("m.room.history_visibility", "");
        String v = hv == null ? "shared" : hv.content().path("history_visibility").asText("shared");
        return new Window(joinedAt, until, v.equals("shared") || v.equals("world_readable"), userId);
    }

    private static ObjectNode render(Event e, Session viewer) {
        ObjectNode j = e.json.deepCopy();
        if (e.txnId != null && e.sender().equals(viewer.userId()) && e.deviceId.equals(viewer.deviceId()))
            j.withObjectProperty("unsigned").put("transaction_id", e.txnId);
        return j;
    }

    synchronized ObjectNode messages(Session s, String roomId, String from, String to, String dir, int limit) {
        Room r = room(roomId);
        Window w = window(r, s.userId());
        if (r.membership(s.userId()) == null) throw err(403, "M_FORBIDDEN", "You are not in this room");
        boolean back = !"f".equals(dir);
        Long start = from == null ? (Long) (back ? pos : 0L) : parseToken(from), stop = to == null ? null : parseToken(to);
        if (start == null || (to != null && stop == null)) throw err(400, "M_INVALID_PARAM", "Invalid pagination token");
        List<Event> hits = new ArrayList<>();
        for (Event e : r.events) {
            boolean in = back ? e.pos <= start && (stop == null || e.pos > stop) : e.pos > start && (stop == null || e.pos <= stop);
            if (in && w.sees(e)) hits.add(e);
        }
        if (back) Collections.reverse(hits);
        ArrayNode chunk = JSON.createArrayNode();
        hits.stream().limit(Math.max(1, Math.min(limit, 1000))).forEach(e -> chunk.add(render(e, s)));
        ObjectNode out = obj("start", token(start), "chunk", chunk);
        if (hits.size() > chunk.size()) {
            long last = hits.get(chunk.size() - 1).pos;
            out.put("end", token(back ? last - 1 : last));
        }
        return out;
    }

    // ---------------------------------------------------------------- sync

    synchronized ObjectNode sync(Session s, String filter, String since, long timeoutMs) throws InterruptedException {
        Account a = accounts.get(s.userId());
        JsonNode f = filter == null ? null : filter.startsWith("{") ? parseOrNull(filter) : filterOf(a, filter);
        // Of a stored or inline filter, only room.timeline.limit is applied; the other filter
        // fields, which a homeserver applies to what sync returns, are ignored here. An inline
        // filter that does not parse, or an unknown filter id, falls back to a limit of 20.
        int limit = f == null ? 20 : f.path("room").path("timeline").path("limit").asInt(20);
        Long from = parseToken(since);
        if (from != null && from > pos) from = null;   // a token from another run of the server: start over
        long deadline = System.currentTimeMillis() + Math.min(Math.max(timeoutMs, 0), 300_000);
        while (true) {
            ObjectNode out = syncOnce(s, a, from, Math.max(1, limit));
            boolean news = !out.path("account_data").path("events").isEmpty();
            for (JsonNode section : out.get("rooms")) news |= !section.isEmpty();
            long left = deadline - System.currentTimeMillis();
            if (from == null || news || left <= 0 || stopped) return out.put("next_batch", token(++pos));
            wait(left);
        }
    }

    private static JsonNode parseOrNull(String json) {
        try { return JSON.readTree(json); } catch (Exception e) { return null; }
    }

    private ObjectNode syncOnce(Session s, Account a, Long from, int limit) {
        ObjectNode join = obj(), invite = obj(), leave = obj();
        for (Room r : rooms.values()) {
            Event mine = r.state("m.room.member", a.id);
            if (mine == null || a.forgotten.contains(r.id)) continue;
            String m = mine.content().path("membership").asText();
            if (m.equals("join")) {
                ObjectNode j = roomSection(s, a, r, from, limit, true);
                if (j != null) join.set(r.id, j);
            } else if (m.equals("invite") && (from == null || mine.pos > from)) {
                ArrayNode st = JSON.createArrayNode();
                List<Event> shown = new ArrayList<>();
                INVITE_STATE.forEach(t -> shown.add(r.state(t, "")));
                shown.add(r.state("m.room.member", mine.sender()));
                shown.add(mine);
                for (Event e : shown)
                    if (e != null) st.add(obj("type", e.type(), "state_key", e.stateKey(), "sender", e.sender(), "content", e.content()));
                invite.set(r.id, obj("invite_state", obj("events", st)));
            } else if (from != null && mine.pos > from && !m.equals("invite")) {
                leave.set(r.id, roomSection(s, a, r, from, limit, false));
            }
        }
        ArrayNode data = JSON.createArrayNode();
        a.accountData.forEach((type, content) -> {
            if (from == null || a.accountDataPos.get(type) > from) data.add(obj("type", type, "content", content));
        });
        // The response has only account_data and rooms. A homeserver also sends presence,
        // to_device and device-list sections, and per-room ephemeral events such as typing and
        // receipts; none of these are produced here.
        return obj("account_data", obj("events", data), "rooms", obj("join", join, "invite", invite, "leave", leave));
    }

    /** A joined or left room's part of a sync: state, timeline, and for joined rooms summary and unread counts. */
    private ObjectNode roomSection(Session s, Account a, Room r, Long from, int limit, boolean joined) {
        Window w = window(r, a.id);
        boolean fresh = from == null || (joined && w.joinedAt() > from);
        List<Event> visible = new ArrayList<>();
        for (Event e : r.events) if ((fresh || e.pos > from) && w.sees(e)) visible.add(e);
        boolean limited = visible.size() > limit;
        List<Event> timeline = visible.subList(Math.max(0, visible.size() - limit), visible.size());
        if (joined && !fresh && timeline.isEmpty() && a.touched.getOrDefault(r.id, 0L) <= from) return null;
        ArrayNode state = JSON.createArrayNode(), tl = JSON.createArrayNode();
        if (fresh || limited)
            for (Event e : r.state.values()) if (!timeline.contains(e) && e.pos <= w.until()) state.add(render(e, s));
        timeline.forEach(e -> tl.add(render(e, s)));
        long prev = timeline.isEmpty() ? (fresh ? pos : from) : timeline.get(0).pos - 1;
        ObjectNode out = obj("state", obj("events", state), "timeline", obj("events", tl, "limited", limited, "prev_batch", token(prev)));
        if (!joined) return out;
        List<String> heroes = new ArrayList<>(), former = new ArrayList<>();
        int joinedCount = 0, invitedCount = 0;
        for (Event e : r.state.values()) {
            if (!e.type().equals("m.room.member")) continue;
            String m = e.content().path("membership").asText();
            if (m.equals("join")) joinedCount++;
            if (m.equals("invite")) invitedCount++;
            if (!e.stateKey().equals(a.id)) (m.equals("join") || m.equals("invite") ? heroes : former).add(e.stateKey());
        }
        if (heroes.isEmpty()) heroes = former;   // a room everyone else left is named after them
        Collections.sort(heroes);
        out.set("summary", obj("m.heroes", heroes.subList(0, Math.min(5, heroes.size())),
                "m.joined_member_count", joinedCount, "m.invited_member_count", invitedCount));
        // Unread counts here are worked out without push rules. Each counted message from others
        // after both the read receipt and the user's own latest message is a notification, and a
        // highlight is one whose lower-cased body contains the user id, the localpart or the
        // display name. Example: a receipt at position 10, then messages from others at 11 and 12
        // and one's own at 13, gives 0; without 13 it gives 2.
        int notes = 0, highlights = 0;
        long read = a.readPos.getOrDefault(r.id, 0L);
        for (int i = r.events.size() - 1; i >= 0; i--) {
            Event e = r.events.get(i);
            if (e.pos <= read || e.sender().equals(a.id)) break;   // own messages count as read up to there
            if (!COUNTED.contains(e.type()) || e.content().isEmpty() || !w.sees(e)) continue;
            notes++;
            String body = e.content().path("body").asText("").toLowerCase(Locale.ROOT);
            if (body.contains(a.id) || body.contains(localpart(a.id))
                    || (a.displayname != null && body.contains(a.displayname.toLowerCase(Locale.ROOT)))) highlights++;
        }
        out.set("unread_notifications", obj("notification_count", notes, "highlight_count", highlights));
        return out;
    }

    // ---------------------------------------------------------------- media

    synchronized ObjectNode upload(Session s, String contentType, String filename, byte[] bytes) {
        String id = rand(24);
        media.put(id, new Media(contentType == null ? "application/octet-stream" : contentType, bytes, filename));
        return obj("content_uri", "mxc://" + name + "/" + id);
    }

    synchronized Media download(String server, String mediaId) {
        // Only media uploaded to this server is served; an mxc URI naming any other server gives
        // 404, where a homeserver would fetch the remote media for the client.
        Media m = server.equals(name) ? media.get(mediaId) : null;
        if (m == null) throw err(404, "M_NOT_FOUND", "Unknown media");
        return m;
    }

    // ---------------------------------------------------------------- calls: what the call service (CallHost) asks

    /** The user an access token belongs to; 401 as for any request when it is not one. */
    synchronized String userOf(String accessToken) { return authenticate(accessToken, false).userId(); }

    synchronized String userIdOf(String username) { return account(username).id; }

    synchronized boolean isJoined(String roomId, String userId) {
        Room r = rooms.get(roomId);
        return r != null && "join".equals(r.membership(userId));
    }

    /** The rooms the user has joined, in creation order. */
    synchronized List<String> joinedRooms(String userId) {
        List<String> out = new ArrayList<>();
        for (Room r : rooms.values()) if ("join".equals(r.membership(userId))) out.add(r.id);
        return out;
    }

    synchronized String displayName(String userId) {
        Account a = accounts.get(userId);
        return a == null || a.displayname == null ? localpart(userId) : a.displayname;
    }

    /** The room's m.room.name, or its id when it has none. */
    synchronized String roomName(String roomId) {
        Event e = room(roomId).state("m.room.name", "");
        String n = e == null ? null : e.content().path("name").asText(null);
        return n == null ? roomId : n;
    }

    /** A group named name (of that creation type, or none) that the first user makes, the others joined; its id. */
    synchronized String group(String name, String type, List<String> users) {
        Session owner = newSession(account(users.get(0)), "ORGANIZER");
        ObjectNode body = obj("name", name);
        if (type != null) body.set("creation_content", obj("type", type));
        for (String u : users.subList(1, users.size())) body.withArray("invite").add(userIdOf(u));
        String roomId = text(createRoom(owner, body), "room_id");
        for (String u : users.subList(1, users.size())) join(newSession(account(u), "ORGANIZER"), roomId);
        return roomId;
    }

    /** The id of the first room whose name is nameOrId, else nameOrId itself (a room id). */
    synchronized String roomIdOf(String nameOrId) {
        for (Room r : rooms.values()) if (nameOrId.equals(roomName(r.id))) return r.id;
        return nameOrId;
    }

    /** Moderators and up (power level 50 or more) count as the call's admins. */
    synchronized boolean isModerator(String roomId, String userId) { return level(room(roomId), userId) >= 50; }
}
