// Stand-in for ultra-ptr (in.srain.cube.views.ptr; the served build lacks members the app calls): a layout whose content
// can be pulled down. Pulled past the refresh line (header height times the ratio) and released, or on autoRefresh(), it
// calls the handler's onRefreshBegin; refreshComplete() closes the header again.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    protected static final int STATE_PULL = 1;
    protected static final int STATE_RELEASE_TO_REFRESH = 2;
    protected static final int STATE_REFRESHING = 3;
    protected static final int STATE_COMPLETE = 4;

    private final int touchSlop;
    private PtrHandler handler;
    private View header;
    private View content;
    private View gallery;

    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private float resistance = 1.7f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private int loadingMinTime = 500;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;

    private int offset;
    private boolean refreshing;
    private long refreshStartTime;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private boolean horizontalGesture;
    private boolean touchInGallery;

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called when the pull state changes; the classic layout shows it in its header. */
    protected void onPullStateChanged(int state) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the last child that is not the header as the content and ignores any others. The
        // library takes its header and content from its two children and throws
        // IllegalStateException when it holds more than two.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
                break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            header.offsetTopAndBottom(offset - header.getMeasuredHeight());
        }
        if (content != null) {
            content.offsetTopAndBottom(offset);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    /** Time in ms to go back to the refreshing position, or to close when released short of the refresh line. */
    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    /** Time in ms to close the header after the refresh completed. */
    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    /** The header stays open at least this long (ms) once a refresh began. */
    public void setLoadingMinTime(int time) {
        this.loadingMinTime = time;
    }

    /** true: the refresh starts as soon as the pull crosses the refresh line; false: on release past it. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    /** A horizontal swipe that starts on this view (a banner gallery) is never taken as a pull. */
    public void setGallery(View gallery) {
        this.gallery = gallery;
    }

    private int headerHeight() {
        int h = header != null ? header.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    private int refreshLine() {
        return (int) (headerHeight() * ratioOfHeaderHeightToRefresh);
    }

    private boolean mayStartPull(float dx, float dy) {
        return !refreshing && dy > touchSlop && dy > Math.abs(dx) && handler != null && content != null
                && handler.checkCanDoRefresh(this, content, header);
    }

    private boolean isInGallery(MotionEvent ev) {
        if (gallery == null || !gallery.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        gallery.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                horizontalGesture = false;
                touchInGallery = isInGallery(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchInGallery && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    horizontalGesture = true;
                }
                if (!horizontalGesture && mayStartPull(dx, dy)) {
                    startDrag(ev.getY());
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                horizontalGesture = false;
                touchInGallery = isInGallery(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!horizontalGesture && mayStartPull(ev.getX() - downX, ev.getY() - downY)) {
                        startDrag(ev.getY());
                    }
                    return true;
                }
                moveTo(Math.max(0, (int) ((ev.getY() - dragStartY) / resistance)));
                if (offset >= refreshLine()) {
                    if (pullToRefresh) {
                        dragging = false;
                        startRefresh();
                    } else {
                        onPullStateChanged(STATE_RELEASE_TO_REFRESH);
                    }
                } else {
                    onPullStateChanged(STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= refreshLine()) {
                        startRefresh();
                    } else {
                        animateTo(0, durationToClose);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(float y) {
        dragging = true;
        dragStartY = y - offset * resistance;
        if (animator != null) {
            animator.cancel();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void moveTo(int newOffset) {
        int delta = newOffset - offset;
        offset = newOffset;
        if (header != null) {
            header.offsetTopAndBottom(delta);
        }
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void animateTo(int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void startRefresh() {
        refreshing = true;
        refreshStartTime = SystemClock.uptimeMillis();
        onPullStateChanged(STATE_REFRESHING);
        animateTo(keepHeaderWhenRefresh ? headerHeight() : 0, durationToClose);
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    /** Opens the header and begins a refresh as if the user had pulled; does nothing while one is running. */
    public void autoRefresh() {
        if (!refreshing) {
            startRefresh();
        }
    }

    /** Ends the running refresh; the header closes once it has been shown for the loading min time. */
    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        removeCallbacks(completeRunnable);
        long left = loadingMinTime - (SystemClock.uptimeMillis() - refreshStartTime);
        if (left > 0) {
            postDelayed(completeRunnable, left);
        } else {
            finishRefresh();
        }
    }

    private void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        onPullStateChanged(STATE_COMPLETE);
        animateTo(0, durationToCloseHeader);
    }
}
