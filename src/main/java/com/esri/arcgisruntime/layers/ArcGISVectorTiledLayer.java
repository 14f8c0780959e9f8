package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.arcgisservices.VectorTileStyle;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.internal.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.internal.file.download.FileDownloadHelper;
import com.esri.arcgisruntime.internal.jni.CoreArcGISVectorTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreRemoteRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.request.RequestHandler;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.ItemResourceCache;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * Represents a vector tiled layer.
 */
public final class ArcGISVectorTiledLayer extends Layer implements ApiKeyResource, RemoteResource {

	/**
	 * Wrappers created here for core layers reached from the native side pass false, because the
	 * cache itself records the wrapper it gets back from this callback.
	 */
	private static final WrapperCache.WrapperCallback<CoreArcGISVectorTiledLayer, ArcGISVectorTiledLayer> WRAPPER_CALLBACK =
			new WrapperCache.WrapperCallback<CoreArcGISVectorTiledLayer, ArcGISVectorTiledLayer>() {
				@Override
				public ArcGISVectorTiledLayer wrap(CoreArcGISVectorTiledLayer coreObject) {
					return new ArcGISVectorTiledLayer(coreObject, null, false);
				}
			};

	private static final WrapperCache<CoreArcGISVectorTiledLayer, ArcGISVectorTiledLayer> WRAPPER_CACHE =
			new WrapperCache<>(WRAPPER_CALLBACK);

	private final CoreArcGISVectorTiledLayer mCoreArcGISVectorTiledLayer;
	private VectorTileCache mVectorTileCache;
	private ItemResourceCache mItemResourceCache;
	private VectorTileSourceInfo mVectorTileSourceInfo;
	private VectorTileStyle mVectorTileStyle;
	private Credential mCredential;
	private RequestConfiguration mRequestConfiguration;
	private FileDownloadHelper mFileDownloadHelper;
	private final ApiKeyResourceImpl mApiKeyResourceImpl;

	/**
	 * Retrieves an ArcGISVectorTiledLayer from its corresponding core layer.
	 *
	 * @param coreArcGISVectorTiledLayer ArcGISVectorTiledLayer's core layer
	 * @return the corresponding ArcGISVectorTiledLayer
	 */
	public static ArcGISVectorTiledLayer createFromInternal(CoreArcGISVectorTiledLayer coreArcGISVectorTiledLayer) {
		// A null core layer maps to null rather than failing. Otherwise the cache returns the
		// single wrapper bound to that core object, so repeated calls give the same Java instance.
		return coreArcGISVectorTiledLayer != null ? WRAPPER_CACHE.getWrapper(coreArcGISVectorTiledLayer) : null;
	}

	private ArcGISVectorTiledLayer(CoreArcGISVectorTiledLayer coreArcGISVectorTiledLayer, PortalItem portalItem,
								   boolean shouldAddToCache) {
		// The super call must come first. The fields below, and the item lookup, read the core
		// layer that is stored here.
		super(coreArcGISVectorTiledLayer);
		mCoreArcGISVectorTiledLayer = coreArcGISVectorTiledLayer;
		mApiKeyResourceImpl = new ApiKeyResourceImpl(mCoreArcGISVectorTiledLayer);
		// When a portal item is passed in, that same instance is kept as the item. Otherwise the
		// item is derived from the core layer.
		if (portalItem == null) {
			mItem = EnumConverter.toItem(mCoreArcGISVectorTiledLayer.getItem());
		} else {
			mItem = portalItem;
		}
		// Public constructors register the new wrapper so that later lookups of the same core
		// layer return this instance. The wrap callback passes false to avoid a second
		// registration.
		if (shouldAddToCache) {
			WRAPPER_CACHE.addWrapper(this, coreArcGISVectorTiledLayer);
		}
	}

	/**
	 * Constructs a new vector tiled layer with the given URL.
	 *
	 * @param url the location of a vector tiled layer resource
	 */
	public ArcGISVectorTiledLayer(String url) {
		this(createCoreLayerFromUri(url), null, true);
	}

	/**
	 * Constructs a new vector tiled layer with the given portal item.
	 *
	 * @param portalItem a vector tiled layer portal item
	 */
	public ArcGISVectorTiledLayer(PortalItem portalItem) {
		this(createCoreLayerFromItem(portalItem), portalItem, true);
	}

	/**
	 * Constructs a new vector tiled layer with the given vector tile cache.
	 *
	 * @param vectorTileCache a vector tiled layer tile cache
	 */
	public ArcGISVectorTiledLayer(VectorTileCache vectorTileCache) {
		// With no item resource cache, this takes the single-argument core constructor.
		this(createCoreLayerFromCache(vectorTileCache, null), null, true);
	}

	/**
	 * Constructs a new vector tiled layer with the given vector tile cache and item resource cache.
	 *
	 * @param vectorTileCache a vector tiled layer tile cache
	 * @param itemResourceCache an item resource cache
	 */
	public ArcGISVectorTiledLayer(VectorTileCache vectorTileCache, ItemResourceCache itemResourceCache) {
		this(createCoreLayerFromCache(vectorTileCache, itemResourceCache), null, true);
	}

	private static CoreArcGISVectorTiledLayer createCoreLayerFromCache(VectorTileCache vectorTileCache,
																	   ItemResourceCache itemResourceCache) {
		Preconditions.checkNotNull(vectorTileCache, "vectorTileCache");
		// A null item resource cache is allowed and selects the core constructor without one. A
		// null tile cache is rejected just above.
		if (itemResourceCache == null) {
			return new CoreArcGISVectorTiledLayer(vectorTileCache.getInternal());
		}
		return new CoreArcGISVectorTiledLayer(vectorTileCache.getInternal(), itemResourceCache.getInternal());
	}

	private static CoreArcGISVectorTiledLayer createCoreLayerFromItem(PortalItem portalItem) {
		Preconditions.checkNotNull(portalItem, "portalItem");
		return new com.esri.arcgisruntime.internal.jni.CoreArcGISVectorTiledLayer(portalItem.getInternal());
	}

	private static CoreArcGISVectorTiledLayer createCoreLayerFromUri(String uri) {
		// The failure message names the argument "dataSourceUri", not "url".
		Preconditions.checkNotNull(uri, "dataSourceUri");
		return new CoreArcGISVectorTiledLayer(uri);
	}

	/**
	 * Obtain the source info for the layer.
	 *
	 * @return the layer's source info
	 */
	public VectorTileSourceInfo getSourceInfo() {
		// Each of these getters wraps the core value on first call and then returns that same
		// cached wrapper. A null result is not cached, so it is looked up again on the next call.
		if (mVectorTileSourceInfo == null) {
			mVectorTileSourceInfo = VectorTileSourceInfo.createFromInternal(mCoreArcGISVectorTiledLayer.getSourceInfo());
		}
		return mVectorTileSourceInfo;
	}

	/**
	 * Obtain the vector tile style for the layer.
	 *
	 * @return the layer's style
	 */
	public VectorTileStyle getStyle() {
		if (mVectorTileStyle == null) {
			mVectorTileStyle = VectorTileStyle.createFromInternal(mCoreArcGISVectorTiledLayer.getStyle());
		}
		return mVectorTileStyle;
	}

	/**
	 * Creates a copy of the ArcGISVectorTiledLayer, including copies of its credential and request configuration.
	 *
	 * @return a copy of the layer
	 */
	public ArcGISVectorTiledLayer copy() {
		// The copy comes back through the wrapper cache. Credential and request configuration live
		// only on this Java object, so they have to be copied across by hand.
		ArcGISVectorTiledLayer layer = ArcGISVectorTiledLayer.createFromInternal(
				(CoreArcGISVectorTiledLayer)mCoreArcGISVectorTiledLayer.copy());

		// These are copied rather than shared, so changing them on the copy leaves this layer
		// untouched.
		layer.mCredential = this.mCredential == null ? null : this.mCredential.copy();
		layer.mRequestConfiguration = this.mRequestConfiguration != null
				? this.mRequestConfiguration.copy()
				: null;

		return layer;
	}

	/**
	 * Obtain the vector tile cache associated with the vector tiled layer.
	 *
	 * @return the tile cache
	 */
	public VectorTileCache getVectorTileCache() {
		if (mVectorTileCache == null) {
			mVectorTileCache = VectorTileCache.createFromInternal(mCoreArcGISVectorTiledLayer.getVectorTileCache());
		}
		return mVectorTileCache;
	}

	/**
	 * Obtain the item resource cache associated with the vector tiled layer.
	 *
	 * @return the item resource cache
	 */
	public ItemResourceCache getItemResourceCache() {
		if (mItemResourceCache == null) {
			mItemResourceCache = ItemResourceCache.createFromInternal(mCoreArcGISVectorTiledLayer.getItemResourceCache());
		}
		return mItemResourceCache;
	}

	@Override
	public Credential getCredential() {
		return mCredential;
	}

	@Override
	public void setCredential(Credential credential) {
		this.mCredential = credential;
	}

	@Override
	public RequestConfiguration getRequestConfiguration() {
		return mRequestConfiguration;
	}

	@Override
	public void setRequestConfiguration(RequestConfiguration configuration) {
		this.mRequestConfiguration = configuration;
	}

	@Override
	protected ListenableFuture<?> onRequestRequired(CoreRequest request) {
		// The result stays null if the request type is unknown or if setup throws. In those cases
		// the request has already been completed with the exception.
		ListenableFuture future = null;
		try {
			if (request instanceof CoreRemoteRequest) {
				future = RequestHandler.handleRequest(request, this);
			} else if (request instanceof CoreFileRequest) {
				// Only the helper from the latest file request is kept in this field, and each new
				// file request replaces it.
				mFileDownloadHelper = new FileDownloadHelper(
						request, this, request.getUri(), ListConverter.toList(request.getParameters()),
						((CoreFileRequest)request).getFilePath());
				future = RequestHandler.handleFileRequest((CoreFileRequest)request, mFileDownloadHelper);
			} else {
				throw new UnsupportedOperationException("Not implemented");
			}
		} catch (Exception ex) {
			// Every failure, including an unsupported request type, is reported back to the
			// request instead of being thrown to the caller.
			request.complete(null, "", ex);
		}
		return future;
	}

	@Override
	public String getUri() {
		return mCoreArcGISVectorTiledLayer.getUri();
	}

	@Override
	public CoreArcGISVectorTiledLayer getInternal() {
		return mCoreArcGISVectorTiledLayer;
	}

	/**
	 * Gets the API key used to access secured services.
	 *
	 * @return the API key used when accessing secured services
	 * @see #setApiKey(String)
	 */
	@Override
	public String getApiKey() {
		return mApiKeyResourceImpl.getApiKey();
	}

	/**
	 * Sets the API key used to access secured services.
	 *
	 * @param apiKey the API key used when accessing secured services
	 * @see #getApiKey()
	 */
	@Override
	public void setApiKey(String apiKey) {
		mApiKeyResourceImpl.setApiKey(apiKey);
	}
}
