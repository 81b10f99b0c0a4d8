/*
 * Loads a two-level list of tax discount categories from the network and shows it in a
 * pull-to-refresh expandable list, with a keyword search box. When offline, initview shows an
 * empty-state image; otherwise it puts the header into its refreshing state and calls
 * HttpInterface.getTaxYouhui with a MyHandler, and onRefresh and onLoadMore send the same request.
 * MyHandler parses the reply into the shared TaxItem list. The adapter reads that list for groups
 * (each item's title) and children (JSON objects in each item's items array). Child clicks and
 * searches both open ShuiwuyouhuiSubActivity and are told apart by the "tag" extra.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.TaxItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.XExpandableListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuiwuyouhuiActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        XExpandableListView.IXListViewListener {
    private View back_layout;
    private XExpandableListView expandableListView;
    private MyexpandableListAdapter adapter;
    private EditText edit;
    private ImageView img;
    private RelativeLayout emptylayout;
    private ImageView relaod_img;
    private ShuiwuyouhuiActivity activity;
    private Context context;
    private long now;
    private int tatalpage = 0;
    /**
     * Shared by the adapter and MyHandler. Every reply with a non-null obj clears it before
     * parsing, so refresh and load-more both rebuild it from scratch rather than appending pages.
     */
    private ArrayList<TaxItem> list = new ArrayList<TaxItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuiwuyouhui_layout);
        context = this;
        activity = this;
        initview();
    }

    private void initview() {
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        edit = (EditText) findViewById(R.id.edit);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats IME_NULL (0), IME_ACTION_SEND (4), IME_ACTION_DONE (6) or a hardware
                // Enter key-down as a submit. Submitting only trims the text and hides the
                // keyboard; the search itself starts from the img click in onClick. Returning true
                // consumes every editor action, including unmatched ones.
                if (actionId == 0 || actionId == 4 || actionId == 6 || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    edit.setText(edit.getText().toString().trim());
                    Utils.hidejianpan(activity);
                }
                return true;
            }
        });
        relaod_img = (ImageView) findViewById(R.id.youhuiimageview);
        emptylayout = (RelativeLayout) findViewById(R.id.emptylayout);
        back_layout = findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        expandableListView = (XExpandableListView) findViewById(R.id.youhuiexpandlist);
        adapter = new MyexpandableListAdapter(ShuiwuyouhuiActivity.this);
        expandableListView.setAdapter(adapter);
        expandableListView.setXListViewListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        // Connectivity is checked once, at creation. When offline, no request is made and the list
        // stays GONE, so it cannot be pulled to retry.
        if (!Utils.isConnect(context)) {
            expandableListView.setVisibility(View.GONE);
            emptylayout.setVisibility(View.VISIBLE);
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.biz_pic_empty_view);
            relaod_img.setBackgroundDrawable(drawable1);
        } else {
            expandableListView.setVisibility(View.VISIBLE);
            emptylayout.setVisibility(View.GONE);

            // Show the header in its refreshing state while the first load runs
            expandableListView.setPullLoadEnable(true);
            expandableListView.setPullRefreshEnable(true);
            // stopRefresh in MyHandler is what clears this forced refreshing state. Every exit
            // path of handleMessage for this reply must therefore call it, or the header stays
            // expanded.
            expandableListView.mPullRefreshing = true;
            expandableListView.mHeaderView.setVisiableHeight(160);
            expandableListView.mHeaderView.setState(2);
            expandableListView.resetHeaderHeight();
            HttpInterface.getTaxYouhui(context, new MyHandler(this));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down finishes the screen; any other key returns false and is reported as
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Reads the outer list directly, so it shows whatever MyHandler last stored once
     * notifyDataSetChanged runs.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater inflater;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getGroupCount() {
            return list.size() == 0 ? 0 : list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null items array counts as no children. The handler stores optJSONArray's
            // result, which is null when "childDiscountClassList" is absent.
            return list.get(groupPosition).getItems() == null ? 0 : list.get(groupPosition).getItems().length();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition).getTitle();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Each element of items is read as a string and re-parsed as a JSON object, and its
            // "classname" is returned. A malformed element or a missing key prints the stack trace
            // and yields null.
            String child = null;
            try {
                child = new JSONObject(list.get(groupPosition).getItems().getString(childPosition)).getString("classname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return child;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupHolder groupHolder = null;
            // A new row is inflated, and its views cached in a GroupHolder tag, only when
            // convertView is null. Recycled rows reuse the cached views, so the text size set here
            // carries over.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group, null);
                groupHolder.textView = (TextView) convertView.findViewById(R.id.group);
                groupHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                groupHolder.textView.setTextSize(15);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.textView.setText(getGroup(groupPosition).toString());
            // The arrow is reset on every bind because a recycled row still carries the icon of
            // the group it showed before.
            if (isExpanded) {
                groupHolder.imageView.setImageResource(R.drawable.arrow);
            } else {
                groupHolder.imageView.setImageResource(R.drawable.right_img);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.item, null);
                childHolder.textView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            childHolder.textView.setTextSize(13);
            childHolder.textView.setText(getChild(groupPosition, childPosition).toString());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    class GroupHolder {

        TextView textView;
        ImageView imageView;

    }

    class ChildHolder {

        TextView textView;

    }

    @Override
    public void onClick(View v) {
        if (v == back_layout) {
            finish();
        } else if (v == img) {
            if (edit.getText().toString().length() == 0) {
                ToastUtil.showzidingyiToast(context, 1, "搜索关键字不能为空");
            } else {
                Intent intenb = new Intent(activity, ShuiwuyouhuiSubActivity.class);
                // Tag 1 marks a keyword search carrying "keywords"; onChildClick uses tag 0 with
                // "classid" and "title" instead.
                intenb.putExtra("tag", 1);
                intenb.putExtra("keywords", edit.getText().toString());
                startActivity(intenb);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, here the UI
     * thread. List changes and adapter notifications therefore happen on that thread.
     */
    public class MyHandler extends Handler {
        WeakReference<ShuiwuyouhuiActivity> mActivity;

        public MyHandler(ShuiwuyouhuiActivity activity) {
            mActivity = new WeakReference<ShuiwuyouhuiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only this one message code is handled; any other what value is ignored.
            switch (msg.what) {
                // tax discount list response
                case 85:
                    try {
                        // toString runs before list.clear. A null obj therefore throws into the
                        // catch and the previous list stays on screen.
                        String result = msg.obj.toString();
                        JSONObject obj;
                        list.clear();

                        // An empty reply string leaves the list empty but still takes the success
                        // path, including the refresh-time update.
                        if (!"".equals(result)) {
                            obj = new JSONObject(result);
                            // A missing status is accepted, and only a present status other than
                            // 200 is rejected. For example, {"status":500,"data":[...]} shows the
                            // error toast over an empty list, while {"data":[...]} is parsed.
                            if (obj.has("status") && obj.optInt("status", -1) != 200) {
                                ToastUtil.showzidingyiToast(context, 1, context.getResources().getString(R.string.result_error));
                                adapter.notifyDataSetChanged();
                                expandableListView.stopRefresh();
                                expandableListView.stopLoadMore();
                                // This break leaves the switch from inside the try, skipping the
                                // refresh-time update below.
                                break;
                            }

                            // getJSONArray throws if "data" is absent or not an array. Control
                            // then passes to the catch, with the list already cleared.
                            JSONArray array = obj.getJSONArray("data");

                            for (int i = 0; i < array.length(); i++) {
                                // optJSONObject returns null for a non-object element, and the
                                // optString that follows then throws. Items added before that
                                // index stay in the list.
                                JSONObject jsonItem = array.optJSONObject(i);
                                TaxItem taxItem = new TaxItem();

                                taxItem.setId(jsonItem.optString("id"));
                                taxItem.setTitle(jsonItem.optString("classname", ""));
                                // Keeps the raw child array, possibly null, which the adapter
                                // parses lazily per child in getChild and getChildrenCount.
                                taxItem.setItems(jsonItem.optJSONArray("childDiscountClassList"));

                                list.add(taxItem);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        expandableListView.stopRefresh();
                        expandableListView.stopLoadMore();
                        // The refresh label is updated only here, on the success path.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
                        Date date = new Date();
                        String dateString = dateFormat.format(date);
                        expandableListView.setRefreshTime(dateString);
                    } catch (Exception e) {
                        // Failure paths still stop both the header and the footer, so the list is
                        // never left stuck in a loading state.
                        e.printStackTrace();
                        ToastUtil.showzidingyiToast(context, 1, context.getResources().getString(R.string.result_error));
                        adapter.notifyDataSetChanged();
                        expandableListView.stopRefresh();
                        expandableListView.stopLoadMore();
                    }
                    break;

            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list perform its default expand and collapse.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        try {
            Intent intenb = new Intent(ShuiwuyouhuiActivity.this, ShuiwuyouhuiSubActivity.class);
            intenb.putExtra("tag", 0);
            // The same child element is parsed twice, once for "id" and once for "classname". If
            // either key is missing, the JSONException skips the launch entirely.
            intenb.putExtra("classid", new JSONObject(list.get(groupPosition).getItems().getString(childPosition)).getString("id"));
            intenb.putExtra("title", new JSONObject(list.get(groupPosition).getItems().getString(childPosition)).getString("classname"));
            startActivity(intenb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // An offline pull only stops the header animation, and the current list stays as it is.
        if (!Utils.isConnect(context)) {
            ToastUtil.showzidingyiToast(context, 1,
                    context.getResources().getString(R.string.network_error));
            expandableListView.stopRefresh();
        } else {
            HttpInterface.getTaxYouhui(context, new MyHandler(this));
        }
    }

    // 上拉加载
    @Override
    public void onLoadMore() {
        if (!Utils.isConnect(context)) {
            ToastUtil.showzidingyiToast(context, 1,
                    context.getResources().getString(R.string.network_error));
            expandableListView.stopLoadMore();
        } else {
            // Load-more sends the same full-list request as refresh, so MyHandler replaces the
            // list rather than adding a page; its stopLoadMore call ends the footer state.
            HttpInterface.getTaxYouhui(context, new MyHandler(this));
        }
    }

}
