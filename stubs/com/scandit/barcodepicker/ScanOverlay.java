// Stand-in for the Scandit legacy SDK (com.scandit.barcodepicker, not served by any registry here): the layer over the
// camera view, on which the app puts its own views; the beep, vibrate and viewfinder switches are kept.
package com.scandit.barcodepicker;

import android.content.Context;
import android.widget.RelativeLayout;

public class ScanOverlay extends RelativeLayout {
    private boolean beepEnabled = true;
    private boolean vibrateEnabled = true;
    private boolean drawViewfinder = true;

    ScanOverlay(Context context) {
        super(context);
    }

    public void setBeepEnabled(boolean enabled) {
        this.beepEnabled = enabled;
    }

    public void setVibrateEnabled(boolean enabled) {
        this.vibrateEnabled = enabled;
    }

    public void drawViewfinder(boolean draw) {
        this.drawViewfinder = draw;
    }
}
