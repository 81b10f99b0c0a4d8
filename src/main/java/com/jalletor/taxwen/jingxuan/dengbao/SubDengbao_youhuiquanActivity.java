/*
 * Shows the coupon lists passed in by the caller and returns the chosen usable coupon as an
 * activity result. The "Klist" (usable) and "Blist" (unusable) extras fill two lists; the two tab
 * texts switch the one ListView between their adapters and recolor the tabs. clickflag ties item
 * taps to the usable tab: a tap there returns "cutprice" and "cutpriceid" with RESULT_OK and
 * finishes, while taps on the unusable tab do nothing.
 */
package com.jalletor.taxwen.jingxuan.dengbao;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.adpater.YouhuiquanAdapter;
import com.jalletor.taxwen.jingxuan.adpater.YouhuiquanAdapter_bky;
import com.jalletor.taxwen.jingxuan.entity.YouhuiquanItem;

import java.util.ArrayList;
import java.util.List;

public class SubDengbao_youhuiquanActivity extends FragmentActivity implements View.OnClickListener{
    private LinearLayout back_layout;
    private TextView useryouhuiquan;
    private TextView unuseryouhuiquan;
    private ListView youhuiquanlist;
    private YouhuiquanAdapter adapter;
    private YouhuiquanAdapter_bky adapter_bky;
    private int count;
    private int bcount;
    private String[] titles = new String[2];
    private List<YouhuiquanItem> msgs = new ArrayList<YouhuiquanItem>();
    private List<YouhuiquanItem> msgs_bky = new ArrayList<YouhuiquanItem>();
    /**
     * True while the usable list is shown; the item listener indexes msgs, so taps must be ignored
     * while the other adapter is set.
     */
    private boolean clickflag = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subdengbaoyouhuiquan);
        inmit();
    }

    public void inmit(){
        // Both count extras are read with getInt, which gives 0 when a key is absent; getExtras()
        // itself must not be null.
        count = getIntent().getExtras().getInt("Kcount");
        bcount = getIntent().getExtras().getInt("Bcount");
        // The serializable lists replace the empty lists created in the field initializers; a
        // missing extra leaves msgs null.
        msgs = (List)getIntent().getSerializableExtra("Klist");
        msgs_bky = (List)getIntent().getSerializableExtra("Blist");

        back_layout = (LinearLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        useryouhuiquan = (TextView)findViewById(R.id.useryouhuiquan);
        useryouhuiquan.setOnClickListener(this);
        unuseryouhuiquan = (TextView)findViewById(R.id.unuseryouhuiquan);
        unuseryouhuiquan.setOnClickListener(this);

        youhuiquanlist = (ListView)findViewById(R.id.youhuiquanlist);
        youhuiquanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(clickflag){
                    // The amount is the coupon's two amount parts joined as text and returned as a
                    // String.
                    String num = msgs.get(i).getJine_big()+msgs.get(i).getJine_small();
                    String numid = msgs.get(i).getId();
                    Intent intent = new Intent();
                    intent.putExtra("cutprice",num);
                    intent.putExtra("cutpriceid",numid);
                    // Sends the chosen coupon back to the calling activity through
                    // onActivityResult and closes this screen.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        adapter = new YouhuiquanAdapter(SubDengbao_youhuiquanActivity.this,msgs);
        youhuiquanlist.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.unuseryouhuiquan:
                // Disables the item listener before showing the unusable coupons, whose positions
                // do not match msgs.
                clickflag = false;
                unuseryouhuiquan.setTextColor(getResources().getColor(R.color.title_bg));
                useryouhuiquan.setTextColor(getResources().getColor(R.color.c40));
                adapter_bky = new YouhuiquanAdapter_bky(SubDengbao_youhuiquanActivity.this,msgs_bky);
                youhuiquanlist.setAdapter(adapter_bky);
                break;
            case R.id.useryouhuiquan:
                // Restores selection and builds a fresh adapter over the same msgs list each time
                // this tab is tapped.
                clickflag = true;
                useryouhuiquan.setTextColor(getResources().getColor(R.color.title_bg));
                unuseryouhuiquan.setTextColor(getResources().getColor(R.color.c40));
                adapter = new YouhuiquanAdapter(SubDengbao_youhuiquanActivity.this,msgs);
                youhuiquanlist.setAdapter(adapter);
                break;
        }
    }
}
