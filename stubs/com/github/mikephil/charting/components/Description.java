// Stand-in for MPAndroidChart 3.1.0 (not served by any registry here): the chart's description
// label; it keeps its values (this stand-in does not draw it).
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;
    private String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }
}
