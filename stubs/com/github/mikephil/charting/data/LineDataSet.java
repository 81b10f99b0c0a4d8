// Stand-in for MPAndroidChart 3.1.0 (not served by any registry here): one line's points and style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode {
        LINEAR
    }

    private List<Entry> values;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
    }

    public void setValues(List<Entry> values) {
        // This only swaps the list, and the stub keeps no per-set range to update. In the library,
        // setting values also recalculates the set's own minimum and maximum.
        this.values = values == null ? new ArrayList<Entry>() : values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawCircles(boolean draw) {
        this.drawCircles = draw;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setDrawValues(boolean draw) {
        this.drawValues = draw;
    }

    /** Kept only: this stand-in has no touch highlighting. */
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public int getCircleColor(int index) {
        return circleColor;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
