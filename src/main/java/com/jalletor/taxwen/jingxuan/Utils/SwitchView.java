/*
 * A toggle that draws a rounded track and a round knob, both driven by mFraction from 0 (off) to 1
 * (on). A click on the view goes through performClick. With no listener it flips the state itself;
 * with a listener it only reports the requested direction, and the state stays as it is until the
 * listener calls setOpened. setOpened updates the flag at once and animates mFraction, redrawing
 * on each frame, or jumps straight to the target while the view is detached.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮：点击时通知OnStateChangedListener，由监听者调用setOpened决定最终状态；
 * 未设置监听时自行切换
 */
public class SwitchView extends View {

    /**
     * ARGB colours of the track when on and when off; onDraw blends between them using mFraction.
     */
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isOpened;
    /** 滑块位置，0为关，1为开 */
    private float mFraction;
    private ValueAnimator mAnimator;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Making the view clickable lets it receive clicks, including clicks from accessibility.
        setClickable(true);
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * isOpened changes immediately and only the drawing is animated. Cancelling the previous
     * animator and starting from the current mFraction makes a reversal mid-animation continue
     * smoothly from where the knob is.
     */
    public void setOpened(boolean opened) {
        isOpened = opened;
        float target = opened ? 1f : 0f;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // While the view is detached the fraction jumps straight to the target, with no animation.
        if (!isAttachedToWindow()) {
            mFraction = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // With a listener set, isOpened is not changed here; the listener must call setOpened to
        // accept the new state.
        if (mListener == null) {
            setOpened(!isOpened);
        } else if (isOpened) {
            mListener.toggleToOff(this);
        } else {
            mListener.toggleToOn(this);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // A click counts only for UP inside the view's bounds, so sliding off before release
        // cancels it. Returning true keeps the whole gesture, and a disabled view returns false to
        // refuse it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 51 × 31 dp plus padding, passed through resolveSize so the parent's
        // spec still limits it; at density 3 that is 153 × 93 px before padding.
        int width = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Nothing is drawn unless the track is wider than it is tall and has a positive height.
        if (right - left <= height || height <= 0) {
            return;
        }
        float radius = height / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(COLOR_OFF, COLOR_ON, mFraction));
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The knob sits inset by 6% of the height, and its centre moves from left + radius to
        // right − radius. For example, width 153, height 93 and fraction 0.5 give radius 46.5,
        // travel 60 and centre x 76.5.
        float inset = height * 0.06f;
        float knobRadius = radius - inset;
        float knobCx = left + radius + (right - left - height) * mFraction;
        // A translucent black circle shifted down by half the inset is drawn before the white knob
        // and shows as a shadow under it.
        mPaint.setColor(0x33000000);
        canvas.drawCircle(knobCx, top + radius + inset / 2f, knobRadius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(knobCx, top + radius, knobRadius, mPaint);
    }

    /**
     * Interpolates each ARGB channel linearly and truncates. For example, red from 0xE5 (229) to
     * 0x4C (76) at fraction 0.5 gives (int) 152.5 = 152.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
