/*
 * Marks a route as the device moves: each fix from LocationFinder is added to the route, which the
 * map shows as a line following the newest fix; the text shows the route's length and the
 * ElevationView the fixes' altitudes so far.
 */
package rank.sol.mapsmeasure;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import java.util.ArrayList;

/**
 * route and altitudes grow together, one entry per fix, so index i in both belongs to the same
 * fix. Both last for the life of the screen.
 */
public class MarkRoute extends android.support.v7.app.AppCompatActivity implements OnMapReadyCallback {

    Tracker tracker;
    GoogleMap map;
    TextView lengthText;
    ElevationView elevationView;
    LocationFinder locationFinder;
    final ArrayList<LatLng> route = new ArrayList<LatLng>();
    final ArrayList<Float> altitudes = new ArrayList<Float>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_route);
        tracker = ((AnalyticsApplication) getApplication()).getTracker();
        lengthText = (TextView) findViewById(R.id.route_length);
        elevationView = (ElevationView) findViewById(R.id.elevation);
        ((MapView) findViewById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Without the permission LocationFinder would throw, so the message is shown and no fix is
        // ever added.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            lengthText.setText(R.string.markRoute_permission);
            return;
        }
        locationFinder = new LocationFinder(this);
        locationFinder.requestLocationUpdates(new LocationFinder.LocationCallback() {
            @Override
            public void onLocationReceived(Location location) {
                addFix(location);
            }
        });
    }

    void addFix(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        route.add(latLng);
        // Location.getAltitude returns 0 for a fix with no altitude, so such fixes add 0 to the
        // profile.
        altitudes.add((float) location.getAltitude());
        // The whole line is redrawn from route on each fix, and the camera follows the newest
        // point.
        map.clear();
        map.addPolyline(new PolylineOptions().addAll(route));
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Length and units come from Map, so they follow Map.metric. Two legs of 0.001° latitude
        // from the equator give 221.1 m.
        lengthText.setText("Route: " + Map.formatLength(Map.distance(route)));
        // setElevationData takes a primitive array, so the boxed list is copied into a new array
        // on every fix.
        float[] elevations = new float[altitudes.size()];
        for (int i = 0; i < elevations.length; i++) {
            elevations[i] = altitudes.get(i);
        }
        elevationView.setElevationData(elevations);
        // The view is redrawn here so that the new data shows.
        elevationView.invalidate();
    }

    @Override
    protected void onDestroy() {
        // Null when the permission was missing; otherwise updates are removed so they stop with
        // the screen.
        if (locationFinder != null) {
            locationFinder.stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        try {
            tracker.setScreenName("Mark Route");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
