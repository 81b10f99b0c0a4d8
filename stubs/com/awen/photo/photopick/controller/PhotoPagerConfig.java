// Stand-in for com.awen.photo (not served by any registry here): build() opens the image URL with
// ACTION_VIEW instead of the library's own pager.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhotoPagerConfig {
    private PhotoPagerConfig() {
    }

    public static class Builder {
        private final Activity activity;
        private String url;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addSingleBigImageUrl(String url) {
            this.url = url;
            return this;
        }

        public PhotoPagerConfig build() {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return new PhotoPagerConfig();
        }
    }
}
