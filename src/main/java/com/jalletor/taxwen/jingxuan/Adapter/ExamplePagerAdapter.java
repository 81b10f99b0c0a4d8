/*
 * Base pager adapter that holds a context, the page items and their titles; subclasses supply the
 * page count and build each page. Pages are Views added to the container and returned as their own
 * keys.
 */
package com.jalletor.taxwen.jingxuan.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jalletor.taxwen.jingxuan.Model.InformationlistBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ExamplePagerAdapter<T> extends PagerAdapter {

	public Context mContext;
	public List<T> mList = new ArrayList<T>();
	public List<String> mlistTitles = new ArrayList<>();


	private List<InformationlistBean.DataBean> mDataList;
	public ExamplePagerAdapter(Context context, List<T> mlist, List<String> mListTiles) {
		mList = mlist;
		mContext = context;
		mlistTitles = mListTiles;
	}

	@Override
	public abstract int getCount();

	@Override
	public abstract Object instantiateItem(ViewGroup container, int position);

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches when the key returned by instantiateItem is the view itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the page view, so it is removed directly.
		container.removeView((View) object);
	}
}
