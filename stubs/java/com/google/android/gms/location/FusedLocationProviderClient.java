// Stand-in for Google Play Services (not served): the last known location, handed on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

  private final Context mContext;

  FusedLocationProviderClient(Context context) {
    mContext = context.getApplicationContext();
  }

  /**
   * The newest of the last known locations of the device's providers, or null when none has a fix. Fails when the
   * app may not read the location.
   */
  public Task<Location> getLastLocation() {
    LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    Location newest = null;
    try {
      for (String provider : locationManager.getProviders(true)) {
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
          newest = location;
        }
      }
    } catch (SecurityException e) {
      return Task.forException(e);
    }
    // The task is already complete when it is returned, whereas the one from Play Services can
    // complete later.
    return Task.forResult(newest);
  }
}
