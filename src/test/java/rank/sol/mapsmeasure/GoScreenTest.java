/*
 * Robolectric tests drive GoScreen through TestSupport: they grant the permission, fix what the
 * geocoder returns, feed fixes to the shadow LocationManager and check whether any update listener
 * is registered. Each test sets up one case, a fix on the launch screen, a missing permission,
 * both providers off or no network, and follows it through dialogs, results or the lifecycle.
 * Listener registration stands for whether location updates are running.
 */
package rank.sol.mapsmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rank.sol.mapsmeasure.TestSupport.app;
import static rank.sol.mapsmeasure.TestSupport.geocodeTo;
import static rank.sol.mapsmeasure.TestSupport.grant;
import static rank.sol.mapsmeasure.TestSupport.idle;
import static rank.sol.mapsmeasure.TestSupport.locationManager;
import static rank.sol.mapsmeasure.TestSupport.simulateFix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GoScreenTest {

    @Test
    public void launcherStartsGoScreenWhichShowsTheAddressOfAFix() {
        // The grant has to come before the screen is built, so its permission check passes and
        // updates start.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Reset here so that the assertTrue after the fix proves the fix set the flag.
        AppFlags.enabled = false;
        // The launcher intent is resolved from the package, which checks that GoScreen is the
        // launcher screen.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(GoScreen.class.getName(), launch.getComponent().getClassName());
        GoScreen screen = Robolectric.buildActivity(GoScreen.class, launch).setup().get();
        // The geocoder result is set before the fix, so the lookup that the fix triggers finds it.
        geocodeTo("1 Main Street, Springfield", "United States");

        // The third argument is the altitude.
        simulateFix(40.0, -75.0, 0);

        assertEquals("1 Main Street, Springfield", ((TextView) screen.findViewById(R.id.addres)).getText().toString());
        assertTrue(AppFlags.enabled);
        assertTrue(AppFlags.tracking);
        // The message records that the first address ends the updates.
        assertTrue("updates stop after the first address", shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        // With a Pakistan result the flag goes back to false, unlike the United States result
        // above.
        geocodeTo("Mall Road, Lahore", "Pakistan");
        screen.showLocationAddress(new LatLng(31.5, 74.3));
        assertFalse(AppFlags.enabled);
    }

    @Test
    public void withoutPermissionTheRationaleAsksAndAGrantChecksAgain() {
        // No grant here, so the rationale dialog appears and no listener is registered.
        GoScreen screen = Robolectric.buildActivity(GoScreen.class).setup().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.markRoute_permission), shadowOf(rationale).getMessage().toString());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-looper work run before the permission request is read.
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 101 is the one passed back at the grant below.
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        // The grant is made before the result is delivered, because the screen checks the
        // permission again and then starts updates.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void bothProvidersOffOpensSettingsAndChecksAgainOnReturn() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // With both providers off, the screen shows the location mode dialog instead of starting
        // updates.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GoScreen screen = Robolectric.buildActivity(GoScreen.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.location_mode), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The settings screen is started for a result, so the return is fed in through
        // receiveResult below.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Only GPS is turned on before the return, which shows that one provider is enough for the
        // accuracy alert and for updates.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.location_accuracy_alert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse("one provider on: updates start", shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void offlineAFixShowsTheInternetMessageAndKeepsUpdating() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // A null active network stands for being offline.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The controller is kept so the screen can be taken through pause, stop and destroy at the
        // end.
        ActivityController<GoScreen> controller = Robolectric.buildActivity(GoScreen.class).setup();
        GoScreen screen = controller.get();
        geocodeTo("1 Main Street, Springfield", "United States");

        simulateFix(40.0, -75.0, 0);

        TextView message = screen.findViewById(R.id.internetMsg);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(screen.getString(R.string.internet_permission), message.getText().toString());
        // The address stays empty offline, even though a geocoder result is set.
        assertEquals("", ((TextView) screen.findViewById(R.id.addres)).getText().toString());
        // Unlike the online case, updates keep running after this fix.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        controller.pause().stop().destroy();
        assertTrue("leaving the screen stops updates", shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }
}
