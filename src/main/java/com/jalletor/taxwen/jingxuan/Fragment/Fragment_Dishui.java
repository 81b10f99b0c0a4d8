/*
 * Shows a month calendar grid whose marked date ranges come from a tax calendar service, with
 * buttons for the previous month, the next month and today. Creating the view only sends a title
 * request; MyHandler receives the replies on the thread that created it, fills the supplement text
 * and the ds list, works out today's date, builds the grid and adapter, and then loads date ranges
 * from DBService or, if none are stored, requests them over HTTP. Later clicks rebuild the adapter
 * from the static month offset and today's year, month and day. Context, list, adapter and offsets
 * are static, so every instance shares them.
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
import com.jalletor.taxwen.jingxuan.adpater.DishuiCalendarAdapter;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.CalendarItem;
import com.jalletor.taxwen.jingxuan.entity.RiliItem;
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

/**
 * 日历布局界面
 */
public class Fragment_Dishui extends Fragment implements View.OnClickListener {
    private GridView gridView = null;
    private TextView topText = null;
    /**
     * Static; set in onCreateView and used by MyHandler for toasts, resources, DBService and
     * further requests.
     */
    private static Context mContext;
    private View view;
    private static Fragment_Dishui fragment_Dishui;//当前实例

    /**
     * Static store of date ranges, read from DBService or parsed from a response; every new
     * adapter is given this list, and it is refilled before notifyDataSetChanged.
     */
    private static List<CalendarItem> calendarlist = new ArrayList<CalendarItem>();
    private static DishuiCalendarAdapter calV = null; // 日历gridview 适配器

    private View btn_prev_month;
    private View btn_next_month;
    private View jintian_layout;


    /**
     * Static, so the offset survives a new fragment instance; this class only resets jumpYear to
     * 0, and month steps change jumpMonth alone.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（如果是1，代表的应该是切换到下个月）
    private static int jumpYear = 0;  // 滑动跨越一年，则增加或者减去一年,默认为0

    private int year_c = 0; // 当日的年
    private int month_c = 0; // 当日的月份
    private int day_c = 0; // 当日号
    /**
     * Set in case 89 in "yyyy-M-d" form and parsed again by the today button.
     */
    private String currentDate = "";
    private TextView supplement_tv;

    /**
     * Stays "8" when the ds array is empty; otherwise replaced by the first ds entry's id and
     * passed to the adapter and the DBService query.
     */
    private String id = "8";//默认值

    /**
     * ds entries from case 89 accumulate here; the first one decides which calendar is loaded.
     */
    private List<RiliItem> msgs = new ArrayList<RiliItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        view = inflater.inflate(R.layout.dishui_layout, null);
        mContext = getActivity();
        // Static reference from which each MyHandler is built, including the one created inside
        // handleMessage.
        fragment_Dishui = this;
        initview();
        return view;
    }

    //初始化
    private void initview() {
        supplement_tv = (TextView) view.findViewById(R.id.supplement_tv);
        topText = (TextView) view.findViewById(R.id.tv_month);
        // The grid is not set up here; it appears only once the case 89 reply reaches MyHandler.
        HttpInterface.getTaxTitle(mContext, Util.getprov(mContext), new MyHandler(fragment_Dishui));
    }

    //添加内容view
    private void addGridView() {
        // Called on every button click as well as in case 89, so views are looked up again and
        // listeners set anew each time; no button responds before the first call.
        btn_prev_month = view.findViewById(R.id.btn_prev_month);
        btn_next_month = view.findViewById(R.id.btn_next_month);
        jintian_layout = view.findViewById(R.id.jintian_layout);
        jintian_layout.setOnClickListener(this);
        btn_prev_month.setOnClickListener(this);
        btn_next_month.setOnClickListener(this);

        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 点击任何一个item，得到这个item的日期(排除点击的是周日到周六(点击不响应))
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Only cells passing both bounds react; with startPosition 10 and endPosition 40,
                // positions 3 to 33 pass, while 2 fails because 10 <= 9 is false.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // Keeps only the text before the first dot, so a value "15.x" gives "15".
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();

                }
            }
        });
    }

    //改变上面的日期
    public void addTextToTopTextView(TextView view) {
        // Builds the year, then 年, then the month, then 月 and a tab from the current adapter's
        // shown values, so it must run after calV is replaced.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth())
                .append("月").append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onClick(View v) {
        int gvFlag = 0;
        if (v == btn_prev_month) {
            // 点击左上方前一个月按钮
            addGridView(); // 添加一个gridView
            jumpMonth--; // 上一个月
            // Each step builds a fresh adapter from the offset and today's values, so the shown
            // month is derived inside the adapter rather than stored here.
            calV = new DishuiCalendarAdapter(mContext, this.getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c, calendarlist);
            // Gives the adapter the same calendar id used to load calendarlist.
            calV.setid(id);
            gridView.setAdapter(calV);
            gvFlag++;
            addTextToTopTextView(topText);
        } else if (v == btn_next_month) {
            // 点击右上方后一个月按钮
            addGridView(); // 添加一个gridView
            jumpMonth++; // 下一个月

            calV = new DishuiCalendarAdapter(mContext, this.getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c, calendarlist);
            calV.setid(id);
            gridView.setAdapter(calV);
            addTextToTopTextView(topText);


            gvFlag++;
        } else if (v == jintian_layout) {
            // 点击“今天”按钮
            int savemMonth = jumpMonth;//存储当前月
            int saveYear = jumpYear;
            jumpMonth = 0; // 把月滑动变量置为0
            jumpYear = 0;
            addGridView();
            // Because the pattern uses M and d, the split yields year, month and day without
            // leading zeros; currentDate is already set here, since this button gets its listener
            // only in addGridView, which first runs after case 89 sets it.
            year_c = Integer.parseInt(currentDate.split("-")[0]);
            month_c = Integer.parseInt(currentDate.split("-")[1]);
            day_c = Integer.parseInt(currentDate.split("-")[2]);
            calV = new DishuiCalendarAdapter(mContext, this.getResources(), jumpMonth,
                    jumpYear, year_c, month_c, day_c, calendarlist);
            calV.setid(id);
            gridView.setAdapter(calV);
            addTextToTopTextView(topText);
            gvFlag++;
        }
    }


    /**
     * Created with the no-argument Handler constructor on the main thread, so handleMessage runs
     * there and may update views directly.
     */
    @SuppressLint("SimpleDateFormat")
    public class MyHandler extends Handler {
        WeakReference<Fragment_Dishui> mActivity;

        public MyHandler(Fragment_Dishui activity) {
            mActivity = new WeakReference<Fragment_Dishui>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 88://获取日历
                    try {
                        // Case 88 trims the reply; an empty one shows the server error toast.
                        String res = msg.obj.toString().trim();
                        if (!"".equals(res)) {
                            // The list is emptied as soon as a non-empty reply arrives, before the
                            // status and data are read.
                            calendarlist.clear();
                            JSONObject obj = new JSONObject(res);
                            // A missing status field is treated as success; only a present value
                            // other than 200 stops parsing.
                            if (obj.has("status")) {
                                int r = obj.getInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            JSONObject jsonObject = obj.getJSONObject("data");
                            // This local id shadows the fragment field and is stamped on every
                            // item from this reply.
                            String id = jsonObject.getString("id");
                            JSONArray array = jsonObject.getJSONArray("datelist");
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    CalendarItem calendarItem = new CalendarItem();
                                    calendarItem.setTitle(item.getString("title"));
                                    String start = item.getString("start");
                                    String[] splits = start.split("-");
                                    // A start or end that does not split into exactly three parts
                                    // leaves those fields unset on the item.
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
                                    // Each item is stored so that a later case 89 can load it from
                                    // DBService instead of requesting it again.
                                    DBService.saveCalendarItem(mContext, calendarItem);
                                    calendarlist.add(calendarItem);
                                }
                                // The adapter is only refreshed when datelist has entries; an
                                // empty datelist leaves the grid as it was.
                                calV.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showzidingyiToast(mContext, 1, "服务器出错，请稍后再试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showzidingyiToast(mContext, 1, "服务器出错，请稍后再试");
                    }
                    break;
                case 89://获取title，并显示日历
                    try {
                        // Unlike case 88 the reply is not trimmed, and an empty reply is ignored
                        // with no toast.
                        String res = msg.obj.toString();
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                int r = obj.getInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            JSONObject jsonObject = obj.getJSONObject("data");
                            String supplement = jsonObject.getString("supplement");
                            supplement_tv.setText(supplement);

                            // Entries are appended to msgs without clearing it first.
                            JSONArray array = jsonObject.getJSONArray("ds");
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    RiliItem riliItem = new RiliItem();
                                    riliItem.setId(item.getString("id"));
                                    riliItem.setDtype(item.getString("dtype"));
                                    riliItem.setName(item.getString("name"));
                                    msgs.add(riliItem);
                                }
                                // id is the first entry's, whose calendar is requested below.
                                id = msgs.get(0).getId();
                            }
                            // Today's date is taken on the device when the title reply arrives,
                            // not when the fragment is created.
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-M-d");
                            currentDate = sdf.format(date); // 当期日期
                            year_c = Integer.parseInt(currentDate.split("-")[0]);
                            month_c = Integer.parseInt(currentDate.split("-")[1]);
                            day_c = Integer.parseInt(currentDate.split("-")[2]);
                            // The adapter is built before calendarlist is refilled below; the
                            // later notifyDataSetChanged or the case 88 reply refreshes it.
                            calV = new DishuiCalendarAdapter(mContext, mContext.getResources(), jumpMonth,
                                    jumpYear, year_c, month_c, day_c, calendarlist);
                            calV.setid(id);
                            // Must run before setAdapter so gridView is looked up and the buttons
                            // get their listeners.
                            addGridView();
                            gridView.setAdapter(calV);
                            addTextToTopTextView(topText);
                            calendarlist.clear();
                            // Stored items are looked up by the current year and the chosen id.
                            calendarlist.addAll(DBService.getCalendarItem(mContext, year_c + "", id));
                            // A network request is made only when nothing is stored and a ds entry
                            // exists; with an empty ds array the grid just refreshes with whatever
                            // the lookup returned.
                            if (calendarlist.size() == 0 && !msgs.isEmpty()) {
                                // The request uses the id of the first stored ds entry.
                                HttpInterface.getTaxRili(mContext, String.valueOf(msgs.get(0).getId()), new MyHandler(fragment_Dishui));
                            } else {
                                // Stored items were found, or there is no ds entry to request, so
                                // the grid is redrawn from the list as it is.
                                calV.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showzidingyiToast(mContext, 1, "服务器出错，请稍后再试");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
