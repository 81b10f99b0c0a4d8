// Stand-in for MPAndroidChart 3.1.0 (not served by any registry here): the chart's data sets and
// their value ranges, recomputed by notifyDataChanged.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;
    private int entryCount;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineData(ILineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
        calcMinMax();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void notifyDataChanged() {
        calcMinMax();
    }

    public int getEntryCount() {
        // The count is worked out by calcMinMax and kept, so after a set's values change it stays
        // stale until notifyDataChanged runs. The library's LineData adds up the sets' counts on
        // each call.
        return entryCount;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    private void calcMinMax() {
        entryCount = 0;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                entryCount++;
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
    }
}
