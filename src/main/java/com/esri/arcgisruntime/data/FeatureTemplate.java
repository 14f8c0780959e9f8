package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreFeatureTemplate;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;

import java.util.Collections;
import java.util.Map;

/**
 * Contains information about the templates in a feature subtype or feature type.
 *
 */
public final class FeatureTemplate {

  /**
   * OS-independent drawing tool identifiers.
   */
  public enum DrawingTool {
      /**
      * Auto Complete Polygon.
      */
     AUTO_COMPLETE_POLYGON,
      /**
      * Circle.
      */
     CIRCLE,
      /**
      * Down Arrow.
      */
     DOWN_ARROW,
      /**
      * Ellipse.
      */
     ELLIPSE,
      /**
      * Freehand.
      */
     FREEHAND,
      /**
      * Left Arrow.
      */
     LEFT_ARROW,
      /**
      * Line.
      */
     LINE,
      /**
      * None.
      */
     NONE,
      /**
      * Point.
      */
     POINT,
      /**
      * Polygon.
      */
     POLYGON,
      /**
      * Rectangle.
      */
     RECTANGLE,
      /**
      * Right Arrow.
      */
     RIGHT_ARROW,
      /**
      * Text.
      */
     TEXT,
      /**
      * Triangle.
      */
     TRIANGLE,
      /**
      * Up Arrow.
      */
     UP_ARROW,
      /**
      * Unknown.
      */
     UNKNOWN,
  }

  private final CoreFeatureTemplate mCoreFeatureTemplate;

  private Map<String, Object> mPrototypeAttributes;

  /**
   * Returns a feature template from the internal helper.
   * 
   * @param coreFeatureTemplate the internal helper
   * @return FeatureTemplate the feature template corresponding to the internal helper
   */    
  public static FeatureTemplate createFromInternal(CoreFeatureTemplate coreFeatureTemplate) {
    // A null internal template gives null, not an empty template.
    return coreFeatureTemplate != null ? new FeatureTemplate(coreFeatureTemplate) : null;
  }
  
  private FeatureTemplate(CoreFeatureTemplate coreFeatureTemplate) {
    mCoreFeatureTemplate = coreFeatureTemplate;
  }

  /**
   * A text description of the feature template.
   * 
   * @return the description
   */
  public String getDescription() {
    return mCoreFeatureTemplate.getDescription();
  }

  /**
   * The preferred drawing tool to start creating a new feature based on this template.
   * 
   * @return the drawing tool
   */
  public DrawingTool getDrawingTool() {
    // Not cached, so every call converts the drawing tool from the internal template again.
    return EnumConverter.convert(mCoreFeatureTemplate.getDrawingTool());
  }

  /**
   * The name of the feature template.
   * 
   * @return the name
   */
  public String getName() {
    return mCoreFeatureTemplate.getName();
  }

  /**
   * The attributes of the prototype feature that will be used to initialize a new feature.
   * 
   * @return an unmodifiable map of the attribute values of the prototype object.
   */
  public Map<String, Object> getPrototypeAttributes() {
    if (mPrototypeAttributes == null) {
      // Wrapped once and cached; callers get a read-only view and cannot change the prototype
      // through this map.
      mPrototypeAttributes = Collections.unmodifiableMap(
          new MapWrapper<String, Object>(mCoreFeatureTemplate.getPrototypeAttributes()));
    }
    return mPrototypeAttributes;
  }

  /**
   * @ignore
   */
  public CoreFeatureTemplate getInternal() {
    return mCoreFeatureTemplate;
  }
}
