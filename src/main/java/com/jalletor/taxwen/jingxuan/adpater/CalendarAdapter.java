/*
 * Backs a seven-column month grid: seven weekday headers, then blank cells up to the first of the
 * month, then one cell per day. The constructor fixes the shown month once, from the base date
 * plus the offsets. getView, getDateByClickItem and the position getters all map positions to days
 * through the same startPosition. A day inside any item's start-to-end range gets a highlighted
 * background and that item's title; otherwise today gets colored text. Once setid is called, load
 * replaces the items with a database query for the shown year and id, and every
 * notifyDataSetChanged runs that query again.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.CalendarItem;

import java.util.Calendar;
import java.util.List;

/**
 * 纳税日历的月视图：首行七格为星期，之后按星期排开当月各日。显示的月份为 year_c 年 month_c 月
 * 前后移 jumpYear 年、jumpMonth 月。申报期内的日子标出，并写上申报事项；今天另标颜色。
 * 设了税种（setid）后，日历项按显示的年份与税种从 DBService 读，notifyDataSetChanged 时重读。
 */
public class CalendarAdapter extends BaseAdapter {
	/**
	 * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK, where SUNDAY is 1.
	 */
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private final Context context;
	private final Resources res;
	/**
	 * today is 0 when another month is shown, and no day cell has 0, so nothing gets the today
	 * color.
	 */
	private final int showYear, showMonth, today;
	private final int startPosition, daysOfMonth;
	private List<CalendarItem> items;
	private String id;

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c, List<CalendarItem> list) {
		this.context = context;
		this.res = res;
		this.items = list;
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields, so only the year, the month and day 1 are set.
		c.clear();
		// Calendar is lenient by default, so out-of-range months roll into the next or previous
		// year: base January 2024 with jumpMonth -1 sets month index -1, which becomes December
		// 2023.
		c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// Seven header cells plus DAY_OF_WEEK minus 1 leading blanks; if the 1st falls on a
		// Wednesday (4), day 1 sits at position 10.
		startPosition = 7 + c.get(Calendar.DAY_OF_WEEK) - 1;
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		today = showYear == year_c && showMonth == month_c ? day_c : 0;
	}

	/** 税种；日历项随之从本地库读 */
	public void setid(String id) {
		this.id = id;
		load();
	}

	private void load() {
		// Until an id is set, the list passed to the constructor stays in use.
		if (id != null) {
			items = DBService.getCalendarItem(context, String.valueOf(showYear), id);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Items are reloaded before the notify, so the redrawn cells read fresh data.
		load();
		super.notifyDataSetChanged();
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** 当月 1 日所在格 */
	public int getStartPositon() {
		return startPosition;
	}

	/** 当月最后一日之后的一格 */
	public int getEndPosition() {
		// An exclusive end, equal to getCount, since the grid has no trailing blank cells.
		return startPosition + daysOfMonth;
	}

	/** 格子上的日期文字："日.申报事项" */
	public String getDateByClickItem(int position) {
		// Reverses the position mapping; with startPosition 10, position 14 is day 5, shown as "5"
		// or as "5." followed by the title.
		int day = position - startPosition + 1;
		String title = title(day);
		return day + (title == null ? "" : "." + title);
	}

	/** 这一日所在申报期的事项，不在申报期时为 null */
	private String title(int day) {
		// Dates are packed as yyyymmdd integers, so plain integer order is date order: 15 March
		// 2024 becomes 20240315.
		int date = (showYear * 100 + showMonth) * 100 + day;
		for (CalendarItem item : items) {
			try {
				int start = number(item.getYear_start(), item.getMonth_start(), item.getDay_start());
				int end = number(item.getYear_end(), item.getMonth_end(), item.getDay_end());
				// Both ends are inclusive, and when ranges overlap the first matching item wins.
				if (start <= date && date <= end) {
					return item.getTitle();
				}
			} catch (NumberFormatException e) {
				// 起止日期不全的项不标
			}
		}
		return null;
	}

	private static int number(String year, String month, String day) {
		// parseInt throws NumberFormatException on a null or non-numeric part, which title catches
		// to skip that item.
		return (Integer.parseInt(year) * 100 + Integer.parseInt(month)) * 100 + Integer.parseInt(day);
	}

	@Override
	public int getCount() {
		return startPosition + daysOfMonth;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		// The minimum height is in pixels, not dp.
		cell.setMinHeight(90);
		// A recycled cell gets its background and text color reset first, so a highlight from
		// another position does not carry over.
		cell.setBackgroundColor(Color.TRANSPARENT);
		cell.setTextColor(res.getColor(R.color.dingyue_item_title_color));
		int day = position - startPosition + 1;
		if (position < 7) {
			cell.setText(WEEK[position]);
		} else if (day < 1) {
			cell.setText("");
		} else {
			String title = title(day);
			cell.setText(title == null ? String.valueOf(day) : day + "\n" + title);
			// A filing period outranks today: such a cell gets the highlight and never the today
			// color.
			if (title != null) {
				cell.setBackgroundColor(res.getColor(R.color.tianlan));
				cell.setTextColor(Color.WHITE);
			} else if (day == today) {
				cell.setTextColor(res.getColor(R.color.tianlan));
			}
		}
		return cell;
	}
}
