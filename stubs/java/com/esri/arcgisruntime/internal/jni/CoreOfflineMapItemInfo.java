// Stand-in for the engine: the item details an offline map is given (held values).
package com.esri.arcgisruntime.internal.jni;

public class CoreOfflineMapItemInfo extends CoreNativeObject {

  private String mAccessInformation;
  private String mDescription;
  private String mSnippet;
  private String mTermsOfUse;
  private String mTitle;
  private CoreImage mThumbnail;
  private final CoreVector mTags = new CoreVector();

  public String getAccessInformation() {
    return mAccessInformation;
  }

  public void setAccessInformation(String accessInformation) {
    mAccessInformation = accessInformation;
  }

  public String getDescription() {
    return mDescription;
  }

  public void setDescription(String description) {
    mDescription = description;
  }

  public String getSnippet() {
    return mSnippet;
  }

  public void setSnippet(String snippet) {
    mSnippet = snippet;
  }

  public CoreVector getTags() {
    return mTags;
  }

  public String getTermsOfUse() {
    return mTermsOfUse;
  }

  public void setTermsOfUse(String termsOfUse) {
    mTermsOfUse = termsOfUse;
  }

  public CoreImage getThumbnail() {
    return mThumbnail;
  }

  public void setThumbnail(CoreImage thumbnail) {
    mThumbnail = thumbnail;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }
}
