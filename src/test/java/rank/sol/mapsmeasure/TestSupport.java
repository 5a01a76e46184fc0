/*
 * Helpers shared by the screen tests: reaching the application, granting permissions, opening the
 * activity a click starts, running the main looper, and feeding the app location fixes and
 * geocoder answers. FixedGeocoder keeps one static list, so whatever geocodeTo stores is returned
 * by every Geocoder until its resetter empties the list again. simulateFix moves the clock forward
 * before stamping each fix and then idles, so listeners see fixes with increasing times.
 */
package rank.sol.mapsmeasure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Starts screens as the app does and plays the device's location and geocoder. */
final class TestSupport {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant(String... permissions) {
        // The grant is made on the application's shadow, so permission checks made from any
        // activity see it.
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Clicks the view and starts the activity that the click asked for. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        // The intent is taken off the shadow's queue, so a later call sees only activities started
        // after this one; a click that starts nothing gives null here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target class is checked first, so a wrong screen fails here and is never built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built with the intent it was started with, so the new screen receives
        // its extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
    }

    /** Answers every Geocoder the app creates, which Robolectric's own shadow does per instance. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static, so it is the same for all instances; an empty list means no address is found.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }

        @Resetter
        public static void reset() {
            addresses = Collections.emptyList();
        }
    }

    static void geocodeTo(String line, String country) {
        Address address = new Address(Locale.getDefault());
        // Index 0 makes this the address's first and only line.
        address.setAddressLine(0, line);
        address.setCountryName(country);
        FixedGeocoder.addresses = Collections.singletonList(address);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void simulateFix(double latitude, double longitude, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        // A second passes between fixes, as the updates' interval asks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        // Idling runs the location callbacks that were posted to the main looper, so the fix is
        // handled before the method returns.
        idle();
    }
}
