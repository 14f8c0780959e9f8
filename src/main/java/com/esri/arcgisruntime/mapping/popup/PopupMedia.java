package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupMedia;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * Individual media element, which could be an Image, Bar Chart, Column Chart, Pie Chart, or Line Chart.
 */
public final class PopupMedia {

    /**
     * The options for types of media that can be displayed in a popup.
     */
    public enum Type {
        IMAGE,
        BAR_CHART,
        COLUMN_CHART,
        LINE_CHART,
        PIE_CHART,
        UNKNOWN
    }

    /**
     * Every property lives in this core object; only the value wrapper is cached.
     */
    private final CorePopupMedia mCorePopupMedia;
    private PopupMediaValue mPopupMediaValue;

    /**
     * Construct a Popup Media object.
     */
    public PopupMedia(){
        this(new CorePopupMedia());
    }

    /**
     * Constructs a PopupMedia wrapping the internal media.
     *
     * @param corePopupMedia the internal media
     */
    private PopupMedia(CorePopupMedia corePopupMedia){
        mCorePopupMedia = corePopupMedia;
    }

    //region Properties

    /**
     * The title of the media element.
     *
     * @return title.
     */
    public String getTitle() {
        return mCorePopupMedia.getTitle();
    }

    /**
     * Sets the title of the media element.
     *
     * @param title the title.
     */
    public void setTitle(String title) {
        mCorePopupMedia.setTitle(title);
    }

    /**
     * The type of media that can be displayed in a popup.
     *
     * @return type
     */
    public PopupMedia.Type getType() {
        return EnumConverter.convert(mCorePopupMedia.getType());
    }

    /**
     * Sets the type of media that can be displayed in a popup.
     *
     * @param type the type.
     */
    public void setType(PopupMedia.Type type) {
        // Null is rejected because it has no core enum counterpart.
        Preconditions.checkNotNull(type, "type");
        mCorePopupMedia.setType(EnumConverter.convert(type));
    }

    /**
     * The caption to describe the media element.
     *
     * @return the caption to describe the media element.
     */
    public String getCaption() {
        return mCorePopupMedia.getCaption();
    }

    /**
     * Sets the caption to describe the media element.
     *
     * @param caption the caption to set.
     */
    public void setCaption(String caption) {
        mCorePopupMedia.setCaption(caption);
    }

    /**
     * Provides the value for Popup Media.
     *
     * @return PopupMediaValue
     */
    public PopupMediaValue getValue() {
        if (mPopupMediaValue == null) {
            // A null core value is not cached and is fetched again on the next call.
            mPopupMediaValue = PopupMediaValue.createFromInternal(mCorePopupMedia.getValue());
        }
        return mPopupMediaValue;
    }

    /**
     * Sets the value for Popup Media.
     *
     * @param popupMediaValue the value to set.
     */
    public void setValue(PopupMediaValue popupMediaValue) {
        // The core is updated before the cache, so the getter returns this same instance
        // afterwards.
        Preconditions.checkNotNull(popupMediaValue, "popupMediaValue");
        mCorePopupMedia.setValue(popupMediaValue.getInternal());
        mPopupMediaValue = popupMediaValue;
    }

    //endregion

    //region Internal

    public CorePopupMedia getInternal() {
        return mCorePopupMedia;
    }

    /**
     * Cleanly constructs a PopupMedia from internal
     *
     * @param corePopupMedia to be set on newly created media.
     * @return The newly created Popup Media.
     */
    public static PopupMedia createFromInternal(CorePopupMedia corePopupMedia) {
        // This factory does not check for null, so a null input gives a wrapper that fails on
        // first use.
        return  new PopupMedia(corePopupMedia);
    }

    //endregion
}
