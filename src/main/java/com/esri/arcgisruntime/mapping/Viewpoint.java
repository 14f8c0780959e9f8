package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreCamera;
import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CoreViewpoint;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.mapping.view.Camera;

import java.util.Collections;
import java.util.Map;

/**
 * A Viewpoint may be defined by a target geometry (an {@link Envelope} or a {@link Point}), optionally with a
 * {@link Camera}, or by a center and a scale.
 *
 * Use {@link Viewpoint.Type} to determine how the Viewpoint is defined.
 */
public final class Viewpoint implements JsonSerializable {

	private static final String EXCEPTION_MSG_INVALID_ROTATION_ARG = "rotation argument must not be less than zero";
	private static final String EXCEPTION_MSG_INVALID_SCALE_ARG = "scale argument must not be less than or equal to zero";
	private static final String EXCEPTION_MSG_NULL_CENTER_POINT_ARG = "center argument must not be null";
	private static final String EXCEPTION_MSG_NULL_TARGET_EXTENT_ARG = "targetExtent argument must not be null";

	/**
	 * Every public value is read from this core object; the fields below only cache wrapper
	 * objects so each getter returns the same instance.
	 */
	private final CoreViewpoint mCoreViewpoint;
	/**
	 * Null until set by a camera constructor or filled lazily by getCamera from the core
	 * viewpoint.
	 */
	private Camera mCamera;
	/**
	 * Null until set by a geometry constructor or filled lazily by getTargetGeometry; the latitude
	 * and longitude constructors leave it null.
	 */
	private Geometry mTargetGeometry;
	private Map<String, Object> mUnknownJson;
	private Map<String, Object> mUnsupportedJson;

	/**
	 * Creates a Viewpoint defined by a center and a scale.
	 *
	 * @param targetGeometry The center of the Viewpoint
	 * @param scale The scale, must be greater than 0
	 */
	public Viewpoint(Point targetGeometry, double scale) {
		// The checks run as arguments to the core constructor, so a null center or a scale of 0 or
		// less throws IllegalArgumentException before any core object exists.
		this(new CoreViewpoint(toCorePoint(targetGeometry), validateScale(scale)));
		mTargetGeometry = targetGeometry;
	}

	/**
	 * Creates a Viewpoint defined by a center, a scale and a camera.
	 *
	 * @param point The center of the Viewpoint
	 * @param scale The scale, must be greater than 0
	 * @param camera The camera point of view
	 */
	public Viewpoint(Point point, double scale, Camera camera) {
		// Unlike the other constructors, this one stores the camera but not the point, so
		// getTargetGeometry rebuilds it from the core viewpoint on first call.
		this(new CoreViewpoint(toCorePoint(point), validateScale(scale), toCoreCamera(camera)));
		mCamera = camera;
	}

	/**
	 * Creates a Viewpoint defined by a center, a scale and a rotation.
	 *
	 * @param targetGeometry The center of the Viewpoint
	 * @param scale The scale of the Viewpoint, must be greater than 0
	 * @param rotation The rotation of the Viewpoint, must be greater than or equal to 0
	 */
	public Viewpoint(Point targetGeometry, double scale, double rotation) {
		this(new CoreViewpoint(toCorePoint(targetGeometry), validateScale(scale), validateRotation(rotation)));
		mTargetGeometry = targetGeometry;
	}

	/**
	 * Creates a Viewpoint defined by a center, a scale, a rotation and a camera.
	 *
	 * @param point The center of the Viewpoint
	 * @param scale The scale of the Viewpoint, must be greater than 0
	 * @param rotation The rotation of the Viewpoint, must be greater than or equal to 0
	 * @param camera The camera point of view
	 */
	public Viewpoint(Point point, double scale, double rotation, Camera camera) {
		// The point is not cached here; getTargetGeometry converts it from the core viewpoint when
		// first asked.
		this(new CoreViewpoint(toCorePoint(point), validateScale(scale), validateRotation(rotation), toCoreCamera(camera)));
		mCamera = camera;
	}

	/**
	 * Creates a Viewpoint defined by a bounding geometry.
	 *
	 * @param targetGeometry The area of interest
	 */
	public Viewpoint(Envelope targetGeometry) {
		this(new CoreViewpoint(toCoreEnvelope(targetGeometry)));
		mTargetGeometry = targetGeometry;
	}

	/**
	 * Creates a Viewpoint defined by a bounding geometry and a camera.
	 *
	 * @param targetGeometry The Envelope of interest
	 * @param camera The camera point of view
	 */
	public Viewpoint(Envelope targetGeometry, Camera camera) {
		this(new CoreViewpoint(toCoreEnvelope(targetGeometry), toCoreCamera(camera)));
		mTargetGeometry = targetGeometry;
		mCamera = camera;
	}

	/**
	 * Creates a Viewpoint defined by a bounding geometry and a rotation.
	 *
	 * @param targetGeometry The area of interest
	 * @param rotation The rotation, must be greater than or equal to 0
	 */
	public Viewpoint(Envelope targetGeometry, double rotation) {
		this(new CoreViewpoint(toCoreEnvelope(targetGeometry), validateRotation(rotation)));
		mTargetGeometry = targetGeometry;
	}

	/**
	 * Creates a Viewpoint defined by a bounding geometry, a rotation and a camera.
	 *
	 * @param targetGeometry The Envelope of interest
	 * @param rotation The rotation, must be greater than or equal to 0
	 * @param camera The camera point of view
	 */
	public Viewpoint(Envelope targetGeometry, double rotation, Camera camera) {
		this(new CoreViewpoint(toCoreEnvelope(targetGeometry), validateRotation(rotation), toCoreCamera(camera)));
		mTargetGeometry = targetGeometry;
		mCamera = camera;
	}

	/**
	 * Creates a Viewpoint defined by a center, given as latitude and longitude, and a scale.
	 *
	 * @param latitude The latitude of the center of the Viewpoint
	 * @param longitude The longitude of the center of the Viewpoint
	 * @param scale The scale of the Viewpoint, must be greater than 0
	 */
	public Viewpoint(double latitude, double longitude, double scale) {
		// No Point wrapper exists for this center, so getTargetGeometry always converts the core
		// geometry on first call.
		this(new CoreViewpoint(latitude, longitude, validateScale(scale)));
	}

	/**
	 * Creates a Viewpoint defined by a center, given as latitude and longitude, a scale and a camera.
	 *
	 * @param latitude The latitude of the center of the Viewpoint
	 * @param longitude The longitude of the center of the Viewpoint
	 * @param scale The scale of the Viewpoint, must be greater than 0
	 * @param camera The camera point of view
	 */
	public Viewpoint(double latitude, double longitude, double scale, Camera camera) {
		this(new CoreViewpoint(latitude, longitude, validateScale(scale), toCoreCamera(camera)));
		mCamera = camera;
	}

	/**
	 * A null camera fails here, before the core viewpoint is built.
	 */
	private static CoreCamera toCoreCamera(Camera camera) {
		Preconditions.checkNotNull(camera, "camera");
		return camera.getInternal();
	}

	/**
	 * Throws IllegalArgumentException on null, while the camera check goes through Preconditions.
	 */
	private static CoreEnvelope toCoreEnvelope(Envelope targetExtent) {
		if (targetExtent == null) {
			throw new IllegalArgumentException(EXCEPTION_MSG_NULL_TARGET_EXTENT_ARG);
		}
		return targetExtent.getInternal();
	}

	private static CorePoint toCorePoint(Point center) {
		if (center == null) {
			throw new IllegalArgumentException(EXCEPTION_MSG_NULL_CENTER_POINT_ARG);
		}

		return center.getInternal();
	}

	/**
	 * Zero is rejected along with negatives; NaN passes because every comparison with NaN is
	 * false.
	 */
	private static double validateScale(double scale) {
		if (scale <= 0) {
			throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_SCALE_ARG);
		}
		return scale;
	}

	/**
	 * Zero is allowed; only negative values are rejected, and NaN passes as well.
	 */
	private static double validateRotation(double rotation) {
		if (rotation < 0) {
			throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_ROTATION_ARG);
		}

		return rotation;
	}

	/**
	 * Gets the rotation of the Viewpoint.
	 *
	 * @return the rotation
	 */
	public double getRotation() {
		return mCoreViewpoint.getRotation();
	}

	/**
	 * Returns the target geometry of the Viewpoint.
	 *
	 * @return The target geometry
	 */
	public Geometry getTargetGeometry() {
		// Converted once and cached; later calls return the same object even if the core viewpoint
		// would build a new one.
		if (mTargetGeometry == null) {
			mTargetGeometry = EnumConverter.toGeometry(mCoreViewpoint.getTargetGeometry());
		}

		return mTargetGeometry;
	}

	/**
	 * The scale for the viewpoint.
	 *
	 * @return The scale
	 */
	public double getTargetScale() {
		return mCoreViewpoint.getTargetScale();
	}

	/**
	 * Returns the camera point of view of the Viewpoint.
	 *
	 * @return The Camera point of view
	 */
	public Camera getCamera() {
		// The cache is only filled when the conversion returns non-null, so a viewpoint without a
		// camera converts again on every call.
		if (mCamera == null) {
			mCamera = EnumConverter.toCamera(mCoreViewpoint.getCamera());
		}

		return mCamera;
	}

	/**
	 * The type of Viewpoint representation.
	 *
	 * @return The type of Viewpoint
	 */
	public Type getType() {
		return EnumConverter.toViewpointType(mCoreViewpoint.getType());
	}

	/**
	 * Returns a new Viewpoint instance from JSON string.
	 *
	 * @param json JSON string containing a viewpoint definition
	 *
	 * @return the Viewpoint that was created
	 */
	public static Viewpoint fromJson(String json) {
		Preconditions.checkNotNull(json, "json");
		// A null from the core parser becomes a null Viewpoint through createFromInternal rather
		// than an exception.
		return Viewpoint.createFromInternal(CoreViewpoint.fromJson(json));
	}

	/**
	 * Returns a JSON representation of this object.
	 *
	 * @return the JSON string
	 */
	@Override
	public String toJson() {
		return mCoreViewpoint.toJson();
	}

	/**
	 * Returns an unmodifiable map of the JSON elements for which no deserialization handler was found.
	 *
	 * @return a map of JSON elements identified by paths in the JSON object hierarchy
	 */
	@Override
	public Map<String, Object> getUnknownJson() {
		if(mUnknownJson==null){
			// Wrapped once and made unmodifiable, so callers cannot change the maps and repeated
			// calls share one view.
			mUnknownJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreViewpoint.getUnknownJson()));
		}
		return mUnknownJson;
	}

	/**
	 * Returns an unmodifiable map of the JSON elements that are not supported by this object.
	 *
	 * @return a map of JSON elements identified by paths in the JSON object hierarchy
	 */
	@Override
	public Map<String, Object> getUnsupportedJson() {
		if(mUnsupportedJson==null){
			mUnsupportedJson = Collections.unmodifiableMap(new MapWrapper<>(mCoreViewpoint.getUnsupportedJson()));
		}
		return mUnsupportedJson;
	}

	/**
	 * Internally used to get the underlying internal {@link CoreViewpoint}
	 *
	 * @return the internal object
	 */
	public CoreViewpoint getInternal() {
		return mCoreViewpoint;
	}


	/**
	 * Creates an instance from an internal Viewpoint.
	 *
	 * @param coreViewpoint internal viewpoint to convert
	 * @return the new Viewpoint, or null if coreViewpoint is null
	 */
	public static Viewpoint createFromInternal(CoreViewpoint coreViewpoint) {
		// Used for core results such as fromJson; none of the wrapper caches are filled, so every
		// getter converts lazily.
		return coreViewpoint != null ? new Viewpoint(coreViewpoint) : null;
	}

	private Viewpoint(CoreViewpoint coreViewpoint) {
		mCoreViewpoint = coreViewpoint;
	}

	/**
	 * Type of Viewpoint.
	 */
	public enum Type {
		/**
		 * A Viewpoint defined by a center and a scale.
		 */
		CENTER_AND_SCALE,
		/**
		 * A Viewpoint defined by a bounding geometry.
		 */
		BOUNDING_GEOMETRY,
		/**
		 * An unknown Viewpoint type.
		 */
		UNKNOWN,
	}
}
