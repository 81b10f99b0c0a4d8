/*
 * A touch listener for RecyclerView that lets one row at a time slide left. On DOWN,
 * onInterceptTouchEvent records the start point and the row under the finger. It claims the
 * gesture when it has to close another open row, when the press lands on the open row's front, or
 * when a horizontal move passes the touch slop. onTouchEvent then moves the front view within
 * [−actionWidth, 0] and decides on release whether the row opens. mOpenHolder and mTouchHolder
 * hold the shared state; detaching a row and starting a list scroll both clear it.
 * attachToRecyclerView must run first, because it sets the slop and fling thresholds.
 */
package com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项左滑露出操作区：拖动行的前层（由PlusItemSlideCallback给出），松手时过半或向左快速滑动则停在
 * 打开位置，否则合上。同一时间只开一行，点别的行、点已打开行的前层或上下滚动列表都会先合上已打开的行；
 * 已打开行露出的操作区可正常点击
 */
public class WItemTouchHelperPlus implements RecyclerView.OnItemTouchListener {

    private static final long ANIM_DURATION = 200;

    private final PlusItemSlideCallback mCallback;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;

    /** 当前打开的行 */
    private RecyclerView.ViewHolder mOpenHolder;
    /** 手指按下的行 */
    private RecyclerView.ViewHolder mTouchHolder;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;
    /** 本次手势只用来合上别的行，不再传给列表 */
    private boolean mSwallow;
    /** 按在已打开行的前层上，未拖动则松手时合上 */
    private boolean mCloseOnUp;

    public WItemTouchHelperPlus(PlusItemSlideCallback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        ViewConfiguration configuration = ViewConfiguration.get(recyclerView.getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is four times the system minimum, so only a clearly fast swipe
        // overrides the half-width rule in finishDrag.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        recyclerView.addOnItemTouchListener(this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                View front = mCallback.getFrontView(holder);
                if (front != null) {
                    front.animate().cancel();
                    front.setTranslationX(0);
                }
                if (holder == mOpenHolder) {
                    mOpenHolder = null;
                }
                if (holder == mTouchHolder) {
                    mTouchHolder = null;
                    mDragging = false;
                    mCloseOnUp = false;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When the user starts scrolling the list by finger, any open row is animated
                // closed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeOpenItem();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                mSwallow = false;
                mCloseOnUp = false;
                // Each gesture gets a fresh tracker; the previous one is recycled so its pooled
                // instance is returned.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                }
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(e);
                View child = rv.findChildViewUnder(mDownX, mDownY);
                mTouchHolder = child == null ? null : rv.getChildViewHolder(child);
                // This also covers a press on empty space (mTouchHolder null) while a row is open.
                // The open row closes, and returning true routes the rest of the gesture to
                // onTouchEvent, where mSwallow drops it until UP or CANCEL.
                if (mOpenHolder != null && mOpenHolder != mTouchHolder) {
                    closeOpenItem();
                    mTouchHolder = null;
                    mSwallow = true;
                    return true;
                }
                // Only presses left of the revealed action area are claimed; presses inside it
                // fall through so its buttons get their clicks. For example, with row right 1080
                // and action width 300, x < 780 is claimed.
                if (mTouchHolder != null && mTouchHolder == mOpenHolder
                        && mDownX < child.getRight() - mCallback.getActionWidth(mTouchHolder)) {
                    mCloseOnUp = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(e);
                // Only rows that have a front view and a positive action width may start a drag.
                if (mTouchHolder != null && !mDragging && canSlide(mTouchHolder)) {
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // The horizontal move must pass the slop and beat the vertical move; otherwise
                    // the gesture is left to the list's own vertical scrolling.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startDrag(rv, e.getX());
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture ended without being claimed, so the touched row is forgotten.
                mTouchHolder = null;
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // onTouchEvent is only called after onInterceptTouchEvent returned true, which happens
        // after DOWN has created the tracker.
        mVelocityTracker.addMovement(e);
        int action = e.getActionMasked();
        if (mSwallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            return;
        }
        if (mTouchHolder == null) {
            return;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // This path is reached after a claim for mCloseOnUp. The drag starts once the
                // horizontal distance passes the slop, with no vertical check here.
                if (!mDragging) {
                    if (Math.abs(e.getX() - mDownX) > mTouchSlop) {
                        startDrag(rv, e.getX());
                    }
                    return;
                }
                float width = mCallback.getActionWidth(mTouchHolder);
                // Offset from the translation at drag start, clamped to [−width, 0]. For example,
                // with width 300 and an open row at −300, moving right 100 gives −200, while
                // moving left 50 would give −350, which is clamped to −300.
                float translation = Math.max(-width, Math.min(0, mStartTranslation + e.getX() - mDownX));
                mCallback.getFrontView(mTouchHolder).setTranslationX(translation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    finishDrag();
                } else if (mCloseOnUp) {
                    closeOpenItem();
                }
                mDragging = false;
                mCloseOnUp = false;
                mTouchHolder = null;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean canSlide(RecyclerView.ViewHolder holder) {
        return mCallback.getFrontView(holder) != null && mCallback.getActionWidth(holder) > 0;
    }

    /**
     * Any running animation is cancelled and its current translation becomes the base. mDownX is
     * reset to the current x so the front doesn't jump by the slop distance. The parent is asked
     * not to intercept, so an enclosing scrolling container can't take the swipe.
     */
    private void startDrag(RecyclerView rv, float x) {
        View front = mCallback.getFrontView(mTouchHolder);
        front.animate().cancel();
        mStartTranslation = front.getTranslationX();
        mDownX = x;
        mDragging = true;
        rv.getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void finishDrag() {
        float width = mCallback.getActionWidth(mTouchHolder);
        float translation = mCallback.getFrontView(mTouchHolder).getTranslationX();
        mVelocityTracker.computeCurrentVelocity(1000);
        float velocityX = mVelocityTracker.getXVelocity();
        // A fast fling decides by its direction alone; otherwise the row opens when dragged past
        // half the width. For example, with width 300, a slow release at −160 (< −150) opens and
        // one at −140 closes.
        boolean open = Math.abs(velocityX) > mMinFlingVelocity ? velocityX < 0 : translation < -width / 2;
        if (open) {
            // A different row that is still open is closed first, so that only one row is open at
            // a time.
            if (mOpenHolder != null && mOpenHolder != mTouchHolder) {
                closeOpenItem();
            }
            mOpenHolder = mTouchHolder;
            animateTo(mTouchHolder, -width);
        } else {
            if (mOpenHolder == mTouchHolder) {
                mOpenHolder = null;
            }
            animateTo(mTouchHolder, 0);
        }
    }

    /**
     * Closes the open row, if there is one; without an open row it does nothing.
     */
    private void closeOpenItem() {
        if (mOpenHolder != null) {
            animateTo(mOpenHolder, 0);
            mOpenHolder = null;
        }
    }

    private void animateTo(RecyclerView.ViewHolder holder, float translation) {
        // Rows without a front view are left untouched.
        View front = mCallback.getFrontView(holder);
        if (front != null) {
            front.animate().translationX(translation).setDuration(ANIM_DURATION).start();
        }
    }
}
