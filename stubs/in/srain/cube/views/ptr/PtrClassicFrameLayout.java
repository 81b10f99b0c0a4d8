// Stand-in for ultra-ptr (in.srain.cube.views.ptr; the served build lacks members the app calls): the pull layout with a
// plain text header that shows the pull state and the last update time.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView titleView;
    private final TextView timeView;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        headerView.setPadding(0, padding, 0, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xFF666666);
        titleView.setText("下拉刷新");
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setTextColor(0xFF999999);
        timeView.setVisibility(View.GONE);
        headerView.addView(titleView);
        headerView.addView(timeView);
        setHeaderView(headerView);
    }

    /** Accepted for compatibility; the shown time comes from setLastUpdateTime. */
    public void setLastUpdateTimeRelateObject(Object object) {
    }

    /**
     * Shows the last update time for the list keyed by {@code key}. A time given as a millisecond count is shown as
     * a date; any other non-empty text is shown as it is; an empty one hides the line.
     */
    public void setLastUpdateTime(String key, String time) {
        if (time == null || time.trim().isEmpty()) {
            timeView.setVisibility(View.GONE);
            return;
        }
        String shown = time;
        try {
            long millis = Long.parseLong(time.trim());
            shown = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException ignored) {
            // not a millisecond count: shown as given
        }
        timeView.setText("最后更新: " + shown);
        timeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPullStateChanged(int state) {
        switch (state) {
            case STATE_PULL:
                titleView.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                titleView.setText("释放刷新");
                break;
            case STATE_REFRESHING:
                titleView.setText("正在刷新...");
                break;
            case STATE_COMPLETE:
                titleView.setText("刷新完成");
                break;
            default:
                break;
        }
    }
}
