// Stand-in for com.awen.photo (not served by any registry here): build() opens the picker screen,
// PhotoPickActivity, for result under request code 10507. That screen hands the pick to the system
// image picker and delivers the picked photos as file paths, both to the OnPhotoResultCallback
// and as the activity result.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.bean.PhotoResultBean;

public class PhotoPickConfig {
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;

    /** The request code the library uses for the pick. */
    static final int PICK_REQUEST_CODE = 10507;

    /** The callback of the pick under way; the picker screen takes it when it delivers. */
    static Builder.OnPhotoResultCallback pending;

    private PhotoPickConfig() {
    }

    public static class Builder {
        public interface OnPhotoResultCallback {
            void onResult(PhotoResultBean result);
        }

        private final Activity activity;
        private int pickMode = MODE_SINGLE_PICK;
        private int maxPickSize = 1;
        private OnPhotoResultCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int mode) {
            this.pickMode = mode;
            return this;
        }

        public Builder maxPickSize(int size) {
            this.maxPickSize = size;
            return this;
        }

        // The system picker has no options for these; they are accepted and not used.
        public Builder showCamera(boolean show) {
            return this;
        }

        public Builder clipPhoto(boolean clip) {
            return this;
        }

        public Builder spanCount(int count) {
            return this;
        }

        public Builder showGif(boolean show) {
            return this;
        }

        public Builder setOnPhotoResultCallback(OnPhotoResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public PhotoPickConfig build() {
            pending = callback;
            Intent intent = new Intent(activity, PhotoPickActivity.class);
            intent.putExtra(PhotoPickActivity.EXTRA_MAX, pickMode == MODE_MULTIP_PICK ? maxPickSize : 1);
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            return new PhotoPickConfig();
        }
    }
}
