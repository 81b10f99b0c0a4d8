/*
 * Shows the add-note screen's receipts as rows with company, number, date, amount, type and a
 * check-status badge, plus a selection column that can be turned on or off. Whether the column
 * shows is fixed at construction from isMultiChoose. Selection is kept both as position flags in
 * isSelectedMap and as items in contactSelectedList, and dojisuan turns their relative size into
 * the activity's select-all image and flags. A single expandPosition marks the one row whose
 * delete and update panel is open. A delete removes the row locally, rebuilds the flag map with
 * shifted keys, refreshes, and then sends the server request.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.NoteProjectAddNoteActivity;
import com.jalletor.taxwen.jingxuan.NoteUpdateNoteActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.NoteItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ReceiptType;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteProjectAddNoteAdapter extends BaseAdapter {

	private List<NoteItem> list;
	private ViewHolder holder = null;
	private Context mContext;
	private String Id;
	private NoteProjectAddNoteActivity activity;
	private int expandPosition = -1;
	/**
	 * Visibility given to every row's selection column; the constructor sets it and nothing
	 * changes it afterwards.
	 */
	private int isCheckBoxVisiable = View.GONE;

	/** 存放各位置的选中状态 */
	private HashMap<Integer, Boolean> isSelectedMap;

	/** 已选中的条目 */
	public List<NoteItem> contactSelectedList;

	public NoteProjectAddNoteAdapter(Context mc, NoteProjectAddNoteActivity activity, List<NoteItem> list, String Id,
			boolean isMultiChoose) {
		this.mContext = mc;
		this.activity = activity;
		this.list = list;
		this.Id = Id;

		isSelectedMap = new HashMap<Integer, Boolean>();

		contactSelectedList = new ArrayList<NoteItem>();

		// true shows the selection column; false uses GONE, so the column takes no space in the
		// row.
		if (isMultiChoose) {
			isCheckBoxVisiable = View.VISIBLE;
		} else {
			isCheckBoxVisiable = View.GONE;
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;

		if (list != null) {
			// The holder is created and tagged only for a fresh view; recycled views get theirs
			// back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.note_project_add_note_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.bianji_lay = convertView.findViewById(R.id.bianji_lay);
				holder.xuanze_lay = convertView.findViewById(R.id.xuanze_lay);
				holder.show_view = convertView.findViewById(R.id.show_view);

				holder.status_lay = convertView.findViewById(R.id.status_lay);
				holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);

				holder.bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
				holder.bt_update = (Button) convertView.findViewById(R.id.bt_update);

				holder.check = (ImageView) convertView.findViewById(R.id.checkimg);

				holder.click_lay = convertView.findViewById(R.id.click_lay);

				holder.fapiaohaoma_tv = (TextView) convertView.findViewById(R.id.fapiaohaoma_tv);
				holder.leixing_tv = (TextView) convertView.findViewById(R.id.leixing_tv);
				holder.kaipiaoshijian_tv = (TextView) convertView.findViewById(R.id.kaipiaoshijian_tv);
				holder.jine_tv = (TextView) convertView.findViewById(R.id.jine_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final NoteItem obj = list.get(position);
			// Applies the visibility chosen in the constructor on every bind, since a recycled
			// view could hold any state.
			holder.xuanze_lay.setVisibility(isCheckBoxVisiable);

			// A position with no flag counts as unselected.
			if (this.getisSelectedAt(position)) {
				holder.check.setImageResource(R.drawable.icon_saoma_chose);
			} else {
				holder.check.setImageResource(R.drawable.icon_saoma_unchose_b);
			}
			holder.click_lay.setOnClickListener(new OnXzItemClickListener(position));

			// Refreshes the activity's select-all state on each bind, based only on the list
			// sizes.
			dojisuan();

			// Type "0" shows the KP company name; any other type shows the SP company name.
			if (obj.getFapiaoType().equals("0")) {
				holder.title.setText(obj.getKPCompanyName());
			} else {
				holder.title.setText(obj.getSPCompanyName());
			}

			holder.fapiaohaoma_tv.setText("发票号码:" + obj.getFapiaohaoma());
			holder.kaipiaoshijian_tv.setText("开票时间:" + obj.getFapiaoDate());
			// The amount line is shown for every receipt type.
			holder.jine_tv.setText("不含税金额:" + obj.getFapiaoMoney());
			holder.leixing_tv.setText(ReceiptType.getName(obj.getFapiaoType()));

			// Each of the status codes "0" to "3" sets its own background, colour and label.
			if (obj.getReceiptCheckStatus().equals("0")) {
				holder.status_lay.setBackgroundResource(R.drawable.note_jianyanzhong_miaobian);
				holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.title_bg));
				holder.status_tv.setText("检验中");
			} else if (obj.getReceiptCheckStatus().equals("1")) {
				holder.status_lay.setBackgroundResource(R.drawable.note_tongguo_miaobian);
				holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.green));
				holder.status_tv.setText("检验成功");
			} else if (obj.getReceiptCheckStatus().equals("2")) {
				holder.status_lay.setBackgroundResource(R.drawable.note_buyizhi_miaobian);
				holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.status_tv.setText("不一致");
			} else if (obj.getReceiptCheckStatus().equals("3")) {
				holder.status_lay.setBackgroundResource(R.drawable.note_chawucipiao_miaobian);
				holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));
				holder.status_tv.setText("查无此票");
			}

			holder.bt_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes any open panel so it does not show on the row that moves into this
					// position.
					expandPosition = -1;
					list.remove(position);
					contactSelectedList.remove(obj);

					// Selection states after the removed row move up by one position.
					HashMap<Integer, Boolean> shifted = new HashMap<Integer, Boolean>();
					for (Integer key : isSelectedMap.keySet()) {
						if (key < position) {
							shifted.put(key, isSelectedMap.get(key));
						} else if (key > position) {
							shifted.put(key - 1, isSelectedMap.get(key));
						}
					}
					isSelectedMap.clear();
					isSelectedMap.putAll(shifted);

					// Refreshes before the request, so the row is gone from the screen before the
					// server answers.
					notifyDataSetChanged();

					// Sends the stored user id, the project Id and the item's id; the reply goes
					// to the activity's handler.
					HttpInterface.project_receipt_delete(mContext,
							SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), Id, obj.getId(),
							new NoteProjectAddNoteActivity.MHandler(activity));
				}
			});

			holder.bt_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					expandPosition = -1;
					Intent intent = new Intent(mContext, NoteUpdateNoteActivity.class);
					// Passes the whole item as one extra; this putExtra overload needs NoteItem to
					// be Serializable or Parcelable.
					intent.putExtra("noteItem", obj);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});

			holder.bianji_lay.setOnClickListener(new OnLvItemClickListener(position));

			// Only the row at expandPosition shows its panel; the others hide it, so recycled
			// views do not keep another row's state.
			if (expandPosition == position) {
				holder.show_view.setVisibility(View.VISIBLE);
			} else {
				holder.show_view.setVisibility(View.GONE);
			}
			view = convertView;
		}
		return view;
	}

	// 点击编辑
	class OnLvItemClickListener implements View.OnClickListener {

		private int position;

		public OnLvItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Tapping the open row closes it; tapping another row moves the single open panel
			// there, and the refresh redraws both.
			if (expandPosition == position) {
				expandPosition = -1;
			} else {
				expandPosition = position;
			}

			notifyDataSetChanged();

		}
	}

	/***
	 * 得到选择项状态
	 * 
	 * @param position
	 *            选择项id
	 */
	public boolean getisSelectedAt(int position) {
		// A missing key reads as false.
		return isSelectedMap.get(position) != null ? isSelectedMap.get(position) : false;
	}

	/***
	 * 选择项状态切换
	 * 
	 * @param position
	 *            选择项id
	 * @param isSelected
	 *            选择项状态
	 */
	public void setItemisSelectedMap(int position, boolean isSelected) {
		isSelectedMap.put(position, isSelected);
		notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getAllSelected() {

		// Returns the live map; a caller's changes go straight into the adapter's state.
		return isSelectedMap;
	}

	public void removeSelected(int position) {
		// Only a true flag is removed; a false one stays and reads the same as a missing one.
		if (getisSelectedAt(position))
			isSelectedMap.remove(position);
		notifyDataSetChanged();
	}

	/** 选择点击事件 */
	class OnXzItemClickListener implements View.OnClickListener {
		private int position;

		public OnXzItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The item list and dojisuan are updated before the flag flips; setItemisSelectedMap
			// refreshes once and the next line refreshes again.
			boolean isSelect = getisSelectedAt(position);

			System.out.println("isSelect-------------------" + isSelect);

			if (!isSelect) {
				contactSelectedList.add(list.get(position));
			} else {
				contactSelectedList.remove(list.get(position));
			}

			dojisuan();

			setItemisSelectedMap(position, (isSelect) ? false : true);
			notifyDataSetChanged();
		}
	}

	public void dojisuan() {
		// Chosen only when the selected list is at least as long as the row list. Example: 5 rows
		// with 5 selected sets both flags true; with 4 selected both flags are false.
		if (contactSelectedList.size() < list.size()) {
			activity.img_quanxuan_add_note.setImageResource(R.drawable.icon_saoma_unchose_b);
			activity.quanxuan_daochu = false;

			activity.img_quanxuan_add_note.setImageResource(R.drawable.icon_saoma_unchose_b);
			activity.quanxuan_shanchu = false;
		} else {
			activity.img_quanxuan_add_note.setImageResource(R.drawable.icon_saoma_chose);
			activity.quanxuan_daochu = true;

			activity.img_quanxuan_add_note.setImageResource(R.drawable.icon_saoma_chose);
			activity.quanxuan_shanchu = true;
		}
	}

	/**
	 * Row child views found once at inflation and reused through the view's tag.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView date;
		private ImageView check;
		public View click_lay;
		public View xuanze_lay;
		public View bianji_lay;

		public View show_view;
		public Button bt_delete;
		public Button bt_update;

		public View status_lay;
		public TextView status_tv;

		public TextView fapiaohaoma_tv;
		public TextView leixing_tv;
		public TextView kaipiaoshijian_tv;
		public TextView jine_tv;

	}
}
