// Stand-in for EaseUI (not served in a usable form here): the one-line digest of a message, its
// text.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {
    private EaseCommonUtils() {
    }

    public static String getMessageDigest(EMMessage message, Context context) {
        return message == null ? "" : message.getBody().getMessage();
    }
}
