/*
 * Replacement portal and mission server for tries and tests: NOT the real portal or mission server.
 * Store: the organisation's content held in memory (users, groups, items, feature services, tokens),
 * loaded at start from the JSON content file the caller names. "${base}" in that file stands for
 * this server's http://127.0.0.1:PORT. Everything is guarded by the store's own monitor.
 */
package responder.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {

    static final class User {
        JsonObject json;
        String password;
        byte[] thumb;
        final List<JsonObject> folders = new ArrayList<>();
    }

    static final class Group {
        JsonObject json;
        final List<String> members = new ArrayList<>();
        final Set<String> admins = new LinkedHashSet<>();
        byte[] thumb;
    }

    /** Told of membership changes the portal makes (the mission server turns them into mission events). */
    interface GroupListener {
        void usersRemoved(String by, Group group, List<String> usernames);
    }

    GroupListener groupListener = (by, group, usernames) -> { };

    static final class Item {
        JsonObject json;
        byte[] data;
        String dataType = "application/octet-stream";
        byte[] thumb;
        String folder;
        final Set<String> groups = new LinkedHashSet<>();
    }

    static final class Attachment {
        int id;
        int parentOid;
        String globalId;
        String name;
        String contentType;
        byte[] data;
    }

    static final class Layer {
        int id;
        String service;
        JsonObject info;
        final List<JsonObject> features = new ArrayList<>();
        final List<Attachment> attachments = new ArrayList<>();
        int nextOid = 1;
        int nextAttachmentId = 1;
        String oidField = "objectid";
        String gidField;
        /** lower-case field name -> field JSON */
        final Map<String, JsonObject> fields = new LinkedHashMap<>();

        JsonObject field(String name) {
            return name == null ? null : fields.get(name.toLowerCase(Locale.ROOT));
        }
    }

    static final class Service {
        String name;
        JsonObject info;
        final TreeMap<Integer, Layer> layers = new TreeMap<>();
    }

    static final class Token {
        String token;
        String user;
        long expires;
        String kind;
        String clientId;
        String redirectUri;
        long minutes;
    }

    final String base;
    JsonObject portal;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final List<JsonObject> relationships = new ArrayList<>();
    final Map<String, Service> services = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();

    Store(String base, String contentPath) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get(contentPath)), StandardCharsets.UTF_8);
        load(JsonParser.parseString(text.replace("${base}", base)).getAsJsonObject());
    }

    private void load(JsonObject content) throws IOException {
        portal = content.getAsJsonObject("portal");
        for (JsonElement e : array(content, "users")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            User u = new User();
            u.password = str(o.remove("password"));
            u.thumb = decode(o.remove("thumbnailData"));
            JsonElement folders = o.remove("folders");
            if (folders != null) for (JsonElement f : folders.getAsJsonArray()) u.folders.add(f.getAsJsonObject());
            if (!o.has("orgId")) o.addProperty("orgId", str(portal.get("id")));
            u.json = o;
            users.put(str(o.get("username")), u);
        }
        for (JsonElement e : array(content, "groups")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Group g = new Group();
            g.thumb = decode(o.remove("thumbnailData"));
            JsonElement members = o.remove("members");
            if (members != null) for (JsonElement m : members.getAsJsonArray()) g.members.add(m.getAsString());
            JsonElement admins = o.remove("admins");
            if (admins != null) for (JsonElement m : admins.getAsJsonArray()) g.admins.add(m.getAsString());
            String owner = str(o.get("owner"));
            if (owner != null) {
                g.admins.add(owner);
                if (!g.members.contains(owner)) g.members.add(0, owner);
            }
            g.json = o;
            groups.put(str(o.get("id")), g);
        }
        for (JsonElement e : array(content, "items")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Item it = new Item();
            JsonElement sharedWith = o.remove("groups");
            if (sharedWith != null) for (JsonElement g : sharedWith.getAsJsonArray()) it.groups.add(g.getAsString());
            it.folder = str(o.remove("folder"));
            it.thumb = decode(o.remove("thumbnailData"));
            JsonElement data = o.remove("data");
            JsonElement text = o.remove("text");
            JsonElement b64 = o.remove("base64");
            JsonElement zip = o.remove("zip");
            if (data != null) {
                it.data = data.toString().getBytes(StandardCharsets.UTF_8);
                it.dataType = "application/json";
            } else if (text != null) {
                it.data = text.getAsString().getBytes(StandardCharsets.UTF_8);
                it.dataType = "text/plain";
            } else if (b64 != null) {
                it.data = decode(b64);
            } else if (zip != null) {
                it.data = zip(zip.getAsJsonObject());
                it.dataType = "application/zip";
            }
            if (o.has("contentType")) it.dataType = str(o.remove("contentType"));
            if (it.data != null && !o.has("size")) o.addProperty("size", it.data.length);
            String owner = str(o.get("owner"));
            User u = owner == null ? null : users.get(owner);
            if (!o.has("orgId")) o.addProperty("orgId", u != null ? str(u.json.get("orgId")) : str(portal.get("id")));
            if (!o.has("access")) o.addProperty("access", it.groups.isEmpty() ? "private" : "shared");
            it.json = o;
            items.put(str(o.get("id")), it);
        }
        for (JsonElement e : array(content, "relationships")) relationships.add(e.getAsJsonObject());
        for (JsonElement e : array(content, "services")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Service s = new Service();
            s.name = str(o.get("name"));
            JsonElement layers = o.remove("layers");
            s.info = o;
            if (layers != null) for (JsonElement l : layers.getAsJsonArray()) {
                Layer layer = layer(s.name, l.getAsJsonObject().deepCopy());
                s.layers.put(layer.id, layer);
            }
            services.put(s.name, s);
        }
    }

    private Layer layer(String service, JsonObject o) {
        Layer l = new Layer();
        l.service = service;
        l.id = o.get("id").getAsInt();
        JsonElement features = o.remove("features");
        if (o.has("objectIdField")) l.oidField = str(o.get("objectIdField"));
        l.gidField = str(o.get("globalIdField"));
        for (JsonElement f : array(o, "fields")) {
            JsonObject field = f.getAsJsonObject();
            l.fields.put(str(field.get("name")).toLowerCase(Locale.ROOT), field);
        }
        l.info = o;
        if (features != null) for (JsonElement f : features.getAsJsonArray()) {
            JsonObject feature = f.getAsJsonObject();
            JsonElement attachments = feature.remove("attachments");
            JsonObject stored = FeatureApi.add(this, l, feature, null);
            if (attachments != null) for (JsonElement a : attachments.getAsJsonArray()) {
                JsonObject ao = a.getAsJsonObject();
                FeatureApi.addAttachment(l, stored, str(ao.get("name")), str(ao.get("contentType")), decode(ao.get("base64")));
            }
        }
        return l;
    }

    // ---- users, groups, items ----

    boolean isMember(String username, String groupId) {
        Group g = groups.get(groupId);
        return g != null && username != null && g.members.contains(username);
    }

    /** Items are seen by their owner, by everyone when public, by the org's users when "org", and by the members of a group they are shared with. */
    boolean canSee(User user, Item item) {
        String access = str(item.json.get("access"));
        if ("public".equals(access)) return true;
        if (user == null) return false;
        String username = name(user);
        // Any signed-in user sees an "org" item here, whatever their orgId. The real portal shows
        // such items only to users of the item's own organisation.
        if (username.equals(str(item.json.get("owner"))) || "org".equals(access)) return true;
        for (String g : item.groups) if (isMember(username, g)) return true;
        return false;
    }

    boolean canSee(User user, Group group) {
        String access = str(group.json.get("access"));
        if ("public".equals(access)) return true;
        if (user == null) return false;
        // An "org" group is likewise seen here by any signed-in user, with no orgId compared. The
        // real portal limits such a group to users of its own organisation.
        return "org".equals(access) || group.members.contains(name(user));
    }

    JsonObject itemJson(Item item) {
        JsonObject o = item.json.deepCopy();
        o.addProperty("ownerFolder", item.folder);
        return o;
    }

    JsonObject userJson(User user, boolean self) {
        JsonObject o = user.json.deepCopy();
        if (self) {
            JsonArray gs = new JsonArray();
            for (Group g : groups.values()) if (g.members.contains(name(user))) gs.add(g.json.deepCopy());
            o.add("groups", gs);
        }
        return o;
    }

    static String name(User u) {
        return str(u.json.get("username"));
    }

    // ---- tokens ----

    Token issue(String username, String kind, long minutes) {
        Token t = new Token();
        t.token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        t.user = username;
        t.kind = kind;
        t.minutes = minutes;
        t.expires = System.currentTimeMillis() + minutes * 60_000L;
        tokens.put(t.token, t);
        return t;
    }

    /** The valid token of that value and kind (null kind: any access token), or null. */
    Token valid(String token, String kind) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || t.expires < System.currentTimeMillis()) return null;
        if (kind == null ? !"access".equals(t.kind) : !kind.equals(t.kind)) return null;
        return t;
    }

    // ---- feature services ----

    /** The layer a feature-layer URL of this server names (.../rest/services/NAME/FeatureServer/ID), or null. */
    Layer layerAt(String url) {
        if (url == null) return null;
        int i = url.indexOf("/rest/services/");
        if (i < 0) return null;
        String[] parts = url.substring(i + "/rest/services/".length()).split("/");
        if (parts.length < 3 || !"FeatureServer".equalsIgnoreCase(parts[1])) return null;
        Service s = services.get(parts[0]);
        try {
            return s == null ? null : s.layers.get(Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The mission item's data JSON, or null when the id names no mission. */
    JsonObject missionData(String missionId) {
        Item it = items.get(missionId);
        if (it == null || it.data == null || !"Mission".equalsIgnoreCase(str(it.json.get("type")))) return null;
        return JsonParser.parseString(new String(it.data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- helpers ----

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static byte[] decode(JsonElement b64) {
        return b64 == null || b64.isJsonNull() ? null : Base64.getDecoder().decode(b64.getAsString());
    }

    private static byte[] zip(JsonObject entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                JsonElement v = e.getValue();
                zip.write((v.isJsonPrimitive() ? v.getAsString() : v.toString()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
