/*
 * Adds nothing to CalendarAdapter: it passes every constructor argument straight through, so its
 * grid, items and highlighting are identical.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.content.res.Resources;

import com.jalletor.taxwen.jingxuan.entity.CalendarItem;

import java.util.List;

/**
 * 地税的纳税日历，同 CalendarAdapter
 */
public class DishuiCalendarAdapter extends CalendarAdapter {

	public DishuiCalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c, List<CalendarItem> list) {
		super(context, res, jumpMonth, jumpYear, year_c, month_c, day_c, list);
	}
}
