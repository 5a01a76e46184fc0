/*
 * Asks the platform LocationManager for fixes from the GPS and network providers that are enabled
 * and hands each one to the callback, until stopLocationUpdates. Updates arrive on the looper of the
 * thread that requested them, so callers request them from the main thread.
 */
package rank.sol.mapsmeasure;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationFinder implements LocationListener {

    public interface LocationCallback {
        void onLocationReceived(Location location);
    }

    private final LocationManager locationManager;
    private LocationCallback callback;

    public LocationFinder(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Throws SecurityException without the location permission; callers check it first.
     */
    public void requestLocationUpdates(LocationCallback callback) {
        this.callback = callback;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 1000, 0, this);
            }
        }
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.onLocationReceived(location);
    }

    // Abstract in LocationListener before API 29, so they are written out for older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
