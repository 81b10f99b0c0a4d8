/*
 * Estimates how much house a buyer can afford from a down payment, a monthly payment, a floor area
 * and a loan term. initview fills a one-column picker with 30 term labels and preselects the
 * first. It then wires the picker, the three input fields and the term row so that each change
 * calls dojisuan. dojisuan reads every input back from the widgets and discounts the monthly
 * payments over the chosen months at a fixed monthly rate. It adds the down payment and writes the
 * total and the per-area price.
 */
package com.jalletor.taxwen.jingxuan.fragment;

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
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NenglipingguFragment extends Fragment {

    private View view;
    /**
     * Shows the labels in list; its selection callback writes the chosen label into
     * daikuanqishu_tv, which dojisuan later parses.
     */
    private OptionsPickerViewOne<String> pvOptions;
    private View leixing_lay;
    private TextView zongjia_tv;
    private TextView danjia_tv;
    private TextView mianji_tv;
    private EditText shoufu_et;
    private EditText yuegong_et;
    private EditText mianji_et;
    private TextView daikuanqishu_tv;

    private String shoufu;
    private String yuegong;
    private String mianji;
    private String daikuanqishu;
    /**
     * Total price in the unit of the monthly payment; the down payment is multiplied by 10000
     * before being added, and the total is divided by 10000 for display.
     */
    private double zongjia;

    /**
     * Term labels; index i holds the label for i+1 years, e.g. index 4 is "5年60期".
     */
    private ArrayList<String> list=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.nenglipinggu_fragment_layout,container,false);
        pvOptions = new OptionsPickerViewOne<String>(getActivity());
        initview();
        return view;
    }

    /**
     * 初始化布局
     */
    private void initview() {

        leixing_lay=view.findViewById(R.id.leixing_lay);

        zongjia_tv= (TextView) view.findViewById(R.id.zongjia_tv);
        danjia_tv= (TextView) view.findViewById(R.id.danjia_tv);
        mianji_tv= (TextView) view.findViewById(R.id.mianji_tv);
        shoufu_et= (EditText) view.findViewById(R.id.shoufu_et);
        yuegong_et= (EditText) view.findViewById(R.id.yuegong_et);
        mianji_et= (EditText) view.findViewById(R.id.mianji_et);
        daikuanqishu_tv= (TextView) view.findViewById(R.id.daikuanqishu_tv);
        String tx;

        // Clearing first keeps the list at exactly 30 entries if initview runs again on this same
        // fragment instance.
        list.clear();
        for(int i=1;i<=30;i++){
            list.add(i*1+"年"+i*12+"期");
        }
        pvOptions.setPicker(list);//一级选择器
        pvOptions.setCyclic(false);

        /**设置默认选中的贷款期数*/
        pvOptions.setSelectOptions(0);
        // Showing the first label up front means daikuanqishu_tv is never empty, so only the three
        // text fields can fail dojisuan's emptiness check.
        tx=list.get(0);
        daikuanqishu_tv.setText(tx);

        /**设置选择按钮的回调*/
        pvOptions.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {

                String tx=list.get(options1);
                daikuanqishu_tv.setText(tx);
                // Recomputes at once so that a new term updates the results without editing any
                // field.
                dojisuan();
            }
        });


        /**选择贷款期数*/
        leixing_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**弹出框*/
                pvOptions.show();
            }
        });

        yuegong_et.addTextChangedListener(new TextWatcher() {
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
                // Only non-empty text triggers a recalculation, so clearing a field leaves the
                // last results on screen.
                if (editable.length() > 0) {

                    dojisuan();
                }
            }
        });

        shoufu_et.addTextChangedListener(new TextWatcher() {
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
                // Same trigger rule as the monthly payment field.
                if (editable.length() > 0) {

                    dojisuan();
                }
            }
        });

        mianji_et.addTextChangedListener(new TextWatcher() {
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
                if (editable.length() > 0) {

                    dojisuan();
                }
            }
        });



    }

    private void dojisuan() {

        shoufu=shoufu_et.getText().toString();
        yuegong=yuegong_et.getText().toString();
        mianji=mianji_et.getText().toString();
        daikuanqishu=daikuanqishu_tv.getText().toString();

        // All four inputs must be present; they are read fresh from the widgets on every call
        // rather than kept from earlier calls.
        if(!shoufu.equals("") && !yuegong.equals("") && !mianji.equals("") && !daikuanqishu.equals("")){

            int monthlyPayment,downPayment;
            // Monthly and down payments must be whole numbers; text such as "12.5" makes
            // Integer.valueOf throw, and the method returns without touching the results.
            try {
                monthlyPayment=Integer.valueOf(yuegong);//月供
                downPayment=Integer.valueOf(shoufu);
            } catch (NumberFormatException e) {
                return;
            }
            // Takes the text before the last 年 as the year count, so "5年60期" gives 5 and month =
            // 60.
            int month= Integer.valueOf(daikuanqishu.substring(0,daikuanqishu.lastIndexOf("年")))*12;
            double currentInterest;//月利率

            // Terms under 60 months (1 to 4 years) use the first monthly rate; 5 years and longer
            // use the second.
            if(month<60){
                currentInterest=0.003958332818001509;//五年内的贷款利率
            }else{
                currentInterest=0.004083333071321249;//五年及以上的贷款利率
            }

            // Present value of an annuity, payment × ((1+r)^n − 1) / ((1+r)^n × r), plus the down
            // payment times 10000; a down payment of 30 adds 300000.
            zongjia =monthlyPayment*(Math.pow((1+currentInterest),month)-1)/(float) (Math.pow(1+currentInterest,month)*currentInterest)+Double.parseDouble(String.valueOf(downPayment*10000));

            DecimalFormat fnum = new DecimalFormat("##0.00 ");
            // Shown in units of 10000 with two decimals, so a total of 1234567 displays as 123.46.
            zongjia_tv.setText(""+fnum.format(zongjia/10000d));
            float area;
            // A non-numeric area falls back to 0. That skips the unit price, but the total is
            // still shown and the raw area text is still echoed.
            try {
                area=Float.parseFloat(mianji);
            } catch (NumberFormatException e) {
                area=0f;
            }
            if(area>0){
                // Uses the unscaled total, so 1000000 over an area of 100 shows 10000.00; when the
                // area is 0, the previous unit price stays visible.
                danjia_tv.setText(""+fnum.format(zongjia/area));
            }
            mianji_tv.setText(mianji);
        }
    }
}
