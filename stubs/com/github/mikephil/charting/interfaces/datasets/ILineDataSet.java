// Stand-in for MPAndroidChart 3.1.0 (not served by any registry here): what LineChart reads from a line's data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    LineDataSet.Mode getMode();

    boolean isDrawCirclesEnabled();

    int getCircleColor(int index);

    boolean isDrawValuesEnabled();
}
