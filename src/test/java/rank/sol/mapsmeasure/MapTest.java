/*
 * A Robolectric test taps four points on Map's map view and checks the measurement in metres and
 * in feet. It then saves the points, changes them, loads the saved file back and deletes it
 * through the load list. The @After method resets the static unit flag that a test may have
 * flipped.
 */
package rank.sol.mapsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rank.sol.mapsmeasure.TestSupport.open;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @After
    public void metres() {
        // Map.metric is static, so it is reset here to keep a unit flip from carrying into other
        // tests.
        Map.metric = true;
    }

    /** Taps the map view the given number of pixels right of and above its centre. */
    static void tap(View map, float right, float up) {
        float x = map.getWidth() / 2f + right;
        // Screen y grows downward, so moving up subtracts from the centre.
        float y = map.getHeight() / 2f - up;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same place and time make a single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static AlertDialog loadList(Map map) {
        map.findViewById(R.id.load).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tappedPointsAreMeasuredSwitchedSavedLoadedAndDeleted() {
        Map map = open(ScreensTest.menu(), R.id.btn_area, Map.class);
        View mapView = map.findViewById(R.id.map);
        TextView measure = map.findViewById(R.id.measure);
        // One pixel spans 0.00001 degrees: (0,0), (0,0.001), (0.001,0.001), (0.001,0).
        tap(mapView, 0, 0);
        tap(mapView, 100, 0);
        tap(mapView, 100, 100);
        tap(mapView, 0, 100);
        String metres = measure.getText().toString();
        // About 111 m for each of the three legs, and the 0.001° square comes to about 12,364 m².
        assertEquals("Distance: 333.2 m\nArea: 12,364 m²", metres);

        map.findViewById(R.id.unit).performClick();
        assertFalse(Map.metric);
        // 333.2 / 0.3048 and 12,364 / 0.3048² give these figures.
        assertEquals("Distance: 1,093.2 ft\nArea: 133,089 ft²", measure.getText().toString());
        // Switched back to metres so the text after loading can be compared with the saved metric
        // text.
        map.findViewById(R.id.unit).performClick();

        map.findViewById(R.id.save).performClick();
        // Exactly one file, named with the millisecond pattern savePoints uses.
        File[] files = map.getExternalFilesDir(null).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("MapsMeasure_\\d+\\.txt"));

        // A fifth point changes the measurement, so a matching text after loading shows that the
        // file replaced the points.
        tap(mapView, 50, 50);
        AlertDialog list = loadList(map);
        ListAdapter adapter = list.getListView().getAdapter();
        View row = adapter.getView(0, null, list.getListView());
        // The row does not show the raw file name.
        assertFalse(((TextView) row.findViewById(R.id.text)).getText().toString().startsWith("MapsMeasure_"));
        list.getListView().performItemClick(row, 0, 0);
        // The loaded points give the same text as before the fifth tap.
        assertEquals(metres, measure.getText().toString());

        list = loadList(map);
        row = list.getListView().getAdapter().getView(0, null, list.getListView());
        // The row's icon deletes the file, and the list is then empty.
        row.findViewById(R.id.icon).performClick();
        assertFalse(files[0].exists());
        assertEquals(0, list.getListView().getAdapter().getCount());
    }
}
