/*
 * Shows a project's receipts in a pull-to-refresh list and lets the user pick some or all of them
 * to add to that project. onCreate reads the ProjectItem extra, builds the views and the sort
 * popup, and requests page 1. The list, adapter, list view and context are static fields, so the
 * static MHandler can parse replies straight into them. A reply with code 166 fills the list. A
 * reply with code 167, after an add, reloads page 1. A reply with code 168 closes the screen two
 * seconds later through the static handler.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.adpater.NoteNewAdapter;
import com.jalletor.taxwen.jingxuan.entity.NoteItem;
import com.jalletor.taxwen.jingxuan.entity.ProjectItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.sunfusheng.StickyHeaderListView.view.SmoothListView.SmoothListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes clicks for back, select-all and add, and takes pull-to-refresh and load-more callbacks
 * from SmoothListView.
 */
public class NoteProjectAddNoteActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_project_add_note_layout);
        // Both are static and are read by the static handlers, so each new instance replaces the
        // values left by the previous one.
        mContext = this;
        activity = this;
        page = 1;
        // Needs a "projectItem" serializable extra. Its id goes to every NoteNewAdapter through Id
        // and to every request through mProjectItem.getId().
        mProjectItem = (ProjectItem) getIntent().getSerializableExtra("projectItem");
        Id = mProjectItem.getId();
        // list is static and outlives an instance, so it is emptied here before any request fills
        // it. Because it is empty, the deselect loop in initdata runs zero times on a fresh
        // screen.
        list.clear();
        // initView must run before initdata, because initdata installs the adapter on mListView.
        initView();
        initMenuData();
        initdata();
        initPopMenu();
    }

    private View add_note_view, add_note_quanxuan_lay, add_note_add_lay;

    /**
     * Builds one map per label under the "name" key for the popup's SimpleAdapter, five in all,
     * with the "排序" heading at index 0. Each call replaces menuData1, so calling it from onCreate
     * and again from initPopMenu does not double the entries.
     */
    private void initMenuData() {
        menuData1 = new ArrayList<Map<String, String>>();
        String[] menuStr1 = new String[]{"排序", "金额从低到高", "金额从高到底", "开票日期从近到远", "开票日期从远到近"};
        int len = menuStr1.length;
        for (int i = 0; i < len; i++) {
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("name", menuStr1[i]);
            menuData1.add(map1);
        }
    }

    /**
     * Section 0 hides the bottom bar and resets the select-all icon to unchosen, section 2 shows
     * the bar, and sections 1 and 3 only hide it. Any other value leaves the bar unchanged.
     */
    public void setvisiable(int section) {
        switch (section) {
            case 0:
                add_note_view.setVisibility(View.GONE);
                img_quanxuan_add_note.setImageResource(R.drawable.icon_saoma_unchose_b);
                break;
            case 1:
                add_note_view.setVisibility(View.GONE);
                break;
            case 2:
                add_note_view.setVisibility(View.VISIBLE);
                break;
            case 3:
                add_note_view.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public ImageView img_quanxuan_add_note;

    private void initView() {
        add_note_view = findViewById(R.id.add_note_view);
        add_note_quanxuan_lay = findViewById(R.id.add_note_quanxuan_lay);
        add_note_add_lay = findViewById(R.id.add_note_add_lay);
        img_quanxuan_add_note = (ImageView) findViewById(R.id.img_quanxuan_add_note);
        img_quanxuan_add_note.setImageResource(R.drawable.icon_saoma_unchose_b);
        supplier_list_tv = (TextView) findViewById(R.id.supplier_list_tv);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("添加到项目");
        mListView = (SmoothListView) findViewById(R.id.listview);
        // Turns pull-to-refresh on and load-more off.
        mListView.setRefreshEnable(true);
        mListView.setLoadMoreEnable(false);
        mListView.LoadFinish();
        mListView.setSmoothListViewListener(this);
        close = findViewById(R.id.back_layout);
        close.setOnClickListener(this);
        add_note_quanxuan_lay.setOnClickListener(this);
        add_note_add_lay.setOnClickListener(this);
    }

    /**
     * True while select-all is on. Only the select-all branch of onClick flips it.
     */
    private boolean quanxuan_tianjia = false;
    public boolean quanxuan_shanchu = false;
    public boolean quanxuan_daochu = false;

    @Override
    public void onClick(View v) {
        if (v == close) {
            finish();
        } else if (v == add_note_add_lay) {// 添加到项目
            String userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
            String companyId = SharedPreferencesUtil.getString(mContext, "NOTE", "companyid");
            List<String> list_id = new ArrayList<String>();
            // Collects the id of each selected row and sends them as one comma-joined string that
            // first passes through Utils.qudouhao. For example, selected ids "12" and "15" join to
            // "12,15". The reply arrives in MHandler as code 167.
            for (NoteItem c : adapter.contactSelectedList) {
                list_id.add(c.getId());
            }
            HttpInterface.project_receipt_add(mContext, userid, companyId, mProjectItem.getId(), Utils.qudouhao(Utils.join(list_id, ",")), new MHandler(activity));
        } else if (v == add_note_quanxuan_lay) {// 全选
            // Turning select-all off swaps in a fresh adapter built with false, empties its
            // selection and restores the unchosen icon.
            if (quanxuan_tianjia) {
                adapter = new NoteNewAdapter(mContext, activity, list, Id, false);
                mListView.setAdapter(adapter);
                img_quanxuan_add_note.setImageResource(R.drawable.icon_saoma_unchose_b);
                quanxuan_tianjia = false;
                adapter.contactSelectedList.clear();
                adapter.notifyDataSetChanged();
            } else {
                // Turning select-all on swaps in a fresh adapter built with true, then marks each
                // index and adds each row to contactSelectedList. With 20 rows loaded, the add
                // button would then send 20 ids. Only rows already in list are covered.
                adapter = new NoteNewAdapter(mContext, activity, list, Id, true);
                mListView.setAdapter(adapter);
                img_quanxuan_add_note.setImageResource(R.drawable.icon_saoma_chose);
                quanxuan_tianjia = true;
                for (int i = 0; i < list.size(); i++) {
                    adapter.setItemisSelectedMap(i, true);
                    adapter.contactSelectedList.add(list.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void dataChanged() {
        adapter.notifyDataSetChanged();
    }

    private static Context mContext;

    /**
     * Being static, it holds no hidden link to the activity. It keeps a WeakReference, but
     * handleMessage never reads it and works only on the static fields. Each request gets a new
     * MHandler.
     */
    public static class MHandler extends Handler {

        WeakReference<NoteProjectAddNoteActivity> mActivity;

        public MHandler(NoteProjectAddNoteActivity activity) {
            mActivity = new WeakReference<NoteProjectAddNoteActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 166:// 项目侧列表
                    try {
                        String res = msg.obj.toString();
                        // An empty reply body skips all handling, so the refresh indicator is not
                        // stopped on that path.
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            // A reply without "status" counts as success. A status that is not
                            // 200, including a non-numeric one that optInt reads as 0, shows the
                            // message, stops both indicators, and the break leaves the switch.
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1,
                                            obj.optString("statusMessage"));
                                    mListView.stopRefresh();
                                    mListView.stopLoadMore();
                                    break;
                                }
                            }
                            // An arg1 of 1 marks a first page, so the rows and the selection are
                            // emptied before appending. Any other value appends to the rows
                            // already shown.
                            if (msg.arg1 == 1) {
                                list.clear();
                                adapter.contactSelectedList.clear();
                            }
                            JSONArray array = obj.optJSONArray("data");
                            // An empty data array stops the indicators and calls LoadFinish,
                            // leaving the list as the clear above left it.
                            if (array.length() == 0) {
                                mListView.stopRefresh();
                                mListView.stopLoadMore();
                                mListView.LoadFinish();
                            } else {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);
                                    NoteItem mNoteItem = new NoteItem();
                                    // getString and getInt throw when a field is missing. Rows
                                    // parsed before the bad one stay in list, and the catch below
                                    // then notifies the adapter and stops the refresh.
                                    mNoteItem.setId(item.getString("id"));
                                    mNoteItem.setCompanyId(String.valueOf(item.getInt("companyId")));
                                    mNoteItem.setFapiaodaima(item.getString("receiptCode"));
                                    mNoteItem.setFapiaohaoma(item.getString("receiptNumber"));
                                    mNoteItem.setFapiaoType(item.getString("receiptType"));
                                    mNoteItem.setFapiaoDate(item.getString("receiptDate"));
                                    // receiptMoney, receiptCheck, receiptGfmc and receiptXfmc are
                                    // optional. When one is absent, its setter is never called.
                                    if (item.has("receiptMoney")) {
                                        mNoteItem.setFapiaoMoney(item.getString("receiptMoney"));
                                    }
                                    if (item.has("receiptCheck")) {
                                        mNoteItem.setJiaoyanma(item.getString("receiptCheck"));
                                    }
                                    mNoteItem.setReceiptCheckStatus(item.getString("receiptCheckStatus"));
                                    mNoteItem.setCheckCode(item.getString("receiptOpen"));
                                    if (item.has("receiptGfmc")) {
                                        mNoteItem.setKPCompanyName(item.getString("receiptGfmc"));
                                    }
                                    if (item.has("receiptXfmc")) {
                                        mNoteItem.setSPCompanyName(item.getString("receiptXfmc"));
                                    }
                                    list.add(mNoteItem);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            mListView.stopRefresh();
                            mListView.stopLoadMore();
                            // The refresh time is handed over as a string of epoch milliseconds.
                            String time = String.valueOf(System.currentTimeMillis());
                            mListView.setRefreshTime(time);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // On a parse error the adapter is still notified, so rows appended before
                        // the bad item appear, and the indicators stop.
                        adapter.notifyDataSetChanged();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                    break;
                case 167://添加到项目
                    try {
                        String res = msg.obj.toString();
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1,
                                            obj.optString("statusMessage"));
                                    break;
                                }
                            }
                            // On success it shows the message and then requests page 1 again with
                            // the same settings as initdata, so the list reflects the additions.
                            // That reply comes back as code 166.
                            ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
                            String companyId = SharedPreferencesUtil.getString(mContext, "NOTE", "companyid");
                            String open = String.valueOf(SharedPreferencesUtil.getInteger(mContext, "NOTE", "receiptOpen"));
                            String userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
                            page = 1;
                            HttpInterface.project_receipt_list(mContext, companyId, "0", mProjectItem.getId(), open, "", "", "",
                                    "", "", "", "id", "desc", userid, String.valueOf(page), new MHandler(activity));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 168:
                    try {
                        String res = msg.obj.toString();
                        if (!"".equals(res)) {
                            JSONObject obj = new JSONObject(res);
                            if (obj.has("status")) {
                                // Here the default is -1, so a non-numeric status counts as
                                // failure, just as the default 0 does in the other cases.
                                int r = obj.optInt("status", -1);
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));
                                    break;
                                }
                            }
                            ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
                            // A worker thread waits 2000 ms and then posts code 1 to the static
                            // handler. The success toast is therefore visible for about two
                            // seconds before the screen closes.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static List<Map<String, String>> menuData1;
    private static String currentProduct;
    private static SimpleAdapter menuAdapter1;
    private static PopupWindow popMenu;
    private static ListView popListView;
    private static NoteNewAdapter adapter;
    private static TextView supplier_list_tv;

    private static SmoothListView mListView;
    /**
     * Every NoteNewAdapter is built on this same list object, so rows that MHandler appends appear
     * after notifyDataSetChanged without the adapter being replaced.
     */
    private static List<NoteItem> list = new ArrayList<NoteItem>();
    private static View close;
    private static TextView titleView;
    /**
     * The page to request. It is reset to 1 by refresh, by initdata and after an add, and raised
     * by onLoadMore.
     */
    private static int page;
    private String Id;
    private int checkNum;
    private static ProjectItem mProjectItem;

    private void initPopMenu() {
        initMenuData();
        View contentView = View.inflate(this, R.layout.popwin_supplier_list, null);
        // A size of -1 is MATCH_PARENT, so the popup covers the screen. Outside touch, the
        // background drawable and focus together let a touch outside it or the back key dismiss
        // it.
        popMenu = new PopupWindow(contentView, -1, -1);
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        popMenu.setFocusable(true);
        popMenu.setAnimationStyle(R.style.popwin_anim_style);
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, including after a menu pick, shows an "onDismiss" toast.
                Toast.makeText(getApplicationContext(), "onDismiss", Toast.LENGTH_SHORT).show();
            }
        });
        popListView = (ListView) contentView.findViewById(R.id.popwin_supplier_list_lv);
        /** 点击以下空白处,Dialog消失 */
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popMenu.dismiss();
            }
        });
        menuAdapter1 = new SimpleAdapter(this, menuData1, R.layout.item_listview_popwin, new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
        popListView.setAdapter(menuAdapter1);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // A pick closes the popup, keeps the label in currentProduct and shows it in
                // supplier_list_tv. No request is sent from here.
                popMenu.dismiss();
                currentProduct = menuData1.get(pos).get("name");
                supplier_list_tv.setText(currentProduct);

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets the indicators and unmarks each loaded row in the adapter before asking for page
        // 1. Ordering by "id" with "desc" lists the newest receipts first.
        mListView.preparetoRefresh();
        mListView.LoadFinish();
        String companyId = SharedPreferencesUtil.getString(
                mContext, "NOTE", "companyid");
        String open = String.valueOf(SharedPreferencesUtil.getInteger(
                mContext, "NOTE", "receiptOpen"));
        String userid = SharedPreferencesUtil
                .getString(mContext, "USERINFO", "uid");
        for (int i = 0; i < list.size(); i++) {
            adapter.setItemisSelectedMap(i, false);
            adapter.contactSelectedList.remove(list.get(i));
        }
        page = 1;
        HttpInterface.project_receipt_list(mContext, companyId, "0",
                mProjectItem.getId(), open, "", "", "", "", "", "", "id", "desc", userid,
                String.valueOf(page), new MHandler(activity));
    }

    @Override
    public void onLoadMore() {
        String companyId = SharedPreferencesUtil.getString(
                mContext, "NOTE", "companyid");
        String open = String.valueOf(SharedPreferencesUtil.getInteger(
                mContext, "NOTE", "receiptOpen"));
        String userid = SharedPreferencesUtil
                .getString(mContext, "USERINFO", "uid");
        // The page is raised before the request, so after page 1 this asks for page 2. initView
        // calls setLoadMoreEnable(false).
        page++;
        HttpInterface.project_receipt_list(mContext, companyId, "0",
                mProjectItem.getId(), open, "", "", "", "", "", "", "id", "desc", userid,
                String.valueOf(page), new MHandler(activity));
    }

    private void initdata() {
        String companyId = SharedPreferencesUtil.getString(
                mContext, "NOTE", "companyid");
        String open = String.valueOf(SharedPreferencesUtil.getInteger(
                mContext, "NOTE", "receiptOpen"));
        String userid = SharedPreferencesUtil
                .getString(mContext, "USERINFO", "uid");
        // This loop touches adapter only when list has rows. After the clear in onCreate it runs
        // zero times, so a null adapter is not reached on first launch.
        for (int i = 0; i < list.size(); i++) {
            adapter.setItemisSelectedMap(i, false);
            adapter.contactSelectedList.remove(list.get(i));
        }
        page = 1;
        // The request goes out before the new adapter is installed. The reply handler reads
        // adapter from the static field, so it uses the adapter set just below.
        HttpInterface.project_receipt_list(mContext, companyId, "0",
                mProjectItem.getId(), open, "", "", "", "", "", "", "id", "desc", userid,
                String.valueOf(page), new MHandler(activity));
        // Built with false, so nothing starts selected. It receives the project id Id.
        adapter = new NoteNewAdapter(mContext, activity, list, Id, false);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Code 1 sets result 3 on the static activity, the most recently created instance, and
     * finishes it. Other codes are ignored.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    activity.setResult(3);
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    };
    private static NoteProjectAddNoteActivity activity;

}
