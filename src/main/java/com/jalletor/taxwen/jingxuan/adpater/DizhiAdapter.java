/*
 * Lists DizhiItem addresses, each row showing the recipient, a space-joined region and address
 * line, the phone number and a marker for the default address. Each row wires three actions.
 * Set-default and delete call HttpInterface with the DizhiActivity handler, which receives the
 * results, while edit starts UpdateDizhiActivity for a result on the host Activity. Delete first
 * asks for confirmation in a SweetAlertDialog. Rows are recycled through a ViewHolder tag, and
 * their listeners are replaced on every bind.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.DizhiActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.UpdateDizhiActivity;
import com.jalletor.taxwen.jingxuan.entity.DizhiItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;

import java.util.List;

public class DizhiAdapter extends BaseAdapter {

	/**
	 * Must be an Activity rather than a plain Context because the edit action calls
	 * startActivityForResult on it.
	 */
	private Activity mContext;
	private List<DizhiItem> list;
	/**
	 * Passed to every HttpInterface call so request results reach the activity's handler.
	 */
	private DizhiActivity.MHanlder hanlder;

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public DizhiAdapter(Activity mContext, List<DizhiItem> list, DizhiActivity.MHanlder hanlder) {
		this.mContext = mContext;
		this.list = list;
		this.hanlder = hanlder;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (null != list) {
			ViewHolder holder = null;
			if (null == convertView) {
				LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = factory.inflate(R.layout.dizhiitem, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.adress = (TextView) convertView.findViewById(R.id.adress);
				holder.phonenumber = (TextView) convertView.findViewById(R.id.phonenumber);
				holder.bianji_lay = convertView.findViewById(R.id.bianji_lay);
				holder.shanchu_lay = convertView.findViewById(R.id.shanchu_lay);
				holder.huiyuan_img = (ImageView) convertView.findViewById(R.id.huiyuan_img);
				holder.setmoren_layout = convertView.findViewById(R.id.setmoren_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DizhiItem item = list.get(position);
			holder.name.setText(item.getAccepter());
			// Example: province "A", city "B", district "C" and address "D" display as "A B C D",
			// each value printed as its getter returns it.
			holder.adress.setText(item.getProvinceId() + " " + item.getCityId() + " " + item.getDistrectId() + " " + item.getAddress());
			holder.phonenumber.setText(item.getPhone());
			// A master value of 1 marks the default address; any other value shows the unselected
			// icon.
			if (item.getMaster() == 1)
				holder.huiyuan_img.setBackgroundResource(R.drawable.dizhichose);
			else
				holder.huiyuan_img.setBackgroundResource(R.drawable.dizhiunchose);

			// Listeners are set on every bind, not only at inflation, because each captures this
			// position's final item; setting them again replaces a recycled row's old listener so
			// it cannot act on another address.
			holder.setmoren_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The user id is read from the USERINFO preferences at click time, not at bind
					// time.
					HttpInterface.setmorenadress(mContext, SharedPreferencesUtil.getString(mContext, "USERINFO", "uid"), item.getId(), hanlder);
				}
			});
			holder.bianji_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, UpdateDizhiActivity.class);
					// Passes the whole DizhiItem as an extra, which putExtra accepts only because
					// the type is Serializable or Parcelable.
					i.putExtra("dizhiItem", item);
					// The host activity's onActivityResult receives request code 114 when the edit
					// screen returns.
					mContext.startActivityForResult(i, 114);
				}
			});
			holder.shanchu_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, R.style.alert_dialog).setTitleText("您确定删除该条信息吗？").setCancelText("取消")
							.setConfirmText("确定").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// The request is sent and the dialog closed at once; the list
									// is not changed here, so the row is removed only if the
									// handler's response refreshes it.
									HttpInterface.deladress(mContext,item.getId(),hanlder);
									sDialog.dismiss();
								}
							});
					
					sweetAlertDialog.show();
				
				}
			});

			view = convertView;
		}
		return view;
	}

	public final class ViewHolder {
		public TextView name, adress, phonenumber;
		private View shanchu_lay,bianji_lay,setmoren_layout;
		private ImageView huiyuan_img;
	}

}
