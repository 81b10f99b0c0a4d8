/*
 * Reports paste actions from the text context menu to one optional callback after the pasted text
 * has been inserted.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 粘贴时回调的EditText
 */
public class MyEditText extends AppCompatEditText {

    private OnPasteCallback mOnPasteCallback;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds a single callback; a later call replaces it and null turns the notification off.
     */
    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        mOnPasteCallback = onPasteCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // super runs first, so the pasted text is already in the field when onPaste fires.
        boolean consumed = super.onTextContextMenuItem(id);
        // Both normal paste and paste-as-plain-text trigger the callback, whatever super returned,
        // and the original result is returned unchanged.
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && mOnPasteCallback != null) {
            mOnPasteCallback.onPaste();
        }
        return consumed;
    }

    public interface OnPasteCallback {
        void onPaste();
    }
}
