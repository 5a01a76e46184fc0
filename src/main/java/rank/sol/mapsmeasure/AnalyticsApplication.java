/*
 * Keeps the analytics objects that every activity shares in static fields. onCreate builds the
 * instance from this Application before any activity runs, and getTracker creates one tracker on
 * the first request and returns that same object afterwards.
 */
package rank.sol.mapsmeasure;

import android.app.Application;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

public class AnalyticsApplication extends Application {


    private static com.google.android.gms.analytics.GoogleAnalytics analytics;
    private static com.google.android.gms.analytics.Tracker tracker;


    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the analytics instance with the application
        analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
    }

    /**
     * Gets the shared tracker for this {@link Application}, creating it on first use.
     * @return tracker
     */
    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        // Synchronized, so two first calls cannot both see null and build two trackers.
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }

        return tracker;
    }
}
