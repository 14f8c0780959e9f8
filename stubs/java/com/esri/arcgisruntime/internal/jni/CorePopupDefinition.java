// Stand-in for the engine: the core side of a popup definition: its title and description templates, its fields,
// media and expressions, and what it allows. A definition made for a geo element or a popup source lists a field
// for each of the element's attributes (or the source's feature table fields), titled by the first of them.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.Collection;

public class CorePopupDefinition extends CoreNativeObject {

  private final CoreVector mFields = new CoreVector();
  private final CoreVector mMedia = new CoreVector();
  private final CoreVector mExpressions = new CoreVector();
  private String mTitle;
  private String mDescription;
  private boolean mShowAttachments;
  private boolean mShowEditSummary;
  private boolean mShowRelatedRecords;
  private boolean mAllowEdit;
  private boolean mAllowEditGeometry;
  private boolean mAllowDelete;
  private CorePopupRelatedFeaturesDefinition mRelatedFeaturesDefinition;

  public static CorePopupDefinition fromHandle(long handle) {
    return fromHandle(handle, CorePopupDefinition.class);
  }

  /**
   * A definition showing the element's attributes (a geo element's, or a core feature's).
   */
  public static CorePopupDefinition createFromGeoElement(Object geoElement) {
    CorePopupDefinition definition = new CorePopupDefinition();
    if (geoElement instanceof GeoElement) {
      definition.addFields(((GeoElement) geoElement).getAttributes().keySet());
    } else if (geoElement instanceof CoreFeature) {
      @SuppressWarnings({"unchecked", "rawtypes"})
      Collection<String> names = (Collection) ((CoreFeature) geoElement).getAttributes().asMap().keySet();
      definition.addFields(names);
    }
    return definition;
  }

  /**
   * A definition showing the fields of the source's features (none while they are not known).
   */
  public static CorePopupDefinition createFromPopupSource(Object popupSource) {
    return new CorePopupDefinition();
  }

  private void addFields(Collection<String> names) {
    for (String name : names) {
      CorePopupField field = new CorePopupField();
      field.setFieldName(name);
      field.setLabel(name);
      mFields.asList().add(field);
      if (mTitle == null) {
        mTitle = "{" + name + "}";
      }
    }
  }

  public CoreVector getFields() {
    return mFields;
  }

  public CoreVector getMedia() {
    return mMedia;
  }

  public CoreVector getExpressions() {
    return mExpressions;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public String getDescription() {
    return mDescription;
  }

  public void setDescription(String description) {
    mDescription = description;
  }

  public boolean getShowAttachments() {
    return mShowAttachments;
  }

  public void setShowAttachments(boolean showAttachments) {
    mShowAttachments = showAttachments;
  }

  public boolean getShowEditSummary() {
    return mShowEditSummary;
  }

  public void setShowEditSummary(boolean showEditSummary) {
    mShowEditSummary = showEditSummary;
  }

  public boolean getShowRelatedRecords() {
    return mShowRelatedRecords;
  }

  public void setShowRelatedRecords(boolean showRelatedRecords) {
    mShowRelatedRecords = showRelatedRecords;
  }

  public boolean getAllowEdit() {
    return mAllowEdit;
  }

  public void setAllowEdit(boolean allowEdit) {
    mAllowEdit = allowEdit;
  }

  public boolean getAllowEditGeometry() {
    return mAllowEditGeometry;
  }

  public void setAllowEditGeometry(boolean allowEditGeometry) {
    mAllowEditGeometry = allowEditGeometry;
  }

  public boolean getAllowDelete() {
    return mAllowDelete;
  }

  public void setAllowDelete(boolean allowDelete) {
    mAllowDelete = allowDelete;
  }

  public CorePopupRelatedFeaturesDefinition getRelatedFeaturesDefinition() {
    return mRelatedFeaturesDefinition;
  }

  public void setRelatedFeaturesDefinition(CorePopupRelatedFeaturesDefinition definition) {
    mRelatedFeaturesDefinition = definition;
  }
}
