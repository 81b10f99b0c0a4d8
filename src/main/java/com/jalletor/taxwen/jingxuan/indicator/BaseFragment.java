/*
 * Base for fragments whose subclass names a layout to inflate; once the host activity is created,
 * the initView hook runs and then initData, in that order.
 */
package com.jalletor.taxwen.jingxuan.indicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment
{
	protected View	mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int layoutId = getLayoutId();

		// Zero or a negative id cannot name a layout resource, so inflation is refused before it
		// is tried.
		if (layoutId <= 0)
		{
			throw new IllegalStateException("You must provide  a right layoutId");
		}
		mView = inflater.inflate(layoutId, container, false);
		return mView;
	}

	protected void initView()
	{}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	protected void initData()
	{}

	abstract protected int getLayoutId();
}
