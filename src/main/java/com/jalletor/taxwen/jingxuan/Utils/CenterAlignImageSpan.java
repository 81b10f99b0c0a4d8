/*
 * An ImageSpan that centers its drawable on the vertical middle of the surrounding text instead of
 * on the baseline. getSize reshapes the line's font metrics so the line is tall enough for the
 * drawable around that middle. draw translates the canvas so the drawable's center lands on that
 * same point. The drawable used for drawing is cached behind a weak reference.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenterAlignImageSpan extends ImageSpan {
    /**
     * Constructor
     *
     * @param context application context
     * @param bitmap  the bitmap to be used
     * @param verticalAlignment your alignment
     */
    public CenterAlignImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    /**
     * Constructor
     *
     * @param context application context
     * @param resourceId the resource id of the drawable to be used
     * @param verticalAlignment your alignment
     */
    public CenterAlignImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    private WeakReference<Drawable> mDrawableRef;

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // fm is null when only the width is asked for; otherwise its values set the line height.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 10 give height 40 and center -10; a 60px drawable
            // then sets ascent/top to -40 and descent/bottom to 20.
            int fontCenterY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = fontCenterY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = fontCenterY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The span width is the drawable's right bound, which equals its width when the bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end,
                     float x, int top,
                     int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int offsetY= (fmPaint.descent-fmPaint.ascent) / 2;
        int d1 = fmPaint.descent - offsetY;
        int d2 = (b.getBounds().bottom-b.getBounds().top)/2;
        // With ascent -30, descent 10 and a 60px drawable: offsetY 20, d1 -10, d2 30, so the top
        // is at y-40 and the center at y-10, matching the center used in getSize.
        int transY = y + d1 -d2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        // Reuses the drawable while the weak reference holds it; once it is collected,
        // getDrawable() is called again and re-cached.
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null) d = wr.get();
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }return d;
    }
}
