/*
 * Changes the account's email in two steps: request a verification code for the entered email,
 * then submit the email together with the text in mLoginPassword. Going by the code, mLoginPhone
 * holds the email address. Requesting a code starts MyThread, a 90-second countdown that posts
 * ticks to mHandler; mHandler shows the remaining seconds on getyzm and calls closeThread at zero.
 * Server replies come to MHandler as 153 for the code request and 154 for the change. After a
 * successful change, the email is stored in the USERINFO preferences and mHandler closes the
 * screen. The shared clock field decides whether typing may re-enable the code button.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmailActivity extends BaseActivity implements View.OnClickListener{

    private EditText mLoginPhone;
    private EditText mLoginPassword;
    private Button mLoginButton;
    private String userPhone;
    private String password;
    private Context mContext;
    private UpdateEmailActivity activity;
    private TextView getyzm;
    private LoadingDialog mDialog;
    private View back;
    /**
     * Seconds left in the countdown, where zero means no countdown is running. MyThread writes it
     * and the main-thread text watchers read it, hence volatile.
     */
    private volatile int clock = 0;
    /**
     * The current countdown thread. mHandler ignores ticks from any other thread, and closeThread
     * clears this field.
     */
    private MyThread mThread;
    private ImageView my_phone_delete,my_password_delete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_email_layout);
        mContext = this;
        activity=this;
        // Reports the app start to the Umeng push agent.
        PushAgent.getInstance(this).onAppStart();
        mLoginPhone = (EditText) findViewById(R.id.my_phone);
        mLoginPassword = (EditText) findViewById(R.id.my_password);
        getyzm = (TextView)findViewById(R.id.getyzm);
        mLoginButton = (Button) findViewById(R.id.login);
        back = findViewById(R.id.back_layout);
        my_phone_delete=(ImageView) findViewById(R.id.my_phone_delete);
        my_password_delete=(ImageView) findViewById(R.id.my_password_delete);

        my_phone_delete.setOnClickListener(this);
        my_password_delete.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        back.setOnClickListener(this);
        getyzm.setOnClickListener(this);

        // Both buttons start disabled, and the text watchers enable them once their fields have
        // text.
        getyzm.setEnabled(false);
        mLoginButton.setEnabled(false);

        mLoginPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Emptying the email disables both buttons and hides its own clear icon; the other
                // field's clear icon is left as it is.
                if (arg0.length() == 0) {
                    getyzm.setEnabled(false);
                    mLoginButton.setEnabled(false);
                    my_phone_delete.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // getyzm is re-enabled only when clock is 0, so typing during a countdown cannot
                // unlock it early. Example: with 40 seconds left, editing the email enables
                // mLoginButton if the other field has text, but leaves getyzm disabled.
                if (arg0.length() > 0 && !mLoginPassword.getText().toString().equals("")) {
                    mLoginButton.setEnabled(true);
                    if (clock == 0) {
                        getyzm.setEnabled(true);
                    }
                    my_phone_delete.setVisibility(View.VISIBLE);
                    my_password_delete.setVisibility(View.VISIBLE);
                }else if(arg0.length() > 0 && mLoginPassword.getText().toString().equals("")){
                    if (clock == 0) {
                        getyzm.setEnabled(true);
                    }
                    my_phone_delete.setVisibility(View.VISIBLE);
                    my_password_delete.setVisibility(View.GONE);
                }
            }
        });
        mLoginPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                if (arg0.length() == 0) {
                    mLoginButton.setEnabled(false);
                    my_password_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The confirm button needs both fields non-empty; this watcher never touches
                // getyzm.
                if (arg0.length() > 0
                        && !mLoginPhone.getText().toString().equals("")) {
                    mLoginButton.setEnabled(true);
                    my_password_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    finish();
                    break;
                case 32:
                    // Each tick carries its thread in obj. Once closeThread or a new request
                    // replaces mThread, pending ticks from the old thread are dropped here instead
                    // of overwriting the label.
                    if (msg.obj != mThread) {
                        break;
                    }
                    // Trace: MyThread posts 89 at once and one lower each second, so 0 arrives
                    // after about 89 seconds and closeThread re-enables the button. Any other
                    // value is shown as, for example, 45s.
                    if (msg.arg1 == 0) {
                        closeThread();
                    } else {
                        getyzm.setText(msg.arg1 + "s");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets the code button and clock, and interrupts a running MyThread, which ends its loop.
     */
    public void closeThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        getyzm.setEnabled(true);
        clock = 0;
        getyzm.setText(R.string.get_repwd);
    }

    @Override
    public void onClick(View v) {
        // Both fields are re-read and trimmed on every click, including clicks on the clear icons,
        // so when MHandler later stores userPhone it holds the value from the most recent click.
        userPhone = mLoginPhone.getText().toString().trim();
        password = mLoginPassword.getText().toString().trim();
        String uid = SharedPreferencesUtil.getString(mContext , "USERINFO" , "uid");
        if(v==mLoginButton) {
            Utils.hidejianpan(this);
            // The email must be non-empty before the second field is checked. A valid submission
            // shows a loading dialog, which MHandler dismisses when reply 154 arrives.
            if(!("".equals(userPhone)) && userPhone != null) {
                if (password.length() == 0) {
                    ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.userpwd_is_null));
                    return;
                } else {
                    mDialog  = new LoadingDialog(this , "验证中...");
                    mDialog.show();
                    HttpInterface.update_email(uid, password, userPhone, mContext, new MHandler(this));
                }
            }else{
                ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.userphone_is_null));
                return;
            }
        }else if(v==back){
            // Returns Activity.RESULT_OK (-1) with an empty resmsg extra.
            Intent it = new Intent();
            it.putExtra("resmsg" , "");
            ((Activity)mContext).setResult(-1, it);
            ((Activity)mContext).finish();
        }else if(v==getyzm){
            // Without a connection, only the network toast is shown. Otherwise the second field's
            // hint changes first, even if the checks below then fail.
            if (Utils.isConnect(mContext)) {
                mLoginPassword.setHint(getResources().getString(R.string.pls_input_repwd));
                if ("".equals(userPhone)) {
                    ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.input_account_hint));
                    if ("".equals(userPhone)) {
                        mLoginPhone.requestFocus();
                    }
                }else if(!Utils.isEmail(userPhone)){
                    ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.email_error));
                }else{
                    // The button is disabled and the countdown started before the request goes
                    // out, so a slow or failed reply cannot trigger repeated requests until the
                    // countdown ends or closeThread runs.
                    getyzm.setEnabled(false);
                    mThread = new MyThread();
                    mThread.start();
                    HttpInterface.update_email_code(uid , userPhone, mContext, new MHandler(this));
                }
            } else {
                ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.network_error));
            }
        }else if(v==my_phone_delete){
            mLoginPhone.setText("");
        }else if(v==my_password_delete){
            mLoginPassword.setText("");
        }
    }

    public class MHandler extends Handler {
        WeakReference<UpdateEmailActivity> mActivity;

        MHandler(UpdateEmailActivity activity) {
            mActivity = new WeakReference<UpdateEmailActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 153 :
                    // The code request shows no dialog of its own, so this only closes a loading
                    // dialog left open by a pending change request.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    String res = msg.obj.toString();
                    try { JSONObject obj = new JSONObject(res);
                        // Replies without a status are ignored. Status 503 disables getyzm and
                        // shows the message in an alert, and the countdown's closeThread at zero
                        // re-enables the button later. Status 200 shows the success toast, and any
                        // other status shows the fixed failure text rather than the server
                        // message.
                        if (obj.has("status")) {
                            final int r = obj.optInt("status");
                            // Fallback alert title, used when the reply has no statusMessage.
                            String mess = "获取验证码失败" ;
                            if (obj.has("statusMessage")) {
                                mess = obj.getString("statusMessage");
                            }
                            if (r == 503) {
                                getyzm.setEnabled(false);
                                new SweetAlertDialog(UpdateEmailActivity.this, R.style.alert_dialog).setTitleText(mess).setConfirmText(UpdateEmailActivity.this.getResources().getString(R.string.ok_know)).showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                        .show();
                            } else if (r == 200) {
                                ToastUtil.showzidingyiToast(mContext, 0, mContext.getResources().getString(R.string.yanzhengma_success));
                            } else {
                                ToastUtil.showzidingyiToast(mContext , 0 , "获取验证码失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 154:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // An empty reply only dismisses the dialog and does nothing else.
                    String result = msg.obj.toString().trim();
                    if(!"".equals(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if(object.has("status")) {
                                int status = object.optInt("status");
                                // On 200, the countdown stops, and getyzm is disabled again
                                // because closeThread has just re-enabled it. The second field is
                                // cleared, which also disables the confirm button through its
                                // watcher.
                                if(status == 200) {
                                    closeThread();
                                    getyzm.setEnabled(false);
                                    mLoginPassword.setText("");
                                }else{
                                    new SweetAlertDialog(activity, R.style.alert_dialog).setTitleText(object.optString("statusMessage")).setConfirmText("确定").showCancelButton(false).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    }).show();
                                    // Every failure path returns early, so the email is stored and
                                    // the screen closed only after status 200.
                                    return;
                                }
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                            return;
                        }
                        // Saves the email locally, then finishes the screen through message 1 on
                        // mHandler.
                        SharedPreferencesUtil.saveString(mContext , "USERINFO" , "email" , userPhone);
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    class MyThread extends Thread {
        @Override
        public void run() {
            // Set on this thread; the main thread sees it through the volatile field.
            clock = 90;
            while (clock > 0) {
                try {
                    clock--;
                    Message msg = new Message();
                    msg.what = 32;
                    msg.arg1 = clock;
                    msg.obj = this;
                    mHandler.sendMessage(msg);
                    sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result, unlike a click on back_layout, and the key is
        // still passed to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode , event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the countdown so the thread stops posting ticks, and closes any loading
        // dialog.
        closeThread();
        if(mDialog!=null)
            mDialog.dismiss();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
