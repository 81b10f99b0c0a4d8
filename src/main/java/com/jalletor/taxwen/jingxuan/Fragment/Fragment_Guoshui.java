/*
 * Shows a month calendar grid of dated entries and lets the user step between months, jump back to
 * today and pick an entry from an options picker. onCreateView runs initview, which starts a
 * request through HttpInterface with a MyHandler. The handler's 89 branch fills the picker, parses
 * today's date and builds a CalendarAdapter over the shared calendarlist. It then loads that list
 * from DBService for the current year and selected id, and calls HttpInterface.getTaxRili when
 * nothing is stored. The 88 branch parses a "datelist", saves each item and refreshes the adapter.
 * The month buttons rebuild the adapter from the static jumpMonth and jumpYear offsets.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.adpater.CalendarAdapter;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.CalendarItem;
import com.jalletor.taxwen.jingxuan.entity.RiliItem;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Guoshui extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * The static fields are shared by every instance of this fragment and outlive it. onCreateView
     * overwrites mContext and fragment_Guoshui with the newest instance, and the handler reads
     * both.
     */
    private static Context mContext;
    private static Fragment_Guoshui fragment_Guoshui;
    private GridView gridView = null;
    private TextView topText;
    private TextView supplement_tv;
    private TextView leixing_tv;
    /**
     * Shared list passed to every CalendarAdapter built here. The handler clears and refills it in
     * place, and also reassigns it to the result of DBService.getCalendarItem.
     */
    private static List<CalendarItem> calendarlist = new ArrayList<>();
    private static CalendarAdapter calV = null;
    /**
     * Month and year offsets handed to CalendarAdapter. The previous and next buttons change
     * jumpMonth by one, and the today button resets both offsets to 0. Because they are static, a
     * recreated fragment keeps the last offsets.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    /**
     * year_c, month_c and day_c hold today's date once it has been parsed. Until then they are 0,
     * and they are passed to adapters as 0.
     */
    private static int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private View leixing_lay;
    private View btn_prev_month;
    private View btn_next_month;
    private View jintian_layout;
    /**
     * Stays empty until the 89 branch formats today's date. The today button parses it.
     */
    private String currentDate = "";
    /**
     * strings, ids and msgs are appended in the same loop, so index i in each refers to the same
     * JSON entry. The picker listener relies on this when it indexes all three with one position.
     */
    private ArrayList<String> strings = new ArrayList<String>();
    private List<RiliItem> msgs = new ArrayList<RiliItem>();
    private OptionsPickerViewOne<String> pvOptions;
    /**
     * Id of the selected picker entry, handed to each adapter through setid. It stays null until
     * the handler receives a non-empty list.
     */
    private String id;
    private ArrayList<String> ids = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the layout root are not applied
        // against a container.
        view = inflater.inflate(R.layout.guoshui_layout, null);
        mContext = getActivity();
        fragment_Guoshui = this;
        // Created before initview because the listener set there calls pvOptions.show().
        pvOptions = new OptionsPickerViewOne<String>(getActivity());
        initview();
        return view;
    }

    // 添加头部的年份和月份
    public void addTextToTopTextView(TextView view) {
        // For a shown year 2020 and month 1 the header reads "2020年1月" plus a tab. The year and
        // month are read from calV, so an adapter must already exist.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(
                calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void addGridView() {

        // Every month change calls this again. It looks up the grid and replaces its click
        // listener before the caller sets a new adapter.
        gridView = (GridView) view.findViewById(R.id.gridview);
        // 控件的Item的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                int startPos = calV.getStartPositon();
                int endPos = calV.getEndPosition();
                // Accepts positions from startPos - 7 up to endPos - 7. For example, with startPos
                // 3 and endPos 33 this admits positions 0 through 26.
                if (startPos <= position + 7 && position <= endPos - 7) {
                    // Keeps only the text before the first dot of the clicked cell's date string.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                }
            }
        });
    }

    private void initview() {
        supplement_tv = (TextView) view.findViewById(R.id.supplement_tv);
        leixing_tv = (TextView) view.findViewById(R.id.leixing_tv);
        leixing_lay = view.findViewById(R.id.leixing_lay);
        btn_prev_month = view.findViewById(R.id.btn_prev_month);
        btn_next_month = view.findViewById(R.id.btn_next_month);
        jintian_layout = view.findViewById(R.id.jintian_layout);
        jintian_layout.setOnClickListener(this);

        btn_prev_month.setOnClickListener(this);
        btn_next_month.setOnClickListener(this);
        topText = (TextView) view.findViewById(R.id.tv_month);

        // A new MyHandler is created here, during onCreateView, on the main thread, so its
        // handleMessage may update views. Its 89 branch is where the picker and first calendar are
        // built.
        HttpInterface.getTaxTitle(mContext, Util.getprov(mContext), new MyHandler(fragment_Guoshui));

        // The picker has no options until the 89 branch calls setPicker.
        leixing_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int gvFlag = 0; // 每次添加gridview时给的标记
        if (v == btn_prev_month) { // 点击上一个月
            addGridView();
            jumpMonth--; // 上一个月
            // A new adapter is built instead of changing the old one. It gets the updated offset,
            // today's values and the shared list, and setid keeps the current picker selection.
            calV = new CalendarAdapter(mContext, this.getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c, calendarlist);
            calV.setid(id);
            gridView.setAdapter(calV);
            gvFlag++;
            addTextToTopTextView(topText);

        } else if (v == btn_next_month) { // 点击下一个月
            addGridView();
            jumpMonth++; // 下一个月
            calV = new CalendarAdapter(mContext, this.getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c, calendarlist);
            calV.setid(id);
            gridView.setAdapter(calV);

            addTextToTopTextView(topText);
            gvFlag++;
        } else if (v == jintian_layout) {
            try {  // 跳转回当前月份
                int curMonth = jumpMonth;
                int curYear = jumpYear;
                // The offsets are reset before currentDate is parsed, so they stay at 0 even if
                // parsing fails.
                jumpMonth = 0;
                jumpYear = 0;
                addGridView();

                // 这段代码是今日日期
                year_c = Integer.parseInt(currentDate.split("-")[0]);
                // If the 89 branch has not run yet, currentDate is "". Integer.parseInt("") then
                // throws a NumberFormatException on the year, and the catch below swallows it,
                // leaving the grid unchanged.
                month_c = Integer.parseInt(currentDate.split("-")[1]);
                day_c = Integer.parseInt(currentDate.split("-")[2]);
                calV = new CalendarAdapter(mContext, this.getResources(), jumpMonth,
                        jumpYear, year_c, month_c, day_c, calendarlist);
                calV.setid(id);
                gridView.setAdapter(calV);
                addTextToTopTextView(topText);
                gvFlag++;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public class MyHandler extends Handler {
        /**
         * MyHandler is a non-static inner class, so it can read the fragment's fields directly.
         */
        WeakReference<Fragment_Guoshui> mActivity;

        public MyHandler(Fragment_Guoshui activity) {
            mActivity = new WeakReference<Fragment_Guoshui>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 88:
                    try {
                        // The body is trimmed, so a whitespace-only reply takes the empty branch
                        // and shows the error toast.
                        String res = msg.obj.toString().trim();
                        System.out.println("res==================" + res);
                        if (!"".equals(res)) {
                            // Cleared before the status check, so a non-200 reply leaves the
                            // calendar list empty.
                            calendarlist.clear();
                            JSONObject obj = new JSONObject(res);
                            // The status is checked only when the key is present. Without it,
                            // parsing goes straight to "data".
                            if (obj.has("status")) {
                                int r = obj.getInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    break;
                                }
                            }
                            JSONObject jsonObject = obj.getJSONObject("data");
                            // This local id shadows the field. It is copied onto every parsed item
                            // before the item is saved.
                            String id = jsonObject.getString("id");
                            JSONArray array = jsonObject.getJSONArray("datelist");
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    CalendarItem calendarItem = new CalendarItem();
                                    calendarItem.setTitle(item.getString("title"));

                                    String start = item.getString("start"); // 2020-1-1
                                    // An end value of "2020-12-31" yields three parts and fills
                                    // year, month and day. Any value that does not split into
                                    // exactly three parts leaves those fields unset.
                                    String[] splits = start.split("-");
                                    if (splits.length == 3) {
                                        calendarItem.setYear_start(splits[0]);
                                        calendarItem.setMonth_start(splits[1]);
                                        calendarItem.setDay_start(splits[2]);
                                    }
                                    String end = item.getString("end");
                                    String[] splite = end.split("-");
                                    if (splite.length == 3) {
                                        calendarItem.setYear_end(splite[0]);
                                        calendarItem.setMonth_end(splite[1]);
                                        calendarItem.setDay_end(splite[2]);
                                    }
                                    calendarItem.setId(id);
                                    // Each item is written through DBService and also appended to
                                    // the shared list the adapter was built with.
                                    DBService.saveCalendarItem(mContext, calendarItem);
                                    calendarlist.add(calendarItem);
                                }
                                // The adapter is refreshed only when the array had entries. An
                                // empty array leaves the list cleared and the grid unrefreshed.
                                calV.notifyDataSetChanged();
                            }
                            break;
                        } else {
                            ToastUtil.showzidingyiToast(mContext, 1, "服务器出错，请稍后再试");
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showzidingyiToast(mContext, 1, "服务器出错，请稍后再试");
                        break;
                    }

                case 89:
                    try {
                        // This body is not trimmed, so whitespace passes the empty check and fails
                        // in the JSONObject constructor. The catch below then only prints the
                        // error, with no toast.
                        String res = msg.obj.toString();
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                int r = obj.getInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    break;
                                }
                            }
                            JSONObject jsonObject = obj.getJSONObject("data");
                            // org.json's getString throws when the key is missing, which ends this
                            // branch before the picker or calendar are built.
                            String supplement = jsonObject.getString("supplement");
                            System.out.println("supplement===================" + supplement);
                            supplement_tv.setText(supplement);

                            JSONArray array = jsonObject.getJSONArray("gs");
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    RiliItem riliItem = new RiliItem();
                                    riliItem.setId(item.getString("id"));
                                    riliItem.setDtype(item.getString("dtype"));
                                    riliItem.setName(item.getString("name"));
                                    msgs.add(riliItem);
                                    strings.add(item.getString("name"));
                                    ids.add(item.getString("id"));
                                }
                                // Defaults the selection to the first entry. With an empty array,
                                // id keeps its previous value.
                                id = ids.get(0);
                            }
                            pvOptions.setPicker(strings);
                            //不循环
                            pvOptions.setCyclic(false);
                            pvOptions.setSelectOptions(0);
                            // An empty list shows blank text instead of calling get(0).
                            String tx = strings.isEmpty() ? "" : strings.get(0);
                            leixing_tv.setText(tx);
                            pvOptions.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1) {
                                    // options1 indexes the parallel strings, ids and msgs lists.
                                    String tx = strings.get(options1);
                                    leixing_tv.setText(tx);
                                    System.out.println("position=================" + options1);
                                    id = ids.get(options1);
                                    calV.setid(id);
                                    calendarlist.clear();
                                    // The lookup uses the current year from year_c, not the month
                                    // being shown, together with the new id. An empty result falls
                                    // back to a network request for the matching msgs entry.
                                    calendarlist = DBService.getCalendarItem(mContext, year_c + "", id);
                                    if (calendarlist.size() == 0) { //说明没有查找到，则进行页面请求
                                        HttpInterface.getTaxRili(mContext, String.valueOf(msgs.get(options1).getId()), new MyHandler(fragment_Guoshui));
                                    } else {
                                        calV.notifyDataSetChanged();
                                    }
                                }
                            });

                            // 获取当前日期
                            Date date = new Date();
                            // M and d are not zero-padded. For example, 5 January 2020 becomes
                            // "2020-1-5", which splits into year_c 2020, month_c 1 and day_c 5.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
                            currentDate = sdf.format(date); // 当期日期

                            year_c = Integer.parseInt(currentDate.split("-")[0]);
                            month_c = Integer.parseInt(currentDate.split("-")[1]);
                            day_c = Integer.parseInt(currentDate.split("-")[2]);
                            // Uses the static offsets, so if they are nonzero from an earlier
                            // instance, the grid opens on that shifted month.
                            calV = new CalendarAdapter(mContext, mContext.getResources(), jumpMonth, jumpYear, year_c,
                                    month_c, day_c, calendarlist);
                            calV.setid(id);
                            addGridView(); // 添加一个gridView
                            gridView.setAdapter(calV);
                            addTextToTopTextView(topText);
                            // This runs after the adapter is built on the old list reference. That
                            // list is cleared here, and the field is then pointed at the database
                            // result.
                            calendarlist.clear();
                            calendarlist = DBService.getCalendarItem(mContext, year_c + "", id);
                            // The guard on msgs avoids get(0) on an empty list.
                            // msgs.get(0).getId() is the same value as ids.get(0).
                            if (calendarlist.size() == 0 && !msgs.isEmpty()) { //说明没有查找到，则进行页面请求
                                HttpInterface.getTaxRili(mContext, String.valueOf(msgs.get(0).getId()), new MyHandler(fragment_Guoshui));
                            } else {
                                calV.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
