/*
 * Calculates commercial-loan repayments in a fragment. It switches between equal-installment and
 * equal-principal repayment (huankuanfangshi), and between entering price and area or entering the
 * loan amount (jisuanfangshi). onCreateView builds eight pickers, and initview fills their option
 * lists, sets each label to its first entry and wires the listeners. Each picker selection, each
 * non-empty text edit and each repayment-method click updates the label, then runs one of four
 * dojisuan methods. Those methods read their inputs back from the labels and fields, parse the
 * suffixed strings, and write the results. The 明细 link opens DengebenjinMingxiActivity only after
 * an equal-principal calculation has filled three detail strings.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.DengebenjinMingxiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.pickerview.OptionsPickerViewOne;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 商业贷款计算器
 *
 */
public class ShangyedaikuanFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; every findViewById in initview searches it, so it must be set
     * before initview runs.
     */
    private View view;
    /**
     * Area-mode pickers. Each is filled with its list in initview, and its listener writes the
     * chosen entry into the matching TextView.
     */
    private OptionsPickerViewOne<String> pv_xingzhi, pv_shoufubili, pv_lilv,pv_zheKou,pv_daikuannianxian;
    /**
     * Amount-mode pickers for term, base-rate label and discount, with their own lists and labels.
     */
    private OptionsPickerViewOne<String> pv_nianxian_anedu, pv_lilv_anedu,pv_zhekou_anedu;
    /**
     * list_lilvs holds numeric base rates that pair by index with the labels in list_lilv and
     * list_lilv_anedu. A picker index is used directly as an index into list_lilvs, so all three
     * lists must keep the same length and order.
     */
    private ArrayList<String> list_xingzhi = new ArrayList<>(), list_shoufubili = new ArrayList<>(), list_lilv = new ArrayList<>(),list_lilvs = new ArrayList<>(),list_zheKou=new ArrayList<String>();
    /**
     * Term labels for the area-mode term picker, built the same way as list_nianxian_anedu.
     */
    private ArrayList<String> list=new ArrayList<>();
    private ArrayList<String> list_nianxian_anedu = new ArrayList<>(), list_lilv_anedu = new ArrayList<>(),list_zhekou_anedu=new ArrayList<>();
    /**
     * These labels hold the current inputs as display text. The calculators read them back and
     * strip suffixes such as 成, 年, 折, 倍 and %, so the text format is part of the calculation.
     */
    private TextView xingzhi_tv, shoufubili_tv, jizhunlilv_tv, lilvresult_tv,zhekou_tv,daikuannianxian_tv;
    //按面积计算和按额度计算相同控件
    private View dengebenxi_layout, dengebenjin_layout, xingzhi_lay, shoufubili_lay, lilv_lay,zhekou_lay,daikuannainxian_lay;
    private double lilvs;//基准利率数值
    //按面积计算
    private TextView dengebenxi_tv, dengebenjin_tv ,mingxi_tv;
    /**
     * Snapshots of the label and field text, refreshed at the start of each area-mode calculation.
     */
    private String xingzhi, shoufubili, danjia, mianji, jizhunlilv, zhekou,daikuannianxian;
    //正面信息控件
    private TextView kaizhengming_tv, shouyuehuankuan_tv, shoufu_tv, daikuanjine_tv, lixi_tv,anmianji_tv,anedu_tv;
    /**
     * Free-text price and area inputs. They are parsed with Double.parseDouble only when the
     * calculation runs.
     */
    private EditText danjia_et, mianji_et;
    private ImageView iv_bottom_line1, iv_bottom_line2;


    //按额度计算
    private View shoufu_lay,lilv_anedu_lay,zhekou_anedu_lay,daikuannainxian_edu_lay;
    private EditText daikuane_anedu_et;
    private View anmianji_view,andaikuanedu_view;
    //按额度
    private TextView nianxian_anedu_tv,lilv_anedu_tv,zhekou_anedu_tv,lilvzhi_anedu_tv;
    /**
     * Snapshots of the amount-mode labels, refreshed at the start of each amount-mode calculation.
     */
    private String lilv_anedu, zhekou_anedu,lilvzhi_anedu;
    /**
     * Entered loan amount. It is multiplied by 10,000 before the payment formulas, so it is in
     * units of 10,000.
     */
    private String daikuane_anedu,nianxian_anedu;
    private Context context;

    private int huankuanfangshi = 0;//第一个flag; 0:等额本息；1：等额本金；
    private int jisuanfangshi = 0;//第二个flag; 0:按面积计算；1：按额度计算；
    /**
     * Formatter for every displayed figure: two decimals, at least one integer digit, no grouping.
     */
    private DecimalFormat fnum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shangyedaikuan_layout, container, false);
        // context is kept for resource lookups in onClick, which runs after this view is created.
        context = getActivity();
        pv_xingzhi = new OptionsPickerViewOne<String>(getActivity());
        pv_shoufubili = new OptionsPickerViewOne<String>(getActivity());
        pv_lilv = new OptionsPickerViewOne<String>(getActivity());
        pv_zheKou=new OptionsPickerViewOne<String>(getActivity());
        pv_daikuannianxian=new OptionsPickerViewOne<String>(getActivity());
        pv_nianxian_anedu=new OptionsPickerViewOne<String>(getActivity());
        pv_lilv_anedu=new OptionsPickerViewOne<String>(getActivity());
        pv_zhekou_anedu=new OptionsPickerViewOne<String>(getActivity());
        // Locale.ROOT keeps '.' as the decimal separator, so rate text such as "4.41%" can be
        // parsed back with Double.parseDouble in the calculators.
        fnum = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ROOT));
        // initview reads view and the pickers created above, so it must come after them.
        initview();
        return view;
    }

    /**
     * Binds all views, fills every option list, sets each label to index 0, and gives every picker
     * and input a listener that recomputes. No calculation runs here; results appear after the
     * first change.
     */
    private void initview() {
        // Ten rates, one per base-rate label added later to list_lilv and list_lilv_anedu, in the
        // same order.
        list_lilvs.clear();
        list_lilvs.add("0.49");
        list_lilvs.add("0.515");
        list_lilvs.add("0.540");
        list_lilvs.add("0.565");
        list_lilvs.add("0.590");
        list_lilvs.add("0.615");
        list_lilvs.add("0.655");
        list_lilvs.add("0.680");
        list_lilvs.add("0.705");
        list_lilvs.add("0.680");

        shoufu_lay=view.findViewById(R.id.shoufu_lay);
        lilv_anedu_lay=view.findViewById(R.id.lilv_anedu_lay);
        zhekou_anedu_lay=view.findViewById(R.id.zhekou_anedu_lay);
        daikuannainxian_edu_lay=view.findViewById(R.id.daikuannainxian_edu_lay);

        daikuane_anedu_et=(EditText)view.findViewById(R.id.daikuane_anedu_et);

        nianxian_anedu_tv=(TextView)view.findViewById(R.id.nianxian_anedu_tv);
        lilv_anedu_tv=(TextView)view.findViewById(R.id.lilv_anedu_tv);
        zhekou_anedu_tv=(TextView)view.findViewById(R.id.zhekou_anedu_tv);
        lilvzhi_anedu_tv=(TextView)view.findViewById(R.id.lilvzhi_anedu_tv);

        list_nianxian_anedu.clear();
        // Builds 30 entries from "1年12期" to "30年360期". The calculators take the digits before 年
        // and multiply by 12, so "20年240期" gives 240 months.
        for (int i = 1; i <= 30; i++) {
            list_nianxian_anedu.add(i * 1 + "年" + i * 12 + "期");
        }
        pv_nianxian_anedu.setPicker(list_nianxian_anedu);
        pv_nianxian_anedu.setCyclic(false);
        pv_nianxian_anedu.setSelectOptions(0);
        // The label starts at index 0 to match setSelectOptions(0) above.
        String s=list_nianxian_anedu.get(0);
        nianxian_anedu_tv.setText(s);
        pv_nianxian_anedu.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect( int options) {
                String s=list_nianxian_anedu.get(options);
                nianxian_anedu_tv.setText(s);
                // Every picker and text listener in this class repeats this four-way dispatch.
                // huankuanfangshi selects the repayment method and jisuanfangshi the input mode.
                if (huankuanfangshi == 0) {//如果是等额本息
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenxi_anedu();
                    }
                } else {//如果是等额本金
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });

        list_lilv_anedu.clear();
        list_lilv_anedu.add("最新基准利率" );
        list_lilv_anedu.add("2015/08/26基准利率" );
        list_lilv_anedu.add("2015/06/28基准利率" );
        list_lilv_anedu.add("2015/05/11基准利率" );
        list_lilv_anedu.add("2015/03/01基准利率" );
        list_lilv_anedu.add("2014/11/22基准利率" );
        list_lilv_anedu.add("2012/07/06基准利率" );
        list_lilv_anedu.add("2012/06/08基准利率" );
        list_lilv_anedu.add("2011/07/07基准利率" );
        list_lilv_anedu.add("2011/04/06基准利率" );
        pv_lilv_anedu.setPicker(list_lilv_anedu);
        pv_lilv_anedu.setCyclic(false);
        pv_lilv_anedu.setSelectOptions(0);
        String s_lilv=list_lilv_anedu.get(0);
        lilv_anedu_tv.setText(s_lilv);
        // lilvs starts from index 0, matching the first label. It is assigned again from the same
        // index when the area-mode rate picker is set up.
        lilvs=Double.parseDouble(list_lilvs.get(0));
        pv_lilv_anedu.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect( int options) {
                String s_lilv=list_lilv_anedu.get(options);
                lilv_anedu_tv.setText(s_lilv);
                // This shares lilvs with pv_lilv. Switching modes reloads it from that mode's
                // base-rate label.
                lilvs=Double.parseDouble(list_lilvs.get(options));
                if (huankuanfangshi == 0) {//如果是等额本息
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenxi_anedu();
                    }
                } else {//如果是等额本金
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });

        list_zhekou_anedu.clear();
        list_zhekou_anedu.add("8.5折");
        list_zhekou_anedu.add("8.8折");
        list_zhekou_anedu.add("9折");
        list_zhekou_anedu.add("9.5折");
        // "1倍" is the only 倍 entry here. The amount-mode calculators handle 倍 as lilvs × 10
        // without reading the number before 倍.
        list_zhekou_anedu.add("1倍");
        pv_zhekou_anedu.setPicker(list_zhekou_anedu);
        pv_zhekou_anedu.setCyclic(false);
        pv_zhekou_anedu.setSelectOptions(0);
        String s_zhekou=list_zhekou_anedu.get(0);
        zhekou_anedu_tv.setText(s_zhekou);
        pv_zhekou_anedu.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect( int options) {
                String s_zhekou=list_zhekou_anedu.get(options);
                zhekou_anedu_tv.setText(s_zhekou);
                if (huankuanfangshi == 0) {//如果是等额本息
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenxi_anedu();
                    }
                } else {//如果是等额本金
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });

        // Tapping these rows opens the matching amount-mode picker (see onClick).
        daikuannainxian_edu_lay.setOnClickListener(this);
        lilv_anedu_lay.setOnClickListener(this);
        zhekou_anedu_lay.setOnClickListener(this);


        // Recomputes on each edit of the loan amount, but only while the field is non-empty.
        // Clearing the field leaves the previous results on screen.
        daikuane_anedu_et.addTextChangedListener(new TextWatcher() {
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
                // Length alone is checked. Text that does not parse is caught inside the
                // calculator, which returns without changing the results.
                if (s.length() > 0) {
                    if (huankuanfangshi == 0) {//如果是等额本息
                        if (jisuanfangshi == 0) {////按面积计算
                            dojisuan_dengebenxi_anmianji();
                        } else {
                            //按额度计算
                            dojisuan_dengebenxi_anedu();
                        }
                    } else {//如果是等额本金
                        if (jisuanfangshi == 0) {////按面积计算
                            dojisuan_dengebenjin_anmianji();
                        } else {
                            //按额度计算
                            dojisuan_dengebenjin_anedu();
                        }
                    }
                }
            }
        });


        //----------------------自己计算
        kaizhengming_tv = (TextView) view.findViewById(R.id.kaizhengming_tv);
        //贷款年限
        daikuannainxian_lay=view.findViewById(R.id.daikuannainxian_lay);
        //折扣
        zhekou_lay=view.findViewById(R.id.zhekou_lay);
        //利率，基准利率
        lilv_lay = view.findViewById(R.id.lilv_lay);
        //首付比例
        shoufubili_lay = view.findViewById(R.id.shoufubili_lay);
        // 性质 row. Its picker also swaps the down-payment and discount lists.
        xingzhi_lay = view.findViewById(R.id.xingzhi_lay);
        lilvresult_tv=(TextView)view.findViewById(R.id.lilvresult_tv);
        zhekou_tv = (TextView) view.findViewById(R.id.zhekou_tv);
        jizhunlilv_tv = (TextView) view.findViewById(R.id.jizhunlilv_tv);
        daikuannianxian_tv = (TextView) view.findViewById(R.id.daikuannianxian_tv);
        shoufubili_tv = (TextView) view.findViewById(R.id.shoufubili_tv);
        xingzhi_tv = (TextView) view.findViewById(R.id.xingzhi_tv);
        mianji_et = (EditText) view.findViewById(R.id.mianji_et);
        danjia_et = (EditText) view.findViewById(R.id.danjia_et);
        lixi_tv = (TextView) view.findViewById(R.id.lixi_tv);
        daikuanjine_tv = (TextView) view.findViewById(R.id.daikuanjine_tv);
        shoufu_tv = (TextView) view.findViewById(R.id.shoufu_tv);
        shouyuehuankuan_tv = (TextView) view.findViewById(R.id.shouyuehuankuan_tv);
        //最上面的标题栏
        anmianji_tv=(TextView)view.findViewById(R.id.anmianji_tv);
        anedu_tv=(TextView)view.findViewById(R.id.anedu_tv);
        anmianji_view=view.findViewById(R.id.anmianji_view);
        andaikuanedu_view=view.findViewById(R.id.andaikuanedu_view);
        mingxi_tv = (TextView) view.findViewById(R.id.mingxi_tv);
        iv_bottom_line1 = (ImageView) view.findViewById(R.id.iv_bottom_line1);
        iv_bottom_line2 = (ImageView) view.findViewById(R.id.iv_bottom_line2);
        dengebenxi_tv = (TextView) view.findViewById(R.id.dengebenxi_tv);
        dengebenjin_tv = (TextView) view.findViewById(R.id.dengebenjin_tv);
        dengebenjin_layout = view.findViewById(R.id.dengebenjin_layout);
        dengebenxi_layout = view.findViewById(R.id.dengebenxi_layout);
        // this class is the click listener for every tappable row and tab; onClick tells them
        // apart by reference.
        dengebenjin_layout.setOnClickListener(this);
        dengebenxi_layout.setOnClickListener(this);
        anmianji_tv.setOnClickListener(this);
        anedu_tv.setOnClickListener(this);
        xingzhi_lay.setOnClickListener(this);
        shoufubili_lay.setOnClickListener(this);
        lilv_lay.setOnClickListener(this);
        zhekou_lay.setOnClickListener(this);
        daikuannainxian_lay.setOnClickListener(this);
        mingxi_tv.setOnClickListener(this);
        list_xingzhi.clear();
        list_xingzhi.add("首套房");
        list_xingzhi.add("二套房");
        pv_xingzhi.setPicker(list_xingzhi);
        pv_xingzhi.setCyclic(false);
        pv_xingzhi.setSelectOptions(0);
        String tx_xingzhi = list_xingzhi.get(0);
        xingzhi_tv.setText(tx_xingzhi);
        // Choosing property type refills list_shoufubili and list_zheKou in place and resets both
        // labels to the new first entry, then recomputes. Position 0 allows 3成–9成 and discounts
        // down to 8.5折. Position 1 allows 5成–9成 and only 1.1倍 or 1.2倍.
        pv_xingzhi.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position) {
                String tx_xingzhi = list_xingzhi.get(position);
                xingzhi_tv.setText(tx_xingzhi);
                if (position == 0) {
                    list_shoufubili.clear();
                    list_shoufubili.add("3成");
                    list_shoufubili.add("4成");
                    list_shoufubili.add("5成");
                    list_shoufubili.add("6成");
                    list_shoufubili.add("7成");
                    list_shoufubili.add("8成");
                    list_shoufubili.add("9成");
                    String tx_shoufubili = list_shoufubili.get(0);
                    shoufubili_tv.setText(tx_shoufubili);

                    list_zheKou.clear();
                    list_zheKou.add("8.5折");
                    list_zheKou.add("8.8折");
                    list_zheKou.add("9折");
                    list_zheKou.add("9.5折");
                    list_zheKou.add("1倍");
                    String tx_zheKou = list_zheKou.get(0);
                    zhekou_tv.setText(tx_zheKou);

                } else if (position == 1) {
                    list_shoufubili.clear();
                    list_shoufubili.add("5成");
                    list_shoufubili.add("6成");
                    list_shoufubili.add("7成");
                    list_shoufubili.add("8成");
                    list_shoufubili.add("9成");
                    String tx_shoufubili = list_shoufubili.get(0);
                    shoufubili_tv.setText(tx_shoufubili);
                    list_zheKou.clear();
                    list_zheKou.add("1.1倍");
                    list_zheKou.add("1.2倍");
                    String tx_zheKou = list_zheKou.get(0);
                    zhekou_tv.setText(tx_zheKou);
                }
                if (huankuanfangshi == 0) {//如果是等额本息
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenxi_anedu();
                    }
                } else {//如果是等额本金
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });

        // The initial lists match the position-0 branch above, because the type picker starts at
        // index 0 (首套房).
        list_shoufubili.clear();
        list_shoufubili.add("3成");
        list_shoufubili.add("4成");
        list_shoufubili.add("5成");
        list_shoufubili.add("6成");
        list_shoufubili.add("7成");
        list_shoufubili.add("8成");
        list_shoufubili.add("9成");

        list_zheKou.clear();
        list_zheKou.add("8.5折");
        list_zheKou.add("8.8折");
        list_zheKou.add("9折");
        list_zheKou.add("9.5折");
        list_zheKou.add("1倍");

        // Same labels in the same order as list_lilv_anedu, so both modes can use the shared
        // list_lilvs by index.
        list_lilv.clear();
        list_lilv.add("最新基准利率" );
        list_lilv.add("2015/08/26基准利率" );
        list_lilv.add("2015/06/28基准利率" );
        list_lilv.add("2015/05/11基准利率" );
        list_lilv.add("2015/03/01基准利率" );
        list_lilv.add("2014/11/22基准利率" );
        list_lilv.add("2012/07/06基准利率" );
        list_lilv.add("2012/06/08基准利率" );
        list_lilv.add("2011/07/07基准利率" );
        list_lilv.add("2011/04/06基准利率" );



        // Each label's number before 成 is divided by 10 to get the down-payment fraction, so "3成"
        // means 0.3 of the price.
        pv_shoufubili.setPicker(list_shoufubili);
        pv_shoufubili.setCyclic(false);
        pv_shoufubili.setSelectOptions(0);
        String tx_shoufubili = list_shoufubili.get(0);
        shoufubili_tv.setText(tx_shoufubili);
        pv_shoufubili.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {
                String tx_shoufubili = list_shoufubili.get(options1);
                shoufubili_tv.setText(tx_shoufubili);
                if (huankuanfangshi == 0) {//如果是等额本息
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenxi_anedu();
                    }
                } else {//如果是等额本金
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });
        pv_lilv.setPicker(list_lilv);
        pv_lilv.setCyclic(false);
        pv_lilv.setSelectOptions(0);
        String tx_lilv = list_lilv.get(0);
        jizhunlilv_tv.setText(tx_lilv);
        lilvs=Double.parseDouble(list_lilvs.get(0));
        pv_lilv.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {
                String tx_lilv = list_lilv.get(options1);
                jizhunlilv_tv.setText(tx_lilv);
                // Picker index 3 selects list_lilvs.get(3), the rate paired with the fourth label.
                lilvs=Double.parseDouble(list_lilvs.get(options1));
                if (huankuanfangshi == 0) {//如果是等额本息
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenxi_anedu();
                    }
                } else {//如果是等额本金
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });

        pv_zheKou.setPicker(list_zheKou);
        pv_zheKou.setCyclic(false);
        pv_zheKou.setSelectOptions(0);
        String tx_zheKou=list_zheKou.get(0);
        zhekou_tv.setText(tx_zheKou);
        pv_zheKou.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options) {
                String tx_zheKou=list_zheKou.get(options);
                zhekou_tv.setText(tx_zheKou);
                if (huankuanfangshi == 0) {//如果是等额本息
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenxi_anedu();
                    }
                } else {//如果是等额本金
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });

        // Same 30 term labels as the amount-mode list; the calculators parse the number before 年.
        list.clear();
        for (int i = 1; i <= 30; i++) {
            list.add(i * 1 + "年" + i * 12 + "期");
        }
        pv_daikuannianxian.setPicker(list);
        pv_daikuannianxian.setCyclic(false);
        pv_daikuannianxian.setSelectOptions(0);
        String tx = list.get(0);
        daikuannianxian_tv.setText(tx);
        pv_daikuannianxian.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {
                String tx = list.get(options1);
                daikuannianxian_tv.setText(tx);
                if (huankuanfangshi == 0) {//如果是等额本息
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenxi_anedu();
                    }
                } else {//如果是等额本金
                    if (jisuanfangshi == 0) {////按面积计算
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        //按额度计算
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });

        // Price watcher. Like the other watchers, it recomputes only for non-empty text, so an
        // emptied field keeps the last results.
        danjia_et.addTextChangedListener(new TextWatcher() {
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
                    if (huankuanfangshi == 0) {//如果是等额本息
                        if (jisuanfangshi == 0) {////按面积计算
                            dojisuan_dengebenxi_anmianji();
                        } else {
                            //按额度计算
                            dojisuan_dengebenxi_anedu();
                        }
                    } else {//如果是等额本金
                        if (jisuanfangshi == 0) {////按面积计算
                            dojisuan_dengebenjin_anmianji();
                        } else {
                            //按额度计算
                            dojisuan_dengebenjin_anedu();
                        }
                    }
                }
            }
        });
        // Area watcher, with the same rule as the price watcher.
        mianji_et.addTextChangedListener(new TextWatcher() {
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
                    if (huankuanfangshi == 0) {//如果是等额本息
                        if (jisuanfangshi == 0) {////按面积计算
                            dojisuan_dengebenxi_anmianji();
                        } else {
                            //按额度计算
                            dojisuan_dengebenxi_anedu();
                        }
                    } else {//如果是等额本金
                        if (jisuanfangshi == 0) {////按面积计算
                            dojisuan_dengebenjin_anmianji();
                        } else {
                            //按额度计算
                            dojisuan_dengebenjin_anedu();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the 明细 link, which is only useful for equal-principal results.
     */
    public void showtip() {
        mingxi_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the 明细 link when equal installment is chosen.
     */
    public void hidetip() {
        mingxi_tv.setVisibility(View.GONE);
    }

    /**
     * One handler for all tappable views. The two repayment buttons recompute at once, the two
     * mode tabs reset the results, and the remaining rows open their pickers.
     */
    @Override
    public void onClick(View v) {
        if (v == dengebenxi_layout) {//等额本息按钮
            kaizhengming_tv.setText("您需要开具0.00元/月的收入证明");
            // huankuanfangshi must be set before the dispatch so the recompute uses the newly chosen
            // method. hidetip then hides 明细, which only applies to equal principal.
            huankuanfangshi = 0;
            if (huankuanfangshi == 0) {//如果是等额本息
                if (jisuanfangshi == 0) {////按面积计算
                    dojisuan_dengebenxi_anmianji();
                } else {
                    //按额度计算
                    dojisuan_dengebenxi_anedu();
                }
            } else {//如果是等额本金
                if (jisuanfangshi == 0) {////按面积计算
                    dojisuan_dengebenjin_anmianji();
                } else {
                    //按额度计算
                    dojisuan_dengebenjin_anedu();
                }
            }
            hidetip();
            dengebenxi_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenjin));
            dengebenxi_tv.setTextColor(context.getResources().getColor(R.color.white));
            dengebenjin_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenxi));
            dengebenjin_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
        } else if (v == dengebenjin_layout) {
            kaizhengming_tv.setText("您需要开具0.00元/月的收入证明");
            // Set to 1 before the dispatch so the equal-principal calculator runs and fills the
            // three detail strings. showtip then makes the 明细 link visible.
            huankuanfangshi = 1;
            if (huankuanfangshi == 0) {//如果是等额本息
                if (jisuanfangshi == 0) {////按面积计算
                    dojisuan_dengebenxi_anmianji();
                } else {
                    //按额度计算
                    dojisuan_dengebenxi_anedu();
                }
            } else {//如果是等额本金
                if (jisuanfangshi == 0) {////按面积计算
                    dojisuan_dengebenjin_anmianji();
                } else {
                    //按额度计算
                    dojisuan_dengebenjin_anedu();
                }
            }
            showtip();
            // The two buttons swap backgrounds and text colours, so the chosen method shows white
            // text on the selected border.
            dengebenjin_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenjin));
            dengebenjin_tv.setTextColor(context.getResources().getColor(R.color.white));
            dengebenxi_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenxi));
            dengebenxi_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
        } else if (v == anmianji_tv) {
            // Area mode shows the down-payment row again; amount mode hides it.
            shoufu_lay.setVisibility(View.VISIBLE);
            // The detail strings are cleared on each mode switch. 明细 then does nothing until an
            // equal-principal calculation in the new mode sets them again.
            intent_yueshu = null;
            inent_shouhuankuan = null;
            intnet_chae = null;
            jisuanfangshi = 0;
            // lilvs is reloaded from the base-rate label this mode shows. indexOf finds its
            // position in list_lilv, and that position selects the rate in list_lilvs. The
            // amount-mode picker may have changed lilvs since.
            lilvs=Double.parseDouble(list_lilvs.get(list_lilv.indexOf(jizhunlilv_tv.getText().toString())));
            // Results are reset to zero instead of recomputed. The next input edit or picker
            // choice fills them for the new mode.
            shouyuehuankuan_tv.setText("0.00");
            shoufu_tv.setText("0.00");
            daikuanjine_tv.setText("0.00");
            lixi_tv.setText("0.00");
            kaizhengming_tv.setText("您需要开具0.00元/月的收入证明");
            anmianji_view.setVisibility(View.VISIBLE);
            andaikuanedu_view.setVisibility(View.GONE);
            iv_bottom_line1.setVisibility(View.VISIBLE);
            iv_bottom_line1.setBackgroundDrawable(context.getResources().getDrawable(R.color.goufang_color));
            iv_bottom_line2.setVisibility(View.INVISIBLE);
            anmianji_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
            anedu_tv.setTextColor(context.getResources().getColor(R.color.dingyue_item_title_color));
        } else if (v == anedu_tv) {
            shoufu_lay.setVisibility(View.INVISIBLE);
            intent_yueshu = null;
            inent_shouhuankuan = null;
            intnet_chae = null;
            jisuanfangshi = 1;
            // Same reload as in area mode, but using the amount-mode label and list_lilv_anedu.
            lilvs=Double.parseDouble(list_lilvs.get(list_lilv_anedu.indexOf(lilv_anedu_tv.getText().toString())));
            shouyuehuankuan_tv.setText("0.00");
            // The amount calculators never write shoufu_tv, so this zero stays while amount mode
            // is active.
            shoufu_tv.setText("0.00");
            daikuanjine_tv.setText("0.00");
            lixi_tv.setText("0.00");
            kaizhengming_tv.setText("您需要开具0.00元/月的收入证明");
            anmianji_view.setVisibility(View.GONE);
            andaikuanedu_view.setVisibility(View.VISIBLE);
            iv_bottom_line2.setVisibility(View.VISIBLE);
            anedu_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
            anmianji_tv.setTextColor(context.getResources().getColor(R.color.dingyue_item_title_color));
            iv_bottom_line2.setBackgroundDrawable(context.getResources().getDrawable(R.color.goufang_color));
            iv_bottom_line1.setVisibility(View.INVISIBLE);

        } else if (v == xingzhi_lay) {//性质
            pv_xingzhi.show();
        } else if (v == shoufubili_lay) {//首付比例
            pv_shoufubili.show();
        } else if (v == lilv_lay) {//利率
            pv_lilv.show();
        }else if (v == zhekou_lay) {//折扣
            pv_zheKou.show();
        }else if (v == daikuannainxian_lay) {//贷款年限
            pv_daikuannianxian.show();
        }else if(v==daikuannainxian_edu_lay){
            pv_nianxian_anedu.show();
        }else if(v==lilv_anedu_lay){
            pv_lilv_anedu.show();
        }else if(v==zhekou_anedu_lay){
            pv_zhekou_anedu.show();
        }
        else if (v == mingxi_tv) {//明细
            // The detail screen opens only after an equal-principal calculation has set all three
            // strings. A mode switch clears them, so a tap in between is ignored.
            if(intent_yueshu!=null&&inent_shouhuankuan!=null&&intnet_chae!=null){
                showdialog();
            }
        }
    }
    /**
     * Starts the detail activity with the month count, first payment and monthly decrease as
     * string extras, keyed by the field names.
     */
    private void showdialog() {
        Intent it=new Intent(getActivity(),DengebenjinMingxiActivity.class);
        it.putExtra("intent_yueshu",intent_yueshu);
        it.putExtra("inent_shouhuankuan",inent_shouhuankuan);
        it.putExtra("intnet_chae",intnet_chae);
        startActivity(it);
    }
    /**
     * Month count from the last equal-principal calculation, for example "240.0" because yueshu is
     * a double. Null until then and after a mode switch.
     */
    private String intent_yueshu;
    /**
     * First-month payment from the last equal-principal calculation, already formatted to two
     * decimals.
     */
    private String inent_shouhuankuan;
    /**
     * Monthly decrease of the equal-principal payment, in yuan, unformatted.
     */
    private String intnet_chae;
    /**
     * 等额本息按面积计算
     */
    private void dojisuan_dengebenxi_anmianji() {
        // Reads every input from the fields and labels, derives the actual rate into
        // lilvresult_tv, and then computes from that text. This method is the only place that
        // writes lilvresult_tv in equal-installment area mode.
        danjia = danjia_et.getText().toString();
        mianji = mianji_et.getText().toString();
        xingzhi = xingzhi_tv.getText().toString();
        shoufubili = shoufubili_tv.getText().toString();
        daikuannianxian = daikuannianxian_tv.getText().toString();

        jizhunlilv = jizhunlilv_tv.getText().toString();
        zhekou = zhekou_tv.getText().toString();
        // A 折 discount multiplies lilvs by the number before 折. A 倍 multiple multiplies lilvs × 10
        // by the number before 倍. For example, lilvs 0.49 with "9折" gives 4.41 and shows "4.41%",
        // and with "1.1倍" gives 5.39 and shows "5.39%".
        if(zhekou.endsWith("折")){
          lilvresult_tv.setText(fnum.format(lilvs*Double.parseDouble(zhekou.substring(0,zhekou.lastIndexOf("折"))))+"%");
        }else if(zhekou.endsWith("倍")){
            lilvresult_tv.setText(fnum.format(lilvs*10*Double.parseDouble(zhekou.substring(0,zhekou.lastIndexOf("倍"))))+"%");
        }

        // Inputs are only checked for being non-empty. Any non-empty price or area goes to
        // Double.parseDouble; text that does not parse skips the calculation. The "0.00%" check
        // skips the calculation while no usable rate is shown.
        if (!danjia.equals("") && !mianji.equals("") && !xingzhi.equals("")
                && !shoufubili.equals("") && !xingzhi.equals(""
        ) && !daikuannianxian.equals("") && !jizhunlilv.equals("") && !zhekou.equals("")&&!lilvresult_tv.getText().toString().equals("0.00%")) {

            // The monthly rate comes from the displayed text, so it uses the two-decimal rounded
            // rate: "4.41%" gives 4.41 / 12 / 100 = 0.003675.
            double yll = Double.parseDouble(lilvresult_tv.getText().toString().substring(0, lilvresult_tv.getText().toString().lastIndexOf("%"))) / 12 / 100;
            System.out.println("yll---------------" + yll);
            // A zero monthly rate would make d − 1 zero in the annuity formula below, so nothing
            // is computed in that case.
            if (yll != 0) {
                double dj, mj;
                try {
                    // A non-numeric price or area returns here and leaves the previous results and
                    // the new rate label on screen.
                    dj = Double.parseDouble(danjia); //单价
                    mj = Double.parseDouble(mianji); //面积
                } catch (NumberFormatException e) {
                    return;
                }
                // The number before 年 times 12 gives the month count: "1年12期" gives 12.
                double yueshu = Integer.valueOf(daikuannianxian.substring(0, daikuannianxian.lastIndexOf("年"))) * 12;  //还款月数

                double d = Math.pow((1 + yll), yueshu);
                // Annuity payment P · r · d / (d − 1), with P = price × area × (1 − 成/10) in yuan.
                // For example, P = 700,000, r ≈ 0.0040833 (4.90%) and n = 12 give d ≈ 1.0501 and a
                // payment of roughly 59,890.
                double shouhuankuan = (dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10) * yll * (d / (d - 1)); //首月月供/首月还款
                shouyuehuankuan_tv.setText(fnum.format(shouhuankuan));
                // Down payment and loan are divided by 10,000 for display. A price of 10,000 and
                // area of 100 at 3成 show 30.00 and 70.00.
                double shoufu = (dj * mj) * (Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10) / 10000;//首付
                shoufu_tv.setText(fnum.format(shoufu));
                double daikuan = (dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10) / 10000;//贷款
                daikuanjine_tv.setText(fnum.format(daikuan));
                // Total paid minus principal, in units of 10,000. In the 12-month example, about
                // 59,887 × 12 − 700,000 gives about 1.86.
                double lixi = (shouhuankuan * yueshu - (dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)) / 10000;
                lixi_tv.setText(fnum.format(lixi));
                // The income figure shown is twice the monthly payment.
                kaizhengming_tv.setText("您需要开具" + fnum.format(shouhuankuan * 2) + "元/月的收入证明");
            }
        }
    }

    /**
     * 等额本金按面积计算
     */

    private void dojisuan_dengebenjin_anmianji() {
        // Equal-principal version of the area calculation. It uses the same rate derivation, the
        // same input checks and the same down-payment and loan figures. It also fills the three
        // detail strings used by 明细.
        danjia = danjia_et.getText().toString();
        mianji = mianji_et.getText().toString();
        xingzhi = xingzhi_tv.getText().toString();
        shoufubili = shoufubili_tv.getText().toString();
        daikuannianxian = daikuannianxian_tv.getText().toString();

        jizhunlilv = jizhunlilv_tv.getText().toString();
        zhekou = zhekou_tv.getText().toString();

        // Same rate derivation as the equal-installment area method, so switching repayment method
        // keeps the same displayed rate.
        if(zhekou.endsWith("折")){
            lilvresult_tv.setText(fnum.format(lilvs*Double.parseDouble(zhekou.substring(0,zhekou.lastIndexOf("折"))))+"%");
        }else if(zhekou.endsWith("倍")){
            lilvresult_tv.setText(fnum.format(lilvs*10*Double.parseDouble(zhekou.substring(0,zhekou.lastIndexOf("倍"))))+"%");
        }


        if (!danjia.equals("") && !mianji.equals("") && !xingzhi.equals("")
                && !shoufubili.equals("") && !xingzhi.equals("")
        && !daikuannianxian.equals("")
                && !jizhunlilv.equals("") && !zhekou.equals("")&&!lilvresult_tv.getText().toString().equals("0.00%")) {

            // Monthly rate from the rounded displayed rate, as in the equal-installment method.
            double yll = Double.parseDouble(lilvresult_tv.getText().toString().substring(0, lilvresult_tv.getText().toString().lastIndexOf("%"))) / 12 / 100;
            if (yll != 0) {
                double dj, mj;
                try {
                    dj = Double.parseDouble(danjia); //单价
                    mj = Double.parseDouble(mianji); //面积
                } catch (NumberFormatException e) {
                    // Returning here leaves the detail strings as they were, so 明细 may still show
                    // an earlier calculation.
                    return;
                }
                double yueshu = Integer.valueOf(daikuannianxian.substring(0, daikuannianxian.lastIndexOf("年"))) * 12;  //还款月数
                double d = Math.pow((1 + yll), yueshu);
                // First month pays P / n of principal plus a full month's interest P · r. With P =
                // 700,000, n = 12 and r ≈ 0.0040833, that is 58,333.33 + 2,858.33 ≈ 61,191.67.
                double yuejun = ((dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10) / yueshu) +
                        ((dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)) * yll;
                shouyuehuankuan_tv.setText(fnum.format(yuejun));

                // Down payment and loan in units of 10,000, identical to the equal-installment
                // method.
                double shoufu = (dj * mj) * (Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10) / 10000;//首付
                shoufu_tv.setText(fnum.format(shoufu));
                double daikuan = (dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10) / 10000;//贷款
                daikuanjine_tv.setText(fnum.format(daikuan));
                // This is computed as (n + 1) · P · r / 2, then divided by 10,000 for the display
                // unit. The example gives 361 × 5,145 / 2 / 10,000 ≈ 92.87.
                double lixi = (yueshu + 1) * dj * mj * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10) * yll / 20000;
                lixi_tv.setText(fnum.format(lixi));
                // Twice the first-month payment, rebuilt from the same terms as yuejun.
                kaizhengming_tv.setText("您需要开具" + fnum.format(((dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)) / yueshu * 2
                        + ((dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)) * yll * 2) + "元/月的收入证明");

                // These three are set only after a full calculation, which is when the 明细 check in
                // onClick starts passing.
                intent_yueshu=String.valueOf(yueshu);
                inent_shouhuankuan=String.valueOf(fnum.format(yuejun));
                // Each month the remaining principal drops by P / n, so interest and payment drop
                // by P · r / n. In the 12-month example that is 2,858.33 / 12 ≈ 238.19 yuan.
                intnet_chae=String.valueOf(((dj * mj) * (1 - Double.parseDouble(shoufubili.substring(0, shoufubili.lastIndexOf("成")))/10)) * yll / yueshu);
            }
        }
    }


    //按额度计算
//----------等额本息
    private void dojisuan_dengebenxi_anedu(){
        // Amount-mode equal installment. It reads the entered loan and the amount-mode labels,
        // derives the rate into lilvzhi_anedu_tv, and computes from that text.
        daikuane_anedu=daikuane_anedu_et.getText().toString();
        nianxian_anedu=nianxian_anedu_tv.getText().toString();
        lilv_anedu=lilv_anedu_tv.getText().toString();
        zhekou_anedu=zhekou_anedu_tv.getText().toString();
        lilvzhi_anedu=lilvzhi_anedu_tv.getText().toString();


        // A 折 discount scales lilvs as in area mode. For 倍, lilvs × 10 is used directly, so "1倍"
        // with 0.49 shows "4.90%".
        if(zhekou_anedu.endsWith("折")){
            lilvzhi_anedu_tv.setText(fnum.format(lilvs*Double.parseDouble(zhekou_anedu.substring(0,zhekou_anedu.lastIndexOf("折"))))+"%");
        }else if(zhekou_anedu.endsWith("倍")){
            lilvzhi_anedu_tv.setText(fnum.format(lilvs*10)+"%");
        }

        // Unlike area mode, no price, area or down-payment input is involved; the entered loan is
        // the principal.
        if(!nianxian_anedu.equals("")&&!lilv_anedu.equals("")&&!zhekou_anedu.equals("")
                &&!daikuane_anedu.equals("")&&!lilvzhi_anedu_tv.getText().toString().equals("0.00%")){
            double yll = Double.parseDouble(lilvzhi_anedu_tv.getText().toString().substring(0, lilvzhi_anedu_tv.getText().toString().lastIndexOf("%"))) / 12 / 100;
            if (yll != 0) {
                double daikuan;
                try {
                    // A non-numeric loan amount returns here without touching the results.
                    daikuan = Double.parseDouble(daikuane_anedu) ;//贷款
                } catch (NumberFormatException e) {
                    return;
                }
                // Term from the amount-mode label, which has the same "N年M期" format as area mode.
                double yueshu = Integer.valueOf(nianxian_anedu.substring(0, nianxian_anedu.lastIndexOf("年"))) * 12;  //还款月数
                double d = Math.pow((1 + yll), yueshu);
                // The entered amount is in units of 10,000, so × 10,000 gives yuan. Entering 70
                // gives the same 700,000 principal as the area example.
                double yuejun=(Double.parseDouble(daikuane_anedu)*10000)*yll*(d / (d - 1));
                shouyuehuankuan_tv.setText(fnum.format(yuejun));

                // The loan amount is shown as entered, already in units of 10,000, so no division
                // is needed.
                daikuanjine_tv.setText(fnum.format(daikuan));
                // Interest in units of 10,000, like the area-mode result.
                double lixi = (yuejun * yueshu - (Double.parseDouble(daikuane_anedu)*10000)) / 10000;
                lixi_tv.setText(fnum.format(lixi));
                kaizhengming_tv.setText("您需要开具" + fnum.format(yuejun * 2) + "元/月的收入证明");
            }

        }

    }
//---等额本金
    private void dojisuan_dengebenjin_anedu(){
        // Amount-mode equal principal. It uses the same rate derivation and checks as the
        // amount-mode equal-installment method, and it fills the detail strings for 明细.
        daikuane_anedu=daikuane_anedu_et.getText().toString();
        nianxian_anedu=nianxian_anedu_tv.getText().toString();
        lilv_anedu=lilv_anedu_tv.getText().toString();
        zhekou_anedu=zhekou_anedu_tv.getText().toString();
        lilvzhi_anedu=lilvzhi_anedu_tv.getText().toString();

        if(zhekou_anedu.endsWith("折")){
            lilvzhi_anedu_tv.setText(fnum.format(lilvs*Double.parseDouble(zhekou_anedu.substring(0,zhekou_anedu.lastIndexOf("折"))))+"%");
        }else if(zhekou_anedu.endsWith("倍")){
            lilvzhi_anedu_tv.setText(fnum.format(lilvs*10)+"%");
        }
        if(!nianxian_anedu.equals("")&&!lilv_anedu.equals("")&&!zhekou_anedu.equals("")
                &&!daikuane_anedu.equals("")&&!lilvzhi_anedu_tv.getText().toString().equals("0.00%")){
            // Monthly rate from the rounded rate text, just written above.
            double yll = Double.parseDouble(lilvzhi_anedu_tv.getText().toString().substring(0, lilvzhi_anedu_tv.getText().toString().lastIndexOf("%"))) / 12 / 100;
            if (yll != 0) {
                double daikuan;
                try {
                    daikuan = Double.parseDouble(daikuane_anedu) ;//贷款
                } catch (NumberFormatException e) {
                    return;
                }
                double yueshu = Integer.valueOf(nianxian_anedu.substring(0, nianxian_anedu.lastIndexOf("年"))) * 12;  //还款月数
                double d = Math.pow((1 + yll), yueshu);
                // First month in yuan: entered amount × 10,000 / n plus entered amount × 10,000 ×
                // r.
                double yuejun=((Double.parseDouble(daikuane_anedu))*10000/(yueshu))+((Double.parseDouble(daikuane_anedu))*10000)*yll;
                shouyuehuankuan_tv.setText(fnum.format(yuejun));

                // Shown as entered, in units of 10,000.
                daikuanjine_tv.setText(fnum.format(daikuan));
                // daikuan stays in entered units, so the interest comes out in units of 10,000
                // without dividing. For 70, n = 12 and r ≈ 0.0040833: 13 × 70 × 0.0040833 / 2 ≈
                // 1.86, matching the area-mode result.
                double lixi = (yueshu + 1) * daikuan * yll / 2;
                lixi_tv.setText(fnum.format(lixi));
                // Twice the first-month payment. It is computed in entered units, then × 10,000
                // converts it to yuan.
                kaizhengming_tv.setText("您需要开具" + fnum.format((daikuan/(yueshu)*2+2*daikuan*yll)*10000) + "元/月的收入证明");

                // Same month-count and first-payment strings as the area-mode equal-principal
                // method.
                intent_yueshu=String.valueOf(yueshu);
                inent_shouhuankuan=String.valueOf(fnum.format(yuejun));
                // daikuan is scaled to yuan here so the monthly decrease matches the area method,
                // which passes yuan.
                intnet_chae=String.valueOf(daikuan*10000*yll/yueshu);
            }

        }
    }
}
