/*
 * Robolectric tests feed fixes to MarkRoute and check the route length and the ElevationView
 * drawing. TextCanvas records the text and paths that the view draws, so its labels and its
 * profile's position can be checked without reading pixels. An @After method resets Map.metric,
 * which one test changes.
 */
package rank.sol.mapsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rank.sol.mapsmeasure.TestSupport.locationManager;
import static rank.sol.mapsmeasure.TestSupport.open;
import static rank.sol.mapsmeasure.TestSupport.simulateFix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.TextView;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkRouteTest {

    /** Keeps the texts and paths drawn on it. */
    static class TextCanvas extends Canvas {
        /**
         * Drawn text and paths are recorded instead of painted, in call order.
         */
        final List<String> texts = new ArrayList<>();
        final List<Path> paths = new ArrayList<>();

        TextCanvas() {
            super(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            paths.add(path);
        }
    }

    /**
     * A fresh canvas is used for each draw, so only the labels of that draw are returned.
     */
    static List<String> labels(ElevationView view) {
        TextCanvas canvas = new TextCanvas();
        view.draw(canvas);
        return canvas.texts;
    }

    @After
    public void metres() {
        // One test sets feet, and this keeps that from reaching other tests.
        Map.metric = true;
    }

    @Test
    public void fixesMakeARouteWithItsLengthAndElevationProfile() {
        MarkRoute route = open(ScreensTest.menu(), R.id.btn_mark_route, MarkRoute.class);
        // Altitudes 10, 30 and 20 put the highest point in the middle of the route.
        simulateFix(0, 0, 10);
        simulateFix(0.001, 0, 30);
        simulateFix(0.002, 0, 20);

        // Two legs of 0.001° latitude, about 110.6 m each.
        assertEquals("Route: 221.1 m", ((TextView) route.findViewById(R.id.route_length)).getText().toString());
        ElevationView elevation = route.findViewById(R.id.elevation);
        // The only labels are the lowest and highest altitudes, 10 and 30.
        assertEquals(List.of("10", "30"), labels(elevation));
        Map.metric = false;
        // No new fix comes in, so the labels follow Map.metric when drawn: 32.8 and 98.4 ft show
        // as 32 and 98.
        assertEquals(List.of("32", "98"), labels(elevation));
    }

    @Test
    public void aFlatRouteDrawsItsProfileAtTheBottom() {
        MarkRoute route = open(ScreensTest.menu(), R.id.btn_mark_route, MarkRoute.class);
        simulateFix(0, 0, 10);
        simulateFix(0.001, 0, 10);

        ElevationView elevation = route.findViewById(R.id.elevation);
        // Gives the view the 200 by 100 size of the canvas before drawing.
        elevation.layout(0, 0, 200, 100);
        TextCanvas canvas = new TextCanvas();
        elevation.draw(canvas);
        RectF bounds = new RectF();
        canvas.paths.get(0).computeBounds(bounds, true);
        // Two equal altitudes put the profile on the line at the bottom padding.
        assertEquals(100 - elevation.getPaddingBottom(), bounds.top, 0);
    }

    @Test
    public void withoutPermissionNothingStarts() {
        // No permission is granted, so the message shows and no listener is registered.
        MarkRoute route = Robolectric.buildActivity(MarkRoute.class).setup().get();
        assertEquals(route.getString(R.string.markRoute_permission),
                ((TextView) route.findViewById(R.id.route_length)).getText().toString());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }
}
