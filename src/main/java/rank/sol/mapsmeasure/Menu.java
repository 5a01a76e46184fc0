/*
 * Serves as the app's main menu: four image buttons each open another activity (Map,
 * Grazing_management, LocationHistory, MarkRoute). On creation it checks two location and two
 * external-storage permissions; if any is missing it shows an explanatory dialog, and only when
 * that dialog is dismissed does it ask the system for all four. The answer arrives in
 * onRequestPermissionsResult under request code 1. The analytics tracker fetched in onCreate is
 * used by onStart to record a "Menu" screen view, and onStop reports the stop to GoogleAnalytics.
 */
package rank.sol.mapsmeasure;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

public class Menu extends Activity {
    /**
     * Assigned from the layout in onCreate; each one gets exactly one click listener there.
     */
    ImageView areaButton,routeButton,historyButton,markRouteButton;
    Tracker tracker;
    /**
     * Passed with the permission request and checked again in onRequestPermissionsResult.
     */
    final int requestCode=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The cast requires the application class to be AnalyticsApplication; it sits outside
        // every try, so a mismatch ends onCreate with an exception.
        tracker = ((AnalyticsApplication) getApplication()).getTracker();

        try {
            try {
                // The four checks cover coarse location, fine location, external-storage write and
                // external-storage read, in that order.
                int PermissionCoarseLocation = ActivityCompat.checkSelfPermission(Menu.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                int PermissionFineLocation = ActivityCompat.checkSelfPermission(Menu.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int PermissionWriteStorage = ActivityCompat.checkSelfPermission(Menu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int PermissionReadStorage = ActivityCompat.checkSelfPermission(Menu.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                if (PermissionCoarseLocation != PackageManager.PERMISSION_GRANTED || PermissionFineLocation != PackageManager.PERMISSION_GRANTED
                        || PermissionWriteStorage != PackageManager.PERMISSION_GRANTED || PermissionReadStorage != PackageManager.PERMISSION_GRANTED) {
                    // The dialog is cancelable and its OK button has no listener, so OK, back and
                    // an outside touch all just dismiss it, and each of these ends in the same
                    // onDismiss request.
                    new AlertDialog.Builder(Menu.this)
                            .setTitle("Attention")
                            .setMessage(getResources().getString(R.string.permission_alert))
                            .setCancelable(true)
                            .setPositiveButton("Ok",null)
                            .show()
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Request order fixes the result order: index 0 is
                                    // WRITE_EXTERNAL_STORAGE, the only entry that
                                    // onRequestPermissionsResult inspects.
                                    ActivityCompat.requestPermissions(Menu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);

                                }
                            });

                }
            } catch (Resources.NotFoundException e) {
                // Only a missing string resource is caught here; any other exception jumps to the
                // outer catch and skips all button wiring below.
                e.printStackTrace();
            }

            // If the layout lacks one of these ids, a null view makes its setOnClickListener
            // throw, and the outer catch leaves that button and every later one unwired.
            historyButton = (ImageView)findViewById(R.id.btn_History);
            routeButton = (ImageView)findViewById(R.id.btn_route);
            areaButton = (ImageView)findViewById(R.id.btn_area);
            markRouteButton = (ImageView)findViewById(R.id.btn_mark_route);

            areaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A failed launch, such as an activity missing from the manifest, is
                        // printed and the user stays on the menu; the other three listeners behave
                        // the same way.
                        Intent i = new Intent(Menu.this, Map.class);
                        startActivity(i);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            routeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Menu.this, Grazing_management.class);
                        startActivity(i);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Menu.this, LocationHistory.class);
                        startActivity(i);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            markRouteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Menu.this, MarkRoute.class);
                        startActivity(i);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int Requestcode, String[] permissions, int[] PermissionResults) {
        if(Requestcode==requestCode){
            // With the request order above, this tests only the external-storage write grant; the
            // other three results never change which branch runs.
            if(PermissionResults.length>0 && PermissionResults[0]==PackageManager.PERMISSION_GRANTED)
            {
                System.out.println("Storage Permission Granted");
            }
            else
            {
                // Reuses the same permission_alert text that the dialog showed before the request.
                Toast.makeText(Menu.this,getResources().getString(R.string.permission_alert),Toast.LENGTH_SHORT).show();
            }

        }

        super.onRequestPermissionsResult(Requestcode, permissions, PermissionResults);
    }
    @Override
    protected void onStart() {
        try {
            // The screen name is set before sending, so the hit is recorded as "Menu"; a failure,
            // such as a null tracker, is printed and onStart still continues.
            tracker.setScreenName("Menu");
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
            // super.onStop has already run, so an analytics failure here is only printed and does
            // not affect the lifecycle.
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
