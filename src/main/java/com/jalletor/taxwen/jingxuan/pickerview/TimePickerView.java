package com.jalletor.taxwen.jingxuan.pickerview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器：年月日三列，点"确定"回调所选日期。显示交给 com.bigkoo.pickerview 的日期选择器。
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Calendar time = Calendar.getInstance();
    private boolean cyclic;
    private boolean cancelable = true;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /** 弹出时默认选中的日期 */
    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** 点击外部是否关闭 */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void show() {
        com.bigkoo.pickerview.TimePickerView picker = new com.bigkoo.pickerview.TimePickerView.Builder(context,
                new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (timeSelectListener != null) {
                            timeSelectListener.onTimeSelect(date);
                        }
                    }
                }).setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY)
                .isCyclic(cyclic).setOutSideCancelable(cancelable).build();
        picker.setDate(time);
        picker.show();
    }
}
