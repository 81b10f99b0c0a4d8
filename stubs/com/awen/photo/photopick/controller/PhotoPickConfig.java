// Stand-in for com.awen.photo (not served by any registry here): build() opens the system image
// picker (ACTION_GET_CONTENT, image/*) for result under request code 10507. It delivers nothing by
// itself: the callback is never called, and the activity reads the result in onActivityResult.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.bean.PhotoResultBean;

public class PhotoPickConfig {
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;

    /** The request code the library uses for the pick. */
    static final int PICK_REQUEST_CODE = 10507;

    private PhotoPickConfig() {
    }

    public static class Builder {
        public interface OnPhotoResultCallback {
            void onResult(PhotoResultBean result);
        }

        private final Activity activity;
        private int pickMode = MODE_SINGLE_PICK;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int mode) {
            this.pickMode = mode;
            return this;
        }

        // The system picker has no options for these; they are accepted and not used.
        public Builder maxPickSize(int size) {
            return this;
        }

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
            return this;
        }

        public PhotoPickConfig build() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (pickMode == MODE_MULTIP_PICK) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            return new PhotoPickConfig();
        }
    }
}
