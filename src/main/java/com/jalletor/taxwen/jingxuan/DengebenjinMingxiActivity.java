/*
 * Builds a schedule of per-period amounts from three string extras: the period count, the first
 * period's amount and the drop from one period to the next. It shows them in a grid that has one
 * row per period.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.jalletor.taxwen.jingxuan.adpater.DengebenjinMingxiGridViewAdapter;
import com.jalletor.taxwen.jingxuan.entity.MingxiItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DengebenjinMingxiActivity extends BaseActivity{
	
	private GridView gridView = null;
	private static Context mContext;
	private View closelay;
	private DengebenjinMingxiGridViewAdapter adapter;
	private List<MingxiItem> list=new ArrayList<MingxiItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dengebenjinmingxi_layout);
		mContext = this;
		gridView = (GridView) findViewById(R.id.gridview);
		closelay = findViewById(R.id.closelay);
		closelay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		try{
			String intent_yueshu = getIntent().getStringExtra("intent_yueshu");
			String  inent_shouhuankuan = getIntent().getStringExtra("inent_shouhuankuan");
			String   intnet_chae= getIntent().getStringExtra("intnet_chae");
			
			// each period's amount drops from the first one by a fixed difference
			for(int i=1;i<=Double.parseDouble(intent_yueshu);i++){
				MingxiItem itemr=new MingxiItem();
				DecimalFormat fnum = new DecimalFormat("##0");
				itemr.setJine(""+fnum.format(Double.parseDouble(inent_shouhuankuan)-(i-1)*Double.parseDouble(intnet_chae)));
				itemr.setQishu(""+i);
				list.add(itemr);
			}
		}catch(Exception e){
		}
		  
		adapter = new DengebenjinMingxiGridViewAdapter(mContext, list);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
}
