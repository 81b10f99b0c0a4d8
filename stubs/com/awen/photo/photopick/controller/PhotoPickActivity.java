// Stand-in for com.awen.photo (not served by any registry here): the picker screen. It opens the
// system image picker, copies each picked image (at most the allowed number) into the app's cache,
// as the callers read file paths, and delivers the paths to the builder's OnPhotoResultCallback and
// as its result under "extra_string_array_list". A cancelled pick delivers nothing.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.awen.photo.photopick.bean.PhotoResultBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity extends Activity {
    static final String EXTRA_MAX = "maxPickSize";
    static final String EXTRA_STRING_ARRAY_LIST = "extra_string_array_list";
    private static final int SYSTEM_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
            startActivityForResult(pick, SYSTEM_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
            if (clip == null && data.getData() != null) picked.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (Uri uri : picked.subList(0, Math.min(picked.size(), getIntent().getIntExtra(EXTRA_MAX, 1)))) paths.add(copy(uri));
        } catch (IOException e) {
            e.printStackTrace();
            paths.clear();
        }
        PhotoPickConfig.Builder.OnPhotoResultCallback callback = PhotoPickConfig.pending;
        PhotoPickConfig.pending = null;
        if (!paths.isEmpty()) {
            PhotoResultBean result = new PhotoResultBean();
            result.getPhotoLists().addAll(paths);
            if (callback != null) callback.onResult(result);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_STRING_ARRAY_LIST, paths));
        }
        finish();
    }

    private String copy(Uri uri) throws IOException {
        File file = File.createTempFile("photo", ".jpg", getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file.getAbsolutePath();
    }
}
