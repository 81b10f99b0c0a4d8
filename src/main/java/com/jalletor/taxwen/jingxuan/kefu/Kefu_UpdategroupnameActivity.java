/*
 * Edits an IM group's name and, once the IM server accepts it, reports the new name to the app
 * server. The field starts with the "name" extra. Confirm runs the rename on a worker thread,
 * which posts 1 or 2 to myhandler. On 1 the app server request goes out and the screen closes at
 * once, and MainHanlder turns the server's reply into 4 or 5 for myhandler. Back shows a dialog
 * whose confirm button closes the screen and whose cancel button only closes the dialog.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class Kefu_UpdategroupnameActivity extends Activity implements View.OnClickListener {

    private EditText update_groupname;
    //    返回键
    private LinearLayout back_lay;
    //    确定
    private TextView righttitle;
    //清除edittext图片
    private ImageView delatedittext;
    /**
     * Target group, taken from the "groupid" intent extra.
     */
    private String groupid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updategroupname);
        inmit();
    }

    private String name;

    public void inmit() {
        groupid = getIntent().getStringExtra("groupid");
        // getExtras() is used directly, so the screen expects to be started with extras present.
        name = this.getIntent().getExtras().getString("name");
        update_groupname = (EditText) findViewById(R.id.update_groupname);
        update_groupname.setText(name);
        delatedittext = (ImageView) findViewById(R.id.delatedittext);
        delatedittext.setOnClickListener(this);
        back_lay = (LinearLayout) findViewById(R.id.back_lay);
        back_lay.setOnClickListener(this);
        righttitle = (TextView) findViewById(R.id.righttitle);
        righttitle.setOnClickListener(this);
    }

    /**
     * Both fields are rebound to the current dialog's buttons each time tishikuang runs.
     */
    private TextView cancel;
    private TextView abslutely;

    //    弹出修改后的提示框
    public void tishikuang() {
        final Dialog dialog = new Dialog(Kefu_UpdategroupnameActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.updategroupnamedialog);
        // Touching outside the dialog doesn't dismiss it, so a stray tap can't close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancel = (TextView) dialog.findViewById(R.id.cancel);
        abslutely = (TextView) dialog.findViewById(R.id.abslutely);
        // This listener is replaced below by the anonymous one, so confirming closes the screen
        // and never reaches onClick.
        abslutely.setOnClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        abslutely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public void updategroupname() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a blocking IM call. The text is read at this moment and sent as
                    // typed.
                    EMClient.getInstance().groupManager().changeGroupName(groupid, update_groupname.getText().toString());
                    Message msg = new Message();
                    msg.what = 1;
                    myhandler.sendMessage(msg);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 2;
                    myhandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 1 means the IM rename succeeded and 2 means it failed. 5 means the app server report failed.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The server call takes "1" and the new name, with blank count and member
                    // fields, unlike the member screen's "0" form.
                    HttpInterface.Misendaddormovegroupmember("1", update_groupname.getText().toString(), "", "", groupid, Kefu_UpdategroupnameActivity.this, new MainHanlder(Kefu_UpdategroupnameActivity.this));
                    // The screen closes without waiting for the reply. A later 4 has no case here,
                    // while 5 shows a failure toast.
                    Kefu_UpdategroupnameActivity.this.finish();
                    break;
                case 2:
                    ToastUtil.showzidingyiToast(Kefu_UpdategroupnameActivity.this,1,"失败");
                    break;
                case 5:
                    ToastUtil.showzidingyiToast(Kefu_UpdategroupnameActivity.this,1,"失败");
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lay:
                // Back asks for confirmation through the dialog rather than leaving directly.
                tishikuang();
                break;
            case R.id.delatedittext:
                // Clears the field only; nothing is sent until confirm.
                update_groupname.setText("");
                break;
            case R.id.righttitle:
                updategroupname();
                break;
        }
    }

    public class MainHanlder extends Handler {
        WeakReference<Kefu_UpdategroupnameActivity> mactivity;

        public MainHanlder(Kefu_UpdategroupnameActivity activity) {
            mactivity = new WeakReference<Kefu_UpdategroupnameActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Same mapping as the member screen: status 200 posts 4 and any other status posts
                // 5. An empty or unparsable reply posts nothing.
                case 208:
                    String str = msg.obj.toString();
                    if (!"".equals(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int flag = jsonObject.optInt("status");
                            if (flag == 200) {
                                Message jindumsg = new Message();
                                jindumsg.what = 4;
                                myhandler.sendMessage(jindumsg);
                            } else {
                                Message jindumsg = new Message();
                                jindumsg.what = 5;
                                myhandler.sendMessage(jindumsg);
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
