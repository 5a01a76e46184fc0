/*
 * Stores named map markers in table markers of SQLite database location_db. It can insert a
 * marker, read all markers back as one flat string list, and delete a marker by id. Each method
 * opens the database and closes it before returning, so no connection stays open between calls.
 * Failures become -1 (insert, delete) or null (read) instead of exceptions.
 */
package rank.sol.mapsmeasure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class LocationSaver extends SQLiteOpenHelper {

    public LocationSaver(Context context) {
        // Schema version 1; raising it makes onUpgrade run, and that drops every saved marker.
        super(context, "location_db", null, 1);
    }

    //creating table called markers and giving argument for column
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Coordinates are TEXT, so they come back exactly as the strings that were stored;
        // AUTOINCREMENT means ids of deleted rows are not reused.
        String tQuery="CREATE TABLE markers(id INTEGER PRIMARY KEY AUTOINCREMENT,latitude TEXT,longitude TEXT,markername TEXT)";
        try {
            // A failure is only printed; the table then does not exist, so later calls fall into
            // their catch blocks.
            db.execSQL(tQuery);
        }
        catch (SQLException se){
            se.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String tQuery="DROP TABLE IF EXISTS markers";
        try {
            db.execSQL(tQuery);
            // The table is recreated empty, so an upgrade keeps no earlier markers.
            onCreate(db);
        }
        catch (SQLException se){
            se.printStackTrace();
        }
    }

    //function for inserting data in to database
    public long insertMarker(String Currentlatitude, String Currentlongitude, String Markername) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues initialValues = new ContentValues();
            initialValues.put("latitude", Currentlatitude);
            initialValues.put("longitude", Currentlongitude);
            initialValues.put("markername", Markername);

            // insert returns the new row id, or -1 if the row was not written; the catch also
            // returns -1, so callers can treat -1 as the single failure value.
            long i = db.insert("markers", null, initialValues);
            db.close();
            return i;

        } catch (Exception e) {
            System.out.println(e.getMessage());
            return -1;
        }
    }

    //function for retrieving data from database
    public ArrayList<String> getAllMarkers(){
        try {
            // Flat layout of four strings per marker: id, latitude, longitude, name. For example,
            // two markers give 8 entries, and marker k starts at index 4k.
            ArrayList<String> markerlist = new ArrayList<String>();
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT * FROM markers", null);

            // On an empty table moveToFirst is false and an empty list is returned; null is
            // returned only when an exception occurs.
            if (c.moveToFirst()) {
                do {
                    String id= c.getString(c.getColumnIndex("id"));
                    String latitude = c.getString(c.getColumnIndex("latitude"));
                    String longitude = c.getString(c.getColumnIndex("longitude"));
                    String name = c.getString(c.getColumnIndex("markername"));

                    markerlist.add(id);
                    markerlist.add(latitude);
                    markerlist.add(longitude);
                    markerlist.add(name);

                } while (c.moveToNext());
            }
            c.close();
            db.close();
            return markerlist;
        }
        catch(Exception e){
            return null;
        }

    }

    //function for deleting data from database
    public long deleteMarker(String id){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // Returns the number of rows removed: 1 when the id exists, 0 when it does not, and -1
            // on an exception.
            long i = db.delete("markers", "id = ?", new String[] {id});
            db.close();
            return i;
        } catch(Exception e) {
            e.printStackTrace();
            return -1;
        }

    }
}
