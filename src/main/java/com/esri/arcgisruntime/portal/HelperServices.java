package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Locations of the various helper services for a portal.
 */
public final class HelperServices implements JsonSerializable {

	/**
	 * Transient and built lazily in toJson, so an instance made by Gson starts with no Gson and
	 * creates one on first serialization.
	 */
	private transient Gson mGson;

	private final SimpleHelperService mAnalysis;
	private final SimpleHelperService mAsyncClosestFacility;
	private final SimpleHelperService mAsyncLocationAllocation;
	private final SimpleHelperService mAsyncODCostMatrix;
	private final SimpleHelperService mAsyncRoute;
	private final SimpleHelperService mAsyncServiceArea;
	private final SimpleHelperService mAsyncVRP;
	private final SimpleHelperService mClosestFacility;
	private final SimpleHelperService mElevation;
	private final SimpleHelperService mElevationSync;
	private final SimpleHelperService mGeoenrichment;
	private final SimpleHelperService mGeometry;
	private final SimpleHelperService mHydrology;
	private final SimpleHelperService mLocationTracking;
	private final SimpleHelperService mPrintTask;
	private final SimpleHelperService mRoute;
	private final SimpleHelperService mServiceArea;
	private final SimpleHelperService mSyncVRP;
	private final SimpleHelperService mTraffic;
	private final List<ElevationServiceInfo> mDefaultElevationLayers;
	private final List<GeocodeServiceInfo> mGeocode;

	/**
	 * Transient, so Gson neither writes these maps nor fills them when reading JSON; after
	 * fromJson they are null, and the getters give empty maps.
	 */
	private final transient Map<String, Object> mUnsupportedJson;
	private final transient Map<String, Object> mUnknownJson;

	public HelperServices(
			SimpleHelperService analysis,
			SimpleHelperService asyncClosestFacility,
			SimpleHelperService asyncLocationAllocation,
			SimpleHelperService asyncODCostMatrix,
			SimpleHelperService asyncRoute,
			SimpleHelperService asyncServiceArea,
			SimpleHelperService asyncVRP,
			SimpleHelperService closestFacility,
			SimpleHelperService elevation,
			SimpleHelperService elevationSync,
			SimpleHelperService geoenrichment,
			SimpleHelperService geometry,
			SimpleHelperService hydrology,
			SimpleHelperService locationTracking,
			SimpleHelperService printTask,
			SimpleHelperService route,
			SimpleHelperService serviceArea,
			SimpleHelperService syncVRP,
			SimpleHelperService traffic,
			List<ElevationServiceInfo> defaultElevationLayers,
			List<GeocodeServiceInfo> geocode,
			Map<String,Object> unsupportedJson,
			Map<String,Object> unknownJson
	) {
		mAnalysis = analysis;
		mAsyncClosestFacility = asyncClosestFacility;
		mAsyncLocationAllocation = asyncLocationAllocation;
		mAsyncODCostMatrix = asyncODCostMatrix;
		mAsyncRoute = asyncRoute;
		mAsyncServiceArea = asyncServiceArea;
		mAsyncVRP = asyncVRP;
		mClosestFacility = closestFacility;
		mElevation = elevation;
		mElevationSync = elevationSync;
		mGeoenrichment = geoenrichment;
		mGeometry = geometry;
		mHydrology = hydrology;
		mLocationTracking = locationTracking;
		mPrintTask = printTask;
		mRoute = route;
		mServiceArea = serviceArea;
		mSyncVRP = syncVRP;
		mTraffic = traffic;
		mDefaultElevationLayers = defaultElevationLayers;
		mGeocode = geocode;

		// Both maps are wrapped without copying, so later changes by the caller to these maps
		// still show through, and a null map fails here.
		mUnsupportedJson = Collections.unmodifiableMap(unsupportedJson);
		mUnknownJson = Collections.unmodifiableMap(unknownJson);
	}

	/**
	 * Creates a HelperServices object from the JSON string representation
	 *
	 * @param json The JSON string used to define the object
	 * @return a new HelperServices object
	 */
	public static HelperServices fromJson(String json) {
		Preconditions.checkNotNull(json, "json");
		// Gson fills the fields from matching JSON names, so the field names and the builder's
		// naming policy set the JSON shape; a new builder is made on every call.
		return PortalUtils.createGsonBuilder().create().fromJson(json, HelperServices.class);
	}

	/**
	 * Returns a JSON string representation of this HelperServices object
	 *
	 * @return a String in JSON format
	 */
	@Override
	public String toJson() {
	  // The Gson is cached per instance; the first toJson call pays for building it and later
	  // calls reuse it.
	  if (mGson == null) {
		mGson = PortalUtils.createGsonBuilder().create();
	  }
	  return mGson.toJson(this);
	}

	@Override
	public Map<String, Object> getUnknownJson() {
	  return mUnknownJson == null ? Collections.<String, Object>emptyMap() : mUnknownJson;
	}

	@Override
	public Map<String, Object> getUnsupportedJson() {
	  return mUnsupportedJson == null ? Collections.<String, Object>emptyMap() : mUnsupportedJson;
	}

	/**
	 * Returns an unmodifiable list of elevation layer service information.
	 */
	public List<ElevationServiceInfo> getDefaultElevationServices() {
		// The wrapper does not copy, so changes to the list passed to the constructor remain
		// visible; with no list (as after fromJson with no entry) the list is empty.
		return mDefaultElevationLayers == null ? Collections.<ElevationServiceInfo>emptyList()
				: Collections.unmodifiableList(mDefaultElevationLayers);
	}

	/**
	 * Returns an unmodifiable list of geocode service information.
	 */
	public List<GeocodeServiceInfo> getGeocodeServices() {
		// Same as above: a view over the stored list, empty when no geocode list was given.
		return mGeocode == null ? Collections.<GeocodeServiceInfo>emptyList() : Collections.unmodifiableList(mGeocode);
	}

	/**
	 * Returns the url to the geometry service hosted by this portal. May return
	 * null if no geometry service exists.
	 */
	public String getGeometryService() {
		return mGeometry == null ? null : mGeometry.getUrl();
	}

	/**
	 * Returns the url to the printing service hosted by this portal. May return
	 * null if no print service exists.
	 */
	public String getPrintService() {
		return mPrintTask == null ? null : mPrintTask.getUrl();
	}

	/**
	 * Returns the url to the synchronous routing service hosted by this portal.
	 * May return null if no synchronous routing service exists.
	 */
	public String getSyncRouteService() {
		return mRoute == null ? null : mRoute.getUrl();
	}

	/**
	 * Returns the url to the asynchronous routing service hosted by this portal.
	 * May return null if no async routing service exists.
	 */
	public String getAsyncRouteService() {
		return mAsyncRoute == null ? null : mAsyncRoute.getUrl();
	}

	/**
	 * Returns the url to the synchronous closest facility service hosted by this
	 * portal. May return null if no synchronous closest facility service exists.
	 */
	public String getSyncClosestFacilityService() {
		return mClosestFacility == null ? null : mClosestFacility.getUrl();
	}

	/**
	 * Returns the url to the asynchronous closest facility service hosted by
	 * this portal. May return null if no async closest facility service exists.
	 */
	public String getAsyncClosestFacilityService() {
		return mAsyncClosestFacility == null ? null : mAsyncClosestFacility.getUrl();
	}

	/**
	 * Returns the url to the traffic service hosted by this portal. May return
	 * null if no traffic service exists.
	 */
	public String getTrafficService() {
		return mTraffic == null ? null : mTraffic.getUrl();
	}

	/**
	 * Returns the url to the synchronous service area service hosted by this
	 * portal. May return null if no synchronous service area service exists.
	 */
	public String getSyncServiceAreaService() {
		return mServiceArea == null ? null : mServiceArea.getUrl();
	}

	/**
	 * Returns the url to the asynchronous service area service hosted by this
	 * portal. May return null if no async service area service exists.
	 */
	public String getAsyncServiceAreaService() {
		return mAsyncServiceArea == null ? null : mAsyncServiceArea.getUrl();
	}

	/**
	 * Returns the url to the synchronous vehicle routing problem (VRP)
	 * service hosted by this portal. May return null if no synchronous VRP
	 * service exists.
	 */
	public String getSyncVrpService() {
		return mSyncVRP == null ? null : mSyncVRP.getUrl();
	}

	/**
	 * Returns the url to the asynchronous vehicle routing problem (VRP)
	 * service hosted by this portal. May return null if no async VRP service
	 * exists.
	 */
	public String getAsyncVrpService() {
		return mAsyncVRP == null ? null : mAsyncVRP.getUrl();
	}

	/**
	 * Returns the url to the asynchronous location allocation service hosted
	 * by this portal. May return null if no async location allocation service
	 * exists.
	 */
	public String getAsyncLocationAllocationService() {
		return mAsyncLocationAllocation == null ? null : mAsyncLocationAllocation.getUrl();
	}

	/**
	 * Returns the url to the analysis service hosted by this portal.
	 * May return null if no analysis service exists.
	 */
	public String getAnalysisService() {
		return mAnalysis == null ? null : mAnalysis.getUrl();
	}

	/**
	 * Returns the url to the geoenrichment service hosted by this portal.
	 * May return null if no geoenrichment service exists.
	 */
	public String getGeoenrichmentService() {
		return mGeoenrichment == null ? null : mGeoenrichment.getUrl();
	}

	/**
	 * Returns the url to the synchronous elevation service hosted by this
	 * portal. May return null if no synchronous elevation service exists.
	 */
	public String getSyncElevationService() {
		return mElevationSync == null ? null : mElevationSync.getUrl();
	}

	/**
	 * Returns the url to the asynchronous elevation service hosted by this
	 * portal. May return null if no async elevation service exists.
	 */
	public String getAsyncElevationService() {
		// The field named mElevation backs the asynchronous getter, while mElevationSync backs the
		// synchronous one.
		return mElevation == null ? null : mElevation.getUrl();
	}

	/**
	 * Returns the url to the hydrology service hosted by this portal. May
	 * return null if no hydrology service exists.
	 */
	public String getHydrologyService() {
		return mHydrology == null ? null : mHydrology.getUrl();
	}

	/**
	 * Returns the url to the asynchronous origin-destination cost matrix
	 * service hosted by this portal. May return null if no async
	 * origin-destination cost matrix service exists.
	 */
	public String getAsyncODCostMatrixService() {
		return mAsyncODCostMatrix == null ? null : mAsyncODCostMatrix.getUrl();
	}

	/**
	 * Returns the url to the location tracking service hosted by this portal.
	 * May return null if no location tracking service exists.
	 */
	public String getLocationTrackingService() {
		return mLocationTracking == null ? null : mLocationTracking.getUrl();
	}

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing HelperServices;
	 * mUrl is set only by deserialization.
	 */
	public class SimpleHelperService {
		private String mUrl = null;

		public String getUrl() {
			return mUrl;
		}
	}
}
