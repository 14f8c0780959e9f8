// Stand-in for the engine: the core side of a viewpoint: a center and scale or a bounding geometry, a rotation and
// a camera, written and read as the web map's viewpoint JSON.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class CoreViewpoint extends CoreNativeObject {

  private final CoreViewpointType mType;
  private final CoreGeometry mTargetGeometry;
  private final double mTargetScale;
  private final double mRotation;
  private final CoreCamera mCamera;
  private final JsonObject mUnknownJson = new JsonObject();

  private CoreViewpoint(CoreViewpointType type, CoreGeometry geometry, double scale, double rotation,
      CoreCamera camera) {
    mType = type;
    mTargetGeometry = geometry;
    mTargetScale = scale;
    mRotation = rotation;
    mCamera = camera;
  }

  public CoreViewpoint(CorePoint center, double scale) {
    this(CoreViewpointType.CENTERANDSCALE, center, scale, 0, null);
  }

  public CoreViewpoint(CorePoint center, double scale, CoreCamera camera) {
    this(CoreViewpointType.CENTERANDSCALE, center, scale, 0, camera);
  }

  public CoreViewpoint(CorePoint center, double scale, double rotation) {
    this(CoreViewpointType.CENTERANDSCALE, center, scale, rotation, null);
  }

  public CoreViewpoint(CorePoint center, double scale, double rotation, CoreCamera camera) {
    this(CoreViewpointType.CENTERANDSCALE, center, scale, rotation, camera);
  }

  public CoreViewpoint(CoreEnvelope extent) {
    this(CoreViewpointType.BOUNDINGGEOMETRY, extent, Double.NaN, 0, null);
  }

  public CoreViewpoint(CoreEnvelope extent, CoreCamera camera) {
    this(CoreViewpointType.BOUNDINGGEOMETRY, extent, Double.NaN, 0, camera);
  }

  public CoreViewpoint(CoreEnvelope extent, double rotation) {
    this(CoreViewpointType.BOUNDINGGEOMETRY, extent, Double.NaN, rotation, null);
  }

  public CoreViewpoint(CoreEnvelope extent, double rotation, CoreCamera camera) {
    this(CoreViewpointType.BOUNDINGGEOMETRY, extent, Double.NaN, rotation, camera);
  }

  public CoreViewpoint(double latitude, double longitude, double scale) {
    this(new CorePoint(longitude, latitude, Double.NaN, Double.NaN, CoreSpatialReference.create(4326)), scale);
  }

  public CoreViewpoint(double latitude, double longitude, double scale, CoreCamera camera) {
    this(new CorePoint(longitude, latitude, Double.NaN, Double.NaN, CoreSpatialReference.create(4326)), scale, camera);
  }

  public static CoreViewpoint fromHandle(long handle) {
    return fromHandle(handle, CoreViewpoint.class);
  }

  /**
   * Reads {"targetGeometry": geometry, "scale": s, "rotation": r}: with a scale the viewpoint is the geometry's
   * center at that scale, else the geometry bounds it.
   */
  public static CoreViewpoint fromJson(String json) {
    JsonObject object = JsonParser.parseString(json).getAsJsonObject();
    CoreGeometry geometry = CoreGeometry.fromJson(object.get("targetGeometry").toString());
    double rotation = object.has("rotation") ? object.get("rotation").getAsDouble() : 0;
    CoreViewpoint viewpoint;
    if (object.has("scale")) {
      CorePoint center = geometry instanceof CorePoint ? (CorePoint) geometry : geometry.getExtent().getCenter();
      viewpoint = new CoreViewpoint(CoreViewpointType.CENTERANDSCALE, center, object.get("scale").getAsDouble(),
          rotation, null);
    } else {
      viewpoint = new CoreViewpoint(CoreViewpointType.BOUNDINGGEOMETRY, geometry, Double.NaN, rotation, null);
    }
    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
      if (!entry.getKey().equals("targetGeometry") && !entry.getKey().equals("scale")
          && !entry.getKey().equals("rotation")) {
        viewpoint.mUnknownJson.add(entry.getKey(), entry.getValue());
      }
    }
    return viewpoint;
  }

  public String toJson() {
    JsonObject object = mUnknownJson.deepCopy();
    object.add("targetGeometry", JsonParser.parseString(mTargetGeometry.toJson()));
    if (mType == CoreViewpointType.CENTERANDSCALE) {
      object.addProperty("scale", mTargetScale);
    }
    if (mRotation != 0) {
      object.addProperty("rotation", mRotation);
    }
    return object.toString();
  }

  public CoreViewpointType getType() {
    return mType;
  }

  public CoreGeometry getTargetGeometry() {
    return mTargetGeometry;
  }

  public double getTargetScale() {
    return mTargetScale;
  }

  public double getRotation() {
    return mRotation;
  }

  public CoreCamera getCamera() {
    return mCamera;
  }

  public CoreDictionary getUnknownJson() {
    CoreDictionary dictionary = new CoreDictionary();
    for (Map.Entry<String, JsonElement> entry : mUnknownJson.entrySet()) {
      dictionary.asMap().put(entry.getKey(), GsonUtils.toJava(entry.getValue()));
    }
    return dictionary;
  }

  public CoreDictionary getUnsupportedJson() {
    return new CoreDictionary();
  }
}
