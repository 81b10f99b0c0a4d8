/*
 * Runs a "more results" search for one category, either group names or chat content, using the
 * query passed in, and reruns it whenever the search field is edited. Each edit clears the result
 * lists and calls getdata. getdata either sends an HttpInterface request answered through a
 * MainHanlder, or scans local chat conversations. MainHanlder parses the reply into namelist or
 * contextlist and posts a code to myhandler, which stops the list's pull indicators and refreshes
 * the adapter. The lists, page, refresh, frist and searchSeq are shared by the text watcher, the
 * pull callbacks and both handlers. Tapping a row opens a chat screen picked by shenfen, flag and
 * the row's type.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.adapter.Kefu_Eesearchadapter;
import com.jalletor.taxwen.jingxuan.kefu.entity.Group;
import com.jalletor.taxwen.jingxuan.kefu.entity.Research;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.views.XListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the extras "shenfen", "name", "flag" and "content". Pull gestures on the result list
 * come back through onRefresh and onLoadMore.
 */
public class Kefu_searchmoreActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Rows for the flag == 1 view (group names). It is filled by reply code 210 or by
     * getconvertiondata.
     */
    private ArrayList<Research> namelist = new ArrayList<Research>();
    //绘制要显示的数据集合
    private ArrayList<Research> contextlist = new ArrayList<Research>();
    /**
     * Snapshot of local one-to-one conversations built by getconvertiondata. It is only used as
     * the source that gets filtered into namelist, and callers must clear it before each rebuild.
     */
    private ArrayList<Group> conlist=new ArrayList<Group>();

    private ImageView ib_searchtext_delete;
    private EditText et_searchtext_edit;
    private LinearLayout more_back_layout;
    private LinearLayout back_layout;
    //更多结果列表
    private XListView search_resultlist;
    //自定义アダプター
    private Kefu_Eesearchadapter adapter;
    /**
     * Taken from the "shenfen" extra, with 0, 1 or 2 handled. Together with flag, it picks the
     * request getdata sends and the screen an item tap opens.
     */
    private int shenfen;


    private TextView search_result;
    /**
     * 1 selects the group-name list; any other value selects the chat-content list.
     */
    private int flag;
    /**
     * Stays true until the first pull gesture. While true, myhandler does not call stopRefresh or
     * stopLoadMore.
     */
    private boolean frist=true;
    private String phone;
    /**
     * One-based page number sent to the server as a string. It is reset to 1 by each edit and each
     * pull-refresh, and incremented by each load-more.
     */
    private int page=1;
    /**
     * 0 before any pull, 1 after a pull-refresh, 2 after a load-more. myhandler reads it to pick
     * which list indicator to stop.
     */
    private int refresh=0;
    /**
     * Initial query from the "content" extra. Setting it into the field in researchcontext fires
     * the first search.
     */
    private String content;
    /**
     * Bumped on every edit of the search field. Each MainHanlder records the value at creation so
     * that replies for an older query can be recognised.
     */
    private int searchSeq;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_searchmore);
        inmit();
    }
    public void inmit() {
        // getExtras() must be non-null here. A missing int extra reads as 0, so an intent without
        // "shenfen" behaves as shenfen 0.
        shenfen = getIntent().getExtras().getInt("shenfen");
        phone=getIntent().getExtras().getString("name");
        flag=getIntent().getExtras().getInt("flag");
        content=getIntent().getExtras().getString("content");
       search_result= (TextView) findViewById(R.id.search_result);
        
        // The adapter is bound to exactly one list for the life of the screen. Later code only
        // adds to or clears that list and calls notifyDataSetChanged, and never swaps the adapter.
        if (flag==1){
            search_result.setText("订单群聊");
            adapter = new Kefu_Eesearchadapter(this, namelist,1);
        }else {
            search_result.setText("聊天记录");
            adapter = new Kefu_Eesearchadapter(this, contextlist,2);
        }
        ib_searchtext_delete = (ImageView) findViewById(R.id.ib_searchtext_delete);
        ib_searchtext_delete.setOnClickListener(this);
        et_searchtext_edit = (EditText) findViewById(R.id.et_searchtext_edit);
        more_back_layout = (LinearLayout) findViewById(R.id.more_back_layout);
        more_back_layout.setOnClickListener(this);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        search_resultlist = (XListView) findViewById(R.id.search_resultlist);
        // Both pull directions are on, so the list calls onRefresh and onLoadMore on this
        // activity.
        search_resultlist.setPullLoadEnable(true);
        search_resultlist.setPullRefreshEnable(true);
        search_resultlist.setXListViewListener(this);
        search_resultlist.setAdapter(adapter);
        //listview点击事件
        search_resultlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code reads list index position - 1, so position 1 is treated as the first
                // data row. Every branch reads the list that matches flag: namelist when flag ==
                // 1, contextlist otherwise.
                if (shenfen == 0) {
                    if (flag==1){
                        // For shenfen 0, a group-name row opens the chat with the row's name as
                        // both userId and groupname, chatType 1 and an int groupid of 1.
                        startActivity(new Intent(Kefu_searchmoreActivity.this, ChatuserandadminActivity.class).putExtra("userId", namelist.get(position-1).getName())
                                .putExtra("chatType", 1).putExtra("groupid", 1).putExtra("chatType", 1).putExtra("groupname",namelist.get(position-1).getName()).putExtra("flag",1).putExtra("shenfen", shenfen));
                    }else{
                        // For shenfen 0, a content row passes the sender and recipient of the
                        // matched conversation, the current query and flag 3.
                        Intent intent= new Intent(Kefu_searchmoreActivity.this, Kefu_searchmorechatActivity.class);
                        intent.putExtra("name",contextlist.get(position-1).getSender());
                        intent.putExtra("sender",contextlist.get(position-1).getSender());
                        intent.putExtra("recpter",contextlist.get(position-1).getRecpter());
                        intent.putExtra("content",et_searchtext_edit.getText().toString());
                        intent.putExtra("flag",3);
                        intent.putExtra("shenfen",shenfen);
                        startActivity(intent);
                    }
                } else if (shenfen == 1) {
                    if (flag==1){ //订单群聊

                        // For shenfen 1 and 2, a group-name row opens a group chat (chatType 2)
                        // keyed by the row's group id.
                        startActivity(new Intent(Kefu_searchmoreActivity.this, ChatuserandadminActivity.class).putExtra("userId", namelist.get(position-1).getGroupid())
                                .putExtra("chatType", 2).putExtra("groupid", namelist.get(position-1).getGroupid()).putExtra("groupname",namelist.get(position-1).getName()).putExtra("chatType", 2).putExtra("flag",1).putExtra("shenfen", shenfen));
                        
                    }else{
                        Intent intent= new Intent(Kefu_searchmoreActivity.this, Kefu_searchmorechatActivity.class);
                        intent.putExtra("name",contextlist.get(position-1).getName());
                        intent.putExtra("id",contextlist.get(position-1).getGroupid());
                        intent.putExtra("content",et_searchtext_edit.getText().toString());
                        intent.putExtra("flag",2);
                        intent.putExtra("shenfen",shenfen);
                        startActivity(intent); 
                    }
                } else if (shenfen == 2) {
                    if (flag==1){ //订单群聊

                        startActivity(new Intent(Kefu_searchmoreActivity.this, ChatuserandadminActivity.class).
                                putExtra("userId", namelist.get(position-1).getGroupid())
                                .putExtra("chatType", 2).putExtra("groupid", namelist.get(position-1).getGroupid())
                                .putExtra("groupname",namelist.get(position-1).getName()).putExtra("chatType", 2)
                                .putExtra("flag",1).putExtra("shenfen", shenfen));
                    } else {//聊天记录
                        // Every contextlist row gets a type when it is parsed. Rows from code 213
                        // or 217 are "d" and open with flag 3 by name. Rows from code 211 are "q"
                        // and open with flag 2 plus the group id.
                        if (contextlist.get(position - 1).getType().equals("d")) {//单聊
                            Intent intent = new Intent(Kefu_searchmoreActivity.this, Kefu_searchmorechatActivity.class);
                            intent.putExtra("name", contextlist.get(position - 1).getName());
                            intent.putExtra("content", et_searchtext_edit.getText().toString());
                            intent.putExtra("shenfen", shenfen);
                            intent.putExtra("flag", 3);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Kefu_searchmoreActivity.this, Kefu_searchmorechatActivity.class);
                            intent.putExtra("name", contextlist.get(position - 1).getName());
                            intent.putExtra("id", contextlist.get(position - 1).getGroupid());
                            intent.putExtra("content", et_searchtext_edit.getText().toString());
                            intent.putExtra("flag", 2);
                            intent.putExtra("shenfen", shenfen);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Must run after the adapter and views are set up, because it sets the field text, and
        // that immediately starts the first search.
        researchcontext();
    }
    /**
     * mypage is the page number as a string, for example "1". Results are appended by the
     * handlers, so callers clear the lists first when a fresh result set is wanted.
     */
    public void getdata(String mypage) {
        // Copies the current query into a static field on Kefu_searchActivity, so that class can
        // read the last query used here.
        Kefu_searchActivity.researchcontent = et_searchtext_edit.getText().toString();
        if (shenfen == 0) {
            if (flag==1){
                // The shenfen 0 group-name search needs no request: it filters local conversations
                // and ignores mypage.
                getconvertiondata();
            }else{
                HttpInterface.Mireaschcustomchatuser(phone, et_searchtext_edit.getText().toString(),mypage, this, new MainHanlder(this));
            }

        } else if (shenfen == 1) {
            if (flag==1){
                HttpInterface.Migetsreachgroupname(phone, et_searchtext_edit.getText().toString(),mypage, this, new MainHanlder(this));

            }else {
                HttpInterface.Migetsreachgroupcontent(phone, et_searchtext_edit.getText().toString(),mypage, this, new MainHanlder(this));
            }

        } else if(shenfen==2){
            if (flag==1){
                HttpInterface.Migetsreachgroupname(phone, et_searchtext_edit.getText().toString(),mypage, this, new MainHanlder(this));

            }else {
                HttpInterface.Migetsreachgroupcontent(phone, et_searchtext_edit.getText().toString(),mypage, this, new MainHanlder(this));
            }
        }
    }
    /**
     * Parses one network reply, appends rows to the bound list, then posts a code to myhandler.
     * Codes: 210→1, 211→2, 213→3, 217→5. A reply sent before the field's latest edit is dropped.
     */
    public class MainHanlder extends Handler {
        WeakReference<Kefu_searchmoreActivity> mactivity;
        /**
         * Initialised from the outer searchSeq when the handler is constructed. Each request gets
         * its own handler, which fixes the query generation that request belongs to.
         */
        final int seq = searchSeq;

        public MainHanlder(Kefu_searchmoreActivity activity) {
            mactivity = new WeakReference<Kefu_searchmoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: a request is sent while searchSeq is 3, then the user types another
            // character, making it 4. When the first reply arrives, seq 3 != 4, so its rows are
            // not added to the freshly cleared list.
            if (seq != searchSeq) {
                return;
            }

            switch (msg.what) {
                //获取群聊
                case 210:
                    // Group-name reply. Each element of "data" with "name" and "id" becomes a
                    // namelist row appended at the end, so a load-more page follows the earlier
                    // pages.
                    String result = msg.obj.toString();
                    // Group content reply. Each element adds a contextlist row of type "q" with
                    // its name, group id and match count.
                    if (!"".equals(result)) {
                        try {
                            JSONObject objin = new JSONObject(result);

                            JSONArray oarr = objin.optJSONArray("data");
                            if (oarr != null && oarr.length() != 0) {
                                for (int t = 0; t < oarr.length(); t++) {
                                    Research entity = new Research();
                                    JSONObject objitem = oarr.getJSONObject(t);
                                    entity.setName(objitem.getString("name"));
                                    entity.setGroupid(objitem.getString("id"));
                                    namelist.add(entity);

                                }
                            }
                            // Posted even when "data" is missing or empty, so the list indicators
                            // still stop. An empty reply string posts nothing.
                            Message namemsg = new Message();
                            namemsg.what = 1;
                            myhandler.sendMessage(namemsg);

                        } catch (JSONException e) {
                            // A malformed reply only prints the stack trace and posts no code.
                            // Rows parsed before the bad element stay in the list.
                            e.printStackTrace();
                        }
                    }
                    break;
                case 211:
                    String result1 = msg.obj.toString();
                    if (!"".equals(result1)) {
                        try {
                            JSONObject objin = new JSONObject(result1);

                            JSONArray oarr = objin.optJSONArray("data");

                            if (oarr != null && oarr.length() != 0) {
                                for (int t = 0; t < oarr.length(); t++) {
                                    Research entity = new Research();
                                    JSONObject objitem = oarr.getJSONObject(t);
                                    entity.setName(objitem.getString("name"));
                                    entity.setGroupid(objitem.getString("id"));
                                    entity.setCount(objitem.getInt("countNum"));
                                    entity.setType("q");
                                    contextlist.add(entity);
                                }
                            }
                            Message namemsg = new Message();
                            namemsg.what = 2;
                            myhandler.sendMessage(namemsg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // One-to-one customer chat reply. Only the first element of "data" is read.
                case 213:
                    String result2= msg.obj.toString();
                    if (!"".equals(result2)) {
                        try {
                            JSONObject objin = new JSONObject(result2);

                            JSONArray oarr = objin.optJSONArray("data");

                            if (oarr != null && oarr.length() != 0) {
                                // Either way, the row is named 客服, takes the element's "countNum"
                                // (read as a string and parsed with Integer.parseInt), and is put
                                // at the head of contextlist ahead of the group rows.
                                JSONObject objg = oarr.getJSONObject(0);
                                if (phone.equals(objg.optString("sender"))) {
                                    Research entity = new Research();
                                    entity.setName("客服");
                                    entity.setCount(Integer.parseInt(objg.getString("countNum")));
                                    entity.setType("d");
                                    contextlist.add(0, entity);
                                } else {
                                    Research entity = new Research();
                                    entity.setName("客服");
                                    entity.setCount(Integer.parseInt(objg.getString("countNum")));
                                    entity.setType("d");
                                    contextlist.add(0, entity);
                                }

                            }

                            Message namemsg = new Message();
                            namemsg.what = 3;
                            myhandler.sendMessage(namemsg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Reply holding one-to-one conversations that matched the query. Each element
                // becomes a type "d" row that keeps both sender and accepter for the click
                // handler.
                case 217:
                    String result3= msg.obj.toString();
                    if (!"".equals(result3)) {
                        try {
                            JSONObject objin = new JSONObject(result3);

                            JSONArray oarr = objin.optJSONArray("data");

                            if (oarr != null && oarr.length() != 0) {
                                // Each row is inserted at index 0, so the page comes out in
                                // reverse order ahead of existing rows. Example: data [X, Y] on
                                // top of group rows G gives [Y, X, G].
                                for (int t = 0; t < oarr.length(); t++) {
                                    JSONObject objg = oarr.getJSONObject(t);
                                    // The row is named after the other party. If the user's phone
                                    // is the sender, the name is the accepter; otherwise it is the
                                    // sender. Example: phone p with {sender p, accepter u1} gives
                                    // u1, and {sender u2, accepter p} gives u2.
                                    if (phone.equals(objg.optString("sender"))) {
                                        Research entity = new Research();
                                        entity.setName(objg.getString("accepter"));
                                        entity.setCount(objg.getInt("countNum"));
                                        entity.setRecpter(objg.getString("accepter"));
                                        entity.setSender(objg.getString("sender"));
                                        entity.setType("d");
                                        contextlist.add(0, entity);
                                    } else {
                                        Research entity = new Research();
                                        entity.setName(objg.getString("sender"));
                                        entity.setCount(objg.getInt("countNum"));
                                        entity.setRecpter(objg.getString("accepter"));
                                        entity.setSender(objg.getString("sender"));
                                        entity.setType("d");
                                        contextlist.add(0, entity);
                                    }
                                }
                            }
                            Message namemsg = new Message();
                            namemsg.what = 5;
                            myhandler.sendMessage(namemsg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Runs on the thread that created the activity, so the adapter and list views are touched
     * there. It returns false, so Handler.handleMessage also runs after the callback.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Once a pull has happened, the stop call matches the last gesture:
                    // stopRefresh after a refresh, stopLoadMore after a load-more.
                    if (!frist){
                        if (refresh==1){
                            search_resultlist.stopRefresh();
                        }else {
                            search_resultlist.stopLoadMore();
                        }
                    }
                    showlist();
                    break;
                case 2:
                    // For shenfen 2, the first page or a refresh of group content is followed by a
                    // one-to-one chat search, whose reply is parsed by a new MainHanlder. A
                    // load-more shows the rows directly. In that branch refresh is 2, so the stop
                    // call reached is stopLoadMore.
                    if (shenfen==2){
                        if (refresh==2){
                            if (!frist){
                                if (refresh==1){
                                    search_resultlist.stopRefresh();
                                }else {
                                    search_resultlist.stopLoadMore();
                                }
                            }
                            showlist();
                        }else{
                            // This request sends no page argument. The new handler reads searchSeq
                            // now, so the follow-up still belongs to the current query.
                            HttpInterface.Mireaschcustomchat(phone, et_searchtext_edit.getText().toString(), Kefu_searchmoreActivity.this, new MainHanlder(Kefu_searchmoreActivity.this));
                        }
                    } else{
                        if (!frist){
                            if (refresh==1){
                                search_resultlist.stopRefresh();
                            }else {
                                search_resultlist.stopLoadMore();
                            }
                        }
                        showlist();
                    }
                    break;
                case 3:
                    if (!frist){
                        if (refresh==1){
                            search_resultlist.stopRefresh();
                        }else {
                            search_resultlist.stopLoadMore();
                        }
                    }
                    showlist();
                    break;
                // Posted by getconvertiondata once namelist has been rebuilt from local
                // conversations.
                case 4:
                    if (!frist){
                        if (refresh==1){
                            search_resultlist.stopRefresh();
                        }else {
                            search_resultlist.stopLoadMore();
                        }
                    }
                    showlist();
                    break;
                case 5:
                    if (!frist){
                        if (refresh==1){
                            search_resultlist.stopRefresh();
                        }else {
                            search_resultlist.stopLoadMore();
                        }
                    }
                    showlist();
                    break;
                // Pull-refresh. page is already 1, so both lists are cleared and the first page is
                // fetched again. For the local search, conlist is cleared too so it is rebuilt
                // from scratch.
                case 6:
                    if (shenfen==0){
                        namelist.clear();
                        contextlist.clear();
                        if (flag==1){
                            conlist.clear();
                            getconvertiondata();
                        }else {
                            getdata("" + page);
                        }
                    }else {
                        namelist.clear();
                        contextlist.clear();
                        getdata("" + page);
                    }
                    // The adapter is refreshed right away. For requests this shows the cleared
                    // list until the reply arrives; the local search has already refilled namelist
                    // by this point.
                    showlist();
                    break;
                // Load-more. page was incremented by onLoadMore and the lists are kept, so the
                // next page is appended.
                case 7:
                    if (shenfen==0){
                        // The local conversation search has no pages. Load-more rebuilds the same
                        // filtered list from scratch instead of appending.
                        if (flag==1){
                            namelist.clear();
                            conlist.clear();
                            getconvertiondata();
                        }else {
                            getdata("" + page);
                        }
                    }else {
                        getdata(""+page);
                    }
                    break;
            }
            return false;
        }
    });
    @Override
    public void onRefresh() {
        // Marks that a gesture happened, then posts code 6 so the reload runs through myhandler.
        frist=false;
        refresh=1;
        page=1;
        Message msg=new Message();
        msg.what=6;
        myhandler.sendMessage(msg);
    }

    @Override
    public void onLoadMore() {
        // Increments page before posting code 7. Example: after the first page, the next load-more
        // requests "2".
        frist=false;
        refresh=2;
        page++;
        Message msg=new Message();
        msg.what=7;
        myhandler.sendMessage(msg);
    }
    private void onLoad() {
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat();
        String time = formatter.format(curDate);
        search_resultlist.setRefreshTime(time);
    }

    //初始化当前的用户会话
    public void getconvertiondata() {
        // Reads every local conversation from the chat client and builds conlist from one-to-one
        // chats when shenfen is 0. It then keeps those whose id contains the current query,
        // appends them to namelist and posts code 4.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

        // Iteration happens while holding the map's monitor.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without messages are skipped. getLastMessage is only called on
                // conversations that have at least one message.
                if (conversation.getAllMessages().size() != 0) {
                    if (shenfen == 0) {
                        if (conversation.getType() == EMConversation.EMConversationType.Chat) {//单聊
                            Group group=new Group();
                            group.setTime(conversation.getLastMessage().getMsgTime());
                            group.setCount(""+conversation.getUnreadMsgCount());
                            group.setMessage(EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), this));
                            group.setName(conversation.conversationId());
                            conlist.add(group);

                            sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));


                        }
                    }

                }
            }
        }
        // Matching is a case-sensitive substring test on the conversation id. Example: ids "abc12"
        // and "x9" with query "12" keep only "abc12". An empty query gives indexOf 0 for every id,
        // so all are kept.
        for (int t = 0; t < conlist.size(); t++) {
            int a = conlist.get(t).getName().indexOf(et_searchtext_edit.getText().toString());
            if (a >= 0) {
                Research entity = new Research();
                entity.setName(conlist.get(t).getName());
                entity.setGroupid(conlist.get(t).getId());
                namelist.add(entity);
            }
        }
        // Posted even when nothing matched, so the list still refreshes and stops its indicators.
        Message msg=new Message();
        msg.what=4;
        myhandler.sendMessage(msg);

    }



    //刷新列表显示
    public void showlist() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the watcher first and only then sets the initial text. In the reverse order, setText
     * would fire no search and the screen would open empty.
     */
    public void researchcontext() {
        et_searchtext_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("-1-onTextChanged-->" + et_searchtext_edit.getText().toString() + "<--");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("-2-beforeTextChanged-->" + et_searchtext_edit.getText().toString() + "<--");

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("-3-afterTextChanged-->" + et_searchtext_edit.getText().toString() + "<--"  );
                // Every edit starts a new search: page 1, a new generation and emptied lists. This
                // includes the setText in this method and the delete button.
                page = 1;
                // Incrementing before clearing and requesting means replies from earlier requests
                // fail the seq check in MainHanlder and cannot add rows to the new list.
                searchSeq++;
                namelist.clear();
                contextlist.clear();
                conlist.clear();
                showlist();
                getdata("" + page);

            }
        });
        et_searchtext_edit.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the field fires afterTextChanged, which runs a fresh search with an empty
            // query.
            case R.id.ib_searchtext_delete:
                //删除内容
                et_searchtext_edit.setText("");
                break;
            case R.id.more_back_layout:
                //具体也返回上一页
                finish();
                break;
            // Unlike more_back_layout, this button sets RESULT_OK before finishing, so the calling
            // screen can tell which way the user left.
            case R.id.back_layout:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
