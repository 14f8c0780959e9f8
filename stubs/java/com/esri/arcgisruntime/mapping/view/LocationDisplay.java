// Stand-in for the engine: a map view's location display: it starts its location data source (by default one fed
// by Android's LocationManager), keeps the last location, tells its listeners of each location and of the source's
// start and stop, and in any auto-pan mode but OFF centers the map view on each new location. Nothing is drawn.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.location.LocationDataSource;

import java.util.Calendar;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationDisplay {

  public enum AutoPanMode {
    OFF,
    RECENTER,
    NAVIGATION,
    COMPASS_NAVIGATION
  }

  public interface LocationChangedListener {
    void onLocationChanged(LocationChangedEvent locationChangedEvent);
  }

  public static final class LocationChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final transient LocationDataSource.Location mLocation;

    LocationChangedEvent(LocationDisplay source, LocationDataSource.Location location) {
      super(source);
      mLocation = location;
    }

    public LocationDataSource.Location getLocation() {
      return mLocation;
    }
  }

  public interface DataSourceStatusChangedListener {
    void onStatusChanged(DataSourceStatusChangedEvent event);
  }

  public static final class DataSourceStatusChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final boolean mStarted;
    private final transient Throwable mError;

    DataSourceStatusChangedEvent(LocationDisplay source, boolean started, Throwable error) {
      super(source);
      mStarted = started;
      mError = error;
    }

    public boolean isStarted() {
      return mStarted;
    }

    /**
     * Why the source failed to start, or null.
     */
    public Throwable getError() {
      return mError;
    }
  }

  private final MapView mMapView;
  private final List<LocationChangedListener> mLocationChangedListeners = new CopyOnWriteArrayList<>();
  private final List<DataSourceStatusChangedListener> mStatusChangedListeners = new CopyOnWriteArrayList<>();
  private final LocationDataSource.LocationChangedListener mSourceLocationListener = this::onSourceLocation;
  private final LocationDataSource.StatusChangedListener mSourceStatusListener = this::onSourceStatus;
  private LocationDataSource mLocationDataSource;
  private volatile LocationDataSource.Location mLocation;
  private volatile AutoPanMode mAutoPanMode = AutoPanMode.OFF;

  LocationDisplay(MapView mapView) {
    mMapView = mapView;
    setLocationDataSource(new DeviceLocationDataSource(mapView.getContext()));
  }

  public synchronized LocationDataSource getLocationDataSource() {
    return mLocationDataSource;
  }

  public synchronized void setLocationDataSource(LocationDataSource locationDataSource) {
    if (mLocationDataSource != null) {
      mLocationDataSource.removeLocationChangedListener(mSourceLocationListener);
      mLocationDataSource.removeStatusChangedListener(mSourceStatusListener);
    }
    mLocationDataSource = locationDataSource;
    locationDataSource.addLocationChangedListener(mSourceLocationListener);
    locationDataSource.addStatusChangedListener(mSourceStatusListener);
  }

  public void startAsync() {
    getLocationDataSource().startAsync();
  }

  public void stop() {
    getLocationDataSource().stop();
  }

  public boolean isStarted() {
    return getLocationDataSource().isStarted();
  }

  /**
   * The last location the source gave, or null before the first.
   */
  public LocationDataSource.Location getLocation() {
    return mLocation;
  }

  public AutoPanMode getAutoPanMode() {
    return mAutoPanMode;
  }

  public void setAutoPanMode(AutoPanMode autoPanMode) {
    mAutoPanMode = autoPanMode != null ? autoPanMode : AutoPanMode.OFF;
    panTo(mLocation);
  }

  public void addLocationChangedListener(LocationChangedListener listener) {
    mLocationChangedListeners.add(listener);
  }

  public boolean removeLocationChangedListener(LocationChangedListener listener) {
    return mLocationChangedListeners.remove(listener);
  }

  public void addDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
    mStatusChangedListeners.add(listener);
  }

  public boolean removeDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
    return mStatusChangedListeners.remove(listener);
  }

  private void onSourceLocation(LocationDataSource.LocationChangedEvent event) {
    mLocation = event.getLocation();
    panTo(mLocation);
    LocationChangedEvent locationChangedEvent = new LocationChangedEvent(this, mLocation);
    for (LocationChangedListener listener : mLocationChangedListeners) {
      listener.onLocationChanged(locationChangedEvent);
    }
  }

  private void onSourceStatus(LocationDataSource.StatusChangedEvent event) {
    LocationDataSource.Status status = event.getStatus();
    if (status == LocationDataSource.Status.STARTING) {
      return;
    }
    DataSourceStatusChangedEvent statusEvent = new DataSourceStatusChangedEvent(this,
        status == LocationDataSource.Status.STARTED, event.getSource().getError());
    for (DataSourceStatusChangedListener listener : mStatusChangedListeners) {
      listener.onStatusChanged(statusEvent);
    }
  }

  private void panTo(LocationDataSource.Location location) {
    // Every mode but OFF only recenters here; in ArcGIS Runtime, NAVIGATION also rotates the map
    // to the course and COMPASS_NAVIGATION to the compass heading.
    if (location != null && mAutoPanMode != AutoPanMode.OFF && location.getPosition() != null) {
      mMapView.setViewpointCenterAsync(location.getPosition());
    }
  }

  /**
   * The default source: Android's LocationManager (GPS and network), starting from the last known location. It
   * fails to start without the location permission or with no provider.
   */
  private static final class DeviceLocationDataSource extends LocationDataSource implements LocationListener {

    private final LocationManager mLocationManager;

    DeviceLocationDataSource(Context context) {
      mLocationManager = context != null ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE)
          : null;
    }

    @Override
    protected void onStart() {
      try {
        if (mLocationManager == null) {
          throw new IllegalStateException("No location service");
        }
        List<String> providers = mLocationManager.getProviders(true);
        if (providers.isEmpty()) {
          throw new IllegalStateException("No location provider is enabled");
        }
        android.location.Location lastKnown = null;
        for (String provider : providers) {
          android.location.Location known = mLocationManager.getLastKnownLocation(provider);
          if (known != null && (lastKnown == null || known.getTime() > lastKnown.getTime())) {
            lastKnown = known;
          }
        }
        if (lastKnown != null) {
          setLastKnownLocation(toLocation(lastKnown, true));
        }
        for (String provider : providers) {
          mLocationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
        }
        onStartCompleted(null);
      } catch (RuntimeException e) {
        onStartCompleted(e);
      }
    }

    @Override
    protected void onStop() {
      if (mLocationManager != null) {
        mLocationManager.removeUpdates(this);
      }
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
      updateLocation(toLocation(location, false));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private static Location toLocation(android.location.Location location, boolean lastKnown) {
      Calendar time = Calendar.getInstance();
      time.setTimeInMillis(location.getTime());
      return new Location(new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84()),
          location.hasAccuracy() ? location.getAccuracy() : Double.NaN, Double.NaN,
          location.hasSpeed() ? location.getSpeed() : Double.NaN, location.hasBearing() ? location.getBearing() : Double.NaN,
          lastKnown, time);
    }
  }
}
