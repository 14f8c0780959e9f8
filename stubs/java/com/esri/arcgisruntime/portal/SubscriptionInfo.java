// Stand-in for the engine: the subscription of a portal's organisation (portals/self subscriptionInfo).
package com.esri.arcgisruntime.portal;

public final class SubscriptionInfo {

  private String mId;
  private String mType;
  private String mState;
  private long mExpDate = Long.MIN_VALUE;
  private int mMaxUsers;

  private SubscriptionInfo() {
  }

  public String getId() {
    return mId;
  }

  public String getType() {
    return mType;
  }

  public String getState() {
    return mState;
  }

  public long getExpirationDate() {
    return mExpDate;
  }

  public int getMaxUsers() {
    return mMaxUsers;
  }
}
