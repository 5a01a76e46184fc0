/*
 * Menu screen with two image buttons: one opens MapsActivity and the other opens History. Each
 * launch is wrapped so a failure to start is only logged. The tracker comes from
 * AnalyticsApplication in onCreate and is used in onStart, with a matching call in onStop.
 */
package rank.sol.mapsmeasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

public class LocationHistory extends android.support.v7.app.AppCompatActivity {

    com.google.android.gms.analytics.Tracker tracker;
    ImageView markButton;
    ImageView historyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_history);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker();

        markButton = (ImageView)findViewById(R.id.btn_mark_location);
        historyButton = (ImageView)findViewById(R.id.btn_location_history);

        // Launches a new MapsActivity each time, and this screen stays on the back stack
        // underneath.
        markButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(LocationHistory.this, MapsActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // History loads its saved entries itself in onCreate, so nothing is passed in the intent.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(LocationHistory.this, History.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }

    /**
     * Tracker calls come before super.onStart and are caught, so an analytics failure does not
     * stop the screen from starting.
     */
    @Override
    protected void onStart() {
        // Send a screen view.
        try {
            tracker.setScreenName("Location History");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * super.onStop runs first, then the analytics call, whose errors are only logged.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
