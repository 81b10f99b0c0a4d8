/*
 * Builds each calendar cell in code on every getView call, shifting positions by 7 before using
 * CalendarAdapter's date logic. It keeps the caller's mlist as the shared selection. A cell shows
 * its day number, plus the text after the first dot of the parent's date string when there is one.
 * On publish days a tap toggles that day in mlist and then calls the callback. The adapter itself
 * never calls notifyDataSetChanged.
 */
package com.jalletor.taxwen.jingxuan.dengbao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.adpater.CalendarAdapter;
import com.jalletor.taxwen.jingxuan.dengbao.entity.TimeEntity;
import com.jalletor.taxwen.jingxuan.entity.CalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 登报选日期的月历，同 CalendarAdapter（标出纳税申报期），但格子里没有星期一行（在布局里），
 * 所以位置比 CalendarAdapter 少 7，而 getStartPositon、getEndPosition 仍含这 7 格。
 * 报纸出版的日子（time_dengbao 为星期几，1 为星期一，7 为星期日；没有时每天都出）可点：
 * 白底为未选、title_bg 底为已选（mlist 中的日子），点一下在 mlist 中选上或去掉，再交给 ChoicetimeCallback；其余日子不可点。
 */
public class Dengbao_choicetimeadapter extends CalendarAdapter {

	public interface ChoicetimeCallback {
		void click(View cell, View dayView, int position);
	}

	private final Context context;
	private final Resources res;
	private final ChoicetimeCallback callback;
	private final ArrayList<TimeEntity> mlist;
	private final ArrayList<Integer> time_dengbao;

	public Dengbao_choicetimeadapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c, List<CalendarItem> list, ChoicetimeCallback callback, ArrayList<TimeEntity> mlist,
			ArrayList<Integer> time_dengbao) {
		super(context, res, jumpMonth, jumpYear, year_c, month_c, day_c, list);
		this.context = context;
		this.res = res;
		this.callback = callback;
		this.mlist = mlist;
		this.time_dengbao = time_dengbao;
	}

	@Override
	public int getCount() {
		// Drops the 7 weekday-header positions that CalendarAdapter counts.
		return super.getCount() - 7;
	}

	@Override
	public String getDateByClickItem(int position) {
		// Adds the 7 back so the parent looks up the same day.
		return super.getDateByClickItem(position + 7);
	}

	private int day(int position) {
		// For example, with getStartPositon at 10, position 3 gives 3+7-10+1 = 1, the 1st; earlier
		// positions give 0 or less.
		return position + 7 - getStartPositon() + 1;
	}

	/** 这一日报纸出版 */
	private boolean publishes(int day) {
		if (time_dengbao.isEmpty()) {
			return true;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are 0-based, so the shown month is reduced by 1. clear() first drops the
		// current time fields.
		c.set(Integer.parseInt(getShowYear()), Integer.parseInt(getShowMonth()) - 1, day);
		// Maps Calendar's Sunday=1 to Saturday=7 onto Monday=1 to Sunday=7: Monday is (2+5)%7+1 =
		// 1, and Sunday is (1+5)%7+1 = 7.
		return time_dengbao.contains((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
	}

	/** 这一日在 mlist 中的那一项，未选时为 null */
	private TimeEntity chosen(int day) {
		for (TimeEntity e : mlist) {
			// Compares strings exactly, and String.valueOf gives no leading zero, so day 5 matches
			// "5" but not "05".
			if (getShowYear().equals(e.getYears()) && getShowMonth().equals(e.getMounths()) && String.valueOf(day).equals(e.getDays())) {
				return e;
			}
		}
		return null;
	}

	@Override
	public boolean isEnabled(int position) {
		// No position is enabled, so the list view's own item clicks never fire; selection works
		// only through the cell listeners.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Creates a new cell on every call and ignores convertView, so no state carries over from
		// another day.
		final LinearLayout cell = new LinearLayout(context);
		final TextView dayView = new TextView(context);
		dayView.setGravity(Gravity.CENTER);
		// This minimum height is in pixels, not dp.
		dayView.setMinHeight(90);
		cell.addView(dayView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int day = day(position);
		if (day < 1) {
			// Positions before the 1st are left blank, with no listener.
			return cell;
		}
		String[] date = getDateByClickItem(position).split("\\.", 2);
		// If the parent's string for a day contains a dot, the text after the first dot goes on a
		// second line, in tianlan.
		dayView.setText(date.length > 1 ? day + "\n" + date[1] : String.valueOf(day));
		dayView.setTextColor(date.length > 1 ? res.getColor(R.color.tianlan) : res.getColor(R.color.dingyue_item_title_color));
		if (!publishes(day)) {
			// Days with no issue are greyed out and get no background or listener.
			dayView.setTextColor(res.getColor(R.color.gray190));
			return cell;
		}
		// Shows the selection as it was when the cell was built; a tap changes only mlist, so the
		// colour changes when the views are rebuilt or the callback recolours them.
		int bg = chosen(day) != null ? res.getColor(R.color.title_bg) : Color.WHITE;
		cell.setBackgroundColor(bg);
		dayView.setBackgroundColor(bg);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks the day up again at tap time, since mlist may have changed after this cell
				// was built.
				TimeEntity e = chosen(day);
				if (e != null) {
					mlist.remove(e);
				} else {
					e = new TimeEntity();
					e.setYears(getShowYear());
					e.setMounths(getShowMonth());
					e.setDays(String.valueOf(day));
					// Stores the same year, month and unpadded day strings that chosen compares.
					mlist.add(e);
				}
				// Called after mlist is updated, so the callback sees the new selection.
				callback.click(cell, dayView, position);
			}
		});
		return cell;
	}
}
