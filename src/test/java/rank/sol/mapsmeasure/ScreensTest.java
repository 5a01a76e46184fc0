/*
 * Robolectric tests that drive the app's screens the way a user reaches them, by clicking buttons
 * that start from GoScreen. Each click goes through TestSupport.open, which checks which activity
 * the click started and then builds that activity. Toasts, started intents, permission requests
 * and log lines are read back through Robolectric shadows. Tracker hits are logged under the
 * "Analytics" tag, so tests can assert on log messages. Tests that need to get past Menu grant
 * MENU_PERMISSIONS first, and one test leaves them out on purpose.
 */
package rank.sol.mapsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rank.sol.mapsmeasure.TestSupport.app;
import static rank.sol.mapsmeasure.TestSupport.grant;
import static rank.sol.mapsmeasure.TestSupport.open;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rank.sol.mapsmeasure.util.DisplayUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * menu() grants these up front so Menu opens without its explanation dialog; the refusal test
     * opens Menu without them.
     */
    static final String[] MENU_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * setup() runs the activity through create, start and resume and makes it visible, so its
     * buttons can be clicked at once.
     */
    static GoScreen goScreen() {
        return Robolectric.buildActivity(GoScreen.class).setup().get();
    }

    static Menu menu() {
        // The grant must come before the click, so Menu already holds the permissions when it
        // starts.
        grant(MENU_PERMISSIONS);
        return open(goScreen(), R.id.btn_go, Menu.class);
    }

    @Test
    public void menuWithoutPermissionsExplainsAsksAndWarnsOnARefusedStorageWrite() {
        // No permissions are granted here, so Menu first shows its alert, and the request comes
        // after it.
        Menu menu = open(goScreen(), R.id.btn_go, Menu.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.permission_alert), shadowOf(dialog).getMessage().toString());

        // The request is only checked after the dismissal has run on the main looper.
        dialog.dismiss();
        TestSupport.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);

        // Denying any one of the four results is enough to bring back the alert text, this time as
        // a toast.
        menu.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(menu.getString(R.string.permission_alert), ShadowToast.getTextOfLatestToast());
        // A cancelled request answers with no results.
        menu.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void privacyPolicyShowsItsTitleInTheAssetFont() {
        PrivacyPolicy policy = open(goScreen(), R.id.btn_privacy_policy, PrivacyPolicy.class);
        TextView title = policy.findViewById(R.id.policy_title);
        assertEquals(policy.getString(R.string.policy_title), title.getText().toString());
        // Any typeface other than the default shows that the screen applied its own font.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
    }

    @Test
    public void guideListsItsEntriesWithoutDividers() {
        Guide guide = open(goScreen(), R.id.btn_guide, Guide.class);
        ListView list = guide.findViewById(R.id.guideList);
        // Each entry of the guide_items string array becomes one row of the adapter.
        assertEquals(guide.getResources().getStringArray(R.array.guide_items).length, list.getAdapter().getCount());
        assertEquals(0, list.getDividerHeight());
        assertNotEquals(Typeface.DEFAULT, ((TextView) guide.findViewById(R.id.guide_title)).getTypeface());
    }

    @Test
    public void routeFinderNeedsAnAddressThenNavigatesInGoogleMaps() {
        // menu() grants the permissions first, so Menu opens straight away and its route button
        // can be clicked.
        Grazing_management finder = open(menu(), R.id.btn_route, Grazing_management.class);
        finder.findViewById(R.id.rt).performClick();
        // With the field empty, the screen only shows a toast and starts nothing.
        assertEquals("Please enter a valid address", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(finder).getNextStartedActivity());

        ((EditText) finder.findViewById(R.id.rte_text)).setText("Flat #4 & 5, Main St");
        finder.findViewById(R.id.rt).performClick();
        Intent intent = shadowOf(finder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("google.navigation", intent.getData().getScheme());
        // getSchemeSpecificPart returns decoded text, so this holds only if '#' reaches the Uri
        // encoded; a raw '#' would start a fragment and leave just "q=Flat ".
        assertEquals("q=Flat #4 & 5, Main St", intent.getData().getSchemeSpecificPart());
        assertEquals("com.google.android.apps.maps", intent.getPackage());
    }

    @Test
    public void screensShareOneTrackerAndReportStartsAndStops() {
        AnalyticsApplication application = (AnalyticsApplication) app();
        // Two calls return one instance, so every screen reports through the same tracker.
        assertSame(application.getTracker(), application.getTracker());
        ActivityController<GoScreen> controller = Robolectric.buildActivity(GoScreen.class).setup();
        // Pausing and then stopping drives the activity's stop, which is where the stop report is
        // logged.
        controller.pause().stop();
        List<String> hits = new ArrayList<>();
        // Hits are logged as "<hit type> <screen name>", and stops as "stop <simple class name>".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            hits.add(item.msg);
        }
        assertTrue(hits.toString(), hits.contains("screenview Go Screen"));
        assertTrue(hits.toString(), hits.contains("stop GoScreen"));
    }

    @Test
    public void fillRealMetricsGivesTheFullDisplaySize() {
        // getRealSize includes the system bars, so the metrics must cover the whole display and
        // not just the app's window.
        Display display = ((WindowManager) app().getSystemService(WindowManager.class)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayUtils.fillRealMetrics(display, metrics);
        assertEquals(size.x, metrics.widthPixels);
        assertEquals(size.y, metrics.heightPixels);
    }
}
