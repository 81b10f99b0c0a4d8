/*
 * Collects an invoice code, invoice number and amount, and opens StoreWebviewActivity on a query
 * URL built from them. onCreateView inflates the layout and calls initview, which looks up the
 * fields and registers the fragment as the button's click listener. onClick reads the fields only
 * at click time and shows a toast for the first missing value.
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

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

@SuppressLint("InflateParams")
public class FapiaoFragment_Dishui extends Fragment implements OnClickListener {
	private EditText fapiaodaima_et,fapiaohaoma_et,jine_et;
	private Button bt;
	private View view;
	private Context mContext;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the root is not attached here and the method
		// returns it for the fragment to attach.
		view = inflater.inflate(R.layout.fapiaofragment_dishui_layout, null);
		// Kept for the toasts shown from onClick.
		mContext=getActivity();
		initview();
		return view;
	}

	private void initview() {
		fapiaodaima_et = (EditText) view.findViewById(R.id.fapiaodaima_et);
		fapiaohaoma_et = (EditText) view.findViewById(R.id.fapiaohaoma_et);
		jine_et = (EditText) view.findViewById(R.id.jine_et);
		bt = (Button) view.findViewById(R.id.bt);
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == bt) {
			String fapiaodaima = fapiaodaima_et.getText().toString();
			String fapiaohaoma = fapiaohaoma_et.getText().toString();
			String jine = jine_et.getText().toString();
			// Checks run in order code, number, amount, so only the first missing value is
			// reported.
			if (fapiaodaima.trim().length()==0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请输入发票代码");
			} else {
				if (fapiaohaoma.trim().length()==0) {
					ToastUtil.showzidingyiToast(mContext, 1, "请输入发票号码");
				} else {
					// The amount is rejected only when exactly empty; unlike the two checks above
					// it is not trimmed, so "  " passes.
					if (jine.equals("")) {
						ToastUtil.showzidingyiToast(mContext, 1, "请输入金额");
					} else {
						Intent intent = new Intent(getActivity(),StoreWebviewActivity.class);
						GzhMsgItem gzh = new GzhMsgItem();
						// The three values are appended as typed into the fpdm, fphm and fpje
						// parameters.
						String url = "https://api.invoice-query.example/v3/tools/fapiao/fpcx_dishui?fpdm="
								+ fapiaodaima + "&fphm=" + fapiaohaoma + "&fpje="+ jine;
						gzh.setUrl(url);
						intent.putExtra("gzhitem", gzh);
						startActivity(intent);
					}
				}
			}
		}
	}
}
