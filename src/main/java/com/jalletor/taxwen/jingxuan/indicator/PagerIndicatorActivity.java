/*
 * Screen that shows the followed accounts from the local store in a draggable grid, above a tab
 * pager with one Test1Fragment per category. On creation it reads the grid from the local database
 * and requests the category list; MyHandler then turns the reply into tabs and fragments. Tapping
 * a grid cell outside edit mode reports its position to the page listener and closes the screen,
 * while in edit mode it deletes the account locally and on the server. Static fields and static
 * listener slots are shared with the fragments, so state one instance writes is seen by later
 * ones.
 */
package com.jalletor.taxwen.jingxuan.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.dragview.ChannelItem;
import com.jalletor.taxwen.jingxuan.dragview.ChannelManage;
import com.jalletor.taxwen.jingxuan.dragview.DragAdapter;
import com.jalletor.taxwen.jingxuan.dragview.DragGrid;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.KindItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagerIndicatorActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private PagerIndicatorActivity activity;
	/**
	 * Static so the static onextraPageSelected and the handler can reach it; it holds the
	 * application context, not the activity.
	 */
	private static Context mContext;
	private TabPagerIndicator mPagerIndicator;
	/**
	 * Static so onextraPageSelected can move the pager without an instance; onDestroy clears it.
	 */
	private static ViewPager mViewPager;
	/**
	 * Static, so it outlives an activity instance; the category reply refills it with one fragment
	 * per tab, in tab order.
	 */
	private static ArrayList<Fragment> fragmentsList=new ArrayList<Fragment>();
	private MyFragmentAdapter myFragmentAdapter;
	private static String userid;
	DragAdapter userAdapter;
	private DragGrid userGridView;
	ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
	boolean isMove = false;
	private TextView drag_tv;
	private List<KindItem> kindList = new ArrayList<KindItem>();
	private List<GridViewItem> list = new ArrayList<GridViewItem>();// 存储本地九宫格关注公众号信息
	private boolean drag = false;// 判断九宫格是否进入拖拽状态
	private boolean first;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_indicator);
		list.clear();
		// The static list may still hold the fragments of an earlier instance, so it is emptied
		// before new data arrives.
		fragmentsList.clear();
		kindList.clear();
		mContext = getApplicationContext();
		activity = PagerIndicatorActivity.this;
		// initView must run first, because initData uses the userid and userGridView that it sets.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only when the pager belongs to this instance, because a newer
		// instance may already have stored its own pager in the static field.
		if (mViewPager != null && mViewPager.getContext() == this)
			mViewPager = null;
	}

	/**
	 * 初始化组件
	 */
	protected void initView() {
		drag_tv = (TextView) findViewById(R.id.drag_tv);
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		mPagerIndicator = (TabPagerIndicator) findViewById(R.id.pagerIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// ViewPager raises any limit below one to one, so one page on each side of the current
		// page is still kept.
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setCurrentItem(0);
		drag_tv.setOnClickListener(this);
	}

	public void onColorClicked(View view) {
		// The clicked view's tag must hold a color string that Color.parseColor accepts, such as
		// "#FF0000"; any other tag makes it throw.
		int color = Color.parseColor(view.getTag().toString());
		mPagerIndicator.setIndicatorColor(color);
	}


	/**
	 * 初始化数据
	 */
	protected void initData() {
		list = DBService.getGZHFromLocal(mContext);
		// The reply arrives later on MyHandler as message 3, which builds the tabs.
		HttpInterface.getKindList(mContext,userid,new MyHandler(activity));
		otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				MyApplication.getIns().getSQLHelper()).getOtherChannel();
		// The adapter gets this list object, so the in-place clear and addAll in the listener
		// below show up in the grid after notifyDataSetChanged.
		userAdapter = new DragAdapter(this, list);

		userGridView.setAdapter(userAdapter);
		userGridView.setOnItemClickListener(this);
		// An account followed on a category page is saved locally first, so the grid reloads from the local store.
		Test1Fragment.setILoadDataListener(new Test1Fragment.TILoadDataListener() {
			@Override
			public void onLoadData() {
				list.clear();
				list.addAll(DBService.getGZHFromLocal(mContext));
				userAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == drag_tv) {
			// The button label doubles as the mode flag: the label 编辑 enters edit mode, and any
			// other label leaves it.
			if (drag_tv.getText().toString().equals("编辑")) {
				drag_tv.setText("完成");
				userAdapter.startEdittingStatus();
				drag = true;
			} else {
				drag_tv.setText("编辑");
				userAdapter.cancelEditingStatus();
				drag = false;
			}
		}
	}

	/**
	 * GridView 的onItemClick事件
	 */
	public void onItemClick(AdapterView<?> parent, final View view,
							final int position, long id) {
		// 如果点击的时候，之前动画还没结束，那么就让点击事件无效
		if (isMove) {
			return;
		}
		if (parent == userGridView) {
			if (!drag) {// 非编辑状态
				// Outside edit mode a tap only reports the position to the page listener, raises
				// both refresh flags and closes this screen.
				SetPage(position);
				SharedPreferencesUtil.saveInteger(mContext, "MODIFYMAINICON_FLAG",
						"modifymainicon_flag", 1);
				SharedPreferencesUtil.saveInteger(mContext, "GENGXINJIUGONGGE",
						"gengxinjiugongge",1);
				finish();
			} else {
				// 固定的分类图标不可删除
				if (position > SharedPreferencesUtil.getInteger(mContext, "MAINICONCLASSIFY",
						"MainIconClassify") - 1) {
					final ImageView moveImageView = getView(view);
					if (moveImageView != null) {
						TextView newTextView = (TextView) view
								.findViewById(R.id.text_item);
						// The item is read before list.remove shifts the later cells down, so the
						// same account is deleted locally and on the server.
						GridViewItem channel1 = ((DragAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
						DBService.delGZH(mContext,channel1);
						list.remove(position);
						userAdapter.notifyDataSetChanged();
						// The server reply comes back on MyHandler as message 98.
						HttpInterface.delcustom(mContext,
								SharedPreferencesUtil.getString(mContext, "USERINFO",
										"uid"), channel1.getOpenID(), new MyHandler(activity));// 九宫格页面删除时调用
					}
				}
			}
		}
	}

	/**
	 * 点击ITEM移动动画
	 *
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param moveChannel
	 * @param clickGridView
	 */
	private void MoveAnim(View moveView, int[] startLocation,
						  int[] endLocation, final GridViewItem moveChannel,
						  final GridView clickGridView) {
		// Moves a copy of the view from startLocation to endLocation over 300 ms in an overlay
		// layer; isMove stays true while it runs, so onItemClick ignores taps.
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the move ends, a DragGrid source drops the moved item from userAdapter; any
				// other grid makes the adapter's items visible again.
				moveViewGroup.removeView(mMoveView);
				// 判断点击的是DragGrid还是OtherGridView
				if (clickGridView instanceof DragGrid) {
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
				}
				// Cleared last, so taps stay blocked until the adapter has been updated.
				isMove = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 *
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		// The window coordinates become left and top margins: a cell at (120, 340) gets leftMargin
		// 120 and topMargin 340 inside the overlay.
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动VIEW对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// A full-size LinearLayout is added to the window's decor view, so the moving copy is
		// drawn above all other content.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取点击的Item的对应View，
	 *
	 * @param view
	 * @return
	 */
	private ImageView getView(View view) {
		// Destroying the old cache first makes the snapshot show the cell as it is drawn now;
		// createBitmap makes a copy, so the cache can be switched off afterwards.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}


	/**
	 * Called statically from outside the activity and returns quietly when no pager exists; the
	 * entry at that position must be a Test1Fragment, as message 3 creates, and lazyLoad refreshes
	 * its content.
	 */
	public static void onextraPageSelected(int position){
			if (mViewPager == null)
				return;
			mViewPager.setCurrentItem(position);
			((Test1Fragment)fragmentsList.get(position)).lazyLoad();
	}
	/**
	 * Handles the asynchronous HTTP replies: message 3 carries the category list as JSON text, and
	 * message 98 carries the result of deleting a followed account.
	 */
	public class MyHandler extends Handler {
		WeakReference<PagerIndicatorActivity> mActivity;

		public MyHandler(PagerIndicatorActivity activity) {
			mActivity = new WeakReference<PagerIndicatorActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3:// 返回所有种类
					// Skipped once onDestroy has cleared the pager, so a late reply builds no tabs
					// for a closed screen.
					if (mViewPager == null)
						break;
					String kindinfo = (String) msg.obj;
					if (!"".equals(kindinfo)) {
						kindList.clear();
						fragmentsList.clear();
						try {
							JSONObject jsonObject = new JSONObject(kindinfo);
							// A reply without a status field counts as success, as does status
							// 200; any other status shows an error toast.
							if (!jsonObject.has("status") || jsonObject.optInt("status") == 200) {
								JSONArray jsonArray = jsonObject.optJSONArray("data");
								if(jsonArray != null && jsonArray.length()!=0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject infoObj = jsonArray.optJSONObject(i);
										KindItem kindItem = new KindItem();
										kindItem.setId(infoObj.optString("ncid"));
										kindItem.setTitle(infoObj.optString("name"));
										kindItem.setImgUrl("https://app.example/" + infoObj.optString("imgurl"));
										// The first category is marked selected and its accounts
										// are requested right away; the others start unselected.
										if (i == 0) {
											kindItem.setStatus(1);
											HttpInterface.getGzhByKindID(mContext, infoObj.optString("ncid"), userid, new MyHandler(activity));
										} else
											kindItem.setStatus(0);
										kindList.add(kindItem);
									}
									// Each fragment gets its category id as argument, so fragment
									// i and tab i refer to the same category.
									for (int i = 0; i < kindList.size(); i++) {
										Test1Fragment test2Fragment = Test1Fragment.newInstance(kindList.get(i).getId());
										fragmentsList.add(test2Fragment);
									}
									// A new adapter is set each time, and the indicator is bound
									// to the pager again so it reads the new titles.
									myFragmentAdapter = new MyFragmentAdapter(activity.getSupportFragmentManager(), fragmentsList, kindList);
									mViewPager.setAdapter(myFragmentAdapter);
									mPagerIndicator.setViewPager(mViewPager);
									myFragmentAdapter.notifyDataSetChanged();
								}
							}else
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources()
										.getString(R.string.result_error));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}


					break;
				case 98:// 删除关注的返回结果
					String delcustom = msg.obj.toString();
					if (!"".equals(delcustom)) {
						try {
							JSONObject jsonObject = new JSONObject(delcustom);
							if (!jsonObject.has("status") || jsonObject.optInt("status") == 200) {
								JSONObject obj = jsonObject.optJSONObject("data");
								// A missing data object maps to -1, so only an explicit retcode 0
								// counts as a deleted account.
								int result = obj != null ? obj.optInt("retcode") : -1;
								if (result == 0) {
									SharedPreferencesUtil.saveInteger(mContext, "MODIFYMAINICON_FLAG",
											"modifymainicon_flag", 1);
									SharedPreferencesUtil.saveInteger(mContext, "GENGXINJIUGONGGE",
											"gengxinjiugongge",1);
									// LoadData lets the registered fragment fetch again the
									// accounts not followed, which can now include the deleted
									// one; SetList then notifies the list listener.
									LoadData();
									SetList();
								}
							} else
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources()
										.getString(R.string.result_error));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
	}

	/**
	 * This static slot holds one listener; Test1Fragment.initView stores whichever fragment ran it
	 * last.
	 */
	private static ILoadDataListener mILoadDataListener;

	public static void setILoadDataListener(ILoadDataListener listener) {
		mILoadDataListener = listener;
	}

	public interface ILoadDataListener {
		public void onLoadData();
	}

	private void LoadData() {
		if (mILoadDataListener != null)
			mILoadDataListener.onLoadData();
	}
	/**
	 * Set from outside; it receives the grid position tapped outside edit mode.
	 */
	private static ISetPageListener mISetPageListener;

	public static void setISetPageListener(ISetPageListener listener) {
		mISetPageListener = listener;
	}

	public interface ISetPageListener {
		public void onSetPage(int position);
	}

	private void SetPage(int position) {
		if (mISetPageListener != null)
			mISetPageListener.onSetPage(position);
	}
	/**
	 * Notified after a delete succeeds on the server.
	 */
	private static ISetListListener setListListener;
	public static void setISetListListener(ISetListListener listener) {
		setListListener = listener;
	}

	public interface ISetListListener{
		public void onSetList();
	}

	private void SetList() {
		if (setListListener != null)
			setListListener.onSetList();
	}
}
