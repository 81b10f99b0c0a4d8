/*
 * Shows the subcategories of a category as swipeable pages, one ZiZhudengbaoFragment per entry,
 * after fetching them from the server. onCreate sets the city label and shows a loading dialog,
 * then getdata sends cflag and fflag to HttpInterface with a MainHanlder. After handling message
 * 225, that handler has filled scondsortlist and titles, whose indexes match, and posts message 1
 * to myhandler. myhandler then closes the dialog and runs inmit, which builds the pager and tab
 * bar from those two fields. Selecting a page whose entry has a non-zero sheet id also opens
 * SubDengbaoActivity.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.Activity.dengbao.DengbaoSeachActivity;
import com.jalletor.taxwen.jingxuan.ChangeCityActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.adpater.MyFragmentPagerAdapter;
import com.jalletor.taxwen.jingxuan.bar.NavitationScrollLayout;
import com.jalletor.taxwen.jingxuan.dengbao.entity.DengbaoSortentity;
import com.jalletor.taxwen.jingxuan.dengbao.fragment.ZiZhudengbaoFragment;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZizhuDengBaoActivity extends FragmentActivity implements View.OnClickListener{
    private int cflag;
    private int fflag;
    private TextView et_searchtext_edit;
    private LinearLayout back_layout;
    private RelativeLayout dengbao_dizhi;
    private TextView zizhu_dengbao_dizhiname;
    private ZiZhudengbaoFragment f1;
    /**
     * Stays empty until a reply with status 200 arrives, so the pager always gets a non-null title
     * array, even after a failed reply.
     */
    private String[] titles = new String[0];
    private List<Fragment> fragments;
    private MyFragmentPagerAdapter viewPagerAdapter;
    private NavitationScrollLayout navitationScrollLayout;
    private ViewPager viewPager;
    /**
     * Filled by MainHanlder; entry t here matches titles[t] and page t of the pager.
     */
    private ArrayList<DengbaoSortentity> scondsortlist = new ArrayList<>();
    private LoadingDialog mDialog;
    private boolean frist = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zizhudengbao);
        zizhu_dengbao_dizhiname = (TextView) findViewById(R.id.zizhu_dengbao_dizhiname);
        String selectcity = SharedPreferencesUtil.getString(this,"selectcity","selectcity");
        String locationCity = SharedPreferencesUtil.getString(this,"LocationCity","LocationCity");
        // A saved city choice takes priority over the located city, and with neither the label
        // falls back to 杭州; an empty string counts as not set.
        if (!"".equals(selectcity)) {
            zizhu_dengbao_dizhiname.setText(Util.getwords(selectcity));
        } else if (!"".equals(locationCity)) {
            zizhu_dengbao_dizhiname.setText(Util.getwords(locationCity));
        } else {
            zizhu_dengbao_dizhiname.setText("杭州");
        }

        // The dialog stays up until myhandler gets message 1, which is sent once the response is
        // handled, even when it is empty or fails to parse.
        mDialog = new LoadingDialog(this,"数据请求中……");
        mDialog.show();
        getdata();
    }
    public void getdata() {
        // The starting intent must carry extras, because getExtras() is used without a null check;
        // a missing key reads as 0.
        cflag = getIntent().getExtras().getInt("cflag");
        fflag = getIntent().getExtras().getInt("fflag");
        // Both ids are sent as decimal strings, and the reply is delivered to the new MainHanlder.
        HttpInterface.Dengbao_secondsort(cflag+"",fflag+"",this,new MainHanlder(this));
    }

    /**
     * Runs only from myhandler once the reply is handled, so the search, back and city listeners
     * are attached from then on and clicks before that do nothing.
     */
    public void inmit() {
        et_searchtext_edit =(TextView)findViewById(R.id.et_searchtext_edit);
        et_searchtext_edit.setOnClickListener(this);
        back_layout = (LinearLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        dengbao_dizhi = (RelativeLayout)findViewById(R.id.dengbao_dizhi);
        dengbao_dizhi.setOnClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.zizhudengbaoviewpager);
        navitationScrollLayout = (NavitationScrollLayout)findViewById(R.id.zizhudengbaobar);
        fragments = new ArrayList<>();
        // One page per parsed entry, each built from its own id and the shared cflag; an empty
        // list gives a pager with no pages.
        for(int t = 0;t<scondsortlist.size();t++) {
            f1 = ZiZhudengbaoFragment.newInstance(scondsortlist.get(t).getId(),cflag);
            fragments.add(f1);
        }

        viewPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the entry count keeps every created fragment alive; ViewPager raises
        // values below 1 to 1, which covers the empty list.
        viewPager.setOffscreenPageLimit(scondsortlist.size());
        viewPager.setAdapter(viewPagerAdapter);
        navitationScrollLayout.setViewPager(this, titles, viewPager,
                R.color.black, R.color.title_bg, 16, 16, 12, true,
                R.color.black,0, 15, 15, 100);
        navitationScrollLayout.setBgLine(this, 1, R.color.white);
        navitationScrollLayout.setNavLine(this, 3, R.color.title_bg);
        navitationScrollLayout.setOnNaPageChangeListener(new NavitationScrollLayout.OnNaPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A sheetId of 0 keeps the user on the pager, while any other value opens
                // SubDengbaoActivity with that id and the entry name. Entries without sheetId in
                // the reply never call setSheetId, so they carry the entity's default value.
                if(scondsortlist.get(position).getSheetId()!=0) {
                    Intent intent = new Intent(ZizhuDengBaoActivity.this,SubDengbaoActivity.class);
                    intent.putExtra("name",scondsortlist.get(position).getName());
                    intent.putExtra("SheetId",scondsortlist.get(position).getSheetId());
                    startActivity(intent);
                }
                frist = false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Created along with the activity on the thread that builds it, so message 1 runs inmit on
     * that thread. Returning false lets Handler also call its own handleMessage, which this
     * Handler does not override.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mDialog.cancel();
                    inmit();
                    break;
                default:break;
            }
            return false;
        }
    });
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_searchtext_edit:
                Intent intent = new Intent(this,DengbaoSeachActivity.class);
                startActivity(intent);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.dengbao_dizhi:
                Intent intentdizhi = new Intent(this,ChangeCityActivity.class);
                startActivity(intentdizhi);
                break;
        }
    }
    /**
     * Acts only on message 225, whose obj holds the reply text; any other code is ignored and
     * posts no message 1, so the dialog stays up.
     */
    public class MainHanlder extends android.os.Handler {
        WeakReference<ZizhuDengBaoActivity> mactivity;
        public MainHanlder(ZizhuDengBaoActivity activity){
            mactivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 225:
                    String result = msg.obj.toString();
                    // An empty reply skips parsing but still posts message 1, which gives a pager
                    // with no pages.
                    if (!"".equals(result)) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(result);
                            // A status other than 200 leaves scondsortlist and titles as they
                            // were, which on the first reply means both are empty.
                            if (obj.optInt("status") == 200) {
                                JSONArray arrobj = obj.getJSONArray("data");
                                // titles is sized from the array up front, so on success it holds
                                // one name per entry, in the same order as scondsortlist.
                                titles = new String[arrobj.length()];
                                for(int t = 0;t<arrobj.length();t++) {
                                    JSONObject obj2 = arrobj.getJSONObject(t);
                                    DengbaoSortentity entity = new DengbaoSortentity();
                                    // name, level, id and haveSub are required. One missing field
                                    // throws, ends the loop and clears the list and titles before
                                    // message 1 is sent.
                                    entity.setName(obj2.getString("name"));
                                    entity.setLevel(obj2.getInt("level"));
                                    entity.setId(obj2.getInt("id"));
                                    entity.setHaveSub(obj2.getBoolean("haveSub"));
                                    if(obj2.has("sheetId")) {
                                        entity.setSheetId(obj2.getInt("sheetId"));
                                    }
                                    titles[t] = obj2.getString("name");
                                    scondsortlist.add(entity);
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            scondsortlist.clear();
                            titles = new String[0];
                        }
                    }
                    Message wuliumsg = new Message();
                    wuliumsg.what = 1;
                    myhandler.sendMessage(wuliumsg);
                    break;
            }
        }
    }
}
