/*
 * Lets the user write a message-board note and submit it with the uid stored in preferences. The
 * network reply comes back on MainHanlder as message 222, which turns it into message 1 or 2 on
 * myhandler. Message 1 shows a success toast and closes the screen; message 2 shows an error toast
 * and keeps the screen open for another try.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 登报模块 留言板 留言界面
 */
public class AddLiuYanActivity extends Activity implements View.OnClickListener {

    private LinearLayout back_layout;
    private EditText liuyan_addcontent;
    private Button liuyan_addsubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addliuyan);
        // Views must be bound before any click can arrive, so inmit runs right after
        // setContentView.
        inmit();
    }

    public void inmit(){
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        liuyan_addcontent = (EditText) findViewById(R.id.liuyan_addcontent);
        liuyan_addsubmit = (Button) findViewById(R.id.liuyan_addsubmit);
        liuyan_addsubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.liuyan_addsubmit:
                // The uid is read from the USERINFO preferences under key uid at the moment of the
                // click, and the text is sent exactly as typed, even when empty; each tap sends a
                // new request.
                HttpInterface.Dengbao_sendmessageboard(SharedPreferencesUtil.getString(this,"USERINFO","uid"),liuyan_addcontent.getText().toString(),this,new MainHanlder(this));
                break;
            default:
                break;
        }
    }

    /**
     * Turns the raw reply of message 222 into message 1 (status 200) or message 2 (any other
     * status) for myhandler. An empty reply shows no toast; a reply that is not JSON is printed and
     * sent as message 2.
     */
    public class MainHanlder extends Handler{

        WeakReference<AddLiuYanActivity> mactivity;

        public MainHanlder(AddLiuYanActivity activity){
            mactivity = new WeakReference<AddLiuYanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Only what 222 is handled; any other message reaching this handler is ignored.
                case 222:
                    String    result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("status") == 200){  //返回json是正确的
                                Message wuliumsg = new Message();
                                wuliumsg.what = 1;
                                myhandler.sendMessage(wuliumsg);
                            }else{    //返回状态不是200
                                Message wuliumsg = new Message();
                                wuliumsg.what = 2;
                                myhandler.sendMessage(wuliumsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message wuliumsg = new Message();
                            wuliumsg.what = 2;
                            myhandler.sendMessage(wuliumsg);
                        }
                    }
                    break;
            }
        }
    }


    //创建一个handler
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtil.showzidingyiToast(AddLiuYanActivity.this,1,"发布成功！");
                    // Closing only on status 200 leaves the typed text in place after a failure,
                    // so the user can send it again.
                    finish();
                    break;
                case 2:
                    ToastUtil.showzidingyiToast(AddLiuYanActivity.this,0,"服务器故障或请求参数错误");
                    break;
            }
            return false;
        }
    });
}
