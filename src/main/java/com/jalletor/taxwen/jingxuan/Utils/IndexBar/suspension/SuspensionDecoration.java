/*
 * Draws grouped section titles for a RecyclerView whose rows map onto positions in mDatas after
 * skipping mHeaderViewCount header rows. getItemOffsets opens a gap one title high above each row
 * that starts a group, and onDraw paints that group's title in the gap. onDrawOver paints the
 * current group's title pinned at the top of the list, and pushes it up as the next group's first
 * row arrives. All three rely on isGroupStart, so mDatas must hold the items in the same order as
 * the adapter.
 */
package com.jalletor.taxwen.jingxuan.Utils.IndexBar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Utils.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 分组悬停标题：每组第一行上方留出标题栏画出getSuspensionTag()，列表顶部始终悬停当前组的标题，
 * 下一组标题顶上来时把它推出去
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEFEFEF;
    private int mColorTitleFont = 0xFF333333;
    private final int mTitlePaddingLeft;
    /** 列表最前面不参与分组的头部数量 */
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        // Defaults are a 30dp title bar, a 10dp text inset and 16sp text, each converted to pixels
        // with the display metrics.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTitlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    /**
     * Takes pixels, not dp, because the value is used directly as the gap height and the bar
     * height.
     */
    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    /**
     * Paint.setTextSize works in pixels, so pass a pixel size here, not sp.
     */
    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * @return 该数据位置是否是一组的第一行
     */
    private boolean isGroupStart(int dataPos) {
        // Header rows give negative positions, so they never get a title.
        if (dataPos < 0 || dataPos >= mDatas.size()) {
            return false;
        }
        BaseIndexPinyinBean bean = mDatas.get(dataPos);
        if (!bean.isShowSuspension() || TextUtils.isEmpty(bean.getSuspensionTag())) {
            return false;
        }
        // A row starts a group when it is the first row or its tag differs from the row before it.
        // Tags A, A, B make only positions 0 and 2 group starts.
        return dataPos == 0 || !TextUtils.equals(bean.getSuspensionTag(), mDatas.get(dataPos - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Layout position minus the header count gives the index into mDatas.
        int dataPos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - mHeaderViewCount;
        if (isGroupStart(dataPos)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int dataPos = params.getViewLayoutPosition() - mHeaderViewCount;
            if (isGroupStart(dataPos)) {
                // The title fills the gap just above the child. Removing topMargin and adding
                // translationY keeps the title with the row during item animations.
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                drawTitle(c, left, bottom - mTitleHeight, right, bottom, mDatas.get(dataPos).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // The first visible row decides which group's title is pinned.
        int firstPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int dataPos = firstPos - mHeaderViewCount;
        if (firstPos == RecyclerView.NO_POSITION || dataPos < 0 || dataPos >= mDatas.size()) {
            return;
        }
        BaseIndexPinyinBean bean = mDatas.get(dataPos);
        String tag = bean.getSuspensionTag();
        if (!bean.isShowSuspension() || TextUtils.isEmpty(tag)) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstPos);
        if (holder == null) {
            return;
        }
        int top = parent.getPaddingTop();
        View child = holder.itemView;
        // When the next row opens a new group and the first row's bottom has risen above the bar's
        // bottom, the bar moves up so its bottom tracks that row. With a 90px bar, paddingTop 0
        // and a child bottom of 40, top becomes -50.
        if (isGroupStart(dataPos + 1) && child.getBottom() < top + mTitleHeight) {
            top = child.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is the bar's vertical centre plus half the text-bounds height, which
        // centres the glyphs. For top 0, bottom 90 and 30px-high text, the baseline is 60.
        c.drawText(tag, left + mTitlePaddingLeft, top + (bottom - top) / 2f + mBounds.height() / 2f, mPaint);
    }
}
