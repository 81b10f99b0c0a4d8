/*
 * Collects a comment from the user and submits it for the document whose id arrives in the docid
 * extra. onCreate stores the uid, the GzhMsgItem and docid in static fields, focuses the text box
 * and opens the keyboard; the confirm text color tracks whether the box is empty. Confirm checks
 * for non-blank text and a stored uid, calls HttpInterface.commitComment with an
 * EditCommentHandler and shows a LoadingDialog. The handler's case 15 closes the dialog and, on
 * success, returns docid, the item and gzhtype 1 with RESULT_OK before finishing. onDestroy clears
 * the shared static activity, context and dialog, so case 15 ignores a late reply.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCommentActivity extends  BaseActivity implements View.OnClickListener{

    /**
     * The static handler reaches the live screen through this field; it becomes null in onDestroy,
     * which makes case 15 drop a late reply.
     */
    private static EditCommentActivity activity;
    private View close_layout,cancel_layout;
    private EditText mCommEditText;
    private TextView confirm_tv;
    /**
     * These static fields are read by the static EditCommentHandler. They refer to the most
     * recently created instance until it is destroyed.
     */
    private static GzhMsgItem cgzh;
    private static  String docid,userid;
    private static Context mContext;
    private static LoadingDialog mDialog;
    /**
     * Chosen at submit time: the stored nickname, or the stored username when the nickname is
     * empty.
     */
    private  String nickname="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_comment_alert_layout);
        mContext=this;
        activity=this;
        userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");

        // getSerializableExtra yields null when the caller sent no item; whatever is read here is
        // passed back unchanged in the result.
        cgzh=(GzhMsgItem)getIntent().getSerializableExtra("customgzhmsg");
        // The caller must supply docid: getStringExtra returns null when it is absent and trim
        // would then throw. The trimmed id is both sent with the comment and returned in the
        // result.
        docid=getIntent().getStringExtra("docid").trim();
        mCommEditText=(EditText) findViewById(R.id.edit);
        close_layout=findViewById(R.id.close_layout);
        cancel_layout=findViewById(R.id.cancel_layout);
        confirm_tv=(TextView) findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(this);
        cancel_layout.setOnClickListener(this);
        close_layout.setOnClickListener(this);
        mCommEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // With afterTextChanged this keeps the confirm color in step with emptiness: gray
                // once the box is cleared, blue as soon as it holds a character. Only the color
                // changes; onClick still does its own emptiness check.
                if(arg0.length()==0){
                    confirm_tv.setTextColor(getResources().getColor(R.color.darkGray));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }
            @Override
            public void afterTextChanged(Editable arg0) {
                if(arg0.length()>0){
                    confirm_tv.setTextColor(getResources().getColor(R.color.blue_word));
                }
            }
        });

        mCommEditText.setFocusable(true);
        mCommEditText.setFocusableInTouchMode(true);
        mCommEditText.requestFocus();
        // One-shot timer: the task asks for the keyboard 200 ms after onCreate and then cancels
        // the timer so its background thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)mCommEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mCommEditText, 0);
                timer.cancel();
            }
        }, 200);

    }

    @Override
    public void onClick(View v) {
        if(v==confirm_tv){
            Utils.hidejianpan(this);
            String content=mCommEditText.getText().toString().trim();
            // If trimming and replaceBlank leave nothing, the empty-content prompt is shown and no
            // request is sent.
            content=Utils.replaceBlank(content);
            if ("".equals(content)) {
                ToastUtil.showzidingyiToast(mContext, 1,
                        mContext.getResources().getString(R.string.input_comm_content));
            } else {
                // Read again at submit time rather than relying on the value from onCreate, so a
                // uid stored since then is used.
                userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
                if(SharedPreferencesUtil.getString(mContext, "USERINFO", "nickname").equals("")){
                    nickname=SharedPreferencesUtil.getString(mContext, "USERINFO", "username");
                }else{
                    nickname=SharedPreferencesUtil.getString(mContext, "USERINFO", "nickname");
                }
                // An empty uid means not logged in; the request is not sent and no dialog is
                // shown.
                if ("".equals(userid)) {
                    ToastUtil.showzidingyiToast(mContext, 1,
                            mContext.getResources().getString(R.string.no_logined));
                } else {
                    SharedPreferencesUtil.getString(mContext, "PINGLUNCITYNAME", "pingluncityname");
                    // Sends the city name stored under PINGLUNCITYNAME along with the comment; the
                    // reply is processed by EditCommentHandler.
                    HttpInterface.commitComment(mContext, docid, userid,nickname, content, SharedPreferencesUtil.getString(mContext, "PINGLUNCITYNAME", "pingluncityname"),"0", new EditCommentHandler(this));
                    // Created after the request is issued and kept in the static field so the
                    // handler can dismiss it when the reply arrives.
                    mDialog=new LoadingDialog(this,"评论提交中...");
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            }
        }else if(v==cancel_layout){
            // Cancel and close behave alike: hide the keyboard, finish without a result and play
            // the slide-down animation.
            Utils.hidejianpan(activity);
            activity.finish();
            overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
        }else if(v==close_layout){
            Utils.hidejianpan(activity);
            activity.finish();
            overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
        }
    }

    public static class EditCommentHandler extends Handler{
        WeakReference<EditCommentActivity> mActivity;
        EditCommentHandler(EditCommentActivity activity){
            mActivity=new WeakReference<EditCommentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 15:
                    // A reply that arrives after onDestroy finds activity null and is dropped, so
                    // nothing is called on the finished screen or its cleared context.
                    if (activity == null) {
                        break;
                    }
                    String ret=msg.obj.toString().trim();
                    // Dismissed before any branch, so an empty reply, an error status, a success
                    // or a parse failure all close the dialog.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if(!"".equals(ret)){
                        try {
                            JSONObject obj=new JSONObject(ret);
                            if(obj.has("status")){
                                // Default -1 makes a status that is not a number count as failure,
                                // while a reply with no status key at all is treated as success.
                                int status=obj.optInt("status", -1);
                                if(status !=200){
                                    ToastUtil.showzidingyiToast(mContext, 1,
                                            mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            Intent data = new Intent();
                            data.putExtra("docid", docid);
                            data.putExtra("customgzhmsg", cgzh);
                            data.putExtra("gzhtype", 1);
                            activity.setResult(RESULT_OK,data);
                            activity.overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
                            activity.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showzidingyiToast(mContext, 1,
                                    mContext.getResources().getString(R.string.result_error));
                        }
                    }else{
                        ToastUtil.showzidingyiToast(mContext, 1,
                                mContext.getResources().getString(R.string.result_error));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are cleared only when this instance is still the recorded one, so destroying
        // an older copy does not null out a newer instance that replaced it in onCreate.
        if (activity == this) {
            activity = null;
            mContext = null;
            mDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same slide-down animation as cancel and without a result; other
        // keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
            return true;
        }
        return false;
    }
}
