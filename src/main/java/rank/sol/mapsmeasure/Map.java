/*
 * Measures points tapped on the map: each tap adds a point, the points show as markers joined by a
 * line, and the text shows the distance along them and the area they enclose, in metres or in feet
 * by metric. The points can be saved to a MapsMeasure_<millis>.txt file, one "latitude,longitude"
 * a line, and a saved file loaded back from a list that FileListAdapter shows.
 */
package rank.sol.mapsmeasure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Taps reach onMapClick only after onMapReady registers the listener, and every later step reads
 * or rewrites the one points list: showMeasurement redraws from it, savePoints writes it and
 * loadPoints replaces it.
 */
public class Map extends android.support.v7.app.AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Metres when true, feet when false, for every screen that shows a length.
     */
    static boolean metric = true;
    /**
     * Metres in one international foot; lengths divide by it and areas by its square.
     */
    static final double FOOT = 0.3048;
    /**
     * Earth radius in metres, used only by area to scale the summed angle terms to square metres.
     */
    static final double EARTH_RADIUS = 6371009;

    Tracker tracker;
    GoogleMap map;
    TextView measureText;
    /**
     * Points keep tap order, and repeated taps on one spot are kept as separate points.
     */
    final ArrayList<LatLng> points = new ArrayList<LatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        tracker = ((AnalyticsApplication) getApplication()).getTracker();
        measureText = (TextView) findViewById(R.id.measure);

        findViewById(R.id.unit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is static, so the change also holds for any later screen that formats
                // through formatLength.
                metric = !metric;
                showMeasurement();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePoints();
            }
        });
        findViewById(R.id.load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFiles();
            }
        });
        ((MapView) findViewById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each tap appends and redraws at once; no point is ever removed, except when loadPoints
        // clears the list.
        points.add(latLng);
        showMeasurement();
    }

    /**
     * Sum of Location.distanceBetween along the points, in metres.
     */
    static double distance(List<LatLng> points) {
        // With fewer than two points the loop never runs and the sum stays 0. For the test square
        // (0,0), (0,0.001), (0.001,0.001), (0.001,0), three legs of about 111 m each give 333.2 m.
        double sum = 0;
        // distanceBetween writes the leg length into result[0], so one array is reused for every
        // leg.
        float[] result = new float[1];
        for (int i = 1; i < points.size(); i++) {
            Location.distanceBetween(points.get(i - 1).latitude, points.get(i - 1).longitude,
                    points.get(i).latitude, points.get(i).longitude, result);
            sum += result[0];
        }
        return sum;
    }

    /**
     * Area in square metres that the points enclose, closed back to the first, on a sphere.
     */
    static double area(List<LatLng> points) {
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            LatLng a = points.get(i);
            // The modulo wraps the last point back to the first, closing the ring. With one point
            // the edge is to itself, and with two points the two edges cancel, so fewer than three
            // points give 0.
            LatLng b = points.get((i + 1) % points.size());
            // Only edges that change longitude add a term. In the test square the two east-west
            // edges have the same Δλ of opposite sign, so their 2s cancel and only the sine
            // difference, about 6.09e-10, is left.
            sum += Math.toRadians(b.longitude - a.longitude)
                    * (2 + Math.sin(Math.toRadians(a.latitude)) + Math.sin(Math.toRadians(b.latitude)));
        }
        // The abs makes clockwise and counter-clockwise taps give the same area. For the test
        // square, 6.09e-10 × R² / 2 comes to about 12,364 m².
        return Math.abs(sum * EARTH_RADIUS * EARTH_RADIUS / 2);
    }

    static String formatLength(double metres) {
        // Locale.US fixes a comma for grouping and a dot for decimals on any device; 333.2 m /
        // 0.3048 shows as 1,093.2 ft.
        return metric ? String.format(Locale.US, "%,.1f m", metres)
                : String.format(Locale.US, "%,.1f ft", metres / FOOT);
    }

    void showMeasurement() {
        // Clearing and redrawing every marker and the whole line keeps the map in step with points
        // after any change, whether a tap or a load.
        map.clear();
        for (LatLng point : points) {
            map.addMarker(new MarkerOptions().position(point));
        }
        map.addPolyline(new PolylineOptions().addAll(points));
        double area = area(points);
        // Area is shown with no decimals; 12,364 m² divided by 0.3048² shows as 133,089 ft².
        measureText.setText("Distance: " + formatLength(distance(points)) + "\nArea: " + (metric
                ? String.format(Locale.US, "%,.0f m²", area)
                : String.format(Locale.US, "%,.0f ft²", area / (FOOT * FOOT))));
    }

    void savePoints() {
        // The file goes in the app's external files directory, the same directory that showFiles
        // lists.
        File file = new File(getExternalFilesDir(null), "MapsMeasure_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter out = new PrintWriter(file)) {
            for (LatLng point : points) {
                // Double concatenation always uses a dot as the decimal mark, so the comma
                // separates the two numbers without doubt when loadPoints splits the line. An
                // empty points list writes an empty file.
                out.println(point.latitude + "," + point.longitude);
            }
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void showFiles() {
        // Every file in the directory is offered, not only those that savePoints named.
        final FileListAdapter adapter = new FileListAdapter(getExternalFilesDir(null).listFiles(), this);
        new AlertDialog.Builder(this)
                .setTitle("Load")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped row index is turned back into its file through the same
                        // adapter that built the list.
                        loadPoints(adapter.getFile(which));
                    }
                })
                .show();
    }

    void loadPoints(File file) {
        // Clearing first makes the file replace the current points rather than add to them. If
        // reading stops on an IOException, the lines read before it stay in the list.
        points.clear();
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] latLng = line.split(",");
                points.add(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!points.isEmpty()) {
            // newLatLng centres on the first point and keeps the current zoom.
            map.moveCamera(CameraUpdateFactory.newLatLng(points.get(0)));
        }
        // The map is redrawn even for an empty file, which clears the old markers and line.
        showMeasurement();
    }

    @Override
    protected void onStart() {
        // Analytics errors are caught so that they can't stop the screen from starting.
        try {
            tracker.setScreenName("Map");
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
