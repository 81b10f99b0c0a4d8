/*
 * Shows the full list of chat messages that match a search and lets the user open the matching
 * conversation. getdata reads the intent extras and picks one of the HttpInterface search calls
 * from flag and shenfen, passing a MainHanlder to receive the reply. MainHanlder parses each
 * reply's "data" array into mList, then posts message 1 to myhandler, which calls inmit to bind or
 * refresh the list. Pull-to-refresh and load-more go through myhandler too, sharing the page,
 * refresh and frist fields, so each later reply is appended to the same mList.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.adapter.Kefu_Eesearchmoreadapter;
import com.jalletor.taxwen.jingxuan.kefu.entity.Kefu_Dingdan;
import com.jalletor.taxwen.jingxuan.utils.DateUtils;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.views.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for the back button and for the XListView's pull-to-refresh and load-more gestures.
 */
public class Kefu_searchmorechatActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener {



    /**
     * Read from the "flag" extra. A value of 2 searches by groupid and opens a group chat on
     * click. A value of 3 branches on shenfen and opens a one-to-one chat. Any other value sends
     * no request.
     */
    private int flag;
    private String name;
    private String content;
    private String groupid;
    private String phone;
    /**
     * Read from the "shenfen" extra. A value of 0, 1 or 2 picks both the search call and the
     * screen title. It is also passed to the adapter.
     */
    private int shenfen;
    /**
     * Both come from extras. They are only used when shenfen is 0, as the two parties of the
     * searched chat.
     */
    private String sender;
    private String recpter;

    /**
     * The one list the adapter shows. MainHanlder appends parsed entries to it, and only a
     * pull-to-refresh clears it.
     */
    private ArrayList<Kefu_Dingdan> mList = new ArrayList<>();

    private XListView search_resultlist;
    private Kefu_Eesearchmoreadapter adapter;
    private LinearLayout back_lay;
    private TextView title;
    /**
     * Stays true until the first reply has been handled, so that reply does not try to stop a
     * refresh or load-more indicator that was never started.
     */
    private boolean frist = true;
    /**
     * The page number sent as a string with each search. It starts at 1, is reset to 1 on refresh
     * and goes up by one on each load-more.
     */
    private int page  = 1;

    /**
     * Records the last gesture: 0 before any gesture, 1 for pull-to-refresh, 2 for load-more. It
     * decides which indicator to stop and whether a failed parse rolls back page.
     */
    private int refresh = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefusearchmorechat);
        // Views are not looked up here. inmit binds them only after the first reply arrives.
        getdata();
    }

    /**
     * Reads every extra and the stored username, then sends the first search for page "1". The
     * search call is chosen the same way myhandler chooses it later.
     */
    public void getdata(){
        flag = getIntent().getExtras().getInt("flag");
        name = getIntent().getExtras().getString("name");
        shenfen = getIntent().getExtras().getInt("shenfen");
        groupid = getIntent().getExtras().getString("id");
        content = getIntent().getExtras().getString("content");
        sender = getIntent().getExtras().getString("sender");
        recpter = getIntent().getExtras().getString("recpter");
        // The logged-in username from the "USERINFO" preferences. It is compared with the senders
        // to spot the user's own messages.
        phone = SharedPreferencesUtil.getString(Kefu_searchmorechatActivity.this,"USERINFO","username");


        // flag 2 searches within a group by groupid. flag 3 uses shenfen: 2 searches by the user's
        // own phone, 0 by the sender/recpter pair, and 1 by phone with name as the other party.
        if (flag == 2){
            HttpInterface.Mireaschchatcontent(groupid,content,"1",this,new MainHanlder(this));
        }else if (flag == 3){
            if (shenfen == 2){
                HttpInterface.Migetuserchatcustommsg(phone,content,"1",this,new MainHanlder(this));
            }else if (shenfen == 0){
                HttpInterface.Mireaschcustomchatcontent(sender,recpter,content,"1",this,new MainHanlder(this));
            }else if(shenfen == 1){
                HttpInterface.Mireaschcustomchatcontent(phone,name,content,"1",this,new MainHanlder(this));
            }
        }

    }

    /**
     * Runs on every parsed response, not only the first. Each run re-finds the views; the first
     * run attaches the adapter over mList and later runs refresh it.
     */
    public void inmit(){

        back_lay = (LinearLayout) findViewById(R.id.back_lay);
        back_lay.setOnClickListener(this);
        title = (TextView)findViewById(R.id.title);

        // For shenfen 0 the title is the fixed label when the sender is the logged-in user, and
        // otherwise the sender. For any other shenfen the title is the name extra.
        if (shenfen == 0){

            if (sender.equals(phone)){
                title.setText("客服");
            }else {
                title.setText(sender);
            }

        }else {
            title.setText(name);
        }


        search_resultlist = (XListView)findViewById(R.id.search_resultlist);
        // Both gestures are re-enabled on every call, and this activity is set again as their
        // listener.
        search_resultlist.setPullLoadEnable(true);
        search_resultlist.setPullRefreshEnable(true);
        search_resultlist.setXListViewListener(this);
        if (adapter == null){
            adapter = new Kefu_Eesearchmoreadapter(Kefu_searchmorechatActivity.this,mList,shenfen);
            search_resultlist.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
        // This is set again on every call and replaces the previous listener. Each branch clears
        // Kefu_searchActivity.researchcontent before the user leaves this screen.
        search_resultlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every click opens the same conversation, whichever row was tapped. For shenfen 0
                // the other party is whichever of sender/recpter is not the logged-in user; for
                // other shenfen values it is name.
                if (flag == 3){
                    if (shenfen == 0){
                        if (sender.equals(phone)){
                            startActivity(new Intent(Kefu_searchmorechatActivity.this,ChatuserandadminActivity.class).putExtra("userId", recpter).putExtra("chatType", 1).
                                    putExtra("groupid", 1).putExtra("groupname", recpter).putExtra("chatType",1).putExtra("flag",1));
                            Kefu_searchActivity.researchcontent ="";
                        }else {
                            startActivity(new Intent(Kefu_searchmorechatActivity.this,ChatuserandadminActivity.class).putExtra("userId", sender).putExtra("chatType", 1).
                                    putExtra("groupid", 1).putExtra("groupname", sender).putExtra("chatType",1).putExtra("flag",1));
                            Kefu_searchActivity.researchcontent ="";
                        }
                    }else {
                        startActivity(new Intent(Kefu_searchmorechatActivity.this,ChatuserandadminActivity.class).putExtra("userId", name).putExtra("chatType", 1).
                                putExtra("groupid", 1).putExtra("groupname", name).putExtra("chatType",1).putExtra("flag",1));
                        Kefu_searchActivity.researchcontent ="";
                    }
                }else {
                    // Not flag 3: opens the group chat with chatType 2, using groupid as both
                    // userId and groupid, plus an extra "lujing" flag.
                    startActivity(new Intent(Kefu_searchmorechatActivity.this,ChatuserandadminActivity.class).putExtra("userId", groupid).putExtra("chatType", 2).
                            putExtra("groupid", groupid).putExtra("groupname", name).putExtra("chatType",2).putExtra("flag",1).putExtra("lujing",1));
                    Kefu_searchActivity.researchcontent ="";
                }
            }
        });

    }
    /**
     * Runs on the main thread. Message 1 comes from MainHanlder after a reply is parsed. Message 2
     * comes from onRefresh and message 3 from onLoadMore.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Once a gesture has happened, refresh tells which indicator to stop: 1 stops
                    // the refresh, anything else stops load-more.
                    if (!frist){
                        if (refresh == 1){
                            search_resultlist.stopRefresh();
                        }else {
                            search_resultlist.stopLoadMore();
                        }
                    }
                    inmit();
                    frist= false;
                    break;

                case 2:
                    // The list is cleared before asking for page 1 again, so the refreshed results
                    // replace the old ones instead of being appended. adapter must already exist
                    // here, because the XListView only sends gestures after inmit has bound it.
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    if (flag == 2){
                        HttpInterface.Mireaschchatcontent(groupid,content,page+"",Kefu_searchmorechatActivity.this,new MainHanlder(Kefu_searchmorechatActivity.this));
                    }else if (flag == 3){
                        if (shenfen == 2){
                            HttpInterface.Migetuserchatcustommsg(phone,content,page+"",Kefu_searchmorechatActivity.this,new MainHanlder(Kefu_searchmorechatActivity.this));
                        }else if (shenfen == 0){
                            HttpInterface.Mireaschcustomchatcontent(sender,recpter,content,page+"",Kefu_searchmorechatActivity.this,new MainHanlder(Kefu_searchmorechatActivity.this));
                        }else if(shenfen == 1){
                            HttpInterface.Mireaschcustomchatcontent(phone,name,content,page+"",Kefu_searchmorechatActivity.this,new MainHanlder(Kefu_searchmorechatActivity.this));
                        }
                    }
                    break;

                //上拉加载
                case 3:
                    // The list is not cleared here, so the new page's entries are appended after
                    // those already shown. The request branches match getdata, except that page is
                    // sent instead of "1".
                    if (flag == 2){
                        HttpInterface.Mireaschchatcontent(groupid,content,page+"",Kefu_searchmorechatActivity.this,new MainHanlder(Kefu_searchmorechatActivity.this));
                    }else if (flag == 3){
                        if (shenfen == 2){
                            HttpInterface.Migetuserchatcustommsg(phone,content,page+"",Kefu_searchmorechatActivity.this,new MainHanlder(Kefu_searchmorechatActivity.this));
                        }else if (shenfen == 0){
                            HttpInterface.Mireaschcustomchatcontent(sender,recpter,content,page+"",Kefu_searchmorechatActivity.this,new MainHanlder(Kefu_searchmorechatActivity.this));
                        }else if(shenfen == 1){
                            HttpInterface.Mireaschcustomchatcontent(phone,name,content,page+"",Kefu_searchmorechatActivity.this,new MainHanlder(Kefu_searchmorechatActivity.this));
                        }
                    }
                    break;
            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });


    @Override
    public void onRefresh() {
        // Clearing frist here means the next reply will stop the refresh indicator.
        frist = false;
        refresh = 1;
        page = 1;
        Message msg = new Message();
        msg.what = 2;
        myhandler.sendMessage(msg);
    }

    @Override
    public void onLoadMore() {
        frist =false;
        refresh = 2;
        // For example, from page 1 a load-more sets page to 2 and posts message 3, which requests
        // page "2".
        page++;
        Message msg = new Message();
        msg.what = 3;
        myhandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_lay:
                finish();
                break;
        }
    }

    /**
     * Receives search replies from HttpInterface and works directly on the outer activity's
     * fields: mList, page, refresh, phone, name and myhandler.
     */
    public class MainHanlder extends Handler {
        WeakReference<Kefu_searchmorechatActivity> mactivity;
        public MainHanlder(Kefu_searchmorechatActivity activity) {
            mactivity = new WeakReference<Kefu_searchmorechatActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply format 212: each entry's title is the raw "sender" value.
                case 212:
                    String resultnamejson = msg.obj.toString();

                    // An empty reply adds nothing and posts no message 1, so inmit does not run
                    // for it.
                    if (!"".equals(resultnamejson)){
                        try {
                            JSONObject jsonObject = new JSONObject(resultnamejson);
                            JSONArray arr = jsonObject.getJSONArray("data");
                            for (int t = 0;t < arr.length();t++){
                                JSONObject json = arr.optJSONObject(t);
                                String content = json.optString("body");
                                Kefu_Dingdan kefu_chatusermessage = new Kefu_Dingdan();
                                // A missing sendTime is read as 0 by optLong before formatting.
                                String time = DateUtils.getDateToString(json.optLong("sendTime"));
                                kefu_chatusermessage.setTime(time);
                                kefu_chatusermessage.setContent(content);
                                kefu_chatusermessage.setTitle(json.optString("sender"));
                                mList.add(kefu_chatusermessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A failed parse during load-more rolls page back. For example, page 3
                            // becomes 2 again, so the next load-more asks for page 3 once more.
                            if (refresh == 2){
                                page--;
                            }
                        }
                        // Message 1 is posted even after a parse error, so the list is still
                        // re-bound and the gesture indicator stopped.
                        Message namemsg = new Message();
                        namemsg.what = 1;
                        myhandler.sendMessage(namemsg);
                    }
                    break;

                case 216:
                    String resultjson = msg.obj.toString();

                    if (!"".equals(resultjson)){
                        try {
                            JSONObject jsonObject = new JSONObject(resultjson);
                            JSONArray arr = jsonObject.getJSONArray("data");
                            for (int t = 0;t < arr.length();t++){
                                JSONObject json = arr.optJSONObject(t);
                                String content = json.optString("body");
                                Kefu_Dingdan kefu_chatusermessage = new Kefu_Dingdan();
                                String time = DateUtils.getDateToString(json.optLong("sendTime"));
                                kefu_chatusermessage.setTime(time);
                                kefu_chatusermessage.setContent(content);
                                // Reply format 216: entries sent by the logged-in user are titled
                                // with the fixed label, and others with their sender.
                                if (json.optString("sender").equals(phone)){
                                    kefu_chatusermessage.setTitle("客服");
                                }else {
                                    kefu_chatusermessage.setTitle(json.optString("sender"));
                                }
                                mList.add(kefu_chatusermessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (refresh == 2){
                                page--;
                            }
                        }
                        Message namemsg = new Message();
                        namemsg.what = 1;
                        myhandler.sendMessage(namemsg);
                    }
                    break;
                case 218:
                    String resultname = msg.obj.toString();

                    if (!"".equals(resultname)){
                        try {
                            JSONObject jsonObject = new JSONObject(resultname);
                            JSONArray arr = jsonObject.getJSONArray("data");
                            for (int t = 0;t < arr.length();t++){
                                JSONObject json = arr.optJSONObject(t);
                                String content = json.optString("body");
                                Kefu_Dingdan kefu_chatusermessage = new Kefu_Dingdan();
                                String time = DateUtils.getDateToString(json.optLong("sendTime"));
                                kefu_chatusermessage.setTime(time);
                                kefu_chatusermessage.setContent(content);
                                // Reply format 218: each entry's title is the name extra, whatever
                                // its sender field says.
                                kefu_chatusermessage.setTitle(name);
                                mList.add(kefu_chatusermessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (refresh == 2){
                                page--;
                            }
                        }
                        Message namemsg = new Message();
                        namemsg.what = 1;
                        myhandler.sendMessage(namemsg);
                    }
                    break;
            }
        }
    }

}
