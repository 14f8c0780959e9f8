package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreExpiration;
import com.esri.arcgisruntime.internal.util.DateConverter;
import com.esri.arcgisruntime.internal.util.EnumConverter;

import java.util.Calendar;

/**
 * Represents the expiration information of a layer.
 * 
 */
public final class Expiration {
  private Calendar mDateTime;
  private final CoreExpiration mCoreExpiration;

  /**
   * Null in gives null out.
   */
  public static Expiration createFromInternal(CoreExpiration coreExpiration) {
    return coreExpiration != null ? new Expiration(coreExpiration) : null;
  }

  private Expiration(CoreExpiration coreExpiration) {
    mCoreExpiration = coreExpiration;
  }

  /**
   * Gets the date and time of the expiration.
   */
  public Calendar getDateTime() {
    // Converted once and cached; isExpired and getMessage are not cached and are read from the
    // core on each call.
    if (mDateTime == null) {
      mDateTime = DateConverter.toCalendar(mCoreExpiration.getDateTime().getTime());
    }
    return mDateTime;
  }

  /**
   * Gets the message with more information on the expiration.
   */
  public String getMessage() {
    return mCoreExpiration.getMessage();
  }

  /**
   * Returns whether the layer is expired or not.
   */
  public boolean isExpired() {
    return mCoreExpiration.isExpired();
  }

  /**
   * Returns the type of the expiration.
   */
  public ExpirationType getType() {
    // Converted from the core on every call, with no caching.
    return EnumConverter.toExpirationType(mCoreExpiration.getType());
  }

  public CoreExpiration getInternal() {
    return mCoreExpiration;
  }
}
