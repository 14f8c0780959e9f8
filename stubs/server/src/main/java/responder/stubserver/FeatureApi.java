/*
 * Replacement portal and mission server for tries and tests: NOT the real portal or mission server.
 * FeatureApi: the hosting server's feature services, {base}/server/rest/services/NAME/FeatureServer:
 *   .../FeatureServer                      service info (layers)
 *   .../FeatureServer/applyEdits           edits=[{id, adds, updates, deletes}]
 *   .../FeatureServer/ID                   layer info (fields, objectIdField, globalIdField, extent)
 *   .../FeatureServer/ID/query             where, objectIds, outFields, returnGeometry, returnIdsOnly,
 *                                          returnCountOnly, orderByFields, resultOffset, resultRecordCount
 *   .../FeatureServer/ID/applyEdits        adds, updates, deletes, useGlobalIds
 *   .../FeatureServer/ID/addFeatures | updateFeatures | deleteFeatures
 *   .../FeatureServer/ID/queryAttachments  objectIds | globalIds | definitionExpression
 *   .../FeatureServer/ID/OID               one feature
 *   .../FeatureServer/ID/OID/attachments[/AID]          list, or an attachment's bytes
 *   .../FeatureServer/ID/OID/addAttachment | updateAttachment | deleteAttachments
 * Every request needs a valid portal token. Geometry is stored and returned as sent (no reprojection,
 * no spatial filter).
 */
package responder.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class FeatureApi {

    private FeatureApi() {
    }

    static StubServer.Res handle(Store store, StubServer.Req req, List<String> p) {
        if (p.size() < 2 || !p.get(1).equalsIgnoreCase("FeatureServer")) return StubServer.Res.error(400, "Invalid URL");
        Store.Service service = store.services.get(p.get(0));
        if (service == null) return StubServer.Res.error(400, "Service not found: " + p.get(0));
        if (req.token == null) return StubServer.Res.error(499, "Token Required");
        Store.Token token = store.valid(req.token, null);
        if (token == null) return StubServer.Res.error(498, "Invalid Token");
        String user = token.user;
        if (p.size() == 2) return StubServer.Res.json(serviceInfo(store, service));
        if (p.get(2).equals("applyEdits")) return serviceEdits(store, service, req, user);
        Store.Layer layer;
        try {
            layer = service.layers.get(Integer.parseInt(p.get(2)));
        } catch (NumberFormatException e) {
            layer = null;
        }
        if (layer == null) return StubServer.Res.error(400, "Invalid layer");
        if (p.size() == 3) return StubServer.Res.json(layerInfo(store, layer));
        String op = p.get(3);
        try {
            switch (op) {
                case "query": return query(layer, req);
                case "applyEdits": return StubServer.Res.json(applyEdits(store, layer, user, parse(req.get("adds")), parse(req.get("updates")),
                        req.get("deletes"), Boolean.parseBoolean(req.get("useGlobalIds", "false"))));
                case "addFeatures": return StubServer.Res.json(applyEdits(store, layer, user, parse(req.get("features")), null, null, false));
                case "updateFeatures": return StubServer.Res.json(applyEdits(store, layer, user, null, parse(req.get("features")), null, false));
                case "deleteFeatures": return deleteFeatures(store, layer, req, user);
                case "queryAttachments": return queryAttachments(layer, req);
                default: break;
            }
            int oid = Integer.parseInt(op);
            JsonObject feature = byOid(layer, oid);
            if (feature == null) return StubServer.Res.error(404, "Feature not found");
            if (p.size() == 4) {
                JsonObject o = new JsonObject();
                o.add("feature", feature.deepCopy());
                return StubServer.Res.json(o);
            }
            return attachments(layer, feature, req, p.subList(4, p.size()));
        } catch (Where.SyntaxException | IllegalArgumentException | IllegalStateException e) {
            return StubServer.Res.json(errorWith(e.getMessage()));
        }
    }

    private static JsonObject errorWith(String detail) {
        JsonObject err = new JsonObject();
        err.addProperty("code", 400);
        err.addProperty("message", "Unable to complete operation.");
        JsonArray details = new JsonArray();
        details.add(String.valueOf(detail));
        err.add("details", details);
        JsonObject o = new JsonObject();
        o.add("error", err);
        return o;
    }

    // ---- info ----

    private static JsonObject serviceInfo(Store store, Store.Service s) {
        JsonObject o = s.info.deepCopy();
        // Stored info wins over these fixed defaults, so unless it names them, every service
        // reports the same version, capabilities and record limit, where the real server reports
        // its own configured ones.
        defaults(o, "currentVersion", 10.91);
        defaults(o, "serviceDescription", "");
        defaults(o, "capabilities", "Create,Delete,Query,Update,Editing");
        defaults(o, "maxRecordCount", 2000);
        defaults(o, "supportsApplyEditsWithGlobalIds", true);
        if (!o.has("spatialReference")) o.add("spatialReference", wkid(4326));
        JsonArray layers = new JsonArray();
        for (Store.Layer l : s.layers.values()) {
            JsonObject li = new JsonObject();
            li.addProperty("id", l.id);
            li.add("name", l.info.get("name"));
            li.add("type", l.info.has("type") ? l.info.get("type") : new com.google.gson.JsonPrimitive("Feature Layer"));
            li.add("geometryType", l.info.get("geometryType"));
            layers.add(li);
        }
        o.add("layers", layers);
        // Tables always comes back empty and every layer, whatever its type, is listed under
        // layers, whereas the real server lists its tables separately.
        o.add("tables", new JsonArray());
        return o;
    }

    private static JsonObject layerInfo(Store store, Store.Layer l) {
        JsonObject o = l.info.deepCopy();
        defaults(o, "currentVersion", 10.91);
        defaults(o, "type", "Feature Layer");
        defaults(o, "objectIdField", l.oidField);
        defaults(o, "displayField", l.oidField);
        defaults(o, "hasAttachments", true);
        defaults(o, "capabilities", "Create,Delete,Query,Update,Editing");
        defaults(o, "maxRecordCount", 2000);
        defaults(o, "supportsApplyEditsWithGlobalIds", true);
        if (!o.has("spatialReference")) o.add("spatialReference", wkid(4326));
        // Any extent in the stored info is always replaced by one computed from the current
        // features' coordinates, where the real server reports the extent it keeps for the layer.
        // An empty layer gets -180, -90 to 180, 90, because the minimums start at Double.MAX_VALUE
        // and xmin > xmax then still holds.
        o.add("extent", extent(l, o.get("spatialReference")));
        return o;
    }

    private static JsonObject extent(Store.Layer l, JsonElement sr) {
        double xmin = Double.MAX_VALUE, ymin = Double.MAX_VALUE, xmax = -Double.MAX_VALUE, ymax = -Double.MAX_VALUE;
        for (JsonObject f : l.features) {
            List<double[]> pts = new ArrayList<>();
            points(f.get("geometry"), pts);
            for (double[] pt : pts) {
                xmin = Math.min(xmin, pt[0]);
                ymin = Math.min(ymin, pt[1]);
                xmax = Math.max(xmax, pt[0]);
                ymax = Math.max(ymax, pt[1]);
            }
        }
        JsonObject e = new JsonObject();
        if (xmin > xmax) {
            xmin = -180;
            ymin = -90;
            xmax = 180;
            ymax = 90;
        }
        e.addProperty("xmin", xmin);
        e.addProperty("ymin", ymin);
        e.addProperty("xmax", xmax);
        e.addProperty("ymax", ymax);
        e.add("spatialReference", sr);
        return e;
    }

    /** The coordinates of a point, multipoint, polyline or polygon JSON. */
    private static void points(JsonElement g, List<double[]> out) {
        if (g == null || g.isJsonNull()) return;
        if (g.isJsonArray()) {
            JsonArray a = g.getAsJsonArray();
            if (a.size() >= 2 && a.get(0).isJsonPrimitive()) out.add(new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()});
            else for (JsonElement e : a) points(e, out);
            return;
        }
        if (!g.isJsonObject()) return;
        JsonObject o = g.getAsJsonObject();
        if (o.has("x") && !o.get("x").isJsonNull() && o.has("y")) out.add(new double[]{o.get("x").getAsDouble(), o.get("y").getAsDouble()});
        for (String k : new String[]{"points", "paths", "rings"}) if (o.has(k)) points(o.get(k), out);
    }

    // ---- query ----

    private static StubServer.Res query(Store.Layer layer, StubServer.Req req) {
        Where.Node where = Where.parse(layer, req.get("where"));
        List<Integer> oids = ints(req.get("objectIds"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : layer.features) {
            JsonObject a = f.getAsJsonObject("attributes");
            if (oids != null && !oids.contains(a.get(layer.oidField).getAsInt())) continue;
            if (Where.matches(where, a)) found.add(f);
        }
        String order = req.get("orderByFields");
        if (order != null && !order.trim().isEmpty()) found.sort(ordering(layer, order));
        JsonObject o = new JsonObject();
        o.addProperty("objectIdFieldName", layer.oidField);
        if (Boolean.parseBoolean(req.get("returnCountOnly", "false"))) {
            o = new JsonObject();
            o.addProperty("count", found.size());
            return StubServer.Res.json(o);
        }
        if (Boolean.parseBoolean(req.get("returnIdsOnly", "false"))) {
            JsonArray ids = new JsonArray();
            for (JsonObject f : found) ids.add(f.getAsJsonObject("attributes").get(layer.oidField));
            o.add("objectIds", ids);
            return StubServer.Res.json(o);
        }
        int offset = Integer.parseInt(req.get("resultOffset", "0"));
        // Pages are capped at 2000 even when the layer info gives another maxRecordCount, whereas
        // the real server caps a page at the layer's own maxRecordCount.
        int max = Math.min(Integer.parseInt(req.get("resultRecordCount", "2000")), 2000);
        List<String> outFields = outFields(layer, req.get("outFields", layer.oidField));
        boolean geometry = Boolean.parseBoolean(req.get("returnGeometry", "true"));
        o.addProperty("globalIdFieldName", layer.gidField == null ? "" : layer.gidField);
        o.add("geometryType", layer.info.get("geometryType"));
        o.add("spatialReference", layer.info.has("spatialReference") ? layer.info.get("spatialReference") : wkid(4326));
        JsonArray fields = new JsonArray();
        for (String name : outFields) fields.add(layer.field(name).deepCopy());
        o.add("fields", fields);
        JsonArray features = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + max; i++) {
            JsonObject f = found.get(i);
            JsonObject out = new JsonObject();
            JsonObject attrs = new JsonObject();
            JsonObject a = f.getAsJsonObject("attributes");
            for (String name : outFields) attrs.add(name, a.has(name) ? a.get(name) : JsonNull.INSTANCE);
            out.add("attributes", attrs);
            if (geometry && f.has("geometry") && !f.get("geometry").isJsonNull()) out.add("geometry", f.get("geometry").deepCopy());
            features.add(out);
        }
        o.add("features", features);
        o.addProperty("exceededTransferLimit", found.size() > offset + max);
        return StubServer.Res.json(o);
    }

    private static List<String> outFields(Store.Layer layer, String spec) {
        List<String> names = new ArrayList<>();
        for (String s : spec.split(",")) {
            s = s.trim();
            if (s.equals("*")) {
                names.clear();
                for (JsonObject f : layer.fields.values()) names.add(Store.str(f.get("name")));
                return names;
            }
            if (s.isEmpty()) continue;
            JsonObject f = layer.field(s);
            if (f == null) throw new IllegalArgumentException("Invalid field: " + s);
            names.add(Store.str(f.get("name")));
        }
        return names;
    }

    private static Comparator<JsonObject> ordering(Store.Layer layer, String spec) {
        Comparator<JsonObject> c = null;
        for (String part : spec.split(",")) {
            String[] w = part.trim().split("\\s+");
            JsonObject field = layer.field(w[0]);
            if (field == null) throw new IllegalArgumentException("Invalid field: " + w[0]);
            String name = Store.str(field.get("name"));
            Comparator<JsonObject> one = (x, y) -> compareValues(x.getAsJsonObject("attributes").get(name), y.getAsJsonObject("attributes").get(name));
            if (w.length > 1 && w[1].equalsIgnoreCase("DESC")) one = one.reversed();
            c = c == null ? one : c.thenComparing(one);
        }
        return c;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        boolean an = a == null || a.isJsonNull(), bn = b == null || b.isJsonNull();
        if (an || bn) return an == bn ? 0 : an ? -1 : 1;
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.getAsString().compareTo(b.getAsString());
    }

    // ---- edits ----

    private static StubServer.Res serviceEdits(Store store, Store.Service s, StubServer.Req req, String user) {
        JsonArray result = new JsonArray();
        boolean useGlobalIds = Boolean.parseBoolean(req.get("useGlobalIds", "false"));
        for (JsonElement e : parse(req.get("edits"))) {
            JsonObject edit = e.getAsJsonObject();
            Store.Layer layer = s.layers.get(edit.get("id").getAsInt());
            if (layer == null) return StubServer.Res.error(400, "Invalid layer " + edit.get("id"));
            JsonElement deletes = edit.get("deletes");
            JsonObject r = applyEdits(store, layer, user, Store.array(edit, "adds"), Store.array(edit, "updates"),
                    deletes == null || deletes.isJsonNull() ? null : deletes.isJsonArray() ? deletes.toString() : deletes.getAsString(), useGlobalIds);
            r.addProperty("id", layer.id);
            result.add(r);
        }
        return StubServer.Res.json(result);
    }

    static JsonObject applyEdits(Store store, Store.Layer layer, String user, JsonArray adds, JsonArray updates, String deletes, boolean useGlobalIds) {
        JsonObject r = new JsonObject();
        if (adds != null) {
            JsonArray results = new JsonArray();
            for (JsonElement e : adds) results.add(result(layer, add(store, layer, e.getAsJsonObject(), user), null));
            r.add("addResults", results);
        }
        if (updates != null) {
            JsonArray results = new JsonArray();
            for (JsonElement e : updates) {
                JsonObject f = e.getAsJsonObject();
                JsonObject stored = update(layer, f, user, useGlobalIds);
                results.add(result(layer, stored, stored == null ? f.getAsJsonObject("attributes") : null));
            }
            r.add("updateResults", results);
        }
        if (deletes != null) {
            JsonArray results = new JsonArray();
            for (String id : ids(deletes)) {
                JsonObject f = useGlobalIds ? byGid(layer, id) : byOid(layer, Integer.parseInt(id));
                if (f != null) delete(layer, f);
                JsonObject missing = new JsonObject();
                missing.addProperty(useGlobalIds ? "globalid" : layer.oidField, id);
                results.add(result(layer, f, f == null ? missing : null));
            }
            r.add("deleteResults", results);
        }
        return r;
    }

    private static StubServer.Res deleteFeatures(Store store, Store.Layer layer, StubServer.Req req, String user) {
        List<Integer> oids = ints(req.get("objectIds"));
        Where.Node where = req.get("where") == null ? null : Where.parse(layer, req.get("where"));
        JsonArray results = new JsonArray();
        for (JsonObject f : new ArrayList<>(layer.features)) {
            JsonObject a = f.getAsJsonObject("attributes");
            if ((oids == null || oids.contains(a.get(layer.oidField).getAsInt())) && (where == null || Where.matches(where, a)) && (oids != null || where != null)) {
                delete(layer, f);
                results.add(result(layer, f, null));
            }
        }
        JsonObject o = new JsonObject();
        o.add("deleteResults", results);
        return StubServer.Res.json(o);
    }

    private static JsonObject result(Store.Layer layer, JsonObject stored, JsonObject missing) {
        JsonObject r = new JsonObject();
        JsonObject a = stored != null ? stored.getAsJsonObject("attributes") : missing;
        r.add("objectId", a != null && a.has(layer.oidField) ? a.get(layer.oidField) : JsonNull.INSTANCE);
        if (layer.gidField != null) r.add("globalId", a != null && a.has(layer.gidField) ? a.get(layer.gidField) : JsonNull.INSTANCE);
        r.addProperty("success", stored != null);
        if (stored == null) {
            JsonObject err = new JsonObject();
            err.addProperty("code", 1019);
            err.addProperty("description", "Object is missing.");
            r.add("error", err);
        }
        return r;
    }

    /** Adds a feature: keeps the layer's fields, gives a new object id (and global id when none is sent), sets the editor fields. */
    static JsonObject add(Store store, Store.Layer layer, JsonObject feature, String user) {
        JsonObject attrs = known(layer, feature.getAsJsonObject("attributes"));
        for (JsonObject f : layer.fields.values()) {
            String name = Store.str(f.get("name"));
            if (!attrs.has(name)) attrs.add(name, JsonNull.INSTANCE);
        }
        attrs.addProperty(layer.oidField, layer.nextOid++);
        if (layer.gidField != null && (!attrs.has(layer.gidField) || attrs.get(layer.gidField).isJsonNull())) {
            attrs.addProperty(layer.gidField, "{" + UUID.randomUUID().toString().toUpperCase(Locale.ROOT) + "}");
        }
        editorFields(layer, attrs, user, true);
        JsonObject stored = new JsonObject();
        stored.add("attributes", attrs);
        if (feature.has("geometry")) stored.add("geometry", feature.get("geometry").deepCopy());
        layer.features.add(stored);
        return stored;
    }

    /** Updates the feature named by the object id (or the global id) in the attributes; null when there is none. */
    static JsonObject update(Store.Layer layer, JsonObject feature, String user, boolean useGlobalIds) {
        JsonObject attrs = known(layer, feature.getAsJsonObject("attributes"));
        JsonObject stored = null;
        if (!useGlobalIds && attrs.has(layer.oidField) && !attrs.get(layer.oidField).isJsonNull()) stored = byOid(layer, attrs.get(layer.oidField).getAsInt());
        if (stored == null && layer.gidField != null && attrs.has(layer.gidField) && !attrs.get(layer.gidField).isJsonNull()) stored = byGid(layer, attrs.get(layer.gidField).getAsString());
        if (stored == null) return null;
        JsonObject target = stored.getAsJsonObject("attributes");
        for (Map.Entry<String, JsonElement> e : attrs.entrySet()) {
            if (!e.getKey().equals(layer.oidField) && !e.getKey().equals(layer.gidField)) target.add(e.getKey(), e.getValue());
        }
        editorFields(layer, target, user, false);
        if (feature.has("geometry") && !feature.get("geometry").isJsonNull()) stored.add("geometry", feature.get("geometry").deepCopy());
        return stored;
    }

    private static void delete(Store.Layer layer, JsonObject f) {
        layer.features.remove(f);
        int oid = f.getAsJsonObject("attributes").get(layer.oidField).getAsInt();
        layer.attachments.removeIf(a -> a.parentOid == oid);
    }

    private static JsonObject known(Store.Layer layer, JsonObject attributes) {
        JsonObject out = new JsonObject();
        if (attributes == null) return out;
        for (Map.Entry<String, JsonElement> e : attributes.entrySet()) {
            JsonObject f = layer.field(e.getKey());
            if (f != null) out.add(Store.str(f.get("name")), e.getValue());
        }
        return out;
    }

    private static void editorFields(Store.Layer layer, JsonObject attrs, String user, boolean create) {
        JsonObject efi = layer.info.getAsJsonObject("editFieldsInfo");
        if (efi == null) return;
        long now = System.currentTimeMillis();
        if (create && efi.has("creationDateField")) attrs.addProperty(efi.get("creationDateField").getAsString(), now);
        if (create && user != null && efi.has("creatorField")) attrs.addProperty(efi.get("creatorField").getAsString(), user);
        if (efi.has("editDateField")) attrs.addProperty(efi.get("editDateField").getAsString(), now);
        if (user != null && efi.has("editorField")) attrs.addProperty(efi.get("editorField").getAsString(), user);
    }

    static JsonObject byOid(Store.Layer layer, int oid) {
        for (JsonObject f : layer.features) if (f.getAsJsonObject("attributes").get(layer.oidField).getAsInt() == oid) return f;
        return null;
    }

    static JsonObject byGid(Store.Layer layer, String gid) {
        if (layer.gidField == null) return null;
        String want = braces(gid);
        for (JsonObject f : layer.features) {
            JsonElement g = f.getAsJsonObject("attributes").get(layer.gidField);
            if (g != null && !g.isJsonNull() && braces(g.getAsString()).equalsIgnoreCase(want)) return f;
        }
        return null;
    }

    private static String braces(String gid) {
        String g = gid.trim();
        return g.startsWith("{") ? g : "{" + g + "}";
    }

    // ---- attachments ----

    static Store.Attachment addAttachment(Store.Layer layer, JsonObject feature, String name, String contentType, byte[] data) {
        Store.Attachment a = new Store.Attachment();
        a.id = layer.nextAttachmentId++;
        a.parentOid = feature.getAsJsonObject("attributes").get(layer.oidField).getAsInt();
        a.globalId = "{" + UUID.randomUUID().toString().toUpperCase(Locale.ROOT) + "}";
        a.name = name;
        a.contentType = contentType == null ? "application/octet-stream" : contentType;
        a.data = data == null ? new byte[0] : data;
        layer.attachments.add(a);
        return a;
    }

    private static StubServer.Res attachments(Store.Layer layer, JsonObject feature, StubServer.Req req, List<String> p) {
        int oid = feature.getAsJsonObject("attributes").get(layer.oidField).getAsInt();
        String op = p.get(0);
        if (op.equals("attachments") && p.size() == 1) {
            JsonObject o = new JsonObject();
            o.add("attachmentInfos", infos(layer, oid));
            return StubServer.Res.json(o);
        }
        if (op.equals("attachments")) {
            int id = Integer.parseInt(p.get(1));
            for (Store.Attachment a : layer.attachments) if (a.id == id && a.parentOid == oid) return StubServer.Res.bytes(a.contentType, a.data);
            return StubServer.Res.error(404, "Attachment not found");
        }
        if (op.equals("addAttachment") || op.equals("updateAttachment")) {
            // Only a multipart part named attachment is read, whereas the real server also accepts
            // an uploadId in its place.
            StubServer.Part part = req.files.get("attachment");
            if (part == null) return StubServer.Res.error(400, "No attachment sent");
            Store.Attachment a;
            if (op.equals("addAttachment")) {
                a = addAttachment(layer, feature, part.filename, part.contentType, part.data);
            } else {
                a = null;
                int id = Integer.parseInt(req.get("attachmentId", "-1"));
                for (Store.Attachment x : layer.attachments) if (x.id == id && x.parentOid == oid) a = x;
                if (a == null) return StubServer.Res.error(404, "Attachment not found");
                a.name = part.filename;
                a.contentType = part.contentType;
                a.data = part.data;
            }
            JsonObject r = new JsonObject();
            r.addProperty("objectId", a.id);
            r.addProperty("globalId", a.globalId);
            r.addProperty("success", true);
            JsonObject o = new JsonObject();
            o.add(op + "Result", r);
            return StubServer.Res.json(o);
        }
        if (op.equals("deleteAttachments")) {
            JsonArray results = new JsonArray();
            for (String id : ids(req.get("attachmentIds", ""))) {
                int aid = Integer.parseInt(id);
                boolean removed = false;
                for (Iterator<Store.Attachment> it = layer.attachments.iterator(); it.hasNext(); ) {
                    Store.Attachment a = it.next();
                    if (a.id == aid && a.parentOid == oid) {
                        it.remove();
                        removed = true;
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("objectId", aid);
                r.addProperty("success", removed);
                results.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("deleteAttachmentResults", results);
            return StubServer.Res.json(o);
        }
        return StubServer.Res.error(400, "Invalid URL");
    }

    private static JsonArray infos(Store.Layer layer, int oid) {
        JsonArray infos = new JsonArray();
        for (Store.Attachment a : layer.attachments) {
            if (a.parentOid != oid) continue;
            JsonObject i = new JsonObject();
            i.addProperty("id", a.id);
            i.addProperty("globalId", a.globalId);
            i.addProperty("name", a.name);
            i.addProperty("contentType", a.contentType);
            i.addProperty("size", a.data.length);
            i.addProperty("keywords", "");
            infos.add(i);
        }
        return infos;
    }

    private static StubServer.Res queryAttachments(Store.Layer layer, StubServer.Req req) {
        List<Integer> oids = ints(req.get("objectIds"));
        List<String> gids = req.get("globalIds") == null ? null : ids(req.get("globalIds"));
        Where.Node where = Where.parse(layer, req.get("definitionExpression"));
        JsonArray groups = new JsonArray();
        for (JsonObject f : layer.features) {
            JsonObject a = f.getAsJsonObject("attributes");
            int oid = a.get(layer.oidField).getAsInt();
            if (oids != null && !oids.contains(oid)) continue;
            if (gids != null && (layer.gidField == null || notIn(gids, Store.str(a.get(layer.gidField))))) continue;
            if (!Where.matches(where, a)) continue;
            JsonArray infos = infos(layer, oid);
            if (infos.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("parentObjectId", oid);
            if (layer.gidField != null) g.add("parentGlobalId", a.get(layer.gidField));
            g.add("attachmentInfos", infos);
            groups.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("attachmentGroups", groups);
        return StubServer.Res.json(o);
    }

    private static boolean notIn(List<String> gids, String gid) {
        if (gid == null) return true;
        for (String g : gids) if (braces(g).equalsIgnoreCase(braces(gid))) return false;
        return true;
    }

    // ---- helpers ----

    private static JsonArray parse(String json) {
        if (json == null || json.trim().isEmpty()) return null;
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonObject() && e.getAsJsonObject().has("features")) return e.getAsJsonObject().getAsJsonArray("features");
        if (e.isJsonObject()) {
            JsonArray a = new JsonArray();
            a.add(e);
            return a;
        }
        return e.getAsJsonArray();
    }

    private static List<String> ids(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        String t = s.trim();
        if (t.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) out.add(e.getAsString());
            return out;
        }
        for (String part : t.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    private static List<Integer> ints(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        List<Integer> out = new ArrayList<>();
        for (String id : ids(s)) out.add(Integer.parseInt(id));
        return out;
    }

    private static JsonObject wkid(int wkid) {
        JsonObject sr = new JsonObject();
        sr.addProperty("wkid", wkid);
        return sr;
    }

    private static void defaults(JsonObject o, String key, Object value) {
        if (o.has(key)) return;
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
    }
}
