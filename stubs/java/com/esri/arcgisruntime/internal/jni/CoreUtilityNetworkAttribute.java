// Stand-in for the engine: the peer of a utility network attribute; declared only, no job of the app reaches
// utility networks.
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityNetworkAttribute extends CoreNativeObject {
  private boolean mApportionable;
  private ki mDataType;
  private NativeDomain mDomain;
  private String mName;
  private CoreUtilityNetworkAttribute mNetworkAttributeToSubstitute;
  private boolean mSubstitution;
  private boolean mSystemDefined;

  public ki getDataType() {
    return mDataType;
  }

  public NativeDomain getDomain() {
    return mDomain;
  }

  public String getName() {
    return mName;
  }

  public CoreUtilityNetworkAttribute getNetworkAttributeToSubstitute() {
    return mNetworkAttributeToSubstitute;
  }

  public boolean isApportionable() {
    return mApportionable;
  }

  public boolean isSubstitution() {
    return mSubstitution;
  }

  public boolean isSystemDefined() {
    return mSystemDefined;
  }
}
