package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreAngularUnit;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.internal.jni.CoreGeometryEngine;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.EnumConverter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A class that provides static methods to perform geometric operations.
 */
public final class GeometryEngine {

	/**
	 * Held only so getInternal can hand the wrapped engine back; every public operation here is
	 * static and calls CoreGeometryEngine directly, never through this field.
	 */
	private final CoreGeometryEngine mCoreGeometryEngine;

	protected GeometryEngine(CoreGeometryEngine coreGeometryEngine) {
		mCoreGeometryEngine = coreGeometryEngine;
	}

	/**
	 * Maps a null core engine to a null wrapper rather than a wrapper around null, so callers can
	 * test the result for null.
	 */
	public static GeometryEngine createFromInternal(CoreGeometryEngine coreGeometryEngine) {
		return coreGeometryEngine != null ? new GeometryEngine(coreGeometryEngine) : null;
	}

	/**
	 * Calculates the area of the Envelope.
	 * 
	 * @param envelope to calculate area for
	 * @return The planar area of the Envelope
	 */
	public static double area(Envelope envelope) {
  		if (envelope == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "envelope"));
		}
		return CoreGeometryEngine.area(envelope.getInternal());
	}

	/**
	 * Calculates the area of the Polygon.
	 * 
	 * @param polygon to calculate area for
	 * @return The planar area of the Polygon
	 */
	public static double area(Polygon polygon) {
  		if (polygon == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "polygon"));
		}
		return CoreGeometryEngine.area((CoreGeometry)polygon.getInternal());
	}

	/**
	 * Calculates the geodetic area of the given geometry.
	 * 
	 * @param geometry to calculate the area for.
	 * @param unit of the result; may be null.
	 * @param curveType is the GeodeticCurveType to be used in the calculation.
	 * @return Returns the geodetic area.
	 */
	public static double areaGeodetic(Geometry geometry, AreaUnit unit, GeodeticCurveType curveType) {
        Preconditions.checkNotNull((Object) geometry, "geometry");
        Preconditions.checkNotNull(curveType, "curveType");
        return CoreGeometryEngine.areaGeodetic(geometry.getInternal(),unit == null ? null : unit.getInternal(), EnumConverter.toInternal(curveType));
	}

	/**
	 * Returns polygons built by applying the auto-complete process to the given boundaries.
	 * 
	 * @param existingBoundaries that surround the gap.
	 * @param newBoundaries that overlap existing boundaries.
	 * @return List of polygons
	 */
	public static List<Polygon> autoComplete(Iterable<Polygon> existingBoundaries, Iterable<Polyline> newBoundaries) {
  		Preconditions.checkNotNull((Object) existingBoundaries, "existingBoundaries");
  		Preconditions.checkNotNull((Object) newBoundaries, "newBoundaries");
		CoreVector existingBoundariesInternal =  ListConverter.toCoreVector(existingBoundaries, Polygon.class);
		CoreVector newBoundariesInternal =  ListConverter.toCoreVector(newBoundaries, Polyline.class);

		// Both vectors are disposed in finally, so the native copies of the inputs are released
		// even when the core call or the result conversion throws. The returned list is built
		// before the finally block runs.
		try {
			return ExtensionListConverter.fromCoreVector(CoreGeometryEngine.autoComplete(existingBoundariesInternal, newBoundariesInternal));
		} finally {
			existingBoundariesInternal.dispose();
			newBoundariesInternal.dispose();
		}
	}

	/**
	 *  Returns the boundary of the geometry.
	 * 
	 * @param geometry to calculate the boundary for.
	 * @return The boundary of the geometry.
	 */
	public static Geometry boundary(Geometry geometry) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		return EnumConverter.fromInternal(CoreGeometryEngine.boundary(geometry.getInternal()));
	}

	/**
	 * Returns the buffer polygon at a specified distance around the input geometry.
	 * 
	 * @param geometry to buffer.
	 * @param distance is the buffer distance.
	 * @return The buffer Polygon.
	 */
	public static Polygon buffer(Geometry geometry, double distance) {
  		if (geometry == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry"));
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.buffer(geometry.getInternal(), distance));
	}

	/**
	 * Returns the buffer polygons around the input geometries at specified distances.
	 * 
	 * @param geometries to buffer.
	 * @param distances at which to buffer geometry.
	 * @param unionResult is true to union the result; otherwise false.
	 * @return The buffers for the provided geometries.
	 */
	public static List<Polygon> buffer(Iterable<Geometry> geometries, Iterable<Double> distances, boolean unionResult) {
  		Preconditions.checkNotNull((Object) geometries, "geometries");
  		Preconditions.checkNotNull(distances, "distances");

		// The distances are converted separately from the geometries. This method does not check
		// that the two iterables have the same length; pairing them is left to the core call.
		CoreVector geometriesInternal =  ListConverter.toCoreVector(geometries, Geometry.class);
		CoreVector distancesInternal =  ListConverter.toCoreVector(distances, Double.class);

		// The result is converted while the input vectors are still live, and the inputs are
		// disposed only afterwards.
		try {
			return ExtensionListConverter.fromCoreVector(CoreGeometryEngine.buffer(geometriesInternal, distancesInternal, unionResult));
		} finally {
			geometriesInternal.dispose();
			distancesInternal.dispose();
		}
	}

	/**
	 * Returns the geodetic buffer polygon at a specified distance around the input geometry.
	 * 
	 * @param geometry to buffer.
	 * @param bufferDistance is the buffer distance.
	 * @param distanceUnit is the unit of bufferDistance.
	 * @param maxDeviation defines the maximum distance that the buffer can deviate from the ideal curve.
	 * @param curveType is the GeodeticCurveType to be used in the calculation.
	 * @return Buffered geometry.
	 */
	public static Polygon bufferGeodetic(Geometry geometry, double bufferDistance, LinearUnit distanceUnit, double maxDeviation, GeodeticCurveType curveType) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull(distanceUnit, "distanceUnit");
		Preconditions.checkNotNull(curveType, "curveType");
		return EnumConverter.fromInternal(CoreGeometryEngine.bufferGeodetic(geometry.getInternal(),bufferDistance,distanceUnit.getInternal(), maxDeviation, EnumConverter.toInternal(curveType)));
	}

	/**
	 * Returns the geodetic buffer polygons around the input geometries at specified distances.
	 * 
	 * @param geometries to buffer.
	 * @param bufferDistances at which to buffer geometry.
	 * @param distanceUnit is the unit of bufferDistances.
	 * @param maxDeviation defines the maximum distance that the buffer can deviate from the ideal curve.
	 * @param curveType is the GeodeticCurveType to be used in the calculation.
	 * @param unionResult is true to union the result; otherwise false.
	 * @return List of the resulting polygons.
	 */
	public static List<Polygon> bufferGeodetic(Iterable<Geometry> geometries, Iterable<Double> bufferDistances, LinearUnit distanceUnit, double maxDeviation, GeodeticCurveType curveType, boolean unionResult) {
		Preconditions.checkNotNull((Object) geometries, "geometries");
		// The reported name is "distances" and not the parameter name, so the message matches the
		// planar buffer overload.
		Preconditions.checkNotNull(bufferDistances, "distances");
		Preconditions.checkNotNull(distanceUnit, "distanceUnit");
		Preconditions.checkNotNull(curveType, "curveType");

		CoreVector geometriesInternal =  ListConverter.toCoreVector(geometries, Geometry.class);
		CoreVector distancesInternal =  ListConverter.toCoreVector(bufferDistances, Double.class);
		// The distance unit and curve type have been checked for null above, so getInternal and
		// toInternal are never called on null here.
		try {
			return ExtensionListConverter.fromCoreVector(CoreGeometryEngine.bufferGeodetic(geometriesInternal,distancesInternal,distanceUnit.getInternal(), maxDeviation, EnumConverter.toInternal(curveType), unionResult));
		} finally {
			geometriesInternal.dispose();
			distancesInternal.dispose();
		}
	}

	/**
	 * Combines extents of the two geometries.
	 * 
	 * @param geometry1 first geometry.
	 * @param geometry2 second geometry.
	 * @return a new Envelope covering both extents.
	*/
	public static Envelope combineExtents(Geometry geometry1, Geometry geometry2) {
		Preconditions.checkNotNull((Object) geometry1, "geometry1");
		Preconditions.checkNotNull((Object) geometry2, "geometry2");
		return EnumConverter.fromInternal(CoreGeometryEngine.combineExtents(geometry1.getInternal(), geometry2.getInternal()));
	}

	/**
	 * Combines extent for all geometries.
	 * 
	 * @param geometries All geometries whose extents are combined.
	 * @return a new Envelope covering all extents.
	 */
	public static Envelope combineExtents(Iterable<Geometry> geometries) {
		Preconditions.checkNotNull(geometries, "geometries");
		CoreVector geometriesInternal =  ListConverter.toCoreVector(geometries, Geometry.class);

		// Disposes the temporary vector whether or not the core call succeeds. An empty iterable
		// is passed through unchecked, and the result for it comes from the core call.
		try {
			return EnumConverter.fromInternal(CoreGeometryEngine.combineExtents(geometriesInternal));
		}
		finally {
			geometriesInternal.dispose();
		}
	}

	/**
	 * Indicates if container contains within.
	 * 
	 * @param container of the relationship.
	 * @param within in the relationship.
	 * @return true if container contains within; otherwise false.
	 */
	public static boolean contains(Geometry container, Geometry within) {
  		if (container == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "container"));
		}
  		if (within == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "within"));
		}
		return CoreGeometryEngine.contains(container.getInternal(), within.getInternal());
	}

	/**
	 * Returns the convex hull of the input geometry.
	 * 
	 * @param geometry to return convex hull for.
	 * @return The convex hull.
	 */
	public static Geometry convexHull(Geometry geometry) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		return EnumConverter.fromInternal(CoreGeometryEngine.convexHull(geometry.getInternal()));
	}

	/**
	 * Returns the convex hulls of the input geometries.
	 * 
	 * @param geometries is the list of geometries to return convex hull for.
	 * @param unionResult is true to union the result; otherwise false.
	 * @return The convex hulls for the given input geometries.
	 */
	public static List<Geometry> convexHull(Iterable<Geometry> geometries, boolean unionResult) {
  		Preconditions.checkNotNull((Object) geometries, "geometries");

		CoreVector geometriesInternal =  ListConverter.toCoreVector(geometries, Geometry.class);

		try {
			return ExtensionListConverter.fromCoreVector(CoreGeometryEngine.convexHull(geometriesInternal, unionResult));
		} finally {
			geometriesInternal.dispose();
		}
	}

	/**
	 * Indicates if the two geometries cross.
	 * 
	 * @param geometry1 is used in the spatial relationship.
	 * @param geometry2 is used in the spatial relationship.
	 * @return true if the two geometries crosses.
	 */
	public static boolean crosses(Geometry geometry1, Geometry geometry2) {
  		Preconditions.checkNotNull((Object) geometry1, "geometry1");
  		Preconditions.checkNotNull((Object) geometry2, "geometry2");
		return CoreGeometryEngine.crosses(geometry1.getInternal(), geometry2.getInternal());
	}

	/**
	 * Cuts the geometry into geometry parts.
	 * 
	 * @param geometry to cut.
	 * @param cutter used to cut the geometry.
	 * @return A list of geometry parts.
	 */
	public static List<Geometry> cut(Geometry geometry, Polyline cutter) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull((Object) cutter, "cutter");
		// This method creates no input vector, so there is nothing to dispose here. Only the core
		// result vector is converted into a list.
		return ExtensionListConverter.fromCoreVector(CoreGeometryEngine.cut(geometry.getInternal(), cutter.getInternal()));
	}

	/**
	 * Densifies the geometry by plotting points between existing vertices.
	 * 
	 * @param geometry to densify.
	 * @param maxSegmentLength The longest allowable segment.
	 * @return The densified geometry.
	 */
	public static Geometry densify(Geometry geometry, double maxSegmentLength) {
  		Preconditions.checkNotNull((Object) geometry, "geometry");
		return EnumConverter.fromInternal(CoreGeometryEngine.densify(geometry.getInternal(), maxSegmentLength));
	}

	/**
	 * Densifies (in geodesic space) each segment of the input geometry.
	 * 
	 * @param geometry to densify.
	 * @param maxSegmentLength is the longest allowable segment.
	 * @param maxSegmentLengthUnit the unit of maxSegmentLength; may be null.
	 * @param curveType is the GeodeticCurveType to be used in the calculation.
	 * @return The densified geometry.
	 */
	public static Geometry densifyGeodetic(Geometry geometry, double maxSegmentLength, LinearUnit maxSegmentLengthUnit, GeodeticCurveType curveType) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull(curveType, "curveType");
		return EnumConverter.fromInternal(CoreGeometryEngine.densifyGeodetic(geometry.getInternal(),maxSegmentLength,maxSegmentLengthUnit == null ? null : maxSegmentLengthUnit.getInternal(), EnumConverter.toInternal(curveType)));
	}

	/**
	 * Returns the geometry representing the area featured by geometry1 which does not intersect with geometry2.
	 * 
	 * @param geometry1 for the left side of the Difference operation.
	 * @param geometry2 for the right side of the Difference operation.
	 * @return The extracted geometry.
	 */
	public static Geometry difference(Geometry geometry1, Geometry geometry2) {
  		if (geometry1 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry1"));
		}
  		if (geometry2 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry2"));
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.difference(geometry1.getInternal(), geometry2.getInternal()));
	}

	/**
	 * Indicates if the two geometries are disjoint.
	 * 
	 * @param geometry1 which is compared with geometry2.
	 * @param geometry2 which is compared with geometry1.
	 * @return true if the two geometries are disjoint; otherwise false.
	 */
	public static boolean disjoint(Geometry geometry1, Geometry geometry2) {
		Preconditions.checkNotNull((Object) geometry1, "geometry1");
		Preconditions.checkNotNull((Object) geometry2, "geometry2");
		return CoreGeometryEngine.disjoint(geometry1.getInternal(), geometry2.getInternal());
	}

	/**
	 * Calculates the shortest Cartesian distance between the two input geometries.
	 * 
	 * @param geometry1 to calculate distance for.
	 * @param geometry2 to calculate distance for.
	 * @return Returns the shortest Cartesian distance between the two input geometries.
	 */
	public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
  		if (geometry1 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry1"));
		}
  		if (geometry2 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry2"));
		}
		return CoreGeometryEngine.distanceBetween(geometry1.getInternal(), geometry2.getInternal());
	}

	/**
	 * Calculates the distance between two points in geodetic space.
	 * 
	 * @param geometry1 the start point.
	 * @param geometry2 the end point.
	 * @param distanceUnit The unit of measurement for the linear distance return value.
	 * @param azimuthUnit the result unit type for azimuth.
	 * @param curveType is the GeodeticCurveType to be used in the calculation.
	 * @return The geodetic distance result.
	 */
	public static GeodeticDistanceResult distanceGeodetic(Point geometry1, Point geometry2, LinearUnit distanceUnit, AngularUnit azimuthUnit, GeodeticCurveType curveType) {
        Preconditions.checkNotNull((Object) geometry1, "point1");
        Preconditions.checkNotNull((Object) geometry2, "point2");
        Preconditions.checkNotNull(distanceUnit, "distanceUnit");
        Preconditions.checkNotNull(azimuthUnit, "azimuthUnit");
        Preconditions.checkNotNull(curveType, "curveType");
        return GeodeticDistanceResult.createFromInternal(CoreGeometryEngine.distanceGeodetic(geometry1.getInternal(), geometry2.getInternal(), distanceUnit.getInternal(), azimuthUnit.getInternal(), EnumConverter.toInternal(curveType)));
	}

	/**
	 * Moves the points a specified distance and in the specified direction.
	 * 
	 * @param geometries to move.
	 * @param distance to move geometry.
	 * @param distanceUnit the unit of distance; may be null.
	 * @param azimuth that defines the direction in which to move geometry.
	 * @param azimuthUnit the unit of azimuth; may be null.
	 * @param curveType is the GeodeticCurveType to be used in the calculation.
	 * @return The List of the moved points.
	 */
	public static List<Point> moveGeodetic(List<Point> geometries, double distance, LinearUnit distanceUnit, double azimuth, AngularUnit azimuthUnit, GeodeticCurveType curveType) {
		// The reported names are "points" and "point" rather than the parameter names. The two
		// units may be null and are passed to the core call as null.
		Preconditions.checkNotNull((Object) geometries, "points");
		Preconditions.checkNotNull(curveType, "curveType");
		// A null unit maps to a null core unit instead of failing, so the core call decides what
		// unit to use.
		CoreLinearUnit internalDistanceUnit = distanceUnit != null ? distanceUnit.getInternal() :null;
		CoreAngularUnit internalAzimuthUnit = azimuthUnit != null ? azimuthUnit.getInternal() :null;
		CoreVector geometriesInternal =  ListConverter.toCoreVector(geometries, Point.class);

		try {
			return ExtensionListConverter.fromCoreVector(CoreGeometryEngine.moveGeodetic(geometriesInternal, distance, internalDistanceUnit, azimuth, internalAzimuthUnit, EnumConverter.toInternal(curveType)));
		} finally {
			geometriesInternal.dispose();
		}
	}

	/**
	 * Moves the point a specified distance and in the specified direction.
	 * 
	 * @param geometry to move.
	 * @param distance to move geometry.
	 * @param dintanceUnit the unit of distance; may be null.
	 * @param azimuth that defines the direction in which to move geometry.
	 * @param azimuthUnit the unit of azimuth; may be null.
	 * @param curveType is the GeodeticCurveType to be used in the calculation.
	 * @return The moved point, or null if none was returned.
	 */
	public static Point moveGeodetic(Point geometry, double distance, LinearUnit dintanceUnit, double azimuth, AngularUnit azimuthUnit, GeodeticCurveType curveType) {
		Preconditions.checkNotNull((Object) geometry, "point");
			// Wraps the single point in a one-element list so the list overload does the work and
			// owns the disposal of the core vector.
			List<Point> moveGeom = new ArrayList<Point>();
		moveGeom.add(geometry);
		List<Point> geometries = moveGeodetic(moveGeom,distance,dintanceUnit,azimuth,azimuthUnit,curveType);
		// An empty result turns into null instead of an exception. When the result is not empty,
		// only the first element is returned.
		return !geometries.isEmpty() ? geometries.get(0) : null;
	}

	/**
	 * Creates a geodesic ellipse based on provided parameters.
	 * 
	 * @param parameters that describe how to construct the ellipse.
	 * @return The ellipse geometry based on the parameters specified.
	 */
	public static Geometry ellipseGeodesic(GeodesicEllipseParameters parameters) {
		Preconditions.checkNotNull(parameters, "parameters");
		GeometryType geometryType = parameters.getGeometryType();
		// Only multipoint, polyline and polygon outputs are accepted; any other type is rejected
		// before any core object is built.
		if (geometryType != GeometryType.MULTIPOINT && geometryType != GeometryType.POLYLINE && geometryType != GeometryType.POLYGON) {
			throw new IllegalArgumentException("GeometryType " + geometryType + " is not valid to create a geodesic ellipse.");
		}
		// The parameters are converted with toCoreParameters here, while sectorGeodesic uses
		// getInternal.
		return EnumConverter.fromInternal(CoreGeometryEngine.ellipseGeodesic(parameters.toCoreParameters()));
	}

	/**
	 * Tests if the two input geometries are equal (Geometry#equals(Object o) would test if two Geometry objects are the physically same).
	 * 
	 * @param geometry1 which is used in the equality operation.
	 * @param geometry2 which is used in the equality operation.
	 * @return true if the two geometries are the same; otherwise false.
	 */
	public static boolean equals(Geometry geometry1, Geometry geometry2) {
  		if (geometry1 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry1"));
		}
  		if (geometry2 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry2"));
		}
		return CoreGeometryEngine.equals(geometry1.getInternal(), geometry2.getInternal());
	}

	/**
	 * Extends the polyline using the extender line.
	 * 
	 * @param polyline to be extended.
	 * @param extender The line that is used to extend polyline.
	 * @param extendOptions Options of the extend operation.
	 * @return The extended line.
	 */
	public static Polyline extend(Polyline polyline, Polyline extender, ExtendOptions... extendOptions) {
		Preconditions.checkNotNull((Object) polyline, "polyline");
		Preconditions.checkNotNull((Object) extender, "extender");
		Preconditions.checkNotNull(extendOptions, "extendOptions");
		// An empty varargs call is rejected, so at least one option always reaches the core call.
		if (extendOptions.length == 0) {
			throw new IllegalArgumentException("extendOptions must not be empty");
		}
		// Collecting into an EnumSet folds duplicates together, so repeating an option is
		// harmless. A null element fails with IllegalArgumentException rather than
		// NullPointerException.
		EnumSet<ExtendOptions> options = EnumSet.noneOf(ExtendOptions.class);
		for (ExtendOptions option : extendOptions) {
			if (option == null) {
				throw new IllegalArgumentException("extendOptions must not be null");
			}
			options.add(option);
		}
		// KEEP_END_ATTRIBUTES and NO_END_ATTRIBUTES together are rejected before the core call.
		// Any other mix of options is passed through.
		if (options.contains(ExtendOptions.KEEP_END_ATTRIBUTES) && options.contains(ExtendOptions.NO_END_ATTRIBUTES)) {
			throw new IllegalArgumentException("extendOptions contains options that are incompatible with each other");
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.extend(polyline.getInternal(), extender.getInternal(), EnumConverter.toInternal(options)));
	}

	/**
	 * Calculates how far along the line the given point lies.
	 *
	 * @param tracer the line.
	 * @param location the point to locate along the line.
	 * @param offset the tolerance passed to the calculation.
	 * @return The fraction along the line.
	 */
	public static double fractionAlong(Polyline tracer, Point location, double offset) {
		// The names reported on failure are "line" and "point", not "tracer" and "location".
		Preconditions.checkNotNull((Object) tracer, "line");
		Preconditions.checkNotNull((Object) location, "point");
		return CoreGeometryEngine.fractionAlong(tracer.getInternal(), location.getInternal(), offset);
	}

	/**
	 * Generalizes geometry by reducing the number of vertices within the allowed deviation.
	 *
	 * @param geometry to generalize.
	 * @param deviation is the allowable deviation between input and generalized geometries.
	 * @param removeDegenerateParts if true generalize will delete degenerate parts.
	 * @return The generalized geometry
	 */
	public static Geometry generalize(Geometry geometry, double deviation, boolean removeDegenerateParts) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		return EnumConverter.fromInternal(CoreGeometryEngine.generalize(geometry.getInternal(), deviation, removeDegenerateParts));
	}

	/**
	 * Returns the geometry representing the intersecting area of geometry1 and geometry2.
	 * 
	 * @param geometry1 for the left side of the Intersection operation.
	 * @param geometry2 for the right side of the Intersection operation.
	 * @return The extracted geometry.
	 */
	public static Geometry intersection(Geometry geometry1, Geometry geometry2) {
  		if (geometry1 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry1"));
		}
  		if (geometry2 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry2"));
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.intersection(geometry1.getInternal(), geometry2.getInternal()));
	}

	/**
	 * Returns the geometries representing the intersecting areas of geometry1 and geometry2.
	 * 
	 * @param geometry1 the first element of the pair of geometries used in the operation.
	 * @param geometry2 the second element of the pair of geometries used in the operation.
	 * @return The intersection geometries.
	 */
	public static List<Geometry> intersections(Geometry geometry1, Geometry geometry2) {
		Preconditions.checkNotNull((Object) geometry1, "geometry1");
		Preconditions.checkNotNull((Object) geometry2, "geometry2");
		return ExtensionListConverter.fromCoreVector(CoreGeometryEngine.intersections(geometry1.getInternal(), geometry2.getInternal()));
	}

	/**
	 * Indicates if the two geometries intersect.
	 * 
	 * @param geometry1 which is compared with geometry2.
	 * @param geometry2 which is compared with geometry1.
	 * @return true if the two geometries intersects; otherwise false.
	 */
	public static boolean intersects(Geometry geometry1, Geometry geometry2) {
  		if (geometry1 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry1"));
		}
  		if (geometry2 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry2"));
		}
		return CoreGeometryEngine.intersects(geometry1.getInternal(), geometry2.getInternal());
	}

	/**
	 * Returns a label point for the polygon.
	 * 
	 * @param polygon for which label point is to be returned.
	 * @return The label point of the specified polygon.
	 */
	public static Point labelPoint(Polygon polygon) {
		Preconditions.checkNotNull((Object) polygon, "polygon");
		return Point.createFromInternal(CoreGeometryEngine.labelPoint(polygon.getInternal()));
	}

	/**
	 * Calculates the planar length of the Polyline.
	 * 
	 * @param polyline to calculate length for.
	 * @return The planar length of the Polyline.
	 */
	public static double length(Polyline polyline) {
		if (polyline == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "polyline"));
		}
		return CoreGeometryEngine.length(polyline.getInternal());
	}

	/**
	 * Calculates the geodetic length of the given geometry.
	 * 
	 * @param geometry to calculate length for.
	 * @param unit of the result; may be null.
	 * @param curveType geodetic curve type to perform the operation for.
	 * @return The geodetic length of the geometry.
	 */
	public static double lengthGeodetic(Geometry geometry, LinearUnit unit, GeodeticCurveType curveType) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull(curveType, "curveType");
		return CoreGeometryEngine.lengthGeodetic(geometry.getInternal(), unit == null ? null : unit.getInternal(), EnumConverter.toInternal(curveType));
	}

	/**
	 * Gets the coordinate on the geometry that is the nearest to the input location.
	 * 
	 * @param geometry where nearest point is computed; must not be an Envelope.
	 * @param point used to compute a nearest coordinate.
	 * @return The nearest coordinate.
	 */
	public static ProximityResult nearestCoordinate(Geometry geometry, Point point) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull((Object) point, "point");
		// Envelope inputs are rejected here with IllegalArgumentException after the null checks,
		// so a null geometry still fails with a null-pointer error first.
		if (geometry instanceof Envelope) {
			throw new IllegalArgumentException("Geometry must not be of type Envelope.");
		}
		return ProximityResult.createFromInternal(CoreGeometryEngine.nearestCoordinate(geometry.getInternal(), point.getInternal()));
	}

	/**
	 * Returns the nearest vertex of the geometry to the specified point.
	 * 
	 * @param geometry for which the vertex will be searched; must not be an Envelope.
	 * @param point to which distances to vertices will be measured.
	 * @return The nearest vertex.
	 */
	public static ProximityResult nearestVertex(Geometry geometry, Point point) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull((Object) point, "point");
		// Same Envelope restriction as nearestCoordinate, checked after both null checks.
		if (geometry instanceof Envelope) {
			throw new IllegalArgumentException("Geometry must not be of type Envelope.");
		}
		return ProximityResult.createFromInternal(CoreGeometryEngine.nearestVertex(geometry.getInternal(), point.getInternal()));
	}

	/**
	 * Normalizes the geometry about the central meridian.
	 * 
	 * @param geometry to be normalized
	 * @return The normalized geometry
	 */
	public static Geometry normalizeCentralMeridian(Geometry geometry) {
  		if (geometry == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry"));
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.normalizeCentralMeridian(geometry.getInternal()));
	}

	/**
	 * The offset operation creates a geometry that is a constant distance from the specified input geometry.
	 * 
	 * @param geometry to offset.
	 * @param distance offset.
	 * @param offsetType the type of offset.
	 * @param bevelRatio mitered threshold above which bevels are drawn.
	 * @param flattenError the allowed deviation when flattening curves.
	 * @return The Geometry result from the Offset operation.
	 */
	public static Geometry offset(Geometry geometry, double distance, GeometryOffsetType offsetType, double bevelRatio, double flattenError) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull(offsetType, "offsetType");
		return EnumConverter.fromInternal(CoreGeometryEngine.offset(geometry.getInternal(), distance,  EnumConverter.toInternal(offsetType), bevelRatio, flattenError));
	}

	/**
	 * Indicates if the two geometries overlap.
	 * 
	 * @param geometry1 is used in the spatial relationship.
	 * @param geometry2 is used in the spatial relationship.
	 * @return true if the two geometries overlap.
	 */
	public static boolean overlaps(Geometry geometry1, Geometry geometry2) {
		Preconditions.checkNotNull((Object) geometry1, "geometry1");
		Preconditions.checkNotNull((Object) geometry2, "geometry2");
		return CoreGeometryEngine.overlaps(geometry1.getInternal(), geometry2.getInternal());
	}

	/**
	 * Projects a geometry to the given spatial reference.
	 * 
	 * @param geometry to project.
	 * @param targetSpatialReference is the target Spatial Reference.
	 * @return The new geometry which had been projected.
	 */
	public static Geometry project(Geometry geometry, SpatialReference targetSpatialReference) {
  		if (geometry == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry"));
		}
  		if (targetSpatialReference == null) {
			// The message names "spatialReference", not the parameter name. The three-argument
			// overload uses the same name.
			throw new NullPointerException(String.format("Parameter %s must not be null", "spatialReference"));
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.project(geometry.getInternal(), targetSpatialReference.getInternal()));
	}

	/**
	 * Projects a geometry to the given spatial reference using the given datum transformation.
	 * 
	 * @param geometry to project.
	 * @param targetSpatialReference to which this geometry will be projected.
	 * @param datumTransformation The datum transformation to use; may be null.
	 * @return The geometry that was projected.
	 */
	public static Geometry project(Geometry geometry, SpatialReference targetSpatialReference, DatumTransformation datumTransformation) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull(targetSpatialReference, "spatialReference");
		// A null datum transformation is passed as null, leaving the choice of transformation to
		// the core call.
		return EnumConverter.fromInternal(CoreGeometryEngine.project(geometry.getInternal(), targetSpatialReference.getInternal(), datumTransformation != null ? datumTransformation.getInternal() : null));
	}

	/**
	 * Indicates if the two input geometries are related by the given DE-9IM relation string.
	 * 
	 * @param geometry1 one of the Geometry which will be tested for relationship.
	 * @param geometry2 another Geometry which will be tested for relationship.
	 * @param relationString that describes the relationship to test.
	 * @return true if the relation string holds for the two geometries; otherwise false.
	 */
	public static boolean relate(Geometry geometry1, Geometry geometry2, String relationString) {
		Preconditions.checkNotNull((Object) geometry1, "geometry1");
		Preconditions.checkNotNull((Object) geometry2, "geometry2");
		// The relation string is checked only for null here; its format is left to the core call.
		Preconditions.checkNotNull(relationString, "relation");
		return CoreGeometryEngine.relate(geometry1.getInternal(), geometry2.getInternal(), relationString);
	}

	/**
	 * Removes the M attribute from this geometry. If the geometry does not have M attribute, the input
	 * geometry is returned.
	 * 
	 * @param geometry to have M removed.
	 * @return The new Geometry with the M attribute removed.
	 */
	public static Geometry removeM(Geometry geometry) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		// When the geometry has no M, the same instance is returned without a core call, so
		// callers may get their input object back instead of a copy.
		if (!geometry.hasM()) {
			return geometry;
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.removeM(geometry.getInternal()));
	}

	/**
	 * Removes the Z attribute from this geometry. If the geometry does not have Z attribute, the input
	 * geometry is returned.
	 * 
	 * @param geometry to have Z removed.
	 * @return The new Geometry with the Z attribute removed.
	 */
	public static Geometry removeZ(Geometry geometry) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		// Same shortcut for Z: the input instance is returned unchanged when it has no Z.
		if (!geometry.hasZ()) {
			return geometry;
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.removeZ(geometry.getInternal()));
	}

	/**
	 * Removes the Z and M attributes from this geometry. If the geometry has neither Z nor M
	 * attributes, the input geometry is returned.
	 *
	 * @param geometry to have Z and M removed.
	 * @return The new Geometry with the Z and M attributes removed.
	*/
	public static Geometry removeZAndM(Geometry geometry) {
  		Preconditions.checkNotNull((Object) geometry,"geometry");
  		// The core call runs if either Z or M is present; the input is returned as is only when
  		// both are absent.
  		if (!geometry.hasZ() && !geometry.hasM())
			return geometry;
		return EnumConverter.fromInternal(CoreGeometryEngine.removeZAndM(geometry.getInternal()));
	}

	/**
	 * Replaces a part of the input geometry with the shape of the reshaper.
	 * 
	 * @param geometry to reshape.
	 * @param reshaper The polyline used to reshape the given geometry.
	 * @return The geometry reshaped.
	 */
	public static Multipart reshape(Multipart geometry, Polyline reshaper) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull((Object) reshaper, "reshaper");
		// The result is cast to Multipart, so a core result of any other geometry type would fail
		// with ClassCastException here.
		return (Multipart)EnumConverter.fromInternal(CoreGeometryEngine.reshape(geometry.getInternal(), reshaper.getInternal()));
	}

	/**
	 * Creates a geodesic sector based on provided parameters.
	 * 
	 * @param parameters that describe how to construct the sector.
	 * @return The sector geometry based on the parameters specified.
	 */
	public static Geometry sectorGeodesic(GeodesicSectorParameters parameters) {
		Preconditions.checkNotNull(parameters, "parameters");
		GeometryType geometryType = parameters.getGeometryType();
		// Same output-type restriction as ellipseGeodesic.
		if (geometryType != GeometryType.MULTIPOINT && geometryType != GeometryType.POLYLINE && geometryType != GeometryType.POLYGON) {
			throw new IllegalArgumentException("GeometryType " + geometryType + " is not valid to create a geodesic sector.");
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.sectorGeodesic(parameters.getInternal()));
	}

	/**
	 * Sets the M value for each vertex in the geometry.
	 * 
	 * @param geometry to have M set.
	 * @param value the new M value to be used for each vertex.
	 * @return The new geometry with the updated M values for each vertex.
	 */
	public static Geometry setM(Geometry geometry, double value) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		return EnumConverter.fromInternal(CoreGeometryEngine.setM(geometry.getInternal(), value));
	}

	/**
	 * Sets the Z value for each vertex in the geometry.
	 * 
	 * @param geometry to have Z set.
	 * @param value the new Z value to be used for each vertex.
	 * @return The new geometry with the updated Z values for each vertex.
	 */
	public static Geometry setZ(Geometry geometry, double value) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		return EnumConverter.fromInternal(CoreGeometryEngine.setZ(geometry.getInternal(), value));
	}

	/**
	 * Sets the Z and M values for each vertex in the geometry.
	 * 
	 * @param geometry to set M and Z values for.
	 * @param zValue the new Z value to be used for each vertex.
	 * @param mValue the new M value to be used for each vertex.
	 * @return The new geometry with the updated Z and M values for each vertex.
	 */
	public static Geometry setZAndM(Geometry geometry, double zValue, double mValue) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		return EnumConverter.fromInternal(CoreGeometryEngine.setZAndM(geometry.getInternal(), zValue, mValue));
	}

	/**
	 * Creates an equivalent simple geometry.
	 * 
	 * @param geometry to be simplified.
	 * @return The simplified geometry.
	 */
	public static Geometry simplify(Geometry geometry) {
  		if (geometry == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry"));
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.simplify(geometry.getInternal()));
	}

	/**
	 * Returns the symmetric difference of geometry1 and geometry2.
	 * 
	 * @param geometry1 for the symmetric difference operation.
	 * @param geometry2 for the symmetric difference operation.
	 * @return The resulting geometry set after Symmetric Difference.
	 */
	public static Geometry symmetricDifference(Geometry geometry1, Geometry geometry2) {
		Preconditions.checkNotNull((Object) geometry1, "geometry1");
		Preconditions.checkNotNull((Object) geometry2, "geometry2");
		return EnumConverter.fromInternal(CoreGeometryEngine.symmetricDifference(geometry1.getInternal(), geometry2.getInternal()));
	}

	/**
	 * Indicates if the two geometries touch.
	 * 
	 * @param geometry1 is used in the spatial relationship.
	 * @param geometry2 is used in the spatial relationship.
	 * @return true if the two geometries touch each other; otherwise false.
	 */
	public static boolean touches(Geometry geometry1, Geometry geometry2) {
  		if (geometry1 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry1"));
		}
  		if (geometry2 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry2"));
		}
		return CoreGeometryEngine.touches(geometry1.getInternal(), geometry2.getInternal());
	}

	/**
	 * Creates a geometry that is the union of two geometries.
	 * 
	 * @param geometry1 used to perform the union.
	 * @param geometry2 used to perform the union.
	 * @return The resulting geometry from Union.
	*/
	public static Geometry union(Geometry geometry1, Geometry geometry2) {
  		if (geometry1 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry1"));
		}
  		if (geometry2 == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "geometry2"));
		}
		return EnumConverter.fromInternal(CoreGeometryEngine.union(geometry1.getInternal(), geometry2.getInternal()));
	}

	/**
	 * Creates a geometry that is the union of all geometries.
	 * 
	 * @param geometries is the list of geometries that will participate in the union.
	 * @return The resulting geometry from Union.
	 */
	public static Geometry union(Iterable<Geometry> geometries) {
		Preconditions.checkNotNull(geometries, "geometries");
		CoreVector geometriesInternal =  ListConverter.toCoreVector(geometries, Geometry.class);

		try {
			return EnumConverter.fromInternal(CoreGeometryEngine.union(geometriesInternal));
		}
		finally {
			geometriesInternal.dispose();
		}
	}

	/**
	 * Indicates if the base geometry is within the other geometry.
	 * 
	 * @param within the base geometry in the relationship.
	 * @param container the other geometry to relate: whether base geometry is within it.
	 * @return true if the geometry is within the other geometry; otherwise false.
	 */
	public static boolean within(Geometry within, Geometry container) {
  		if (within == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "within"));
		}
  		if (container == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "container"));
		}
		return CoreGeometryEngine.within(within.getInternal(), container.getInternal());
	}

	/**
	 * Returns a geometry clipped to the envelope extents.
	 * 
	 * @param geometry to be clipped to envelope extent.
	 * @param envelope used to clip.
	 * @return The clipped geometry.
	 */
	public static Geometry clip(Geometry geometry, Envelope envelope) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		Preconditions.checkNotNull((Object) envelope, "envelope");
		return EnumConverter.fromInternal(CoreGeometryEngine.clip(geometry.getInternal(), envelope.getInternal()));
	}

	/**
	 * Determines whether or not this geometry is simple.
	 * 
	 * @param geometry to check.
	 * @return true if geometry is simple, otherwise false.
	 */
	public static boolean isSimple(Geometry geometry) {
		Preconditions.checkNotNull((Object) geometry, "geometry");
		return CoreGeometryEngine.isSimple(geometry.getInternal());
	}

	/**
	 * Creates a Point from a distance along the provided Polyline.
	 * 
	 * @param polyline used to create the Point.
	 * @param distance along the Polyline.
	 * @return The Point.
	 */
	public static Point createPointAlong(Polyline polyline, double distance) {
		Preconditions.checkNotNull((Object) polyline, "polyline");
		return Point.createFromInternal(CoreGeometryEngine.createPointAlong(polyline.getInternal(), distance));
	}

	protected CoreGeometryEngine getInternal() {
		return this.mCoreGeometryEngine;
	}
}
