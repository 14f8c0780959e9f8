// Stand-in for the engine: the core side of a service feature table: it works against its feature service layer URL
// with requests that the Java ServiceFeatureTable sends (with the credential) when asked through its request-required
// listener.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.shadows.AttachmentState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loading reads the layer info (fields, geometry type, spatial reference, object id and global id fields); queries
 * send the where clause (and the definition expression) with the out fields and make features of the answer; added,
 * updated and deleted features, and attachments added to features, stay local edits until applyEdits sends them,
 * after which each added attachment of the sent features is uploaded. The layer's REST API is the portal's public one: .../FeatureServer/ID, /query,
 * /applyEdits, /OID/attachments[/AID], /OID/addAttachment.
 */
public class CoreServiceFeatureTable extends CoreArcGISFeatureTable {

  private final String mUrl;
  private volatile String mUsername;
  private volatile String mDefinitionExpression = "";
  private volatile String mGeodatabaseVersion;
  private volatile double mBufferFactor = 2;
  private volatile CoreFeatureRequestMode mRequestMode = CoreFeatureRequestMode.ONINTERACTIONCACHE;
  private final CorePortalItem mPortalItem;
  private final Object mInfoLock = new Object();

  public CoreServiceFeatureTable(String url) {
    mUrl = url.replaceAll("/+$", "");
    mPortalItem = null;
  }

  public CoreServiceFeatureTable(CoreServiceFeatureTable parent, CoreRelationshipInfo relationshipInfo) {
    String parentUrl = parent.Y();
    mUrl = parentUrl.substring(0, parentUrl.lastIndexOf('/') + 1) + relationshipInfo.getRelatedTableId();
    mPortalItem = null;
  }

  public CoreServiceFeatureTable(CorePortalItem portalItem, long layerId) {
    mUrl = String.valueOf(portalItem.getServiceUrl()).replaceAll("/+$", "") + "/" + layerId;
    mPortalItem = portalItem;
  }

  /**
   * The layer URL.
   */
  public String Y() {
    return mUrl;
  }

  /**
   * The user name of the table's credential.
   */
  public void h(String username) {
    mUsername = username;
  }

  public double Z() {
    return mBufferFactor;
  }

  public void a(double bufferFactor) {
    mBufferFactor = bufferFactor;
  }

  public CoreEnvelope G() {
    return getExtent();
  }

  public CoreFeatureRequestMode ab() {
    return mRequestMode;
  }

  public void a(CoreFeatureRequestMode mode) {
    mRequestMode = mode;
  }

  public void f(String definitionExpression) {
    mDefinitionExpression = definitionExpression != null ? definitionExpression : "";
  }

  public String aa() {
    return mDefinitionExpression;
  }

  public String ac() {
    return mGeodatabaseVersion;
  }

  public void g(String version) {
    mGeodatabaseVersion = version;
  }

  /**
   * The portal item the table was made from, if any.
   */
  public CoreItem ad() {
    return mPortalItem;
  }

  /**
   * The service geodatabase of the table: not part of the stand-in.
   */
  public CoreServiceGeodatabase ae() {
    return null;
  }

  /**
   * Drops the cached features (and their local edits when clearAll).
   */
  public synchronized void c(boolean clearAll) {
    if (clearAll) {
      mFeatures.clear();
      mAdded.clear();
      mUpdated.clear();
      mDeleted.clear();
    } else {
      mFeatures.retainAll(mAdded);
      mFeatures.addAll(mUpdated);
      mFeatures.addAll(mDeleted);
    }
  }

  @Override
  protected void onLoad() throws Exception {
    readLayerInfo();
  }

  @Override
  public CoreTask queryFeatures(CoreQueryParameters parameters) {
    return a(parameters, CoreQueryFeatureFields.LOADALL);
  }

  /**
   * Queries the service with the fields to return.
   */
  public CoreTask a(CoreQueryParameters parameters, CoreQueryFeatureFields fields) {
    return new CoreTask(() -> {
      readLayerInfo();
      // Any choice other than LOADALL asks the service for the object id field alone, whereas
      // ArcGIS Runtime's minimum field set also brings the fields the layer needs to draw its
      // features.
      return new CoreElement(query(parameters, Collections.singletonList(
          fields == CoreQueryFeatureFields.LOADALL ? "*" : getObjectIdField()), false));
    });
  }

  /**
   * Populates the table's cache from the service (MANUAL_CACHE): the features found replace the cached ones of the same
   * object id.
   */
  public CoreTask a(CoreQueryParameters parameters, boolean cacheFeatures, CoreVector outFields) {
    final List<String> fields = new ArrayList<>();
    if (outFields != null) {
      for (Object field : outFields.asList()) {
        fields.add(String.valueOf(field));
      }
    }
    return new CoreTask(() -> new CoreElement(query(parameters, fields, cacheFeatures)));
  }

  /**
   * The fields argument is ignored in this stub, and the related query runs the same whatever is
   * asked for, unlike ArcGIS Runtime, whose related queries load only the requested field set.
   */
  public CoreTask a(CoreArcGISFeature feature, CoreRelatedQueryParameters parameters, CoreQueryFeatureFields fields) {
    return queryRelatedFeatures(feature, parameters);
  }

  /**
   * Reloads the given features' attributes and geometry from the service.
   */
  public CoreTask d(CoreVector features) {
    final List<CoreFeature> toRefresh = new ArrayList<>();
    for (Object feature : features.asList()) {
      toRefresh.add((CoreFeature) feature);
    }
    return new CoreTask(() -> {
      for (CoreFeature feature : toRefresh) {
        Object oid = feature.getAttribute(getObjectIdField());
        if (oid == null) {
          continue;
        }
        JsonObject answer = json(get(mUrl + "/" + oid, params()));
        setFrom(feature, answer.getAsJsonObject("feature"));
      }
      return null;
    });
  }

  /**
   * Drops the local edits.
   */
  public CoreTask ag() {
    return new CoreTask(() -> {
      synchronized (CoreServiceFeatureTable.this) {
        mFeatures.removeAll(mAdded);
        mAdded.clear();
        mUpdated.clear();
        mDeleted.clear();
      }
      return null;
    });
  }

  /**
   * Sends the local edits; the result is an array of CoreFeatureEditResult (adds, then updates, then deletes).
   */
  public CoreTask af() {
    return new CoreTask(() -> new CoreElement(CoreArrayBuilder.build(applyEdits())));
  }

  private List<CoreFeatureEditResult> applyEdits() throws Exception {
    readLayerInfo();
    List<CoreFeature> adds;
    List<CoreFeature> updates;
    List<CoreFeature> deletes;
    List<CoreArcGISFeature> attached;
    synchronized (this) {
      adds = new ArrayList<>(mAdded);
      updates = new ArrayList<>(mUpdated);
      deletes = new ArrayList<>(mDeleted);
      attached = new ArrayList<>(mAttachmentEdits);
      mAttachmentEdits.clear();
    }
    // the attachments of features with no other edit go on their own; the others go with their feature's edit
    attached.removeAll(adds);
    attached.removeAll(updates);
    attached.removeAll(deletes);
    for (CoreArcGISFeature feature : attached) {
      uploadAttachments(feature);
    }
    List<CoreFeatureEditResult> results = new ArrayList<>();
    if (adds.isEmpty() && updates.isEmpty() && deletes.isEmpty()) {
      return results;
    }
    String oidField = getObjectIdField();
    JsonArray addsJson = new JsonArray();
    for (CoreFeature feature : adds) {
      addsJson.add(toJson(feature, false));
    }
    JsonArray updatesJson = new JsonArray();
    for (CoreFeature feature : updates) {
      updatesJson.add(toJson(feature, true));
    }
    StringBuilder deleteIds = new StringBuilder();
    for (CoreFeature feature : deletes) {
      deleteIds.append(deleteIds.length() > 0 ? "," : "").append(feature.getAttribute(oidField));
    }
    Map<String, String> parameters = params();
    parameters.put("adds", addsJson.toString());
    parameters.put("updates", updatesJson.toString());
    parameters.put("deletes", deleteIds.toString());
    parameters.put("rollbackOnFailure", "false");
    JsonObject answer = json(send(mUrl + "/applyEdits", parameters, cx.POST, null));
    results.addAll(editResults(answer.getAsJsonArray("addResults"), adds, true));
    results.addAll(editResults(answer.getAsJsonArray("updateResults"), updates, false));
    results.addAll(editResults(answer.getAsJsonArray("deleteResults"), deletes, false));
    synchronized (this) {
      mAdded.removeAll(adds);
      mUpdated.removeAll(updates);
      mDeleted.removeAll(deletes);
      mFeatures.removeAll(deletes);
    }
    List<CoreFeature> sent = new ArrayList<>(adds);
    sent.addAll(updates);
    for (int i = 0; i < sent.size(); i++) {
      if (results.get(i).getError() == null && sent.get(i) instanceof CoreArcGISFeature) {
        uploadAttachments((CoreArcGISFeature) sent.get(i));
      }
    }
    return results;
  }

  private List<CoreFeatureEditResult> editResults(JsonArray answers, List<CoreFeature> features, boolean added) {
    List<CoreFeatureEditResult> results = new ArrayList<>();
    for (int i = 0; i < features.size(); i++) {
      JsonObject answer = answers != null && i < answers.size() ? answers.get(i).getAsJsonObject() : new JsonObject();
      long objectId = answer.has("objectId") && !answer.get("objectId").isJsonNull()
          ? answer.get("objectId").getAsLong() : -1;
      String globalId = answer.has("globalId") && !answer.get("globalId").isJsonNull()
          ? answer.get("globalId").getAsString() : null;
      CoreError error = null;
      if (!answer.has("success") || !answer.get("success").getAsBoolean()) {
        JsonObject detail = answer.has("error") ? answer.getAsJsonObject("error") : new JsonObject();
        error = new CoreError(ErrorCode.COMMONUSERDEFINEDFAILURE, detail.has("description")
            ? detail.get("description").getAsString() : "The service did not apply the edit", "");
      } else if (added) {
        CoreFeature feature = features.get(i);
        feature.getAttributes().asMap().put(getObjectIdField(), objectId);
        CoreField globalIdField = getField(getGlobalIdField());
        if (globalIdField != null && globalId != null) {
          feature.getAttributes().asMap().put(globalIdField.getName(),
              globalIdField.fromJsonValue(new com.google.gson.JsonPrimitive(globalId)));
        }
      }
      results.add(new CoreFeatureEditResult(objectId, globalId, error));
    }
    return results;
  }

  private void uploadAttachments(CoreArcGISFeature feature) throws Exception {
    Object oid = feature.getAttribute(getObjectIdField());
    for (AttachmentState state : feature.pendingAttachments()) {
      List<CoreAttachment> upload = new ArrayList<>();
      upload.add(state.newCoreAttachment());
      JsonObject answer = json(send(mUrl + "/" + oid + "/addAttachment", params(), cx.MULTIPARTPOST, upload));
      JsonObject result = answer.getAsJsonObject("addAttachmentResult");
      if (result != null && result.has("objectId")) {
        state.setId(result.get("objectId").getAsLong());
      }
      feature.attachmentSent(state);
    }
  }

  /**
   * The service's attachments of a feature that it holds (one with an object id that is not a local add).
   */
  @Override
  public List<AttachmentState> queryAttachments(CoreArcGISFeature feature) throws Exception {
    readLayerInfo();
    Object oid = feature.getAttribute(getObjectIdField());
    synchronized (this) {
      if (oid == null || mAdded.contains(feature)) {
        return Collections.emptyList();
      }
    }
    final String featureUrl = mUrl + "/" + oid + "/attachments";
    JsonObject answer = json(get(featureUrl, params()));
    List<AttachmentState> attachments = new ArrayList<>();
    JsonArray infos = answer.has("attachmentInfos") ? answer.getAsJsonArray("attachmentInfos") : new JsonArray();
    for (JsonElement element : infos) {
      JsonObject info = element.getAsJsonObject();
      final long id = info.get("id").getAsLong();
      attachments.add(new AttachmentState(id, info.has("name") ? info.get("name").getAsString() : null,
          info.has("contentType") ? info.get("contentType").getAsString() : null,
          info.has("size") ? info.get("size").getAsLong() : 0, () -> get(featureUrl + "/" + id, new LinkedHashMap<>())));
    }
    return attachments;
  }

  private CoreFeatureQueryResult query(CoreQueryParameters parameters, List<String> outFields, boolean cache)
      throws Exception {
    readLayerInfo();
    String where = parameters.getWhereClause().trim().isEmpty() ? "1=1" : parameters.getWhereClause();
    if (!mDefinitionExpression.isEmpty()) {
      where = "(" + mDefinitionExpression + ") AND (" + where + ")";
    }
    Map<String, String> query = params();
    query.put("where", where);
    query.put("outFields", outFields.isEmpty() || outFields.contains(null) ? "*" : String.join(",", outFields));
    // Only the where clause of the query parameters reaches the service, and geometry is always
    // requested. A spatial filter, object ids, ordering or result limit in the parameters is never
    // sent, unlike ArcGIS Runtime's service feature table, which sends these with its query.
    query.put("returnGeometry", "true");
    JsonObject answer = json(get(mUrl + "/query", query));
    List<CoreFeature> features = new ArrayList<>();
    JsonArray found = answer.has("features") ? answer.getAsJsonArray("features") : new JsonArray();
    for (JsonElement element : found) {
      CoreFeature feature = newFeature(new LinkedHashMap<>(), null);
      setFrom(feature, element.getAsJsonObject());
      features.add(feature);
    }
    if (cache) {
      synchronized (this) {
        String oidField = getObjectIdField();
        List<CoreFeature> replaced = new ArrayList<>();
        for (CoreFeature held : mFeatures) {
          for (CoreFeature feature : features) {
            Object oid = feature.getAttribute(oidField);
            if (oid != null && oid.equals(held.getAttribute(oidField)) && !mUpdated.contains(held)) {
              replaced.add(held);
            }
          }
        }
        mFeatures.removeAll(replaced);
        mFeatures.addAll(features);
      }
    }
    boolean exceeded = answer.has("exceededTransferLimit") && answer.get("exceededTransferLimit").getAsBoolean();
    return new CoreFeatureQueryResult(this, features, exceeded);
  }

  /**
   * Sets a feature's attributes and geometry from its service JSON ({"attributes": {...}, "geometry": {...}}).
   */
  private void setFrom(CoreFeature feature, JsonObject json) {
    if (json.has("attributes")) {
      for (Map.Entry<String, JsonElement> attribute : json.getAsJsonObject("attributes").entrySet()) {
        CoreField field = getField(attribute.getKey());
        feature.getAttributes().asMap().put(field != null ? field.getName() : attribute.getKey(),
            field != null ? field.fromJsonValue(attribute.getValue())
                : attribute.getValue().isJsonNull() ? null : attribute.getValue().getAsString());
      }
    }
    if (json.has("geometry") && json.get("geometry").isJsonObject()) {
      JsonObject geometry = json.getAsJsonObject("geometry").deepCopy();
      if (!geometry.has("spatialReference") && mSpatialReference != null) {
        JsonObject spatialReference = new JsonObject();
        spatialReference.addProperty("wkid", mSpatialReference.getWKID());
        geometry.add("spatialReference", spatialReference);
      }
      feature.setGeometry(CoreGeometry.fromJson(geometry.toString()));
    }
  }

  private JsonObject toJson(CoreFeature feature, boolean withObjectId) {
    JsonObject attributes = new JsonObject();
    String oidField = getObjectIdField();
    for (Map.Entry<Object, Object> attribute : feature.getAttributes().asMap().entrySet()) {
      String name = String.valueOf(attribute.getKey());
      if (!withObjectId && name.equalsIgnoreCase(oidField)) {
        continue;
      }
      Object value = CoreField.toJsonValue(attribute.getValue());
      if (value == null) {
        attributes.add(name, com.google.gson.JsonNull.INSTANCE);
      } else if (value instanceof Number) {
        attributes.addProperty(name, (Number) value);
      } else if (value instanceof Boolean) {
        attributes.addProperty(name, (Boolean) value);
      } else {
        attributes.addProperty(name, String.valueOf(value));
      }
    }
    JsonObject json = new JsonObject();
    json.add("attributes", attributes);
    if (feature.getGeometry() != null) {
      json.add("geometry", JsonParser.parseString(feature.getGeometry().toJson()));
    }
    return json;
  }

  /**
   * Reads the layer info once (load, or the first query or edit of a table that was not loaded). The table's own
   * lock is not held while the request waits: the load state is read under it.
   */
  private void readLayerInfo() throws Exception {
    synchronized (mInfoLock) {
      if (mLayerInfo == null) {
        readLayerInfo(json(get(mUrl, params())));
      }
    }
  }

  private synchronized void readLayerInfo(JsonObject info) {
    List<CoreField> fields = new ArrayList<>();
    if (info.has("fields")) {
      for (JsonElement field : info.getAsJsonArray("fields")) {
        fields.add(CoreField.fromJson(field.getAsJsonObject()));
      }
    }
    mFields.clear();
    mFields.addAll(fields);
    mTableName = info.has("name") ? info.get("name").getAsString() : "";
    mServiceLayerId = info.has("id") ? info.get("id").getAsLong() : -1;
    mGeometryType = geometryType(info.has("geometryType") ? info.get("geometryType").getAsString() : "");
    if (info.has("spatialReference") && info.getAsJsonObject("spatialReference").has("wkid")) {
      mSpatialReference = CoreSpatialReference.create(info.getAsJsonObject("spatialReference").get("wkid").getAsInt());
    }
    if (info.has("extent") && info.getAsJsonObject("extent").has("xmin")) {
      JsonObject extent = info.getAsJsonObject("extent").deepCopy();
      if (!extent.has("spatialReference") && info.has("spatialReference")) {
        extent.add("spatialReference", info.get("spatialReference"));
      }
      mExtent = CoreGeometry.fromJson(extent.toString()).getExtent();
    }
    mHasZ = info.has("hasZ") && info.get("hasZ").getAsBoolean();
    mHasM = info.has("hasM") && info.get("hasM").getAsBoolean();
    String capabilities = info.has("capabilities") ? info.get("capabilities").getAsString() : "";
    mEditable = capabilities.contains("Editing") || capabilities.contains("Create") || capabilities.contains("Update");
    mLayerInfo = new CoreArcGISFeatureLayerInfo(info);
  }

  private static CoreGeometryType geometryType(String serviceType) {
    switch (serviceType) {
      case "esriGeometryPoint": return CoreGeometryType.POINT;
      case "esriGeometryMultipoint": return CoreGeometryType.MULTIPOINT;
      case "esriGeometryPolyline": return CoreGeometryType.POLYLINE;
      case "esriGeometryPolygon": return CoreGeometryType.POLYGON;
      case "esriGeometryEnvelope": return CoreGeometryType.ENVELOPE;
      default: return CoreGeometryType.UNKNOWN;
    }
  }

  private Map<String, String> params() {
    Map<String, String> parameters = new LinkedHashMap<>();
    parameters.put("f", "json");
    return parameters;
  }

  private byte[] get(String url, Map<String, String> parameters) throws Exception {
    return send(url, parameters, cx.GET, null);
  }

  private byte[] send(String url, Map<String, String> parameters, cx method, List<CoreAttachment> attachments)
      throws Exception {
    return eq.send(this, url, parameters, method, attachments);
  }

  static JsonObject json(byte[] data) {
    return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
  }
}
