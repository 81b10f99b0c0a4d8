package com.sunfusheng.StickyHeaderListView.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

/**  
 *   ListView Header 接口类 
 */
public abstract class HeaderViewInterface<T> {
	protected Context mContext;
	protected LayoutInflater mInflate;
	protected T mEntity;

	/**
	 * 抽象方法初始化View（有数据）
	 * 
	 * @param t
	 * @param listView
	 */
	protected abstract void getView(T t, ListView listView);

	/**
	 * 抽象方法初始化View（无数据）
	 * 
	 * @param listView
	 */
	protected abstract void getView(ListView listView);

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public HeaderViewInterface(Context context) {
		mContext = context;
		// Subclasses inflate their headers with this inflater, so it is bound to the constructor
		// context.
		mInflate = LayoutInflater.from(context);
	}

	/**
	 * 判断header是否有数据，有数据时初始化View
	 * 
	 * @param t
	 * @param listView
	 * @return 是否有数据
	 */
	public boolean fillView(T t, ListView listView) {
		// A null entity or an empty List returns false and builds nothing. Any non-null entity
		// that is not a List is always accepted.
		if (t == null) {
			return false;
		}
		if (t instanceof List<?>) {
			List<?> list = (List<?>) t;
			if (list.size() == 0) {
				return false;
			}
		} 
		// Set before getView so the subclass can read mEntity while building.
		mEntity = t;
		getView(t, listView);
		return true;
	}

	/**
	 * 初始化无数据的View
	 * 
	 * @param listView
	 * @return 总是 true
	 */
	public boolean fillView(ListView listView) {
		
		// Always returns true, even for subclasses whose no-data getView adds no header.
		getView(listView);
		return true;
	}

}
