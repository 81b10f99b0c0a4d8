/*
 * Works out the tax on an income typed into a text field and shows the tax, the income after tax
 * and the rate applied, recalculating after each edit. getTax picks one of five brackets and
 * subtracts a fixed deduction, and it also records the bracket rate in taxRate for the display.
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
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.ShuishuomingActivity;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.text.DecimalFormat;

public class DuiqiyeFragemnt extends Fragment {

    private View view;
    private EditText et_shouru;
    private TextView tv_nashuie, tv_shuihoushouru, tv_shiyongshuilv;
    /**
     * shouru keeps the last value parsed, so text that is not a number leaves the previous income
     * and results in place.
     */
    private float shouru = 0, result;
    private float taxRate;
    private Context mContext;
    private View  shuoming_lay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.geti_fragment_layout, container, false);
        mContext = getActivity();
        initview();
        return view;
    }

    private void initview() {
        shuoming_lay =  view.findViewById(R.id.shuoming_lay);
        shuoming_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the explanation area opens ShuishuomingActivity.
                Intent intent=new Intent(getActivity(), ShuishuomingActivity.class);
                startActivity(intent);
            }
        });
        et_shouru = (EditText) view.findViewById(R.id.et_shouru);
        tv_nashuie = (TextView) view.findViewById(R.id.tv_nashuie);
        tv_shuihoushouru = (TextView) view.findViewById(R.id.tv_shuihoushouru);
        tv_shiyongshuilv = (TextView) view.findViewById(R.id.tv_shiyongshuilv);
        et_shouru.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                     }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    try {
                        // Text that cannot be parsed shows a toast and stops here, so the results
                        // keep their last values.
                        shouru = Float.parseFloat(et_shouru.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil.showzidingyiToast(mContext, 1, "收入不能为空且必须是数字！");
                        return;
                    }
                    if (et_shouru.getText().toString().equals("")) {
                        ToastUtil.showzidingyiToast(mContext, 1, "收入不能为空且必须是数字！");
                    } else if (shouru > 0){
                         result = getTax(shouru);
                        // The pattern puts two decimals and a trailing space on each amount, for
                        // example 1250 becomes "1250.00 ".
                        DecimalFormat fnum = new DecimalFormat("##0.00 ");
                        tv_nashuie.setText("" + fnum.format(result));
                        tv_shuihoushouru.setText(fnum.format(shouru - result));
                        // Rounds the rate to one decimal of a percent: 0.1 gives round(100) / 10 =
                        // 10.0, shown as "10.0%".
                        tv_shiyongshuilv.setText((Math.round(taxRate * 1000) / 10f) + "%");
                    }
                }
            }
            // Rate times income minus a fixed deduction; each deduction makes adjacent brackets
            // meet, for example 15000 gives 750 in both the first and second, and 20000 gives 2000
            // - 750 = 1250.
            public float getTax(float x) {
                float f;
                if (x <= 15000) {
                    taxRate = 0.05f;
                    f = x * 0.05f;
                } else if(x <= 30000){
                    taxRate = 0.1f;
                    f = x * 0.1f - 750;
                }else if(x <= 60000){
                    taxRate = 0.2f;
                    f = x * 0.2f - 3750;
                }else if(x <= 100000){
                    taxRate = 0.3f;
                    f = x * 0.3f - 9750;
                }else{
                    taxRate = 0.35f;
                    f = x * 0.35f - 14750;
                }
                return f;
            }
        });
    }
}
