/*
 * Draws an elevation profile from an array of heights given to setElevationData. draw scales the
 * heights between their own minimum and maximum into a filled, outlined polygon, with a vertical
 * axis line and min/max labels in a column on the left. The static Map.metric flag only changes
 * the label units, not the shape.
 */
package rank.sol.mapsmeasure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ElevationView extends View {

    private float[] elevations;

    private final Paint labelPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();


    public ElevationView(Context context, AttributeSet attrs) {

        super(context, attrs);
        labelPaint.setTextSize(28);
        labelPaint.setStrokeWidth(2);
        labelPaint.setColor(Color.BLACK);

        fillPaint.setColor(Color.argb(32, 128, 128, 128));
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(2);
        strokePaint.setStyle(Paint.Style.STROKE);

    }

    public void setElevationData(float[] elevations) {
        this.elevations = elevations;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (elevations == null) return;

        float max = elevations[0];
        float min = elevations[0];
        for (float v : elevations) {
            if (v < min) {
                min = v;
            } else if (v > max) {
                max = v;
            }
        }

        // labels are shown in meters or converted to feet
        String minstr = String.valueOf((int) ((Map.metric) ? min : min / (float) Map.FOOT));
        String maxstr = String.valueOf((int) ((Map.metric) ? max : max / (float) Map.FOOT));

        Rect bounds = new Rect();
        labelPaint.getTextBounds(minstr, 0, minstr.length(), bounds);
        int pad = bounds.width();
        labelPaint.getTextBounds(maxstr, 0, maxstr.length(), bounds);
        // The label column is as wide as the wider label, plus left padding and a 5-pixel gap. pad
        // holds the min label's width for a moment, while bounds keeps the max label's size for
        // placing the top label.
        int labelWidth = Math.max(pad, bounds.width()) + getPaddingLeft() + 5;

        int width = getWidth();
        int height = getHeight();

        canvas.drawLine(labelWidth, getPaddingTop(), labelWidth, height - getPaddingBottom(), labelPaint);
        canvas.drawText(minstr, getPaddingLeft(), height - getPaddingBottom(), labelPaint);
        canvas.drawText(maxstr, getPaddingLeft(), getPaddingTop() + bounds.height(), labelPaint);


        int graphWidth = width - labelWidth - getPaddingRight();
        int graphHeight = height - getPaddingBottom() - getPaddingTop();
        // Equal heights, as over flat ground or with one sample, would divide by zero; they are
        // drawn along the bottom.
        float range = (max > min) ? max - min : 1;
        Path path = new Path();
        // Heights map linearly onto the plot area with y flipped. With min 10, max 30, graphHeight
        // 200 and no top padding, a sample of 20 lands at y = 200 - 0.5 * 200 = 100.
        path.moveTo(labelWidth, graphHeight - (((elevations[0] - min) / range) * graphHeight) + getPaddingTop());
        for (int i = 1; i < elevations.length; i++) {
            // Samples are spaced evenly across the plot width. With five samples, i = 2 sits at
            // half of graphWidth past the label column.
            path.lineTo((((float) i / (elevations.length - 1)) * graphWidth) + labelWidth,
                    graphHeight - (((elevations[i] - min) / range) * graphHeight) + getPaddingTop());
        }
        // Dropping to the bottom corners and back to the first point closes the shape, so the fill
        // covers the area under the curve.
        path.lineTo(labelWidth + graphWidth, height - getPaddingBottom());
        path.lineTo(labelWidth, height - getPaddingBottom());

        path.lineTo(labelWidth, graphHeight - (((elevations[0] - min) / range) * graphHeight) + getPaddingTop());
        // Fill comes before stroke so the outline shows on top of the translucent grey.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

    }
}
