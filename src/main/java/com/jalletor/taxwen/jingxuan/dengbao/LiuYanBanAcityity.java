/*
 * Shows a paged list of message board questions and answers for the stored user, fetched through
 * HttpInterface and extended by pull-to-refresh and load-more. Each fetch hands its reply to a
 * MainHanlder, which parses it into list and posts to myhandler. myhandler builds the views on the
 * first reply and afterwards refreshes the adapter and stops the pull indicator. The listeners
 * only change pageno, listflag and flag and post a message, so all fetching and view updates run
 * through the two handlers in that order.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.adapter.LiuYanBanAdapter;
import com.jalletor.taxwen.jingxuan.dengbao.entity.LiuYanentity;
import com.jalletor.taxwen.jingxuan.utils.DateUtils;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.views.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiuYanBanAcityity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
    private TextView liuyanban_textliuyan;
    private XListView liuyanban_list;
    private LinearLayout back_layout;
    /**
     * Shared by both handlers and the adapter: each reply appends to it, and only a refresh clears
     * it.
     */
    private ArrayList<LiuYanentity> list=new ArrayList<>();
    private LiuYanBanAdapter adapter;
    private LiuYanentity entity;
    /**
     * One-based page number sent with each request. A refresh resets it to 1 and a load more adds
     * 1, so after two load-mores page 3 of 10 rows is requested.
     */
    private int pageno=1;
    private int pagesize=10 ;
    /**
     * 0 after a refresh and 1 after a load more; it decides whether stopRefresh or stopLoadMore
     * ends the indicator once data arrives.
     */
    private int listflag=0;
    /**
     * True until the first pull, so replies up to then build the screen (code 1); after any pull
     * it stays false and replies only update the list (code 2).
     */
    private boolean flag=true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuyanban);
        // Views are not set up here; inmit runs only after the first reply, so the adapter is
        // created with list already filled.
        getdata();
    }

    @Override
    public void onRefresh() {
        flag=false;
        listflag=0;
        // Code 3 clears list before refetching page 1, so rows already on screen are not
        // duplicated.
        pageno = 1;
        Message msg=new Message();
        msg.what=3;
        myhandler.sendMessage(msg);
    }

    @Override
    public void onLoadMore() {
        flag=false;
        listflag=1;
        // Code 4 keeps list, so the next page's rows are appended after the current ones.
        pageno=pageno+1;
        Message msg=new Message();
        msg.what=4;
        myhandler.sendMessage(msg);
    }

    public void getdata(){
        // Reads uid from the USERINFO preferences and passes page and size as strings; the new
        // MainHanlder handles the reply under code 221.
        HttpInterface.Dengbao_messageboard(SharedPreferencesUtil.getString(LiuYanBanAcityity.this,"USERINFO","uid"),pageno+"",pagesize+"",LiuYanBanAcityity.this,new MainHanlder(LiuYanBanAcityity.this));
    }
    public void inmit(){
        back_layout=(LinearLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        liuyanban_textliuyan=(TextView)findViewById(R.id.liuyanban_textliuyan);
        liuyanban_textliuyan.setOnClickListener(this);
        liuyanban_list=(XListView)findViewById(R.id.liuyanban_list);
        // Both pull directions call back into onRefresh and onLoadMore through
        // setXListViewListener.
        liuyanban_list.setPullLoadEnable(true);
        liuyanban_list.setPullRefreshEnable(true);
        liuyanban_list.setXListViewListener(this);
        adapter=new LiuYanBanAdapter(LiuYanBanAcityity.this,list);
        liuyanban_list.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.liuyanban_textliuyan:
                Intent intent=new Intent(LiuYanBanAcityity.this,AddLiuYanActivity.class);
                startActivity(intent);
                break;
        }
    }
    // 1: first load, set up the list; 2: data updated; 3: reload from the first page; 4: load the next page
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    inmit();
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    if(listflag==0){
                        liuyanban_list.stopRefresh();
                    }else{
                        liuyanban_list.stopLoadMore();
                    }
                    break;
                case 3:
                    list.clear();
                    getdata();
                    break;
                case 4:
                    getdata();
                    break;
            }
            return false;
        }
    });
    public class MainHanlder extends Handler {
        WeakReference<LiuYanBanAcityity> mactivity;

        public MainHanlder(LiuYanBanAcityity activity) {
            mactivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 221:
                    String result=msg.obj.toString();
                    // An empty reply (a failed request) changes no data.
                    if(!"".equals(result)){
                        try {
                            JSONObject obj=new JSONObject(result);
                            int status=obj.optInt("status");
                            // Any other status adds no rows but still falls through to post code 1
                            // or 2, so the screen is built and the indicators stop.
                            if(status==200){
                                JSONArray arrobj=obj.getJSONArray("data");
                                if(arrobj.length()!=0){
                                    for (int t=0;t<arrobj.length();t++){
                                        JSONObject jsonobj=arrobj.getJSONObject(t);
                                        entity=new LiuYanentity();
                                        entity.setWen(jsonobj.getString("question"));
                                        // An unanswered entry gets an empty answer and takes its
                                        // time from createTime, while an answered one takes
                                        // answerTime; both times are parsed from strings with
                                        // Long.parseLong before DateUtils formats them.
                                        if("".equals(jsonobj.getString("answer"))){
                                            entity.setDa("");
                                            entity.setTime(DateUtils.getDateToString(Long.parseLong(jsonobj.getString("createTime"))));
                                        }else{
                                            entity.setDa(jsonobj.getString("answer"));
                                            entity.setTime(DateUtils.getDateToString(Long.parseLong(jsonobj.getString("answerTime"))));
                                        }
                                        list.add(entity);
                                    }
                                }
                            }
                            if(flag){
                                Message wuliumsg=new Message();
                                wuliumsg.what=1;
                                myhandler.sendMessage(wuliumsg);
                            }else{
                                Message wuliumsg=new Message();
                                wuliumsg.what=2;
                                myhandler.sendMessage(wuliumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable reply still ends the first load or the indicator.
                            myhandler.sendEmptyMessage(flag ? 1 : 2);
                        }
                    }else{
                        myhandler.sendEmptyMessage(flag ? 1 : 2);
                    }
                    break;
            }
        }
    }
}
