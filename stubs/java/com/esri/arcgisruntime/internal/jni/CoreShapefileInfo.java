// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreShapefileInfo extends CoreNativeObject {
  private String mCopyrightText;
  private String mCredits;
  private String mDescription;
  private String mSummary;
  private CoreArray mTags;
  private CoreImage mThumbnail;

  public String getCopyrightText() {
    return mCopyrightText;
  }

  public String getCredits() {
    return mCredits;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getSummary() {
    return mSummary;
  }

  public CoreArray getTags() {
    return mTags;
  }

  public CoreImage getThumbnail() {
    return mThumbnail;
  }
}
