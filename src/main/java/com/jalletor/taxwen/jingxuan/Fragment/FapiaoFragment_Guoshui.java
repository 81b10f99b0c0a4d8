/*
 * Offers four invoice query forms, one panel each, and shows one at a time through a single-column
 * picker. onCreateView creates the picker before initview, because initview fills it with four
 * labels and installs its select listener. The label index picked (0 to 3) chooses which of view1
 * to view4 is visible. onClick either opens the picker or validates the form whose button was
 * pressed. A valid form opens StoreWebviewActivity with a GzhMsgItem carrying a query URL whose
 * type parameter names the form.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne.OnOptionsSelectListener;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class FapiaoFragment_Guoshui extends Fragment implements
		OnClickListener {

	/**
	 * view1 to view4 are the four form panels and leixing_lay is the row that opens the type
	 * picker.
	 */
	private View view,view1,view2,view3,view4,
	leixing_lay;
	private EditText view1_fapiaohao_et,view1_kaipiaoriqi_et,view1_hejijine_et,
	view2_fapiaohao_et,view2_kaipiaoriqi_et,view2_hejijine_et,
	view3_fapiaodaima_et,view3_fapiaohao_et,view3_kaipiaofangshibiehao_et,view3_kaipiaoriqi_et,view3_hejijine_et,
	view4_fapiaodaima_et,view4_kaipiaohao_et,view4_kaipiaoriqi_et;
	private Button view1_bt,view2_bt,view3_bt,view4_bt;
	/**
	 * Picker labels; an item's index is the panel number minus one, so the order of adds in
	 * initview decides the mapping.
	 */
	ArrayList<String> strings = new ArrayList<String>();
	
	private TextView leixing_tv;
	// 发票类型选择控件
	private OptionsPickerViewOne<String> pvOptions;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fapiaofragment_guoshui_layout, null);
		mContext = getActivity();
		
		// Must exist before initview, which sets its items, default selection and listener.
		pvOptions = new OptionsPickerViewOne<String>(getActivity());
		initview();
		return view;
	}

	private void initview() {
		// 第一整页
		view1 = view.findViewById(R.id.view1);
		view1_fapiaohao_et = (EditText) view.findViewById(R.id.view1_fapiaohao_et);
		view1_kaipiaoriqi_et = (EditText) view.findViewById(R.id.view1_kaipiaoriqi_et);
		view1_hejijine_et = (EditText) view.findViewById(R.id.view1_hejijine_et);
		view1_bt = (Button) view.findViewById(R.id.view1_bt);
		
		//第二整页
		view2 = view.findViewById(R.id.view2);
		view2_fapiaohao_et = (EditText) view.findViewById(R.id.view2_fapiaohao_et);
		view2_kaipiaoriqi_et = (EditText) view.findViewById(R.id.view2_kaipiaoriqi_et);
		view2_hejijine_et = (EditText) view.findViewById(R.id.view2_hejijine_et);
		view2_bt = (Button) view.findViewById(R.id.view2_bt);
		
		
		//第三整页
		view3 = view.findViewById(R.id.view3);
		view3_fapiaodaima_et = (EditText) view.findViewById(R.id.view3_fapiaodaima_et);
		view3_fapiaohao_et = (EditText) view.findViewById(R.id.view3_fapiaohao_et);
		view3_kaipiaofangshibiehao_et = (EditText) view.findViewById(R.id.view3_kaipiaofangshibiehao_et);
		view3_kaipiaoriqi_et = (EditText) view.findViewById(R.id.view3_kaipiaoriqi_et);
		view3_hejijine_et = (EditText) view.findViewById(R.id.view3_hejijine_et);
		view3_bt = (Button) view.findViewById(R.id.view3_bt);
		
		
		//第四整页
		view4= view.findViewById(R.id.view4);
		view4_fapiaodaima_et = (EditText) view.findViewById(R.id.view4_fapiaodaima_et);
		view4_kaipiaohao_et = (EditText) view.findViewById(R.id.view4_kaipiaohao_et);
		view4_kaipiaoriqi_et = (EditText) view.findViewById(R.id.view4_kaipiaoriqi_et);
		view4_bt = (Button) view.findViewById(R.id.view4_bt);
		// 设置默认value
		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
		view4.setVisibility(View.GONE);
		view1_bt.setOnClickListener(this);
		view2_bt.setOnClickListener(this);
		view3_bt.setOnClickListener(this);
		view4_bt.setOnClickListener(this);
		
	
		leixing_tv = (TextView) view.findViewById(R.id.leixing_tv);
		leixing_lay = view.findViewById(R.id.leixing_lay);
		leixing_lay.setOnClickListener(this);
		
		// Order matters: index 0 shows view1, 1 shows view2, 2 shows view3, 3 shows view4.
		strings.add("网络发票查询");
		strings.add("电子发票查询");
		strings.add("非网络发票查询");
		strings.add("客运发票查询");
		// 初始化默认选项
		pvOptions.setPicker(strings);
		// 不循环滚动
		pvOptions.setCyclic(false);
		// 默认选中第一项
		pvOptions.setSelectOptions(0);
		String tx = strings.get(0);
		leixing_tv.setText(tx);
		// 监听确定选择按钮
		pvOptions.setOnoptionsSelectListener(new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1) {
				// Updates the label, then shows exactly one panel and hides the other three; an
				// index outside 0 to 3 leaves the panels as they were.
				String tx = strings.get(options1);
				leixing_tv.setText(tx);
				if (options1==0) {
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					view4.setVisibility(View.GONE);
					
				}else if (options1==1) {
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
					view3.setVisibility(View.GONE);
					view4.setVisibility(View.GONE);
				}else if (options1==2) {
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.VISIBLE);
					view4.setVisibility(View.GONE);
				}else if (options1==3) {
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					view4.setVisibility(View.VISIBLE);
				}
			}
		});
	
	}

	@Override
	public void onClick(View v) {
		// 点击选择类型
		if (v == leixing_lay) {
			// 弹出选择器
			pvOptions.show();
		}
		//网络发票查询
		else if (v == view1_bt) {
			// Network invoice form: checks number, number length, date and amount in that order,
			// then queries with type=wlfp.
			String view1_fapiaohao = view1_fapiaohao_et.getText().toString();
			String view1_kaipiaoriqi = view1_kaipiaoriqi_et.getText().toString();
			String view1_hejijine = view1_hejijine_et.getText().toString();
			//1：校验
			if (view1_fapiaohao.trim().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请输入网络发票号");
			} else {
				// The length counts the untrimmed text, so an 11-character number is rejected and
				// 12 or more passes.
				if (view1_fapiaohao.trim().length()!=0&&view1_fapiaohao.length()<12) {
					ToastUtil.showzidingyiToast(mContext, 1, "发票号长度必须大于等于12");
				} else {
					if (view1_kaipiaoriqi.trim().length()==0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请输入开票日期");
					} else {
						// Only an exactly empty amount is rejected here, whereas the electronic
						// form trims first.
						if (view1_hejijine.equals("")) {
							ToastUtil.showzidingyiToast(mContext, 1, "请输入价税合计金额");
						} else {
							Intent intent = new Intent(getActivity(),StoreWebviewActivity.class);
							GzhMsgItem gzh = new GzhMsgItem();
							String url = "https://api.invoice-query.example/v3/tools/fapiao/fpcx_guoshui?type=wlfp&zjlsh="+view1_fapiaohao+"&rq_wp="+view1_kaipiaoriqi+"&je_wp="+view1_hejijine;
							gzh.setUrl(url);
							intent.putExtra("gzhitem", gzh);
							startActivity(intent);
						}
					}
				}
			}
			
			
		}
		//电子发票查询
		else if (v == view2_bt) {
			// Electronic invoice form: same checks as the network form, but its amount check
			// trims; it queries with type=dzfp and the _dz parameter names.
			String view2_fapiaohao = view2_fapiaohao_et.getText().toString();
			String view2_kaipiaoriqi = view2_kaipiaoriqi_et.getText().toString();
			String view2_hejijine = view2_hejijine_et.getText().toString();
			//1：校验
			if (view2_fapiaohao.trim().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请输入电子发票号");
			} else {
				if (view2_fapiaohao.trim().length()!=0&&view2_fapiaohao.length()<12) {
					ToastUtil.showzidingyiToast(mContext, 1, "发票号长度必须大于等于12");
				} else {
					if (view2_kaipiaoriqi.trim().length()==0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请输入开票日期");
					} else {
						if (view2_hejijine.trim().length()==0) {
							ToastUtil.showzidingyiToast(mContext, 1, "请输入价税合计金额");
						} else {
							Intent intent = new Intent(getActivity(),StoreWebviewActivity.class);
							GzhMsgItem gzh = new GzhMsgItem();
							String url = "https://api.invoice-query.example/v3/tools/fapiao/fpcx_guoshui?type=dzfp&zjlsh_dz="+view2_fapiaohao+"&rq_dz="+view2_kaipiaoriqi+"&je_dz="+view2_hejijine;
							gzh.setUrl(url);
							intent.putExtra("gzhitem", gzh);
							startActivity(intent);
						}
					}
				}
			}
			
		}
		
		//非网络发票
		else if (v == view3_bt) {
			String view3_fapiaodaima = view3_fapiaodaima_et.getText().toString();
			String view3_fapiaohao = view3_fapiaohao_et.getText().toString();
			String view3_kaipiaofangshibiehao = view3_kaipiaofangshibiehao_et.getText().toString();
			String view3_kaipiaoriqi = view3_kaipiaoriqi_et.getText().toString();
			String view3_hejijine = view3_hejijine_et.getText().toString();
			//1：校验
			if (view3_fapiaodaima.trim().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请输入发票代码");
			}else {
				if (view3_fapiaohao.trim().length()==0) {
					ToastUtil.showzidingyiToast(mContext, 1, "请输入发票号");
				} else {
					if (view3_kaipiaofangshibiehao.trim().length()==0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请输入开票方识别号");
					} else {
						if (view3_kaipiaoriqi.trim().length()==0) {
							ToastUtil.showzidingyiToast(mContext, 1, "请输入开票日期");
						} else {
							if (view3_hejijine.trim().length()==0) {
								ToastUtil.showzidingyiToast(mContext, 1, "请输入金额");
							} else {
								String fpdm1to3;
								String fpdm1to2;
								String fpdm8;
								String fpdm9;
								// The date must begin with a four-digit year; parseInt throws on
								// fewer than four characters or non-digits. This runs before the
								// code length is checked, and the year drives the 2011 split
								// below.
								int rqjq = Integer.parseInt(view3_kaipiaoriqi.trim().substring(0, 4));
								String ywlx = null,ywlxbf = null;
								// Only 10- or 12-character codes go on, which also keeps the
								// substrings below within bounds.
								if (view3_fapiaodaima.trim().length()!=10&&view3_fapiaodaima.trim().length()!=12) {
									ToastUtil.showzidingyiToast(mContext, 1, "发票代码长度必须为10位或12位");
								} else {
									int fpdmlen=view3_fapiaodaima.trim().length();
									// fpdm8 and fpdm9 are the 8th and 9th characters (indexes 7
									// and 8).
									fpdm1to3=view3_fapiaodaima.trim().substring(0, 3);
									fpdm1to2=view3_fapiaodaima.trim().substring(0, 2);
									fpdm8=view3_fapiaodaima.trim().substring(7, 8);
									fpdm9=view3_fapiaodaima.trim().substring(8, 9);
									// Accepts a code starting 233, or starting 133 with an 8th
									// character of 1 to 4 and a 9th of 0. For example,
									// 133000020000 has prefix 133, 8th character 2 and 9th 0, so
									// it passes; 133000050000 fails on the 8th character.
									if (fpdm1to3.equals("233")||(fpdm1to3.equals("133")&&(fpdm8.equals("1")||fpdm8.equals("2")||fpdm8.equals("3")||fpdm8.equals("4"))&&fpdm9.equals("0"))) {
										// Each branch sets ywlx and ywlxbf to the same business
										// type. The two 12-character branches with a non-zero 9th
										// character split on the year: 2011 or later gives
										// FPCX_JMFP, earlier gives FPCX_LXCX.
										if (fpdmlen==10&&fpdm1to2.equals("33")) {
											System.out.println("防伪税控普通发票");
											ywlx="FPCX_FWSKFP";
											ywlxbf="FPCX_FWSKFP";
										}else if (fpdmlen==12&&fpdm1to3.equals("133")&&(fpdm8.equals("5")||fpdm8.equals("6")||fpdm8.equals("7"))) {
											System.out.println("通用手工发票");
											ywlx="FPCX_LXCX";
											ywlxbf="FPCX_LXCX";
										}else if (fpdmlen==12&&fpdm1to3.equals("133")&&(!fpdm9.equals("0"))&&rqjq>=2011) {
											System.out.println("冠名发票");
											ywlx="FPCX_JMFP";
											ywlxbf="FPCX_JMFP";
										}else if (fpdmlen==12&&fpdm1to3.equals("133")&&(!fpdm9.equals("0"))&&rqjq<2011) {
											System.out.println("冠名发票2011年之前的");
											ywlx="FPCX_LXCX";
											ywlxbf="FPCX_LXCX";
										}
											// This launch runs whichever inner branch matched,
											// carrying the type, code, number, issuer ID and date.
											Intent intent = new Intent(getActivity(),StoreWebviewActivity.class);
											GzhMsgItem gzh = new GzhMsgItem();
											String url = "https://api.invoice-query.example/v3/tools/fapiao/fpcx_guoshui?type=qtfp&ywlx="+ywlx+"&ywlxbf="+ywlxbf+"&fpdm="+view3_fapiaodaima+"&fphm="+view3_fapiaohao+"&kjfsbh_qp="+view3_kaipiaofangshibiehao+"&rq_qp="+view3_kaipiaoriqi;
											gzh.setUrl(url);
											intent.putExtra("gzhitem", gzh);
											startActivity(intent);
										
									}else {
										// Shown when the code fails the prefix and character
										// checks above.
										ToastUtil.showzidingyiToast(mContext, 1, "你输入非网络发票不符合规范，请重新检查后输入");
									}
								}
							}
						}
					}
				}
			}
			
		}
		//客运发票
		else if (v == view4_bt) {
			// Passenger transport form: needs a code, a number of exactly 12 characters after
			// trimming, and a date.
			String view4_fapiaodaima = view4_fapiaodaima_et.getText().toString();
			String view4_kaipiaohao = view4_kaipiaohao_et.getText().toString();
			String view4_kaipiaoriqi = view4_kaipiaoriqi_et.getText().toString();
			//1：校验
			if (view4_fapiaodaima.trim().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请输入发票代码");
			}else {
				if (view4_kaipiaohao.trim().length()!=12) {
					ToastUtil.showzidingyiToast(mContext, 1, "发票号长度必须等于12");
				} else {
					if (view4_kaipiaoriqi.trim().length()==0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请输入开票日期");
					} else {
						
						int fpdmlen=view4_fapiaodaima.trim().length();
						String fpdm1to3=view4_fapiaodaima.trim().substring(0, 3);
						String fpdm1to2=view4_fapiaodaima.trim().substring(0, 2);
						String fpdm8=view4_fapiaodaima.trim().substring(7, 8);
						String fpdm9=view4_fapiaodaima.trim().substring(8, 9);
						// The code qualifies when its 8th character is 8 or 9, or its 8th to 10th
						// characters are 405. For example, 123456789012 has 8 at index 7, so it is
						// accepted. The 405 test takes its substring from the untrimmed text.
						if (fpdm8.equals("8")||fpdm8.equals("9")||view4_fapiaodaima.substring(7, 10).equals("405")) {
							// Passenger invoices always use the fixed business type FPCX_CZC with
							// type=kyfp.
							String ywlx = "FPCX_CZC";
							String ywlxbf = "FPCX_CZC";
							Intent intent = new Intent(getActivity(),StoreWebviewActivity.class);
							GzhMsgItem gzh = new GzhMsgItem();
							String url = "https://api.invoice-query.example/v3/tools/fapiao/fpcx_guoshui?type=kyfp&ywlx="+ywlx+"&ywlxbf="+ywlxbf+"&fpdm_ky="+view4_fapiaodaima+"&fphm_ky="+view4_kaipiaohao+"&kprq_ky="+view4_kaipiaoriqi;
							gzh.setUrl(url);
							intent.putExtra("gzhitem", gzh);
							startActivity(intent);
							
						} else {
							// Shown when the code has none of the passenger markers tested above.
							ToastUtil.showzidingyiToast(mContext, 1, "输入发票代码不能属于客运类发票,请确认!");
						}
					}
				}
			}
			
		}
	}

}
