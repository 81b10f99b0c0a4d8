/*
 * Computes tax on a remuneration income typed into a field and shows the tax and the income left
 * after it. The figures are recalculated after every edit. The info panel opens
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

public class GaochouFragment extends Fragment {
    private View view;

    private EditText et_shouru;
    /**
     * 显示收入与税额
     */
    private TextView tv_shuihoushouru, tv_nashuie;
    /**
     * 收入
     */
    private float shouru;
    /**
     * 应纳税额
     */
    private float result;

    private View shuoming_lay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gaochou_fragment_layout, container,
                false);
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
                // Clearing the field changes nothing, so the last figures stay shown. Text that
                // does not parse as a float is ignored the same way.
                if (s.length() > 0) {
                    try {
                        shouru = Float.parseFloat(et_shouru.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (et_shouru.getText().toString().equals("")) {
                        ToastUtil.showzidingyiToast(getActivity(), 1, "收入不能为空且必须是数字！");
                    } else {
                        // Zero or negative income leaves the figures unchanged.
                        if (shouru > 0) {
                            // Up to 800 there is no tax. Up to 4000, the part above 800 is taxed
                            // at 0.2 × 0.7 = 14%. Above 4000, 80% of the whole income is taxed at
                            // 14%, which is 11.2% of it. For example, 3000 gives 2200 × 0.14 =
                            // 308, leaving 2692, and 5000 gives 560, leaving 4440.
                            if (shouru <= 800) {
                                result = 0;
                            } else if (shouru <= 4000) {
                                result = (float) ((shouru - 800) * 0.2 * 0.7);
                            } else {
                                result = (float) (shouru * 0.8 * 0.2 * 0.7);
                            }
                            // The pattern keeps two decimals and ends in a space, so a tax of 308
                            // is shown as "308.00 ".
                            DecimalFormat fnum = new DecimalFormat("##0.00 ");
                            tv_nashuie.setText("" + fnum.format(result));
                            tv_shuihoushouru.setText(fnum.format(shouru - result));
                        }
                    }

                }
            }
        });

    }

}
