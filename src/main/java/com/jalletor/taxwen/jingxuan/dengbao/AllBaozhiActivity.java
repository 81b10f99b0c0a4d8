/*
 * Shows a grid of newspaper images and, in the title bar, the name of the current city; tapping
 * the bar opens ChangeCityActivity to pick another city. The grid data is a fixed list of drawable
 * ids, built before the adapter is created.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.ChangeCityActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dengbao.adapter.XuanZebaozhiAdapter;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;

import java.util.ArrayList;

/**
 * Desc 登报模块 全部报纸
 */
public class AllBaozhiActivity extends Activity implements View.OnClickListener {

    private LinearLayout back_layout;
    private RelativeLayout xuanzebaozhi_title_dizhi;
    private GridView xuanzebaozhi_gradview;
    private ArrayList<Integer> list = new ArrayList<Integer>();
    private XuanZebaozhiAdapter adapter;
    private TextView xuanzebaozhi_title_dizhiname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanzebaozhi);
        // getdata has to fill list before inmit hands it to the adapter, or the grid starts empty.
        getdata();
        inmit();
    }

    public void getdata(){
        // Five passes of three ids give 15 entries in the repeating order ccwb, ccwb123, ccwb234.
        for (int i=0;i<5;i++){
            list.add(R.drawable.ccwb);
            list.add(R.drawable.ccwb123);
            list.add(R.drawable.ccwb234);
        }
    }

    public void inmit(){
        xuanzebaozhi_title_dizhi = (RelativeLayout) findViewById(R.id.xuanzebaozhi_title_dizhi);
        xuanzebaozhi_title_dizhi.setOnClickListener(this);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        xuanzebaozhi_title_dizhiname = (TextView) findViewById(R.id.xuanzebaozhi_title_dizhiname);
        xuanzebaozhi_gradview = (GridView) findViewById(R.id.xuanzebaozhi_gradview);
        xuanzebaozhi_gradview.setVerticalScrollBarEnabled(true);
        adapter = new XuanZebaozhiAdapter(this,list);
        xuanzebaozhi_gradview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label picks up a city chosen in ChangeCityActivity. The
        // selectcity preference comes first, then LocationCity, then the fixed name 杭州 when both
        // are empty strings.
        String city = SharedPreferencesUtil.getString(this, "selectcity", "selectcity");
        String myCity = SharedPreferencesUtil.getString(this, "LocationCity", "LocationCity");
        if (!"".equals(city)) {
            xuanzebaozhi_title_dizhiname.setText(Util.getwords(city));
        } else if (!"".equals(myCity)) {
            xuanzebaozhi_title_dizhiname.setText(Util.getwords(myCity));
        } else {
            xuanzebaozhi_title_dizhiname.setText("杭州");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.xuanzebaozhi_title_dizhi:
                Intent intent = new Intent(AllBaozhiActivity.this, ChangeCityActivity.class);
                // No result is awaited; the new city is read from preferences in onResume when
                // this screen comes back.
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
