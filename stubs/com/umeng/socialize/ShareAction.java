// Stand-in for Umeng U-Share (not served by any registry here): collects what is to be shared;
// share() reports on the main thread onStart, then onError because sharing is not available.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.DeviceConfig;

public class ShareAction {
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        if (activity != null) {
            DeviceConfig.context = activity.getApplicationContext();
        }
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        this.media = min;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        // No share ever happens in this stub: each call ends in onError after onStart, unlike
        // U-Share, which hands the content to the chosen platform.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onError(target, new IllegalStateException("Sharing is not available"));
            }
        });
    }
}
