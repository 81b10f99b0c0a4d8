/*
 * Collects filter conditions in a form and hands them back to the calling screen. The conditions
 * are an amount range, a date range with a date kind, a name text and one status choice. onCreate
 * looks up the views and wires the listeners through initView, then onResume fills the form from
 * the "NOTE" preferences store. onClick handles every tap: it toggles the single status choice,
 * switches the date kind, opens the shared date picker, resets the form or closes it. Confirming
 * checks that each range is filled on both ends or on neither, then writes the values both into
 * the result Intent and into "NOTE", so the next opening shows the last confirmed filter.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.pickerview.TimePickerView;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoteShaixuanActivity  extends BaseActivity implements View.OnClickListener{
	//控件
	private Context mContext;
	/**
	 * By their click handling, chongzhi_layout resets the form, wancheng_layout validates and
	 * returns the result, and close finishes without a result.
	 */
	private View chongzhi_layout,wancheng_layout,close;
	/**
	 * Raw text of the amount range and the name field; it is sent and saved as entered, without
	 * being parsed as a number.
	 */
	private EditText jine_start_et,jine_end_et,mingcheng_edit;
	private View  date_select_lay1,date_select_lay2;
	/**
	 * Shown start and end dates as yyyyMMdd strings from getTime or from "NOTE". Confirm reads
	 * these texts, not time_start/time_end, to build the result.
	 */
	private TextView date_start_tv,date_end_tv;
	/**
	 * One picker serves both date rows; choice is set just before show() so the callback knows
	 * which text to fill.
	 */
	private  TimePickerView pvTime1;
	private  OptionsPickerViewOne<String>  pv;
	/**
	 * Written by the picker callback alongside the text views; the result Intent and the saved
	 * values are taken from the text views instead.
	 */
	private String time_start,time_end;
	private  ArrayList<String> list=new ArrayList<>();
	/**
	 * Target of the next picked date: 0 fills the start date, any other value fills the end date.
	 * Set by taps on date_select_lay1 (0) and date_select_lay2 (1).
	 */
	private  int  choice=0;
	private LinearLayout yizuofei_lay;
	/**
	 * Four of the five status panels; yizuofei_lay above is the fifth. Each has a matching
	 * TextView whose color shows whether it is chosen.
	 */
	private View tongguo_lay,jiaoyan_lay,buyizhi_lay,chawucipiao_lay;
	private TextView yizuofei_tv,tongguo_tv,jiaoyan_tv,buyizhi_tv,chawucipiao_tv,lururiqi,kaipiaoriqi;
	//筛选条件状态
	private String status;

	/**
	 * One flag per status panel. Every handler clears the other four before toggling its own, so
	 * at most one is true, and it matches a non-empty status.
	 */
	private boolean  flag_tongguo=false,flag_jianyan=false,flag_buyizhi=false,flag_chawu=false,flag_yizuofei=false; //票据状态
	/**
	 * dataTimeflag is never reassigned here, so "flag" is always 1. dataflag records the date
	 * kind: 1 means kaipiaoriqi and 2 means lururiqi. It starts at 1, which matches the blue
	 * background given to kaipiaoriqi in initView. It is saved with the filter in "NOTE" and
	 * restored in onResume, so it stays in step with the restored dates.
	 */
	private int dataTimeflag=1,dataflag=1;   //随筛选结果返回的标志
	/**
	 * initView must run before onResume, because onResume writes into the views that initView
	 * looks up. Android calls onCreate first, which gives that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_shaixuan_layout);
		mContext=this;
		initView();
	}
	@Override
	protected void onResume() {
		// Runs on each return to the screen, so values typed but never confirmed are replaced by
		// the last values saved under "NOTE".
		super.onResume();

		jine_start_et.setText(SharedPreferencesUtil.getString(mContext,"NOTE","jine_start"));
		jine_end_et.setText(SharedPreferencesUtil.getString(mContext,"NOTE","jine_end"));
		date_start_tv.setText(SharedPreferencesUtil.getString(mContext,"NOTE","date_start"));
		date_end_tv.setText(SharedPreferencesUtil.getString(mContext,"NOTE","date_end"));
		mingcheng_edit.setText(SharedPreferencesUtil.getString(mContext,"NOTE","mingcheng"));
		// Only the stored text "2" selects lururiqi. Any other value, including an empty one on
		// first use, falls back to kaipiaoriqi with dataflag 1.
		if("2".equals(SharedPreferencesUtil.getString(mContext,"NOTE","dataflag"))){
			lururiqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_blue));
			kaipiaoriqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_gray));
			lururiqi.setTextColor(getResources().getColor(R.color.white));
			kaipiaoriqi.setTextColor(getResources().getColor(R.color.c40));
			dataflag=2;
		}else{
			lururiqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_gray));
			kaipiaoriqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_blue));
			dataflag=1;
		}

		//筛选条件的状态的显示
		if(SharedPreferencesUtil.getString(mContext,"NOTE","status").equals("")){ //无限制

			status="";
			tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

			tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
			jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
			buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
			chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
			yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));

			flag_tongguo=false;
			flag_jianyan=false;
			flag_buyizhi=false;
			flag_chawu=false;
			flag_yizuofei=false;
		}else if (SharedPreferencesUtil.getString(mContext,"NOTE","status").equals("1")){//通过签收

			// Code "1" highlights tongguo_lay; every other panel gets the unchosen border and the
			// c40 text color.
			status="1";

			tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
			jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

			tongguo_tv.setTextColor(getResources().getColor(R.color.white));
			jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
			buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
			chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
			yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));


			flag_tongguo=true;
			flag_jianyan=false;
			flag_buyizhi=false;
			flag_chawu=false;
			flag_yizuofei=false;
		}else if(SharedPreferencesUtil.getString(mContext,"NOTE","status").equals("0")){

			// Code "0" belongs to jiaoyan_lay, matching the code its click handler stores.
			status="0";
			tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
			buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

			tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
			jiaoyan_tv.setTextColor(getResources().getColor(R.color.white));
			buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
			chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
			yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));


			flag_tongguo=false;
			flag_jianyan=true;
			flag_buyizhi=false;
			flag_chawu=false;
			flag_yizuofei=false;

		}else if(SharedPreferencesUtil.getString(mContext,"NOTE","status").equals("2")){//不一致

			// Code "2" belongs to buyizhi_lay.
			status="2";
			tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
			chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

			tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
			jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
			buyizhi_tv.setTextColor(getResources().getColor(R.color.white));
			chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
			yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));



			flag_tongguo=false;
			flag_jianyan=false;
			flag_buyizhi=true;
			flag_chawu=false;
			flag_yizuofei=false;

		}else if(SharedPreferencesUtil.getString(mContext,"NOTE","status").equals("3")){//查无此票
			// Code "3" belongs to chawucipiao_lay.
			status="3";

			tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
			yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

			tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
			jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
			buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
			chawucipiao_tv.setTextColor(getResources().getColor(R.color.white));
			yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));


			flag_tongguo=false;
			flag_jianyan=false;
			flag_buyizhi=false;
			flag_chawu=true;
			flag_yizuofei=false;
		}else if(SharedPreferencesUtil.getString(mContext,"NOTE","status").equals("4")) { //已作废
			// Code "4" belongs to yizuofei_lay, whose tap is handled in the switch of onClick
			// rather than in the view comparison chain.
			status="4";
			tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));

			tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
			jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
			buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
			chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
			yizuofei_tv.setTextColor(getResources().getColor(R.color.white));

			flag_tongguo=false;
			flag_jianyan=false;
			flag_buyizhi=false;
			flag_chawu=false;
			flag_yizuofei=true;
		}
	}

	/**
	 * 初始化布局文件
	 * */
	private void initView(){
		//控件名称
		close=findViewById(R.id.close);
		// Every tappable view gets this activity as its listener, and onClick tells them apart
		// either by id in the switch or by reference in the if chain.
		wancheng_layout=findViewById(R.id.wancheng_layout);
		yizuofei_lay=(LinearLayout) findViewById(R.id.yizuofei_lay);
		yizuofei_lay.setOnClickListener(this);
		yizuofei_tv=(TextView) findViewById(R.id.yizuofei_tv);
		tongguo_lay=findViewById(R.id.tongguo_lay);
		jiaoyan_lay=findViewById(R.id.jiaoyan_lay);
		buyizhi_lay=findViewById(R.id.buyizhi_lay);
		chawucipiao_lay=findViewById(R.id.chawucipiao_lay);
		lururiqi=(TextView) findViewById(R.id.lururiqi);
		lururiqi.setOnClickListener(this);
		kaipiaoriqi=(TextView) findViewById(R.id.kaipiaoriqi);
		kaipiaoriqi.setOnClickListener(this);
		// The starting highlight on kaipiaoriqi matches the starting dataflag of 1 until onResume
		// applies the stored kind.
		lururiqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_gray));
		kaipiaoriqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_blue));
		tongguo_tv=(TextView) findViewById(R.id.tongguo_tv);
		jiaoyan_tv=(TextView) findViewById(R.id.jiaoyan_tv);
		buyizhi_tv=(TextView) findViewById(R.id.buyizhi_tv);
		chawucipiao_tv=(TextView) findViewById(R.id.chawucipiao_tv);


		chongzhi_layout=findViewById(R.id.chongzhi_layout);

		tongguo_lay.setOnClickListener(this);
		jiaoyan_lay.setOnClickListener(this);
		buyizhi_lay.setOnClickListener(this);
		chawucipiao_lay.setOnClickListener(this);
		close.setOnClickListener(this);
		chongzhi_layout.setOnClickListener(this);
		wancheng_layout.setOnClickListener(this);
		mingcheng_edit=(EditText) findViewById(R.id.mingcheng_edit);
		// findViewById returns the same view objects again, so the listeners set just above stay
		// attached.
		chongzhi_layout=findViewById(R.id.chongzhi_layout);
		wancheng_layout=findViewById(R.id.wancheng_layout);
		jine_start_et=(EditText) findViewById(R.id.jine_start_et);
		// Both amount fields show a phone-style keypad, which limits what the soft keyboard offers
		// for the amount.
		jine_start_et.setInputType(InputType.TYPE_CLASS_PHONE);
		jine_end_et=(EditText) findViewById(R.id.jine_end_et);
		jine_end_et.setInputType(InputType.TYPE_CLASS_PHONE);
		date_start_tv=(TextView) findViewById(R.id.date_start_tv);
		// Both date texts start empty here; onResume runs next and fills them from "NOTE".
		date_start_tv.setText("");
		date_end_tv=(TextView) findViewById(R.id.date_end_tv);
		date_end_tv.setText("");
		date_select_lay1=findViewById(R.id.date_select_lay1);
		date_select_lay2=findViewById(R.id.date_select_lay2);

		date_select_lay1.setOnClickListener(this);
		date_select_lay2.setOnClickListener(this);
		//选择年月日
		pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// The picker opens on today's date, with year, month and day wheels that do not wrap
		// around.
		pvTime1.setTime(new Date());
		pvTime1.setCyclic(false);
		pvTime1.setCancelable(true);
		//时间选择后回调
		pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			// Called with the picked date. It writes the yyyyMMdd form of that date into the start
			// or end text, depending on choice.
			@Override
			public void onTimeSelect(Date date) {
				SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
				Date d1=null;
				try {
					d1=sdf.parse(getTime(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				sdf.format(d1);
				// choice comes from the row that opened the picker: date_select_lay1 sets 0
				// (start) and date_select_lay2 sets 1 (end).
				if(choice==0){
					date_start_tv.setText(getTime(date));
					time_start=getTime(date);
				}else{
					date_end_tv.setText(getTime(date));
					time_end=getTime(date);
				}
			}
		});
	}

	/**
	 * Tap dispatch has two stages. The switch on the view id handles the date kind and
	 * yizuofei_lay, then the if chain compares the view reference for the other controls. A view
	 * is expected to match in only one stage, so each tap does one action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Choosing a date kind clears both dates. A range picked under one kind is therefore
			// never sent with the other kind's dataflag.
			case R.id.kaipiaoriqi:

				lururiqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_gray));
				kaipiaoriqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_blue));

				kaipiaoriqi.setTextColor(getResources().getColor(R.color.white));
				lururiqi.setTextColor(getResources().getColor(R.color.c40));
				date_start_tv.setText("");
				date_end_tv.setText("");
				dataflag=1;
				break;


			case R.id.lururiqi:
				lururiqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_blue));
				kaipiaoriqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_gray));
				lururiqi.setTextColor(getResources().getColor(R.color.white));
				kaipiaoriqi.setTextColor(getResources().getColor(R.color.c40));
				date_start_tv.setText("");
				date_end_tv.setText("");
				dataflag=2;
				break;
			// Works like the other status panels: a tap on the chosen panel clears status to "",
			// and a tap on an unchosen one sets "4" and dims the rest. The other four flags are
			// cleared first so only this one can be true afterward.
			case R.id.yizuofei_lay:
				flag_tongguo=false;
				flag_jianyan=false;
				flag_buyizhi=false;
				flag_chawu=false;
				if(flag_yizuofei){

					status="";
					tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
					jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
					buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
					chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
					yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

					tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
					jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
					buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
					chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
					yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));

					flag_yizuofei=false;
				}else{

					status="4";
					yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
					tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
					jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
					buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
					chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

					yizuofei_tv.setTextColor(getResources().getColor(R.color.white));
					tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
					jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
					buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
					chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));


					flag_yizuofei=true;
				}
				break;
			default:
				break;
		}

		// Reference comparisons for the controls the switch does not handle. Picking a row sets
		// choice before showing the shared picker.
		if(v==date_select_lay1){
			choice=0;
			pvTime1.show();
		}else if(v==date_select_lay2){
			choice=1;
			pvTime1.show();
		}else if(v==wancheng_layout){  //完成条件编辑并传值。
			// Each range must be filled on both ends or on neither. For example, start amount
			// "100" with an empty end amount hits the second check and shows a toast. Nothing is
			// returned or saved then, and the screen stays open. The checks do not compare start
			// against end.
			if(jine_start_et.getText().toString().length()==0&&jine_end_et.getText().toString().length()!=0){
				ToastUtil.showzidingyiToast(mContext,1,"请输入起始金额");
			}else if(jine_start_et.getText().toString().length()!=0&&jine_end_et.getText().toString().length()==0){
				ToastUtil.showzidingyiToast(mContext,1,"请输入结束金额");
			}else if(date_start_tv.getText().toString().length()==0&&date_end_tv.getText().toString().length()!=0){
				ToastUtil.showzidingyiToast(mContext,1,"请输入起始时间");
			}else if(date_start_tv.getText().toString().length()!=0&&date_end_tv.getText().toString().length()==0){
				ToastUtil.showzidingyiToast(mContext,1,"请输入结束时间");
			}else{
				// The Intent keys match the preference keys below, except "flag", which carries
				// dataTimeflag and has no saved copy.
				Intent intent=new Intent();

				intent.putExtra("jine_start", jine_start_et.getText().toString());
				intent.putExtra("jine_end", jine_end_et.getText().toString());
				intent.putExtra("date_start", date_start_tv.getText().toString());
				intent.putExtra("date_end", date_end_tv.getText().toString());
				intent.putExtra("mingcheng", mingcheng_edit.getText().toString());
				intent.putExtra("status", String.valueOf(status));
				intent.putExtra("flag", dataTimeflag);
				intent.putExtra("dataflag", dataflag);

				// The values are saved only on a valid confirm. The form is then rebuilt from
				// these keys the next time onResume runs.
				SharedPreferencesUtil.saveString(mContext,"NOTE","jine_start",jine_start_et.getText().toString() );
				SharedPreferencesUtil.saveString(mContext,"NOTE","jine_end",jine_end_et.getText().toString() );
				SharedPreferencesUtil.saveString(mContext,"NOTE","date_start",date_start_tv.getText().toString() );
				SharedPreferencesUtil.saveString(mContext,"NOTE","date_end",date_end_tv.getText().toString() );
				SharedPreferencesUtil.saveString(mContext,"NOTE","mingcheng",mingcheng_edit.getText().toString() );
				SharedPreferencesUtil.saveString(mContext,"NOTE","status",status );
				SharedPreferencesUtil.saveString(mContext,"NOTE","dataflag",String.valueOf(dataflag) );

				// The caller receives result code 3 with the filter extras when it handles the
				// returned result.
				setResult(3, intent);
				// The date texts are cleared after their values have already been copied into the
				// Intent and the preferences, so what is sent is unchanged.
				date_start_tv.setText("");
				date_end_tv.setText("");
				finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			}
		}else if(v==tongguo_lay){ //选中通过签收
			flag_jianyan=false;
			flag_buyizhi=false;
			flag_chawu=false;
			flag_yizuofei=false;
			if(flag_tongguo){   //通过签收之前已经选中取消已中的状态
				status="";
				tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

				tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
				jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
				buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
				chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
				yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));

				flag_tongguo=false;
			}else {   //选中通过签收，更改背景和字体颜色

				status="1";
				tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
				jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

				tongguo_tv.setTextColor(getResources().getColor(R.color.white));
				jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
				buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
				chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
				yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));


				flag_tongguo=true;
			}
		}else if(v==jiaoyan_lay){
			flag_tongguo=false;
			flag_buyizhi=false;
			flag_chawu=false;
			flag_yizuofei=false;
			if(flag_jianyan){
				status="";
				jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

				jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
				tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
				buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
				chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
				yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));

				flag_jianyan=false;
			}else{

				status="0";
				jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
				tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

				jiaoyan_tv.setTextColor(getResources().getColor(R.color.white));
				tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
				buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
				chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
				yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));


				flag_jianyan=true;
			}
		}else if(v==buyizhi_lay){
			flag_tongguo=false;
			flag_jianyan=false;
			flag_chawu=false;
			flag_yizuofei=false;
			if(flag_buyizhi){
				status="";
				buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

				buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
				jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
				tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
				chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
				yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));

				flag_buyizhi=false;
			}else{

				status="2";
				buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
				jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

				buyizhi_tv.setTextColor(getResources().getColor(R.color.white));
				jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
				tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
				chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
				yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));


				flag_buyizhi=true;
			}
		}else if(v==chawucipiao_lay){
			flag_jianyan=false;
			flag_tongguo=false;
			flag_buyizhi=false;
			flag_yizuofei=false;
			if(flag_chawu){
				status="";
				chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

				buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
				jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
				tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
				chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
				yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));

				flag_chawu=false;
			}else{

				status="3";
				chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang));
				buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
				yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

				buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
				jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
				tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
				chawucipiao_tv.setTextColor(getResources().getColor(R.color.white));
				yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));

				flag_chawu=true;
			}
		}else if(v==chongzhi_layout){
			jine_start_et.setText("");
			jine_end_et.setText("");
			date_start_tv.setText("");
			date_end_tv.setText("");
			mingcheng_edit.setText("");

			status="";
			tongguo_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			jiaoyan_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			buyizhi_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			chawucipiao_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));
			yizuofei_lay.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_shaixuan_background_biankuang_unchoice));

			tongguo_tv.setTextColor(getResources().getColor(R.color.c40));
			jiaoyan_tv.setTextColor(getResources().getColor(R.color.c40));
			buyizhi_tv.setTextColor(getResources().getColor(R.color.c40));
			chawucipiao_tv.setTextColor(getResources().getColor(R.color.c40));
			yizuofei_tv.setTextColor(getResources().getColor(R.color.c40));

			flag_tongguo=false;
			flag_jianyan=false;
			flag_buyizhi=false;
			flag_chawu=false;
			flag_yizuofei=false;
		}else if(v==close){
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}
	}

	/**
	 * 获得时间
	 * */
	public  String getTime(Date date) {
		// Formats the date as eight digits: a four-digit year, then a two-digit month, then a
		// two-digit day, zero-padded. A new formatter is made on each call, so no formatter state
		// is shared.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}
}
