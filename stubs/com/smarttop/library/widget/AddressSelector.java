// Stand-in for com.smarttop jd-address (not served by any registry here): a view that offers a
// small built-in list of provinces, then the province's cities, then the city's counties as a
// plain list, with a tab per level to go back, and reports the choice (street is null).
package com.smarttop.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector extends LinearLayout {
    public interface OnDialogCloseListener {
        void dialogclose();
    }

    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);
    }

    /** The built-in region data: "province>city:county,county;city:county,...". */
    private static final String[] REGIONS = {
            "北京>北京市:东城区,西城区,朝阳区,海淀区",
            "上海>上海市:黄浦区,徐汇区,静安区,浦东新区",
            "广东>广州市:天河区,越秀区,海珠区;深圳市:福田区,南山区,罗湖区",
            "浙江>杭州市:上城区,拱墅区,西湖区,滨江区;宁波市:海曙区,江北区,鄞州区",
            "江苏>南京市:玄武区,秦淮区,鼓楼区;苏州市:姑苏区,吴中区,虎丘区",
            "四川>成都市:锦江区,青羊区,武侯区;绵阳市:涪城区,游仙区",
    };

    /**
     * The library's selector has a fourth, street, level after counties. Here, picking a county
     * ends the choice at once.
     */
    private static final int LEVELS = 3;

    private final TextView[] tabs = new TextView[LEVELS];
    private final View[] indicators = new View[LEVELS];
    private final ListView list;
    private final ItemAdapter adapter = new ItemAdapter();

    private OnAddressSelectedListener addressSelectedListener;
    private OnDialogCloseListener dialogCloseListener;
    private onSelectorAreaPositionListener areaPositionListener;
    private float textSize = 14;
    private int selectedColor = Color.RED;
    private int unselectedColor = Color.BLACK;

    /** The level shown (0 province, 1 city, 2 county) and the position picked at each level, or -1. */
    private int level;
    private final int[] picked = {-1, -1, -1};

    public AddressSelector(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseListener != null) {
                    dialogCloseListener.dialogclose();
                }
            }
        });
        header.addView(title, new LayoutParams(0, dp(44), 1));
        header.addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setPadding(dp(8), 0, dp(8), 0);
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(VERTICAL);
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(dp(8), dp(8), dp(8), dp(8));
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabLevel <= level) {
                        level = tabLevel;
                        refresh();
                    }
                }
            });
            indicators[i] = new View(context);
            indicators[i].setBackgroundColor(selectedColor);
            column.addView(tabs[i], new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            column.addView(indicators[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));
            tabRow.addView(column, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        refresh();
    }

    void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        this.areaPositionListener = listener;
    }

    void setTextSize(float size) {
        this.textSize = size;
        refresh();
    }

    void setIndicatorBackgroundColor(int color) {
        for (View indicator : indicators) {
            indicator.setBackgroundColor(color);
        }
    }

    void setTextSelectedColor(int color) {
        this.selectedColor = color;
        refresh();
    }

    void setTextUnSelectedColor(int color) {
        this.unselectedColor = color;
        refresh();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The names offered at a level, given the positions picked above it. */
    private List<String> names(int atLevel) {
        List<String> names = new ArrayList<>();
        if (atLevel == 0) {
            for (String region : REGIONS) {
                names.add(region.substring(0, region.indexOf('>')));
            }
            return names;
        }
        String[] cities = REGIONS[picked[0]].substring(REGIONS[picked[0]].indexOf('>') + 1).split(";");
        if (atLevel == 1) {
            for (String city : cities) {
                names.add(city.substring(0, city.indexOf(':')));
            }
            return names;
        }
        String city = cities[picked[1]];
        for (String county : city.substring(city.indexOf(':') + 1).split(",")) {
            names.add(county);
        }
        return names;
    }

    private void pick(int position) {
        picked[level] = position;
        for (int i = level + 1; i < LEVELS; i++) {
            picked[i] = -1;
        }
        if (level < LEVELS - 1) {
            level++;
            refresh();
            return;
        }
        refresh();
        Province province = new Province();
        province.name = names(0).get(picked[0]);
        City city = new City();
        city.name = names(1).get(picked[1]);
        County county = new County();
        county.name = names(2).get(picked[2]);
        if (areaPositionListener != null) {
            areaPositionListener.selectorAreaPosition(picked[0], picked[1], picked[2], -1);
        }
        if (addressSelectedListener != null) {
            addressSelectedListener.onAddressSelected(province, city, county, null);
        }
    }

    private void refresh() {
        for (int i = 0; i < LEVELS; i++) {
            String text;
            if (picked[i] >= 0 && i <= level) {
                text = names(i).get(picked[i]);
            } else if (i == level) {
                text = "请选择";
            } else {
                text = "";
            }
            tabs[i].setText(text);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tabs[i].setTextColor(i == level ? selectedColor : unselectedColor);
            indicators[i].setVisibility(i == level ? VISIBLE : INVISIBLE);
            ((View) tabs[i].getParent()).setVisibility(text.length() == 0 ? GONE : VISIBLE);
        }
        adapter.items = names(level);
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {
        List<String> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            item.setPadding(dp(16), dp(12), dp(16), dp(12));
            item.setText(items.get(position));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            item.setTextColor(position == picked[level] ? selectedColor : unselectedColor);
            return item;
        }
    }
}
