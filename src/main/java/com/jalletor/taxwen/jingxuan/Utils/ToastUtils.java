package com.jalletor.taxwen.jingxuan.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 扫码录入发票的居中提示
 */
public class ToastUtils {

    /**
     * 录入成功提示，count 为本次已录入的张数
     */
    public static void MyshowToast(Context context, String count) {
        show(context, "录入成功\n本次已录入" + count + "张");
    }

    /**
     * 显示居中提示文字
     */
    public static void MyshowToastc(Context context, String text) {
        show(context, text);
    }

    private static void show(Context context, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (20 * density);
        int padV = (int) (12 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padH, padV, padH, padV);
        textView.setBackground(background);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
