/*
 * Pager adapter over two parallel sources: page i is fragments.get(i) and its title is titles[i].
 * The page count comes from the fragments list alone, so titles needs at least that many entries.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 栏目页适配器：第 i 页是 fragments 的第 i 项，标题是 titles 的第 i 项
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
