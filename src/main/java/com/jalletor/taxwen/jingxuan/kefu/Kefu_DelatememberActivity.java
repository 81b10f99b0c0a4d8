/*
 * Lets the user tick members to remove from an IM group, then reports the remaining roster to the
 * app server. Loading runs in steps. A background thread fetches the owner and members into
 * memberList. The handler then requests one avatar at a time; each reply adds to Custimageurl and
 * triggers the next request, and the list is built only after the last one. memberList and
 * Custimageurl match by index, and removal threads edit both under a lock on the activity. Confirm
 * starts one removal thread per ticked name, and the last thread to finish triggers the server
 * report.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击删除群成员
 */
public class Kefu_DelatememberActivity extends Activity implements View.OnClickListener {
    //    返回键
    private LinearLayout back_lay;
    //    确定
    private TextView righttitle;
    /**
     * The owner comes first, then the members, so index 0 is the owner in the adapter.
     */
    private ArrayList<String> memberList = new ArrayList<>();
    /**
     * Names currently ticked in the list; the removal batch runs over this list.
     */
    private ArrayList<String> namelist = new ArrayList<>();
    //	群组ID
    private String groupid;
    private ListView kefu_deletememberlist;
    private Kefu_delatememberadapter adapter;
    /**
     * Counts successful removals in the current batch; it is reset on each confirm.
     */
    private int i = 0;
    /**
     * Counts finished removals, successful or not.
     */
    private int finished = 0;
    /**
     * Holds an avatar URL or "0" for each member, at the same index as memberList.
     */
    private ArrayList<String> Custimageurl = new ArrayList<>();
    /**
     * Index of the member whose avatar request is in flight.
     */
    private int imagecount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefudelatemember);
        groupid = getIntent().getStringExtra("groupid");
        getmembername();
    }

    public void getmembername() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a blocking network call, so it runs on this worker thread rather
                    // than the UI thread.
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupid, true);
                    memberList.add(group.getOwner());
                    for (int i = 0; i < group.getMembers().size(); i++) {
                        memberList.add(group.getMembers().get(i));
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // Message 1 is sent even after an exception, so the screen goes on with whatever
                // members were added, possibly none.
                Message msg = new Message();
                msg.what = 1;
                sshandler.sendMessage(msg);
            }
        }).start();
    }

    Handler sshandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // With no members there are no avatars to fetch, so the list is built at once
                    // and shows nothing.
                    if (memberList.isEmpty()) {
                        inmit();
                        break;
                    }
                    // Starts the avatar chain at imagecount 0. Each reply reaches MainHanlder as
                    // 226, which posts 6 back here.
                    HttpInterface.Migetuserimage(memberList.get(imagecount), Kefu_DelatememberActivity.this, new MainHanlder(Kefu_DelatememberActivity.this));
                    break;
                case 3:
                    ToastUtil.showzidingyiToast(Kefu_DelatememberActivity.this, 1, "删除失败");
                    break;
                case 2:
                    // memberList no longer holds removed users, so this sends the count and
                    // comma-joined IDs of those who remain, owner included. The first argument is
                    // "0", where the rename screen passes "1".
                    HttpInterface.Misendaddormovegroupmember("0", "", memberList.size() + "", pingjieString(), groupid, Kefu_DelatememberActivity.this, new MainHanlder(Kefu_DelatememberActivity.this));
                    break;
                case 4:
                    ToastUtil.showzidingyiToast(Kefu_DelatememberActivity.this, 0, "删除成功");
                    // Clearing namelist and refreshing unticks every row, since getView sets each
                    // checkbox from namelist.
                    namelist.clear();
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
ToastUtil.showzidingyiToast(Kefu_DelatememberActivity.this,1,"服务器删除失败");
                    break;
                case 6:
                    // The chain stops at the last index. For example, with 3 members, requests go
                    // out for 0, 1 and 2, and the third message 6 builds the list. The adapter
                    // must wait for this because getView reads Custimageurl at every position.
                    if (imagecount == memberList.size() - 1) {
                        inmit();
                    } else {
                        imagecount++;
                        HttpInterface.Migetuserimage(memberList.get(imagecount), Kefu_DelatememberActivity.this, new MainHanlder(Kefu_DelatememberActivity.this));
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Joins memberList with commas and no trailing comma; for example, ["a","b","c"] gives
     * "a,b,c".
     */
    public String pingjieString() {
        String a = "";
        for (int i = 0; i < memberList.size(); i++) {
            if (i == memberList.size() - 1) {
                a = a + memberList.get(i);
            } else {
                a = a + memberList.get(i) + ",";
            }
        }
        return a;
    }

    /**
     * Runs only once loading has finished, so the title-bar listeners are wired late and taps on
     * them do nothing before then.
     */
    public void inmit() {
        back_lay = (LinearLayout) findViewById(R.id.back_lay);
        back_lay.setOnClickListener(this);
        righttitle = (TextView) findViewById(R.id.righttitle);
        righttitle.setOnClickListener(this);
        kefu_deletememberlist = (ListView) findViewById(R.id.kefu_deletememberlist);
        adapter = new Kefu_delatememberadapter();
        kefu_deletememberlist.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lay:
                finish();
                break;
            case R.id.righttitle:
                // Both counters restart for each batch. The loop's local i shadows the field,
                // which counts successes.
                i = 0;
                finished = 0;
                for (int i = 0; i < namelist.size(); i++) {
                    // Each name gets its own thread; with nothing ticked, no thread starts and no
                    // report is sent.
                    deletemember(namelist.get(i));
                }
                break;
        }
    }


    public void deletemember(final String username) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Throws on failure, which skips the list update so that the failure counts
                    // only toward finished.
                    EMClient.getInstance().groupManager().removeUserFromGroup(groupid, username);
                    System.out.println("成功");
                    synchronized (Kefu_DelatememberActivity.this) {
                        // Removing at one index from both lists keeps them aligned, and the lock
                        // keeps concurrent removal threads from interleaving.
                        int index = memberList.indexOf(username);
                        if (index >= 0) {
                            memberList.remove(index);
                            Custimageurl.remove(index);
                        }
//                    如果群成员删除成功，在服务器上面删除
                        i++;
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 3;
                    sshandler.sendMessage(msg);
                }
                // Runs after either success or failure. Only the thread that brings finished up to
                // the batch size sends 2, and only if at least one removal worked. For example, 3
                // ticked with 1 failure gives finished 3 and i 2, so one report goes out; 3
                // failures give one failure toast each and no report.
                synchronized (Kefu_DelatememberActivity.this) {
                    finished++;
                    if (finished == namelist.size() && i > 0) {
                        Message msg = new Message();
                        msg.what = 2;
                        sshandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }


    /**
     * Renders memberList, taking each row's avatar from the matching Custimageurl entry.
     */
    public class Kefu_delatememberadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int i) {
            return memberList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(Kefu_DelatememberActivity.this).inflate(R.layout.kefu_delatememberlistitem, null);
                holder = new ViewHolder();
                holder.check_headimage = (ImageView) view.findViewById(R.id.check_headimage);
                holder.check_name = (TextView) view.findViewById(R.id.check_name);
                holder.check_image = (CheckBox) view.findViewById(R.id.check_image);
                final ViewHolder finalHolder = holder;
                // Attached once per inflated row. It reads the name from the row's text at click
                // time, so after recycling it acts for the member currently shown.
                holder.check_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalHolder.check_image.isChecked()) {
                            namelist.add(finalHolder.check_name.getText().toString());
                        } else {
                            namelist.remove(finalHolder.check_name.getText().toString());
                            finalHolder.check_image.setChecked(false);
                        }
                        for (int i = 0; i < namelist.size(); i++) {
                            System.out.println(namelist.get(i));
                        }
                    }
                });
                holder.check_flagimage = (ImageView) view.findViewById(R.id.check_flagimage);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.check_name.setText(memberList.get(i));
            // Restores the tick from namelist, since a recycled row keeps its previous checkbox
            // state.
            holder.check_image.setChecked(namelist.contains(memberList.get(i)));
            // "0" marks a user without an avatar URL, who gets the default avatar.
            if (Custimageurl.get(i).equals("0")) {
                holder.check_headimage.setImageResource(R.drawable.ease_default_avatar);
            } else {
                ImageLoader.getInstance().displayImage(Custimageurl.get(i), holder.check_headimage);
            }
            // Row 0 is the owner, so it gets the admin images and a hidden checkbox, and the owner
            // can't be ticked for removal.
            if (i == 0) {
                holder.check_headimage.setImageResource(R.drawable.ease_customimage);
                holder.check_flagimage.setImageResource(R.drawable.kefu_detailadminimage);
                holder.check_image.setVisibility(View.INVISIBLE);
            } else {
                // Other rows clear any flag image that a recycled owner row may have left.
                holder.check_flagimage.setImageDrawable(null);
                holder.check_image.setVisibility(View.VISIBLE);
            }
            return view;
        }

        private class ViewHolder {
            public ImageView check_headimage;//头像
            public TextView check_name;// 名字
            public ImageView check_flagimage;//标志图片
            public CheckBox check_image;
        }

    }

    public class MainHanlder extends Handler {
        WeakReference<Kefu_DelatememberActivity> mactivity;

        public MainHanlder(Kefu_DelatememberActivity activity) {
            mactivity = new WeakReference<Kefu_DelatememberActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the member report: status 200 posts 4 and any other status posts 5. An
                // empty or unparsable reply posts nothing.
                case 208:
                    String str = msg.obj.toString();
                    if (!"".equals(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int flag = jsonObject.optInt("status");
                            if (flag == 200) {
                                Message jindumsg = new Message();
                                jindumsg.what = 4;
                                sshandler.sendMessage(jindumsg);
                            } else {
                                Message jindumsg = new Message();
                                jindumsg.what = 5;
                                sshandler.sendMessage(jindumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 226:
                    String result = msg.obj.toString();
                    // The size is taken before parsing so the check below can tell whether this
                    // reply added an entry.
                    int before = Custimageurl.size();
                    if (!"".equals(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int flag = object.optInt("status");
                            if (flag == 200) {
                                JSONObject data = object.getJSONObject("data");
                                // Prefixes the returned headimg path with the server base address.
                                Custimageurl.add("https://app.example/" + data.optString("headimg"));
                            } else {
                                String statusmessage = object.optString("statusMessage");
                                // This status adds the "0" placeholder directly.
                                if (statusmessage.equals("用户不存在")) {
                                    Custimageurl.add("0");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Message 6 follows every reply, and a reply that added no URL gets the "0"
                    // placeholder so both lists stay aligned.
                    if (Custimageurl.size() == before) {
                        Custimageurl.add("0");
                    }
                    Message imagemes = new Message();
                    imagemes.what = 6;
                    sshandler.sendMessage(imagemes);
                    break;
            }
        }
    }
}
