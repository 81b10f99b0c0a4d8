/*
 * Shows an eight-step checklist of tasks as two expandable lists, one of steps still pending and
 * one of steps already done, with a counter for each. InitData builds all eight steps, then moves
 * as many from the front of the pending lists to the done lists as the stored completion count
 * says, so progress survives a restart. The pending adapter's "done" button completes only the
 * head step, saves the new counts and, once nothing is pending, opens a dialog whose OK result
 * reveals the done section. Both adapters read the activity's list fields directly, so every
 * change to those lists must be followed by notifyDataSetChanged on the matching adapter.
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

public class Baingenghou_Guoshui_Activity extends BaseActivity implements 
ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,View.OnClickListener{
	private Context mContext;
	private TextView title,yiwancheng_count;
	private TextView weiwancheng_tv_count,yiwancheng_tv_count;
	private LinearLayout back_layout;
	private View chakan_lay,zixun_lay,lay1,lay2;
	/**
	 * Group titles of pending steps, kept index-aligned with childList: each position pairs a step
	 * label with its list of detail texts.
	 */
	private ArrayList<String> groupList = new ArrayList<String>();
	private ArrayList<List<String>> childList = new ArrayList<List<String>>();
	/**
	 * Done steps in the order they were completed, index-aligned with childList_yiwancheng.
	 */
	private ArrayList<String> groupList_yiwancheng = new ArrayList<String>();
	private ArrayList<List<String>> childList_yiwancheng = new ArrayList<List<String>>();
	private MyexpandableListAdapter adapter;
	private MyexpandableListAdapter_yiwancheng adapter_yiwancheng;
	private ExpandableListView expandableListView,expandlist_yiwancheng;
	  
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biangengqian_guoshui_layout);
		mContext=this;
		initview();
	}
	
	
	private void initview() {
		zixun_lay=findViewById(R.id.zixun_lay);
		back_layout=(LinearLayout)findViewById(R.id.back_layout);
		title=(TextView)findViewById(R.id.title);
		title.setText("变更后办理事项");
		lay1=findViewById(R.id.lay1);
		lay2=findViewById(R.id.lay2);
		weiwancheng_tv_count=(TextView)findViewById(R.id.weiwancheng_tv_count);
		yiwancheng_tv_count=(TextView)findViewById(R.id.yiwancheng_tv_count);
		yiwancheng_count=(TextView)findViewById(R.id.yiwancheng_count);
		chakan_lay=findViewById(R.id.chakan_lay);
		expandableListView=(ExpandableListView)findViewById(R.id.expandlist);
		
		adapter=new MyexpandableListAdapter(this);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);

		
		expandlist_yiwancheng=(ExpandableListView)findViewById(R.id.expandlist_yiwancheng);
		adapter_yiwancheng=new MyexpandableListAdapter_yiwancheng(this);
		expandlist_yiwancheng.setAdapter(adapter_yiwancheng);
		expandlist_yiwancheng.setOnChildClickListener(this);
		expandlist_yiwancheng.setOnGroupClickListener(this);
		
		chakan_lay.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		zixun_lay.setOnClickListener(this);
		InitData();
	}
	private void InitData() {
		// The lists are rebuilt from scratch here, and the done lists are not cleared, so this
		// must run once per activity instance.
		groupList=new ArrayList<String>();
		for(int i=1;i<=8;i++){
		    groupList.add("第"+i+"步");
		}
		weiwancheng_tv_count.setText(groupList.size()+"");
		childList=new ArrayList<List<String>>();
		ArrayList<String> childTemp = null;
		// Every step adds exactly one detail string, so each group has a single child at position
		// 0.
		for(int i=1; i<=8;i++){
			if(i==1){
				childTemp= new ArrayList<String>();
				childTemp.add("重新刻制发票专用章，到办税服务厅换领发票领购薄。");
			}else if(i==2){
				childTemp= new ArrayList<String>();
				childTemp.add("携带资料到国税局金版税发行窗口做变更："
						+"1.金税盘（或税控盘/报税盘）"
						+"2.携带营业执照原件，公章，《发票领购本》"
						+"3.已开具发票存根联，开具汇总表和作废，"
						+"红字明洗标，或提供由“选择发票号码查询”"
						+"所打印的已开具发票列表，红字发票和作废"
						+"发票"
						+"4.未使用完成所有空白发票");	
			}else if(i==3){
				childTemp= new ArrayList<String>();
				childTemp.add("已签署银税协议的企业，需用新号重新办理"
						+"一户通。在国税变更的同时，领取新的"
						+"《一户通协议》，用新税号重新与银行"
						+"签订协议后，将新的《一户通协议》交"
						+"回国税窗口。");
			}else if(i==4){
				childTemp= new ArrayList<String>();
				childTemp.add("通知爱信诺重装开票系统和认证系统（可以远程"
						+"操作，初始口令：88888888）。");
			}else if(i==5){
				childTemp= new ArrayList<String>();
				childTemp.add("变更金税盘为新税号后，通知销货方以新税号"
						+"开票。");
			}else if(i==6){
				childTemp= new ArrayList<String>();
				childTemp.add("通知供应商按18位税号开具增值税专用发票"
						+"（包括增值税专用发票、机动车销售发票、海"	
						+"关完税凭证）");
			}else if(i==7){
				childTemp= new ArrayList<String>();
				childTemp.add("如有出口业务，联系进出口分局进行"
						+"相关业务变更。");
			}else if(i==8){
				childTemp= new ArrayList<String>();
				childTemp.add("含有VPDN地区：新VPDN账号（18位的"
						+"统一社会信用代码）会在变更后的次日"
						+"生效，不需要再到电信营业厅进行"
						+"VPDN账号变更操作，系统会自动更新。"
						+"密码与原账号密码相同，在新账号生效"
						+"前，老账号仍可使用。如有问题，请联"
						+"系4008012366。");
			}
			
			// childTemp is replaced on every branch, so each step gets its own list rather than a
			// shared one.
			childList.add(childTemp);
		}
	    
		//读取已完成的
		for(int j=0; j<SharedPreferencesUtil.getInteger(mContext,"groupListyiwancheng_hou", "groupListyiwancheng_hou");j++){
			groupList_yiwancheng.add(groupList.get(0));
			childList_yiwancheng.add(childList.get(0));
			groupList.remove(0);
			childList.remove(0);
		}
		

		
		// The same key is written as false once the last step is completed, and in that state the
		// done section and its list are shown instead of lay1.
		if(!SharedPreferencesUtil.getBoolean(mContext,"complish_hou", "complish_hou")){
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
			expandlist_yiwancheng.setVisibility(View.VISIBLE);
		}

		// Both done counters come from the stored count rather than from
		// groupList_yiwancheng.size(); after the restore loop the two agree.
		yiwancheng_count.setText(SharedPreferencesUtil.getInteger(mContext,"groupListyiwancheng_hou", "groupListyiwancheng_hou")+"");
		yiwancheng_tv_count.setText(SharedPreferencesUtil.getInteger(mContext,"groupListyiwancheng_hou", "groupListyiwancheng_hou")+"");
		// Set again because the restore loop has shrunk groupList since the earlier call.
		weiwancheng_tv_count.setText(groupList.size()+"");
		
	}

	
	/**
	 * Returning false leaves the click unhandled, so the list still expands and collapses the
	 * group itself.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	/**
	 * Returning false leaves the child click unhandled; completing a step is done by the button
	 * inside the row instead.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}


	
	
	class GroupHolder_yiwancheng{
		TextView textView;
		ImageView imageView;
	}
	
	
	/**
	 * Read-only adapter over the done lists, with no completion button in its rows.
	 */
	class MyexpandableListAdapter_yiwancheng extends BaseExpandableListAdapter{
		private Context context;
		private LayoutInflater inflater;
		
		public MyexpandableListAdapter_yiwancheng(Context context){
			this.context=context;
		    inflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getGroupCount() {
			return groupList_yiwancheng.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each completed entry carries the single-item detail list moved from childList.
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

		/**
		 * Ids are positions, so they stay stable only while the lists change by removal at the
		 * head and appending at the end.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder_yiwancheng groupHolder;
			// The holder is created only when the row is inflated and is reused through the view
			// tag afterwards, so findViewById runs once per row view.
			if(convertView ==null){
				groupHolder=new GroupHolder_yiwancheng();
				convertView=inflater.inflate(R.layout.wuzhengheyi_group, null);
				groupHolder.textView=(TextView)convertView.findViewById(R.id.group);
				groupHolder.imageView=(ImageView)convertView.findViewById(R.id.image);
				groupHolder.textView.setTextSize(15);
				convertView.setTag(groupHolder);
			}else{
				groupHolder=(GroupHolder_yiwancheng)convertView.getTag();
			}
			groupHolder.textView.setText(getGroup(groupPosition).toString());
			// The arrow icon follows the expanded state on every bind, because a recycled row may
			// carry the icon from another group.
			if(isExpanded){
				groupHolder.imageView.setImageResource(R.drawable.arrow);
			}else{
				groupHolder.imageView.setImageResource(R.drawable.right_img);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			if(convertView==null){
				convertView=inflater.inflate(R.layout.wuzhengheyi_yiwancheng_item, null);
			}
			
			TextView textView=(TextView)convertView.findViewById(R.id.item);
			textView.setTextSize(13);
			textView.setText(getChild(groupPosition, childPosition).toString());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	
	
	
	
	
    class GroupHolder{
    	TextView textView;
    	ImageView imageView;
	}
	
	
	 /**
	  * Adapter over the pending lists; its rows hold the button that completes a step.
	  */
	 class MyexpandableListAdapter extends BaseExpandableListAdapter{
		private Context context;
		private LayoutInflater inflater;
		
		public MyexpandableListAdapter(Context context){
			this.context=context;
		    inflater=LayoutInflater.from(context);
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			if(convertView ==null){
				groupHolder=new GroupHolder();
				convertView=inflater.inflate(R.layout.group, null);
				groupHolder.textView=(TextView)convertView.findViewById(R.id.group);
				groupHolder.imageView=(ImageView)convertView.findViewById(R.id.image);
				groupHolder.textView.setTextSize(15);
				convertView.setTag(groupHolder);
			}else{
				groupHolder=(GroupHolder)convertView.getTag();
			}
			groupHolder.textView.setText(getGroup(groupPosition).toString());
			if(isExpanded){
				groupHolder.imageView.setImageResource(R.drawable.arrow);
			}else{
				groupHolder.imageView.setImageResource(R.drawable.right_img);
			}
			return convertView;
		}

		/**
		 * The positions are final so the click listener created below can capture them.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			if(convertView==null){
				convertView=inflater.inflate(R.layout.wuzhengheyi_item, null);
			}
			
			TextView textView=(TextView)convertView.findViewById(R.id.item);
			View wancheng_lay=convertView.findViewById(R.id.wancheng_lay);
			// A new listener is attached on every bind, so a recycled row always acts on the
			// positions it currently shows.
			wancheng_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("groupPosition=================="+groupPosition);
					System.out.println("childPosition=================="+childPosition);

					//只能完成当前的第一步
					if(groupPosition==0){
						groupList_yiwancheng.add(groupList.get(groupPosition));
						// Because each group has one child, childPosition is 0 here, so this moves
						// the details of group 0 together with its title.
						childList_yiwancheng.add(childList.get(childPosition));
						adapter_yiwancheng.notifyDataSetChanged();
						// The entry is appended to the done lists before being removed here, so it
						// is never missing from both lists at once.
						groupList.remove(groupPosition);
						childList.remove(childPosition);
						adapter.notifyDataSetChanged();
						yiwancheng_count.setText(groupList_yiwancheng.size()+"");
						weiwancheng_tv_count.setText(groupList.size()+"");
						yiwancheng_tv_count.setText(groupList_yiwancheng.size()+"");
						// The saved done count is what InitData replays on the next launch.
						SharedPreferencesUtil.saveInteger(mContext,"groupListyiwancheng_hou", "groupListyiwancheng_hou", groupList_yiwancheng.size());
						SharedPreferencesUtil.saveInteger(mContext,"groupList", "groupList", groupList.size());
						// When the eighth step is done the pending list is empty; request code 84
						// brings the dialog's answer back to onActivityResult.
						if(groupList.size()==0){
							//所有步骤已完成
							SharedPreferencesUtil.saveBoolean(mContext,"complish_hou", "complish_hou", false);
							Intent intent=new Intent(Baingenghou_Guoshui_Activity.this,BianGengDialogActivity.class);
							intent.putExtra("d", 2);
							startActivityForResult(intent, 84);
						}
					}else{
						// Any step other than the head only shows a toast asking for the steps to
						// be done in order.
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 84:
			// Only an OK result from the completion dialog shows the done section; any other
			// result leaves the layout as it is.
			if(resultCode==RESULT_OK){
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
				expandlist_yiwancheng.setVisibility(View.VISIBLE);
			}
			break;
		// Return from VerificationLoginActivity started by zixun_lay. The uid is read again, and chat opens
		// only if login stored one; otherwise nothing happens.
		case 2300:
			userid=SharedPreferencesUtil.getString(mContext,"USERINFO", "uid");
			if(!userid.equals("")){
				Intent intent=new Intent(this,ChatNormalActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("city", SharedPreferencesUtil.getString(mContext,"final_city", "final_city"));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		// The button toggles the done list each time it is tapped.
		if(v==chakan_lay){
			if(expandlist_yiwancheng.getVisibility()==View.VISIBLE){
				expandlist_yiwancheng.setVisibility(View.GONE);
			}else{
				expandlist_yiwancheng.setVisibility(View.VISIBLE);
			}
		}else if(v==back_layout){
			finish();
		}else if(v==zixun_lay){
			// An empty uid means no login is stored, so login opens for result 2300 and chat opens
			// from onActivityResult after login.
			userid=SharedPreferencesUtil.getString(mContext,"USERINFO", "uid");
			if(!userid.equals("")){
				Intent intent=new Intent(this,ChatNormalActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("city", SharedPreferencesUtil.getString(mContext,"final_city", "final_city"));
				startActivity(intent);
			}else{
				Intent intent=new Intent(this,VerificationLoginActivity.class);
				startActivityForResult(intent, 2300);
			}
		}
	}
}
