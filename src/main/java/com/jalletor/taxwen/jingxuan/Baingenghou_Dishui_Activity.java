/*
 * Shows a two-step checklist of tasks to do after a change, split into a pending expandable list
 * and a completed one, and keeps progress in shared preferences. On start, InitData builds both
 * steps and then moves as many steps from the front of the pending lists to the completed lists as
 * the stored count says. Tapping the finish area of a child in pending group 0 moves that step
 * across, saves the new counts and, once nothing is pending, stores the completion flag and opens
 * BianGengDialogActivity for result 84. The consult button opens the chat when a uid is stored;
 * otherwise it opens the login screen for result 2300 and opens the chat from that result.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Baingenghou_Dishui_Activity extends BaseActivity implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, View.OnClickListener {
	/**
	 * Both adapters hold no copy of the data: they read the activity's list fields on every call,
	 * so the lists must be changed first and then notifyDataSetChanged called.
	 */
	private MyexpandableListAdapter adapter;
	private MyexpandableListAdapter_yiwancheng adapter_yiwancheng;

	private ExpandableListView expandableListView, expandlist_yiwancheng;

	private View zixun_lay, lay1, lay2, chakan_lay;
	private TextView title, weiwancheng_tv_count, yiwancheng_tv_count,
			yiwancheng_count;
	private LinearLayout back_layout;

	/**
	 * Pending steps as parallel lists: groupList.get(i) is a step title and childList.get(i) holds
	 * that step's texts.
	 */
	private ArrayList<String> groupList = new ArrayList<String>();
	private ArrayList<List<String>> childList = new ArrayList<List<String>>();

	/**
	 * Completed steps, kept in the same parallel shape as the pending lists and filled in the
	 * order the steps were finished.
	 */
	private ArrayList<String> groupList_yiwancheng = new ArrayList<String>();
	private ArrayList<List<String>> childList_yiwancheng = new ArrayList<List<String>>();
	private Context mContext;
	/**
	 * Read again from preferences before each use, so a login made in another screen is picked up.
	 */
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biangengqian_guoshui_layout);
		mContext = this;
		initview();
	}

	private void initview() {

		zixun_lay = findViewById(R.id.zixun_lay);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		title = (TextView) findViewById(R.id.title);
		title.setText("变更后办理事项");
		lay1 = findViewById(R.id.lay1);
		lay2 = findViewById(R.id.lay2);
		weiwancheng_tv_count = (TextView) findViewById(R.id.weiwancheng_tv_count);
		yiwancheng_tv_count = (TextView) findViewById(R.id.yiwancheng_tv_count);
		yiwancheng_count = (TextView) findViewById(R.id.yiwancheng_count);

		chakan_lay = findViewById(R.id.chakan_lay);

		expandableListView = (ExpandableListView) findViewById(R.id.expandlist);
		adapter = new MyexpandableListAdapter(this);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);

		expandlist_yiwancheng = (ExpandableListView) findViewById(R.id.expandlist_yiwancheng);
		adapter_yiwancheng = new MyexpandableListAdapter_yiwancheng(this);
		expandlist_yiwancheng.setAdapter(adapter_yiwancheng);
		expandlist_yiwancheng.setOnChildClickListener(this);
		expandlist_yiwancheng.setOnGroupClickListener(this);

		chakan_lay.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		zixun_lay.setOnClickListener(this);
		InitData();

	}

	private void InitData() {
		// Replacing the lists here is seen by the adapters, because they read the fields at call
		// time.
		groupList = new ArrayList<String>();
		for (int i = 1; i <= 2; i++) {
			groupList.add("第" + i + "步");
		}

		weiwancheng_tv_count.setText(groupList.size()+"");

		childList = new ArrayList<List<String>>();
		List<String> childTemp = null;
		// Each step gets exactly one child text, so group i and child list i always line up.
		for (int i = 1; i <= 2; i++) {
			if (i == 1) {
				childTemp = new ArrayList<String>();
				childTemp
						.add("如涉及，经营地址，财务联系人，核算方式变化，请尽快到地税机关变更。");
			} else if (i == 2) {
				childTemp = new ArrayList<String>();
				childTemp.add("发票专用章不强制更换，建议重新刻制发票专用章。");
			}
			childList.add(childTemp);
		}

		// move the steps already completed into the completed list
		for (int i = 0; i < SharedPreferencesUtil.getInteger(mContext,
				"groupListyiwancheng_dishui_hou",
				"groupListyiwancheng_dishui_hou"); i++) {
			// Always taking index 0 keeps the step order. With a stored count of 1, "第1步" and its
			// text move to completed, "第2步" stays pending, and both completed counters show 1.
			groupList_yiwancheng.add(groupList.get(0));
			childList_yiwancheng.add(childList.get(0));
			groupList.remove(0);
			childList.remove(0);
		}
		// False is the value stored by the finish click once no step is left pending. Reading
		// false therefore opens the completed panel directly.
		if (!SharedPreferencesUtil.getBoolean(mContext,
				"complish_dishui_hou", "complish_dishui_hou")) {
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
			expandlist_yiwancheng.setVisibility(View.VISIBLE);
		}
		// The completed counters use the stored count rather than the list size. They agree
		// because the loop above moved exactly that many steps.
		yiwancheng_count.setText(""
				+ SharedPreferencesUtil.getInteger(mContext,
						"groupListyiwancheng_dishui_hou",
						"groupListyiwancheng_dishui_hou"));
		yiwancheng_tv_count.setText(""
				+ SharedPreferencesUtil.getInteger(mContext,
						"groupListyiwancheng_dishui_hou",
						"groupListyiwancheng_dishui_hou"));
		// Set again here because the loop above may have shrunk the pending list after the first
		// count was shown.
		weiwancheng_tv_count.setText(groupList.size()+"");
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false leaves the click unconsumed, so the list still expands and collapses
		// groups by itself.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	/**
	 * Adapter for the pending list. Its child rows carry the finish button that moves a step into
	 * the completed list.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// View holder pattern: the looked-up views are stored in the row's tag so recycled
			// rows skip findViewById.
			GroupHolder groupHolder = null;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.group, null);
				groupHolder.textView = (TextView) convertView
						.findViewById(R.id.group);
				groupHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);

				groupHolder.textView.setTextSize(15);

				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.textView.setText(getGroup(groupPosition).toString());
			if (isExpanded)// ture is Expanded or false is not isExpanded
				groupHolder.imageView.setImageResource(R.drawable.arrow);
			else
				groupHolder.imageView.setImageResource(R.drawable.right_img);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// A recycled child row is reused as is, but the click listener below is set on every
			// bind. The listener therefore captures the positions of the row currently shown.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wuzhengheyi_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.item);
			View wancheng_lay = convertView
					.findViewById(R.id.wancheng_lay);
			wancheng_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("groupPosition=================="
							+ groupPosition);
					System.out.println("childPosition=================="
							+ childPosition);
					// steps must be completed in order, only the first open one can be finished
					if (groupPosition == 0) {
						groupList_yiwancheng.add(groupList.get(groupPosition));
						// childPosition is used as a group index here. This works because each
						// group has one child, so childPosition is 0, the same as groupPosition.
						childList_yiwancheng.add(childList.get(childPosition));
						adapter_yiwancheng.notifyDataSetChanged();
						// Removal comes after the copy above, and the pending adapter is notified
						// only after both parallel lists have shrunk, so they never differ in
						// length while it reads them.
						groupList.remove(groupPosition);
						childList.remove(childPosition);
						adapter.notifyDataSetChanged();
						yiwancheng_count.setText(groupList_yiwancheng.size()
								+ "");
						weiwancheng_tv_count.setText(groupList.size()+"");
						yiwancheng_tv_count.setText(groupList_yiwancheng.size()
								+ "");
						// The completed size saved here is the count InitData replays on the next
						// start.
						SharedPreferencesUtil.saveInteger(mContext,
								"groupListyiwancheng_dishui_hou",
								"groupListyiwancheng_dishui_hou",
								groupList_yiwancheng.size());
						SharedPreferencesUtil.saveInteger(mContext,
								"groupList", "groupList", groupList.size());
						// Example: with two steps pending, the second valid click empties the
						// list, stores the flag as false and opens the dialog with d=2.
						if (groupList.size() == 0) {
							SharedPreferencesUtil.saveBoolean(mContext,
									"complish_dishui_hou",
									"complish_dishui_hou", false);
							Intent intent = new Intent(
									Baingenghou_Dishui_Activity.this,
									BianGengDialogActivity.class);
							intent.putExtra("d", 2);
							// Request code 84 is handled in onActivityResult, which shows the
							// completed panel.
							startActivityForResult(intent, 84);
						}


					}else{
						ToastUtil.showzidingyiToast(mContext, 1, "请按顺序完成每一步");
					}
				}
			});
			textView.setTextSize(13);
			textView.setText(getChild(groupPosition, childPosition).toString());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	class GroupHolder {
		TextView textView;
		ImageView imageView;
	}

	/**
	 * Read-only adapter for finished steps. It has the same structure as the pending adapter but
	 * uses completed-item layouts and sets no click handling on children.
	 */
	class MyexpandableListAdapter_yiwancheng extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;

		public MyexpandableListAdapter_yiwancheng(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getGroupCount() {
			return groupList_yiwancheng.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList_yiwancheng.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList_yiwancheng.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList_yiwancheng.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Uses its own holder type, so tags are only cast back to the type this adapter
			// stored.
			GroupHolder_yiwancheng groupHolder = null;
			if (convertView == null) {
				groupHolder = new GroupHolder_yiwancheng();
				convertView = inflater.inflate(R.layout.wuzhengheyi_group, null);
				groupHolder.textView = (TextView) convertView
						.findViewById(R.id.group);
				groupHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);

				groupHolder.textView.setTextSize(15);

				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder_yiwancheng) convertView.getTag();
			}
			groupHolder.textView.setText(getGroup(groupPosition).toString());
			if (isExpanded)// ture is Expanded or false is not isExpanded
				groupHolder.imageView.setImageResource(R.drawable.arrow);
			else
				groupHolder.imageView.setImageResource(R.drawable.right_img);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wuzhengheyi_yiwancheng_item,
						null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.item);
			textView.setTextSize(13);
			textView.setText(getChild(groupPosition, childPosition).toString());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	class GroupHolder_yiwancheng {
		TextView textView;
		ImageView imageView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Returns from VerificationLoginActivity (started with 2300 in onClick). The uid is read again, and
		// the chat opens only if the login left a non-empty uid.
		case 2300:
			userid = SharedPreferencesUtil.getString(mContext,
					"USERINFO", "uid");
			if (!userid.equals("")) {
				Intent intent = new Intent(Baingenghou_Dishui_Activity.this,
						ChatNormalActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra(
						"city",
						SharedPreferencesUtil.getString(
								mContext, "final_city", "final_city")
								);
				startActivity(intent);
			}
			break;
		// Only RESULT_OK switches panels here. Otherwise the pending panel stays until the next
		// start reads the stored flag.
		case 84:
			if (resultCode == RESULT_OK) {
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				expandlist_yiwancheng.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// The view-completed button toggles the completed list: it hides the list when shown and
		// shows it when hidden.
		if (v == chakan_lay) {
			if (expandlist_yiwancheng.getVisibility() == View.VISIBLE) {
				// gone
				expandlist_yiwancheng.setVisibility(View.GONE);
			} else {
				expandlist_yiwancheng.setVisibility(View.VISIBLE);
			}

		} else if (v == back_layout) {
			finish();
		} else if (v == zixun_lay) {
			userid = SharedPreferencesUtil.getString(mContext,
					"USERINFO", "uid");
			// An empty uid means no login yet. The user is sent to VerificationLoginActivity first, and the
			// chat is opened from the 2300 result.
			if (!userid.equals("")) {
				Intent intent = new Intent(Baingenghou_Dishui_Activity.this,
						ChatNormalActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra(
						"city",
						SharedPreferencesUtil.getString(
								mContext, "final_city", "final_city")
								);
				startActivity(intent);
			}
			else{
				Intent intent = new Intent(Baingenghou_Dishui_Activity.this, VerificationLoginActivity.class);
				startActivityForResult(intent,2300);
			}
		}
	}
}
