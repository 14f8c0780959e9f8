package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureCollection;
import com.esri.arcgisruntime.internal.jni.CoreFeatureCollectionLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.wrapper.WrapperCache;
import com.esri.arcgisruntime.mapping.Item;

import java.util.List;

/**
 * Represents a map layer that displays feature sets.
 */
public final class FeatureCollectionLayer extends Layer {

	/**
	 * Cache-created wrappers pass false, because the cache stores the result of this callback.
	 */
	private static final WrapperCache.WrapperCallback<CoreFeatureCollectionLayer, FeatureCollectionLayer>
			WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreFeatureCollectionLayer, FeatureCollectionLayer>() {
		@Override
		public FeatureCollectionLayer wrap(CoreFeatureCollectionLayer coreFeatureCollectionLayer) {
			return new FeatureCollectionLayer(coreFeatureCollectionLayer, false);
		}
	};

	private static final WrapperCache<CoreFeatureCollectionLayer, FeatureCollectionLayer> WRAPPER_CACHE =
			new WrapperCache<>(WRAPPER_CALLBACK);

	private final CoreFeatureCollectionLayer mCoreFeatureCollectionLayer;

	private FeatureCollection mFeatureCollection;
	private List<FeatureLayer> mLayers;

	public static FeatureCollectionLayer createFromInternal(CoreFeatureCollectionLayer coreFeatureCollectionLayer) {
		return coreFeatureCollectionLayer != null ? WRAPPER_CACHE.getWrapper(coreFeatureCollectionLayer) : null;
	}

	/**
	 * Creates a FeatureCollectionLayer from a {@link FeatureCollection}.
	 *
	 * @param featureCollection the feature collection that the layer will display.
	 */
	public FeatureCollectionLayer(FeatureCollection featureCollection) {
		this(createCoreLayer(featureCollection), true);
		// This overwrites the collection wrapped during construction with the caller's own
		// instance, so getFeatureCollection returns what was passed in.
		this.mFeatureCollection = featureCollection;
	}

	@Override
	public CoreFeatureCollectionLayer getInternal() {
		return this.mCoreFeatureCollectionLayer;
	}

	@Override
	protected ListenableFuture<?> onRequestRequired(CoreRequest coreRequest) {
		throw new UnsupportedOperationException("Not implemented");
	}

	/**
	 * Constructs a FeatureCollectionLayer from a CoreFeatureCollectionLayer object.
	 */
	private FeatureCollectionLayer(CoreFeatureCollectionLayer coreFeatureCollectionLayer, boolean shouldAddToCache) {
		super(coreFeatureCollectionLayer);
		mCoreFeatureCollectionLayer = coreFeatureCollectionLayer;
		// Registration happens before the collection is resolved, so it also takes place if that
		// lookup fails.
		if (shouldAddToCache) {
			WRAPPER_CACHE.addWrapper(this, coreFeatureCollectionLayer);
		}
		// The collection is resolved eagerly here, so getItem and getFeatureCollection see it
		// without wrapping it later.
		this.getFeatureCollection();
	}

	/**
	 * Creates a CoreFeatureCollectionLayer from a FeatureCollection.
	 *
	 * @param featureCollection the feature collection that the layer will display
	 */
	private static CoreFeatureCollectionLayer createCoreLayer(FeatureCollection featureCollection) {
		Preconditions.checkNotNull(featureCollection, "featureCollection");

		return new CoreFeatureCollectionLayer(
				featureCollection.getInternal());
	}

	/**
	 * Get the item that was used to create this layer, if any.
	 *
	 * @return an Item, if applicable.
	 */
	@Override
	public Item getItem() {
		// The item comes from the feature collection, not from the layer. With no collection the
		// result is null.
		FeatureCollection collection = getFeatureCollection();

		if (collection != null) {
			return collection.getItem();
		}
		return null;
	}

	/**
	 * Obtains the feature collection.
	 *
	 * @return the feature collection
	 */
	public FeatureCollection getFeatureCollection() {
		if (mFeatureCollection == null) {
			mFeatureCollection = FeatureCollection.createFromInternal(mCoreFeatureCollectionLayer.getFeatureCollection());
		}
		return mFeatureCollection;
	}

	/**
	 * Obtains the list of feature layers contained in this feature collection.
	 *
	 * @return the collection of layers
	 */
	public List<FeatureLayer> getLayers() {
		// The layer list is converted once and cached, so later changes in the core list are not
		// reflected.
		if (mLayers == null) {
			mLayers = ExtensionListConverter.toFeatureLayerList(mCoreFeatureCollectionLayer.getLayers());
		}
		return mLayers;
	}

	/**
	 * Creates a copy of the FeatureCollectionLayer.
	 *
	 * @return a copy of the layer
	 */
	public FeatureCollectionLayer copy() {
		// Unlike the other layers' copy methods, no Java-side state is copied here. The copy's
		// collection and layers are wrapped from the new core layer.
		return FeatureCollectionLayer.createFromInternal(
				(CoreFeatureCollectionLayer)mCoreFeatureCollectionLayer.copy());
	}
}
