// Stand-in for the engine: the core's geometry engine, under the first-commit GeometryEngine. Planar operations hand
// on to JTS (org.locationtech.jts), geodesics to GeographicLib on the WGS 84 ellipsoid; projection is between WGS 84
// and Web Mercator only. Buffers along geodesics, geodesic ellipses and sectors, auto-complete, cut, extend, offset
// and reshape are not done by the stand-in: they throw a "not implemented" error.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;
import net.sf.geographiclib.GeodesicLine;
import net.sf.geographiclib.PolygonArea;

import org.locationtech.jts.algorithm.Area;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineSegment;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.TopologyException;
import org.locationtech.jts.geom.util.AffineTransformation;
import org.locationtech.jts.geom.util.GeometryFixer;
import org.locationtech.jts.linearref.LengthIndexedLine;
import org.locationtech.jts.operation.union.UnaryUnionOp;
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

public class CoreGeometryEngine extends CoreNativeObject {

  private static final GeometryFactory FACTORY = new GeometryFactory();
  /**
   * The radius of Web Mercator's sphere (WGS 84's semi-major axis) and the latitude where its square world ends.
   */
  private static final double RADIUS = 6378137;
  private static final double MAX_LATITUDE = Math.toDegrees(Math.atan(Math.sinh(Math.PI)));

  static ArcGISRuntimeException error(ErrorCode code, String message) {
    return ArcGISRuntimeException.createFromInternal(new CoreError(code, message, ""));
  }

  private static ArcGISRuntimeException notImplemented(String operation) {
    return error(ErrorCode.COMMONNOTIMPLEMENTED, operation + " is not implemented by the engine stand-in");
  }

  // ---- conversions between the stand-in's state and JTS ----

  private static Coordinate coordinate(double[] v) {
    return new Coordinate(v[0], v[1], v[2]);
  }

  private static Coordinate[] coordinates(List<double[]> part, boolean close) {
    List<Coordinate> list = new ArrayList<>();
    for (double[] v : part) {
      list.add(coordinate(v));
    }
    if (close && !list.isEmpty() && !list.get(0).equals2D(list.get(list.size() - 1))) {
      list.add(list.get(0).copy());
    }
    return list.toArray(new Coordinate[0]);
  }

  /**
   * The rings of a polygon or an envelope (an envelope's clockwise from its lower left corner).
   */
  private static List<List<double[]>> rings(GeometryState s) {
    if (s.type != CoreGeometryType.ENVELOPE || s.isEmpty()) {
      return s.parts;
    }
    double[] min = s.parts.get(0).get(0);
    double[] max = s.parts.get(0).get(1);
    return Collections.singletonList(java.util.Arrays.asList(GeometryState.vertex(min[0], min[1], Double.NaN, Double.NaN),
        GeometryState.vertex(min[0], max[1], Double.NaN, Double.NaN), GeometryState.vertex(max[0], max[1], Double.NaN,
            Double.NaN), GeometryState.vertex(max[0], min[1], Double.NaN, Double.NaN)));
  }

  /**
   * The JTS geometry of a state. A polygon's rings are filled even-odd (a ring inside another is a hole), each ring
   * made valid first (a ring that crosses itself gives its lobes).
   */
  static Geometry toJts(GeometryState s) {
    switch (s.type) {
      case POINT:
        return s.isEmpty() ? FACTORY.createPoint() : FACTORY.createPoint(coordinate(s.parts.get(0).get(0)));
      case MULTIPOINT:
        return FACTORY.createMultiPointFromCoords(s.isEmpty() ? new Coordinate[0] : coordinates(s.parts.get(0), false));
      case POLYLINE:
        List<LineString> lines = new ArrayList<>();
        for (List<double[]> part : s.parts) {
          Coordinate[] c = coordinates(part, false);
          if (c.length > 0) {
            lines.add(FACTORY.createLineString(c.length > 1 ? c : new Coordinate[] {c[0], c[0]}));
          }
        }
        return lines.size() == 1 ? lines.get(0) : FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
      case ENVELOPE:
        // a degenerate envelope gives a line or a point
        return s.isEmpty() ? FACTORY.createPolygon() : FACTORY.toGeometry(new Envelope(s.parts.get(0).get(0)[0],
            s.parts.get(0).get(1)[0], s.parts.get(0).get(0)[1], s.parts.get(0).get(1)[1]));
      default:
        Geometry result = FACTORY.createPolygon();
        for (List<double[]> ring : rings(s)) {
          Coordinate[] c = coordinates(ring, true);
          if (c.length >= 4) {
            Geometry polygon = FACTORY.createPolygon(c);
            result = result.symDifference(polygon.isValid() ? polygon : GeometryFixer.fix(polygon));
          }
        }
        return result;
    }
  }

  private static void components(Geometry g, int dimension, List<Geometry> out) {
    if (g instanceof GeometryCollection) {
      for (int i = 0; i < g.getNumGeometries(); i++) {
        components(g.getGeometryN(i), dimension, out);
      }
    } else if (!g.isEmpty() && g.getDimension() == dimension) {
      out.add(g);
    }
  }

  private static List<double[]> vertices(Coordinate[] coordinates, boolean clockwise, boolean ring) {
    List<double[]> part = new ArrayList<>();
    for (Coordinate c : coordinates) {
      part.add(GeometryState.vertex(c.x, c.y, c.getZ(), Double.NaN));
    }
    if (ring && Orientation.isCCW(coordinates) == clockwise) {
      Collections.reverse(part);
    }
    return part;
  }

  /**
   * The state of the parts of a JTS geometry that fit the type; a POINT with several points gives a MULTIPOINT, and
   * polygons get their outer rings clockwise and their holes counter-clockwise.
   */
  static GeometryState fromJts(Geometry g, CoreGeometryType type, int wkid, boolean hasZ) {
    List<Geometry> parts = new ArrayList<>();
    List<List<double[]>> result = new ArrayList<>();
    switch (type) {
      case ENVELOPE:
        Envelope e = g.getEnvelopeInternal();
        return e.isNull() ? GeometryState.envelope(Double.NaN, 0, 0, 0, wkid)
            : GeometryState.envelope(e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY(), wkid);
      case POINT:
      case MULTIPOINT:
        components(g, 0, parts);
        List<double[]> points = new ArrayList<>();
        for (Geometry point : parts) {
          points.add(vertices(point.getCoordinates(), false, false).get(0));
        }
        if (type == CoreGeometryType.POINT && points.size() <= 1) {
          return points.isEmpty() ? GeometryState.point(Double.NaN, Double.NaN, Double.NaN, Double.NaN, wkid)
              : GeometryState.point(points.get(0)[0], points.get(0)[1], hasZ ? points.get(0)[2] : Double.NaN,
                  Double.NaN, wkid);
        }
        if (!points.isEmpty()) {
          result.add(points);
        }
        return new GeometryState(CoreGeometryType.MULTIPOINT, wkid, hasZ, false, result);
      case POLYLINE:
        components(g, 1, parts);
        for (Geometry line : parts) {
          result.add(vertices(line.getCoordinates(), false, false));
        }
        return new GeometryState(CoreGeometryType.POLYLINE, wkid, hasZ, false, result);
      default:
        components(g, 2, parts);
        for (Geometry geometry : parts) {
          Polygon polygon = (Polygon) geometry;
          result.add(vertices(polygon.getExteriorRing().getCoordinates(), true, true));
          for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
            result.add(vertices(polygon.getInteriorRingN(i).getCoordinates(), false, true));
          }
        }
        return new GeometryState(CoreGeometryType.POLYGON, wkid, hasZ, false, result);
    }
  }

  private static int dimension(CoreGeometryType type) {
    switch (type) {
      case POINT:
      case MULTIPOINT:
        return 0;
      case POLYLINE:
        return 1;
      default:
        return 2;
    }
  }

  private static CoreGeometryType typeOfDimension(int dimension) {
    return dimension <= 0 ? CoreGeometryType.MULTIPOINT
        : dimension == 1 ? CoreGeometryType.POLYLINE : CoreGeometryType.POLYGON;
  }

  /**
   * The spatial reference of an operation on two geometries: they must not have different ones.
   */
  private static int commonWkid(GeometryState a, GeometryState b) {
    if (a.wkid != 0 && b.wkid != 0 && CoreSpatialReference.normalize(a.wkid) != CoreSpatialReference.normalize(b.wkid)) {
      throw error(ErrorCode.COMMONINVALIDARGUMENT, "The geometries have different spatial references");
    }
    return a.wkid != 0 ? a.wkid : b.wkid;
  }

  private static <T> T jts(Supplier<T> operation) {
    try {
      return operation.get();
    } catch (TopologyException e) {
      throw error(ErrorCode.COMMONINVALIDARGUMENT, e.getMessage());
    }
  }

  private static CoreGeometry overlay(CoreGeometry geometry1, CoreGeometry geometry2, CoreGeometryType type,
      java.util.function.BinaryOperator<Geometry> operation) {
    GeometryState a = geometry1.getState();
    GeometryState b = geometry2.getState();
    int wkid = commonWkid(a, b);
    Geometry result = jts(() -> operation.apply(toJts(a), toJts(b)));
    return CoreGeometry.create(fromJts(result, type, wkid, a.hasZ && b.hasZ));
  }

  private static CoreGeometryType higherType(GeometryState a, GeometryState b) {
    return typeOfDimension(Math.max(dimension(a.type), dimension(b.type)));
  }

  private static boolean relation(CoreGeometry geometry1, CoreGeometry geometry2,
      java.util.function.BiPredicate<Geometry, Geometry> predicate) {
    GeometryState a = geometry1.getState();
    GeometryState b = geometry2.getState();
    commonWkid(a, b);
    return jts(() -> predicate.test(toJts(a), toJts(b)));
  }

  private static List<GeometryState> states(CoreVector geometries) {
    List<GeometryState> states = new ArrayList<>();
    for (Object geometry : geometries.asList()) {
      states.add(((CoreGeometry) geometry).getState());
    }
    return states;
  }

  private static CoreVector vector(List<GeometryState> states) {
    List<Object> peers = new ArrayList<>();
    for (GeometryState state : states) {
      peers.add(CoreGeometry.create(state));
    }
    return new CoreVector(peers);
  }

  /**
   * A copy of the state with each vertex mapped.
   */
  private static GeometryState mapVertices(GeometryState s, int wkid, boolean hasZ, boolean hasM,
      Function<double[], double[]> mapping) {
    List<List<double[]>> parts = new ArrayList<>();
    for (List<double[]> part : s.parts) {
      List<double[]> mapped = new ArrayList<>();
      for (double[] v : part) {
        mapped.add(mapping.apply(v));
      }
      parts.add(mapped);
    }
    GeometryState result = new GeometryState(s.type, wkid, hasZ, hasM, parts);
    return s.type == CoreGeometryType.ENVELOPE && !s.isEmpty() ? result.extent() : result;
  }

  // ---- measures ----

  /**
   * The planar area: a polygon's rings count positive when clockwise and negative when counter-clockwise.
   */
  public static double area(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    if (dimension(s.type) < 2) {
      return 0;
    }
    double area = 0;
    for (List<double[]> ring : rings(s)) {
      Coordinate[] c = coordinates(ring, true);
      if (c.length >= 4) {
        area += Area.ofRingSigned(c);
      }
    }
    return area;
  }

  /**
   * The planar length of the lines, or of the rings' boundaries.
   */
  public static double length(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    double length = 0;
    if (dimension(s.type) > 0) {
      for (List<double[]> part : rings(s)) {
        for (int i = 1; i < part.size(); i++) {
          length += Math.hypot(part.get(i)[0] - part.get(i - 1)[0], part.get(i)[1] - part.get(i - 1)[1]);
        }
        if (dimension(s.type) == 2 && part.size() > 2) {
          double[] first = part.get(0);
          double[] last = part.get(part.size() - 1);
          length += Math.hypot(first[0] - last[0], first[1] - last[1]);
        }
      }
    }
    return length;
  }

  public static double distanceBetween(CoreGeometry geometry1, CoreGeometry geometry2) {
    GeometryState a = geometry1.getState();
    GeometryState b = geometry2.getState();
    commonWkid(a, b);
    return toJts(a).distance(toJts(b));
  }

  /**
   * The state in WGS 84, for the geodesic operations.
   */
  private static GeometryState lonLat(GeometryState s) {
    return project(s, CoreSpatialReference.WGS84);
  }

  private static GeodesicData inverse(double[] from, double[] to) {
    return Geodesic.WGS84.Inverse(from[1], from[0], to[1], to[0]);
  }

  public static double lengthGeodetic(CoreGeometry geometry, CoreLinearUnit unit, CoreGeodeticCurveType curveType) {
    // The curve type is ignored here: this stub always follows geodesics, while ArcGIS Runtime
    // measures along the chosen curve type, such as a loxodrome.
    GeometryState s = lonLat(geometry.getState());
    double meters = 0;
    if (dimension(s.type) > 0) {
      for (List<double[]> part : rings(s)) {
        for (int i = 1; i < part.size(); i++) {
          meters += inverse(part.get(i - 1), part.get(i)).s12;
        }
        if (dimension(s.type) == 2 && part.size() > 2) {
          meters += inverse(part.get(part.size() - 1), part.get(0)).s12;
        }
      }
    }
    return CoreLinearUnit.fromMeters(unit, meters);
  }

  /**
   * The area on the ellipsoid, signed as the planar area (clockwise rings positive).
   */
  public static double areaGeodetic(CoreGeometry geometry, CoreAreaUnit unit, CoreGeodeticCurveType curveType) {
    // The curve type is ignored, as in lengthGeodetic; ArcGIS Runtime computes the area for the
    // chosen curve type.
    GeometryState s = lonLat(geometry.getState());
    double squareMeters = 0;
    if (dimension(s.type) == 2) {
      for (List<double[]> ring : rings(s)) {
        PolygonArea polygon = new PolygonArea(Geodesic.WGS84, false);
        for (double[] v : ring) {
          polygon.AddPoint(v[1], v[0]);
        }
        // GeographicLib counts counter-clockwise rings positive
        squareMeters -= polygon.Compute(false, true).area;
      }
    }
    return CoreAreaUnit.fromSquareMeters(unit, squareMeters);
  }

  /**
   * The distance along the geodesic (the stand-in's result holds no azimuths).
   */
  public static CoreGeodeticDistanceResult distanceGeodetic(CorePoint point1, CorePoint point2,
      CoreLinearUnit distanceUnit, CoreAngularUnit azimuthUnit, CoreGeodeticCurveType curveType) {
    GeometryState a = lonLat(point1.getState());
    GeometryState b = lonLat(point2.getState());
    if (a.isEmpty() || b.isEmpty()) {
      throw error(ErrorCode.COMMONINVALIDARGUMENT, "The points must not be empty");
    }
    // The azimuth unit is unused in this stub; ArcGIS Runtime's result also carries the azimuths
    // at both ends, in that unit.
    return new CoreGeodeticDistanceResult(CoreLinearUnit.fromMeters(distanceUnit,
        inverse(a.parts.get(0).get(0), b.parts.get(0).get(0)).s12));
  }

  public static CoreVector moveGeodetic(CoreVector points, double distance, CoreLinearUnit distanceUnit,
      double azimuth, CoreAngularUnit azimuthUnit, CoreGeodeticCurveType curveType) {
    // The curve type is ignored, so points always move along geodesics; ArcGIS Runtime moves them
    // along the chosen curve type.
    double meters = CoreLinearUnit.toMeters(distanceUnit, distance);
    double degrees = CoreAngularUnit.toDegrees(azimuthUnit, azimuth);
    List<GeometryState> moved = new ArrayList<>();
    for (GeometryState point : states(points)) {
      GeometryState lonLat = lonLat(point);
      moved.add(project(mapVertices(lonLat, lonLat.wkid, lonLat.hasZ, lonLat.hasM, v -> {
        GeodesicData data = Geodesic.WGS84.Direct(v[1], v[0], degrees, meters);
        return GeometryState.vertex(data.lon2, data.lat2, v[2], v[3]);
      }), point.wkid));
    }
    return vector(moved);
  }

  // ---- densify, generalize, simplify ----

  /**
   * Puts vertices between those of each segment longer than the maximum (and of a ring's closing segment), spaced
   * evenly; the segment's length and its points come from the given functions.
   */
  private static GeometryState densify(GeometryState s, double maxSegmentLength,
      java.util.function.BiFunction<double[], double[], Double> segmentLength,
      java.util.function.BiFunction<double[], double[], Function<Double, double[]>> segmentPoint) {
    if (maxSegmentLength <= 0) {
      throw error(ErrorCode.COMMONINVALIDARGUMENT, "The maximum segment length must be positive");
    }
    if (dimension(s.type) == 0) {
      return s;
    }
    GeometryState polygon = s.type == CoreGeometryType.ENVELOPE ? s.withParts(CoreGeometryType.POLYGON, rings(s)) : s;
    List<List<double[]>> parts = new ArrayList<>();
    for (List<double[]> part : polygon.parts) {
      List<double[]> dense = new ArrayList<>();
      int segments = dimension(s.type) == 2 && part.size() > 2 ? part.size() : part.size() - 1;
      for (int i = 0; i < segments; i++) {
        double[] from = part.get(i);
        double[] to = part.get((i + 1) % part.size());
        dense.add(from);
        int pieces = (int) Math.ceil(segmentLength.apply(from, to) / maxSegmentLength);
        Function<Double, double[]> point = segmentPoint.apply(from, to);
        for (int k = 1; k < pieces; k++) {
          dense.add(point.apply((double) k / pieces));
        }
      }
      if (segments < part.size()) {
        dense.add(part.get(part.size() - 1));
      }
      parts.add(dense);
    }
    return polygon.withParts(polygon.type, parts);
  }

  private static double between(double a, double b, double fraction) {
    return a + (b - a) * fraction;
  }

  public static CoreGeometry densify(CoreGeometry geometry, double maxSegmentLength) {
    return CoreGeometry.create(densify(geometry.getState(), maxSegmentLength,
        (from, to) -> Math.hypot(to[0] - from[0], to[1] - from[1]),
        (from, to) -> f -> GeometryState.vertex(between(from[0], to[0], f), between(from[1], to[1], f),
            between(from[2], to[2], f), between(from[3], to[3], f))));
  }

  public static CoreGeometry densifyGeodetic(CoreGeometry geometry, double maxSegmentLength,
      CoreLinearUnit maxSegmentLengthUnit, CoreGeodeticCurveType curveType) {
    GeometryState s = geometry.getState();
    // The curve type is ignored here too; ArcGIS Runtime places the new vertices along the chosen
    // curve type.
    GeometryState dense = densify(lonLat(s), CoreLinearUnit.toMeters(maxSegmentLengthUnit, maxSegmentLength),
        (from, to) -> inverse(from, to).s12,
        (from, to) -> {
          GeodesicLine line = Geodesic.WGS84.InverseLine(from[1], from[0], to[1], to[0]);
          return f -> {
            GeodesicData data = line.Position(line.Distance() * f);
            return GeometryState.vertex(data.lon2, data.lat2, between(from[2], to[2], f), between(from[3], to[3], f));
          };
        });
    return CoreGeometry.create(project(dense, s.wkid));
  }

  /**
   * Douglas-Peucker on each part, keeping its end points; degenerate parts (a line of one place, a ring of no area)
   * are dropped when asked.
   */
  public static CoreGeometry generalize(CoreGeometry geometry, double maxDeviation, boolean removeDegenerateParts) {
    GeometryState s = geometry.getState();
    if (s.type != CoreGeometryType.POLYLINE && s.type != CoreGeometryType.POLYGON) {
      return geometry;
    }
    List<List<double[]>> parts = new ArrayList<>();
    for (List<double[]> part : s.parts) {
      if (part.size() < 2) {
        parts.add(part);
        continue;
      }
      Map<Coordinate, double[]> vertexOf = new HashMap<>();
      Coordinate[] c = coordinates(part, s.type == CoreGeometryType.POLYGON);
      for (int i = 0; i < c.length; i++) {
        vertexOf.putIfAbsent(c[i], part.get(i % part.size()));
      }
      List<double[]> kept = new ArrayList<>();
      // a part is simplified as a line (a ring as a closed one), so it keeps its first vertex
      for (Coordinate coordinate : DouglasPeuckerSimplifier.simplify(FACTORY.createLineString(c), maxDeviation)
          .getCoordinates()) {
        kept.add(vertexOf.get(coordinate));
      }
      boolean degenerate = s.type == CoreGeometryType.POLYLINE
          ? length(CoreGeometry.create(s.withParts(s.type, Collections.singletonList(kept)))) == 0
          : area(CoreGeometry.create(s.withParts(s.type, Collections.singletonList(kept)))) == 0;
      if (!(removeDegenerateParts && degenerate)) {
        parts.add(kept);
      }
    }
    return CoreGeometry.create(s.withParts(s.type, parts));
  }

  /**
   * A polygon's rings made valid and oriented (outer rings clockwise, holes counter-clockwise); a polyline without
   * repeated vertices or parts of one place; a multipoint without repeated points.
   */
  public static CoreGeometry simplify(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    switch (s.type) {
      case POLYGON:
        return CoreGeometry.create(fromJts(jts(() -> toJts(s)), CoreGeometryType.POLYGON, s.wkid, s.hasZ));
      case POLYLINE:
        List<List<double[]>> parts = new ArrayList<>();
        for (List<double[]> part : s.parts) {
          List<double[]> distinct = new ArrayList<>();
          for (double[] v : part) {
            double[] last = distinct.isEmpty() ? null : distinct.get(distinct.size() - 1);
            if (last == null || last[0] != v[0] || last[1] != v[1]) {
              distinct.add(v);
            }
          }
          if (distinct.size() > 1) {
            parts.add(distinct);
          }
        }
        return CoreGeometry.create(s.withParts(s.type, parts));
      case MULTIPOINT:
        Set<List<Double>> seen = new LinkedHashSet<>();
        List<double[]> points = new ArrayList<>();
        for (double[] v : s.isEmpty() ? Collections.<double[]>emptyList() : s.parts.get(0)) {
          if (seen.add(java.util.Arrays.asList(v[0], v[1]))) {
            points.add(v);
          }
        }
        return CoreGeometry.create(s.withParts(s.type,
            points.isEmpty() ? Collections.<List<double[]>>emptyList() : Collections.singletonList(points)));
      default:
        return geometry;
    }
  }

  public static boolean isSimple(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    if (s.type != CoreGeometryType.POLYGON) {
      return toJts(s).isSimple();
    }
    for (List<double[]> ring : s.parts) {
      Coordinate[] c = coordinates(ring, true);
      if (c.length < 4 || !FACTORY.createLinearRing(c).isSimple()) {
        return false;
      }
    }
    return true;
  }

  // ---- relations and overlays ----

  public static boolean contains(CoreGeometry container, CoreGeometry within) {
    return relation(container, within, Geometry::contains);
  }

  public static boolean crosses(CoreGeometry geometry1, CoreGeometry geometry2) {
    return relation(geometry1, geometry2, Geometry::crosses);
  }

  public static boolean disjoint(CoreGeometry geometry1, CoreGeometry geometry2) {
    return relation(geometry1, geometry2, Geometry::disjoint);
  }

  public static boolean equals(CoreGeometry geometry1, CoreGeometry geometry2) {
    return relation(geometry1, geometry2, (a, b) -> a.isEmpty() || b.isEmpty() ? a.isEmpty() && b.isEmpty()
        : a.equalsTopo(b));
  }

  public static boolean intersects(CoreGeometry geometry1, CoreGeometry geometry2) {
    return relation(geometry1, geometry2, Geometry::intersects);
  }

  public static boolean overlaps(CoreGeometry geometry1, CoreGeometry geometry2) {
    return relation(geometry1, geometry2, Geometry::overlaps);
  }

  public static boolean touches(CoreGeometry geometry1, CoreGeometry geometry2) {
    return relation(geometry1, geometry2, Geometry::touches);
  }

  public static boolean within(CoreGeometry within, CoreGeometry container) {
    return relation(within, container, Geometry::within);
  }

  public static boolean relate(CoreGeometry geometry1, CoreGeometry geometry2, String relation) {
    return relation(geometry1, geometry2, (a, b) -> a.relate(b, relation));
  }

  public static CoreGeometry union(CoreGeometry geometry1, CoreGeometry geometry2) {
    return overlay(geometry1, geometry2, higherType(geometry1.getState(), geometry2.getState()), Geometry::union);
  }

  public static CoreGeometry union(CoreVector geometries) {
    List<GeometryState> states = states(geometries);
    if (states.isEmpty()) {
      return null;
    }
    int wkid = states.get(0).wkid;
    int dimension = 0;
    List<Geometry> jts = new ArrayList<>();
    for (GeometryState s : states) {
      wkid = commonWkid(states.get(0), s);
      dimension = Math.max(dimension, dimension(s.type));
      jts.add(toJts(s));
    }
    Geometry union = jts(() -> UnaryUnionOp.union(jts));
    return CoreGeometry.create(fromJts(union, typeOfDimension(dimension), wkid, false));
  }

  /**
   * What of the first geometry is not in the second, of the first one's type (an envelope gives a polygon).
   */
  public static CoreGeometry difference(CoreGeometry geometry1, CoreGeometry geometry2) {
    CoreGeometryType type = geometry1.getGeometryType();
    return overlay(geometry1, geometry2, type == CoreGeometryType.ENVELOPE ? CoreGeometryType.POLYGON : type,
        Geometry::difference);
  }

  public static CoreGeometry symmetricDifference(CoreGeometry geometry1, CoreGeometry geometry2) {
    return overlay(geometry1, geometry2, higherType(geometry1.getState(), geometry2.getState()),
        Geometry::symDifference);
  }

  /**
   * The common part, of the type of the geometry of lower dimension (two envelopes give an envelope).
   */
  public static CoreGeometry intersection(CoreGeometry geometry1, CoreGeometry geometry2) {
    GeometryState a = geometry1.getState();
    GeometryState b = geometry2.getState();
    GeometryState lower = dimension(a.type) <= dimension(b.type) ? a : b;
    CoreGeometryType type = a.type == CoreGeometryType.ENVELOPE && b.type == CoreGeometryType.ENVELOPE
        ? CoreGeometryType.ENVELOPE : lower.type == CoreGeometryType.ENVELOPE ? CoreGeometryType.POLYGON : lower.type;
    return overlay(geometry1, geometry2, type, Geometry::intersection);
  }

  /**
   * The common parts by dimension: the points, the lines and the areas that the two geometries share.
   */
  public static CoreVector intersections(CoreGeometry geometry1, CoreGeometry geometry2) {
    GeometryState a = geometry1.getState();
    GeometryState b = geometry2.getState();
    int wkid = commonWkid(a, b);
    Geometry result = jts(() -> toJts(a).intersection(toJts(b)));
    List<GeometryState> parts = new ArrayList<>();
    for (int dimension = 0; dimension <= Math.min(dimension(a.type), dimension(b.type)); dimension++) {
      GeometryState part = fromJts(result, typeOfDimension(dimension), wkid, false);
      if (!part.isEmpty()) {
        parts.add(part);
      }
    }
    return vector(parts);
  }

  public static CoreGeometry clip(CoreGeometry geometry, CoreEnvelope envelope) {
    CoreGeometryType type = geometry.getGeometryType();
    return overlay(geometry, envelope, type, Geometry::intersection);
  }

  public static CoreGeometry buffer(CoreGeometry geometry, double distance) {
    GeometryState s = geometry.getState();
    return CoreGeometry.create(fromJts(jts(() -> toJts(s).buffer(distance)), CoreGeometryType.POLYGON, s.wkid, false));
  }

  public static CoreVector buffer(CoreVector geometries, CoreVector distances, boolean unionResult) {
    List<GeometryState> states = states(geometries);
    List<Object> distanceValues = distances.asList();
    if (states.size() != distanceValues.size()) {
      throw error(ErrorCode.COMMONINVALIDARGUMENT, "There must be one distance for each geometry");
    }
    List<Geometry> buffers = new ArrayList<>();
    for (int i = 0; i < states.size(); i++) {
      double distance = ((Number) distanceValues.get(i)).doubleValue();
      Geometry g = toJts(states.get(i));
      buffers.add(jts(() -> g.buffer(distance)));
    }
    return toVector(states, buffers, unionResult, CoreGeometryType.POLYGON);
  }

  /**
   * The results of an operation on each geometry (each of the given type, or of its own dimension), or their union.
   */
  private static CoreVector toVector(List<GeometryState> states, List<Geometry> results, boolean unionResult,
      CoreGeometryType type) {
    List<GeometryState> out = new ArrayList<>();
    if (unionResult && !results.isEmpty()) {
      Geometry union = jts(() -> UnaryUnionOp.union(results));
      int wkid = states.get(0).wkid;
      for (GeometryState s : states) {
        wkid = commonWkid(states.get(0), s);
      }
      out.add(fromJts(union, type != null ? type : typeOfDimension(union.getDimension()), wkid, false));
    } else {
      for (int i = 0; i < results.size(); i++) {
        Geometry result = results.get(i);
        out.add(fromJts(result, type != null ? type : typeOfDimension(result.getDimension()), states.get(i).wkid,
            false));
      }
    }
    return vector(out);
  }

  public static CoreGeometry convexHull(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    Geometry hull = toJts(s).convexHull();
    CoreGeometryType type = hull.getDimension() == 0 && hull.getNumPoints() <= 1 ? CoreGeometryType.POINT
        : typeOfDimension(hull.getDimension());
    return CoreGeometry.create(fromJts(hull, type, s.wkid, false));
  }

  public static CoreVector convexHull(CoreVector geometries, boolean unionResult) {
    List<GeometryState> states = states(geometries);
    List<Geometry> hulls = new ArrayList<>();
    for (GeometryState s : states) {
      hulls.add(toJts(s).convexHull());
    }
    if (unionResult && !hulls.isEmpty()) {
      hulls = Collections.singletonList(UnaryUnionOp.union(hulls).convexHull());
    }
    return toVector(states, hulls, false, null);
  }

  public static CoreGeometry boundary(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    return CoreGeometry.create(fromJts(toJts(s).getBoundary(), typeOfDimension(dimension(s.type) - 1), s.wkid,
        s.hasZ));
  }

  public static CoreGeometry combineExtents(CoreGeometry geometry1, CoreGeometry geometry2) {
    CoreVector both = new CoreVector();
    both.asList().add(geometry1);
    both.asList().add(geometry2);
    CoreGeometry extent = combineExtents(both);
    both.dispose();
    return extent;
  }

  public static CoreGeometry combineExtents(CoreVector geometries) {
    List<GeometryState> states = states(geometries);
    Envelope envelope = new Envelope();
    int wkid = 0;
    for (GeometryState s : states) {
      wkid = commonWkid(states.get(0), s);
      envelope.expandToInclude(toJts(s.extent()).getEnvelopeInternal());
    }
    return CoreGeometry.create(fromJts(FACTORY.toGeometry(envelope), CoreGeometryType.ENVELOPE, wkid, false));
  }

  public static CorePoint labelPoint(CoreGeometry polygon) {
    GeometryState s = polygon.getState();
    return (CorePoint) CoreGeometry.create(fromJts(toJts(s).getInteriorPoint(), CoreGeometryType.POINT, s.wkid, false));
  }

  // ---- along a line and nearest places ----

  public static CorePoint createPointAlong(CoreGeometry polyline, double distance) {
    GeometryState s = polyline.getState();
    Coordinate c = new LengthIndexedLine(toJts(s)).extractPoint(distance);
    return new CorePoint(c.x, c.y, Double.NaN, Double.NaN, polyline.getSpatialReference());
  }

  /**
   * How far along the line the point's nearest place lies, as a fraction of the line's length; NaN when the point is
   * farther from the line than the tolerance.
   */
  public static double fractionAlong(CoreGeometry line, CorePoint point, double tolerance) {
    Geometry jts = toJts(line.getState());
    Geometry location = toJts(point.getState());
    commonWkid(line.getState(), point.getState());
    if (jts.getLength() == 0 || jts.distance(location) > tolerance) {
      return Double.NaN;
    }
    return new LengthIndexedLine(jts).project(location.getCoordinate()) / jts.getLength();
  }

  /**
   * The nearest place on the geometry's lines or rings (a point inside a polygon is its own nearest coordinate), with
   * the index of its part and of the vertex where its segment starts.
   */
  public static CoreProximityResult nearestCoordinate(CoreGeometry geometry, CorePoint point) {
    return nearest(geometry, point, false);
  }

  public static CoreProximityResult nearestVertex(CoreGeometry geometry, CorePoint point) {
    return nearest(geometry, point, true);
  }

  private static CoreProximityResult nearest(CoreGeometry geometry, CorePoint point, boolean vertex) {
    GeometryState s = geometry.getState();
    GeometryState p = point.getState();
    commonWkid(s, p);
    if (s.isEmpty() || p.isEmpty()) {
      return null;
    }
    Coordinate target = coordinate(p.parts.get(0).get(0));
    boolean ring = s.type == CoreGeometryType.POLYGON;
    Coordinate best = null;
    double bestDistance = Double.POSITIVE_INFINITY;
    int bestPart = -1;
    int bestPoint = -1;
    for (int i = 0; i < s.parts.size(); i++) {
      List<double[]> part = s.parts.get(i);
      int segments = vertex || dimension(s.type) == 0 ? part.size() : ring ? part.size() : part.size() - 1;
      for (int j = 0; j < Math.max(segments, part.size() == 1 ? 1 : 0); j++) {
        Coordinate start = coordinate(part.get(j));
        Coordinate candidate = vertex || part.size() == 1 || dimension(s.type) == 0 ? start
            : new LineSegment(start, coordinate(part.get((j + 1) % part.size()))).closestPoint(target);
        double distance = candidate.distance(target);
        if (distance < bestDistance) {
          best = candidate;
          bestDistance = distance;
          bestPart = i;
          bestPoint = j;
        }
      }
    }
    if (!vertex && ring && toJts(s).contains(toJts(p))) {
      best = target;
      bestDistance = 0;
    }
    return new CoreProximityResult(new CorePoint(best.x, best.y, Double.NaN, Double.NaN,
        CoreSpatialReference.create(s.wkid != 0 ? s.wkid : p.wkid)), bestDistance, bestPart, bestPoint);
  }

  // ---- projection ----

  public static CoreGeometry project(CoreGeometry geometry, CoreSpatialReference spatialReference) {
    GeometryState s = geometry.getState();
    GeometryState projected = project(s, spatialReference.getWKID());
    return projected == s ? geometry : CoreGeometry.create(projected);
  }

  public static CoreGeometry project(CoreGeometry geometry, CoreSpatialReference spatialReference,
      CoreDatumTransformation datumTransformation) {
    // The datum transformation is ignored in this stub, unlike ArcGIS Runtime, which applies it on
    // the way to the target spatial reference.
    return project(geometry, spatialReference);
  }

  /**
   * Between WGS 84 and Web Mercator: x = R·λ, y = R·ln(tan(π/4 + φ/2)) and back (latitudes beyond Web Mercator's
   * square world are clamped to its edge).
   */
  static GeometryState project(GeometryState s, int wkid) {
    int from = CoreSpatialReference.normalize(s.wkid);
    int to = CoreSpatialReference.normalize(wkid);
    if (from == to) {
      return s;
    }
    if (s.wkid == 0) {
      throw error(ErrorCode.COMMONINVALIDARGUMENT, "The geometry has no spatial reference");
    }
    if (from == CoreSpatialReference.WGS84 && to == CoreSpatialReference.WEB_MERCATOR) {
      return mapVertices(s, wkid, s.hasZ, s.hasM, v -> GeometryState.vertex(RADIUS * Math.toRadians(v[0]),
          RADIUS * Math.log(Math.tan(Math.PI / 4
              + Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, v[1]))) / 2)), v[2], v[3]));
    }
    if (from == CoreSpatialReference.WEB_MERCATOR && to == CoreSpatialReference.WGS84) {
      return mapVertices(s, wkid, s.hasZ, s.hasM, v -> GeometryState.vertex(Math.toDegrees(v[0] / RADIUS),
          Math.toDegrees(Math.atan(Math.sinh(v[1] / RADIUS))), v[2], v[3]));
    }
    // Any other pair throws in this stub; ArcGIS Runtime projects between all the spatial
    // references its projection engine supports.
    throw error(ErrorCode.COMMONNOTIMPLEMENTED,
        "The engine stand-in projects between 4326 and 3857 only, not from " + s.wkid + " to " + wkid);
  }

  /**
   * Moves the geometry's parts into the world's central span (longitude -180 to 180, or Web Mercator's span); a part
   * that crosses the span's edge is cut there and its pieces moved into the span. A geometry in another spatial
   * reference comes back as it is.
   */
  public static CoreGeometry normalizeCentralMeridian(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    int wkid = CoreSpatialReference.normalize(s.wkid);
    double world = wkid == CoreSpatialReference.WGS84 ? 360
        : wkid == CoreSpatialReference.WEB_MERCATOR ? 2 * Math.PI * RADIUS : 0;
    if (world == 0 || s.isEmpty()) {
      return geometry;
    }
    if (dimension(s.type) == 0) {
      return CoreGeometry.create(mapVertices(s, s.wkid, s.hasZ, s.hasM,
          v -> GeometryState.vertex(v[0] - world * Math.floor(v[0] / world + 0.5), v[1], v[2], v[3])));
    }
    Envelope extent = toJts(s.extent()).getEnvelopeInternal();
    long first = (long) Math.floor(extent.getMinX() / world + 0.5);
    long last = (long) Math.floor(extent.getMaxX() / world + 0.5);
    if (first == 0 && last == 0) {
      return geometry;
    }
    if (s.type == CoreGeometryType.ENVELOPE) {
      double shift = world * Math.floor(extent.centre().x / world + 0.5);
      return CoreGeometry.create(GeometryState.envelope(extent.getMinX() - shift, extent.getMinY(),
          extent.getMaxX() - shift, extent.getMaxY(), s.wkid));
    }
    Geometry jts = toJts(s);
    List<Geometry> pieces = new ArrayList<>();
    for (long k = first; k <= last; k++) {
      Envelope span = new Envelope(world * (k - 0.5), world * (k + 0.5), extent.getMinY(), extent.getMaxY());
      Geometry piece = jts(() -> jts.intersection(FACTORY.toGeometry(span)));
      pieces.add(AffineTransformation.translationInstance(-world * k, 0).transform(piece));
    }
    Geometry normalized = s.type == CoreGeometryType.POLYGON ? jts(() -> UnaryUnionOp.union(pieces))
        : FACTORY.buildGeometry(pieces);
    return CoreGeometry.create(fromJts(normalized, s.type, s.wkid, s.hasZ));
  }

  // ---- z and m ----

  public static CoreGeometry removeM(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    return CoreGeometry.create(mapVertices(s, s.wkid, s.hasZ, false,
        v -> GeometryState.vertex(v[0], v[1], v[2], Double.NaN)));
  }

  public static CoreGeometry removeZ(CoreGeometry geometry) {
    GeometryState s = geometry.getState();
    return CoreGeometry.create(mapVertices(s, s.wkid, false, s.hasM,
        v -> GeometryState.vertex(v[0], v[1], Double.NaN, v[3])));
  }

  public static CoreGeometry removeZAndM(CoreGeometry geometry) {
    return removeM(removeZ(geometry));
  }

  public static CoreGeometry setM(CoreGeometry geometry, double m) {
    GeometryState s = geometry.getState();
    return CoreGeometry.create(mapVertices(s, s.wkid, s.hasZ, true, v -> GeometryState.vertex(v[0], v[1], v[2], m)));
  }

  public static CoreGeometry setZ(CoreGeometry geometry, double z) {
    GeometryState s = geometry.getState();
    return CoreGeometry.create(mapVertices(s, s.wkid, true, s.hasM, v -> GeometryState.vertex(v[0], v[1], z, v[3])));
  }

  public static CoreGeometry setZAndM(CoreGeometry geometry, double z, double m) {
    return setM(setZ(geometry, z), m);
  }

  // ---- not done by the stand-in ----

  public static CoreVector autoComplete(CoreVector existingBoundaries, CoreVector newBoundaries) {
    throw notImplemented("autoComplete");
  }

  public static CoreGeometry bufferGeodetic(CoreGeometry geometry, double distance, CoreLinearUnit distanceUnit,
      double maxDeviation, CoreGeodeticCurveType curveType) {
    // ArcGIS Runtime builds the buffer along geodesics here; this stub always throws.
    throw notImplemented("bufferGeodetic");
  }

  public static CoreVector bufferGeodetic(CoreVector geometries, CoreVector distances, CoreLinearUnit distanceUnit,
      double maxDeviation, CoreGeodeticCurveType curveType, boolean unionResult) {
    throw notImplemented("bufferGeodetic");
  }

  public static CoreVector cut(CoreGeometry geometry, CoreGeometry cutter) {
    // ArcGIS Runtime splits the geometry along the cutter and returns the pieces; this stub always
    // throws.
    throw notImplemented("cut");
  }

  public static CoreGeometry ellipseGeodesic(CoreGeodesicEllipseParameters parameters) {
    // ArcGIS Runtime builds a geodesic ellipse polygon, polyline or multipoint from the
    // parameters; this stub always throws.
    throw notImplemented("ellipseGeodesic");
  }

  public static CoreGeometry sectorGeodesic(CoreGeodesicSectorParameters parameters) {
    throw notImplemented("sectorGeodesic");
  }

  public static CoreGeometry extend(CoreGeometry polyline, CoreGeometry extender, int extendOptions) {
    // ArcGIS Runtime lengthens the polyline to meet the extender; this stub always throws.
    throw notImplemented("extend");
  }

  public static CoreGeometry offset(CoreGeometry geometry, double distance, CoreGeometryOffsetType offsetType,
      double bevelRatio, double flattenError) {
    // ArcGIS Runtime returns the geometry offset by the distance with the given join type; this
    // stub always throws.
    throw notImplemented("offset");
  }

  public static CoreGeometry reshape(CoreGeometry geometry, CoreGeometry reshaper) {
    // ArcGIS Runtime reshapes the polygon or polyline along the reshaper line; this stub always
    // throws.
    throw notImplemented("reshape");
  }
}
