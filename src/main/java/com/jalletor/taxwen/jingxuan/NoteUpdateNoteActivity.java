/*
 * Lets the user edit a saved invoice record and send it back to the server. onCreate reads the
 * current values and record ids from the intent. initView then fills the form, wires the date
 * picker, and shows either the amount row or the check-code row based on the type derived from the
 * invoice code; it rechecks the type whenever the code field loses focus. onClick validates the
 * fields and calls HttpInterface.receipt_save with an MHanlder. A reply with what 161 and a
 * success status shows a toast, and two seconds later handler sets result code 2, raises the
 * list-refresh flag in preferences and closes the screen.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.pickerview.TimePickerView;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ReceiptType;
import com.jalletor.taxwen.jingxuan.utils.ReceiptUtils;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteUpdateNoteActivity extends BaseActivity implements
		View.OnClickListener {
	private NoteUpdateNoteActivity activity;
	private OptionsPickerViewOne<String> pv;
	private Context mContext;

	private TimePickerView pvTime1;
	private TextView kaipiaoriqi_et;
	private EditText kaipiaojine_et, fapiaohaoma_et, fapiaodaima_et,
			jiaoyanma_et;

	private View back_lay, riqi_view,jiaoyanma_view,kaipiaojine_view;
	; // 返回键
	private View bt;
	
	/**
	 * Starting values taken from the intent extras in onCreate; the form shows them, but the save
	 * reads the edit fields, not these strings.
	 */
	private String fapiaodaima,fapiaohaoma,fapiaoDate,jiaoyanma,fapiaoMoney;

	/**
	 * code holds the receipt type from ReceiptUtils and is recomputed on every focus loss and
	 * every save; id and checkCode come from the intent and are passed unchanged to receipt_save.
	 */
	private String receiptCheckStatus, companyId, id, userid, fapiaoType,
			KPCompanyName, SPCompanyName, code, checkCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_update_note_layout);
		mContext = this;
		activity = this;
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		fapiaodaima=getIntent().getStringExtra("fapiaodaima");
		fapiaohaoma=getIntent().getStringExtra("fapiaohaoma");
		fapiaoDate=getIntent().getStringExtra("fapiaoDate");
		jiaoyanma=getIntent().getStringExtra("jiaoyanma");
		fapiaoMoney=getIntent().getStringExtra("fapiaoMoney");
		id=getIntent().getStringExtra("id");
		checkCode=getIntent().getStringExtra("checkCode");
		// initView must run after the extras are read, because it copies them into the fields and
		// classifies the invoice code.
		initView();
	}

	private void initView() {
		riqi_view = findViewById(R.id.riqi_view);
		kaipiaojine_view=findViewById(R.id.kaipiaojine_view);
		jiaoyanma_view=findViewById(R.id.jiaoyanma_view);
		// All three optional rows start hidden; the type check below decides which ones to show,
		// and an unrecognised code leaves them all hidden.
		riqi_view.setVisibility(View.GONE);
		kaipiaojine_view.setVisibility(View.GONE);
		jiaoyanma_view.setVisibility(View.GONE);
		kaipiaojine_et = (EditText) findViewById(R.id.kaipiaojine_et);
		jiaoyanma_et = (EditText) findViewById(R.id.jiaoyanma_et);
		fapiaodaima_et = (EditText) findViewById(R.id.fapiaodaima_et);
		fapiaohaoma_et = (EditText) findViewById(R.id.fapiaohaoma_et);
		kaipiaoriqi_et = (TextView) findViewById(R.id.kaipiaoriqi_et);
		bt = findViewById(R.id.bt);
		back_lay = findViewById(R.id.back_lay);

		fapiaodaima_et.setText(fapiaodaima);
		fapiaohaoma_et.setText(fapiaohaoma);
		kaipiaoriqi_et.setText(fapiaoDate);
		jiaoyanma_et.setText(jiaoyanma);
		kaipiaojine_et.setText(fapiaoMoney);

		
		
		
		// The receipt type from the invoice code decides which optional row is shown. ZYFP, YUNSHU
		// and JDC show the amount row. PTFP, PTFPDZ and PTFPJS show the check code row. Any other
		// type clears the code and shows an error toast. onClick reads the type from the field
		// again to choose the required field and the save arguments.
		code = ReceiptUtils.getReceiptTypeByCode(fapiaodaima_et.getText().toString());
		if (code.equals(ReceiptType.ZYFP.getIndex())
				|| code.equals(ReceiptType.YUNSHU.getIndex())
				|| code.equals(ReceiptType.JDC.getIndex())) {
			kaipiaojine_view.setVisibility(View.VISIBLE);
			jiaoyanma_view.setVisibility(View.GONE);
			riqi_view.setVisibility(View.VISIBLE);
		} else if (code.equals(ReceiptType.PTFP.getIndex())
				|| code.equals(ReceiptType.PTFPDZ.getIndex())
				|| code.equals(ReceiptType.PTFPJS.getIndex())) {
			kaipiaojine_view.setVisibility(View.GONE);
			jiaoyanma_view.setVisibility(View.VISIBLE);
			riqi_view.setVisibility(View.VISIBLE);
		} else {
			kaipiaojine_view.setVisibility(View.GONE);
			jiaoyanma_view.setVisibility(View.GONE);
			ToastUtil.showzidingyiToast(mContext, 1, "发票代码有错");
			fapiaodaima_et.setText("");
		}
		// Re-runs the type check whenever the code field loses focus. Only codes of length 10 or
		// 12 reach ReceiptUtils; any other length, an empty field included, shows the error toast
		// and empties the field.
		fapiaodaima_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					System.out.println("===============发票代码已经失去焦点=============");
					if ((fapiaodaima_et.getText().toString().length() == 10)
							|| (fapiaodaima_et.getText().toString().length() == 12)) {
						code = ReceiptUtils
								.getReceiptTypeByCode(fapiaodaima_et.getText()
										.toString());
						if (code.equals(ReceiptType.ZYFP.getIndex())
								|| code.equals(ReceiptType.YUNSHU.getIndex())
								|| code.equals(ReceiptType.JDC.getIndex())) {
							kaipiaojine_view.setVisibility(View.VISIBLE);	
							jiaoyanma_view.setVisibility(View.GONE);
							riqi_view.setVisibility(View.VISIBLE);
						} else if (code.equals(ReceiptType.PTFP.getIndex())
								|| code.equals(ReceiptType.PTFPDZ.getIndex())
								|| code.equals(ReceiptType.PTFPJS.getIndex())) {
							kaipiaojine_view.setVisibility(View.GONE);
							jiaoyanma_view.setVisibility(View.VISIBLE);
							riqi_view.setVisibility(View.VISIBLE);
						} else {
							kaipiaojine_view.setVisibility(View.GONE);
							jiaoyanma_view.setVisibility(View.GONE);
							ToastUtil.showzidingyiToast(mContext, 1, "发票代码有错");
							fapiaodaima_et.setText("");
						}
					} else {
						ToastUtil.showzidingyiToast(mContext, 1, "发票代码有错");
						fapiaodaima_et.setText("");
					}

				} else {
					System.out.println("===============发票代码已经获取焦点=============");
				}

			}
		});
		bt.setOnClickListener(this);
		back_lay.setOnClickListener(this);
		kaipiaoriqi_et.setOnClickListener(this);
		
		// The picker offers year, month and day only and opens on today; every pick goes through
		// the range check in onTimeSelect.
		pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime1.setTime(new Date());
		pvTime1.setCyclic(false);
		pvTime1.setCancelable(true);
		// 时间选择后回调
		pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				kaipiaoriqi_et.setText(getTime(date));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				Date d1 = null;
				try {
					// The chosen day is parsed back from yyyyMMdd, so d1 is midnight of that day.
					// It is kept only if it is not after now and not before the same instant one
					// year ago. Picking today gives compareDate(now, d1) = 1 and is kept, and
					// picking tomorrow gives -1 and clears the field. Picking the day exactly a
					// year back gives midnight, which is earlier than one year before now, so it
					// is also rejected.
					d1 = sdf.parse(getTime(date));
					int datecompareAfter = compareDate(new Date(
							System.currentTimeMillis()), d1);// 选择的
																// 时间
																// 距离当前时间
																// 按正负返回
					int daecompareBefore = compareDate(d1, getOneYear());// 一年到现在大约365
																			// 天
																			// 按正负返回
					if (datecompareAfter != -1 && daecompareBefore != -1) {
						kaipiaoriqi_et.setText(getTime(date));
					} else {
						kaipiaoriqi_et.setText("");
						ToastUtil.showzidingyiToast(mContext, 1,
								"本系统只能查询一年之内的发票信息");
					}
				} catch (ParseException e) {

					e.printStackTrace();
				}
			sdf.format(d1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == back_lay) {
			finish();
		} else if(v==bt){
			// Checks run in order and stop at the first empty field, so each tap shows at most one
			// toast.
			if (fapiaodaima_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请填写发票代码");
			} else if (fapiaohaoma_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请填写发票号码");
			} else if (kaipiaoriqi_et.getText().toString().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请填写开票时间");
			} else if (kaipiaoriqi_et.getText().toString().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请填写开票时间");
			} else {
				// The type is recomputed from the current text, since the field may have changed
				// after the last focus loss. PTFP-family codes require the check code; every other
				// type, including one ReceiptUtils does not list, requires the amount.
				code = ReceiptUtils.getReceiptTypeByCode(fapiaodaima_et.getText().toString());
				if (code.equals(ReceiptType.PTFP.getIndex())
						|| code.equals(ReceiptType.PTFPDZ.getIndex())
						|| code.equals(ReceiptType.PTFPJS.getIndex())) {
					if (jiaoyanma_et.getText().toString().length() == 0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请填写校验码后六位");
						return;
					}
				} else {
					if (kaipiaojine_et.getText().toString().length() == 0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请填写开票金额");
						return;
					}
				}

				// Amount-based types send the amount and an empty check code; all other types send
				// an empty amount and the check code, in the same argument positions.
				if (code.equals(ReceiptType.ZYFP.getIndex())
						|| code.equals(ReceiptType.YUNSHU.getIndex())
						|| code.equals(ReceiptType.JDC.getIndex())) {
					HttpInterface.receipt_save(
							mContext,
							SharedPreferencesUtil.getString(mContext, "NOTE",
									"companyid"), id, userid, fapiaodaima_et
									.getText().toString(), fapiaohaoma_et
									.getText().toString(), code, kaipiaoriqi_et
									.getText().toString(), kaipiaojine_et
									.getText().toString(), "", checkCode, new MHanlder(
									activity));
				} else {
					HttpInterface.receipt_save(
							mContext,
							SharedPreferencesUtil.getString(mContext, "NOTE",
									"companyid"), id, userid, fapiaodaima_et
									.getText().toString(), fapiaohaoma_et
									.getText().toString(), code, kaipiaoriqi_et
									.getText().toString(), "", jiaoyanma_et
									.getText().toString(), checkCode, new MHanlder(
									activity));
				}
			}
		} else if (v == kaipiaoriqi_et) {// 开票日期
			pvTime1.show();
		} 
	}

	
	
   /**
    * Receives the save reply from HttpInterface; only what 161 is acted on, and other codes are
    * ignored.
    */
   public class MHanlder extends Handler {

		WeakReference<NoteUpdateNoteActivity> mactivity;

		public MHanlder(NoteUpdateNoteActivity activity) {
			mactivity = new WeakReference<NoteUpdateNoteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 保存发票
			case 161:
				try {
					String res = msg.obj.toString();
					
					// An empty reply is dropped with no toast. A status that is present and not
					// 200 shows statusMessage as an error; an object with status 200, or with no
					// status key at all, counts as success.
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status") && obj.optInt("status", -1) != 200) {

								ToastUtil.showzidingyiToast(mContext, 1, obj.optString("statusMessage"));

							} else {
							
								ToastUtil.showzidingyiToast(mContext, 0, obj.optString("statusMessage"));
								 // Keeps the success toast visible before the screen closes: a
								 // background thread sleeps 2000 ms, then posts what 1 to handler,
								 // which does the closing on its own thread.
								 new Thread(new Runnable() {
								      @Override
								      public void run() {
								        try {
								          Thread.sleep(2000); //延迟时间在此修改 单位为毫秒
								          Message message = new Message();    //创建一个消息对象。
								          message.what = 1;    //消息对象标识
								          //将message对象发给handler
								          handler.sendMessage(message);
								        } catch (Exception e) {
								          e.printStackTrace();
								        }
								      }
								    }).start();	
							}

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
	 * Formats as yyyyMMdd, the same pattern onTimeSelect parses back, so the two patterns must
	 * stay in step.
	 */
	public String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}

	/**
	 * Returns only the sign of d1 minus d2 in milliseconds: 1, -1 or 0.
	 */
	public int compareDate(Date d1, Date d2) {
		if (d1.getTime() > d2.getTime()) {
			return 1;
		} else if (d1.getTime() < d2.getTime()) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * The current instant moved back one calendar year, keeping the time of day; used as the
	 * earliest allowed invoice date.
	 */
	public Date getOneYear() {
		Calendar c = Calendar.getInstance();
		Date d = new Date(System.currentTimeMillis());
		c.setTime(d);
		c.add(Calendar.YEAR, -1);
		return c.getTime();
	}
	
	
	/**
	 * Receives what 1 from the delay thread. It sets result code 2 and saves the NOTELISTREFERSH
	 * flag as true before finishing, so both are in place when the previous screen resumes.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
	          case 1:
	          setResult(2);
	          SharedPreferencesUtil.saveBoolean(mContext, "NOTELISTREFERSH", "notelistrefersh", true);
	          finish();
	            break;

	          default:
	            break;
	        }
			
		}
		
	};
	
}
