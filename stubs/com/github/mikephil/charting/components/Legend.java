// Stand-in for MPAndroidChart 3.1.0 (not served by any registry here): the chart's legend; it keeps
// its value (this stand-in does not draw it).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
