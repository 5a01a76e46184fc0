/*
 * Robolectric tests follow a location from MapsActivity into LocationSaver's store and out through
 * History's list, share and delete dialogs. Each case checks the screen text, the toast and the
 * stored rows. TestSupport helpers supply the fix, the geocoder result and the screen navigation.
 */
package rank.sol.mapsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rank.sol.mapsmeasure.TestSupport.geocodeTo;
import static rank.sol.mapsmeasure.TestSupport.locationManager;
import static rank.sol.mapsmeasure.TestSupport.open;
import static rank.sol.mapsmeasure.TestSupport.simulateFix;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    /**
     * Reads the text of a TextView found by id under the given view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aMarkedLocationIsSavedForHistory() {
        // open is given the screen to start from, the button id and the activity class it should
        // lead to, and returns that activity.
        LocationHistory locations = open(ScreensTest.menu(), R.id.btn_History, LocationHistory.class);
        MapsActivity marker = open(locations, R.id.btn_mark_location, MapsActivity.class);
        geocodeTo("1 Main Street, Springfield", "United States");
        simulateFix(40.5, -75.25, 0);
        // The address view is looked up from the window's decor view.
        assertEquals("1 Main Street, Springfield", text(marker.getWindow().getDecorView(), R.id.location_address));

        // The save goes through MapsActivity.saveLocation and so into LocationSaver.
        marker.findViewById(R.id.save).performClick();
        assertEquals("Location saved", ShadowToast.getTextOfLatestToast());

        // History is opened after the save, so its list is read from the store that now holds one
        // row.
        ListView list = open(locations, R.id.btn_location_history, History.class).findViewById(R.id.locationHistory);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The label and the value are separated by padding, so only the start and end of each cell
        // are checked.
        assertTrue(text(row, R.id.ColLat).startsWith("Latitude:") && text(row, R.id.ColLat).endsWith("40.5"));
        assertTrue(text(row, R.id.ColLng).startsWith("Longitude:") && text(row, R.id.ColLng).endsWith("-75.25"));
        assertEquals("Address:    1 Main Street, Springfield", text(row, R.id.address));
    }

    @Test
    public void markingSavesNothingWithoutAFixAndStartsNothingWithoutPermission() {
        // No permission is granted, so MapsActivity shows the message and never gets a fix.
        MapsActivity marker = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals(marker.getString(R.string.markRoute_permission), text(marker.getWindow().getDecorView(), R.id.location_address));
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        marker.findViewById(R.id.save).performClick();
        assertEquals("No location yet", ShadowToast.getTextOfLatestToast());
        // The store is still empty, so the toast path saved nothing.
        assertEquals(0, new LocationSaver(marker).getAllMarkers().size());
    }

    @Test
    public void aSavedLocationIsSharedAndDeleted() {
        // The row is put in the store directly, without MapsActivity, before History reads it.
        LocationSaver saver = new LocationSaver(TestSupport.app());
        saver.insertMarker("40.5", "-75.25", "1 Main Street");
        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.locationHistory);

        // A row click opens the options dialog for that row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(history).getNextStartedActivity();
        // The share intent is wrapped in a chooser and carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text keeps the exact spacing between each label and its value.
        assertEquals("Latitude:       40.5 \nLongitude:    -75.25\nAddress:    1 Main Street", share.getStringExtra(Intent.EXTRA_TEXT));

        // The row is clicked again to get a new options dialog for the delete.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelHistory).performClick();
        assertEquals("Deleted ", ShadowToast.getTextOfLatestToast());
        // Both the shown list and the store are empty after the delete.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, saver.getAllMarkers().size());
    }
}
