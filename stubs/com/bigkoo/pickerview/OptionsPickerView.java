// Stand-in for com.bigkoo.pickerview 3.x (not served by any registry here): a one-column options
// picker dialog (a NumberPicker); submit reports the chosen index through OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final List<T> options = new ArrayList<>();
    private NumberPicker picker;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        titleSize = builder.titleSize;
        titleBgColor = builder.titleBgColor;
        titleColor = builder.titleColor;
        submitColor = builder.submitColor;
        cancelColor = builder.cancelColor;
    }

    public void setPicker(List<T> items) {
        options.clear();
        if (items != null) {
            options.addAll(items);
        }
        if (picker != null) {
            fill();
        }
    }

    @Override
    View createContent() {
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        fill();
        return picker;
    }

    private void fill() {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setValue(0);
        if (options.isEmpty()) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
            return;
        }
        String[] shown = new String[options.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.valueOf(options.get(i));
        }
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
    }

    @Override
    void returnData(View submitButton) {
        if (listener != null && !options.isEmpty()) {
            listener.onOptionsSelect(picker.getValue(), 0, 0, submitButton);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int titleSize = 18;
        private int titleBgColor = 0xFFF5F5F5;
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
