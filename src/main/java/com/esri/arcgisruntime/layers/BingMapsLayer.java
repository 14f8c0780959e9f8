package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.internal.jni.CoreBingMapsLayer;
import com.esri.arcgisruntime.internal.jni.CorePortal;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;
import com.esri.arcgisruntime.portal.Portal;

/**
 * Represents a map layer that displays image tiles from Bing Maps resources.
 */
public final class BingMapsLayer extends ServiceImageTiledLayer {

	/**
	 * Wrappers built for core layers reached from the native side pass false, because the cache
	 * records what this callback returns.
	 */
	private static final WrapperCache.WrapperCallback<CoreBingMapsLayer, BingMapsLayer> WRAPPER_CALLBACK =
			new WrapperCache.WrapperCallback<CoreBingMapsLayer, BingMapsLayer>() {

				@Override
				public BingMapsLayer wrap(CoreBingMapsLayer coreBingMapsLayer) {
					return new BingMapsLayer(coreBingMapsLayer, false);
				}
			};

	private static final WrapperCache<CoreBingMapsLayer, BingMapsLayer> WRAPPER_CACHE = new WrapperCache<>(
			WRAPPER_CALLBACK);

	private final CoreBingMapsLayer mCoreBingMapsLayer;

	private Portal mPortal;

	/**
	 * Creates a BingMapsLayer for a registered portal.
	 *
	 * @param style a {@link Style}
	 * @param portal the {@link Portal} that the layer will check registration against
	 */
	public BingMapsLayer(Style style, Portal portal) {
		this(createCoreLayerFromPortal(style, portal), true);
	}

	/**
	 * Creates a BingMapsLayer with a Bing Maps key.
	 *
	 * @param style a {@link Style}
	 * @param authorizationKey the user's key, valid for the type of data being accessed
	 */
	public BingMapsLayer(Style style, String authorizationKey) {
		this(createCoreLayerFromKey(style, authorizationKey), true);
	}

	private static CoreBingMapsLayer createCoreLayerFromPortal(Style style, Portal portal) {

		Preconditions.checkNotNull(style, "style");
		Preconditions.checkNotNull(portal, "portal");

		return new CoreBingMapsLayer(portal.getInternal(), EnumConverter.toCoreBingMapsLayerStyle(style));
	}

	private static CoreBingMapsLayer createCoreLayerFromKey(Style style, String authorizationKey) {

		Preconditions.checkNotNull(style, "style");
		Preconditions.checkNotNull(authorizationKey, "key");

		return new CoreBingMapsLayer(authorizationKey, EnumConverter.toCoreBingMapsLayerStyle(style));
	}

	/**
	 * Constructs a BingMapsLayer from a CoreBingMapsLayer object.
	 */
	private BingMapsLayer(CoreBingMapsLayer coreBingMapsLayer, boolean addToCache) {
		// The false argument goes to ServiceImageTiledLayer; what that flag means is defined
		// there.
		super(coreBingMapsLayer, false);
		mCoreBingMapsLayer = coreBingMapsLayer;
		// The listener is set on every construction, cache-created wrappers included, so a portal
		// created by the core layer is always picked up.
		mCoreBingMapsLayer.setPortalCreatedListener(portal -> onPortalReceived(portal));
		if (addToCache) {
			WRAPPER_CACHE.addWrapper(this, coreBingMapsLayer);
		}
	}

	/**
	 * This replaces any portal cached earlier by getPortal with the newly created one.
	 */
	private void onPortalReceived(CorePortal corePortal) {
		// the portal is always marked as requiring login
		Portal portal = Portal.createFromInternal(corePortal);
		portal.setLoginRequired(true);
		mPortal = portal;
	}

	/**
	 * Returns the locale identifier.
	 *
	 * @return the locale identifier
	 */
	public String getCulture() {
		return mCoreBingMapsLayer.getCulture();
	}

	/**
	 * Sets the locale identifier.
	 *
	 * @param culture the new locale identifier
	 */
	public void setCulture(String culture) {
		Preconditions.checkNotNull(culture, "culture");

		mCoreBingMapsLayer.setCulture(culture);
	}

	/**
	 * Obtains the portal.
	 *
	 * @return the portal
	 */
	public Portal getPortal() {
		// The portal is wrapped on first access unless the portal-created listener has already
		// stored one.
		if (mPortal == null) {
			mPortal = Portal.createFromInternal(mCoreBingMapsLayer.getPortal());
		}
		return mPortal;
	}

	/**
	 * Obtains the basemap style.
	 *
	 * @return the style
	 */
	public Style getStyle() {
		return EnumConverter.toBingMapsLayerStyle(mCoreBingMapsLayer.getStyle());
	}

	/**
	 * Returns the key.
	 *
	 * @return the key
	 */
	public String getKey() {
		return mCoreBingMapsLayer.getKey();
	}

	/**
	 * Sets the key.
	 *
	 * @param key the new key
	 */
	public void setKey(String key) {
		Preconditions.checkNotNull(key, "key");

		mCoreBingMapsLayer.setKey(key);
	}

	@Override
	public String getUri() {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	protected String getTileUrl(TileKey tileKey) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * Creates a copy of the BingMapsLayer.
	 *
	 * @return a copy of the layer
	 */
	public BingMapsLayer copy() {
		// The copy shares the same Portal instance rather than copying it. super.copyTo then
		// carries over the state held by the superclass.
		BingMapsLayer bingMapsLayer = BingMapsLayer
				.createFromInternal((CoreBingMapsLayer)mCoreBingMapsLayer.copy());
		bingMapsLayer.mPortal = this.mPortal;
		super.copyTo(bingMapsLayer);
		return bingMapsLayer;
	}

	/**
	 * Retrieves a BingMapsLayer from its corresponding CoreBingMapsLayer.
	 *
	 * @param coreBingMapsLayer bing maps layer's core layer
	 * @return the corresponding bing maps layer.
	 */
	public static BingMapsLayer createFromInternal(CoreBingMapsLayer coreBingMapsLayer) {
		// Returns null for a null core layer. Otherwise it returns the one cached wrapper for that
		// core object.
		return coreBingMapsLayer != null ? WRAPPER_CACHE.getWrapper(coreBingMapsLayer) : null;
	}

	@Override
	public CoreBingMapsLayer getInternal() {
		return mCoreBingMapsLayer;
	}

	/**
	 * Style represents the type of map to display.
	 */
	public enum Style {

		AERIAL,

		HYBRID,

		ROAD
	}
}
