/*
 * Lets the user pick one or more days on a month calendar and returns them to the calling screen
 * as a comma-separated year-month-day list. initview passes a MyHandler to
 * HttpInterface.getTaxTitle. A what-89 message carries a list of named entries. Handling it fills
 * the option picker, builds the month adapter calV for the current month and loads that entry's
 * date ranges from DBService, asking HttpInterface.getTaxRili when none are stored; a what-88
 * message then parses, saves and shows them. Day taps come back through click, which toggles the
 * cell colour and adds or removes a TimeEntity in entitylist, shown in the timerecupy grid, while
 * the static mlist mirrors the selection for the month adapter. click, timecolorchange and the
 * grid listeners use calV, which exists only once the what-89 message has been handled.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.dengbao.adapter.Dengbao_choicetimeadapter;
import com.jalletor.taxwen.jingxuan.dengbao.adapter.RecupyAdapter;
import com.jalletor.taxwen.jingxuan.dengbao.entity.TimeEntity;
import com.jalletor.taxwen.jingxuan.entity.CalendarItem;
import com.jalletor.taxwen.jingxuan.entity.RiliItem;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.view.GridViewWithHeaderAndFooter;
import com.jalletor.taxwen.jingxuan.Utils.InnerGridView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the calendar screen and receives two callbacks: click from the month adapter and
 * timecolorchange from the selection list adapter.
 */
public class Dengbao_ChiocetimeActivity extends Activity implements View.OnClickListener, RecupyAdapter.timeflagcallback, Dengbao_choicetimeadapter.ChoicetimeCallback {
    private Context mContext;
    private View view;
    private GridViewWithHeaderAndFooter gridView = null;

    /**
     * Date ranges of the chosen entry, given to each new month adapter. Being static it outlives
     * one activity instance; the handler and the picker listener replace it with the result of
     * DBService.getCalendarItem.
     */
    private static List<CalendarItem> calendarlist = new ArrayList<CalendarItem>();
    // 当前年月
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private Dengbao_choicetimeadapter calV = null;
    /**
     * Offsets from the current month. The previous and next buttons move jumpMonth by one, and
     * every adapter is built from these values. Being static, they are not reset when the screen
     * finishes, so a later opening in the same process starts on the last shown month.
     */
    private static int jumpMonth = 0; // 增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0; // 默认为0(即当前年)
    /**
     * Set from currentDate and used as the year key when reading stored ranges with
     * DBService.getCalendarItem.
     */
    private static int year_c = 0;
    /**
     * strings, msgs and ids are filled in step by the what-89 handling, so one picker position
     * indexes all three. They are appended to and never cleared.
     */
    private ArrayList<String> strings = new ArrayList<String>();
    private TextView topText;
    private List<RiliItem> msgs = new ArrayList<RiliItem>();
    private ArrayList<String> ids = new ArrayList<String>();
    private InnerGridView timerecupy;
    private OptionsPickerViewOne<String> pvOptions;
    /**
     * Entry id now in use: the first of ids at first, then the picked one. It is passed to every
     * month adapter through setid.
     */
    private String id;
    private RecupyAdapter adapter;
    /**
     * Days picked on this screen, in tap order. It backs RecupyAdapter, and the commit button
     * turns it into the result string.
     */
    private ArrayList<TimeEntity> entitylist = new ArrayList<TimeEntity>();

    /**
     * Static copy of the selection handed to each month adapter. It is rebuilt from entitylist
     * when a listed day is removed and from RecupyAdapter's callback. The back button, back key
     * and commit all clear it, so the next opening starts with nothing picked.
     */
    public static ArrayList<TimeEntity> mlist = new ArrayList<>();
    private View foodview;
    private View jintian_layout;
    private View btn_prev_month;
    private View btn_next_month;
    private boolean frist = true;
    private LinearLayout back_layout;
    private int mycolor = 0;
    private Button dengbaotime_commit_advise;
    private View leixing_lay;

    private String dengbao_time;
    private String[] time_arr;
    /**
     * Integers parsed from the dengbao_time extra by fentime, passed unchanged to every month
     * adapter.
     */
    private ArrayList<Integer> time_dengbao = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbaochiocetime);
        mContext = this;
        // The picker is only given its options once the what-89 message arrives.
        pvOptions = new OptionsPickerViewOne<>(this);
        initview();

    }

    /**
     * 设置日历的上方的日期升分
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {

        // Produces the adapter's shown year followed by 年, the shown month followed by 月, then a
        // tab, and shows it in bold.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Finds both grids again, re-attaches their listeners and puts a new RecupyAdapter over the
     * same entitylist. It runs on every month change, so the list adapter is replaced while the
     * picked days are kept.
     */
    private void addGridView() {
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.hfgridview);
        timerecupy = (InnerGridView) findViewById(R.id.timerecupy);
        timerecupy.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The tapped position indexes entitylist because RecupyAdapter is built on
                        // it. Rebuilding mlist right after keeps the month grid's highlights in
                        // line with the shortened list, so both adapters are refreshed.
                        entitylist.remove(position);
                        mlist.clear();
                        for (int t = 0; t < entitylist.size(); t++) {
                            mlist.add(entitylist.get(t));
                        }
                        calV.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();

                    }
                });
        adapter = new RecupyAdapter(this, entitylist, this);
        timerecupy.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Accepts a position from startPosition minus 7 up to endPosition minus 7. For
                // example, with start 10 and end 40, positions 3 to 33 add a day and other taps
                // are ignored.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // Only the text before the first dot of the clicked item's value is kept as
                    // the day number.
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    TimeEntity entity = new TimeEntity();
                    entity.setYears(scheduleYear);
                    entity.setMounths(scheduleMonth);
                    entity.setDays(scheduleDay);

                    // No duplicate check and no position is stored here, unlike the entries added
                    // in click.
                    entitylist.add(entity);
                    adapter.notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Must run after dengbao_time is read and before any month adapter is built, because each
     * adapter receives time_dengbao.
     */
    public void fentime() {
        // Each comma-separated part must be a decimal integer. An empty string or a blank part
        // makes parseInt throw. For example, "3,15" adds 3 and 15. Values are appended, so earlier
        // calls leave theirs in place. Without a value (the order screen passes none) the list
        // stays empty and every day can be picked.
        time_arr = dengbao_time == null ? new String[0] : dengbao_time.split(",");
        for (int t = 0; t < time_arr.length; t++) {
            time_dengbao.add(Integer.parseInt(time_arr[t]));
        }
    }

    // 点击事件设置
    private void initview() {
        // The paper's publishing weekdays, when the launching Intent carries them.
        dengbao_time = getIntent().getStringExtra("dengbao_time");
        fentime();
        dengbaotime_commit_advise = (Button) findViewById(R.id.dengbaotime_commit_advise);
        dengbaotime_commit_advise.setOnClickListener(this);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        btn_prev_month = findViewById(R.id.btn_prev_month);
        btn_next_month = findViewById(R.id.btn_next_month);
        btn_prev_month.setOnClickListener(this);
        btn_next_month.setOnClickListener(this);
        topText = (TextView) findViewById(R.id.tv_month);
        // The calendar stays empty until the reply reaches MyHandler, which builds calV.
        // Util.getprov supplies the province argument.
        HttpInterface.getTaxTitle(mContext, Util.getprov(mContext), new MyHandler(this));
    }

    @Override
    public void onClick(View v) {
        int gvFlag = 0;
        // Each month change builds a fresh adapter with the new offset and the same shared lists,
        // and sets the entry id before attaching it.
        if (v == btn_prev_month) {
            addGridView();   // 添加一个gridView
            jumpMonth--;     // 上一个月
            calV = new Dengbao_choicetimeadapter(mContext, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, calendarlist, this, mlist, time_dengbao);
            calV.setid(id);
            gridView.setAdapter(calV);
            gvFlag++;
            addTextToTopTextView(topText);
        } else if (v == btn_next_month) {
            addGridView();   // 添加一个gridView
            jumpMonth++;     // 下一个月
            calV = new Dengbao_choicetimeadapter(mContext, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, calendarlist, this, mlist, time_dengbao);
            calV.setid(id);
            gridView.setAdapter(calV);
            addTextToTopTextView(topText);
            gvFlag++;
        } else if (v == jintian_layout) {
            try {
                int savemonth = jumpMonth;
                int saveyear = jumpYear;
                jumpMonth = 0;
                jumpYear = 0;
                addGridView();   // 添加一个gridView
                year_c = Integer.parseInt(currentDate.split("-")[0]);
                month_c = Integer.parseInt(currentDate.split("-")[1]);
                day_c = Integer.parseInt(currentDate.split("-")[2]);
                calV = new Dengbao_choicetimeadapter(mContext, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, calendarlist, this, mlist, time_dengbao);
                calV.setid(id);
                gridView.setAdapter(calV);
                addTextToTopTextView(topText);
                gvFlag++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == back_layout) {
            // mlist is static, so it is cleared before leaving to stop this selection from
            // appearing at the next opening.
            mlist.clear();
            finish();
        } else if (v == dengbaotime_commit_advise) {
            // Joins the entries as year-month-day with commas between them and none at the end;
            // two entries give "y1-m1-d1,y2-m2-d2". With nothing picked the string is empty and
            // the count is 0.
            String timecut = "";
            for (int t = 0; t < entitylist.size(); t++) {
                if (t == entitylist.size() - 1) {
                    timecut = timecut + entitylist.get(t).getYears() + "-" + entitylist.get(t).getMounths() + "-" + entitylist.get(t).getDays();
                } else {
                    timecut = timecut + entitylist.get(t).getYears() + "-" + entitylist.get(t).getMounths() + "-" + entitylist.get(t).getDays() + ",";
                }

            }
            Intent intent = new Intent();
            intent.putExtra("timecut", timecut);
            intent.putExtra("timecutcount", entitylist.size());
            // -1 is the value of Activity.RESULT_OK, so the caller sees a successful result
            // carrying timecut and timecutcount.
            setResult(-1, intent);
            mlist.clear();
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears the shared selection and finishes, using up the back key press so the default
        // handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mlist.clear();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called by the month adapter for a day tap. The cell's current background colour decides
     * whether the day is selected or deselected.
     */
    @Override
    public void click(final View cell, final View dayView, final int position) {

        // A cell without a background does nothing. The cast expects a plain colour background.
        ColorDrawable dr = (ColorDrawable) cell.getBackground();
        if (dr != null) {
            // -1 is opaque white (0xFFFFFFFF) and marks an unselected day. Selecting paints both
            // views title_bg and records the day with its grid position, after the same position
            // check as the grid listener.
            if (dr.getColor() == -1) {
                cell.setBackgroundResource(R.color.title_bg);
                dayView.setBackgroundResource(R.color.title_bg);
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    TimeEntity entity = new TimeEntity();
                    entity.setYears(scheduleYear);
                    entity.setMounths(scheduleMonth);
                    entity.setDays(scheduleDay);
                    entity.setMyposition(position);
                    entitylist.add(entity);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Deselecting paints both views white again and removes the matching date from
                // entitylist.
                cell.setBackgroundColor(-1);
                dayView.setBackgroundColor(-1);
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];  //这一天的阳历
                    int timelistposition = 0;
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    // The loop keeps the last index whose year, month and day all match.
                    // timelistposition starts at 0, so when nothing matches, index 0 is the one
                    // removed.
                    for (int t = 0; t < entitylist.size(); t++) {
                        if (entitylist.get(t).getYears().equals(scheduleYear) && entitylist.get(t).getMounths().equals(scheduleMonth)
                                && entitylist.get(t).getDays().equals(scheduleDay)) {
                            timelistposition = t;
                        }
                    }
                    entitylist.remove(timelistposition);
                    adapter.notifyDataSetChanged();


                }

            }


        }
    }

    /**
     * Callback from RecupyAdapter. The parameter hides the static field, so the field is named
     * through the class; its contents are replaced with the given list and the month grid is
     * redrawn.
     */
    @Override
    public void timecolorchange(int mycolor, ArrayList<TimeEntity> mlist) {
        this.mycolor = mycolor;
        Dengbao_ChiocetimeActivity.mlist.clear();
        for (int t = 0; t < mlist.size(); t++) {
            Dengbao_ChiocetimeActivity.mlist.add(mlist.get(t));
        }
        calV.notifyDataSetChanged();
    }

    /**
     * Handles the reply messages by their what code. Only 88 (date ranges) and 89 (entry list) are
     * acted on; other codes do nothing.
     */
    @SuppressLint("SimpleDateFormat")
    public class MyHandler extends Handler {
        WeakReference<Dengbao_ChiocetimeActivity> mActivity;

        public MyHandler(Dengbao_ChiocetimeActivity activity) {
            mActivity = new WeakReference<Dengbao_ChiocetimeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 88:
                    try {
                        String res = msg.obj.toString().trim();
                        System.out.println("res==================" + res);
                        if (!"".equals(res)) {
                            // The range list is emptied before parsing so a new reply does not add
                            // to old ranges. The status is checked only when the key is present,
                            // and any value other than 200 shows the error toast and stops.
                            calendarlist.clear();
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                int r = obj.getInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(Dengbao_ChiocetimeActivity.this, 1,
                                            mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }

                            JSONObject jsonObject = obj.getJSONObject("data");
                            // This local id hides the field. Every parsed range is tagged with the
                            // id from data, not with the picker's selection.
                            String id = jsonObject.getString("id");
                            JSONArray array = jsonObject.getJSONArray("datelist");
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    CalendarItem calendarItem = new CalendarItem();
                                    calendarItem.setTitle(item.getString("title"));
                                    String start = item.getString("start");
                                    // A start of the form "a-b-c" gives year, month and day. Any
                                    // other number of parts leaves the start fields unset; end is
                                    // handled the same way.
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
                                    // Storing each range lets a later pick of the same id and year
                                    // load it with DBService.getCalendarItem instead of asking the
                                    // server again.
                                    DBService.saveCalendarItem(mContext, calendarItem);
                                    calendarlist.add(calendarItem);
                                }
                                // The month grid is redrawn only when at least one range arrived.
                                calV.notifyDataSetChanged();
                            }

                        } else {
                            ToastUtil.showzidingyiToast(Dengbao_ChiocetimeActivity.this, 1, "服务器出错，请稍后再试");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON, or a missing data, datelist or field, ends here with the
                        // server error toast.
                        ToastUtil.showzidingyiToast(Dengbao_ChiocetimeActivity.this, 1, "服务器出错，请稍后再试");
                    }


                    break;
                case 89:
                    try {
                        String res = msg.obj.toString();
                        // Unlike case 88, the text is not trimmed, so a reply of only whitespace
                        // goes on to JSON parsing.
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                int r = obj.getInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(Dengbao_ChiocetimeActivity.this, 1,
                                            mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            JSONObject jsonObject = obj.getJSONObject("data");
                            String supplement = jsonObject.getString("supplement");
                            System.out.println("supplement===================" + supplement);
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
                                // The first entry is the default until the user picks another in
                                // pvOptions.
                                id = ids.get(0);
                            }

                            // Without entries no calendar is built, so calV stays unset and the
                            // screen shows the error toast only.
                            if (strings.isEmpty()) {
                                ToastUtil.showzidingyiToast(Dengbao_ChiocetimeActivity.this, 1,
                                        mContext.getResources().getString(R.string.result_error));
                                return;
                            }
                            pvOptions.setPicker(strings);
                            pvOptions.setCyclic(false);
                            pvOptions.setSelectOptions(0);
                            final String s = strings.get(0);
                            // Picking an entry switches id, reloads its ranges for year_c from the
                            // database and asks the server through getTaxRili only when none are
                            // stored.
                            pvOptions.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int position) {
                                    String s = strings.get(position);
                                    System.out.println("position=================" + position);
                                    id = ids.get(position);
                                    calV.setid(id);
                                    calendarlist.clear();
                                    calendarlist = DBService.getCalendarItem(mContext, "" + year_c, id);
                                    if (calendarlist.size() == 0) {
                                        HttpInterface.getTaxRili(mContext, String.valueOf(msgs.get(position).getId()), new MyHandler(Dengbao_ChiocetimeActivity.this));
                                    } else {
                                        calV.notifyDataSetChanged();
                                    }
                                }
                            });
                            Date date = new Date();
                            // The M and d patterns are not zero-padded, so splitting on "-" gives
                            // year, month and day as plain integers for parseInt.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
                            currentDate = sdf.format(date);
                            year_c = Integer.parseInt(currentDate.split("-")[0]);
                            month_c = Integer.parseInt(currentDate.split("-")[1]);
                            day_c = Integer.parseInt(currentDate.split("-")[2]);
                            // jumpMonth and jumpYear are static and may be non-zero from an
                            // earlier opening, so the first month shown can differ from the
                            // current month.
                            calV = new Dengbao_choicetimeadapter(mContext, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, calendarlist, Dengbao_ChiocetimeActivity.this, mlist, time_dengbao);
                            calV.setid(id);
                            addGridView();
                            gridView.setAdapter(calV);
                            addTextToTopTextView(topText);
                            calendarlist.clear();
                            // Stored ranges for the current year and first entry are used when
                            // present; otherwise a request is sent, and its what-88 reply fills
                            // the list.
                            calendarlist = DBService.getCalendarItem(mContext, "" + year_c, id);
                            if (calendarlist.size() == 0) {
                                HttpInterface.getTaxRili(mContext, String.valueOf(msgs.get(0).getId()), new MyHandler(Dengbao_ChiocetimeActivity.this));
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
