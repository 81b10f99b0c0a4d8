/*
 * Shows a fixed list of eleven income-category labels. Tapping a row opens
 * ShuishuomingWebViewActivity and passes it a bundled HTML asset path as the "url" extra. onCreate
 * inflates the layout, then initview fills the list, binds it to the list view through Myadapter,
 * and wires the row and back-button listeners. The row index is the only link between a label and
 * its page, so the order of the list entries and the asset numbering must stay in step.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ShuishuomingActivity extends BaseActivity {
    private View back_lay;
    private ListView listview;
    private Context mContext;
    private Myadapter adapter;
    /**
     * Row labels. A label's index in this list decides which asset page a tap opens.
     */
    private List<String> list=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuishuoming_layout);
        mContext=this;
        initview();
    }
    private void initview()
    {
        // Add order matters because entry n (zero-based) is served by asset h(n+1).html. Inserting
        // or reordering a label here shifts the page of every row after it.
        list.add("工资薪金所得");
        list.add("劳务报酬所得");
        list.add("稿酬所得");
        list.add("特许权使用费所得");
        list.add("财产租赁所得");
        list.add("财产转让所得");
        list.add("股息、利息、红利所得");
        list.add("偶然所得");
        list.add("其他所得");
        list.add("承包、承租经营所得（月报、年报）");
        list.add("个体工商户生产经营所得（月报、年报）");
        back_lay=findViewById(R.id.back_lay);
        listview=(ListView)findViewById(R.id.listview);
        adapter=new Myadapter(list,mContext);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position n maps to h(n+1).html; for example, tapping index 4, the property-lease
                // row, loads h5.html. The chain covers exactly indices 0 to 10, matching the
                // eleven labels. A position outside that range would leave url empty and still
                // start the web view.
                String url="";
                if (position==0)
                {
                    url="file:///android_asset/h1.html";
                }else if (position==1)
                {
                    url="file:///android_asset/h2.html";
                }else if (position==2)
                {
                    url="file:///android_asset/h3.html";
                }else if (position==3)
                {
                    url="file:///android_asset/h4.html";
                }else if (position==4)
                {
                    url="file:///android_asset/h5.html";
                }else if (position==5)
                {
                    url="file:///android_asset/h6.html";
                }else if (position==6)
                {
                    url="file:///android_asset/h7.html";
                }else if (position==7)
                {
                    url="file:///android_asset/h8.html";
                }else if (position==8)
                {
                    url="file:///android_asset/h9.html";
                }else if (position==9)
                {
                    url="file:///android_asset/h10.html";
                }else if (position==10)
                {
                    url="file:///android_asset/h11.html";
                }
                Intent intent=new Intent(ShuishuomingActivity.this,ShuishuomingWebViewActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever launched it.
                finish();
            }
        });
    }
}
