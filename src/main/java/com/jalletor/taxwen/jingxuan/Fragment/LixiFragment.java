/*
 * Applies a flat 20% tax to one income field. Each non-empty, numeric and positive entry writes
 * the tax and the income left after it, and the info row opens ShuishuomingActivity.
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

public class LixiFragment extends Fragment {
    private View view;
    private View shuoming_lay;
    private EditText et_shouru;
    private TextView tv_nashuie, tv_shuihoushouru;
    /**
     * Both values are rewritten on each valid change, and nothing outside the watcher reads them.
     */
    private float shouru, result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gaochou_fragment_layout, container, false);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                }
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    try {
                        // Parsing runs on every change, so text that is not yet a number, such as
                        // "-", returns without touching the outputs.
                        shouru = Float.parseFloat(et_shouru.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (et_shouru.getText().toString().equals("")) {
                        ToastUtil.showzidingyiToast(getActivity(), 1, "收入不能为空且必须是数字！");
                    } else {
                        // Zero or negative amounts leave the previous tax and after-tax values on
                        // screen.
                        if (shouru > 0) {
                            // Example: 1000 gives 200.00 tax and 800.00 after tax. The pattern's
                            // trailing space is printed after each formatted number.
                            result = (float) (shouru * 0.2);
                            DecimalFormat fnum = new DecimalFormat("##0.00 ");
                            tv_nashuie.setText(fnum.format(result) + "");
                            tv_shuihoushouru.setText(fnum.format(shouru - result));
                        }
                    }
                }
            }
        });

    }
}
