/*
 * Computes mortgage repayment figures from picker and text inputs and writes them back into
 * TextViews on the same screen. onCreateView builds the pickers and then calls initview, which
 * fills the option lists, seeds the rate fields from index 0 and attaches listeners. Every picker
 * selection, text edit and mode click routes through the same four-way branch on huankuanfangshi
 * and jisuanfangshi to one dojisuan_* method. Each dojisuan_* method reads its inputs back from
 * the label text rather than from separate state, so labels must hold parseable text before a
 * calculation runs. In equal-principal mode the last result is also kept as strings that mingxi_tv
 * hands to DengebenjinMingxiActivity.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.DengebenjinMingxiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne.OnOptionsSelectListener;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Calculator screen for a loan split between two rates. The loan is entered either by price and
 * area or as two amounts, and each part is repaid as a level annuity or on a fixed-principal
 * schedule. Results render into TextViews, and huankuanfangshi and jisuanfangshi hold the current
 * choice.
 */
public class ZuhedaikuanFragment extends Fragment implements View.OnClickListener{
	/**
	 * Root of the inflated layout; initview looks up every child through it, so it must be set
	 * before initview runs.
	 */
	private View view;
	private TextView xingzhi_tv,shoufubili_tv,lixi_tv,daikuanjine_tv,shoufu_tv,shouyuehuankuan_tv;
	private OptionsPickerViewOne<String> pv_xingzhi,pv_shoufubili,pv_lilv,pv_zheKou,pv_daikuannianxian;
	
	private OptionsPickerViewOne<String> pv_nianxian_anedu,pv_gongjijinlilv4,pv_shangdaililv4,pv_zhekou4,pv_gongjijin_lilv;
	
	private TextView shangdai_lilv_tv,daikuannianxian_tv,zhekou_tv;
	private EditText mianji_et,danjia_et;
	private ArrayList<String> list_xingzhi=new ArrayList<String>();
	private ArrayList<String> list_shoufubili=new ArrayList<String>();
	private ArrayList<String> list_lilv=new ArrayList<String>();
	private ArrayList<String> list_lilvs=new ArrayList<String>();
	private ArrayList<String> list_zheKou=new ArrayList<String>();
	private ArrayList<String> list=new ArrayList<String>();
	
	private ArrayList<String> list_gongjijin_lilv=new ArrayList<String>();
	private ArrayList<String> list_gongjijin_lilvs=new ArrayList<String>();
	private ArrayList<String> list_nianxian_anedu=new ArrayList<String>();
	private ArrayList<String> list_lilv_anedu=new ArrayList<String>();
	private ArrayList<String> list_zhekou_anedu=new ArrayList<String>();
	/**
	 * Rate factors stored as percent divided by ten: lilvs is the second-part base rate on the
	 * area tab, and gongjijinlvs is the first-part rate on both tabs, so 0.325 is displayed as
	 * 3.25%.
	 */
	private double lilvs,gongjijinlvs;
	private Context context;
	/**
	 * Second-part base rate on the amount tab, set from pv_shangdaililv4 and kept separate from
	 * lilvs, which pv_lilv sets for the area tab.
	 */
	private double shangdaililvs;
	private TextView dengebenxi_tv,dengebenjin_tv;
	private View dengebenjin_layout,dengebenxi_layout;
	private ImageView iv_bottom_line1,iv_bottom_line2;
	private TextView anmianji_tv,anedu_tv;
	private View anmianji_view,andaikuanedu_view;
	/**
	 * Both start at 0, so the screen opens on the level-payment method with the area tab.
	 */
	private int huankuanfangshi=0,jisuanfangshi=0;
	private TextView mingxi_tv;
	/**
	 * Snapshots of the area-tab label and field text, refreshed at the start of each area-tab
	 * calculation before any parsing.
	 */
	private String xingzhi,shoufubili,daikuannianxian,jizhunlilv,zhekou,danjia,mianji;
	private TextView kaizhengming_tv;
	private View shoufu_lay;
	
	private TextView gongjijin_jizhunlilv_tv,gongjijin_lilvresult_tv,shangdai_lilvresult_tv;
	
	
	/**
	 * The intent_yueshu, inent_shouhuankuan and intnet_chae trio is set only by the
	 * equal-principal methods and cleared on tab switches; mingxi_tv opens the detail screen only
	 * when all three are non-null.
	 */
	private String intent_yueshu,inent_shouhuankuan,intnet_chae,gongjijinlilv4,gongjijinlilvzhi4,nianxian4,daikuanlilv4,daikuanlilvzhi4,zhekou4,gongjijin4,shangdai4;
	/**
	 * Two-decimal formatter used for every displayed number and rate label.
	 */
	private DecimalFormat fnum;
	private View gongjijin_lilv_lay;
	private TextView gongjijinlilv4_tv,gongjijinlilvzhi4_tv,nianxian4_tv,daikuanlilv4_tv
	,daikuanlilvzhi4_tv,zhekou4_tv;
	private EditText gongjijin4_et,shangdai4_et;
	private View gongjijinlilv4_lay,daikuanlilv4_lay,zhekou4_lay;
	private View zhekou_lay;
	private View xingzhi_lay,shoufubili_lay,daikuannainxian_lay;
	private View daikuannainxian4_lay;
	private View shangdai_lilv_lay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.zuhedaikuan_layout, container, false);
		context=getActivity();
		// Pickers are created here, before initview, because initview calls setPicker and listener
		// setup on them.
		pv_xingzhi=new OptionsPickerViewOne<String>(getActivity());
		pv_shoufubili=new OptionsPickerViewOne<String>(getActivity());
		pv_lilv=new OptionsPickerViewOne<String>(getActivity());
		pv_zheKou=new OptionsPickerViewOne<String>(getActivity());
		pv_daikuannianxian=new OptionsPickerViewOne<String>(getActivity());
		
		pv_nianxian_anedu=new OptionsPickerViewOne<String>(getActivity());
		pv_gongjijinlilv4=new OptionsPickerViewOne<String>(getActivity());
		pv_zhekou4=new OptionsPickerViewOne<String>(getActivity());
		pv_gongjijin_lilv=new OptionsPickerViewOne<String>(getActivity());
		pv_shangdaililv4=new OptionsPickerViewOne<String>(getActivity());
		
		// Locale.ROOT fixes the decimal separator to '.', which matters because rate labels
		// written with fnum are later parsed back with Double.parseDouble.
		fnum= new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ROOT));
		initview();
		return view;
	}

	

	/**
	 * Fills the option lists, shows index 0 of each in its label, seeds the rate fields from the
	 * same index and wires every listener. The label text set here is what the dojisuan_* methods
	 * later parse.
	 */
	private void initview() {
		
		// Rate values matched by position to the label lists list_gongjijin_lilv and
		// list_lilv_anedu. A picker index selects the label and the rate at the same position, so
		// both lists must keep the same length and order.
		list_gongjijin_lilvs.clear();
		list_gongjijin_lilvs.add("0.325");
		list_gongjijin_lilvs.add("0.325");
		list_gongjijin_lilvs.add("0.350");
		list_gongjijin_lilvs.add("0.375");
		list_gongjijin_lilvs.add("0.400");
		list_gongjijin_lilvs.add("0.425");
		list_gongjijin_lilvs.add("0.450");
		list_gongjijin_lilvs.add("0.470");
		list_gongjijin_lilvs.add("0.490");
		list_gongjijin_lilvs.add("0.470");

		// Second-part rates matched by position to list_lilv and list_gongjijin_lilv; both pv_lilv
		// and pv_shangdaililv4 index into this list.
		list_lilvs.clear();
		list_lilvs.add("0.49");
		list_lilvs.add("0.515");
		list_lilvs.add("0.540");
		list_lilvs.add("0.565");
		list_lilvs.add("0.590");
		list_lilvs.add("0.615");
		list_lilvs.add("0.655");
		list_lilvs.add("0.680");
		list_lilvs.add("0.705");
		list_lilvs.add("0.680");
		
		shoufu_lay=view.findViewById(R.id.shoufu_lay);
		
		
		daikuanlilvzhi4_tv=(TextView) view.findViewById(R.id.daikuanlilvzhi4_tv);
		shangdai4_et=(EditText) view.findViewById(R.id.shangdai4_et);
		gongjijin4_et=(EditText) view.findViewById(R.id.gongjijin4_et);
		zhekou4_tv=(TextView) view.findViewById(R.id.zhekou4_tv);
		
		
		shangdai_lilvresult_tv=(TextView) view.findViewById(R.id.shangdai_lilvresult_tv);
		shangdai_lilv_tv=(TextView) view.findViewById(R.id.shangdai_lilv_tv);
		shangdai_lilv_lay=view.findViewById(R.id.shangdai_lilv_lay);
		
		gongjijin_jizhunlilv_tv=(TextView) view.findViewById(R.id.gongjijin_jizhunlilv_tv);
		
		gongjijin_lilvresult_tv=(TextView) view.findViewById(R.id.gongjijin_lilvresult_tv);

		gongjijin_lilv_lay=view.findViewById(R.id.gongjijin_lilv_lay);
		
		gongjijinlilv4_lay=view.findViewById(R.id.gongjijinlilv4_lay);
		daikuanlilv4_lay=view.findViewById(R.id.daikuanlilv4_lay);
		zhekou4_lay=view.findViewById(R.id.zhekou4_lay);
		daikuannainxian4_lay=view.findViewById(R.id.daikuannainxian4_lay);
		
		nianxian4_tv=(TextView) view.findViewById(R.id.nianxian4_tv);
		gongjijinlilv4_tv=(TextView) view.findViewById(R.id.gongjijinlilv4_tv);
		gongjijinlilvzhi4_tv=(TextView) view.findViewById(R.id.gongjijinlilvzhi4_tv);
		daikuanlilv4_tv=(TextView) view.findViewById(R.id.daikuanlilv4_tv);
		
		
		list_nianxian_anedu.clear();
		// Builds 30 labels of the form years, 年, months, 期, for example "30年360期". The
		// calculations keep the text before the last 年 and multiply it by 12.
		for(int i=1;i<=30;i++){
			list_nianxian_anedu.add((i*1)+"年"+(i*12)+"期");	
		}
		pv_nianxian_anedu.setPicker(list_nianxian_anedu);
		pv_nianxian_anedu.setCyclic(false);
		// Index 0 is shown at once so the term label is never empty when the first calculation
		// reads it.
		pv_nianxian_anedu.setSelectOptions(0);
		String s=list_nianxian_anedu.get(0);
		nianxian4_tv.setText(s);
		pv_nianxian_anedu.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options) {
				
				String s=list_nianxian_anedu.get(options);
				nianxian4_tv.setText(s);
				
				// huankuanfangshi picks the method family (0 dengebenxi, 1 dengebenjin), and
				// jisuanfangshi picks the input tab (0 anmianji, 1 anedu). Every input change reruns
				// the one matching method.
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		
		list_gongjijin_lilv.clear();
		list_gongjijin_lilv.add("最新基准利率");
		list_gongjijin_lilv.add("2015/08/26基准利率");
		list_gongjijin_lilv.add("2015/06/28基准利率");
		list_gongjijin_lilv.add("2015/05/11基准利率");
		list_gongjijin_lilv.add("2015/03/01基准利率");
		list_gongjijin_lilv.add("2014/11/22基准利率");
		list_gongjijin_lilv.add("2012/07/06基准利率");
		list_gongjijin_lilv.add("2012/06/08基准利率");
		list_gongjijin_lilv.add("2011/07/07基准利率");
		list_gongjijin_lilv.add("2011/04/06基准利率");
		
		
		// pv_shangdaililv4 shows the labels of list_gongjijin_lilv, but its rate comes from
		// list_lilvs at the same index.
		pv_shangdaililv4.setPicker(list_gongjijin_lilv);
		pv_shangdaililv4.setCyclic(false);
		pv_shangdaililv4.setSelectOptions(0);
		final String s_shangdaililv4=list_gongjijin_lilv.get(0);
		daikuanlilv4_tv.setText(s_shangdaililv4);
		
		// Seeds the amount-tab second rate to match the label shown at index 0, so a calculation
		// before any selection still has a rate.
		shangdaililvs=Double.parseDouble(list_lilvs.get(0));
		
		pv_shangdaililv4.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options) {
				
				String s_shangdaililv4=list_gongjijin_lilv.get(options);
				daikuanlilv4_tv.setText(s_shangdaililv4);
				// Updates the rate factor along with the label before recalculating, since the
				// amount-tab methods read shangdaililvs rather than the label.
				shangdaililvs=Double.parseDouble(list_lilvs.get(options));
				
				
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		

		// This picker shares its label list with pv_shangdaililv4; only the rate list each one
		// reads from differs.
		pv_gongjijin_lilv.setPicker(list_gongjijin_lilv);
		pv_gongjijin_lilv.setCyclic(false);
		pv_gongjijin_lilv.setSelectOptions(0);
		final String s_gongjijinlilv=list_gongjijin_lilv.get(0);
		gongjijin_jizhunlilv_tv.setText(s_gongjijinlilv);
		
		// gongjijinlvs is shared by pv_gongjijin_lilv and pv_gongjijinlilv4. Switching tab reloads it
		// from that tab's rate label.
		gongjijinlvs=Double.parseDouble(list_gongjijin_lilvs.get(0));
		pv_gongjijin_lilv.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options) {
				
				String s_gongjijinlilv=list_gongjijin_lilv.get(options);
				gongjijin_jizhunlilv_tv.setText(s_gongjijinlilv);
				// Sets gongjijinlvs from the area-tab picker; the pv_gongjijinlilv4 listener
				// writes the same field.
				gongjijinlvs=Double.parseDouble(list_gongjijin_lilvs.get(options));
				
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		
		
		list_lilv_anedu.clear();
		list_lilv_anedu.add("最新基准利率");
		list_lilv_anedu.add("2015/08/26基准利率");
		list_lilv_anedu.add("2015/06/28基准利率");
		list_lilv_anedu.add("2015/05/11基准利率");
		list_lilv_anedu.add("2015/03/01基准利率");
		list_lilv_anedu.add("2014/11/22基准利率");
		list_lilv_anedu.add("2012/07/06基准利率");
		list_lilv_anedu.add("2012/06/08基准利率");
		list_lilv_anedu.add("2011/07/07基准利率");
		list_lilv_anedu.add("2011/04/06基准利率");
		
		
		// Amount-tab first-part rate picker, with its own copy of the labels so its label view can
		// be mapped back to an index when the tab is switched.
		pv_gongjijinlilv4.setPicker(list_lilv_anedu);
		pv_gongjijinlilv4.setCyclic(false);
		pv_gongjijinlilv4.setSelectOptions(0);
		String s_lilv=list_lilv_anedu.get(0);
		gongjijinlilv4_tv.setText(s_lilv);
		
		// Leaves gongjijinlvs at the same index-0 value set earlier, so both tab labels and the
		// field agree at start.
		gongjijinlvs=Double.parseDouble(list_gongjijin_lilvs.get(0));
		pv_gongjijinlilv4.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options) {
				
				String s_lilv=list_lilv_anedu.get(options);
				gongjijinlilv4_tv.setText(s_lilv);
				gongjijinlvs=Double.parseDouble(list_gongjijin_lilvs.get(options));
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		
		
		// Multiplier labels for the amount tab; the calculations tell them apart by their trailing
		// 折 or 倍 character.
		list_zhekou_anedu.clear();
		list_zhekou_anedu.add("8.5折");
		list_zhekou_anedu.add("8.8折");
		list_zhekou_anedu.add("9折");
		list_zhekou_anedu.add("9.5折");
		list_zhekou_anedu.add("1倍");
		
		pv_zhekou4.setPicker(list_zhekou_anedu);
		pv_zhekou4.setCyclic(false);
		pv_zhekou4.setSelectOptions(0);
		String s_zhekou=list_zhekou_anedu.get(0);
		zhekou4_tv.setText(s_zhekou);
		pv_zhekou4.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options) {
				
				String s_zhekou=list_zhekou_anedu.get(options);
				zhekou4_tv.setText(s_zhekou);
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		
		
		
		// Each of these layouts opens its picker through the shared onClick dispatcher.
		daikuannainxian4_lay.setOnClickListener(this);
		gongjijin_lilv_lay.setOnClickListener(this);
		shangdai_lilv_lay.setOnClickListener(this);
		gongjijinlilv4_lay.setOnClickListener(this);
		zhekou4_lay.setOnClickListener(this);
		daikuanlilv4_lay.setOnClickListener(this);
		
		// Both amount fields recalculate as they are typed.
		TextWatcher recalculate=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The empty-length test here has no effect; recalculation happens only in
				// afterTextChanged.
				if(arg0.length()==0){
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				// Empty text skips recalculation, so clearing a field leaves the last results on
				// screen.
				if(arg0.length()>0){
					if(huankuanfangshi==0){
						if(jisuanfangshi==0){
							dojisuan_dengebenxi_anmianji();
						}else{
							dojisuan_dengebenxi_anedu();
						}
						
					}else{
						if(jisuanfangshi==0){
							dojisuan_dengebenjin_anmianji();
						}else{
							dojisuan_dengebenjin_anedu();
						}
						
					}
				}
			}
		};
		
		// One watcher instance serves both amount fields because both lead to the same dispatch.
		gongjijin4_et.addTextChangedListener(recalculate);
		shangdai4_et.addTextChangedListener(recalculate);
		
		kaizhengming_tv=(TextView) view.findViewById(R.id.kaizhengming_tv);
		daikuannainxian_lay=view.findViewById(R.id.daikuannainxian_lay);
		zhekou_lay=view.findViewById(R.id.zhekou_lay);
		shoufubili_lay=view.findViewById(R.id.shoufubili_lay);
		xingzhi_lay=view.findViewById(R.id.xingzhi_lay);
		zhekou_tv=(TextView) view.findViewById(R.id.zhekou_tv);
		daikuannianxian_tv=(TextView) view.findViewById(R.id.daikuannianxian_tv);
		shoufubili_tv=(TextView) view.findViewById(R.id.shoufubili_tv);
		xingzhi_tv=(TextView) view.findViewById(R.id.xingzhi_tv);
		mianji_et=(EditText) view.findViewById(R.id.mianji_et);
		danjia_et=(EditText) view.findViewById(R.id.danjia_et);
		lixi_tv=(TextView) view.findViewById(R.id.lixi_tv);
		daikuanjine_tv=(TextView) view.findViewById(R.id.daikuanjine_tv);
		shoufu_tv=(TextView) view.findViewById(R.id.shoufu_tv);
		shouyuehuankuan_tv=(TextView) view.findViewById(R.id.shouyuehuankuan_tv);
		
		anmianji_tv=(TextView) view.findViewById(R.id.anmianji_tv);
		anedu_tv=(TextView) view.findViewById(R.id.anedu_tv);
		anmianji_view=view.findViewById(R.id.anmianji_view);
		andaikuanedu_view=view.findViewById(R.id.andaikuanedu_view);
		
		mingxi_tv=(TextView) view.findViewById(R.id.mingxi_tv);
		
		iv_bottom_line1=(ImageView) view.findViewById(R.id.iv_bottom_line1);
		iv_bottom_line2=(ImageView) view.findViewById(R.id.iv_bottom_line2);
		
		dengebenxi_tv=(TextView) view.findViewById(R.id.dengebenxi_tv);
		dengebenjin_tv=(TextView) view.findViewById(R.id.dengebenjin_tv);
		dengebenjin_layout=view.findViewById(R.id.dengebenjin_layout);
		dengebenxi_layout=view.findViewById(R.id.dengebenxi_layout);
		
		// Method buttons, tab headers, area-tab pickers and the detail link all go through
		// onClick.
		dengebenjin_layout.setOnClickListener(this);
		dengebenxi_layout.setOnClickListener(this);
		anmianji_tv.setOnClickListener(this);
		anedu_tv.setOnClickListener(this);
		xingzhi_lay.setOnClickListener(this);
		shoufubili_lay.setOnClickListener(this);
		zhekou_lay.setOnClickListener(this);
		daikuannainxian_lay.setOnClickListener(this);
		mingxi_tv.setOnClickListener(this);
		
		// Property-type picker; its choice decides which down-payment and multiplier options are
		// offered.
		list_xingzhi.clear();
		list_xingzhi.add("首套房");
		list_xingzhi.add("二套房");
		pv_xingzhi.setPicker(list_xingzhi);
		pv_xingzhi.setCyclic(false);
		pv_xingzhi.setSelectOptions(0);
		final String tx_xingzhi=list_xingzhi.get(0);
		xingzhi_tv.setText(tx_xingzhi);
		pv_xingzhi.setOnoptionsSelectListener(new OnOptionsSelectListener() {  
			
			@Override
			public void onOptionsSelect(int position) {
				String tx_xingzhi=list_xingzhi.get(position);
				xingzhi_tv.setText(tx_xingzhi);
				
				// Position 0 allows 3 to 9 成 down payment and 折 discounts up to 1倍; position 1
				// allows 5 to 9 成 and only 1.1倍 or 1.2倍. Both branches reset the labels to the
				// first entry so they always hold a value from the new list.
				if(position==0){
					
					// pv_shoufubili and pv_zheKou listeners read by index from these same lists,
					// so a later selection is looked up in the replaced contents.
					list_shoufubili.clear();
					list_shoufubili.add("3成");
					list_shoufubili.add("4成");
					list_shoufubili.add("5成");
					list_shoufubili.add("6成");
					list_shoufubili.add("7成");
					list_shoufubili.add("8成");
					list_shoufubili.add("9成");

					String tx_shoufubili=list_shoufubili.get(0);
					shoufubili_tv.setText(tx_shoufubili);
					
					list_zheKou.clear();
					list_zheKou.add("8.5折");
					list_zheKou.add("8.8折");
					list_zheKou.add("9折");
					list_zheKou.add("9.5折");
					list_zheKou.add("1倍");
					String tx_zheKou=list_zheKou.get(0);
					zhekou_tv.setText(tx_zheKou);
					
				}else if(position==1){
					
					list_shoufubili.clear();
					list_shoufubili.add("5成");
					list_shoufubili.add("6成");
					list_shoufubili.add("7成");
					list_shoufubili.add("8成");
					list_shoufubili.add("9成");
					
					String tx_shoufubili=list_shoufubili.get(0);
					shoufubili_tv.setText(tx_shoufubili);
					
					list_zheKou.clear();
					list_zheKou.add("1.1倍");
					list_zheKou.add("1.2倍");
					String tx_zheKou=list_zheKou.get(0);
					zhekou_tv.setText(tx_zheKou);
					
					
				}
				// Recalculates after the labels are reset, so the new defaults take effect at
				// once.
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}  
		}); 
		
		
		// Initial contents match the position-0 branch above, the default property type.
		list_shoufubili.clear();
		list_shoufubili.add("3成");
		list_shoufubili.add("4成");
		list_shoufubili.add("5成");
		list_shoufubili.add("6成");
		list_shoufubili.add("7成");
		list_shoufubili.add("8成");
		list_shoufubili.add("9成");
		
		
		list_zheKou.clear();
		list_zheKou.add("8.5折");
		list_zheKou.add("8.8折");
		list_zheKou.add("9折");
		list_zheKou.add("9.5折");
		list_zheKou.add("1倍");
		
		
		// Area-tab second-rate labels, matched by index to list_lilvs.
		list_lilv.clear();
		list_lilv.add("最新基准利率");
		list_lilv.add("2015/08/26基准利率");
		list_lilv.add("2015/06/28基准利率");
		list_lilv.add("2015/05/11基准利率");
		list_lilv.add("2015/03/01基准利率");
		list_lilv.add("2014/11/22基准利率");
		list_lilv.add("2012/07/06基准利率");
		list_lilv.add("2012/06/08基准利率");
		list_lilv.add("2011/07/07基准利率");
		list_lilv.add("2011/04/06基准利率");
		
		pv_shoufubili.setPicker(list_shoufubili);
		pv_shoufubili.setCyclic(false);
		pv_shoufubili.setSelectOptions(0);
		String tx_shoufubili=list_shoufubili.get(0);
		shoufubili_tv.setText(tx_shoufubili);
		pv_shoufubili.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1) {
				String tx_shoufubili=list_shoufubili.get(options1);
				shoufubili_tv.setText(tx_shoufubili);
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		
		
		pv_lilv.setPicker(list_lilv);
		pv_lilv.setCyclic(false);
		pv_lilv.setSelectOptions(0);
		String tx_lilv=list_lilv.get(0);
		shangdai_lilv_tv.setText(tx_lilv);
		
		// Seeds lilvs to match the index-0 label so the first calculation uses a rate that matches
		// the label.
		lilvs=Double.parseDouble(list_lilvs.get(0));
		
		
		
		pv_lilv.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1) {
				String tx_lilv=list_lilv.get(options1);
				shangdai_lilv_tv.setText(tx_lilv);
				// Stores the rate for the chosen index; the area-tab methods read lilvs, not the
				// label text.
				lilvs=Double.parseDouble(list_lilvs.get(options1));
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		
		
		pv_zheKou.setPicker(list_zheKou);
		pv_zheKou.setCyclic(false);
		pv_zheKou.setSelectOptions(0);
		String tx_zheKou=list_zheKou.get(0);
		zhekou_tv.setText(tx_zheKou);
		pv_zheKou.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options) {
				String tx_zheKou=list_zheKou.get(options);
				zhekou_tv.setText(tx_zheKou);
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		
		
		// Same 1 to 30 year labels as the amount tab, kept in a separate list for the area-tab
		// picker.
		list.clear();
		for(int i=1;i<=30;i++){
			list.add((i*1)+"年"+(i*12)+"期");	
		}
		pv_daikuannianxian.setPicker(list);
		pv_daikuannianxian.setCyclic(false);
		pv_daikuannianxian.setSelectOptions(0);
		final String tx=list.get(0);
		daikuannianxian_tv.setText(tx);
		pv_daikuannianxian.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1) {
				
				String tx=list.get(options1);
				daikuannianxian_tv.setText(tx);
				if(huankuanfangshi==0){
					if(jisuanfangshi==0){
						dojisuan_dengebenxi_anmianji();
					}else{
						dojisuan_dengebenxi_anedu();
					}
					
				}else{
					if(jisuanfangshi==0){
						dojisuan_dengebenjin_anmianji();
					}else{
						dojisuan_dengebenjin_anedu();
					}
					
				}
			}
		});
		
		// Unit price and area watchers rerun the calculation on each non-empty edit.
		danjia_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(arg0.length()==0){
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				if(arg0.length()>0){
					if(huankuanfangshi==0){
						if(jisuanfangshi==0){
							dojisuan_dengebenxi_anmianji();
						}else{
							dojisuan_dengebenxi_anedu();
						}
						
					}else{
						if(jisuanfangshi==0){
							dojisuan_dengebenjin_anmianji();
						}else{
							dojisuan_dengebenjin_anedu();
						}
						
					}
				}
			}
		});
		mianji_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(arg0.length()==0){
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				if(arg0.length()>0){
					if(huankuanfangshi==0){
						if(jisuanfangshi==0){
							dojisuan_dengebenxi_anmianji();
						}else{
							dojisuan_dengebenxi_anedu();
						}
						
					}else{
						if(jisuanfangshi==0){
							dojisuan_dengebenjin_anmianji();
						}else{
							dojisuan_dengebenjin_anedu();
						}
						
					}
				}
			}
		});
		
		
		
	}
	/**
	 * The detail link is shown only in equal-principal mode, the one mode whose methods fill the
	 * detail strings.
	 */
	public void showtip() {
		mingxi_tv.setVisibility(View.VISIBLE);
	}
	public void hidetip() {
		
		mingxi_tv.setVisibility(View.GONE);
		
	}

	/**
	 * Dispatches by view identity: the method buttons change huankuanfangshi, the tab headers
	 * change jisuanfangshi, and the rest open pickers or the detail screen.
	 */
	@Override
	public void onClick(View v) {
		if(v==dengebenxi_layout){
			
			// The income-proof text is reset first, so it reads 0.00 if the recalculation that
			// follows stops at incomplete input.
			kaizhengming_tv.setText("您需要开具0.00元/月的收入证明");
			huankuanfangshi=0;
			if(huankuanfangshi==0){
				if(jisuanfangshi==0){
					dojisuan_dengebenxi_anmianji();
				}else{
					dojisuan_dengebenxi_anedu();
				}
				
			}else{
				if(jisuanfangshi==0){
					dojisuan_dengebenjin_anmianji();
				}else{
					dojisuan_dengebenjin_anedu();
				}
				
			}
			
			// The level-payment branch hides the detail link, since only the equal-principal
			// methods fill the detail strings.
			hidetip();
			
			dengebenxi_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenjin));
			dengebenxi_tv.setTextColor(context.getResources().getColor(R.color.white));
			dengebenjin_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenxi));
			dengebenjin_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
		}else if(v==dengebenjin_layout){
			
			kaizhengming_tv.setText("您需要开具0.00元/月的收入证明");
			huankuanfangshi=1;
			
			if(huankuanfangshi==0){
				if(jisuanfangshi==0){
					dojisuan_dengebenxi_anmianji();
				}else{
					dojisuan_dengebenxi_anedu();
				}
				
			}else{
				if(jisuanfangshi==0){
					dojisuan_dengebenjin_anmianji();
				}else{
					dojisuan_dengebenjin_anedu();
				}
				
			}
			
			
			showtip();
			
			dengebenjin_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenjin));
			dengebenjin_tv.setTextColor(context.getResources().getColor(R.color.white));
			
			dengebenxi_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenxi));
			dengebenxi_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
		}else if(v==anmianji_tv){
			shoufu_lay.setVisibility(View.VISIBLE);
			// Clears the detail strings so mingxi_tv cannot open figures computed on the other
			// tab.
			intent_yueshu=null;
			inent_shouhuankuan=null;
			intnet_chae=null;
			jisuanfangshi=0;
			// Reloads gongjijinlvs from this tab's own label: the label text is found in
			// list_gongjijin_lilv and its index picks the rate. This is needed because the other
			// tab's picker may have overwritten the shared field.
			gongjijinlvs=Double.parseDouble(list_gongjijin_lilvs.get(list_gongjijin_lilv.indexOf(gongjijin_jizhunlilv_tv.getText().toString())));
			
			// Results are zeroed without recalculating; they refresh on the next input or picker
			// change.
			shouyuehuankuan_tv.setText("0.00");
			shoufu_tv.setText("0.00");
			daikuanjine_tv.setText("0.00");
			lixi_tv.setText("0.00");
			kaizhengming_tv.setText("您需要开具0.00元/月的收入证明");
			
			anmianji_view.setVisibility(View.VISIBLE);
			andaikuanedu_view.setVisibility(View.GONE);
			iv_bottom_line1.setVisibility(View.VISIBLE);
			iv_bottom_line1.setBackgroundDrawable(context.getResources().getDrawable(R.color.goufang_color));
			iv_bottom_line2.setVisibility(View.INVISIBLE);
			
			anmianji_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
			anedu_tv.setTextColor(context.getResources().getColor(R.color.dingyue_item_title_color));
			
		}else if(v==anedu_tv){
			shoufu_lay.setVisibility(View.INVISIBLE);
			intent_yueshu=null;
			inent_shouhuankuan=null;
			intnet_chae=null;
			jisuanfangshi=1;
			// Same reload as the area tab, mapping gongjijinlilv4_tv's text through
			// list_lilv_anedu to an index into list_gongjijin_lilvs.
			gongjijinlvs=Double.parseDouble(list_gongjijin_lilvs.get(list_lilv_anedu.indexOf(gongjijinlilv4_tv.getText().toString())));
			
			shouyuehuankuan_tv.setText("0.00");
			shoufu_tv.setText("0.00");
			daikuanjine_tv.setText("0.00");
			lixi_tv.setText("0.00");
			kaizhengming_tv.setText("您需要开具0.00元/月的收入证明");
			
			anmianji_view.setVisibility(View.GONE);
			andaikuanedu_view.setVisibility(View.VISIBLE);
			iv_bottom_line2.setVisibility(View.VISIBLE);
			
			anedu_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
			anmianji_tv.setTextColor(context.getResources().getColor(R.color.dingyue_item_title_color));
			iv_bottom_line2.setBackgroundDrawable(context.getResources().getDrawable(R.color.goufang_color));
			iv_bottom_line1.setVisibility(View.INVISIBLE);
			
		}else if(v==xingzhi_lay){
			pv_xingzhi.show();
		}else if(v==shoufubili_lay){
			pv_shoufubili.show();
		}else if(v==zhekou_lay){
			pv_zheKou.show();
		}else if(v==daikuannainxian_lay){
			pv_daikuannianxian.show();
		}else if(v==daikuannainxian4_lay){
			pv_nianxian_anedu.show();
		}else if(v==gongjijinlilv4_lay){
			pv_gongjijinlilv4.show();
		}else if(v==zhekou4_lay){
			pv_zhekou4.show();
		}else if(v==mingxi_tv){
			
			// Opens the detail screen only after an equal-principal calculation has stored all
			// three values.
			if(intent_yueshu!=null && inent_shouhuankuan!=null && intnet_chae!=null){


				showdialog();
			
			}
		}else if(v==gongjijin_lilv_lay){
			pv_gongjijin_lilv.show();
		}else if(v==shangdai_lilv_lay){
			pv_lilv.show();
		}else if(v==daikuanlilv4_lay){
			pv_shangdaililv4.show();
		}
	}
	/**
	 * Passes the months, first-month payment and monthly decrease as strings under keys matching
	 * the field names, with their spelling kept as is.
	 */
	private void showdialog() {
		Intent it=new Intent(getActivity(),DengebenjinMingxiActivity.class);
		it.putExtra("intent_yueshu", intent_yueshu);
		it.putExtra("inent_shouhuankuan", inent_shouhuankuan);
		it.putExtra("intnet_chae", intnet_chae);
		
		startActivity(it);
	}
	/**
	 * Area tab, level payment. The loan is price times area times (1 − down-payment ratio). Loans
	 * under 120 (in units of 10,000) use only the first rate. Otherwise 1,200,000 is charged at
	 * the first rate and the rest at the second, and the two payments are summed.
	 */
	private void dojisuan_dengebenxi_anmianji() {
		danjia=danjia_et.getText().toString();
		mianji=mianji_et.getText().toString();
		xingzhi=xingzhi_tv.getText().toString();
		shoufubili=shoufubili_tv.getText().toString();
		daikuannianxian=daikuannianxian_tv.getText().toString();
		jizhunlilv=shangdai_lilv_tv.getText().toString();
		zhekou=zhekou_tv.getText().toString();
		
		// The rate labels are rewritten before validation, so they reflect picker changes even
		// when other inputs are still missing.
		gongjijin_lilvresult_tv.setText(fnum.format(gongjijinlvs*10)+"%");
		
		
		// A 折 label multiplies its figure by lilvs, so "9折" with 0.49 gives 4.41%. A 倍 label
		// multiplies lilvs*10 by its figure, so "1倍" gives 4.90% for the first entry. Any other
		// suffix leaves the previous label text in place.
		if(zhekou.endsWith("折")){
			
			shangdai_lilvresult_tv.setText(fnum.format(Double.parseDouble(zhekou.substring(0,zhekou.lastIndexOf("折")))*lilvs)+"%");
			
		}else if(zhekou.endsWith("倍")){
			
			shangdai_lilvresult_tv.setText(fnum.format(Double.parseDouble(zhekou.substring(0,zhekou.lastIndexOf("倍")))*lilvs*10)+"%");
		}

		
		// A lone "." is rejected here because Double.parseDouble would throw on it. An empty or
		// "0.00%" rate label also stops the calculation, leaving earlier results displayed.
		if(danjia.equals("")||danjia.equals(".")||mianji.equals("")||mianji.equals(".")||xingzhi.equals("")||shoufubili.equals("")||xingzhi.equals("")||
				daikuannianxian.equals("")||jizhunlilv.equals("")||zhekou.equals("")||gongjijin_lilvresult_tv.getText().toString().equals("0.00%")||shangdai_lilvresult_tv.getText().toString().equals("0.00%")){
			
			
			
		}else{
			
			// Turns the displayed annual percent into a monthly fraction: 3.25% gives 3.25/12/100
			// ≈ 0.0027083.
			double yll1=Double.parseDouble(gongjijin_lilvresult_tv.getText().toString().substring(0, gongjijin_lilvresult_tv.getText().toString().lastIndexOf("%")))/12/100;
			
			// A zero monthly rate is skipped because the annuity factor d/(d−1) below would divide
			// by zero.
			if(yll1!=0){
				
				double dj=Double.parseDouble(danjia);
				double mj=Double.parseDouble(mianji);
				
				// "20年240期" keeps "20" and gives 240 months.
				double yueshu=Integer.valueOf(daikuannianxian.substring(0, daikuannianxian.lastIndexOf("年"))).intValue()*12;
				
				double d=Math.pow((1+yll1), yueshu);
				// The loan is compared in units of 10,000. For example, 10000 × 100 with 3成 gives
				// 100 − 30 = 70, under 120, while 20000 × 100 gives 200 − 60 = 140, so 120 goes to
				// the first rate and 20 to the second.
				if(dj*mj/10000-dj*mj*(Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)/10000<120){
					//不超过120
					
					double s1=1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10;
					
					// Level-payment factor r·d/(d−1) with d = (1+r)^n. For r ≈ 0.0027083 and n =
					// 12 it is about 0.0848, so a 700,000 loan pays roughly 59,400 a month.
					double s2=yll1*(d/(d-1));
					
					// Monthly payment in base units; the down payment, loan and interest below are
					// divided by 10000 for display.
					double shouhuankuan=dj*mj*(s1)*(s2);
					shouyuehuankuan_tv.setText(fnum.format(shouhuankuan));
					
					double shoufu=dj*mj*(Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)/10000;
					shoufu_tv.setText(fnum.format(shoufu));
					
					
					double daikuan=(dj*mj*s1)/10000;
					daikuanjine_tv.setText(fnum.format(daikuan));
					
					
					// Total interest is the sum of all payments minus the principal, in units of
					// 10,000.
					double lixi=(shouhuankuan*yueshu-dj*mj*(s1))/10000;
					lixi_tv.setText(fnum.format(lixi));
					
					
					// The income-proof figure is twice the monthly payment.
					kaizhengming_tv.setText("您需要开具"+fnum.format(shouhuankuan*2)+"元/月的收入证明");
					
				}else{
					
					//公积金计算结果
					double shouhuankuan1=(120*10000)*yll1*(d/(d-1));
					
					double lixi1=(shouhuankuan1*yueshu-(120*10000))/10000;
					
					
					// The second part's monthly rate comes from the label set from zhekou and
					// lilvs; if it is zero, no result is written for the split case.
					double yll2=Double.parseDouble(shangdai_lilvresult_tv.getText().toString().substring(0, shangdai_lilvresult_tv.getText().toString().lastIndexOf("%")))/12/100;
					
					if(yll2!=0){
						//商贷计算结果
						
						double d2=Math.pow((1+yll2), yueshu);
						// The second part is the loan minus 1,200,000; with 140 in units of
						// 10,000, that is 200,000 at the second rate.
						double shouhuankuan2=((dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10))-(120*10000))*yll2*(d2/(d2-1));
						
						
						double daikuan2=((dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10))-(120*10000))/10000;
						
						
						double lixi2=(shouhuankuan2*yueshu-(10000*daikuan2))/10000;
						
						
						shouyuehuankuan_tv.setText(fnum.format(shouhuankuan1+shouhuankuan2));
						shoufu_tv.setText(fnum.format(dj*mj*(Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)/10000));
						// The displayed loan total adds back the 120 held at the first rate.
						daikuanjine_tv.setText(fnum.format(120+daikuan2));
						lixi_tv.setText(fnum.format(lixi1+lixi2));
						
						kaizhengming_tv.setText("您需要开具"+fnum.format((shouhuankuan1+shouhuankuan2)*2)+"元/月的收入证明");
						
					}
					
					
				}
				
				
			}
			
		}
		
	}

	/**
	 * Area tab, equal principal: a fixed principal share each month plus interest on the balance.
	 * It uses the same 120 split as the level-payment version and also stores the detail strings.
	 */
	private void dojisuan_dengebenjin_anmianji() {
		danjia=danjia_et.getText().toString();
		mianji=mianji_et.getText().toString();
		xingzhi=xingzhi_tv.getText().toString();
		shoufubili=shoufubili_tv.getText().toString();
		daikuannianxian=daikuannianxian_tv.getText().toString();
		jizhunlilv=shangdai_lilv_tv.getText().toString();
		zhekou=zhekou_tv.getText().toString();
		
		gongjijin_lilvresult_tv.setText(fnum.format(gongjijinlvs*10)+"%");
		
		
		if(zhekou.endsWith("折")){
			
			shangdai_lilvresult_tv.setText(fnum.format(Double.parseDouble(zhekou.substring(0,zhekou.lastIndexOf("折")))*lilvs)+"%");
			
		}else if(zhekou.endsWith("倍")){
			
			shangdai_lilvresult_tv.setText(fnum.format(Double.parseDouble(zhekou.substring(0,zhekou.lastIndexOf("倍")))*lilvs*10)+"%");
		}

		
		if(danjia.equals("")||danjia.equals(".")||mianji.equals("")||mianji.equals(".")||xingzhi.equals("")||shoufubili.equals("")||xingzhi.equals("")||
				daikuannianxian.equals("")||jizhunlilv.equals("")||zhekou.equals("")||gongjijin_lilvresult_tv.getText().toString().equals("0.00%")||shangdai_lilvresult_tv.getText().toString().equals("0.00%")){
			
			
			
		}else{
			
			double yll1=Double.parseDouble(gongjijin_lilvresult_tv.getText().toString().substring(0, gongjijin_lilvresult_tv.getText().toString().lastIndexOf("%")))/12/100;
			
			if(yll1!=0){
				
				double dj=Double.parseDouble(danjia);
				double mj=Double.parseDouble(mianji);
				
				double yueshu=Integer.valueOf(daikuannianxian.substring(0, daikuannianxian.lastIndexOf("年"))).intValue()*12;
				
				double d=Math.pow((1+yll1), yueshu);
				if(dj*mj/10000-dj*mj*(Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)/10000<120){
					//不超过120
					
					double shouhuankuan=(dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10))/yueshu+
							dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)*yll1;
					
					// First month = principal/n + principal·r. For 1,200,000 over 360 months at r
					// ≈ 0.0027083, that is 3,333.33 + 3,250 = 6,583.33.
					shouyuehuankuan_tv.setText(fnum.format(shouhuankuan));
					
					double shoufu=dj*mj*(Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)/10000;
					shoufu_tv.setText(fnum.format(shoufu));
					
					
					double daikuan=(dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10))
											/10000;
					daikuanjine_tv.setText(fnum.format(daikuan));
					
					
					// Interest over the term is (n+1)·P·r/2, divided by 10000 here by using 20000.
					// The same example gives 361 × 3,250 / 20,000 ≈ 58.66.
					double lixi=(yueshu+1)*dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)*yll1/20000;
					lixi_tv.setText(fnum.format(lixi));
					
					
					kaizhengming_tv.setText("您需要开具"+fnum.format((dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10))/yueshu*2
								+dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)*yll1*2)+"元/月的收入证明");
					
					
					
					// yueshu is a double, so the month count is passed as text such as "360.0".
					intent_yueshu=String.valueOf(yueshu);
					inent_shouhuankuan=String.valueOf(fnum.format(shouhuankuan));
					// Monthly decrease in payment, P·r/n, passed unformatted; in the example
					// 3,250/360 ≈ 9.03.
					intnet_chae=String.valueOf(dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)*yll1/yueshu);
					
					
					
				}else{
					
					//公积金计算结果
					double shouhuankuan1=(120*10000)/yueshu+(120*10000)*yll1;
					// Interest on the fixed 1,200,000 first part, using the same (n+1)·P·r/20000
					// formula.
					double lixi1=(yueshu+1)*(120*10000)*yll1/20000;
					
					
					// If the second part's rate is zero, neither the results nor the detail
					// strings are written for the split case.
					double yll2=Double.parseDouble(shangdai_lilvresult_tv.getText().toString().substring(0, shangdai_lilvresult_tv.getText().toString().lastIndexOf("%")))/12/100;
					
					if(yll2!=0){
						//商贷计算结果
						
						double d2=Math.pow((1+yll2), yueshu);
						// The second part is the loan minus 1,200,000, repaid as its share per
						// month plus interest at yll2.
						double shouhuankuan2=((dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10))-(120*10000))/yueshu+
						((dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10))-(120*10000))*yll2;
						
						
						double daikuan2=((dj*mj*(1-Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10))-(120*10000))/10000;
						
						
						// daikuan2 is in units of 10,000, so it is multiplied back to base units
						// before the interest formula.
						double lixi2=(yueshu+1)*(10000*daikuan2)*yll2/20000;
						
						
						shouyuehuankuan_tv.setText(fnum.format(shouhuankuan1+shouhuankuan2));
						shoufu_tv.setText(fnum.format(dj*mj*(Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)/10000));
						daikuanjine_tv.setText(fnum.format(120+daikuan2));
						lixi_tv.setText(fnum.format(lixi1+lixi2));
						
						kaizhengming_tv.setText("您需要开具"+fnum.format((shouhuankuan1+shouhuankuan2)*2)+"元/月的收入证明");
						
						
						intent_yueshu=String.valueOf(yueshu);
						inent_shouhuankuan=String.valueOf(fnum.format(shouhuankuan1+shouhuankuan2));
						// The combined monthly decrease is the sum of both parts' P·r/n.
						intnet_chae=String.valueOf(((120*10000)*yll1/yueshu+(10000*daikuan2)*yll2/yueshu));
						
					}
					
					
				}
				
				
			}
			
		}
		
	}
	
	/**
	 * Amount tab, level payment. Both amounts are typed in units of 10,000 and each is repaid as
	 * an annuity at its own rate. The down-payment label is not updated on this tab.
	 */
	private void dojisuan_dengebenxi_anedu() {
		
		
		// Amounts, term, labels and multiplier are read from the amount-tab views only.
		gongjijin4=gongjijin4_et.getText().toString();
		shangdai4=shangdai4_et.getText().toString();
		nianxian4=nianxian4_tv.getText().toString();
		gongjijinlilv4=gongjijinlilv4_tv.getText().toString();
		daikuanlilv4=daikuanlilv4_tv.getText().toString();
		zhekou4=zhekou4_tv.getText().toString();
		
		
		
		//dengebenxi
	
			
			gongjijinlilvzhi4_tv.setText(fnum.format(gongjijinlvs*10)+"%");
		
		
		if(zhekou4.endsWith("折")){
			
			// For a 折 label the figure times shangdaililvs gives the displayed percent; "8.8折"
			// with 0.49 gives 4.31%.
			daikuanlilvzhi4_tv.setText(fnum.format(Double.parseDouble(zhekou4.substring(0,zhekou4.lastIndexOf("折")))*shangdaililvs)+"%");
			
		}else if(zhekou4.endsWith("倍")){
			
			// For a 倍 label the displayed rate is shangdaililvs·10, so 0.49 shows as 4.90%.
			daikuanlilvzhi4_tv.setText(fnum.format(shangdaililvs*10)+"%");
		}

		
		// Text equal to the prompt strings counts as empty, like "" and ".", and the calculation
		// stops with earlier results left in place.
		if(gongjijin4.equals("")||gongjijin4.equals(".")||gongjijin4.equals("请输入公积金额,最多不超过120万")||shangdai4.equals("")||shangdai4.equals(".")||shangdai4.equals("请输入商贷金额")||nianxian4.equals("")||gongjijinlilv4.equals("")||daikuanlilv4.equals("")||
				zhekou4.equals("")||daikuanlilvzhi4_tv.getText().toString().equals("0.00%")||gongjijinlilvzhi4_tv.getText().toString().equals("0.00%")){
			
			
			
		}else{
			
			//双贷有效
			
			double yll1=Double.parseDouble(gongjijinlilvzhi4_tv.getText().toString().substring(0, gongjijinlilvzhi4_tv.getText().toString().lastIndexOf("%")))/12/100;
			
			if(yll1!=0){
				// The term label is parsed the same way as on the area tab: the years before 年
				// times 12.
				double yueshu=Integer.valueOf(nianxian4.substring(0, nianxian4.lastIndexOf("年"))).intValue()*12;
				
				
				//公积金计算结果
				double d1=Math.pow((1+yll1), yueshu);
				// The amount is converted from units of 10,000 to base units before applying the
				// level-payment factor r·d1/(d1−1).
				double yuejun1=Double.parseDouble(gongjijin4)*10000*yll1*d1/(d1-1);
				
				
				// Interest is all payments minus the principal, converted back to units of 10,000.
				double lixi1=(yuejun1*yueshu-Double.parseDouble(gongjijin4)*10000)/10000;
				
				
				double yll2=Double.parseDouble(daikuanlilvzhi4_tv.getText().toString().substring(0, daikuanlilvzhi4_tv.getText().toString().lastIndexOf("%")))/12/100;
				
				if(yll2!=0){
					//商贷计算结果
					
					double d2=Math.pow((1+yll2), yueshu);
					
					// The second part uses its own factor d2, built from yll2 over the same number
					// of months.
					double yuejun2=Double.parseDouble(shangdai4)*10000*yll2*d2/(d2-1);
					
					double lixi2=(yuejun2*yueshu-Double.parseDouble(shangdai4)*10000)/10000;
					
					
					
					shouyuehuankuan_tv.setText(fnum.format(yuejun1+yuejun2));
					// The loan total adds the two typed amounts as entered, in units of 10,000.
					daikuanjine_tv.setText(fnum.format(Double.parseDouble(shangdai4)+Double.parseDouble(gongjijin4)));
					lixi_tv.setText(fnum.format(lixi1+lixi2));
					
					// The income-proof figure is twice the combined monthly payment.
					kaizhengming_tv.setText("您需要开具"+fnum.format((yuejun1+yuejun2)*2)+"元/月的收入证明");
					
					
				}
			}
			
		}
		
	}
	/**
	 * Amount tab, equal principal. It checks the first-part amount before the other inputs, then
	 * computes each part's first-month payment and interest and stores the detail strings.
	 */
	private void dojisuan_dengebenjin_anedu() {
		gongjijin4=gongjijin4_et.getText().toString();
		shangdai4=shangdai4_et.getText().toString();
		nianxian4=nianxian4_tv.getText().toString();
		gongjijinlilv4=gongjijinlilv4_tv.getText().toString();
		daikuanlilv4=daikuanlilv4_tv.getText().toString();
		zhekou4=zhekou4_tv.getText().toString();
		
		
			gongjijinlilvzhi4_tv.setText(fnum.format(gongjijinlvs*10)+"%");
		
		
		if(zhekou4.endsWith("折")){
			
			daikuanlilvzhi4_tv.setText(fnum.format(Double.parseDouble(zhekou4.substring(0,zhekou4.lastIndexOf("折")))*shangdaililvs)+"%");
			
		}else if(zhekou4.endsWith("倍")){
			
			daikuanlilvzhi4_tv.setText(fnum.format(shangdaililvs*10)+"%");
		}

		
		// The first-part amount is tested on its own first, so the 120 limit below applies even
		// while other inputs are missing.
		if(gongjijin4.equals("")||gongjijin4.equals(".")||gongjijin4.equals("请输入公积金额,最多不超过120万")){
			
		}else{
			
			//双贷有效
			if(Double.parseDouble(gongjijin4)>120){
				// The field is cleared after the toast; its watcher then sees empty text and does
				// not recalculate, and the return skips the rest.
				ToastUtil.showzidingyiToast(context, 1, "公积金贷款最多不超过120万");
				gongjijin4_et.setText("");
				return;
			}
			
			// The remaining inputs and both rate labels are then checked as in the level-payment
			// version.
			if(shangdai4.equals("")||shangdai4.equals(".")||shangdai4.equals("请输入商贷金额")||nianxian4.equals("")||gongjijinlilv4.equals("")||daikuanlilv4.equals("")||
				zhekou4.equals("")||daikuanlilvzhi4_tv.getText().toString().equals("0.00%")||gongjijinlilvzhi4_tv.getText().toString().equals("0.00%")){
				
			
			
		}else{
			
			// Monthly rate from the first-part label, 3.25% giving ≈ 0.0027083.
			double yll1=Double.parseDouble(gongjijinlilvzhi4_tv.getText().toString().substring(0, gongjijinlilvzhi4_tv.getText().toString().lastIndexOf("%")))/12/100;
			
			if(yll1!=0){
				// Months from the amount-tab term label.
				double yueshu=Integer.valueOf(nianxian4.substring(0, nianxian4.lastIndexOf("年"))).intValue()*12;
				
				
				//公积金计算结果
				double yuejun1 =Double.parseDouble(gongjijin4)*10000/yueshu+Double.parseDouble(gongjijin4)*10000*yll1;
				
				
				// The amount is still in units of 10,000, so (n+1)·amount·r/2 gives interest in
				// the same units; 120 over 360 months gives ≈ 58.66.
				double lixi1=(yueshu+1)*Double.parseDouble(gongjijin4)*yll1/2;
				
				
				double yll2=Double.parseDouble(daikuanlilvzhi4_tv.getText().toString().substring(0, daikuanlilvzhi4_tv.getText().toString().lastIndexOf("%")))/12/100;
				
				if(yll2!=0){
					//商贷计算结果
					
					
					double yuejun2=Double.parseDouble(shangdai4)*10000/yueshu+Double.parseDouble(shangdai4)*10000*yll2;
					
					// Second-part interest uses the same formula with yll2 and the typed second
					// amount.
					double lixi2=(yueshu+1)*Double.parseDouble(shangdai4)*yll2/2;
					
					
					
					
					// The combined first-month payment is shown; each part is its share per month
					// plus one month's interest.
					shouyuehuankuan_tv.setText(fnum.format(yuejun1+yuejun2));
					daikuanjine_tv.setText(fnum.format(Double.parseDouble(shangdai4)+Double.parseDouble(gongjijin4)));
					lixi_tv.setText(fnum.format(lixi1+lixi2));
					
					kaizhengming_tv.setText("您需要开具"+fnum.format((yuejun1+yuejun2)*2)+"元/月的收入证明");
					
					
					// The month count again goes out as a double's text, such as "360.0".
					intent_yueshu=String.valueOf(yueshu);
					inent_shouhuankuan=String.valueOf(fnum.format(yuejun1+yuejun2));
					// Monthly decrease for both parts together, P·r/n each, with the amounts
					// converted to base units.
					intnet_chae=String.valueOf((Double.parseDouble(gongjijin4)*10000*yll1/yueshu+Double.parseDouble(shangdai4)*10000*yll2/yueshu));
					
				}
			}
			
		}
		}
		
		
		
	}
	
	
	
	
}
