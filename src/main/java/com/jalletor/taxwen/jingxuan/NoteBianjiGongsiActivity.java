/*
 * Edits an existing company entry passed in as the "projectItem" extra. The name and tax-number
 * fields are prefilled from that entry, and the save button sends an edit request through
 * HttpInterface.company_edit with a new MHanlder as the callback. MHanlder parses the JSON reply;
 * on success it shows the server's message. After a two-second wait on a background thread, the
 * activity's own handler then sets result code 2, posts FirstEvent(1) on the EventBus and closes
 * the screen.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.entity.ProjectItem;
import com.jalletor.taxwen.jingxuan.listener.FirstEvent;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteBianjiGongsiActivity extends BaseActivity implements View.OnClickListener{
	private View back_lay;
	private Button bt;
	private EditText gongsimingcheng_et;
	private EditText gognsishuihao_et;
	private Context mContext;
	private NoteBianjiGongsiActivity activity;
	private ProjectItem projectItem;
    private int main=0;
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianjigongsi_layout);
		mContext=this;
		activity=this;
		// The extra is required: without "projectItem" this is null and the next line throws.
		projectItem=(ProjectItem)getIntent().getSerializableExtra("projectItem");
		// main is kept as an int and later sent as its decimal string, e.g. 1 becomes "1".
		main=projectItem.getMain();
		// The user id comes from the "uid" key of the "USERINFO" preferences and is sent with the
		// edit request.
		userid=SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		initview();
	}

	private void initview() {
		bt=(Button) findViewById(R.id.bt);
		back_lay=findViewById(R.id.back_lay);
		gongsimingcheng_et=(EditText) findViewById(R.id.gongsimingcheng_et);
		gognsishuihao_et=(EditText) findViewById(R.id.gognsishuihao_et);
		back_lay.setOnClickListener(this);
		bt.setOnClickListener(this);
		
		gongsimingcheng_et.setText(projectItem.getName());
		gognsishuihao_et.setText(projectItem.getTaxid());
	}
	

	@Override
	public void onClick(View v) {
		if(v==back_lay){
			finish();
		}else if(v==bt){
			// Both fields are checked only for emptiness, so text made only of spaces passes; each
			// failing check shows a toast and returns before any request is made.
			if(gongsimingcheng_et.getText().toString().length()==0){
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.gongsimingchengnull));
				return;
			}
			if(gognsishuihao_et.getText().toString().length()==0){
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.gongsishuihaonull));
				return;
			}
			// The arguments are the entry id, the user id, the edited name, main as a string and
			// an empty string, in that order; each click creates a fresh MHanlder for the reply.
			HttpInterface.company_edit(mContext, projectItem.getId(), userid, gongsimingcheng_et.getText().toString(), main+"",
					"", new MHanlder(activity));
		}
	}
	 /**
	  * Receives the company_edit reply; message codes 157 and 159 go through the same parsing and
	  * success steps.
	  */
	 public class MHanlder extends Handler {
	        WeakReference<NoteBianjiGongsiActivity> mactivity;
	        public MHanlder(NoteBianjiGongsiActivity activity) {
	            mactivity = new WeakReference<NoteBianjiGongsiActivity>(activity);
	        }
	        @Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 157:
					try {
						// msg.obj carries the raw response text; an empty string is ignored, so
						// the screen stays open with no feedback.
						String res = msg.obj.toString();
						if (!"".equals(res)) {
							JSONObject obj = new JSONObject(res);
							// A reply without a "status" key is treated as success; any status
							// other than 200 shows statusMessage and keeps the screen open so the
							// user can try again.
							if (obj.has("status")) {
								int r = obj.optInt("status");
								if (r != 200) {
									ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));
									return;
								}
							}
							// The wait runs on a separate thread so the success toast stays
							// visible for two seconds without blocking the UI thread; closing is
							// then handed back through handler.
							ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
							new Thread(new Runnable() {  
				                public void run() {  
				                    try {  
				                        Thread.sleep(2000);  
				                        Message message = new Message();  
				                        message.what = 1;  
				                        handler.sendMessage(message);  
				                    } catch (Exception e) {  
				                        e.printStackTrace();  
				                    }  
				                }  
				            }).start();
						}
					} catch (JSONException e) {
						// Malformed JSON is only logged, and the user sees nothing.
						e.printStackTrace();
					}
					break;
				// Same flow as 157: status check, toast, then a delayed close.
				case 159:
					try {
						String res = msg.obj.toString();
						if (!"".equals(res)) {
							JSONObject obj = new JSONObject(res);
							if (obj.has("status")) {
								int r = obj.optInt("status");
								if (r != 200) {
									ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));
									return;
								}
							}
							ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
							new Thread(new Runnable() {  
				                public void run() {  
				                    try {  
				                        Thread.sleep(2000);  
				                        Message message = new Message();  
				                        message.what = 1;  
				                        handler.sendMessage(message);  
				                    } catch (Exception e) {  
				                        e.printStackTrace();  
				                    }  
				                }  
				            }).start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		}
			    /**
			     * Created when the activity is constructed, so it is bound to the main thread's
			     * Looper, and setResult and finish run on the UI thread even though the message
			     * comes from the sleeping worker thread.
			     */
			    Handler handler = new Handler(){  
			        @Override  
			        public void handleMessage(Message msg) {  
			            super.handleMessage(msg);  
			            switch (msg.what) {  
			                case 1:  
			                	// Result code 2 goes to the caller, and FirstEvent(1) reaches any
			                	// EventBus subscribers before the screen closes.
			                	setResult(2);
			                	EventBus.getDefault().post(new FirstEvent(1));
			                	finish(); 
			            }  
			        }
			    };

}
