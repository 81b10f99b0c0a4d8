/*
 * Computes monthly wage tax from a seven-bracket progressive table. The user enters income, social
 * insurance and the exemption threshold, and the calculation runs from the social insurance
 * field's watcher whenever that text is non-empty. Editing income clears the insurance field, so a
 * new result appears only once insurance is entered again. The watcher validates the inputs,
 * subtracts insurance and threshold, calls getTax (which also sets the shared taxRate), then
 * writes the tax, the income after tax and the rate.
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

public class GongziFragment extends Fragment {
    private View view;
    private View shuoming_lay;
    private EditText et_shouru, et_shebao, et_qizhenge;//et 收入 社保缴存 起征额输入框
    private TextView tv_nashuie, tv_shuihoushouru, tv_shiyongshuilv;//tv 纳税额、税后收入、使用税率

    /**
     * getTax writes taxRate, and the rate label reads it right after getTax returns, so it always
     * reflects the last call's bracket.
     */
    private float shouru, shebao, qizhenge, taxRate;
    private float result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gongzi_fragment_layout, container, false);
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
        et_shebao = (EditText) view.findViewById(R.id.et_shebao);
        et_qizhenge = (EditText) view.findViewById(R.id.et_qizhenge);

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
                if (s.length() > 0) {
                    // Emptying the insurance field fires that field's watcher with length 0, which
                    // does nothing, so old results stay visible until insurance is typed again.
                    et_shebao.setText("");
                }
            }
        });
        et_shebao.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                }
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Income and threshold are checked for empty text first, with a toast naming
                    // the missing one; nothing is computed in that case.
                    if (et_shouru.getText().toString().equals("")) {
                        ToastUtil.showzidingyiToast(getActivity(), 1, "收入不能为空且必须是数字！");
                    } else if (et_qizhenge.getText().toString().equals("")) {
                        ToastUtil.showzidingyiToast(getActivity(), 1, "起征额不能为空且必须是数字！");
                    } else {
                        // parse only after the empty checks above
                        try {
                            shouru = Float.parseFloat(et_shouru.getText().toString());
                            shebao = Float.parseFloat(et_shebao.getText().toString());
                            qizhenge = Float.parseFloat(et_qizhenge.getText().toString());
                        } catch (NumberFormatException e) {
                            // Unparseable numbers exit silently and leave the previous results
                            // displayed.
                            return;
                        }
                        // Insurance equal to or above income is rejected with a toast before any
                        // tax work.
                        if (shebao >= shouru) {
                            ToastUtil.showzidingyiToast(getActivity(), 1, "社会保险费不能大于或等于收入金额！");
                        } else {
                            // Example: income 8000, insurance 1000 and threshold 3500 give 3500
                            // taxable, in the 10% bracket. That is 350 - 105 = 245 tax, with
                            // 7755.00 shown after tax and a rate of 10.0%.
                            if (shouru - shebao - qizhenge > 0) {
                                result = getTax(shouru - shebao - qizhenge);
                                DecimalFormat fnum = new DecimalFormat("##0.00 ");
                                tv_nashuie.setText(fnum.format(result) + "");
                                tv_shuihoushouru.setText(fnum.format(shouru - result));
                                // Rounding taxRate * 1000 and dividing by 10 keeps one decimal, so
                                // 0.25 shows as 25.0%.
                                tv_shiyongshuilv.setText((Math.round(taxRate * 1000) / 10f) + "%");
                            } else {
                                // When the deductions reach or exceed income, the tax is zero and
                                // the raw float is shown, e.g. 5000 as "5000.0".
                                tv_nashuie.setText("0");
                                tv_shuihoushouru.setText("" + shouru);
                                tv_shiyongshuilv.setText("0");
                            }
                        }
                    }
                }
            }

            // Applies the bracket rate to the whole amount and subtracts that bracket's fixed
            // deduction, which keeps the tax continuous at the boundaries. For example, 4500 gives
            // 345 under both the 10% and 20% formulas (450 - 105 and 900 - 555).
            public float getTax(float x) {
                float finx;
                if (x <= 1500) {
                    taxRate = 0.03f;
                    finx = x * 0.03f;
                } else if (x <= 4500) {
                    taxRate = 0.10f;
                    finx = x * 0.1f - 105;
                } else if (x <= 9000) {
                    taxRate = 0.20f;
                    finx = x * 0.2f - 555;
                } else if (x <= 35000) {
                    taxRate = 0.25f;
                    finx = x * 0.25f - 1005;
                } else if (x <= 55000) {
                    taxRate = 0.30f;
                    finx = x * 0.3f - 2755;
                } else if (x <= 80000) {
                    taxRate = 0.35f;
                    finx = x * 0.35f - 5505;
                } else {
                    taxRate = 0.45f;
                    finx = x * 0.45f - 13505;
                }
                return finx;
            }
        });
    }
}
