/*
 * Lists the user's newspaper-notice records page by page from the server, with pull to refresh and
 * pull to load more. getdata requests page pageno of size pagesize. The reply reaches MainHanlder
 * as message 224, whose rows are appended to mList, and MainHanlder then posts message 1 for the
 * first load or 2 for later loads to myhandler. Message 1 closes the loading dialog and only then
 * builds the list view and adapter through inmit. Refresh clears mList and restarts at page 1,
 * while load more appends the next page.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.adapter.DengBao_Jilu_Adapter;
import com.jalletor.taxwen.jingxuan.dengbao.entity.JiLuentity;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.jalletor.taxwen.jingxuan.views.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 登报模块 登报记录页面
 */
public class DengBaoJiluActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private LinearLayout back_layout;
    private XListView dengbao_jilu_listview;
    private DengBao_Jilu_Adapter adapter;
    private ArrayList<JiLuentity> mList = new ArrayList<JiLuentity>();
    private JiLuentity entity ;
    private LoadingDialog mDialog ;
    /**
     * Page requested next. It starts at 1, is reset to 1 by onRefresh and goes up by one on each
     * onLoadMore, so after two load-mores page 3 is requested with pagesize 10.
     */
    private int pageno = 1;
    private int pagesize = 10;
    /**
     * 0 after a refresh, 1 after a load more; message 2 uses it to choose which list indicator to
     * stop.
     */
    private int listflag = 0;
    /**
     * True only until the first pull; while true, replies send message 1, which builds the list,
     * and after that message 2, which updates it.
     */
    private boolean flag = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbaojilu);
        mDialog = new LoadingDialog(this, "数据请求中……");
        // The dialog stays up until message 1, which follows the first non-empty reply whether its
        // status is 200 or not.
        mDialog.show();
        getdata();
    }

    @Override
    public void onRefresh() {
        flag = false;
        // Clearing mList is left to message 3, so the list is emptied on the handler's thread just
        // before the new request.
        listflag = 0 ;
        pageno = 1;
        Message msg = new Message();
        msg.what = 3;
        myhandler.sendMessage(msg);
    }

    @Override
    public void onLoadMore() {
        flag = false;
        listflag = 1 ;
        // pageno rises before the request, and the new page's rows are appended after the earlier
        // pages already in mList.
        pageno++ ;
        Message msg = new Message();
        msg.what = 4;
        myhandler.sendMessage(msg);
    }

    public void getdata() {
        // The rows from the reply go into mList, the list the adapter shows.
        HttpInterface.Dengbao_record(SharedPreferencesUtil.getString(this, "USERINFO", "uid"), pageno + "", pagesize + "", this, new MainHanlder(this));
    }

    /**
     * Parses the reply of getdata: each record's pid, status, realDate, cateName, logo and
     * expectDate become a JiLuentity appended to mList.
     */
    public class MainHanlder extends Handler {

        WeakReference<DengBaoJiluActivity> mactivity;

        public MainHanlder(DengBaoJiluActivity activity) {
            mactivity = new WeakReference<DengBaoJiluActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 224:
                    String result = msg.obj.toString();
                    if (!"".equals(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A status other than 200 adds no rows but still sends message 1 or 2,
                            // so the dialog closes or the refresh indicator stops. A JSON error
                            // does the same; an empty reply sends nothing.
                            if (obj.optInt("status") == 200) {  //返回json是正确的
                                JSONArray arrobj = obj.getJSONArray("data");
                                if (arrobj.length()!=0){
                                    for (int t = 0; t < arrobj.length(); t++) {
                                        JSONObject jsonobj = arrobj.getJSONObject(t);
                                        entity = new JiLuentity();
                                        entity.setPid(jsonobj.optString("pid"));
                                        // The record's status becomes the entity state, which the
                                        // item click later sends to the detail screen as fflag.
                                        entity.setState(jsonobj.optString("status"));
                                        entity.setTime(jsonobj.optString("realDate"));
                                        entity.setTitle(jsonobj.optString("cateName"));
                                        entity.setImage(jsonobj.optString("logo"));
                                        entity.setExpectDate(jsonobj.optString("expectDate"));
                                        mList.add(entity);
                                    }
                                }
                            }
                            if (flag){
                            Message wuliumsg = new Message();
                            wuliumsg.what = 1;
                            myhandler.sendMessage(wuliumsg);
                            }else{
                                Message wuliumsg = new Message();
                                wuliumsg.what = 2;
                                myhandler.sendMessage(wuliumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message wuliumsg = new Message();
                            wuliumsg.what = flag ? 1 : 2;
                            myhandler.sendMessage(wuliumsg);
                        }
                    }
                    break;
            }
        }
    }

    public void inmit() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        dengbao_jilu_listview = (XListView) findViewById(R.id.dengbao_jilu_listview);
        dengbao_jilu_listview.setPullLoadEnable(true);
        dengbao_jilu_listview.setPullRefreshEnable(true);
        dengbao_jilu_listview.setXListViewListener(this);
        dengbao_jilu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DengBaoJiluActivity.this,SubDengbao_DetailActivity.class);
                // The mList index is position minus one, so list position 1 opens the first
                // record; its pid and state go to SubDengbao_DetailActivity as pid and fflag.
                intent.putExtra("pid",mList.get(position-1).getPid());
                intent.putExtra("fflag",mList.get(position-1).getState());
                startActivity(intent);
            }
        });
        adapter = new DengBao_Jilu_Adapter(this,mList);
        dengbao_jilu_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }
    //创建一个handler
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mDialog.cancel();
                    // inmit creates the adapter over mList and sets the pull listener only now, so
                    // refresh and load-more callbacks, and messages 2 and 3 that use the adapter,
                    // can only come after the first reply.
                    inmit();
                    break;
                case 2:
                    // The adapter reads mList directly, so this one call shows both refreshed and
                    // appended rows.
                    adapter.notifyDataSetChanged();
                    if (listflag ==0){
                        dengbao_jilu_listview.stopRefresh();
                    }else{
                        dengbao_jilu_listview.stopLoadMore();
                    }
                    break;
                case 3:
                    // Notifying right after clearing shows an empty list while page 1 is fetched
                    // again.
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    getdata();
                    break;
                case 4:
                    getdata();
                    break;
            }
            return false;
        }
    });
}
