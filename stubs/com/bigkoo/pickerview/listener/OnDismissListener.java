// Stand-in for com.bigkoo.pickerview 3.x (not served by any registry here): told when a picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
