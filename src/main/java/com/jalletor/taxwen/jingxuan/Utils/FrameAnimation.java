package com.jalletor.taxwen.jingxuan.Utils;

import android.widget.ImageView;

/**
 * 逐帧动画：创建后即在 ImageView 上按固定间隔依次播放图片
 */
public class FrameAnimation {

    private final ImageView mImageView;
    private final int[] mFrameRess;
    private final int mDuration;
    private final int mLastFrame;
    private boolean mIsLoop;
    private AnimationListener mAnimationListener;

    /**
     * @param imageView 播放动画的控件
     * @param frameRess 每一帧的图片资源 ID
     * @param duration  每一帧的显示时间（毫秒）
     */
    public FrameAnimation(ImageView imageView, int[] frameRess, int duration) {
        this.mImageView = imageView;
        this.mFrameRess = frameRess;
        this.mDuration = duration;
        this.mLastFrame = frameRess.length - 1;
        if (frameRess.length > 0) {
            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationStart();
                    }
                    play(0);
                }
            });
        }
    }

    private void play(final int i) {
        mImageView.setImageResource(mFrameRess[i]);
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (i < mLastFrame) {
                    play(i + 1);
                } else if (mIsLoop) {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationRepeat();
                    }
                    play(0);
                } else if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                }
            }
        }, mDuration);
    }

    /**
     * 是否循环播放；设为 false 后播完当前一轮即停止
     */
    public void isXunHuanAnimation(boolean loop) {
        this.mIsLoop = loop;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.mAnimationListener = listener;
    }

    public interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }
}
