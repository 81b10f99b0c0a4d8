/*
 * Shows the signed-in user's shipping addresses in a vertical list. Each row can be made the main
 * address, deleted or edited, and when the screen is opened with the "from" extra equal to
 * "orderpayactivity", tapping a row hands that address back to the caller. The presenter is asked
 * for the list from operation and again on every onResume, and it delivers the list to setdata,
 * which builds a new adapter each time. Set-main and delete results come back through onSuccess
 * and onError as flag 1 or 2, and each success fetches the list again so the rows match the
 * server. Requests tagged with this activity are cancelled in onDestroy.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.AddressListBean;
import com.jalletor.taxwen.jingxuan.Presenter.AddressListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.View.AddressListView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * function:收获地址管理
 */
public class AddressChooseActivity extends BasemvpActivity<AddressListView, AddressListPresenter> implements AddressListView, ActionBarClickListener, View.OnClickListener {
    private TranslucentActionBar mActionbar;
    private RecyclerView mRlAddress;
    private BaseRVAdapter adapter;
    /**
     * Assigned in initPresenter. operation uses it from onCreate, so it must already be set by
     * then or the first fetch throws.
     */
    private AddressListPresenter addressListPresenter;
    /**
     * Starts as "" and is replaced in operation by the "from" extra, which is null when the extra
     * is absent. The TextUtils.isEmpty check in onBind covers both cases.
     */
    private String comefrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_choose);
        // initView must come first because operation writes to mActionbar, which initView looks
        // up.
        initView();
        operation();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        setHeader();
        // Fetching on every resume is what makes an address added or edited in AddaddressActivity
        // appear when the user comes back here.
        addressListPresenter.getdata(Prefer.getInstance().getUserid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(int flag) {
        // Flag 1 is a set-main result and flag 2 a delete result; any other flag is ignored.
        switch (flag) {
            case 1://设为主地址
                // The main-address highlight in onBind comes from each row's master value, so the
                // list is reloaded to move the highlight to the new main address.
                addressListPresenter.getdata(Prefer.getInstance().getUserid());
                break;
            case 2://删除地址
                addressListPresenter.getdata(Prefer.getInstance().getUserid());
                Toast.makeText(AddressChooseActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onError(int flag) {
        // Flag 0 is the list fetch itself, so a failed load only shows a message and leaves the
        // old rows in place.
        switch (flag) {
            case 0:
                MyToast("获取信息失败");
                break;
            case 1:
                MyToast("设置失败");//主地址
                break;
            case 2:
                MyToast("删除失败");
                break;
        }
    }

    @Override
    public void onFinsh() {

    }

    @Override
    public void setdata(List<AddressListBean.DataBean> addresslistdatalists) {
        // Each call replaces both the layout manager and the adapter, so every fetch redraws the
        // whole list rather than merging into it.
        mRlAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter's onBind reads from the list passed to this call. Each click listener
        // captures its row's position when the row is bound.
        adapter = new BaseRVAdapter(AddressChooseActivity.this, addresslistdatalists) {
            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_address_name).setText(addresslistdatalists.get(position).getAccepter());
                holder.getTextView(R.id.tv_address_phonenumber).setText(addresslistdatalists.get(position).getPhone());
                // Province, city, district and street are joined with no separator. The same
                // string is returned to the order screen further down, so the two must stay in
                // step.
                holder.getTextView(R.id.tv_address_ads).setText(addresslistdatalists.get(position).getProvinceId()
                        + addresslistdatalists.get(position).getCityId()
                        + addresslistdatalists.get(position).getDistrectId()
                        + addresslistdatalists.get(position).getAddress());
                // Turning master into a String before comparing with "1" works whether the bean
                // holds a number or text. A row whose value is "1" gets the chosen icon and the
                // main colour, and every other row gets the unchosen look.
                if (String.valueOf(addresslistdatalists.get(position).getMaster()).equals("1")) {
                    holder.getImageView(R.id.iv_addressitem_choose).setImageResource(R.mipmap.order_choose3x);
                    holder.getTextView(R.id.tv_addressitem_moren).setTextColor(getResources().getColor(R.color.maincolor));
                } else {
                    holder.getImageView(R.id.iv_addressitem_choose).setImageResource(R.mipmap.order_unchoose3x);
                    holder.getTextView(R.id.tv_addressitem_moren).setTextColor(getResources().getColor(R.color.addresstext));
                }

                // The icon and the label beside it make the same call, always passing "1". The
                // outcome arrives in onSuccess or onError with flag 1.
                holder.getImageView(R.id.iv_addressitem_choose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressListPresenter.setmainaddress(String.valueOf(addresslistdatalists.get(position).getId()), Prefer.getInstance().getUserid(), "1");
                    }
                });
                holder.getTextView(R.id.tv_addressitem_moren).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressListPresenter.setmainaddress(String.valueOf(addresslistdatalists.get(position).getId()), Prefer.getInstance().getUserid(), "1");
                    }
                });
                // Delete can be triggered from both the icon and the text, and it sends only the
                // address id. The outcome arrives with flag 2.
                holder.getImageView(R.id.iv_addressitem_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressListPresenter.deleteAddress(String.valueOf(addresslistdatalists.get(position).getId()));
                    }
                });
                holder.getTextView(R.id.tv_addressitem_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressListPresenter.deleteAddress(String.valueOf(addresslistdatalists.get(position).getId()));
                    }
                });
                // The row-level click is attached only when the screen was opened from the order
                // screen. Otherwise this code gives the row no click of its own, and only its
                // buttons respond.
                if (!TextUtils.isEmpty(comefrom) && comefrom.equals("orderpayactivity")) {
                    holder.getView(R.id.ll_address_choose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("recieveName", addresslistdatalists.get(position).getAccepter());
                            intent.putExtra("recievePhone", addresslistdatalists.get(position).getPhone());
                            intent.putExtra("recieveAddress", addresslistdatalists.get(position).getProvinceId()
                                    + addresslistdatalists.get(position).getCityId()
                                    + addresslistdatalists.get(position).getDistrectId()
                                    + addresslistdatalists.get(position).getAddress());
                            // The result code is the literal 1, not RESULT_OK (which is -1), so
                            // the caller must test for 1. finish() returns control to the caller
                            // right away.
                            setResult(1, intent);
                            finish();
                        }
                    });
                }
                // Passes every field of the row, with the id as a String, so AddaddressActivity
                // can open pre-filled. The edit icon below does the same.
                holder.getTextView(R.id.tv_addressitem_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressChooseActivity.this, AddaddressActivity.class);
                        intent.putExtra("id", String.valueOf(addresslistdatalists.get(position).getId()));
                        intent.putExtra("accepter", addresslistdatalists.get(position).getAccepter());
                        intent.putExtra("phone", addresslistdatalists.get(position).getPhone());
                        intent.putExtra("provinceId", addresslistdatalists.get(position).getProvinceId());
                        intent.putExtra("cityId", addresslistdatalists.get(position).getCityId());
                        intent.putExtra("distrectId", addresslistdatalists.get(position).getDistrectId());
                        intent.putExtra("address", addresslistdatalists.get(position).getAddress());
                        startActivity(intent);
                    }
                });
                holder.getImageView(R.id.iv_addressitem_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressChooseActivity.this, AddaddressActivity.class);
                        intent.putExtra("id", String.valueOf(addresslistdatalists.get(position).getId()));
                        intent.putExtra("accepter", addresslistdatalists.get(position).getAccepter());
                        intent.putExtra("phone", addresslistdatalists.get(position).getPhone());
                        intent.putExtra("provinceId", addresslistdatalists.get(position).getProvinceId());
                        intent.putExtra("cityId", addresslistdatalists.get(position).getCityId());
                        intent.putExtra("distrectId", addresslistdatalists.get(position).getDistrectId());
                        intent.putExtra("address", addresslistdatalists.get(position).getAddress());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.address_item;
            }
        };
        mRlAddress.setAdapter(adapter);
    }

    @Override
    public AddressListPresenter initPresenter() {
        // The presenter is kept in the field as well as returned, so this activity can call it
        // directly.
        addressListPresenter = new AddressListPresenter(this);
        return addressListPresenter;
    }

    private void initView() {
        mActionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mRlAddress = (RecyclerView) findViewById(R.id.rl_address);
        // The add button needs no field because its only use is the click registered here, which
        // onClick handles.
        TextView tv_address_add = (TextView) findViewById(R.id.tv_address_add);
        tv_address_add.setOnClickListener(this);
    }

    public void operation() {
        mActionbar.setData("选择收货地址", R.mipmap.login_back3x, "", 0, "", this);
        addressListPresenter.getdata(Prefer.getInstance().getUserid());
        // comefrom is read when each row is bound, not when setdata runs, so setting it after the
        // request is sent still reaches the rows.
        comefrom = getIntent().getStringExtra("from");
    }

    @Override
    public void onLeftClick() {
        finish();
        XuanChuangOperation(this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_add:
                // A new address sends the same keys as an edit, all empty, so AddaddressActivity
                // always receives the full set of extras.
                Intent intent = new Intent(this, AddaddressActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("accepter", "");
                intent.putExtra("phone", "");
                intent.putExtra("provinceId", "");
                intent.putExtra("cityId", "");
                intent.putExtra("distrectId", "");
                intent.putExtra("address", "");
                startActivity(intent);
                break;
        }
        XuanChuangOperation(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending list, set-main or delete request so its callback cannot reach this
        // destroyed activity.
        OkGo.getInstance().cancelTag(this);
    }
}
