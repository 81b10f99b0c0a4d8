/*
 * Three-column picker shown in a bottom dialog, for data nested as first-level items, then their
 * children, then their grandchildren. The dialog and its three NumberPicker wheels are built on
 * the first show and then reused. Each show refills column 0 and, from its value, columns 1 and 2.
 * Changing column 0 or 1 resets the selections below it and refills them. The confirm action
 * copies the wheel values into selected and reports them, skipping everything when there is no
 * first-level data. Because selected persists, reopening starts at the last confirmed indices.
 */
package com.jalletor.taxwen.jingxuan.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 三列联动的选项选择器（省、市、区县）：从底部弹出，第一列换项时第二列换成它的下级，第二列换项时第三列同样；
 * 点"确定"回调三列所选下标。
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> items1 = new ArrayList<T>();
    private ArrayList<ArrayList<T>> items2 = new ArrayList<ArrayList<T>>();
    /**
     * Indexed as items3[first][second] for the third column's list.
     */
    private ArrayList<ArrayList<ArrayList<T>>> items3 = new ArrayList<ArrayList<ArrayList<T>>>();
    private String title = "";
    /**
     * Per-column wrap-around flags, passed to each fill.
     */
    private final boolean[] cyclic = new boolean[3];
    /**
     * The index each column is filled with. It is updated on confirm and reset to 0 below a
     * changed column.
     */
    private final int[] selected = new int[3];
    private OnOptionsSelectListener optionsSelectListener;

    private Dialog dialog;
    private View content;
    private TextView titleView;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** 三列的内容：items2 的第 i 项是第一列第 i 项的下级，items3 同理；linkage 时下级随上级换 */
    public void setPicker(ArrayList<T> items1, ArrayList<ArrayList<T>> items2, ArrayList<ArrayList<ArrayList<T>>> items3,
            boolean linkage) {
        // Lists are kept by reference, and the linkage argument is not stored.
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        // The title, data and selections are reapplied on every show, so changes made between
        // shows take effect.
        titleView.setText(title);
        fill(0, items1, selected[0]);
        // This must follow filling column 0, because the lower columns are chosen from its current
        // value.
        fillBelow(0);
        dialog.show();
        content.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    /** 第 column 列之后的列换成当前所选项的下级 */
    private void fillBelow(int column) {
        // The first wheel's value serves directly as the index into items2 and items3.
        int i = wheels[0].getValue();
        // Column 1 is refilled only when column 0 changed; a change in column 1 refills just
        // column 2.
        if (column == 0) {
            // A first-level index with no matching child list passes null.
            fill(1, i < items2.size() ? items2.get(i) : null, selected[1]);
        }
        int j = wheels[1].getValue();
        // Both indexes are range-checked, so missing grandchild data gives null instead of an
        // exception.
        fill(2, i < items3.size() && j < items3.get(i).size() ? items3.get(i).get(j) : null, selected[2]);
    }

    private void fill(int column, List<T> items, int select) {
        OptionsPickerViewOne.fill(wheels[column], items, select, cyclic[column]);
    }

    private Dialog createDialog() {
        LinearLayout row = new LinearLayout(context);
        // k is copied to a final variable so each listener knows its own column.
        for (int k = 0; k < 3; k++) {
            final int column = k;
            wheels[k] = OptionsPickerViewOne.wheel(context);
            wheels[k].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Changes in the last column need no refill.
                    if (column < 2) {
                        // Example: changing the first column resets the second and third to 0, so
                        // the new sublists open at their first item.
                        selected[column + 1] = 0;
                        selected[2] = 0;
                        fillBelow(column);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally among the three wheels.
            row.addView(wheels[k], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Dialog d = OptionsPickerViewOne.bottomDialog(context, row, titleView, new Runnable() {
            @Override
            public void run() {
                // With no first-level items there is nothing to report, so confirm does nothing.
                if (items1.isEmpty()) {
                    return;
                }
                for (int k = 0; k < 3; k++) {
                    // The wheel values, not the stored selections, are what the listener receives.
                    selected[k] = wheels[k].getValue();
                }
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2]);
                }
            }
        });
        // The container that bottomDialog put the row in is the view animated on each show.
        content = (View) row.getParent();
        return d;
    }
}
