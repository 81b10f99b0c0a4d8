// Stand-in for MagicIndicator's CommonNavigator (not served by any registry here): the app only declares a field of this
// type, so it is an empty view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.widget.FrameLayout;

public class CommonNavigator extends FrameLayout {
    public CommonNavigator(Context context) {
        super(context);
    }
}
