/*
 * Start screen that checks location access, finds the device's current address and sets app-wide
 * flags before the user moves on. onCreate wires three buttons to other screens and calls
 * checkLocationSettings. That method first needs the fine-location permission, then an enabled
 * provider, and only then starts LocationFinder. Permission and settings results come back into
 * checkLocationSettings through request codes 101 and 102. Each location fix goes to
 * showLocationAddress, which reverse-geocodes it, shows the address, sets AppFlags from the
 * country name and stops further updates.
 */
package rank.sol.mapsmeasure;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoScreen extends android.support.v7.app.AppCompatActivity {

    com.google.android.gms.analytics.Tracker tracker;
    ImageView goButton;
    ImageView privacyButton;
    ImageView guideButton;
    TextView addressText;
    TextView internetMessage;
    /**
     * Fetched again on every check, which reads the providers' state from it.
     */
    private LocationManager locationManager;
    private LocationFinder locationFinder;


    /**
     * alertTitle and alertMessage are filled just before showGpsWarning, which reads them instead
     * of taking parameters.
     */
    String alertMessage = "";
    String alertTitle = "";
    /**
     * Keeps a second location callback from being registered when checkLocationSettings runs again
     * after a permission grant or a return from settings.
     */
    private boolean locationRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_screen);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker();
        goButton = (ImageView) findViewById(R.id.btn_go);
        privacyButton = (ImageView) findViewById(R.id.btn_privacy_policy);
        addressText = (TextView) findViewById(R.id.addres);
        internetMessage = (TextView) findViewById(R.id.internetMsg);
        guideButton = (ImageView) findViewById(R.id.btn_guide);
        // Returns right away even when it shows a dialog; the buttons below are wired after it.
        checkLocationSettings();

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(GoScreen.this, Menu.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(GoScreen.this, PrivacyPolicy.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(GoScreen.this, Guide.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }//on create

    /**
     * Checks three gates in order and stops at the first that fails. A missing permission shows
     * the rationale, and both providers off shows a settings prompt. Otherwise a warning appears
     * if one provider is off, and location updates start. Repeated calls start updates at most
     * once because of locationRequested.
     */
    public void checkLocationSettings() {

        boolean isGPSEnabled;
        boolean isNetworkEnabled;

        locationManager = (LocationManager)
                getSystemService(LOCATION_SERVICE);

        // Without the fine-location permission the providers are not checked. The user has to
        // grant it, and onRequestPermissionsResult then calls this method again.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showPermissionRationale();
            return;
        }


        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Both providers off: the dialog cannot be dismissed by touching outside it. Its settings
        // button uses startActivityForResult with 102, so onActivityResult checks again on return.
        if (!isGPSEnabled && !isNetworkEnabled) {
            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("* Important Info Relating GPS Settings *");
                builder.setMessage(getResources().getString(R.string.location_mode));
                builder.setPositiveButton(getResources().getString(R.string.turnon), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent1, 102);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                AlertDialog dialog1 = builder.create();
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.show(); // the title view exists only after show()
                try {
                    // Recolours the title through the platform's alertTitle view id. A missing
                    // resource is caught here so the dialog still shows.
                    TextView textView = (TextView) dialog1.findViewById(dialog1.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
                    textView.setTextColor(getResources().getColor(R.color.titleColour));
                } catch (Resources.NotFoundException nfe) {
                    nfe.printStackTrace();
                }


                // Returning here leaves location updates unstarted until the user comes back from
                // settings or the method is called again.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // Reached with at least one provider on, so this fires when exactly one is off. Updates
        // still start below.
        if (!isGPSEnabled || !isNetworkEnabled) {
            alertTitle = "Warning!";
            alertMessage = getResources().getString(R.string.location_accuracy_alert);

            showGpsWarning();
        }

        try {
            if (!locationRequested) {
                locationRequested = true;
                locationFinder = new LocationFinder(this);

                // Each fix becomes a LatLng and is reverse-geocoded. Updates keep coming until
                // showLocationAddress gets an address and stops them, or the screen is destroyed.
                locationFinder.requestLocationUpdates(new LocationFinder.LocationCallback() {
                    @Override
                    public void onLocationReceived(Location location) {
                        LatLng newLatLng;
                        newLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        showLocationAddress(newLatLng);

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the result from requesting permissions.
     *
     * @param requestCode  The request code passed when requesting the permissions.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED} or
     *                     {@link PackageManager#PERMISSION_DENIED}.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 is the code passed in showPermissionRationale. On a grant the whole check runs again
        // from the top; a denial or an empty result array leaves the screen without location.
        if (requestCode == 101) {
            // user granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                try {
                    checkLocationSettings();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(GoScreen.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the code used for the settings screen opened from the both-providers-off dialog,
        // so providers are read again on return whatever resultCode is.
        if (requestCode == 102) {
            try {
                checkLocationSettings();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Offline, nothing is geocoded and a message is shown instead, and updates keep running so a
     * later fix can retry. Online, the first address line is shown and updates stop after the
     * first address found.
     */
    public void showLocationAddress(LatLng latLng) {
        try {
            if (isNetworkAvailable()) {
                String countryName;
                Geocoder gcd = new Geocoder(this, Locale.getDefault());
                List<Address> addresses = null;
                try {
                    // Asks for at most one result. An empty list makes get(0) throw, which the
                    // outer catch swallows, leaving the text and flags unchanged and updates still
                    // running.
                    addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    countryName = addresses.get(0).getCountryName();
                    String detailAddress = addresses.get(0).getAddressLine(0);
                    addressText.setText(detailAddress);
                    internetMessage.setVisibility(View.INVISIBLE);
                    // The country name is compared case-insensitively with a fixed name. A match
                    // sets AppFlags.enabled to false and any other country sets it to true; both
                    // branches set AppFlags.tracking to true.
                    if (countryName.equalsIgnoreCase("Pakistan")) {
                        AppFlags.enabled = false;
                        AppFlags.tracking = true;
                        locationFinder.stopLocationUpdates();
                    } else if (!countryName.equalsIgnoreCase("Pakistan")) {
                        AppFlags.enabled = true;
                        AppFlags.tracking = true;
                        locationFinder.stopLocationUpdates();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }}else{
                internetMessage.setText(getResources().getString(R.string.internet_permission));
                internetMessage.setVisibility(View.VISIBLE);}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts a network that is still connecting as available. Any failure in getting the service
     * reports false instead of throwing.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the dialog's cancel path requests the permission. The button calls dialog.cancel(), and
     * pressing back also cancels, so both reach the listener that asks with code 101.
     */
    public void showPermissionRationale() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.markRoute_permission));
            builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    android.support.v4.app.ActivityCompat.requestPermissions(GoScreen.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            101);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens settings with plain startActivity, so, unlike the both-off prompt, coming back from
     * settings does not run the check again.
     */
    public void showGpsWarning() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);


            builder.setTitle(alertTitle);
            builder.setMessage(alertMessage);
            builder.setPositiveButton("GPS settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent1);

                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog1 = builder.create();
            dialog1.show(); // the title view exists only after show()
            // A missing title view throws here and is caught, after the dialog is already showing.
            TextView textView = (TextView) dialog1.findViewById(dialog1.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
            textView.setTextColor(getResources().getColor(R.color.titleColour));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracker calls come before super.onStart, and any exception from them is only logged so the
     * activity still starts.
     */
    @Override
    protected void onStart() {
        // Send a screen view.
        try {
            tracker.setScreenName("Go Screen");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Updates that no address has stopped yet would keep calling this screen after it is gone.
        if (locationFinder != null) {
            locationFinder.stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Runs after super.onStop; errors are logged and ignored.
        super.onStop();
        try {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}//class end
