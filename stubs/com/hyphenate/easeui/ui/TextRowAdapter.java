// Stand-in for EaseUI (not served in a usable form here): list adapter whose rows are plain text
// views built in code.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class TextRowAdapter extends ArrayAdapter<String> {
    TextRowAdapter(Context context) {
        super(context, 0, new ArrayList<String>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setText(getItem(position));
        return row;
    }
}
