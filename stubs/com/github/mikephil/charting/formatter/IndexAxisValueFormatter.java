// Stand-in for MPAndroidChart 3.1.0 (not served by any registry here): a formatter that labels an
// axis value by index; the app subclasses it and supplies its own getFormattedValue.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    public IndexAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return "";
    }
}
