package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.hydrography.EncCell;
import com.esri.arcgisruntime.hydrography.EncFeature;
import com.esri.arcgisruntime.internal.jni.CoreENCLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;

/**
 * A layer to visualize an Electronic Navigational Chart (ENC).
 */
public final class EncLayer extends Layer {

	/**
	 * Cache-created wrappers pass false, since the cache records the result of this callback
	 * itself.
	 */
	private static final WrapperCache.WrapperCallback<CoreENCLayer, EncLayer>
			WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreENCLayer, EncLayer>() {
		@Override
		public EncLayer wrap(CoreENCLayer coreEncLayer) {
			return new EncLayer(coreEncLayer, false);
		}
	};

	private static final WrapperCache<CoreENCLayer, EncLayer> WRAPPER_CACHE =
			new WrapperCache<>(WRAPPER_CALLBACK);

	private final CoreENCLayer mCoreENCLayer;

	private EncCell mEncCell;

	/**
	 * Creates an EncLayer from an EncCell.
	 * 
	 * @param encCell the cell that the layer will display
	 */
	public EncLayer(EncCell encCell) {
		// The cell is stored after registration, so getCell returns the caller's instance rather
		// than a new wrapper.
		this(createCoreLayer(encCell), true);
		this.mEncCell = encCell;
	}

	private static CoreENCLayer createCoreLayer(EncCell encCell) {
		Preconditions.checkNotNull(encCell, "encCell");
		return new CoreENCLayer(encCell.getInternal());
	}

	/**
	 * @param coreEncLayer the core EncLayer that backs this EncLayer
	 * @param addToWrapperCache whether to add this layer to the wrapper cache
	 */
	private EncLayer(CoreENCLayer coreEncLayer, boolean addToWrapperCache) {
		// The core layer must be stored before anything reads it, and the super call must come
		// first.
		super(coreEncLayer);
		mCoreENCLayer = coreEncLayer;

		// Only the public constructor registers, so each core layer maps to a single wrapper.
		if (addToWrapperCache) {
			WRAPPER_CACHE.addWrapper(this, coreEncLayer);
		}
	}

	/**
	 * Obtains the Electronic Navigational Chart (ENC) cell.
	 *
	 * @return the ENC cell
	 */
	public EncCell getCell() {
		// For cache-created wrappers this field starts null, and the cell is wrapped from the core
		// layer on first call.
		if (this.mEncCell == null) {
			this.mEncCell = EncCell.createFromInternal(mCoreENCLayer.getCell());
		}
		return mEncCell;
	}

	/**
	 * Selects an Electronic Navigational Chart (ENC) feature.
	 *
	 * @param encFeature the ENC feature
	 * @see #clearSelection
	 */
	public void selectFeature(EncFeature encFeature) {
		// A null feature is rejected before anything is passed to the core layer.
		Preconditions.checkNotNull(encFeature, "encFeature");
		mCoreENCLayer.selectFeature(encFeature.getInternal());
	}

	/**
	 * Clears the feature selection.
	 *
	 * @see #selectFeature(EncFeature)
	 */
	public void clearSelection() {
		mCoreENCLayer.clearSelection();
	}

	@Override
	public CoreENCLayer getInternal() {
		return this.mCoreENCLayer;
	}

	/**
	 * Retrieves an EncLayer from its corresponding core layer.
	 */
	public static EncLayer createFromInternal(CoreENCLayer coreEncLayer) {
		// A null core layer gives null. Otherwise the same cached wrapper comes back each time.
		return coreEncLayer != null ? WRAPPER_CACHE.getWrapper(coreEncLayer) : null;
	}

	@Override
	protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {
		throw new UnsupportedOperationException("Not implemented");
	}
}
