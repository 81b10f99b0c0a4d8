// Stand-in for FloatWindow (com.yhao.floatwindow, not served by any registry here): tells whether the overlay could be added.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
