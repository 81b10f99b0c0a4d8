/*
 * Estimates a housing-fund loan from the user's input. Three picker dialogs set the credit grade,
 * housing type and loan term, and four text fields take the monthly deposit, repayment ratio,
 * spouse deposit and property value. Every picker selection, and every change that leaves a text
 * field non-empty, calls dojisuan. dojisuan rereads all seven inputs from their views and stops if
 * any is empty. Otherwise it writes the loan amount, the combined monthly deposit and the chosen
 * term into three result views.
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

import java.util.ArrayList;

public class GongjijinpingguFragment extends Fragment {
    private View view;
    private View xinyong_lay, xingzhi_lay, daikuannainxian_lay;//选择信用等级 性质 年限布局
    private TextView daikuanedu_tv, nianxian_tv, yuecuntotal_tv;//贷款额度 年限 月存总额布局
    private TextView xingzhi_tv, xinyong_tv, daikuannianxian_tv;
    /**
     * Single-column pickers that are built in onCreateView. initview gives each its options,
     * default index 0 and select listener, so none of them can be used before onCreateView.
     */
    private OptionsPickerViewOne<String> pv_xinyong, pv_xingzhi, pv_daikuannianxian;
    private ArrayList<String> list = new ArrayList<String>();//贷款年限数据
    private ArrayList<String> list_xingzhi = new ArrayList<String>();//住房性质
    private ArrayList<String> list_xinyong = new ArrayList<String>();//信用等级
    private EditText yuecun_et, huancunbili_et, peioujiaocun_et, guzhi_et;//月存 还存比 配偶缴存 房产市值(元) 输入框
    /**
     * Latest raw texts read by dojisuan; every call overwrites them, so they carry nothing from
     * one calculation to the next.
     */
    private String yuecun, huancunbili, peioujiaocun, guzhi;
    private String xingzhi, xinyong, daikuannianxian;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gongjijinpinggu_layout, container, false);
        pv_xingzhi = new OptionsPickerViewOne<String>(getActivity());
        pv_xinyong = new OptionsPickerViewOne<String>(getActivity());
        // The pickers are created here, before initview, because initview calls setPicker and
        // setOnoptionsSelectListener on them and would hit null otherwise.
        pv_daikuannianxian = new OptionsPickerViewOne<String>(getActivity());
        initview();
        return view;
    }


    private void initview() {
        xinyong_lay = view.findViewById(R.id.xinyong_lay);
        xingzhi_lay = view.findViewById(R.id.xingzhi_lay);
        daikuannainxian_lay = view.findViewById(R.id.daikuannainxian_lay);

        daikuanedu_tv = (TextView) view.findViewById(R.id.daikuanedu_tv);
        nianxian_tv = (TextView) view.findViewById(R.id.nianxian_tv);
        yuecuntotal_tv = (TextView) view.findViewById(R.id.yuecuntotal_tv);

        xingzhi_tv = (TextView) view.findViewById(R.id.xingzhi_tv);
        xinyong_tv = (TextView) view.findViewById(R.id.xinyong_tv);
        daikuannianxian_tv = (TextView) view.findViewById(R.id.daikuannianxian_tv);

        yuecun_et = (EditText) view.findViewById(R.id.yuecun_et);
        huancunbili_et = (EditText) view.findViewById(R.id.huancunbili_et);
        peioujiaocun_et = (EditText) view.findViewById(R.id.peioujiaocun_et);
        guzhi_et = (EditText) view.findViewById(R.id.guzhi_et);
        // Each list is cleared before it is filled, so a repeated onCreateView on the same
        // fragment instance does not append a second copy of the options.
        list_xinyong.clear();
        list_xinyong.add("AAA");
        list_xinyong.add("AA");
        list_xinyong.add("其他");
        pv_xinyong.setPicker(list_xinyong);
        pv_xinyong.setCyclic(false);
        pv_xinyong.setSelectOptions(0);
        // The text view starts with the picker's default option, so dojisuan sees a non-empty
        // grade before the user ever opens the picker.
        final String tx_xinyong = list_xinyong.get(0);
        xinyong_tv.setText(tx_xinyong);
        pv_xinyong.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {
                // options1 indexes the same list passed to setPicker, so the label matches the
                // chosen row. Recalculating here refreshes the results once all text fields are
                // filled.
                String tx_xinyong = list_xinyong.get(options1);
                xinyong_tv.setText(tx_xinyong);
                dojisuan();
            }
        });
        xinyong_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv_xinyong.show();
            }
        });
        list_xingzhi.clear();
        list_xingzhi.add("政策性住房");
        list_xingzhi.add("其他");
        pv_xingzhi.setPicker(list_xingzhi);
        pv_xingzhi.setCyclic(false);
        pv_xingzhi.setSelectOptions(0);
        final String tx_xingzhi = list_xingzhi.get(0);
        xingzhi_tv.setText(tx_xingzhi);
        pv_xingzhi.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {
                String tx_xingzhi = list_xingzhi.get(options1);
                xingzhi_tv.setText(tx_xingzhi);
                dojisuan();
            }
        });
        xingzhi_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv_xingzhi.show();
            }
        });
        list.clear();
        // Builds 30 labels of years and periods: i = 1 gives "1年12期" and i = 30 gives "30年360期".
        // Index 0, the one-year term, is shown by default.
        for (int i = 1; i <= 30; i++) {
            list.add(i * 1 + "年" + i * 12 + "期");
        }
        pv_daikuannianxian.setPicker(list);
        pv_daikuannianxian.setCyclic(false);
        pv_daikuannianxian.setSelectOptions(0);
        final String tx = list.get(0);
        daikuannianxian_tv.setText(tx);
        pv_daikuannianxian.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {
                String tx = list.get(options1);
                // dojisuan copies the full label, not a number, to the result view.
                daikuannianxian_tv.setText(tx);
                dojisuan();
            }
        });
        daikuannainxian_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv_daikuannianxian.show();
            }
        });
        yuecun_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text triggers a recalculation, and the other three fields work
                // the same way. Clearing a field leaves the previous results on screen.
                if (s.length() > 0) {
                    dojisuan();
                }
            }
        });
        huancunbili_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    dojisuan();
                }
            }
        });
        peioujiaocun_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    dojisuan();
                }
            }
        });
        guzhi_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    dojisuan();
                }
            }
        });
    }

    //jisuan
    private void dojisuan() {
        // All inputs are reread from the views on each call, so it does not matter which listener
        // called. Results are written only when all seven texts are non-empty.
        yuecun = yuecun_et.getText().toString();
        huancunbili = huancunbili_et.getText().toString();
        peioujiaocun = peioujiaocun_et.getText().toString();
        guzhi = guzhi_et.getText().toString();
        xingzhi = xingzhi_tv.getText().toString();
        xinyong = xinyong_tv.getText().toString();
        daikuannianxian = daikuannianxian_tv.getText().toString();
        if (yuecun.equals("") || huancunbili.equals("") || peioujiaocun.equals("") || guzhi.equals("") || xingzhi.equals("") || xinyong.equals("") || daikuannianxian.equals("")) {
        } else {
            // Below 150 the loan amount is 80% of the market value, e.g. 100 shows "80.0". At 150
            // or more it is fixed at "120", which is 80% of 150.
            try {
            if (Integer.parseInt(guzhi) < 150) {
                daikuanedu_tv.setText(String.valueOf(Integer.parseInt(guzhi) * 0.8));
            } else {
                daikuanedu_tv.setText("120");
            }
            // The monthly total is the own deposit plus the spouse deposit, e.g. 3000 and 2000
            // show "5000". Both must be whole numbers for Integer.parseInt.
            yuecuntotal_tv.setText(String.valueOf(Integer.parseInt(yuecun) + Integer.parseInt(peioujiaocun)));
            } catch (NumberFormatException e) {
                // Any non-integer value, such as "1.5", returns here and leaves the term view and
                // earlier results unchanged. If only a deposit field fails, daikuanedu_tv may
                // already hold the new amount.
                return;
            }
            // Placed after the try, so it runs only when every numeric conversion has succeeded.
            nianxian_tv.setText(daikuannianxian);
        }
    }
}
