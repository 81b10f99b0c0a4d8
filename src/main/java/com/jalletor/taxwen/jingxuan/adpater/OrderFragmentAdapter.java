/*
 * Wraps a fragment list in MyFragmentPagerAdapter with null for titles; the pages and their count
 * come from the fragments alone.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 没有页标题的分页适配器
 */
public class OrderFragmentAdapter extends MyFragmentPagerAdapter {

	public OrderFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments, null);
	}
}
