// Stand-in for the engine: the pinch detector of a map view's touch listener: while two pointers move, the map view
// zooms by the change of their distance about their midpoint.
package com.esri.arcgisruntime.mapping.view;

import android.view.MotionEvent;

final class PinchToZoomGestureDetector {

  private final MapView mMapView;
  private double mLastSpan;

  PinchToZoomGestureDetector(MapView mapView) {
    mMapView = mapView;
  }

  boolean onTouchEvent(MotionEvent event) {
    if (event.getPointerCount() != 2 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
      mLastSpan = 0;
      return false;
    }
    double span = Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    boolean zoomed = false;
    if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mLastSpan > 0 && span > 0) {
      mMapView.zoomToScale(mMapView.getMapScale() * mLastSpan / span, (event.getX(0) + event.getX(1)) / 2,
          (event.getY(0) + event.getY(1)) / 2);
      zoomed = true;
    }
    mLastSpan = span;
    return zoomed;
  }
}
