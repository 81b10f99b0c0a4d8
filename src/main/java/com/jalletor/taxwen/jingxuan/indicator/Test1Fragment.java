/*
 * Tab page listing the accounts of one category that the user does not follow yet, fetched from
 * the server when the page is built, becomes visible or is asked to reload. Tapping an account
 * saves it in the local store and asks the server to follow it; on success the list is fetched
 * again and the activity's grid is told to reload from the local store. MyHandler parses both
 * kinds of reply. The fragment registers itself as PagerIndicatorActivity's load listener, while
 * the activity registers itself in this class's static slot, so each side can trigger the other.
 */
package com.jalletor.taxwen.jingxuan.indicator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.jalletor.taxwen.jingxuan.Utils.InnerGridView;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Test1Fragment extends Fragment implements
		AdapterView.OnItemClickListener, PagerIndicatorActivity.ILoadDataListener {

	/**
	 * The key is named position but carries the category id given to newInstance.
	 */
	private static final String ARG_POSITION = "position";
	View newslayout;
	protected String gzhid;
    /**
     * Static, so every page shares the user id read by the most recently created fragment.
     */
    private static String userid;
	Context mContext;
	private InnerGridView otherGridView;
	private static List<GridViewItem> gzhList = new 	ArrayList<GridViewItem>();// 存储该分类下未关注的公众号信息
	private TestFragmentAdapter otherAdapter;
	Test1Fragment testFragment;

	public static Test1Fragment newInstance(String title) {
		Test1Fragment f = new Test1Fragment();
		Bundle b = new Bundle();
		b.putString(ARG_POSITION, title);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root params are not applied; the view is kept
		// for lazyLoad and setUserVisibleHint.
		newslayout = LayoutInflater.from(getContext()).inflate(
				R.layout.fragment_test, null);

		initView();
		return newslayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		testFragment=this;
		mContext = this.getActivity();
		// Needs the arguments set by newInstance; without them this line throws.
		gzhid = getArguments().getString(ARG_POSITION);
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
	}
	/**
	 * Fetches the list again, inflating the layout first when onCreateView has not run yet.
	 */
	public void lazyLoad() {
		if (newslayout != null) {
			initView();
		} else {
			try {
				newslayout = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_test, null);
				initView();
			} catch (Exception ex) {
			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		try {
			// Refreshes only once the view exists; the hint can arrive before onCreateView, when
			// there is no grid to fill.
			if (newslayout != null && isVisibleToUser) {
				HttpInterface.getUnselectGzh(mContext, gzhid, userid, new MyHandler(testFragment));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void initView() {
		// Each initView takes over the activity's single static listener slot, so the page built
		// or reloaded last receives delete notifications.
		PagerIndicatorActivity.setILoadDataListener(this);
		otherGridView = (InnerGridView) newslayout
				.findViewById(R.id.otherGridView);
		otherGridView.setOnItemClickListener(this);
		HttpInterface.getUnselectGzh(mContext, gzhid, userid, new MyHandler(testFragment));

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, long id) {
		// Saved locally before the server replies, so the activity grid can reload from the local
		// store once message 53 reports success.
		GridViewItem obj=(GridViewItem)parent.getAdapter().getItem(position);
		DBService.saveGZH(mContext, obj);
		HttpInterface.addcustom(mContext,
				SharedPreferencesUtil.getString(mContext, "USERINFO",
						"uid"), obj.getOpenID(),
				new MyHandler(testFragment));// 关注页面添加时调用

	}

	public class MyHandler extends Handler {
		WeakReference<Test1Fragment> mActivity;

		public MyHandler(Test1Fragment activity) {
			mActivity = new WeakReference<Test1Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:// 获取该种类下未关注的公众号
				String unselectgzh = msg.obj.toString();
				if (!"".equals(unselectgzh)) {
					try {
						// A new list is built for each reply, and the adapter is replaced rather
						// than updated.
						gzhList = new ArrayList<GridViewItem>();
						JSONObject obj = new JSONObject(unselectgzh);
						if (!obj.has("status") || obj.optInt("status") == 200) {
							JSONArray array = obj.optJSONArray("data");
							for (int i = 0; array != null && i < array.length(); i++) {
								GridViewItem item = new GridViewItem();
								JSONObject o = array.optJSONObject(i);
								// The cid becomes the openID that is later sent to addcustom when
								// this item is tapped.
								item.setOpenID(o.optString("cid"));
								item.setTitle(o.optString("name"));
								gzhList.add(item);
							}
							otherAdapter = new TestFragmentAdapter(
									mContext, gzhList);
							otherGridView.setAdapter(otherAdapter);
							otherAdapter.notifyDataSetChanged();
						}
						else
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources()
									.getString(R.string.result_error));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				case 53:// 添加关注的返回结果
					String addcustom = msg.obj.toString();
					if (!"".equals(addcustom)) {
						try {
							JSONObject jsonObject = new JSONObject(addcustom);
							if (!jsonObject.has("status") || jsonObject.optInt("status") == 200) {
								JSONObject obj = jsonObject.optJSONObject("data");
								// A missing data object maps to -1, so only retcode 0 counts as
								// followed.
								int result = obj != null ? obj.optInt("retcode") : -1;
								if (result == 0) {
									SharedPreferencesUtil.saveInteger(mContext,
											"MODIFYMAINICON_FLAG",
											"modifymainicon_flag", 1);
									// The account just followed drops out of the list of accounts
									// not followed, so the list is fetched again.
									HttpInterface.getUnselectGzh(mContext, gzhid, userid, new Test1Fragment.MyHandler(testFragment));
			                		SharedPreferencesUtil.saveInteger(mContext, "GENGXINJIUGONGGE", "gengxinjiugongge",1);
			                		// Tells the activity to reload its grid from the local store,
			                		// where onItemClick has already saved the account.
			                		LoadData();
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
	 * Set by PagerIndicatorActivity.initData; one listener is shared by all pages.
	 */
	private static TILoadDataListener mILoadDataListener;

	public static void setILoadDataListener(TILoadDataListener listener) {
		mILoadDataListener = listener;
	}

	public interface TILoadDataListener {
		public void onLoadData();
	}

	private void LoadData() {
		if (mILoadDataListener != null)
			mILoadDataListener.onLoadData();
	}

	@Override
	public void onLoadData() {
		// Called by the activity after a delete; fetches this page's category again, which may now
		// list the removed account.
		HttpInterface.getUnselectGzh(mContext, gzhid, userid, new MyHandler(testFragment));
	}
}
