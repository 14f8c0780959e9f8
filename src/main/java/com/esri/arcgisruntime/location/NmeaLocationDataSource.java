package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.DatumTransformation;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.event.listener.ListenerRunner;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreNMEALocation;
import com.esri.arcgisruntime.internal.jni.CoreNMEALocationDataSource;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;
import com.esri.arcgisruntime.internal.jni.SatellitesChangedCallback;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A LocationDataSource using a NMEA source to produce location values.
 * <p></p>
 * The NMEALocationDataSource allows location values parsed from incoming NMEA messages
 * to be used by an ArcGIS application.
 */
public final class NmeaLocationDataSource extends LocationDataSource {

  private SpatialReference mReceiverSpatialReference;
  private SpatialReference mOutputSpatialReference;
  private DatumTransformation mOutputDatumTransformation;


  /**
   * The event fired to listeners added with {@link NmeaLocationDataSource#addSatellitesChangedListener(
   *SatellitesChangedListener)} when the satellites change.
   */
  public static class SatellitesChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    // A list of NmeaSatelliteInfo.
    private final List<NmeaSatelliteInfo> mSatelliteInfos;
    // Source of the data.
    private final NmeaLocationDataSource mSource;

    /**
     * For Internal use only.
     *
     * @param source The entity on which this event occurred.
     * @param satelliteInfos a list of satellite information.
     */
    SatellitesChangedEvent(NmeaLocationDataSource source,
        List<NmeaSatelliteInfo> satelliteInfos) {
      super(source);
      mSource = source;
      mSatelliteInfos = satelliteInfos;
    }

    /**
     * This returns nmea location data source.
     *
     * @return source of nmea location data
     */
    @Override public NmeaLocationDataSource getSource() {
      return mSource;
    }

    /**
     * Returns the list of satellite information.
     *
     * @return the list of satellite information
     * @see NmeaSatelliteInfo
     */
    public List<NmeaSatelliteInfo> getSatelliteInfos() {
      return mSatelliteInfos;
    }
  }

  /**
   * Listens and accepts SatellitesChangedEvent.
   *
   */
  public interface SatellitesChangedListener {

    /**
     * Callback to notify listeners of a SatellitesChangedEvent.
     *
     * @param e SatellitesChanged event
     */
    void satellitesChanged(SatellitesChangedEvent e);
  }

  /**
   * Runners that deliver satellites changed events to the registered listeners.
   */
  private final List<ListenerRunner<SatellitesChangedListener, SatellitesChangedEvent>>
      mSatellitesChangedRunners = new CopyOnWriteArrayList<>();

  /**
   * Extends Location class so that consumers of NmeaLocationDataSource can present NMEA
   * specific information in their applications.
   */
  public static final class NmeaLocation extends Location {
    /**
     * Satellite status messages, one for each of the satellites reported in a NMEA
     * GSV sentence.
     */
    private List<NmeaSatelliteInfo> mSatellites;
    /**
     * Contains NativeNmeaLocation.
     */
    private final CoreNMEALocation mCoreNmeaLocation;

    /**
     * For Internal use only.
     *
     * @param coreNmeaLocation corresponds to native level NmeaLocation.
     */
    private NmeaLocation(CoreNMEALocation coreNmeaLocation) {
      // The same core object backs both the base Location and the NMEA specific getters.
      super(coreNmeaLocation);
      this.mCoreNmeaLocation = coreNmeaLocation;
    }

    /**
     * Instantiates a NmeaLocation from CoreNMEALocation for internal use only.
     *
     * @param coreNmeaLocation the core location to wrap
     * @return NmeaLocation, or null if coreNmeaLocation is null
     */
    public static NmeaLocation createFromInternal(CoreNMEALocation coreNmeaLocation) {
      return coreNmeaLocation != null ? new NmeaLocation(coreNmeaLocation) : null;
    }

    /**
     * The accuracy type of this location.
     *
     * @return the accuracy type of this location.
     */
    public NmeaAccuracyType getAccuracyType() {
      return EnumConverter.toNmeaAccuracyType(mCoreNmeaLocation.getAccuracyType());
    }

    /**
     * The age of the differential corrections in seconds.
     *
     * @return The age of the differential corrections in seconds.
     */
    public double getDgpsAge() {
      return mCoreNmeaLocation.getDgpsAge();
    }

    /**
     * Returns the fix type of this location.
     *
     * @return the fix type
     * @see NmeaFixType
     */
    public NmeaFixType getFixType() {
      return EnumConverter.toNmeaFixType(mCoreNmeaLocation.getFixType());
    }

    /**
     * The separation of the geoid above the WGS84 ellipsoid in meters.
     *
     * @return The separation of the geoid above the WGS84 ellipsoid in meters.
     */
    public double getGeoidalSeparation() {
      return mCoreNmeaLocation.getGeoidalSeparation();
    }

    /**
     * The precision of the data accuracy in the horizontal (X/Y) plane during a fix.
     *
     * @return The precision of the data accuracy in the horizontal (X/Y) plane during a fix.
     */
    public double getHdop() {
      return mCoreNmeaLocation.getHdop();
    }

    /**
     * The height of the geoid above the WGS84 ellipsoid in meters.
     *
     * @return The height of the geoid above the WGS84 ellipsoid in meters.
     */
    public double getHeightAboveGeoid() {
      return mCoreNmeaLocation.getHeightAboveGeoid();
    }

    /**
     * The precision of the data on the position of the satellite constellation during a fix.
     *
     * @return The precision of the data on the position of the satellite constellation during a fix.
     */
    public double getPdop() {
      return mCoreNmeaLocation.getPdop();
    }

    /**
     * Returns gets the received position coordinates.
     *
     * @return Point Received position coordinates
     */
    public Point getReceivedPosition() {
      return Point.createFromInternal(mCoreNmeaLocation.getReceivedPosition());
    }

    /**
     * Gets the id of the NMEA reference station used for the differential corrections.
     *
     * @return integer representing a reference station's id
     */
    public int getReferenceStationId() {
      return mCoreNmeaLocation.getReferenceStationId();
    }

    /**
     * Gets the satellite status messages, one for each of the satellites in the satellite
     * constellation as reported on the last NMEA GSV sentence.
     *
     * @return a list of NmeaSatelliteInfo corresponding to each satellite
     * @see NmeaSatelliteInfo
     */
    public List<NmeaSatelliteInfo> getSatellites() {
      // The satellite list is converted on first access and the same list is returned afterwards.
      if (mSatellites == null) {
        mSatellites = ExtensionListConverter.toList(
            mCoreNmeaLocation.getSatellites());
      }
      return mSatellites;
    }

    /**
     * The precision of the data on the altitude during a fix.
     *
     * @return The precision of the data on the altitude during a fix.
     */
    public double getVdop() {
      return mCoreNmeaLocation.getVdop();
    }

    /**
     * Returns the internal implementation object.
     *
     * @return implementation to be used in package internal use.
     */
    @Override
    public CoreNMEALocation getInternal() {
      return mCoreNmeaLocation;
    }
  }

  /**
   * Create a new instance of NmeaLocationDataSource.
   */
  public NmeaLocationDataSource() {
    this(createDefaultCoreSource());

  }

  /**
   * Specifies a NmeaLocationDataSource instance, using the provided spatial references to project
   * incoming NMEA data to a specific map reference and apply a given transformation to that
   * projection.
   *
   * @param receiverSpatialReference must be non null
   * @param outputSpatialReference may be null
   * @param outputDatumTransformation may be null
   */
  public NmeaLocationDataSource(SpatialReference receiverSpatialReference,
      SpatialReference outputSpatialReference,
      DatumTransformation outputDatumTransformation) {
    // The spatial references are cached after the core source exists. The getters then return
    // these same objects instead of converting again.
    this(createCoreSourceWithTransformation(receiverSpatialReference,
                                            outputSpatialReference,
                                            outputDatumTransformation));

    this.mReceiverSpatialReference = receiverSpatialReference;
    this.mOutputSpatialReference = outputSpatialReference;
    this.mOutputDatumTransformation = outputDatumTransformation;
  }

  /**
   * Specifies a NmeaLocationDataSource instance, using the provided spatial references to project
   * incoming NMEA data to a specific map reference.
   *
   * @param receiverSpatialReference must be non null
   * @param outputSpatialReference may be null
   */
  public NmeaLocationDataSource(SpatialReference receiverSpatialReference,
      SpatialReference outputSpatialReference) {
    this(createCoreSourceWithOutputReference(receiverSpatialReference, outputSpatialReference));

    this.mReceiverSpatialReference = receiverSpatialReference;
    this.mOutputSpatialReference = outputSpatialReference;
  }

  /**
   * Specifies a NmeaLocationDataSource instance, using the provided spatial reference
   * to project incoming NMEA data.
   *
   * @param receiverSpatialReference must be non null
   */
  public NmeaLocationDataSource(SpatialReference receiverSpatialReference) {
    this(createCoreSourceForReceiver(receiverSpatialReference));

    this.mReceiverSpatialReference = receiverSpatialReference;
  }

  /**
   * Gets the output datum transformation, may be null.
   *
   * @return the output datum transformation, or null if there is none.
   */
  public DatumTransformation getOutputDatumTransformation() {
    // A null value here is looked up in the core on every call until the core returns a non-null
    // transformation.
    if(mOutputDatumTransformation == null) {
      mOutputDatumTransformation = EnumConverter.toDatumTransformation(
          mCoreNmeaLocationDataSource.getOutputDatumTransformation());
    }
    return mOutputDatumTransformation;
  }

  /**
   * Gets the output spatial reference.
   *
   * @return SpatialReference
   */
  public SpatialReference getOutputSpatialReference() {
    // The output reference is cached from the core on first non-null access. It is null in the
    // Java field when the constructor was given none.
    if(mOutputSpatialReference == null) {
      mOutputSpatialReference = EnumConverter.toSpatialReference(
          mCoreNmeaLocationDataSource.getOutputSpatialReference());
    }
    return mOutputSpatialReference;
  }

  /**
   * Gets the spatial reference of the NMEA stream.
   *
   * @return SpatialReference
   */
  public SpatialReference getReceiverSpatialReference() {

    // Instances built with no receiver reference fall back to the reference reported by the core.
    if(mReceiverSpatialReference == null) {
      mReceiverSpatialReference = EnumConverter.toSpatialReference(
              mCoreNmeaLocationDataSource.getReceiverSpatialReference());
    }
    return mReceiverSpatialReference;
  }

  /**
   * Adds a listener to the SatellitesChangedListener.
   * <p/>
   * Will fire when the underlying list of satellites changes.
   *
   * @param listener SatellitesChangedListener
   */
  public void addSatellitesChangedListener(final SatellitesChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mSatellitesChangedRunners.add(new ListenerRunner<SatellitesChangedListener,
        SatellitesChangedEvent>(listener) {

      @Override protected void runListener(SatellitesChangedEvent runnable) {
        listener.satellitesChanged(runnable);

      }
    });
  }

  /**
   * Removes a SatellitesChangedListener.
   *
   * @param listener the {@link SatellitesChangedListener}
   * @return true if the given listener has been removed successfully
   */
  public boolean removeSatellitesChangedListener(SatellitesChangedListener listener) {
    return ListenerRunner.removeRunner(
        mSatellitesChangedRunners, listener);
  }

  /**
   * Pushes binary data parsed from a NMEA stream into the location source.
   *
   * @param data a byte array representing data from an NMEA stream
   */
  public void pushData(byte[] data) {
    // The bytes go straight to the core for parsing.
    mCoreNmeaLocationDataSource.pushData(data);
  }

  /*
   * For Internal use only, Initializes Java object.
   */
  private NmeaLocationDataSource(CoreNMEALocationDataSource coreNmeaLocationDataSource) {
    // The satellites callback is stored in a field and registered, as with the base callbacks, so
    // that it stays reachable.
    super(coreNmeaLocationDataSource);
    mCoreNmeaLocationDataSource = coreNmeaLocationDataSource;

    mCoreSatellitesChangedCallbackListener = new SatellitesChangedCallback() {
      public void onSatellitesChanged(CoreArray coreArraySatelliteInfo) {
        onCoreSatellitesChanged(coreArraySatelliteInfo);
      }
    };
    coreNmeaLocationDataSource.setSatellitesChangedCallback(mCoreSatellitesChangedCallbackListener);
  }

  private final CoreNMEALocationDataSource mCoreNmeaLocationDataSource;
  private final SatellitesChangedCallback mCoreSatellitesChangedCallbackListener;

  /**
   * NMEA data arrives through pushData, so there is nothing to set up; the start completes at once
   * with no error.
   */
  @Override protected void onStart() {
    onStartCompleted(null);
  }

  /**
   * Each core array becomes a new Java list, which is shared by every listener for that event.
   */
  private void onCoreSatellitesChanged(CoreArray coreArraySatelliteInfo) {
    List<NmeaSatelliteInfo> satelliteInfos = ExtensionListConverter
        .toList(coreArraySatelliteInfo);
    notifySatellitesChanged(satelliteInfos);
  }

  private void notifySatellitesChanged(List<NmeaSatelliteInfo> satelliteInfos) {
    // No event is built when there are no listeners.
    if (!mSatellitesChangedRunners.isEmpty()) {
      SatellitesChangedEvent event =
          new SatellitesChangedEvent(this, satelliteInfos);
      for (ListenerRunner<SatellitesChangedListener, SatellitesChangedEvent> callable : mSatellitesChangedRunners) {
        callable.fire(event);
      }
    }
  }

  /**
   * There is nothing to release, because this source owns no device resources.
   */
  @Override protected void onStop() {

  }

  /**
   *  Calls core NMEA location constructor.
   */
  private static CoreNMEALocationDataSource createCoreSourceWithTransformation(
      SpatialReference inputSR,
      SpatialReference outputSR,
      DatumTransformation outputDatumTransformation) {
    // Only the receiver reference is required. The output reference and the transformation may
    // each be null and are passed on to the core as null.
    Preconditions.checkNotNull(inputSR, "receiverSpatialReference");

    CoreSpatialReference coreInputSR, coreOutputSR;
    coreInputSR = inputSR.getInternal();
    coreOutputSR = outputSR != null ? outputSR.getInternal() : null;

    return new CoreNMEALocationDataSource(coreInputSR, coreOutputSR,
        outputDatumTransformation != null ? outputDatumTransformation.getInternal() : null);
  }

  /**
   * Creates the core source, using the provided spatial references to
   * project incoming NMEA data to a specific map reference.
   *
   * @param inputSpatialReference must not be null
   * @param outputSpatialReference may be null
   */
  private static CoreNMEALocationDataSource createCoreSourceWithOutputReference(
      SpatialReference inputSpatialReference, SpatialReference outputSpatialReference) {

    Preconditions.checkNotNull(inputSpatialReference, "receiverSpatialReference");

    CoreSpatialReference coreInputSR, coreOutputSR;
    coreInputSR = inputSpatialReference.getInternal();
    coreOutputSR = outputSpatialReference != null ? outputSpatialReference.getInternal() : null;

    return new CoreNMEALocationDataSource(coreInputSR, coreOutputSR);
  }

  /**
   * Creates the core source, using the provided spatial reference
   * to project incoming NMEA data.
   */
  private static CoreNMEALocationDataSource createCoreSourceForReceiver(
      SpatialReference inputSpatialReference) {

    Preconditions.checkNotNull(inputSpatialReference, "receiverSpatialReference");

    CoreSpatialReference coreSpatialRef;
    coreSpatialRef = inputSpatialReference.getInternal();

    return new CoreNMEALocationDataSource(coreSpatialRef);
  }

  /*
   * Creates a core source with default settings.
   */
  private static CoreNMEALocationDataSource createDefaultCoreSource() {
    return new CoreNMEALocationDataSource();
  }

  /**
   * Instantiates a NmeaLocationDataSource from CoreNmeaLocationDataSource for internal use only.
   *
   * @param coreNmeaLocationDataSource corresponds to native level coreNmeaLocationDataSource.
   * @return NmeaLocationDataSource, or null if coreNmeaLocationDataSource is null
   */
  public static NmeaLocationDataSource createFromInternal(
      CoreNMEALocationDataSource coreNmeaLocationDataSource) {
    // A null core source returns null instead of throwing.
    return coreNmeaLocationDataSource == null ? null :
        new NmeaLocationDataSource(coreNmeaLocationDataSource);
  }
}
