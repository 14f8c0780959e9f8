// Stand-in for the engine: a sketch editor: the vertices of one point, line or polygon being drawn (nothing is
// drawn), the selected vertex, and an undo/redo history of the vertex lists. Each change tells the geometry-changed
// listeners; each change of the selected vertex tells the selected-vertex listeners.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SketchEditor {

  private final List<SketchGeometryChangedListener> mListeners = new CopyOnWriteArrayList<>();
  private final List<SelectedVertexChangedListener> mVertexListeners = new CopyOnWriteArrayList<>();
  private final Deque<List<Point>> mUndo = new ArrayDeque<>();
  private final Deque<List<Point>> mRedo = new ArrayDeque<>();
  private final SketchStyle mSketchStyle = new SketchStyle();
  private List<Point> mVertices = new ArrayList<>();
  private SketchCreationMode mSketchCreationMode;
  private SketchVertex mSelectedVertex;
  private MapView mMapView;

  public SketchStyle getSketchStyle() {
    return mSketchStyle;
  }

  public SketchCreationMode getSketchCreationMode() {
    return mSketchCreationMode;
  }

  MapView getMapView() {
    return mMapView;
  }

  void setMapView(MapView mapView) {
    mMapView = mapView;
  }

  /**
   * Starts an empty sketch of the mode (the history starts empty).
   */
  public void start(SketchCreationMode creationMode) {
    mSketchCreationMode = creationMode;
    mVertices = new ArrayList<>();
    mUndo.clear();
    mRedo.clear();
    selectVertex(null);
    fireChanged();
  }

  public void stop() {
    mSketchCreationMode = null;
    mVertices = new ArrayList<>();
    mUndo.clear();
    mRedo.clear();
    selectVertex(null);
  }

  /**
   * The sketch's geometry: a point, a line or a polygon of its vertices, empty while it has none (in the map view's
   * spatial reference); null when stopped.
   */
  public Geometry getGeometry() {
    if (mSketchCreationMode == null) {
      return null;
    }
    SpatialReference spatialReference = !mVertices.isEmpty() ? mVertices.get(0).getSpatialReference()
        : mMapView != null ? mMapView.getSpatialReference() : null;
    if (mSketchCreationMode == SketchCreationMode.POINT) {
      return mVertices.isEmpty() ? new Point(Double.NaN, Double.NaN, spatialReference)
          : mVertices.get(mVertices.size() - 1);
    }
    PointCollection points = new PointCollection(spatialReference);
    points.addAll(mVertices);
    return mSketchCreationMode == SketchCreationMode.POLYLINE ? new Polyline(points) : new Polygon(points);
  }

  public void clearGeometry() {
    change(new ArrayList<>());
    selectVertex(null);
  }

  /**
   * Adds the point after the selected vertex (at the end when none is selected; a point sketch holds one) and
   * selects it, then tells the geometry-changed listeners.
   */
  public void insertVertexAfterSelectedVertex(Point point) {
    if (mSketchCreationMode == null) {
      throw new IllegalStateException("The sketch editor is not started");
    }
    List<Point> vertices = new ArrayList<>(mSketchCreationMode == SketchCreationMode.POINT ? new ArrayList<>()
        : mVertices);
    int index = mSelectedVertex != null && mSelectedVertex.getPointIndex() >= 0
        ? Math.min(mSelectedVertex.getPointIndex() + 1, vertices.size()) : vertices.size();
    vertices.add(index, point);
    mUndo.push(mVertices);
    mRedo.clear();
    mVertices = vertices;
    // the listeners hear of the change with the new vertex selected, so that one may remove it
    select(index);
    fireChanged();
  }

  public SketchVertex getSelectedVertex() {
    return mSelectedVertex;
  }

  /**
   * Selects the vertex with the same part and point index (null clears the selection).
   */
  public void setSelectedVertex(SketchVertex vertex) {
    if (vertex == null || vertex.getPointIndex() < 0 || vertex.getPointIndex() >= mVertices.size()) {
      selectVertex(null);
    } else {
      select(vertex.getPointIndex());
    }
  }

  /**
   * Removes the selected vertex; the one before it becomes selected.
   */
  public void removeSelectedVertex() {
    if (mSelectedVertex == null) {
      return;
    }
    int index = mSelectedVertex.getPointIndex();
    List<Point> vertices = new ArrayList<>(mVertices);
    vertices.remove(index);
    change(vertices);
    if (vertices.isEmpty()) {
      selectVertex(null);
    } else {
      select(Math.max(0, index - 1));
    }
  }

  public boolean canUndo() {
    return !mUndo.isEmpty();
  }

  public boolean canRedo() {
    return !mRedo.isEmpty();
  }

  public void undo() {
    if (canUndo()) {
      mRedo.push(mVertices);
      mVertices = mUndo.pop();
      afterHistoryStep();
    }
  }

  public void redo() {
    if (canRedo()) {
      mUndo.push(mVertices);
      mVertices = mRedo.pop();
      afterHistoryStep();
    }
  }

  public void addGeometryChangedListener(SketchGeometryChangedListener listener) {
    mListeners.add(listener);
  }

  public boolean removeGeometryChangedListener(SketchGeometryChangedListener listener) {
    return mListeners.remove(listener);
  }

  public void addSelectedVertexChangedListener(SelectedVertexChangedListener listener) {
    mVertexListeners.add(listener);
  }

  public boolean removeSelectedVertexChangedListener(SelectedVertexChangedListener listener) {
    return mVertexListeners.remove(listener);
  }

  private void selectVertex(SketchVertex vertex) {
    if (vertex == null && mSelectedVertex == null) {
      return;
    }
    mSelectedVertex = vertex;
    SelectedVertexChangedEvent event = new SelectedVertexChangedEvent(this, vertex);
    for (SelectedVertexChangedListener listener : mVertexListeners) {
      listener.selectedVertexChanged(event);
    }
  }

  private void afterHistoryStep() {
    selectVertex(null);
    if (!mVertices.isEmpty()) {
      select(mVertices.size() - 1);
    }
    fireChanged();
  }

  private void select(int index) {
    SketchVertex vertex = SketchVertex.createVertex(0, index);
    vertex.setPoint(mVertices.get(index));
    selectVertex(vertex);
  }

  private void change(List<Point> vertices) {
    mUndo.push(mVertices);
    mRedo.clear();
    mVertices = vertices;
    fireChanged();
  }

  private void fireChanged() {
    SketchGeometryChangedEvent event = new SketchGeometryChangedEvent(this, getGeometry());
    for (SketchGeometryChangedListener listener : mListeners) {
      listener.geometryChanged(event);
    }
  }
}
