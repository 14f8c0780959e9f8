package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupField;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * Represents information to display in a Popup.
 */
public final class PopupField {


    /**
     * The options for displaying string fields.
     */
    public enum StringFieldOption {
        SINGLE_LINE,
        MULTI_LINE,
        RICH_TEXT,
        UNKNOWN
    }

    private PopupFieldFormat mPopupFieldFormat;
    /**
     * Every property lives in this core object; only the format wrapper is cached.
     */
    private final CorePopupField mCorePopupField;

    /**
     * Creates a Popup field.
     */
    public PopupField(){
        this(new CorePopupField());
    }

    /**
     * Creates a PopupField from the input CorePopupField.
     *
     * @param corePopupField A CorePopupField
     */
    private PopupField(CorePopupField corePopupField){
        mCorePopupField = corePopupField;
    }

    //region Properties

    /**
     * Name of the Popup field attribute.
     *
     * @return PopupField fieldName
     */
    public String getFieldName() {
        return mCorePopupField.getFieldName();
    }

    /**
     * Sets the name of the Popup field attribute.
     *
     * @param fieldName The fieldName to set.
     */
    public void setFieldName(String fieldName) {
        mCorePopupField.setFieldName(fieldName);
    }

    /**
     * Display label of the field in a PopupDefinition.
     *
     * @return A display label of the field.
     */
    public String getLabel() {
        return mCorePopupField.getLabel();
    }

    /**
     * Sets the display label of the field in a PopupDefinition.
     *
     * @param label The label to set.
     */
    public void setLabel(String label) {
        mCorePopupField.setLabel(label);
    }

    /**
     * Whether or not the field can be edited.
     *
     * @return true if field is editable.
     */
    public boolean isEditable() {
        return mCorePopupField.getEditable();
    }

    /**
     * Sets whether or not the field can be edited.
     *
     * @param editable Whether or not the field can be edited.
     */
    public void setEditable(boolean editable) {
        mCorePopupField.setEditable(editable);
    }

    /**
     * Whether or not the field is visible or hidden.
     *
     * @return Whether or not the field is visible or hidden.
     */
    public boolean isVisible() {
        return mCorePopupField.getVisible();
    }

    /**
     * Sets whether or not the field is visible or hidden.
     *
     * @param visible Whether or not the field is visible or hidden.
     */
    public void setVisible(boolean visible) {
        mCorePopupField.setVisible(visible);
    }

    /**
     * The tooltip text describing the field.
     *
     * @return The tooltip text describing the field.
     */
    public String getTooltip() {
        return mCorePopupField.getTooltip();
    }

    /**
     * Sets the tooltip text describing the field.
     *
     * @param tooltip The tooltip to set.
     */
    public void setTooltip(String tooltip) {
        mCorePopupField.setTooltip(tooltip);
    }

    /**
     * Returns the StringFieldOption for string fields.
     *
     * @return the StringFieldOption.
     */
    public PopupField.StringFieldOption getStringFieldOption() {
        return EnumConverter.convert(mCorePopupField.getStringFieldOption());
    }

    /**
     * Sets the StringFieldOption for string fields.
     *
     * @param stringFieldOption the String Field Option
     */
    public void setStringFieldOption(PopupField.StringFieldOption stringFieldOption) {
        // Null is rejected because it has no core enum counterpart.
        Preconditions.checkNotNull(stringFieldOption, "stringFieldOption");
        mCorePopupField.setStringFieldOption(EnumConverter.convert(stringFieldOption));
    }

    /**
     * Returns the PopupFieldFormat to be used to parse and display this field value.
     *
     * @return Returns the PopupFieldFormat.
     */
    public PopupFieldFormat getFormat() {
        if (mPopupFieldFormat == null) {
            // A null core format is not cached and is fetched again on the next call.
            mPopupFieldFormat = PopupFieldFormat.createFromInternal(mCorePopupField.getFormat());
        }
        return mPopupFieldFormat;
    }

    /**
     * Sets the PopupFieldFormat used to format the values of this field.
     *
     * @param popupFieldFormat A PopupFieldFormat.
     */
    public void setPopupFieldFormat(PopupFieldFormat popupFieldFormat) {
        // The core is updated before the cache, so a failure in getInternal leaves both unchanged.
        Preconditions.checkNotNull(popupFieldFormat, "popupFieldFormat");
        mCorePopupField.setFormat(popupFieldFormat.getInternal());
        mPopupFieldFormat = popupFieldFormat;
    }

    //endregion

    //region Internal
    /**
     * @return the internal layer implementation.
     */
    public CorePopupField getInternal() {
        return mCorePopupField;
    }

    //endregion

    /**
     * Cleanly constructs a PopupField from internal
     *
     * @param corePopupField the internal field to wrap.
     * @return The newly created PopupField.
     */
    public static PopupField createFromInternal(CorePopupField corePopupField) {
        return new PopupField(corePopupField);
    }
}
