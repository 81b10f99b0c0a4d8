/*
 * Provides a vertical letter strip beside a list, together with the helper that tags and sorts the
 * list's items. DataHelper takes each item's letter from the first character of getTarget() and
 * sorts items by letter, then by Chinese collation. setmSourceDatas fills the tags and rebuilds
 * the letters shown on the strip. Touching the strip maps the touch height to a letter and shows
 * it in an optional hint TextView. It then scrolls the LinearLayoutManager so the first item with
 * that letter sits at the top, shifted by any header rows.
 */
package com.jalletor.taxwen.jingxuan.Utils.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalletor.taxwen.jingxuan.Utils.IndexBar.bean.BaseIndexPinyinBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 侧边字母索引栏：竖排显示索引字母，按下或滑动时在提示TextView中显示当前字母，
 * 并把列表滚到该字母的第一行
 */
public class IndexBar extends View {

    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Letters currently drawn, top to bottom; measuring, drawing and touch handling all index into
     * this list.
     */
    private final List<String> mIndexDatas = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /** 列表最前面不在数据源中的头部数量 */
    private int mHeaderViewCount;
    private final DataHelper mDataHelper = new DataHelper();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final int mPressedBackground = 0x39000000;
    /**
     * Index of the letter under the finger, or -1 when not pressed, so a drag scrolls only when it
     * crosses into another letter.
     */
    private int mPressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        mPaint.setColor(0xFF666666);
        Collections.addAll(mIndexDatas, INDEX_STRING);
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * @param needRealIndex true时只显示数据中出现的索引字母，否则显示A-Z和#
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Rebuilds the letters from the current source list, so it works before or after
        // setmSourceDatas.
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // Tags are filled here but the list is not reordered. An unsorted list gives letters in
        // first-appearance order, and each jump goes to that letter's first occurrence.
        mDataHelper.fillIndexTag(sourceDatas);
        initIndexDatas();
        requestLayout();
        return this;
    }

    public DataHelper getDataHelper() {
        return mDataHelper;
    }

    private void initIndexDatas() {
        mIndexDatas.clear();
        if (isNeedRealIndex) {
            if (mSourceDatas != null) {
                for (BaseIndexPinyinBean bean : mSourceDatas) {
                    String tag = bean.getBaseIndexTag();
                    // Real-index mode keeps each non-empty tag once, in the order it first appears
                    // in the source list.
                    if (!TextUtils.isEmpty(tag) && !mIndexDatas.contains(tag)) {
                        mIndexDatas.add(tag);
                    }
                }
            }
        } else {
            Collections.addAll(mIndexDatas, INDEX_STRING);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (String index : mIndexDatas) {
            mPaint.getTextBounds(index, 0, index.length(), mTextBounds);
            maxWidth = Math.max(maxWidth, mTextBounds.width());
            maxHeight = Math.max(maxHeight, mTextBounds.height());
        }
        float density = getResources().getDisplayMetrics().density;
        // Each letter row is the tallest glyph plus 6dp, and the strip is the widest glyph plus
        // 12dp plus padding. resolveSize then lets the parent's measure spec cap or override these
        // sizes.
        int itemHeight = maxHeight + (int) (6 * density);
        int width = maxWidth + (int) (12 * density) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * mIndexDatas.size() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float gapHeight = getGapHeight();
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // FontMetrics.top is negative, so this offset centres the text in each row. For a 20px row
        // with top -12 and bottom 3, the offset is 14.5.
        float baselineOffset = (gapHeight - fontMetrics.bottom - fontMetrics.top) / 2;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            canvas.drawText(index, centerX - mPaint.measureText(index) / 2, getPaddingTop() + gapHeight * i + baselineOffset, mPaint);
        }
    }

    private float getGapHeight() {
        // Divides by the letter count, which is why onDraw and onTouchEvent both return early on
        // an empty list.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mPressedBackground);
                // Touch height divided by row height gives the letter row, and clamping keeps
                // drags above or below the strip on the first or last letter. With 27 letters in
                // 540px and no padding, y = 105 gives row 5, which is F.
                int index = (int) ((event.getY() - getPaddingTop()) / getGapHeight());
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    onIndexPressed(mIndexDatas.get(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // Any other action, including up and cancel, ends the press: the background is
                // cleared, the index reset and the hint hidden.
                setBackgroundColor(0);
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        // Without a layout manager or source data, only the hint is shown.
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // Scans for the first item with the pressed tag, and adds the header rows back to get the
        // adapter position. If no item has the tag, as with unused letters in full A-Z mode,
        // nothing scrolls.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }

    /**
     * 索引数据处理：按getTarget()首字的拼音首字母填索引标签，并按标签和拼音排序。
     * 没有拼音库，首字母取自下方常见城市名首字表；英文字母开头取该字母；其余归入#。
     * 同一字母内用Collator.getInstance(Locale.CHINA)按拼音顺序排序
     */
    public static class DataHelper {

        /**
         * Each string starts with its letter, followed by characters whose pinyin begins with that
         * letter; only the listed characters are recognised.
         */
        private static final String[] LETTER_CHARS = {
                "A安鞍阿澳",
                "B北保包蚌本宝白百亳毕滨巴博霸泊",
                "C重成长常沧承赤朝滁池巢潮郴崇楚昌慈澄",
                "D大东丹德达定儋迪都敦当",
                "E鄂恩峨额二",
                "F福佛抚阜防丰奉汾凤富扶",
                "G广贵桂赣固果甘格高公古盖个",
                "H杭哈合海呼邯衡葫黑鹤淮黄湖惠河贺怀汉红和菏华珲辉桦侯霍洪花",
                "J济吉锦鸡佳晋九景金嘉江揭焦荆酒基建介胶简靖句蛟集井津",
                "K昆开克喀库凯",
                "L兰拉柳洛廊辽连临聊莱六丽龙娄泸乐凉来吕陇林漯溧醴耒涟冷灵罗陆雷廉浏",
                "M马牡茂梅绵眉满密明孟汨麻",
                "N南宁内怒那讷",
                "P莆盘平萍攀濮普邳蓬彭磐屏澎",
                "Q青秦齐七泉衢清钦曲黔庆潜琼启迁邛栖",
                "R日瑞如仁任荣乳汝",
                "S上深沈苏石三汕韶绍宿商十随邵朔四松绥双遂山神顺寿沙嵊舒尚什",
                "T天太唐泰台通铁铜吐塔图屯桐滕腾洮同",
                "W武无温潍威乌芜梧渭文吴万五瓦舞卫",
                "X西厦徐咸襄孝湘新信许邢忻宣兴锡仙香萧项荥辛",
                "Y扬烟盐宜岳银玉营延榆阳益永鹰云运雅义伊余英禹沅仪应偃",
                "Z郑珠中淄湛肇镇株张漳舟周驻自遵资昭枣诸庄章涿邹樟钟枝彰"
        };

        /**
         * Orders items within one letter by comparing the full target strings with Chinese-locale
         * collation.
         */
        private final Collator mCollator = Collator.getInstance(Locale.CHINA);

        private final Comparator<BaseIndexPinyinBean> mComparator = new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                String tag1 = o1.getBaseIndexTag();
                String tag2 = o2.getBaseIndexTag();
                // Tags must be non-null here, so items skipped by fillIndexTag need a tag set
                // beforehand. # sorts after every letter, other tags compare as strings, and equal
                // tags fall back to the collator.
                if (!tag1.equals(tag2)) {
                    if ("#".equals(tag1)) {
                        return 1;
                    }
                    if ("#".equals(tag2)) {
                        return -1;
                    }
                    return tag1.compareTo(tag2);
                }
                return mCollator.compare(o1.getTarget(), o2.getTarget());
            }
        };

        /**
         * 填好索引标签后按字母排序，#排在最后
         */
        public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
            // Sorts the caller's list in place. Pass the same list the adapter shows, before
            // handing it to IndexBar and SuspensionDecoration.
            fillIndexTag(datas);
            Collections.sort(datas, mComparator);
        }

        void fillIndexTag(List<? extends BaseIndexPinyinBean> datas) {
            for (BaseIndexPinyinBean bean : datas) {
                // Items with isNeedToPinyin false or a null target keep whatever tag they already
                // had.
                if (bean.isNeedToPinyin() && bean.getTarget() != null) {
                    bean.setBaseIndexTag(getFirstLetter(bean.getTarget()));
                }
            }
        }

        private static String getFirstLetter(String target) {
            // An empty target has no first character, so it goes to #.
            if (target.isEmpty()) {
                return "#";
            }
            char first = target.charAt(0);
            if ((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')) {
                return String.valueOf(Character.toUpperCase(first));
            }
            for (String chars : LETTER_CHARS) {
                // The search starts at 1 so the letter heading each row is never matched. For 广州,
                // the first character is found in the G row, so G is returned.
                if (chars.indexOf(first, 1) > 0) {
                    return chars.substring(0, 1);
                }
            }
            // Digits, symbols and unlisted characters all fall into #.
            return "#";
        }
    }
}
