/*
 * Guide pager that shows four bundled images in an XBanner, one page per drawable in list order.
 * Glide loads each page by position, using a default picture as placeholder and error image. A tap
 * on the last page (position 3) opens MainActivity.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Base.BaseActivity;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class YindaoActivity extends BaseActivity {
    private XBanner mXbannerDetail;
    /**
     * List order is page order; the banner's positions index straight into it.
     */
    private List<Integer> imgresuse = new ArrayList<>();
    public RequestOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yindao);
        initView();
        operations();
    }

    private void initView() {
        mXbannerDetail = findViewById(R.id.xbanner_detail);
    }

    private void operations() {
        imgresuse.add(R.drawable.page1);
        imgresuse.add(R.drawable.page2);
        imgresuse.add(R.drawable.page3);
        imgresuse.add(R.drawable.page4);
        // Same default picture for placeholder and error.
        options = new RequestOptions().error(R.mipmap.morenpic3x).placeholder(R.mipmap.morenpic3x);
        //设置广告图集合
        mXbannerDetail.setData(imgresuse,null);
        //加载广告
        mXbannerDetail.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Glide.with(YindaoActivity.this).load(imgresuse.get(position)).apply(options).into((ImageView) view);

            }
        });
        mXbannerDetail.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Only the fourth image reacts; this activity is not finished when MainActivity
                // opens.
                if(position==3){
                    Intent intent =new Intent(YindaoActivity.this,MainActivity.class);
                    YindaoActivity.this.startActivity(intent);
                }
            }
        });
    }
}
