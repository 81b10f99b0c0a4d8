/*
 * Computes a loan's monthly repayment, down payment, principal, total interest and a required
 * monthly income, either from unit price, area and a down-payment share or from a typed loan
 * amount. Four calculation methods cover the two repayment methods crossed with the two input
 * modes. Each method reads its inputs from the views again, writes results into shared TextViews,
 * and stops early when an input is empty or does not parse. Every picker and text watcher
 * dispatches on the fields huankuanfangshi and jisuanfangshi, and the two rate pickers first set
 * the shared rate field lilvs. Only the 等额本金 methods fill the three strings that the details link
 * passes to DengebenjinMingxiActivity.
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
 * A loan calculator screen with two repayment methods (huankuanfangshi) and two input modes
 * (jisuanfangshi), each pair handled by its own calculation method. Inputs are read back from the
 * views on every picker choice or text change rather than kept in separate state.
 */
public class GongjijindaikuanFragment extends Fragment implements View.OnClickListener {
    /**
     * 等额本金等额本息布局
     */
    private View dengebenxi_layout;
    /**
     * 等额本金等额本息文字布局
     */
    private TextView dengebenxi_tv, dengebenjin_tv, lilvresult_tv;
    /**
     * 等额本金布局,按面积和按贷款额界面
     */
    private View dengebenjin_layout, anmianji_view, andaikuanedu_view;
    /**
     * Set in onCreateView from getActivity(). onClick uses it to look up drawables and colors, so
     * it must not be null when a click arrives.
     */
    private Context context;
    /**
     * The inflated root. initview looks up every child view through it, so it has to be assigned
     * before initview runs.
     */
    private View view;
    /**
     * 按面积计算,性质,首付比例,基准利率
     */
    private TextView anmianji_tv, xingzhi_tv, shoufubili_tv, jizhunlilv_tv,
    /**
     * 期限,首付,首月还款,贷款金额,利息,按贷款额计算,明细
     */
    daikuannianxian_tv, shoufu_tv, shouyuehuankuan_tv, daikuanjine_tv, lixi_tv, anedu_tv, mingxi_tv;
    /**
     * 面积,单价,贷款额输入框
     */
    private EditText mianji_et, danjia_et, daikuane_anedu_et;
    /**
     * Raw text of the price and area fields, read again at the start of each area-mode
     * calculation. Calculations parse it as a double, so text that does not parse stops the
     * calculation without any change.
     */
    private String mianji, danjia;
    /**
     * 按面积，按贷款额
     */
    private ImageView iv_bottom_line1, iv_bottom_line2;
    // 选择器
    private OptionsPickerViewOne<String> pv_xingzhi, pv_shoufubili,
    // 利率,期限
    pv_lilv, pv_daikuannianxian;
    /**
     * 首付布局,期限,性质,首付比例,利率布局
     */
    private View shoufu_lay, daikuannainxian_lay, xingzhi_lay, shoufubili_lay, lilv_lay;
    /**
     * Property-type labels. The area-mode methods only check that the selected label is non-empty,
     * and no formula reads its value.
     */
    private ArrayList<String> list_xingzhi = new ArrayList<String>();
    /**
     * Down-payment labels of the form "N成". The calculations take the text before 成 and divide it
     * by 10 to get the down-payment share.
     */
    private ArrayList<String> list_shoufubili = new ArrayList<String>();
    /**
     * Rate labels for area mode. Index-aligned with list_lilvs, so a label's position gives its
     * rate value.
     */
    private ArrayList<String> list_lilv = new ArrayList<String>();
    /**
     * Rate values that become lilvs through Double.parseDouble. Both rate pickers, and onClick
     * through indexOf on a label list, use a label's index to pick the value here.
     */
    private ArrayList<String> list_lilvs = new ArrayList<String>();
    /**
     * Term labels for area mode, built as "N年M期". The calculations use the part before 年 as the
     * number of years.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private TextView kaizhengming_tv;
    private DecimalFormat fnum;
    /**
     * Current base rate, shared by both input modes. The calculations show lilvs * 10 with a
     * percent sign, so 0.325 shows as "3.25%".
     */
    private double lilvs;
    /**
     * 选择期限list
     */
    private ArrayList<String> list_nianxian_anedu = new ArrayList<String>();
    // 选择期限弹出框
    private OptionsPickerViewOne<String> pv_nianxian_anedu;
    /**
     * 利率基准
     */
    private ArrayList<String> list_lilv_anedu = new ArrayList<String>();
    /**
     * Rate picker for the loan-amount area. It writes lilvs just as pv_lilv does.
     */
    private OptionsPickerViewOne<String> pv_lilv_anedu;
    /**
     * huankuanfangshi: 0等额本息，1等额本金；jisuanfangshi: 0按面积，1按贷款额
     */
    private int huankuanfangshi = 0, jisuanfangshi = 0;
    /**
     * 贷款额区域期限，基准利率，利率值
     */
    private TextView nianxian_anedu_tv, lilv_anedu_tv, lilvzhi_anedu_tv;
    /**
     * Clickable rows that open the term picker and rate picker in loan-amount mode.
     */
    private View lilv_anedu_lay, daikuannainxian_edu_lay;
    /**
     * Loan-amount inputs read from the views at the start of each loan-amount calculation. The
     * loan amount is typed in units of 10000, and the formulas scale it by 10000.
     */
    private String daikuane_anedu, nianxian_anedu, lilv_anedu, lilvzhi_anedu;
    /**
     * Area-mode selections read back from the picker labels at the start of each area-mode
     * calculation.
     */
    private String xingzhi, shoufubili, jizhunlilv, daikuannianxian;
    /**
     * 查看明细的跳转参数
     */
    private String intent_yueshu, inent_shouhuankuan, intnet_chae;

    /**
     * Builds the screen. The six pickers are created here before initview runs, because initview
     * gives them their lists and listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gongjijin_layout, container, false);
        context = getActivity();
        pv_xingzhi = new OptionsPickerViewOne<String>(getActivity());
        pv_shoufubili = new OptionsPickerViewOne<String>(getActivity());
        pv_lilv = new OptionsPickerViewOne<String>(getActivity());
        pv_daikuannianxian = new OptionsPickerViewOne<String>(getActivity());
        pv_nianxian_anedu = new OptionsPickerViewOne<String>(getActivity());
        pv_lilv_anedu = new OptionsPickerViewOne<String>(getActivity());
        // The pattern always prints two decimals. Displayed rates are parsed back with
        // Double.parseDouble, which needs '.' as the decimal separator, so the symbols are
        // Locale.ROOT's, not the default locale's.
        fnum = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ROOT));
        // Must run after the pickers and fnum exist. It wires every listener, and those listeners
        // call the calculations that format numbers with fnum.
        initview();
        return view;
    }

    /**
     * Loads the picker lists, shows each picker's first label and registers every listener. No
     * calculation runs here, so the result fields keep their layout defaults until the user edits
     * a field or picks an option.
     */
    private void initview() {
        // Ten rate values, one per label in list_lilv and list_lilv_anedu, in the same order.
        // Adding or removing a label means changing this list too, or a get by index can throw.
        list_lilvs.clear();// 基准利率刷新
        list_lilvs.add("0.325");
        list_lilvs.add("0.325");
        list_lilvs.add("0.350");
        list_lilvs.add("0.375");
        list_lilvs.add("0.400");
        list_lilvs.add("0.425");
        list_lilvs.add("0.450");
        list_lilvs.add("0.470");
        list_lilvs.add("0.490");
        list_lilvs.add("0.470");
        shoufu_lay = view.findViewById(R.id.shoufu_lay);
        lilv_anedu_lay = view.findViewById(R.id.lilv_anedu_lay);
        daikuannainxian_edu_lay = view.findViewById(R.id.daikuannainxian_edu_lay);
        daikuane_anedu_et = (EditText) view.findViewById(R.id.daikuane_anedu_et);
        nianxian_anedu_tv = (TextView) view.findViewById(R.id.nianxian_anedu_tv);
        lilv_anedu_tv = (TextView) view.findViewById(R.id.lilv_anedu_tv);
        lilvzhi_anedu_tv = (TextView) view.findViewById(R.id.lilvzhi_anedu_tv);
        list_nianxian_anedu.clear();//年限刷新
        // Produces "1年12期" through "30年360期". The calculations cut the text before 年, so "10年120期"
        // gives 10 years and 120 months.
        for (int i = 1; i <= 30; i++) {
            list_nianxian_anedu.add(1 * i + "年" + 12 * i + "期");
        }

        pv_nianxian_anedu.setPicker(list_nianxian_anedu);
        pv_nianxian_anedu.setCyclic(false);
        pv_nianxian_anedu.setSelectOptions(0);
        // The label shown at start is the first option, so the calculations find a term even
        // before the picker is opened.
        String s = list_nianxian_anedu.get(0);
        nianxian_anedu_tv.setText(s);
        // Every picker and text watcher reruns the calculation chosen by huankuanfangshi (0 等额本息,
        // 1 等额本金) and jisuanfangshi (0 按面积, 1 按贷款额). It does not depend on which mode the
        // changed control belongs to.
        pv_nianxian_anedu.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options) {
                String s = list_nianxian_anedu.get(options);
                nianxian_anedu_tv.setText(s);
                if (huankuanfangshi == 0) {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        dojisuan_dengebenxi_anedu();
                    }

                } else {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        dojisuan_dengebenjin_anedu();
                    }

                }

            }
        });
        list_lilv_anedu.clear();//利率刷新
        list_lilv_anedu.add("最新基准利率");
        list_lilv_anedu.add("2015/08/26基准利率");
        list_lilv_anedu.add("2015/06/28基准利率");
        list_lilv_anedu.add("2015/05/11基准利率");
        list_lilv_anedu.add("2015/03/01基准利率");
        list_lilv_anedu.add("2014/11/22基准利率");
        list_lilv_anedu.add("2012/07/06基准利率");
        list_lilv_anedu.add("2012/06/08基准利率");
        list_lilv_anedu.add("2011/07/07基准利率");
        list_lilv_anedu.add("2011/04/06基准利率");
        pv_lilv_anedu.setPicker(list_lilv_anedu);
        pv_lilv_anedu.setCyclic(false);
        pv_lilv_anedu.setSelectOptions(0);
        String s_lilv = list_lilv_anedu.get(0);
        lilv_anedu_tv.setText(s_lilv);
        // Starts lilvs at index 0, which matches the first rate label shown in both modes.
        lilvs = Double.parseDouble(list_lilvs.get(0));
        // Both rate pickers write the shared field lilvs. Switching input mode reloads it from that
        // mode's base-rate label.
        pv_lilv_anedu.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options) {
                String s_lilv = list_lilv_anedu.get(options);
                lilv_anedu_tv.setText(s_lilv);
                // The same index picks the label and its rate value. Index 3 shows the fourth
                // label and sets lilvs from "0.375", which displays as "3.75%".
                String s_lilvs = list_lilvs.get(options);
                lilvs = Double.parseDouble(s_lilvs);
                if (huankuanfangshi == 0) {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        dojisuan_dengebenxi_anedu();
                    }

                } else {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        dojisuan_dengebenjin_anedu();
                    }

                }
            }
        });

        // Both rows are dispatched in onClick, which opens the matching picker.
        daikuannainxian_edu_lay.setOnClickListener(GongjijindaikuanFragment.this);
        lilv_anedu_lay.setOnClickListener(GongjijindaikuanFragment.this);

        // Only afterTextChanged does any work. An emptied field triggers no calculation, so the
        // results from the last non-empty value stay on screen.
        daikuane_anedu_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty value that is not a number, such as ".", reaches the calculation,
                // and the NumberFormatException catch there stops it.
                if (editable.length() > 0) {
                    if (huankuanfangshi == 0) {
                        if (jisuanfangshi == 0) {
                            dojisuan_dengebenxi_anmianji();
                        } else {
                            dojisuan_dengebenxi_anedu();

                        }

                    } else {
                        if (jisuanfangshi == 0) {
                            dojisuan_dengebenjin_anmianji();
                        } else {
                            dojisuan_dengebenjin_anedu();
                        }

                    }
                }
            }
        });
        kaizhengming_tv = (TextView) view.findViewById(R.id.kaizhengming_tv);
        daikuannainxian_lay = view.findViewById(R.id.daikuannainxian_lay);
        lilv_lay = view.findViewById(R.id.lilv_lay);
        shoufubili_lay = view.findViewById(R.id.shoufubili_lay);
        xingzhi_lay = view.findViewById(R.id.xingzhi_lay);
        lilvresult_tv = (TextView) view.findViewById(R.id.lilvresult_tv);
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
        anmianji_tv = (TextView) view.findViewById(R.id.anmianji_tv);
        anedu_tv = (TextView) view.findViewById(R.id.anedu_tv);
        anmianji_view = view.findViewById(R.id.anmianji_view);
        andaikuanedu_view = view.findViewById(R.id.andaikuanedu_view);
        mingxi_tv = (TextView) view.findViewById(R.id.mingxi_tv);
        iv_bottom_line1 = (ImageView) view.findViewById(R.id.iv_bottom_line1);
        iv_bottom_line2 = (ImageView) view.findViewById(R.id.iv_bottom_line2);
        dengebenxi_tv = (TextView) view.findViewById(R.id.dengebenxi_tv);
        dengebenjin_tv = (TextView) view.findViewById(R.id.dengebenjin_tv);
        dengebenjin_layout = view.findViewById(R.id.dengebenjin_layout);
        dengebenxi_layout = view.findViewById(R.id.dengebenxi_layout);
        // Every one of these views routes to onClick, which tells them apart by identity.
        dengebenjin_layout.setOnClickListener(GongjijindaikuanFragment.this);
        dengebenxi_layout.setOnClickListener(GongjijindaikuanFragment.this);
        anmianji_tv.setOnClickListener(GongjijindaikuanFragment.this);
        anedu_tv.setOnClickListener(GongjijindaikuanFragment.this);
        xingzhi_lay.setOnClickListener(GongjijindaikuanFragment.this);
        shoufubili_lay.setOnClickListener(GongjijindaikuanFragment.this);
        lilv_lay.setOnClickListener(GongjijindaikuanFragment.this);
        daikuannainxian_lay.setOnClickListener(GongjijindaikuanFragment.this);
        mingxi_tv.setOnClickListener(GongjijindaikuanFragment.this);
        // Two property-type options. The first one is shown at start.
        list_xingzhi.clear();// 刷新房产种类
        list_xingzhi.add("首套房");
        list_xingzhi.add("二套房");
        pv_xingzhi.setPicker(list_xingzhi);
        pv_xingzhi.setCyclic(false);
        pv_xingzhi.setSelectOptions(0);
        String tx_xingzhi = list_xingzhi.get(0);
        xingzhi_tv.setText(tx_xingzhi);
        pv_xingzhi.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position) {
                String tx_xingzhi = list_xingzhi.get(position);
                xingzhi_tv.setText(tx_xingzhi);
                if (huankuanfangshi == 0) {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        dojisuan_dengebenxi_anedu();
                    }

                } else {

                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        dojisuan_dengebenjin_anedu();
                    }
                }

            }
        });
        // Eight shares from 2成 to 9成. The text "3成" becomes 0.3 down and 0.7 financed in the
        // formulas.
        list_shoufubili.clear();// 刷新首付比例
        list_shoufubili.add("2成");
        list_shoufubili.add("3成");
        list_shoufubili.add("4成");
        list_shoufubili.add("5成");
        list_shoufubili.add("6成");
        list_shoufubili.add("7成");
        list_shoufubili.add("8成");
        list_shoufubili.add("9成");
        // Same labels and order as list_lilv_anedu. onClick reloads lilvs through
        // list_lilv.indexOf, so this list must stay aligned with list_lilvs.
        list_lilv.clear();// 基准利率
        list_lilv.add("最新基准利率");
        list_lilv.add("2015/08/26基准利率");
        list_lilv.add("2015/06/28基准利率");
        list_lilv.add("2015/05/11基准利率");
        list_lilv.add("2015/03/01基准利率");
        list_lilv.add("2014/11/22基准利率");
        list_lilv.add("2012/07/06基准利率");
        list_lilv.add("2012/06/08基准利率");
        list_lilv.add("2011/07/07基准利率");
        list_lilv.add("2011/04/06基准利率");
        pv_shoufubili.setPicker(list_shoufubili);
        pv_shoufubili.setCyclic(false);
        pv_shoufubili.setSelectOptions(0);
        String tx_shoufubili = list_shoufubili.get(0);
        shoufubili_tv.setText(tx_shoufubili);
        pv_shoufubili.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options) {
                String tx_shoufubili = list_shoufubili.get(options);
                shoufubili_tv.setText(tx_shoufubili);

                if (huankuanfangshi == 0) {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        dojisuan_dengebenxi_anedu();
                    }

                } else {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        dojisuan_dengebenjin_anedu();
                    }

                }

            }
        });

        // The area-mode rate picker. Its first label is shown so that jizhunlilv is non-empty from
        // the start.
        pv_lilv.setPicker(list_lilv);
        pv_lilv.setCyclic(false);
        pv_lilv.setSelectOptions(0);
        String tx_lilv = list_lilv.get(0);
        jizhunlilv_tv.setText(tx_lilv);

        // Sets the same index-0 rate again. Whichever mode is active, lilvs matches the shown
        // first label.
        lilvs = Double.parseDouble(list_lilvs.get(0));
        pv_lilv.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options) {
                String tx_lilv = list_lilv.get(options);
                jizhunlilv_tv.setText(tx_lilv);
                // Writes the shared lilvs even while loan-amount mode is active. Switching modes
                // in onClick reloads it from that mode's own label.
                String s_lilvs = list_lilvs.get(options);
                lilvs = Double.parseDouble(s_lilvs);
                if (huankuanfangshi == 0) {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        dojisuan_dengebenxi_anedu();
                    }

                } else {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        dojisuan_dengebenjin_anedu();
                    }

                }
            }
        });
        // Same term labels as list_nianxian_anedu, kept separately for the area-mode picker.
        list.clear();
        for (int i = 1; i <= 30; i++) {
            list.add(1 * i + "年" + 12 * i + "期");
        }
        pv_daikuannianxian.setPicker(list);
        pv_daikuannianxian.setCyclic(false);
        pv_daikuannianxian.setSelectOptions(0);
        String tx = list.get(0);
        daikuannianxian_tv.setText(tx);
        pv_daikuannianxian.setOnoptionsSelectListener(new OptionsPickerViewOne.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options) {
                String tx = list.get(options);
                daikuannianxian_tv.setText(tx);
                if (huankuanfangshi == 0) {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenxi_anmianji();
                    } else {
                        dojisuan_dengebenxi_anedu();
                    }

                } else {
                    if (jisuanfangshi == 0) {
                        dojisuan_dengebenjin_anmianji();
                    } else {
                        dojisuan_dengebenjin_anedu();
                    }
                }
            }
        });

        // Price watcher. Like the other watchers, it acts only on non-empty text.
        danjia_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    if (huankuanfangshi == 0) {
                        if (jisuanfangshi == 0) {
                            dojisuan_dengebenxi_anmianji();
                        } else {
                            dojisuan_dengebenxi_anedu();
                        }

                    } else {
                        if (jisuanfangshi == 0) {
                            dojisuan_dengebenjin_anmianji();
                        } else {
                            dojisuan_dengebenjin_anedu();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
                if (text.length() == 0) {

                }
            }
        });

        // Area watcher. It follows the same non-empty rule.
        mianji_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() > 0) {
                    if (huankuanfangshi == 0) {
                        if (jisuanfangshi == 0) {
                            dojisuan_dengebenxi_anmianji();
                        } else {
                            dojisuan_dengebenxi_anedu();
                        }

                    } else {
                        if (jisuanfangshi == 0) {
                            dojisuan_dengebenjin_anmianji();
                        } else {
                            dojisuan_dengebenjin_anedu();
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示明细提示
     */
    public void showtip() {
        // The details link is shown only in 等额本金 mode, the only mode whose methods fill the values
        // it passes on.
        mingxi_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏明细提示
     */
    public void hidetip() {
        // Hidden in 等额本息 mode. The intent strings may still hold earlier values, but the hidden
        // link cannot be clicked.
        mingxi_tv.setVisibility(View.GONE);
    }

    /**
     * Handles tabs, pickers and the details link by comparing v with the stored view references.
     */
    @Override
    public void onClick(View v) {
        if (v == dengebenxi_layout) {
            // Resets the income text first. If the inputs are incomplete, the calculation writes
            // nothing and the text stays at 0.00.
            kaizhengming_tv.setText("您需要开具" + "0.00元/月的收入证明");
            huankuanfangshi = 0;

            // huankuanfangshi was just set to 0, so only the 等额本息 branch runs here.
            if (huankuanfangshi == 0) {
                if (jisuanfangshi == 0) {
                    dojisuan_dengebenxi_anmianji();
                } else {
                    dojisuan_dengebenxi_anedu();
                }

            } else {
                if (jisuanfangshi == 0) {
                    dojisuan_dengebenjin_anmianji();
                } else {
                    dojisuan_dengebenjin_anedu();
                }

            }
            hidetip();
            // Swaps the two selected and unselected backgrounds and text colors between the tabs.
            dengebenxi_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenjin));
            dengebenxi_tv.setTextColor(context.getResources().getColor(R.color.white));
            dengebenjin_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenxi));
            dengebenjin_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));

        } else if (v == dengebenjin_layout) {
            kaizhengming_tv.setText("您需要开具" + "0.00元/月的收入证明");
            // huankuanfangshi is set to 1 before dispatch, so only the 等额本金 branch below runs.
            huankuanfangshi = 1;

            if (huankuanfangshi == 0) {
                if (jisuanfangshi == 0) {
                    dojisuan_dengebenxi_anmianji();
                } else {
                    dojisuan_dengebenxi_anedu();
                }

            } else {
                if (jisuanfangshi == 0) {
                    dojisuan_dengebenjin_anmianji();
                } else {
                    dojisuan_dengebenjin_anedu();
                }

            }
            // Shows the details link. It opens only once a 等额本金 calculation has filled all three
            // intent strings.
            showtip();

            dengebenjin_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenjin));
            dengebenjin_tv.setTextColor(context.getResources().getColor(R.color.white));
            dengebenxi_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dengebenxi));
            dengebenxi_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
        } else if (v == anmianji_tv) {
            // Switching to area mode clears the intent strings, so the details link cannot open
            // figures from the other mode.
            shoufu_lay.setVisibility(View.VISIBLE);
            intent_yueshu = null;
            inent_shouhuankuan = null;
            intnet_chae = null;
            jisuanfangshi = 0;
            // Reloads lilvs from the label shown in area mode. The loan-amount picker may have
            // changed the shared field. indexOf finds the label because it was set from list_lilv.
            lilvs = Double.parseDouble(list_lilvs.get(list_lilv.indexOf(jizhunlilv_tv.getText().toString())));

            // Results go back to 0.00 and are not recomputed here. They update on the next picker
            // choice, text change or repayment-tab click.
            shouyuehuankuan_tv.setText("0.00");
            shoufu_tv.setText("0.00");
            daikuanjine_tv.setText("0.00");
            lixi_tv.setText("0.00");
            kaizhengming_tv.setText("您需要开具" + "0.00元/月的收入证明");
            anmianji_view.setVisibility(View.VISIBLE);
            andaikuanedu_view.setVisibility(View.GONE);
            iv_bottom_line1.setVisibility(View.VISIBLE);
            iv_bottom_line1.setBackgroundDrawable(context.getResources().getDrawable(R.color.goufang_color));
            iv_bottom_line2.setVisibility(View.INVISIBLE);
            anmianji_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
            anedu_tv.setTextColor(context.getResources().getColor(R.color.dingyue_item_title_color));
        } else if (v == anedu_tv) {
            // INVISIBLE, not GONE, so the down-payment row keeps its space in the layout.
            shoufu_lay.setVisibility(View.INVISIBLE);
            intent_yueshu = null;
            inent_shouhuankuan = null;
            intnet_chae = null;
            jisuanfangshi = 1;
            // Reloads lilvs from the label shown in loan-amount mode, for the same reason as in
            // the area-mode branch.
            lilvs = Double.parseDouble(list_lilvs.get(list_lilv_anedu.indexOf(lilv_anedu_tv.getText().toString())));

            shouyuehuankuan_tv.setText("0.00");
            shoufu_tv.setText("0.00");
            daikuanjine_tv.setText("0.00");
            lixi_tv.setText("0.00");
            kaizhengming_tv.setText("您需要开具" + "0.00元/月的收入证明");
            anmianji_view.setVisibility(View.GONE);
            andaikuanedu_view.setVisibility(View.VISIBLE);
            iv_bottom_line2.setVisibility(View.VISIBLE);
            anedu_tv.setTextColor(context.getResources().getColor(R.color.goufang_color));
            anmianji_tv.setTextColor(context.getResources().getColor(R.color.dingyue_item_title_color));
            iv_bottom_line2.setBackgroundDrawable(context.getResources().getDrawable(R.color.goufang_color));
            iv_bottom_line1.setVisibility(View.INVISIBLE);
        } else if (v == xingzhi_lay) {
            pv_xingzhi.show();
        } else if (v == shoufubili_lay) {
            pv_shoufubili.show();
        } else if (v == lilv_lay) {
            pv_lilv.show();
        } else if (v == daikuannainxian_lay) {
            pv_daikuannianxian.show();
        } else if (v == daikuannainxian_edu_lay) {
            pv_nianxian_anedu.show();
        } else if (v == lilv_anedu_lay) {
            pv_lilv_anedu.show();
        } else if (v == mingxi_tv) {
            // Opens details only after a 等额本金 calculation has set all three strings. Right after a
            // mode switch, all three are null and the click does nothing.
            if (intent_yueshu != null && inent_shouhuankuan != null && intnet_chae != null) {
                showdialog();
            }


        }
    }

    /**
     * Passes the three strings as extras whose keys equal the field names. The receiving activity
     * has to read these exact keys.
     */
    private void showdialog() {
        Intent it = new Intent(getActivity(), DengebenjinMingxiActivity.class);
        it.putExtra("intent_yueshu", intent_yueshu);
        it.putExtra("inent_shouhuankuan", inent_shouhuankuan);
        it.putExtra("intnet_chae", intnet_chae);
        startActivity(it);
    }

    /**
     * 等额本息-》按面积-》利率计算
     */
    private void dojisuan_dengebenxi_anmianji() {
        // This reads every input from the views each time, so any listener can call it. Results
        // are written only when all fields are filled and the rate is not 0.00%. danjia or mianji
        // text that does not parse as a number skips the calculation too.
        System.out.println("===========dojisuan_dengebenxi_anmianji=============");
        // Each call re-reads the views, so the last caller's mode and values decide the result.
        danjia = danjia_et.getText().toString();
        mianji = mianji_et.getText().toString();
        xingzhi = xingzhi_tv.getText().toString();
        shoufubili = shoufubili_tv.getText().toString();
        daikuannianxian = daikuannianxian_tv.getText().toString();
        jizhunlilv = jizhunlilv_tv.getText().toString();
        // The rate is written to the screen first and then parsed back from that text. lilvs 0.325
        // shows "3.25%", and yll = 3.25 / 12 / 100 ≈ 0.0027083.
        lilvresult_tv.setText(fnum.format(lilvs * 10) + "%");
        if (danjia.equals("") || mianji.equals("") || xingzhi.equals("") || shoufubili.equals("")
                || xingzhi.equals("") || daikuannianxian.equals("") || jizhunlilv.equals("") || (lilvresult_tv.getText().toString().equals("0.00%"))) {
        } else {
            // --------------------等额本息------------------------
            double yll = Double.parseDouble(lilvresult_tv.getText()
                    .toString().substring(0,
                            lilvresult_tv.getText().toString().lastIndexOf("%"))) / 12 / 100;

            // A zero monthly rate would make d equal 1 and divide by zero in d / (d - 1).
            if (yll != 0) {
                double dj, mj;
                try {
                    dj = Double.parseDouble(danjia);
                    mj = Double.parseDouble(mianji);
                } catch (NumberFormatException e) {
                    return;
                }
                // Takes the years before 年 and multiplies by 12, so "1年12期" gives 12 months.
                // Integer.valueOf works because the labels start with plain digits.
                double yueshu = (Integer.valueOf(daikuannianxian.substring(0,
                        daikuannianxian.lastIndexOf("年")))) * 12;
                double d = Math.pow((1 + yll), yueshu);
                System.out.println("yll-----------------------" + yll);
                System.out.println("d-----------------------" + d);
                // 每月还款
                double shouhuankuan = (dj * mj)
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成")))
                        / 10) * yll * (d / (d - 1));
                shouyuehuankuan_tv.setText(fnum.format(shouhuankuan));
                // 首付
                double shoufu = ((dj * mj) * (Double.parseDouble(shoufubili
                        .substring(0, shoufubili.lastIndexOf("成"))) / 10))
                        / 10000;
                shoufu_tv.setText(fnum.format(shoufu));
                // 本金
                double daikuan = (dj * mj)
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成")))
                        / 10) / 10000;
                daikuanjine_tv.setText(fnum.format(daikuan));
                // 利息
                double lixi = ((shouhuankuan * yueshu)
                        - ((dj * mj) * (1 - Double.parseDouble(shoufubili
                        .substring(0, shoufubili.lastIndexOf("成"))) / 10))) / 10000;
                lixi_tv.setText(fnum.format(lixi));
                // The required income is twice the monthly payment.
                kaizhengming_tv.setText("您需要开具"
                        + fnum.format(2 * shouhuankuan) + "元/月的收入证明");
            }
        }
    }

    /**
     * 等额本金-》按面积
     */
    private void dojisuan_dengebenjin_anmianji() {
        // Same input handling and rate round-trip as the 等额本息 area method. Only the formulas
        // differ.
        System.out.println("===========dojisuan_dengebenjin_anmianji=============");
        danjia = danjia_et.getText().toString();
        mianji = mianji_et.getText().toString();
        xingzhi = xingzhi_tv.getText().toString();
        shoufubili = shoufubili_tv.getText().toString();
        daikuannianxian = daikuannianxian_tv.getText().toString();
        jizhunlilv = jizhunlilv_tv.getText().toString();
        lilvresult_tv.setText(fnum.format(lilvs * 10) + "%");
        if (danjia.equals("") || mianji.equals("") || xingzhi.equals("") || shoufubili.equals("")
                || xingzhi.equals("") || daikuannianxian.equals("") || jizhunlilv.equals("") || (lilvresult_tv.getText().toString().equals("0.00%"))) {
        } else {
            // --------------------等额本金------------------------
            double yll = Double.parseDouble(lilvresult_tv.getText()
                    .toString().substring(0,
                            lilvresult_tv.getText().toString().lastIndexOf("%"))) / 12 / 100;
            if (yll != 0) {
                double dj, mj;
                try {
                    dj = Double.parseDouble(danjia);
                    mj = Double.parseDouble(mianji);
                } catch (NumberFormatException e) {
                    return;
                }
                double yueshu = (Integer.valueOf(daikuannianxian.substring(0,
                        daikuannianxian.lastIndexOf("年")))) * 12;
                double d = Math.pow((1 + yll), yueshu);

                // 首月还款
                double shouhuankuan = ((dj * mj)
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成")))
                        / 10) / yueshu)
                        + ((dj * mj)
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成")))
                        / 10) * yll);
                shouyuehuankuan_tv.setText(fnum.format(shouhuankuan));
                // 首付
                double shoufu = ((dj * mj) * (Double.parseDouble(shoufubili
                        .substring(0, shoufubili.lastIndexOf("成"))) / 10))
                        / 10000;
                shoufu_tv.setText(fnum.format(shoufu));
                // 本金
                double daikuan = (dj * mj)
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成")))
                        / 10) / (10000);
                daikuanjine_tv.setText(fnum.format(daikuan));
                // 利息
                double lixi = ((yueshu + 1)
                        * dj * mj
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成"))) / 10) * yll) / 20000;
                lixi_tv.setText(fnum.format(lixi));
                double yuebenjin = (dj * mj)
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成")))
                        / 10) / yueshu;
                double shouyuelixi = (dj * mj)
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成")))
                        / 10) * yll;
                // yuebenjin and shouyuelixi are the two parts of 首月还款, so the income shown is
                // twice the first month's payment.
                kaizhengming_tv.setText("您需要开具" + fnum.format(2 * yuebenjin + 2 * shouyuelixi)
                        + "元/月的收入证明");
                // yueshu is a double, so 12 months is passed as "12.0".
                intent_yueshu = String.valueOf(yueshu);
                inent_shouhuankuan = String.valueOf(fnum.format(shouhuankuan));
                // The monthly drop in interest, P × r / n, passed without formatting: 2166.67 / 12
                // ≈ 180.56 for the example above.
                intnet_chae = String.valueOf(((dj * mj)
                        * (1 - Double.parseDouble(shoufubili.substring(0,
                        shoufubili.lastIndexOf("成")))
                        / 10) * yll) / yueshu);
            }
        }
    }

    /**
     * 等额本息-》按贷款额
     */
    private void dojisuan_dengebenxi_anedu() {
        // Loan-amount version of the fixed-payment calculation. It reads the typed amount, the
        // term label and the rate label.
        System.out.println("===========dojisuan_dengebenxi_anedu=============");
        daikuane_anedu = daikuane_anedu_et.getText().toString();
        nianxian_anedu = nianxian_anedu_tv.getText().toString();
        lilv_anedu = lilv_anedu_tv.getText().toString();
        lilvzhi_anedu = lilvzhi_anedu_tv.getText().toString();
        // Writes the shared rate into this mode's rate field. yll is parsed back from that text
        // below, as in area mode.
        lilvzhi_anedu_tv.setText(fnum.format(lilvs * 10) + "%");
        // Any empty input or a 0.00% rate leaves every result field unchanged.
        if (nianxian_anedu.equals("") || lilv_anedu.equals("") || daikuane_anedu.equals("") || (lilvzhi_anedu_tv.getText().toString().equals("0.00%"))) {
        } else {
            // --------------------等额本息------------------------
            double yll = Double.parseDouble(lilvzhi_anedu_tv.getText()
                    .toString().substring(0,
                            lilvzhi_anedu_tv.getText().toString().lastIndexOf("%"))) / 12 / 100;
            if (yll != 0) {
                double daikuan;
                try {
                    // Parsed once in the try only to reject bad text. Once it succeeds, the parses
                    // of daikuane_anedu below cannot throw.
                    daikuan = Double.parseDouble(daikuane_anedu);
                } catch (NumberFormatException e) {
                    return;
                }
                double yueshu = (Integer.valueOf(nianxian_anedu.substring(0,
                        nianxian_anedu.lastIndexOf("年")))) * 12;
                double d = Math.pow((1 + yll), yueshu);

                // 每月还款
                double yuejun = Double.parseDouble(daikuane_anedu) * 10000
                        * yll * (d / (d - 1));
                shouyuehuankuan_tv.setText(fnum.format(yuejun));

                // 本金
                // 本金 shows the amount as typed, while the monthly payment is in the ×10000 unit.
                daikuanjine_tv.setText(fnum.format(daikuan));

                // 利息
                double lixi = ((yuejun * yueshu) - (Double
                        .parseDouble(daikuane_anedu) * 10000)) / 10000;
                lixi_tv.setText(fnum.format(lixi));
                // The required income is twice the fixed monthly payment.
                kaizhengming_tv.setText("您需要开具" + fnum.format(2 * yuejun)
                        + "元/月的收入证明");

            }
        }

    }

    /**
     * 等额本金-》按贷款额-利率计算
     */
    private void dojisuan_dengebenjin_anedu() {
        // Loan-amount version of the 等额本金 calculation. Its input handling matches
        // dojisuan_dengebenxi_anedu.
        System.out.println("===========dojisuan_dengebenjin_anedu=============");
        daikuane_anedu = daikuane_anedu_et.getText().toString();
        nianxian_anedu = nianxian_anedu_tv.getText().toString();
        lilv_anedu = lilv_anedu_tv.getText().toString();
        lilvzhi_anedu = lilvzhi_anedu_tv.getText().toString();
        lilvzhi_anedu_tv.setText(fnum.format(lilvs * 10) + "%");
        if (nianxian_anedu.equals("") || lilv_anedu.equals("") || daikuane_anedu.equals("") || (lilvzhi_anedu_tv.getText().toString().equals("0.00%"))) {
        } else {
            // --------------------等额本金------------------------
            double yll = Double.parseDouble(lilvzhi_anedu_tv.getText()
                    .toString().substring(0,
                            lilvzhi_anedu_tv.getText().toString().lastIndexOf("%"))) / 12 / 100;
            if (yll != 0) {
                double daikuan;
                try {
                    daikuan = Double.parseDouble(daikuane_anedu);
                } catch (NumberFormatException e) {
                    return;
                }
                double yueshu = (Integer.valueOf(nianxian_anedu.substring(0,
                        nianxian_anedu.lastIndexOf("年")))) * 12;
                double d = Math.pow((1 + yll), yueshu);

                // 月均
                double yuejun = ((Double.parseDouble(daikuane_anedu) * 10000)
                        / (yueshu)) + ((Double.parseDouble(daikuane_anedu) * 10000)
                        * yll);
                shouyuehuankuan_tv.setText(fnum.format(yuejun));
                // 本金
                daikuanjine_tv.setText(fnum.format(daikuan));
                // 利息
                double lixi = (yueshu + 1) * (daikuan) * yll / 2;
                lixi_tv.setText(fnum.format(lixi));
                // Twice the first month's payment, scaled by 10000 at the end: (2 × 12 / 12 + 2 ×
                // 12 × 0.0027083) × 10000 = 20650.00.
                kaizhengming_tv.setText("您需要开具"
                        + fnum.format(((2 * (daikuan) / (yueshu)) + 2
                        * (daikuan) * yll) * 10000)
                        + "元/月的收入证明");

                // These three strings unlock the details link. They stay set until a mode switch
                // in onClick clears them.
                intent_yueshu = String.valueOf(yueshu);
                inent_shouhuankuan = String.valueOf(fnum.format(yuejun));
                // Monthly drop in interest: 12 × 10000 × 0.0027083 / 12 ≈ 27.08, passed
                // unformatted.
                intnet_chae = String.valueOf(((daikuan) * 10000 * yll) / yueshu);
            }
        }
    }


}
