// Stand-in for BubbleSeekBar (com.xw.repo, not served by any registry here): a display-only bar that draws a track, the
// progress part, a thumb and, when asked to, a bubble over the thumb showing the value.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BubbleSeekBar extends View {
    /**
     * These colors are fixed here, unlike the library, whose config builder lets the app set the
     * track and progress colors.
     */
    private static final int TRACK_COLOR = 0xFFD8D8D8;
    private static final int PROGRESS_COLOR = 0xFFFF7A00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private float min = 0f;
    private float max = 100f;
    private float progress;
    private int bubbleTextSizeSp = 14;
    private boolean alwaysShowBubble;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return new BubbleConfigBuilder(this, max, bubbleTextSizeSp, alwaysShowBubble);
    }

    void applyConfig(BubbleConfigBuilder builder) {
        max = builder.max;
        bubbleTextSizeSp = builder.bubbleTextSizeSp;
        alwaysShowBubble = builder.alwaysShowBubble;
        requestLayout();
        invalidate();
    }

    /**
     * Progress changes only through this call, because this view handles no touch input, unlike
     * the library, whose thumb the user can drag.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        requestLayout();
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float textSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, bubbleTextSizeSp, getResources().getDisplayMetrics());
    }

    private float bubbleRadius() {
        paint.setTextSize(textSizePx());
        float textWidth = paint.measureText(String.valueOf((int) Math.max(max, progress)));
        return Math.max(textWidth / 2f, textSizePx() / 2f) + dp(4);
    }

    private float bubbleSpace() {
        return alwaysShowBubble ? bubbleRadius() * 2f + dp(6) : 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + bubbleSpace() + dp(16));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float thumbRadius = dp(6);
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float trackY = getPaddingTop() + bubbleSpace() + dp(8);
        float fraction = max > min ? (progress - min) / (max - min) : 1f;
        fraction = Math.max(0f, Math.min(1f, fraction));
        float x = left + (right - left) * fraction;

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(TRACK_COLOR);
        paint.setStrokeWidth(dp(2));
        canvas.drawLine(x, trackY, right, trackY, paint);
        paint.setColor(PROGRESS_COLOR);
        paint.setStrokeWidth(dp(4));
        canvas.drawLine(left, trackY, x, trackY, paint);
        canvas.drawCircle(x, trackY, thumbRadius, paint);

        if (!alwaysShowBubble) {
            return;
        }
        float radius = bubbleRadius();
        float bubbleX = Math.max(radius, Math.min(getWidth() - radius, x));
        float bubbleY = getPaddingTop() + radius;
        canvas.drawCircle(bubbleX, bubbleY, radius, paint);
        arrow.reset();
        arrow.moveTo(x - dp(4), bubbleY + radius - dp(1));
        arrow.lineTo(x + dp(4), bubbleY + radius - dp(1));
        arrow.lineTo(x, bubbleY + radius + dp(5));
        arrow.close();
        canvas.drawPath(arrow, paint);

        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(textSizePx());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(String.valueOf((int) progress), bubbleX, bubbleY - (fm.ascent + fm.descent) / 2f, paint);
    }
}
