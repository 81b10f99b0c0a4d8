/*
 * Shows a four-step checklist as two ExpandableListViews, pending and completed, each with its own
 * inner adapter. Both adapters read the activity's paired group and child lists directly. On
 * create, the four steps are built and as many leading steps as the stored count says are moved to
 * the completed lists. Tapping a pending row's completion area moves only the first pending step,
 * refreshes both lists and counters, and saves the counts. Emptying the pending list stores a flag
 * and opens a dialog whose OK result reveals the completed section, while a consult button opens
 * chat directly or through a login screen.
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

/**
 * One instance listens to both lists and to the header buttons, so onClick tells the sources apart
 * by comparing view references.
 */
public class Biangengqian_Guoshui_Activity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, View.OnClickListener {

	private ExpandableListView expandableListView;
	private ExpandableListView expandlist_yiwancheng;
	private MyexpandableListAdapter adapter;
	private MyexpandableListAdapter_yiwancheng adapter_yiwancheng;
	/**
	 * Pending steps: groupList holds the titles and childList holds, at the same index, that
	 * title's detail texts; both must change together and be followed by notifyDataSetChanged.
	 */
	private ArrayList<String> groupList = new ArrayList<String>();
	private ArrayList<List<String>> childList = new ArrayList<List<String>>();
	/**
	 * Completed steps, in the same paired layout as the pending lists and in completion order.
	 */
	private ArrayList<String> groupList_yiwancheng = new ArrayList<String>();
	private ArrayList<List<String>> childList_yiwancheng = new ArrayList<List<String>>();
	private View lay1;
	private View lay2;
	private Context mContext;

	private TextView weiwancheng_tv_count;
	private TextView yiwancheng_tv_count;
	private LinearLayout back_layout;
	private TextView title;
	private TextView yiwancheng_count;
	private View chakan_lay;
	private View zixun_lay;
	/**
	 * Login uid, re-read from preferences on each consult tap or login return; an empty value
	 * means not logged in.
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
		title.setText("变更前办理事项");
		lay1 = findViewById(R.id.lay1);
		lay2 = findViewById(R.id.lay2);
		weiwancheng_tv_count = (TextView) findViewById(R.id.weiwancheng_tv_count);
		yiwancheng_tv_count = (TextView) findViewById(R.id.yiwancheng_tv_count);
		yiwancheng_count = (TextView) findViewById(R.id.yiwancheng_count);
		chakan_lay = findViewById(R.id.chakan_lay);
		expandableListView = (ExpandableListView) findViewById(R.id.expandlist);
		// The adapters are attached before InitData replaces the list fields; this works because
		// the adapters read the fields on every call rather than keeping the list objects.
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
		// Replaces the field-initialised lists, so the pending data is rebuilt from the four fixed
		// steps on every onCreate.
		groupList = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			groupList.add("第" + i + "步");
		}
		weiwancheng_tv_count.setText(groupList.size() + "");
		childList = new ArrayList<List<String>>();
		ArrayList<String> childTemp = null;
		// Each step gets exactly one detail text, so every group in either list has a single
		// child; childTemp is a new list on each pass, so no two groups share one.
		for (int i = 1; i <= 4; i++) {
			if (i == 1) {
				childTemp = new ArrayList<String>();
				childTemp
						.add("一般纳税人请将收到的购方为旧税号的进项发票全部认证掉，避免因纳税人识别号前后不一致造成无法抵扣。");

			} else if (i == 2) {
				childTemp = new ArrayList<String>();
				childTemp.add("纳税人与防伪税控服务单位联系，完成上个月的抄报税并对本月已开发票数据的上传，做好历史数据备份。");

			} else if (i == 3) {
				childTemp = new ArrayList<String>();
				childTemp
						.add("纳税人完成空白发票退票操作：使用增值税税控设备开具的发票的企业要确认所有已开具发票均已上传，空白发票已全部作废，最后再点击办税厅抄税并打印开具发票清单。在开具发票系统中执行以下操作1.报税处理——办税厅抄税（此为变更单月非征期抄税）2.点击“发票退回”，将开具的电子发票退回到金税盘或者税控盘（必须是先抄税再做发票退回，若先做发票退回，将无法进行抄税）3.未验旧已开具发票的发票清单打印（更换后将无法打印更换前开具发票的清单）");

			} else if (i == 4) {
				childTemp = new ArrayList<String>();
				childTemp
						.add("开具通用机打发票的企业需先将已经开具的发票生成并打印验旧传递单（换证后无法生成），并停止开票。");

			}
			childList.add(childTemp);

		}

		// Replays saved progress by moving steps from the head of the pending lists. For example,
		// a stored count of 2 moves 第1步 and 第2步 to the completed lists and leaves steps 3 and 4
		// pending. The count is written by the completion handler from the completed list's size,
		// so it stays between 0 and 4.
		for (int i = 0; i < SharedPreferencesUtil.getInteger(mContext,
				"groupListyiwancheng", "groupListyiwancheng"); i++) {
			groupList_yiwancheng.add(groupList.get(0));
			childList_yiwancheng.add(childList.get(0));
			groupList.remove(0);
			childList.remove(0);
		}
		// A stored false hides lay1 and shows lay2 and the completed list, the same state that
		// case 84 sets when the dialog returns OK.
		if (!SharedPreferencesUtil.getBoolean(mContext, "complish", "complish")) {
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
			expandlist_yiwancheng.setVisibility(View.VISIBLE);
		}

		yiwancheng_count.setText(""
				+ SharedPreferencesUtil.getInteger(mContext,
						"groupListyiwancheng", "groupListyiwancheng"));
		yiwancheng_tv_count.setText(""
				+ SharedPreferencesUtil.getInteger(mContext,
						"groupListyiwancheng", "groupListyiwancheng"));
		// Overwrites the count set earlier so it reflects the pending steps left after the replay
		// above.
		weiwancheng_tv_count.setText(groupList.size() + "");
	}

	/**
	 * Adapter for the pending list; counts and items come live from groupList and childList, with
	 * ids equal to positions.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getGroupCount() {
			return groupList.size();
		}

		public int getChildrenCount(int i) {
			return childList.get(i).size();
		}

		public Object getGroup(int i) {
			return groupList.get(i);
		}

		public Object getChild(int i, int j) {
			return childList.get(i).get(j);
		}

		public long getGroupId(int i) {
			return i;
		}

		public long getChildId(int i, int j) {
			return j;
		}

		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int i, boolean b, View view, ViewGroup viewgroup) {
			GroupHolder groupHolder;
			if (view == null) {
				groupHolder = new GroupHolder();
				view = inflater.inflate(R.layout.group, null);
				groupHolder.textView = (TextView) view.findViewById(R.id.group);
				groupHolder.imageView = (ImageView) view
						.findViewById(R.id.image);
				groupHolder.textView.setTextSize(15);
				view.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) view.getTag();
			}
			groupHolder.textView.setText(getGroup(i).toString());
			// b is the expanded flag: the arrow icon marks an open group and right_img a closed
			// one.
			if (b) {
				groupHolder.imageView
						.setImageResource(R.drawable.arrow);
			} else {
				groupHolder.imageView
						.setImageResource(R.drawable.right_img);
			}
			return view;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean b, View view, ViewGroup viewgroup) {
			if (view == null) {
				view = inflater.inflate(R.layout.wuzhengheyi_item,
						null);
			}
			TextView textView = (TextView) view.findViewById(R.id.item);
			View wancheng_lay = view.findViewById(R.id.wancheng_lay);
			// A new listener is set on every bind because rows are recycled; the captured
			// positions belong to the row being bound now.
			wancheng_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					System.out.println("groupPosition==================" + groupPosition);
					System.out.println("childPosition==================" + childPosition);
					// Enforces order: only the head of the pending list can be completed, and any
					// other step only shows a toast.
					if (groupPosition != 0) {
						ToastUtil.showzidingyiToast(mContext, 1, "请按顺序完成每一步");
					} else {
						// Every group has one child, so childPosition is 0 here and
						// childList.get(0) is the detail list paired with group 0. The pair is
						// appended to the completed lists before it is removed from the pending
						// ones.
						groupList_yiwancheng.add(groupList.get(groupPosition));
						childList_yiwancheng.add(childList.get(childPosition));
						adapter_yiwancheng.notifyDataSetChanged();
						groupList.remove(groupPosition);
						childList.remove(childPosition);
						adapter.notifyDataSetChanged();
						yiwancheng_count.setText(""
								+ groupList_yiwancheng.size());
						weiwancheng_tv_count.setText(groupList.size() + "");
						yiwancheng_tv_count.setText(groupList_yiwancheng.size()
								+ "");
						// Persists the completed count that InitData reads to replay progress on
						// the next launch; for example, after two completions it stores 2.
						SharedPreferencesUtil.saveInteger(mContext,
								"groupListyiwancheng", "groupListyiwancheng",
								groupList_yiwancheng.size());
						SharedPreferencesUtil.saveInteger(mContext,
								"groupList", "groupList",
								groupList.size());
						
						// When the last step leaves the pending list, complish is stored as false
						// so later launches show the completed layout, and the dialog opens with
						// request code 84.
						if(groupList.size() == 0){
							SharedPreferencesUtil.saveBoolean(mContext, "complish", "complish", false);
							Intent intent = new Intent(Biangengqian_Guoshui_Activity.this,
									BianGengDialogActivity.class);
							intent.putExtra("d", 1);
							startActivityForResult(intent, 84);
						}
					}
				}
			});
			textView.setTextSize(13);

			textView.setText(getChild(groupPosition, childPosition).toString());
			return view;
		}

		public boolean isChildSelectable(int i, int j) {
			return true;
		}
	}

	/**
	 * Adapter for the completed list; it mirrors the pending adapter but binds rows without a
	 * completion handler.
	 */
	class MyexpandableListAdapter_yiwancheng extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;

		public MyexpandableListAdapter_yiwancheng(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getGroupCount() {
			return groupList_yiwancheng.size();
		}

		public int getChildrenCount(int i) {
			return childList_yiwancheng.get(i).size();
		}

		public Object getGroup(int i) {
			return groupList_yiwancheng.get(i);
		}

		public Object getChild(int i, int j) {
			return childList_yiwancheng.get(i).get(j);
		}

		public long getGroupId(int i) {
			return i;
		}

		public long getChildId(int i, int j) {
			return j;
		}

		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int i, boolean b, View view, ViewGroup viewgroup) {
			GroupHolder_yiwancheng groupHolder;
			if (view == null) {
				groupHolder = new GroupHolder_yiwancheng();
				view = inflater.inflate(R.layout.wuzhengheyi_group, null);
				groupHolder.textView = (TextView) view.findViewById(R.id.group);
				groupHolder.imageView = (ImageView) view
						.findViewById(R.id.image);
				groupHolder.textView.setTextSize(15);
				view.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder_yiwancheng) view.getTag();
			}
			groupHolder.textView.setText(getGroup(i).toString());
			if (b) {
				groupHolder.imageView
						.setImageResource(R.drawable.arrow);
			} else {
				groupHolder.imageView
						.setImageResource(R.drawable.right_img);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean b, View view, ViewGroup viewgroup) {
			if (view == null) {
				view = inflater.inflate(R.layout.wuzhengheyi_yiwancheng_item,
						null);
			}
			TextView textView = (TextView) view.findViewById(R.id.item);
			textView.setTextSize(13);
			textView.setText(getChild(groupPosition, childPosition).toString());
			return view;
		}

		public boolean isChildSelectable(int i, int j) {
			return true;
		}
	}

	/**
	 * Returning false leaves expand and collapse to the list's default handling.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	/**
	 * Returning false reports the click as unhandled; completion runs through the row's own
	 * wancheng_lay listener instead.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Return from VerificationLoginActivity, started by the consult button. The chat opens only if a uid
		// was stored, meaning the login succeeded.
		case 2300:
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO",
					"uid");
			if (!userid.equals("")) {// 已经登陆成功的

				Intent i = new Intent(Biangengqian_Guoshui_Activity.this,
						ChatNormalActivity.class);
				i.putExtra("type", 1);
				i.putExtra("city", SharedPreferencesUtil.getString(
						mContext, "final_city", "final_city"));
				startActivity(i);
			}
			break;
		// resultCode -1 is Activity.RESULT_OK; any other result, such as a cancel, leaves the
		// layout unchanged.
		case 84:
			if(resultCode == -1){
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				expandlist_yiwancheng.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * View holder stored as the group row's tag, so findViewById runs once per inflated row.
	 */
	class GroupHolder {
		TextView textView;
		ImageView imageView;
	}

	class GroupHolder_yiwancheng {
		TextView textView;
		ImageView imageView;
	}

	@Override
	public void onClick(View v) {
		if (v == chakan_lay) {
			// chakan_lay toggles the completed list between visible and gone.
			if (expandlist_yiwancheng.getVisibility() == View.VISIBLE) {
				expandlist_yiwancheng.setVisibility(View.GONE);
			} else {
				expandlist_yiwancheng.setVisibility(View.VISIBLE);
			}

		} else if (v == back_layout) {
			finish();
		}
		else if(v == zixun_lay)
		{
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO",
					"uid");
			// Logged-in users go straight to chat with type 1 and the stored city; others go to
			// login with request code 2300, which onActivityResult handles.
			if (!userid.equals("")) {// 已经登陆成功的
				

				Intent i = new Intent(Biangengqian_Guoshui_Activity.this,
						ChatNormalActivity.class);
				i.putExtra("type", 1);
				i.putExtra("city", SharedPreferencesUtil.getString(
						mContext, "final_city", "final_city"));
				startActivity(i);
			} else {
				Intent i = new Intent(Biangengqian_Guoshui_Activity.this,
						VerificationLoginActivity.class);
				startActivityForResult(i, 2300);
			}
		}
	}
}
