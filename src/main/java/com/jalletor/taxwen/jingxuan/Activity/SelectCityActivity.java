/*
 * Shows a city picker: a RecyclerView starts with a "current location" banner and grids for the
 * located city and hot cities, followed by the cities from the citis string array in sorted order,
 * with an IndexBar and sticky section titles. opreation sets up the action bar, the headers and
 * click handling, then initDatas fills the list and schedules a 2-second task that fills in the
 * located city and the hot cities. Tapping a city in a grid or the list stores it in EXTRA.CITYC
 * and the "selectcity" preference, returns RESULT_OK, finishes, and adjusts the floating window
 * views held in MyService's static fields. mSourceDatas, shared by the IndexBar and the
 * sticky-title decoration, holds the two header beans followed by the sorted body cities.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Model.CityBean;
import com.jalletor.taxwen.jingxuan.Model.CityHeaderBean;
import com.jalletor.taxwen.jingxuan.Model.CityTopHeaderBean;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.IndexBar.bean.BaseIndexPinyinBean;
import com.jalletor.taxwen.jingxuan.Utils.IndexBar.suspension.SuspensionDecoration;
import com.jalletor.taxwen.jingxuan.Utils.IndexBar.widget.IndexBar;
import com.jalletor.taxwen.jingxuan.Utils.TranslucentActionBar;
import com.jalletor.taxwen.jingxuan.Utils.city.CityAdapter;
import com.jalletor.taxwen.jingxuan.Utils.city.CommonAdapter;
import com.jalletor.taxwen.jingxuan.Utils.city.HeaderRecyclerAndFooterWrapperAdapter;
import com.jalletor.taxwen.jingxuan.Utils.city.OnItemClickListener;
import com.jalletor.taxwen.jingxuan.Utils.city.ViewHolder;
import com.jalletor.taxwen.jingxuan.Utils.decoration.DividerItemDecoration;
import com.jalletor.taxwen.jingxuan.Utils.impl.ActionBarClickListener;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.umeng.analytics.MobclickAgent;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements ActionBarClickListener {

    private RecyclerView mRv;
    /**
     * Index and sticky-title source: header beans first, then body cities, in the same order as
     * the adapter rows after the top banner.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private TranslucentActionBar mActionbar;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private CityAdapter mAdapter;
    private List<CityBean> mBodyDatas;
    /**
     * Entry 0 is the located-city grid and entry 1 the hot-city grid; the delayed task in
     * initDatas reads them by these positions.
     */
    private List<CityHeaderBean> mHeaderDatas;
    /**
     * The same list object is held by header bean 0, so clearing and refilling it changes what
     * that grid shows on its next bind.
     */
    private List<String> locationCity;
    /**
     * Set only when the top banner is bound, and read by the delayed task in initDatas.
     */
    private LinearLayout ll_currentaddress;
    private TextView tvCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_select_city );
        getIMEI();
        initView();
        opreation();

    }

    private void initView() {
        mActionbar = findViewById( R.id.actionbar );
        mRv = (RecyclerView) findViewById( R.id.rv );
        mIndexBar = (IndexBar) findViewById( R.id.indexBar );
        mTvSideBarHint = (TextView) findViewById( R.id.tvSideBarHint );
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void opreation()
    {
        // Passing this as the listener routes the back icon to onLeftClick; the right side gets
        // empty text and icon 0.
        mActionbar.setData( "城市选择",R.mipmap.login_back3x,"",0 ,"",this);
        // The status bar height is applied only from API 19 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActionbar.setStatusBarHeight( getStatusBarHeight() );
        }
        LinearLayoutManager mManager = new LinearLayoutManager( this );
        mRv.setLayoutManager( mManager );

        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        locationCity = new ArrayList<>();
        // Placeholder shown in the located-city grid until the delayed task replaces it.
        locationCity.add("定位中...");
        mHeaderDatas.add( new CityHeaderBean( locationCity, "定位城市", "" ) );

        List<String> hotCities = new ArrayList<>();

        mHeaderDatas.add( new CityHeaderBean( hotCities, "热门城市", "" ) );
        // Header beans go in before any body city so the index entries start with the two grids.
        mSourceDatas.addAll( mHeaderDatas );

        // mBodyDatas has not been built yet; the adapter gets its rows later through setDatas in
        // initDatas.
        mAdapter = new CityAdapter( this, R.layout.item_select_city, mBodyDatas );
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter( mAdapter ) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.item_header:
                        CityHeaderBean headerBean = (CityHeaderBean) o;
                        RecyclerView recyclerView = holder.getView( R.id.rvCity );
                        // A new grid adapter is built on every bind over the bean's current list,
                        // so lists swapped in by the delayed task show up after
                        // notifyDataSetChanged rebinds the header.
                        CommonAdapter<String> adapter = new CommonAdapter<String>( SelectCityActivity.this, R.layout.item_header_item, headerBean.getCityList() ) {
                            @Override
                            public void convert(ViewHolder holder, final String city) {
                                holder.setText( R.id.tvName, city );
                                holder.getConvertView().setOnClickListener( new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same selection path as the body list below: store the
                                        // city, return RESULT_OK, finish, then update the floating
                                        // window.
                                        EXTRA.CITYC = city;
                                        // 旧版页面（ChangeCityActivity）按结果与 selectcity 取所选城市
                                        SharedPreferencesUtil.saveString(SelectCityActivity.this, "selectcity", "selectcity", city);
                                        setResult(RESULT_OK);
                                        overridePendingTransition( R.anim.push_left_in,R.anim.push_left_out);
                                        finish();
                                        try{
                                            // Snaps the bubble to the right edge when its right
                                            // side (X plus 31dp) passes the screen middle; for
                                            // example, if getWight() gives 1080 and 31dp is 62px,
                                            // X=500 gives 562>540, so X becomes 1080-62=1018 and
                                            // the "sister" window moves there.
                                            if(MyService.X+utils.dp2px( SelectCityActivity.this,31 )>getWight()/2)
                                            {
                                                MyService.mLlAllc.setBackground( getResources().getDrawable( R.drawable.bg_circle_whrit15copys ) );
                                                MyService.X=getWight()-utils.dp2px( SelectCityActivity.this,31 );
                                                FloatWindow.get("sister").updateX(MyService.X);

                                            }else
                                            {
                                                MyService.mLlAllc.setBackground( getResources().getDrawable( R.drawable.bg_circle_whrit15copy ) );

                                            }
                                            // Hides the mLlAll view and shows the mLlAllc view;
                                            // the catch keeps a failure here from crashing the
                                            // click after finish().
                                            MyService.mLlAll.setVisibility( View.GONE );
                                            MyService.mLlAllc.setVisibility( View.VISIBLE );

                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }

                                    }
                                } );
                            }
                        };
                        recyclerView.setAdapter( adapter );
                        // Three columns per row for the located and hot city grids.
                        recyclerView.setLayoutManager( new GridLayoutManager( SelectCityActivity.this, 3 ) );
                        break;
                    case R.layout.item_header_top:
                        //定位单独处理
                        tvCurrent = holder.getView( R.id.tvCurrent );
                        // Kept in fields because the banner text is set later from the delayed
                        // task, not during binding.
                        ll_currentaddress =holder.getView( R.id.ll_currentaddress );
                        break;
                }
            }
        };
        mAdapter.setOnItemClickListener( new OnItemClickListener<CityBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CityBean cityBean, int position) {
                // Body rows take the city name from the CityBean; the rest matches the header grid
                // click.
                EXTRA.CITYC = cityBean.getCity();
                SharedPreferencesUtil.saveString(SelectCityActivity.this, "selectcity", "selectcity", cityBean.getCity());
                setResult(RESULT_OK);
                overridePendingTransition( R.anim.push_left_in,R.anim.push_left_out);
                finish();
                try{
                    // Same right-edge snap as in the grid click: X plus 31dp compared with half of
                    // getWight().
                    if(MyService.X+utils.dp2px( SelectCityActivity.this,31 )>getWight()/2)
                    {
                        MyService.mLlAllc.setBackground( getResources().getDrawable( R.drawable.bg_circle_whrit15copys ) );
                        MyService.X=getWight()-utils.dp2px( SelectCityActivity.this,31 );
                        FloatWindow.get("sister").updateX(MyService.X);

                    }else
                    {
                        MyService.mLlAllc.setBackground( getResources().getDrawable( R.drawable.bg_circle_whrit15copy ) );

                    }
                    MyService.mLlAll.setVisibility( View.GONE );
                    MyService.mLlAllc.setVisibility( View.VISIBLE );

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, CityBean cityBean, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        } );


        // indexBar的HeaderViewCount在setHeaderView之后设置
        mHeaderAdapter.setHeaderView( 0, R.layout.item_header_top, new CityTopHeaderBean() );
        // Positions 1 and 2 bind the two CityHeaderBean objects, so mHeaderDatas order must match
        // these positions.
        mHeaderAdapter.setHeaderView( 1, R.layout.item_header, mHeaderDatas.get( 0 ) );
        mHeaderAdapter.setHeaderView( 2, R.layout.item_header, mHeaderDatas.get( 1 ) );
        // Subtracting mHeaderDatas.size() keeps the two grid headers, which already sit in
        // mSourceDatas, from being counted twice, so only the top banner remains as an offset.
        mIndexBar.setmPressedShowTextView( mTvSideBarHint )//设置HintTextView
                .setNeedRealIndex( true )               //设置需要真实的索引
                .setmLayoutManager( mManager )           //设置RecyclerView的LayoutManager
                .setHeaderViewCount( mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size() );//设置HeaderView的数量

        // Loads the body cities from the citis string array.
        initDatas( getResources().getStringArray( R.array.citis ) );


    }

    private void initDatas(final String[] data) {

        // The wrapper adapter goes on first so header positions exist before the decoration and
        // index use them.
        mRv.setAdapter( mHeaderAdapter );
        //使用indexBar
        SuspensionDecoration mDecoration = new SuspensionDecoration( this, mSourceDatas )
                .setmTitleHeight( (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics() ) )//设置titleHeight
                .setColorTitleBg( 0xFFefefef )//设置悬停栏背景颜色
                .setTitleFontSize( (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics() ) )//设置悬停栏字体大小
                .setColorTitleFont( getResources().getColor( android.R.color.black ) )
                .setHeaderViewCount( mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size() ); //设置HeaderView数量

        // Sticky titles come from mSourceDatas, whose header beans have empty titles.
        mRv.addItemDecoration( mDecoration );
        //添加分割线
        mRv.addItemDecoration( new DividerItemDecoration( this, LinearLayoutManager.VERTICAL ) );

        //数据处理一定要放在setDatas之前
        mBodyDatas = new ArrayList<>();
        // One CityBean per array entry; an empty array leaves only the headers.
        for (int i = 0; i < data.length; i++) {
            CityBean cityBean = new CityBean();
            cityBean.setCity( data[i] );//设置城市名称
            mBodyDatas.add( cityBean );

        }
        //先排序
        mIndexBar.getDataHelper().sortSourceDatas( mBodyDatas );
        // The sorted list goes to both the adapter and mSourceDatas, so list rows and index
        // entries share one order.
        mAdapter.setDatas( mBodyDatas );

        mHeaderAdapter.notifyDataSetChanged();

        mSourceDatas.addAll( mBodyDatas );

        mIndexBar.setmSourceDatas( mSourceDatas )//设置数据
                .invalidate();

        // The decoration was built before the body cities were appended, so it is given the full
        // list again.
        mDecoration.setmDatas( mSourceDatas );

        // 延时2秒后填入定位城市和热门城市
        getWindow().getDecorView().postDelayed( new Runnable() {
            @Override
            public void run() {
                CityHeaderBean cityHeaderBean = mHeaderDatas.get( 0 );
                locationCity.clear();
                // With no located city in EXTRA.CITY, Hangzhou is used instead.
                if(TextUtils.isEmpty( EXTRA.CITY ))
                {
                    locationCity.add("杭州");
                }else
                {
                    locationCity.add( EXTRA.CITY );
                }

                // Sets the same list object back on the bean, which already holds it.
                cityHeaderBean.setCityList( locationCity );
                CityTopHeaderBean bean = new CityTopHeaderBean();
                if(TextUtils.isEmpty( EXTRA.CITY ))
                {
                    bean.setTxt("当前位置：杭州");
                }else
                {
                    bean.setTxt( "当前位置：" + EXTRA.CITY );
                }

                //添加再显示不然，默认定位之前  就显示标题
                ll_currentaddress.setVisibility( View.VISIBLE );
                tvCurrent.setText( bean.getTxt() );
                //item 热门城市
                CityHeaderBean cityHeaderBean2 = mHeaderDatas.get( 1 );
                List<String> hotCities = new ArrayList<>();
                hotCities.add("北京");
                hotCities.add("上海");
                hotCities.add("杭州");
                hotCities.add("广州");
                hotCities.add("深圳");
                // Hot cities are a fixed list of five names and replace the empty list set in
                // opreation.
                cityHeaderBean2.setCityList( hotCities );
                // Rebinds every row, so the grids rebuild their adapters over the new lists.
                mHeaderAdapter.notifyDataSetChanged();
                mHeaderAdapter.notifyItemRangeChanged( 0, 1, 2 );
            }
        }, 2000 );

    }

    @Override
    public void onLeftClick() {
        // Finishes without setResult, so the caller gets the default canceled result.
        overridePendingTransition( R.anim.push_left_in,R.anim.push_left_out);
        finish();
    }

    /**
     * Nothing to do: the action bar was given no right-hand text or icon.
     */
    @Override
    public void onRightClick() {

    }
}
