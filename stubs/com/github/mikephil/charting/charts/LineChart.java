// Stand-in for MPAndroidChart 3.1.0 (not served by any registry here): a View that draws its line
// data sets on its Canvas, with the x axis labels from the axis' value formatter (one label at each
// entry's x value), the left axis' labels and the grid and axis lines. The right axis, legend and
// description keep their settings but are not drawn; there is no touch zoom or highlighting.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.TreeSet;

public class LineChart extends View {
    /**
     * This stub always draws five evenly spaced y labels, running from the padded minimum to the
     * padded maximum. With y data from 0 to 10, the labels are -1, 2, 5, 8 and 11. The library
     * defaults to six labels and picks rounded steps between them.
     */
    private static final int Y_LABEL_COUNT = 5;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private String noDataText = "No chart data available.";
    /**
     * This starts on, so by default a light gray rectangle fills the drawing area. The library's
     * charts start with the grid background off.
     */
    private boolean drawGridBackground = true;
    private boolean scaleEnabled = true;
    private float extraLeftOffset;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setDrawGridBackground(boolean draw) {
        this.drawGridBackground = draw;
    }

    /** Kept only: this stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** In dp, added to the left offset of the drawing area (may be negative). */
    public void setExtraLeftOffset(float offset) {
        this.extraLeftOffset = offset;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String format(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setColor(Color.rgb(247, 189, 51));
                textPaint.setTextSize(dp(12));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }

        // Value ranges, with 10% space above and below the y values.
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        if (yMin == yMax) {
            yMin -= 1;
            yMax += 1;
        }
        float space = (yMax - yMin) * 0.1f;
        yMin -= space;
        yMax += space;

        // The drawing area.
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = textPaint.descent() - textPaint.ascent();
        float left = getPaddingLeft() + dp(15 + extraLeftOffset);
        float right = getWidth() - getPaddingRight() - dp(15);
        float top = getPaddingTop() + dp(15);
        float bottom = getHeight() - getPaddingBottom() - dp(15);
        if (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            top += xLabelHeight + dp(xAxis.getYOffset());
        }
        float[] yValues = new float[Y_LABEL_COUNT];
        String[] yLabels = new String[Y_LABEL_COUNT];
        if (axisLeft.isEnabled()) {
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            float widest = 0;
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                yValues[i] = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
                yLabels[i] = format(yValues[i]);
                widest = Math.max(widest, textPaint.measureText(yLabels[i]));
            }
            left += widest + dp(4);
        }
        if (right <= left || bottom <= top) {
            return;
        }

        if (drawGridBackground) {
            fillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, fillPaint);
        }

        // The x values that get a label and a grid line: those of the entries.
        TreeSet<Float> xs = new TreeSet<>();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                xs.add(set.getEntryForIndex(i).getX());
            }
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(xAxis.getGridColor());
            for (float x : xs) {
                float px = px(x, xMin, xMax, left, right);
                canvas.drawLine(px, top, px, bottom, linePaint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            linePaint.setColor(axisLeft.getGridColor());
            for (float v : yValues) {
                float py = py(v, yMin, yMax, top, bottom);
                canvas.drawLine(left, py, right, py, linePaint);
            }
        }
        linePaint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float ay = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            canvas.drawLine(left, ay, right, ay, linePaint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, linePaint);
        }

        // The lines, their circles and their values.
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = px(e.getX(), xMin, xMax, left, right);
                float py = py(e.getY(), yMin, yMax, top, bottom);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            // Each line is stroked with the 1 dp width set above for the grid. The library's line
            // data sets default to 2.5 dp, and each set can change its own width.
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            // Values are drawn at a fixed 9 dp size. The library takes the value text size from
            // each data set, with a default of 17.
            textPaint.setTextSize(dp(9));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = px(e.getX(), xMin, xMax, left, right);
                float py = py(e.getY(), yMin, yMax, top, bottom);
                if (set.isDrawCirclesEnabled()) {
                    fillPaint.setColor(set.getCircleColor(i));
                    // Circles are a fixed 4 dp dot with a 2 dp white hole. The library's line data
                    // sets default to an 8 dp radius with a 4 dp hole, and both can be set.
                    canvas.drawCircle(px, py, dp(4), fillPaint);
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, dp(2), fillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(format(e.getY()), px, py - dp(7), textPaint);
                }
            }
        }

        // The x labels, through the axis' value formatter.
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float baseline;
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                baseline = top - dp(xAxis.getYOffset()) - textPaint.descent();
            } else {
                baseline = bottom - dp(xAxis.getYOffset()) - textPaint.descent();
            }
            for (float x : xs) {
                String label = xAxis.getValueFormatter().getFormattedValue(x);
                canvas.drawText(label, px(x, xMin, xMax, left, right), baseline, textPaint);
            }
        }

        // The left axis' labels, outside the drawing area.
        if (axisLeft.isEnabled()) {
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            float half = (textPaint.descent() + textPaint.ascent()) / 2f;
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                canvas.drawText(yLabels[i], left - dp(4), py(yValues[i], yMin, yMax, top, bottom) - half, textPaint);
            }
        }
    }

    private static float px(float x, float xMin, float xMax, float left, float right) {
        if (xMax == xMin) {
            return (left + right) / 2f;
        }
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private static float py(float y, float yMin, float yMax, float top, float bottom) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }
}
