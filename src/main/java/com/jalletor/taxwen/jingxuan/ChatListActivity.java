/*
 * Shows the current user's list of chat conversations and keeps it up to date from a socket
 * connection to a chat server. onCreate reads the user id, wires the list, builds a main-thread
 * Handler and then connects on a background task, sending a JSON line that carries the user id; a
 * ChatListSocket thread reads the socket and posts replies to that Handler. Each reply holding one
 * message (status 200) or a batch (status 202) is turned into ChatInfo records, stored through
 * DBService, and the list is reloaded from the database into the adapter. Link messages first
 * fetch the linked page in an AsyncTask to get a title and image before they are saved. onResume
 * rebuilds the adapter from the database, item clicks open ChatNormalActivity, long clicks delete
 * a conversation, and onDestroy closes the socket.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.adpater.ChatListAdapter;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.ChatInfo;
import com.jalletor.taxwen.jingxuan.listener.ChatListSocket;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.utils.Utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The activity is its own item-click, item-long-click and click listener; initview registers it on
 * the list and the back area.
 */
public class ChatListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    private ListView listView;
    private ChatListActivity activity;
    private View back_layout;
    private ChatListAdapter adapter;
    /**
     * Set in onCreate and used as the Context for every DBService call, toast and preference read,
     * including those made from the Handler and the link-fetch tasks.
     */
    private static Context mContext;
    private String userid;
    /**
     * Holds the rows the adapter shows; it is replaced by a fresh DBService.getChatList result
     * after each incoming message and in onResume, and only the long-click delete removes from it
     * in place.
     */
    private LinkedList<ChatInfo> infos = new LinkedList<ChatInfo>();
    /**
     * Holds the page most recently fetched by a link task; each task reads the title right after
     * its own fetch.
     */
    private Document doc = null;
    /**
     * Reads from the socket on its own thread and passes received text to the Handler given in its
     * constructor.
     */
    ChatListSocket clientThread;
    /**
     * Written once, on the connect task, to send the opening JSON line; it is null if the
     * connection failed.
     */
    private PrintWriter out;
    private Socket socket;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatlist_layout);
        mContext=this;
        // This id is sent as the sender in the opening line, added to every fetched link URL, and
        // used as the owner id when records are saved and the list is loaded.
        userid= SharedPreferencesUtil.getString(mContext,"USERINFO","uid");
        // The list view must be found and its listeners set before any message can arrive, because
        // the Handler refreshes the adapter shown in it.
        initview();
        //连接服务器（收到的消息交给 handler，所以在它建好后才连）
        final AsyncTask<String,String,String> connect = new AsyncTask<String,String,String>(){

            @Override
            protected String doInBackground(String... strings) {
                try{
                    // Host and port come from the system properties taxwen.chatlist.host and
                    // taxwen.chatlist.port, with the built-in values used when those properties
                    // are not set.
                    socket=new Socket(System.getProperty("taxwen.chatlist.host", "203.0.113.10"), Integer.getInteger("taxwen.chatlist.port", 5678));
                    socket.setReuseAddress(true);
                    // The receiver thread is started before the first write, so it is already
                    // reading when the server answers the opening line.
                    clientThread=new ChatListSocket(socket,handler);
                    new Thread(clientThread).start();
                    // A PrintWriter built on a bare OutputStream does not flush on println, so the
                    // explicit flush below is what actually sends the line.
                    out=new PrintWriter(socket.getOutputStream());
                    JSONObject init=new JSONObject();
                    init.put("sender",userid);
                    // The opening line is a JSON object with one key, sender, set to the current
                    // user id.
                    out.println(init.toString());
                    out.flush();
                    // The check only logs; nothing else depends on it.
                    if(socket.isConnected()){
                        System.out.println("===================已经连接上聊天服务器========================");
                    }

                }catch (Exception e){
                    // A failed connect is only printed: socket or out may stay null, no messages
                    // will arrive, and the list still shows what the database holds.
                    e.printStackTrace();
                }

                return null;
            }
        };

        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what equal to 0x124 are handled; any other code is ignored.
                switch (msg.what){
                    case 0x124:
                        String res=(String)msg.obj;
                        System.out.println("接收消息=========================="+res);
                        // A null or empty payload is skipped; anything else must parse as JSON,
                        // and a parse error is caught by the outer catch, dropping that message.
                        if(res==null||"".equals(res)){}else {
                            try {
                                JSONObject obj = new JSONObject(res);
                                // Replies without a status key are ignored; 200 carries one
                                // message object under data, 202 carries an array of them, and
                                // other statuses are dropped.
                                if(obj.has("status")){
                                    int r = obj.getInt("status");
                                    if (r == 200) {
                                        JSONObject obj2 = obj.getJSONObject("data");
                                        final ChatInfo chatInfo = new ChatInfo();
                                        // The type arrives as a string and is parsed each time it
                                        // is compared; 0 is a link, 1 is text, and other values
                                        // produce no record. A non-numeric type throws and the
                                        // whole reply is dropped by the outer catch.
                                        if (Integer.parseInt(obj2.getString("type")) == 0) {
                                            //地址
                                            AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
                                                // Each link keeps its own title and image, since several tasks can be in flight at once.
                                                private String re;
                                                private String img;

                                                @Override
                                                protected String doInBackground(String... strings) {
                                                    try {
                                                        // The URL is the message passed through
                                                        // Util.pingjieurl with userid= and the current user
                                                        // id appended; the fetch runs off the main thread
                                                        // because Jsoup does network I/O.
                                                        doc = Jsoup.connect(Util.pingjieurl(obj2.getString("message")) + "userid=" + userid).get();
                                                        String title = doc.title();
                                                        // The page title becomes the shown content, except
                                                        // when it equals this fixed title or is empty, in
                                                        // which case the raw message text is shown instead.
                                                        if (title.equals("宝贝详情")) {
                                                            re = obj2.getString("message");
                                                        } else {
                                                            re = title;
                                                        }
                                                        if (re.equals("") || re == null) {
                                                            re = obj2.getString("message");
                                                        }
                                                        chatInfo.setContent(re);
                                                        // The image lookup fetches the same URL a second
                                                        // time through Utils.getdocimg; its result decides
                                                        // the record type in onPostExecute.
                                                        img = Utils.getdocimg(Util.pingjieurl(obj2.getString("message")) + "userid=" + userid);
                                                    } catch (Exception e) {
                                                        // When the fetch or the lookup throws, the raw
                                                        // message becomes the content and the original type
                                                        // is kept, and img stays null.
                                                        e.printStackTrace();
                                                        try {
                                                            re = obj2.getString("message");
                                                            chatInfo.setContent(re);
                                                            chatInfo.setType(Integer.parseInt(obj2.getString("type")));
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                    return null;
                                                }

                                                @Override
                                                protected void onPostExecute(String s) {
                                                    super.onPostExecute(s);
                                                    // The type depends on the image: null or empty keeps
                                                    // the original type 0, while a non-empty value
                                                    // stores the message as the link, the image as
                                                    // imglink and sets type 2. For example, a type 0
                                                    // message abc whose page has title Shoe and an image
                                                    // value x.jpg is saved with content Shoe, link abc,
                                                    // imglink x.jpg and type 2.
                                                    if (img != null) {
                                                        if (img.length() == 0) {
                                                            try {
                                                                chatInfo.setType(Integer.parseInt(obj2.getString("type")));
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            try {
                                                                chatInfo.setLink(obj2.getString("message"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            chatInfo.setImglink(img);
                                                            chatInfo.setType(2);
                                                        }
                                                    } else {
                                                        try {
                                                            chatInfo.setType(Integer.parseInt(obj2.getString("type")));
                                                        } catch (NumberFormatException e) {
                                                            e.printStackTrace();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    try {
                                                        // A missing sendTime is only printed, so the record
                                                        // is saved without a time.
                                                        chatInfo.setTime(obj2.getString("sendTime"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Incoming messages are stored with fromOrTo 0, with
                                                    // the sender as kf_userid and the current user as
                                                    // yh_userid.
                                                    chatInfo.setFromOrTo(0);
                                                    chatInfo.setKf_userid(obj2.optString("sender"));
                                                    chatInfo.setYh_userid(userid);
                                                    chatInfo.setName("用户" + obj2.optString("sender"));
                                                    // The latest chat is read before this message is
                                                    // saved, so it reflects the conversation as it stood
                                                    // before this message.
                                                    String latestchat = DBService.getlatestchat(mContext, userid, obj2.optString("sender"));
                                                    chatInfo.setLatest_chat(latestchat);
                                                    // The message is stored first and then the list
                                                    // entry, and only after both is the list reloaded,
                                                    // so the new row and its order come from the
                                                    // database rather than from memory.
                                                    DBService.saveChatInfo(mContext, chatInfo);
                                                    try {
                                                        DBService.saveChatList(mContext, chatInfo);
                                                        infos = DBService.getChatList(mContext, userid);
                                                        adapter.setQueryRes(infos);
                                                        adapter.notifyDataSetChanged();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Clears the image once the record has been built
                                                    // from it.
                                                    img = null;
                                                }
                                            };
                                            task.execute();
                                            //文字
                                        } else if (Integer.parseInt(obj2.getString("type")) == 1) {
                                            // Text messages need no fetch and are built, saved and
                                            // shown at once on the main thread, with the same
                                            // fields as a link record but type fixed at 1.
                                            final ChatInfo chatInfo1 = new ChatInfo();
                                            chatInfo1.setContent(obj2.getString("message"));
                                            chatInfo1.setType(1);
                                            chatInfo1.setTime(obj2.getString("sendTime"));
                                            chatInfo1.setFromOrTo(0);
                                            chatInfo1.setKf_userid(obj2.optString("sender"));
                                            chatInfo1.setYh_userid(userid);
                                            chatInfo1.setName("用户" + obj2.optString("sender"));
                                            String latestchat = DBService.getlatestchat(mContext, userid, obj2.optString("sender"));
                                            chatInfo1.setLatest_chat(latestchat);
                                            DBService.saveChatInfo(mContext, chatInfo1);
                                            DBService.saveChatList(mContext, chatInfo1);
                                            infos = DBService.getChatList(mContext, userid);
                                            adapter.setQueryRes(infos);
                                            adapter.notifyDataSetChanged();
                                        }

                                    } else if (r == 202) {
                                        // A batch is processed item by item in array order; an
                                        // empty array changes nothing.
                                        JSONArray array = obj.getJSONArray("data");
                                        if (array.length() != 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                final ChatInfo chatInfo = new ChatInfo();
                                                final JSONObject item = array.getJSONObject(i);
                                                //地址
                                                if (Integer.parseInt(item.getString("type")) == 0) {
                                                    // Each link item gets its own task, so records from
                                                    // one batch may be saved in the order their fetches
                                                    // finish rather than array order.
                                                    AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
                                                        private String re;
                                                        private String img;

                                                        @Override
                                                        protected String doInBackground(String... strings) {
                                                            try {
                                                                // The same fetch, title choice and fallback as for a
                                                                // single link message, with the array item in place
                                                                // of data.
                                                                doc = Jsoup.connect(Util.pingjieurl(item.getString("message")) + "userid=" + userid).get();
                                                                String title = doc.title();
                                                                if (title.equals("宝贝详情")) {
                                                                    re = item.getString("message");
                                                                } else {
                                                                    re = title;
                                                                }
                                                                if (re.equals("") || re == null) {
                                                                    re = item.getString("message");
                                                                }
                                                                chatInfo.setContent(re);
                                                                img = Utils.getdocimg(Util.pingjieurl(item.getString("message")) + "userid=" + userid);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                try {
                                                                    re = item.getString("message");
                                                                    chatInfo.setContent(re);
                                                                    chatInfo.setType(Integer.parseInt(item.getString("type")));
                                                                } catch (JSONException e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                            return null;
                                                        }

                                                        @Override
                                                        protected void onPostExecute(String s) {
                                                            super.onPostExecute(s);
                                                            if (img != null) {
                                                                if (img.length() == 0) {
                                                                    try {
                                                                        chatInfo.setType(Integer.parseInt(item.getString("type")));
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else {
                                                                    try {
                                                                        chatInfo.setLink(item.getString("message"));
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    chatInfo.setImglink(img);
                                                                    chatInfo.setType(2);
                                                                }
                                                            } else {
                                                                try {
                                                                    chatInfo.setType(Integer.parseInt(item.getString("type")));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            try {
                                                                chatInfo.setTime(item.getString("sendTime"));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            chatInfo.setFromOrTo(0);
                                                            chatInfo.setKf_userid(item.optString("sender"));
                                                            chatInfo.setYh_userid(userid);
                                                            chatInfo.setName("用户" + item.optString("sender"));
                                                            String latestchat = DBService.getlatestchat(mContext, userid, item.optString("sender"));
                                                            chatInfo.setLatest_chat(latestchat);
                                                            DBService.saveChatInfo(mContext, chatInfo);
                                                            try {
                                                                // Each link task refreshes the adapter itself when
                                                                // it finishes, independent of the refresh after the
                                                                // loop; errors here are dropped without printing.
                                                                DBService.saveChatList(mContext, chatInfo);
                                                                infos = DBService.getChatList(mContext, userid);
                                                                adapter.setQueryRes(infos);
                                                                adapter.notifyDataSetChanged();
                                                            } catch (Exception e) {
                                                            }
                                                            img = null;
                                                        }
                                                    };
                                                    task.execute();
                                                    //文字
                                                } else if (Integer.parseInt(item.getString("type")) == 1) {
                                                    final ChatInfo chatInfo1 = new ChatInfo();
                                                    chatInfo1.setContent(item.getString("message"));
                                                    chatInfo1.setType(1);
                                                    chatInfo1.setTime(item.getString("sendTime"));
                                                    chatInfo1.setFromOrTo(0);
                                                    chatInfo1.setKf_userid(item.optString("sender"));
                                                    chatInfo1.setYh_userid(userid);
                                                    chatInfo1.setName("用户" + item.optString("sender"));
                                                    String latestchat = DBService.getlatestchat(mContext, userid, item.optString("sender"));
                                                    chatInfo1.setLatest_chat(latestchat);
                                                    DBService.saveChatInfo(mContext, chatInfo1);
                                                    DBService.saveChatList(mContext, chatInfo1);
                                                    infos = DBService.getChatList(mContext, userid);
                                                }
                                            }
                                            // When the batch has only link items, infos is
                                            // unchanged here and this refresh shows the list as it
                                            // was before; the tasks update it later.
                                            adapter.setQueryRes(infos);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        };
        connect.execute("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from the database each time the screen is shown, so changes made in
        // the chat screen appear on return.
        infos = DBService.getChatList(mContext, userid);
        if (infos.size() == 0) {
            // An empty list only shows a toast; the empty adapter is still set.
            ToastUtil.showzidingyiToast(mContext, 1, "暂无数据");
        }
        // A new adapter replaces the previous one each time, and the Handler and dialogs use the
        // adapter field, so they always work on the one currently set.
        adapter = new ChatListAdapter(mContext, infos);
        listView.setAdapter(adapter);
    }

    private void initview() {
        activity = this;
        // The list is emptied here and filled only by onResume or by incoming messages.
        infos.clear();
        back_layout = findViewById(R.id.back_layout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        back_layout.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the adapter, so the position refers to what the list currently
        // shows.
        ChatInfo item = (ChatInfo) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, ChatNormalActivity.class);
        // Opens the chat screen for this row's kf_userid with type -1 and the city stored under
        // final_city in preferences.
        intent.putExtra("type", -1);
        intent.putExtra("kf_userid", item.getKf_userid());
        intent.putExtra("city", SharedPreferencesUtil.getString(mContext, "final_city", "final_city"));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered for clicks, so that is the only view handled.
        if (view == back_layout) {
            finish();
        }
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ishandle = true;
        // Back finishes the screen on key down; returning false for every other key leaves them to
        // the system.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        } else {
            ishandle = false;
        }
        return ishandle;

    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
        try {
            // Deletion happens only after the user confirms in the dialog; cancel just closes it.
            new SweetAlertDialog(activity ,R.style.alert_dialog)
                    .setTitleText("您确定删除该条信息吗？")
                    .setCancelText("取消").setConfirmText("确定")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The row is read from the adapter before it is removed, so DBService
                            // gets the record that was long-pressed.
                            ChatInfo item = (ChatInfo) parent.getAdapter().getItem(position);
                            // The in-memory row is removed and the stored record is deleted, then
                            // the adapter is told to redraw.
                            infos.remove(position);
                            DBService.deleteChatInfo(mContext, item);
                            adapter.notifyDataSetChanged();

                            sDialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so onItemClick does not also open the chat
        // screen.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed on the executor that connected it, so a connection still being made is closed too;
        // the closed socket also ends the receiving thread.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // socket is null when the connect task failed before creating it.
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
