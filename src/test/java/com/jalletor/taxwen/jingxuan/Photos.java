package com.jalletor.taxwen.jingxuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.awen.photo.photopick.controller.PhotoPickActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A user's pick in the photo picker that a screen opens, through the system picker behind it. */
public final class Photos {
    private Photos() {
    }

    /** The bytes of a small picture, as the gallery holds it. */
    public static byte[] picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The bytes of a photo full of fine, sharp detail, which JPEG cannot squeeze under 25 KB even at quality 0. */
    public static byte[] detailed() {
        int side = 1400;
        int[] pixels = new int[side * side];
        java.util.Random grain = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = 0xff000000 | (grain.nextBoolean() ? 0xff0000 : 0) | (grain.nextBoolean() ? 0xff00 : 0) | (grain.nextBoolean() ? 0xff : 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Picks the pictures in the picker that the caller has just opened; its result goes back to the caller. */
    public static void pick(Activity caller, byte[]... pictures) {
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).getNextStartedActivity();
        assertEquals(new ComponentName(caller, PhotoPickActivity.class), opened.intent.getComponent());
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, opened.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).getNextStartedActivity();
        ClipData chosen = null;
        for (byte[] picture : pictures) {
            Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
            if (chosen == null) chosen = ClipData.newRawUri("", uri);
            else chosen.addItem(new ClipData.Item(uri));
        }
        Intent result = new Intent();
        if (pictures.length == 1) result.setData(chosen.getItemAt(0).getUri());
        else result.setClipData(chosen);
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        shadowOf(caller).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
