/*
 * Takes a typed destination and hands it to Google Maps turn-by-turn navigation. The layout
 * supplies the text field and button, and the shared tracker from AnalyticsApplication is used
 * when the screen starts.
 */
package rank.sol.mapsmeasure;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

public class Grazing_management extends Activity {
    com.google.android.gms.analytics.Tracker tracker;
    EditText addressInput;
    Button routeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rte_finder);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker();

        addressInput = (EditText) findViewById(R.id.rte_text);
        routeButton = (Button) findViewById(R.id.rt);

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of only spaces counts as empty.
                if(addressInput.getText().toString().trim().matches("")) {
                    Toast.makeText(getApplicationContext(), "Please enter a valid address", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // The text is encoded after q=, so typing Main St #4 gives
                        // google.navigation:q=Main%20St%20%234.
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(addressInput.getText().toString()));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // Restricted to the Google Maps package. If it is not installed,
                        // startActivity throws ActivityNotFoundException, which is caught and only
                        // logged.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Tracker calls come before super.onStart and are wrapped, so a failure is only logged.
     */
    @Override
    protected void onStart() {
        // Send a screen view.
        try {
            tracker.setScreenName("Route finder");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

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
