// Stand-in for the engine: the native side of a geometry (what a CoreGeometry peer and its handle stand for). It is
// immutable, so peers, arrays and results share it freely. It is read and written as the portal's geometry JSON.
package com.esri.arcgisruntime.internal.jni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The vertices of a geometry, by part. A vertex is {x, y, z, m}, with NaN for an absent z or m. A point has one part
 * of one vertex (none when empty), a multipoint one part of all its points, an envelope one part of two vertices
 * (the minimum and the maximum corner), a polyline one part per path and a polygon one part per ring (rings are kept
 * as given: closed or not).
 */
public final class GeometryState {

  public final CoreGeometryType type;
  /**
   * The spatial reference's well-known id, 0 for none.
   */
  public final int wkid;
  public final boolean hasZ;
  public final boolean hasM;
  public final List<List<double[]>> parts;

  public GeometryState(CoreGeometryType type, int wkid, boolean hasZ, boolean hasM, List<List<double[]>> parts) {
    this.type = type;
    this.wkid = wkid;
    this.hasZ = hasZ;
    this.hasM = hasM;
    List<List<double[]>> copy = new ArrayList<>();
    for (List<double[]> part : parts) {
      copy.add(Collections.unmodifiableList(new ArrayList<>(part)));
    }
    this.parts = Collections.unmodifiableList(copy);
  }

  public static double[] vertex(double x, double y, double z, double m) {
    return new double[] {x, y, z, m};
  }

  public static GeometryState point(double x, double y, double z, double m, int wkid) {
    List<List<double[]>> parts = Double.isNaN(x) || Double.isNaN(y)
        ? Collections.emptyList() : Collections.singletonList(Collections.singletonList(vertex(x, y, z, m)));
    return new GeometryState(CoreGeometryType.POINT, wkid, !Double.isNaN(z), !Double.isNaN(m), parts);
  }

  /**
   * An envelope of the two corners in any order; NaN bounds give an empty envelope.
   */
  public static GeometryState envelope(double x1, double y1, double x2, double y2, int wkid) {
    List<List<double[]>> parts = Double.isNaN(x1) || Double.isNaN(y1) || Double.isNaN(x2) || Double.isNaN(y2)
        ? Collections.emptyList()
        : Collections.singletonList(Arrays.asList(vertex(Math.min(x1, x2), Math.min(y1, y2), Double.NaN, Double.NaN),
            vertex(Math.max(x1, x2), Math.max(y1, y2), Double.NaN, Double.NaN)));
    return new GeometryState(CoreGeometryType.ENVELOPE, wkid, false, false, parts);
  }

  public GeometryState withParts(CoreGeometryType newType, List<List<double[]>> newParts) {
    return new GeometryState(newType, wkid, hasZ, hasM, newParts);
  }

  public boolean isEmpty() {
    for (List<double[]> part : parts) {
      if (!part.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  /**
   * The extent of the vertices (an empty envelope for an empty geometry).
   */
  public GeometryState extent() {
    double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;
    for (List<double[]> part : parts) {
      for (double[] v : part) {
        xmin = Double.isNaN(xmin) ? v[0] : Math.min(xmin, v[0]);
        ymin = Double.isNaN(ymin) ? v[1] : Math.min(ymin, v[1]);
        xmax = Double.isNaN(xmax) ? v[0] : Math.max(xmax, v[0]);
        ymax = Double.isNaN(ymax) ? v[1] : Math.max(ymax, v[1]);
      }
    }
    return envelope(xmin, ymin, xmax, ymax, wkid);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof GeometryState)) {
      return false;
    }
    GeometryState other = (GeometryState) o;
    if (type != other.type || wkid != other.wkid || hasZ != other.hasZ || hasM != other.hasM
        || parts.size() != other.parts.size()) {
      return false;
    }
    for (int i = 0; i < parts.size(); i++) {
      List<double[]> part = parts.get(i);
      List<double[]> otherPart = other.parts.get(i);
      if (part.size() != otherPart.size()) {
        return false;
      }
      for (int j = 0; j < part.size(); j++) {
        if (!Arrays.equals(part.get(j), otherPart.get(j))) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = type.hashCode() * 31 + wkid;
    for (List<double[]> part : parts) {
      for (double[] v : part) {
        hash = hash * 31 + Arrays.hashCode(v);
      }
    }
    return hash;
  }

  // JSON: {"x","y"[,"z"][,"m"]}, {"points"}, {"paths"}, {"rings"}, {"xmin","ymin","xmax","ymax"}, each with
  // "spatialReference":{"wkid"} when it has one, and "hasZ"/"hasM" on the others when set.

  public String toJson() {
    try {
      JSONObject json = new JSONObject();
      switch (type) {
        case POINT:
          double[] v = isEmpty() ? vertex(Double.NaN, Double.NaN, Double.NaN, Double.NaN) : parts.get(0).get(0);
          json.put("x", number(v[0]));
          json.put("y", number(v[1]));
          if (hasZ) {
            json.put("z", number(v[2]));
          }
          if (hasM) {
            json.put("m", number(v[3]));
          }
          break;
        case ENVELOPE:
          double[][] corners = isEmpty() ? new double[][] {vertex(Double.NaN, Double.NaN, 0, 0),
              vertex(Double.NaN, Double.NaN, 0, 0)} : parts.get(0).toArray(new double[0][]);
          json.put("xmin", number(corners[0][0]));
          json.put("ymin", number(corners[0][1]));
          json.put("xmax", number(corners[1][0]));
          json.put("ymax", number(corners[1][1]));
          break;
        case MULTIPOINT:
          putFlags(json);
          json.put("points", isEmpty() ? new JSONArray() : vertices(parts.get(0)));
          break;
        default:
          putFlags(json);
          JSONArray array = new JSONArray();
          for (List<double[]> part : parts) {
            boolean open = type == CoreGeometryType.POLYGON && part.size() > 1
                && !Arrays.equals(part.get(0), part.get(part.size() - 1));
            JSONArray vertices = vertices(part);
            // the JSON's rings are closed
            array.put(open ? vertices.put(vertices.get(0)) : vertices);
          }
          json.put(type == CoreGeometryType.POLYGON ? "rings" : "paths", array);
      }
      if (wkid != 0) {
        json.put("spatialReference", new JSONObject().put("wkid", wkid));
      }
      return json.toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object number(double value) {
    return Double.isNaN(value) ? JSONObject.NULL : value;
  }

  private void putFlags(JSONObject json) throws JSONException {
    if (hasZ) {
      json.put("hasZ", true);
    }
    if (hasM) {
      json.put("hasM", true);
    }
  }

  private JSONArray vertices(List<double[]> part) throws JSONException {
    JSONArray array = new JSONArray();
    for (double[] v : part) {
      JSONArray coordinates = new JSONArray().put(v[0]).put(v[1]);
      if (hasZ) {
        coordinates.put(number(v[2]));
      }
      if (hasM) {
        coordinates.put(number(v[3]));
      }
      array.put(coordinates);
    }
    return array;
  }

  /**
   * Reads a geometry's JSON.
   *
   * @throws JSONException if the text is not JSON of a geometry
   */
  public static GeometryState fromJson(String text) throws JSONException {
    JSONObject json = new JSONObject(text);
    JSONObject sr = json.optJSONObject("spatialReference");
    int wkid = sr != null ? sr.optInt("wkid", sr.optInt("latestWkid")) : 0;
    boolean hasZ = json.optBoolean("hasZ");
    boolean hasM = json.optBoolean("hasM");
    if (json.has("x")) {
      return point(read(json, "x"), read(json, "y"), read(json, "z"), read(json, "m"), wkid);
    }
    if (json.has("xmin")) {
      // The zmin, zmax, mmin and mmax keys are never read, so an envelope from JSON never has z or
      // m in this stub, whereas an ArcGIS Runtime Envelope read from such JSON keeps its z and m
      // range.
      return envelope(read(json, "xmin"), read(json, "ymin"), read(json, "xmax"), read(json, "ymax"), wkid);
    }
    if (json.has("points")) {
      List<double[]> points = readVertices(json.getJSONArray("points"), hasZ, hasM);
      return new GeometryState(CoreGeometryType.MULTIPOINT, wkid, hasZ, hasM,
          points.isEmpty() ? Collections.<List<double[]>>emptyList() : Collections.singletonList(points));
    }
    boolean rings = json.has("rings");
    if (!rings && !json.has("paths")) {
      throw new JSONException("not a geometry: " + text);
    }
    JSONArray array = json.getJSONArray(rings ? "rings" : "paths");
    List<List<double[]>> parts = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      parts.add(readVertices(array.getJSONArray(i), hasZ, hasM));
    }
    return new GeometryState(rings ? CoreGeometryType.POLYGON : CoreGeometryType.POLYLINE, wkid, hasZ, hasM, parts);
  }

  private static double read(JSONObject json, String key) {
    return json.isNull(key) ? Double.NaN : json.optDouble(key);
  }

  private static List<double[]> readVertices(JSONArray array, boolean hasZ, boolean hasM) throws JSONException {
    List<double[]> vertices = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      JSONArray c = array.getJSONArray(i);
      double z = hasZ ? c.optDouble(2) : Double.NaN;
      double m = hasM ? c.optDouble(hasZ ? 3 : 2) : Double.NaN;
      vertices.add(vertex(c.getDouble(0), c.getDouble(1), z, m));
    }
    return vertices;
  }
}
