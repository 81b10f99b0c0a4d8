/*
 * Shows a list screen whose ListView is filled by PushMessageAdapter with six fixed strings built
 * in inmit; the back row finishes the activity.
 */
package com.jalletor.taxwen.jingxuan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.adpater.PushMessageAdapter;

import java.util.ArrayList;

public class PushMessage_Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ListView pushmessagelist;
	private PushMessageAdapter adapter;
	private ArrayList<String>messagelist;
	private View back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypushmessage_layout);
		inmit();
		
		
	}
	private void inmit(){
		back=findViewById(R.id.back_lay);
		back.setOnClickListener(this);
		pushmessagelist=(ListView) findViewById(R.id.pushmessagelist);
		pushmessagelist.setOnItemClickListener(this);
		// The list is built once during onCreate and handed to the adapter as the same list
		// object; nothing here refreshes it afterward.
		messagelist=new ArrayList<String>();
		messagelist.add("111");
		messagelist.add("222");
		messagelist.add("333");
		messagelist.add("444");
		messagelist.add("555");
		messagelist.add("666");
		adapter=new PushMessageAdapter(this, messagelist);
		pushmessagelist.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		// Only the back row is registered with this listener, so any other id falls through the
		// switch without effect.
		switch (v.getId()){
		case R.id.back_lay:
			finish();
			break;
		}
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
