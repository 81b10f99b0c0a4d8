// The app's copy of StickyHeaderListView's SmoothListView: a ListView with pull-to-refresh and load-more.
package com.sunfusheng.StickyHeaderListView.view.SmoothListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sunfusheng.StickyHeaderListView.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with a refresh header (always header position 0) and a load-more footer, both built
 * in code. Pulling the header down past REFRESH_DIP and releasing calls onRefresh; reaching the
 * end of the list, or tapping the footer, calls onLoadMore while load-more is enabled and
 * LoadFinish() has not been called since the last preparetoRefresh().
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Both run on the UI thread from touch or scroll handling. End a refresh with stopRefresh and
     * a load with stopLoadMore or LoadFinish, because each flag blocks further calls until it is
     * cleared.
     */
    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Converted to pixels once; at density 3, 60 dp is 180 px.
     */
    private static final int REFRESH_DIP = 60;
    /**
     * Finger travel is divided by this value, so a 90 px drag opens the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    /**
     * Its LayoutParams height is both the header's visible height and the pull state; 0 means
     * closed.
     */
    private final TextView headerText;
    private final TextView footerText;
    private final int refreshHeight;
    private final int touchSlop;

    private ISmoothListViewListener listener;
    /**
     * The caller's listener. The list itself stays registered with AbsListView and forwards both
     * callbacks.
     */
    private OnScrollListener userScrollListener;

    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadFinished;
    /**
     * Becomes true once this view has taken the current gesture for pulling the header.
     */
    private boolean pulling;
    /**
     * Holds -1 when no gesture is being tracked. downY is where the tracked gesture started and is
     * used for the slop test.
     */
    private float lastY = -1;
    private float downY;
    private String refreshTime;

    public SmoothListView(Context context) {
        this(context, null);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        // Passes ListView's default style attribute, so XML styling works as it does for a plain
        // ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshHeight = DensityUtil.dip2px(context, REFRESH_DIP);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LinearLayout headerBox = new LinearLayout(context);
        headerBox.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        headerText.setTextSize(13);
        // Zero height inside a WRAP_CONTENT box keeps the header row collapsed until it is pulled.
        headerBox.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Header and footer are added as non-selectable rows, and getCount includes both.
        addHeaderView(headerBox, null, false);

        LinearLayout footerBox = new LinearLayout(context);
        footerBox.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setTextSize(13);
        int pad = DensityUtil.dip2px(context, 12);
        footerText.setPadding(0, pad, 0, pad);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerBox.addView(footerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerBox, null, false);

        // super is needed because the override below only stores the listener.
        super.setOnScrollListener(this);
        updateHeaderText();
        updateFooter();
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable) {
            refreshing = false;
            // Disabling collapses the header and clears refreshing without calling any listener.
            setHeaderHeight(0);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (!enable) {
            // Re-enabling does not clear loadFinished; preparetoRefresh does that.
            loadingMore = false;
        }
        updateFooter();
    }

    public void setSmoothListViewListener(ISmoothListViewListener l) {
        listener = l;
    }

    /** Shows the time of the last refresh in the header; a millisecond value is formatted. */
    public void setRefreshTime(String time) {
        refreshTime = time;
        try {
            // Long.parseLong also throws NumberFormatException for null, so a null time keeps
            // refreshTime null and hides the time line.
            long millis = Long.parseLong(time);
            refreshTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
        } catch (NumberFormatException e) {
            // not a millisecond value: shown as given
        }
        updateHeaderText();
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so a header the user is still pulling is not
        // collapsed.
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            updateHeaderText();
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    /** No more data will come: the footer says so and onLoadMore is no longer called. */
    public void LoadFinish() {
        loadFinished = true;
        loadingMore = false;
        updateFooter();
    }

    /** Undoes LoadFinish(), so paging can start again from a fresh first page. */
    public void preparetoRefresh() {
        loadFinished = false;
        loadingMore = false;
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Captures the caller's listener instead of replacing this view's own registration.
        userScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The action is masked so other fingers' pointer events fall through to the default branch
        // and reach ListView unchanged.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // If rows took the down event and the list intercepted later, the first event seen
                // here is a move. Tracking then starts at this point with dy 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                    downY = lastY;
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerText.getLayoutParams().height;
                // A pull starts only when the list is scrolled fully up, the finger is moving
                // down, and it has gone past the touch slop from the start. Once the header is
                // open, any move resizes it while the header row is first.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || (dy > 0 && ev.getRawY() - downY > touchSlop && atTop()))) {
                    if (!pulling) {
                        pulling = true;
                        // On the first pulled move, ListView gets a cancel so it drops its scroll
                        // and press tracking.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Example: height 0 and dy 36 give 20 px. Upward moves give a negative dy and
                    // close the header.
                    setHeaderHeight((int) (height + dy / PULL_RATIO));
                    updateHeaderText();
                    if (headerText.getLayoutParams().height == 0) {
                        // header pushed back closed: hand the gesture back to normal scrolling
                        pulling = false;
                        // A synthetic down restarts ListView's tracking at this point, so moving
                        // further up scrolls the list.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(down);
                        down.recycle();
                    }
                    // Consumed, so ListView does not scroll while the header is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    // At exactly refreshHeight the refresh starts; shorter pulls close the header.
                    if (headerText.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        // The header stays at refreshHeight until stopRefresh.
                        setHeaderHeight(refreshHeight);
                        updateHeaderText();
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                        updateHeaderText();
                    }
                    // ListView already got its cancel, so the release is not passed on and no row
                    // click fires.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last position is the footer row, so this fires when the list settles with the footer
        // on screen. startLoadMore applies the remaining checks.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private boolean atTop() {
        View first = getChildAt(0);
        // Returns true when there are no children. Otherwise the first child's top must be at or
        // below the top padding, meaning none of it is scrolled off.
        return first == null || first.getTop() >= getPaddingTop();
    }

    private void startLoadMore() {
        // getCount includes the header and the footer. An empty adapter gives 2, which is not more
        // than 1 + 1, so nothing loads.
        boolean hasItems = getCount() > getHeaderViewsCount() + getFooterViewsCount();
        if (!loadMoreEnable || loadFinished || loadingMore || refreshing || !hasItems) {
            return;
        }
        // Set before the callback, so further idle events or footer taps are ignored until
        // stopLoadMore, LoadFinish or preparetoRefresh.
        loadingMore = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // The cast holds because headerText was added with LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = Math.max(0, height);
        headerText.setLayoutParams(lp);
    }

    private void updateHeaderText() {
        String state;
        if (refreshing) {
            state = "正在刷新...";
        } else if (headerText.getLayoutParams().height >= refreshHeight) {
            state = "松开刷新";
        } else {
            state = "下拉刷新";
        }
        // The time goes on a second line only after setRefreshTime has given a non-null value.
        headerText.setText(refreshTime == null ? state : state + "\n最近更新：" + refreshTime);
    }

    private void updateFooter() {
        // Visibility depends only on loadMoreEnable; for the text, finished takes precedence over
        // loading.
        footerText.setVisibility(loadMoreEnable ? View.VISIBLE : View.GONE);
        if (loadFinished) {
            footerText.setText("没有更多了");
        } else if (loadingMore) {
            footerText.setText("正在加载...");
        } else {
            footerText.setText("加载更多");
        }
    }
}
