// Stand-in for SmartRefreshLayout 1.1.x (not served by any registry here): a ViewGroup around one
// content view with a header above and a footer below it. Pulling down past the header's height
// (or autoRefresh()) calls onRefresh; pulling up past the footer's height, scrolling the content
// to its end, or autoLoadMore() calls onLoadMore unless setNoMoreData(true) is in effect.
// finishRefresh()/finishLoadMore() end those states. No animations: offsets are set directly.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library's layout, which also acts as a nested-scrolling parent so that scrolling
 * content can pull the header and footer, this stub starts drags only from its own touch
 * interception and takes no nested-scroll calls.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, DRAG_DOWN = 1, DRAG_UP = 2, REFRESHING = 3, LOADING = 4;
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private int state = IDLE;
    private float spinner;
    private float downY;
    private boolean endReached;
    private final int touchSlop;
    private final int defaultExtent;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkReachedEnd();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only the ViewGroup constructor. The library reads its srl layout attributes
     * here, such as srlDragRate, srlEnableRefresh and srlHeaderHeight. This stub takes none of
     * them, so the drag rate, the 2.5 pull limit and the 60 dp fallback extent stay fixed.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultExtent = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) header = (RefreshHeader) child;
            else if (footer == null && child instanceof RefreshFooter) footer = (RefreshFooter) child;
        }
        if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
        if (footer == null) setRefreshFooter(new ClassicsFooter(getContext()));
    }

    // ---- public API ----

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null && header.getView().getParent() == this) removeView(header.getView());
        header = newHeader;
        if (newHeader != null && newHeader.getView().getParent() != this) {
            addView(newHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null && footer.getView().getParent() == this) removeView(footer.getView());
        footer = newFooter;
        if (newFooter != null) {
            if (newFooter.getView().getParent() != this) {
                addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            newFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * In this stub, onRefresh runs synchronously before this returns true. The library first
     * animates the header open and reports the refresh afterwards.
     */
    @Override
    public boolean autoRefresh() {
        if (state != IDLE && state != DRAG_DOWN && state != DRAG_UP) return false;
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if ((state != IDLE && state != DRAG_DOWN && state != DRAG_UP) || noMoreData) return false;
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) reset();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) reset();
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public boolean isLoading() {
        return state == LOADING;
    }

    // ---- state changes ----

    private void startRefresh() {
        state = REFRESHING;
        setSpinner(headerExtent());
        if (header != null) header.onStateChanged(this, STATE_WORKING);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        setSpinner(-footerExtent());
        if (footer != null) footer.onStateChanged(this, STATE_WORKING);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void reset() {
        state = IDLE;
        setSpinner(0);
        if (header != null) header.onStateChanged(this, STATE_NONE);
        if (footer != null) footer.onStateChanged(this, STATE_NONE);
    }

    private void setSpinner(float value) {
        spinner = value;
        View content = content();
        if (content != null) content.setTranslationY(value);
        if (header != null) header.getView().setTranslationY(value);
        if (footer != null) footer.getView().setTranslationY(value);
    }

    private int headerExtent() {
        int h = header == null ? 0 : header.getView().getHeight();
        return h > 0 ? h : defaultExtent;
    }

    private int footerExtent() {
        int h = footer == null ? 0 : footer.getView().getHeight();
        return h > 0 ? h : defaultExtent;
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && !noMoreData;
    }

    /** The one child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    /** Loads more once when the user scrolls the content to its end. */
    private void checkReachedEnd() {
        View content = content();
        if (content == null || !isShown()) return;
        boolean atEnd = canScroll(content, -1) && !canScroll(content, 1);
        if (atEnd && !endReached && state == IDLE && canLoadMore()) {
            endReached = true;
            startLoadMore();
        } else if (!atEnd) {
            endReached = false;
        }
    }

    // ---- touch ----

    private boolean startDragIfPossible(float dy) {
        View content = content();
        if (content == null) return false;
        if (dy > touchSlop && !canScroll(content, -1)) {
            state = DRAG_DOWN;
        } else if (dy < -touchSlop && canLoadMore() && !canScroll(content, 1)) {
            state = DRAG_UP;
        } else {
            return false;
        }
        downY += dy > 0 ? touchSlop : -touchSlop;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (state == DRAG_DOWN || state == DRAG_UP) return true;
                return state == IDLE && startDragIfPossible(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (state == IDLE && !startDragIfPossible(ev.getY() - downY)) return true;
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (state == DRAG_DOWN) {
                    int extent = headerExtent();
                    setSpinner(Math.max(0, Math.min(dy, extent * 2.5f)));
                    if (header != null) header.onStateChanged(this, spinner >= extent ? STATE_RELEASE_TO_START : STATE_PULLING);
                } else if (state == DRAG_UP) {
                    int extent = footerExtent();
                    setSpinner(Math.min(0, Math.max(dy, -extent * 2.5f)));
                    if (footer != null) footer.onStateChanged(this, -spinner >= extent ? STATE_RELEASE_TO_START : STATE_PULLING);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (state == DRAG_DOWN) {
                    if (release && spinner >= headerExtent()) startRefresh();
                    else reset();
                } else if (state == DRAG_UP) {
                    if (release && -spinner >= footerExtent() && canLoadMore()) startLoadMore();
                    else reset();
                }
                return true;
            default:
                return true;
        }
    }

    // ---- measure / layout ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int w = 0, h = 0;
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        int width = resolveSize(Math.max(w + padW, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(h + padH, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childW = MeasureSpec.makeMeasureSpec(Math.max(0, width - padW), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.getView().measure(childW, free);
        if (footer != null) footer.getView().measure(childW, free);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            v.layout(left, top - v.getMeasuredHeight(), left + v.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + v.getMeasuredHeight());
        }
        if (state == REFRESHING) setSpinner(headerExtent());
        else if (state == LOADING) setSpinner(-footerExtent());
    }
}
