// Stand-in for the engine: the map view. No renderer is rebuilt: this is a plain Android view (inflated from the map
// layout by its class name) that draws no map. It holds its graphics overlays, sketch editor, location display and
// current viewpoint, converts between screen points and map points from its size and that viewpoint (a center, a
// scale and a rotation), takes the gestures of its touch listener as changes of that viewpoint, answers
// setViewpoint*Async at once, identifies the graphics whose geometry lies within a tolerance of a screen point (and
// the features of its map's feature layers, by a query of their tables), adds tapped points to a started sketch
// editor, and holds its map (loading it, and going to its initial viewpoint while the view has none).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.internal.c.i;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ListenableListImpl;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * This stub extends a plain View, while the library's MapView extends GeoView, a ViewGroup that
 * renders the map itself.
 */
public class MapView extends View {

  /**
   * The gestures a map view's touch listener takes (DefaultMapViewOnTouchListener acts on them).
   */
  public interface OnTouchListener extends View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onLongPress(MotionEvent e);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    boolean onRotate(MotionEvent event, double rotationDelta);

    boolean onMultiPointerTap(MotionEvent event);

    boolean onDoubleTap(MotionEvent event);

    boolean onDoubleTouchDrag(MotionEvent event);

    boolean onSingleTapUp(MotionEvent event);

    boolean onSingleTapConfirmed(MotionEvent event);

    boolean onDown(MotionEvent event);

    boolean onUp(MotionEvent event);

    void onShowPress(MotionEvent event);

    boolean onDoubleTapEvent(MotionEvent event);
  }

  /**
   * Told when the map's rotation changes.
   */
  public interface MapRotationChangedListener {
    void mapRotationChanged(MapRotationChangedEvent event);
  }

  public static final class MapRotationChangedEvent extends java.util.EventObject {

    private static final long serialVersionUID = 1L;

    public MapRotationChangedEvent(MapView source) {
      super(source);
    }

    @Override
    public MapView getSource() {
      return (MapView) super.getSource();
    }
  }

  // the scale at which a map unit of a meter is one pixel of a 96 dpi screen
  private static final double METERS_PER_INCH = 0.0254;
  private static final double DPI = 96;
  // meters per degree on the equator (WGS 84)
  private static final double METERS_PER_DEGREE = 6378137 * Math.PI / 180;
  private static final double DEFAULT_SCALE = 591657527.591555;

  private final com.esri.arcgisruntime.internal.jni.CoreMapView mCoreMapView = new com.esri.arcgisruntime.internal.jni.CoreMapView();
  private final ListenableList<GraphicsOverlay> mGraphicsOverlays = new ListenableListImpl<>(null, new CoreVector());
  private final List<MapRotationChangedListener> mMapRotationChangedListeners = new CopyOnWriteArrayList<>();
  private final InteractionOptions mInteractionOptions = new InteractionOptions();
  private final LocationDisplay mLocationDisplay = new LocationDisplay(this);
  private SketchEditor mSketchEditor;
  private ArcGISMap mMap;
  private OnTouchListener mOnTouchListener;
  private Point mCenter;
  private double mScale = DEFAULT_SCALE;
  private double mRotation;
  private Viewpoint mPendingViewpoint;
  private double mPendingPadding;
  private boolean mInteracting;
  private final android.view.GestureDetector mSketchTaps;

  public MapView(Context context) {
    this(context, null);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mSketchTaps = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapConfirmed(MotionEvent event) {
        SketchEditor sketchEditor = mSketchEditor;
        Point location = screenToLocation(new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY())));
        if (sketchEditor == null || sketchEditor.getSketchCreationMode() == null || location == null) {
          return false;
        }
        sketchEditor.insertVertexAfterSelectedVertex(location);
        return true;
      }
    });
    setOnTouchListener(new DefaultMapViewOnTouchListener(context, this));
  }

  // region: the view's content

  public ArcGISMap getMap() {
    return mMap;
  }

  /**
   * Shows the map: loads it and, once it is loaded, goes to its initial viewpoint unless the view has a viewpoint.
   */
  public void setMap(final ArcGISMap map) {
    mMap = map;
    if (map == null) {
      return;
    }
    map.addDoneLoadingListener(new Runnable() {
      @Override
      public void run() {
        map.removeDoneLoadingListener(this);
        Viewpoint initial = map.getLoadStatus() == LoadStatus.LOADED ? map.getInitialViewpoint() : null;
        synchronized (MapView.this) {
          if (mMap != map || initial == null || mCenter != null || mPendingViewpoint != null) {
            return;
          }
        }
        setViewpoint(initial);
      }
    });
    map.loadAsync();
  }

  public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
    return mGraphicsOverlays;
  }

  public SketchEditor getSketchEditor() {
    return mSketchEditor;
  }

  public void setSketchEditor(SketchEditor sketchEditor) {
    if (mSketchEditor != null) {
      mSketchEditor.setMapView(null);
    }
    mSketchEditor = sketchEditor;
    if (sketchEditor != null) {
      sketchEditor.setMapView(this);
    }
  }

  public LocationDisplay getLocationDisplay() {
    return mLocationDisplay;
  }

  public InteractionOptions getInteractionOptions() {
    return mInteractionOptions;
  }

  public OnTouchListener getOnTouchListener() {
    return mOnTouchListener;
  }

  /**
   * Sets the gesture listener. Touches go to it; while a sketch editor is started, a confirmed single tap also adds
   * the tapped map point to the sketch.
   */
  public void setOnTouchListener(OnTouchListener listener) {
    mOnTouchListener = listener;
    super.setOnTouchListener((view, event) -> {
      mSketchTaps.onTouchEvent(event);
      return listener != null && listener.onTouch(view, event);
    });
  }

  // endregion

  // region: viewpoint

  /**
   * Goes to the viewpoint at once. A bounding viewpoint is fitted to the view's size once the view has one.
   */
  public void setViewpoint(Viewpoint viewpoint) {
    setViewpoint(viewpoint, 0);
  }

  private synchronized void setViewpoint(Viewpoint viewpoint, double paddingPixels) {
    if (viewpoint == null) {
      throw new IllegalArgumentException("viewpoint must not be null");
    }
    double oldRotation = mRotation;
    mRotation = Double.isNaN(viewpoint.getRotation()) ? 0 : viewpoint.getRotation();
    if (viewpoint.getType() == Viewpoint.Type.CENTER_AND_SCALE) {
      mCenter = (Point) viewpoint.getTargetGeometry();
      mScale = viewpoint.getTargetScale();
      mPendingViewpoint = null;
    } else {
      mPendingViewpoint = viewpoint;
      mPendingPadding = paddingPixels;
      fitPendingViewpoint();
    }
    if (oldRotation != mRotation) {
      fireMapRotationChanged();
    }
  }

  /**
   * The future is already done with true when it is returned, whereas the library's future
   * completes only when the navigation ends, with false if another navigation interrupted it.
   */
  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
    setViewpoint(viewpoint);
    return done(true);
  }

  /**
   * Goes to the viewpoint at once (no animation is drawn, so the duration is not waited for).
   */
  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
    return setViewpointAsync(viewpoint);
  }

  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry) {
    return setViewpointGeometryAsync(boundingGeometry, 0);
  }

  /**
   * Fits the geometry's extent into the view, with the padding (in device-independent pixels) left free on each
   * side.
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry, double padding) {
    if (boundingGeometry == null) {
      throw new IllegalArgumentException("boundingGeometry must not be null");
    }
    setViewpoint(new Viewpoint(boundingGeometry.getExtent()), padding * getResources().getDisplayMetrics().density);
    return done(true);
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
    synchronized (this) {
      fitPendingViewpoint();
      mCenter = center;
      mPendingViewpoint = null;
    }
    return done(true);
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
    return setViewpointAsync(new Viewpoint(center, scale));
  }

  public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
    synchronized (this) {
      fitPendingViewpoint();
      mScale = scale;
    }
    return done(true);
  }

  /**
   * The rotation is applied at once here, while the library animates the turn and completes the
   * future only after that animation.
   */
  public ListenableFuture<Boolean> setViewpointRotationAsync(double angleDegrees) {
    synchronized (this) {
      mRotation = normalize(angleDegrees);
    }
    fireMapRotationChanged();
    return done(true);
  }

  /**
   * The viewpoint shown now: its center and scale, or the extent the view covers (null before any viewpoint).
   */
  public synchronized Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
    fitPendingViewpoint();
    if (mPendingViewpoint != null) {
      return mPendingViewpoint;
    }
    if (mCenter == null) {
      return null;
    }
    if (type == Viewpoint.Type.CENTER_AND_SCALE) {
      return new Viewpoint(mCenter, mScale, mRotation);
    }
    Envelope visible = getVisibleExtent();
    return visible != null ? new Viewpoint(visible, mRotation) : new Viewpoint(mCenter, mScale, mRotation);
  }

  public synchronized double getMapScale() {
    fitPendingViewpoint();
    return mScale;
  }

  public synchronized double getMapRotation() {
    return mRotation;
  }

  public SpatialReference getSpatialReference() {
    Point center = mCenter;
    return center != null ? center.getSpatialReference() : null;
  }

  /**
   * The extent that the view covers (its corners' map points), or null while the view has no size or viewpoint.
   */
  public synchronized Envelope getVisibleExtent() {
    double[] xs = new double[4];
    double[] ys = new double[4];
    int[][] corners = {{0, 0}, {getWidth(), 0}, {0, getHeight()}, {getWidth(), getHeight()}};
    for (int i = 0; i < 4; i++) {
      Point point = screenToLocation(new android.graphics.Point(corners[i][0], corners[i][1]));
      if (point == null) {
        return null;
      }
      xs[i] = point.getX();
      ys[i] = point.getY();
    }
    return new Envelope(min(xs), min(ys), max(xs), max(ys), mCenter.getSpatialReference());
  }

  private static double min(double[] values) {
    double min = Double.POSITIVE_INFINITY;
    for (double value : values) {
      min = Math.min(min, value);
    }
    return min;
  }

  private static double max(double[] values) {
    double max = Double.NEGATIVE_INFINITY;
    for (double value : values) {
      max = Math.max(max, value);
    }
    return max;
  }

  // endregion

  // region: screen and map points

  /**
   * The map point at a screen point (pixels from the view's top left), or null while the view has no size or
   * viewpoint.
   */
  public synchronized Point screenToLocation(android.graphics.Point screenPoint) {
    fitPendingViewpoint();
    if (mCenter == null || mPendingViewpoint != null || getWidth() == 0 || getHeight() == 0) {
      return null;
    }
    double unitsPerPixel = unitsPerPixel();
    double dx = (screenPoint.x - getWidth() / 2.0) * unitsPerPixel;
    double dy = (getHeight() / 2.0 - screenPoint.y) * unitsPerPixel;
    // a map rotated by r degrees (counterclockwise) shows map north turned by r
    double r = Math.toRadians(mRotation);
    double x = mCenter.getX() + dx * Math.cos(r) + dy * Math.sin(r);
    double y = mCenter.getY() - dx * Math.sin(r) + dy * Math.cos(r);
    return new Point(x, y, mCenter.getSpatialReference());
  }

  /**
   * The screen point of a map point (projected into the view's spatial reference first), or null while the view
   * has no size or viewpoint.
   */
  public synchronized android.graphics.Point locationToScreen(Point mapPoint) {
    fitPendingViewpoint();
    if (mCenter == null || mPendingViewpoint != null || getWidth() == 0 || getHeight() == 0) {
      return null;
    }
    Point point = toViewSpatialReference(mapPoint);
    double unitsPerPixel = unitsPerPixel();
    double mx = point.getX() - mCenter.getX();
    double my = point.getY() - mCenter.getY();
    double r = Math.toRadians(mRotation);
    double dx = mx * Math.cos(r) - my * Math.sin(r);
    double dy = mx * Math.sin(r) + my * Math.cos(r);
    return new android.graphics.Point((int) Math.round(getWidth() / 2.0 + dx / unitsPerPixel),
        (int) Math.round(getHeight() / 2.0 - dy / unitsPerPixel));
  }

  private Point toViewSpatialReference(Point point) {
    SpatialReference viewReference = mCenter.getSpatialReference();
    if (viewReference == null || point.getSpatialReference() == null
        || viewReference.equals(point.getSpatialReference())) {
      return point;
    }
    return (Point) GeometryEngine.project(point, viewReference);
  }

  /**
   * Map units per pixel at the current scale: the scale's meters per pixel of a 96 dpi screen, in degrees for a
   * geographic spatial reference.
   */
  private double unitsPerPixel() {
    double metersPerPixel = mScale * METERS_PER_INCH / DPI;
    SpatialReference spatialReference = mCenter.getSpatialReference();
    return isGeographic(spatialReference) ? metersPerPixel / METERS_PER_DEGREE
        : metersPerPixel;
  }

  /**
   * Whether map units are degrees: WGS 84 is the stand-in's one geographic spatial reference.
   */
  private static boolean isGeographic(SpatialReference spatialReference) {
    return spatialReference != null && spatialReference.getWkid() == SpatialReferences.getWgs84().getWkid();
  }

  /**
   * Turns a bounding viewpoint into a center and a scale once the view has a size.
   */
  private void fitPendingViewpoint() {
    if (mPendingViewpoint == null || getWidth() == 0 || getHeight() == 0) {
      return;
    }
    Envelope extent = mPendingViewpoint.getTargetGeometry().getExtent();
    mCenter = extent.getCenter();
    double width = Math.max(1, getWidth() - 2 * mPendingPadding);
    double height = Math.max(1, getHeight() - 2 * mPendingPadding);
    double unitsPerPixel = Math.max(extent.getWidth() / width, extent.getHeight() / height);
    if (unitsPerPixel > 0) {
      SpatialReference spatialReference = extent.getSpatialReference();
      double metersPerPixel = isGeographic(spatialReference)
          ? unitsPerPixel * METERS_PER_DEGREE : unitsPerPixel;
      mScale = metersPerPixel * DPI / METERS_PER_INCH;
    }
    mPendingViewpoint = null;
  }

  // endregion

  // region: identify

  /**
   * The visible graphics of the overlay whose geometry lies within the tolerance (in device-independent pixels) of
   * the screen point, top-most first, at most maximumResults of them. The future is done at once.
   */
  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
      final GraphicsOverlay graphicsOverlay, final android.graphics.Point screenPoint, final double tolerance,
      final boolean returnPopupsOnly, final int maximumResults) {
    if (graphicsOverlay == null || screenPoint == null) {
      throw new IllegalArgumentException("graphicsOverlay and screenPoint must not be null");
    }
    return done(() -> {
      List<Graphic> found = new ArrayList<>();
      ArcGISRuntimeException error = null;
      try {
        Point location = screenToLocation(screenPoint);
        // With returnPopupsOnly set, this stub finds nothing at all, while the library still
        // identifies the graphics and returns their popups.
        if (location != null && graphicsOverlay.isVisible() && !returnPopupsOnly) {
          double mapTolerance = toleranceInMapUnits(tolerance);
          List<Graphic> graphics = new ArrayList<>(graphicsOverlay.getGraphics());
          for (int i = graphics.size() - 1; i >= 0 && found.size() < maximumResults; i--) {
            Graphic graphic = graphics.get(i);
            if (graphic.isVisible() && isNear(graphic.getGeometry(), location, mapTolerance)) {
              found.add(graphic);
            }
          }
        }
      } catch (RuntimeException e) {
        error = e instanceof ArcGISRuntimeException ? (ArcGISRuntimeException) e
            : new ArcGISRuntimeException(0, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, e.getMessage(), null, e);
      }
      return new IdentifyGraphicsOverlayResult(graphicsOverlay, found, error);
    });
  }

  /**
   * The identify result of each visible graphics overlay, top-most overlay first.
   */
  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(
      android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResultsPerOverlay) {
    List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
    List<GraphicsOverlay> overlays = new ArrayList<>(mGraphicsOverlays);
    for (int i = overlays.size() - 1; i >= 0; i--) {
      try {
        // Each overlay is identified on the caller's thread and the returned future is already
        // done, whereas the library runs the identify of all overlays asynchronously.
        IdentifyGraphicsOverlayResult result = identifyGraphicsOverlayAsync(overlays.get(i), screenPoint, tolerance,
            returnPopupsOnly, maximumResultsPerOverlay).get();
        if (!result.getGraphics().isEmpty()) {
          results.add(result);
        }
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    return done(results);
  }

  /**
   * The features of the map's visible feature layers whose geometry lies within the tolerance (in device-independent
   * pixels) of the screen point, at most maximumResults a layer, top-most layer first; a group layer gives the
   * results of its children as sublayer results. The layers' tables are queried on a background thread.
   */
  public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(final android.graphics.Point screenPoint,
      final double tolerance, final boolean returnPopupsOnly, final int maximumResults) {
    if (screenPoint == null) {
      throw new IllegalArgumentException("screenPoint must not be null");
    }
    final ArcGISMap map = mMap;
    final Point location = screenToLocation(screenPoint);
    final double mapTolerance = location != null ? toleranceInMapUnits(tolerance) : 0;
    CallableFuture<List<IdentifyLayerResult>> future = new CallableFuture<>(() -> {
      List<IdentifyLayerResult> results = new ArrayList<>();
      if (map != null && location != null) {
        identify(new ArrayList<>(map.getOperationalLayers()), location, mapTolerance, returnPopupsOnly,
            maximumResults, results);
      }
      return results;
    });
    i.a().execute(future);
    return future;
  }

  private void identify(List<Layer> layers, Point location, double tolerance, boolean returnPopupsOnly,
      int maximumResults, List<IdentifyLayerResult> results) throws InterruptedException {
    for (int index = layers.size() - 1; index >= 0; index--) {
      Layer layer = layers.get(index);
      if (!layer.isVisible()) {
        continue;
      }
      if (layer instanceof GroupLayer) {
        List<IdentifyLayerResult> sublayerResults = new ArrayList<>();
        identify(new ArrayList<>(((GroupLayer) layer).getLayers()), location, tolerance, returnPopupsOnly,
            maximumResults, sublayerResults);
        if (!sublayerResults.isEmpty()) {
          results.add(new IdentifyLayerResult(layer, new ArrayList<>(), new ArrayList<>(), sublayerResults, null));
        }
      } else if (layer instanceof FeatureLayer && (!returnPopupsOnly || ((FeatureLayer) layer).isPopupEnabled())) {
        IdentifyLayerResult result = identify((FeatureLayer) layer, location, tolerance, maximumResults);
        if (result.getError() != null || !result.getElements().isEmpty()) {
          results.add(result);
        }
      }
    }
  }

  private IdentifyLayerResult identify(FeatureLayer layer, Point location, double tolerance, int maximumResults)
      throws InterruptedException {
    List<GeoElement> elements = new ArrayList<>();
    List<Popup> popups = new ArrayList<>();
    try {
      QueryParameters query = new QueryParameters();
      query.setWhereClause("1=1");
      // Every feature of the table is fetched and tested against the point in memory, while the
      // library identifies against the features it has drawn on screen.
      for (Feature feature : layer.getFeatureTable().queryFeaturesAsync(query).get()) {
        if (elements.size() >= maximumResults) {
          break;
        }
        if (isNear(feature.getGeometry(), location, tolerance)) {
          elements.add(feature);
          if (layer.isPopupEnabled()) {
            popups.add(new Popup(feature, layer.getPopupDefinition()));
          }
        }
      }
    } catch (ExecutionException | RuntimeException e) {
      Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
      return new IdentifyLayerResult(layer, elements, popups, new ArrayList<>(), cause instanceof ArcGISRuntimeException
          ? (ArcGISRuntimeException) cause
          : new ArcGISRuntimeException(0, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, cause.getMessage(), null,
              cause));
    }
    return new IdentifyLayerResult(layer, elements, popups, new ArrayList<>(), null);
  }

  synchronized double toleranceInMapUnits(double toleranceDp) {
    return toleranceDp * getResources().getDisplayMetrics().density * unitsPerPixel();
  }

  private boolean isNear(Geometry geometry, Point location, double tolerance) {
    if (geometry == null || geometry.isEmpty()) {
      return false;
    }
    Geometry inView = geometry.getSpatialReference() != null && location.getSpatialReference() != null
        && !geometry.getSpatialReference().equals(location.getSpatialReference())
        ? GeometryEngine.project(geometry, location.getSpatialReference()) : geometry;
    return GeometryEngine.distanceBetween(inView, location) <= tolerance;
  }

  // endregion

  // region: gestures of the touch listener (each changes the viewpoint at once)

  public synchronized void drag(float distanceX, float distanceY) {
    Point from = screenToLocation(new android.graphics.Point(getWidth() / 2, getHeight() / 2));
    Point to = screenToLocation(new android.graphics.Point(Math.round(getWidth() / 2f + distanceX),
        Math.round(getHeight() / 2f + distanceY)));
    if (from != null && to != null) {
      mCenter = new Point(mCenter.getX() + to.getX() - from.getX(), mCenter.getY() + to.getY() - from.getY(),
          mCenter.getSpatialReference());
    }
  }

  /**
   * A fling moves the map by the distance the velocity covers in a tenth of a second (no animation is drawn).
   */
  public void fling(float velocityX, float velocityY) {
    drag(-velocityX / 10f, -velocityY / 10f);
  }

  public void rotate(double angleDegrees, double screenX, double screenY) {
    synchronized (this) {
      Point anchor = screenToLocation(new android.graphics.Point((int) screenX, (int) screenY));
      mRotation = normalize(angleDegrees);
      keepAt(anchor, screenX, screenY);
    }
    fireMapRotationChanged();
  }

  /**
   * Zooms to the scale, keeping the map point under the screen point in place.
   */
  public synchronized void zoomToScale(double scale, double screenX, double screenY) {
    Point anchor = screenToLocation(new android.graphics.Point((int) screenX, (int) screenY));
    mScale = scale;
    keepAt(anchor, screenX, screenY);
  }

  public void zoomInAnimated(double screenX, double screenY) {
    zoomToScale(getMapScale() / 2, screenX, screenY);
  }

  public void zoomOutAnimated(double screenX, double screenY) {
    zoomToScale(getMapScale() * 2, screenX, screenY);
  }

  private void keepAt(Point anchor, double screenX, double screenY) {
    Point now = screenToLocation(new android.graphics.Point((int) screenX, (int) screenY));
    if (anchor != null && now != null) {
      mCenter = new Point(mCenter.getX() + anchor.getX() - now.getX(), mCenter.getY() + anchor.getY() - now.getY(),
          mCenter.getSpatialReference());
    }
  }

  private static double normalize(double angleDegrees) {
    double angle = angleDegrees % 360;
    return angle < 0 ? angle + 360 : angle;
  }

  public synchronized void setIsInteracting(boolean interacting) {
    mInteracting = interacting;
  }

  public synchronized boolean isNavigating() {
    return mInteracting;
  }

  /**
   * Whether panning keeps the location display's position fixed on screen (only while it auto-pans).
   */
  public boolean isUseLocationDisplayAnchor() {
    return mLocationDisplay.isStarted() && mLocationDisplay.getAutoPanMode() != LocationDisplay.AutoPanMode.OFF;
  }

  /**
   * No attribution bar is drawn, so there is none to collapse.
   */
  public void collapseAttributionBar() {
  }

  /**
   * No magnifier is drawn: it is never enabled, so the touch listener never shows one.
   */
  public boolean isMagnifierEnabled() {
    return false;
  }

  public boolean canMagnifierPanMap() {
    return false;
  }

  public int getMagnifierWidth() {
    return 0;
  }

  public void showMagnifier(double[] screenPoint, boolean animated) {
  }

  public void hideMagnifier() {
  }

  public void addMapRotationChangedListener(MapRotationChangedListener listener) {
    mMapRotationChangedListeners.add(listener);
  }

  public boolean removeMapRotationChangedListener(MapRotationChangedListener listener) {
    return mMapRotationChangedListeners.remove(listener);
  }

  private void fireMapRotationChanged() {
    MapRotationChangedEvent event = new MapRotationChangedEvent(this);
    for (MapRotationChangedListener listener : mMapRotationChangedListeners) {
      listener.mapRotationChanged(event);
    }
  }

  // endregion

  private static <V> ListenableFuture<V> done(V value) {
    return done(() -> value);
  }

  private static <V> ListenableFuture<V> done(Callable<V> callable) {
    CallableFuture<V> future = new CallableFuture<>(callable);
    future.run();
    return future;
  }

  /**
   * The core side of the view (KML placemarks ask it for callout locations; it holds nothing).
   */
  public com.esri.arcgisruntime.internal.jni.CoreMapView getInternal() {
    return mCoreMapView;
  }
}
