/*
 * Replacement portal and mission server for tries and tests: NOT the real portal or mission server.
 * PortalApi: the portal's REST API under {base}/sharing/rest (f=json answers; errors as {"error":{...}}):
 *   [info]                                   currentVersion, token services URL
 *   oauth2/authorize  (GET form, POST sign-in) -> 302 to redirect_uri?code=... (no or "oob" redirect_uri:
 *                                               {base}/sharing/oauth2/approval?code=...)
 *   oauth2/token      grant_type=authorization_code (code) | refresh_token (refresh_token), client_id
 *   generateToken     username+password; or token+serverUrl for a federated (server) token
 *   portals/self | portals/ID               portal info with the signed-in user
 *   portals/self/servers | portals/ID/servers   the hosting server ({base}/server) and the mission server ({base}/mission)
 *   community/self, community/users[?q=], community/users/NAME[/info/FILE]
 *   community/groups?q=, community/groups/ID[/users | /userList?start=&num= | /info/FILE]
 *   community/groups/ID/removeUsers  users=a,b (POST, by the group's owner or an admin) -> {"notRemoved":[...]};
 *                                    the mission server then sends the group's missions a removeUsers event
 *   search?q=&start=&num=&sortField=&sortOrder=
 *   content/items/ID[/data | /info/FILE | /relatedItems?relationshipType=&direction= | /share]
 *   content/users/NAME[/FOLDER]  [/addItem | /createFolder | /items/ID/share]
 * Tokens go as the "token" parameter or an "X-Esri-Authorization"/"Authorization: Bearer" header.
 */
package responder.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Dispatches portal REST paths by their first segment. The sign-in routes (info, oauth2 and
 * generateToken) run without a token. Every other route first resolves the token to a Store.User
 * or answers 498, and an IllegalArgumentException thrown by a handler becomes a 400. Listings go
 * through page, which filters Store objects with a PortalQuery predicate over per-type records,
 * then sorts and slices them. removeUsers calls Store.groupListener so the mission side can notify
 * its subscribers. The class has no state of its own: all reads and writes go to the Store passed
 * in.
 */
final class PortalApi {

    private static final String OOB = "urn:ietf:wg:oauth:2.0:oob";

    private PortalApi() {
    }

    static StubServer.Res handle(Store store, StubServer.Req req, List<String> p) {
        String first = p.isEmpty() ? "info" : p.get(0);
        if (first.equals("info")) return info(store);
        if (first.equals("oauth2") && p.size() == 2 && p.get(1).equals("authorize")) return authorize(store, req);
        if (first.equals("oauth2") && p.size() == 2 && p.get(1).equals("token")) return oauthToken(store, req);
        if (first.equals("generateToken")) return generateToken(store, req);
        Store.User user = null;
        if (req.token != null) {
            Store.Token t = store.valid(req.token, null);
            if (t == null) return StubServer.Res.error(498, "Invalid token.");
            user = store.users.get(t.user);
        }
        try {
            switch (first) {
                case "portals": return portals(store, req, user, p);
                case "community": return community(store, req, user, p);
                case "search": return search(store, req, user);
                case "content": return content(store, req, user, p);
                default: return StubServer.Res.error(400, "Invalid URL");
            }
        } catch (IllegalArgumentException e) {
            return StubServer.Res.error(400, e.getMessage());
        }
    }

    // ---- sign-in ----

    private static StubServer.Res info(Store store) {
        JsonObject o = new JsonObject();
        o.add("currentVersion", store.portal.get("currentVersion"));
        o.addProperty("owningSystemUrl", store.base);
        JsonObject auth = new JsonObject();
        auth.addProperty("isTokenBasedSecurity", true);
        auth.addProperty("tokenServicesUrl", store.base + "/sharing/rest/generateToken");
        o.add("authInfo", auth);
        return StubServer.Res.json(o);
    }

    private static StubServer.Res authorize(Store store, StubServer.Req req) {
        String clientId = req.get("client_id");
        // Any non-empty client_id is accepted; it is never looked up among registered
        // applications. The real portal rejects an unknown client_id.
        if (clientId == null || clientId.isEmpty()) return StubServer.Res.html(page("Error", "<p>Invalid client_id</p>"));
        String responseType = req.get("response_type", "code");
        if (!responseType.equals("code")) return StubServer.Res.html(page("Error", "<p>Unsupported response_type " + esc(responseType) + "</p>"));
        // redirect_uri is taken as given and is never compared with a list of allowed URIs, unlike
        // the real portal, which refuses a redirect that the application has not registered.
        String redirect = req.get("redirect_uri", OOB);
        String message = "";
        if (req.method.equals("POST") && req.get("username") != null) {
            Store.User u = store.users.get(req.get("username"));
            if (u != null && u.password != null && u.password.equals(req.get("password"))) {
                Store.Token code = store.issue(Store.name(u), "code", 5);
                code.clientId = clientId;
                code.redirectUri = redirect;
                code.minutes = Long.parseLong(req.get("expiration", "120"));
                String state = req.get("state");
                String q = "code=" + enc(code.token) + (state == null ? "" : "&state=" + enc(state));
                if (redirect.equals(OOB)) return StubServer.Res.redirect(store.base + "/sharing/oauth2/approval?" + q);
                return StubServer.Res.redirect(redirect + (redirect.contains("?") ? "&" : "?") + q);
            }
            message = "<p id=\"error\">Invalid username or password.</p>";
        }
        StringBuilder hidden = new StringBuilder();
        for (String k : new String[]{"client_id", "response_type", "redirect_uri", "expiration", "state", "locale"}) {
            if (req.get(k) != null) hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(req.get(k))).append("\">");
        }
        String org = esc(Store.str(store.portal.get("name")));
        return StubServer.Res.html(page("Sign in to " + org, message
                + "<form method=\"post\" action=\"" + store.base + "/sharing/rest/oauth2/authorize\">" + hidden
                + "<p><label>Username <input name=\"username\" id=\"user_username\"></label></p>"
                + "<p><label>Password <input name=\"password\" id=\"user_password\" type=\"password\"></label></p>"
                + "<p><button type=\"submit\" id=\"signIn\">Sign In</button></p></form>"));
    }

    /** The page the out-of-band redirect lands on: {base}/sharing/oauth2/approval?code=... */
    static StubServer.Res approval(StubServer.Req req) {
        String code = req.get("code", "");
        return StubServer.Res.html(page("SUCCESS code=" + esc(code), "<p>Signed in. Code: <span id=\"code\">" + esc(code) + "</span></p>"));
    }

    private static StubServer.Res oauthToken(Store store, StubServer.Req req) {
        String clientId = req.get("client_id");
        String grant = req.get("grant_type", "");
        Store.Token from;
        if (grant.equals("authorization_code")) {
            from = store.valid(req.get("code"), "code");
            if (from == null || !from.clientId.equals(clientId)) return oauthError("invalid_request", "Invalid authorization code");
            store.tokens.remove(from.token);
        } else if (grant.equals("refresh_token")) {
            from = store.valid(req.get("refresh_token"), "refresh");
            if (from == null || !from.clientId.equals(clientId)) return oauthError("invalid_request", "Invalid refresh_token");
        } else {
            return oauthError("unsupported_grant_type", "Invalid grant_type");
        }
        Store.Token access = store.issue(from.user, "access", from.minutes);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access.token);
        o.addProperty("expires_in", access.minutes * 60);
        o.addProperty("username", access.user);
        o.addProperty("ssl", false);
        if (grant.equals("authorization_code")) {
            Store.Token refresh = store.issue(from.user, "refresh", 14 * 24 * 60);
            refresh.clientId = clientId;
            refresh.minutes = from.minutes;
            o.addProperty("refresh_token", refresh.token);
            o.addProperty("refresh_token_expires_in", (refresh.expires - System.currentTimeMillis()) / 1000);
        }
        return StubServer.Res.json(o);
    }

    private static StubServer.Res oauthError(String error, String description) {
        StubServer.Res r = StubServer.Res.error(400, description);
        JsonObject o = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        o.getAsJsonObject("error").addProperty("error", error);
        o.getAsJsonObject("error").addProperty("error_description", description);
        return StubServer.Res.json(o);
    }

    private static StubServer.Res generateToken(Store store, StubServer.Req req) {
        long minutes = Long.parseLong(req.get("expiration", "60"));
        String username = req.get("username");
        Store.Token t;
        if (username != null) {
            Store.User u = store.users.get(username);
            if (u == null || u.password == null || !u.password.equals(req.get("password"))) {
                StubServer.Res r = StubServer.Res.error(400, "Unable to generate token.");
                JsonObject o = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                o.getAsJsonObject("error").getAsJsonArray("details").add("Invalid username or password.");
                return StubServer.Res.json(o);
            }
            t = store.issue(username, "access", minutes);
        } else if (req.token != null) {
            // A federated token: the signed-in user's token for the server named by serverUrl.
            Store.Token parent = store.valid(req.token, null);
            if (parent == null) return StubServer.Res.error(498, "Invalid token.");
            // serverUrl is only checked for presence and may name any server. The issued token is
            // an ordinary access token that is not tied to that server. Its lifetime is capped at
            // the parent token's remaining whole minutes, with a minimum of 1: for example, a
            // request for 60 minutes with 25 minutes left on the parent gives 25.
            if (req.get("serverUrl", req.get("serverURL")) == null) return StubServer.Res.error(400, "Unable to generate token. 'serverUrl' must be specified.");
            t = store.issue(parent.user, "access", Math.min(minutes, Math.max(1, (parent.expires - System.currentTimeMillis()) / 60_000L)));
        } else {
            return StubServer.Res.error(400, "Unable to generate token. 'username' must be specified.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", t.token);
        o.addProperty("expires", t.expires);
        // ssl is always false here, whatever the request or configuration. The real portal reports
        // true when it requires HTTPS.
        o.addProperty("ssl", false);
        return StubServer.Res.json(o);
    }

    // ---- portal ----

    private static StubServer.Res portals(Store store, StubServer.Req req, Store.User user, List<String> p) {
        if (p.size() < 2) return StubServer.Res.error(400, "Invalid URL");
        if (p.size() == 3 && p.get(2).equals("servers")) {
            if (user == null) return StubServer.Res.error(499, "Token Required");
            JsonArray servers = new JsonArray();
            servers.add(server(store, "hosting", "/server", "HOSTING_SERVER", "", true));
            servers.add(server(store, "mission", "/mission", "FEDERATED_SERVER", "MissionServer", false));
            JsonObject o = new JsonObject();
            o.add("servers", servers);
            return StubServer.Res.json(o);
        }
        if (p.size() != 2) return StubServer.Res.error(400, "Invalid URL");
        JsonObject o = store.portal.deepCopy();
        o.addProperty("portalHostname", store.base.substring(store.base.indexOf("//") + 2));
        o.addProperty("supportsOAuth", true);
        // allSSL is fixed at false and supportsOAuth at true, whatever the stored portal JSON
        // says, because these two properties overwrite the copied values.
        o.addProperty("allSSL", false);
        if (user != null) o.add("user", store.userJson(user, false));
        return StubServer.Res.json(o);
    }

    private static JsonObject server(Store store, String id, String path, String role, String function, boolean hosted) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("name", store.base.substring(store.base.indexOf("//") + 2) + path);
        s.addProperty("url", store.base + path);
        s.addProperty("adminUrl", store.base + path);
        s.addProperty("isHosted", hosted);
        s.addProperty("serverType", "ArcGIS");
        s.addProperty("serverRole", role);
        s.addProperty("serverFunction", function);
        return s;
    }

    private static StubServer.Res community(Store store, StubServer.Req req, Store.User user, List<String> p) {
        if (p.size() < 2) return StubServer.Res.error(400, "Invalid URL");
        String kind = p.get(1);
        if (kind.equals("self")) {
            if (user == null) return StubServer.Res.error(499, "Token Required");
            return StubServer.Res.json(store.userJson(user, true));
        }
        if (kind.equals("users")) {
            if (p.size() == 2) {
                if (user == null) return StubServer.Res.error(499, "Token Required");
                return page(req, new ArrayList<>(store.users.values()), PortalQuery.parse(req.get("q")), u -> record(
                        "username", Store.name(u), "fullname", Store.str(u.json.get("fullName")), "orgid", Store.str(u.json.get("orgId"))),
                        u -> store.userJson(u, false), "username");
            }
            Store.User u = store.users.get(p.get(2));
            if (u == null || user == null) return StubServer.Res.error(400, "User not found");
            if (p.size() > 3 && p.get(3).equals("info")) return thumb(u.thumb);
            return StubServer.Res.json(store.userJson(u, user == u));
        }
        if (!kind.equals("groups")) return StubServer.Res.error(400, "Invalid URL");
        if (p.size() == 2) {
            List<Store.Group> visible = new ArrayList<>();
            for (Store.Group g : store.groups.values()) if (store.canSee(user, g)) visible.add(g);
            return page(req, visible, PortalQuery.parse(req.get("q")), g -> groupRecord(store, g), g -> groupJson(store, g, user), "title");
        }
        Store.Group g = store.groups.get(p.get(2));
        if (g == null || !store.canSee(user, g)) return StubServer.Res.error(400, "Group does not exist or is inaccessible.");
        if (p.size() == 3) return StubServer.Res.json(groupJson(store, g, user));
        switch (p.get(3)) {
            case "info":
                return thumb(g.thumb);
            case "users": {
                JsonObject o = new JsonObject();
                o.add("owner", g.json.get("owner"));
                JsonArray admins = new JsonArray(), users = new JsonArray();
                for (String m : g.members) (g.admins.contains(m) ? admins : users).add(m);
                o.add("admins", admins);
                o.add("users", users);
                return StubServer.Res.json(o);
            }
            case "removeUsers": {
                String me = Store.name(user);
                if (user == null || !(me.equals(Store.str(g.json.get("owner"))) || g.admins.contains(me))) {
                    return StubServer.Res.error(403, "You do not have permissions to access this resource or perform this operation.");
                }
                List<String> removed = new ArrayList<>();
                JsonArray notRemoved = new JsonArray();
                for (String name : req.get("users", "").split(",")) {
                    name = name.trim();
                    if (name.isEmpty()) continue;
                    if (!name.equals(Store.str(g.json.get("owner"))) && g.members.remove(name)) {
                        g.admins.remove(name);
                        removed.add(name);
                    } else notRemoved.add(name);
                }
                if (!removed.isEmpty()) store.groupListener.usersRemoved(me, g, removed);
                JsonObject o = new JsonObject();
                o.add("notRemoved", notRemoved);
                return StubServer.Res.json(o);
            }
            case "userList": {
                int start = Integer.parseInt(req.get("start", "0"));
                int num = Math.min(100, Integer.parseInt(req.get("num", "25")));
                JsonArray users = new JsonArray();
                for (int i = start; i < g.members.size() && i < start + num; i++) {
                    String m = g.members.get(i);
                    Store.User u = store.users.get(m);
                    JsonObject o = new JsonObject();
                    o.addProperty("username", m);
                    o.add("fullName", u == null ? null : u.json.get("fullName"));
                    o.addProperty("memberType", m.equals(Store.str(g.json.get("owner"))) ? "owner" : g.admins.contains(m) ? "admin" : "member");
                    o.add("orgId", u == null ? null : u.json.get("orgId"));
                    o.add("thumbnail", u == null ? null : u.json.get("thumbnail"));
                    users.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("users", users);
                o.addProperty("total", g.members.size());
                o.addProperty("start", start);
                o.addProperty("num", num);
                o.addProperty("nextStart", start + num < g.members.size() ? start + num : -1);
                return StubServer.Res.json(o);
            }
            default:
                return StubServer.Res.error(400, "Invalid URL");
        }
    }

    private static JsonObject groupJson(Store store, Store.Group g, Store.User user) {
        JsonObject o = g.json.deepCopy();
        if (user != null) {
            String me = Store.name(user);
            JsonObject m = new JsonObject();
            m.addProperty("username", me);
            m.addProperty("memberType", me.equals(Store.str(g.json.get("owner"))) ? "owner" : g.admins.contains(me) ? "admin" : g.members.contains(me) ? "member" : "none");
            o.add("userMembership", m);
        }
        return o;
    }

    private static PortalQuery.Record groupRecord(Store store, Store.Group g) {
        Store.User owner = store.users.get(Store.str(g.json.get("owner")));
        PortalQuery.Record base = record("id", Store.str(g.json.get("id")), "title", Store.str(g.json.get("title")),
                "owner", Store.str(g.json.get("owner")), "orgid", owner == null ? Store.str(store.portal.get("id")) : Store.str(owner.json.get("orgId")),
                "description", Store.str(g.json.get("description")), "snippet", Store.str(g.json.get("snippet")), "access", Store.str(g.json.get("access")));
        return f -> f.equals("tags") ? strings(g.json.get("tags")) : base.values(f);
    }

    // ---- search and content ----

    private static StubServer.Res search(Store store, StubServer.Req req, Store.User user) {
        List<Store.Item> visible = new ArrayList<>();
        for (Store.Item i : store.items.values()) if (store.canSee(user, i)) visible.add(i);
        return page(req, visible, PortalQuery.parse(req.get("q")), i -> itemRecord(i), store::itemJson, null);
    }

    private static PortalQuery.Record itemRecord(Store.Item i) {
        JsonObject j = i.json;
        PortalQuery.Record base = record("id", Store.str(j.get("id")), "type", Store.str(j.get("type")), "owner", Store.str(j.get("owner")),
                "orgid", Store.str(j.get("orgId")), "title", Store.str(j.get("title")), "description", Store.str(j.get("description")),
                "snippet", Store.str(j.get("snippet")), "name", Store.str(j.get("name")), "access", Store.str(j.get("access")));
        return f -> {
            switch (f) {
                case "typekeywords": return strings(j.get("typeKeywords"));
                case "tags": return strings(j.get("tags"));
                case "group": return new ArrayList<>(i.groups);
                default: return base.values(f);
            }
        };
    }

    /** One page of a search: start is 1-based, as in the portal's search. */
    private static <T> StubServer.Res page(StubServer.Req req, List<T> all, Predicate<PortalQuery.Record> q,
                                           Function<T, PortalQuery.Record> record, Function<T, JsonObject> json, String defaultSort) {
        List<JsonObject> found = new ArrayList<>();
        for (T t : all) if (q.test(record.apply(t))) found.add(json.apply(t));
        String sortField = req.get("sortField", defaultSort);
        if (sortField != null) {
            String field = sortField.split(",")[0].trim();
            Comparator<JsonObject> c = (a, b) -> {
                JsonElement x = a.get(field), y = b.get(field);
                if (x == null || x.isJsonNull() || y == null || y.isJsonNull()) return (x == null || x.isJsonNull() ? 0 : 1) - (y == null || y.isJsonNull() ? 0 : 1);
                if (x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()) return Double.compare(x.getAsDouble(), y.getAsDouble());
                return x.getAsString().compareToIgnoreCase(y.getAsString());
            };
            found.sort("desc".equalsIgnoreCase(req.get("sortOrder")) ? c.reversed() : c);
        }
        int start = Math.max(1, Integer.parseInt(req.get("start", "1")));
        int num = Math.max(0, Math.min(100, Integer.parseInt(req.get("num", "10"))));
        JsonArray results = new JsonArray();
        for (int i = start - 1; i < found.size() && i < start - 1 + num; i++) results.add(found.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("query", req.get("q", ""));
        o.addProperty("total", found.size());
        o.addProperty("start", start);
        o.addProperty("num", num);
        o.addProperty("nextStart", start - 1 + num < found.size() ? start + num : -1);
        o.add("results", results);
        return StubServer.Res.json(o);
    }

    private static StubServer.Res content(Store store, StubServer.Req req, Store.User user, List<String> p) {
        if (p.size() >= 3 && p.get(1).equals("items")) {
            Store.Item item = store.items.get(p.get(2));
            if (item == null) return StubServer.Res.error(400, "Item does not exist or is inaccessible.");
            if (!store.canSee(user, item)) {
                return user == null ? StubServer.Res.error(499, "Token Required") : StubServer.Res.error(403, "You do not have permissions to access this resource or perform this operation.");
            }
            if (p.size() == 3) return StubServer.Res.json(store.itemJson(item));
            switch (p.get(3)) {
                case "data": return StubServer.Res.bytes(item.dataType, item.data == null ? new byte[0] : item.data);
                case "info": return thumb(item.thumb);
                case "relatedItems": return related(store, req, user, item);
                case "share": return share(store, req, user, item);
                default: return StubServer.Res.error(400, "Invalid URL");
            }
        }
        if (p.size() < 3 || !p.get(1).equals("users")) return StubServer.Res.error(400, "Invalid URL");
        if (user == null) return StubServer.Res.error(499, "Token Required");
        Store.User owner = store.users.get(p.get(2));
        if (owner == null) return StubServer.Res.error(400, "User not found");
        List<String> rest = p.subList(3, p.size());
        String folder = null;
        if (!rest.isEmpty() && !Arrays.asList("addItem", "createFolder", "items").contains(rest.get(0))) {
            folder = rest.get(0);
            if (folder(owner, folder) == null) return StubServer.Res.error(400, "Folder not found");
            rest = rest.subList(1, rest.size());
        }
        if (rest.isEmpty()) {
            if (owner != user) return StubServer.Res.error(403, "You do not have permissions to access this resource or perform this operation.");
            return userContent(store, owner, folder);
        }
        if (owner != user) return StubServer.Res.error(403, "You do not have permissions to access this resource or perform this operation.");
        switch (rest.get(0)) {
            case "addItem": return addItem(store, req, owner, folder);
            case "createFolder": {
                JsonObject f = new JsonObject();
                f.addProperty("username", Store.name(owner));
                f.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
                f.addProperty("title", req.get("title", "Folder"));
                f.addProperty("created", System.currentTimeMillis());
                owner.folders.add(f);
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.add("folder", f);
                return StubServer.Res.json(o);
            }
            case "items": {
                if (rest.size() < 3 || !rest.get(2).equals("share")) return StubServer.Res.error(400, "Invalid URL");
                Store.Item item = store.items.get(rest.get(1));
                if (item == null) return StubServer.Res.error(400, "Item does not exist or is inaccessible.");
                return share(store, req, user, item);
            }
            default: return StubServer.Res.error(400, "Invalid URL");
        }
    }

    private static JsonObject folder(Store.User u, String id) {
        for (JsonObject f : u.folders) if (id.equals(Store.str(f.get("id")))) return f;
        return null;
    }

    private static StubServer.Res userContent(Store store, Store.User owner, String folder) {
        JsonArray items = new JsonArray();
        for (Store.Item i : store.items.values()) {
            boolean here = folder == null ? i.folder == null : folder.equals(i.folder);
            if (here && Store.name(owner).equals(Store.str(i.json.get("owner")))) items.add(store.itemJson(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("username", Store.name(owner));
        o.addProperty("total", items.size());
        o.addProperty("start", 1);
        o.addProperty("num", items.size());
        o.addProperty("nextStart", -1);
        o.add("currentFolder", folder == null ? null : folder(owner, folder));
        o.add("items", items);
        JsonArray folders = new JsonArray();
        for (JsonObject f : owner.folders) folders.add(f);
        o.add("folders", folders);
        return StubServer.Res.json(o);
    }

    private static StubServer.Res addItem(Store store, StubServer.Req req, Store.User owner, String folder) {
        StubServer.Part file = req.files.get("file");
        StubServer.Part thumbnail = req.files.get("thumbnail");
        String type = req.get("type");
        if (type == null) return StubServer.Res.error(400, "'type' must be specified.");
        Store.Item it = new Store.Item();
        String id = UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        JsonObject j = new JsonObject();
        j.addProperty("id", id);
        j.addProperty("owner", Store.name(owner));
        j.add("orgId", owner.json.get("orgId"));
        j.addProperty("created", now);
        j.addProperty("modified", now);
        j.addProperty("name", req.get("name", file == null ? null : file.filename));
        j.addProperty("title", req.get("title", file == null ? id : file.filename));
        j.addProperty("type", type);
        j.add("typeKeywords", list(req.get("typeKeywords")));
        j.add("tags", list(req.get("tags")));
        j.addProperty("description", req.get("description"));
        j.addProperty("snippet", req.get("snippet"));
        j.addProperty("url", req.get("url"));
        j.addProperty("access", "private");
        if (req.get("properties") != null) j.add("properties", JsonParser.parseString(req.get("properties")));
        if (file != null) {
            it.data = file.data;
            it.dataType = file.contentType;
        } else if (req.get("text") != null) {
            it.data = req.get("text").getBytes(StandardCharsets.UTF_8);
            it.dataType = "application/json";
        }
        j.addProperty("size", it.data == null ? 0 : it.data.length);
        if (thumbnail != null) {
            it.thumb = thumbnail.data;
            j.addProperty("thumbnail", "thumbnail/" + thumbnail.filename);
        }
        it.json = j;
        it.folder = folder;
        store.items.put(id, it);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("id", id);
        o.addProperty("folder", folder);
        return StubServer.Res.json(o);
    }

    private static StubServer.Res share(Store store, StubServer.Req req, Store.User user, Store.Item item) {
        if (user == null) return StubServer.Res.error(499, "Token Required");
        String me = Store.name(user);
        if (!me.equals(Store.str(item.json.get("owner")))) return StubServer.Res.error(403, "You do not have permissions to access this resource or perform this operation.");
        JsonArray notShared = new JsonArray();
        for (String g : req.get("groups", "").split(",")) {
            g = g.trim();
            if (g.isEmpty()) continue;
            if (store.isMember(me, g)) item.groups.add(g);
            else notShared.add(g);
        }
        if (Boolean.parseBoolean(req.get("everyone", "false"))) item.json.addProperty("access", "public");
        else if (Boolean.parseBoolean(req.get("org", "false"))) item.json.addProperty("access", "org");
        else if ("private".equals(Store.str(item.json.get("access"))) && !item.groups.isEmpty()) item.json.addProperty("access", "shared");
        JsonObject o = new JsonObject();
        o.add("notSharedWith", notShared);
        o.addProperty("itemId", Store.str(item.json.get("id")));
        return StubServer.Res.json(o);
    }

    private static StubServer.Res related(Store store, StubServer.Req req, Store.User user, Store.Item item) {
        String type = req.get("relationshipType", "");
        boolean reverse = "reverse".equalsIgnoreCase(req.get("direction", "forward"));
        String id = Store.str(item.json.get("id"));
        JsonArray out = new JsonArray();
        for (JsonObject r : store.relationships) {
            if (!type.isEmpty() && !Arrays.asList(type.split(",")).contains(Store.str(r.get("type")))) continue;
            if (!id.equals(Store.str(r.get(reverse ? "destination" : "origin")))) continue;
            Store.Item other = store.items.get(Store.str(r.get(reverse ? "origin" : "destination")));
            if (other != null && store.canSee(user, other)) out.add(store.itemJson(other));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", out.size());
        o.add("relatedItems", out);
        return StubServer.Res.json(o);
    }

    // ---- helpers ----

    private static StubServer.Res thumb(byte[] data) {
        if (data == null) return StubServer.Res.status(404, "No thumbnail");
        // Every thumbnail is served as image/png, whatever format the stored bytes are in, whereas
        // the real portal serves a thumbnail with its own image type.
        return StubServer.Res.bytes("image/png", data);
    }

    /** A record from field/value pairs. */
    private static PortalQuery.Record record(String... pairs) {
        return f -> {
            for (int i = 0; i + 1 < pairs.length; i += 2) if (pairs[i].equals(f)) return Collections.singletonList(pairs[i + 1]);
            return Collections.emptyList();
        };
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    private static JsonArray list(String csv) {
        JsonArray a = new JsonArray();
        if (csv != null) for (String s : csv.split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        return a;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
