/*
 * Adds long-press text selection to a TextView by drawing a BackgroundColorSpan over the chosen
 * range and floating two drag handles and a menu in PopupWindows. The touch and long-click
 * listeners installed in init start and clear a selection. selectText moves the span and records
 * the range in mSelectionInfo, and showSelectPopups places the handles and menu from that range
 * through getSelectionPoint. Dragging a handle feeds new offsets back into selectText, while
 * scrolling hides the popups and shows them again after a pause. Instances come only from Builder,
 * and the helper replaces the TextView's touch and long-click listeners.
 */
package com.jalletor.taxwen.jingxuan.Utils.MyJianQieBan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 文字选择：长按TextView选中按下处的一个字，两端出现可拖动的游标，选中文字上方弹出菜单
 * （复制、全选、记笔记、划线）。记笔记、划线、全选的结果交给对应的监听；点击文字其他处取消选择
 */
public class SelectableTextHelper {

    private final TextView mTextView;
    private final Context mContext;
    private final int mCursorHandleColor;
    private final int mCursorHandleSize;
    private final int mSelectedColor;

    /**
     * Current range, with start inclusive and end exclusive, plus its text; every menu action and
     * handle position reads it.
     */
    private final SelectionInfo mSelectionInfo = new SelectionInfo();
    private CursorHandle mStartHandle;
    private CursorHandle mEndHandle;
    private final OperateWindow mOperateWindow;
    /**
     * The TextView's own text after it has been made spannable; the highlight span is attached to
     * this object.
     */
    private Spannable mSpannable;
    /**
     * A single highlight span reused across selections; it is null whenever no selection is drawn.
     */
    private BackgroundColorSpan mSpan;
    /** 当前没有选择 */
    private boolean isHide = true;
    /**
     * Position of the last ACTION_DOWN in view coordinates, kept because the long-click callback
     * carries no coordinates.
     */
    private int mTouchX;
    private int mTouchY;
    /**
     * Scratch buffers reused by getSelectionPoint and isPointVisible; mVisibleRect also gives
     * OperateWindow.show the top of the visible area.
     */
    private final int[] mLocation = new int[2];
    private final Rect mVisibleRect = new Rect();

    private OnNoteBookClickListener mOnNoteBookClickListener;
    private OnHuaXianClickListener mOnHuaXianClickListener;
    private OnSelectAllClickListener mOnSelectAllClickListener;

    /**
     * Shows the popups again after a scroll pause or once a layout exists; the isHide check keeps
     * it from bringing back a selection that was cleared in the meantime.
     */
    private final Runnable mShowSelectViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isHide) {
                showSelectPopups();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (!isHide) {
                dismissSelectPopups();
                // Removing and then reposting the runnable restarts the 100 ms wait on every
                // scroll event, so the popups return only after scrolling has paused that long.
                mTextView.removeCallbacks(mShowSelectViewRunnable);
                mTextView.postDelayed(mShowSelectViewRunnable, 100);
            }
        }
    };

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mContext = mTextView.getContext();
        mCursorHandleColor = builder.mCursorHandleColor;
        mCursorHandleSize = dp2px(builder.mCursorHandleSizeInDp);
        mSelectedColor = builder.mSelectedColor;
        // The menu window is built here, while the handles are created on first show.
        mOperateWindow = new OperateWindow();
        init();
    }

    public void setOnNotesClickListener(OnNoteBookClickListener listener) {
        mOnNoteBookClickListener = listener;
    }

    public void setOnHuaXianClickListener(OnHuaXianClickListener listener) {
        mOnHuaXianClickListener = listener;
    }

    public void setOnSelectAllClickListener(OnSelectAllClickListener listener) {
        mOnSelectAllClickListener = listener;
    }

    private void init() {
        mTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mTouchX = (int) event.getX();
                    mTouchY = (int) event.getY();
                    // Any touch on the text while a selection exists clears it; the handles and
                    // the menu live in their own windows, so touches on them do not reach this
                    // listener.
                    if (!isHide) {
                        resetSelectionInfo();
                        hideSelectView();
                    }
                }
                // Returns false so the TextView keeps its own touch handling, which is what still
                // fires the long click below.
                return false;
            }
        });
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSelectView(mTouchX, mTouchY);
                // Returning true consumes the long press so the TextView does not start its own
                // handling of it.
                return true;
            }
        });
        mTextView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mTextView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // On detach the listener and any pending re-show are removed and the selection is
                // cleared, so no popup outlives the view.
                mTextView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
                mTextView.removeCallbacks(mShowSelectViewRunnable);
                resetSelectionInfo();
                hideSelectView();
            }
        });
        // The attach callback fires only on a later attach, so a view that is already attached
        // gets its scroll listener here.
        if (mTextView.isAttachedToWindow()) {
            mTextView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    private void showSelectView(int x, int y) {
        // Clears any earlier selection first; with no layout yet or empty text it stops after
        // clearing.
        resetSelectionInfo();
        hideSelectView();
        CharSequence text = mTextView.getText();
        if (mTextView.getLayout() == null || text.length() == 0) {
            return;
        }
        // The offset is read from the layout of the current text before the text is replaced.
        int offset = mTextView.getOffsetForPosition(x, y);
        if (!(text instanceof Spannable)) {
            // Sets the text again as a spannable buffer so the span can be attached; getText then
            // returns that buffer.
            mTextView.setText(text, TextView.BufferType.SPANNABLE);
        }
        mSpannable = (Spannable) mTextView.getText();
        // getOffsetForPosition can return the text length for a touch past the last character, so
        // the value is clamped to select that character; for a 10-character text an offset of 10
        // gives the range 9 to 10.
        int start = Math.min(offset, mSpannable.length() - 1);
        selectText(start, start + 1);
        isHide = false;
        // setText can leave no layout until the next pass, so the popups are then posted instead
        // of reading a missing layout.
        if (mTextView.getLayout() == null) {
            mTextView.post(mShowSelectViewRunnable);
        } else {
            showSelectPopups();
        }
    }

    private void selectText(int start, int end) {
        mSelectionInfo.mStart = start;
        mSelectionInfo.mEnd = end;
        mSelectionInfo.mSelectionContent = mSpannable.subSequence(start, end).toString();
        if (mSpan == null) {
            mSpan = new BackgroundColorSpan(mSelectedColor);
        }
        // setSpan on a span that is already attached moves it, so one span object follows the
        // selection as it changes.
        mSpannable.setSpan(mSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void resetSelectionInfo() {
        mSelectionInfo.mSelectionContent = null;
        // Removes only the highlight and the text; mStart and mEnd keep their values until the
        // next selectText overwrites them.
        if (mSpannable != null && mSpan != null) {
            mSpannable.removeSpan(mSpan);
        }
        mSpan = null;
    }

    private void hideSelectView() {
        // isHide is set before dismissing, so a pending re-show runnable or scroll callback sees
        // that no selection exists.
        isHide = true;
        dismissSelectPopups();
    }

    private void dismissSelectPopups() {
        if (mStartHandle != null) {
            mStartHandle.dismiss();
        }
        if (mEndHandle != null) {
            mEndHandle.dismiss();
        }
        mOperateWindow.dismiss();
    }

    private void showSelectPopups() {
        // Handles are created once and reused; moveToSelection either shows each one or moves it,
        // so calling this again only repositions them.
        if (mStartHandle == null) {
            mStartHandle = new CursorHandle(mContext, true);
        }
        if (mEndHandle == null) {
            mEndHandle = new CursorHandle(mContext, false);
        }
        mStartHandle.moveToSelection();
        mEndHandle.moveToSelection();
        mOperateWindow.show();
    }

    /**
     * 选区一端在窗口中的坐标：x为该处文字的横坐标，y为所在行的底边
     */
    private void getSelectionPoint(boolean isStart, int[] point) {
        Layout layout = mTextView.getLayout();
        float x;
        int lineBottom;
        if (isStart) {
            int line = layout.getLineForOffset(mSelectionInfo.mStart);
            x = layout.getPrimaryHorizontal(mSelectionInfo.mStart);
            lineBottom = layout.getLineBottom(line);
        } else {
            // The end offset is exclusive, so its line comes from the last selected character;
            // when the selection ends exactly at that line's end, x is the line's right edge
            // rather than the start of the next line.
            int line = layout.getLineForOffset(mSelectionInfo.mEnd - 1);
            x = mSelectionInfo.mEnd == layout.getLineEnd(line) ? layout.getLineRight(line) : layout.getPrimaryHorizontal(mSelectionInfo.mEnd);
            lineBottom = layout.getLineBottom(line);
        }
        // Layout coordinates become window coordinates by adding the view's window position and
        // its text padding, then removing its scroll.
        mTextView.getLocationInWindow(mLocation);
        point[0] = (int) x + mLocation[0] + mTextView.getTotalPaddingLeft() - mTextView.getScrollX();
        point[1] = lineBottom + mLocation[1] + mTextView.getTotalPaddingTop() - mTextView.getScrollY();
    }

    private boolean isPointVisible(int[] point) {
        // Fills mVisibleRect as a side effect; y is tested one pixel higher because the point lies
        // on a line's bottom edge, which contains does not count as inside.
        return mTextView.getGlobalVisibleRect(mVisibleRect) && mVisibleRect.contains(point[0], point[1] - 1);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 选区两端的游标：圆形带一个直角，直角尖指向选区端点，拖动时改变选区
     */
    private class CursorHandle extends View {

        private final PopupWindow mPopupWindow;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean isLeft;
        private final int mRadius = mCursorHandleSize / 2;
        /** 四周留出的触摸余量 */
        private final int mPadding = mCursorHandleSize / 2;
        /**
         * With the default 24 dp at density 2 the size is 48 px, so the radius is 24 and the
         * padding is 24. The window is then 96 by 72 px, with the circle centred at (48, 24).
         */
        private final int mWidth = mCursorHandleSize + mPadding * 2;
        private final int mHeight = mCursorHandleSize + mPadding;
        private final int[] mPoint = new int[2];
        private final int[] mScreenLocation = new int[2];
        private int mDownX;
        private int mDownY;

        CursorHandle(Context context, boolean isLeft) {
            super(context);
            this.isLeft = isLeft;
            mPaint.setColor(mCursorHandleColor);
            mPopupWindow = new PopupWindow(this, mWidth, mHeight, false);
            // Clipping is off so the handle window may extend past the screen edge when a
            // selection end sits near it.
            mPopupWindow.setClippingEnabled(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The square fills the quarter of the circle on the text side, which gives a corner at
            // the top edge. In the 48 px example the left handle's square spans x 48 to 72, so its
            // corner is at (72, 0); the right handle's spans 24 to 48, so its corner is at (24,
            // 0).
            canvas.drawCircle(mPadding + mRadius, mRadius, mRadius, mPaint);
            if (isLeft) {
                canvas.drawRect(mPadding + mRadius, 0, mPadding + mCursorHandleSize, mRadius, mPaint);
            } else {
                canvas.drawRect(mPadding, 0, mPadding + mRadius, mRadius, mPaint);
            }
        }

        /** 直角尖在本View中的横坐标 */
        private int tipX() {
            return isLeft ? mPadding + mCursorHandleSize : mPadding;
        }

        void moveToSelection() {
            getSelectionPoint(isLeft, mPoint);
            // A handle whose point is scrolled out of view is hidden until a later move or re-show
            // finds it visible.
            if (!isPointVisible(mPoint)) {
                dismiss();
                return;
            }
            // Shifts the window so its top corner lands on the selection point, whose y is the
            // line bottom; the handle therefore hangs below the text.
            int x = mPoint[0] - tipX();
            int y = mPoint[1];
            if (mPopupWindow.isShowing()) {
                mPopupWindow.update(x, y, -1, -1);
            } else {
                mPopupWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
            }
        }

        void dismiss() {
            mPopupWindow.dismiss();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = (int) event.getX();
                    mDownY = (int) event.getY();
                    // The menu is hidden while a handle is dragged and shown again on release.
                    mOperateWindow.dismiss();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTextView.getLocationOnScreen(mScreenLocation);
                    // rawX minus mDownX is the handle window's left edge on screen. Adding tipX
                    // and subtracting the TextView's screen x gives the corner in view
                    // coordinates. The same steps for y give the line bottom, and half a line
                    // height is taken off so the lookup falls inside the line.
                    int x = (int) event.getRawX() - mDownX + tipX() - mScreenLocation[0];
                    int y = (int) event.getRawY() - mDownY - mScreenLocation[1] - mTextView.getLineHeight() / 2;
                    int offset = mTextView.getOffsetForPosition(x, y);
                    if (isLeft) {
                        // At least one character always stays selected: with the range 5 to 8,
                        // dragging the start handle to offset 10 clamps it to 7 and leaves 7 to 8.
                        offset = Math.min(offset, mSelectionInfo.mEnd - 1);
                        if (offset != mSelectionInfo.mStart) {
                            selectText(offset, mSelectionInfo.mEnd);
                        }
                    } else {
                        offset = Math.max(offset, mSelectionInfo.mStart + 1);
                        if (offset != mSelectionInfo.mEnd) {
                            selectText(mSelectionInfo.mStart, offset);
                        }
                    }
                    // Repositions even when the offset is unchanged, so the handle snaps to a
                    // character edge instead of following the finger.
                    moveToSelection();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mOperateWindow.show();
                    break;
            }
            // Returns true for every event so the handle receives the whole gesture.
            return true;
        }
    }

    /**
     * 选中文字上方的操作菜单，上方放不下时显示在选区下方
     */
    private class OperateWindow {

        private final PopupWindow mWindow;
        private final int mWidth;
        private final int mHeight;
        private final int[] mStartPoint = new int[2];
        private final int[] mEndPoint = new int[2];

        OperateWindow() {
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.HORIZONTAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xEE333333);
            background.setCornerRadius(dp2px(6));
            content.setBackground(background);
            content.addView(createItem("复制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The selected string is used as both the clip label and the clip text.
                    clipboard.setPrimaryClip(ClipData.newPlainText(mSelectionInfo.mSelectionContent, mSelectionInfo.mSelectionContent));
                    resetSelectionInfo();
                    hideSelectView();
                }
            }));
            content.addView(createItem("全选", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the whole text and repositions the popups; unlike the other items it
                    // keeps the selection shown after reporting it.
                    selectText(0, mSpannable.length());
                    showSelectPopups();
                    if (mOnSelectAllClickListener != null) {
                        mOnSelectAllClickListener.onTextSelected(mSelectionInfo.mSelectionContent, mSelectionInfo.mStart, mSelectionInfo.mEnd);
                    }
                }
            }));
            content.addView(createItem("记笔记", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are optional; the selection is cleared whether or not one is set.
                    if (mOnNoteBookClickListener != null) {
                        mOnNoteBookClickListener.onTextSelect(mSelectionInfo.mSelectionContent, mSelectionInfo.mStart, mSelectionInfo.mEnd);
                    }
                    resetSelectionInfo();
                    hideSelectView();
                }
            }));
            content.addView(createItem("划线", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHuaXianClickListener != null) {
                        mOnHuaXianClickListener.onTextSelect(mSelectionInfo.mSelectionContent, mSelectionInfo.mStart, mSelectionInfo.mEnd);
                    }
                    resetSelectionInfo();
                    hideSelectView();
                }
            }));
            // Measured once with unspecified specs, so show can position the window from its size
            // before it has ever been shown.
            content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = content.getMeasuredWidth();
            mHeight = content.getMeasuredHeight();
            mWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mWindow.setClippingEnabled(false);
        }

        private TextView createItem(String text, View.OnClickListener listener) {
            TextView item = new TextView(mContext);
            item.setText(text);
            item.setTextColor(0xFFFFFFFF);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(dp2px(12), dp2px(8), dp2px(12), dp2px(8));
            item.setOnClickListener(listener);
            return item;
        }

        void show() {
            getSelectionPoint(true, mStartPoint);
            getSelectionPoint(false, mEndPoint);
            boolean startVisible = isPointVisible(mStartPoint);
            // The menu needs at least one end of the selection in view; otherwise it is dismissed.
            if (!startVisible && !isPointVisible(mEndPoint)) {
                dismiss();
                return;
            }
            Layout layout = mTextView.getLayout();
            int startLineHeight = layout.getLineBottom(layout.getLineForOffset(mSelectionInfo.mStart))
                    - layout.getLineTop(layout.getLineForOffset(mSelectionInfo.mStart));
            int x = mStartPoint[0];
            // Places the menu 8 dp above the top of the start line: with a line bottom of 500, a
            // line height of 60, a menu height of 80 and 8 dp as 16 px, y is 344.
            int y = mStartPoint[1] - startLineHeight - mHeight - dp2px(8);
            // If the start is out of view or the menu would rise above the visible area, the menu
            // goes below the end instead. There it is centred on the end point and pushed down
            // past the handle height plus 8 dp.
            if (!startVisible || y < mVisibleRect.top) {
                x = mEndPoint[0] - mWidth / 2;
                y = mEndPoint[1] + mCursorHandleSize + dp2px(8);
            }
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // Keeps the menu on screen: with a width of 1080 and a 600 px menu, x 700 becomes 480
            // and a negative x becomes 0.
            x = Math.max(0, Math.min(x, screenWidth - mWidth));
            if (mWindow.isShowing()) {
                // Passing -1 for width and height keeps the current size and only moves the
                // window.
                mWindow.update(x, y, -1, -1);
            } else {
                mWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
            }
        }

        void dismiss() {
            mWindow.dismiss();
        }
    }

    private static class SelectionInfo {
        int mStart;
        int mEnd;
        String mSelectionContent;
    }

    public static class Builder {
        private final TextView mTextView;
        /**
         * The handle size is given in dp and converted to pixels in the helper's constructor; the
         * colours are ARGB ints.
         */
        private int mCursorHandleColor = 0xFF1379D6;
        private int mSelectedColor = 0xFFAFE1F4;
        private float mCursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(int selectedBgColor) {
            mSelectedColor = selectedBgColor;
            return this;
        }

        /**
         * Each build installs its listeners on the TextView at once, replacing any touch and
         * long-click listeners set there before.
         */
        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
