/*
 * Plays one fixed video in a JzvdStd player inside a pop-up style screen. A tap on the rl_allas
 * container closes the screen. onDestroy releases the video players so playback does not outlive
 * the activity. The player's start button gets its own click handler, which drives playback from
 * the player's currentState.
 */
package com.jalletor.taxwen.jingxuan.Activity.pop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

import com.jalletor.taxwen.jingxuan.R;

public class VideoPopActivity extends Activity {

    private RelativeLayout mRlAllas;
    private JzvdStd mMvideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pop);
        initView();
        operation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is static and acts on all JzvdStd players, not only mMvideo.
        JzvdStd.releaseAllVideos();
    }

    private void initView() {
        mRlAllas = findViewById(R.id.rl_allas);
        mMvideo = findViewById(R.id.mvideo);
    }

    private void operation() {
        mRlAllas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMvideo.setUp("http://vod.example/sample/v.f20.mp4", "", 0);
        // The same icon is restored when playback is paused below.
        mMvideo.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));

        // toggles playback depending on the player's current state
        mMvideo.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 0 and 6 start playback through startVideo. State 3 pauses the shared
                // JZMediaManager and restores the play icon, and state 5 resumes it; any other
                // state ignores the tap.
                if (mMvideo.currentState == 0) {
                    mMvideo.startVideo();
                } else if (mMvideo.currentState == 3) {
                    JZMediaManager.pause();
                    mMvideo.onStatePause();
                    mMvideo.startButton.setImageDrawable(getResources().getDrawable(R.drawable.playa2x));
                } else if (mMvideo.currentState == 5) {
                    JZMediaManager.start();
                    mMvideo.onStatePlaying();
                } else if (mMvideo.currentState == 6) {
                    mMvideo.startVideo();
                }
            }
        });

    }

}
