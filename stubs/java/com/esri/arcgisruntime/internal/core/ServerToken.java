// Stand-in for the engine: a token a server issued for a credential, with its expiry.
package com.esri.arcgisruntime.internal.core;

import java.util.Calendar;

public final class ServerToken {

  private final String mValue;
  private final long mExpiration;
  private final boolean mSsl;

  /**
   * @param expiration the expiry in milliseconds since the epoch
   */
  public ServerToken(String value, long expiration, boolean ssl) {
    mValue = value;
    mExpiration = expiration;
    mSsl = ssl;
  }

  public String getValue() {
    return mValue;
  }

  public Calendar getExpiration() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(mExpiration);
    return calendar;
  }

  public boolean isSsl() {
    return mSsl;
  }
}
