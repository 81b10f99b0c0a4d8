/*
 * Runs a chat search screen. Each edit of the search field empties the three result lists, bumps a
 * sequence number and sends a first HTTP query, chosen by the role code shenfen (0 versus any
 * other value). Each reply comes back to a fresh MainHanlder, which parses it into namelist
 * (names) or contextlist (chat hits) and posts a step number to myhandler. That handler then sends
 * the next request, scans the chat SDK's local conversations, or calls showlist to resize both
 * ListViews and refresh their adapters. The lists, searchSeq, phone and shenfen are shared by
 * every step, and inmit must bind views and adapters before the text watcher can fire.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.adapter.FristKefu_Eesearchadapter;
import com.jalletor.taxwen.jingxuan.kefu.entity.Group;
import com.jalletor.taxwen.jingxuan.kefu.entity.Research;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the delete, cancel and both "more" views, and onClick tells them
 * apart by view id.
 */
public class Kefu_searchActivity extends Activity implements View.OnClickListener {
    private ImageView ib_searchtext_delete;
    private EditText et_searchtext_edit;
    private TextView kefu_researchcacel;
    private TextView kefu_researchtext;
    private ListView kefu_researchnamelist;
    private ListView kefu_researchcontextlist;
    private LinearLayout kefu_researchlist;
    private LinearLayout kefu_researchlist1;
    private RelativeLayout kefu_searchmorecontext;
    private RelativeLayout kefu_searchmorename;
    private FristKefu_Eesearchadapter adapter;
    private FristKefu_Eesearchadapter adapter1;
    /**
     * Name hits for the upper list, filled by the 210 reply and by the local conversation scan.
     */
    private ArrayList<Research> namelist = new ArrayList<Research>();
    /**
     * Chat-content hits for the lower list. The 211 reply appends in reply order, while 213 and
     * 217 insert at index 0, so their type "d" entries end up ahead of the "q" entries.
     */
    private ArrayList<Research> contextlist = new ArrayList<Research>();
    /**
     * Scratch list of local conversations that getconvertiondata builds and then filters into
     * namelist; it is cleared on each edit.
     */
    private ArrayList<Group> conlist = new ArrayList<Group>();
    /**
     * Role code from the launching intent. 0 selects the customer query and the customer header
     * texts, 2 enables the extra chat request in step 2, and the value is forwarded to every
     * screen opened from here.
     */
    private int shenfen;
    private String phone;
    /**
     * Static copy of the current search text, set on each query and reset to empty by the delete
     * and cancel buttons.
     */
    public static String researchcontent;
    /**
     * Bumped on every edit. Each MainHanlder keeps the value it saw when created, so replies
     * belonging to older searches can be recognised.
     */
    private int searchSeq;
    private TextView researchdingdanname;
    private TextView researchdingdannamemore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_search);
        // Both values are read through getExtras(), so the launching intent has to carry a Bundle
        // with "username" (stored as phone and sent with every request) and "shenfen".
        phone = this.getIntent().getExtras().getString("username");
        shenfen = this.getIntent().getExtras().getInt("shenfen");
        // Views, adapters and the watcher are set up only after phone and shenfen are known,
        // because inmit and the click handlers read them.
        inmit();

    }

    /**
     * Starts the search chain for the current text. Role 0 sends the customer query and any other
     * role the group-name query, each with a new MainHanlder that records searchSeq at this
     * moment.
     */
    public void getdata() {
        researchcontent = et_searchtext_edit.getText().toString();
        if (et_searchtext_edit.getText().toString() != null) {
            if (shenfen == 0) {
                HttpInterface.Mireaschcustomchatuser(phone, et_searchtext_edit.getText().toString(), "1", this, new MainHanlder(this));
            } else {
                HttpInterface.Migetsreachgroupname(phone, et_searchtext_edit.getText().toString(), "1", this, new MainHanlder(this));
            }

        }
    }

    /**
     * Runs right after the lists are cleared and again at the end of each chain. Heights are
     * recomputed from the current rows, and each "more" row appears only when its list holds over
     * three items: four chat hits show the lower "more" row, three do not.
     */
    public void showlist() {
        setListViewHeightBasedOnChildren(kefu_researchnamelist);
        setListViewHeightBasedOnChildren(kefu_researchcontextlist);
        if (namelist.size() > 3) {
            kefu_searchmorename.setVisibility(View.VISIBLE);
        } else {
            kefu_searchmorename.setVisibility(View.GONE);
        }
        if (contextlist.size() > 3) {
            kefu_searchmorecontext.setVisibility(View.VISIBLE);
        } else {
            kefu_searchmorecontext.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();

    }


    /**
     * Binds every view and listener once, from onCreate. Both "more" rows and both result blocks
     * start hidden with the prompt visible, and the text watcher is attached last, so no search
     * can start before the adapters exist.
     */
    public void inmit() {
        researchdingdannamemore = (TextView) findViewById(R.id.researchdingdannamemore);
        researchdingdanname = (TextView) findViewById(R.id.researchdingdanname);
        // Only role 0 gets the customer header texts; other roles keep whatever the layout
        // defines.
        if (shenfen == 0) {
            researchdingdanname.setText("客户名称");
            researchdingdannamemore.setText("查询更多客户");
        }
        kefu_searchmorecontext = (RelativeLayout) findViewById(R.id.kefu_searchmorecontext);
        kefu_searchmorecontext.setVisibility(View.GONE);
        kefu_searchmorecontext.setOnClickListener(this);
        kefu_searchmorename = (RelativeLayout) findViewById(R.id.kefu_searchmorename);
        kefu_searchmorename.setVisibility(View.GONE);
        kefu_searchmorename.setOnClickListener(this);
        //清空
        ib_searchtext_delete = (ImageView) findViewById(R.id.ib_searchtext_delete);
        ib_searchtext_delete.setOnClickListener(this);
        //搜索框
        et_searchtext_edit = (EditText) findViewById(R.id.et_searchtext_edit);
        //取消
        kefu_researchcacel = (TextView) findViewById(R.id.kefu_researchcacel);
        kefu_researchcacel.setOnClickListener(this);
        //请输入
        kefu_researchtext = (TextView) findViewById(R.id.kefu_researchtext);
        kefu_researchtext.setVisibility(View.VISIBLE);
        //访问列表
        kefu_researchlist = (LinearLayout) findViewById(R.id.kefu_researchlist);
        kefu_researchlist.setVisibility(View.GONE);
        //访问列表1
        kefu_researchlist1 = (LinearLayout) findViewById(R.id.kefu_researchlist1);
        kefu_researchlist1.setVisibility(View.GONE);
        //查询列表
        kefu_researchnamelist = (ListView) findViewById(R.id.kefu_researchnamelist);
        kefu_researchcontextlist = (ListView) findViewById(R.id.kefu_researchcontextlist);
        // No adapter is attached yet at this point, so these two calls return at once without
        // changing any height.
        setListViewHeightBasedOnChildren(kefu_researchcontextlist);
        setListViewHeightBasedOnChildren(kefu_researchnamelist);
        adapter = new FristKefu_Eesearchadapter(this, namelist, 1);
        kefu_researchnamelist.setAdapter(adapter);
        kefu_researchnamelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Role 0 opens a one-to-one chat (chatType 1) keyed by the hit's name; every other
                // role opens a group chat (chatType 2) keyed by the hit's group id.
                if (shenfen == 0) {
                    Kefu_searchActivity.this.startActivity(new Intent(Kefu_searchActivity.this, ChatuserandadminActivity.class).
                            putExtra("userId", namelist.get(position).getName()).
                            putExtra("chatType", 1).
                            putExtra("groupid", 1).
                            putExtra("chatType", 1).
                            putExtra("groupname", namelist.get(position).getName()).
                            putExtra("flag", 1)
                            .putExtra("shenfen", shenfen));
                } else {
                    Kefu_searchActivity.this.startActivity(new Intent(Kefu_searchActivity.this, ChatuserandadminActivity.class).
                            putExtra("userId", namelist.get(position).getGroupid()).
                            putExtra("chatType", 2).
                            putExtra("groupid", namelist.get(position).getGroupid()).
                            putExtra("groupname", namelist.get(position).getName()).
                            putExtra("chatType", 2).putExtra("flag", 1).putExtra("shenfen", shenfen));
                }

            }
        });
        adapter1 = new FristKefu_Eesearchadapter(this, contextlist, 2);
        kefu_researchcontextlist.setAdapter(adapter1);
        kefu_researchcontextlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the matching-messages screen with request code 1000. Role 0 passes sender
                // and recipient with flag 3, and role 1 passes the group id with flag 2.
                if (shenfen == 0) {
                    Intent intent = new Intent(Kefu_searchActivity.this, Kefu_searchmorechatActivity.class);
                    intent.putExtra("name", contextlist.get(position).getName());
                    intent.putExtra("content", et_searchtext_edit.getText().toString());
                    intent.putExtra("shenfen", 0);//普通用户
                    intent.putExtra("sender", contextlist.get(position).getSender());
                    intent.putExtra("recpter", contextlist.get(position).getRecpter());
                    intent.putExtra("flag", 3);
                    startActivityForResult(intent, 1000);
                } else if (shenfen == 1) {
                    Intent intent = new Intent(Kefu_searchActivity.this, Kefu_searchmorechatActivity.class);
                    intent.putExtra("name", contextlist.get(position).getName());
                    intent.putExtra("id", contextlist.get(position).getGroupid());
                    intent.putExtra("shenfen", 1);//商户
                    intent.putExtra("flag", 2);
                    intent.putExtra("content", et_searchtext_edit.getText().toString());
                    startActivityForResult(intent, 1000);
                } else if (shenfen == 2) {

                    // For role 2 only the first row is tested for type "d", because 213 and 217
                    // insert their entries at index 0. A "d" row there opens with flag 3 and no
                    // id, any other row opens as a group hit with flag 2, and role values above 2
                    // open nothing.
                    if (position == 0) {
                        if (contextlist.get(position).getType().equals("d")) {
                            Intent intent = new Intent(Kefu_searchActivity.this, Kefu_searchmorechatActivity.class);
                            intent.putExtra("name", contextlist.get(position).getName());
                            intent.putExtra("content", et_searchtext_edit.getText().toString());
                            intent.putExtra("shenfen", 2);
                            intent.putExtra("flag", 3);
                            startActivityForResult(intent, 1000);
                        } else {
                            Intent intent = new Intent(Kefu_searchActivity.this, Kefu_searchmorechatActivity.class);
                            intent.putExtra("name", contextlist.get(position).getName());
                            intent.putExtra("id", contextlist.get(position).getGroupid());
                            intent.putExtra("content", et_searchtext_edit.getText().toString());
                            intent.putExtra("shenfen", 2);
                            intent.putExtra("flag", 2);
                            startActivityForResult(intent, 1000);
                        }
                    } else {
                        Intent intent = new Intent(Kefu_searchActivity.this, Kefu_searchmorechatActivity.class);
                        intent.putExtra("name", contextlist.get(position).getName());
                        intent.putExtra("id", contextlist.get(position).getGroupid());
                        intent.putExtra("content", et_searchtext_edit.getText().toString());
                        intent.putExtra("shenfen", 2);
                        intent.putExtra("flag", 2);
                        startActivityForResult(intent, 1000);
                    }
                }
            }
        });
        researchcontext();
    }

    /**
     * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的时候显示不全
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Returns without change when no adapter is set, which is the case during inmit.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built through getView with no recycled view and measured with measure(0, 0),
        // an unspecified spec, so the sum is made of each row's natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For 3 rows of 60 px and a 2 px divider the height is 180
        // + 2 × 2 = 184, and with no rows Math.max keeps the divider term at 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Local step that adds matching names from the chat SDK's stored conversations to namelist,
     * then posts step 4 so that showlist runs.
     */
    public void getconvertiondata() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The scan holds the map's monitor, so it cannot run at the same time as other code that
        // synchronizes on the same map.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {

                // Only role 0 collects anything: one-to-one chats holding at least one message
                // become Group entries named by conversation id. For other roles conlist stays
                // empty and the step simply leads to showlist.
                if (shenfen == 0) {
                    if (conversation.getType() == EMConversation.EMConversationType.Chat && conversation.getAllMessages().size() != 0) {
                        Group group = new Group();
                        group.setTime(conversation.getLastMessage().getMsgTime());
                        group.setCount("" + conversation.getUnreadMsgCount());
                        group.setMessage(EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), this));
                        group.setName(conversation.conversationId());
                        conlist.add(group);
                        sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }


            }
        }
        for (int i = 0; i < conlist.size(); i++) {
            // Substring match on the conversation id. indexOf returns 0 for an empty search text,
            // so a cleared field matches every collected conversation, while -1 filters out the
            // rest. Matches are appended after any server hits already in namelist.
            int b = conlist.get(i).getName().indexOf(et_searchtext_edit.getText().toString());

            if (b >= 0) {
                Research study_entity = new Research();
                study_entity.setName(conlist.get(i).getName());
                study_entity.setGroupid(conlist.get(i).getId());
                namelist.add(study_entity);
            }
        }
        // Posting step 4 rather than calling showlist directly ends the chain through the same
        // path the other steps use.
        Message message = new Message();
        message.what = 4;
        myhandler.sendMessage(message);
    }

    public void researchcontext() {
        // The first two callbacks only log; all the work happens once per edit in
        // afterTextChanged.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                System.out.println("-1-onTextChanged-->" + et_searchtext_edit.getText().toString() +
                        "<--");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                System.out.println("-2-beforeTextChanged-->" + et_searchtext_edit.getText().toString
                        () + "<--");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, hides the prompt and shows both result
                // blocks. It also empties all three lists and their rows before the new query, so the
                // results are rebuilt from scratch each time.
                System.out.println("-3-afterTextChanged-->" + et_searchtext_edit.getText().toString
                        () + "<--");
                kefu_researchtext.setVisibility(View.GONE);
                kefu_researchlist.setVisibility(View.VISIBLE);
                kefu_researchlist1.setVisibility(View.VISIBLE);
                // The increment comes before getdata, so the new MainHanlder records the new value
                // and replies still pending for earlier handlers are dropped.
                searchSeq++;
                namelist.clear();
                contextlist.clear();
                conlist.clear();
                // showlist runs on the empty lists first, collapsing both lists and hiding the
                // "more" rows until the new replies arrive.
                showlist();
                getdata();
            }
        };
        // Programmatic setText calls, such as the delete button's, reach this watcher as well.
        et_searchtext_edit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the field fires afterTextChanged, which starts a new search with empty
            // text.
            case R.id.ib_searchtext_delete:
                researchcontent = "";
                et_searchtext_edit.setText("");
                break;
            case R.id.kefu_researchcacel:
                researchcontent = "";
                finish();
                break;
            // Both "more" rows open the full results screen with the current text, phone and role.
            // Flag 2 asks for chat content, flag 1 for names, and request code 1000 lets
            // onActivityResult react to the outcome.
            case R.id.kefu_searchmorecontext:
                Intent intent = new Intent(this, Kefu_searchmoreActivity.class);
                intent.putExtra("flag", 2);//聊天信息
                intent.putExtra("name", phone);
                intent.putExtra("shenfen", shenfen);//区分商户 1 客服 2 用户 0
                intent.putExtra("content", et_searchtext_edit.getText().toString());
                startActivityForResult(intent, 1000);
                break;
            case R.id.kefu_searchmorename:
                Intent intent1 = new Intent(this, Kefu_searchmoreActivity.class);
                intent1.putExtra("flag", 1);//人名或者公司名称
                intent1.putExtra("shenfen", shenfen);//区分商户 1 客服 2 用户 0
                intent1.putExtra("content", et_searchtext_edit.getText().toString());
                intent1.putExtra("name", phone);
                startActivityForResult(intent1, 1000);
                break;
        }
    }

    /**
     * Parses HTTP responses by msg.what (210, 211, 213, 217). Each case appends to the result
     * lists and then posts the next step to myhandler. An empty response string is ignored, which
     * ends the chain without calling showlist. So is a reply sent before the field's latest edit.
     */
    public class MainHanlder extends Handler {
        WeakReference<Kefu_searchActivity> mactivity;
        /**
         * As a field initialiser this reads the outer searchSeq at construction time. Each
         * myhandler step builds a new handler, so it takes the value current at that step.
         */
        final int seq = searchSeq;

        public MainHanlder(Kefu_searchActivity activity) {
            mactivity = new WeakReference<Kefu_searchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // myhandler has no such check of its own; only replies delivered to this handler are
            // compared.
            if (seq != searchSeq) {
                return;
            }
            switch (msg.what) {
                case 210:
                    //查询客户
                    String result = msg.obj.toString();
                    if (!"".equals(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray oarr = object.optJSONArray("data");
                            if (oarr != null && oarr.length() != 0) {
                                // At most two name hits are taken from a reply: five entries add
                                // only the first two. Step 1 is posted even when data is missing
                                // or empty.
                                for (int i = 0; i < Math.min(2, oarr.length()); i++) {
                                    Research entity = new Research();
                                    JSONObject objitem = oarr.getJSONObject(i);
                                    entity.setName(objitem.getString("name"));
                                    entity.setGroupid(objitem.getString("id"));
                                    namelist.add(entity);
                                }
                            }
                            Message namemsg = new Message();
                            namemsg.what = 1;
                            myhandler.sendMessage(namemsg);
                        } catch (JSONException e) {
                            // A malformed reply is only logged. No step is posted, so the chain
                            // stops, showlist is not called for this search, and any rows already
                            // added stay until the next edit.
                            e.printStackTrace();
                        }
                    }
                    break;
                case 211:
                    //查询商户
                    String result1 = msg.obj.toString();
                    if (!"".equals(result1)) {
                        try {
                            JSONObject object = new JSONObject(result1);
                            JSONArray oarr = object.optJSONArray("data");
                            if (oarr != null && oarr.length() != 0) {
                                int oarrs = 0;
                                // Caps the chat-content hits at three: 5 entries give 3 and 2
                                // entries give 2. countNum arrives as a string and is parsed to an
                                // int.
                                if (oarr.length() > 3) {//判断，少于3条就直接显示
                                    oarrs = 3;
                                } else {
                                    oarrs = oarr.length();
                                }
                                for (int i = 0; i < oarrs; i++) {
                                    Research entity = new Research();
                                    JSONObject objitem = oarr.getJSONObject(i);
                                    entity.setName(objitem.getString("name"));
                                    entity.setCount(Integer.parseInt(objitem.getString("countNum")));
                                    entity.setGroupid(objitem.getString("id"));
                                    // Type "q" marks group hits. When such a hit sits in the first
                                    // row for role 2, the click handler opens it as a group with
                                    // its id.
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
                case 213:
                    //查询单个聊天
                    String result2 = msg.obj.toString();
                    if (!"".equals(result2)) {
                        try {
                            JSONObject object = new JSONObject(result2);
                            JSONArray oarr = object.optJSONArray("data");
                            if (oarr != null && oarr.length() != 0) {
                                JSONObject objg = oarr.getJSONObject(0);
                                // Only the first data entry is read. A zero or missing countNum
                                // (optInt gives 0) adds nothing; otherwise one "d" entry with that
                                // count goes to the front of contextlist, ahead of the group hits.
                                if (objg.optInt("countNum") != 0) {
                                    if (phone.equals(objg.optString("sender"))) {
                                        Research entity = new Research();
                                        entity.setName("客服");
                                        entity.setCount(objg.getInt("countNum"));
                                        entity.setType("d");
                                        contextlist.add(0, entity);
                                    } else {
                                        Research entity = new Research();
                                        entity.setName("客服");
                                        entity.setCount(objg.getInt("countNum"));
                                        entity.setType("d");
                                        contextlist.add(0, entity);
                                    }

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
                case 217:
                    //查询单个聊天
                    String result3 = msg.obj.toString();
                    if (!"".equals(result3)) {
                        try {
                            JSONObject object = new JSONObject(result3);
                            JSONArray oarr = object.optJSONArray("data");
                            if (oarr != null && oarr.length() != 0) {
                                for (int i = 0; i < oarr.length(); i++) {
                                    JSONObject objg = oarr.getJSONObject(i);
                                    // The name shown is the other party: the accepter when phone
                                    // sent the message, otherwise the sender. Both sender and
                                    // accepter are kept, because the role-0 click handler passes
                                    // them on.
                                    if (phone.equals(objg.optString("sender"))) {
                                        Research entity = new Research();
                                        entity.setName(objg.getString("accepter"));
                                        entity.setCount(objg.getInt("countNum"));
                                        entity.setType("d");
                                        entity.setSender(objg.optString("sender"));
                                        entity.setRecpter(objg.getString("accepter"));
                                        // Inserting each entry at index 0 reverses reply order:
                                        // entries A, B, C end up as C, B, A, all ahead of earlier
                                        // hits.
                                        contextlist.add(0, entity);
                                    } else {
                                        Research entity = new Research();
                                        entity.setName(objg.getString("sender"));
                                        entity.setCount(objg.getInt("countNum"));
                                        entity.setType("d");
                                        entity.setSender(objg.optString("sender"));
                                        entity.setRecpter(objg.getString("accepter"));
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
     * Step dispatcher, created with the Activity on the main thread's Looper. Step 1 requests
     * group content after the name reply; step 2 either sends the role-2 chat search or ends with
     * showlist; steps 3 and 5 run the local conversation scan; step 4 shows the lists.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //查询客户
                    HttpInterface.Migetsreachgroupcontent(phone, et_searchtext_edit.getText().toString(), "1", Kefu_searchActivity.this, new MainHanlder(Kefu_searchActivity.this));
                    break;
                case 2:
                    //查询客户聊天
                    if (shenfen == 2) {
                        HttpInterface.Mireaschcustomchat(phone, et_searchtext_edit.getText().toString(), Kefu_searchActivity.this, new MainHanlder(Kefu_searchActivity.this));
                    } else {
                        showlist();
                    }
                    break;
                case 3:
                    //查询聊天
                    getconvertiondata();

                    break;
                case 4:
                    showlist();
                    break;
                case 5:
                    //查询每个人的聊天
                    getconvertiondata();
                    break;
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // A child screen opened with request code 1000 that returns RESULT_OK closes this
                // screen too; any other result leaves it open.
                if (resultCode == RESULT_OK) {
                    this.finish();
                }
                break;
        }
    }


}
