/*
 * Collects an invoice's code, number and date plus either an amount or a check code, validates
 * them, confirms them in a dialog and submits them through HttpInterface.receipt_save. When the
 * code field loses focus, the type looked up from it decides which of the amount, check-code and
 * date rows are visible. The add button looks the type up again and applies that type's
 * required-field rule. The date can only be set through a TimePickerView that rejects future days
 * and days older than one year. On a success reply, MHanlder waits two seconds on a background
 * thread, then the main handler sets result 2, posts FirstEvent(2) and finishes.
 */
package com.jalletor.taxwen.jingxuan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.listener.FirstEvent;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.pickerview.TimePickerView;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ReceiptType;
import com.jalletor.taxwen.jingxuan.utils.ReceiptUtils;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加发票
 * 
 */
public class NoteAddNoteActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private NoteAddNoteActivity activity;
	/**
	 * Read once in onCreate and sent with every save, so a later change to the stored uid is not
	 * seen by this screen.
	 */
	private String userid;
	private TextView yikai_tv, yishou_tv, kaipiaoriqi_et;
	private View bt_add;
	private EditText fapiaohaoma_et, kaipiaojine_et, jiaoyanma_et,
			fapiaodaima_et;
	/**
	 * Sent to receipt_save via String.valueOf as the last text argument; the default of 1 matches
	 * initView drawing the yikai row as selected.
	 */
	private int choice = 1;// 1 已开 0 已收
	private View back_lay, yikai_layout, yishou_layout;
	private ImageView yikai_img, yishou_img;
	/**
	 * Hidden in initView and shown only after a valid code is entered and loses focus.
	 */
	private View riqi_view, kaipiaojine_view, jiaoyanma_view;// 日期，开票金额 校验码

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_add_note_layout2);
		mContext = this;
		activity = this;
		userid = SharedPreferencesUtil
				.getString(mContext, "USERINFO", "uid");
		initView();
	}

	private void initView() {
		riqi_view = findViewById(R.id.riqi_view);
		kaipiaojine_view = findViewById(R.id.kaipiaojine_view);
		jiaoyanma_view = findViewById(R.id.jiaoyanma_view);
		// All three optional rows start hidden, so only the code and number rows show before the
		// code is checked.
		riqi_view.setVisibility(View.GONE);
		kaipiaojine_view.setVisibility(View.GONE);
		jiaoyanma_view.setVisibility(View.GONE);
		kaipiaojine_et = (EditText) findViewById(R.id.kaipiaojine_et);
		// A phone-style keypad is used for the amount, check-code, code and number fields; the
		// date view is filled only by the picker opened from its click listener.
		kaipiaojine_et.setInputType(InputType.TYPE_CLASS_PHONE);
		jiaoyanma_et = (EditText) findViewById(R.id.jiaoyanma_et);
		jiaoyanma_et.setInputType(InputType.TYPE_CLASS_PHONE);
		kaipiaoriqi_et = (TextView) findViewById(R.id.kaipiaoriqi_et);
		kaipiaoriqi_et.setInputType(InputType.TYPE_CLASS_PHONE);
		yikai_tv = (TextView) findViewById(R.id.yikai_tv);
		yishou_tv = (TextView) findViewById(R.id.yishou_tv);
		bt_add = findViewById(R.id.bt_add);
		back_lay = findViewById(R.id.back_lay);
		yikai_layout = findViewById(R.id.yikai_layout);
		yishou_layout = findViewById(R.id.yishou_layout);
		yikai_img = (ImageView) findViewById(R.id.yikai_img);
		yishou_img = (ImageView) findViewById(R.id.yishou_img);
		fapiaodaima_et = (EditText) findViewById(R.id.fapiaodaima_et);
		fapiaodaima_et.setInputType(InputType.TYPE_CLASS_PHONE);
		fapiaohaoma_et = (EditText) findViewById(R.id.fapiaohaoma_et);
		fapiaohaoma_et.setInputType(InputType.TYPE_CLASS_PHONE);
		fapiaodaima_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The code is checked only when focus leaves the field, not while typing.
				if (hasFocus) {
					System.out.println("===============发票代码已经获取焦点=============");
				} else {
					System.out.println("===============发票代码已经失去焦点=============");
					// Only lengths 10 and 12 are accepted; an 11-character entry shows the error
					// toast and empties the field, so the add button then asks for the code again.
					if ((fapiaodaima_et.getText().toString().length() == 10)
							|| (fapiaodaima_et.getText().toString().length() == 12)) {
						// code decides the rows shown here; the add button reads the type from
						// the field again.
						code = ReceiptUtils.getReceiptTypeByCode(fapiaodaima_et
								.getText().toString());// 发票类型
						// The first type group needs an amount, so the amount and date rows are
						// shown and the check-code row is hidden.
						if (code.equals(ReceiptType.ZYFP.getIndex())
								|| (code.equals(ReceiptType.YUNSHU.getIndex()))
								|| (code.equals(ReceiptType.JDC.getIndex()))) {
							kaipiaojine_view.setVisibility(View.VISIBLE);
							jiaoyanma_view.setVisibility(View.GONE);
							riqi_view.setVisibility(View.VISIBLE);
						} else if ((code.equals(ReceiptType.PTFP.getIndex()))
								|| (code.equals(ReceiptType.PTFPDZ.getIndex()))
								|| (code.equals(ReceiptType.PTFPJS.getIndex()))) {
							kaipiaojine_view.setVisibility(View.GONE);
							jiaoyanma_view.setVisibility(View.VISIBLE);
							riqi_view.setVisibility(View.VISIBLE);
						} else {
							kaipiaojine_view.setVisibility(View.GONE);
							jiaoyanma_view.setVisibility(View.GONE);
							ToastUtil
									.showzidingyiToast(mContext, 1, "发票代码有错");
							fapiaodaima_et.setText("");
						}
					} else {
						ToastUtil.showzidingyiToast(mContext, 1, "发票代码有错");
						fapiaodaima_et.setText("");
					}
				}
			}
		});
		yikai_layout.setOnClickListener(this);
		yishou_layout.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		back_lay.setOnClickListener(this);
		kaipiaoriqi_et.setOnClickListener(this);
		// Initial highlighting matches choice = 1.
		yikai_img.setImageResource(R.drawable.icon_addfapiao_chose);
		yishou_img.setImageResource(R.drawable.icon_addfapiao_unchose);
		yikai_tv.setTextColor(getResources().getColor(R.color.title_bg));
		yishou_tv.setTextColor(getResources().getColor(
				R.color.dingyue_item_title_color));
		// 时间选择器
		pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// The picker opens on today, does not wrap around, and can be dismissed without choosing.
		pvTime1.setTime(new Date());
		pvTime1.setCyclic(false);
		pvTime1.setCancelable(true);
		// 时间选择后回调
		pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// The text is set first, and the checks below may clear it again.
				kaipiaoriqi_et.setText(getTime(date));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				Date d1 = null;
				try {
					d1 = sdf.parse(getTime(date));
					// The picked day parses to its midnight, so compareDate returns -1 only for a
					// day after today; today itself passes.
					int datecompareAfter = compareDate(new Date(
							System.currentTimeMillis()), d1);// 当前时间是否在开票时间之后
					// getOneYear keeps the current time of day, so the day exactly one year back
					// parses to an earlier midnight and is rejected, while the next day passes.
					int daecompareBefore = compareDate(d1,getOneYear());//开票时间是否在一年之内
					if((datecompareAfter == -1) || (daecompareBefore == -1 )){
						kaipiaoriqi_et.setText("");
						ToastUtil.showzidingyiToast(mContext, 1, "本系统只能查询一年之内的发票信息");
					}else{
						kaipiaoriqi_et.setText(getTime(date));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				sdf.format(d1);
			}
		});
	}

	/**
	 * Written by the code field's focus listener and by the add button, and read by the dialog's
	 * confirm handler when it is clicked.
	 */
	private String code;
	private OptionsPickerViewOne<String> pv;// 弹出选项器
	private TimePickerView pvTime1;

	/**
	 * Produces the eight-digit yyyyMMdd text that is shown in the date field, parsed for the range
	 * check and sent to receipt_save.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}

	/**
	 * Listeners are matched by view identity, so each registered view needs its own branch here.
	 */
	@Override
	public void onClick(View v) {
		if (v == yikai_layout) {
			choice = 1;
			yikai_img.setImageResource(R.drawable.icon_addfapiao_chose);
			yishou_img.setImageResource(R.drawable.icon_addfapiao_unchose);
			yikai_tv.setTextColor(getResources().getColor(R.color.title_bg));
			yishou_tv
					.setTextColor(getResources().getColor(
							R.color.dingyue_item_title_color));
		} else if (v == yishou_layout) {
			choice = 0;
			yishou_img.setImageResource(R.drawable.icon_addfapiao_chose);
			yikai_img.setImageResource(R.drawable.icon_addfapiao_unchose);
			yishou_tv.setTextColor(getResources().getColor(R.color.title_bg));
			yikai_tv.setTextColor(getResources().getColor(
					R.color.dingyue_item_title_color));

		} else if (v == back_lay) {
			finish();
		} else if (v == bt_add) {// 添加按钮
			// Code, number and date are required for every type; the first empty one is reported
			// and nothing else happens.
			if (fapiaodaima_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请填写发票代码");
			} else if (fapiaohaoma_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请填写发票号码");
			} else if (kaipiaoriqi_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请填写开票时间");
			} else if (kaipiaoriqi_et.getText().toString().length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请填写开票时间");
			} else {
				// The type is recomputed from the current text, so edits made after the focus
				// check still decide which extra field is required.
				code = ReceiptUtils.getReceiptTypeByCode(fapiaodaima_et
						.getText().toString());// 发票类型
				// The check code must have at least six characters, with no upper limit: 5
				// characters gives "输入校验码不符", while 8 characters passes.
				if ((code.equals(ReceiptType.PTFP.getIndex()))
						|| (code.equals(ReceiptType.PTFPDZ.getIndex()))
						|| (code.equals(ReceiptType.PTFPJS.getIndex()))) {
					if (jiaoyanma_et.getText().toString().length() == 0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请填写校验码后六位");
						return;
					}
					if (jiaoyanma_et.getText().toString().length() < 6) {
						ToastUtil.showzidingyiToast(mContext, 1, "输入校验码不符");
						return;
					}
				} else {
					// Every other type, including one the lookup does not recognise, requires the
					// amount.
					if (kaipiaojine_et.getText().toString().length() == 0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请填写开票金额");
						return;
					}
				}
				// Nothing is sent yet; the dialog only echoes the values, and the request starts
				// from sure_lay.
				try {
					Dialog dialog = new Dialog(mContext, R.style.dialog);
					dialog.setContentView(R.layout.note_add_dialog_layout);
					// Touching outside does not close the dialog, so only cancel or confirm can
					// close it.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					TextView name = (TextView) dialog.findViewById(R.id.name);
					TextView daima_tv = (TextView) dialog
							.findViewById(R.id.daima_tv);
					TextView haoma_tv = (TextView) dialog
							.findViewById(R.id.haoma_tv);
					TextView shijian_tv = (TextView) dialog
							.findViewById(R.id.shijian_tv);
					TextView kaipiaojine_jiaoyanma_tv = (TextView) dialog
							.findViewById(R.id.kaipiaojine_jiaoyanma_tv);
					View cancel_lay = dialog.findViewById(R.id.cancel_lay);
					View sure_lay = dialog.findViewById(R.id.sure_lay);
					name.setText(ReceiptType.getName(code));
					daima_tv.setText("发票代码:" + fapiaodaima_et.getText().toString());
					haoma_tv.setText("发票号码:" + fapiaohaoma_et.getText().toString());
					shijian_tv
							.setText("开票日期:" + kaipiaoriqi_et.getText().toString());
					// The last dialog row shows the amount for the first type group and the check
					// code for all others.
					if (code.equals(ReceiptType.ZYFP.getIndex()) || code.equals(ReceiptType.YUNSHU.getIndex())
							|| code.equals(ReceiptType.JDC.getIndex())) {
						kaipiaojine_jiaoyanma_tv.setText("开票金额:" + kaipiaojine_et.getText().toString());
					}else{
						kaipiaojine_jiaoyanma_tv.setText("开票校验码:" + jiaoyanma_et.getText().toString());
					}

					cancel_lay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					sure_lay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the request starts. Each branch fills
							// either the amount argument or the check-code argument and passes ""
							// for the other. Each confirm creates a new MHanlder for the reply.
							dialog.dismiss();
							if((code.equals(ReceiptType.ZYFP.getIndex()))
									|| (code.equals(ReceiptType.YUNSHU.getIndex()))
									|| (code.equals(ReceiptType.JDC.getIndex()))){
								HttpInterface.receipt_save(
										mContext,
										SharedPreferencesUtil.getString(
												mContext, "NOTE", "companyid"),
										"",
										userid,
										fapiaodaima_et.getText().toString(),
										fapiaohaoma_et.getText().toString(),
										code,
										kaipiaoriqi_et.getText().toString(),
										kaipiaojine_et.getText().toString(), "", // 开票金额
										String.valueOf(choice), new MHanlder(
												activity));
							}else{
								HttpInterface.receipt_save(
										mContext,
										SharedPreferencesUtil.getString(
												mContext, "NOTE", "companyid"),
										"",
										userid,
										fapiaodaima_et.getText().toString(),
										fapiaohaoma_et.getText().toString(),
										code,
										kaipiaoriqi_et.getText().toString(),
										"",
										jiaoyanma_et.getText().toString(), // 校验码
										String.valueOf(choice), new MHanlder(
												activity));
							}
						}
					});
				} catch (Exception e) {
					// A failure while building the dialog is only printed, and the screen stays as
					// it is.
					e.printStackTrace();
				}
			}
		} else if (v == kaipiaoriqi_et) {
			// The soft keyboard is hidden so it does not cover the picker.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(kaipiaoriqi_et.getWindowToken(), 0);
			pvTime1.show();
		}
	}

	/**
	 * Receives the receipt_save reply as message what 161, with the response text in obj.
	 */
	public class MHanlder extends Handler {

		WeakReference<NoteAddNoteActivity> mactivity;

		public MHanlder(NoteAddNoteActivity activity) {
			this.mactivity = new WeakReference<NoteAddNoteActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 161:
				try {
					String res = msg.obj.toString();
					// An empty reply is ignored without any toast.
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						// A reply without status counts as success. A non-numeric status falls
						// back to -1 and is treated as an error. For example, 200 shows a type-0
						// toast and closes the screen, while 500 shows a type-1 toast and keeps
						// the screen open.
						if (obj.has("status") && obj.optInt("status", -1) != 200) {
							ToastUtil.showzidingyiToast(mContext, 1,
									obj.optString("statusMessage"));
						} else {
							ToastUtil.showzidingyiToast(mContext, 0,
									obj.optString("statusMessage"));
							// The two-second sleep lets the success toast be seen; the background
							// thread only sends a message, so the result and finish run on the
							// handler's thread.
							new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(1000 * 2);
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
									} catch (Exception e) {
										e.printStackTrace();
									}
								};
							}).start();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity and receives the sleeper thread's message there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// setResult is called before finish, so the caller receives result code 2.
				setResult(2);
				EventBus.getDefault().post(new FirstEvent(2));
				finish();
				break;
			}
		}
	};

	// 比较两个时间大小 相等时返回0 大于返回1 小于返回-1
	public int compareDate(Date d1, Date d2) {
		// Compares millisecond values: 1 means d1 is later, -1 means d1 is earlier, and 0 means
		// equal.
		if (d1.getTime() > d2.getTime()) {
			return 1;
		} else if (d1.getTime() < d2.getTime()) {
			return -1;
		} else {
			return 0;
		}
	}
    //获取一年之前的时间
	public Date getOneYear() {
		// The Calendar moves back one year from now and keeps the current time of day.
		Calendar c = Calendar.getInstance();
		Date d1 = new Date(System.currentTimeMillis());
		c.setTime(d1);
		c.add(Calendar.YEAR, -1);
		Date d = c.getTime();
		return d;
	}
}
