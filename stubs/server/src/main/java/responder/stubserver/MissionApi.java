/*
 * Replacement portal and mission server for tries and tests: NOT the real portal or mission server.
 * MissionApi: the mission server, listed by the portal's /servers as {base}/mission (serverFunction
 * "MissionServer"):
 *   GET {base}/mission/rest/health  -> {"isRunning":true,"version":...,"connections":N}
 *   GET {base}/mission/rest/missions/{missionId}/connection?token=TOKEN (or Authorization: Bearer TOKEN)
 *       -> {"token":SOCKET_TOKEN,"messageUrl":"ws://127.0.0.1:WSPORT/mission/ws","missionId","username","expires"}
 *       (401 bad token, 403 not a member of the mission's group, 404 no active mission)
 *   WebSocket messageUrl?token=SOCKET_TOKEN[&presence=true|false][&app_id=APP_ID]
 *       client lines "subscribe:<kind>:<missionId>" / "unsubscribe:..." (kind: mission, messages, tracks,
 *       presence, tasks, reports) -> {"subscriptions":{"added":"<kind>/<missionId>"}};
 *       client frames {"tracks":[...]}, {"messages":[...]}, {"tasks":{...}}, {"reports":{...}},
 *       {"presence":[...]} are stored in the mission's feature layers (named by the mission item's data)
 *       and relayed to the other connections subscribed to that kind and mission (carrying the objectid
 *       and globalid the feature has in its layer); tasks update the feature of their globalid, reports are
 *       added unless their globalid is already in the layer (as applyEdits stored it),
 *       messages that of their msg_id, and the last-known layers hold one feature per device_id / sender+app_id;
 *       a presence-enabled connection sends {"presence":[...client-set...]} when it first subscribes to a
 *       mission and {"presence":[...client-closed...]} when it closes; errors come as {"server":{...}}.
 *       Users removed from a mission's group (portal removeUsers) make it send the connections subscribed
 *       to "mission:<missionId>" {"mission":{"app_id","event_time","event_type":"mission","missionId",
 *       "username":<who removed them>,"event_changes":{"id":<groupId>,"source":"group","operation":"removeUsers",
 *       "data":{"updateType":"updateMembers","removedUsers":[{"fullName","memberType":"member","username"}]}}}}.
 */
package responder.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Answers the mission REST calls and runs a WebSocket server, both from one shared Store. handle
 * covers health and the connection request. The Socket callbacks attach a Session to each accepted
 * connection. receive turns subscription lines and feature frames into Store writes, then relays
 * them to other subscribers. The open, close and message callbacks hold the Store's monitor while
 * they work, so frames from different connections never interleave against the shared data.
 * startSocket blocks until onStart or onError has fired and must return before connection URLs are
 * handed out. Features are kept only in the Store's layers.
 */
final class MissionApi {

    static final String RESPONDER_APP = "arcgisMissionResponder";
    private static final String[] KINDS = {"mission", "messages", "tracks", "presence", "tasks", "reports"};

    /** One WebSocket connection. */
    private static final class Session {
        String user;
        String appId;
        boolean presence;
        final String connectionId = UUID.randomUUID().toString();
        final Set<String> subscriptions = new LinkedHashSet<>();
        final Set<String> present = new LinkedHashSet<>();
    }

    private final Store store;
    private final Socket socket;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    MissionApi(Store store, int wsPort) {
        this.store = store;
        // The socket binds to the loopback address only, so only clients on the same machine can
        // reach it, unlike a deployed mission server, which listens on its host's network address.
        this.socket = new Socket(new InetSocketAddress("127.0.0.1", wsPort));
        store.groupListener = this::usersRemoved;
    }

    /** Sends each mission shared through the group a removeUsers event (the removed users get it too). */
    private void usersRemoved(String by, Store.Group group, List<String> usernames) {
        String groupId = Store.str(group.json.get("id"));
        for (String missionId : store.items.keySet()) {
            JsonObject data = store.missionData(missionId);
            if (data == null || !groupId.equals(Store.str(data.get("groupId")))) continue;
            JsonArray removed = new JsonArray();
            for (String name : usernames) {
                Store.User u = store.users.get(name);
                JsonObject m = new JsonObject();
                m.add("fullName", u == null ? JsonNull.INSTANCE : u.json.get("fullName"));
                m.addProperty("memberType", "member");
                m.addProperty("username", name);
                removed.add(m);
            }
            JsonObject eventData = new JsonObject();
            eventData.addProperty("updateType", "updateMembers");
            eventData.add("removedUsers", removed);
            JsonObject changes = new JsonObject();
            changes.addProperty("id", groupId);
            changes.addProperty("source", "group");
            changes.addProperty("operation", "removeUsers");
            changes.add("data", eventData);
            JsonObject event = new JsonObject();
            event.addProperty("app_id", RESPONDER_APP);
            event.addProperty("event_time", System.currentTimeMillis());
            event.addProperty("event_type", "mission");
            event.addProperty("missionId", missionId);
            event.addProperty("username", by);
            event.add("event_changes", changes);
            JsonObject out = new JsonObject();
            out.add("mission", event);
            relay(null, "mission", missionId, StubServer.GSON.toJson(out));
        }
    }

    void startSocket() throws IOException {
        socket.setReuseAddr(true);
        socket.start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("WebSocket server did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (startError != null) throw new IOException("WebSocket server failed to start", startError);
    }

    void stopSocket() {
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    int port() {
        return socket.getPort();
    }

    // ---- REST ----

    StubServer.Res handle(StubServer.Req req, List<String> p) {
        if (p.size() == 2 && p.get(0).equals("rest") && p.get(1).equals("health")) {
            JsonObject o = new JsonObject();
            o.addProperty("isRunning", true);
            // The version is the fixed string "stub-1", not a real release number. connections
            // counts every open socket, including ones that have no subscriptions.
            o.addProperty("version", "stub-1");
            o.addProperty("connections", socket.getConnections().size());
            return StubServer.Res.json(o);
        }
        if (p.size() == 4 && p.get(0).equals("rest") && p.get(1).equals("missions") && p.get(3).equals("connection")) {
            Store.Token t = store.valid(req.token, null);
            if (t == null) return StubServer.Res.status(401, req.token == null ? "Token Required" : "Invalid token.");
            String missionId = p.get(2);
            JsonObject data = store.missionData(missionId);
            Store.Item item = store.items.get(missionId);
            if (data == null || !Store.array(item.json, "typeKeywords").toString().contains("\"StatusActive\"")) {
                return StubServer.Res.status(404, "No active mission " + missionId);
            }
            if (!store.isMember(t.user, Store.str(data.get("groupId")))) return StubServer.Res.status(403, "Not a member of mission " + missionId);
            Store.Token socketToken = store.issue(t.user, "socket", 720);
            JsonObject o = new JsonObject();
            o.addProperty("token", socketToken.token);
            o.addProperty("messageUrl", "ws://127.0.0.1:" + port() + "/mission/ws");
            o.addProperty("missionId", missionId);
            o.addProperty("username", t.user);
            o.addProperty("expires", socketToken.expires);
            return StubServer.Res.json(o);
        }
        return StubServer.Res.status(404, "Not found: " + req.path);
    }

    // ---- WebSocket ----

    private final class Socket extends WebSocketServer {

        Socket(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> q = query(handshake.getResourceDescriptor());
            String token = q.get("token");
            String auth = handshake.getFieldValue("Authorization");
            if (token == null && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
            synchronized (store) {
                Store.Token t = store.valid(token, "socket");
                if (t == null) t = store.valid(token, null);
                if (t == null) {
                    conn.send(serverError(401, "Invalid token"));
                    conn.close(CloseFrame.POLICY_VALIDATION, "Invalid token");
                    return;
                }
                Session s = new Session();
                s.user = t.user;
                s.presence = !"false".equalsIgnoreCase(q.get("presence"));
                Store.User u = store.users.get(t.user);
                String appId = u == null ? null : Store.str(u.json.get("appId"));
                s.appId = q.containsKey("app_id") ? q.get("app_id") : appId != null ? appId : RESPONDER_APP;
                conn.setAttachment(s);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Session s = conn.getAttachment();
            if (s == null) return;
            synchronized (store) {
                if (s.presence) for (String mission : s.present) presence(conn, s, mission, "client-closed");
                s.subscriptions.clear();
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Session s = conn.getAttachment();
            if (s == null) return;
            synchronized (store) {
                try {
                    receive(conn, s, message.trim());
                } catch (RuntimeException e) {
                    conn.send(serverError(400, "Could not read message: " + e.getMessage()));
                }
            }
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer bytes) {
            byte[] b = new byte[bytes.remaining()];
            bytes.get(b);
            onMessage(conn, new String(b, StandardCharsets.UTF_8));
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                startError = ex;
                started.countDown();
            }
        }
    }

    private void receive(WebSocket conn, Session s, String message) {
        if (message.startsWith("subscribe:") || message.startsWith("unsubscribe:")) {
            String[] parts = message.split(":", 3);
            if (parts.length != 3 || !java.util.Arrays.asList(KINDS).contains(parts[1])) {
                conn.send(serverError(400, "Unknown subscription " + message));
                return;
            }
            String kind = parts[1], mission = parts[2];
            JsonObject data = store.missionData(mission);
            if (data == null || !store.isMember(s.user, Store.str(data.get("groupId")))) {
                conn.send(serverError(403, "Not a member of mission " + mission));
                return;
            }
            JsonObject sub = new JsonObject();
            if (parts[0].equals("subscribe")) {
                s.subscriptions.add(kind + ":" + mission);
                sub.addProperty("added", kind + "/" + mission);
                if (s.presence && s.present.add(mission)) presence(conn, s, mission, "client-set");
            } else {
                s.subscriptions.remove(kind + ":" + mission);
                sub.addProperty("removed", kind + "/" + mission);
            }
            JsonObject o = new JsonObject();
            o.add("subscriptions", sub);
            conn.send(StubServer.GSON.toJson(o));
            return;
        }
        JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : frame.entrySet()) {
            String kind = e.getKey();
            if (!kind.equals("tracks") && !kind.equals("messages") && !kind.equals("tasks") && !kind.equals("reports") && !kind.equals("presence")) {
                conn.send(serverError(400, "Unknown message kind " + kind));
                continue;
            }
            JsonArray features = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray();
            if (e.getValue().isJsonObject()) features.add(e.getValue());
            for (JsonElement f : features) {
                JsonObject feature = f.getAsJsonObject();
                String mission = missionOf(s, feature);
                JsonObject data = mission == null ? null : store.missionData(mission);
                if (data == null || !store.isMember(s.user, Store.str(data.get("groupId")))) {
                    conn.send(serverError(403, "No mission of yours for this " + kind));
                    continue;
                }
                JsonObject stored = save(s, kind, data, feature);
                JsonObject relayed = feature.deepCopy();
                JsonObject attrs = relayed.getAsJsonObject("attributes");
                if (stored != null && attrs != null) {
                    for (String id : new String[]{"objectid", "globalid"}) {
                        JsonElement v = stored.getAsJsonObject("attributes").get(id);
                        if (v != null && !v.isJsonNull()) attrs.add(id, v);
                    }
                }
                JsonObject out = new JsonObject();
                if (kind.equals("tasks") || kind.equals("reports")) {
                    out.add(kind, relayed);
                } else {
                    JsonArray one = new JsonArray();
                    one.add(relayed);
                    out.add(kind, one);
                }
                relay(conn, kind, mission, StubServer.GSON.toJson(out));
            }
        }
    }

    private String missionOf(Session s, JsonObject feature) {
        JsonObject a = feature.getAsJsonObject("attributes");
        for (String k : new String[]{"mission_id", "session_id", "missionId"}) {
            if (a != null && a.has(k) && !a.get(k).isJsonNull()) return a.get(k).getAsString();
        }
        return s.present.size() == 1 ? s.present.iterator().next() : null;
    }

    /** Stores a received feature in the mission's layer for its kind; returns the stored feature, or null when the mission names no layer. */
    private JsonObject save(Session s, String kind, JsonObject mission, JsonObject feature) {
        JsonObject a = feature.getAsJsonObject("attributes");
        switch (kind) {
            case "tracks": {
                Store.Layer tracks = layer(mission, "tracks", "tracksUrl");
                JsonObject stored = tracks == null ? null : FeatureApi.add(store, tracks, feature, s.user);
                upsert(layer(mission, "tracks", "lastKnownLocationUrl"), feature, s.user, "device_id");
                return stored;
            }
            case "messages":
                return upsert(layer(mission, "communications", "messagesUrl"), feature, s.user, "msg_id");
            case "tasks":
                return upsert(layer(mission, "communications", "tasksUrl"), feature, s.user, "globalid");
            case "reports": {
                // A report the app added through applyEdits stays as stored; the frame adds one the layer lacks.
                Store.Layer reports = reportLayer(mission, a == null ? null : Store.str(a.get("report_type")));
                JsonObject added = reports == null || a == null || Store.str(a.get("globalid")) == null ? null : FeatureApi.byGid(reports, Store.str(a.get("globalid")));
                return added != null ? added : upsert(reports, feature, s.user, "globalid");
            }
            default: {
                JsonObject f = feature.deepCopy();
                JsonObject fa = f.getAsJsonObject("attributes");
                if (fa != null && fa.has("presence_type") && !fa.get("presence_type").getAsJsonPrimitive().isNumber()) {
                    fa.addProperty("presence_type", presenceCode(fa.get("presence_type").getAsString()));
                }
                Store.Layer presence = layer(mission, "events", "presenceUrl");
                JsonObject stored = presence == null ? null : FeatureApi.add(store, presence, f, s.user);
                upsert(layer(mission, "events", "lastKnownPresenceUrl"), f, s.user, "sender", "app_id");
                return stored;
            }
        }
    }

    /** Updates the feature whose key fields equal the sent ones, or adds it. */
    private JsonObject upsert(Store.Layer layer, JsonObject feature, String user, String... keys) {
        if (layer == null) return null;
        JsonObject a = feature.getAsJsonObject("attributes");
        JsonObject match = null;
        if (a != null) {
            for (JsonObject f : layer.features) {
                JsonObject fa = f.getAsJsonObject("attributes");
                boolean all = true;
                for (String k : keys) {
                    JsonObject field = layer.field(k);
                    JsonElement want = a.get(k);
                    JsonElement have = field == null ? null : fa.get(Store.str(field.get("name")));
                    if (want == null || want.isJsonNull() || have == null || have.isJsonNull() || !want.getAsString().equalsIgnoreCase(have.getAsString())) all = false;
                }
                if (all) match = f;
            }
        }
        if (match == null) return FeatureApi.add(store, layer, feature, user);
        JsonObject copy = feature.deepCopy();
        JsonObject ca = copy.getAsJsonObject("attributes");
        ca.add(layer.oidField, match.getAsJsonObject("attributes").get(layer.oidField));
        if (layer.gidField != null) ca.remove(layer.gidField);
        return FeatureApi.update(layer, copy, user, false);
    }

    private Store.Layer layer(JsonObject mission, String section, String key) {
        JsonObject o = mission.getAsJsonObject(section);
        return o == null ? null : store.layerAt(Store.str(o.get(key)));
    }

    /** The layer of the mission's report form whose title (or header) is the report type. */
    private Store.Layer reportLayer(JsonObject mission, String reportType) {
        for (JsonElement r : Store.array(mission, "reports")) {
            Store.Item form = store.items.get(Store.str(r.getAsJsonObject().get("itemId")));
            if (form == null || form.data == null) continue;
            JsonObject data = JsonParser.parseString(new String(form.data, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject header = data.getAsJsonObject("header");
            String title = header == null ? null : Store.str(header.get("content"));
            if (reportType == null || reportType.equals(Store.str(form.json.get("title"))) || reportType.equals(title)) {
                return store.layerAt(Store.str(data.get("reportUrl")));
            }
        }
        return null;
    }

    private void presence(WebSocket conn, Session s, String mission, String type) {
        JsonObject a = new JsonObject();
        a.addProperty("app_id", s.appId);
        a.addProperty("connection_id", s.connectionId);
        a.addProperty("presence_type", type);
        a.addProperty("sender", s.user);
        a.addProperty("presence_time", System.currentTimeMillis());
        JsonObject f = new JsonObject();
        f.add("attributes", a);
        f.add("geometry", JsonNull.INSTANCE);
        JsonObject data = store.missionData(mission);
        if (data != null) save(s, "presence", data, f);
        JsonArray one = new JsonArray();
        one.add(f);
        JsonObject out = new JsonObject();
        out.add("presence", one);
        relay(conn, "presence", mission, StubServer.GSON.toJson(out));
    }

    private static int presenceCode(String type) {
        switch (type) {
            case "client-set": return 1;
            case "client-open": return 0;
            default: return 2;
        }
    }

    private void relay(WebSocket from, String kind, String mission, String json) {
        for (WebSocket c : socket.getConnections()) {
            Session s = c.getAttachment();
            if (c != from && s != null && c.isOpen() && s.subscriptions.contains(kind + ":" + mission)) c.send(json);
        }
    }

    private static String serverError(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("code", code);
        e.add("reason", new JsonArray());
        JsonObject o = new JsonObject();
        o.add("server", e);
        return StubServer.GSON.toJson(o);
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> q = new HashMap<>();
        String raw = URI.create(resource).getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(StubServer.urlDecode(pair.substring(0, i)), StubServer.urlDecode(pair.substring(i + 1)));
        }
        return q;
    }
}
