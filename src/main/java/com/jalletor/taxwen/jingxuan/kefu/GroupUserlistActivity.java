/*
 * Shows a chat group's members as an avatar grid and lets the user add members, rename the group,
 * view every member or disband the group. When opened with flag 1, a worker thread fetches the
 * owner and members from the Hyphenate server and posts message 3 to sshandler, which builds the
 * rows, binds the views, requests the group name and starts fetching avatars. Avatars are fetched
 * one at a time: each HttpInterface reply reaches MainHanlder as code 226, which stores a URL and
 * posts message 9 to request the next. The fields list, memberList, Custimageurl, imagecount and
 * imageflag are shared by both handlers, are cleared before opening another screen, and are
 * refilled in onResume on return.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.adapter.Kefu_charmemberadapter;
import com.jalletor.taxwen.jingxuan.kefu.entity.Detailmember;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道人数界面
 */

public class GroupUserlistActivity extends FragmentActivity implements View.OnClickListener {
    private GridView kefu_detailmember;
    /**
     * Rows shown by the grid, held by the adapter, so changes here appear after
     * notifyDataSetChanged; with flag 1 the owner is always first.
     */
    private ArrayList<Detailmember> list= new ArrayList<>();
    private String name;
    private Detailmember entity;
    private TextView kefu_charmemberdetailtexmoremore;
    private LinearLayout kefu_charmemberdetailmore;
    private LinearLayout back;
    private String groupid;
    private Kefu_charmemberadapter adapter;
    private int flag;
    /**
     * Filled on a worker thread in getmembername, with the owner at index 0; inmit compares that
     * entry with the stored username to decide ownership.
     */
    private List<String> memberList =new ArrayList<>();
    private LoadingDialog mDialog;
    private Dialog dialog;
    private String groupname;
    private ImageView updatagroupnameimage;
    /**
     * One-element array holding the invited user name, kept in a field so message 11 can re-send
     * the same invite after registration.
     */
    private String[] arr;
    private Button clonegroupsubmit;
//    用来存储成员头像地址
    private ArrayList<String> Custimageurl=new ArrayList<>();
    private int imagecount=0;//用来记录获取用户头像的执行次数
    /**
     * 1 means the avatar chain came from the initial load, so finishing it closes mDialog; 2 means
     * it follows an added member, so finishing closes the add dialog instead.
     */
    private int imageflag=1;
    /**
     * True until the first onResume, which must not clear the fetch that onCreate has already
     * started.
     */
    private boolean starfalg=true;
    private TextView adderrmeg;
    private RelativeLayout update_groupname;
    private int shenfen;
    /**
     * 0 when opened with flag 0, 1 for the owner, 2 for a plain member; passed to the adapter and
     * to the member screens.
     */
    private int shenfenf=0;
    private boolean frshflag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_userlist);
        // The launching intent must carry extras, or this call throws; flag 1 loads the group from
        // the server by groupid, and any other value shows only the single name passed in.
        flag = getIntent().getExtras().getInt("flag");
//        接收一个身份识别,身份识别符用来区分成员还是群主
        shenfen = getIntent().getExtras().getInt("shenfen");
        // With flag 1 the views are not bound here; inmit runs later from message 3, once
        // memberList is filled, and the loading dialog made here is shown in onResume.
        if (flag==1) {
            mDialog=new LoadingDialog(this,"数据请求中……");
            groupid = getIntent().getStringExtra("groupid");
            getmembername();

        }else{
            getdata();
            inmit();
        }
    }

    /**
     * Turns memberList into grid rows; with flag 1 it must run after getmembername has filled
     * memberList, which is why message 3 calls it, e.g. owner "a" with members "b","c" gives rows
     * a, b, c.
     */
    public void getdata() {
//        flag==0时只使用传入的名称，否则使用从环信获取的成员列表
        if (flag==0){
            name = getIntent().getExtras().getString("name");
            entity = new Detailmember();
            entity.setName(name);
            list.add(entity);
        }else{
            for (int t=0;t<memberList.size();t++) {
                name=memberList.get(t);
                entity = new Detailmember();
                entity.setName(name);
                list.add(entity);
            }

        }

    }
    /**
     * Fetches the group on a worker thread and passes the name to the main thread through the
     * groupname field; message 8 shows it and message 13 handles failure, and both close the
     * loading dialog.
     */
    public void getgroupname(){
//        获取群信息来获取群名称
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupid);
                    groupname = group.getGroupName();
                    Message msg= new Message();
                    msg.what=8;
                    sshandler.sendMessage(msg);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Message msg= new Message();
                    msg.what=13;
                    sshandler.sendMessage(msg);
                }
            }
        }).start();
    }
    /**
     * Binds the views and picks visibility by ownership; the title first shows the intent's "name"
     * and is replaced when message 8 delivers the server's group name.
     */
    public void inmit() {

        updatagroupnameimage = (ImageView) findViewById(R.id.updatagroupnameimage);
        //    非群主不能修改群名

       if (memberList.isEmpty() || !memberList.get(0).equals(SharedPreferencesUtil.getString(this,
               "USERINFO", "username"))) {
           updatagroupnameimage.setVisibility(View.GONE);
       }
        kefu_charmemberdetailtexmoremore = (TextView) findViewById(R.id.kefu_charmemberdetailtexmoremore);
        kefu_charmemberdetailtexmoremore.setText(getIntent().getExtras().getString("name"));
        update_groupname = (RelativeLayout) findViewById(R.id.update_groupname);
        update_groupname.setOnClickListener(this);

//        查看成员按钮
        kefu_charmemberdetailmore = (LinearLayout) findViewById(R.id.kefu_charmemberdetailmore);
        kefu_charmemberdetailmore.setOnClickListener(this);
//        解散群组需要判断身份操作
        clonegroupsubmit = (Button) findViewById(R.id.clonegroupsubmit);
        clonegroupsubmit.setOnClickListener(this);
        // Flag 0 shows just the one passed-in name, so the members, rename and disband controls
        // are hidden.
        if (flag == 0) {
//            进入方式为群列表中所以，并且群主还没有添加过成员就没必要显示是否群主了
            kefu_charmemberdetailmore.setVisibility(View.GONE);
            update_groupname.setVisibility(View.GONE);
            clonegroupsubmit.setVisibility(View.GONE);

        } else {//        以下为正常通过群信息进入
            if (!memberList.isEmpty() && memberList.get(0).equals(SharedPreferencesUtil.getString(this, "USERINFO", "username"))) {
                shenfenf = 1;
//                如果是群主显示查看全部成员，没添加过不影响
                kefu_charmemberdetailmore.setVisibility(View.VISIBLE);
                update_groupname.setVisibility(View.VISIBLE);
//           是群主的话显示解散群组
                clonegroupsubmit.setVisibility(View.VISIBLE);
            } else {
                shenfenf = 2;
                kefu_charmemberdetailmore.setVisibility(View.VISIBLE);
                update_groupname.setVisibility(View.VISIBLE);
                clonegroupsubmit.setVisibility(View.GONE);
            }
        }
//        返回按钮
        back = (LinearLayout) findViewById(R.id.back_lay);
        back.setOnClickListener(this);

//        头像墙传入一个身份确定身份信息
        kefu_detailmember = (GridView) findViewById(R.id.kefu_charmemberdetail);
        adapter = new Kefu_charmemberadapter(this, list, flag, shenfenf,Custimageurl);
        kefu_detailmember.setAdapter(adapter);
        // Grid positions map as follows: with more than five rows, 0–4 are members, 5 opens the
        // add dialog and 6 opens member deletion; otherwise, e.g. with 3 rows, 0–2 are members, 3
        // adds and 4 deletes.
        kefu_detailmember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                按成员数是否超过5个分为两种情况
                if (list.size() > 5) {
                    if (position == 5) {
                        addmembertishikuang();
                    }
                    if (position == 6) {
                        // Shared state is reset before leaving so the refetch in onResume starts
                        // from empty lists and index 0, with no duplicate rows.
                        list.clear();
                        memberList.clear();
                        Custimageurl.clear();
                        imagecount = 0;
                        imageflag = 1;
//                        进入删除成员界面，参数为群组id
                        Intent intent = new Intent(GroupUserlistActivity.this, Kefu_DelatememberActivity.class);
                        intent.putExtra("groupid", groupid);
                        startActivity(intent);
                    } else if (position < 5) {
                        Intent intent = new Intent(GroupUserlistActivity.this, Kefu_detailmemberactivity.class);
                        // The name is read before list.clear(), since the row would be gone
                        // afterwards.
                        intent.putExtra("name", list.get(position).getName());
                        intent.putExtra("shenfen", shenfenf);
                        list.clear();
                        memberList.clear();
                        Custimageurl.clear();
                        imagecount = 0;
                        imageflag = 1;
                        startActivity(intent);
                    }
                } else {
                    if (position == list.size()) {
                        addmembertishikuang();
                    }
                    if (position == list.size() + 1) {
                        list.clear();
                        memberList.clear();
                        Custimageurl.clear();
                        imagecount = 0;
                        imageflag = 1;
                        Intent intent = new Intent(GroupUserlistActivity.this, Kefu_DelatememberActivity.class);
                        intent.putExtra("groupid", groupid);
                        startActivity(intent);
                    } else if (position < list.size()) {
                        Intent intent = new Intent(GroupUserlistActivity.this, Kefu_detailmemberactivity.class);
                        intent.putExtra("name", list.get(position).getName());
                        intent.putExtra("shenfen", shenfenf);
                        list.clear();
                        memberList.clear();
                        Custimageurl.clear();
                        imagecount = 0;
                        imageflag = 1;
                        startActivity(intent);
                    }
                }
            }
        });
    }

//    将成员名称用逗号拼接
    public String pingjieString(){
        String a="";
         for (int i=0;i<list.size();i++){
            if (i==list.size()-1){
               a=a+(list.get(i).getName());
            }else{
               a=a+(list.get(i).getName())+",";
            }
        }
        return a;
    }

    @Override
    protected void onResume() {
//        首次进入时跳过（onCreate 已在获取，不能清掉它取到的成员），之后返回时重新获取成员和群名
        if (mDialog != null) {
            mDialog.show();
        }
        // The first call is skipped because onCreate's fetch is already running; on each later
        // return the state is reset and members and group name are fetched again.
        if (starfalg){
            starfalg=false;
        }else{
//        重置所有参数
            list.clear();
            memberList.clear();
            Custimageurl.clear();
            imagecount = 0;
            imageflag = 1;
            getmembername();
            getgroupname();
        }

        super.onResume();
    }

    /**
     * Opens the add-member dialog; submitting runs the invite on a worker thread and reports back
     * through sshandler: 1 with the name on success, 10 when the input is not 11 characters, 12
     * with the name when the invite throws.
     */
    public void addmembertishikuang(){
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.addmemberdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        final EditText abslutely = (EditText) dialog.findViewById(R.id.editText);
        final Button addsubmit= (Button) dialog.findViewById(R.id.addsubmit);
        TextView title= (TextView) dialog.findViewById(R.id.title);
        adderrmeg= (TextView)dialog.findViewById(R.id.adderrmeg);
        title.setText("添加用户");
//        被添加用户名
        arr = new String[1];
        addsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (abslutely.getText().toString().length()==11){
                                arr[0]=abslutely.getText().toString();
                                System.out.println(abslutely.getText().toString());
                                EMClient.getInstance().groupManager().inviteUser(groupid,arr, null);
//                                        向sshandler发送被添加的用户名
                                Message msg= new Message();
                                msg.what=1;
                                msg.obj=abslutely.getText().toString();
                                sshandler.sendMessage(msg);
                            }else{
                                Message msg= new Message();
                                msg.what=10;
                                sshandler.sendMessage(msg);
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            Message msg= new Message();
                            msg.what=12;
                            msg.obj=abslutely.getText().toString();
                            sshandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
/*    获取群主或者群成员账号名称*/
    public void getmembername() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupid, true);
                    memberList.add(group.getOwner());
                    for (int t = 0; t < group.getMembers().size(); t++) {
                        memberList.add(group.getMembers().get(t));
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 3;
                sshandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lay:
                finish();
                break;
//           查看成员按钮
            case R.id.kefu_charmemberdetailmore:
                Intent intent = new Intent(this, Kefu_detailmemberALLActivity.class);
                intent.putExtra("groupid", groupid);
                intent.putExtra("shenfen",shenfenf);
                list.clear();
                memberList.clear();
                Custimageurl.clear();
                imagecount = 0;
                imageflag = 1;
                startActivity(intent);
                break;
//            更新群名称
            case R.id.update_groupname:
//         首先判断身份 群主在点击
                if (shenfenf == 1) {
                    Intent intent2 = new Intent(this, Kefu_UpdategroupnameActivity.class);
                    intent2.putExtra("name", kefu_charmemberdetailtexmoremore.getText().toString());
                    intent2.putExtra("groupid", groupid);
                    //        清理数据
                    list.clear();
                    memberList.clear();
                    Custimageurl.clear();
                    imagecount = 0;
                    imageflag = 1;
                    startActivity(intent2);
                }
                break;
//            解散群组
            case R.id.clonegroupsubmit:
                HttpInterface.Micolsegroup(groupid, GroupUserlistActivity.this, new MainHanlder(this));
                break;
        }
    }

    /**
     * Runs on the main thread and receives messages from worker threads and from MainHanlder, so
     * all view and adapter updates go through here; returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler sshandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
//            添加成员成功
                case 1:
                    // Adds the invited user locally, then sends the server the new count and the
                    // comma-joined names; the reply returns as code 208 and leads to message 4 or
                    // 5.
                    entity=new Detailmember();
                    entity.setName(msg.obj.toString());
                    list.add(entity);
                    HttpInterface.Misendaddormovegroupmember("0","",String.valueOf(list.size()),pingjieString(), groupid, GroupUserlistActivity.this ,new MainHanlder(GroupUserlistActivity.this));
                    break;
//                添加成员失败
                case 2:
                    ToastUtil.showzidingyiToast(GroupUserlistActivity.this,1,"加人失败");
                    dialog.cancel();
                    break;
//            初始页面加载
                case 3:
                    // Initial load: rows are built from memberList before inmit hands list to the
                    // adapter, then the avatar chain starts at imagecount 0 if any row exists.
                    getdata();
                    inmit();
                    frshflag=false;
                    getgroupname();
                    if (!list.isEmpty()) {
                        HttpInterface.Migetuserimage(list.get(imagecount).getName(), GroupUserlistActivity.this,new MainHanlder(GroupUserlistActivity.this));
                    }
                    break;
                case 4:
                    ToastUtil.showzidingyiToast(GroupUserlistActivity.this,0,"加人成功");
                    // Switches the chain end to close the add dialog and fetches only the new
                    // member's avatar: e.g. after loading 3 rows imagecount is 2, the add makes 4
                    // rows, imagecount becomes 3, which is size−1, so message 9 finishes at once.
                    imageflag=2;
                    imagecount++;
                    HttpInterface.Migetuserimage(list.get(imagecount).getName(), GroupUserlistActivity.this,new MainHanlder(GroupUserlistActivity.this));
                    break;
                case 5:
                    ToastUtil.showzidingyiToast(GroupUserlistActivity.this,0,"服务器更新加人失败");
                    adapter.notifyDataSetChanged();
                    mDialog.cancel();
                    break;
//                解散群组成功
                case 6:
                    ToastUtil.showzidingyiToast(GroupUserlistActivity.this,1,"成功关闭群组");
                    break;
//                解散群组失败
                case 7:
                    ToastUtil.showzidingyiToast(GroupUserlistActivity.this,0,"关闭群组失败");
                    break;
//                    获取群名成功
                case 8:
                    kefu_charmemberdetailtexmoremore.setText(groupname);
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    break;
//            一个头像获取完成，继续获取下一个头像
                case 9:
                    // Each avatar reply adds one URL and lands here; because requests go one at a
                    // time, Custimageurl keeps the order of list, e.g. with 3 rows indexes 0, 1, 2
                    // are fetched and the third reply, at index 2, refreshes the grid.
                    if (imagecount==list.size()-1){
                        adapter.notifyDataSetChanged();
                        if (imageflag==1){
                            if (mDialog != null) {
                                mDialog.cancel();
                            }
                        }else{
                            dialog.cancel();
                        }

                    }else{
                        imagecount++;
                        HttpInterface.Migetuserimage(list.get(imagecount).getName(), GroupUserlistActivity.this,new MainHanlder(GroupUserlistActivity.this));
                    }
                    break;
                case 10:
//                    输入不符合规范时显示红字
                    adderrmeg.setVisibility(View.VISIBLE);
                    adderrmeg.setText("输入内容不符合规范，请重新输入");
                    break;
                case 11:
                    // Reached after a registration reply; repeats the invite with the saved arr,
                    // posting 1 on success and 2 on failure.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMClient.getInstance().groupManager().inviteUser(groupid,arr, null);
//                                        向sshandler发送被添加的用户名
                                Message msg= new Message();
                                msg.what=1;
                                msg.obj=arr[0];
                                sshandler.sendMessage(msg);
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                Message msg= new Message();
                                msg.what=2;
                                sshandler.sendMessage(msg);
                            }
                        }
                    }).start();
                    break;
//                邀请失败时先注册该用户
                case 12:
                    // A failed invite leads to registering that user name through HttpInterface;
                    // the reply arrives as code 201 and triggers message 11 to invite again.
                    HttpInterface.Miregister(msg.obj.toString(),"YOUR_CHAT_PASSWORD",GroupUserlistActivity.this ,new MainHanlder(GroupUserlistActivity.this));

                    break;
//                获取群名失败
                case 13:
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    break;
            }
            return false;
        }
    }) ;
    /**
     * Receives HttpInterface replies by request code, parses the JSON body and posts the outcome
     * to sshandler as one of its message codes.
     */
    public class MainHanlder extends Handler {

        WeakReference<GroupUserlistActivity> mactivity;

        public MainHanlder(GroupUserlistActivity activity) {
            mactivity = new WeakReference<GroupUserlistActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
//                请求返回有效结果后重新邀请用户入群
                case 201:
                    String addhttpresult = msg.obj.toString();
                    // Any non-empty reply that parses as JSON leads to the re-invite; its content
                    // is not checked, and an empty or unparsable reply posts nothing.
                    if (!"".equals(addhttpresult)) {
                        try {
                            JSONObject httpcod = new JSONObject(addhttpresult);
                                        Message zmsg= new Message();
                                        zmsg.what=11;
                                        sshandler.sendMessage(zmsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
//                获取用户头像
                case 226:
                    String getallmsg = msg.obj.toString();
                    String headimg = "";
                    // On an empty or unparsable reply headimg stays empty, yet a URL entry is
                    // still added and message 9 still sent, so the chain goes on and the URL list
                    // stays in step with the rows.
                    if (!"".equals(getallmsg)) {
                        try {
                            JSONObject data = new JSONObject(getallmsg);
                            JSONObject result = data.getJSONObject("data");
                            headimg = result.optString("headimg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Custimageurl.add("https://app.example/" + headimg);
                    Message imagemes = new Message();
                    imagemes.what = 9;
                    sshandler.sendMessage(imagemes);

                    break;
//                服务器更新成员结果
                case 208:
                    String gjhttpresult = msg.obj.toString();
                    if (!"".equals(gjhttpresult)) {
                        try {
                            JSONObject httpcod = new JSONObject(gjhttpresult);
                            // A status of 200 posts message 4 and any other status posts 5; an
                            // empty or non-JSON reply posts neither.
                            if(httpcod.optInt("status")==200){
                                Message jindumsg= new Message();
                                jindumsg.what=4;
                                sshandler.sendMessage(jindumsg);
                            }else{
                                Message jindumsg= new Message();
                                jindumsg.what=5;
                                sshandler.sendMessage(jindumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
//                服务器更新群组解散进度
                case 214:
                    String httpresult = msg.obj.toString();
                    if (!"".equals(httpresult)) {
                        try {
                            JSONObject httpcod = new JSONObject(httpresult);
                            // A status of 200 posts message 6 and any other status posts 7; an
                            // empty or non-JSON reply posts neither.
                            if(httpcod.optInt("status")==200){
                                Message jindumsg= new Message();
                                jindumsg.what=6;
                                sshandler.sendMessage(jindumsg);
                            }else{
                                Message jindumsg= new Message();
                                jindumsg.what=7;
                                sshandler.sendMessage(jindumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    }

}
