/*
 * Search screen that lets the user type a keyword or tap a recent or hot term, then fetches paged
 * results into a pull-to-refresh list and keeps a local browsing history. initview wires the
 * views, asks for hot terms and builds the recent-term rows through loaddata. User actions start
 * requests through HttpInterface with a MyHandler. In handleMessage, replies with code 47 become
 * hot-term tag rows and replies with code 48 become result items. A mode flag in shared
 * preferences (0 at start, 1 for typed text, 2 for a tapped term) tells refresh, load-more and the
 * reply handler which query text to use, while the field page carries the current result page
 * between these calls.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.FragmentAdapter;
import com.jalletor.taxwen.jingxuan.adpater.ReciAdapter;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.SearchKey;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Util;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.jalletor.taxwen.jingxuan.views.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 搜索的activity
 */
public class SousuoActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	
	//声明
	
	private XListView mListView;
	/**
	 * Last TextView built by loaddata, either the empty placeholder or the final tag; loaddata
	 * hides it when keys exist.
	 */
	private TextView textView;
	private LinearLayout addview_zuijin;
	private LinearLayout addview_remen;
	/**
	 * Result items shown through adapter; cleared before page one is requested and filled by each
	 * code 48 reply.
	 */
	private List<GzhMsgItem> msgs=new ArrayList<GzhMsgItem>();
	/**
	 * Hot-term titles parsed from the latest code 47 reply; cleared at the start of each such
	 * reply.
	 */
	private List<String> list=new ArrayList<String>();
	private ListView zuijinlistview;
	private ReciAdapter adapter;
	private View delete;
	private View zuijinview;
	private View lishiview;
	private View recilay;
	private ImageView iv_bottom_line1, iv_bottom_line2;
	private SousuoActivity searchActivity;
	/**
	 * Current result page, 1 for a new search; onLoadMore increments it and a failed code 48 reply
	 * steps it back by one.
	 */
	private int page;
	private LoadingDialog mDialog;
	private TextView zuijin_tv,lishi_tv;
	private TextView shanchulishi_tv;
	private ImageView shanchulishi_image;
	/**
	 * Browsing history read from DBService for the history tab; the footer row sits at index
	 * size() after these items.
	 */
	private List<GzhMsgItem> gzhlishi=new ArrayList<GzhMsgItem>();
	/**
	 * Text of the last tapped recent or hot term, used as the query while the mode flag is 2.
	 */
	private String tag;
	private EditText et_searchtext_edit;
	private View search_delete_lay;
	private ImageView ib_searchtextimg;
	private View reciview_back_lay;
	/**
	 * Running row width during tag layout, shared by loaddata and the code 47 branch and reset to
	 * 0 at the start of each.
	 */
	private int widthSoFar; 
	private Context mContext; 
	private FragmentAdapter  adapterlishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousuolayout);
		mContext = this;
		searchActivity=this;
		PushAgent.getInstance(this).onAppStart();
		// Resets the mode flag to 0, so onRefresh and onLoadMore send nothing until a search is
		// made.
		SharedPreferencesUtil.saveInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei", 0);
		
		initview();	
	}

	
	/**
	 * Looks up views, sets listeners and adapters, then starts the hot-term request; the recent
	 * panel is shown first with both lists hidden.
	 */
	private void initview() {
		recilay=findViewById(R.id.recilay);
		zuijinlistview = (ListView) findViewById(R.id.zuijinlistview);
		delete=findViewById(R.id.delete_lay);
		delete.setOnClickListener(this);
		addview_zuijin=(LinearLayout) findViewById(R.id.addview_zuijin);
		addview_remen=(LinearLayout) findViewById(R.id.addview_remen);
		zuijinview=findViewById(R.id.zuijinview);
		lishiview=findViewById(R.id.lishiview);
		mDialog = new LoadingDialog(this, getString(R.string.loading));
		
		iv_bottom_line1 = (ImageView) findViewById(R.id.iv_bottom_line1);
		iv_bottom_line2 = (ImageView) findViewById(R.id.iv_bottom_line2);
		zuijin_tv =(TextView) findViewById(R.id.zuijin_tv);
		lishi_tv =(TextView) findViewById(R.id.lishi_tv);
		reciview_back_lay=findViewById(R.id.back_layout);
		reciview_back_lay.setOnClickListener(this);
		
		/** 搜索图标 */
		ib_searchtextimg = (ImageView) findViewById(R.id.ib_searchtextimg);
		ib_searchtextimg.setOnClickListener(this);
		/** 删除搜索 */
		search_delete_lay = findViewById(R.id.search_delete_lay);
		/** 搜索框 */
		et_searchtext_edit = (EditText) findViewById(R.id.et_searchtext_edit);
		//打开软键盘
		et_searchtext_edit.setFocusable(true); 
		et_searchtext_edit.setFocusableInTouchMode(true); 
		et_searchtext_edit.requestFocus();
		
		// Asks for the soft keyboard 500 ms after setup; the task cancels its own timer, so it
		// runs only once.
		final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
        @Override
        public void run() {
        InputMethodManager inputManager = (InputMethodManager) et_searchtext_edit  
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
                inputManager.showSoftInput(et_searchtext_edit, 0);
                timer.cancel();
        }  
        }, 500);
		
		search_delete_lay.setVisibility(View.GONE);
		search_delete_lay.setOnClickListener(this);
		
		
		et_searchtext_edit.setOnClickListener(this);
		zuijin_tv.setOnClickListener(this);
		lishi_tv.setOnClickListener(this);
		
		// Builds the recent-term rows before any search is made.
		loaddata();
		
		et_searchtext_edit.addTextChangedListener(new MyTextWatcher());
		
		// Enter or an IME action submits the typed text the same way the search icon does.
		// mListView is assigned further down, which works because this listener only fires after
		// initview returns.
		et_searchtext_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
			  
		    @Override  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
		    	
		    	// Accepts a missing event or a key-down, together with IME_ACTION_UNSPECIFIED (0),
		    	// IME_ACTION_SEND (4), IME_ACTION_DONE or the Enter key; the method returns true
		    	// in every case, so the editor never handles the action itself.
		    	if ((event == null || KeyEvent.ACTION_DOWN == event.getAction()) && ((actionId == 0 || actionId == 4 || actionId == EditorInfo.IME_ACTION_DONE) ||  
		    			(event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()  && KeyEvent.ACTION_DOWN == event.getAction()))) {
					// Input that is empty after trim and Util.replaceBlank sends nothing;
					// otherwise the trimmed text is written back, so the request and any saved key
					// use the same string.
					if (Util.replaceBlank(et_searchtext_edit.getText().toString().trim()).length() != 0) {
					et_searchtext_edit.setText(et_searchtext_edit.getText().toString().trim());
				    Utils.hidejianpan(searchActivity);
					  page= 1;
					  try{
						   mDialog.show();
						   mListView.setVisibility(View.VISIBLE);
						  zuijinlistview.setVisibility(View.GONE);
						  zuijinview.setVisibility(View.GONE);
							//标记搜索分类
						   SharedPreferencesUtil.saveInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei", 1);
							// Clears old results before page one is requested; the code 48 reply
							// then refills msgs.
							msgs.clear();
							HttpInterface.getrecilistfromweb(mContext,et_searchtext_edit.getText().toString(),String.valueOf(page),new MyHandler(searchActivity));
					}catch(Exception e){
						e.printStackTrace();
					}
					}					  
			    }  
		   	    return true;  	    
		    }  
		});  
		
		mListView = (XListView) findViewById(R.id.sousuolistview);
		mListView.setVisibility(View.GONE);
		zuijinlistview.setVisibility(View.GONE);
		zuijinview.setVisibility(View.VISIBLE);
		// Both adapters are built on the shared lists, so a later replacement of gzhlishi must be
		// passed in with setQueryRes.
		adapter=new ReciAdapter(mContext, msgs);
		adapterlishi=new FragmentAdapter(mContext,gzhlishi);
		
		// Footer that doubles as the clear-history button; its text and icon switch between the
		// empty and clear states depending on history size.
		final View v=LayoutInflater.from(mContext).inflate(R.layout.lishi_foot, null);
		
		shanchulishi_tv=(TextView) v.findViewById(R.id.shanchulishi_tv);
		shanchulishi_image=(ImageView)v.findViewById(R.id.shanchulishi_image);
		
		if(DBService.getGZHliulanlishi(mContext).size()==0){
			shanchulishi_tv.setText(mContext.getResources().getString(R.string.lishinull));
			shanchulishi_image.setVisibility(View.GONE);
		}else{
			shanchulishi_tv.setText(mContext.getResources().getString(R.string.shanchulishi));
			shanchulishi_image.setVisibility(View.VISIBLE);
		}
		zuijinlistview.addFooterView(v);
		zuijinlistview.setAdapter(adapterlishi);
		zuijinlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position, long id) {
				
				// The footer sits after every history row, so a position equal to gzhlishi.size()
				// means the footer was tapped. With two rows, positions 0 and 1 open items and
				// position 2 clears the history.
				if(position==gzhlishi.size()){
					///清空历史
					DBService.delGZHliulanlishi(mContext);
					// Re-reads the now empty history and hands the new list to the adapter.
					gzhlishi=DBService.getGZHliulanlishi(mContext);
					adapterlishi.setQueryRes(gzhlishi);
					adapterlishi.notifyDataSetChanged();
					
					shanchulishi_tv.setText(mContext.getResources().getString(R.string.lishinull));
					shanchulishi_image.setVisibility(View.GONE);
				}else{
					try {
						shanchulishi_tv.setText(mContext.getResources().getString(R.string.shanchulishi));
						shanchulishi_image.setVisibility(View.VISIBLE);
						// Opening an item from history does not re-save it, unlike the result
						// list.
						GzhMsgItem item = (GzhMsgItem) parent.getAdapter().getItem(
								position);
						

						// Passes this screen's own name extra on as gzhname, together with the
						// item, its date and its id, to the detail screen.
						String title = getIntent().getStringExtra("name");
						Intent it = new Intent();
						it.putExtra("date", item.getDate());
						it.putExtra("gzhitem", item);
						it.putExtra("gzhname", title);
						it.putExtra("docid", item.getId());
						it.setClass(mContext,CustomMsgDetailActivity.class);// 跳转到详情页面
						startActivity(it);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
		mListView.setAdapter(adapter);
		msgs.clear();
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position, long id) {
				try {
					// The tapped item is stamped with the current time in milliseconds and stored
					// in history before the detail screen opens, so the history tab lists it on
					// its next load.
					GzhMsgItem item = (GzhMsgItem) parent.getAdapter().getItem(
							position);
					/** 点击列表更新时间 */
					item.setDate(String.valueOf(System.currentTimeMillis()));
					/** 点击列表保存本地列表浏览记录 */
					DBService.saveGZHliulanlishi(mContext, item);
					
					String title = getIntent().getStringExtra("name");
					Intent it = new Intent();
					it.putExtra("date", item.getDate());
					it.putExtra("gzhitem", item);
					it.putExtra("gzhname", title);
					it.putExtra("docid", item.getId());
					it.setClass(mContext,CustomMsgDetailActivity.class);// 跳转到详情页面
					startActivity(it);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		
		
		// Pull-down and load-more call onRefresh and onLoadMore. The list is then marked as
		// refreshing, with header height 160 and header state 2, just before the hot-term request
		// goes out.
		mListView.setXListViewListener(this);
		// 下拉刷新和上拉加载更多
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.mPullRefreshing = true;
		mListView.mHeaderView.setVisiableHeight(160);
		mListView.mHeaderView.setState(2);
		mListView.resetHeaderHeight();
		HttpInterface.getrecifromweb(mContext, new MyHandler(searchActivity));

	}
	
	

	@Override
	public void onClick(View v) {
		// Dispatches by view id; most branches toggle which of the recent panel, history panel and
		// result list is visible.
		switch(v.getId()){
		// Recent tab: highlights its label and underline, then rebuilds the recent rows from the
		// database.
		case R.id.zuijin_tv:
			zuijinview.setVisibility(View.VISIBLE);
			lishiview.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			zuijinlistview.setVisibility(View.GONE);
			
			zuijin_tv.setTextColor(getResources().getColor(R.color.tianlan));
			lishi_tv.setTextColor(getResources().getColor(R.color.dingyue_item_title_color));
			iv_bottom_line1.setVisibility(View.VISIBLE);
			iv_bottom_line2.setVisibility(View.INVISIBLE);
			loaddata();
			
			break;
		case R.id.search_delete_lay:
			et_searchtext_edit.setText("");
			
			break;
		// History tab: reloads history from the database on every tap, so items saved from the
		// result list appear.
		case R.id.lishi_tv:
			zuijinview.setVisibility(View.GONE);
			lishiview.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			zuijinlistview.setVisibility(View.VISIBLE);
			
			lishi_tv.setTextColor(getResources().getColor(R.color.tianlan));
			zuijin_tv.setTextColor(getResources().getColor(R.color.dingyue_item_title_color));
			iv_bottom_line2.setVisibility(View.VISIBLE);
			iv_bottom_line1.setVisibility(View.INVISIBLE);
			
			gzhlishi=DBService.getGZHliulanlishi(mContext);
			adapterlishi.setQueryRes(gzhlishi);
			adapterlishi.notifyDataSetChanged();
			
			if(gzhlishi.size()==0){
				shanchulishi_tv.setText(mContext.getResources().getString(R.string.lishinull));
				shanchulishi_image.setVisibility(View.GONE);
			}else{
				shanchulishi_tv.setText(mContext.getResources().getString(R.string.shanchulishi));
				shanchulishi_image.setVisibility(View.VISIBLE);
			}
			
			break;
		// Back from the result list returns to the recent panel and refreshes it; otherwise the
		// screen closes. onKeyDown applies the same rule to the hardware back key.
		case R.id.back_layout:
			if(mListView.getVisibility()==View.VISIBLE){
				mListView.setVisibility(View.GONE);
				zuijinlistview.setVisibility(View.GONE);
				zuijinview.setVisibility(View.VISIBLE);
				loaddata();
			}else{
				finish();
			}
			break;
		// Same submit path as the editor action, but blank input shows a prompt toast instead of
		// doing nothing.
		case R.id.ib_searchtextimg:
			Utils.hidejianpan(searchActivity);
			page= 1;
			if (Util.replaceBlank(et_searchtext_edit.getText().toString().trim()).length() == 0) {
				ToastUtil.showzidingyiToast(mContext, 1, "请输入关键词");
			}else{
				try{
					mDialog.show();
					mListView.setVisibility(View.VISIBLE);
					zuijinlistview.setVisibility(View.GONE);
					zuijinview.setVisibility(View.GONE);
					SharedPreferencesUtil.saveInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei", 1);
					msgs.clear();
					HttpInterface.getrecilistfromweb(mContext,et_searchtext_edit.getText().toString(),String.valueOf(page),new MyHandler(searchActivity));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			break;
		case R.id.delete_lay:
			// Asks before removing saved search keys. On confirm, the rows are replaced by the
			// placeholder, and both the recent block and its delete button are hidden.
			new SweetAlertDialog(this, R.style.alert_dialog)
			.setTitleText("确定清除最近搜索吗？")
			.setCancelText("取消")
			.setConfirmText("清除")
			.showCancelButton(true)
			.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
				}
			})
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					addview_zuijin.removeAllViews();
                    DBService.deletesearchkeys(mContext);
                    delete.setVisibility(View.GONE);
					sDialog.dismiss();
					delete.setVisibility(View.GONE);
					addview_zuijin.removeAllViews();
					textView = new TextView(mContext);
					textView.setText("无搜索记录");
					textView.setTextSize(13f);
					textView.setTextColor(Color.parseColor("#848484"));
					textView.setGravity(Gravity.START| Gravity.CENTER_VERTICAL);
					addview_zuijin.addView(textView); 
					recilay.setVisibility(View.GONE);
				}
			})
			.show();
			
			break;
		}
	}

	/**
	 * Reloads page one for the current mode: mode 1 reuses the edit box text, mode 2 the last
	 * tapped term, and mode 0 sends nothing.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		if(SharedPreferencesUtil.getInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei")==1){
			  HttpInterface.getrecilistfromweb(mContext,et_searchtext_edit.getText().toString(),String.valueOf(page),new MyHandler(searchActivity));
		}else if(SharedPreferencesUtil.getInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei")==2){
			  HttpInterface.getrecilistfromweb(mContext,tag,String.valueOf(page),new MyHandler(searchActivity));
		}	
		
		
	}

	/**
	 * Requests the next page for the current mode. Because a failed reply steps page back, a retry
	 * asks for the same page again.
	 */
	@Override
	public void onLoadMore() {
		page = page + 1;
		if(SharedPreferencesUtil.getInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei")==1){
			  HttpInterface.getrecilistfromweb(mContext,et_searchtext_edit.getText().toString(),String.valueOf(page),new MyHandler(searchActivity));
		}else if(SharedPreferencesUtil.getInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei")==2){
			  HttpInterface.getrecilistfromweb(mContext,tag,String.valueOf(page),new MyHandler(searchActivity));
		}	
		
	}
	
	//返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the key-down of back is consumed here; every other key goes to the default
			// handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				
				if(mListView.getVisibility()==View.VISIBLE){
					mListView.setVisibility(View.GONE);
					zuijinview.setVisibility(View.VISIBLE);
					loaddata();
					zuijinlistview.setVisibility(View.GONE);
						}else{
							finish();
					}	
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
		/**
		 * Forwards resume and pause to the analytics agent.
		 */
		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
		
		
	/**
	 * Rebuilds the recent-search block from DBService.getsearchkeys. With no keys it shows a
	 * placeholder and hides the block and the delete button; otherwise it lays the keys out as
	 * wrapping rows of tappable tags.
	 */
	public void loaddata(){
		//设置二维表格
		//最近搜索记录
		List<SearchKey>  list1 = DBService.getsearchkeys(mContext);
		addview_zuijin.removeAllViews();
		
		if(list1.size()==0){
			delete.setVisibility(View.GONE);
			addview_zuijin.removeAllViews();
			textView = new TextView(mContext);
			textView.setText("无搜索记录");
			textView.setTextSize(13f);
			textView.setTextColor(Color.parseColor("#848484"));
			textView.setGravity(Gravity.CENTER);
			addview_zuijin.addView(textView); 
			recilay.setVisibility(View.GONE);
		}else{
			// Hides a placeholder left over from an earlier empty state.
			if(textView!=null){
				textView.setVisibility(View.GONE);
			}
			recilay.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
			
				// Screen width in pixels is the wrap limit for each row.
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				addview_zuijin.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 10,10, 10);//4个参数按顺序分别是左上右下
				addview_zuijin.setLayoutParams(layoutParams);
				
				LinearLayout.LayoutParams  textView_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView_params.setMargins(0, 10,20, 10);//4个参数按顺序分别是左上右下
				 LinearLayout  hengxianglinearLayout = new LinearLayout(mContext);
				hengxianglinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				hengxianglinearLayout.setLayoutParams(layoutParams);
				
				/**计算一行就放几个控件**/
				widthSoFar = 0;
				     // Wraps tags into horizontal rows by running width, where each tag adds its
				     // measured width plus 40. With width 1080 and tags measuring 300, the sums
				     // are 340, 680, 1020 and then 1360, so the fourth tag starts a new row and
				     // the sum restarts at 300 without the 40.
				     for(int i =0 ;i<list1.size();i++){
				     textView = new TextView(mContext);
				     textView.setLayoutParams(textView_params); 
				     textView.setBackgroundResource(R.drawable.searchmiaobian);
				     textView.setText(list1.get(i).getName().toString());
				     textView.setTag(list1.get(i).getName().toString());
				     textView.setTextSize(14f);
				     textView.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));
				     TextPaint paint = textView.getPaint();
			         float textLength = paint.measureText(list1.get(i).getName().toString());

			         // Cuts the float text width at its decimal point to get an int, so 56.7
			         // becomes 56.
			         System.out.println("textLength----------------------"+Integer.parseInt((String.valueOf(textLength).substring(0, (String.valueOf(textLength)).lastIndexOf("."))))); 
			         textView.setPadding(20, 10, 20, 10);
			         // The fixed width is the text width plus 40, covering the 20 px padding on
			         // each side.
			         textView.setWidth(Integer.parseInt((String.valueOf(textLength).substring(0, (String.valueOf(textLength)).lastIndexOf("."))))+40);
			         textView.setGravity(Gravity.CENTER);
			         textView.setSingleLine();
				     // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth returns the
				     // tag's natural width.
				     textView.measure(0, 0);
				     widthSoFar += textView.getMeasuredWidth()+40;
				     // The row that overflowed is appended as finished, and the current tag
				     // becomes the first child of a new row.
				     if (widthSoFar >= width) {
				        addview_zuijin.removeView(hengxianglinearLayout);    
				        addview_zuijin.addView(hengxianglinearLayout);
				    
				        hengxianglinearLayout = new LinearLayout(mContext);
				        hengxianglinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				        hengxianglinearLayout.setLayoutParams(layoutParams);
				    
				        hengxianglinearLayout.addView(textView);
				        widthSoFar = textView.getMeasuredWidth();
				     
				     } else {
				        hengxianglinearLayout.addView(textView);
				     }					     
				     // Tapping a tag stores its text in tag and sends code 10086 to a new handler,
				     // which runs the search when the message is dispatched.
				     textView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {			
						Message message = new Message();
						MyHandler myHandler = new MyHandler(searchActivity);
						message.what = 10086;
						message.obj = v.getTag();
						tag=v.getTag().toString();
						myHandler.sendMessage(message);		
						}
					});
				   
			     }
				     // Appends the last, partly filled row; without this step, the tags after the
				     // final wrap would not show.
				     addview_zuijin.removeView(hengxianglinearLayout);    
				     addview_zuijin.addView(hengxianglinearLayout);  
		
		}
		
		}
		
		
	/////////网络请求
	@SuppressLint("SimpleDateFormat")
	public class MyHandler extends Handler {

			WeakReference<SousuoActivity> mActivity;
	
			MyHandler(SousuoActivity activity) {
			mActivity = new WeakReference<SousuoActivity>(activity);
			}
	
			@Override
			public void handleMessage(final Message msg) {
			super.handleMessage(msg);
	
			// what selects the branch: 47 for hot terms, 48 for a result page, 10086 for a tapped
			// term.
			switch (msg.what) {
				case 47: {
				// An empty reply shows an error toast. A status other than 200 also shows the
				// toast and leaves the switch before the tag block is touched, while a reply with
				// no status is treated as success.
				String res = msg.obj.toString().trim();
						
				list.clear();
				if(("").equals(res)){
							
						ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
				}else{
				try {
						JSONObject obj = new JSONObject(res);
						if (obj.has("status")) {
						int r = obj.getInt("status");
						if(r!=200){
						ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
						break;
						}
						}
						// Only entries carrying a title become hot terms; others are skipped.
						JSONArray array = obj.getJSONArray("data");
						
						for (int i = 0; i < array.length(); i++) {			
							JSONObject jsonObject = array.getJSONObject(i);
							if(jsonObject.has("title")){
							list.add(jsonObject.optString("title", ""));
							}
						}
						
						// Lays the titles out in the hot-term block using the same row-wrapping
						// rules as loaddata.
						addview_remen.removeAllViews();
						WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
						int width = wm.getDefaultDisplay().getWidth();
						addview_remen.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, 10,10, 10);//4个参数按顺序分别是左上右下
						addview_remen.setLayoutParams(layoutParams);

						
						
						LinearLayout.LayoutParams  textView_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						textView_params.setMargins(0, 10,20, 10);//4个参数按顺序分别是左上右下
						 LinearLayout  hengxianglinearLayout = new LinearLayout(mContext);
						hengxianglinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						hengxianglinearLayout.setLayoutParams(layoutParams);
						
						/**计算一行就放几个控件**/
						widthSoFar = 0;
						     for(int i =0 ;i<list.size();i++){
						     TextView textView = new TextView(mContext);
						     textView.setLayoutParams(textView_params); 
						     textView.setBackgroundResource(R.drawable.searchmiaobian);
						     textView.setText(list.get(i).toString());
						     textView.setTag(list.get(i).toString());
						     textView.setTextSize(14f);
						     textView.setTextColor(mContext.getResources().getColor(R.color.dingyue_item_title_color));
						     TextPaint paint = textView.getPaint();
					         float textLength = paint.measureText(list.get(i).toString());

					         System.out.println("textLength----------------------"+Integer.parseInt((String.valueOf(textLength).substring(0, (String.valueOf(textLength)).lastIndexOf("."))))); 
					         textView.setPadding(20, 10, 20, 10);
					         textView.setWidth(Integer.parseInt((String.valueOf(textLength).substring(0, (String.valueOf(textLength)).lastIndexOf("."))))+40);
					         textView.setGravity(Gravity.CENTER);
					         textView.setSingleLine();
						     textView.measure(0, 0);
						     widthSoFar =  widthSoFar + (textView.getMeasuredWidth()+40);
						     System.out.println("textView.getWidth()--------------------------"+textView.getMeasuredWidth());
						     System.out.println("width--------------------------"+width);
						     System.out.println("widthSoFar--------------------------"+widthSoFar);
						     if (widthSoFar >= width) {
						        addview_remen.removeView(hengxianglinearLayout);    
						        addview_remen.addView(hengxianglinearLayout);
						    
						        hengxianglinearLayout = new LinearLayout(mContext);
						        hengxianglinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						        hengxianglinearLayout.setLayoutParams(layoutParams);
						        
						        hengxianglinearLayout.addView(textView);
						        widthSoFar = textView.getMeasuredWidth();
						     
						     } else {
						        hengxianglinearLayout.addView(textView);
						     }					     
						     // Hot-term taps go through the same code 10086 path as recent terms,
						     // so they search in mode 2.
						     textView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {			
								Message message = new Message();
								MyHandler myHandler = new MyHandler(searchActivity);
								message.what = 10086;
								message.obj = v.getTag();
								tag=v.getTag().toString();
								myHandler.sendMessage(message);		
								}
							});
						   
						     }
						     addview_remen.removeView(hengxianglinearLayout);    
						     addview_remen.addView(hengxianglinearLayout);  
						          

						
				} catch (JSONException e) {
						e.printStackTrace();
				}
				
				}
				}
				break;
				// msg.arg1 of 1 clears the shown results before this page is added; any other
				// value appends.
				case 48: {
							try {
							String res = msg.obj.toString();
							if (msg.arg1 == 1) {
								msgs.clear();
							} 
							// An empty reply skips parsing but still dismisses the dialog, updates
							// the adapter and ends the refresh below.
							if(!("").equals(res)){
								JSONObject obj = new JSONObject(res);
								if (obj.has("status")) {
								int r = obj.getInt("status");
								if(r!=200){
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								if (mDialog != null) {
									if (mDialog.isShowing()) {
									mDialog.dismiss();
									}
								}
								mListView.stopRefresh();
								mListView.stopLoadMore();
								// Steps page back so the next load-more asks for the failed page
								// again; page 1 stays at 1.
								if (page > 1) {
									page = page - 1;
								}
								// This break leaves the switch, so the adapter is not updated
								// for this reply.
								break;
								}
								}
								JSONArray array = obj.getJSONArray("data");
								
								// A non-empty page saves the query as a recent key with the
								// current time: the edit box text in mode 1, the tapped term in
								// mode 2. Empty results save nothing.
								if(array.length()>0){
									//保存最近搜索记录
									if(SharedPreferencesUtil.getInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei")==1){
									SearchKey  key = new SearchKey();
									key.setName(et_searchtext_edit.getText().toString());
									key.setTime(String.valueOf(System.currentTimeMillis()));
									DBService.savesearchkey(mContext, key);
									}else if(SharedPreferencesUtil.getInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei")==2){
										SearchKey  key = new SearchKey();
										key.setName(tag);
										key.setTime(String.valueOf(System.currentTimeMillis()));
										DBService.savesearchkey(mContext, key);
									}
								}
								
								// Maps each entry to a GzhMsgItem, setting only the fields that
								// are present; markcontent holds the query text for the current
								// mode.
								for (int i = 0; i < array.length(); i++) {			
								JSONObject item = array.getJSONObject(i);
								GzhMsgItem msgItem=new GzhMsgItem();
								if(item.has("docid")){
								msgItem.setId(item.getString("docid"));
								}
								if(item.has("title")){
								msgItem.setTitle(item.getString("title"));
								}
								if(item.has("type")){
								msgItem.setType(item.getInt("type"));
								}
								if(SharedPreferencesUtil.getInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei")==1){
								msgItem.setMarkcontent(et_searchtext_edit.getText().toString());
								}else if(SharedPreferencesUtil.getInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei")==2){
									msgItem.setMarkcontent(tag);
								}
								if(item.has("imgurl")){
									if(item.getString("imgurl").startsWith("http://") 
								     		|| item.getString("imgurl").startsWith("https://")){
									msgItem.setImgUrl(item.getString("imgurl"));
								     	}else{
								     	// 相对路径补全为完整地址
								     	msgItem.setImgUrl("https://app.example/"+item.getString("imgurl"));
								     	}
								}
								if(item.has("indate")){
								msgItem.setDate(item.getString("indate"));
								}
								msgItem.setStatus(0);
								
								
								msgs.add(msgItem);
					
								}
				
							}
							
							// Dismisses the loading dialog, pushes msgs to the adapter, and stops
							// both the refresh header and the load-more footer; the refresh time
							// is the current epoch milliseconds as text.
							if (mDialog != null) {
							if (mDialog.isShowing()) {
							mDialog.dismiss();
							}
							}
							
							adapter.setQueryRes(msgs);
							
							adapter.notifyDataSetChanged();
							mListView.stopRefresh();
							mListView.stopLoadMore();
							String time = String.valueOf(System
							.currentTimeMillis());
							mListView.setRefreshTime(time);
	
							} catch (JSONException e) {
							e.printStackTrace();
							}
				}
				break;
				// Runs a search for a tapped term: the term goes into the edit box, the results
				// are cleared and page one is requested. The mode flag is then set to 2, so
				// refresh, load-more and the reply use tag.
				case 10086: {
				try {
				Utils.hidejianpan(searchActivity);
				page= 1;
				mDialog.show();
				String res = msg.obj.toString().trim();
				et_searchtext_edit.setText(res);
				mListView.setVisibility(View.VISIBLE);
				zuijinlistview.setVisibility(View.GONE);
				zuijinview.setVisibility(View.GONE);
				msgs.clear();
				HttpInterface.getrecilistfromweb(mContext, res,String.valueOf(page),new MyHandler(searchActivity));
				SharedPreferencesUtil.saveInteger(mContext, "RECISOUSUOFENLEI", "recisousuofenlei", 2);
				
				} catch (Exception e) {
				e.printStackTrace();
				}				
				}
				break;
				}
			}
		}
		
		/**
		 * Shows the clear button only while the edit box has text; the other two callbacks do
		 * nothing.
		 */
		private class MyTextWatcher implements TextWatcher{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0){
					search_delete_lay.setVisibility(View.VISIBLE);
				}else{
					search_delete_lay.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		}
}
