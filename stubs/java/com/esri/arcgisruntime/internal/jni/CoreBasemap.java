// Stand-in for the engine: the core side of a basemap: its JSON (title and layer definitions), its base and
// reference layers, and the item or style it comes from. The stand-in draws nothing: the named basemaps are empty
// basemaps with their name, as the app reads a basemap's type from its name.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class CoreBasemap extends CoreLoadable {

  private final JsonObject mJson;
  private final CoreItem mItem;
  private final String mUri;
  private final CoreVector mBaseLayers = new CoreVector();
  private final CoreVector mReferenceLayers = new CoreVector();

  public CoreBasemap() {
    this(new JsonObject(), null, null);
  }

  public CoreBasemap(CoreItem item) {
    this(new JsonObject(), item, null);
  }

  public CoreBasemap(String webMapUrl) {
    this(new JsonObject(), null, webMapUrl);
  }

  public CoreBasemap(BasemapStyle style) {
    this(new JsonObject(), null, null);
    setName(style.name());
  }

  private CoreBasemap(JsonObject json, CoreItem item, String uri) {
    mJson = json;
    mItem = item;
    mUri = uri;
  }

  public static CoreBasemap fromHandle(long handle) {
    return fromHandle(handle, CoreBasemap.class);
  }

  public static CoreBasemap fromJSON(String json) {
    return new CoreBasemap(JsonParser.parseString(json).getAsJsonObject(), null, null);
  }

  private static CoreBasemap named(String name) {
    CoreBasemap basemap = new CoreBasemap();
    basemap.setName(name);
    return basemap;
  }

  public static CoreBasemap createDarkGrayCanvasVector() {
    return named("Dark Gray Canvas (Vector)");
  }

  public static CoreBasemap createImagery() {
    return named("Imagery");
  }

  public static CoreBasemap createImageryWithLabels() {
    return named("Imagery with Labels");
  }

  public static CoreBasemap createImageryWithLabelsVector() {
    // This vector basemap gets the same name as its raster counterpart, so the two look alike in
    // this stub, while the runtime loads different layers for each.
    return named("Imagery with Labels");
  }

  public static CoreBasemap createLightGrayCanvas() {
    return named("Light Gray Canvas");
  }

  public static CoreBasemap createLightGrayCanvasVector() {
    return named("Light Gray Canvas (Vector)");
  }

  public static CoreBasemap createNationalGeographic() {
    return named("National Geographic");
  }

  public static CoreBasemap createNavigationVector() {
    return named("Navigation Vector");
  }

  public static CoreBasemap createOceans() {
    return named("Oceans");
  }

  public static CoreBasemap createOpenStreetMap() {
    return named("OpenStreetMap");
  }

  public static CoreBasemap createStreets() {
    return named("Streets");
  }

  public static CoreBasemap createStreetsNightVector() {
    return named("Streets Night Vector");
  }

  public static CoreBasemap createStreetsVector() {
    return named("Streets");
  }

  public static CoreBasemap createStreetsWithReliefVector() {
    return named("Streets With Relief Vector");
  }

  public static CoreBasemap createTerrainWithLabels() {
    return named("Terrain with Labels");
  }

  public static CoreBasemap createTerrainWithLabelsVector() {
    return named("Terrain with Labels");
  }

  public static CoreBasemap createTopographic() {
    return named("Topographic");
  }

  public static CoreBasemap createTopographicVector() {
    return named("Topographic");
  }

  public synchronized String toJSON() {
    return mJson.toString();
  }

  public synchronized CoreDictionary getUnknownJSON() {
    CoreDictionary dictionary = new CoreDictionary();
    for (Map.Entry<String, JsonElement> entry : mJson.entrySet()) {
      if (!entry.getKey().equals("title") && !entry.getKey().equals("baseMapLayers")) {
        dictionary.asMap().put(entry.getKey(), GsonUtils.toJava(entry.getValue()));
      }
    }
    return dictionary;
  }

  public CoreDictionary getUnsupportedJSON() {
    return new CoreDictionary();
  }

  public synchronized CoreBasemap copy() {
    CoreBasemap copy = new CoreBasemap(mJson.deepCopy(), mItem, mUri);
    copy.mBaseLayers.asList().addAll(mBaseLayers.asList());
    copy.mReferenceLayers.asList().addAll(mReferenceLayers.asList());
    return copy;
  }

  /**
   * Lets go of this peer (the map releases an old basemap it holds a wrapper for).
   */
  public void I() {
    release();
  }

  public String getURI() {
    return mUri;
  }

  public CoreItem getItem() {
    return mItem;
  }

  public synchronized String getName() {
    return mJson.has("title") ? mJson.get("title").getAsString() : null;
  }

  public synchronized void setName(String name) {
    mJson.addProperty("title", name);
  }

  public CoreVector getBaseLayers() {
    return mBaseLayers;
  }

  public CoreVector getReferenceLayers() {
    return mReferenceLayers;
  }
}
