/*
 * Computes estimated home-purchase taxes in two forms, a new-house form and a second-hand form,
 * and two tab buttons switch between them by setting flag. Every option picker and number field
 * recalculates whichever form flag selects. A picker callback first writes the chosen label into a
 * TextView, and the calculation methods then read those TextViews back and compare them with the
 * literal option strings. onCreateView must build the lists, pickers and formatter before initview
 * wires them up, and initview sets each label to the first option so the calculations have a
 * branch to match.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Handles clicks for the two tab buttons and all seven picker rows itself; onClick tells them
 * apart by comparing the clicked view with the stored fields.
 */
public class ShuifeijisuanFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initview finds every widget through it, so it must be assigned
     * before initview runs.
     */
    private View view;

    // 选择类型
    private OptionsPickerViewOne<String> pv_xingzhi;
    /**
     * Each picker is paired with the list_ field of the same suffix, which supplies its entries
     * and turns the index its callback receives back into a label.
     */
    private OptionsPickerViewOne<String> pv_zhuzhaileixing;
    private OptionsPickerViewOne<String> pv_jijiafangshi;
    private OptionsPickerViewOne<String> pv_fangchanxingzhi;
    private OptionsPickerViewOne<String> pv_goumaimanwunian;
    private OptionsPickerViewOne<String> pv_shoucigoufang;
    private OptionsPickerViewOne<String> pv_weiyizhufang;

    /**
     * The exact strings added to these lists are what jisuanxinfang and jisuanershoufang compare
     * labels against, so renaming an entry here without changing the matching comparison leaves no
     * branch that matches it.
     */
    private ArrayList<String> list_xingzhi;
    private ArrayList<String> list_zhuzhaileixing;
    private ArrayList<String> list_jijiafangshi;
    private ArrayList<String> list_fangchanxingzhi;
    private ArrayList<String> list_goumaimanwunian;
    private ArrayList<String> list_shoucigoufang;
    private ArrayList<String> list_weiyizhufang;

    /**
     * The two new-house inputs; jisuanxinfang multiplies them to get the total price.
     */
    private EditText danjia_et;
    private EditText mianji_et;
    /**
     * Second-hand inputs: jisuanershoufang multiplies the first two and divides by 10000 to get
     * zongjia, and subtracts this third value from zongjia directly, so the third value is entered
     * in that same scaled unit.
     */
    private EditText fangwujianzhumianji_et;
    private EditText fangwudanjia_et;
    private EditText fangwuyuanjia_et;


    /**
     * Result outputs shared by both calculation methods; each one they set holds a value formatted
     * by fnum.
     */
    private TextView shuizongji_tv;
    private TextView qishui_tv;
    private TextView yinhuashui_tv;
    private TextView geshui_tv;
    private TextView gongbenshui_tv;
    private TextView zonghedijiashui_tv;

    /**
     * Labels that mirror the current picker selections; the calculations read these labels, not
     * the pickers, to choose their branches.
     */
    private TextView fangchanxinghzi_tv;
    private TextView jijiafangshi_tv;
    private TextView goumaimanwunian_tv;
    private TextView shoucigoufang_tv;
    private TextView weiyizhufang_tv;

    private TextView xingzhi_tv;
    private TextView zhuzhaileixing_tv;

    /**
     * Row hidden when 经济适用房 is chosen and shown again for the other two property choices.
     */
    private View goumaimanwunian_view;
    private View ershoufang_view;
    private View xinfang_view;

    /**
     * Tab buttons; onClick swaps the visible form and the highlight between them.
     */
    private TextView xinfang_bt;
    private TextView ershoufang_bt;
    private Context context;
    private ImageView iv_bottom_line1;
    private ImageView iv_bottom_line2;
    /**
     * 0 selects the new-house form and jisuanxinfang, 1 the second-hand form and jisuanershoufang.
     * Only onClick changes it, and every listener checks it to decide which method to run.
     */
    private int flag = 0;
    private View xingzhi_lay;
    private View zhuzhaileixing_lay;
    private View jijiafangshi_lay;
    private View fangchanxinghzi_lay;
    private View goumaimanwunian_lay;
    private View shoucigoufang_lay;
    private View weiyizhufang_lay;
    /**
     * The pattern ##0.00 gives at least one integer digit and exactly two decimals, so 0.1 is
     * shown as 0.10; DecimalFormat rounds half-even by default.
     */
    private DecimalFormat fnum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, as Fragment requires; the framework adds the returned view
        // to container itself.
        view = inflater.inflate(R.layout.shuifeijisuan_layout, container, false);
        list_xingzhi = new ArrayList<>();
        list_zhuzhaileixing = new ArrayList<>();
        list_jijiafangshi = new ArrayList<>();
        list_fangchanxingzhi = new ArrayList<>();
        list_goumaimanwunian = new ArrayList<>();
        list_shoucigoufang = new ArrayList<>();
        list_weiyizhufang = new ArrayList<>();
        // Kept for the colour and drawable lookups in onClick.
        context = getActivity();
        // Pickers are built before initview because initview calls setPicker and registers a
        // select listener on each one.
        pv_xingzhi = new OptionsPickerViewOne<String>(getActivity());
        pv_zhuzhaileixing = new OptionsPickerViewOne<String>(getActivity());
        // Created here so it exists before any listener can trigger a calculation.
        fnum =new DecimalFormat("##0.00");
        pv_jijiafangshi = new OptionsPickerViewOne<String>(getActivity());
        pv_fangchanxingzhi = new OptionsPickerViewOne<String>(getActivity());
        pv_goumaimanwunian = new OptionsPickerViewOne<String>(getActivity());
        pv_shoucigoufang = new OptionsPickerViewOne<String>(getActivity());
        pv_weiyizhufang = new OptionsPickerViewOne<String>(getActivity());
        initview();
        return view;
    }

    /**
     * Finds the widgets, fills each option list, sets its label to entry 0 and registers
     * listeners. No calculation runs here, so the result fields show what the layout defines until
     * the first edit or selection.
     */
    private void initview() {
        iv_bottom_line1 = (ImageView) view.findViewById(R.id.iv_bottom_line1);
        iv_bottom_line2 = (ImageView) view.findViewById(R.id.iv_bottom_line2);
        goumaimanwunian_view = view.findViewById(R.id.goumaimanwunian_view);

        fangwujianzhumianji_et = (EditText) view.findViewById(R.id.fangwujianzhumianji_et);
        fangwudanjia_et = (EditText) view.findViewById(R.id.fangwudanjia_et);
        fangwuyuanjia_et = (EditText) view.findViewById(R.id.fangwuyuanjia_et);
        jijiafangshi_lay = view.findViewById(R.id.jijiafangshi_lay);
        fangchanxinghzi_lay = view.findViewById(R.id.fangchanxinghzi_lay);
        goumaimanwunian_lay = view.findViewById(R.id.goumaimanwunian_lay);
        shoucigoufang_lay = view.findViewById(R.id.shoucigoufang_lay);
        weiyizhufang_lay = view.findViewById(R.id.weiyizhufang_lay);

        jijiafangshi_lay.setOnClickListener(this);
        fangchanxinghzi_lay.setOnClickListener(this);
        goumaimanwunian_lay.setOnClickListener(this);
        shoucigoufang_lay.setOnClickListener(this);
        weiyizhufang_lay.setOnClickListener(this);

        jijiafangshi_tv = (TextView) view.findViewById(R.id.jijiafangshi_tv);
        fangchanxinghzi_tv = (TextView) view.findViewById(R.id.fangchanxinghzi_tv);
        goumaimanwunian_tv = (TextView) view.findViewById(R.id.goumaimanwunian_tv);
        shoucigoufang_tv = (TextView) view.findViewById(R.id.shoucigoufang_tv);
        weiyizhufang_tv = (TextView) view.findViewById(R.id.weiyizhufang_tv);

        list_jijiafangshi.clear();
        list_jijiafangshi.add("总价");
        list_jijiafangshi.add("差价");
        pv_jijiafangshi.setPicker(list_jijiafangshi);
        pv_jijiafangshi.setCyclic(false);
        // Picker preselection and shown label both use index 0, so the label matches what the
        // picker opens on; jisuanershoufang therefore starts in 总价 mode.
        pv_jijiafangshi.setSelectOptions(0);
        String tx_jijiafangshi = list_jijiafangshi.get(0);
        jijiafangshi_tv.setText(tx_jijiafangshi);
        pv_jijiafangshi.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1) {
                // options1 indexes list_jijiafangshi. The label must be written before the
                // recalculation below, because jisuanershoufang reads it to choose between 总价 and
                // 差价.
                String tx_jijiafangshi = list_jijiafangshi.get(options1);
                jijiafangshi_tv.setText(tx_jijiafangshi);
                // Recalculates only the form that flag selects; jisuanxinfang does not read this
                // label, so in the new-house form the result does not change.
                if (flag == 0)
                    jisuanxinfang();
                else
                    jisuanershoufang();
            }
        });

        list_fangchanxingzhi.clear();
        list_fangchanxingzhi.add("普通住房");
        list_fangchanxingzhi.add("非普通住房");
        list_fangchanxingzhi.add("经济适用房");
        pv_fangchanxingzhi.setPicker(list_fangchanxingzhi);
        pv_fangchanxingzhi.setCyclic(false);
        pv_fangchanxingzhi.setSelectOptions(0);
        String tx_fangchanxingzhi = list_fangchanxingzhi.get(0);
        fangchanxinghzi_tv.setText(tx_fangchanxingzhi);
        pv_fangchanxingzhi.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1) {
                String tx_fangchanxingzhi = list_fangchanxingzhi.get(options1);
                fangchanxinghzi_tv.setText(tx_fangchanxingzhi);
                // Index 2 is 经济适用房. Only the row is hidden: jisuanershoufang still reads
                // goumaimanwunian_tv, and it handles 经济适用房 like 普通住房 because only 非普通住房 has its
                // own branch.
                if (options1 == 2) {
                    goumaimanwunian_view.setVisibility(View.GONE);
                } else {
                    goumaimanwunian_view.setVisibility(View.VISIBLE);
                }
                if (flag == 0)
                    jisuanxinfang();
                else
                    jisuanershoufang();
            }
        });

        list_goumaimanwunian.clear();
        list_goumaimanwunian.add("是");
        list_goumaimanwunian.add("否");
        pv_goumaimanwunian.setPicker(list_goumaimanwunian);
        pv_goumaimanwunian.setCyclic(false);
        pv_goumaimanwunian.setSelectOptions(0);
        String tx_goumaimanwunian = list_goumaimanwunian.get(0);
        goumaimanwunian_tv.setText(tx_goumaimanwunian);
        pv_goumaimanwunian.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1) {
                String tx_goumaimanwunian = list_goumaimanwunian.get(options1);
                // Read by jisuanershoufang together with weiyizhufang_tv: when both say 是, income
                // tax is zero unless the property is 非普通住房.
                goumaimanwunian_tv.setText(tx_goumaimanwunian);
                if (flag == 0)
                    jisuanxinfang();
                else
                    jisuanershoufang();
            }
        });

        list_shoucigoufang.clear();
        list_shoucigoufang.add("是");
        list_shoucigoufang.add("否");
        pv_shoucigoufang.setPicker(list_shoucigoufang);
        pv_shoucigoufang.setCyclic(false);
        pv_shoucigoufang.setSelectOptions(0);
        String tx_shoucigoufang = list_shoucigoufang.get(0);
        shoucigoufang_tv.setText(tx_shoucigoufang);
        pv_shoucigoufang.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1) {
                String tx_shoucigoufang = list_shoucigoufang.get(options1);
                shoucigoufang_tv.setText(tx_shoucigoufang);
                if (flag == 0)
                    jisuanxinfang();
                else
                    jisuanershoufang();
            }
        });

        list_weiyizhufang.clear();
        list_weiyizhufang.add("是");
        list_weiyizhufang.add("否");
        pv_weiyizhufang.setPicker(list_weiyizhufang);
        pv_weiyizhufang.setCyclic(false);
        pv_weiyizhufang.setSelectOptions(0);
        String tx_weiyizhufang = list_weiyizhufang.get(0);
        weiyizhufang_tv.setText(tx_weiyizhufang);
        pv_weiyizhufang.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1) {
                String tx_weiyizhufang = list_weiyizhufang.get(options1);
                weiyizhufang_tv.setText(tx_weiyizhufang);
                if (flag == 0)
                    jisuanxinfang();
                else
                    jisuanershoufang();
            }
        });
        xinfang_view = view.findViewById(R.id.xinfang_view);
        ershoufang_view = view.findViewById(R.id.ershoufang_view);
        zhuzhaileixing_tv = (TextView) view.findViewById(R.id.zhuzhaileixing_tv);
        xingzhi_tv = (TextView) view.findViewById(R.id.xingzhi_tv);
        xinfang_bt = (TextView) view.findViewById(R.id.xinfang_bt);
        ershoufang_bt = (TextView) view.findViewById(R.id.ershoufang_bt);
        // Both tab buttons and all picker rows share this fragment as their click listener, and
        // onClick dispatches on the view.
        xinfang_bt.setOnClickListener(this);
        ershoufang_bt.setOnClickListener(this);

        danjia_et = (EditText) view.findViewById(R.id.danjia_et);
        mianji_et = (EditText) view.findViewById(R.id.mianji_et);

        xingzhi_lay = view.findViewById(R.id.xingzhi_lay);
        xingzhi_lay.setOnClickListener(this);
        zhuzhaileixing_lay = view.findViewById(R.id.zhuzhaileixing_lay);
        zhuzhaileixing_lay.setOnClickListener(this);

        shuizongji_tv = (TextView) view.findViewById(R.id.shuizongji_tv);
        qishui_tv = (TextView) view.findViewById(R.id.qishui_tv);
        yinhuashui_tv = (TextView) view.findViewById(R.id.yinhuashui_tv);
        geshui_tv = (TextView) view.findViewById(R.id.geshui_tv);
        gongbenshui_tv = (TextView) view.findViewById(R.id.gongbenshui_tv);
        zonghedijiashui_tv = (TextView) view.findViewById(R.id.zonghedijiashui_tv);

        list_xingzhi.clear();
        list_xingzhi.add("首套房");
        list_xingzhi.add("二套房");
        pv_xingzhi.setPicker(list_xingzhi);
        pv_xingzhi.setCyclic(false);
        pv_xingzhi.setSelectOptions(0);
        String tx_xingzhi = list_xingzhi.get(0);
        xingzhi_tv.setText(tx_xingzhi);
        pv_xingzhi.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1) {
                String tx_xingzhi = list_xingzhi.get(options1);
                xingzhi_tv.setText(tx_xingzhi);
                if (flag == 0)
                    jisuanxinfang();
                else
                    jisuanershoufang();
            }
        });
        list_zhuzhaileixing.clear();
        list_zhuzhaileixing.add("普通住宅");
        list_zhuzhaileixing.add("非普通住宅");
        pv_zhuzhaileixing.setPicker(list_zhuzhaileixing);
        pv_zhuzhaileixing.setCyclic(false);
        pv_zhuzhaileixing.setSelectOptions(0);
        // jisuanxinfang takes its deed-tax rate from this label: 1.5% for 普通住宅, 3% for 非普通住宅.
        String zhuzhaileixing = list_zhuzhaileixing.get(0);
        zhuzhaileixing_tv.setText(zhuzhaileixing);
        pv_zhuzhaileixing.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1) {
                String zhuzhaileixing = list_zhuzhaileixing.get(options1);
                zhuzhaileixing_tv.setText(zhuzhaileixing);
                if (flag == 0)
                    jisuanxinfang();
                else
                    jisuanershoufang();
            }
        });

        // Each watcher recalculates after every edit that leaves some text; the onTextChanged and
        // beforeTextChanged overrides do nothing.
        danjia_et.addTextChangedListener(new TextWatcher() {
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
                // Clearing a field does not recalculate, so earlier results stay on screen. A
                // partial entry such as "." passes this check and is then rejected by parseDouble
                // inside the calculation.
                if (s.length() > 0) {
                    if (flag == 0)
                        jisuanxinfang();
                    else
                        jisuanershoufang();
                }
            }
        });
        mianji_et.addTextChangedListener(new TextWatcher() {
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
                if (s.length() > 0) {
                    if (flag == 0)
                        jisuanxinfang();
                    else
                        jisuanershoufang();
                }
            }
        });
        // The three second-hand fields use the same pattern; any change recalculates whichever
        // form flag selects, even if that form does not read the field.
        fangwujianzhumianji_et.addTextChangedListener(new TextWatcher() {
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
                if (s.length() > 0) {
                    if (flag == 0)
                        jisuanxinfang();
                    else
                        jisuanershoufang();
                }
            }
        });
        fangwudanjia_et.addTextChangedListener(new TextWatcher() {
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
                if (s.length() > 0) {
                    if (flag == 0)
                        jisuanxinfang();
                    else
                        jisuanershoufang();
                }
            }
        });
        fangwuyuanjia_et.addTextChangedListener(new TextWatcher() {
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
                if (s.length() > 0) {
                    if (flag == 0)
                        jisuanxinfang();
                    else
                        jisuanershoufang();
                }
            }
        });
    }

    // 计算新房
    public void jisuanxinfang() {

        // Both fields must be non-empty and parse as numbers. Text such as a lone "." skips the
        // calculation.
        if (!danjia_et.getText().toString().equals("") && !mianji_et.getText().toString().equals("")) {
            // unitPrice * area is the total price; each result below divides it by 10000 before
            // formatting.
            double unitPrice, area;
            try {
                unitPrice = Double.parseDouble(danjia_et.getText().toString());
                area = Double.parseDouble(mianji_et.getText().toString());
            } catch (NumberFormatException e) {
                // On unparsable input, all results are left as they were.
                return;
            }
            // 印花税0.05
            yinhuashui_tv
                    .setText(fnum.format((unitPrice * area * 0.05 / 100) / 10000));

            // Example: unitPrice 20000 and area 100 give a total of 2,000,000. Stamp duty is
            // 2,000,000*0.05/100/10000 = 0.10, deed tax is 2,000,000*0.015/10000 = 3.00, and the
            // total shown is 3.10.
            if (zhuzhaileixing_tv.getText().toString().equals("普通住宅")) {
                // The total repeats the deed and stamp formulas instead of reading the TextViews,
                // so changing a rate means editing both expressions.
                shuizongji_tv.setText(fnum.format(0 + unitPrice * area * 0.015 / 10000 + (unitPrice * area * 0.05 / 100) / 10000));
                qishui_tv
                        .setText(fnum.format((unitPrice * area * 0.015 / 10000)));
            } else if (zhuzhaileixing_tv.getText().toString().equals("非普通住宅")) {
                // This type uses a 3% deed rate, so the same inputs give deed tax 6.00 and a total
                // of 6.10.
                shuizongji_tv.setText(fnum.format(0 + unitPrice * area * 0.03 / 10000 + (unitPrice * area * 0.05 / 100) / 10000));
                qishui_tv.setText(fnum
                        .format((unitPrice * area * 0.03 / 10000)));
            }
        }
    }

    // 计算二手房
    public void jisuanershoufang() {

        // The three number fields must be non-empty and parse as numbers, or nothing is
        // calculated. The picker labels were set to their first entries in initview, so they are
        // normally non-empty.
        if (!fangwujianzhumianji_et.getText().toString().equals("")
                && !fangwudanjia_et.getText().toString().equals("")
                && !fangwuyuanjia_et.getText().toString().equals("")
                && !jijiafangshi_tv.getText().toString().equals("")
                && !fangchanxinghzi_tv.getText().toString().equals("")
                && !goumaimanwunian_tv.getText().toString().equals("")
                && !shoucigoufang_tv.getText().toString().equals("")
                && !shoucigoufang_tv.getText().toString()
                .equals("")
                && !weiyizhufang_tv.getText().toString().equals("")) {

            // fangwuyuanjia is used as entered, without dividing by 10000, so it is compared with
            // zongjia in the same scaled unit.
            double fangwujianzhumianji, fangwudanjia, fangwuyuanjia;
            try {
                // All three fields are parsed before anything is written, so one bad field leaves
                // every result unchanged.
                fangwujianzhumianji = Double.parseDouble(fangwujianzhumianji_et
                        .getText().toString());
                fangwudanjia = Double.parseDouble(fangwudanjia_et.getText()
                        .toString());
                fangwuyuanjia = Double.parseDouble(fangwuyuanjia_et.getText()
                        .toString());
            } catch (NumberFormatException e) {
                return;
            }

            // 总价
            double zongjia = fangwujianzhumianji * fangwudanjia / 10000;

            // 契税
            double qishui = fangwujianzhumianji * fangwudanjia / 10000 * 0.03;
            // Deed tax is a flat 3% of zongjia here, whatever the pickers say. Example: area 100
            // and unit price 20000 give zongjia 200, deed tax 6.00 and stamp duty 200*5/10000 =
            // 0.10.
            qishui_tv.setText(fnum.format(qishui));

            // 印花税0.05
            yinhuashui_tv.setText(fnum.format(zongjia * 5 / 10000));

            // 税总计

            // 非普通住房
            if (fangchanxinghzi_tv.getText().toString().equals("非普通住房")) {
                // 总价 0.01
                if (jijiafangshi_tv.getText().toString().equals("总价")) {
                    // In 总价 mode, income tax is 1% of zongjia: 2.00 for zongjia 200, so the total
                    // is 0.10 + 6.00 + 2.00 = 8.10.
                    geshui_tv.setText(fnum.format(zongjia * 0.01));

                    // Like the other totals, this recomputes stamp duty and income tax inline, so
                    // each total must change together with the tax line above it.
                    shuizongji_tv.setText(fnum.format(zongjia * 5 / 10000 + qishui + 0
                            + zongjia * 0.01));

                }
                // 差价 0.2
                else if (jijiafangshi_tv.getText().toString().equals("差价")) {
                    // 差价 mode taxes 20% of the gap between zongjia and the original price. With
                    // zongjia 200 and original 150 the tax is 10.00 and the total 16.10; because
                    // of Math.abs, an original of 250 also gives 10.00.
                    geshui_tv
                            .setText(fnum.format(Math.abs(zongjia - fangwuyuanjia) * 0.2));
                    shuizongji_tv
                            .setText(fnum.format(zongjia * 5 / 10000 + qishui + 0
                                    + Math.abs(zongjia - fangwuyuanjia) * 0.2));
                }
            } else {
                // 家庭唯一住房 购买满五年 个税0
                if (goumaimanwunian_tv.getText().toString().equals("是")
                        && weiyizhufang_tv.getText().toString().equals("是")) {
                    // Reached for 普通住房 and 经济适用房 when goumaimanwunian_tv and weiyizhufang_tv both
                    // read 是. Income tax is zero, so the total is stamp plus deed, 6.10 for
                    // zongjia 200.
                    geshui_tv.setText("0.00");
                    shuizongji_tv.setText(fnum.format(zongjia * 5 / 10000 + qishui + 0));
                } else {
                    // Otherwise the same two income-tax rules as in the 非普通住房 branch apply, giving
                    // 8.10 or 16.10 in the examples above.
                    if (jijiafangshi_tv.getText().toString().equals("总价")) {
                        geshui_tv.setText(fnum.format(zongjia * 0.01));
                        shuizongji_tv.setText(fnum.format(zongjia * 5 / 10000 + qishui + 0
                                + zongjia * 0.01));
                    } else if (jijiafangshi_tv.getText().toString().equals("差价")) {
                        geshui_tv
                                .setText(fnum.format(Math.abs(zongjia - fangwuyuanjia) * 0.2));
                        shuizongji_tv.setText(fnum.format(zongjia * 5 / 10000 + qishui + 0
                                + Math.abs(zongjia - fangwuyuanjia) * 0.2));
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by view reference. Only the tab branches change flag, and switching
        // tabs does not recalculate, so the result fields keep whatever the last calculation
        // wrote.
        if (v == xinfang_bt) {
            flag = 0;
            xinfang_view.setVisibility(View.VISIBLE);
            ershoufang_view.setVisibility(View.GONE);
            iv_bottom_line1.setVisibility(View.VISIBLE);
            // The active tab gets a coloured underline and text colour, and the other tab's
            // underline is hidden with INVISIBLE.
            iv_bottom_line1.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.color.goufang_color));
            iv_bottom_line2.setVisibility(View.INVISIBLE);
            xinfang_bt.setTextColor(context.getResources().getColor(
                    R.color.goufang_color));
            ershoufang_bt.setTextColor(context.getResources().getColor(
                    R.color.dingyue_item_title_color));
        } else if (v == ershoufang_bt) {
            flag = 1;
            ershoufang_view.setVisibility(View.VISIBLE);
            xinfang_view.setVisibility(View.GONE);
            iv_bottom_line2.setVisibility(View.VISIBLE);
            ershoufang_bt.setTextColor(context.getResources().getColor(
                    R.color.goufang_color));
            xinfang_bt.setTextColor(context.getResources().getColor(
                    R.color.dingyue_item_title_color));
            iv_bottom_line2.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.color.goufang_color));
            iv_bottom_line1.setVisibility(View.INVISIBLE);
        } else if (v == xingzhi_lay	) {
            // Each row opens its picker; the chosen value comes back through the listener
            // registered in initview, which updates the label and recalculates.
            pv_xingzhi.show();
        } else if (v == zhuzhaileixing_lay) {
            pv_zhuzhaileixing.show();
        } else if (v == jijiafangshi_lay) {
            pv_jijiafangshi.show();
        } else if (v == fangchanxinghzi_lay) {
            pv_fangchanxingzhi.show();
        } else if (v == goumaimanwunian_lay) {
            pv_goumaimanwunian.show();
        } else if (v == shoucigoufang_lay) {
            pv_shoucigoufang.show();
        } else if (v == weiyizhufang_lay) {
            pv_weiyizhufang.show();
        }

    }

}
