// Stand-in for the engine: the core side of a map: its basemap, operational layers, tables, bookmarks, initial
// viewpoint, spatial reference and scales, and the item it comes from. Loading a map made from a portal item (or a
// web map URL) loads the item, fetches the item's data (the web map JSON) through the Java side and takes from it
// the operational layers (a feature layer on each layer's service URL, group layers with their children), the
// basemap, the bookmarks and the initial viewpoint.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class CoreMap extends CoreLoadable {

  private static final String[] KNOWN_KEYS = {"operationalLayers", "baseMap", "spatialReference", "initialState",
      "bookmarks", "version", "tables", "minScale", "maxScale", "referenceScale"};

  private final CoreVector mOperationalLayers = new CoreVector();
  private final CoreVector mTables = new CoreVector();
  private final CoreVector mBookmarks = new CoreVector();
  private final CoreVector mUtilityNetworks = new CoreVector();
  private final List<s> mBasemapChangedListeners = new ArrayList<>();
  private CoreBasemap mBasemap;
  private CoreItem mItem;
  private CoreSpatialReference mSpatialReference;
  private CoreViewpoint mInitialViewpoint;
  private CoreColor mBackgroundColor;
  private Object mLoadSettings;
  private double mMinScale;
  private double mMaxScale;
  private double mReferenceScale;
  private String mVersion;
  private JsonObject mJson = new JsonObject();

  public CoreMap() {
  }

  public CoreMap(CoreBasemap basemap) {
    mBasemap = basemap;
  }

  public CoreMap(CoreBasemap basemap, double latitude, double longitude, int levelOfDetail) {
    mBasemap = basemap;
    // the scale of a level of detail of the usual web tiling scheme (level 0 shows the world at about 1:591M)
    mInitialViewpoint = new CoreViewpoint(latitude, longitude, 591657527.591555 / Math.pow(2, levelOfDetail));
  }

  public CoreMap(BasemapStyle style) {
    this(new CoreBasemap(style));
  }

  public CoreMap(CoreItem item) {
    mItem = item;
  }

  public CoreMap(CoreSpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  /**
   * A web map URL (…/home/item.html?id=ID or …/sharing/rest/content/items/ID) names a portal item on that portal.
   */
  public CoreMap(String webMapUrl) {
    java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(?i)^(.*?)(/home/\\w+\\.html\\?.*id=|"
        + "/sharing/rest/content/items/|/sharing/content/items/)([0-9a-f]+)").matcher(webMapUrl);
    if (matcher.find()) {
      mItem = new CorePortalItem(new CorePortal(matcher.group(1)), matcher.group(3));
    }
  }

  public static CoreMap fromHandle(long handle) {
    return fromHandle(handle, CoreMap.class);
  }

  /**
   * A map from web map JSON, or null when the JSON is no web map.
   */
  public static CoreMap a(String json) {
    try {
      CoreMap map = new CoreMap();
      map.read(JsonParser.parseString(json).getAsJsonObject());
      return map;
    } catch (RuntimeException e) {
      return null;
    }
  }

  /**
   * Reads the item's web map; a loaded map has a basemap (an empty one when neither its JSON nor its maker gave one).
   */
  @Override
  protected void onLoad() throws Exception {
    readItemData();
    synchronized (this) {
      if (mBasemap == null) {
        mBasemap = new CoreBasemap();
      }
    }
  }

  private void readItemData() throws Exception {
    if (mItem == null) {
      return;
    }
    if (mItem.getLoadStatus() != CoreLoadStatus.LOADED) {
      CountDownLatch itemDone = new CountDownLatch(1);
      mItem.addLoadStatusChangedCallback(() -> {
        CoreLoadStatus status = mItem.getLoadStatus();
        if (status == CoreLoadStatus.LOADED || status == CoreLoadStatus.FAILEDTOLOAD) {
          itemDone.countDown();
        }
      });
      mItem.load();
      if (mItem.getLoadStatus() == CoreLoadStatus.NOTLOADED || mItem.getLoadStatus() == CoreLoadStatus.LOADING) {
        itemDone.await();
      }
      if (mItem.getLoadError() != null) {
        throw new IOException("The map's item failed to load: " + mItem.getLoadError().b());
      }
    }
    if (!(mItem instanceof CorePortalItem)) {
      return;
    }
    CorePortalItem item = (CorePortalItem) mItem;
    CoreDictionary parameters = new CoreDictionary();
    parameters.asMap().put("f", "json");
    eq request = new eq(item.getPortal().c() + "/sharing/rest/content/items/" + item.getItemId() + "/data", cx.GET,
        parameters, null);
    CountDownLatch done = new CountDownLatch(1);
    request.addDoneCallback(done::countDown);
    requestRequired(request);
    done.await();
    if (request.getResponseError() != null) {
      throw request.getResponseError();
    }
    if (request.getResponseData() == null) {
      throw new IOException("The portal gave no data for web map " + item.getItemId());
    }
    read(JsonParser.parseString(new String(request.getResponseData(), StandardCharsets.UTF_8)).getAsJsonObject());
  }

  protected synchronized void read(JsonObject json) {
    mJson = json;
    mOperationalLayers.asList().clear();
    if (json.has("operationalLayers")) {
      for (JsonElement layer : json.getAsJsonArray("operationalLayers")) {
        CoreLayer coreLayer = toLayer(layer.getAsJsonObject());
        if (coreLayer != null) {
          mOperationalLayers.asList().add(coreLayer);
        }
      }
    }
    if (json.has("baseMap")) {
      CoreBasemap previous = mBasemap;
      mBasemap = CoreBasemap.fromJSON(json.get("baseMap").toString());
      if (previous != null) {
        notifyBasemapChanged(previous);
      }
    }
    if (json.has("spatialReference")) {
      mSpatialReference = CoreGeometry.fromJson("{\"x\":0,\"y\":0,\"spatialReference\":"
          + json.get("spatialReference") + "}").getSpatialReference();
    }
    JsonObject initialState = json.has("initialState") ? json.getAsJsonObject("initialState") : null;
    if (initialState != null && initialState.has("viewpoint")) {
      mInitialViewpoint = CoreViewpoint.fromJson(initialState.get("viewpoint").toString());
    }
    mBookmarks.asList().clear();
    if (json.has("bookmarks")) {
      for (JsonElement element : json.getAsJsonArray("bookmarks")) {
        JsonObject bookmark = element.getAsJsonObject();
        CoreViewpoint viewpoint = bookmark.has("viewpoint")
            ? CoreViewpoint.fromJson(bookmark.get("viewpoint").toString())
            : new CoreViewpoint((CoreEnvelope) CoreGeometry.fromJson(bookmark.get("extent").toString()));
        mBookmarks.asList().add(new CoreBookmark(bookmark.has("name") ? bookmark.get("name").getAsString() : null,
            viewpoint));
      }
    }
    mMinScale = json.has("minScale") ? json.get("minScale").getAsDouble() : mMinScale;
    mMaxScale = json.has("maxScale") ? json.get("maxScale").getAsDouble() : mMaxScale;
    mReferenceScale = json.has("referenceScale") ? json.get("referenceScale").getAsDouble() : mReferenceScale;
    mVersion = json.has("version") ? json.get("version").getAsString() : null;
  }

  /**
   * The layer of a web map's operational layer: a group layer with its children, or a feature layer on the
   * layer's URL (layers of other kinds, which the stand-in can't show, are left out).
   */
  private static CoreLayer toLayer(JsonObject json) {
    String type = json.has("layerType") ? json.get("layerType").getAsString() : "";
    CoreLayer layer;
    if (type.equals("GroupLayer")) {
      CoreVector children = new CoreVector();
      if (json.has("layers")) {
        for (JsonElement child : json.getAsJsonArray("layers")) {
          CoreLayer childLayer = toLayer(child.getAsJsonObject());
          if (childLayer != null) {
            children.asList().add(childLayer);
          }
        }
      }
      layer = new CoreGroupLayer(children);
    } else if (type.equals("ArcGISFeatureLayer") && json.has("url")) {
      layer = new CoreFeatureLayer(json.get("url").getAsString());
    } else {
      return null;
    }
    layer.setId(json.has("id") ? json.get("id").getAsString() : null);
    layer.setName(json.has("title") ? json.get("title").getAsString() : null);
    layer.setVisible(!json.has("visibility") || json.get("visibility").getAsBoolean());
    if (json.has("opacity")) {
      layer.setOpacity(json.get("opacity").getAsFloat());
    }
    return layer;
  }

  private void notifyBasemapChanged(CoreBasemap oldBasemap) {
    List<s> listeners;
    synchronized (this) {
      listeners = new ArrayList<>(mBasemapChangedListeners);
    }
    for (s listener : listeners) {
      listener.a(oldBasemap);
    }
  }

  /**
   * The map as web map JSON: what it was read from, with the present layers' titles, basemap, bookmarks and
   * viewpoint.
   */
  public synchronized String C() {
    JsonObject json = mJson.deepCopy();
    if (mBasemap != null) {
      json.add("baseMap", JsonParser.parseString(mBasemap.toJSON()));
    }
    if (mInitialViewpoint != null) {
      JsonObject initialState = new JsonObject();
      initialState.add("viewpoint", JsonParser.parseString(mInitialViewpoint.toJson()));
      json.add("initialState", initialState);
    }
    if (mSpatialReference != null) {
      JsonObject spatialReference = new JsonObject();
      spatialReference.addProperty("wkid", mSpatialReference.getWKID());
      json.add("spatialReference", spatialReference);
    }
    JsonArray bookmarks = new JsonArray();
    for (Object value : mBookmarks.asList()) {
      CoreBookmark bookmark = (CoreBookmark) value;
      JsonObject object = new JsonObject();
      object.addProperty("name", bookmark.getName());
      if (bookmark.getViewpoint() != null) {
        object.add("viewpoint", JsonParser.parseString(bookmark.getViewpoint().toJson()));
      }
      bookmarks.add(object);
    }
    json.add("bookmarks", bookmarks);
    if (!json.has("version")) {
      json.addProperty("version", "2.21");
    }
    return json.toString();
  }

  /**
   * Whether the map saves to the web map version it was read as without losing anything: the stand-in writes all
   * it read.
   */
  public boolean A() {
    return true;
  }

  public synchronized CoreMap B() {
    CoreMap copy = new CoreMap();
    copy.read(JsonParser.parseString(C()).getAsJsonObject());
    copy.mItem = mItem;
    return copy;
  }

  public synchronized void a(CoreViewpoint viewpoint) {
    mInitialViewpoint = viewpoint;
  }

  public synchronized void a(CoreColor color) {
    mBackgroundColor = color;
  }

  public void a(CoreBasemap basemap) {
    CoreBasemap previous;
    synchronized (this) {
      previous = mBasemap;
      mBasemap = basemap;
    }
    notifyBasemapChanged(previous);
  }

  public synchronized void a(CoreItem item) {
    mItem = item;
  }

  public synchronized void a(CoreLoadSettings loadSettings) {
    mLoadSettings = loadSettings;
  }

  public synchronized void a(double maxScale) {
    mMaxScale = maxScale;
  }

  public synchronized void b(double minScale) {
    mMinScale = minScale;
  }

  public synchronized void c(double referenceScale) {
    mReferenceScale = referenceScale;
  }

  public synchronized void a(s listener) {
    mBasemapChangedListeners.add(listener);
  }

  public synchronized CoreColor g() {
    return mBackgroundColor;
  }

  public synchronized CoreBasemap h() {
    return mBasemap;
  }

  public CoreVector j() {
    return mBookmarks;
  }

  public synchronized CoreViewpoint l() {
    return mInitialViewpoint;
  }

  public synchronized CoreItem m() {
    return mItem;
  }

  public synchronized CoreLoadSettings n() {
    if (mLoadSettings == null) {
      mLoadSettings = new CoreLoadSettings();
    }
    return (CoreLoadSettings) mLoadSettings;
  }

  public synchronized double o() {
    return mMaxScale;
  }

  public synchronized double p() {
    return mMinScale;
  }

  public CoreOfflineSettings q() {
    return new CoreOfflineSettings();
  }

  public CoreVector r() {
    return mOperationalLayers;
  }

  public synchronized double s() {
    return mReferenceScale;
  }

  public synchronized CoreSpatialReference t() {
    if (mSpatialReference == null && mBasemap != null && !mBasemap.getBaseLayers().asList().isEmpty()) {
      return ((CoreLayer) mBasemap.getBaseLayers().asList().get(0)).getSpatialReference();
    }
    return mSpatialReference;
  }

  public CoreVector u() {
    return mTables;
  }

  /**
   * The transportation networks of a mobile map: the stand-in reads none.
   */
  public CoreArray v() {
    return null;
  }

  public synchronized CoreDictionary w() {
    CoreDictionary dictionary = new CoreDictionary();
    outer:
    for (Map.Entry<String, JsonElement> entry : mJson.entrySet()) {
      for (String known : KNOWN_KEYS) {
        if (known.equals(entry.getKey())) {
          continue outer;
        }
      }
      dictionary.asMap().put(entry.getKey(), GsonUtils.toJava(entry.getValue()));
    }
    return dictionary;
  }

  public CoreDictionary x() {
    return new CoreDictionary();
  }

  public CoreVector y() {
    return mUtilityNetworks;
  }

  public synchronized String z() {
    return mVersion;
  }
}
