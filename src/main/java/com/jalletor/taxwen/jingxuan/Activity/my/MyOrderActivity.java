/*
 * Shows the signed-in user's orders in one RecyclerView, as either an ordinary order list filtered
 * by a status tab or a train-ticket order list. Tab changes, pull-to-refresh, load-more,
 * cancellations and returns to the screen all send a page request through OrderListPresenter, and
 * the reply arrives in setorderdata or setOrderList. A page-1 reply builds a new adapter and a
 * later page appends to it. The fields pages, selectorposition, ordertype and status carry state
 * between the requests and the replies. Train orders are paid through a popup that picks Alipay or
 * WeChat, and each payment result opens MyPayResultActivity.
 */
package com.jalletor.taxwen.jingxuan.Activity.my;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.jalletor.taxwen.jingxuan.Activity.mail.DengBaoOrderDetailsActivity;
import com.jalletor.taxwen.jingxuan.Activity.mail.OrderDetailsActivity;
import com.jalletor.taxwen.jingxuan.Activity.mail.PayResultActivity;
import com.jalletor.taxwen.jingxuan.Activity.ticket.MyPayResultActivity;
import com.jalletor.taxwen.jingxuan.Activity.ticket.TicketListActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AlipayBean;
import com.jalletor.taxwen.jingxuan.Model.OrderlistBean;
import com.jalletor.taxwen.jingxuan.Model.TrinaOrderListBean;
import com.jalletor.taxwen.jingxuan.Model.WeChatBean;
import com.jalletor.taxwen.jingxuan.Presenter.OrderListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.alipay.PayResult;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.OrderListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

/**
 * 我的订单
 */
public class MyOrderActivity extends BasemvpActivity<OrderListView, OrderListPresenter> implements OrderListView, ActionBarClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {
    /**
     * Both order kinds share this list. It shows whichever adapter the most recent page-1 reply
     * built, so switching kinds swaps the adapter instead of mixing rows.
     */
    private RecyclerView mRlMyorder;
    private TranslucentActionBar mActionbar;
    /**
     * 普通订单类
     */
    private List<OrderlistBean.DataBean> morderlistdata = new ArrayList<>();
    /**
     * 火车票打印类
     */
    private List<TrinaOrderListBean.DataBean> morderlistdatat = new ArrayList<>();
    /**
     * The status filter tabs for ordinary orders. Its selected position is kept in
     * selectorposition, and the tabs are hidden while the train tab is active.
     */
    private TabLayout mTablayout;
    /**
     * Null until the first non-empty page-1 reply. After that it is replaced on every non-empty
     * page-1 reply, and load-more replies append to whichever adapter is current at that moment.
     */
    private BaseRVAdapter adapter;
    private SmartRefreshLayout mSmartrefreshlayout;
    /**
     * The empty-state view. It is shown in place of the refresh layout only when a reply is empty
     * while status is still 0.
     */
    private RelativeLayout mRelEmpty;
    /**
     * The index of the selected status tab, from 0 to 3. It picks the filter sent to getdata: 0
     * sends "", 1 sends "1001", 2 sends "1002" and 3 sends "1003". For example, tapping the third
     * tab sends "1002".
     */
    private int selectorposition = 0;
    /**
     * The loading popup created most recently. Each reload creates and shows a new one, and the
     * data callbacks dismiss the one held here.
     */
    private LordingPop lordingPops;
    /**
     * Written by every LordingPop when it is built, so it holds the spinner of the newest popup.
     * The data callbacks end this animator before they dismiss that popup.
     */
    private ObjectAnimator objectAnimator;
    /**
     * The index of the order-kind tab: 0 selects ordinary orders and 1 selects train orders.
     */
    private int ordertypeposition = 0;
    /**
     * The 1-based page number of the current list. It is reset to 1 by every reload and raised by
     * one on each load-more, so pages larger than 1 mark a reply as an append.
     */
    private int pages = 1;
    /**
     * Acts as a flag for the empty view. At 0, an empty reply may show the empty state; once any
     * reply has arrived it is set to 1. The status-tab listener and a successful cancel of type 1
     * or 2 reset it to 0.
     */
    private int status = 0;
    /**
     * Holds either "普通" or "火车票". Refresh and load-more compare it with "普通" to choose between
     * getdata and getOrderlist.
     */
    private String ordertype="普通";
    private TabLayout mTablayoutOrdertype;
    private OrderListPresenter orderListPresenter;
    /**
     * The last payment method chosen in PayPop: 0 means Alipay and 1 means WeChat. It is passed to
     * the next PayPop so that popup preselects the same method.
     */
    private int paytype = 0;
    /**
     * Held in a field so the click listeners inside PayPop can dismiss it before they start a
     * payment request.
     */
    private BasePopupWindow choosePayPop;
    /**
     * The train order picked with its pay button. The PayPop listeners read it when they call
     * ToPay or ToWeiXinPay, so it must be set before the popup is shown.
     */
    private String orderID="";
    private IWXAPI msgApi;
    /**
     * Created once in initWXAPI, then refilled and sent again by each setWeChatpay call.
     */
    private PayReq req;
    /**
     * Formats train prices with at least one integer digit and exactly two decimals. For example,
     * 0.5 is formatted as "0.50".
     */
    DecimalFormat df=new DecimalFormat("######0.00");
    /**
     * Kept so that onDestroy can unregister the same receiver that onCreate registered.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Registers this activity for the two WeChat payment result actions before anything else
        // runs, so those results reach onReceive. initView must come before operation and initTab
        // because both use the views it looks up. initWXAPI creates req, which setWeChatpay needs.
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this,new String[]{
                "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress","com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle"},MyOrderActivity.this);
        initView();
        operation();
        initTab();
        initWXAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
        // A nonzero DengBaoOrderDetailsActivity.isoperation makes this reload page 1 of the
        // ordinary list with the current status filter, even when the train tab is showing. When
        // the value is 0, the list is left as it is.
        if(DengBaoOrderDetailsActivity.isoperation!=0){
            pages = 1;
            if(selectorposition==0){
                morderlistdata = new ArrayList<>();
                orderListPresenter.getdata(Prefer.getInstance().getUserid(), "", String.valueOf(pages), "10");
            }else if(selectorposition==1){
                morderlistdata = new ArrayList<>();
                orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1001", String.valueOf(pages), "10");
            }else if(selectorposition==2){
                morderlistdata = new ArrayList<>();
                orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1002", String.valueOf(pages), "10");
            }else{
                morderlistdata = new ArrayList<>();
                orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1003", String.valueOf(pages), "10");
            }
            // The popup is shown after the request has been sent, and the reply in setorderdata
            // dismisses it.
            lordingPops = new LordingPop(MyOrderActivity.this);
            lordingPops.showPopupWindow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public OrderListPresenter initPresenter() {
        // This is the only place orderListPresenter is assigned. operation and every listener call
        // through it, so this method must already have run when operation starts.
        orderListPresenter = new OrderListPresenter(this);
        return orderListPresenter;
    }

    /**
     * Looks up the views once. Every later method uses these fields and assumes they are non-null.
     */
    private void initView() {
        mActionbar = findViewById(R.id.actionbar);
        mTablayout = findViewById(R.id.tablayout);
        mRlMyorder = findViewById(R.id.rl_myorder);
        mSmartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        mRelEmpty = findViewById(R.id.rel_empty);
        mTablayoutOrdertype = findViewById(R.id.tablayout_ordertype);

    }
    private void initWXAPI() {
        //IWXAPI 是第三方app和微信通信的openapi接口
        msgApi = WXAPIFactory.createWXAPI(MyOrderActivity.this, "YOUR_WECHAT_APP_ID");
        //将应用的appId注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // A single request object is kept for the activity's lifetime, and setWeChatpay overwrites
        // its fields on each payment.
        req = new PayReq();
    }
    public void operation() {
        // A loading popup is shown before the first request, and the first reply dismisses it.
        lordingPops = new LordingPop(MyOrderActivity.this);
        lordingPops.showPopupWindow();
        setHeader();
        mActionbar.setData("我的订单", R.mipmap.login_back3x, "", 0, "", this);
        // A vertical LinearLayoutManager, set once and shared by both adapters.
        mRlMyorder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Loads page 1 of ordinary orders with no status filter, which matches the initial state:
        // kind tab 0 and status tab 0.
        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "", String.valueOf(pages), "10");
        //刷新
        mSmartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartrefreshlayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh reloads page 1 of whichever kind ordertype names, and the reply then
        // rebuilds the adapter. The ordinary branch uses the same position-to-filter mapping as
        // the status tabs.
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setHeader();
                pages = 1;
                if(ordertype.equals("普通")){
                    if(selectorposition==0){
                        morderlistdata = new ArrayList<>();
                        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "", String.valueOf(pages), "10");
                    }else if(selectorposition==1){
                        morderlistdata = new ArrayList<>();
                        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1001", String.valueOf(pages), "10");
                    }else if(selectorposition==2){
                        morderlistdata = new ArrayList<>();
                        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1002", String.valueOf(pages), "10");
                    }else{
                        morderlistdata = new ArrayList<>();
                        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1003", String.valueOf(pages), "10");
                    }
                }else{
                    // Train orders are fetched by page number, the phone number stored in Prefer,
                    // and the fixed argument "2". The reply arrives in setOrderList.
                    orderListPresenter.getOrderlist(pages,Prefer.getInstance().getBindphone(),"2");
                }
                // The refresh indicator is closed as soon as the request has been sent. The reply
                // arrives later in a callback and updates the list itself.
                mSmartrefreshlayout.finishRefresh();
            }
        });
        //加载更多
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                setHeader();
                // The page number goes up before the request. If the reply for that page is empty,
                // the callbacks see pages above 1 and switch the footer to no-more-data. For
                // example, two load-mores after the first page request pages 2 and then 3.
                pages++;
                if(ordertype.equals("普通")){
                    if(selectorposition==0){
                        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "", String.valueOf(pages), "10");
                    }else if(selectorposition==1){
                        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1001", String.valueOf(pages), "10");
                    }else if(selectorposition==2){
                        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1002", String.valueOf(pages), "10");
                    }else{
                        orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1003", String.valueOf(pages), "10");
                    }
                }else{
                    orderListPresenter.getOrderlist(pages,Prefer.getInstance().getBindphone(),"2");
                }
                // As with refresh, the footer is closed right away, and the append happens when
                // the reply arrives.
                mSmartrefreshlayout.finishLoadMore();
            }
        });
    }

    /**
     * tab类型
     */
    public void initTab() {
        // The status tabs are built first, so mTablayout already has its tabs before any kind-tab
        // selection can hide or show it.
        putongorder();
        mTablayoutOrdertype.addTab(mTablayoutOrdertype.newTab().setText("普通订单"));
        mTablayoutOrdertype.addTab(mTablayoutOrdertype.newTab().setText("火车票订单"));
        mTablayoutOrdertype.setTabMode(TabLayout.MODE_FIXED);
        mTablayoutOrdertype.setTabGravity(TabLayout.GRAVITY_FILL);
        // Deferred with post so setIndicator runs on a later pass of the main looper, after
        // onCreate has returned and the tabs have been added.
        mTablayoutOrdertype.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity.setIndicator(mTablayoutOrdertype, 10, 10);
            }
        });
        // The listener is attached after the two tabs are added, so the selection of the first tab
        // during addTab fires nothing. The first load comes from operation.
        mTablayoutOrdertype.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both the position and the "普通"/"火车票" string are updated here, before either
                // request is sent, so refresh and load-more follow the new kind from now on.
                ordertypeposition= tab.getPosition();
                ordertype = ordertypeposition == 0 ? "普通" : "火车票";
                pages=1;
                if(ordertypeposition==0){
                    mTablayout.setVisibility(View.VISIBLE);
                    // Switching the type starts again at page 1 with the filter of the selected
                    // status tab. The status tabs are hidden for train orders.
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), new String[]{"", "1001", "1002", "1003"}[selectorposition], String.valueOf(pages), "10");
                }else{
                    mTablayout.setVisibility(View.GONE);
                    orderListPresenter.getOrderlist(pages,Prefer.getInstance().getBindphone(),"2");
                }
                // A new loading popup for the request above. The matching callback, setorderdata
                // or setOrderList, dismisses it.
                lordingPops= new LordingPop(MyOrderActivity.this);
                lordingPops.showPopupWindow();
                XuanChuangOperation(MyOrderActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 普通订单状态
     */
    public void putongorder() {
        // Tab order sets the filter mapping: position 0 has no filter and positions 1 to 3 send
        // "1001" to "1003". Reordering these tabs changes which orders each label shows.
        mTablayout.addTab(mTablayout.newTab().setText("全部"));
        mTablayout.addTab(mTablayout.newTab().setText("未付款"));
        mTablayout.addTab(mTablayout.newTab().setText("处理中"));
        mTablayout.addTab(mTablayout.newTab().setText("已完成"));
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        mTablayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTablayout.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity.setIndicator(mTablayout, 10, 10);
            }
        });
        // Added after the four tabs for the same reason as the kind tabs: the first tab's
        // automatic selection does not trigger a second request.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing the filter starts again at page 1 and sets status back to 0, so an
                // empty result for the new filter shows the empty view again.
                selectorposition = tab.getPosition();
                pages = 1;
                if (selectorposition == 0) {
                    morderlistdata = new ArrayList<>();
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), "", String.valueOf(pages), "10");
                } else if (selectorposition == 1) {
                    morderlistdata = new ArrayList<>();
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1001", String.valueOf(pages), "10");
                } else if (selectorposition == 2) {
                    morderlistdata = new ArrayList<>();
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1002", String.valueOf(pages), "10");
                } else {
                    morderlistdata = new ArrayList<>();
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1003", String.valueOf(pages), "10");
                }
                lordingPops= new LordingPop(MyOrderActivity.this);
                lordingPops.showPopupWindow();
                XuanChuangOperation(MyOrderActivity.this);
                status = 0;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onLeftClick() {
        // The back button on the action bar just closes the activity.
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * 普通订单列表
     */
    @Override
    public void setorderdata(final List<OrderlistBean.DataBean> orderlistdata) {
        // Each ordinary response clears the train list and takes the incoming list object itself
        // as morderlistdata. A reload puts a new list in morderlistdata before its request, so the
        // adapter built over this object keeps its rows until the reply.
        morderlistdatat.clear();
        // The current adapter is refreshed after the train list object is cleared, before the new
        // rows are handled.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        morderlistdata = orderlistdata;
        // Ends the newest spinner and closes the newest loading popup. A popup that a later reload
        // replaced is not dismissed here.
        if (lordingPops != null) {
            objectAnimator.end();
            lordingPops.dismiss();
        }
        // An empty reply shows the empty view only while status is 0. A later empty page with
        // pages above 1 also switches the footer to no-more-data.
        if (orderlistdata.size() == 0) {
            if (status == 0) {
                mRelEmpty.setVisibility(View.VISIBLE);
                mSmartrefreshlayout.setVisibility(View.GONE);
                status = 1;
            }
            // For example, if load-more asks for page 3 and gets 0 orders, the footer shows its
            // no-more-data state and blocks further load-more until a page-1 reply calls
            // setNoMoreData(false).
            if (pages != 1) {
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        } else {
            status = 1;
            mRelEmpty.setVisibility(View.GONE);
            mSmartrefreshlayout.setVisibility(View.VISIBLE);
            // A page-1 reply builds a new adapter over this reply's list and resets the
            // no-more-data flag. A later page is appended to the existing adapter instead.
            if (pages == 1) {
                mSmartrefreshlayout.setNoMoreData(false);
                // Each listener inside onBind reads from orderlistdata, the list captured from
                // this page-1 reply, using the adapter position.
                adapter = new BaseRVAdapter(this, morderlistdata) {
                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {
                        // getCreateTime is parsed with Long.valueOf and formatted into string
                        // hint608. A value that does not parse as a long throws
                        // NumberFormatException while the row is bound.
                        holder.getTextView(R.id.tv_orderitem_ordertime).setText(String.format(getResources().getString(R.string.hint608), TimeUtils.getDateTimeFromMillisecondb(Long.valueOf(orderlistdata.get(position).getCreateTime()))));
                        // The order type chooses the row layout. Types 0 and 1 show the product
                        // block: type 1 shows a fixed recharge label, the receiving phone and a
                        // local drawable, while type 0 loads the product image through Glide from
                        // EXTRA.HTTP plus the image path. Other types are handled below.
                        if(orderlistdata.get(position).getType()==1){
                            holder.getView(R.id.ll_chackorder).setVisibility(View.VISIBLE);
                            holder.getView(R.id.ll_dengbao).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_mallname).setText("话费充值");
                            holder.getTextView(R.id.tv_orderitem_mallguige).setText(orderlistdata.get(position).getRecievePhone());
                            holder.getImageView(R.id.iv_orderitem_mallpic).setImageResource(R.drawable.order_charge2x);
                        }else if(orderlistdata.get(position).getType()==0){
                            holder.getView(R.id.ll_chackorder).setVisibility(View.VISIBLE);
                            holder.getView(R.id.ll_dengbao).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_mallname).setText(orderlistdata.get(position).getProductName());
                            holder.getTextView(R.id.tv_orderitem_mallguige).setText(orderlistdata.get(position).getSpecName());
                            Glide.with(MyOrderActivity.this).load(EXTRA.HTTP + orderlistdata.get(position).getProductImg()).into(holder.getImageView(R.id.iv_orderitem_mallpic));
                        }else if(orderlistdata.get(position).getType()==2){
                            holder.getView(R.id.ll_dengbao).setVisibility(View.VISIBLE);
                            holder.getView(R.id.ll_chackorder).setVisibility(View.GONE);
                            holder.getTextView(R.id.order_papername).setText(orderlistdata.get(position).getPaperName());
                            holder.getTextView(R.id.order_paperstate).setText(orderlistdata.get(position).getCateName());
                        }else if(orderlistdata.get(position).getType()==3){
                            holder.getView(R.id.ll_dengbao).setVisibility(View.VISIBLE);
                            holder.getView(R.id.ll_chackorder).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                            holder.getTextView(R.id.order_papername).setText(orderlistdata.get(position).getPaperName());
                            holder.getTextView(R.id.order_paperstate).setText(orderlistdata.get(position).getCateName());
                        }
                        // This local status hides the activity field of the same name, so nothing
                        // in this method changes the empty-view flag.
                        int status = orderlistdata.get(position).getStatus();
                        // Statuses 1001 to 1007 show fixed text. From 1002 on, the cancel and pay
                        // buttons are hidden and the stamp image is turned off.
                        if (status == 1001) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText("待付款");
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                        } else if (status == 1002) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText("已付款，待处理");
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                        } else if (status == 1003) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText("订单取消");
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                        } else if (status == 1004) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText("订单完成(无退款)");
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                        }  else if (status == 1005) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText("订单完成(部分退款)");
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                        }  else if (status == 1006) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText("订单关闭(部分退款)");
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                        }else if (status == 1007) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText("订单关闭(全额退款)");
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                        }else if (status == 2001) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText(orderlistdata.get(position).getStringOrderStatus());
                        }else if (status == 2005) {
                            // Statuses 2005, 2006 and 2007 replace the status text with a stamp
                            // image, each with its own drawable, and hide both action buttons.
                            holder.getTextView(R.id.tv_orderitem_orderstate).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.VISIBLE);
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setImageResource(R.drawable.db_wancheng2x);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                        }
                        else if (status == 2006) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.VISIBLE);
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setImageResource(R.drawable.db_zuofei2x);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                        }
                        else if (status == 2007) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.VISIBLE);
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setImageResource(R.drawable.db_tuikuan2x);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                        }
                        else if (status == 666) {
                            // Statuses 666, 777, 888, 998 and 999 show the server's status text
                            // and hide both action buttons.
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText(orderlistdata.get(position).getStringOrderStatus());
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                        }
                        else if (status == 777) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText(orderlistdata.get(position).getStringOrderStatus());
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                        }
                        else if (status == 888) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText(orderlistdata.get(position).getStringOrderStatus());
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                        }else if (status == 998) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText(orderlistdata.get(position).getStringOrderStatus());
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                        }
                        else if (status == 999) {
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText(orderlistdata.get(position).getStringOrderStatus());
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.GONE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.GONE);
                        }else {
                            // Any status not listed above shows the server's status text and both
                            // the cancel and pay buttons.
                            holder.getTextView(R.id.tv_orderitem_orderstate).setText(orderlistdata.get(position).getStringOrderStatus());
                            holder.getTextView(R.id.tv_orderitem_cancel).setVisibility(View.VISIBLE);
                            holder.getImageView(R.id.order_stateimage).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_orderitem_topay).setVisibility(View.VISIBLE);
                        }
                        //取消订单
                        holder.getTextView(R.id.tv_orderitem_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type 3 is cancelled with an empty id. Type 2 goes through
                                // dengbaocancelorder with only the order number. Every other type
                                // sends the id, the order number and the type. The result is
                                // reported to onSuccess.
                                if(orderlistdata.get(position).getType()==3){
                                    orderListPresenter.cancelorder("", String.valueOf(orderlistdata.get(position).getOrderNo()), String.valueOf(orderlistdata.get(position).getType()));
                                }else if(orderlistdata.get(position).getType()==2){
                                    orderListPresenter.dengbaocancelorder(String.valueOf(orderlistdata.get(position).getOrderNo()));
                                }else {
                                    //实物、话费取消订单
                                    orderListPresenter.cancelorder(String.valueOf(orderlistdata.get(position).getId()), String.valueOf(orderlistdata.get(position).getOrderNo()), String.valueOf(orderlistdata.get(position).getType()));
                                }
                                XuanChuangOperation(MyOrderActivity.this);
                            }
                        });
                        //去支付
                        holder.getTextView(R.id.tv_orderitem_topay).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the payment screen for this row, passing "1", the caller
                                // tag "myorderactivity" and the order's fields in the order
                                // createIntent expects. The order number is passed twice.
                                startActivity(new Intent(PayResultActivity.createIntent(MyOrderActivity.this, "1", "myorderactivity", orderlistdata.get(position).getProductName(), orderlistdata.get(position).getOrderNo(), orderlistdata.get(position).getStringCreateTime(), String.valueOf(orderlistdata.get(position).getRealPrice()), orderlistdata.get(position).getRecieveAddress(), orderlistdata.get(position).getRecieveName(), orderlistdata.get(position).getRecievePhone(), String.valueOf(orderlistdata.get(position).getId()), String.valueOf(orderlistdata.get(position).getOrderNo()), String.valueOf(orderlistdata.get(position).getType()))));
                                XuanChuangOperation(MyOrderActivity.this);
                            }
                        });
                        //查看订单
                        holder.getView(R.id.ll_orderitem_all).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type 0 or 1 opens OrderDetailsActivity. Type 2 opens
                                // DengBaoOrderDetailsActivity with the id, and type 3 opens it
                                // with an empty id. Other types open nothing. Any exception is
                                // only printed, and XuanChuangOperation still runs.
                                try {
                                    if (orderlistdata.get(position).getType() == 0||orderlistdata.get(position).getType()==1) {
                                        //普通订单或者话费充值
                                        startActivity(OrderDetailsActivity.createIntent(MyOrderActivity.this, String.valueOf(orderlistdata.get(position).getId()), String.valueOf(orderlistdata.get(position).getOrderNo()),String.valueOf(orderlistdata.get(position).getType())));
                                    }else  if (orderlistdata.get(position).getType() == 2) {
                                        startActivity(DengBaoOrderDetailsActivity.createIntent(MyOrderActivity.this, String.valueOf(orderlistdata.get(position).getId()), String.valueOf(orderlistdata.get(position).getOrderNo()),String.valueOf(orderlistdata.get(position).getType())));
                                    }else  if (orderlistdata.get(position).getType() == 3) {
                                        startActivity(DengBaoOrderDetailsActivity.createIntent(MyOrderActivity.this, "", String.valueOf(orderlistdata.get(position).getOrderNo()),String.valueOf(orderlistdata.get(position).getType())));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                XuanChuangOperation(MyOrderActivity.this);
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.order_item;
                    }
                };
                mRlMyorder.setAdapter(adapter);
            } else {
                // The incoming page is non-empty in this branch, so its rows are appended with
                // addDataLs.
                if (morderlistdata.size() != 0) {
                    adapter.addDataLs(morderlistdata);
                } else {
                    mSmartrefreshlayout.setNoMoreData(true);
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
                }
            }
        }

    }

    /**
     * 火车票订单列表
     *
     * @param dataBeanLists
     */
    @Override
    public void setOrderList(final List<TrinaOrderListBean.DataBean> dataBeanLists) {
        // Mirrors setorderdata: the ordinary list object is cleared and the current adapter is
        // notified before the train reply is handled.
        morderlistdata.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // From here on, the train list field refers to the list object passed in by this reply.
        morderlistdatat = dataBeanLists;
        if (lordingPops != null) {
            objectAnimator.end();
            lordingPops.dismiss();
        }
        // The empty-view and no-more-data rules are the same as for ordinary orders and use the
        // same status and pages fields.
        if (dataBeanLists.size() == 0) {
            if (status == 0) {
                mRelEmpty.setVisibility(View.VISIBLE);
                mSmartrefreshlayout.setVisibility(View.GONE);
                status = 1;
            }
            if (pages != 1) {
                mSmartrefreshlayout.setNoMoreData(true);
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
            }
        } else {
            status = 1;
            mRelEmpty.setVisibility(View.GONE);
            mSmartrefreshlayout.setVisibility(View.VISIBLE);
            if (pages == 1) {
                mSmartrefreshlayout.setNoMoreData(false);
                adapter = new BaseRVAdapter(this, morderlistdatat) {
                    @Override
                    public void onBind(BaseViewHolder holder, final int position) {
                        // The order id is formatted into string hint579 for the row header.
                        holder.getTextView(R.id.tv_orderitem_ordernum).setText(String.format(getResources().getString(R.string.hint579), dataBeanLists.get(position).getOrderid()));
                        int colors;
                        String status;
                        // Any pay status string that contains the character 0, such as "0", counts
                        // as unpaid: the text is green, it reads "未支付" and the pay button is
                        // shown. Otherwise the text is red, the pay button is hidden and the
                        // numeric status picks the label.
                        if (dataBeanLists.get(position).getPaystatus().contains("0")) {
                            colors = getResources().getColor(R.color.green);
                            status = "未支付";
                            holder.getTextView(R.id.tv_orderirem_topay).setVisibility(View.VISIBLE);
                        } else {
                            colors = getResources().getColor(R.color.red);
                            holder.getTextView(R.id.tv_orderirem_topay).setVisibility(View.GONE);
                            // Statuses -1 to 7 each have a label. Any other value gives an empty
                            // string.
                            switch (dataBeanLists.get(position).getStatus()) {
                                case -1:
                                    status = "订单已取消";
                                    break;
                                case 0:
                                    status = "待处理";
                                    break;
                                case 1:
                                    status = "订单处理已完结";
                                    break;
                                case 2:
                                    status = "订单处理中";
                                    break;
                                case 3:
                                    status = "订单已寄出";
                                    break;
                                case 4:
                                    status = "订单可提交打印";
                                    break;
                                case 5:
                                    status = "订单已提交打印";
                                    break;
                                case 6:
                                    status = "待退款";
                                    break;
                                case 7:
                                    status = "已退款";
                                    break;
                                default:
                                    status = "";
                            }
                        }
                        // This local status, like the one in the ordinary adapter, hides the
                        // activity field, so the empty-view flag is not touched.
                        holder.getTextView(R.id.tv_orderitem_status).setTextColor(colors);
                        holder.getTextView(R.id.tv_orderitem_status).setText(status);
                        holder.getTextView(R.id.tv_orderlist_ordertype).setText(String.format(getResources().getString(R.string.hint625), "火车票打印"));
                        holder.getTextView(R.id.tv_orderlist_orderphone).setText(String.format(getResources().getString(R.string.hint626), dataBeanLists.get(position).getPhone()));
                        holder.getTextView(R.id.tv_orderlist_ordertikenum).setText(String.format(getResources().getString(R.string.hint627), dataBeanLists.get(position).getTicketTradeNo()));
                        // A null remark or handling remark is shown as "无" instead of being passed
                        // to the format as null.
                        if (dataBeanLists.get(position).getRemark() == null) {
                            holder.getTextView(R.id.tv_orderlist_orderbeizhu).setText(String.format(getResources().getString(R.string.hint628), "无"));
                        } else {
                            holder.getTextView(R.id.tv_orderlist_orderbeizhu).setText(String.format(getResources().getString(R.string.hint628), dataBeanLists.get(position).getRemark()));
                        }
                        if (dataBeanLists.get(position).getHandleRemark() == null) {
                            holder.getTextView(R.id.tv_orderlist_orderbeizhustatus).setText(String.format(getResources().getString(R.string.hint629), "无"));
                        } else {
                            holder.getTextView(R.id.tv_orderlist_orderbeizhustatus).setText(String.format(getResources().getString(R.string.hint629), dataBeanLists.get(position).getHandleRemark()));
                        }
                        // The price is divided by 100 before formatting. For example, 1250 is
                        // shown as "12.50" and 5 as "0.05".
                        holder.getTextView(R.id.tv_orderitem_price).setText(String.valueOf(df.format(dataBeanLists.get(position).getPrice()*0.01)));
                        //取消订单
                        holder.getTextView(R.id.tv_orderirem_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderListPresenter.cancelOrder(dataBeanLists.get(position).getOrderid());
                            }
                        });
                        //去支付
                        holder.getTextView(R.id.tv_orderirem_topay).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The chosen order id is stored before the popup opens, because
                                // the popup's Alipay and WeChat listeners read orderID and not
                                // this row.
                                orderID = dataBeanLists.get(position).getOrderid();
                                choosePayPop = new PayPop(MyOrderActivity.this,paytype);
                                choosePayPop.showPopupWindow();
                            }
                        });
                        //查看订单
                        holder.getView(R.id.ll_orderlist_check).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the ticket list for this order, tagged with the caller
                                // "order".
                                startActivity(TicketListActivity.createIntent(MyOrderActivity.this, dataBeanLists.get(position).getOrderid(),"order"));
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.layout_orderlist_item;
                    }
                };
                mRlMyorder.setAdapter(adapter);
            } else {
                if (morderlistdatat.size() != 0) {
                    adapter.addDataLs(morderlistdatat);
                } else {
                    mSmartrefreshlayout.setNoMoreData(true);
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
                }
            }
        }
    }



    /**
     * A full-screen loading popup with a rotating image. Its close area cancels the OkGo requests
     * tagged "content" and stops the spinner, and the data callbacks dismiss it once a reply
     * arrives.
     */
    class LordingPop extends BasePopupWindow implements View.OnClickListener {

        private ImageView mIvLording;

        public LordingPop(Context context) {
            super(context);
            mIvLording = findViewById(R.id.iv_lording);
            RelativeLayout mRlbackclose = findViewById(R.id.rl_backclose);
            mRlbackclose.setOnClickListener(this);
            bindEvent();
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.lordingpop);
        }

        public void bindEvent() {
            // ofFloat with a single value rotates from the view's current angle to 360 degrees
            // over 2000 ms and restarts without end. The animator is stored in the activity field,
            // so the newest popup's spinner is the one the callbacks end.
            objectAnimator = ObjectAnimator.ofFloat(mIvLording, "rotation", 360f);
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_backclose) {
                // Requests tagged "content" are cancelled, which is a different tag from the
                // activity tag cancelled in onDestroy.
                OkGo.getInstance().cancelTag("content");
                //取消动画
                objectAnimator.end();
                dismiss();
            }
        }
    }
    /**
     * 支付宝支付
     * @param payload
     */
    @Override
    public void setAlipay(AlipayBean payload) {
        // The signed order string from the server reply is handed to the Alipay SDK unchanged.
        final String orderStr=payload.getData().getOrderStr();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyOrderActivity.this);
                // The pay call runs on its own thread and waits there for the SDK result. The raw
                // result string is then posted to mHandler so the result screen is started on the
                // main thread.
                String result = alipay.pay(orderStr,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main looper and handleMessage runs on the UI thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string, and only its result status is passed on
                    // to MyPayResultActivity, whatever the outcome.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("订单支付", "handleMessage: "+payResult );
                    startActivity(MyPayResultActivity.createIntent(MyOrderActivity.this,resultStatus));
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 微信支付
     * @param mObject
     */
    @Override
    public void setWeChatpay(WeChatBean mObject) {
        // Fills the shared request from the server's prepay reply: the nonce, prepay id, timestamp
        // and signature come from the reply, and the app id, package value and partner id are
        // fixed. The result returns through the broadcasts handled in onReceive.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.nonceStr=mObject.getData().getNonceStr();
        req.packageValue = "Sign=WXPay";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId=mObject.getData().getPrepay_id();
        req.timeStamp=mObject.getData().getTimeStamp();
        req.sign=mObject.getData().getSign();
        // The app is registered again before sending. msgApi was already created and registered in
        // initWXAPI.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handles only the two actions registered in onCreate. A null action makes requireNonNull
        // throw a NullPointerException, and any other action is ignored.
        switch (Objects.requireNonNull(intent.getAction())){
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.succress":
                Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
                // Both outcomes start the same result screen that the Alipay path uses, with
                // "9000" on success and "9001" on cancel, and then close this activity.
                startActivity(MyPayResultActivity.createIntent(MyOrderActivity.this,"9000"));
                finish();
                break;
            case "com.jalletor.taxwen.taxwenjingxuan.action.weixinpay.cancle":
                Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
                startActivity(MyPayResultActivity.createIntent(MyOrderActivity.this,"9001"));
                finish();
        }
    }

    @Override
    public void onSuccess(int type) {
        // Types 1 and 2 reload the ordinary list from page 1, so the reload replaces the list in
        // setorderdata. Type 3 starts the train list again from page 1.
        switch (type){
            case 1:
            case 2:
                Toast.makeText(this,"取消成功",Toast.LENGTH_SHORT).show();
                lordingPops= new LordingPop(MyOrderActivity.this);
                lordingPops.showPopupWindow();
                pages = 1;
                if(selectorposition==0){
                    morderlistdata = new ArrayList<>();
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), "", String.valueOf(pages), "10");
                }else if(selectorposition==1){
                    morderlistdata = new ArrayList<>();
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1001", String.valueOf(pages), "10");
                }else if(selectorposition==2){
                    morderlistdata = new ArrayList<>();
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1002", String.valueOf(pages), "10");
                }else{
                    morderlistdata = new ArrayList<>();
                    orderListPresenter.getdata(Prefer.getInstance().getUserid(), "1003", String.valueOf(pages), "10");
                }
                // status is set back to 0 so an empty reload after a cancel shows the empty view.
                status = 0;

                break;
            case 3:
                Toast.makeText(this,"取消成功",Toast.LENGTH_SHORT).show();
                lordingPops= new LordingPop(MyOrderActivity.this);
                lordingPops.showPopupWindow();
                pages = 1;
                // Type 3 reloads page 1 of the train list. Other type values do nothing.
                orderListPresenter.getOrderlist(pages,Prefer.getInstance().getBindphone(),"2");
                break;
        }
    }

    @Override
    public void onError(int type) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests tagged with this activity and unregisters the receiver
        // from onCreate, so no reply or broadcast reaches a destroyed activity.
        OkGo.getInstance().cancelTag(this);
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this,broadcastReceiver);
    }
    /**
     * Payment method chooser for train orders. Each choice records the method in the activity's
     * paytype, dismisses the popup and asks the presenter to start that payment for orderID.
     */
    public class PayPop extends BasePopupWindow {

        private RelativeLayout mRlAllas;
        private LinearLayout mLlOrderAli;
        private ImageView mIvOrderAplichoose;
        private LinearLayout mLlOrderWeixin;
        private ImageView mIvOrderWeixinchoose;

        public PayPop(Context context,int paytype) {
            super(context);
            mRlAllas = findViewById(R.id.rl_allas);
            mLlOrderAli = findViewById(R.id.ll_order_ali);
            mIvOrderAplichoose = findViewById(R.id.iv_order_aplichoose);
            mLlOrderWeixin = findViewById(R.id.ll_order_weixin);
            mIvOrderWeixinchoose = findViewById(R.id.iv_order_weixinchoose);

            // The Alipay choice: paytype becomes 0 and ToPay is called. Its reply arrives in
            // setAlipay.
            mLlOrderAli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderActivity.this.paytype=0;
                    choosePayPop.dismiss();
                    orderListPresenter.ToPay(orderID);
                }
            });
            // The WeChat choice: paytype becomes 1 and ToWeiXinPay is called. Its reply arrives in
            // setWeChatpay.
            mLlOrderWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderActivity.this.paytype=1;
                    choosePayPop.dismiss();
                    orderListPresenter.ToWeiXinPay(orderID);
                }
            });
            // The last method used is preselected. For example, after a WeChat payment paytype is
            // 1, so the next popup marks WeChat as chosen.
            bindEvent(paytype);
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.layout_pay_pop);
        }
        private void bindEvent(int payType) {
            if(payType==0){
                mIvOrderAplichoose.setImageResource(R.drawable.goback_selected);
                mIvOrderWeixinchoose.setImageResource(R.drawable.goback_cc);

            }else{
                mIvOrderAplichoose.setImageResource(R.drawable.goback_cc);
                mIvOrderWeixinchoose.setImageResource(R.drawable.goback_selected);

            }
        }
    }
}
