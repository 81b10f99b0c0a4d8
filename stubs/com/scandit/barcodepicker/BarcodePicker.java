// Stand-in for the Scandit legacy SDK (com.scandit.barcodepicker, not served by any registry here): a scanner view without
// a camera. It shows a plain dark view under its overlay and never recognizes a code by itself; start/stop/pause/resume
// only keep the scanning state.
package com.scandit.barcodepicker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BarcodePicker extends FrameLayout {
    private static final int STOPPED = 0;
    private static final int SCANNING = 1;
    private static final int PAUSED = 2;

    private final ScanSettings settings;
    private final ScanOverlay overlay;
    private OnScanListener onScanListener;
    private int state = STOPPED;

    public BarcodePicker(Context context, ScanSettings settings) {
        super(context);
        this.settings = settings;
        setBackgroundColor(0xFF000000);
        overlay = new ScanOverlay(context);
        addView(overlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ScanOverlay getOverlayView() {
        return overlay;
    }

    public void setOnScanListener(OnScanListener listener) {
        this.onScanListener = listener;
    }

    public void startScanning() {
        state = SCANNING;
    }

    public void stopScanning() {
        state = STOPPED;
    }

    public void pauseScanning() {
        if (state == SCANNING) {
            state = PAUSED;
        }
    }

    public void resumeScanning() {
        if (state == PAUSED) {
            state = SCANNING;
        }
    }
}
