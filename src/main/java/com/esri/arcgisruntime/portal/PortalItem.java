package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExceptionUtils;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.concurrent.WrapperCache;
import com.esri.arcgisruntime.internal.http.portal.content.item.CommentsRequest;
import com.esri.arcgisruntime.internal.http.portal.content.item.CommentsResult;
import com.esri.arcgisruntime.internal.http.portal.content.item.DataRequest;
import com.esri.arcgisruntime.internal.http.portal.content.item.FetchDataRequest;
import com.esri.arcgisruntime.internal.http.portal.content.item.GroupsRequest;
import com.esri.arcgisruntime.internal.http.portal.content.item.SharingInfo;
import com.esri.arcgisruntime.internal.http.portal.content.item.SharingInfoRequest;
import com.esri.arcgisruntime.internal.http.portal.content.item.ShareRequest;
import com.esri.arcgisruntime.internal.http.portal.content.item.ShareResult;
import com.esri.arcgisruntime.internal.http.portal.content.item.ThumbnailRequest;
import com.esri.arcgisruntime.internal.http.portal.content.item.UnshareRequest;
import com.esri.arcgisruntime.internal.http.portal.content.item.UnshareResult;
import com.esri.arcgisruntime.internal.http.portal.content.item.UpdateItemRequest;
import com.esri.arcgisruntime.internal.http.download.FileDownloadHelper;
import com.esri.arcgisruntime.internal.loadable.LoadableImpl;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreLoadableImage;
import com.esri.arcgisruntime.internal.jni.CoreObject;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CorePortalRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.PortalAccess;
import com.esri.arcgisruntime.internal.jni.RequestRequiredCallback;
import com.esri.arcgisruntime.internal.jni.TaskCallback;
import com.esri.arcgisruntime.internal.portal.JavaCorePortalChild;
import com.esri.arcgisruntime.internal.portal.PortalChecks;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestHelper;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.MapWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.RuntimeFiles;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A GIS item from a portal. This class can be used to access metadata and data, and to perform actions such as
 * share/unshare or update the metadata of an item.
 */
public final class PortalItem extends Item implements JsonSerializable {

  private static final String EXCEPTION_MSG_PORTAL_ITEM_MUST_HAVE_AN_ID = "PortalItem must have a portal item ID";

  private static final String INFO_FOLDER = "/info/";

  /**
   * A callback capable of converting between a CorePortalItem and Portal Item wrapper.
   */
  private static final WrapperCache.WrapCallback<CorePortalItem, PortalItem> WRAPPER_CALLBACK = new WrapperCache.WrapCallback() {

    @Override
    public Object wrap(final CoreObject arg) {
      return toPortalItem((CorePortalItem) arg);
    }

    /**
     * Converts a CorePortalItem to a Portal Item wrapper.
     *
     * @param arg the core object
     *
     * @return the Portal Item wrapper
     */
    public PortalItem toPortalItem(final CorePortalItem arg) {
      Portal portal = Portal.createFromInternal(arg.getPortal());

      return new PortalItem(portal, arg, false);
    }

  };

  /**
   * PortalItem cache.
   */
  private static final WrapperCache<CorePortalItem, PortalItem> WRAPPER_CACHE =
      new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * List of a {@link PendingRequest}.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();

  /**
   * Cancels loading of the JavaCorePortalChild when the load request from the CorePortalItem is cancelled.
   */
  private TaskCallback mCoreCancelRequestCallbackListener = new TaskCallback() {
    @Override
    public void onTaskFinished() {
      mJavaCorePortalChildLoadableImpl.cancelLoad();
    }
  };

  /**
   * Portal hosting the item.
   */
  private final Portal mPortal;

  /**
   * Internal portal item.
   */
  private final CorePortalItem mCorePortalItem;

  private final JavaCorePortalChild mJavaCorePortalChild;

  /**
   * Loadable implementation which holds onto the {@link JavaCorePortalChild} for loadable events and
   * state.
   */
  private final LoadableImpl mJavaCorePortalChildLoadableImpl;

  /**
   * Loadable implementation which holds onto the {@link CorePortalItem} for loadable events and
   * state.
   */
  private final LoadableImpl mCorePortalItemLoadableImpl;

  /**
   * Path to the thumbnail file that was uploaded to the portal item.
   */
  private String mUploadedThumbnailFileName;

  private volatile CoreRequest mLoadRequestFromCorePortalItem;

  private FileDownloadHelper mFileDownloadHelper;
  private boolean mFileDownloadProgressListenerCalled;

  /**
   * Cached thumbnail bytes.
   */
  private transient byte[] mThumbnailData;

  /**
   * Json unknown to the runtime.
   */
  private Map<String, Object> mUnknownJson;

  /**
   * Json not supported by the runtime.
   */
  private Map<String, Object> mUnsupportedJson;

  /**
   * Construct a PortalItem from an internal core runtime portal item object.
   *
   * @param portal         the portal to access from
   * @param corePortalItem the internal portal item which holds all the portal item information
   * @param cacheInstance flag indicating whether this instance should be added or updated in the instance cache
   */
  private PortalItem(final Portal portal, final CorePortalItem corePortalItem, boolean cacheInstance) {

    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotNull(corePortalItem, "corePortalItem");

    this.mPortal = portal;

    this.mCorePortalItem = corePortalItem;
    setCoreItem(corePortalItem);

    // set up JavaCorePortalChild
    this.mJavaCorePortalChild = new JavaCorePortalChild();
    this.mJavaCorePortalChild.setJavaCorePortal(this.mPortal.getJavaCorePortal());

    // set up JavaCorePortalChild LoadableImpl
    this.mJavaCorePortalChildLoadableImpl = new LoadableImpl(this, this.mJavaCorePortalChild, new RequestRequiredCallback() {

      @Override
      public void requestRequired(CoreRequest request) {

        // handled in CorePortalItem LoadableImpl
        PortalItem.this.mJavaCorePortalChildLoadableImpl.setRequestRequiredCallback(null);

        // download the item data to complete the pending load request from the CorePortalItem
        ListenableFuture<byte[]> fetchDataBytesFuture = fetchDataBytesAsync();

        // track the request
        new PendingRequest(request, fetchDataBytesFuture, mPendingRequests).track();
      }
    });

    this.mJavaCorePortalChildLoadableImpl.setInternalDoneListener(new Runnable() {

      @Override
      public void run() {

        // This listener only does work when the child has failed and a core load request is still
        // waiting. On success, fetchDataBytesAsync has already completed the request and cleared
        // the field, so reaching this point in any other state breaks that rule.
        if (PortalItem.this.mJavaCorePortalChildLoadableImpl.getLoadStatus() != LoadStatus.FAILED_TO_LOAD || PortalItem.this.mLoadRequestFromCorePortalItem == null) {
          throw new IllegalStateException("Unexpected state in JavaCorePortalChild internal done loading listener");
        }

        CoreRequest request = PortalItem.this.mLoadRequestFromCorePortalItem;

        // The field is cleared before the request is completed, so a new load request arriving
        // during completion cannot be disposed twice or completed twice.
        PortalItem.this.mLoadRequestFromCorePortalItem = null;

        ArcGISRuntimeException loadError = PortalItem.this.mJavaCorePortalChildLoadableImpl.getLoadError();

        // a user defined failure carries the original error as its cause
        Throwable e = loadError;
        // When a failure comes from the fetch itself, it is carried as a user defined failure with
        // the real error as its cause. Unwrapping it means the core request sees the network or IO
        // error and not the wrapper's own error.
        if (loadError.getErrorCode() == ErrorCode.COMMONUSERDEFINEDFAILURE.getValue()) {
          e = loadError.getCause();
        }

        RequestHelper.completeRequest(request, null, e);

        // After completion the request is owned here and disposed exactly once. Nothing else keeps
        // a reference to it, because the field was cleared above.
        request.dispose();

      }
    });

    this.mCorePortalItemLoadableImpl = new LoadableImpl(this, corePortalItem, new RequestRequiredCallback() {

      @Override
      public void requestRequired(CoreRequest request) {

        // a boolean to determine if to track the request
        boolean trackRequest = true;

        // future that may contain the request's result
        ListenableFuture<?> future = null;

        try {
          try {

            // url to handle load requests
            String url;

            // file requests are downloaded with a FileDownloadHelper
            if (request instanceof CoreFileRequest) {

              mFileDownloadHelper = new FileDownloadHelper(request, PortalItem.this.mPortal, request.getUrl(),
                  ListConverter.toJavaList(request.getParameters()), ((CoreFileRequest) request).getFilePath());

              // This is reset for each new file request, so every download reports its own total.
              mFileDownloadProgressListenerCalled = false;

              // Total bytes are reported to the core request only once, on the first progress
              // callback. After that, only the count of downloaded bytes is updated.
              mFileDownloadHelper.setProgressListener((bytesGot, bytesTotal) -> {

                if (!mFileDownloadProgressListenerCalled) {
                  ((CoreFileRequest) request).setTotalBytes(bytesTotal);
                  mFileDownloadProgressListenerCalled = true;
                }

                ((CoreFileRequest) request).setBytesDownloaded(bytesGot);
              });

              // get the future result of starting the request
              future = RequestHelper.startFileRequest((CoreFileRequest) request, mFileDownloadHelper);
            }
            else if (request instanceof CorePortalRequest) {

              // The URL is lower-cased with a fixed locale so the path checks below do not depend
              // on the default locale; a Turkish locale, for example, would change how "I" is
              // lower-cased.
              url = request.getUrl().toLowerCase(Locale.ENGLISH);

              // These endpoints, and any request that has a body, go straight to the portal. A
              // request for the item's data is fetched from the data endpoint. Anything else is
              // taken to be the item's own load request.
              if (url.endsWith("/relateditems") || (url.contains("/info/thumbnail/")) || (url.contains("/resources"))
                  || StringUtils2.isNotEmpty(request.getBody())) {

                // get the future result of starting the request
                future = RequestHelper.startPortalRequest(request, PortalItem.this.mPortal);
              }
              else if (url.endsWith("/data")) {

                // get the future result of starting the request
                future = fetchDataBytesForRequestAsync(request);
              }
              else {
                // handled in JavaCorePortalChild LoadableImpl
                switch (PortalItem.this.mJavaCorePortalChildLoadableImpl.getLoadStatus()) {
                  case NOT_LOADED:
                  case FAILED_TO_LOAD:

                    // A load request from an earlier attempt that is still held is disposed before
                    // it is replaced, so only one core load request is ever stored.
                    if (mLoadRequestFromCorePortalItem != null) {
                      mLoadRequestFromCorePortalItem.dispose();
                    }

                    mLoadRequestFromCorePortalItem = request;

                    // Cancelling the core request also cancels the child load, which in turn ends
                    // the data fetch.
                    mLoadRequestFromCorePortalItem.setCancelRequestCallback(mCoreCancelRequestCallbackListener);

                    // A child that failed before can only be restarted with retryLoadAsync,
                    // because loadAsync does nothing once a load has finished.
                    if (PortalItem.this.mJavaCorePortalChildLoadableImpl.getLoadStatus() == LoadStatus.NOT_LOADED) {
                      PortalItem.this.mJavaCorePortalChildLoadableImpl.loadAsync();
                    }
                    else {
                      PortalItem.this.mJavaCorePortalChildLoadableImpl.retryLoadAsync();
                    }

                    // done handling load request, so we do not want to track this request
                    trackRequest = false;

                    break;
                  default:
                    // A load request that arrives while the child is loading or already loaded
                    // would overwrite the stored request. That state is therefore rejected and
                    // reported to the request through the catch below.
                    throw new IllegalStateException("Unexpected load request from CorePortalItem");
                }
              }
            }
            else {
              throw new UnsupportedOperationException("Not implemented");
            }

          } catch (Exception e) {
            // Any failure while starting the request completes the request with that error, so the
            // core side is never left waiting.
            RequestHelper.completeRequest(request, null, e);
          }
        } catch (Throwable t) {
          // Only errors thrown by completeRequest itself reach this point. The request is disposed
          // here, before the error is rethrown, so it is not leaked.
          request.dispose();
          throw t;
        }

        // the load request is completed and disposed once the JavaCorePortalChild has loaded
        if (!trackRequest) {
          return;
        }

        // track the request if no exception is encountered
        if (future != null) {
          new PendingRequest(request, future, PortalItem.this.mPendingRequests).track();
          return;
        }

        // When no future was started, the request has already been completed with an error and has
        // no further owner.
        request.dispose();
      }
    });

    // add the instance to the cache when requested
    if (cacheInstance) {
      // Only instances built by public constructors or fromJson are registered. The wrap callback
      // creates wrappers that the cache itself stores.
      WRAPPER_CACHE.put(this, corePortalItem);
    }
  }

  /**
   * Constructs a portal item from a JSON string representation.
   *
   * @param json   the json representing a portal item.
   * @param portal the portal to access from.
   * @return the constructed portal item.
   */
  public static PortalItem fromJson(String json, Portal portal) {
    Preconditions.checkNotNull(json, "json");
    Preconditions.checkNotNull(portal, "portal");

    // The cache entry is keyed by the new core item, so createFromInternal on that core item
    // returns this same instance.
    return new PortalItem(portal, new CorePortalItem(json, portal.getInternal()), true);
  }

  /**
   * Constructs a JSON string representation of this portal item.
   *
   * @return the JSON string
   */
  @Override
  public String toJson() {
    return mCorePortalItem.toJson();
  }

  /**
   * Returns any unknown properties in JSON.
   *
   * @return a map of unknown properties in JSON format, and their corresponding values.
   */
  @Override public Map<String, Object> getUnknownJson() {
    // This map is built once and kept. Unsupported JSON below is rebuilt on every call.
    if (this.mUnknownJson == null) {
      this.mUnknownJson = Collections.unmodifiableMap(new MapWrapper<String, Object>(mCorePortalItem.getUnknownJson()));
    }

    return this.mUnknownJson;
  }

  /**
   * Returns any unsupported properties in JSON.
   *
   * @return a map of unsupported properties in JSON format, and their corresponding values.
   */
  @Override public Map<String, Object> getUnsupportedJson() {
    Map<String, Object> valueList = new MapWrapper<String, Object>(mCorePortalItem.getUnsupportedJson());

    return Collections.unmodifiableMap(valueList);
  }

  /**
   * Creates a portal item for an existing portal item at the specified portal item ID.
   *
   * @param portal the portal to access from
   * @param itemId the portal item ID
   */
  public PortalItem(Portal portal, String itemId) {
    this(portal, newCorePortalItemById(portal, itemId), true);
  }

  /**
   * Creates a PortalItem of the given type.
   *
   * @param portal
   *          the portal to create from
   * @param type
   *          the portal item type, cannot be null
   * @param title
   *          the portal item title, cannot be null
   * @param description
   *          the portal item description
   * @param subfolderId
   *          the folder of the portal item
   * @param tags
   *          the portal item tags
   */
  public PortalItem(Portal portal, Type type, String title, String description, String subfolderId,
      Iterable<String> tags) {
    // Title is checked only after the core item has been created, so a null title fails after type
    // and portal have already been checked.
    this(portal, newCorePortalItemByType(portal, type), true);

    Preconditions.checkNotNull(title, "title");

    mCorePortalItem.setTitle(title);
    if (description != null) {
      mCorePortalItem.setDescription(description);
    }

    if (subfolderId != null) {
      mCorePortalItem.setFolderId(subfolderId);
    }

    if (tags != null) {
      CoreVector coreTags = ListConverter.toCoreVector(tags, String.class);
      mCorePortalItem.setTags(coreTags);
      // The tags are handed to the core item, and the temporary vector is then freed.
      coreTags.dispose();
    }
  }

  /**
   * Creates a PortalItem from an existing internal core portal item.
   *
   * @param coreObject the core portal item to create from
   * @return a PortalItem based on the existing internal core runtime item, or null if it has no portal
   */
  public static PortalItem createFromInternal(CorePortalItem coreObject) {
    // A core item with no portal cannot be wrapped, because the wrapper needs a Portal; null is
    // returned instead of throwing.
    return (coreObject != null && coreObject.getPortal() != null) ? WRAPPER_CACHE.get(coreObject) : null;
  }

  /**
   * Creates an internal portal item for a portal item ID.
   *
   * @param portal the portal to access from
   * @param itemId the portal item ID
   * @return the internal portal item at the given portal item ID
   */
  private static CorePortalItem newCorePortalItemById(Portal portal, String itemId) {
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotNull(itemId, "itemId");

    return new CorePortalItem(portal.getInternal(), itemId);
  }

  /**
   * Creates an empty internal portal item based on the specified {@link Type}.
   *
   * @param portal the portal to access from
   * @param type   the item type
   * @return the internal portal item of the given type
   */
  private static CorePortalItem newCorePortalItemByType(Portal portal, Type type) {
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotNull(type, "type");

    return new CorePortalItem(portal.getInternal(), EnumConverter.toCoreType(type));
  }

  /**
   * The type of the portal item.
   */
  public enum Type {

    /** WebMaps based on the ArcGIS API for JavaScript are accessible through this type. */
    WEBMAP("Web Map"),
    /** CityEngine web scene. */
    CITY_ENGINE_WEB_SCENE("CityEngine Web Scene"),
    /** Webscene based on the ArcGIS API for JavaScript is accessible through this type. */
    WEB_SCENE("Web Scene"),
    /** 360 VR scene based on the ArcGIS API for JavaScript is accessible through this type. */
    VR_360_EXPERIENCE("360 VR Experience"),
    /** A map file (.mapx) from ArcGIS Pro is accessible through this type. */
    PRO_MAP("Pro Map"),
    /** Feature layers served via ArcGIS Server are accessible through this type. */
    FEATURE_SERVICE("Feature Service"),
    /** Map layers served via ArcGIS Server are accessible through this type. */
    MAP_SERVICE("Map Service"),
    /** Imagery layers served via ArcGIS Server are accessible through this type. */
    IMAGE_SERVICE("Image Service"),
    /** KML file. */
    KML("KML"),
    /** A collection of KML files. */
    KML_COLLECTION("KML Collection"),
    /** WMS services are accessible through this type. */
    WMS("WMS"),
    /** WFS services are accessible through this type. */
    WFS("WFS"),
    /** WMTS services are accessible through this type. */
    WMTS("WMTS"),
    /** Feature collection item. */
    FEATURE_COLLECTION("Feature Collection"),
    /** Feature collection item template. */
    FEATURE_COLLECTION_TEMPLATE("Feature Collection Template"),
    /** Raw data stored in a geodatabase service consumable via geodata operations. */
    GEODATA_SERVICE("Geodata Service"),
    /** Globe service. */
    GLOBE_SERVICE("Globe Service"),
    /** Vector tile services are accessible through this type. */
    VECTOR_TILE_SERVICE("Vector Tile Service"),
    /** A scene layer. */
    SCENE_SERVICE("Scene Service"),
    /** Connections to ArcGIS Server that can query databases. */
    RELATIONAL_DATABASE_CONNECTION("Relational Database Connection"),
    /** Service that performs geometry operations. */
    GEOMETRY_SERVICE("Geometry Service"),
    /** Geocoding service. */
    GEOCODING_SERVICE("Geocoding Service"),
    /** Network analysis service. */
    NETWORK_ANALYSIS_SERVICE("Network Analysis Service"),
    /** Geoprocessing service. */
    GEOPROCESSING_SERVICE("Geoprocessing Service"),
    /** A service that manages workflow packages. */
    WORKFLOW_MANAGER_SERVICE("Workflow Manager Service"),
    /** Configurable web applications are accessible through this type. */
    WEB_MAPPING_APPLICATION("Web Mapping Application"),
    /** Mobile applications. */
    MOBILE_APPLICATION("Mobile Application"),
    /** A compressed code file attached to a portal item. */
    CODE_ATTACHMENT("Code Attachment"),
    /** An Operations Dashboard add-in. */
    OPERATIONS_DASHBOARD_ADDIN("Operations Dashboard Add In"),
    /** An operation view. */
    OPERATION_VIEW("Operation View"),
    /** A custom add-in for use with Operations Dashboard for ArcGIS. */
    OPERATIONS_DASHBOARD_EXTENSION("Operations Dashboard Extension"),
    /** Native application. */
    NATIVE_APPLICATION("Native Application"),
    /** Native application template. */
    NATIVE_APPLICATION_TEMPLATE("Native Application Template"),
    /** Native application installer. */
    NATIVE_APPLICATION_INSTALLER("Native Application Installer"),
    /** Workforce project. */
    WORKFORCE_PROJECT("Workforce Project"),
    /** Dynamic form used in editing applications. */
    FORM("Form"),
    /** An Insights for ArcGIS workbook. */
    INSIGHTS_WORKBOOK("Insights Workbook"),
    /** An analytic model that can be used in Insights for ArcGIS.*/
    INSIGHTS_MODEL("Insights Model"),
    /** A data-driven story in Insights for ArcGIS. */
    INSIGHTS_PAGE("Insights Page"),
    /** Dashboard item. */
    DASHBOARD("Dashboard"),
    /** Hub initiative. */
    HUB_INITIATIVE("Hub Initiative"),
    /** Hub site application. */
    HUB_SITE_APPLICATION("Hub Site Application"),
    /** Hub page. */
    HUB_PAGE("Hub Page"),
    /** Code that extends the capability of apps built in ArcGIS AppBuilder. */
    APP_BUILDER_EXTENSION("AppBuilder Extension"),
    /** Widgets used by apps in ArcGIS AppBuilder. */
    APP_BUILDER_WIDGET_PACKAGE("AppBuilder Widget Package"),
    /** Collection of symbols. */
    SYMBOL_SET("Symbol Set"),
    /** Collection of colors. */
    COLOR_SET("Color Set"),
    /** Compressed Esri Shapefile. */
    SHAPEFILE("Shapefile"),
    /** Compressed Esri File Geodatabase. */
    FILE_GEODATABASE("File Geodatabase"),
    /** Comma separated value. */
    CSV("CSV"),
    /** Computer-Aided Design file containing features. */
    CAD_DRAWING("CAD Drawing"),
    /** Service definition file. */
    SERVICE_DEFINITION("Service Definition"),
    /** Link to a document. */
    DOCUMENT_LINK("Document Link"),
    /** Microsoft Word document file. */
    MICROSOFT_WORD("Microsoft Word"),
    /** Microsoft PowerPoint. */
    MICROSOFT_POWERPOINT("Microsoft Powerpoint"),
    /** Microsoft Excel worksheet. */
    MICROSOFT_EXCEL("Microsoft Excel"),
    /** PDF document. */
    PDF("PDF"),
    /** Image file. */
    IMAGE("Image"),
    /** Vector drawing created with Visio software. */
    VISIO_DOCUMENT("Visio Document"),
    /** A desktop presentation created with iWork Keynote. */
    IWORK_KEYNOTE("iWork Keynote"),
    /** A desktop word processor document created with iWork Pages. */
    IWORK_PAGES("iWork Pages"),
    /** A desktop spreadsheet created with iWork Numbers. */
    IWORK_NUMBERS("iWork Numbers"),
    /** Report template. */
    REPORT_TEMPLATE("Report Template"),
    /** Statistical Data Collection File. */
    STATISTICAL_DATA_COLLECTION("Statistical Data Collection"),
    /** A netCDF file. */
    NET_CDF("netCDF"),
    /** ArcMap document file. */
    MAP_DOCUMENT("Map Document"),
    /** Map package file. */
    MAP_PACKAGE("Map Package"),
    /** Mobile basemap package. */
    MOBILE_BASEMAP_PACKAGE("Mobile Basemap Package"),
    /** Mobile map package. */
    MOBILE_MAP_PACKAGE("Mobile Map Package"),
    /** Tile package file. */
    TILE_PACKAGE("Tile Package"),
    /** Vector tile package file. */
    VECTOR_TILE_PACKAGE("Vector Tile Package"),
    /** Project package file. */
    PROJECT_PACKAGE("Project Package"),
    /** A task file. */
    TASK_FILE("Task File"),
    /** ArcPad package. */
    ARCPAD_PACKAGE("ArcPad Package"),
    /** An ArcGIS Explorer Map File. */
    EXPLORER_MAP("Explorer Map"),
    /** ArcGlobe document file. */
    GLOBE_DOCUMENT("Globe Document"),
    /** ArcScene document file. */
    SCENE_DOCUMENT("Scene Document"),
    /** Published map. */
    PUBLISHED_MAP("Published Map"),
    /** Map template. */
    MAP_TEMPLATE("Map Template"),
    /** Windows Mobile application. */
    WINDOWS_MOBILE_PACKAGE("Windows Mobile Package"),
    /** Layout. */
    LAYOUT("Layout"),
    /** ArcGIS Project Template. */
    PROJECT_TEMPLATE("Project Template"),
    /** Layer file. */
    LAYER("Layer"),
    /** Layer package. */
    LAYER_PACKAGE("Layer Package"),
    /** An ArcGIS Explorer Layer File. */
    EXPLORER_LAYER("Explorer Layer"),
    /** Scene package. */
    SCENE_PACKAGE("Scene Package"),
    /** Collection of images. */
    IMAGE_COLLECTION("Image Collection"),
    /** Desktop style file. */
    DESKTOP_STYLE("Desktop Style"),
    /** A geoprocessing package. */
    GEOPROCESSING_PACKAGE("Geoprocessing Package"),
    /** A Pro based geoprocessing package. */
    GEOPROCESSING_PACKAGE_PRO_VERSION("Geoprocessing Package (Pro version)"),
    /** Geoprocessing sample. */
    GEOPROCESSING_SAMPLE("Geoprocessing Sample"),
    /** Locator package. */
    LOCATOR_PACKAGE("Locator Package"),
    /** Rule package. */
    RULE_PACKAGE("Rule Package"),
    /** Raster function template. */
    RASTER_FUNCTION_TEMPLATE("Raster function template"),
    /** ArcGIS Pro configuration */
    ARCGIS_PRO_CONFIGURATION("ArcGIS Pro Configuration"),
    /** Workflow manager package. */
    WORKFLOW_MANAGER_PACKAGE("Workflow Manager Package"),
    /** Desktop application. */
    DESKTOP_APPLICATION("Desktop Application"),
    /** Desktop application template. */
    DESKTOP_APPLICATION_TEMPLATE("Desktop Application Template"),
    /** Code sample. */
    CODE_SAMPLE("Code Sample"),
    /** ArcGIS desktop add-in. */
    DESKTOP_ADD_IN("Desktop Add In"),
    /** An ArcGIS Explorer Add-in File. */
    EXPLORER_ADD_IN("Explorer Add In"),
    /** ArcGIS Pro Add-in project item. */
    ARCGIS_PRO_ADD_IN("ArcGIS Pro Add In"),
    /** SQLite geodatabase. */
    SQLITE_GEODATABASE("SQLite Geodatabase"),
    /** Map area. */
    MAP_AREA("Map Area"),
    /** Content category set. */
    CONTENT_CATEGORY_SET("Content Category Set"),
    /** Insights theme. */
    INSIGHTS_THEME("Insights Theme"),
    /** A mobile scene package. */
    MOBILE_SCENE_PACKAGE("Mobile Scene Package"),
    /** Catalog of oriented imagery. */
    ORIENTED_IMAGERY_CATALOG("Oriented Imagery Catalog"),
    /** An ortho mapping project. */
    ORTHO_MAPPING_PROJECT("Ortho Mapping Project"),
    /** An ortho mapping template. */
    ORTHO_MAPPING_TEMPLATE("Ortho Mapping Template"),
    /** A solution item. */
    SOLUTION("Solution"),
    /** A building scene layer. */
    BUILDING_SCENE_LAYER("Building Scene Layer"),
    /** Compact tile package file. */
    COMPACT_TILE_PACKAGE("Compact Tile Package"),
    /** A data store item. */
    DATA_STORE("Data Store"),
    /** Deep Learning Package. */
    DEEP_LEARNING_PACKAGE("Deep Learning Package"),
    /** An Excalibur imagery project. */
    EXCALIBUR_IMAGERY_PROJECT("Excalibur Imagery Project"),
    /** A GeoPackage.*/
    GEOPACKAGE("GeoPackage"),
    /** A mission. */
    MISSION("Mission"),
    /** A site. */
    SITE_APPLICATION("Site Application"),
    /** A site page. */
    SITE_PAGE("Site Page"),
    /** A big data analytic item. */
    BIG_DATA_ANALYTIC("Big Data Analytic"),
    /** A feed. */
    FEED("Feed"),
    /** A real time analytic item. */
    REAL_TIME_ANALYTIC("Real Time Analytic"),
    /** A stored Pro report. */
    PRO_REPORT("Pro Report"),
    /** QuickCapture project. */
    QUICK_CAPTURE_PROJECT("QuickCapture Project"),
    /** Survey123 ArcGIS Pro add-in. */
    SURVEY123_ADD_IN("Survey123 Add In"),
    /** An urban model item */
    URBAN_MODEL("Urban Model"),
    /** A web experience item. */
    WEB_EXPERIENCE("Web Experience"),
    /** Style item. */
    STYLE("Style"),
    /** Unknown or unsupported. */
    UNKNOWN("unknown");

    /**
     * This holds the portal's type name, which may contain spaces or lower case, for example "Web
     * Map".
     */
    private String mType;

    Type(String typeName) {
      mType = typeName;
    }

    @Override
    public String toString() {
      return mType;
    }
  }

  /**
   * The access value of the portal item; indicates who can view the portal item.
   */
  public enum Access {

    /**
     * Private : only the owner of the portal item and the administrator of the organization to which the owner belongs
     * can access the portal item.
     */
    PRIVATE("private"),

    /**The portal item can be accessed by anyone in the organization to which the owner belongs.*/
    ORGANIZATION("org"),

    /**The portal item is accessible by anyone.*/
    PUBLIC("public"),

    /**
     * The portal item is shared with one or more groups that the owner can access.
     */
    SHARED("shared"),

    /**The access value is unknown.*/
    UNKNOWN("unknown");

    private final String mStringValue;

    Access(String stringValue) {
      mStringValue = stringValue;
    }

    @Override
    public String toString() {
      return mStringValue;
    }
  }

  /**
   * Gets the access value of this portal item; indicates who can view the portal item.
   * <p>For updating the access value of the portal item, use {@link #shareWithAsync(boolean, boolean)}.
   *
   * @return the portal item's access value
   */
  public Access getAccess() {
    return EnumConverter.fromCorePortalAccess(mCorePortalItem.getAccess());
  }

  /**
   * Returns the average rating of this portal item.
   *
   * @return the average rating of this portal item
   */
  public float getAverageRating() {
    return mCorePortalItem.getAverageRating();
  }

  /**
   * Gets rich text content (HTML) describing the various access and use constraints that apply to the portal item.
   *
   * @return Rich text (HTML) describing the various access and use constraints that apply to this portal item.
   */
  @Deprecated
  public String getAccessAndUseConstraintsHtml() {
    return mCorePortalItem.getAccessAndUseConstraintsHtml();
  }

  /**
   * Gets the number of comments in this portal item.
   *
   * @return the number of comments in this portal item
   */
  public int getCommentCount() {
    return mCorePortalItem.getCommentCount();
  }

  /**
   * Gets the culture of the portal item.
   *
   * @return the culture of the portal item.
   */
  public String getCulture() {
    return mCorePortalItem.getCulture();
  }

  /**
   * Gets the number of ratings for this portal item.
   *
   * @return the number of rating for this portal item
   */
  public int getRatingCount() {
    return mCorePortalItem.getRatingCount();
  }

  /**
   * Gets the number of times that this portal item has been viewed.
   *
   * @return the number of times this portal item has been viewed.
   */
  public int getViewCount() {
    return mCorePortalItem.getViewCount();
  }

  /**
   * Returns the user who owns this portal item.
   *
   * @return the user who owns this portal item
   */
  public String getOwner() {
    return mCorePortalItem.getOwner();
  }

  /**
   * Returns the ID of the folder where this portal item is stored.
   *
   * @return the ID of the folder where this portal item is stored
   */
  public String getFolderId() {
    return mCorePortalItem.getFolderId();
  }

  /**
   * Gets the Guid of this portal item.
   *
   * @return the guid of this portal item
   */
  @Deprecated
  public String getGuid() {
    return mCorePortalItem.getGuid();
  }

  /**
   * Gets the portal hosting this item.
   *
   * @return the portal hosting this portal item
   */
  public Portal getPortal() {
    return mPortal;
  }

  /**
   * Gets the URL needed to access this portal item.
   *
   * @return if this portal item is a service, the URL needed to access this portal item
   */
  public String getServiceUrl() {
    return mCorePortalItem.getServiceUrl();
  }

  /**
   * Gets the size of this portal item.
   *
   * @return the size of this portal item
   */
  public long getSize() {
    return mCorePortalItem.getSize();
  }

  /**
   * Returns the cached thumbnail of this portal item.
   *
   * @return the bytes representing the thumbnail of this portal item
   */
  @Override
  public byte[] getThumbnailData() {
    return mThumbnailData;
  }

  /**
   * Gets the thumbnail filename of this portal item.
   *
   * @return the thumbnail filename of this portal item, or null if there is none
   */
  public String getThumbnailFileName() {

    // A thumbnail name returned by the last update takes precedence over the name in the loaded
    // metadata.
    if (mUploadedThumbnailFileName != null) {
      return mUploadedThumbnailFileName;
    }

    CoreLoadableImage loadableImage = mCorePortalItem.getThumbnail();

    String uri = null;
    String thumbnailFileString = null;

    if (loadableImage != null) {
      uri = loadableImage.getUri();
    }

    // the file name is the part of the uri after the info folder
    if (uri != null) {
      // The last "/info/" in the URI is used. For example, ".../items/abc/info/thumbnail/a.png"
      // gives "thumbnail/a.png".
      int baseAddress = uri.lastIndexOf(INFO_FOLDER);
      if(baseAddress >= 0){
        thumbnailFileString = uri.substring(baseAddress + INFO_FOLDER.length());
      }
    }

    // An empty remainder, such as a URI that ends in "/info/", is treated as having no thumbnail.
    if (!StringUtils2.isNullOrEmpty(thumbnailFileString)) {
      return thumbnailFileString;
    }

    return null;
  }

  /**
   * Gets the type of this portal item.
   *
   * @return the type of this portal item
   */
  public Type getType() {
    return EnumConverter.fromCoreType(mCorePortalItem.getType());
  }

  /**
   * Returns a string representation of the portal item's type.
   *
   * @return A string representation of the portal item's type.
   */
  public String getTypeName() {
    return mCorePortalItem.getTypeName();
  }

  /**
   * Gets whether adding comments is enabled for this portal item.
   *
   * @return True if the comment is enabled.
   */
  public boolean isCommentsEnabled() {
    return mCorePortalItem.isCommentsEnabled();
  }

  /**
   * Sets rich text content (HTML) describing various access and use constraints that apply to this portal item.
   *
   * @param accessAndUsesConstraintsHtml a string of rich text content (HTML) describing various access and use
   *                                     constraints that apply to this portal item
   */
  @Deprecated
  public void setAccessAndUseConstraintsHtml(String accessAndUsesConstraintsHtml) {
    mCorePortalItem.setAccessAndUseConstraintsHtml(accessAndUsesConstraintsHtml);
  }

  /**
   * Sets the cached thumbnail data of this portal item.
   *
   * @param thumbnailData the thumbnail data
   */
  @Override
  public void setThumbnailData(byte[] thumbnailData) {
    mThumbnailData = thumbnailData;
  }

  /**
   * Retrieves the associated content's data stream for this portal item.
   *
   * @return the streamed content of the portal item data
   */
  @Override
  protected InputStream fetchData() throws IOException {
    PortalChecks.ensureLoaded(mPortal);
    FetchDataRequest request = new FetchDataRequest(mPortal, mCorePortalItem.getItemId());
    return request.execute();
  }

  /**
   * Asynchronously retrieves the associated content's data stream for this portal item.
   *
   * @return the streamed content of the portal item data
   */
  @Override
  public ListenableFuture<InputStream> fetchDataAsync() {

    requireItemId();

    CallableFuture<InputStream> future =
        new CallableFuture<>(new Callable<InputStream>() {
          @Override
          public InputStream call() throws IOException {
            return fetchData();
          }
        });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  private ListenableFuture<byte[]> fetchDataBytesForRequestAsync(CoreRequest request) {
    final CallableFuture<byte[]> future =
        // runs a task to fetch the bytes of the data associated with the portal item
        new CallableFuture<>(new Callable<byte[]>() {
          @Override
          public byte[] call() throws IOException {
            // The whole stream is read here, on the executor thread, and never on the caller's
            // thread.
            return RuntimeFiles.readAllBytes(fetchData());
          }
        });

    // The done listener completes the core request with either the bytes or the unwrapped cause,
    // so the core side never sees the executor's wrapper exception.
    future.addDoneListener(new Runnable() {
      @Override
      public void run() {

        byte[] result = null;
        Throwable error = null;

        try {
          result = future.get();
        } catch (Exception e) {
          error = ExceptionUtils.unwrap(e);
        }

        RequestHelper.completeRequest(request, result, error);
      }
    });

    TaskExecutor.getInstance().execute(future);

    return future;
  }

  /**
   * Retrieves the thumbnail bytes of this portal item.
   *
   * @return returns the thumbnail bytes of this portal item or null if there is no thumbnail file name.
   * @throws IOException if an error is encountered while accessing the thumbnail bytes
   */
  private byte[] fetchThumbnailBytes() throws IOException {

    String fileName;

    // The thumbnail name is only known after the item has loaded. If no name is present yet, the
    // item is loaded, which also loads the portal; otherwise only the portal has to be loaded.
    if (getThumbnailFileName() == null) {
      PortalChecks.ensureLoaded(this);
      fileName = getThumbnailFileName();
    } else {
      PortalChecks.ensureLoaded(mPortal);
      fileName = getThumbnailFileName();
    }

    if (StringUtils2.isNotEmpty(fileName)) {
      ThumbnailRequest request = new ThumbnailRequest(mPortal, mCorePortalItem.getItemId(), fileName);
      return request.execute();
    } else {
      return null;
    }

  }

  /**
   * Asynchronously retrieves the thumbnail bytes of this portal item.
   *
   * @return the thumbnail byte array
   */
  @Override
  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    requireItemId();
    CallableFuture<byte[]> future = new CallableFuture<>(new Callable<byte[]>() {
      @Override
      public byte[] call() throws IOException {
        return fetchThumbnailBytes();
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * Gets the comments of this portal item from the portal.
   *
   * @return an unmodifiable list of the comments of this portal item
   */
  private List<PortalItemComment> fetchCommentsSync() throws IOException {
    PortalChecks.ensureLoaded(mPortal);
    CommentsRequest commentsRequest = new CommentsRequest(mPortal, mCorePortalItem.getItemId());
    CommentsResult commentsResult = commentsRequest.execute();
    return Collections.unmodifiableList(commentsResult.getComments());
  }

  /**
   * Asynchronously fetches the comments of this portal item.
   *
   * @return a future that will contain the comments of this portal item
   */
  public ListenableFuture<List<PortalItemComment>> fetchCommentsAsync() {
    requireItemId();
    CallableFuture<List<PortalItemComment>> future = new CallableFuture<>(new Callable<List<PortalItemComment>>() {
          @Override
          public List<PortalItemComment> call() throws IOException {
            return fetchCommentsSync();
          }
        });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * The groups come back without a portal attached; each one is attached here so it can make its
   * own portal requests.
   */
  private PortalItemGroups fetchGroupsSync() throws IOException {
    PortalChecks.ensureLoaded(mPortal);
    GroupsRequest request = new GroupsRequest(mPortal, mCorePortalItem.getItemId());
    PortalItemGroups groups = request.execute();
    for (PortalGroup group : groups.getAdmins()) {
      group.attachPortal(mPortal);
    }
    for (PortalGroup group : groups.getMembers()) {
      group.attachPortal(mPortal);
    }
    for (PortalGroup group : groups.getOthers()) {
      group.attachPortal(mPortal);
    }
    return groups;
  }

  /**
   * Asynchronously fetches the groups this portal item is shared with.
   *
   * @return a future that will contain the groups of this portal item
   */
  public ListenableFuture<PortalItemGroups> fetchGroupsAsync() {
    requireItemId();
    CallableFuture<PortalItemGroups> future = new CallableFuture<>(new Callable<PortalItemGroups>() {
      @Override
      public PortalItemGroups call() throws IOException {
        return fetchGroupsSync();
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  private void updateItemPropertiesSync() throws IOException {
    PortalChecks.ensureLoaded(mPortal);
    submitItemUpdate(null);
  }

  /**
   * Asynchronously updates the PortalItem metadata with changes to the PortalItem properties.
   *
   * @return a listenable future on which the client can add listeners to be notified of the success or failure of the
   * result
   */
  @Override
  public ListenableFuture<Void> updateItemPropertiesAsync() {
    requireItemId();
    // The online check runs on the caller's thread, so offline use fails at once and not inside
    // the future.
    PortalChecks.ensureOnline();
    CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
      @Override
      public Void call() throws IOException {
        updateItemPropertiesSync();
        return null;
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * Updates the content of the PortalItem with the specified String.
   *
   * @param content the new content
   */
  public void updateData(String content) throws IOException {
    PortalChecks.ensureLoaded(mPortal);
    submitItemUpdate(content);
  }

  /**
   * Asynchronously updates the content of the PortalItem with the specified String.
   *
   * @param filePath the new content
   *
   * @return a listenable future on which the client can add listeners to be notified of the success or failure of the
   * result
   */
  public ListenableFuture<Void> updateDataAsync(final String filePath) {
    requireItemId();
    PortalChecks.ensureOnline();
    CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
      @Override
      public Void call() throws IOException {
        // The argument is passed on as content, not read as a file path.
        updateData(filePath);
        return null;
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  private void updateSharingFlags(boolean everyone, boolean org) throws IOException {

    PortalChecks.ensureLoaded(this);

    ShareRequest request = new ShareRequest(mPortal, this, everyone, org);
    request.execute();

    // The access value is read back from the portal after sharing and not derived from the flags,
    // because group sharing also affects the result.
    setAccess(fetchSharingInfo().getSharing().getAccess());

  }

  /**
   * Shares this PortalItem with the organization and/or the public.
   *
   * @param everyone the flag to allow all users to have an access to PortalItem
   * @param org      the flag to allow ArcGIS organization users to have an access to PortalItem
   * @return a listenable future on which the client can add listeners to be notified of the success or failure of the
   * result
   */
  public ListenableFuture<Void> shareWithAsync(final boolean everyone, final boolean org) {

    requireItemId();
    PortalChecks.ensureOnline();

    CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
      @Override public Void call() throws IOException {
        updateSharingFlags(everyone, org);
        return null;
      }
    });

    TaskExecutor.getInstance().execute(future);
    return future;
  }

  private List<String> shareWithGroupIdsSync(Iterable<String> groupIds) throws IOException {

    PortalChecks.ensureLoaded(this);

    ShareRequest request = new ShareRequest(mPortal, this, groupIds);
    ShareResult result = request.execute();
    setAccess(fetchSharingInfo().getSharing().getAccess());
    return result.getIds();
  }

  /**
   * Shares this PortalItem with a group or groups.
   *
   * @param groups the groups to share PortalItem with.
   * @return a future that will contain the groups the item was shared with
   */
  public ListenableFuture<List<PortalGroup>> shareWithGroupsAsync(Iterable<PortalGroup> groups) {

    Preconditions.checkNotNull(groups, "groups");
    requireItemId();
    PortalChecks.ensureOnline();

    CallableFuture<List<PortalGroup>> future = new CallableFuture<>(new Callable<List<PortalGroup>>() {
      @Override
      public List<PortalGroup> call() throws IOException {
        // Group IDs are gathered on the executor thread, so the iterable is read twice: once here
        // and once when filtering.
        List<String> groupIds = getGroupIds(groups);
        List<String> sharedIds = PortalItem.this.shareWithGroupIdsSync(groupIds);
        return filterGroupsById(groups, sharedIds);
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  private List<String> unshareGroupIdsSync(Iterable<String> groupIds) throws IOException {

    PortalChecks.ensureLoaded(this);
    UnshareRequest request = new UnshareRequest(mPortal, this, groupIds);
    UnshareResult result = request.execute();
    setAccess(fetchSharingInfo().getSharing().getAccess());
    return result.getIds();
  }

  /**
   * Unshares this PortalItem with a group or groups.
   *
   * @param groups the groups to unshare PortalItem with.
   * @return a future that will contain the groups the item was unshared from
   */
  public ListenableFuture<List<PortalGroup>> unshareGroupsAsync(Iterable<PortalGroup> groups) {

    Preconditions.checkNotNull(groups, "groups");
    requireItemId();
    PortalChecks.ensureOnline();

    CallableFuture<List<PortalGroup>> future = new CallableFuture<>(new Callable<List<PortalGroup>>() {
      @Override
      public List<PortalGroup> call() throws IOException {
        List<String> groupIds = getGroupIds(groups);
        List<String> unsharedIds = PortalItem.this.unshareGroupIdsSync(groupIds);
        return filterGroupsById(groups, unsharedIds);
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  private void unshareSync() throws IOException {

    PortalChecks.ensureLoaded(this);

    ShareRequest request = new ShareRequest(mPortal, this, false, false);
    request.execute();

    // unshare from any remaining groups, otherwise just update the access value
    SharingInfo.Sharing sharing = fetchSharingInfo().getSharing();
    // A null sharing block leaves the local access value unchanged.
    if (sharing != null) {
      // Unsharing any remaining groups also refreshes access, through unshareGroupIdsSync.
      if (sharing.getGroupIds().size() > 0) {
        unshareGroupIdsSync(sharing.getGroupIds());
      } else {
        setAccess(sharing.getAccess());
      }
    }

  }

  /**
   * Unshares this PortalItem with the organization and the public.
   *
   * @return a listenable future on which the client can add listeners to be notified of the success or failure of the
   * result
   */
  public ListenableFuture<Void> unshareAsync() {

    requireItemId();
    PortalChecks.ensureOnline();

    CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
      @Override
      public Void call() throws IOException {
        unshareSync();
        return null;
      }
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * The current LoadStatus of this PortalItem.
   *
   * @return the current LoadStatus of this PortalItem.
   */
  @Override
  public LoadStatus getLoadStatus() {

    LoadStatus loadStatus = mCorePortalItemLoadableImpl.getLoadStatus();

    return loadStatus;
  }

  /**
   * The error of the last load of this PortalItem.
   *
   * @return the loadError returned by this PortalItem load method.
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mCorePortalItemLoadableImpl.getLoadError();
  }

  /**
   * Cancels loading of this PortalItem.
   */
  @Override
  public void cancelLoad() {
    mCorePortalItemLoadableImpl.cancelLoad();
  }

  /**
   * Asynchronously loads this PortalItem object.
   */
  @Override
  public void loadAsync() {
    mCorePortalItemLoadableImpl.loadAsync();
  }

  /**
   * Asynchronously retries loading this PortalItem.
   */
  @Override
  public void retryLoadAsync() {
    mCorePortalItemLoadableImpl.retryLoadAsync();
  }

  /**
   * Add a doneLoading listener to be called when this loadable finishes loading, whether successfully or in error.
   *
   * @param doneLoading the listener to add
   */
  @Override
  public void addDoneLoadingListener(Runnable doneLoading) {
    mCorePortalItemLoadableImpl.addDoneLoadingListener(doneLoading);
  }

  /**
   * Removes a doneLoading listener.
   *
   * @param doneLoading the listener to remove
   * @return true if the listener is removed; false if the listener is not found
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable doneLoading) {
    return mCorePortalItemLoadableImpl.removeDoneLoadingListener(doneLoading);
  }

  /**
   * Add a load status changed listener for this loadable.
   *
   * @param loadStatusChanged the listener to add
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChanged) {
    mCorePortalItemLoadableImpl.addLoadStatusChangedListener(loadStatusChanged);
  }

  /**
   * Removes a load status changed listener.
   *
   * @param loadStatusChanged the listener to remove
   * @return true if the listener is removed; false if the listener is not found
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChanged) {
    return mCorePortalItemLoadableImpl.removeLoadStatusChangedListener(loadStatusChanged);
  }

  @Override
  public CorePortalItem getInternal() {
    return mCorePortalItem;
  }

  void setUploadedThumbnailFileName(String fileName) {
    mUploadedThumbnailFileName = fileName;
  }

  void setAccess(Access access) {

    PortalAccess corePortalAccess = EnumConverter.toCorePortalAccess(access);

    // An access value with no core equivalent, such as one the converter maps to null, leaves the
    // current value unchanged.
    if (corePortalAccess != null) {
      mCorePortalItem.setAccess(corePortalAccess);
    }
  }

  void setDescription(String description) {
    mCorePortalItem.setItemDescription(description);
  }

  void setSnippet(String snippet) {
    mCorePortalItem.setSnippet(snippet);
  }

  void setLicenseInfo(String licenseInfo) {
    mCorePortalItem.setLicenseInfo(licenseInfo);
  }

  /**
   * Every network operation needs an item ID. Items created by type have none until they are added
   * to the portal.
   */
  private void requireItemId() {
    if (StringUtils2.isNullOrEmpty(mCorePortalItem.getItemId())) {
      throw new IllegalStateException(EXCEPTION_MSG_PORTAL_ITEM_MUST_HAVE_AN_ID);
    }
  }

  private List<String> getGroupIds(Iterable<PortalGroup> groups) {
    List<String> groupIds = new ArrayList<>();
    for (PortalGroup group : groups) {
      groupIds.add(group.getGroupId());
    }
    return groupIds;
  }

  /**
   * The order follows the IDs the server returned. Each ID matches at most one group, the first
   * with that ID, and IDs with no matching group are dropped.
   */
  private List<PortalGroup> filterGroupsById(Iterable<PortalGroup> groups, List<String> groupIds) {
    List<PortalGroup> filtered = new ArrayList<>();
    for (String id : groupIds) {
      for (PortalGroup group : groups) {
        if (id.equals(group.getGroupId())) {
          filtered.add(group);
          break;
        }
      }
    }
    return Collections.unmodifiableList(filtered);
  }

  /**
   * Retrieves the raw bytes of the associated content for this portal item.
   *
   * @return returns the byte array the portal server response represents
   */
  private byte[] fetchDataBytes() throws IOException {
    DataRequest request = new DataRequest(mPortal, mCorePortalItem.getItemId());
    return request.execute();
  }

  /**
   * Asynchronously retrieves the raw binary content for this portal item and completes the pending load request
   * from the CorePortalItem with it.
   *
   * @return a listenable future on which the client can add listeners to be notified of the success or failure of the
   * result
   */
  private ListenableFuture<byte[]> fetchDataBytesAsync() {
    final CallableFuture<byte[]> future =
        // runs a task to fetch the bytes of the data associated with the portal item
        new CallableFuture<>(new Callable<byte[]>() {
          @Override
          public byte[] call() throws IOException {
            return fetchDataBytes();
          }
        });

    future.addDoneListener(new Runnable() {
      @Override
      public void run() {

        byte[] result = null;
        Throwable error = null;

        try {
          result = future.get();
        } catch (Exception e) {
          error = ExceptionUtils.unwrap(e);
        }

        // This completes the request stored by the wrapper callback, which may differ from the
        // request this fetch was started for if a newer load request has replaced it.
        CoreRequest request = PortalItem.this.mLoadRequestFromCorePortalItem;

        PortalItem.this.mLoadRequestFromCorePortalItem = null;

        // The error is recorded on the child, so the child's load fails and the done listener runs
        // only when the fetch failed.
        PortalItem.this.mJavaCorePortalChild.setError(error);

        RequestHelper.completeRequest(request, result, error);

        request.dispose();
      }
    });

    TaskExecutor.getInstance().execute(future);

    return future;
  }

  private void submitItemUpdate(String content) throws IOException {

    UpdateItemRequest request = new UpdateItemRequest(mPortal, this, content);
    if (!request.execute().isSuccess()) {
      throw new IOException("Bad response to portal item update request");
    }
    // A thumbnail uploaded with the update replaces the name derived from metadata; a null value
    // restores that derived name.
    mUploadedThumbnailFileName = request.getThumbnailFileName();

  }

  private SharingInfo fetchSharingInfo() throws IOException {

    SharingInfoRequest request = new SharingInfoRequest(mPortal, this);
    return request.execute();

  }

}
