/*
 * Shows the home information screen: a tab strip and pager of per-channel content pages, a city
 * label, search and scan entry points, and an optional update popup. onCreateView inflates the
 * layout, registers for location callbacks, binds views, then operation asks the presenter for
 * channels and update info. The presenter answers through setdatda, which builds one
 * ContentFragment and tab per channel, and through setupdate, which may show the update popup at
 * most once per day. The city label is chosen from the static EXTRA fields on creation, on resume
 * and on each location callback. Teardown dismisses the popup, unregisters the receiver and
 * cancels OkGo requests tagged with this fragment.
 */
package com.jalletor.taxwen.jingxuan.Fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.androidkun.xtablayout.XTabLayout;
import com.jalletor.taxwen.jingxuan.Activity.ErWeiMaActivity;
import com.jalletor.taxwen.jingxuan.Activity.SelectCityActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.InforSearchActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.SeniorStatuteActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.EnclosureInforActivity;
import com.jalletor.taxwen.jingxuan.Adapter.BaseRVACopydapter;
import com.jalletor.taxwen.jingxuan.Adapter.ExamplePagerAdapter;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpFragment;
import com.jalletor.taxwen.jingxuan.Bean.CheckData;
import com.jalletor.taxwen.jingxuan.Model.ChannelListBean;
import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;
import com.jalletor.taxwen.jingxuan.Model.UpdateBean;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.ChannelListPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.BroadCastReceiverUtil;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.StatusBarHeightView;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.View.ChannelListView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yhao.floatwindow.FloatWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class InformationFragment extends BasemvpFragment<ChannelListView, ChannelListPresenter> implements ChannelListView, BroadCastReceiverUtil.OnReceiveBroadcast, View.OnClickListener, MyApplication.Dingwei {

    private View view;
    private BroadcastReceiver broadcastReceiver;
    private LinearLayout mActionbar;
    private StatusBarHeightView mStatusbar;
    private BaseActivity activity;
    private ImageView mIvInformSweep;
    private LinearLayout mLlInforSearch;
    private SmartRefreshLayout mSmartrefreshlayout;
    private ViewPager mMyviewpager;
    private ChannelListPresenter channelListPresenter;
    private CommonNavigator commonNavigator;
    private RecyclerView recyclerView;
    private List<InformationlistBean.DataBean> mylistdataBeans = new ArrayList<>();
    private BaseRVACopydapter adapter;
    private ExamplePagerAdapter mExamplePagerAdapter;
    private ViewGroup mycontainer;
    /**
     * Replaced by the list the presenter delivers in setdatda.
     */
    private List<ChannelListBean.DataBean> dataBeansc = new ArrayList<>();
    /**
     * One ContentFragment per channel, in channel order; a fragment's index here is also its pager
     * and tab position. Cleared and rebuilt in setdatda.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private XTabLayout mTabInformationx;
    private CheckData checkData = new CheckData();
    private PopupWindow dislikePop;
    private ImageView iv_inforitem1_newspic;
    private ImageView mIvDislike;
    /**
     * Set in setdatda to the first channel's id as text.
     */
    private String channelId = "";
    private TextView mTvInforSearch;
    /**
     * A new window is built by each setupdatePop call and it stays null until then; only views
     * inside that popup lead onClick to dismiss it.
     */
    private PopupWindow updatePop;
    /**
     * Root of the update popup's layout; null until the popup is first built, which is why onClick
     * checks it before hiding it.
     */
    private RelativeLayout mLlAll;
    private ImageView mIvUpdateClose;
    private TextView mTvUpdateContent;
    private TextView mTvUpdateUpdate;
    /**
     * Download address from the last update response; the popup's update button opens it with
     * ACTION_VIEW.
     */
    private String updataUrl = "";
    private TextView iv_update_versioncode;
    /**
     * Title of the last selected tab, empty until a tab is selected; it picks the screen the
     * search entry opens and the search hint.
     */
    private String fafuiname = "";
    private TextView mTvInformationLocation;

    /**
     * Takes no arguments; the fragment reads what it needs from static EXTRA fields and from the
     * presenter.
     */
    public static InformationFragment newInstance() {
        return new InformationFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_information, container, false);
        // The host must be a BaseActivity; it is used later for the location service, transitions
        // and receiver registration.
        activity = (BaseActivity) getActivity();
        // Registers this fragment for setDingwei callbacks, which deliver the located city and
        // province.
        MyApplication.MyDingwei.MyDingwei(InformationFragment.this);
        Log.d("有没有走", "onCreateView: 首页");
        // initviews must run before operation, which writes to the city label and starts presenter
        // calls whose results touch the tab layout.
        initviews();
        operation();
        try {
            // Listens for one custom action; onReceive is empty, so the broadcast has no effect
            // here. A failure is only printed and broadcastReceiver stays null. onDestroyView
            // undoes this registration.
            broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(activity, new String[]{"com.jalletor.taxwen.taxwenjingxuan.update_homeone"}, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
        // Priority is the chosen city CITYC, then the located CITY (copied into CITYC so it
        // sticks), then the fixed default. Example: CITYC empty and CITY "X" gives label X and
        // CITYC becomes X.
        if (!TextUtils.isEmpty(EXTRA.CITYC)) {
            mTvInformationLocation.setText(EXTRA.CITYC);
        } else {
            if (!TextUtils.isEmpty(EXTRA.CITY)) {
                mTvInformationLocation.setText(EXTRA.CITY);
                EXTRA.CITYC = EXTRA.CITY;
            } else {
                mTvInformationLocation.setText("杭州");
            }
        }
    }

    /**
     * 初化控件
     */
    public void initviews() {
        mActionbar = (LinearLayout) view.findViewById(R.id.actionbar);
        mIvInformSweep = (ImageView) view.findViewById(R.id.iv_inform_sweep);
        mLlInforSearch = (LinearLayout) view.findViewById(R.id.ll_infor_search);
        mSmartrefreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        mTvInformationLocation = (TextView) view.findViewById(R.id.tv_information_location);
        mMyviewpager = (ViewPager) view.findViewById(R.id.myviewpager);
        mStatusbar = (StatusBarHeightView) view.findViewById(R.id.statusbar);
        mTabInformationx = (XTabLayout) view.findViewById(R.id.tab_informationx);
        mTvInforSearch = (TextView) view.findViewById(R.id.tv_infor_search);
        // All four views share this fragment's onClick, which dispatches on the view id.
        mLlInforSearch.setOnClickListener(this);
        mTvInforSearch.setOnClickListener(this);
        mTvInformationLocation.setOnClickListener(this);
        mIvInformSweep.setOnClickListener(this);
    }

    /**
     * 业务处理
     */
    public void operation() {

        // Same city priority as onResume and setDingwei.
        if (!TextUtils.isEmpty(EXTRA.CITYC)) {
            mTvInformationLocation.setText(EXTRA.CITYC);
        } else {
            if (!TextUtils.isEmpty(EXTRA.CITY)) {
                mTvInformationLocation.setText(EXTRA.CITY);
                EXTRA.CITYC = EXTRA.CITY;
            } else {
                mTvInformationLocation.setText("杭州");
            }
        }
        SystemBarUtils.setStatusBarDarkTheme(getActivity(), false);
        // Whenever CITY was non-empty above, CITYC now holds it, so this sets the same label text
        // as the block above.
        if (!TextUtils.isEmpty(EXTRA.CITYC)) {
            mTvInformationLocation.setText(EXTRA.CITYC);
        } else {
            mTvInformationLocation.setText("杭州");
        }
        // Asynchronous; the channel list arrives later in setdatda.
        channelListPresenter.getdata();
        // Sends the platform and the installed version code as text; the answer arrives in
        // setupdate.
        channelListPresenter.update("android", String.valueOf(getAppVersionCode(getContext())));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the GPS provider is checked, so an enabled network provider alone still leads
            // to the prompt.
            case R.id.tv_information_location:
                //系统定位服务
                LocationManager locationManager = (LocationManager)
                        activity.getSystemService(Context.LOCATION_SERVICE);
                //GPS是否开启
                boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // With GPS on, the city picker opens directly with the slide-in animation.
                if (isOpen) {
                    startActivity(new Intent(getContext(), SelectCityActivity.class));
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    //弹出提示用户是否打开定位开关
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("请打开定位开关，否则无法定位")
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                //跳转到系统定位设置
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Starts the system location settings as a new task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //关闭弹窗
                                    dialog.dismiss();
                                    startActivity(new Intent(getContext(), SelectCityActivity.class));
                                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }
                            }).setCancelable(false).create();
                    alertDialog.show();
                }
                break;
            case R.id.ll_infor_search:
                // While the selected tab title is 法规 the regulation search opens; otherwise,
                // including before any tab was selected, the general search opens.
                if (!TextUtils.isEmpty(fafuiname)) {
                    if (fafuiname.equals("法规")) {
                        startActivity(new Intent(getContext(), SeniorStatuteActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), InforSearchActivity.class));
                    }
                } else {
                    startActivity(new Intent(getContext(), InforSearchActivity.class));
                }
                break;
            case R.id.tv_infor_search:
                if (!TextUtils.isEmpty(fafuiname)) {
                    if (fafuiname.equals("法规")) {
                        startActivity(new Intent(getContext(), SeniorStatuteActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), InforSearchActivity.class));
                    }
                } else {
                    startActivity(new Intent(getContext(), InforSearchActivity.class));
                }
                break;
            // These three ids belong to the update popup, whose listeners are set in setupdatePop;
            // the backdrop and the close icon both dismiss it.
            case R.id.ll_all:
                updatePop.dismiss();
                break;
            case R.id.iv_update_close:
                updatePop.dismiss();
                break;
            case R.id.tv_update_update:
                // Hands the stored download address to whatever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse(updataUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.iv_inform_sweep:
                // An empty stored user id sends the user to login first; otherwise the scan screen
                // opens with the fixed tag "noinvoicefragment".
                if (TextUtils.isEmpty(Prefer.getInstance().getUserid())) {
                    startActivity(new Intent(getContext(), VerificationLoginActivity.class));
                } else {
                    startActivity(ErWeiMaActivity.createIntent(getContext(), "noinvoicefragment"));
                }
                break;
            default:
                break;
        }
        // Runs after every click. If MyService.X plus 31dp is past half of getWight(), the
        // floating view is pinned to the right edge. Example: getWight() 1080, 31dp = 93px, X 500
        // gives 593 > 540, so X becomes 987. Any exception, including from unset MyService fields,
        // skips the rest of the block and is only printed.
        try {
            if (MyService.X + utils.dp2px(getContext(), 31) > getWight() / 2) {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                MyService.X = getWight() - utils.dp2px(getContext(), 31);
                FloatWindow.get("sister").updateX(MyService.X);
            } else {
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
            }
            if (mLlAll != null) {
                mLlAll.setVisibility(View.GONE);
            }
            MyService.mLlAllc.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChannelListPresenter initPresenter() {
        // Kept in a field so operation can call it; this must have run before operation does.
        channelListPresenter = new ChannelListPresenter(this);
        return channelListPresenter;
    }

    /**
     * Empty, as are onError and setListdata: this screen acts only on setdatda and setupdate
     * results.
     */
    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onError(int errorcode) {
    }

    @Override
    public void setListdata(List<InformationlistBean.DataBean> dataBeans) {

    }

    /**
     * Builds pages and tabs from the channel list. Example: channels [A(1), B(2)] give channelId
     * "1", two ContentFragments built with ("A","1") and ("B","2"), tabs A and B, and pager
     * positions 0 and 1.
     */
    @Override
    public void setdatda(List<ChannelListBean.DataBean> dataBeans) {
        dataBeansc = dataBeans;
        channelId = String.valueOf(dataBeans.get(0).getId());
        mFragmentList.clear();
        for (int i = 0; i < dataBeans.size(); i++) {
            // Each page gets the channel name and the id as text.
            ContentFragment fragment = ContentFragment.newInstance(dataBeans.get(i).getName(), String.valueOf(dataBeans.get(i).getId()));
            mFragmentList.add(fragment);
        }
        for (int i = 0; i < dataBeans.size(); i++) {
            mTabInformationx.addTab(mTabInformationx.newTab().setText(dataBeans.get(i).getName()));
        }
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    // Stops any playing Jzvd video whenever the pager asks for a page; a failure
                    // is only printed.
                    Jzvd.releaseAllVideos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Same re-pinning of the floating view as at the end of onClick, so creating a
                    // page also moves it to the edge.
                    if (MyService.X + utils.dp2px(getContext(), 31) > getWight() / 2) {
                        MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                        MyService.X = getWight() - utils.dp2px(getContext(), 31);
                        FloatWindow.get("sister").updateX(MyService.X);
                    } else {
                        MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
                    }
                    if (mLlAll != null) {
                        mLlAll.setVisibility(View.GONE);
                    }
                    MyService.mLlAllc.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hands back the fragment built in setdatda rather than a new one, so each
                // position maps to one fixed instance.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            /**
             * 空实现，已创建的Fragment不会被销毁
             */
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            //这个方法用了显示Table上面的title文字
            @Override
            public CharSequence getPageTitle(int position) {
                // Reads names from the delivered list, whose order matches mFragmentList.
                return dataBeans.get(position).getName();
            }

        };


        // The adapter must be set before the tab layout is linked to the pager.
        mMyviewpager.setAdapter(fragmentPagerAdapter);
        mTabInformationx.setupWithViewPager(mMyviewpager);
        mTabInformationx.setTabsFromPagerAdapter(fragmentPagerAdapter);//给Tabs设置适配器

        //关联Tab和ViewPager
        mTabInformationx.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Stores the title for the search click and sets the hint: the tab titled 法规 gets
                // hinttextcopy, every other tab gets hinttext.
                fafuiname = tab.getText().toString();
                if (!TextUtils.isEmpty(fafuiname)) {
                    if (fafuiname.equals("法规")) {
                        mTvInforSearch.setText(R.string.hinttextcopy);
                    } else {
                        mTvInforSearch.setText(R.string.hinttext);
                    }
                }
                // Keeps the pager on the same page as the tapped tab.
                mMyviewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Empty: the registered broadcast is received but changes nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    @Override
    public void setupdate(UpdateBean data) {
        // Only a strictly newer server version goes on; the versions are compared part by part.
        if (utils.compareVersions(data.getData().getVersionNo(), getAppVersionCode(getContext())) > 0) {

            try {
                // Reads every stored CheckData row; after the loop UPDATETIME holds the last row's
                // time. A failure is printed and UPDATETIME keeps its previous value.
                List<CheckData> checkDataList = MyApplication.daoSession.loadAll(CheckData.class);
                if (checkDataList != null && checkDataList.size() > 0) {
                    for (int i = 0; i < checkDataList.size(); i++) {
                        EXTRA.UPDATETIME = checkDataList.get(i).getUpdatatime();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No recorded prompt time: the popup is shown right away, unless the version strings
            // are equal.
            if (TextUtils.isEmpty(EXTRA.UPDATETIME)) {
                if (!data.getData().getVersionNo().equals(getAppVersionCode(getContext()))) {
                    setupdatePop();
                    if (!TextUtils.isEmpty(data.getData().getContent())) {
                        // Content is split on "。" into numbered items, each followed by a blank
                        // line. Example: "A。B。" splits into ["A","B"] because split drops trailing
                        // empty strings, giving "1.A\n\n2.B\n\n".
                        if (data.getData().getContent().contains("。")) {
                            String resultCar = "";
                            String string[] = data.getData().getContent().split("。");
                            //判断拆分后数组是否为空
                            if (string.length != 0) {
                                //下标
                                for (int x = 0; x < string.length; x++) {
                                    resultCar += (x + 1) + "." + string[x] + "\n\n";
                                }
                                //添加
                                mTvUpdateContent.setText(resultCar);
                            }
                            //拆分后一条数据
                        } else {
                            // Content without "。" is shown as one unnumbered text.
                            mTvUpdateContent.setText(data.getData().getContent());
                        }
                    }
                    updataUrl = data.getData().getDownUrl();
                    // Shows the server version with a "v" prefix, such as "v2.1" for "2.1".
                    iv_update_versioncode.setText("v" + data.getData().getVersionNo());
                }
            } else {
                try {
                    // With a recorded time, the popup is shown only if that time is not today,
                    // limiting prompts to one per day; a ParseException skips the popup and is
                    // printed.
                    if (!TimeUtils.IsToday(EXTRA.UPDATETIME)) {
                        setupdatePop();
                        if (!TextUtils.isEmpty(data.getData().getContent())) {
                            if (data.getData().getContent().indexOf("。") != -1) {
                                String resultCar = "";
                                String string[] = data.getData().getContent().split("。");
                                //判断拆分后数组是否为空
                                if (string.length != 0) {
                                    //下标
                                    for (int x = 0; x < string.length; x++) {

                                        // This branch separates items with a single newline
                                        // instead of a blank line.
                                        resultCar += (x + 1) + "." + string[x] + "\n";
                                    }
                                    //添加
                                    mTvUpdateContent.setText(resultCar);
                                }
                                //拆分后一条数据
                            } else {
                                mTvUpdateContent.setText(data.getData().getContent());
                            }
                        }
                        updataUrl = data.getData().getDownUrl();
                        iv_update_versioncode.setText("v" + data.getData().getVersionNo());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //更新
    public void setupdatePop() {
        // Records the time before showing, both in EXTRA and in storage, so later setupdate calls
        // on the same day take the not-today check and skip the popup.
        EXTRA.UPDATETIME = TimeUtils.getSystemTimes();
        checkoradd(Prefer.getInstance().getUserid(), EXTRA.UPDATETIME);
        //设置pop布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.update_pop, null);
        updatePop = new PopupWindow(contentView);
        updatePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        updatePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        updatePop.setOutsideTouchable(true);
        updatePop.setFocusable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        updatePop.setBackgroundDrawable(new BitmapDrawable());
        contentView.setFocusableInTouchMode(true);
        mLlAll = contentView.findViewById(R.id.ll_all);
        mIvUpdateClose = contentView.findViewById(R.id.iv_update_close);
        mTvUpdateContent = contentView.findViewById(R.id.tv_update_content);
        mTvUpdateUpdate = contentView.findViewById(R.id.tv_update_update);
        iv_update_versioncode = contentView.findViewById(R.id.iv_update_versioncode);
        //pop设置点击监听
        mLlAll.setOnClickListener(this);
        mIvUpdateClose.setOnClickListener(this);
        mTvUpdateUpdate.setOnClickListener(this);
        // Fills the screen below the status bar view.
        updatePop.showAsDropDown(mStatusbar);
    }

    //判断数据添加查询
    private void checkoradd(String userid, String updatatime) {
        CheckData checkData = new CheckData();
        if (!TextUtils.isEmpty(Prefer.getInstance().getfrist())) {
            if (Prefer.getInstance().getfrist().equals("0")) {
                checkData.setUpdatatime(updatatime);
                checkData.setUserid(userid);
                MyApplication.daoSession.insertOrReplace(checkData);
                Prefer.getInstance().setfrists("1");
            } else {
                List<CheckData> checkDataList = MyApplication.daoSession.loadAll(CheckData.class);
                if (checkDataList != null && checkDataList.size() > 0) {
                    for (int i = 0; i < checkDataList.size(); i++) {
                        if (checkDataList.get(i).getUpdatatime() != null) {
                            try {
                                // A stored time that is not today is overwritten, so the next
                                // same-day check sees today.
                                if (TimeUtils.IsToday(checkDataList.get(i).getUpdatatime())) {
                                    EXTRA.UPDATETIME = checkDataList.get(i).getUpdatatime();
                                } else {
                                    checkDataList.get(i).setUpdatatime(updatatime);
                                    //更新
                                    MyApplication.daoSession.update(checkDataList.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The same local CheckData object is reused for every row that has a
                            // null time.
                            checkData.setUpdatatime(updatatime);
                            checkData.setUserid(userid);
                            //插入
                            MyApplication.daoSession.insertOrReplace(checkData);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request code and the result code are 101.
        if (requestCode == 101 && resultCode == 101) {
            String url = data.getStringExtra("url");
            if (url != null) {
                Uri uri;
                if (!url.contains("http")) {
                    uri = Uri.parse("https://" + url + "?" + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITYC);
                } else if (url.contains("?")) {
                    uri = Uri.parse(url + "&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITYC);
                } else {
                    uri = Uri.parse(url + "?&province=" + EXTRA.ADMIN + "&city=" + EXTRA.CITYC);
                }
                // Opens the built address in EnclosureInforActivity with an empty title and the
                // "Shopfragment" tag.
                startActivity(EnclosureInforActivity.createIntent(activity, "", "Shopfragment", String.valueOf(uri)));
            }
        }
    }

    @Override
    public void setDingwei(String city, String admin) {
        // Empty values keep the previously stored city and province.
        if (!TextUtils.isEmpty(city)) {
            EXTRA.CITY = city;
        }
        if (!TextUtils.isEmpty(admin)) {
            EXTRA.ADMIN = admin;
        }
        // The label keeps a city the user chose over the newly located one.
        if (!TextUtils.isEmpty(EXTRA.CITYC)) {
            mTvInformationLocation.setText(EXTRA.CITYC);
        } else {
            if (!TextUtils.isEmpty(EXTRA.CITY)) {
                mTvInformationLocation.setText(EXTRA.CITY);
                EXTRA.CITYC = EXTRA.CITY;
            } else {
                mTvInformationLocation.setText("杭州");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the popup from staying on screen after the view it was anchored to
        // is gone.
        if (updatePop != null && updatePop.isShowing()) {
            updatePop.dismiss();
        }
        // Pairs with the registration in onCreateView; clearing the field drops the reference to
        // the old receiver.
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(activity, broadcastReceiver);
        broadcastReceiver = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests that were tagged with this fragment object.
        OkGo.getInstance().cancelTag(this);
    }
}
