/*
 * Displays the privacy policy layout with its title drawn in a font loaded from the app's assets.
 * It records a "Privacy Policy" screen view through the application's analytics tracker on every
 * start and reports the stop to GoogleAnalytics, in the same pattern as Menu.
 */
package rank.sol.mapsmeasure;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

public class PrivacyPolicy extends android.support.v7.app.AppCompatActivity {
    TextView titleView;
    Tracker tracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        // Depends on the application being AnalyticsApplication; the tracker set here is read by
        // onStart, which the lifecycle always calls after onCreate.
        tracker = ((AnalyticsApplication) getApplication()).getTracker();

        titleView = (TextView)findViewById(R.id.policy_title);
        // createFromAsset is not wrapped in a try, so a missing font file makes onCreate fail.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BerkshireSwash_Regular.ttf");
        titleView.setTypeface(tf);

    }

    @Override
    protected void onStart() {
        try {
            tracker.setScreenName("Privacy Policy");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        catch (Exception e){
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
