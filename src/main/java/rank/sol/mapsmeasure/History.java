/*
 * Lists saved locations and lets the user share or delete one. loadHistory reads a flat list of
 * strings from LocationSaver, groups them four at a time into row maps and binds them with a
 * SimpleAdapter. Tapping a row reads the texts back out of the row's views and opens
 * showHistoryOptions. Its delete path calls LocationSaver and then reloads the list.
 */
package rank.sol.mapsmeasure;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rank.sol.distancecalculator.route.maps.mbi.mapsmeasure.R;

import java.util.ArrayList;
import java.util.HashMap;

public class History extends android.support.v7.app.AppCompatActivity {

    com.google.android.gms.analytics.Tracker tracker;
    ListView historyList;
    TextView titleText;
    ArrayList<String> historyData;
    ArrayList<String> historyEntries;
    /**
     * Created in onCreate before loadHistory, which needs it; the delete handler reuses the same
     * instance.
     */
    LocationSaver locationStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getTracker();
        locationStore = new LocationSaver(this);
        historyData = new ArrayList<String>();
        historyEntries = new ArrayList<>();
        historyList = (ListView) findViewById(R.id.locationHistory);
        titleText = (TextView) findViewById(R.id.history_title);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BerkshireSwash_Regular.ttf");
        titleText.setTypeface(tf);
        loadHistory();

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Values are read from the row's views, not from the adapter data, so lat, lng and
                // address keep their display prefixes such as "Latitude:" while the id has none.
                TextView Id = (TextView) view.findViewById(R.id.ColMemberID);
                TextView lat = (TextView) view.findViewById(R.id.ColLat);
                TextView lng = (TextView) view.findViewById(R.id.ColLng);
                TextView address = (TextView) view.findViewById(R.id.address);
                String mId = Id.getText().toString();
                String mLat = lat.getText().toString();
                String mLng = lng.getText().toString();
                String mAdd = address.getText().toString();
                showHistoryOptions(mLat,mLng,mAdd,mId);
            }
        });
    }

    private void loadHistory(){
        try{
            // stored values come in groups of four: id, latitude, longitude, address
            historyData = locationStore.getAllMarkers();
            ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map;
            // Keys in tabFrom pair by position with the view ids in tabTo, so the two arrays must
            // stay in the same order.
            String[] tabFrom = {"id", "lat", "longitude","address"};
            int[] tabTo = {R.id.ColMemberID, R.id.ColLat, R.id.ColLng, R.id.address};
            // Steps by four so each pass reads one record; eight strings give two rows, at i = 0
            // and i = 4.
            for (int i=0; i<historyData.size(); i=i+4) {
                try {
                    map = new HashMap<String, String>();
                    String id = historyData.get(i);
                    String lat = historyData.get(i + 1);
                    String lng = historyData.get(i + 2);
                    String address = historyData.get(i + 3);
                    map.put("id", id);
                    map.put("lat", "Latitude:       " + lat);
                    map.put("longitude", "Longitude:    " + lng);
                    map.put("address", "Address:    " + address);
                    MyArrList.add(map);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            SimpleAdapter sAdap;
            // A new adapter replaces the old one on every call, which is how a reload after a
            // delete shows the updated list.
            sAdap = new SimpleAdapter(this, MyArrList, R.layout.layout_custom_list_view, tabFrom, tabTo);
            historyList.setAdapter(sAdap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The dialog comes from the history_menu layout. Its two buttons get listeners only after it
     * is shown, and each handler dismisses it when done.
     */
    public void showHistoryOptions(final String lat, final String lng, final String address, final String markerId) {
        try {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.history_menu, null);
            ImageView btnDelMarker = (ImageView) view.findViewById(R.id.btnDelHistory);
            ImageView share = (ImageView)view.findViewById(R.id.btnShare);
            builder.setView(view);
            final android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Passes the "text/plain" type and a body of the latitude, longitude and
                        // address strings on separate lines, each still carrying its label prefix.
                        ShareCompat.IntentBuilder.from(History.this)
                                .setType("text/plain")
                                .setChooserTitle("Share location by Using ")
                                .setText(lat + " \n" + lng + "\n" + address)
                                .startChooser();

                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnDelMarker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // markerId is the raw id text from the row, passed unchanged to
                        // LocationSaver.
                        locationStore.deleteMarker(markerId);
                        historyList.invalidateViews();
                        Toast toast = Toast.makeText(getApplicationContext(), "Deleted ", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // loadHistory reads storage again and binds a fresh adapter, which is what
                        // removes the deleted row from the list.
                        loadHistory();
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    /**
     * Tracker calls run before super.onStart; any exception is logged and the start continues.
     */
    @Override
    protected void onStart() {
        // Send a screen view.
        try {
            tracker.setScreenName("History");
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
