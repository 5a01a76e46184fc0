/*
 * Shows the guide screen. onCreate loads the layout's list and title, removes the list dividers
 * and gives the title a custom font from assets; onStart and onStop make the same tracker calls as
 * the other screens.
 */
package rank.sol.mapsmeasure;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

public class Guide extends android.support.v7.app.AppCompatActivity {

    com.google.android.gms.analytics.Tracker tracker;
    ListView guideList;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker();
        guideList = (ListView)findViewById(R.id.guideList);
        titleText = (TextView)findViewById(R.id.guide_title);
        guideList.setDividerHeight(0);
        // The font path is relative to the assets folder. The font is loaded again on every
        // onCreate, with nothing cached between instances.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BerkshireSwash_Regular.ttf");
        titleText.setTypeface(tf);
    }

    /**
     * Tracker errors are logged so super.onStart still runs.
     */
    @Override
    protected void onStart() {
        // Send a screen view.
        try {
            tracker.setScreenName("Guide");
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
