/*
 * Tracks the device position through the platform LocationManager, using the GPS and network
 * providers. beginUpdates registers one shared listener that overwrites the cached position on
 * every fix, and endUpdates removes that listener. The latitude and longitude getters read the
 * cache; when nothing has arrived yet, they fill it once from the providers' last known fixes.
 * Every request is gated on fine location permission. getCountryName and openSettings are static
 * and need no instance.
 */
package com.landelia.at.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's position from the platform's LocationManager. Without fine location permission it
 * requests nothing and knows no position.
 */
public class SimpleLocation {

  private static final long INTERVAL_MS = 10_000;
  /**
   * The order matters: getPosition checks the GPS last fix before the network one. beginUpdates
   * registers every enabled provider in this order.
   */
  private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

  private final Context context;
  private final LocationManager locationManager;
  /**
   * Null until the listener receives a fix or getPosition finds a last known one; each later fix
   * replaces it.
   */
  private Location position;

  private final LocationListener listener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      position = location;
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
  };

  public SimpleLocation(Context context) {
    this.context = context;
    this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public boolean hasLocationEnabled() {
    for (String provider : PROVIDERS) {
      if (locationManager.isProviderEnabled(provider)) {
        return true;
      }
    }
    return false;
  }

  public static void openSettings(Context context) {
    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }

  public void beginUpdates() {
    if (!hasPermission()) {
      return;
    }
    for (String provider : PROVIDERS) {
      if (locationManager.isProviderEnabled(provider)) {
        // Updates are requested every 10 s with no distance threshold. A provider that is disabled
        // at this moment is not registered until beginUpdates runs again.
        locationManager.requestLocationUpdates(provider, INTERVAL_MS, 0, listener);
      }
    }
  }

  public void endUpdates() {
    locationManager.removeUpdates(listener);
  }

  public double getLatitude() {
    Location location = getPosition();
    // Returns 0 when no position is known, either without permission or before any fix or last
    // known location.
    return location == null ? 0 : location.getLatitude();
  }

  public double getLongitude() {
    Location location = getPosition();
    return location == null ? 0 : location.getLongitude();
  }

  /**
   * The Geocoder's country name for the coordinates, or null.
   */
  public static String getCountryName(Context context, double latitude, double longitude) {
    try {
      // Only the first address is requested. An IllegalArgumentException from out-of-range
      // coordinates or an IOException from the geocoding service both end in null.
      List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
      if (addresses != null && !addresses.isEmpty()) {
        return addresses.get(0).getCountryName();
      }
    } catch (IOException | IllegalArgumentException exception) {
      exception.printStackTrace();
    }
    return null;
  }

  /**
   * The last update received, else the providers' last known position.
   */
  private Location getPosition() {
    // The lookup runs only while position is null. Once any fix is cached, the providers' last
    // known locations are not read again.
    if (position == null && hasPermission()) {
      for (String provider : PROVIDERS) {
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
          position = last;
          break;
        }
      }
    }
    return position;
  }

  private boolean hasPermission() {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }
}
