/*
 * Binds a list of NoteItem receipts to swipeable rows, each inflated from
 * note_and_project_note_item and wrapped in a SlidingDeleteSlideView. The row's update and delete
 * buttons go to the update and delete listeners, and tapping the row body goes to the show
 * listener. Selection is tracked twice: a static position-to-flag map decides which check icon
 * each row draws, and contactSelectedList holds the chosen items themselves. After each bind or
 * toggle, dojisuan compares the selected count with the list size and writes the select-all icons
 * and flags straight into the NoteMainActivity passed in. Binding the row at position 7 also calls
 * the load-more callback.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.NoteMainActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.NoteItem;
import com.jalletor.taxwen.jingxuan.utils.ReceiptType;
import com.jalletor.taxwen.jingxuan.views.SlidingDeleteSlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteAdapter extends BaseAdapter {

	private Context mContext;// 上下文
	private NoteMainActivity mNoteAndProjectActivity;// 类的引用
	private List<NoteItem> list;// 用来显示列表的数据源
	/**
	 * Called from getView each time the row at position 7 is bound; nothing else in this adapter
	 * triggers it.
	 */
	private myselfloadmore myselfloadmore;
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;// 滑动监听
	private OnDeleteListener onDeleteListen;// 删除的接口
	private OnUpdateListener onUpdateListener;// 修改
	private OnShowListener onShowListener;// 查看

	/**
	 * Holds the NoteItem objects picked through the check icon, in click order; removal goes
	 * through List.remove(Object), so it relies on NoteItem equality.
	 */
	public List<NoteItem> contactSelectedList;// 已选中的条目
	/**
	 * Either View.VISIBLE or View.GONE, chosen once from ischeck in the constructor and applied to
	 * every row's xuanze_layout.
	 */
	private int isCheckBoxVisiable = 0;

	/**
	 * list2 is kept by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged. Each construction replaces the static selection map, clearing
	 * selections made through any earlier instance.
	 */
	public NoteAdapter(Context context, NoteMainActivity noteAndProjectActivity2, List<NoteItem> list2, SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen, OnUpdateListener onUpdateListener, OnShowListener onShowListener, boolean ischeck, myselfloadmore myselfloadmore) {
		this.myselfloadmore = myselfloadmore;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
		this.onUpdateListener = onUpdateListener;
		this.onShowListener = onShowListener;
		mContext = context;
		mNoteAndProjectActivity = noteAndProjectActivity2;
		list = list2;
		isSelectedMap = new HashMap<Integer, Boolean>();
		// 选择部分
		contactSelectedList = new ArrayList<NoteItem>();
		if (ischeck) {
			isCheckBoxVisiable = View.VISIBLE;
		} else {
			isCheckBoxVisiable = View.GONE;
		}
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the ListView does not ask getView for any row.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {

		if (list == null) {
			return null;
		}
		// Recycled views are rows this adapter built, so the cast holds; a null convertView means
		// a fresh row must be built and its holder stored as the tag.
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		final ViewHolder holder;
		if (slideView == null) {
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.note_and_project_note_item, null);
			slideView = new SlidingDeleteSlideView(mContext);
			slideView.setContentView(itemView);

			// The holder searches slideView, which now contains the inflated item layout, so its
			// lookups find the item's child views.
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		// Binding position 7 asks the host to load more; the ListView rebinds rows while
		// scrolling, so this can fire more than once for the same row.
		if (position == 7) {
			myselfloadmore.selfloadmore();
		}
		final NoteItem obj = list.get(position);
		// The item keeps a reference to the row currently showing it, replacing any row from an
		// earlier bind.
		obj.slideView = slideView;
		obj.slideView.shrinkByFast();

		// 修改
		if (obj.getReceiptCheckStatus().equals("1") || obj.getReceiptCheckStatus().equals("4")) {
			holder.bt_update.setBackgroundResource(R.color.gray);
			holder.bt_update.setOnClickListener(null);
		} else {
			holder.bt_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// convertView is the argument as received, so for a freshly built row the
					// listener is handed null rather than slideView.
					onUpdateListener.onUpdate(convertView, position);
				}
			});
		}

		// 删除
		holder.bt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(convertView, position);
			}
		});

		// 主要功能添加
		holder.xuanze_layout.setVisibility(isCheckBoxVisiable);

		// Selection is looked up by row position; a position with no entry reads as unselected.
		boolean flag = getisSelectedAt(position);
		if (flag) {
			holder.check.setImageResource(R.drawable.icon_saoma_chose);

		} else {
			holder.check.setImageResource(R.drawable.icon_saoma_unchose_b);
		}
		// A new listener is set on each bind so that the captured position matches the row's
		// current position.
		holder.check.setOnClickListener(new OnXzItemClickListener(position));
		// Runs on every row bind, so the activity's select-all icons follow the current list size
		// even when nothing was clicked.
		dojisuan();

		// Check code 0 shows SPCompanyName and code 1 shows KPCompanyName as the title, hiding the
		// title when that name is null; any other code leaves the title as the recycled row had
		// it.
		if (obj.getCheckCode().equals("0")) {

			if (obj.getSPCompanyName() == null) {

				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(obj.getSPCompanyName());
			}

		} else if (obj.getCheckCode().equals("1")) {

			if (obj.getKPCompanyName() == null) {

				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(obj.getKPCompanyName());
			}
		}

		holder.fapiaohaoma_tv.setText(obj.getFapiaohaoma());
		// 金额
		if (!obj.getFapiaoMoney().equals("")) {
			holder.jine_tv.setText("¥" + obj.getFapiaoMoney());
			holder.jine_tv.setVisibility(View.VISIBLE);
		} else {
			holder.jine_tv.setVisibility(View.GONE);
		}

		holder.kaipiaoshijian_tv.setText(obj.getFapiaoDate());

		holder.area.setText(obj.getArea());

		// Fapiao types outside the three colour groups below show no background.
		holder.xuanze_lay.setBackgroundResource(0);
		holder.fapiaoLeixing_line.setBackgroundResource(0);
		// Types map to colours: PTFP and JDC orange, ZYFP and YUNSHU green, PTFPDZ and PTFPJS
		// grey; if several tests matched, the later one would win.
		if (obj.getFapiaoType().equals(ReceiptType.PTFP.getIndex()) || obj.getFapiaoType().equals(ReceiptType.JDC.getIndex())) {
			holder.xuanze_lay.setBackgroundResource(R.drawable.shape_note_project_item_orange_tv);
			holder.fapiaoLeixing_line.setBackgroundResource(R.drawable.shape_note_project_item_orange);
		}

		if (obj.getFapiaoType().equals(ReceiptType.ZYFP.getIndex()) || obj.getFapiaoType().equals(ReceiptType.YUNSHU.getIndex())) {
			holder.xuanze_lay.setBackgroundResource(R.drawable.shape_note_project_item_green_tv);
			holder.fapiaoLeixing_line.setBackgroundResource(R.drawable.shape_note_project_item_green);
		}

		// 普通电子
		if (obj.getFapiaoType().equals(ReceiptType.PTFPDZ.getIndex()) || obj.getFapiaoType().equals(ReceiptType.PTFPJS.getIndex())) {
			holder.xuanze_lay.setBackgroundResource(R.drawable.shape_note_project_item_gray_tv);
			holder.fapiaoLeixing_line.setBackgroundResource(R.drawable.shape_note_project_item_gray);
		}

		// The label comes from the same ReceiptType indexes; an unmatched type clears the label so
		// a recycled row shows none.
		if (obj.getFapiaoType().equals(ReceiptType.ZYFP.getIndex())) {
			holder.fapiaoLeixing.setText("增值税专用发票");
		} else if (obj.getFapiaoType().equals(ReceiptType.YUNSHU.getIndex())) {
			holder.fapiaoLeixing.setText("货运专用发票");
		} else if (obj.getFapiaoType().equals(ReceiptType.JDC.getIndex())) {
			holder.fapiaoLeixing.setText("机动车统一发票");
		} else if (obj.getFapiaoType().equals(ReceiptType.PTFP.getIndex())) {
			holder.fapiaoLeixing.setText("增值税普通发票");

		} else if (obj.getFapiaoType().equals(ReceiptType.PTFPDZ.getIndex())) {
			holder.fapiaoLeixing.setText("增值税电子发票");
		} else if (obj.getFapiaoType().equals(ReceiptType.PTFPJS.getIndex())) {
			holder.fapiaoLeixing.setText("增值税卷式发票");
		} else {
			holder.fapiaoLeixing.setText("");
		}

		// Status 0 shows the tappable ll area and hides the stamp image; statuses 1 to 4 hide ll
		// and show one stamp drawable per status. Other values leave both views as the recycled
		// row had them.
		if (obj.getReceiptCheckStatus().equals("0")) {
			holder.ll.setVisibility(View.VISIBLE);
			holder.img.setVisibility(View.GONE);

		} else if (obj.getReceiptCheckStatus().equals("1")) {
			holder.ll.setVisibility(View.GONE);
			holder.img.setVisibility(View.VISIBLE);

			holder.img.setBackgroundResource(R.drawable.note_tongguo);

		} else if (obj.getReceiptCheckStatus().equals("2")) {
			holder.ll.setVisibility(View.GONE);
			holder.img.setVisibility(View.VISIBLE);

			holder.img.setBackgroundResource(R.drawable.note_buyizhi);

		} else if (obj.getReceiptCheckStatus().equals("3")) {
			holder.ll.setVisibility(View.GONE);
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setBackgroundResource(R.drawable.note_chawucipiao);

		} else if (obj.getReceiptCheckStatus().equals("4")) {
			holder.ll.setVisibility(View.GONE);
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setBackgroundResource(R.drawable.note_yizuofei);
		}

		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShowListener.onShow(convertView, position);
			}
		});

		return slideView;

	}

	/**
	 * Static, so every NoteAdapter shares one map, and each constructor call replaces it. Keys are
	 * row positions.
	 */
	private static HashMap<Integer, Boolean> isSelectedMap;

	// 判断当前的item是否被勾选
	public boolean getisSelectedAt(int position) {
		// A position that was never toggled has no entry and reads as false.
		if (isSelectedMap.get(position) != null) {
			return isSelectedMap.get(position);
		}
		return false;

	}

	/**
	 * Toggles one row: adds or removes its item from contactSelectedList, refreshes the select-all
	 * state, then flips the map entry and redraws.
	 */
	class OnXzItemClickListener implements View.OnClickListener {
		private int position;

		public OnXzItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			boolean isSelect = getisSelectedAt(position);

			if (!isSelect) {

				contactSelectedList.add(list.get(position));

			} else {

				contactSelectedList.remove(list.get(position));
			}
			// dojisuan reads only contactSelectedList, which is already updated at this point, so
			// the select-all state reflects this click even though the map is flipped afterwards.
			dojisuan();

			setItemisSelectedMap(position, !isSelect);
			notifyDataSetChanged();
		}
	}

	// 按钮的勾选记录
	public void setItemisSelectedMap(int position, boolean flag) {
		isSelectedMap.put(position, flag);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the map itself, so writes made by the caller change what getisSelectedAt reports.
	 */
	public HashMap<Integer, Boolean> getAllSelected() {
		return isSelectedMap;
	}

	// 根据已选数量更新全选状态
	public void dojisuan() {
		if (contactSelectedList.size() < list.size()) {
			mNoteAndProjectActivity.img_quanxuan_daochu.setImageResource(R.drawable.icon_saoma_unchose_b);
			mNoteAndProjectActivity.quanxuan_daochu = false;

			mNoteAndProjectActivity.img_quanxuan_delete.setImageResource(R.drawable.icon_saoma_unchose_b);
			mNoteAndProjectActivity.quanxuan_shanchu = false;

		} else {
			mNoteAndProjectActivity.img_quanxuan_daochu.setImageResource(R.drawable.icon_saoma_chose);
			mNoteAndProjectActivity.quanxuan_daochu = true;

			mNoteAndProjectActivity.img_quanxuan_delete.setImageResource(R.drawable.icon_saoma_chose);
			mNoteAndProjectActivity.quanxuan_shanchu = true;
		}

	}

	/**
	 * Caches the child views found once per built row, so rebinding skips the lookups; check and
	 * img are private but still reachable from the enclosing adapter.
	 */
	public final class ViewHolder {
		public View ll, xuanze_layout, show_view, status_lay;
		public TextView bt_delete;// 删除
		public TextView bt_update;// 修改
		public TextView area;
		public View xuanze_lay;// 选择的左侧布局
		public View fapiaoLeixing_line;// 类型左侧条
		public TextView title;
		public TextView fapiaohaoma_tv, kaipiaoshijian_tv, jine_tv, leixing_tv;
		public TextView date, fapiaoLeixing;
		private ImageView check, img, statusImg;

		ViewHolder(View layout) {
			ll = layout.findViewById(R.id.ll);
			title = (TextView) layout.findViewById(R.id.title);
			fapiaoLeixing_line = layout.findViewById(R.id.fapiaoLeixing_line);
			xuanze_lay = layout.findViewById(R.id.xuanze_lay);
			xuanze_layout = layout.findViewById(R.id.xuanze_layout);
			show_view = layout.findViewById(R.id.show_view);
			status_lay = layout.findViewById(R.id.status_lay);
			bt_delete = (TextView) layout.findViewById(R.id.bt_delete);
			fapiaoLeixing = (TextView) layout.findViewById(R.id.fapiaoLeixing);
			bt_update = (TextView) layout.findViewById(R.id.bt_update);
			area = (TextView) layout.findViewById(R.id.area);
			check = (ImageView) layout.findViewById(R.id.checkimg);
			img = (ImageView) layout.findViewById(R.id.img);
			
			ll = layout.findViewById(R.id.ll);
			fapiaohaoma_tv = (TextView) layout.findViewById(R.id.fapiaohaoma_tv);
			leixing_tv = (TextView) layout.findViewById(R.id.leixing_tv);
			kaipiaoshijian_tv = (TextView) layout.findViewById(R.id.kaipiaoshijian_tv);
			jine_tv = (TextView) layout.findViewById(R.id.jine_tv);

		}

	}

	// 删除的接口
	public interface OnDeleteListener {
		public void onDelete(View v, int position);
	}

	// 修改
	public interface OnUpdateListener {
		public void onUpdate(View v, int position);
	}

	// 查看的接口
	public interface OnShowListener {
		public void onShow(View v, int position);
	}

	/**
	 * Implemented by the host; getView calls it whenever the row at position 7 is bound.
	 */
	public interface myselfloadmore {
		public void selfloadmore();
	}

}
