/*
 * Shows an about screen built from a ListView whose adapter reports no rows, so only the inflated
 * header and footer are displayed. In the footer, btmianze and btyinsi act as two tabs. Each one
 * gives itself the R.color.title_bg color, greys out the other, shows its own text view and hides
 * the other's. The back row and the hardware back key both finish the activity, and
 * onResume/onPause report the page to MobclickAgent.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class AboutusActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private LinearLayout back_layout;

	private ListView listview;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutuslayout);
		mContext = this;
		initview();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initview() {
		listview = (ListView) findViewById(R.id.listview);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);

		// Inflated with a null parent because the ListView supplies the parent when the view is
		// added as a header.
		View header = LayoutInflater.from(mContext).inflate(R.layout.aboutusheadview, null);
		final TextView textview = (TextView) header.findViewById(R.id.textview);
		textview.setOnClickListener(this);

		View footer = LayoutInflater.from(mContext).inflate(R.layout.aboutusfootview, null);
		final TextView mianze = (TextView) footer.findViewById(R.id.mianze);
		final TextView yinsi = (TextView) footer.findViewById(R.id.yinsi);

		final TextView btmianze = (TextView) footer.findViewById(R.id.btmianze);
		final TextView btyinsi = (TextView) footer.findViewById(R.id.btyinsi);
		// Starts in the same state the btmianze listener sets, with its label highlighted.
		btmianze.setTextColor(getResources().getColor(R.color.title_bg));
		btmianze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btmianze.setTextColor(getResources().getColor(R.color.title_bg));
				btyinsi.setTextColor(Color.parseColor("#a5a5a5"));
				mianze.setVisibility(View.VISIBLE);
				yinsi.setVisibility(View.GONE);
			}
		});
		btyinsi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btyinsi.setTextColor(getResources().getColor(R.color.title_bg));
				btmianze.setTextColor(Color.parseColor("#a5a5a5"));
				mianze.setVisibility(View.GONE);
				yinsi.setVisibility(View.VISIBLE);
			}
		});

		adapter = new MyAdapter();
		// Header and footer are added before setAdapter, because older Android versions reject
		// addHeaderView after an adapter is set.
		listview.addHeaderView(header);
		listview.addFooterView(footer);
		listview.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key's down event is consumed; any other key returns false, so default
		// handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			flag = true;
		}
		return flag;
	}

	/**
	 * getCount returns 0, so the list never asks getView for a row and only the header and footer
	 * fill it.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

	}

	@Override
	public void onClick(View v) {
		// The header textview also sends its clicks here but matches no branch.
		if(back_layout == v){
			finish();
		}
	}

}
