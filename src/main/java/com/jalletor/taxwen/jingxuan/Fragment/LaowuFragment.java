/*
 * Computes tax on a single income field. Every text change resets the rate label and parses the
 * income. For a positive amount, the size of the income picks the rule, and the tax, the income
 * after tax and the rate as a percentage with two decimals are shown. The info row opens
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

public class LaowuFragment extends Fragment {
    private View view;
    private View shuoming_lay;
    private EditText et_shouru;
    private TextView tv_nashuie, tv_shuihoushouru, tv_shiyongshuilv;
    //收入
    private float shouru;
    /**
     * Each positive input recomputes result and taxRate together, and both are read only within
     * that same call.
     */
    private float result;
    private float taxRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                }
            }

            public void afterTextChanged(Editable s) {
                // The label is reset before parsing, so an empty or invalid entry leaves it at
                // 0.00% while the tax and after-tax views keep their last values.
                tv_shiyongshuilv.setText("0.00%");
                if (s.length() > 0) {
                    try {
                        shouru = Float.parseFloat(et_shouru.getText().toString());
                    } catch (NumberFormatException e) {
                        // Text that is not a number, such as ".", ends the call silently.
                        return;
                    }
                    if (et_shouru.getText().toString().equals("")) {
                        ToastUtil.showzidingyiToast(getActivity(), 1, "收入不能为空且必须是数字！");
                    } else {
                        // Zero or negative income changes nothing beyond the reset label.
                        if (shouru > 0) {
                            // Up to 800 there is no tax. Up to 4000, 20% is charged on the part
                            // above 800, e.g. 3000 gives 440, and the rate label shows 20.00%.
                            if (shouru <= 800) {
                                result = 0;
                                taxRate = 0f;
                            } else if (shouru <= 4000) {
                                result = (float) ((shouru - 800) * 0.2);
                                taxRate = 0.2f;
                            } else {
                                // taxable income is 80% of the income
                                float tmpinx = (float) (shouru * 0.8);
                                float rate;
                                float deduction;
                                // Brackets are chosen by the 80% figure. 10000 gives 8000 at 20%,
                                // so the tax is 1600; 40000 gives 32000 at 30%, so the tax is 9600
                                // - 2000 = 7600.
                                if (tmpinx <= 20000) {
                                    rate = 0.2f;
                                    deduction = 0;
                                } else if (tmpinx <= 50000) {
                                    rate = 0.3f;
                                    deduction = 2000;
                                } else {
                                    rate = 0.4f;
                                    deduction = 7000;
                                }
                                taxRate = rate;
                                // The deductions keep the tax continuous across brackets: a
                                // taxable 20000 gives 4000 under both the 20% and 30% rules, and
                                // 50000 gives 13000 under both the 30% and 40% rules.
                                result = (float) (shouru * 0.8 * rate - deduction);
                            }
                            DecimalFormat fnum = new DecimalFormat("##0.00");
                            tv_nashuie.setText(fnum.format(result) + "");
                            tv_shuihoushouru.setText(fnum.format(shouru - result));
                            // The stored fraction is multiplied by 100, so 0.3 becomes "30.00%"
                            // and the no-tax case shows "0.00%".
                            tv_shiyongshuilv.setText(fnum.format(taxRate * 100) + "%");
                        }
                    }
                }
            }
        });

    }
}
