// Stand-in for FloatWindow (com.yhao.floatwindow, not served by any registry here): one floating view kept under a tag.
// It is added to the WindowManager as an overlay only when the overlay permission allows it; show/hide toggle its visibility.
package com.yhao.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class IFloatWindow {
    private final View view;
    private final WindowManager.LayoutParams params;
    private final WindowManager windowManager;
    private final ViewStateListener stateListener;
    private final boolean attached;

    IFloatWindow(Context context, View view, WindowManager.LayoutParams params,
                 ViewStateListener stateListener, PermissionListener permissionListener) {
        this.view = view;
        this.params = params;
        this.stateListener = stateListener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view.setVisibility(View.INVISIBLE);
        this.attached = attach(context);
        if (permissionListener != null) {
            if (attached) {
                permissionListener.onSuccess();
            } else {
                permissionListener.onFail();
            }
        }
    }

    private boolean attach(Context context) {
        if (windowManager == null) {
            return false;
        }
        // Without the overlay permission, this stub only reports onFail. The library instead asks
        // the user for the permission and reports the outcome afterwards.
        if (android.os.Build.VERSION.SDK_INT >= 23 && !android.provider.Settings.canDrawOverlays(context)) {
            return false;
        }
        try {
            windowManager.addView(view, params);
            return true;
        } catch (RuntimeException e) {
            // BadTokenException or SecurityException: the overlay was refused.
            return false;
        }
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        if (stateListener != null) {
            stateListener.onShow();
        }
    }

    public void hide() {
        view.setVisibility(View.INVISIBLE);
        if (stateListener != null) {
            stateListener.onHide();
        }
    }

    public void updateX(int x) {
        params.x = x;
        if (attached) {
            windowManager.updateViewLayout(view, params);
        }
    }

    void dismiss() {
        if (attached) {
            windowManager.removeView(view);
        }
        if (stateListener != null) {
            stateListener.onDismiss();
        }
    }
}
