/*
 * Marks the current location: each fix from LocationFinder moves the marker and the camera to it
 * and is reverse-geocoded, and its first address line shows in the text. Save stores the last fix
 * and its address through LocationSaver, where History lists it.
 */
package rank.sol.mapsmeasure;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import java.util.List;
import java.util.Locale;

/**
 * Location updates are requested only inside onMapReady, so map is set before the first fix
 * reaches showLocation. lastLocation and address, taken from the newest fix, are what saveLocation
 * stores.
 */
public class MapsActivity extends android.support.v7.app.AppCompatActivity implements OnMapReadyCallback {

    Tracker tracker;
    GoogleMap map;
    TextView addressText;
    LocationFinder locationFinder;
    Location lastLocation;
    /**
     * Starts empty, and is reset to empty when a lookup fails, so a save never passes a stale
     * address from an earlier fix.
     */
    String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        tracker = ((AnalyticsApplication) getApplication()).getTracker();
        addressText = (TextView) findViewById(R.id.location_address);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLocation();
            }
        });
        ((MapView) findViewById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // LocationFinder throws SecurityException without this permission, so without it the
        // screen shows the message and starts nothing; it does not ask for the permission here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            addressText.setText(R.string.markRoute_permission);
            return;
        }
        locationFinder = new LocationFinder(this);
        locationFinder.requestLocationUpdates(new LocationFinder.LocationCallback() {
            @Override
            public void onLocationReceived(Location location) {
                showLocation(location);
            }
        });
    }

    void showLocation(Location location) {
        // The fix is stored before geocoding, so it can be saved even when the lookup fails.
        lastLocation = location;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        try {
            // Only one result is asked for, and the first address line of it is used. An empty
            // result makes get(0) throw, which the catch below handles.
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1);
            address = addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            // Offline or no address found: the fix is kept without one.
            address = "";
            e.printStackTrace();
        }
        addressText.setText(address);
        // Clearing keeps a single marker, on the newest fix.
        map.clear();
        map.addMarker(new MarkerOptions().position(latLng).title(address));
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    void saveLocation() {
        if (lastLocation == null) {
            Toast.makeText(this, "No location yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Coordinates are stored as String.valueOf text, so 40.5 and -75.25 are saved as "40.5"
        // and "-75.25".
        long id = new LocationSaver(this).insertMarker(String.valueOf(lastLocation.getLatitude()),
                String.valueOf(lastLocation.getLongitude()), address);
        // An id of -1 is treated as a failed insert.
        Toast.makeText(this, id == -1 ? "Not saved" : "Location saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // locationFinder stays null when the permission was missing. Removing the listener here
        // keeps fixes from reaching a destroyed screen.
        if (locationFinder != null) {
            locationFinder.stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        try {
            // A failed send is only logged, and super.onStart still runs after it.
            tracker.setScreenName("Mark Location");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // super.onStop runs first, and a failing analytics report can't stop it.
        super.onStop();
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
