/*
 * Computes the effect of repaying a loan early, as an Android fragment that shows one picker per
 * input and writes the results into text views. Each picker selection, and each non-empty edit of
 * the two amount fields, calls dowork. dowork reads every input back from the on-screen TextViews
 * and EditTexts, so the displayed labels are the shared state. From them it derives a monthly
 * rate, the equal-installment monthly payment, and the principal and interest paid up to the
 * prepayment month. It then fills in either the full-payoff figures or, for a partial payment, a
 * shortened term (flag 0) or a reduced payment (flag 1).
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne.OnOptionsSelectListener;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 提前还款
 */
public class TiqianHuankuanFragment extends Fragment implements
		OnClickListener
{
	private View view;
	private Context context;
	/**
	 * Formats results with two decimals and a '.' separator whatever the device locale, which
	 * dowork relies on when it parses the formatted rate text back with Double.parseDouble.
	 */
	private DecimalFormat fnum;
	/**
	 * Single-column pickers; each is filled from one of the lists below, and its listener copies
	 * the chosen label into the matching TextView before calling dowork.
	 */
	private OptionsPickerViewOne<String> pv_daikuanleixing,pv_daikuannianxian,pv_daikuanlilv,
	pv_zhekou,pv_diyicihuankuannian,pv_diyicihuankuanyue,pv_tiqianhuankuannian,pv_tiqianhuankuanyue,
	pv_tiqianhuankuanway,pv_gongjijin;
	private ArrayList<String> list_daikuanleixing=new ArrayList<String>();
	private ArrayList<String> list_daikuannianxian=new ArrayList<String>();
	/**
	 * Rate labels; position i here corresponds to position i in list_shangdaililvs and
	 * list_gongjijinlilvs, and pv_gongjijin shows these same labels.
	 */
	private ArrayList<String> list_daikuanlilv=new ArrayList<String>();
	private ArrayList<String> list_zhekou=new ArrayList<String>();
	private ArrayList<String> list_diyicihuankuannian=new ArrayList<String>();
	private ArrayList<String> list_diyicihuankuanyue=new ArrayList<String>();
	private ArrayList<String> list_tiqianhuankuannian=new ArrayList<String>();
	private ArrayList<String> list_tiqianhuankuanyue=new ArrayList<String>();
	private ArrayList<String> list_tiqianhuankuanway=new ArrayList<String>();
	private ArrayList<String> list_gongjijinlilvs=new ArrayList<String>();
	/**
	 * Base rates stored as strings, one per entry of list_daikuanlilv; dowork multiplies the
	 * chosen value by the discount number (e.g. 8.5) or by 10 to get a percentage.
	 */
	private ArrayList<String> list_shangdaililvs=new ArrayList<String>();

	/**
	 * Base rate currently chosen for each loan type, parsed from the tables whenever the rate
	 * picker, the provident-fund picker or the discount picker changes.
	 */
	private double shangdaililvs;
	private double gongjijinlilvs;
	private TextView bufenkuan_tv,jieshenglixi_tv,huankuane_xian_tv,huankuane_yuan_tv,
	huankuanriqi_xian_tv,huankuanriqi_yuan_tv,daikuanleixing_tv,gongjijinlilvzhi_tv,
	daikuannianxian_tv,daikuanlilv_tv,zhekou_tv,lilvresult_tv,diyicihuankuannian_tv,
	diyicihuankuanyue_tv,tiqianhuankuannian_tv,tiqianhuankuanyue_tv,tiqianhuankuanway_tv;
	private EditText yuanhuankuane_et,bufenhuankuan_et;
	private View yuandaikuannainxian_lay,daikuanlilv_lay,diyicihuankuannian_lay,diyicihuankuanyue_lay,
	tiqianhuankuannian_lay,tiqianhuankuanyue_lay,tiqianhuankuanway_lay,daikuanleixing_lay,zhekou_lay,
	yuanhuankuane_lay,gongjijinlilv_lay;
	private View bufenhuankuan_view,shangdai_view,gongjijinlilv_view;
	private TextView gongjijinlilv_tv;
	private TextView suoduannianxian_tv,jianshaodaikuan_tv;
	private View suoduannianxian_lay,jianshaodaikuan_lay;
	/**
	 * Partial-repayment mode: 0 keeps the monthly payment and shortens the term, 1 keeps the end
	 * date and lowers the payment; onClick sets it from the two toggle buttons, and it starts at
	 * 0.
	 */
	private int flag=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tiqianhuankuan_layout, container, false);	
		context=getActivity();
		fnum=new  DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ROOT));
		pv_daikuanleixing=new OptionsPickerViewOne<String>(getActivity());
		pv_daikuannianxian=new OptionsPickerViewOne<String>(getActivity());
		pv_daikuanlilv=new OptionsPickerViewOne<String>(getActivity());
		pv_zhekou=new OptionsPickerViewOne<String>(getActivity());
		pv_diyicihuankuannian=new OptionsPickerViewOne<String>(getActivity());
		pv_diyicihuankuanyue=new OptionsPickerViewOne<String>(getActivity());
		pv_tiqianhuankuannian=new OptionsPickerViewOne<String>(getActivity());
		pv_tiqianhuankuanyue=new OptionsPickerViewOne<String>(getActivity());
		pv_tiqianhuankuanway=new OptionsPickerViewOne<String>(getActivity());
		pv_gongjijin=new OptionsPickerViewOne<String>(getActivity());
		// initview needs view, context and every picker assigned above, since it looks up child
		// views in view and configures each picker.
		initview();
		return view;
	}
	
	/**
	 * Fills the rate tables, binds the widgets, registers this fragment as click listener for
	 * every selector row, and gives each picker its data, initial index 0 and listener. The
	 * initial labels are written straight into the TextViews, and initview itself never calls
	 * dowork.
	 */
	private void initview()
	{
		// Both rate tables hold exactly ten entries, so an index from pv_daikuanlilv or
		// pv_gongjijin is valid in either list; adding a rate label requires adding a value at the
		// same position in both tables.
		list_shangdaililvs.clear();
		list_shangdaililvs.add("0.49");
		list_shangdaililvs.add("0.515");
		list_shangdaililvs.add("0.540");
		list_shangdaililvs.add("0.565");
		list_shangdaililvs.add("0.590");
		list_shangdaililvs.add("0.615");
		list_shangdaililvs.add("0.655");
		list_shangdaililvs.add("0.680");
		list_shangdaililvs.add("0.705");
		list_shangdaililvs.add("0.680");
		
		list_gongjijinlilvs.clear();
		list_gongjijinlilvs.add("0.325");
		list_gongjijinlilvs.add("0.325");
		list_gongjijinlilvs.add("0.350");
		list_gongjijinlilvs.add("0.375");
		list_gongjijinlilvs.add("0.400");
		list_gongjijinlilvs.add("0.425");
		list_gongjijinlilvs.add("0.450");
		list_gongjijinlilvs.add("0.470");
		list_gongjijinlilvs.add("0.490");
		list_gongjijinlilvs.add("0.470");
		suoduannianxian_tv=(TextView) view.findViewById(R.id.suoduannianxian_tv);
		jianshaodaikuan_tv=(TextView) view.findViewById(R.id.jianshaodaikuan_tv);
		bufenhuankuan_view=view.findViewById(R.id.bufenhuankuan_view);
		bufenhuankuan_et=(EditText) view.findViewById(R.id.bufenhuankuan_et);
		shangdai_view=view.findViewById(R.id.shangdai_view);
		gongjijinlilv_view=view.findViewById(R.id.gongjijinlilv_view);
		gongjijinlilvzhi_tv=(TextView) view.findViewById(R.id.gongjijinlilvzhi_tv);
		gongjijinlilv_tv=(TextView) view.findViewById(R.id.gongjijinlilv_tv);
		gongjijinlilv_lay=view.findViewById(R.id.gongjijinlilv_lay);
		suoduannianxian_lay=view.findViewById(R.id.suoduannianxian_lay);
		jianshaodaikuan_lay=view.findViewById(R.id.jianshaodaikuan_lay);
		bufenkuan_tv=(TextView) view.findViewById(R.id.bufenkuan_tv);
		jieshenglixi_tv=(TextView) view.findViewById(R.id.jieshenglixi_tv);
		huankuane_xian_tv=(TextView) view.findViewById(R.id.huankuane_xian_tv);
		huankuane_yuan_tv=(TextView) view.findViewById(R.id.huankuane_yuan_tv);
		huankuanriqi_xian_tv=(TextView) view.findViewById(R.id.huankuanriqi_xian_tv);
		huankuanriqi_yuan_tv=(TextView) view.findViewById(R.id.huankuanriqi_yuan_tv);
		daikuanleixing_tv=(TextView) view.findViewById(R.id.daikuanleixing_tv);
		zhekou_lay=view.findViewById(R.id.zhekou_lay);
		daikuanleixing_lay=view.findViewById(R.id.daikuanleixing_lay);
		yuanhuankuane_et=(EditText) view.findViewById(R.id.yuanhuankuane_et);
		yuandaikuannainxian_lay=view.findViewById(R.id.yuandaikuannainxian_lay);
		daikuannianxian_tv=(TextView) view.findViewById(R.id.daikuannianxian_tv);
		daikuanlilv_lay=view.findViewById(R.id.daikuanlilv_lay);
		daikuanlilv_tv=(TextView) view.findViewById(R.id.daikuanlilv_tv);
		zhekou_tv=(TextView) view.findViewById(R.id.zhekou_tv);
		lilvresult_tv=(TextView) view.findViewById(R.id.lilvresult_tv);
		diyicihuankuannian_lay=view.findViewById(R.id.diyicihuankuannian_lay);
		diyicihuankuannian_tv=(TextView) view.findViewById(R.id.diyicihuankuannian_tv);
		diyicihuankuanyue_lay=view.findViewById(R.id.diyicihuankuanyue_lay);
		diyicihuankuanyue_tv=(TextView) view.findViewById(R.id.diyicihuankuanyue_tv);
		tiqianhuankuannian_lay=view.findViewById(R.id.tiqianhuankuannian_lay);
		tiqianhuankuannian_tv=(TextView) view.findViewById(R.id.tiqianhuankuannian_tv);
		tiqianhuankuanyue_lay=view.findViewById(R.id.tiqianhuankuanyue_lay);
		tiqianhuankuanyue_tv=(TextView) view.findViewById(R.id.tiqianhuankuanyue_tv);
		tiqianhuankuanway_lay=view.findViewById(R.id.tiqianhuankuanway_lay);
		tiqianhuankuanway_tv=(TextView) view.findViewById(R.id.tiqianhuankuanway_tv);
		
		daikuanleixing_lay.setOnClickListener(this);
		yuandaikuannainxian_lay.setOnClickListener(this);
		daikuanlilv_lay.setOnClickListener(this);
		zhekou_lay.setOnClickListener(this);
		diyicihuankuannian_lay.setOnClickListener(this);
		diyicihuankuanyue_lay.setOnClickListener(this);
		tiqianhuankuannian_lay.setOnClickListener(this);
		tiqianhuankuanyue_lay.setOnClickListener(this);
		tiqianhuankuanway_lay.setOnClickListener(this);
		gongjijinlilv_lay.setOnClickListener(this);
		suoduannianxian_lay.setOnClickListener(this);
		jianshaodaikuan_lay.setOnClickListener(this);
	
		//*********************************************
		list_daikuanleixing.clear();
		list_daikuanleixing.add("商业贷款");
		list_daikuanleixing.add("公积金贷款");
		pv_daikuanleixing.setPicker(list_daikuanleixing);
		pv_daikuanleixing.setCyclic(false);
		pv_daikuanleixing.setSelectOptions(0);
		String daikuanleixing=list_daikuanleixing.get(0);
		daikuanleixing_tv.setText(daikuanleixing);		
		// Index 0 is the commercial loan: it shows the discount section and hides the
		// provident-fund rate section, and any other index does the reverse. dowork branches on
		// the label text, not on this index.
		pv_daikuanleixing.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_daikuanleixing=list_daikuanleixing.get(options);
				daikuanleixing_tv.setText(str_daikuanleixing);
				if(options==0)
				{
					shangdai_view.setVisibility(View.VISIBLE);
					gongjijinlilv_view.setVisibility(View.GONE);
				}
				else {
					gongjijinlilv_view.setVisibility(View.VISIBLE);
					shangdai_view.setVisibility(View.GONE);
				}
				dowork();
			}
		});	
		//********************************************
		list_daikuannianxian.clear();
		// Builds 30 labels such as '1年12期' through '30年360期'; dowork takes the number before '年'
		// as the term in years, so the labels must keep that prefix.
		for(int i=1;i<=30;i++)
		{
			String daikuannianxian=i*1+"年"+i*12+"期";
			list_daikuannianxian.add(daikuannianxian);
		}
		pv_daikuannianxian.setPicker(list_daikuannianxian);
		pv_daikuannianxian.setCyclic(false);
		pv_daikuannianxian.setSelectOptions(0);
		String daikuannianxian=list_daikuannianxian.get(0);
		daikuannianxian_tv.setText(daikuannianxian);	
		pv_daikuannianxian.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_daikuannianxian=list_daikuannianxian.get(options);
				daikuannianxian_tv.setText(str_daikuannianxian);
				
				dowork();
			}
		});	
		
		//*********************************************
		list_daikuanlilv.clear();
		list_daikuanlilv.add("最新基准利率");
		list_daikuanlilv.add("2015/08/26基准利率");
		list_daikuanlilv.add("2015/06/28基准利率");
		list_daikuanlilv.add("2015/05/11基准利率");
		list_daikuanlilv.add("2015/03/01基准利率");
		list_daikuanlilv.add("2014/11/22基准利率");
		list_daikuanlilv.add("2012/07/06基准利率");
		list_daikuanlilv.add("2012/06/08基准利率");
		list_daikuanlilv.add("2011/07/07基准利率");
		list_daikuanlilv.add("2011/04/06基准利率");
		pv_daikuanlilv.setPicker(list_daikuanlilv);
		pv_daikuanlilv.setCyclic(false);
		pv_daikuanlilv.setSelectOptions(0);
		String daikuanlilv=list_daikuanlilv.get(0);
		daikuanlilv_tv.setText(daikuanlilv);		
		// Seeds the commercial base rate from the first table entry, so dowork has a non-zero rate
		// before any rate is picked.
		shangdaililvs=(Double.parseDouble(list_shangdaililvs.get(0)));
		pv_daikuanlilv.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_daikuanlilv=list_daikuanlilv.get(options);
				daikuanlilv_tv.setText(str_daikuanlilv);
				// Uses the same position as the chosen label, e.g. index 2 gives 0.540, which at
				// the 9折 discount becomes 4.86%.
				shangdaililvs=(Double.parseDouble(list_shangdaililvs.get(options)));
				dowork();
			}
		});	
		//**********************************************
		pv_gongjijin.setPicker(list_daikuanlilv);
		pv_gongjijin.setCyclic(false);
		pv_gongjijin.setSelectOptions(0);
		String gongjijinlilv=list_daikuanlilv.get(0);
		gongjijinlilv_tv.setText(gongjijinlilv);		
		gongjijinlilvs=(Double.parseDouble(list_gongjijinlilvs.get(0)));
		pv_gongjijin.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_gongjijinlilv=list_daikuanlilv.get(options);
				gongjijinlilv_tv.setText(str_gongjijinlilv);
				gongjijinlilvs=(Double.parseDouble(list_gongjijinlilvs.get(options)));
				dowork();
			}
		});	
		
		//*********************************************
		list_zhekou.clear();
		list_zhekou.add("8.5折");
		list_zhekou.add("8.8折");
		list_zhekou.add("9折");
		list_zhekou.add("9.5折");
		list_zhekou.add("1倍");
		// The label text decides the computation in dowork: labels ending in 折 multiply the base
		// rate by their number, and the label ending in 倍 multiplies it by 10.
		pv_zhekou.setPicker(list_zhekou);
		pv_zhekou.setCyclic(false);
		pv_zhekou.setSelectOptions(0);
		String zhekou=list_zhekou.get(0);
		zhekou_tv.setText(zhekou);	
		shangdaililvs=(Double.parseDouble(list_shangdaililvs.get(0)));
		pv_zhekou.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_zhekou=list_zhekou.get(options);
				zhekou_tv.setText(str_zhekou);
				// Re-reads the base rate by finding the position of the shown rate label in
				// list_daikuanlilv, so the displayed text must exactly match a list entry.
				shangdaililvs=(Double.parseDouble(list_shangdaililvs.get(list_daikuanlilv.indexOf(daikuanlilv_tv.getText().toString()))));
				dowork();
			}
		});	
		//*********************************************
		list_diyicihuankuannian.clear();
		for(int i=1;i<=20;i++)
		{
			// Twenty consecutive year labels ending in 年; dowork parses the digits before 年 to
			// compare and subtract years.
			String diyicihuankuannian=(i+2015)+"年";
			list_diyicihuankuannian.add(diyicihuankuannian);
		}
		pv_diyicihuankuannian.setPicker(list_diyicihuankuannian);
		pv_diyicihuankuannian.setCyclic(false);
		pv_diyicihuankuannian.setSelectOptions(0);
		String diyicihuankuannian=list_diyicihuankuannian.get(0);
		diyicihuankuannian_tv.setText(diyicihuankuannian);
		pv_diyicihuankuannian.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_diyicihuankuannian=list_diyicihuankuannian.get(options);
				diyicihuankuannian_tv.setText(str_diyicihuankuannian);
				
				dowork();
			}
		});	
		//********************************************
		list_diyicihuankuanyue.clear();
		for(int i=1;i<=12;i++)
		{
			// Month labels 1月 to 12月; dowork parses the digits before 月.
			String diyicihuankuanyue=i+"月";
			list_diyicihuankuanyue.add(diyicihuankuanyue);
		}
		pv_diyicihuankuanyue.setPicker(list_diyicihuankuanyue);
		pv_diyicihuankuanyue.setCyclic(false);
		pv_diyicihuankuanyue.setSelectOptions(0);
		String diyicihuankuanyue=list_diyicihuankuanyue.get(0);
		diyicihuankuanyue_tv.setText(diyicihuankuanyue);
		pv_diyicihuankuanyue.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_diyicihuankuanyue=list_diyicihuankuanyue.get(options);
				diyicihuankuanyue_tv.setText(str_diyicihuankuanyue);
				
				dowork();
			}
		});	
		//****************************************************
		
		list_tiqianhuankuannian.clear();
		for(int i=1;i<=20;i++)
		{
			String tiqianhuankuannian=(i+2015)+"年";
			list_tiqianhuankuannian.add(tiqianhuankuannian);
		}
		pv_tiqianhuankuannian.setPicker(list_tiqianhuankuannian);
		pv_tiqianhuankuannian.setCyclic(false);
		pv_tiqianhuankuannian.setSelectOptions(0);
		String tiqianhuankuannian=list_tiqianhuankuannian.get(0);
		tiqianhuankuannian_tv.setText(tiqianhuankuannian);
		pv_tiqianhuankuannian.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_tiqianhuankuannian=list_tiqianhuankuannian.get(options);
				tiqianhuankuannian_tv.setText(str_tiqianhuankuannian);
				
				dowork();
			}
		});	
		//***************************************
		list_tiqianhuankuanyue.clear();
		for(int i=1;i<=12;i++)
		{
			String tiqianhuankuanyue=i+"月";
			list_tiqianhuankuanyue.add(tiqianhuankuanyue);
		}
		pv_tiqianhuankuanyue.setPicker(list_tiqianhuankuanyue);
		pv_tiqianhuankuanyue.setCyclic(false);
		pv_tiqianhuankuanyue.setSelectOptions(0);
		String tiqianhuankuanyue=list_tiqianhuankuanyue.get(0);
		tiqianhuankuanyue_tv.setText(tiqianhuankuanyue);
		pv_tiqianhuankuanyue.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_tiqianhuankuanyue=list_tiqianhuankuanyue.get(options);
				tiqianhuankuanyue_tv.setText(str_tiqianhuankuanyue);
				
				dowork();
			}
		});	
		//***************************************
		list_tiqianhuankuanway.clear();
		list_tiqianhuankuanway.add("全部还款");
		list_tiqianhuankuanway.add("还一部分");
		pv_tiqianhuankuanway.setPicker(list_tiqianhuankuanway);
		pv_tiqianhuankuanway.setCyclic(false);
		pv_tiqianhuankuanway.setSelectOptions(0);
		String tiqianhuankuanway=list_tiqianhuankuanway.get(0);
		tiqianhuankuanway_tv.setText(tiqianhuankuanway);
		pv_tiqianhuankuanway.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options) {
				String str_tiqianhuankuanway=list_tiqianhuankuanway.get(options);
				tiqianhuankuanway_tv.setText(str_tiqianhuankuanway);
				// Index 0 is full repayment and hides the partial-amount input; the other choice
				// shows it.
				if(options==0)
				{
					bufenhuankuan_view.setVisibility(View.GONE);
				}
				else {
					bufenhuankuan_view.setVisibility(View.VISIBLE);
				}
				dowork();
			}
		});	
		//***************************************
	
		yuanhuankuane_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(arg0.length()==0)
				{
					
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Only a non-empty amount triggers recalculation, so clearing the field leaves the
				// previous results on screen.
				if(arg0.length()>0)
				{
					dowork();
				}
				
			}
		});
		//***************************
		bufenhuankuan_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(arg0.length()==0)
				{
					
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if(arg0.length()>0)
				{
					dowork();
				}
				
        	
			}
		});
	}
	
	
	/**
	 * Recomputes all results from the current on-screen inputs. It returns or shows a toast
	 * without updating the outputs when a rate reads 0.00%, the amount is empty or a lone '.', the
	 * amount text is longer than five characters, the dates are out of range, or a partial amount
	 * is missing or too large. Amounts are typed in units of 10,000, and outputs are in base
	 * units.
	 */
	protected void dowork()
	{
		String yuanhuankuane=yuanhuankuane_et.getText().toString();
		String daikuanleixing=daikuanleixing_tv.getText().toString();
		String daikuannianxian=daikuannianxian_tv.getText().toString();
		String diyicihuankuannian=diyicihuankuannian_tv.getText().toString();
		String diyicihuankuanyue=diyicihuankuanyue_tv.getText().toString();
		String tiqianhuankuannian=tiqianhuankuannian_tv.getText().toString();
		String tiqianhuankuanyue=tiqianhuankuanyue_tv.getText().toString();
		String tiqianhuankuanway=tiqianhuankuanway_tv.getText().toString();
		String bufenhuankuan=bufenhuankuan_et.getText().toString();
		// y is the monthly payment, c the monthly rate, a the principal, m the installments
		// already paid, ylx and ybj the interest and principal paid so far, sbj the balance, b the
		// total interest, h the extra payment, sb the balance after it, and sj a count of months.
		double y = 0,c=0,a,m=0,ylx = 0,ybj,sb,b,sbj=0,sj=0,bj,h;
		int sc=0;
		double jieyuelixi=0;
		// The loan type label must exactly match one of the two picker labels; any other text
		// leaves c at 0, which the c != 0 check below treats as no result.
		if(!daikuanleixing.equals(""))
		{
		if(daikuanleixing.equals("商业贷款"))
		{
			String str_zhekou=zhekou_tv.getText().toString();
			String lilvresult=lilvresult_tv.getText().toString();
			// An empty discount label stops the calculation before any rate is formatted.
			if(str_zhekou.equals(""))
			{
				return;
			}
			// For '9折' the text before 折 is '9', so a base rate of 0.49 becomes 0.49 × 9 = 4.41
			// and the text reads '4.41%'.
			if(str_zhekou.endsWith("折"))
			{
				String newStr_zhekou=str_zhekou.substring(0,str_zhekou.lastIndexOf("折"));
				double zhekoushu=Double.parseDouble(newStr_zhekou);
				lilvresult_tv.setText(fnum.format(shangdaililvs*zhekoushu)+"%");
			}
			else if(str_zhekou.endsWith("倍"))
			{
				lilvresult_tv.setText(fnum.format(shangdaililvs*10)+"%");
			}
			// This compares the rate text captured before the new value was written above.
			if(lilvresult.equals("0.00%"))
			{
				return;
			}
			String newStr_lilvresult=lilvresult_tv.getText().toString();
			String str_lilv=newStr_lilvresult.substring(0,newStr_lilvresult.lastIndexOf("%"));
			// Strips the % and turns the annual percentage into a monthly fraction: 4.90% gives
			// 4.90 / 12 / 100 ≈ 0.0040833.
			c=(Double.parseDouble(str_lilv))/12/100;
		}	
		else if(daikuanleixing.equals("公积金贷款"))
		{
			// The provident-fund rate is the table value times 10, e.g. 0.325 becomes '3.25%'.
			gongjijinlilvzhi_tv.setText(fnum.format(gongjijinlilvs*10)+"%");
			String gongjijinlilvzhi=gongjijinlilvzhi_tv.getText().toString();
			if(gongjijinlilvzhi.equals("0.00%"))
			{
				return;
			}
			String str_lilv=gongjijinlilvzhi_tv.getText().toString().substring(0,gongjijinlilvzhi_tv.getText().toString().lastIndexOf("%"));
			c=(Double.parseDouble(str_lilv))/12/100;
		}
		// A lone '.' is excluded because Double.parseDouble would reject it below.
		if(!yuanhuankuane.equals("")&&!yuanhuankuane.equals("."))
		{
			// The limit counts characters, so '99999' and '12.55' pass while '100000' is rejected.
			if(yuanhuankuane.length()>5)
			{
				ToastUtil.showzidingyiToast(context,1, "贷款总额输入超过限制!");
				
			}
			else {	
					if(!diyicihuankuannian.equals("")&&!diyicihuankuanyue.equals("")
							&&!tiqianhuankuannian.equals("")&&!tiqianhuankuanyue.equals("")
							&&!tiqianhuankuanway.equals("")&&!daikuannianxian.equals(""))
					{
						// 部分还款时未填写金额则不计算
						if(tiqianhuankuanway.equals("还一部分")&&(bufenhuankuan.equals("")||bufenhuankuan.equals(".")))
						{
							
						}
						else {
							// The amount is in units of 10,000: '10' becomes a principal of
							// 100000.
							a=Double.parseDouble(yuanhuankuane)*10000;
							// The formulas below divide by (1+c)^n − 1, which is 0 when c is 0.
							if(c!=0)
							{
								int diyicihuankuannian_int=Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")));
								int tiqianhuankuannian_int=Integer.valueOf(tiqianhuankuannian.substring(0,tiqianhuankuannian.lastIndexOf("年")));
								// Prepaying in a year before the first payment year is rejected.
								// Months are not compared here, so the same year with an earlier
								// month gets through, m comes out negative below, and the replay
								// loop runs zero times.
								if(diyicihuankuannian_int>tiqianhuankuannian_int)
								{
									ToastUtil.showzidingyiToast(context,1,"提前还款日期错误!");
								}
								else{
									String str_daikuannianxian=daikuannianxian.substring(0,daikuannianxian.lastIndexOf("年"));
									int f_daikuannianxian=Integer.valueOf(str_daikuannianxian);
									 int shu=f_daikuannianxian*12;
									 int jiyueshu=12;
			                        // Equal-installment payment y = a·c·(1+c)^n / ((1+c)^n − 1)
			                        // with n = shu months. For a = 100000, c ≈ 0.0040833 and n =
			                        // 12, y is about 8,555, and b, the total interest over the
			                        // full term, is about 2,665.
			                        y=a*c*Math.pow(1+c,shu)/(Math.pow(1+c,shu)-1);
			                        b=y*shu-a;
			                        // m is the number of installments paid before the prepayment
			                        // month. A first payment in month 1 and a prepayment in month
			                        // 6 two years later give niancha 2, yuecha 5 and m = 12·2 + 5
			                        // = 29; a negative yuecha simply lowers m.
			                        double niancha=Integer.valueOf(tiqianhuankuannian.substring(0,tiqianhuankuannian.lastIndexOf("年")))-Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")));
			                        double yuecha=Integer.valueOf(tiqianhuankuanyue.substring(0,tiqianhuankuanyue.lastIndexOf("月")))-Integer.valueOf(diyicihuankuanyue.substring(0,diyicihuankuanyue.lastIndexOf("月")));
			                        if(yuecha>=0)
			                        {
			                        	m=12*niancha+yuecha;
			                        }
			                        else {
			                        	m=12*niancha+yuecha;
			                        }
			                        ybj=0;
			                        sbj=a;   
			                         // Replays the first m installments. Each month's interest is
			                         // sbj·c and the rest of y repays principal, so afterwards ylx
			                         // holds the interest paid, ybj the principal paid and sbj the
			                         // outstanding balance.
			                         for (int d=0;d<m;d++){
			                             ylx=ylx+sbj*c;                      
			                             ybj=ybj+(y-sbj*c);
			                             sbj=sbj-(y-sbj*c);
			                         }
			                         System.out.println("m=================="+m);
			                         System.out.println("c=================="+c);
			                         System.out.println("sbj=================="+sbj);
			                         System.out.println("ybj=================="+ybj);
			                         System.out.println("ylx=================="+ylx);
			                         // The prepayment year may not lie beyond the first payment
			                         // year plus the term; this check runs after the loop, so the
			                         // loop's values are just discarded when it fails.
			                         if(Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")))+Integer.valueOf(daikuannianxian.substring(0,daikuannianxian.lastIndexOf("年")))< Integer.valueOf(tiqianhuankuannian.substring(0,tiqianhuankuannian.lastIndexOf("年"))))
			                         {
			                        	 ToastUtil.showzidingyiToast(context,1,"提前还款日期错误!"); 
			                         }
			                         else if(tiqianhuankuanway.equals("全部还款"))
			                         {
			                        	 // Saved interest is the full-term interest, minus the
			                        	 // interest already paid, minus the interest for the
			                        	 // prepayment month itself; x covers that month's interest
			                        	 // plus the whole balance.
			                        	 jieyuelixi=b-ylx-sbj*c;
			                        	 double x=sbj+sbj*c;//一次性还款额
			                        	 bufenkuan_tv.setText(fnum.format(x));
			                        	 jieshenglixi_tv.setText(fnum.format(jieyuelixi));
			                        	 huankuane_xian_tv.setText(fnum.format(x));
			                        	 huankuane_yuan_tv.setText(fnum.format(y));
			                        	 huankuanriqi_xian_tv.setText(tiqianhuankuannian+tiqianhuankuanyue);
			                        	 // The original end date is one month before the
			                        	 // first-payment month, term years later. A first payment
			                        	 // in month 1 rolls back to month 12 of the previous year;
			                        	 // month 3 of year Y with a 10-year term ends in month 2
			                        	 // of Y+10.
			                        	 if(diyicihuankuanyue.equals("1月"))
			                        	 {
			                        		 int yi=Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")))+f_daikuannianxian;
			                        		 yi=yi-1;
			                        		 huankuanriqi_yuan_tv.setText(yi+"年"+"12月");
			                        	 }
			                        	 else {
			                        		 int yi=Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")))+f_daikuannianxian;
				                        	 huankuanriqi_yuan_tv.setText(yi+"年"+(Integer.valueOf(diyicihuankuanyue.substring(0,diyicihuankuanyue.lastIndexOf("月")))-1)+"月");
										}
			                         
			                         }
			                         else if(tiqianhuankuanway.equals("还一部分"))
			                         {
			                        	 if(flag==0)
			                        	 {
				         	        		 // The partial amount is also in units of 10,000.
				         	        		 h=Double.parseDouble(bufenhuankuan)*10000;
				         	        		 double shulian=y+h;
				         	        		 // The limit is the balance after this month's regular
				         	        		 // installment: outstanding principal plus one month's
				         	        		 // interest, minus y.
				         	        		 if(h>sbj-y+sbj*c)
				         	        		 {
				         	        			ToastUtil.showzidingyiToast(context,1,"输入的还款金额大于剩余还款金额"); 
				         	        		 }
				         	        		 else {
					         	        		 // sb is what stays owed after this month's
					         	        		 // installment y and the extra h are applied to the
					         	        		 // balance with its monthly interest.
					         	        		 sb=sbj*c+sbj-h-y;
					         	        		 bj=sb;
					         	        		 // Runs the reduced balance forward at the unchanged
					         	        		 // payment y, adding monthly interest and subtracting
					         	        		 // y, until it reaches zero or below; sj is the
					         	        		 // number of further months needed. If the balance
					         	        		 // never reaches zero within shu months, sj stays 0.
					         	        		 for (int d=1;d<=shu;d++){              
							         	                     ylx=ylx+sb*c;
							         	                     ybj=ybj+(y-sb*c);
							         	                     bj=bj-y+bj*c;
							     	                    		 if(bj<=0)
							         	                     {
							         	                    	sj=d;
							         	                    	break;
							         	                     }
							         	        	}
					         	        		 
					         	        		 // Saved interest is b minus the new total interest.
					         	        		 // The new total is y for each of the sj further
					         	        		 // months and the m months already paid, plus the
					         	        		 // prepayment month's y and h, less the principal a.
					         	        		 double jieyue_p=b-(y*sj+y*m-a+h+y);  		 
							     	                System.out.println("sbj=================="+sbj);
											        System.out.println("sb=================="+sb);
											        System.out.println("ylx=================="+ylx);
											        System.out.println("bj=================="+bj);
											        System.out.println("p=================="+b);
											        System.out.println("y=================="+y);
											        System.out.println("sj=================="+sj);
											        System.out.println("m=================="+m);
											        System.out.println("h=================="+h);
											        System.out.println("jieyue_p=================="+jieyue_p);
											        System.out.println("x=================="+(y+h));
												 		 // Splits sj into years and months after the
												 		 // prepayment date, adding one month for the
												 		 // prepayment installment. sj = 30 with a prepayment
												 		 // in month 6 gives sc 2, remainder 6 and month 6 + 6
												 		 // + 1 = 13, which rolls to month 1 of prepayment
												 		 // year + 3.
												 		 sc=(int) (sj/jiyueshu);
												 		 int yyue_int=(int) (sj%jiyueshu);
												 		 int yi=sc+Integer.valueOf(tiqianhuankuannian.substring(0,tiqianhuankuannian.lastIndexOf("年")));
												 		 int yi_yue=yyue_int+1+Integer.valueOf(tiqianhuankuanyue.substring(0,tiqianhuankuanyue.lastIndexOf("月")));
												 		 if(yi_yue>12)
												 		 {
												 			yi++;
												 			yi_yue=yi_yue-12;	 
												 		 }
												 		huankuanriqi_xian_tv.setText(yi+"年"+yi_yue+"月");
												 		// Shows y + h as the amount due in the prepayment
												 		// month; the new and old monthly payments both stay
												 		// y because this mode only shortens the term.
												 		bufenkuan_tv.setText(fnum.format(y+h));
							        					jieshenglixi_tv.setText(fnum.format(jieyue_p));
							        					huankuane_xian_tv.setText(fnum.format(y));
							        					huankuane_yuan_tv.setText(fnum.format(y));
							        					 if(diyicihuankuanyue.equals("1月"))
								                        	 {
								                        		 int yyi=Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")))+f_daikuannianxian;
								                        		 yyi=yyi-1;
								                        		 huankuanriqi_yuan_tv.setText(yyi+"年"+"12月");
								                        	 }
								                        	 else {
								                        		 int yyi=Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")))+f_daikuannianxian;
								                        		 huankuanriqi_yuan_tv.setText(yyi+"年"+(Integer.valueOf(diyicihuankuanyue.substring(0,diyicihuankuanyue.lastIndexOf("月")))-1)+"月");
															}
				         	        		 }	 
			                        	 }
			                        	 else {
				         	        		 h=Double.parseDouble(bufenhuankuan)*10000;
				         	        		 if(h>sbj-y+sbj*c)
				         	        		 {
				         	        			ToastUtil.showzidingyiToast(context,1,"输入的还款金额大于剩余还款金额"); 
				         	        		 }
				         	        		 else {
				         	        			 sb=sbj*c+sbj-h-y;
				         	        			 // This mode keeps the original end date: sj is the
				         	        			 // installments left after the m already paid and the
				         	        			 // prepayment month, e.g. 360 − 29 − 1 = 330.
				         	        			 sj=shu-m-1;
				         	        			 // Saved interest is b, minus the interest already
				         	        			 // paid, minus the interest in the remaining
				         	        			 // installments (new payment × sj − sb), minus (sb +
				         	        			 // y + h)·c for the prepayment month.
				         	        			 jieyuelixi=b-ylx-sb*c*(Math.pow(1+c, sj))/(Math.pow(1+c, sj)-1)*sj+sb-(sb+y+h)*c;
						                         // The new monthly payment is the same annuity
						                         // formula applied to balance sb over sj months.
						                         double xianzaiyuehuankuan=sb*c*(Math.pow(1+c, sj))/(Math.pow(1+c, sj)-1);
						                         bufenkuan_tv.setText(fnum.format(y+h));
							        			 huankuane_xian_tv.setText(fnum.format(xianzaiyuehuankuan));
							        			 huankuane_yuan_tv.setText(fnum.format(y));
							        			 jieshenglixi_tv.setText(fnum.format(jieyuelixi));
							        			 // The new and original end dates both show the
							        			 // unchanged final month, computed as in full
							        			 // repayment.
							        			 if(diyicihuankuanyue.equals("1月"))
							                    	 {
							                    		 int yi=Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")))+f_daikuannianxian;
							                    		 yi=yi-1;
							                    		 huankuanriqi_yuan_tv.setText(yi+"年"+"12月");
							                    		 huankuanriqi_xian_tv.setText(yi+"年"+"12月");
							                    	 }
							                    	 else {
							                    		 int yi=Integer.valueOf(diyicihuankuannian.substring(0,diyicihuankuannian.lastIndexOf("年")))+f_daikuannianxian;
							                    		 huankuanriqi_yuan_tv.setText(yi+"年"+(Integer.valueOf(diyicihuankuanyue.substring(0,diyicihuankuanyue.lastIndexOf("月")))-1)+"月");
							                    		 huankuanriqi_xian_tv.setText(yi+"年"+(Integer.valueOf(diyicihuankuanyue.substring(0,diyicihuankuanyue.lastIndexOf("月")))-1)+"月");
														}
				         	        		 }		 
			                        	 }	                     
			                         }  	                        	
			                    }				
							}
						}
					}					
				}		
		}
		
		}
	}

	@Override
	public void onClick(View v) {
		// Each selector row opens its own picker. The two mode buttons swap highlight drawables
		// and text colours, set flag and recompute at once.
		if(v==daikuanleixing_lay)
		{
			pv_daikuanleixing.show();
		}
		else if(v==yuandaikuannainxian_lay)
		{
			pv_daikuannianxian.show();
		}
		else if(v==daikuanlilv_lay)
		{
			pv_daikuanlilv.show();
		}
		else if(v==zhekou_lay)
		{
			pv_zhekou.show();
		}
		else if(v==diyicihuankuannian_lay)
		{
			pv_diyicihuankuannian.show();
		}
		else if(v==diyicihuankuanyue_lay)
		{
			pv_diyicihuankuanyue.show();
		}
		else if(v==tiqianhuankuannian_lay)
		{
			pv_tiqianhuankuannian.show();
		}
		else if(v==tiqianhuankuanyue_lay)
		{
			pv_tiqianhuankuanyue.show();
		}
		else if(v==tiqianhuankuanway_lay)
		{
			pv_tiqianhuankuanway.show();
		}
		else if(v==gongjijinlilv_lay)
		{
			pv_gongjijin.show();
		}
		else if(v==suoduannianxian_lay)
		{
			// The selected button gets border_dengebenjin with white text and the other gets
			// border_dengebenxi, so only one mode looks active at a time.
			suoduannianxian_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenjin));
			suoduannianxian_tv.setTextColor(context.getResources().getColor(R.color.white));
			jianshaodaikuan_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenxi));
			jianshaodaikuan_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
			flag=0;
			dowork();
		}
		else if(v==jianshaodaikuan_lay)
		{
			jianshaodaikuan_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenjin));
			jianshaodaikuan_tv.setTextColor(context.getResources().getColor(R.color.white));
			suoduannianxian_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenxi));
			suoduannianxian_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
			flag=1;
			dowork();
		}
		
	}
	
}
