package com.jalletor.taxwen.jingxuan.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.jalletor.taxwen.jingxuan.entity.KindItem;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter
{
	private ArrayList<Fragment>	fragmentsList;
	public FragmentManager		fm;
	List<KindItem>				gzhs;

	/**
	 * This constructor leaves fm, the fragment list and the titles unset, so getCount reports 0
	 * pages.
	 */
	public MyFragmentAdapter(FragmentManager fm)
	{
		super(fm);
	}

	public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<KindItem> gzhs)
	{
		super(fm);
		this.fm = fm;
		this.fragmentsList = fragments;
		this.gzhs = gzhs;
	}

	@Override
	public int getCount()
	{
		// The page count follows the title list, not the fragment list, so both lists must have
		// the same size or getItem indexes past the end.
		return gzhs == null ? 0 : gzhs.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		// Returns null when no fragments were supplied, even when getCount is above zero.
		return fragmentsList.size() == 0 ? null : fragmentsList.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		System.out.println("title=================" + gzhs.get(position).getTitle());
		return gzhs.get(position).getTitle();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// 返回POSITION_NONE，使notifyDataSetChanged时所有页面都重新创建
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Fragment instantiateItem(ViewGroup container, int position)
	{
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Committing with state loss allowed keeps showing a page from throwing after the activity
		// state has been saved.
		fm.beginTransaction().show(fragment).commitAllowingStateLoss();
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		try
		{
			Fragment fragment = (Fragment) object;
			// The fragment is taken from object rather than looked up by position in the list, and
			// removed at once, so a page that the same update shows again is added anew rather than
			// removed after it; any exception is only printed so paging goes on.
			fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
