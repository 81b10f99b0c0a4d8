/*
 * Adapter for a grid of chat-group member cells, with trailing action cells that show an add icon
 * and, for shenfen 1, a remove icon. getCount decides how many cells exist from the mode (mfalg)
 * and the role (shenfen), and getView fills each position in the same way. Member cells take their
 * label from mList and their avatar from mycustomimage at the same index. For shenfen values other
 * than 1, the labels are phone-style names with their middle digits masked. The lists are kept by
 * reference, so callers change them and then refresh the view.
 */
package com.jalletor.taxwen.jingxuan.kefu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.entity.Detailmember;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Kefu_charmemberadapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Detailmember> mList;
	/**
	 * Display mode: 0 shows a single cell, 1 shows at most five members followed by the action
	 * cells, and 2 shows every member followed by the action cells.
	 */
	private int mfalg;
	/**
	 * Role: 1 gets two action cells (add and remove), any other value gets only the add cell, and
	 * member labels are masked.
	 */
	private int shenfen;
	/**
	 * Holds the last count computed by getCount; for an mfalg outside 0 to 2 that previous value
	 * is returned again, and it is 0 before any assignment.
	 */
	private int nfalg = 0;
	/**
	 * Avatar URLs indexed like mList; the list may be shorter than mList, and missing entries fall
	 * back to the default avatar.
	 */
	private ArrayList<String> mycustomimage;

	public Kefu_charmemberadapter(Context context, ArrayList<Detailmember> list, int falg, int shenfen,ArrayList<String> mycustomimage) {
		this.mContext = context;
		this.mList = list;
		this.mfalg = falg;
		this.shenfen = shenfen;
		this.mycustomimage = mycustomimage;
	}

	@Override
	public int getCount() {
		// Example: with shenfen 1 and mode 1, 3 members give 3+2=5 cells and 8 members give the
		// cap of 7 (five members, add, remove); with another shenfen, the same lists give 4 and 6.
		if(shenfen == 1){
			if (mfalg == 0) {
				nfalg = 1;
			}
			if (mfalg == 1) {
				if (mList.size() > 5) {
					nfalg = 7;//5+2
				} else {
					nfalg = mList.size() + 2;
				}

			}
			if (mfalg == 2) {
				nfalg = mList.size() + 2;
			}
		}else{
			if (mfalg == 0) {
				nfalg = 1;
			}
			if (mfalg == 1) {
				if (mList.size() > 5) {
					nfalg = 6;//5+1
				} else {
					nfalg = mList.size() + 1;
				}

			}
			if (mfalg == 2) {
				nfalg = mList.size() + 1;
			}
		}

		return nfalg;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for member positions; an action-cell position at or past mList.size() makes
		// ArrayList.get throw IndexOutOfBoundsException.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder caches the two child views, so recycled cells skip findViewById; the tag
		// links the holder to its view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.detailmemberitem, null);

			holder = new ViewHolder();
			holder.kefu_charmemberdetailitem_name = (TextView) convertView
					.findViewById(R.id.kefu_charmemberdetailitem_name);

			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageView2);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if(shenfen == 1){//客服
			// Mode 0 sets only the label from the first member, so mList must be non-empty, and
			// the image keeps whatever the layout or a recycled cell last showed.
			if (mfalg == 0) {
				holder.kefu_charmemberdetailitem_name.setText(mList.get(position)
						.getName());
			}
			if (mfalg == 1) {
				// Example with 3 members: positions 0 to 2 are members, 3 is the add cell and 4 is
				// the remove cell, matching a count of 5.
				if (mList.size() < 5) {
					if (position == mList.size()) {
						holder.kefu_charmemberdetailitem_name.setText("");
						holder.imageView2.setImageResource(R.drawable.groupadd);

					}
					if (position == mList.size() + 1) {
						holder.kefu_charmemberdetailitem_name.setText("");
						holder.imageView2.setImageResource(R.drawable.groupdelate);
					} else if (position < mList.size()) {//设置图片
						// Position 0 always gets the fixed customer-service image instead of a URL
						// from mycustomimage.
						if(position == 0){//客服图片
							holder.imageView2.setImageResource(R.drawable.ease_customimage);
							holder.kefu_charmemberdetailitem_name.setText("客服");
						}else {
							// True when mycustomimage has no entry at this position, for example
							// size 2 and position 3, so only the default avatar is shown.
							if(mycustomimage.size()-1 < position){
								holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
							}else{
								// Setting the default first stops a recycled cell from showing the
								// previous member's picture while ImageLoader fetches the new one.
								holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
								ImageLoader.getInstance().displayImage(mycustomimage.get(position),holder.imageView2);
							}
						}
						holder.kefu_charmemberdetailitem_name.setText(mList.get(
								position).getName());

					}
				} else {
					// Here the member count is at least 5, so positions 5 and 6 are the add and
					// remove cells and only the first five members are drawn.
					if (position == 5) {
						holder.kefu_charmemberdetailitem_name.setText("");
						holder.imageView2.setImageResource(R.drawable.groupadd);

					}
					if (position == 6) {
						holder.kefu_charmemberdetailitem_name.setText("");
						holder.imageView2.setImageResource(R.drawable.groupdelate);
					} else if (position < 5) {
						if(position == 0){//客服图片
							holder.imageView2.setImageResource(R.drawable.ease_customimage);
							holder.kefu_charmemberdetailitem_name.setText("客服");
						}else{
							if(mycustomimage.size()-1 < position){
								holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
							}else{
								holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
								ImageLoader.getInstance().displayImage(mycustomimage.get(position), holder.imageView2);
							}

						}
						holder.kefu_charmemberdetailitem_name.setText(mList.get(
								position).getName());
					}
				}
			}
			if (mfalg == 2) {
				// With an empty list getCount still returns 2, but these guards leave both cells
				// unset, so they keep their inflated or recycled content.
				if (position == mList.size() && mList.size()!=0) {
					holder.kefu_charmemberdetailitem_name.setText("");
					holder.imageView2.setImageResource(R.drawable.groupadd);

				}
				if (position == mList.size() + 1) {
					if(mList.size()!=0){
						holder.kefu_charmemberdetailitem_name.setText("");
						holder.imageView2.setImageResource(R.drawable.groupdelate);
					}

				} else if (position < mList.size()) {
					if(position == 0){//客服图片
						holder.imageView2.setImageResource(R.drawable.ease_customimage);
						holder.kefu_charmemberdetailitem_name.setText("客服");
					}else{
						if(mycustomimage.size()-1 < position){
							holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
						}else{
							holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
							ImageLoader.getInstance().displayImage(mycustomimage.get(position),holder.imageView2);
						}

					}
					holder.kefu_charmemberdetailitem_name.setText(mList.get(
							position).getName());
				}

			}
		}else{//客户
			if (mfalg == 0) {
				// Masks the name by keeping characters 0 to 2 and from 7 on: 13812345678 becomes
				// 138****5678; names shorter than 7 characters make substring throw
				// StringIndexOutOfBoundsException.
				String mobile = mList.get(
						position).getName();
				String substring_1 = mobile.substring(0, 3);
				String substring_2 = mobile.substring(7, mobile.length());
				String result = substring_1+"****"+substring_2;
				holder.kefu_charmemberdetailitem_name.setText(result);
			}
			if (mfalg == 1) {
				// Example with 3 members: positions 0 to 2 are masked members and position 3 is
				// the single add cell, matching a count of 4.
				if (mList.size() < 5) {
					if (position == mList.size()) {
						holder.kefu_charmemberdetailitem_name.setText("");
						holder.imageView2.setImageResource(R.drawable.groupadd);

					} else if (position < mList.size()) {
						if(position == 0){//客服图片
							holder.imageView2.setImageResource(R.drawable.ease_customimage);
							holder.kefu_charmemberdetailitem_name.setText("客服");
						}else{
							if(mycustomimage.size()-1 < position){
								holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
							}else{
								holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
								ImageLoader.getInstance().displayImage(mycustomimage.get(position),holder.imageView2);
							}

						}
						String mobile = mList.get(
								position).getName();
						String substring_1 = mobile.substring(0, 3);
						String substring_2 = mobile.substring(7, mobile.length());
						String result = substring_1+"****"+substring_2;
						holder.kefu_charmemberdetailitem_name.setText(result);
					}
				} else {
					// With five or more members the add cell sits at position 5, directly after
					// the five drawn members.
					if (position == 5) {
						holder.kefu_charmemberdetailitem_name.setText("");
						holder.imageView2.setImageResource(R.drawable.groupadd);

					} else if (position < 5) {
						if(position == 0){//客服图片
							holder.imageView2.setImageResource(R.drawable.ease_customimage);
							holder.kefu_charmemberdetailitem_name.setText("客服");
						}else{
							if(mycustomimage.size()-1 < position){
								holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
							}else{
								holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
								ImageLoader.getInstance().displayImage(mycustomimage.get(position),holder.imageView2);
							}

						}
						String mobile = mList.get(
								position).getName();
						String substring_1 = mobile.substring(0, 3);
						String substring_2 = mobile.substring(7, mobile.length());
						String result = substring_1+"****"+substring_2;
						holder.kefu_charmemberdetailitem_name.setText(result);
					}
				}
			}
			if (mfalg == 2) {
				// Mode 2 draws every member; the add cell follows at index mList.size().
				if (position == mList.size()) {
					holder.kefu_charmemberdetailitem_name.setText("");
					holder.imageView2.setImageResource(R.drawable.groupadd);

				} else if (position < mList.size()) {
					if(position == 0){//客服图片
						holder.imageView2.setImageResource(R.drawable.ease_customimage);
						holder.kefu_charmemberdetailitem_name.setText("客服");
					}else{
						if(mycustomimage.size()-1 < position){
							holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
						}else{
							holder.imageView2.setImageResource(R.drawable.ease_default_avatar);
							ImageLoader.getInstance().displayImage(mycustomimage.get(position),holder.imageView2);
						}

					}
					String mobile = mList.get(
							position).getName();
					String substring_1 = mobile.substring(0, 3);
					String substring_2 = mobile.substring(7, mobile.length());
					String result = substring_1+"****"+substring_2;
					holder.kefu_charmemberdetailitem_name.setText(result);
				}

			}
		}

		return convertView;
	}

	/**
	 * Kept in each inflated view's tag; only getView reads and writes it.
	 */
	private class ViewHolder {
		public TextView kefu_charmemberdetailitem_name;

		private ImageView imageView2;

	}

}
