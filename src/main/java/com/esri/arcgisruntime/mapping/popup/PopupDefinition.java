package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.jni.CorePopupDefinition;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.NativeList;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.List;

/**
 * Defines how information in a Popup is organised. A {@link PopupDefinition} can be used as a template across multiple
 * {@link GeoElement GeoElements}.
 */
public final class PopupDefinition {
    private List<PopupField> mPopupFields;
    private List<PopupMedia> mPopupMedia;
    private List<PopupExpression> mPopupExpressions;
    private PopupRelatedFeaturesDefinition mPopupRelatedFeaturesDefinition;

    /**
     * Every property reads from and writes to this core object. The fields above only cache
     * wrappers around its children.
     */
    private final CorePopupDefinition mCorePopupDefinition;

    /**
     * Creates a default Popup Definition.
     */
    public PopupDefinition(){
        this(new CorePopupDefinition());
    }

    /**
     * Creates a PopupDefinition from the specified geoElement.
     *
     * @param geoElement to use to create this PopupDefinition.
     */
    public PopupDefinition(GeoElement geoElement) {
        // Fails fast on a null element before any core call.
        this(toCoreFromElement(geoElement));
    }

    /**
     * Creates a PopupDefinition for the specified popupSource.
     *
     * @param popupSource to use to create this PopupDefinition.
     */
    public PopupDefinition(PopupSource popupSource){
        // Fails fast on a null source before any core call.
        this(toCoreFromSource(popupSource));
    }

    /**
     * Creates a core popup definition from the specified popup source.
     *
     * @param popupSource to use to create this PopupDefinition.
     * @return a core popup definition for the specified popup source.
     */
    private static CorePopupDefinition toCoreFromSource(PopupSource popupSource) {
        Preconditions.checkNotNull(popupSource, "popupSource");
        return CorePopupDefinition.createFromPopupSource(ListConverter.convert(popupSource));
    }

    /**
     * Creates a core popup definition from the specified geoelement.
     *
     * @param geoElement to use to create this PopupDefinition.
     * @return a core popup definition for the specified geoelement.
     */
    private static CorePopupDefinition toCoreFromElement(GeoElement geoElement) {
        Preconditions.checkNotNull(geoElement, "geoElement");
        return CorePopupDefinition.createFromGeoElement(ListConverter.convert(geoElement));
    }

    /**
     * Constructs a PopupDefinition for the specified CorePopupDefinition.
     *
     * @param corePopupDefinition to use to create this PopupDefinition.
     */
    private PopupDefinition(CorePopupDefinition corePopupDefinition){
        mCorePopupDefinition = corePopupDefinition;
    }

    /**
     * Gets the description of the PopupDefinition.
     *
     * @return the description of the PopupDefinition.
     */
    public String getDescription() {
        return mCorePopupDefinition.getDescription();
    }

    /**
     * Sets the description of the PopupDefinition.
     *
     * @param description to set on this PopupDefinition.
     */
    public void setDescription(String description) {
        mCorePopupDefinition.setDescription(description);
    }

    /**
     * Gets the title to display in the popup.
     *
     * @return The title to display in the popup.
     */
    public String getTitle() {
        return mCorePopupDefinition.getTitle();
    }

    /**
     * Sets the title to display in the popup.
     *
     * @param title the new title for the popup.
     */
    public void setTitle(String title) {
        mCorePopupDefinition.setTitle(title);
    }

    /**
     * Whether or not feature attachments are part of the definition.
     *
     * @return true if the definition shows attachments.
     */
    public boolean isShowAttachments() {
        return mCorePopupDefinition.getShowAttachments();
    }

    /**
     * Sets whether or not the definition shows attachments.
     *
     * @param showAttachments boolean to set whether the definition shows attachments.
     */
    public void setShowAttachments(boolean showAttachments) {
        mCorePopupDefinition.setShowAttachments(showAttachments);
    }

    /**
     * Whether or not the definition shows the edit summary.
     *
     * @return Whether or not the definition shows the edit summary.
     */
    public boolean isShowEditSummary() {
        return mCorePopupDefinition.getShowEditSummary();
    }

    /**
     * Sets whether or not the definition shows an edit summary.
     *
     * @param showEditSummary boolean to set changes to the edit summary.
     */
    public void setShowEditSummary(boolean showEditSummary) {
        mCorePopupDefinition.setShowEditSummary(showEditSummary);
    }

    /**
     * Whether or not the definition shows related records.
     *
     * @return Whether or not the definition shows related records.
     * @deprecated use {@link #getRelatedFeaturesDefinition()} instead.
     */
    @Deprecated
    public boolean isShowRelatedRecords() {
        return mCorePopupDefinition.getShowRelatedRecords();
    }

    /**
     * Sets whether or not this popup definition shows related records.
     *
     * @param showRelatedRecords the new value for showing related records.
     * @deprecated use {@link #setRelatedFeaturesDefinition(PopupRelatedFeaturesDefinition)} instead.
     */
    @Deprecated
    public void setShowRelatedRecords(boolean showRelatedRecords) {
        mCorePopupDefinition.setShowRelatedRecords(showRelatedRecords);
    }

    /**
     * The fields that are part of this definition.
     *
     * @return A list of the fields that are part of this PopupDefinition.
     */
    public List<PopupField> getFields() {
        if (mPopupFields == null) {
            // Created once and then reused, so every caller gets the same list instance backed by
            // the core fields.
            mPopupFields = new NativeList<>(mCorePopupDefinition.getFields());
        }
        return mPopupFields;
    }

    /**
     * The media displayed in the popup.
     *
     * @return A list of media to be displayed in the Popup.
     */
    public List<PopupMedia> getMedia() {
        if (mPopupMedia == null) {
            // Created once and then reused, so every caller gets the same list instance backed by
            // the core media.
            mPopupMedia = new NativeList<>(mCorePopupDefinition.getMedia());
        }
        return mPopupMedia;
    }

    /**
     * The expressions that can be used in the popup.
     *
     * @return A list of popup expressions that can be used in the popup.
     */
    public List<PopupExpression> getExpressions() {
        if (mPopupExpressions == null) {
            // Created once and then reused, so every caller gets the same list instance backed by
            // the core expressions.
            mPopupExpressions = new NativeList<>(mCorePopupDefinition.getExpressions());
        }
        return mPopupExpressions;
    }

    /**
     * Whether or not this definition allows edits to be performed on information displayed in the popup.
     *
     * @return Whether or not this definition allows editing.
     */
    public boolean isAllowEdit() {
        return mCorePopupDefinition.getAllowEdit();
    }

    /**
     * Sets whether or not the definition allows editing.
     *
     * @param allowEdit boolean which is set to be true if the definition allows editing.
     */
    public void setAllowEdit(boolean allowEdit) {
        mCorePopupDefinition.setAllowEdit(allowEdit);
    }

    /**
     * Whether or not the user is able to edit the geometry of the GeoElement.
     *
     * @return Whether the user is able to edit the geometry of the GeoElement.
     */
    public boolean isAllowEditGeometry() {
        return mCorePopupDefinition.getAllowEditGeometry();
    }

    /**
     * Sets whether or not this Popup allows geometry to be edited.
     *
     * @param allowEditGeometry boolean to set whether the user can alter the geometry on the GeoElement.
     */
    public void setAllowEditGeometry(boolean allowEditGeometry) {
        mCorePopupDefinition.setAllowEditGeometry(allowEditGeometry);
    }

    /**
     * Whether or not this definition allows the geoElement to be deleted
     *
     * @return Whether or not this definition allows the geoElement to be deleted.
     */
    public boolean isAllowDelete() {
        return mCorePopupDefinition.getAllowDelete();
    }

    /**
     * Sets whether or not this definition allows the geoElement to be deleted.
     *
     * @param allowDelete whether or not this definition allows the geoElement to be deleted.
     */
    public void setAllowDelete(boolean allowDelete) {
        mCorePopupDefinition.setAllowDelete(allowDelete);
    }

    /**
     * Returns the PopupRelatedFeaturesDefinition associated with the PopupDefinition.
     *
     * @return The PopupRelatedFeaturesDefinition associated with the PopupDefinition, or null if there is none.
     */
    public PopupRelatedFeaturesDefinition getRelatedFeaturesDefinition() {
        // A null result is not cached, so the core is asked again on each call until it returns a
        // definition.
        if (mPopupRelatedFeaturesDefinition == null) {
            mPopupRelatedFeaturesDefinition = PopupRelatedFeaturesDefinition
                    .createFromInternal(mCorePopupDefinition.getRelatedFeaturesDefinition());
        }
        return mPopupRelatedFeaturesDefinition;
    }

    /**
     * Sets the PopupRelatedFeaturesDefinition for this PopupDefinition.
     *
     * @param relatedFeaturesDefinition the relatedFeaturesDefinition associated with the PopupDefinition
     */
    public void setRelatedFeaturesDefinition(PopupRelatedFeaturesDefinition relatedFeaturesDefinition) {
        // The wrapper is cached first so that the getter returns the same instance. A null value
        // clears the definition in the core as well.
        mPopupRelatedFeaturesDefinition = relatedFeaturesDefinition;
        mCorePopupDefinition.setRelatedFeaturesDefinition(relatedFeaturesDefinition != null ? relatedFeaturesDefinition.getInternal() : null);
    }

    /**
     * Creates a popup definition from internal.
     *
     * @param corePopupDefinition internal layer popup definition
     * @return a popup definition or null
     */
    public static PopupDefinition createFromInternal(CorePopupDefinition corePopupDefinition) {
        // Null in gives null out, so optional core definitions can be wrapped without a separate
        // check.
        return corePopupDefinition == null ? null : new PopupDefinition(corePopupDefinition);
    }

    /**
     * @return the internal layer core popup definition
     */
    public CorePopupDefinition getInternal() {
        return mCorePopupDefinition;
    }
}
