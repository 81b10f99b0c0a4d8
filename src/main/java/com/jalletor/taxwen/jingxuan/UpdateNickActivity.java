/*
 * Lets the user change their nickname. It shows the current name, sends the trimmed new one
 * through HttpInterface.updateNick and applies the server's answer. onClick checks the input and
 * starts the request with a new MyHandler. MyHandler handles the reply and reads this activity's
 * fields directly. The nick field links the two steps: onClick sets it when OK is tapped, and
 * MyHandler saves whatever it holds when a successful reply arrives.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNickActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private View back;
    private Button ok;
    private String uid, nickname, nick;
    private LoadingDialog mDialog;
    private EditText nickView;
    private TextView oldnackname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_nick_layout);
        mContext = this;
        initView();

    }


    private void initView() {
        // If no nickname is stored, the label shows the username instead, so it is not left blank.
        if ("".equals(SharedPreferencesUtil.getString(mContext, "USERINFO", "nickname"))) {
            nickname = SharedPreferencesUtil.getString(mContext, "USERINFO", "username");
        } else {
            nickname = SharedPreferencesUtil.getString(mContext, "USERINFO", "nickname");
        }
        oldnackname = (TextView) findViewById(R.id.oldnackname);
        oldnackname.setText(nickname);
        back = findViewById(R.id.back_layout);
        nickView = (EditText) findViewById(R.id.my_new_nick);
        ok = (Button) findViewById(R.id.update_pwd_btn);
        uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
        // One dialog serves every request. It is shown before the call and dismissed in both reply
        // branches of what 22.
        mDialog = new LoadingDialog(this, getString(R.string.loading));


        back.setOnClickListener(this);
        ok.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == ok) {
            // Trimming first means input made only of spaces counts as empty and is rejected, and
            // edge spaces are never sent or saved.
            nick = nickView.getText().toString().trim();

            if ("".equals(nick)) {
                ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.pls_input_nick));
                return;
            }

            // The isShowing check stops a second tap from calling show again while a request is
            // pending, but that tap still sends another request.
            if (mDialog != null) {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
            Utils.hidejianpan(this);

            HttpInterface.updateNick(mContext, uid, nick, new MyHandler(this));


        }

    }

    @SuppressLint("HandlerLeak")
    public class MyHandler extends Handler {
        WeakReference<UpdateNickActivity> mActivity;

        MyHandler(UpdateNickActivity activity) {
            mActivity = new WeakReference<UpdateNickActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 22 is acted on; any other message is ignored.
            switch (msg.what) {
                case 22: {
                    String res = msg.obj.toString().trim();
                    // A reply of only whitespace still closes the loading dialog before the
                    // result_error toast.
                    if ("".equals(res)) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                        return;
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    try {
                        JSONObject obj = new JSONObject(res);
                        // A missing or non-numeric result reads as -1, so only an explicit 1
                        // counts as success. For example, {"result":0} shows update_nick_failed.
                        int r = obj.optInt("result", -1);
                        if (r == 1) {
                            ToastUtil.showzidingyiToast(mContext, 0, mContext.getResources().getString(R.string.update_nick_success));

                            // Saving nick under nickname makes the next initView show it instead
                            // of falling back to username. setResult(1) hands that code to whoever
                            // started this activity for a result, before finish closes the screen.
                            SharedPreferencesUtil.saveString(mContext, "USERINFO", "nickname", nick);
                            UpdateNickActivity.this.setResult(1);

                            ((UpdateNickActivity) mContext).finish();
                        } else {
                            ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.update_nick_failed));
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged: the dialog is already
                        // closed and no toast appears.
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
