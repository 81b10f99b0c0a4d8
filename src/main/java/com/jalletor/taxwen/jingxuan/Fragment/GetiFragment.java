/*
 * Computes tax on a business income typed into a field and shows the tax, the income after tax and
 * the bracket rate, recalculated after every edit. getTax picks the bracket and also stores its
 * rate in taxRate, which the display reads right after the call. The info panel opens
 * ShuishuomingActivity.
 */
package com.jalletor.taxwen.jingxuan.fragment;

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

public class GetiFragment extends Fragment {
    private View view;

    private EditText et_shouru;
    /**
     * 显示收入与税额
     */
    private TextView tv_shuihoushouru, tv_nashuie, tv_shiyongshuilv;
    /**
     * 收入
     */
    private float shouru;
    /**
     * 应纳税额
     */
    private float result;
    /**
     * 适用税率
     */
    private float taxRate;

    private View shuoming_lay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.geti_fragment_layout, container, false);
        initview();
        return view;
    }

    private void initview() {
        shuoming_lay = view.findViewById(R.id.shuoming_lay);
        shuoming_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShuishuomingActivity.class);
                startActivity(intent);
            }
        });

        et_shouru = (EditText) view.findViewById(R.id.et_shouru);
        tv_nashuie = (TextView) view.findViewById(R.id.tv_nashuie);
        tv_shuihoushouru = (TextView) view.findViewById(R.id.tv_shuihoushouru);
        tv_shiyongshuilv = (TextView) view.findViewById(R.id.tv_shiyongshuilv);
        et_shouru.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s.length() == 0) {
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, text that does not parse as a float, or a value of zero or below
                // leaves the last figures shown.
                if (s.length() > 0) {
                    try {
                        shouru = Float.parseFloat(et_shouru.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (et_shouru.getText().toString().equals("")) {
                        ToastUtil.showzidingyiToast(getActivity(), 1, "收入不能为空且必须是数字！");
                    } else {
                        if (shouru > 0) {
                            // getTax has to run before the rate line, because getTax is what sets
                            // taxRate.
                            result = getTax(shouru);
                            // The pattern keeps two decimals and ends in a space, so 1250 is shown
                            // as "1250.00 ".
                            DecimalFormat fnum = new DecimalFormat("##0.00 ");
                            tv_nashuie.setText("" + fnum.format(result));
                            tv_shuihoushouru.setText(fnum.format(shouru - result));
                            // Rounding taxRate × 1000 and dividing by 10 keeps one decimal place,
                            // so 0.1f is shown as "10.0%".
                            tv_shiyongshuilv.setText((Math.round(taxRate * 1000) / 10f) + "%");
                        }
                    }

                }
            }

            // Each bracket taxes the whole amount at its rate minus a fixed deduction, which keeps
            // the tax continuous at the bounds. For example, 20000 falls in the up-to-30000
            // bracket, giving 20000 × 0.1 − 750 = 1250 at 10%. At exactly 15000, both the first
            // and second formulas give 750.
            public float getTax(float x) {
                float result;
                if (x <= 15000) {
                    taxRate = 0.05f;
                    result = x * 0.05f;

                } else if (x <= 30000) {
                    taxRate = 0.1f;
                    result = x * 0.1f - 750f;

                } else if (x <= 60000) {
                    taxRate = 0.2f;
                    result = x * 0.2f - 3750f;

                } else if (x <= 100000) {

                    taxRate = 0.3f;
                    result = x * 0.3f - 9750f;

                } else {
                    taxRate = 0.35f;
                    result = x * 0.35f - 14750f;

                }
                return result;
            }
        });

    }

}
