package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向列表：子项从左到右排列，可拖动、快速滑动，移出屏幕的子项回收复用，点击时回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** 最左边子项的位置 */
    private int mFirstPosition;
    /** 最左边子项左边缘在内容中的横坐标 */
    private int mFirstLeft;
    /** 当前横向滚动距离 */
    private int mScrollX;
    private int mMaxScrollX = Integer.MAX_VALUE;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final LinkedList<View> mRecycledViews = new LinkedList<>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetList();
        }

        @Override
        public void onInvalidated() {
            resetList();
        }
    };

    private final Runnable mFlingTask = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                getParent().requestDisallowInterceptTouchEvent(true);
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mScrollX = 0;
        mScroller.forceFinished(true);
        resetList();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 横向列表没有选中项
     */
    @Override
    public void setSelection(int position) {
    }

    private void resetList() {
        mRecycledViews.clear();
        removeAllViewsInLayout();
        mFirstPosition = 0;
        mFirstLeft = 0;
        mMaxScrollX = Integer.MAX_VALUE;
        requestLayout();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View first = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, null, this);
            int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            measureItem(first, available, MeasureSpec.getMode(heightMeasureSpec));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        while (true) {
            if (mScrollX < 0) {
                mScrollX = 0;
                mScroller.forceFinished(true);
            }
            fillList(width, childHeight);
            if (mScrollX > mMaxScrollX) {
                mScrollX = mMaxScrollX;
                mScroller.forceFinished(true);
            } else {
                break;
            }
        }

        int childLeft = getPaddingLeft() + mFirstLeft - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(childLeft, getPaddingTop(), childLeft + childWidth, getPaddingTop() + child.getMeasuredHeight());
            childLeft += childWidth;
        }

        if (!mScroller.isFinished()) {
            postOnAnimation(mFlingTask);
        }
    }

    /**
     * 移除滚出可见区域的子项，并补足可见区域两侧的子项
     */
    private void fillList(int width, int childHeight) {
        int count = mAdapter.getCount();
        while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mScrollX) {
            View child = getChildAt(0);
            mFirstLeft += child.getMeasuredWidth();
            mFirstPosition++;
            mRecycledViews.offer(child);
            removeViewInLayout(child);
        }
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 0 && right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mScrollX + width) {
            View child = getChildAt(getChildCount() - 1);
            right -= child.getMeasuredWidth();
            mRecycledViews.offer(child);
            removeViewInLayout(child);
        }
        int nextPosition = mFirstPosition + getChildCount();
        while (right < mScrollX + width && nextPosition < count) {
            View child = obtainView(nextPosition, -1, childHeight);
            right += child.getMeasuredWidth();
            nextPosition++;
        }
        if (nextPosition >= count) {
            mMaxScrollX = Math.max(0, right - width);
        }
        while (mFirstLeft > mScrollX && mFirstPosition > 0) {
            mFirstPosition--;
            View child = obtainView(mFirstPosition, 0, childHeight);
            mFirstLeft -= child.getMeasuredWidth();
        }
    }

    private View obtainView(int position, int index, int childHeight) {
        View child = mAdapter.getView(position, mRecycledViews.poll(), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        measureItem(child, childHeight, MeasureSpec.EXACTLY);
        return child;
    }

    private void measureItem(View child, int availableHeight, int heightMode) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int widthSpec = params != null && params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params != null && params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }
}
