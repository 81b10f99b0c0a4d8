/*
 * A multiline rich-text field that adds and removes character spans (bold, italic, underline,
 * strikethrough, size, color) over text ranges. It also inserts one-character image markers after
 * annotated ranges and turns ranges into tappable links that report back through
 * OnSelectChangeListener. Every style setter goes through setSpan: getOldFontSytles strips the
 * overlapping spans of the same kind, then the pieces outside the new range are put back. image
 * and imageC walk bean lists in order and insert a marker for each item. Each later position is
 * shifted by the markers already inserted, and the running counts for that shift are kept in the
 * public counter fields, which are reset for each item. A listener should be set before any link
 * is tapped, because the click spans call it directly.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.jalletor.taxwen.jingxuan.Bean.FontStyle;
import com.jalletor.taxwen.jingxuan.Bean.SpanPart;
import com.jalletor.taxwen.jingxuan.Model.JudgmentCaseBean;
import com.jalletor.taxwen.jingxuan.Model.PublicNoteBean;
import com.jalletor.taxwen.jingxuan.Model.StauteDetailBean;
import com.jalletor.taxwen.jingxuan.Model.TransitionNotesBean;
import com.jalletor.taxwen.jingxuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The field acts as its own click listener, so every tap on it reports the style found just before
 * the cursor.
 */
public class JCRichEditText extends AppCompatEditText implements View.OnClickListener{

    /**
     * Gets cursor and style updates from onClick and link taps from every ClickableSpan built
     * here; only onClick checks it for null.
     */
    private  OnSelectChangeListener onSelectChangeListener;
    /**
     * Held so drawables can be decoded and the input method service reached outside the
     * constructor.
     */
    private Context mContext;
    /**
     * Text typed at either edge of a span with this flag does not join the span.
     */
    public static final int EXCLUD_MODE=Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    /**
     * Text typed right after the span's end joins the span, so a style keeps going as the user
     * types.
     */
    public static final int EXCLUD_INCLUD_MODE=Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
    /**
     * This lets a zero-length span at the cursor grow as characters are typed into it.
     */
    public static final int INCLUD_INCLUD_MODE=Spanned.SPAN_INCLUSIVE_INCLUSIVE;
    /**
     * Per url item: how many transition notes start before it; used to shift the url's marker
     * insertion point.
     */
    public  int nums=0;
    /**
     * Per url item: how many earlier url items have url type 1, which insert no marker, so their
     * share is taken back out of the index-based shift.
     */
    public  int autolinenum = 0;
    /**
     * Same count as nums, but used for the underline range of a type-1 url.
     */
    public  int numn = 0;
    /**
     * Per own-note item: the non-public transition markers and non-type-1 url markers that come
     * before it in the text.
     */
    public  int numns = 0;
    /**
     * Per own-note item: earlier public transition notes whose manage id is null; added to that
     * note's offset.
     */
    public  int nummynote = 0;
    public  int nummynotes = 0;
    public  int numnum = 0;
    /**
     * Click type chosen by the url branch and handed to setClick for the marker inserted in the
     * same iteration.
     */
    public int types;

    /**
     * All three constructors pass through initView, so a field inflated from XML gets the same
     * click wiring as one built in code.
     */
    public JCRichEditText(Context context) {
        super(context);
        initView(context);
    }

    public JCRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JCRichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.mContext=context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The character before the cursor is the one whose style new typing continues. Cursor 0
        // gives -1, which is raised to 0; no selection gives getSelectionStart -1, so -2 returns
        // early.
        int currPosition=getSelectionStart()-1;
        if (currPosition == -1)
            currPosition = 0;
        if (currPosition < -1)
            return;
        //当前光标所在的位置的字体样式
        FontStyle fontStyle = getFontStyle(currPosition, currPosition);
        if (null != onSelectChangeListener) {
            onSelectChangeListener.onSelect(currPosition,currPosition);
            onSelectChangeListener.onFontStyleChang(fontStyle);
        }
    }

    /**
     * int1 picks the decoration added on top of the underline; num is the list index reported when
     * a link made here is tapped.
     */
    public void setUnderline(boolean isActive, int start, int end, int int1, int num) {
        setUnderlineSpan(isActive, start, end,int1,num);
    }

    public void setItalic(boolean isActive, int start, int end) {
        setStyleSpan(isActive, Typeface.ITALIC, start, end);
    }

    public void setBold(boolean isActive, int start, int end) {
        setStyleSpan(isActive, Typeface.BOLD, start, end);
    }

    /**
     * Colors the range with the black102 color resource through a ForegroundColorSpan.
     */
    public void setTextColor(int start, int end) {
        setForcegroundColor(getResources().getColor(R.color.black102),start,end);
    }

    /**
     * Same as setTextColor but with the maincolor resource.
     */
    public void setTextColorCopy(int start, int end) {
        setForcegroundColor(getResources().getColor(R.color.maincolor),start,end);
    }



    /**
     * Callbacks for cursor moves, style changes at the cursor, and taps on inserted markers or
     * links.
     */
    public interface OnSelectChangeListener {

        void onSelect(int start, int end);

        /**
         * type is a code for which list and kind of item was tapped (4, 5, 11, 12 and 1 to 3 from
         * image, 7 to 9 from imageC, 6 and 10 from underline links); position is the item's index
         * in its list.
         */
        void setClick(int type, int position);

        /**
         * 字体样式改变
         */
        void onFontStyleChang(FontStyle fontStyle);
    }

    /**
     * Only one flag is set, so setSpan strips only StyleSpans of that same style and leaves, for
     * example, italic alone when bold is toggled.
     */
    private void setStyleSpan(boolean isActive, int style, int start, int end) {
        FontStyle fontStyle = new FontStyle();
        switch (style) {
            case Typeface.BOLD:
                fontStyle.isBold = true;
                break;
            case Typeface.ITALIC:
                fontStyle.isItalic = true;
                break;
        }
        setSpan(fontStyle, isActive, start, end, StyleSpan.class);
    }


    /**
     * Always passes type 0, the only type image handles.
     */
    public void setImg(List<TransitionNotesBean> TransitionNotesBean, List<JudgmentCaseBean.DataBean.UrlListBeanX> UrlListBeanX, List<PublicNoteBean> MynotesBean, List<PublicNoteBean> MyNote) {
        image(TransitionNotesBean, UrlListBeanX,MynotesBean,MyNote,0);
    }

    /**
     * Always passes type 0, the only type imageC handles.
     */
    public void setImgC(List<StauteDetailBean.DataBean.CompilationBean.UrlListBean> UrlListBean) {
        imageC(UrlListBean,0);
    }

    /**
     * 设置下划线
     */
    private void setUnderlineSpan(boolean isActive, int start, int end,int int1, int num) {
        // The underline is always set; int1 then adds 1 green, 2 maincolor, 5 orange text color,
        // or 3 and 4 a link.
        FontStyle fontStyle = new FontStyle();
        fontStyle.isUnderline = true;
        setSpan(fontStyle, isActive, start, end,UnderlineSpan.class);
        if(1 == int1){
            setForcegroundColor(getResources().getColor(R.color.green46),start,end);
        }else if(2 == int1){
            setForcegroundColor(getResources().getColor(R.color.maincolor),start,end);
        } else if(3 == int1){
            // Without LinkMovementMethod, taps on a ClickableSpan are not dispatched to its
            // onClick.
            setMovementMethod(LinkMovementMethod.getInstance());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Reports type 6 with the item index given by the caller.
                    onSelectChangeListener.setClick(6,num);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in colorPrimary and keeps it underlined.
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }
            };
            // Exclusive edges stop text typed next to the link from becoming part of it.
            getEditableText().setSpan(clickableSpan, start, end, EXCLUD_MODE);
        } else if(4 == int1){
            setMovementMethod(LinkMovementMethod.getInstance());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Reports type 10; imageC reaches this branch for its type-1 urls.
                    onSelectChangeListener.setClick(10,num);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }
            };
            getEditableText().setSpan(clickableSpan, start, end, EXCLUD_MODE);
        } else if(5 == int1){
            setForcegroundColor(getResources().getColor(R.color.orenge2551490),start,end);
        }
    }

    /**
     * 设置删除线
     */
    private void setStreakSpan(boolean isActive, int start, int end) {
        // Strikes the text through and greys it with the hinttextcolor resource.
        FontStyle fontStyle = new FontStyle();
        fontStyle.isStreak = true;
        setSpan(fontStyle, isActive, start, end,StrikethroughSpan.class);
        setForcegroundColor(getResources().getColor(R.color.hinttextcolor), start, end);
    }

    /**
     * 设置字体颜色
     */
    private void setForcegroundColor(int color, int start, int end) {
        // getInitSpan reads color 0 as no color and would build no span, so 0 (transparent) is
        // swapped for an opaque dark grey.
        color = color == 0 ? Color.parseColor("#FF212121") : color;
        FontStyle fontStyle = new FontStyle();
        fontStyle.color = color;
        // Always active, so the new color replaces any color spans in the range.
        setSpan(fontStyle, true, start, end, ForegroundColorSpan.class);
    }

    /**
     * Splits existing spans around the range. Example: bold on 2..10, unbold 4..6 leaves bold 2..4
     * and 6..10; with isActive, bold 4..6 is also re-added, giving three spans.
     */
    private <T> void setSpan(FontStyle fontStyle, boolean isActive, int start, int end, Class<T> clazz) {
        Log.d("setSpan","");
        // Exclusive-inclusive lets a restored left piece or a new span extend as the user types at
        // its end.
        int flag = EXCLUD_INCLUD_MODE;
        // Matching spans are already removed here, so only the parts outside start..end come back
        // below.
        List<SpanPart> spanParts = getOldFontSytles(getEditableText().getSpans(start, end, clazz), fontStyle);
        for (SpanPart part : spanParts) {
            if (part.start < start) {
                // With an empty range at the cursor, the left piece becomes exclusive so typing
                // there does not continue the style being turned off; the flag stays changed for
                // the rest of the loop.
                if(start == end){
                    flag = EXCLUD_MODE;
                }
                getEditableText().setSpan(getInitSpan(part),
                        part.start,
                        start,
                        flag);
            }
            // The part after the range is rebuilt from end to the old span's end.
            if (part.end > end) {
                getEditableText().setSpan(getInitSpan(part),
                        end,
                        part.end,
                        flag);
            }
        }
        if (isActive) {
            int mode;
            // Android rejects zero-length exclusive-exclusive spans, and a cursor-only span must
            // grow as characters are typed into it.
            if(start == end){
                mode = INCLUD_INCLUD_MODE;
            }else{
                mode = flag;
            }
            getEditableText().setSpan(getInitSpan(fontStyle),
                    start,
                    end,
                    mode);
        }
    }


    /**
     * Every span of the queried class is taken except StyleSpans whose style differs from the
     * requested one. Each one's bounds and value are recorded, and then it is removed.
     */
    private <T> List<SpanPart> getOldFontSytles(T[] spans, FontStyle fontStyle) {
        List<SpanPart> list = new ArrayList<>();
        for (T span : spans) {
            boolean isContinue = true;
            if (span instanceof StyleSpan) {//移除包含关系的字体样式，后面再重新添加
                int style = ((StyleSpan) span).getStyle();
                isContinue = (fontStyle.isBold && style == Typeface.BOLD)
                        || (fontStyle.isItalic && style == Typeface.ITALIC);
            }
            if (!isContinue)
                continue;
            SpanPart part = new SpanPart(fontStyle);
            // Bounds must be read before removeSpan; a removed span no longer reports its
            // position.
            part.start = getEditableText().getSpanStart(span);
            part.end = getEditableText().getSpanEnd(span);
            if (span instanceof AbsoluteSizeSpan) {
                // The old size or color overwrites the part's value, so restored pieces keep the
                // old value. Example: red 0..10, blue set on 3..5 gives red 0..3, blue 3..5, red
                // 5..10.
                part.fontSize = ((AbsoluteSizeSpan) span).getSize();
            } else if (span instanceof ForegroundColorSpan) {
                part.color = ((ForegroundColorSpan) span).getForegroundColor();
            }
            list.add(part);
            getEditableText().removeSpan(span);
        }
        return list;
    }

    /**
     * 获取Span
     */
    private CharacterStyle getInitSpan(FontStyle fontStyle) {
        CharacterStyle characterStyle = null;
        if (fontStyle.isBold) {
            characterStyle = new StyleSpan(Typeface.BOLD);
        } else if (fontStyle.isItalic) {
            characterStyle = new StyleSpan(Typeface.ITALIC);
        } else if (fontStyle.isUnderline) {
            characterStyle = new UnderlineSpan();
        } else if (fontStyle.isStreak) {
            characterStyle = new StrikethroughSpan();
        } else if (fontStyle.fontSize > 0) {
            characterStyle = new AbsoluteSizeSpan(fontStyle.fontSize, true);
        } else if (fontStyle.color != 0) {
            characterStyle = new ForegroundColorSpan(fontStyle.color);
        }

        return characterStyle;
    }

    /**
     * Merges every span over the range into one style; when several size or color spans cover it,
     * the last one returned wins.
     */
    private FontStyle getFontStyle(int start, int end) {
        FontStyle fontStyle = new FontStyle();
        CharacterStyle[] styles = getEditableText().getSpans(start, end, CharacterStyle.class);
        for (CharacterStyle style : styles) {
            if (style instanceof StyleSpan) {
                int styleType = ((StyleSpan) style).getStyle();
                if (styleType == Typeface.BOLD) {
                    fontStyle.isBold = true;
                } else if (styleType == Typeface.ITALIC) {
                    fontStyle.isItalic = true;
                }
            } else if (style instanceof UnderlineSpan)
                fontStyle.isUnderline = true;
            else if (style instanceof StrikethroughSpan)
                fontStyle.isStreak = true;
            else if (style instanceof AbsoluteSizeSpan)
                fontStyle.fontSize = ((AbsoluteSizeSpan) style).getSize();
            else if (style instanceof ForegroundColorSpan)
                fontStyle.color = ((ForegroundColorSpan) style).getForegroundColor();
        }
        return fontStyle;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.onSelectChangeListener = listener;
    }

    /**
     * Places markers for three lists in turn: transition notes, then urls, then the caller's own
     * notes. Each marker is one character, so an item's positions are shifted by the markers
     * already inserted before it. Example: a note at index 2 with end number 20 gets its marker at
     * 20+1+2=23.
     */
    public void  image(List<TransitionNotesBean> TransitionNotesBean, List<JudgmentCaseBean.DataBean.UrlListBeanX> UrlListBeanX, List<PublicNoteBean> MynotesBean, List<PublicNoteBean> MyNote,int type){
        // A single character that each image span replaces; its length of 1 is the per-marker
        // shift used in every offset below.
        SpannableString spannableString = new SpannableString("A");
        // Any type other than 0 only requests layout and focus.
        if(type == 0){
            if(TransitionNotesBean != null && TransitionNotesBean.size() > 0){
                for (int i = 0; i < TransitionNotesBean.size(); i++) {
                    // The counters are reset per item so each holds only that item's count.
                    numns = 0;
                    nummynotes = 0;
                    numnum = 0;
                    // Type-1 public notes get the small public icon, click type 12 and underline
                    // mode 5. Other type-1 notes get the note icon, click type 4 and mode 1. All
                    // other notes get the underline icon, click type 5 and mode 2.
                    if(1 == TransitionNotesBean.get(i).getType()){
                        if(1 == TransitionNotesBean.get(i).getIsPublic()){
                            Bitmap bitmap = zoomBitmapToFixWidth(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.publicnoteicon2x), 30);
                            spannableString.setSpan(new CenterAlignImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE), 0, spannableString.length(), EXCLUD_MODE);
                            // The end number is the last character of the note, so the marker goes
                            // right after it, shifted by the i markers inserted before.
                            getEditableText().insert(TransitionNotesBean.get(i).getEndNumber() + 1 + (spannableString.length() * i),spannableString);

                            // The click span covers only the one marker character.
                            setClick(TransitionNotesBean.get(i).getEndNumber() + 1 + (spannableString.length() * i), TransitionNotesBean.get(i).getEndNumber() + 1 + 1 +(spannableString.length() * i),i,12);
                            //公共笔记下划线，可显示
                            setUnderline(true,TransitionNotesBean.get(i).getStartNumber() + (spannableString.length() * i),(TransitionNotesBean.get(i).getEndNumber() + 1) + (spannableString.length() * i),5,i);
                        }else{
                            Bitmap bitmap = zoomBitmapToFixWidth(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.noteicon2x), 70);
                            spannableString.setSpan(new CenterAlignImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE), 0, spannableString.length(), EXCLUD_MODE);
                            getEditableText().insert(TransitionNotesBean.get(i).getEndNumber() + 1 + (spannableString.length() * i),spannableString);
                            setClick(TransitionNotesBean.get(i).getEndNumber() + 1 + (spannableString.length() * i), TransitionNotesBean.get(i).getEndNumber() + 1 + 1 +(spannableString.length() * i),i,4);
                            //笔记下划线，可显示
                            setUnderline(true,TransitionNotesBean.get(i).getStartNumber() + (spannableString.length() * i),(TransitionNotesBean.get(i).getEndNumber() + 1) + (spannableString.length() * i),1,i);
                        }
                    }else{
                        Bitmap bitmap = zoomBitmapToFixWidth(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.underline2x), 70);
                        spannableString.setSpan(new CenterAlignImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE), 0, spannableString.length(), EXCLUD_MODE);
                        getEditableText().insert(TransitionNotesBean.get(i).getEndNumber() + 1 + (spannableString.length() * i),spannableString);

                        setClick(TransitionNotesBean.get(i).getEndNumber() + 1 + (spannableString.length() * i), TransitionNotesBean.get(i).getEndNumber() + 1 + 1 +(spannableString.length() * i),i,5);
                        //划线，可显示
                        setUnderline(true,TransitionNotesBean.get(i).getStartNumber() + (spannableString.length() * i),(TransitionNotesBean.get(i).getEndNumber() + 1) + (spannableString.length() * i),2,i);

                    }

                }

            }

            // Url positions assume every earlier url item added a marker (length*i), minus
            // autolinenum for the type-1 items, which add none.
            if(UrlListBeanX != null){
                for (int i = 0; i < UrlListBeanX.size(); i++) {
                    nums = 0;
                    numn = 0;
                    autolinenum = 0;

                    for (int k = 0; k < i; k++) {
                        if (1 == UrlListBeanX.get(k).getUrlType()) {
                            autolinenum++;
                        }
                    }
                    int colorfull = 0;
                    if(1 == UrlListBeanX.get(i).getUrlType()) {
                        // Example: url at index 1 with start 50 and end 55, item 0 of type 1 and
                        // two notes starting before 50 gives underline 50+1+2-1=52 to
                        // 55+1+1+2-1=58.
                        if(TransitionNotesBean != null && TransitionNotesBean.size() > 0) {
                            for (int m = 0; m < TransitionNotesBean.size(); m++) {
                                if (UrlListBeanX.get(i).getStartNum() > TransitionNotesBean.get(m).getStartNumber()) {
                                    numn++;
                                }
                            }
                            //url加下划线，可显示
                            setUnderline(true,
                                    UrlListBeanX.get(i).getStartNum() + spannableString.length() * i + (spannableString.length() * numn) - autolinenum,
                                    UrlListBeanX.get(i).getEndNum() + (spannableString.length() * i) + 1 + (spannableString.length() * numn) - autolinenum,
                                    3, i);
                        }else{
                            //url加下划线，可显示
                            setUnderline(true,
                                    UrlListBeanX.get(i).getStartNum() + spannableString.length() * i - autolinenum,
                                    UrlListBeanX.get(i).getEndNum() + (spannableString.length() * i) + 1 - autolinenum,
                                    3, i);

                        }
                    }else if(2 == UrlListBeanX.get(i).getUrlType()){
                        // The other url types pick a marker drawable and the click type its marker
                        // will report: 1, 2 or 3.
                        colorfull = R.drawable.shixiao2x;
                        types=1;
                    }else if(3 == UrlListBeanX.get(i).getUrlType()){
                        colorfull = R.drawable.allshixiao2x;
                        types=2;
                    }else{
                        colorfull = R.drawable.shixiaocc2x;
                        types=3;
                    }
                    /**
                     * 上面是链接的方法
                     */
                    /**
                     * 下面是添加的一些图片
                     */
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), colorfull);
                    if (null != bitmap) {
                        // Scaled to a fixed width, with the height kept in proportion.
                        bitmap = zoomBitmapToFixWidth(bitmap, utils.dp2px(mContext, 110));
                        spannableString.setSpan(new CenterAlignImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE), 0, spannableString.length(), EXCLUD_MODE);
                        if(TransitionNotesBean != null && TransitionNotesBean.size() != 0){
                            /**
                             * 最上面计算有几个公共笔记和笔记
                             */
                            for (int m = 0; m < TransitionNotesBean.size(); m++) {
                                // Each transition note starting earlier already put one marker
                                // ahead of this url.
                                if (UrlListBeanX.get(i).getStartNum() > TransitionNotesBean.get(m).getStartNumber()) {
                                    nums ++;
                                }
                            }
                            // The marker goes after the url's last character, shifted by earlier
                            // url markers and earlier note markers.
                            getEditableText().insert(UrlListBeanX.get(i).getEndNum() + 1 + (spannableString.length() * i) + (spannableString.length() * nums) - autolinenum - nummynotes,spannableString);
                            setClick(UrlListBeanX.get(i).getEndNum() + 1 + (spannableString.length() * i) + (spannableString.length() * nums) - autolinenum - nummynotes, UrlListBeanX.get(i).getEndNum() + 1 + 1 +(spannableString.length() * i) + (spannableString.length() * nums) - autolinenum - nummynotes,i,types);
                            // The url text, not its marker, is struck through.
                            setStreakSpan(true,
                                    UrlListBeanX.get(i).getStartNum() + (spannableString.length() * i) + (spannableString.length() * nums) - autolinenum - nummynotes,
                                    (UrlListBeanX.get(i).getEndNum() + 1 + (spannableString.length() * i)) + (spannableString.length() * nums) - autolinenum - nummynotes);

                        }else{
                            // With no transition notes, only earlier url markers shift the
                            // position.
                            getEditableText().insert(UrlListBeanX.get(i).getEndNum() + 1 + (spannableString.length() * i) - autolinenum - nummynotes,spannableString);
                            setClick(UrlListBeanX.get(i).getEndNum() + 1 + (spannableString.length() * i) - autolinenum - nummynotes, UrlListBeanX.get(i).getEndNum() + 1 + 1 +(spannableString.length() * i) - autolinenum - nummynotes,i,types);
                            setStreakSpan(true,
                                    UrlListBeanX.get(i).getStartNum() + (spannableString.length() * i) - autolinenum - nummynotes,
                                    (UrlListBeanX.get(i).getEndNum() + 1 + (spannableString.length() * i)) - autolinenum - nummynotes);
                        }
                    }
                }
            }

            if(MynotesBean != null){
                if(MynotesBean.size() > 0){
                    // Sorted in place by start, then end, so index i follows text order and
                    // length*i counts the own-note markers already inserted before it.
                    Collections.sort(MynotesBean, new Comparator<PublicNoteBean>() {
                        @Override
                        public int compare(PublicNoteBean o1, PublicNoteBean o2) {
                            int i =0;
                            i = o1.getStartNumber() - o2.getStartNumber();
                            if (i == 0) {
                                i = o1.getEndNumber() - o2.getEndNumber();
                            }
                            return i;
                        }
                    });
                }
                for (int i = 0; i < MynotesBean.size(); i++) {
                    numns = 0;
                    nummynote = 0;
                    nummynotes = 0;
                    /**
                     * 最上面计算有几个公共笔记和笔记
                     */
                    if(TransitionNotesBean != null && TransitionNotesBean.size() > 0){
                        // Only notes that start before this one count; public ones are counted
                        // into nummynote only when their manage id is null.
                        for (int m = 0; m < TransitionNotesBean.size(); m++) {
                            if(MynotesBean.get(i).getStartNumber() > TransitionNotesBean.get(m).getStartNumber()){
                                if(1 == TransitionNotesBean.get(m).getIsPublic()){
                                    if(null ==TransitionNotesBean.get(m).getManageId()){
                                        nummynote ++;
                                    }
                                }else{
                                    numns ++;
                                }
                            }
                        }
                    }
                    if(UrlListBeanX != null && UrlListBeanX.size() > 0){
                        for (int m = 0; m < UrlListBeanX.size(); m++) {
                            // Type-1 urls are skipped because they inserted no marker.
                            if(MynotesBean.get(i).getStartNumber() > UrlListBeanX.get(m).getStartNum() && UrlListBeanX.get(m).getUrlType() != 1){
                                numns++;
                            }
                        }
                    }

                    Bitmap bitmap = zoomBitmapToFixWidth(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.publicnoteicon2x), 30);
                    spannableString.setSpan(new CenterAlignImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE), 0, spannableString.length(), EXCLUD_MODE);
                    // Example: index 1, end number 30, numns 2, nummynote 1 gives an insert
                    // position of 30+1+2+1=34.
                    getEditableText().insert(MynotesBean.get(i).getEndNumber() + (spannableString.length() * i) + (spannableString.length() * numns) + nummynote - nummynotes,spannableString);
                    // Own-note markers report click type 11.
                    setClick(MynotesBean.get(i).getEndNumber() + (spannableString.length() * i) + (spannableString.length() * numns) + nummynote - nummynotes,MynotesBean.get(i).getEndNumber() + (spannableString.length() * i) + 1 + (spannableString.length() * numns) + nummynote - nummynotes,i,11);
                    // Underlined with mode 5, the orange text color.
                    setUnderline(true,MynotesBean.get(i).getStartNumber() + (spannableString.length() * i) + (spannableString.length() * numns) + nummynote - nummynotes,MynotesBean.get(i).getEndNumber() + 1 + (spannableString.length() * i) + (spannableString.length() * numns) + nummynote - nummynotes,5,i);

                }
            }
         }

        // Asks for a new layout now that image spans have changed line heights, and gives the
        // field focus.
        requestLayout();
        requestFocus();
    }


    /**
     * Same url pass as in image, but with no note lists. Type-1 urls get a link (mode 4, reporting
     * type 10) and no marker; other types insert a marker reporting 7, 8 or 9.
     */
    public void imageC(List<StauteDetailBean.DataBean.CompilationBean.UrlListBean> UrlListBean,int type){
        SpannableString spannableString = new SpannableString("A");
        if(type == 0){
            if(UrlListBean != null){
                for (int i = 0; i < UrlListBean.size(); i++) {
                    nums = 0;
                    // Reset per item; autolinenum is recounted from the start of the list each
                    // time.
                    autolinenum = 0;

                    for (int k = 0; k < i; k++) {
                        if (1 == UrlListBean.get(k).getUrlType()) {
                            autolinenum++;
                        }
                    }
                    int colorfull = 0;

                    if(1 == UrlListBean.get(i).getUrlType()) {
                        //url加下划线，可显示
                        setUnderline(true,
                                UrlListBean.get(i).getStartNum() + spannableString.length() * i  - autolinenum,
                                UrlListBean.get(i).getEndNum() + (spannableString.length() * i) + 1  - autolinenum,
                                4, i);

                    }else if(2 == UrlListBean.get(i).getUrlType()){
                        colorfull = R.drawable.shixiao2x;
                        types=7;
                    }else if(3 == UrlListBean.get(i).getUrlType()){
                        colorfull = R.drawable.allshixiao2x;
                        types=8;
                    }else{
                        colorfull = R.drawable.shixiaocc2x;
                        types=9;
                    }
                    /**
                     * 上面是链接的方法
                     */
                    /**
                     * 下面是添加的一些图片
                     */
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), colorfull);
                    if (null != bitmap) {
                        bitmap = zoomBitmapToFixWidth(bitmap, utils.dp2px(mContext, 110));
                        spannableString.setSpan(new CenterAlignImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE), 0, spannableString.length(), EXCLUD_MODE);

                        // Example: index 2 with end 40 and item 0 of type 1 gives an insert
                        // position of 40+1+2-1=42.
                        getEditableText().insert(UrlListBean.get(i).getEndNum() + 1 + (spannableString.length() * i) - autolinenum,spannableString);
                        setClick(UrlListBean.get(i).getEndNum() + 1 + (spannableString.length() * i) - autolinenum, UrlListBean.get(i).getEndNum() + 1 + 1 +(spannableString.length() * i) - autolinenum,i,types);
                        // The struck range ends just before the newly inserted marker.
                        setStreakSpan(true,
                                    UrlListBean.get(i).getStartNum() + (spannableString.length() * i) - autolinenum,
                                    (UrlListBean.get(i).getEndNum() + 1 + (spannableString.length() * i)) - autolinenum);

                    }
                }
            }
        }

        requestLayout();
        requestFocus();
    }

    /**
     * Makes start..end a tap target that hides the soft keyboard and then reports type and
     * position to the listener.
     */
    public void setClick(int start, int end,int position,int type){
        // Needed each time because LinkMovementMethod is what routes taps to ClickableSpan.
        setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐藏键盘（或收起软键盘）
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                onSelectChangeListener.setClick(type,position);

            }
        };
        // Exclusive edges keep typed text next to the marker from becoming clickable.
        getEditableText().setSpan(clickableSpan, start, end, EXCLUD_MODE);
    }

    /**
     * The height keeps the aspect ratio using integer math, multiplied before dividing. Example:
     * 60x40 to width 30 gives 30*40/60=20. A zero-width bitmap throws ArithmeticException.
     */
    public static  Bitmap zoomBitmapToFixWidth(Bitmap bitmap, int fixedWidth) {
        int newWidth;
        int newHeight;
        int w0;
        w0 = bitmap.getWidth();
        newWidth = fixedWidth;
        newHeight = newWidth * bitmap.getHeight() / w0;
        return zoomBitmap(bitmap, newWidth, newHeight);
    }

    /**
     * Scales each axis on its own, so the aspect ratio can change. Example: 60x40 to 30x20 gives
     * factors 0.5 and 0.5.
     */
    public static  Bitmap zoomBitmap(Bitmap bitmap, int w,int h){
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        Matrix matrix = new  Matrix();
        float scaleWidht=((float)w/width);
        float scaleHeight=((float)h/height);
        matrix.postScale(scaleWidht, scaleHeight);
        // Filtering is on for smoother scaling; the result is a new bitmap and the source is left
        // as it is.
        Bitmap newbmp= Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return  newbmp;
    }
}
