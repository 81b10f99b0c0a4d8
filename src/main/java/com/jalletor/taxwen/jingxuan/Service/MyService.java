/*
 * Plays one audio address in the background and can show a draggable floating control bar over
 * chosen screens. onCreate prepares a MediaPlayer for the address in EXTRA.MUSICPATH and records
 * the screen width. A bound client gets MyBinder, whose methods drive playback and whose
 * operation2 inflates the bar and shows it through FloatWindow under the tag "sister". The bar's
 * buttons, the position listener and the binder share the player, the inflated views and the
 * static X, Y and width, so the play icon only changes once operation2 has inflated the bar.
 */
package com.jalletor.taxwen.jingxuan.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalletor.taxwen.jingxuan.Activity.SelectCityActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.InforDetailActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import java.io.IOException;

public class MyService extends Service {
    /**
     * Address the player is prepared with. After onCreate it always equals EXTRA.MUSICPATH,
     * because a new instance starts empty and every branch below either assigns it or finds it
     * already equal.
     */
    private String playingurl = "";
    /**
     * Last horizontal position of the floating bar, written by onPositionUpdate and by the
     * collapse click; it is static, so a bar rebuilt by a later operation2 opens where the
     * previous one was left.
     */
    public static int X = 0;
    private View view;
    private ImageView mIvFanhui2;
    /**
     * Two alternate layouts inside the bar: the collapse click shows mLlAll and hides mLlAllc, and
     * its background is swapped by screen side.
     */
    public static LinearLayout mLlAllc;
    private ImageView mIvFanhui1;
    private ImageView mIvPlay1;
    private ImageView mIvGuanbi1;
    public static LinearLayout mLlAll;
    public static int Y = 0;
    /**
     * Screen width in pixels, set in onCreate and compared with X to tell which half of the screen
     * the bar sits on.
     */
    public static int width;


    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();

        //先判断 地址是不是为空

        if (TextUtils.isEmpty(EXTRA.MUSICPATH)) {
            playingurl = EXTRA.MUSICPATH;
            Log.e("播放地址监听", "onCreate: 之前没有播放的");

        } else {
            // Reached only when MUSICPATH is non-empty; both inner branches just log, apart from
            // the assignment.
            if (playingurl.equals(EXTRA.MUSICPATH)) {
                Log.e("播放地址监听", "onCreate: 之前播放的与当前点击的地址是一样的");


            } else {
                playingurl = EXTRA.MUSICPATH;
                Log.e("播放地址监听", "onCreate: 之前播放的与当前点击的地址是不一样的");

            }
        }
        try {
            // prepare() is synchronous, so the player is ready for start() once onCreate returns;
            // on IOException the trace is printed and the player stays unprepared.
            player.setDataSource(this, Uri.parse(playingurl));
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        Log.d("", "屏幕宽" + screenWidth);
        // Kept static so the bar's click and position listeners can use it without the service
        // instance.
        width = screenWidth;

    }


    //iBinder 只有bindservice才能调用
    private MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same binder on every bind, so all clients drive the one player.
        return mBinder;
    }

    private MediaPlayer player;

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    /**
     * Non-static inner class, so its methods reach the service's player and views directly; an
     * in-process client casts the IBinder it receives to this type.
     */
    public class MyBinder extends Binder {

        //判断是否在播放
        public boolean isPlaying() {
            return player.isPlaying();
        }

        //播放暂停
        public void play() {
            // Toggles: pause when playing, otherwise start with looping on so the track repeats.
            // The icon update sits in try because mIvPlay1 is null until operation2 has inflated
            // the bar, and that NullPointerException is caught.
            if (player.isPlaying()) {
                player.pause();
                try {
                    mIvPlay1.setImageResource(R.drawable.window_play2x);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                player.start();
                player.setLooping(true);//循环

                try {
                    mIvPlay1.setImageResource(R.drawable.window_pause2x);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }

        //获取时间总长
        public int getDuration() {
            return player.getDuration();
        }

        //获取当前播放进度
        public int getCurrenPostion() {
            return player.getCurrentPosition();
        }

        //设置播放器进度
        public void seekTo(int position) {
            player.seekTo(position);
        }

        //停止播放
        public void stop() {
            // stop() is only valid in a started or paused state, hence the check. After release
            // this MediaPlayer cannot be reused, so playback in this service instance ends here.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }


        //悬浮框
        public void operation2() {


            // Each call inflates a fresh view and rebinds every view field, so listeners always
            // refer to the bar currently on screen.
            EXTRA.isFrist = true;
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.c_layout, null);
            mIvFanhui2 = view.findViewById(R.id.iv_fanhui2);
            mLlAllc = view.findViewById(R.id.ll_allc);
            mIvFanhui1 = view.findViewById(R.id.iv_fanhui1);
            mIvPlay1 = view.findViewById(R.id.iv_play1);
            mIvGuanbi1 = view.findViewById(R.id.iv_guanbi1);
            mLlAll = view.findViewById(R.id.ll_all);


            mIvFanhui2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Right-half test, e.g. width 1080 and 38dp at 114px: X=500 gives 614 > 540,
                    // so the bar is pulled to 1080 minus 137dp. Otherwise only the left-side
                    // background is set.
                    if (X + utils.dp2px(getApplicationContext(), 38) > width / 2) {

                        X = width - utils.dp2px(getApplicationContext(), 137);
                        FloatWindow.get("sister").updateX(X);
                    } else {

                        mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
                    }

                    mLlAll.setVisibility(View.VISIBLE);
                    mLlAllc.setVisibility(View.GONE);

                }
            });

            mIvFanhui1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides and destroys the bar, then sets TYPES to 0, the value onHide checks
                    // before showing the bar again.
                    FloatWindow.get("sister").hide();
                    FloatWindow.destroy("sister");
                    EXTRA.TYPES = 0;


                    Intent intent = new Intent(getApplicationContext(), InforDetailActivity.class);
                    intent.putExtra("id", EXTRA.ActicalId);
                    intent.putExtra("from", "nohelp");
                    // NEW_TASK is required because the start comes from the application context,
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });

            mIvPlay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play();
                }
            });

            mIvGuanbi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FloatWindow.get("sister").hide();
                    FloatWindow.destroy("sister");
                    EXTRA.TYPES = 0;
                    // Also releases the player through stop(), so closing the bar ends playback
                    // for good.
                    stop();
                    EXTRA.isfromXuan = 0;

                }
            });

            // "sister" is the key every FloatWindow.get and destroy in this class uses. The filter
            // limits the bar to the listed activities, and setDesktopShow(false) keeps it off the
            // home screen.
            FloatWindow
                    .with(getApplicationContext())
                    .setView(view)   //设置悬浮控件
                    .setTag("sister")
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)    //设置控件宽高
                    .setHeight(utils.dp2px(getApplicationContext(), 40))    //设置控件宽高
                    .setX(X)   //设置控件初始位置
                    .setY(1, 0.2f)

                    .setMoveType(3)  //只能移动到屏幕内
                    .setFilter(true, BasemvpActivity.class, MainActivity.class, SelectCityActivity.class, InforDetailActivity.class)  //设置过滤器，指定哪些Activity会显示
                    .setViewStateListener(mViewStateListener)      //监听悬浮控件状态改变
                    .setPermissionListener(mPermissionListener)
                    .setDesktopShow(false)
                    .build();

            FloatWindow.get("sister").show();


        }


        //监听
        private ViewStateListener mViewStateListener = new ViewStateListener() {
            @Override
            public void onPositionUpdate(int x, final int y) {
                Log.d("悬浮窗", "onPositionUpdate: x=" + x + " y=" + y);

                // Saved into the static fields so a rebuilt bar starts at the last dragged
                // position.
                X = x;
                Y = y;

                //根据位置来替换背景

                if (X + utils.dp2px(getApplicationContext(), 38) > width / 2) {

                    mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                } else {

                    mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
                }
            }

            @Override
            public void onShow() {
                Log.d("悬浮窗", "onShow");


            }

            @Override
            public void onHide() {
                Log.d("悬浮窗", "onHide");
                try {
                    // The bar is shown again only while TYPES is 1; any exception from FloatWindow
                    // is printed, not thrown.
                    if (EXTRA.TYPES == 1) {
                        FloatWindow.get("sister").show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onDismiss() {
                Log.d("悬浮窗", "onDismiss");

            }

            @Override
            public void onMoveAnimStart() {
                Log.d("悬浮窗", "onMoveAnimStart");

            }

            @Override
            public void onMoveAnimEnd() {
                Log.d("悬浮窗", "onMoveAnimEnd");

            }

            @Override
            public void onBackToDesktop() {
                Log.d("悬浮窗", "onBackToDesktop");
            }


        };


        /**
         * Only logs the overlay-permission result; a failure does not stop operation2 from calling
         * show().
         */
        private PermissionListener mPermissionListener = new PermissionListener() {
            @Override
            public void onSuccess() {
                Log.d("权限", "onSuccess");
            }

            @Override
            public void onFail() {
                Log.d("权限", "onFail");
            }
        };


    }


}
