/*
 * Stand-in for Google Maps' MapView, a renderer with a map server behind it that is not served
 * here: a plain stand-in that draws the markers and lines its GoogleMap is given on a plain
 * background, through a linear projection around the camera's target, and hands a tap, projected
 * back to a LatLng, to the map's click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class MapView extends View {
    /** Degrees of latitude or longitude that one pixel spans. */
    private static final double DEGREES_PER_PIXEL = 0.00001;
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
        paint.setTextSize(28);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    private float x(LatLng point) {
        return (float) (getWidth() / 2f + (point.longitude - map.target.longitude) / DEGREES_PER_PIXEL);
    }

    private float y(LatLng point) {
        return (float) (getHeight() / 2f - (point.latitude - map.target.latitude) / DEGREES_PER_PIXEL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 240, 224));
        paint.setColor(Color.BLUE);
        for (PolylineOptions line : map.polylines) {
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
            }
        }
        paint.setColor(Color.RED);
        for (MarkerOptions marker : map.markers) {
            float x = x(marker.getPosition());
            float y = y(marker.getPosition());
            canvas.drawCircle(x, y, 10, paint);
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), x + 14, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            map.clickListener.onMapClick(new LatLng(
                    map.target.latitude - (event.getY() - getHeight() / 2f) * DEGREES_PER_PIXEL,
                    map.target.longitude + (event.getX() - getWidth() / 2f) * DEGREES_PER_PIXEL));
        }
        return true;
    }
}
