/*
 * Draws a vertical list of adapter rows without child views: rows are fetched from the adapter,
 * laid out by hand and painted in onDraw at offsets from currentItem plus scrollingOffset.
 * Dragging feeds pixel deltas into doScroll, which moves currentItem one row each time the offset
 * passes a full row and fires change listeners; flings and animated selection drive the same
 * doScroll from a Scroller through the animator runnable. When movement stops off a row boundary,
 * justify starts a short scroll to the nearest row, and scroll listeners hear start and finish
 * once per movement.
 */
package com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.adapter.WheelViewAdapter;
import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.model.OnWheelChangedListener;
import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.model.OnWheelClickedListener;
import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.model.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列adapter给出的项，中间一行为当前项。
 * 拖动、快速滑动后停在最近的一项上；点击某项回调OnWheelClickedListener
 */
public class WheelView extends View {

    private static final int SNAP_DURATION = 300;
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Height of one row in pixels, measured once from item 0; zero until then, which disables
     * drawing, taps and animated selection.
     */
    private int itemHeight;
    /** 内容相对当前项的竖直偏移，正值表示内容下移（前面的项露出） */
    private int scrollingOffset;

    /** adapter取项视图时的父容器，不加入界面 */
    private final FrameLayout itemsParent;
    private final SparseArray<View> itemViews = new SparseArray<>();
    private View emptyItem;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Last Scroller y read by animator; the scroll applied is the difference from it, so it is
     * reset to 0 before each new Scroller run.
     */
    private int lastScrollerY;
    /**
     * Touch y already turned into scrolling; only whole pixels are consumed and the fraction
     * carries to the next move.
     */
    private float lastTouchY;
    /**
     * True from the first scroll step of a movement until finishScrolling, so scroll listeners
     * fire once each.
     */
    private boolean isScrollingPerformed;
    /**
     * Set while a snap or animated selection runs, so it is not snapped again and reaching an end
     * does not cut it short.
     */
    private boolean justifying;
    /**
     * Set by a fling so lifting the finger leaves the snapping to animator.
     */
    private boolean flinging;

    private final Paint linePaint = new Paint();
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF});

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change drops the cached row views and returns to a whole-row position.
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            // Each frame applies only the change since the previous frame.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = lastScrollerY - y;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying && justify()) {
                postOnAnimation(this);
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsParent = new FrameLayout(context);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting the down event lets the detector go on to report flings and taps.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinging = true;
                lastScrollerY = 0;
                // Starts at 0 with the negated velocity so scroller y moves opposite to the finger
                // and the delta in animator has the finger's sign; the huge bounds leave stopping
                // at the ends to doScroll.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(animator);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight == 0 || viewAdapter == null) {
                    return false;
                }
                // Row distance of the tap from the centre row, e.g. height 200, itemHeight 40,
                // offset 0, tap at y 175 gives round(75 / 40) = 2.
                int shift = Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / itemHeight);
                int index = currentItem + shift;
                // Taps on the blank rows beyond either end are ignored but still consumed.
                if (index >= 0 && index < viewAdapter.getItemsCount()) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
                return true;
            }
        });
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        stopScrolling();
        // Set directly, not through changeCurrentItem, so a new adapter returns to item 0 without
        // change callbacks.
        currentItem = 0;
        resetItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 选中第index项；animated为true时滚动过去，途经的每一项都会回调OnWheelChangedListener
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indices are clamped to the first or last item.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (animated && itemHeight > 0) {
            // Pixels the content must move, e.g. from item 2 to 5 with itemHeight 40 and offset 0
            // it is -120, so three rows scroll up and listeners fire for items 3, 4 and 5.
            int distance = (currentItem - index) * itemHeight - scrollingOffset;
            if (distance == 0) {
                return;
            }
            stopScrolling();
            startScrolling();
            // Marked as a snap so the end clamp in doScroll does not stop it and animator does not
            // snap again after it.
            justifying = true;
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, -distance, SNAP_DURATION);
            postOnAnimation(animator);
            return;
        }
        // Without animation, or before rows are measured, the jump is immediate and fires at most
        // one change callback.
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void resetItems() {
        itemViews.clear();
        emptyItem = null;
        // Pulls currentItem back onto the last item when the list shrank, or 0 when it is empty.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 取第index项的视图并按控件宽度量好；超出范围时取空项
     */
    private View getItemView(int index) {
        if (viewAdapter == null) {
            return null;
        }
        View view;
        if (index < 0 || index >= viewAdapter.getItemsCount()) {
            if (emptyItem == null) {
                emptyItem = viewAdapter.getEmptyItem(null, itemsParent);
            }
            view = emptyItem;
        } else {
            view = itemViews.get(index);
            if (view == null) {
                view = viewAdapter.getItem(index, null, itemsParent);
                itemViews.put(index, view);
            }
        }
        // Rows are never attached to a window, so they are measured and laid out here to the wheel
        // width and row height before drawing; this is redone only when that size differs.
        if (view != null && (view.getWidth() != getWidth() || view.getHeight() != itemHeight)) {
            measureItem(view, getWidth());
            view.layout(0, 0, getWidth(), itemHeight);
        }
        return view;
    }

    private void measureItem(View view, int width) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                itemHeight > 0 ? MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Row height comes from item 0 measured at the given width with unbounded height, and is
        // kept for later adapters.
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View first = viewAdapter.getItem(0, null, itemsParent);
            measureItem(first, width);
            itemHeight = first.getMeasuredHeight();
        }
        // E.g. 5 visible rows of 40 px give 200 px plus padding, then resolveSize fits it to the
        // parent's constraint.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        int center = getHeight() / 2;
        // One extra row on each side covers rows partly scrolled into view, e.g. 5 visible rows
        // draw items currentItem - 3 to currentItem + 3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = getItemView(i);
            if (view == null) {
                continue;
            }
            // The current row is centred on the view's midpoint; every other row sits whole rows
            // away, all shifted by scrollingOffset.
            int top = center - itemHeight / 2 + (i - currentItem) * itemHeight + scrollingOffset;
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
        // Gradients fade the rows above and below the selection band, and the two lines mark its
        // edges.
        int shadowHeight = center - itemHeight / 2;
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels still consume touches so they are not passed on.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch halts any fling or snap in progress without reporting scroll finished.
                stopScrolling();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    // Adds the consumed delta instead of storing the new y, keeping the sub-pixel
                    // remainder.
                    lastTouchY += delta;
                }
                break;
            default:
                break;
        }
        // The detector sees each event after the drag handling, so onFling can set flinging before
        // the lift check below.
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A lift without a fling snaps to the nearest row, or ends the movement if already on one.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            if (justify()) {
                postOnAnimation(animator);
            } else {
                finishScrolling();
            }
        }
        return true;
    }

    /**
     * 内容移动delta像素：每移过一整项就换一次当前项，到两端时停住
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Whole rows passed, truncated toward zero, e.g. itemHeight 40, currentItem 3, offset 30
        // plus delta 20 is 50: count 1, so item 2 with 10 px left.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int last = viewAdapter.getItemsCount() - 1;
        // At the first item the content cannot move further down: positive offset is clamped to 0
        // and only upward offset remains; the last item mirrors this.
        if (pos <= 0) {
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset - (currentItem - pos) * itemHeight, 0);
            if (scrollingOffset == 0 && !justifying) {
                // A fling that reaches an end stops there.
                scroller.forceFinished(true);
            }
        } else if (pos >= last) {
            pos = last;
            scrollingOffset = Math.max(scrollingOffset - (currentItem - pos) * itemHeight, 0);
            if (scrollingOffset == 0 && !justifying) {
                scroller.forceFinished(true);
            }
        } else {
            scrollingOffset -= count * itemHeight;
        }
        // A move across several rows in one step reports only the final row.
        changeCurrentItem(pos);
        invalidate();
    }

    /**
     * 不在整项位置时开始滚到最近的一项，返回是否开始了滚动
     */
    private boolean justify() {
        if (itemHeight == 0 || scrollingOffset == 0) {
            return false;
        }
        int distance;
        if (scrollingOffset > 0) {
            // More than half a row past centre goes on to the neighbouring row if one exists,
            // otherwise back; e.g. itemHeight 40, offset 25 moves 15 further and ends on the
            // previous item, while offset 15 moves back 15.
            distance = scrollingOffset > itemHeight / 2 && currentItem > 0 ? itemHeight - scrollingOffset : -scrollingOffset;
        } else {
            distance = -scrollingOffset > itemHeight / 2 && currentItem < viewAdapter.getItemsCount() - 1
                    ? -itemHeight - scrollingOffset : -scrollingOffset;
        }
        // Only starts the Scroller; callers post animator to run it.
        justifying = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -distance, SNAP_DURATION);
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void stopScrolling() {
        // Cancels pending frames and the Scroller but leaves isScrollingPerformed set, so a drag
        // that interrupts a fling does not report a second start.
        removeCallbacks(animator);
        scroller.forceFinished(true);
        justifying = false;
        flinging = false;
    }

    private void finishScrolling() {
        // Clears both flags for the next movement and reports finish only if a start was reported.
        justifying = false;
        flinging = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
