// Stand-in for EaseUI (not served in a usable form here): turns text into a Spannable; there are
// no emoji images, so the text stays as it is.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    private EaseSmileUtils() {
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
