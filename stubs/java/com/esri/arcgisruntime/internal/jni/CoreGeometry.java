// Stand-in for the engine: the peer of a core geometry. Its state is a GeometryState: kept in the peer, and put in
// the HandleTable only when someone asks for the handle; a peer made over a handle (fromHandle) reads it from there.
package com.esri.arcgisruntime.internal.jni;

import org.json.JSONException;

public class CoreGeometry extends CoreNativeObject {

  GeometryState mState;

  /**
   * A peer without a handle yet (getHandle() registers its state); the first-commit fromHandle factories set one.
   */
  protected CoreGeometry() {
    HandleTable.remove(handle);
    handle = 0;
  }

  /**
   * The peer of the state, of the class that fits its type.
   */
  public static CoreGeometry create(GeometryState state) {
    if (state == null) {
      return null;
    }
    CoreGeometry peer;
    switch (state.type) {
      case POINT:
        peer = new CorePoint();
        break;
      case ENVELOPE:
        peer = new CoreEnvelope();
        break;
      case MULTIPOINT:
        peer = new CoreMultipoint();
        break;
      case POLYGON:
        // the first-commit peer is made over a handle only: take the state back out of the table
        long handle = HandleTable.add(state);
        peer = CorePolygon.fromHandle(handle);
        HandleTable.remove(handle);
        ((CoreMultipart) peer).clearHandle();
        break;
      case POLYLINE:
        handle = HandleTable.add(state);
        peer = MultipartHandle.fromHandle(handle);
        HandleTable.remove(handle);
        ((CoreMultipart) peer).clearHandle();
        break;
      default:
        throw new IllegalArgumentException("no geometry of type " + state.type);
    }
    peer.mState = state;
    return peer;
  }

  /**
   * A peer over the state of a handle (the peer owns the handle from then on); 0 gives null.
   */
  public static CoreGeometry createFromHandle(long handle) {
    if (handle == 0) {
      return null;
    }
    switch (HandleTable.get(handle, GeometryState.class).type) {
      case POLYGON:
        return CorePolygon.fromHandle(handle);
      case POLYLINE:
        return MultipartHandle.fromHandle(handle);
      default:
        CoreGeometry peer = create(HandleTable.get(handle, GeometryState.class));
        peer.mState = null;
        peer.handle = handle;
        return peer;
    }
  }

  public static CoreGeometry fromJson(String json) {
    try {
      return create(GeometryState.fromJson(json));
    } catch (JSONException e) {
      throw CoreGeometryEngine.error(ErrorCode.COMMONINVALIDARGUMENT, "Invalid JSON: " + e.getMessage());
    }
  }

  @Override
  public long getHandle() {
    if (handle == 0 && mState != null) {
      handle = HandleTable.add(mState);
    }
    return handle;
  }

  @Override
  public void dispose() {
    nativeDestroy(getHandle());
  }

  public GeometryState getState() {
    return mState != null ? mState : HandleTable.get(getHandle(), GeometryState.class);
  }

  public CoreGeometryType getGeometryType() {
    return getState().type;
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.create(getState().wkid);
  }

  public CoreEnvelope getExtent() {
    return (CoreEnvelope) create(getState().extent());
  }

  public boolean isEmpty() {
    return getState().isEmpty();
  }

  public boolean hasZ() {
    return getState().hasZ;
  }

  public boolean hasM() {
    return getState().hasM;
  }

  /**
   * The stand-in's geometries have straight segments only.
   */
  public boolean hasCurves() {
    // Always false in this stub; in ArcGIS Runtime a geometry with true curve segments, such as
    // circular arcs, reports true.
    return false;
  }

  public String toJson() {
    return getState().toJson();
  }

  public boolean equalsExact(CoreGeometry other) {
    return other != null && getState().equals(other.getState());
  }
}
