/*
 * Shows every member of one chat group in a grid and lets the user add a member or open the detail
 * and removal screens. Each onResume clears the shared lists and fetches the group from the
 * Hyphenate server on a worker thread. The owner is put first, then the members. Avatars are then
 * fetched one member at a time. Each reply in MainHanlder appends one URL and posts what 6 to
 * sshandler, which requests the next index until imagecount reaches the last one, so Custimageurl
 * keeps the same order as list. Adding a member invites them on Hyphenate, reports the full name
 * list to the backend, then fetches only the new member's avatar through the same chain.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.adapter.Kefu_charmemberadapter;
import com.jalletor.taxwen.jingxuan.kefu.entity.Detailmember;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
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

public class Kefu_detailmemberALLActivity extends Activity implements View.OnClickListener {
	
	
	private LoadingDialog mDialog;
	private LinearLayout back_lay;
	/**
	 * Group id from the launching intent. It is used for the Hyphenate fetch, the invite and the
	 * backend report, and it is handed on to the removal screen.
	 */
	private String groupid;
	private GridView kefu_allmemberlist;
	/**
	 * Scratch reference only: every add builds a new Detailmember, so earlier list entries are not
	 * overwritten.
	 */
	private Detailmember entity;
	private Kefu_charmemberadapter adapter;
	//成员名称集合
    private ArrayList<Detailmember> list=new ArrayList<>();
    /**
     * Raw names filled by the worker thread in getmembername. getdata copies them into list once
     * what 3 arrives on the main thread.
     */
    private List<String> memberList=new ArrayList<>();
    //登录账号在后台的身份
    private int shenfen;
	private Dialog dialog;
	/**
	 * One-slot array because inviteUser takes an array of names. The slot is overwritten with the
	 * typed name on each submit.
	 */
	private String [] arr;
    //记录群成员的头像url
    private ArrayList<String> Custimageurl=new ArrayList<>() ;
    //记录请求图像的次数
    private int imagecount=0;
    //标记请求图像的来源
    private int imageflag=1;
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefudetailmemberall);
		// getExtras() must be non-null, so the launcher has to put at least one extra. A missing
		// shenfen reads as 0.
		groupid=getIntent().getExtras().getString("groupid");
		shenfen=getIntent().getExtras().getInt("shenfen");
		inmit();
	}
	
	//获取名字数据
	public void getdata(){
		// Appends rather than replaces, so it relies on onResume having cleared list first. With
		// names [owner, a, b], list gets three entries in that order.
		for (int t=0;t<memberList.size();t++){
			entity=new Detailmember();
			entity.setName(memberList.get(t));
			list.add(entity);
		}
	}
	
	
	//拼接成字符串传递给服务器
    public String pingjieString(){
        // Joins names with commas and no trailing comma. For example, [owner, a, b] gives
        // "owner,a,b", and an empty list gives an empty string.
        String names="";
        for (int t=0;t<list.size();t++){
            if (t==(list.size()-1)){
                names=names+list.get(t).getName();
            }
            else {
                names=names+list.get(t).getName()+",";
            }
        }


        return names;
    }
	
    /**
     * Main-thread dispatcher for the worker threads and MainHanlder. 1 and 2 are invite results, 3
     * is the group fetch, 4 and 5 are the backend's answer to an add, and 6 means one avatar was
     * stored. Returning false lets Handler's own handleMessage run as well.
     */
    Handler sshandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    //环信后台添加群成员成功
                    entity=new Detailmember();
                    // msg.obj carries the name typed into the add dialog.
                    entity.setName(msg.obj.toString());
                    list.add(entity);
                    // The backend gets the new count and the whole comma-joined name list,
                    // including the member just added. Its reply comes back as what 208 in
                    // MainHanlder.
                    HttpInterface.Misendaddormovegroupmember("0","",String.valueOf(list.size()),pingjieString(),groupid,Kefu_detailmemberALLActivity.this,new MainHanlder(Kefu_detailmemberALLActivity.this));
                    break;
                case 2:
                    //添加群成员失败
                    ToastUtil.showzidingyiToast(Kefu_detailmemberALLActivity.this,1,"失败");
                    // Closes the add dialog. Nothing was added to list on this path.
                    dialog.cancel();
                    break;
                case 3:
                    // This is sent even if the group fetch threw. It starts the avatar chain at
                    // index imagecount (0), or closes the loading box when there are no members.
                    getdata();
                    if (list.isEmpty()){
                        mDialog.cancel();
                        break;
                    }
                    HttpInterface.Migetuserimage(list.get(imagecount).getName(),Kefu_detailmemberALLActivity.this,new MainHanlder(Kefu_detailmemberALLActivity.this));
                    break;
                case 4:
                    //新增群成员成功后
                    imageflag=2;
                    // After the earlier chain ended, imagecount sits at the old last index, so
                    // this step points at the member appended in case 1. With 3 old members it
                    // goes from 2 to 3, the new last index, and case 6 stops after this one
                    // avatar.
                    imagecount++;
                    HttpInterface.Migetuserimage(list.get(imagecount).getName(),Kefu_detailmemberALLActivity.this,new MainHanlder(Kefu_detailmemberALLActivity.this));
                    ToastUtil.showzidingyiToast(Kefu_detailmemberALLActivity.this,0,"成功");
                    break;
                case 5:
                    adapter.notifyDataSetChanged();
                    // The add dialog is left open on this path.
                    ToastUtil.showzidingyiToast(Kefu_detailmemberALLActivity.this,0,"失败");
                    break;
                case 6:
                    //imagecount判断循环加载成员头像的详细信息中止条件是否达到
                    if (imagecount==(list.size()-1)){
                        // 数据全部加载成功
                        adapter.notifyDataSetChanged();
                        if (imageflag==1){
                            mDialog.cancel();
                        }
                        else {
                            dialog.cancel();
                        }


                    }
                    else {
                        imagecount++;
                        HttpInterface.Migetuserimage(list.get(imagecount).getName(),Kefu_detailmemberALLActivity.this,new MainHanlder(Kefu_detailmemberALLActivity.this));
                    }
                    break;
            }


            return false;
        }
    });

    public void getmembername(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                  // getGroupFromServer blocks on the network, hence the worker thread. Passing
                  // true makes the SDK fetch the member list as well.
                  EMGroup group =EMClient.getInstance().groupManager().getGroupFromServer(groupid, true);
                    //先记录群成员的名字
                    memberList.add(group.getOwner());
                    for (int t=0;t<group.getMembers().size();t++){
                        memberList.add(group.getMembers().get(t));
                    }


                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Message msg=new Message();
                msg.what=3;
                sshandler.sendMessage(msg);


            }
        }).start();

    }
	
	public void inmit() {
		// Created once here and shown on each onResume. It closes at the end of the avatar chain,
		// or at once when the group has no members.
		mDialog=new LoadingDialog(this,"数据请求中……");
		back_lay = (LinearLayout) findViewById(R.id.back_lay);
		back_lay.setOnClickListener(this);
		
		kefu_allmemberlist = (GridView) findViewById(R.id.kefu_allmemberlist);
		// The adapter shares list and Custimageurl by reference. It only redraws when
		// notifyDataSetChanged is called at the end of the avatar chain, or when the backend
		// rejects an added member, who stays in the list.
		adapter = new Kefu_charmemberadapter(this, list, 2, shenfen,Custimageurl);
		kefu_allmemberlist.setAdapter(adapter);
        kefu_allmemberlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the member entries are action cells. list.size() opens the add
                // dialog, list.size()+1 opens removal, and anything further is ignored.
                if (position==list.size()) {
                    //添加群成员
                    addmembertishikuang();
                }
                else if (position<list.size()){
                    //点击群成员进去判断身份+联系方式
                    Intent intent = new Intent(Kefu_detailmemberALLActivity.this, Kefu_detailmemberactivity.class);
                    intent.putExtra("name", list.get(position).getName());
                    // State is cleared before leaving because onResume reloads everything when
                    // this screen comes back.
                    list.clear();
                    memberList.clear();
                    Custimageurl.clear();
                    imagecount=0;
                    imageflag=1;
                    startActivity(intent);
                }
                else if (position==(list.size()+1)){
                    //移除群成员
                    Intent intent = new Intent(Kefu_detailmemberALLActivity.this, Kefu_DelatememberActivity.class);
                    // The removal screen is given only the group id.
                    intent.putExtra("groupid", groupid);
                    list.clear();
                    memberList.clear();
                    Custimageurl.clear();
                    imagecount=0;
                    imageflag=1;
                    startActivity(intent);
                }
            }
        });
	}
    public void addmembertishikuang(){
        // This dialog field is also closed from sshandler, on invite failure (what 2) or once the
        // new member's avatar has loaded.
        dialog=new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.addmemberdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ImageView cancel=(ImageView)dialog.findViewById(R.id.cancel);
        final EditText abslutely=(EditText)dialog.findViewById(R.id.editText);
        Button addsubmit=(Button)dialog.findViewById(R.id.addsubmit);
        TextView title=(TextView)dialog.findViewById(R.id.title);
        title.setText("添加用户");
        arr=new String[1];
        addsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inviteUser is a blocking Hyphenate call, so it runs off the main thread. The
                // result goes back to sshandler as what 1 with the typed name, or as what 2 on
                // HyphenateException.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            arr[0]=abslutely.getText().toString();
                            System.out.println(abslutely.getText().toString());
                            // The third argument is the invite reason, passed as null.
                            EMClient.getInstance().groupManager().inviteUser(groupid, arr, null);
                            Message msg=new Message();
                            msg.what=1;
                            msg.obj= abslutely.getText().toString();
                            sshandler.sendMessage(msg);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            Message msg=new Message();
                            msg.what=2;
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

	
	@Override
	protected void onResume() {
		// Runs on first show and on every return, so the grid is rebuilt from the server each
		// time. Clearing first keeps getdata and the avatar chain from appending to old entries.
		list.clear();
		memberList.clear();
		Custimageurl.clear();
		imagecount=0;
		imageflag=1;
		getmembername();
		mDialog.show();
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_lay:
				finish();
				break;
		}
		
	}

    /**
     * 解析请求后台数据部分
     */

    public class MainHanlder extends Handler {

        WeakReference<Kefu_detailmemberALLActivity> mactivity;

        public MainHanlder (Kefu_detailmemberALLActivity activity){
            mactivity = new WeakReference<Kefu_detailmemberALLActivity>(activity);
        }

        /**
         * Turns HttpInterface replies into sshandler messages: 208 is the add-member report and
         * 226 is one avatar lookup.
         */
        @Override
        public void handleMessage(Message msg) {


            super.handleMessage(msg);
            switch (msg.what){
                case 208:
                    //新增群成员请求返回
                    String result4 = msg.obj.toString();
                    // An empty reply or a JSON error posts neither 4 nor 5, so the add dialog
                    // stays open.
                    if (!"".equals(result4)){
                        try {
                            JSONObject jsonObject = new JSONObject(result4);
                            int hint = jsonObject.optInt("status");
                            // Only status 200 counts as accepted.
                            if (hint == 200){
                                Message jindumsg=new Message();
                                jindumsg.what=4;
                                sshandler.sendMessage(jindumsg);

                            }
                            else {
                                Message jindumsg=new Message();
                                jindumsg.what=5;
                                sshandler.sendMessage(jindumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 226:
                    //获取个人头像数据成功
                    String result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.optString("headimg").equals("null")){
                                Custimageurl.add(data.optString("headimg"));
                            }else {
                                Custimageurl.add("https://app.example/" + data.optString("headimg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A placeholder is added on every failure so Custimageurl keeps one
                            // entry per requested member, in step with list.
                            Custimageurl.add("null");
                        }
                    }
                    else {
                        Custimageurl.add("null");
                    }
                    // This is posted even after a parse error or an empty reply, so the chain
                    // keeps moving.
                    Message imagemes=new Message();
                    imagemes.what=6;
                    sshandler.sendMessage(imagemes);
                    break;
            }
        }
    }




}
