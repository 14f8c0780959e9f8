package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.concurrent.ConvertingFuture;
import com.esri.arcgisruntime.internal.jni.ArrayBuilderSpec;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CorePopup;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.ExtensionListConverter;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A popup for a GeoElement, described by a popup definition.
 */
public final class Popup {

	private final CorePopup mCorePopup;

	private final GeoElement mGeoElement;
	private PopupDefinition mPopupDefinition;
	private CoreArrayObservable mRequestables;
	/**
	 * Mirrors the core requestables list by index, so both must receive inserts and removes in the
	 * same order; the list is copy-on-write because the core listeners may call in from another
	 * thread.
	 */
	private final List<Loadable> mRequestLoadable = new CopyOnWriteArrayList<>();

	/**
	 * Constructor. Creates a new popup for a GeoElement.
	 *
	 * @param geoElement
	 *            the element that the popup is associated with
	 */
	public Popup(GeoElement geoElement) {
		Preconditions.checkNotNull(geoElement, "geoElement");
		mGeoElement = geoElement;
		mCorePopup = createCorePopup(geoElement);

		// The listeners must be registered after mCorePopup is assigned, because registerListeners
		// reads it.
		registerListeners();
	}

	/**
	 * Constructor. Creates a new popup for a GeoElement with the given popup definition.
	 *
	 * @param geoElement
	 *            the element that the popup is associated with
	 * @param popupDefinition
	 *            the definition of the popup, may be null
	 */
	public Popup(GeoElement geoElement, PopupDefinition popupDefinition) {
		Preconditions.checkNotNull(geoElement, "geoElement");
		mGeoElement = geoElement;
		mCorePopup = createCorePopup(geoElement, popupDefinition);

		registerListeners();
	}

	/**
	 * Returns null for a null core popup instead of throwing.
	 */
	public static Popup createFromInternal(CorePopup mCorePopup) {
		return mCorePopup == null ? null : new Popup(mCorePopup);
	}

	private void registerListeners() {
		mRequestables = mCorePopup.getRequestables();
		// The list positions come from the core array, so an index outside the list's current size
		// throws IndexOutOfBoundsException.
		mRequestables.setElementAddedListener(this::addRequestable);
		mRequestables.setElementRemovedListener(this::removeRequestable);
	}

	/**
	 * A null element adds nothing, which leaves the later indices shifted by one compared with the
	 * core array.
	 */
	private void addRequestable(long index, CoreElement coreElement) {
		if (coreElement != null) {
			ArrayBuilderSpec arrayBuilderSpec = coreElement.getObjectType();
			if (arrayBuilderSpec.equals(ArrayBuilderSpec.SERVICEFEATURETABLE)) {
				ServiceFeatureTable serviceFeatureTable = ServiceFeatureTable.createFromInternal(coreElement.getServiceFeatureTable());
				mRequestLoadable.add((int) index, serviceFeatureTable);
			} else if (arrayBuilderSpec.equals(ArrayBuilderSpec.PORTALITEM)) {
				PortalItem portalItem = PortalItem.createFromInternal(coreElement.getPortalItem());
				mRequestLoadable.add((int) index, portalItem);

			} else {
				// Any element type other than a service feature table or a portal item throws
				// inside the core callback.
				throw new UnsupportedOperationException(arrayBuilderSpec + " not supported yet");
			}
		}
	}

	private void removeRequestable(long index, CoreElement coreElement) {
		// Removes by index even when the element was null and nothing was added, which can remove
		// the wrong entry.
		mRequestLoadable.remove((int) index);
	}

	private static CorePopup createCorePopup(GeoElement geoElement) {
		Preconditions.checkNotNull(geoElement, "geoElement");
		return CorePopup.fromGeoElement(ListConverter.toCoreGeoElement(geoElement));
	}

	private static CorePopup createCorePopup(GeoElement geoElement, PopupDefinition popupDefinition) {
		Preconditions.checkNotNull(geoElement, "geoElement");

		// A null definition is passed to the core popup unchanged.
		return new CorePopup(ListConverter.toCoreGeoElement(geoElement), popupDefinition != null ? popupDefinition.getInternal() : null);
	}

	private Popup(CorePopup corePopup) {
		mCorePopup = corePopup;
		// The cast assumes the core element converts to a GeoElement; any other result throws
		// ClassCastException.
		mGeoElement = (GeoElement) ListConverter.fromCoreGeoElement(corePopup.getGeoElement());

		registerListeners();
	}

	/**
	 * Gets the popup definition for the popup.
	 */
	public PopupDefinition getPopupDefinition() {
		if (mPopupDefinition == null) {
			mPopupDefinition = PopupDefinition.createFromInternal(mCorePopup.getPopupDefinition());
		}
		return mPopupDefinition;
	}

	/**
	 * Get the GeoElement whose attributes will be used to populate the popup.
	 */
	public GeoElement getGeoElement() {
		return mGeoElement;
	}

	/**
	 * Get the evaluated title for the popup.
	 */
	public String getTitle() {
		return mCorePopup.getTitle();
	}

	/**
	 * Get the description of the popup definition with its placeholders substituted.
	 */
	public String getDescription() {
		// This reads the definition's description and substitutes the placeholders, so it fails
		// with NullPointerException when the popup has no definition.
		return mCorePopup.substitute(getPopupDefinition().getDescription());
	}

	/**
	 * Get the symbol for the popup.
	 *
	 * @return symbol
	 */
	public Symbol getSymbol() {
		return EnumConverter.toSymbol(mCorePopup.getSymbol());
	}

    /**
     * Returns the evaluated text.
     *
     * <p>Null or empty text is returned unchanged.
     *
     *  @param text is a String that might have expressions
     * */
    String evaluateText(String text) {

	    // Skips the core call; a null or empty text is returned as it is.
	    if (StringUtils2.isNullOrEmpty(text))
        {
            return text;
        }
        return mCorePopup.substitute(text);
    }

	/**
	 * Gets the formatted value of a field in the popup.
	 *
	 * @param popupField is the field for which the evaluated attribute value is requested.
	 *
	 * @return Formatted value of the field.
	 */
	public String getFormattedValue(PopupField popupField)
	{
		// A null field is forwarded to the core as a null handle, not rejected.
		return mCorePopup.getFormattedValue(popupField == null? null: popupField.getInternal());
	}

	/**
	 * Asynchronously evaluates the expressions in the popup definition.
	 *
	 * @return a future that will be resolved with the list of evaluations
	 */
	public ListenableFuture<List<PopupExpressionEvaluation>> evaluateExpressionsAsync() {

		return new ConvertingFuture(
				mCorePopup.evaluateExpressionsAsync()) {

            @Override
            protected Object convert(CoreElement coreElement) {
                // The core result is an element that holds an array, and it is converted to the
                // public evaluation list.
                return toEvaluations(coreElement);
            }

            protected List<PopupExpressionEvaluation> toEvaluations(CoreElement coreElement) {
				return ExtensionListConverter.toList(coreElement.getArray());
             }
         };
	}

	public CorePopup getInternal() {
		return mCorePopup;
	}
}
