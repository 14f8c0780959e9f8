package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreMapSublayerSource;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * A source map sublayer and geodatabase version.
 */
public final class MapSublayerSource extends SublayerSource {

  /**
   * The same object that is passed to the superclass, kept here with its more specific type.
   */
  private CoreMapSublayerSource mCoreMapSublayerSource;

  /**
   * Constructor specifying the source layer ID of the map service.
   *
   * @param id ID of source layer from the service to which this original layer would be remapped
   */
  public MapSublayerSource(int id) {

    // Negative ids fail before the core source is created. Zero is accepted.
    this(createCoreSourceFromId(id));
  }

  /**
   * The ID of the source map sublayer.
   *
   * @return map sublayer ID
   */
  public long getMapSublayerId() {

    return mCoreMapSublayerSource.getMapSublayerId();
  }

  /**
   * The geodatabase version name of the source sublayer.
   *
   * @return optional geodatabase version name
   */
  public String getGeodatabaseVersion() {

    return mCoreMapSublayerSource.getGeodatabaseVersion();
  }

  /**
   * Sets the geodatabase version name of the source sublayer.
   *
   * @param geodatabaseVersion optional geodatabase version name
   */
  public void setGeodatabaseVersion(String geodatabaseVersion) {

    mCoreMapSublayerSource.setGeodatabaseVersion(geodatabaseVersion);
  }

  /**
   * Constructs a new {@link MapSublayerSource}.
   *
   * @param sublayerSource the sublayer source upon which the map sublayer source will be constructed
   */
  private MapSublayerSource(CoreMapSublayerSource sublayerSource) {

    super(sublayerSource);
    mCoreMapSublayerSource = sublayerSource;
  }

  /**
   * Checks the id, then creates the core source.
   */
  private static CoreMapSublayerSource createCoreSourceFromId(int id) {
    Preconditions.checkNotNegative(id, "id");

    return new CoreMapSublayerSource(id);
  }

  /**
   * Creates a wrapper from the core instance.
   *
   * @param coreMapSublayerSource the core to create the wrapper from
   *
   * @return newly created wrapper, or null if the core given was null
   */
  public static MapSublayerSource createFromInternal(CoreMapSublayerSource coreMapSublayerSource) {

    // Not cached, so each call returns a new wrapper.
    return (coreMapSublayerSource != null) ? new MapSublayerSource(coreMapSublayerSource) :
        null;
  }

  /**
   * Retrieves the Core implementation.
   *
   * @return the Core Component which is being wrapped
   */
  @Override
  public CoreMapSublayerSource getInternal() {

    return mCoreMapSublayerSource;
  }
}
