/*
 * Shows the logged-in user's invoices as a paged list, one side at a time (issued or received),
 * and lets the user sort, filter, multi-select and delete rows, export to an email address, and
 * run a captcha-based check on one invoice. User actions write string fields such as opem, status,
 * start, end, sort and order. Most paths then call the presenter's GetInvoiceList, and replies
 * come back through setListdata, setListdatas, onSuccess and onError. The four bottom-bar buttons
 * share the A, B, C and D flags, so at most one of them looks active, and data0 resets them and
 * closes the popups. Filter and export choices are also saved per user through daoSession whenever
 * the getfrist preference is not empty.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.ErWeiMaActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.invoice.EntryInvoiceActivity;
import com.jalletor.taxwen.jingxuan.Activity.invoice.ExplainActivity;
import com.jalletor.taxwen.jingxuan.Activity.invoice.SalesActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.EnclosureInforActivity;
import com.jalletor.taxwen.jingxuan.Activity.pop.ScreenPopActivity;
import com.jalletor.taxwen.jingxuan.Adapter.RecAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpFragment;
import com.jalletor.taxwen.jingxuan.Bean.CheckData;
import com.jalletor.taxwen.jingxuan.Bean.ExportData;
import com.jalletor.taxwen.jingxuan.Bean.ScreenData;
import com.jalletor.taxwen.jingxuan.MainActivity;
import com.jalletor.taxwen.jingxuan.Model.InvoiceListBean;
import com.jalletor.taxwen.jingxuan.Model.YzInvoiceBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.InvoicePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.CountDownTimerUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle.PlusItemSlideCallback;
import com.jalletor.taxwen.jingxuan.Utils.SideslipRecycle.WItemTouchHelperPlus;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.InvoiceView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The fragment is its own click listener for most views and popup controls. In operation it passes
 * itself to the static hooks of MainActivity and RecAdapter, so those hooks call back into this
 * instance. The anonymous listeners in TitlePop and in the popup adapters also write to the shared
 * fields declared below.
 */
public class InvoiceFragment extends BasemvpFragment<InvoiceView, InvoicePresenter> implements RecAdapter.delete, RecAdapter.Jiaoyans, InvoiceView, ActionBarClickListener, View.OnClickListener, MainActivity.chooses, MainActivity.UpdateData {
    /**
     * Sort labels. SortPop's click handler matches on this exact text to pick sort and order, so a
     * label changed here must be changed in that switch too. The label at index i sets paixustatus
     * to the string of i + 1.
     */
    private String[] paixu = {"发票号码从小到大", "开票金额从低到高", "开票金额从高到低", "开票日期从远到进", "录入日期从进到远"};
    /**
     * Copied from paixu in initView and used as the data list of the sort adapter.
     */
    private List<String> texts = new ArrayList<>();
    /**
     * Check-state labels shown in both the filter and export popups. The third label maps to
     * status "3" and the fourth to "2", so list position and status code differ for those two. The
     * other three labels keep position and code equal.
     */
    private String[] shaixuan = {"查验中", "真票", "查无此票", "票面不符", "已作废"};
    private List<String> sx = new ArrayList<>();
    /**
     * Invoice-date presets in the export popup. Tapping the label at position i stores dateArea as
     * the string of i + 1 and fills the two invoice-date texts from TimeUtils.
     */
    private String[] ticketdate = {"今天", "三天", "本周", "本月"};
    private List<String> txtticketdate = new ArrayList<>();
    /**
     * Entry-date presets in the export popup. Position i stores dateArea1 as the string of i + 1;
     * the first label here reads the same as the last invoice-date preset but belongs to a
     * separate adapter.
     */
    private String[] inputdate = {"本月", "上月", "本季", "本年"};
    private List<String> txtinputdate = new ArrayList<>();
    /**
     * Shared by SortPop and ScreenPop: whichever popup was built last owns it. Each onBind reads
     * and writes adapter.selectedPosition through this field, so the highlighted row is the one
     * stored here.
     */
    private BaseRVAdapter adapter;
    /**
     * Adapters for the export popup's invoice-date and entry-date preset chips. Their onBind code
     * reads their own selectedPosition to colour the chips.
     */
    private BaseRVAdapter adapterdate1;
    private BaseRVAdapter adapterdate2;
    private LinearLayout mLlSort;
    private ImageView mIvSort;
    private TextView mTvSort;
    private LinearLayout mLlScreening;
    private ImageView mIvScreening;
    private TextView mTvScreening;
    private LinearLayout mLlEditing;
    private ImageView mIvEditing;
    private TextView mTvEditing;
    private LinearLayout mLlExporting;
    private View view;
    private ImageView mIvExporting;
    private TextView mTvExporting;
    /**
     * Holds whichever of the title, sort or captcha popup was created last, since TitlePop,
     * SortPop and GetReceiptCode all assign it. A dismiss call on it therefore closes only the
     * most recent of those popups.
     */
    private PopupWindow SortPopw;
    private ImageView mIvTitleitempopIn;
    private ImageView mIvTitleitempopOut;
    private LinearLayout mLlInvoiceAll;
    private RecyclerView mRlInvoice;
    /**
     * Adapter for the status chips in the export popup, kept apart from adapter so the filter and
     * export selections do not mix.
     */
    private BaseRVAdapter adapters;
    private PopupWindow ScreenPopw;
    private RecAdapter recAdapter;
    private TextView mTvExportFardata;
    private TextView mTvExportNeardata;
    private TextView mTvExportFardata2;
    private TextView mTvExportNeardata2;
    private TextView mTvScreenFardata;
    private TextView mTvScreenNeardata;
    private TextView mTvScreenFardata2;
    private TextView mTvScreenNeardata2;
    private EditText mEtScreenLowmoney;
    private EditText mEtScreenHighmoney;
    private EditText mEtExportLowmoney;
    private EditText mEtExportHighmoney;
    /**
     * Export popup and email popup. EmialPopw is opened only after the export choices are
     * confirmed and is closed from onClick.
     */
    private PopupWindow ExportPopw;
    private PopupWindow EmialPopw;
    private TextView mTvGoumaifang;
    private TextView mTvGoumai;
    private TextView mTvXiaoshou;
    private TextView mTvXiaohsoufang;
    private LinearLayout mLlInvoiceCheck;
    private TextView mTvInvoiceTitle;
    private BaseActivity activity;
    private LinearLayout mActionbar;
    private LinearLayout mLlInvoiceEdit;
    private ImageView mIvInvoiceChoose;
    private EditText mEtEmailitempopEmail;
    private EditText mEtReceiptitempopEmail;
    private SmartRefreshLayout mSmartrefreshlayout;
    private InvoicePresenter invoicePresenter;
    private String opem = "0";//开票或者收票  0：开票 1：收票
    private String status = "";//查验状态  0:查验中 1:真票 2:票面不符 3:查无此票 4:已作废
    private String start = "";//发票日期 起始
    private String end = "";//发票日期 结束
    private String start_creat = "";//查询日期 开始
    private String end_creat = "";//查询日期 结束
    private String low = "";//开票金额 最小值
    private String high = "";//开票金额 最大值
    private String sale = "";//销售方名称
    private String buy = "";//购买方名称
    private String email = "";//接收邮箱
    private String dateArea = "";//开票时间
    private String dateArea1 = "";//录入时间
    private String sort = "";//发票排序 发票 日期 金额 排序字段
    private String order = "";//排序规则 asc 从小到大 desc 从大到小
    private String Estatus = "";//导出查验状态 0:查验中 1:真票 2:票面不符 3:查无此票 4:已作废
    /**
     * bianji toggles it: 1 shows the edit bar and hides the check entry, 0 the reverse. paixu,
     * shaixuan and daochu set it back to 0.
     */
    private int isentry = 0;//是否是多选
    /**
     * Comma-terminated id lists such as "12,15," built by updatedata. The delete button sends
     * reIDS; delete from a single row writes only receiptIds.
     */
    private String receiptIds = "";//操作 发票的id
    private String reIDS = "";//删除的id
    private List<InvoiceListBean.DataBean> mylistdata = new ArrayList<>();//发票数据
    /**
     * updatedata reads this by the same index as the adapter rows, so its order has to match what
     * is on screen.
     */
    private List<InvoiceListBean.DataBean> mylistdataall = new ArrayList<>();//全部发票数据
    /**
     * onLoadMore reads it to redraw the select-all icon after a page request.
     */
    private String myallchoose = "1";//1未选中 0选中

    /**
     * Page of the last request. setListdata compares it with 1 to choose between replacing and
     * appending, so it has to be set before each GetInvoiceList call.
     */
    private int pages = 1;
    private TextView mTvInvoiceNums;
    /**
     * yzm is the typed captcha answer. yzmSj, jmmy, state and oldweb come from setYzinvoice, and
     * GetCheckCode sends them back with the invoice fields below.
     */
    public String yzm = "";
    public String yzmSj = "";
    public String jmmy = "";
    public String state = "";
    public String oldweb = "";
    public String codeid = "";
    /**
     * Invoice fields stored by setJiaoYan when a row starts a check; GetReceiptCode and
     * GetCheckCode both reuse them.
     */
    public String mreceiptCode="";//发票代码
    public String mreceiptNumber="";//发票号码
    public String mReceiptDate="";//开票时间
    public String mReceiptMoney="";//开票金额
    public String mReceiptCheck="";//校验码
    public String mReceiptType="";//类型
    private ImageView iv_yamimg;
    private TextView mTvReceiptpopReget;
    private TextView mTvLoading;
    private RelativeLayout mRlEmpty;
    private TextView mTvEmpty;
    /**
     * shaixuan sets 0 and daochu sets 1. onActivityResult reads it for codes 8 and 9 to decide
     * which popup's party text to fill.
     */
    private int which = 0;//0:筛选中选择销售方和购买方 1:导出中选择
    /**
     * Active flags for the sort, filter, edit and export buttons. data1 to data4 set one of them
     * to 1 and the rest to 0, and a second tap on the same button goes to data0, which clears all
     * four.
     */
    private int A = 0, B = 0, C = 0, D = 0;
    /**
     * ScreenPop's onBind flips it each time the selected chip is bound. A second tap on an already
     * highlighted chip therefore draws it plain again.
     */
    private boolean ischoose = false;//是否颜色变化
    /**
     * Values "1" to "5" follow the order of paixu. SortPop's onBind reads it to restore the
     * highlighted row when the popup is rebuilt.
     */
    private String paixustatus = "";//根据不同的排序选择状态判断那个颜色多选
    /**
     * While a flag is false, the matching onBind derives its selection from the stored code. After
     * a tap the flag turns true, so onBind keeps the tapped position instead.
     */
    private boolean flag = false;//判断筛选里面是点击颜色还是默认显示
    private boolean flag1 = false;//判断导出里面选择状态颜色还是默认的显示
    private boolean flag2 = false;//判断导出中发票时间的颜色还是默认的显示
    private boolean flag3 = false;//判断导出中录入时间的颜色还是默认的显示
    private TextView mTvSortTv;
    private TextView mTvTitleitempopIn;
    private TextView mTvTitleitempopOut;
    private StatusBarHeightView mStatusbarhightview;
    private boolean ispaixu = true;
    private boolean titleshow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and view is kept because initView and
        // operation look up every child through it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_invoice, container, false);
        //设置为空
        com.jalletor.taxwen.jingxuan.Utils.Prefer.getInstance().setFaPiao("");

        // initView must run before operation, since operation sets listeners and layout managers
        // on the views that initView looks up.
        initView();//触控事件
        operation();//业务逻辑
        return view;
    }

    public static InvoiceFragment newInstance() {
        return new InvoiceFragment();
    }

    @Override
    public InvoicePresenter initPresenter() {
        invoicePresenter = new InvoicePresenter(this);
        return invoicePresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
        // Page 1 is requested in both branches, so the list is replaced rather than appended.
        // Sort and order are sent empty here, so a chosen sort is not applied on resume.
        pages = 1;
        if (com.jalletor.taxwen.jingxuan.Utils.Prefer.getInstance().getfrist().equals("")) {
            // No request is made while no user id is stored, so a logged-out user keeps whatever
            // list is already shown.
            if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, sale, buy, "", "", Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
            }
        } else {
            if (!TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, sale, buy, "", "", Prefer.getInstance().getUserid(), "1", "10");
            }
        }
    }

    /**
     * Registers a global layout listener on each of the two views. Each listener removes itself on
     * its first call and takes no other action.
     */
    public void gethight() {
        mLlInvoiceAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlInvoiceAll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mActionbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mActionbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Looks up the fragment's views and copies the four label arrays into the lists that the popup
     * adapters display. The delete, select-all text and explain views stay local because only
     * their click listeners are needed.
     */
    private void initView() {
        mLlSort = (LinearLayout) view.findViewById(R.id.ll_sort);
        mIvSort = (ImageView) view.findViewById(R.id.iv_sort);
        mTvSort = (TextView) view.findViewById(R.id.tv_sort);
        mLlScreening = (LinearLayout) view.findViewById(R.id.ll_screening);
        mIvScreening = (ImageView) view.findViewById(R.id.iv_screening);
        mTvScreening = (TextView) view.findViewById(R.id.tv_screening);
        mLlEditing = (LinearLayout) view.findViewById(R.id.ll_editing);
        mIvEditing = (ImageView) view.findViewById(R.id.iv_editing);
        mTvEditing = (TextView) view.findViewById(R.id.tv_editing);
        mLlExporting = (LinearLayout) view.findViewById(R.id.ll_exporting);
        mIvExporting = (ImageView) view.findViewById(R.id.iv_exporting);
        mTvExporting = (TextView) view.findViewById(R.id.tv_exporting);
        mLlInvoiceAll = (LinearLayout) view.findViewById(R.id.ll_invoice_all);
        mRlInvoice = (RecyclerView) view.findViewById(R.id.rl_invoice);
        mLlInvoiceCheck = (LinearLayout) view.findViewById(R.id.ll_invoice_check);
        mTvInvoiceTitle = (TextView) view.findViewById(R.id.tv_invoice_title);
        mActionbar = (LinearLayout) view.findViewById(R.id.actionbar);
        mLlInvoiceEdit = (LinearLayout) view.findViewById(R.id.ll_invoice_edit);
        mIvInvoiceChoose = (ImageView) view.findViewById(R.id.iv_invoice_choose);
        TextView mTvInvoiceDelete = (TextView) view.findViewById(R.id.tv_invoice_delete);
        TextView mTvInvoiceChoose = (TextView) view.findViewById(R.id.tv_invoice_choose);
        mSmartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        mTvInvoiceNums = (TextView) view.findViewById(R.id.tv_invoice_nums);
        TextView mTvInvoiceExplain = (TextView) view.findViewById(R.id.tv_invoice_explain);
        mRlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mStatusbarhightview = (StatusBarHeightView) view.findViewById(R.id.statusbarhightview);
        mLlInvoiceCheck.setOnClickListener(this);
        mTvInvoiceTitle.setOnClickListener(this);
        mIvInvoiceChoose.setOnClickListener(this);
        mTvInvoiceDelete.setOnClickListener(this);
        mTvInvoiceChoose.setOnClickListener(this);
        mTvInvoiceExplain.setOnClickListener(this);
        for (int i = 0; i < paixu.length; i++) {
            texts.add(paixu[i]);//都把字段解出来
        }
        for (int i = 0; i < shaixuan.length; i++) {
            sx.add(shaixuan[i]);//都把字段解出来
        }
        for (int i = 0; i < ticketdate.length; i++) {
            txtticketdate.add(ticketdate[i]);//都把字段解出来
        }
        for (int i = 0; i < inputdate.length; i++) {
            txtinputdate.add(inputdate[i]);//都把字段解出来
        }
    }

    /**
     * Passes this instance to the static hooks in MainActivity and RecAdapter, derives opem from
     * the title text and issues the first page request. It then installs the pull-to-refresh and
     * load-more handlers, which both go through setListdata.
     */
    public void operation() {
        // These static calls pass this instance to MainActivity so it can call back through the
        // chooses and UpdateData interfaces.
        MainActivity.Changre.Changre(this);
        MainActivity.MyUpdata.MyUpdata(this);
        activity = (BaseActivity) getActivity();
        mLlSort.setOnClickListener(this);
        mLlScreening.setOnClickListener(this);
        mLlEditing.setOnClickListener(this);
        mLlExporting.setOnClickListener(this);
        //发票
        if (mTvInvoiceTitle.getText().equals("已开发票")) {
            opem = "0";
        } else {
            opem = "1";
        }
        EXTRA.opem = opem;
        gethight();
        mRlInvoice.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The first load uses pages, which starts at 1, together with the current filter fields,
        // and sends sort and order empty.
        invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, sale, buy, "", "", Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
        // Passes this instance to RecAdapter's static hooks, so rows can report a delete or start
        // a check back here.
        RecAdapter.deleteoperation.deleteoperation(this);
        RecAdapter.JiaoYanCallback.JiaoYanCallback(this);

        SmartRefreshLayout smartRefreshLayout = mSmartrefreshlayout;
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));//设置头
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));//设置脚
        // Pull-to-refresh clears the selection state and the id lists, then reloads page 1 with
        // the current filters and keeps the chosen sort and order.
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setHeader();
                pages = 1;
                myallchoose = "1";
                mIvInvoiceChoose.setImageResource(R.drawable.receipt_unchoose2x2x);
                receiptIds = "";
                reIDS = "";

                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, sale, buy, sort, order, Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
                // finishRefresh is called right after the request is issued and does not wait for
                // setListdata, which replaces the rows when the reply arrives.
                mSmartrefreshlayout.finishRefresh();
            }
        });
        //加载的方法
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setHeader();
                // pages goes up before the request so that setListdata appends instead of
                // replacing.
                pages++;
                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, sale, buy, sort, order, Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
                mSmartrefreshlayout.finishLoadMore();
                // The select-all icon is redrawn from myallchoose, so load-more keeps the
                // select-all state shown before the request.
                if (myallchoose.equals("1")) {
                    mIvInvoiceChoose.setImageResource(R.drawable.receipt_unchoose2x2x);
                } else {
                    mIvInvoiceChoose.setImageResource(R.drawable.receipt_choose2x2x);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the shaded area of the email popup closes it and clears the list filters
            // through setupdate, which reloads page 1.
            case R.id.fl_emailitempop:
                EmialPopw.dismiss();
                setupdate();
                data0();
                break;
            // The backdrop and cancel button of the captcha popup only close it. SortPopw refers
            // to the captcha popup here because GetReceiptCode assigned it last.
            case R.id.fl_rceiptlitempop:
            case R.id.tv_receiptitempop_cancle:
                SortPopw.dismiss();
                data0();
                break;
            // tv_sort_tv exists in both the title popup and the sort popup. A tap puts the plain
            // arrow back on the title and closes whichever popup SortPopw holds.
            case R.id.tv_sort_tv:
                try {
                    Drawable nav = getResources().getDrawable(R.drawable.receipt_arrow2x);
                    nav.setBounds(0, 0, nav.getMinimumWidth(), nav.getMinimumHeight());
                    mTvInvoiceTitle.setCompoundDrawables(null, null, nav, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SortPopw.dismiss();
                data0();
                break;
            case R.id.tv_invoice_choose:
            case R.id.iv_invoice_choose:
                // Select-all toggle, where myallchoose "1" means nothing is chosen. Choosing all
                // calls updatedata with pos 1, which checks each row and collects its id.
                if (myallchoose.equals("1")) {
                    mIvInvoiceChoose.setImageResource(R.drawable.receipt_choose2x2x);
                    myallchoose = "0";
                    updatedata(1, true);
                } else {
                    // updatedata runs while myallchoose is still "0", so it unchecks each row.
                    // Only then does myallchoose change to "1" and the id lists get emptied.
                    mIvInvoiceChoose.setImageResource(R.drawable.receipt_unchoose2x2x);
                    updatedata(1, false);
                    myallchoose = "1";
                    receiptIds = "";
                    reIDS = "";
                    recAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_sort:
                paixu();
                break;
            case R.id.ll_screening:
                shaixuan();
                break;
            case R.id.ll_editing:
                bianji();
                break;
            case R.id.ll_exporting:
                daochu();
                break;
            case R.id.tv_screen_makesure://确认按钮
                // The amounts are read as raw text. An empty box gives an empty string, the same
                // value setupdate uses when it clears a filter.
                low = mEtScreenLowmoney.getText().toString();
                high = mEtScreenHighmoney.getText().toString();

                // Page 1 is requested with the chosen parties and with sort and order empty. The
                // party names are also saved with the filter through ScreenCheckorAdd.
                pages = 1;
                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, sale, buy, "", "", Prefer.getInstance().getUserid(), "1", "10");
                // The saved dates are the texts shown in the popup, slashes included. The request
                // above used the slash-free start, end, start_creat and end_creat values instead.
                ScreenCheckorAdd(Prefer.getInstance().getUserid(), status, mTvScreenFardata.getText().toString(), mTvScreenNeardata.getText().toString(), mTvScreenFardata2.getText().toString(), mTvScreenNeardata2.getText().toString(),
                        mEtScreenLowmoney.getText().toString(), mEtScreenHighmoney.getText().toString(), sale, buy);
                ScreenPopw.dismiss();
                // flag goes back to false, so the next ScreenPop takes its highlighted chip from
                // status again.
                flag = false;
                data0();
                break;
            case R.id.tv_screen_fardata://发票日期
                // Each date field starts ScreenPopActivity with its own code, both as the argument
                // and as the request code; onActivityResult checks that the result code matches
                // before using the returned date.
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "0"), 0);
                break;
            case R.id.tv_screen_neardata:
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "1"), 1);
                break;
            case R.id.tv_screen_fardata2:
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "2"), 2);
                break;
            case R.id.tv_screen_neardata2://查询日期
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "3"), 3);
                break;
            case R.id.tv_export_fardata://发票日期
                // The export popup's date fields use codes 4 to 7 in the same way. Their results
                // feed the same start and end fields that the filter popup uses.
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "4"), 4);
                break;
            case R.id.tv_export_neardata:
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "5"), 5);
                break;
            case R.id.tv_export_fardata2:
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "6"), 6);
                break;
            case R.id.tv_export_neardata2://录入日期
                startActivityForResult(ScreenPopActivity.createIntent(getContext(), "7"), 7);
                break;
            case R.id.tv_export_makesure:
                // Export needs at least one loaded row. With none it shows a toast and clears the
                // filters through setupdate; otherwise it saves the export choices and opens the
                // email popup, where the request is actually sent.
                if (mylistdata.size() == 0) {
                    Toast.makeText(activity, "无可导出数据", Toast.LENGTH_SHORT).show();
                    setupdate();
                } else {
                    ExportCheckorAdd(Prefer.getInstance().getUserid(), Estatus, dateArea, mTvExportFardata.getText().toString(), mTvExportNeardata.getText().toString(), dateArea1, mTvExportFardata2.getText().toString(),
                            mTvExportNeardata2.getText().toString(), mEtExportLowmoney.getText().toString(), mEtExportHighmoney.getText().toString(), mTvXiaoshou.getText().toString(), mTvGoumai.getText().toString());
                    //确认
                    flag1 = false;
                    // Clearing these flags makes the next ExportPop restore its chips from
                    // Estatus, dateArea and dateArea1.
                    flag2 = false;
                    flag3 = false;
                    gethight();
                    EmailPop();
                }
                // data0 closes the export popup but not EmialPopw, so the email popup opened just
                // above stays on screen.
                data0();
                break;
            case R.id.tv_invoice_title:
                fapiao();
                break;
            case R.id.ll_export_purchaser:
            case R.id.ll_screen_purchaser:
                // The party pickers are shared by the filter and export popups. The request code
                // picks the field (9 for buyer, 8 for seller), and which picks the popup when the
                // result comes back.
                startActivityForResult(SalesActivity.createIntent(getContext(), "1"), 9);
                break;
            case R.id.ll_export_salesparty:
            case R.id.ll_screen_salesparty:
                startActivityForResult(SalesActivity.createIntent(getContext(), "0"), 8);
                break;
            case R.id.tv_emailitempop_complete:
                // Copies the export popup's amounts and party texts into the shared filter fields.
                // SendEmail receives low and high, and its last two arguments are sent empty. A
                // success reply (onSuccess code 3) then clears these fields through setupdate.
                email = mEtEmailitempopEmail.getText().toString();
                low = mEtExportLowmoney.getText().toString();
                high = mEtExportHighmoney.getText().toString();
                sale = mTvXiaoshou.getText().toString();
                buy = mTvGoumai.getText().toString();
                invoicePresenter.SendEmail(Prefer.getInstance().getUserid(), email, opem, Estatus, dateArea, start, end, start_creat, end_creat, low, high, "", "");//发送邮件
                EmialPopw.dismiss();
                data0();
                break;
            case R.id.tv_invoice_delete:
                // Deletes every row collected in reIDS with a single request. Success arrives as
                // onSuccess code 2, which reloads page 1.
                if (!TextUtils.isEmpty(reIDS)) {
                    invoicePresenter.DeleteInvoice(Prefer.getInstance().getUserid(), reIDS);
                } else {
                    Toast.makeText(activity, "你还没有选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_invoice_check:
                // Without a stored user id the login screen opens instead of ErWeiMaActivity.
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    startActivity(ErWeiMaActivity.createIntent(getContext(), "invoicefragment"));
                }
                break;
            case R.id.tv_invoice_explain:
                startActivity(new Intent(getContext(), ExplainActivity.class));
                break;
            case R.id.tv_receiptitempop_complete:
                SortPopw.dismiss();
                data0();
                // The popup closes before the request. The typed captcha goes out with yzmSj, jmmy
                // and oldweb from setYzinvoice and the invoice fields stored by setJiaoYan, and
                // success arrives as onSuccess code 5.
                yzm = mEtReceiptitempopEmail.getText().toString();
                invoicePresenter.GetCheckCode(Prefer.getInstance().getUserid(), codeid, "01", mreceiptCode, mreceiptNumber, mReceiptDate, yzm, yzmSj, jmmy, oldweb, mReceiptMoney, mReceiptCheck);
                break;
            case R.id.tv_receiptpop_reget:
                // Requests a new captcha for the same invoice. onSuccess code 4 then starts a
                // countdown on this button that lasts 60000 ms and ticks every 1000 ms.
                invoicePresenter.GetReceiptCode(Prefer.getInstance().getUserid(), "01", mreceiptCode, mreceiptNumber);
                break;
        }
        XuanChuangOperation(getContext());
    }

    @Override
    public void setJiaoYan(String mreceiptCode, String mreceiptNumber, String mReceiptDate, String mReceiptMoney, String mReceiptCheck, String mReceiptType, String codeid) {
        this.mreceiptCode = mreceiptCode;
        this.mreceiptNumber = mreceiptNumber;
        this.mReceiptDate = mReceiptDate;
        this.mReceiptMoney = mReceiptMoney;
        this.mReceiptCheck = mReceiptCheck;
        this.mReceiptType = mReceiptType;
        this.codeid = codeid;
        //进行GetReceiptCode
        invoicePresenter.GetReceiptCode(Prefer.getInstance().getUserid(), "01", mreceiptCode, mreceiptNumber);
        GetReceiptCode();
    }

    /*切换已开发票和已收发票*/
    public void TitlePop(int yonghu) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.title_item_pop, null);
        SortPopw = new PopupWindow(view);
        SortPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        SortPopw.setHeight(BaseActivity.Heigth - mActionbar.getHeight() - getStatusBarHeight() - BaseActivity.BottomNavigationBar);
        SortPopw.setOutsideTouchable(true);
        LinearLayout mLlTitleitempopOut = (LinearLayout) view.findViewById(R.id.ll_titleitempop_out);
        mTvTitleitempopOut = (TextView) view.findViewById(R.id.tv_titleitempop_out);
        mIvTitleitempopOut = (ImageView) view.findViewById(R.id.iv_titleitempop_out);
        LinearLayout mLlTitleitempopIn = (LinearLayout) view.findViewById(R.id.ll_titleitempop_in);
        mTvTitleitempopIn = (TextView) view.findViewById(R.id.tv_titleitempop_in);
        mIvTitleitempopIn = (ImageView) view.findViewById(R.id.iv_titleitempop_in);
        mTvSortTv = (TextView) view.findViewById(R.id.tv_sort_tv);
        mTvSortTv.setOnClickListener(this);
        if (yonghu == 0) {//用户选择已开发票
            mTvTitleitempopOut.setTextColor(getResources().getColor(R.color.maincolor));
            Drawable nav1 = getResources().getDrawable(R.drawable.receipt_filechoose2x);
            nav1.setBounds(0, 0, nav1.getMinimumWidth(), nav1.getMinimumHeight());
            mTvTitleitempopOut.setCompoundDrawables(nav1, null, null, null);
            mIvTitleitempopOut.setImageResource(R.drawable.receipt_choose2x2x);
        } else {
            mTvTitleitempopIn.setTextColor(getResources().getColor(R.color.maincolor));
            Drawable nav1 = getResources().getDrawable(R.drawable.receipt_filechoose2x);
            nav1.setBounds(0, 0, nav1.getMinimumWidth(), nav1.getMinimumHeight());
            mTvTitleitempopIn.setCompoundDrawables(nav1, null, null, null);
            mIvTitleitempopIn.setImageResource(R.drawable.receipt_choose2x2x);
        }
        // Choosing issued invoices restyles both rows, puts the issued text and the plain arrow
        // back on the title and sets opem to "0".
        mLlTitleitempopOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTitleitempopOut.setTextColor(getResources().getColor(R.color.maincolor));
                Drawable nav1 = getResources().getDrawable(R.drawable.receipt_filechoose2x);
                nav1.setBounds(0, 0, nav1.getMinimumWidth(), nav1.getMinimumHeight());
                mTvTitleitempopOut.setCompoundDrawables(nav1, null, null, null);
                mIvTitleitempopOut.setImageResource(R.drawable.receipt_choose2x2x);

                mTvTitleitempopIn.setTextColor(getResources().getColor(R.color.guigetext));
                Drawable nav = getResources().getDrawable(R.drawable.receipt_file2x);
                nav.setBounds(0, 0, nav.getMinimumWidth(), nav.getMinimumHeight());
                mTvTitleitempopIn.setCompoundDrawables(nav, null, null, null);
                mIvTitleitempopIn.setImageResource(R.drawable.receipt_unchoose2x2x);
                mTvInvoiceTitle.setText("已开发票");
                Drawable nav2 = getResources().getDrawable(R.drawable.receipt_arrow2x);
                nav2.setBounds(0, 0, nav2.getMinimumWidth(), nav2.getMinimumHeight());
                mTvInvoiceTitle.setCompoundDrawables(null, null, nav2, null);
                opem = "0";
                SortPopw.dismiss();
                // Reloads from page 1 with no party or sort, then records the side chosen for this
                // user.
                pages = 1;
                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, "", "", "", "", Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
                data0();
                // Stores the chosen side for this user. Nothing is written while getfrist is
                // empty.
                checkoradd(Prefer.getInstance().getUserid(), "0");
                XuanChuangOperation(getContext());
                // EXTRA.opem is updated after the reload request so that other screens see the new
                // side.
                EXTRA.opem = opem;
            }
        });
        // Mirrors the handler above with opem "1". The party filters are left out of the request,
        // but sale and buy keep their values for later requests.
        mLlTitleitempopIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTitleitempopIn.setTextColor(getResources().getColor(R.color.maincolor));
                Drawable nav1 = getResources().getDrawable(R.drawable.receipt_filechoose2x);
                nav1.setBounds(0, 0, nav1.getMinimumWidth(), nav1.getMinimumHeight());
                mTvTitleitempopIn.setCompoundDrawables(nav1, null, null, null);
                mIvTitleitempopIn.setImageResource(R.drawable.receipt_choose2x2x);

                mTvTitleitempopOut.setTextColor(getResources().getColor(R.color.guigetext));
                Drawable nav = getResources().getDrawable(R.drawable.receipt_file2x);
                nav.setBounds(0, 0, nav.getMinimumWidth(), nav.getMinimumHeight());
                mTvTitleitempopOut.setCompoundDrawables(nav, null, null, null);
                mIvTitleitempopOut.setImageResource(R.drawable.receipt_unchoose2x2x);
                mTvInvoiceTitle.setText("已收发票");
                Drawable nav2 = getResources().getDrawable(R.drawable.receipt_arrow2x);
                nav2.setBounds(0, 0, nav2.getMinimumWidth(), nav2.getMinimumHeight());
                mTvInvoiceTitle.setCompoundDrawables(null, null, nav2, null);
                opem = "1";
                SortPopw.dismiss();
                pages = 1;
                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, "", "", "", "", Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
                data0();
                checkoradd(Prefer.getInstance().getUserid(), "1");
                XuanChuangOperation(getContext());
                EXTRA.opem = opem;
            }
        });
        // Drops the popup below the status-bar view with a one-pixel offset, so it covers the
        // title row and the list under it.
        SortPopw.showAsDropDown(mStatusbarhightview, 0, 1);

    }

    /*排序传参*/
    public void SortPop() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.sort_item_pop, null);
        SortPopw = new PopupWindow(view);
        SortPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height also subtracts mLlInvoiceAll, the bar it drops below, so the popup fills only
        // the list area.
        SortPopw.setHeight(BaseActivity.Heigth - mLlInvoiceAll.getHeight() - mActionbar.getHeight() - getStatusBarHeight() - BaseActivity.BottomNavigationBar);
        // Returns true for an outside touch while the popup is not focusable, which consumes that
        // touch. SortPopw keeps the default focus setting here.
        SortPopw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !SortPopw.isFocusable()) {
                    return true;
                }
                return false;
            }
        });
        mTvSortTv = (TextView) view.findViewById(R.id.tv_sort_tv);
        RecyclerView rl_sort = (RecyclerView) view.findViewById(R.id.rl_sort);
        rl_sort.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new BaseRVAdapter(getContext(), texts) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_sort).setText(texts.get(position));
                // The highlighted row is restored from paixustatus on every bind; for example,
                // paixustatus "3" selects position 2, the third row.
                if (!TextUtils.isEmpty(paixustatus)) {
                    switch (paixustatus) {
                        case "1":
                            adapter.selectedPosition = 0;
                            break;
                        case "2":
                            adapter.selectedPosition = 1;
                            break;
                        case "3":
                            adapter.selectedPosition = 2;
                            break;
                        case "4":
                            adapter.selectedPosition = 3;
                            break;
                        case "5":
                            adapter.selectedPosition = 4;
                            break;
                    }
                }
                holder.getView(R.id.ll_sort_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        // The switch matches on the label text, so texts and these cases must stay
                        // identical. For example, the third label sets paixustatus "3", sort
                        // "receipt_money" and order "desc".
                        switch (texts.get(position)) {
                            case "发票号码从小到大":
                                paixustatus = "1";
                                sort = "receiptNo";
                                order = "asc";
                                break;
                            case "开票金额从低到高":
                                paixustatus = "2";
                                sort = "receipt_money";
                                order = "asc";
                                break;
                            case "开票金额从高到低":
                                paixustatus = "3";
                                sort = "receipt_money";
                                order = "desc";
                                break;
                            case "开票日期从远到进":
                                paixustatus = "4";
                                sort = "receipt_date";
                                order = "asc";
                                break;
                            case "录入日期从进到远":
                                paixustatus = "5";
                                sort = "id";
                                order = "desc";
                                break;
                        }
                        // The request is sent with empty filters before the fields are cleared, so
                        // the reloaded list and the stored filter fields agree afterwards.
                        pages = 1;
                        invoicePresenter.GetInvoiceList(opem, "", "", "", "", "", "", "", "", "", sort, order, Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
                        status = "";
                        start = "";
                        end = "";
                        start_creat = "";
                        end_creat = "";
                        low = "";
                        high = "";
                        sale = "";
                        buy = "";
                        SortPopw.dismiss();
                        data0();
                        XuanChuangOperation(InvoiceFragment.this.getContext());
                    }
                });
                // The row at selectedPosition gets the main colour and the chosen icon, and the
                // other rows get the plain look.
                if (adapter.selectedPosition == position) {
                    holder.getTextView(R.id.tv_sort).setTextColor(getResources().getColor(R.color.maincolor));
                    holder.getImageView(R.id.rb_sort).setImageResource(R.drawable.receipt_choose2x2x);
                } else {
                    holder.getTextView(R.id.tv_sort).setTextColor(getResources().getColor(R.color.ordertext));
                    holder.getImageView(R.id.rb_sort).setImageResource(R.drawable.receipt_unchoose2x2x);
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.sort_item_rl;
            }
        };
        rl_sort.setAdapter(adapter);
        mTvSortTv.setOnClickListener(this);
        SortPopw.showAsDropDown(mLlInvoiceAll, 0, 1);
    }

    /*筛选中包含 真伪状态 发票日期 查看日期 销售方 购买方 金额 */
    public void ScreenPop() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.screen_item_pop, null);
        ScreenPopw = new PopupWindow(view);
        ScreenPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ScreenPopw.setHeight(BaseActivity.Heigth - mLlInvoiceAll.getHeight() - mActionbar.getHeight() - getStatusBarHeight() - BaseActivity.BottomNavigationBar);
        ScreenPopw.setFocusable(true);
        // A later setTouchInterceptor call on the same popup replaces this handler, so only the
        // one set below is active.
        ScreenPopw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !ScreenPopw.isFocusable()) {
                    return true;
                }
                return false;
            }
        });
        RecyclerView rl_screen_state = (RecyclerView) view.findViewById(R.id.rl_screen_state);
        mTvScreenFardata = (TextView) view.findViewById(R.id.tv_screen_fardata);
        mTvScreenNeardata = (TextView) view.findViewById(R.id.tv_screen_neardata);
        mTvScreenFardata2 = (TextView) view.findViewById(R.id.tv_screen_fardata2);
        mTvScreenNeardata2 = (TextView) view.findViewById(R.id.tv_screen_neardata2);
        mEtScreenLowmoney = (EditText) view.findViewById(R.id.et_screen_lowmoney);
        mEtScreenHighmoney = (EditText) view.findViewById(R.id.et_screen_highmoney);
        LinearLayout mLlScreenSalesparty = (LinearLayout) view.findViewById(R.id.ll_screen_salesparty);
        LinearLayout mLlScreenPurchaser = (LinearLayout) view.findViewById(R.id.ll_screen_purchaser);
        TextView mTvScreenMakesure = (TextView) view.findViewById(R.id.tv_screen_makesure);
        mTvXiaohsoufang = (TextView) view.findViewById(R.id.tv_xiaohsoufang);
        mTvGoumaifang = (TextView) view.findViewById(R.id.tv_goumaifang);
        mTvScreenFardata.setOnClickListener(this);
        mTvScreenNeardata.setOnClickListener(this);
        mTvScreenFardata2.setOnClickListener(this);
        mTvScreenNeardata2.setOnClickListener(this);
        mLlScreenSalesparty.setOnClickListener(this);
        mLlScreenPurchaser.setOnClickListener(this);
        mTvScreenMakesure.setOnClickListener(this);
        // Touch coordinates are relative to the popup, so a negative y means the tap landed above
        // it. Taps up to 100 pixels above reach the bar of four buttons, split into quarters of
        // getWight(); taps higher up reach the title row, split into halves. With a width of 1080,
        // x = 400 falls between 270 and 540 and runs shaixuan. Returning false lets the popup
        // handle the touch as usual.
        ScreenPopw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int is = getWight() / 4;
                    int is1 = getWight() / 2;
                    int x = (int) event.getX();//x坐标
                    float y = event.getY();//y坐标
                    if (y < 0) {
                        if (y >= -100) {
                            if (x >= 0 && x <= is) {
                                paixu();
                            } else if (x > is && x <= 2 * is) {
                                shaixuan();
                            } else if (x > 2 * is && x <= 3 * is) {
                                bianji();
                            } else {
                                daochu();
                            }
                        } else {
                            if (x >= 0 && x <= is1) {
                                fapiao();
                            } else {
                                startActivity(new Intent(getContext(), ExplainActivity.class));
                            }
                        }
                    }
                }
                return false;
            }
        });
        rl_screen_state.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new BaseRVAdapter(getContext(), sx) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                // Until a chip is tapped, the selection follows status. Code "2" selects position
                // 3 and code "3" selects position 2, which matches the label order.
                if (!flag) {
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("0")) {
                            adapter.selectedPosition = 0;
                        } else if (status.equals("1")) {
                            adapter.selectedPosition = 1;
                        } else if (status.equals("2")) {
                            adapter.selectedPosition = 3;
                        } else if (status.equals("3")) {
                            adapter.selectedPosition = 2;
                        } else if (status.equals("4")) {
                            adapter.selectedPosition = 4;
                        }
                    }
                }
                holder.getTextView(R.id.tv_screen_loding).setText(sx.get(position));
                // A tap on a different chip resets ischoose so the new chip is drawn highlighted.
                // The status code is taken from the label text, not from the position.
                holder.getTextView(R.id.tv_screen_loding).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag = true;
                        if (adapter.selectedPosition != position) {
                            ischoose = false;
                        }
                        adapter.selectedPosition = position;
                        switch (sx.get(position)) {
                            case "查验中":
                                status = "0";
                                break;
                            case "真票":
                                status = "1";
                                break;
                            case "查无此票":
                                status = "3";
                                break;
                            case "票面不符":
                                status = "2";
                                break;
                            case "已作废":
                                status = "4";
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        XuanChuangOperation(InvoiceFragment.this.getContext());
                    }
                });
                // The selected chip alternates on each bind. If ischoose is false it is drawn
                // highlighted and ischoose becomes true; if ischoose is already true it is drawn
                // plain and ischoose goes back to false.
                if (adapter.selectedPosition == position) {
                    if (!ischoose) {
                        holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.maincolor));
                        holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_umin));
                        ischoose = true;
                    } else {
                        holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.hinttextcolor));
                        holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_toumin));
                        ischoose = false;
                    }
                } else {
                    holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.hinttextcolor));
                    holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_toumin));
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.screen_item_rl;
            }
        };
        rl_screen_state.setAdapter(adapter);
        ScreenPopw.showAsDropDown(mLlInvoiceAll, 0, 1);
    }

    /*导出中进行时间筛选*/
    public void ExportPop() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.export_item_pop, null);
        ExportPopw = new PopupWindow(view);
        ExportPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ExportPopw.setHeight(BaseActivity.Heigth - mLlInvoiceAll.getHeight() - mActionbar.getHeight() - getStatusBarHeight() - BaseActivity.BottomNavigationBar);
        ExportPopw.setFocusable(true);
        RecyclerView rl_export_state = (RecyclerView) view.findViewById(R.id.rl_export_state);
        RecyclerView rl_export_ticketdate = (RecyclerView) view.findViewById(R.id.rl_export_ticketdate);
        mTvExportFardata = (TextView) view.findViewById(R.id.tv_export_fardata);
        mTvExportNeardata = (TextView) view.findViewById(R.id.tv_export_neardata);
        RecyclerView rl_export_entrydate = (RecyclerView) view.findViewById(R.id.rl_export_entrydate);
        mTvExportFardata2 = (TextView) view.findViewById(R.id.tv_export_fardata2);
        mTvExportNeardata2 = (TextView) view.findViewById(R.id.tv_export_neardata2);
        mEtExportLowmoney = (EditText) view.findViewById(R.id.et_export_lowmoney);
        mEtExportHighmoney = (EditText) view.findViewById(R.id.et_export_highmoney);
        LinearLayout mLlExportSalesparty = (LinearLayout) view.findViewById(R.id.ll_export_salesparty);
        LinearLayout mLlExportPurchaser = (LinearLayout) view.findViewById(R.id.ll_export_purchaser);
        TextView mTvExportMakesure = (TextView) view.findViewById(R.id.tv_export_makesure);
        mTvXiaoshou = (TextView) view.findViewById(R.id.tv_xiaoshou);
        mTvGoumai = (TextView) view.findViewById(R.id.tv_goumai);
        mTvExportMakesure.setOnClickListener(this);
        mTvExportFardata.setOnClickListener(this);
        mTvExportNeardata.setOnClickListener(this);
        mTvExportFardata2.setOnClickListener(this);
        mTvExportNeardata2.setOnClickListener(this);
        mLlExportSalesparty.setOnClickListener(this);
        mLlExportPurchaser.setOnClickListener(this);
        // Routes taps above the popup the same way as in ScreenPop: the strip just above maps to
        // the four bar buttons, and higher up to the title or the explain screen.
        ExportPopw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int is = getWight() / 4;
                    int is1 = getWight() / 2;
                    int x = (int) event.getX();//x坐标
                    float y = event.getY();//y坐标
                    if (y < 0) {
                        if (y >= -100) {
                            if (x >= 0 && x <= is) {
                                paixu();
                            } else if (x > is && x <= 2 * is) {
                                shaixuan();
                            } else if (x > 2 * is && x <= 3 * is) {
                                bianji();
                            } else {
                                daochu();
                            }
                        } else {
                            if (x >= 0 && x <= is1) {
                                fapiao();
                            } else {
                                startActivity(new Intent(getContext(), ExplainActivity.class));
                            }
                        }
                    }
                }
                return false;
            }
        });
        rl_export_state.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapters = new BaseRVAdapter(getContext(), sx) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                // Until a chip is tapped, the export selection follows Estatus with the same
                // code-to-position mapping as the filter popup.
                if (!flag1) {
                    if (!TextUtils.isEmpty(Estatus)) {
                        if (Estatus.equals("0")) {
                            adapters.selectedPosition = 0;
                        } else if (Estatus.equals("1")) {
                            adapters.selectedPosition = 1;
                        } else if (Estatus.equals("2")) {
                            adapters.selectedPosition = 3;
                        } else if (Estatus.equals("3")) {
                            adapters.selectedPosition = 2;
                        } else if (Estatus.equals("4")) {
                            adapters.selectedPosition = 4;
                        }
                    }
                }
                holder.getTextView(R.id.tv_screen_loding).setText(sx.get(position));
                holder.getTextView(R.id.tv_screen_loding).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag1 = true;
                        adapters.selectedPosition = position;
                        adapters.notifyDataSetChanged();
                        switch (sx.get(position)) {
                            case "查验中":
                                Estatus = "0";
                                break;
                            case "真票":
                                Estatus = "1";
                                break;
                            case "查无此票":
                                Estatus = "3";
                                break;
                            case "票面不符":
                                Estatus = "2";
                                break;
                            case "已作废":
                                Estatus = "4";
                                break;
                        }
                        XuanChuangOperation(InvoiceFragment.this.getContext());
                    }
                });
                if (adapters.selectedPosition == position) {
                    holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.maincolor));
                    holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_umin));
                } else {
                    holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.hinttextcolor));
                    holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_toumin));
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.screen_item_rl;
            }
        };
        rl_export_state.setAdapter(adapters);
        rl_export_ticketdate.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapterdate1 = new BaseRVAdapter(getContext(), txtticketdate) {
            @Override
            public void onBind(BaseViewHolder holder, int positions) {
                // dateArea "1" to "4" restore the matching preset. An empty dateArea matches no
                // case and leaves the adapter's selection unchanged.
                if (!flag2) {
                    switch (dateArea) {
                        case "1":
                            adapterdate1.selectedPosition = 0;
                            break;
                        case "2":
                            adapterdate1.selectedPosition = 1;
                            break;
                        case "3":
                            adapterdate1.selectedPosition = 2;
                            break;
                        case "4":
                            adapterdate1.selectedPosition = 3;
                            break;
                    }
                }
                holder.getTextView(R.id.tv_screen_loding).setText(txtticketdate.get(positions));
                holder.getTextView(R.id.tv_screen_loding).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag2 = true;
                        adapterdate1.selectedPosition = positions;
                        adapterdate1.notifyDataSetChanged();
                        // The presets fill the two invoice-date texts, not start and end. Those
                        // texts are saved with the export choices, and dateArea itself goes to
                        // SendEmail.
                        switch (txtticketdate.get(positions)) {
                            case "今天":
                                dateArea = "1";
                                mTvExportFardata.setText(TimeUtils.getSystemTimesc());
                                mTvExportNeardata.setText(TimeUtils.getSystemTimesc());
                                break;
                            case "三天":
                                dateArea = "2";
                                mTvExportFardata.setText(TimeUtils.getPastDatei(2));
                                mTvExportNeardata.setText(TimeUtils.getSystemTimesc());
                                break;
                            case "本周":
                                dateArea = "3";
                                // The week starts on Monday: the start date goes back as many days
                                // as have passed since Monday, so on a Thursday it uses
                                // getPastDatei(3).
                                switch (TimeUtils.getWeek()) {
                                    case "星期一":
                                        mTvExportFardata.setText(TimeUtils.getSystemTimesc());
                                        break;
                                    case "星期二":
                                        mTvExportFardata.setText(TimeUtils.getPastDatei(1));
                                        break;
                                    case "星期三":
                                        mTvExportFardata.setText(TimeUtils.getPastDatei(2));
                                        break;
                                    case "星期四":
                                        mTvExportFardata.setText(TimeUtils.getPastDatei(3));
                                        break;
                                    case "星期五":
                                        mTvExportFardata.setText(TimeUtils.getPastDatei(4));
                                        break;
                                    case "星期六":
                                        mTvExportFardata.setText(TimeUtils.getPastDatei(5));
                                        break;
                                    case "星期日":
                                        mTvExportFardata.setText(TimeUtils.getPastDatei(6));
                                        break;
                                }
                                mTvExportNeardata.setText(TimeUtils.getSystemTimesc());
                                break;
                            case "本月":
                                dateArea = "4";
                                mTvExportFardata.setText(TimeUtils.getFritEndDate("frist"));
                                mTvExportNeardata.setText(TimeUtils.getSystemTimesc());
                                break;
                        }
                        XuanChuangOperation(InvoiceFragment.this.getContext());
                    }
                });
                if (adapterdate1.selectedPosition == positions) {
                    holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.maincolor));
                    holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_umin));
                } else {
                    holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.hinttextcolor));
                    holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_toumin));
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.screen_item_rl;
            }
        };
        rl_export_ticketdate.setAdapter(adapterdate1);
        rl_export_entrydate.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapterdate2 = new BaseRVAdapter(getContext(), txtinputdate) {
            @Override
            public void onBind(BaseViewHolder holder, int positions) {
                if (!flag3) {
                    switch (dateArea1) {
                        case "1":
                            adapterdate2.selectedPosition = 0;
                            break;
                        case "2":
                            adapterdate2.selectedPosition = 1;
                            break;
                        case "3":
                            adapterdate2.selectedPosition = 2;
                            break;
                        case "4":
                            adapterdate2.selectedPosition = 3;
                            break;
                    }
                }
                holder.getTextView(R.id.tv_screen_loding).setText(txtinputdate.get(positions));
                holder.getTextView(R.id.tv_screen_loding).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag3 = true;
                        adapterdate2.selectedPosition = positions;
                        adapterdate2.notifyDataSetChanged();
                        // The entry-date presets fill the two entry-date texts. The previous-month
                        // preset fills both ends from getFritEndDate2, and the others end on
                        // today's date.
                        switch (txtinputdate.get(positions)) {
                            case "本月":
                                dateArea1 = "1";
                                mTvExportFardata2.setText(TimeUtils.getFritEndDate("frist"));
                                mTvExportNeardata2.setText(TimeUtils.getSystemTimesc());
                                break;
                            case "上月":
                                dateArea1 = "2";
                                mTvExportFardata2.setText(TimeUtils.getFritEndDate2("frist"));
                                mTvExportNeardata2.setText(TimeUtils.getFritEndDate2("end"));
                                break;
                            case "本季":
                                dateArea1 = "3";
                                mTvExportFardata2.setText(TimeUtils.getThisQuarterStart());
                                mTvExportNeardata2.setText(TimeUtils.getSystemTimesc());
                                break;
                            case "本年":
                                dateArea1 = "4";
                                mTvExportFardata2.setText(TimeUtils.getYearFritEndDate("frist"));
                                mTvExportNeardata2.setText(TimeUtils.getSystemTimesc());
                                break;
                        }
                        XuanChuangOperation(InvoiceFragment.this.getContext());
                    }
                });
                if (adapterdate2.selectedPosition == positions) {
                    holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.maincolor));
                    holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_umin));
                } else {
                    holder.getTextView(R.id.tv_screen_loding).setTextColor(getResources().getColor(R.color.hinttextcolor));
                    holder.getTextView(R.id.tv_screen_loding).setBackground(getResources().getDrawable(R.drawable.bg_circle_toumin));
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.screen_item_rl;
            }
        };
        rl_export_entrydate.setAdapter(adapterdate2);

        ExportPopw.showAsDropDown(mLlInvoiceAll, 0, 1);
    }

    /**
     * Opens the email popup, which is focusable and not outside-touchable. Its backdrop and
     * complete button are both handled in onClick; the complete button sends the export request.
     */
    public void EmailPop() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.email_item_pop, null);
        EmialPopw = new PopupWindow(view);
        EmialPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        EmialPopw.setHeight(BaseActivity.Heigth - mLlInvoiceAll.getHeight() - mActionbar.getHeight() - getStatusBarHeight() - BaseActivity.BottomNavigationBar);
        EmialPopw.setOutsideTouchable(false);
        EmialPopw.setFocusable(true);
        mEtEmailitempopEmail = (EditText) view.findViewById(R.id.et_emailitempop_email);
        TextView mTvEmailitempopComplete = (TextView) view.findViewById(R.id.tv_emailitempop_complete);
        FrameLayout mFlEmailitempop = (FrameLayout) view.findViewById(R.id.fl_emailitempop);
        mTvEmailitempopComplete.setOnClickListener(this);
        mFlEmailitempop.setOnClickListener(this);
        EmialPopw.showAsDropDown(mLlInvoiceAll, 0, 1);
    }

    /*获取验证码*/
    public void GetReceiptCode() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.receiptcode_item_pop, null);
        SortPopw = new PopupWindow(view);
        SortPopw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        SortPopw.setHeight(BaseActivity.Heigth - mLlInvoiceAll.getHeight() - mActionbar.getHeight() - getStatusBarHeight() - BaseActivity.BottomNavigationBar);
        SortPopw.setOutsideTouchable(true);
        SortPopw.setFocusable(true);
        FrameLayout mFlRceipitempop = (FrameLayout) view.findViewById(R.id.fl_rceiptlitempop);
        mEtReceiptitempopEmail = (EditText) view.findViewById(R.id.et_receiptitempop_email);
        mTvReceiptpopReget = (TextView) view.findViewById(R.id.tv_receiptpop_reget);
        TextView mTvReceiptitempopCancle = (TextView) view.findViewById(R.id.tv_receiptitempop_cancle);
        TextView mTvReceiptitempopComplete = (TextView) view.findViewById(R.id.tv_receiptitempop_complete);
        mTvLoading = (TextView) view.findViewById(R.id.tv_loading);
        iv_yamimg = (ImageView) view.findViewById(R.id.iv_yamimg);
        mFlRceipitempop.setOnClickListener(this);
        mTvReceiptpopReget.setOnClickListener(this);
        mTvReceiptitempopCancle.setOnClickListener(this);
        mTvReceiptitempopComplete.setOnClickListener(this);
        SortPopw.showAsDropDown(mLlInvoiceAll, 0, 1);
    }

    /*提示*/
    @Override
    public void setshow() {
        // Shows the invoicetippop layout through ShowPop.
        new ShowPop(getContext()).showPopupWindow();
    }

    /*重置筛选条件并刷新列表*/
    @Override
    public void setupdate() {
        // The list fields are cleared and page 1 is requested with literal empty strings, so the
        // list reloads unfiltered and unsorted. dateArea, dateArea1 and Estatus are not cleared
        // here.
        setHeader();
        pages = 1;
        myallchoose = "1";
        receiptIds = "";
        reIDS = "";
        start_creat = "";
        end_creat = "";
        start = "";
        end = "";
        low = "";
        high = "";
        sale = "";
        buy = "";
        sort = "";
        order = "";
        status = "";
        invoicePresenter.GetInvoiceList(opem, "", "", "", "", "", "", "", "", "", "", "", Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
    }

    /*发票列表*/
    @Override
    public void setListdata(List<InvoiceListBean.DataBean> totallistdata) {
        // Both fields hold copies of every row loaded so far: page 1 replaces them and later
        // pages are appended, in the same order as the adapter.
        if (pages == 1) {
            mylistdata = new ArrayList<>(totallistdata);
        } else {
            mylistdata.addAll(totallistdata);
        }
        // getalldata later replaces this copy with the list the adapter passes in.
        mylistdataall = new ArrayList<>(mylistdata);
        // Only an empty first page switches to the empty view. An empty later page keeps the
        // loaded rows and marks the footer as having no more data.
        if (totallistdata.size() != 0) {
            mTvInvoiceNums.setVisibility(View.VISIBLE);
            mSmartrefreshlayout.setVisibility(View.VISIBLE);
            mRlEmpty.setVisibility(View.GONE);
        } else {
            if (pages == 1) {
                mRlEmpty.setVisibility(View.VISIBLE);
                mSmartrefreshlayout.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.GONE);
            }
        }
        if (pages == 1) {
            // On page 1 the adapter is rebuilt around the received list, and a new
            // WItemTouchHelperPlus with a PlusItemSlideCallback is attached to the RecyclerView.
            recAdapter = new RecAdapter(getContext(), totallistdata);
            mRlInvoice.setAdapter(recAdapter);
            PlusItemSlideCallback plusItemSlideCallback = new PlusItemSlideCallback("itemView");
            WItemTouchHelperPlus itemTouchHelperPlus = new WItemTouchHelperPlus(plusItemSlideCallback);
            itemTouchHelperPlus.attachToRecyclerView(mRlInvoice);
        } else {
            if (totallistdata.size() != 0) {
                recAdapter.addDataLs(totallistdata);
            } else {
                mSmartrefreshlayout.setNoMoreData(true);
                // REFRESH_FOOTER_NOTHING is a static field, so this text is shared by every
                // ClassicsFooter in the app.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        }
    }

    /*发票列表*/
    @Override
    public void setListdatas(InvoiceListBean setTotalnumber) {
        // Writes the server's total count into the hint615 format string, so the counter shows all
        // matching rows rather than only the loaded ones.
        mTvInvoiceNums.setText(String.format(getResources().getString(R.string.hint615), setTotalnumber.getPage().getTotalCount()));
    }

    /*获取验证码*/
    @Override
    public void setYzinvoice(YzInvoiceBean codeData) {
        // Hides the loading text and shows the image. The image comes from the reply's data
        // string, with everything up to and including the first comma dropped:
        // "data:image/png;base64,AAAA" becomes "AAAA". If the string has no comma, indexOf gives
        // -1 and the whole string is used. An empty string shows the loading text again.
        mTvLoading.setVisibility(View.GONE);
        iv_yamimg.setVisibility(View.VISIBLE);
        String imageData = codeData.getData().getData().getDat();
        if (!TextUtils.isEmpty(imageData)) {
            String image = imageData.substring(imageData.indexOf(",") + 1);//去掉逗号及之前的前缀
            iv_yamimg.setImageBitmap(stringtoBitmap(image));
        } else {
            mTvLoading.setVisibility(View.VISIBLE);
            iv_yamimg.setVisibility(View.GONE);
        }
        yzmSj = codeData.getData().getData().getYzmSj();
        jmmy = codeData.getData().getData().getJmmy();
        state = codeData.getData().getData().getState();
        oldweb = codeData.getData().getData().getOldweb();
        // state tells which characters of the captcha to type. "00" asks for all of them and "01"
        // to "03" each ask for one colour; any other value leaves the hint unchanged.
        switch (state) {
            case "00":
                mEtReceiptitempopEmail.setHint("输入全部文字");
                break;
            case "01":
                mEtReceiptitempopEmail.setHint("输入红色文字");
                break;
            case "02":
                mEtReceiptitempopEmail.setHint("输入黄色文字");
                break;
            case "03":
                mEtReceiptitempopEmail.setHint("输入蓝色文字");
                break;
        }
    }

    /*发票删除*/
    @Override
    public void delete(int id) {
        receiptIds = id + ",";
        invoicePresenter.DeleteInvoice(Prefer.getInstance().getUserid(), receiptIds);
    }

    /*全选中取消发票*/
    @Override
    public void getalldata(int pos, List<InvoiceListBean.DataBean> lsdata) {
        Log.e("打印所有的数据的长发对", "getalldata: size  " + lsdata.size());
        mylistdataall = lsdata;
        updatedata(pos, true);
    }

    /*更新数据*/
    public void updatedata(int pos, boolean ischecked) {
        String ids = "";
        for (int i = 0; i < mylistdataall.size(); i++) {
            try {
                if (myallchoose.equals("0") && pos != 0) {
                    recAdapter.setItemChecked(i, ischecked);
                }
                if (recAdapter.isItemChecked(i)) {
                    String thatstrid = ids + mylistdataall.get(i).getId() + ",";
                    ids = thatstrid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiptIds = ids;
            reIDS = ids;
            recAdapter.notifyDataSetChanged();
        }
        Log.e("打印所有的数据的长发对", "getalldata: ids   " + reIDS);
    }

    /*成功消息*/
    @Override
    public void onSuccess(int code) {
        // Result codes: 2 after a delete, 3 after the email export, 4 after a captcha request and
        // 5 after a successful check. Code 2 reloads page 1 with the filters but without party and
        // sort; code 5 requests the page stored in pages.
        switch (code) {
            case 2:
                pages = 1;
                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, "", "", "", "", Prefer.getInstance().getUserid(), "1", "10");
                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                break;
            case 3://发送邮箱
                Toast.makeText(activity, "导出成功", Toast.LENGTH_SHORT).show();
                setupdate();
                break;
            case 4://获取验证码
                new CountDownTimerUtils(mTvReceiptpopReget, 60000, 1000).start();
                break;
            case 5://获取验证码验证
                Toast.makeText(activity, "校验成功", Toast.LENGTH_SHORT).show();
                invoicePresenter.GetInvoiceList(opem, status, start, end, start_creat, end_creat, low, high, "", "", "", "", Prefer.getInstance().getUserid(), String.valueOf(pages), "10");
                break;
        }
    }

    /*失败消息*/
    @Override
    public void onError(int code, String msg) {
        // Code 1 clears mylistdata, the loaded rows, so the export check then reports no data.
        // Code 3 shows the message and clears the filters.
        switch (code) {
            // Code 1 clears only the stored rows. The adapter and the screen keep what they
            // already show.
            case 1:
                mylistdata.clear();
                break;
            case 3:
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                setupdate();
                break;
        }
    }

    /**
     * Popup built from the invoicetippop layout and shown by setshow.
     */
    class ShowPop extends BasePopupWindow {

        public ShowPop(Context context) {
            super(context);
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.invoicetippop);
        }
    }

    /*
     * 还原
     * */
    public void data0() {
        A = 0;
        B = 0;
        C = 0;
        D = 0;
        try {
            SortPopw.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ScreenPopw.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ExportPopw.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIvSort.setImageResource(R.drawable.receipt_sortunchoose3x);
        mIvScreening.setImageResource(R.drawable.receipt_screenunchoose3x);
        mIvEditing.setImageResource(R.drawable.receipt_edit3x);
        mIvExporting.setImageResource(R.drawable.receipt_export3x);
        mTvSort.setTextColor(getResources().getColor(R.color.textblackcolor));
        mTvScreening.setTextColor(getResources().getColor(R.color.textblackcolor));
        mTvEditing.setTextColor(getResources().getColor(R.color.textblackcolor));
        mTvExporting.setTextColor(getResources().getColor(R.color.textblackcolor));
    }

    /*
     * 排序
     * */
    public void data1() {
        if (A == 0) {
            A = 1;
            B = 0;
            C = 0;
            D = 0;
            mIvSort.setImageResource(R.drawable.receipt_sortchoose3x);
            mIvScreening.setImageResource(R.drawable.receipt_screenunchoose3x);
            mIvEditing.setImageResource(R.drawable.receipt_edit3x);
            mIvExporting.setImageResource(R.drawable.receipt_export3x);
            mTvSort.setTextColor(getResources().getColor(R.color.maincolor));
            mTvScreening.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvEditing.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvExporting.setTextColor(getResources().getColor(R.color.textblackcolor));
        } else {
            data0();
        }
    }

    /*
     * 筛选
     * */
    public void data2() {
        if (B == 0) {
            A = 0;
            B = 1;
            C = 0;
            D = 0;
            mIvSort.setImageResource(R.drawable.receipt_sortunchoose3x);
            mIvScreening.setImageResource(R.drawable.receipt_screenchoose3x);
            mIvEditing.setImageResource(R.drawable.receipt_edit3x);
            mIvExporting.setImageResource(R.drawable.receipt_export3x);
            mTvSort.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvScreening.setTextColor(getResources().getColor(R.color.maincolor));
            mTvEditing.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvExporting.setTextColor(getResources().getColor(R.color.textblackcolor));
        } else {
            data0();
        }
    }

    /*
     * 编辑
     * */
    public void data3() {
        // Only the bar's look changes here. bianji shows or hides the edit bar on its own, apart
        // from this toggle.
        if (C == 0) {
            A = 0;
            B = 0;
            C = 1;
            D = 0;
            mIvSort.setImageResource(R.drawable.receipt_sortunchoose3x);
            mIvScreening.setImageResource(R.drawable.receipt_screenunchoose3x);
            mIvEditing.setImageResource(R.drawable.receipt_editchoose3x);
            mIvExporting.setImageResource(R.drawable.receipt_export3x);
            mTvSort.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvScreening.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvEditing.setTextColor(getResources().getColor(R.color.maincolor));
            mTvExporting.setTextColor(getResources().getColor(R.color.textblackcolor));
        } else {
            data0();
        }
    }

    /*
     * 导出
     * */
    public void data4() {
        if (D == 0) {
            A = 0;
            B = 0;
            C = 0;
            D = 1;
            mIvSort.setImageResource(R.drawable.receipt_sortunchoose3x);
            mIvScreening.setImageResource(R.drawable.receipt_screenunchoose3x);
            mIvEditing.setImageResource(R.drawable.receipt_edit3x);
            mIvExporting.setImageResource(R.drawable.receipt_exportchoose3x);
            mTvSort.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvScreening.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvEditing.setTextColor(getResources().getColor(R.color.textblackcolor));
            mTvExporting.setTextColor(getResources().getColor(R.color.maincolor));
        } else {
            data0();
        }
    }

    /*排序*/
    public void paixu() {
        ispaixu = true;
        data1();
        if (A == 1) {
            SortPop();//打开窗口
            try {
                if (B == 0) {
                    ScreenPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (C == 0) {
                    EXTRA.ALLCHOOSE = 0;
                    recAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (D == 0) {
                    ExportPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        gethight();
        mLlInvoiceEdit.setVisibility(View.GONE);
        mLlInvoiceCheck.setVisibility(View.VISIBLE);
        isentry = 0;
    }

    /*筛选*/
    public void shaixuan() {
        ispaixu = false;
        data2();
        ischoose = false;
        if (B == 1) {
            //开启窗口
            ScreenPop();
            try {
                if (A == 0) {
                    SortPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (C == 0) {
                    EXTRA.ALLCHOOSE = 0;
                    recAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (D == 0) {
                    ExportPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        gethight();
        mLlInvoiceEdit.setVisibility(View.GONE);
        mLlInvoiceCheck.setVisibility(View.VISIBLE);
        isentry = 0;
        which = 0;
    }

    /*编辑*/
    public void bianji() {
        ispaixu = false;
        data3();
        if (C == 1) {
            try {
                if (A == 0) {
                    SortPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (B == 0) {
                    ScreenPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (D == 0) {
                    ExportPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isentry == 0) {
            //多选
            mLlInvoiceEdit.setVisibility(View.VISIBLE);
            mLlInvoiceCheck.setVisibility(View.GONE);
            isentry = 1;
        } else {
            //普通
            mLlInvoiceEdit.setVisibility(View.GONE);
            mLlInvoiceCheck.setVisibility(View.VISIBLE);
            isentry = 0;
        }
        if (EXTRA.ALLCHOOSE == 0) {
            EXTRA.ALLCHOOSE = 1;
        } else {
            EXTRA.ALLCHOOSE = 0;
        }
        if (recAdapter != null) {
            recAdapter.notifyDataSetChanged();
        }
    }

    /*导出*/
    public void daochu() {
        ispaixu = false;
        data4();
        if (D == 1) {
            ExportPop();
            try {
                if (A == 0) {
                    SortPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (B == 0) {
                    ScreenPopw.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (C == 0) {
                    EXTRA.ALLCHOOSE = 0;
                    recAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        gethight();
        mLlInvoiceEdit.setVisibility(View.GONE);
        mLlInvoiceCheck.setVisibility(View.VISIBLE);
        isentry = 0;
        which = 1;
    }

    /**
     * Title tap: setchangre(1) first closes the three popups and resets the bar, then the title
     * popup opens for the current side. The arrow turns to the red variant while the popup is
     * open; tv_sort_tv and the switch handlers put the plain arrow back.
     */
    public void fapiao() {
        //最上面发票点击事件
        setchangre(1);
        // The popup covers the title and its shaded part closes it, so each tap on the title
        // opens it; titleshow stays true.
        if (titleshow) {
            if (mTvInvoiceTitle.getText().toString().equals("已开发票")) {
                TitlePop(0);
                Drawable nav2 = getResources().getDrawable(R.drawable.receipt_redarrow2x);
                nav2.setBounds(0, 0, nav2.getMinimumWidth(), nav2.getMinimumHeight());
                mTvInvoiceTitle.setCompoundDrawables(null, null, nav2, null);
            } else {
                TitlePop(1);
                Drawable nav2 = getResources().getDrawable(R.drawable.receipt_redarrow2x);
                nav2.setBounds(0, 0, nav2.getMinimumWidth(), nav2.getMinimumHeight());
                mTvInvoiceTitle.setCompoundDrawables(null, null, nav2, null);
            }
        } else {
            if (mTvInvoiceTitle.getText().toString().equals("已开发票")) {
                TitlePop(0);
                Drawable nav2 = getResources().getDrawable(R.drawable.receipt_arrow2x);
                nav2.setBounds(0, 0, nav2.getMinimumWidth(), nav2.getMinimumHeight());
                mTvInvoiceTitle.setCompoundDrawables(null, null, nav2, null);
            } else {
                TitlePop(1);
                Drawable nav2 = getResources().getDrawable(R.drawable.receipt_arrow2x);
                nav2.setBounds(0, 0, nav2.getMinimumWidth(), nav2.getMinimumHeight());
                mTvInvoiceTitle.setCompoundDrawables(null, null, nav2, null);
            }
            SortPopw.dismiss();
        }
    }

    /*跳转界面*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker hands back a result code equal to its request code, and each branch checks
        // for that pairing. Codes 0 to 3 fill the screen popup and 4 to 7 fill the export popup;
        // in both, the "far" field feeds start or start_creat and the "near" field feeds end or
        // end_creat, with slashes removed (2024/01/05 becomes 20240105). Codes 8 and 9 use which
        // to choose between the screen and export party views, and 101 is the scanner result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == 0) {
                    try {
                        mTvScreenFardata.setText(data.getStringExtra("requestCode"));
                        start = data.getStringExtra("requestCode").replace("/", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (resultCode == 1) {
                    mTvScreenNeardata.setText(data.getStringExtra("requestCode"));
                    end = data.getStringExtra("requestCode").replace("/", "");
                }
                break;
            case 2:
                if (resultCode == 2) {
                    mTvScreenFardata2.setText(data.getStringExtra("requestCode"));
                    start_creat = data.getStringExtra("requestCode").replace("/", "");
                }
                break;
            case 3:
                if (resultCode == 3) {
                    mTvScreenNeardata2.setText(data.getStringExtra("requestCode"));
                    end_creat = data.getStringExtra("requestCode").replace("/", "");
                }
                break;
            case 4:
                if (resultCode == 4) {
                    mTvExportFardata.setText(data.getStringExtra("requestCode"));
                    start = data.getStringExtra("requestCode").replace("/", "");
                }
                break;
            case 5:
                if (resultCode == 5) {
                    mTvExportNeardata.setText(data.getStringExtra("requestCode"));
                    end = data.getStringExtra("requestCode").replace("/", "");
                }
                break;
            case 6:
                if (resultCode == 6) {
                    mTvExportFardata2.setText(data.getStringExtra("requestCode"));
                    start_creat = data.getStringExtra("requestCode").replace("/", "");
                }
                break;
            case 7:
                if (resultCode == 7) {
                    mTvExportNeardata2.setText(data.getStringExtra("requestCode"));
                    end_creat = data.getStringExtra("requestCode").replace("/", "");
                }

            case 8:
                if (resultCode == 8) {

                    // which picks whether the seller name lands in the filter popup's text or the
                    // export popup's; sale gets the name in both cases.
                    if (which == 0) {
                        mTvXiaohsoufang.setText(data.getStringExtra("requestCode"));//销售方
                        sale = data.getStringExtra("requestCode");
                    } else {
                        mTvXiaoshou.setText(data.getStringExtra("requestCode"));//销售方
                        sale = data.getStringExtra("requestCode");
                    }
                }

            case 9:
                if (resultCode == 9) {
                    // Buyer result, routed the same way; buy gets the name in both cases.
                    if (which == 0) {
                        mTvGoumaifang.setText(data.getStringExtra("requestCode"));//购买方
                        buy = data.getStringExtra("requestCode");
                    } else {
                        mTvGoumai.setText(data.getStringExtra("requestCode"));//购买方
                        buy = data.getStringExtra("requestCode");
                    }
                }
                break;
            case 101:
                if (resultCode == 100) {
                    Intent intent1 = new Intent(getContext(), EntryInvoiceActivity.class);
                    intent1.putExtra("receiptOpen", EXTRA.opem);
                    startActivity(intent1);
                } else if (data.getStringExtra("url") != null) {
                    Uri uris;
                    if (data.getStringExtra("url").contains("http")) {
                        if (data.getStringExtra("url").contains("?")) {
                            uris = Uri.parse(data.getStringExtra("url") + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                        } else {
                            uris = Uri.parse(data.getStringExtra("url") + "?&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                        }
                    } else {
                        if (data.getStringExtra("url").contains("?")) {
                            uris = Uri.parse("http://" + data.getStringExtra("url") + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                        } else {
                            uris = Uri.parse("http://" + data.getStringExtra("url") + "?&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITY);
                        }
                    }
                    startActivity(EnclosureInforActivity.createIntent(getContext(), "", "StartupActivity", String.valueOf(uris)));
                }
                break;
        }
    }

    /**
     * Nothing is written while getfrist is empty. When it is "0", one row is inserted and the
     * shared flag is set to "1". Otherwise the stored row of this user is updated, or one row is
     * inserted when no stored row matches; with no stored rows, nothing is written.
     */
    private void checkoradd(String userid, String invoicechoose) {
        CheckData checkData = new CheckData();
        String uid = Prefer.getInstance().getUserid();
        if (!Prefer.getInstance().getfrist().equals("")) {
            if (Prefer.getInstance().getfrist().equals("0")) {
                checkData.setUserid(uid);
                checkData.setInvoicechoose(invoicechoose);
                MyApplication.daoSession.insertOrReplace(checkData);
                Prefer.getInstance().setfrists("1");
            } else {
                List<CheckData> check = MyApplication.daoSession.loadAll(CheckData.class);
                if (check != null && check.size() > 0) {
                    boolean found = false;
                    for (int i = 0; i < check.size(); i++) {
                        // Every stored row with this user id is updated, so duplicate rows for one
                        // user all change.
                        if (uid.equals(check.get(i).getUserid())) {
                            check.get(i).setInvoicechoose(invoicechoose);
                            MyApplication.daoSession.update(check.get(i));
                            found = true;
                        }
                    }
                    if (!found) {
                        checkData.setUserid(uid);
                        checkData.setInvoicechoose(invoicechoose);
                        MyApplication.daoSession.insertOrReplace(checkData);
                    }
                }
            }
        }
    }

    /**
     * Saves the filter choices per user with the same first-run rules as checkoradd: nothing while
     * getfrist is empty, an insert when it is "0", and otherwise an update of the user's row or a
     * new row. With no stored rows nothing is written. The "0" state is shared with checkoradd and
     * ExportCheckorAdd, so only the first of the three to run after it takes the insert path.
     */
    private void ScreenCheckorAdd(String userid, String statuss, String start, String end, String creatstart, String creatend, String lowmoney
            , String highmoney, String sales, String buys) {
        String uid = Prefer.getInstance().getUserid();
        ScreenData s1 = new ScreenData();
        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist())) {
            if (Prefer.getInstance().getfrist().equals("0")) {
                s1.setUserid(userid);
                s1.setStatus(statuss);
                s1.setScreenfardata(start);
                s1.setScreenneardata(end);
                s1.setScreenfardata2(creatstart);
                s1.setScreenneardata2(creatend);
                s1.setScreenlowmoney(lowmoney);
                s1.setScreenhighmoney(highmoney);
                s1.setScreensalesparty(sales);
                s1.setScreenpurchaser(buys);
                MyApplication.daoSession.insertOrReplace(s1);
                Prefer.getInstance().setfrists("1");
            } else {
                List<ScreenData> check = MyApplication.daoSession.loadAll(ScreenData.class);
                if (check != null && check.size() > 0) {
                    boolean found = false;
                    for (int i = 0; i < check.size(); i++) {
                        if (uid.equals(check.get(i).getUserid())) {
                            // The stored row itself is edited and written back, so its id stays
                            // the same and update changes that row in place.
                            s1 = check.get(i);
                            s1.setScreenfardata(start);
                            s1.setScreenneardata(end);
                            s1.setScreenfardata2(creatstart);
                            s1.setScreenneardata2(creatend);
                            s1.setScreenlowmoney(lowmoney);
                            s1.setScreenhighmoney(highmoney);
                            s1.setScreensalesparty(sales);
                            s1.setScreenpurchaser(buys);
                            MyApplication.daoSession.update(s1);
                            found = true;
                        }
                    }
                    if (!found) {
                        s1.setUserid(userid);
                        s1.setStatus(statuss);
                        s1.setScreenfardata(start);
                        s1.setScreenneardata(end);
                        s1.setScreenfardata2(creatstart);
                        s1.setScreenneardata2(creatend);
                        s1.setScreenlowmoney(lowmoney);
                        s1.setScreenhighmoney(highmoney);
                        s1.setScreensalesparty(sales);
                        s1.setScreenpurchaser(buys);
                        MyApplication.daoSession.insertOrReplace(s1);
                    }
                }
            }
        }
    }

    /**
     * Same first-run pattern for the export choices. datearea and datearea1 are stored as status1
     * and status2, and the dates are the texts shown in the popup.
     */
    private void ExportCheckorAdd(String userid, String statuss, String datearea, String fardata, String neardata, String datearea1
            , String fardata2, String neardata2, String low, String high, String sale, String goumai) {
        String uid = Prefer.getInstance().getUserid();
        ExportData e1 = new ExportData();
        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist())) {
            if (Prefer.getInstance().getfrist().equals("0")) {
                e1.setUserid(userid);
                e1.setStatus(statuss);
                e1.setStatus1(datearea);
                e1.setExportfardata(fardata);
                e1.setExportneardata(neardata);
                e1.setStatus2(datearea1);
                e1.setExportfardata2(fardata2);
                e1.setExportneardata2(neardata2);
                e1.setExportlowmoney(low);
                e1.setExporthighmoney(high);
                e1.setExportsalesparty(sale);
                e1.setExportpurchaser(goumai);
                MyApplication.daoSession.insertOrReplace(e1);
                Prefer.getInstance().setfrists("1");
            } else {
                List<ExportData> check = MyApplication.daoSession.loadAll(ExportData.class);
                if (check != null && check.size() > 0) {
                    boolean found = false;
                    for (int i = 0; i < check.size(); i++) {
                        if (uid.equals(check.get(i).getUserid())) {
                            e1 = check.get(i);
                            e1.setStatus(statuss);
                            e1.setStatus1(datearea);
                            e1.setExportfardata(fardata);
                            e1.setExportneardata(neardata);
                            e1.setStatus2(datearea1);
                            e1.setExportfardata2(fardata2);
                            e1.setExportneardata2(neardata2);
                            e1.setExportlowmoney(low);
                            e1.setExporthighmoney(high);
                            e1.setExportsalesparty(sale);
                            e1.setExportpurchaser(goumai);
                            MyApplication.daoSession.update(e1);
                            found = true;
                        }
                    }
                    if (!found) {
                        e1.setUserid(userid);
                        e1.setStatus(statuss);
                        e1.setStatus1(datearea);
                        e1.setExportfardata(fardata);
                        e1.setExportneardata(neardata);
                        e1.setStatus2(datearea1);
                        e1.setExportfardata2(fardata2);
                        e1.setExportneardata2(neardata2);
                        e1.setExportlowmoney(low);
                        e1.setExporthighmoney(high);
                        e1.setExportsalesparty(sale);
                        e1.setExportpurchaser(goumai);
                        MyApplication.daoSession.insertOrReplace(e1);
                    }
                }
            }
        }
    }

    @Override
    public void setchangre(int type) {
        if (type == 1) {
            A = 0;
            B = 0;
            C = 0;
            D = 0;
            try {
                SortPopw.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ScreenPopw.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ExportPopw.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                isentry = 1;
                EXTRA.ALLCHOOSE = 1;
                if (isentry == 0) {
                    //多选
                    mLlInvoiceEdit.setVisibility(View.VISIBLE);
                    mLlInvoiceCheck.setVisibility(View.GONE);
                    isentry = 1;
                } else {
                    //普通
                    mLlInvoiceEdit.setVisibility(View.GONE);
                    mLlInvoiceCheck.setVisibility(View.VISIBLE);
                    isentry = 0;
                }
                if (EXTRA.ALLCHOOSE == 0) {
                    EXTRA.ALLCHOOSE = 1;
                } else {
                    EXTRA.ALLCHOOSE = 0;
                }
                recAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            data0();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the OkGo requests tagged with this fragment object when it is destroyed.
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }
}
