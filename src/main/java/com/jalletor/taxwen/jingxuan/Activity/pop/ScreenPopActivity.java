/*
 * Shows a year-month-day wheel picker as soon as the activity is created and returns the chosen
 * date to the caller as a result. createIntent stores a "which" string. When a date is confirmed,
 * onTimeSelect reads that string back and puts the date, formatted by getTime, under the
 * "requestCode" extra of the launching intent. The number in "which" becomes the result code. Any
 * dismissal of the picker finishes the activity, including a tap outside it, so the screen is not
 * left open without its picker.
 */
package com.jalletor.taxwen.jingxuan.Activity.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.jalletor.taxwen.jingxuan.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScreenPopActivity extends Activity {

    /**
     * Read from the intent only when a date is confirmed, not in onCreate.
     */
    private String WHICH = null;
    private LinearLayout mLlTop;

    /**
     * which should be one of "0" to "8" or "404", and that string becomes the result code; for
     * example, "3" returns result code 3.
     */
    public static Intent createIntent(Context context, String which) {
        Intent intent = new Intent(context, ScreenPopActivity.class);
        intent.putExtra("which", which);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_pop);
        initView();
        TimePicker();
    }


    private void initView() {
        mLlTop = findViewById(R.id.ll_top);
    }

    public void operation() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600);
        mLlTop.setLayoutParams(layoutParams);
    }

    public void TimePicker() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // The result is the launching intent itself, so the caller also gets its original
                // extras, such as "which", back alongside "requestCode".
                Intent intent1 = getIntent();
                WHICH = intent1.getStringExtra("which");
                Intent intent = getIntent();
                // A null "which" makes this String switch throw NullPointerException. A value
                // outside the listed cases sets no result, so the caller receives the default
                // canceled result with no data, while the activity still finishes. Case "0"
                // returns result code 0, the same value as RESULT_CANCELED, so the caller can tell
                // them apart only by the data.
                switch (WHICH) {
                    case "0":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(0, intent);
                        break;
                    case "1":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(1, intent);
                        break;
                    case "2":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(2, intent);
                        break;
                    case "3":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(3, intent);
                        break;
                    case "4":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(4, intent);
                        break;
                    case "5":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(5, intent);
                        break;
                    case "6":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(6, intent);
                        break;
                    case "7":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(7, intent);
                        break;
                    case "8":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(8, intent);
                        break;
                    case "404":
                        intent.putExtra("requestCode", getTime(date));
                        setResult(404, intent);
                        break;
                }
                finish();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .isCenterLabel(false) //是否显示标签
                .build();
        // The wheels open on the current date; with isCyclic(true) each wheel wraps around at its
        // ends.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
        // Cancel and the outside tap allowed by setOutSideCancelable close the picker. Without
        // this listener, the activity would stay open without its picker.
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                finish();
            }
        });
    }

    /**
     * Formats with yyyy-MM-dd in the default locale and time zone, padding month and day to two
     * digits; a new formatter is built on each call.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
