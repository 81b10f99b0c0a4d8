/*
 * Computes a tiered 20% tax on a typed income and shows the tax and the remaining income after
 * every non-empty edit. Income up to 800 is untaxed. Income up to 4000 is taxed only on the part
 * above 800, and larger income is taxed on 80% of the whole. Tapping the explanation row opens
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

public class TexuFragment extends Fragment {

    private View view;
    private View shuoming_lay;
    private EditText et_shouru;
    /**
     * Last successfully parsed income; unparseable text leaves it as it was.
     */
    private float shouru;
    private float result;
    private TextView tv_nashuie;
    private TextView tv_shuihoushouru;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.gaochou_fragment_layout,container,false);

        initview();

        return view;
    }

    /**
     * 初始化布局
     */
    private void initview() {

        shuoming_lay=view.findViewById(R.id.shuoming_lay);
        shuoming_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(),ShuishuomingActivity.class);
                startActivity(intent);
            }
        });

        et_shouru= (EditText) view.findViewById(R.id.et_shouru);
        tv_nashuie= (TextView) view.findViewById(R.id.tv_nashuie);
        tv_shuihoushouru= (TextView) view.findViewById(R.id.tv_shuihoushouru);



        et_shouru.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()==0){
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is ignored, so the previous figures remain.
                if(editable.length()>0){
                    try {
                        shouru=Float.parseFloat(et_shouru.getText().toString());
                    } catch (NumberFormatException e) {
                        // Unparseable text returns silently here, with no toast.
                        return;
                    }
                    if(et_shouru.getText().toString().equals("")){
                        ToastUtil.showzidingyiToast(getActivity(),1,"收入不能为空且必须是数字！");
                    }else if(shouru>0){
                        // Boundaries are inclusive: exactly 800 pays nothing, and exactly 4000
                        // falls in the middle band, taxed (4000 − 800) × 0.2 = 640.
                        if(shouru<=800){
                            result=0;
                        }else if(shouru<=4000){
                            // Example: 3000 gives (3000 − 800) × 0.2 = 440.00 tax and 2560.00
                            // after tax.
                            result= (float) ((shouru-800)*0.2);
                        }else{
                            // Example: 5000 gives 5000 × 0.8 × 0.2 = 800.00 tax and 4200.00 after
                            // tax; at 4000.01 the tax is about 640, so the two bands meet.
                            result= (float) (shouru*0.8*0.2);//收入*0.8*0.2
                        }

                        DecimalFormat fnum = new DecimalFormat("##0.00 ");
                        tv_nashuie.setText(fnum.format(result)+"");
                        // After-tax income is the parsed income minus the tax, both formatted to
                        // two decimals.
                        tv_shuihoushouru.setText(fnum.format(shouru-result));

                    }
                }
            }
        });


    }
}
