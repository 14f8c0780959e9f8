// Stand-in for the engine: the core side of an NMEA location data source: holds its spatial references; parsing
// NMEA data is not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreNMEALocationDataSource extends CoreLocationDataSource {
  private final CoreSpatialReference mReceiverSpatialReference;
  private final CoreSpatialReference mOutputSpatialReference;
  private final CoreDatumTransformation mOutputDatumTransformation;
  private SatellitesChangedCallback mSatellitesChangedCallback;

  public CoreNMEALocationDataSource() {
    this(null, null, null);
  }

  public CoreNMEALocationDataSource(CoreSpatialReference receiverSpatialReference) {
    this(receiverSpatialReference, null, null);
  }

  public CoreNMEALocationDataSource(CoreSpatialReference receiverSpatialReference,
      CoreSpatialReference outputSpatialReference) {
    this(receiverSpatialReference, outputSpatialReference, null);
  }

  public CoreNMEALocationDataSource(CoreSpatialReference receiverSpatialReference,
      CoreSpatialReference outputSpatialReference, CoreDatumTransformation outputDatumTransformation) {
    mReceiverSpatialReference = receiverSpatialReference;
    mOutputSpatialReference = outputSpatialReference;
    mOutputDatumTransformation = outputDatumTransformation;
  }

  public CoreSpatialReference getReceiverSpatialReference() {
    return mReceiverSpatialReference;
  }

  public CoreSpatialReference getOutputSpatialReference() {
    return mOutputSpatialReference;
  }

  public CoreDatumTransformation getOutputDatumTransformation() {
    return mOutputDatumTransformation;
  }

  public void setSatellitesChangedCallback(SatellitesChangedCallback callback) {
    mSatellitesChangedCallback = callback;
  }

  /**
   * Throws for every input, so no location and no satellite change is ever reported; the engine
   * parses the bytes as NMEA sentences and reports locations and satellites from them.
   */
  public void pushData(byte[] data) {
    throw NotProvided.exception("NMEA parsing");
  }
}
