/*
 * Shows the tickets of one order in a list and lets the user delete tickets, go back to add more,
 * or go on to create the order. onCreate wires the views, reads an order id and a type string from
 * the launching intent, sets the screen mode and asks the presenter for the tickets. The presenter
 * answers through setTicList, onSuccess and onError. A type containing "order" gives a read-only
 * view. setTicList stores the ticket count and total price that the confirm button passes on, and
 * an empty list makes it ask the presenter to delete the order.
 */
package com.jalletor.taxwen.jingxuan.Activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.TicklistBean;
import com.jalletor.taxwen.jingxuan.Presenter.TicketListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.TicketListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TicketListActivity extends BasemvpActivity<TicketListView, TicketListPresenter> implements TicketListView, View.OnClickListener {

    private RelativeLayout mLayActionbarLeft;
    private TextView mTvAddticketpeopleTitle;
    private MyRecyclerView mRtTiclist;
    private LinearLayout mLlAddticket;
    private TextView mTvTicketTicnum;
    private TextView mTvTiclistAllprice;
    private TextView mTvTiclistAddmore;
    private TextView mTvTiclistOk;
    /**
     * Set in initPresenter and used by operation, the delete buttons in each row and the refresh
     * after a delete.
     */
    private TicketListPresenter ticketListPresenter;
    /**
     * Created again on each non-empty setTicList call; stays null until the first non-empty list
     * arrives.
     */
    private BaseRVAdapter ticketadapter;


    /**
     * Replaced by the server's list reference on each non-empty response; the row binder reads
     * this field at bind time, so it always binds the latest list.
     */
    List<TicklistBean.DataBean.TdListBean> dataBeanList=new ArrayList<>();
    private String orderids="";
    private String types="";
    /**
     * Total in currency units as a two-decimal string, set by setTicList and passed on by the
     * confirm button.
     */
    private String prices="";
    /**
     * Ticket count as a string, set by setTicList and passed on by the confirm button.
     */
    private String counmnum="";

    /**
     * Always two decimals and at least one integer digit, so 5 becomes "5.00" and 0.05 stays
     * "0.05".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * Builds the launch intent; operation later checks whether type contains "order".
     */
    public static Intent createIntent(Context context,String orderid,String type) {
        Intent it = new Intent(context, TicketListActivity.class);
        it.putExtra("orderid",orderid);
        it.putExtra("type",type);
        return it;

    }

    @Override
    public TicketListPresenter initPresenter() {
        ticketListPresenter = new TicketListPresenter(this);
        return ticketListPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);
        // Views must exist and the intent must be read before operation, which sets titles and
        // visibility from the type string.
        initView();
        parseIntent();
        operation();
    }

    private void initView() {
        mLayActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvAddticketpeopleTitle = (TextView) findViewById(R.id.tv_addticketpeople_title);
        mRtTiclist = (MyRecyclerView) findViewById(R.id.rt_ticlist);
        mLlAddticket = (LinearLayout) findViewById(R.id.ll_addticket);
        mTvTicketTicnum = (TextView) findViewById(R.id.tv_ticket_ticnum);
        mTvTiclistAllprice = (TextView) findViewById(R.id.tv_ticlist_allprice);
        mTvTiclistAddmore = (TextView) findViewById(R.id.tv_ticlist_addmore);
        mTvTiclistOk = (TextView) findViewById(R.id.tv_ticlist_ok);

        mTvTiclistAddmore.setOnClickListener(this);
        mTvTiclistOk.setOnClickListener(this);
        mLayActionbarLeft.setOnClickListener(this);

        mRtTiclist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    private void parseIntent() {
        Intent it = getIntent();

        orderids = it.getStringExtra("orderid");
        types = it.getStringExtra("type");

    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);

        // A read-only order view hides the add-ticket area and the confirm button; any other type
        // shows both.
        if (types.contains("order")) {
            mTvAddticketpeopleTitle.setText("订单详情");
            mLlAddticket.setVisibility(View.GONE);
            mTvTiclistOk.setVisibility(View.GONE);

        } else {
            mTvAddticketpeopleTitle.setText("车票列表");
            mLlAddticket.setVisibility(View.VISIBLE);
            mTvTiclistOk.setVisibility(View.VISIBLE);

        }
        // The result arrives later through setTicList.
        ticketListPresenter.getTicketList(orderids);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_ticlist_addmore:
                Intent it = new Intent();
                it.putExtra("orderId",orderids);
                // Hands the order id back to the caller with result code 10000, so the caller can
                // add more tickets to the same order.
                setResult(10000,it);
                finish();
                break;
            case R.id.tv_ticlist_ok:
                // Only goes on to order creation once at least one ticket has loaded; prices and
                // counmnum come from the last setTicList.
                if (dataBeanList.size() == 0) {
                    Toast.makeText(this, "暂无车票信息，请返回填写车票信息", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(MakeOrderTActivity.createIntent(this,prices,counmnum,orderids));
                }
                break;
        }
    }

    @Override
    public void setTicList(final TicklistBean bean) {
        // The assignment inside the call also stores the count for the confirm button.
        mTvTicketTicnum.setText(String.valueOf(counmnum = String.valueOf(bean.getData().getTicketNum())));
        // The price is multiplied by 0.01 before formatting, so 1250 becomes "12.50", which is
        // stored in prices and shown through a format string.
        mTvTiclistAllprice.setText(String.format(getResources().getString(R.string.hint590), (prices = String.valueOf(df.format(bean.getData().getPrice() * 0.01)))));
        // An empty response clears the shown rows through any existing adapter and then, below,
        // asks the presenter to delete the order.
        if (bean.getData().getTdList().size() == 0) {
            dataBeanList.clear();
            // The adapter only exists once a non-empty list has been shown
            if (ticketadapter != null) {
                ticketadapter.notifyDataSetChanged();
            }

        }else {
            dataBeanList = bean.getData().getTdList();

        }

        if (dataBeanList.size() != 0) {
            ticketadapter = new BaseRVAdapter(this, dataBeanList) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.layout_ticketlist_item;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    holder.getTextView(R.id.tv_ticlistitem_name).setText(String.format(getResources().getString(R.string.hint619), dataBeanList.get(position).getIdcardname()));
                    holder.getTextView(R.id.tv_ticlistitem_cardnum).setText(String.format(getResources().getString(R.string.hint620), dataBeanList.get(position).getIdcardcode()));
                    holder.getTextView(R.id.tv_ticlistitem_ticnum).setText(String.format(getResources().getString(R.string.hint621), dataBeanList.get(position).getTickettradeno()));
                    holder.getTextView(R.id.tv_ticlistitem_date).setText(String.format(getResources().getString(R.string.hint622), dataBeanList.get(position).getTradedate()));
                    // A value of 1 means one accompanying child; any other value shows the
                    // no-child note.
                    if (dataBeanList.get(position).getHavechildren() == 1) {
                        holder.getTextView(R.id.tv_ticlistitem_beizhu).setText(String.format(getResources().getString(R.string.hint623), "有1名随行儿童"));
                    }else {
                        holder.getTextView(R.id.tv_ticlistitem_beizhu).setText(String.format(getResources().getString(R.string.hint623), "无随行儿童"));

                    }
                    // Rows with no screenshot still load an empty path, so a recycled row does not
                    // keep the previous row's image.
                    if (!TextUtils.isEmpty(dataBeanList.get(position).getScreenshot())) {

                        Glide.with(TicketListActivity.this).load("https://api.app.example/pzt/upload" + dataBeanList.get(position).getScreenshot()).into(holder.getImageView(R.id.iv_ticitem_jietu));
                    } else {
                        Glide.with(TicketListActivity.this).load("").into(holder.getImageView(R.id.iv_ticitem_jietu));
                    }
                    holder.getTextView(R.id.tv_tivlistitem_num).setText(String.valueOf(dataBeanList.get(position).getTicketnum()));

                    // The delete control is hidden in the read-only order view but gets the same
                    // listener.
                    if (types.contains("order")) {

                        holder.getTextView(R.id.tv_ticlistitem_delete).setVisibility(View.GONE);
                    } else {
                        holder.getTextView(R.id.tv_ticlistitem_delete).setVisibility(View.VISIBLE);

                    }
                    holder.getTextView(R.id.tv_ticlistitem_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's ticket id goes to the presenter; a successful delete
                            // reports flag 0 to onSuccess, which loads the list again.
                            ticketListPresenter.deleteTicket(String.valueOf(dataBeanList.get(position).getId()));
                        }
                    });


                }
            };

            mRtTiclist.setAdapter(ticketadapter);
        }else {
            // With no tickets left, the order itself is removed.
            ticketListPresenter.deleOrder(orderids);
        }

    }

    @Override
    public void onSuccess(int flag) {
        // Only flag 0 is handled: it shows a toast and reloads the list, which rebuilds the
        // adapter.
        if (flag==0) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            ticketListPresenter.getTicketList(orderids);
        }

    }

    @Override
    public void onError(int flag) {
        // Only flag 0 shows a failure toast; other flags are ignored.
        if (flag==0) {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }

    }
}
