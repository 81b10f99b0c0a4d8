/*
 * Shows the list of notice categories for a saved location and lets the user change that location
 * or jump to search. The city and province live in shared preferences. operation and onResume fill
 * them from the saved value, from EXTRA.CITY or from a default, and pickValue or onAddressSelected
 * overwrite them when the user chooses. The presenter loads the categories in operation and
 * delivers them to setlistdata, where tapping a row opens DengbaochildActivity with that
 * category's id and name. Tapping the location field first stores a device id into EXTRA.IMEI,
 * then opens the city picker.
 */
package com.jalletor.taxwen.jingxuan.Activity.dengbao;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.jalletor.taxwen.jingxuan.Base.BaseRVAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseViewHolder;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.DengbaoListBean;
import com.jalletor.taxwen.jingxuan.Presenter.DengBaoPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.MyRecyclerView;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.dialog.CityPickerPopWindow.CityPickerPopWindow;
import com.jalletor.taxwen.jingxuan.View.DengbaoView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.BottomDialog;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DengbaoActivity extends BasemvpActivity<DengbaoView, DengBaoPresenter> implements DengbaoView,View.OnClickListener
,OnAddressSelectedListener, AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener, CityPickerPopWindow.CityPickListener{

    private StatusBarHeightView mStatusbars;
    private RelativeLayout rlActionbarLeft;
    private TextView mTvInformationLocation;
    private LinearLayout mLlInforSearch;
    private TextView mTvDengbaoBack;
    private TextView mTvSeach;
    private MyRecyclerView mRlData;
    private DengBaoPresenter dengBaoPresenter;
    private BottomDialog dialog;
    private ImageView mIvDengbaoSearch;
    private  int[] localImg ={
            R.drawable.img_0, R.drawable.img_1, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4,R.drawable.img_5, R.drawable.img_6, R.drawable.img_7, R.drawable.img_8, R.drawable.img_9};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengbao);
        initView();
        // operation runs before the first onResume, so on first launch the location fallback runs
        // twice, and the second pass finds the value the first one saved.
        operation();

    }




    @Override
    public DengBaoPresenter initPresenter() {
        dengBaoPresenter=new DengBaoPresenter(this);
        return dengBaoPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
        setHeader();
        // Location fallback order is the saved city, then EXTRA.CITY, then "杭州市". EXTRA.CITY is
        // saved together with EXTRA.ADMIN as the province. This check repeats on every resume so a
        // city chosen elsewhere shows when the user returns.
        if (!TextUtils.isEmpty(Prefer.getInstance().getDengbaoWeiShi())){
            mTvInformationLocation.setText(Prefer.getInstance().getDengbaoWeiShi());
        }else if(!TextUtils.isEmpty(EXTRA.CITY)){
            mTvInformationLocation.setText(EXTRA.CITY);
            Prefer.getInstance().setDengbaoWeiShi(EXTRA.CITY);
            Prefer.getInstance().setDengbaoWeiSheng(EXTRA.ADMIN);
        }else {
            // The default is saved as a picked city would be, so later requests send it.
            mTvInformationLocation.setText("杭州市");
            Prefer.getInstance().setDengbaoWeiShi("杭州市");
            Prefer.getInstance().setDengbaoWeiSheng("浙江省");
        }
        }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mStatusbars = (StatusBarHeightView) findViewById(R.id.statusbars);
        rlActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        mTvInformationLocation = (TextView) findViewById(R.id.tv_information_location);
        mLlInforSearch = (LinearLayout) findViewById(R.id.ll_infor_search);
        mTvDengbaoBack = (TextView) findViewById(R.id.tv_infor_search);
        mTvSeach = (TextView) findViewById(R.id.tv_seach);
        mRlData = (MyRecyclerView) findViewById(R.id.rl_data);
        mIvDengbaoSearch = (ImageView) findViewById(R.id.iv_dengbao_search);
        rlActionbarLeft.setOnClickListener(this);
        mLlInforSearch.setOnClickListener(this);
        mTvDengbaoBack.setOnClickListener(this);
        mTvSeach.setOnClickListener(this);
        mTvInformationLocation.setOnClickListener(this);
        mIvDengbaoSearch.setOnClickListener(this);
    }

    private void operation() {
        // Fills the location before the categories are requested. The EXTRA.CITY branch and the
        // default branch both write city and province together, so the saved pair stays matched.
        if (!TextUtils.isEmpty(Prefer.getInstance().getDengbaoWeiShi())){
            mTvInformationLocation.setText(Prefer.getInstance().getDengbaoWeiShi());
        }else if(!TextUtils.isEmpty(EXTRA.CITY)){
            mTvInformationLocation.setText(EXTRA.CITY);
            Prefer.getInstance().setDengbaoWeiShi(EXTRA.CITY);
            Prefer.getInstance().setDengbaoWeiSheng(EXTRA.ADMIN);
        }else {
            mTvInformationLocation.setText("杭州市");
            Prefer.getInstance().setDengbaoWeiShi("杭州市");
            Prefer.getInstance().setDengbaoWeiSheng("浙江省");
        }
        SystemBarUtils.setStatusBarDarkTheme(this, false);
        // Called only from onCreate, so returning from another screen refreshes the location text
        // but does not reload the list.
        dengBaoPresenter.getdata();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.tv_information_location:
                // Runs before the picker opens. On Android 6.0 and up with a permission missing,
                // it only fires the request and returns, and the picker opens either way.
                CheckPessmisson();
                CityPickerPopWindow pickerPopWindow=new CityPickerPopWindow(this);
                // The listener is attached right after showing, and pickValue later receives the
                // chosen string.
                pickerPopWindow.showPopupWindow(mStatusbars);
                pickerPopWindow.setCityPickListener(this);
                break;
            case R.id.tv_infor_search:
            case R.id.tv_seach:
            case R.id.iv_dengbao_search:
            case R.id.ll_infor_search:
                // finish() closes this screen, so leaving the search screen does not return here.
                startActivity(new Intent(DengbaoActivity.this,DengbaoSeachActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onSuccess(int successCode) {

    }

    @Override
    public void setlistdata(final List<DengbaoListBean.DataBean> datalist) {
        mRlData.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // An empty list leaves the list with no adapter; rows are built only for non-empty data.
        if (datalist.size()==0){
        }else {
            BaseRVAdapter rlAdapter=new BaseRVAdapter(this, datalist) {
                @Override
                public void onBind(BaseViewHolder holder, final int position) {
                    Glide.with(DengbaoActivity.this).load("https://api.sample-host.example/newspaper/pictures/index/"+datalist.get(position).getJisuImgUrl()).apply(options).into(holder.getImageView(R.id.iv_dengbao_icon));
                    holder.getTextView(R.id.tv_dengbao_type).setText(datalist.get(position).getName());
                    holder.getTextView(R.id.tv_dengbao_itemtype).setText(datalist.get(position).getContent());
                    // The whole row and the content text get the same action. Each opens
                    // DengbaochildActivity with the row's id as a string and its name.
                    holder.getView(R.id.ll_dengbao_all).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(DengbaochildActivity.createIntent(DengbaoActivity.this,String.valueOf(datalist.get(position).getId()),datalist.get(position).getName()));
                        }
                    });
                    holder.getTextView(R.id.tv_dengbao_itemtype).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(DengbaochildActivity.createIntent(DengbaoActivity.this,String.valueOf(datalist.get(position).getId()),datalist.get(position).getName()));
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_dengbaolist;
                }
            };
            mRlData.setAdapter(rlAdapter);
        }

    }

    @Override
    public void dialogclose() {
        // Checked for null so a close callback with no dialog shown does nothing.
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // The province name goes to the province key and the city name to the city key; county and
        // street are not stored.
        Prefer.getInstance().setDengbaoWeiSheng(province.name);
        Prefer.getInstance().setDengbaoWeiShi(city.name);
        mTvInformationLocation.setText(Prefer.getInstance().getDengbaoWeiShi());
    }

    @Override
    public void selectorAreaPosition(int province, int city, int county, int street) {

    }

    /**
     * Stores a device identifier in the shared EXTRA.IMEI. On Android 6.0 and above, if any of the
     * six permissions is missing, it requests all six with request code 1000 and does not read the
     * identifier in that call. Otherwise, and always below 6.0, it reads the telephony device id
     * and falls back to ANDROID_ID when EXTRA.IMEI is left empty.
     */
    public void CheckPessmisson(){
        String imeistr="";
        Log.d("权限申请", "getIMEI: +dengbaoactivity" );

        if ( Build.VERSION.SDK_INT >=23) {
            //执行6.0及以上代码
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                requestPermissions(
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1000);
            } else {
                // A failure is caught and printed so the fallback below still runs, and EXTRA.IMEI
                // then keeps whatever value it held before.
                try {
                    TelephonyManager tm = (TelephonyManager) this
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    imeistr = tm.getDeviceId();
                    EXTRA.IMEI=imeistr;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tests EXTRA.IMEI rather than imeistr, so a non-empty value kept from an earlier
                // call also skips the fallback.
                if (TextUtils.isEmpty(EXTRA.IMEI)){
                    String androidID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    EXTRA.IMEI=androidID;
                }

            }
        }else {
            //执行6.0以下代码
            try {
                // Below 6.0 the same read runs with no runtime permission check.
                TelephonyManager tm = (TelephonyManager) this
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imeistr = tm.getDeviceId();
                EXTRA.IMEI=imeistr;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(EXTRA.IMEI)){
                String androidID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                EXTRA.IMEI=androidID;
            }
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued on the shared OkGo instance when this screen is destroyed,
        // not only the ones this screen started.
        OkGo.getInstance().cancelAll();
    }

    @Override
    public void pickValue(String value) {
       // For example "P/C" gives province "P" and city "C", and "P/C/D" still uses only the first
       // two parts. A value with no slash, including "", has length 1 and takes the default pair.
       String[] address= value.split("/");
       // 需要省和市两部分，否则使用默认值
       if (address.length>1){
           Prefer.getInstance().setDengbaoWeiSheng(address[0]);
           Prefer.getInstance().setDengbaoWeiShi(address[1]);
       }else {
           Prefer.getInstance().setDengbaoWeiSheng("浙江省");
           Prefer.getInstance().setDengbaoWeiShi("杭州市");
           }
       // Reads the city back from the preferences, so the label shows exactly what either branch
       // stored.
       mTvInformationLocation.setText(Prefer.getInstance().getDengbaoWeiShi());
    }
}
