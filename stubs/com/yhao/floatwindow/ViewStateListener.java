// Stand-in for FloatWindow (com.yhao.floatwindow, not served by any registry here): callbacks about the floating view's state.
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
