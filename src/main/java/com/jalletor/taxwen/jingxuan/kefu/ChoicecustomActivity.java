/*
 * Lists the users returned by the backend and opens a chat screen for the chosen one. inmit reads
 * the "shenfen" extra and sends a request through HttpInterface.Miregister with the stored
 * username. MainHanlder turns a code-200 reply into HuanxinUser entries in the shared list and
 * then binds Choiceadminlistadapter. The "shenfen" value decides both what each row shows and
 * which extras go to UserandCustomcharlistActivity when a name is tapped. Any tap first logs out
 * of the EMClient session.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.HuanxinUser;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.hyphenate.chat.EMClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoicecustomActivity extends Activity implements View.OnClickListener{
    //后台返回的用户列表
    private ArrayList<HuanxinUser> list;
    private LinearLayout back_lay;
    private ListView  choice_adminlist;
    private HuanxinUser mHuanxinUser;
    private  Intent intent;
    private  int shenfen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choicecustom);
        inmit();
    }
    public void inmit(){
        list=new ArrayList<HuanxinUser>();
        choice_adminlist= (ListView) findViewById(R.id.choice_adminlist);
        // getExtras() must be non-null, so the Activity has to be started with extras; a missing
        // "shenfen" key reads as 0, which takes the non-1 branch everywhere.
        shenfen=getIntent().getExtras().getInt("shenfen");
        back_lay= (LinearLayout) findViewById(R.id.back_lay);
        back_lay.setOnClickListener(this);

        // The reply comes back asynchronously on MainHanlder; until then the ListView has no
        // adapter.
        HttpInterface.Miregister(SharedPreferencesUtil.getString(ChoicecustomActivity.this, "USERINFO", "username"), "YOUR_CHAT_PASSWORD", this, new MainHanlder(ChoicecustomActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_lay:
                finish();
                break;
        }
    }
    //获取后台的注册用户
    public class MainHanlder extends Handler {
        WeakReference<ChoicecustomActivity> mactivity;
        public MainHanlder(ChoicecustomActivity activity) {
            mactivity = new WeakReference<ChoicecustomActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = "";
            switch (msg.what) {
                case 200:
                    result = msg.obj.toString();
                    if (!"".equals(result)) {

                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("status")) {
                                // Here a missing or non-integer status reads as 0, and any value
                                // other than 200 returns silently with no message to the user.
                                int r = obj.optInt("status");
                                if (r != 200) {
                                    return;
                                }
                            }
                            if (obj.has("data")){
                                // getJSONArray throws if "data" is not an array; the catch below
                                // then skips binding the adapter.
                                JSONArray MIarr=obj.getJSONArray("data");
                                for (int i=0;i<MIarr.length();i++){
                                    JSONObject item=MIarr.getJSONObject(i);
                                    mHuanxinUser=new HuanxinUser();
                                    mHuanxinUser.setUserid(item.optString("userid"));
                                    mHuanxinUser.setName(item.optString("name"));
                                    mHuanxinUser.setPhone(item.optString("phone"));
                                    mHuanxinUser.setUsername(item.optString("username"));
                                    mHuanxinUser.setName(item.optString("name"));
                                    list.add(mHuanxinUser);
                                }

                            }
                            // An adapter is bound even when "data" is absent, which shows an empty
                            // list in that case.
                            Choiceadminlistadapter adapter=new Choiceadminlistadapter();
                            choice_adminlist.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 201:
                    result = msg.obj.toString();
                    if (!"".equals(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                if (r != 200) {

                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }

        }
    }

      public class  Choiceadminlistadapter extends BaseAdapter{

          @Override
          public int getCount() {
              return   list.size();
          }

          @Override
          public Object getItem(int position) {
              return  list.get(position);
          }

          @Override
          public long getItemId(int position) {
              return position;
          }

          @Override
          public View getView(final int position, View convertView, ViewGroup parent) {
              ViewHolder holder;
              View view = null;
              // list is created in inmit before any request is sent, so rows are always built
              // here.
              if (list != null) {
                  if (convertView == null) {
                      holder = new ViewHolder();
                      convertView = LayoutInflater.from(ChoicecustomActivity.this).inflate(R.layout.msg_item, null);
                      holder.name = (TextView) convertView.findViewById(R.id.title);
                      holder.phone = (TextView) convertView.findViewById(R.id.date);
                      convertView.setTag(holder);
                  } else {
                      holder = (ViewHolder) convertView.getTag();
                  }
                  final  HuanxinUser obj= list.get(position);
                  // When shenfen is 1 the second line shows the user's phone; otherwise it shows
                  // the username.
                  if (shenfen==1){
                      holder.name.setText(obj.getName());
                      holder.phone.setText(obj.getPhone());
                  }else {
                      holder.name.setText(obj.getName());
                      holder.phone.setText(obj.getUsername());
                  }


                  // The listener is set again on every bind because a recycled row must point at
                  // its current user, not the one it first showed.
                  holder.name.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          //退出环信登录
                          EMClient.getInstance().logout(true);
                          // For shenfen 1, the tapped user's phone is passed as adminid with
                          // chatflag 2. Otherwise the own stored username is passed as adminid
                          // with chatflag 1, and the tapped username goes in adminname.
                          if (shenfen==1){
                              intent=new Intent(ChoicecustomActivity.this, UserandCustomcharlistActivity.class);
                              intent.putExtra("adminid", obj.getPhone());
                              intent.putExtra("chatflag",2);
                              startActivity(intent);

                          }  else {
                              intent=new Intent(ChoicecustomActivity.this, UserandCustomcharlistActivity.class);
                              intent.putExtra("adminid", SharedPreferencesUtil.getString(ChoicecustomActivity.this, "USERINFO", "username"));
                              intent.putExtra("chatflag",1);
                              intent.putExtra("adminname",obj.getUsername());
                              startActivity(intent);
                          }

                      }
                  });
                  view = convertView;
              }
              return view;
          }
          /**
           * Caches the two TextViews in the row's tag so that recycled rows skip findViewById.
           */
          public final class ViewHolder {
              public TextView name;
              public TextView phone;
          }
      }
}
