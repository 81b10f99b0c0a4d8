/*
 * Shows the user's saved articles and saved products in two pull-to-refresh XListViews, with two
 * tab labels choosing which list is visible. Each list is backed by a ShoucangListAdapter over a
 * list that MyHandler fills: HttpInterface calls receive a new MyHandler, and the reply's what
 * code picks how it is parsed. Paging uses page or page_sp against tatalpage, which comes from the
 * reply's totalPage. A long press asks for confirmation, removes the row locally, then reports the
 * removal to the server. The uid from shared preferences is set in initView, which onCreate runs
 * before onResume sends the first request.
 */
package com.jalletor.taxwen.jingxuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.ShoucangListAdapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.SweetAlertDialog;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoucangActivity  extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	public boolean showDialogFlag = false;
	private XListView mListView;
	private XListView shangpinlistview; 
	private View emptylayout, emptylayout_sp;
	private ImageView relaod_img, relaod_img_sp;
	private LinearLayout back_layout;
	private String openID;
	private String uid;
	private TextView titleView, wenzhang_tv, shangpin_tv;
	private ImageView iv_bottom_line1,iv_bottom_line2;
	private ShoucangListAdapter adapter_sp;
	/**
	 * Rows of the article list, mutated in place by the handler and the delete dialog; the adapter
	 * wraps this same object, so notifyDataSetChanged is enough after a change.
	 */
	private List<GzhMsgItem> msgs = new ArrayList<GzhMsgItem>();
	/**
	 * Rows of the product list; being static, its contents outlive this activity instance and are
	 * shared with any other instance, and they are cleared only when a product reply carries arg1
	 * == 1.
	 */
	private static List<GzhMsgItem> list_sp = new ArrayList<GzhMsgItem>();
	private ShoucangListAdapter adapter;
	private GzhMsgItem item;
	private GzhMsgItem item_sp;
	private ShoucangActivity activity;
	/**
	 * page is the 1-based article page last requested; tatalpage holds the totalPage of the latest
	 * list reply and ends load-more once the current page reaches it.
	 */
	private int tatalpage = 0, page = 0;
	/**
	 * 1-based page of the product list, reset to 1 on refresh, reload or tab switch and
	 * incremented on load-more.
	 */
	private int page_sp = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucanglayout);
		mContext = this;
		activity = this;
		PushAgent.getInstance(this).onAppStart();
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When offline, the article list is swapped for the empty layout with the empty-view
		// picture, and no request is made.
		if (!Utils.isConnect(mContext)) {
			mListView.setVisibility(View.GONE);
			emptylayout.setVisibility(View.VISIBLE);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.biz_pic_empty_view);
			relaod_img.setBackgroundDrawable(drawable);
		} else {
			// The second underline is visible only while the product tab is selected, so the
			// article list stays hidden in that case.
			if (iv_bottom_line2.getVisibility() != View.VISIBLE) {
				mListView.setVisibility(View.VISIBLE);
			}
			emptylayout.setVisibility(View.GONE);
			// Each resume reloads the article list from the first page, so the reply should clear
			// the old rows rather than append to them.
			page = 1;
			if(Utils.isConnect(mContext)) {
				HttpInterface.getshoucangfromweb(mContext, uid, String.valueOf(page), new MyHandler(this));
				adapter.notifyDataSetChanged();
			}
		}
		
		MobclickAgent.onResume(mContext); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext); 
		showDialogFlag = true;
	}

	private void initView() {
		emptylayout_sp = findViewById(R.id.emptylayout_sp);
		relaod_img_sp = (ImageView) findViewById(R.id.relaod_img_sp);
		wenzhang_tv = (TextView) findViewById(R.id.wenzhang_tv);
		shangpin_tv = (TextView) findViewById(R.id.shangpin_tv);
		iv_bottom_line1 = (ImageView) findViewById(R.id.iv_bottom_line1);
		iv_bottom_line2 = (ImageView) findViewById(R.id.iv_bottom_line2);
		relaod_img = (ImageView) findViewById(R.id.imageview);
		emptylayout = (RelativeLayout) findViewById(R.id.emptylayout);
		mListView = (XListView) findViewById(R.id.gzh_msg_listview);
		shangpinlistview = (XListView) findViewById(R.id.shangpinlistview);
		titleView = (TextView) findViewById(R.id.title);
		back_layout = (LinearLayout) findViewById(R.id.back_lay);
		back_layout.setOnClickListener(this);
		relaod_img.setOnClickListener(this);
		wenzhang_tv.setOnClickListener(this);
		shangpin_tv.setOnClickListener(this);
		relaod_img_sp.setOnClickListener(this);
		// Both adapters hold the same list objects that MyHandler fills, which is why the handler
		// only calls notifyDataSetChanged after editing them.
		adapter = new ShoucangListAdapter(mContext,msgs);
		adapter_sp = new ShoucangListAdapter(mContext, list_sp);
		
		//商品收藏夹
		shangpinlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh restarts the product list at page 1.
				page_sp=1;
				HttpInterface.getshoucangshangpin(mContext, uid, String.valueOf(page_sp),new MyHandler(activity));
			}

			@Override
			public void onLoadMore() {
				// The page counter is increased before the request, so the reply is compared with
				// tatalpage using the page just fetched.
				page_sp++;
				HttpInterface.getshoucangshangpin(mContext, uid, String.valueOf(page_sp),new MyHandler(activity));
			}
		});
		
		shangpinlistview.setPullLoadEnable(true);
		shangpinlistview.setAdapter(adapter_sp);
		
		shangpinlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the list header, so it opens nothing; any other row opens its item
				// in StoreWebviewActivity.
				if(position != 0) {
					GzhMsgItem classifyItem = (GzhMsgItem) parent.getAdapter().getItem(position);
					Intent intent=new Intent(ShoucangActivity.this,StoreWebviewActivity.class);
					intent.putExtra("gzhitem",classifyItem);
					startActivity(intent);
				}
			}
		});
		
		// 收藏长按删除
		shangpinlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@SuppressWarnings("unchecked")
							@Override
							public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
				try {
					(new SweetAlertDialog(activity, R.style.alert_dialog)).setTitleText("您确定删除该条信息吗？")
							.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// The item is read from the adapter at the clicked position,
									// while removal uses position-1 because of the header row; for
									// example, the row at position 3 removes list_sp index 2.
									item_sp = (GzhMsgItem) parent.getAdapter().getItem(position);
									list_sp.remove( position-1);
									adapter_sp.notifyDataSetChanged();
									
									// After the last product is removed, both lists are hidden and
									// the product empty layout shows the blank-favorites image,
									// whose click listener is removed so tapping it no longer
									// reloads.
									if(list_sp.size() == 0) {
										shangpinlistview.setVisibility(View.GONE);
										mListView.setVisibility(View.GONE);
										emptylayout_sp.setVisibility(View.VISIBLE);
										Drawable drawable = mContext.getResources().getDrawable(R.drawable.favorite_blank);
										relaod_img_sp.setBackgroundDrawable(drawable);
										relaod_img_sp.setOnClickListener(null);
									}
									// The server is told about the removal only after the row is
									// gone locally, and the reply goes to MyHandler.
									HttpInterface.updateshangpin(mContext, uid, item_sp.getId().trim(), new MyHandler(activity));
									sDialog.dismiss();
								}
							}).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
		
		// 文章收藏夹
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mListView.preparetoRefresh();
				page = 1;
				HttpInterface.getshoucangfromweb(mContext, uid, String.valueOf(page), new MyHandler(activity));
			}

			@Override
			public void onLoadMore() {
				page++;
				HttpInterface.getshoucangfromweb(mContext, uid, String.valueOf(page), new MyHandler(activity));
			}
		});
		
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The tapped article is stored in the shared item field and passed on with its
					// id, title and the current title text to CustomMsgDetailActivity.
					item = (GzhMsgItem) parent.getAdapter().getItem(position);
					Intent it = new Intent();
					// openID is just a copy of uid, set at the end of initView.
					it.putExtra("OPENID", openID);
					it.putExtra("name", item.getTitle());
					it.putExtra("gzhitem", item);
					it.putExtra("docid", item.getId());
					it.putExtra("gzhname", titleView.getText().toString());
					it.setClass(mContext, CustomMsgDetailActivity.class);
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 收藏长按删除
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
				try {
					(new SweetAlertDialog(activity, R.style.alert_dialog)).setTitleText("您确定删除该条信息吗？")
							.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {

									// 列表头部占一个位置，所以要减掉
									item = (GzhMsgItem) parent.getAdapter().getItem(position);
									// For example, a long press on position 1, the first row under
									// the header, removes msgs index 0.
									msgs.remove( position-1);
									adapter.notifyDataSetChanged();
									
									// Emptying the article list this way shows the article empty
									// layout with the blank-favorites image and turns off its
									// reload click.
									if(msgs.size() == 0) {
										mListView.setVisibility(View.GONE);
										shangpinlistview.setVisibility(View.GONE);
										emptylayout.setVisibility(View.VISIBLE);
										Drawable drawable = mContext.getResources().getDrawable(R.drawable.favorite_blank);
										relaod_img.setBackgroundDrawable(drawable);
										relaod_img.setOnClickListener(null);
									}
									// The article's removal is sent with the value "0"; the reply
									// arrives at MyHandler.
									HttpInterface.setshoucangtoweb(mContext, uid, item.getId().trim(), "0", new MyHandler(activity));
									sDialog.dismiss();
								}
							}).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return true;
			}
		});
		
		// uid is read here, after the listeners are installed; those listeners and onResume only
		// run later, so every request sees it.
		uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		openID = uid;
		titleView.setText(mContext.getString(R.string.shoucang));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back on key-down closes the screen; any other key returns false and is handled
		// elsewhere.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		if (v == back_layout) {
			finish();
		} else if(v == relaod_img_sp) {
			if (Utils.isConnect(mContext)) {
				shangpinlistview.setVisibility(View.VISIBLE);
				emptylayout_sp.setVisibility(View.GONE);
				emptylayout.setVisibility(View.GONE);
				page_sp = 1;
				HttpInterface.getshoucangshangpin(mContext, uid, String.valueOf(page_sp), new MyHandler(activity));
			}
		} else if (v == relaod_img) {
			if (Utils.isConnect(mContext)) {
				mListView.setVisibility(View.VISIBLE);
				emptylayout.setVisibility(View.GONE);
				emptylayout_sp.setVisibility(View.GONE);
				page = 1;
				HttpInterface.getshoucangfromweb(mContext, uid, String.valueOf(page), new MyHandler(this));
			}
		} else if (v == wenzhang_tv) {
			// Offline, switching tabs only shows a network error toast and stops the refresh
			// animation; online it swaps which list is visible, recolors the labels, moves the
			// underline and reloads page 1.
			if(!Utils.isConnect(mContext)) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
				mListView.stopRefresh();
			} else {
				mListView.setVisibility(View.VISIBLE);
				shangpinlistview.setVisibility(View.GONE);
				emptylayout.setVisibility(View.GONE);
				emptylayout_sp.setVisibility(View.GONE);
				wenzhang_tv.setTextColor(getResources().getColor(R.color.tianlan));
				shangpin_tv.setTextColor(getResources().getColor(R.color.dingyue_item_title_color));
				iv_bottom_line1.setVisibility(View.VISIBLE);
				iv_bottom_line2.setVisibility(View.INVISIBLE);
				page = 1;
				HttpInterface.getshoucangfromweb(mContext, uid, String.valueOf(page), new MyHandler(activity));
			}
		} else if (v == shangpin_tv) {
			if(!Utils.isConnect(mContext)) {
				ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.network_error));
				shangpinlistview.stopRefresh();
			} else {
				shangpinlistview.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				emptylayout.setVisibility(View.GONE);
				emptylayout_sp.setVisibility(View.GONE);
				shangpin_tv.setTextColor(getResources().getColor(R.color.tianlan));
				wenzhang_tv.setTextColor(getResources().getColor(R.color.dingyue_item_title_color));
				iv_bottom_line2.setVisibility(View.VISIBLE);
				iv_bottom_line1.setVisibility(View.INVISIBLE);
				page_sp = 1;
				HttpInterface.getshoucangshangpin(mContext, uid, String.valueOf(page_sp), new MyHandler(activity));
			}
		}
	}

	/**
	 * Inner (non-static) handler, so it reads and changes the activity's lists, adapters and page
	 * fields directly; msg.what picks the case, and msg.obj holds the reply text.
	 */
	public class MyHandler extends Handler {
		WeakReference<ShoucangActivity> mActivity;

		MyHandler(ShoucangActivity activity) {
			mActivity = new WeakReference<ShoucangActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Delete reply: an empty body or a status other than 200 shows an error toast;
			// otherwise the article adapter is refreshed.
			case 39://删除文章
				String res;
				res = msg.obj.toString().trim();
				if ("".equals(res)) {
					ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
				} else {
					try {
						JSONObject obj = new JSONObject(res);
						
						if(obj.has("status")) {
							if(obj.optInt("status") != 200) {
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								// This break leaves the whole switch, so the notifyDataSetChanged
								// below is skipped after an error status.
								break;
							}
						}
						
						if(obj.has("data")) {
							JSONObject objp = obj.optJSONObject("data");
							if(objp.has("retcode")) {
								objp.optInt("retcode");
							}
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 41: //收藏文章
				// arg1 == 1 clears the old rows so the reply replaces them; any other value
				// appends to what is already shown.
				if(msg.arg1 == 1) {
					msgs.clear();
				}
				
				try {
					String json = msg.obj.toString();
					// An empty body skips all parsing, but the refresh and load-more animations
					// are still stopped below.
					if (!"".equals(json)) {
						JSONObject obj = new JSONObject(json);

						if(obj.has("status")) {
							if(obj.optInt("status") != 200) {
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								mListView.stopRefresh();
								mListView.stopLoadMore();
								adapter.notifyDataSetChanged();
								// Breaking here also skips setQueryRes, so the rows shown before
								// the request stay unchanged.
								break;
							}
						}
						
						if(obj.has("page")) {
							JSONObject objp = obj.optJSONObject("page");
							if(objp.has("totalPage")) {
								tatalpage = objp.optInt("totalPage");
							}
						}

						if(obj.has("data")) {

							JSONArray array = obj.optJSONArray("data");
							// The empty state is shown only when nothing is listed and the page is
							// empty; for example, an empty load-more reply under 10 existing rows
							// takes the else branch and adds nothing.
							if(msgs.size() == 0 && array.length() == 0) {
								mListView.setVisibility(View.GONE);
								shangpinlistview.setVisibility(View.GONE);
								emptylayout.setVisibility(View.VISIBLE);
								Drawable drawable = mContext.getResources().getDrawable(R.drawable.favorite_blank);
								relaod_img.setBackgroundDrawable(drawable);
								relaod_img.setOnClickListener(null);
							} else {
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.getJSONObject(i);
									GzhMsgItem msgItem = new GzhMsgItem();
									
									if(item.has("docid")) {
										msgItem.setId(item.optString("docid"));
									}
									
									if(item.has("title")) {
										msgItem.setTitle(item.optString("title"));
									}
									
									if(item.has("imgurl")) {
										// An image path that is not absolute http or https is
										// prefixed with a fixed base address; absolute URLs are
										// kept as they are.
										if (!item.getString("imgurl").startsWith("http://") && !item.getString("imgurl").startsWith("https://")) {
											msgItem.setImgUrl("https://app.example/" + item.optString("imgurl"));
										} else
											msgItem.setImgUrl(item.getString("imgurl"));
									}
									
									if(item.has("indate")) {
										msgItem.setDate(item.optString("indate"));
									}
									
									if(item.has("comment")) {
										// getInt throws JSONException if the comment value is not
										// numeric; the catch below stops the animations, and rows
										// added before that item stay in msgs.
										msgItem.setCommCount(item.getInt("comment"));
									}
									
									if(item.has("type")) {
										msgItem.setType(item.optInt("type"));
									}
									
									if(item.has("docid")) {
										msgItem.setDocID(item.optString("docid"));
									}
									
									// 本接口无设置默认正常数据
									msgItem.setStatus(0);
									msgs.add(msgItem);
								}
							}
						}
						mListView.stopRefresh();
						mListView.stopLoadMore();
						// For example, with totalPage 3, the second load-more sets page to 3, so
						// loading more is turned off; if the reply had no totalPage, the previous
						// value is used.
						if (page >= tatalpage) {
							mListView.LoadFinish();
						}
						// The refresh time is passed as epoch milliseconds in string form.
						String time = String.valueOf(System.currentTimeMillis());
						mListView.setRefreshTime(time);
					}
					// Reached after both a parsed and an empty body, so the animations always stop
					// and the adapter is handed the current msgs.
					mListView.stopRefresh();
					mListView.stopLoadMore();
					adapter.setQueryRes(msgs);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					mListView.stopRefresh();
					mListView.stopLoadMore();
					adapter.notifyDataSetChanged();
				}
				break;
				
			case 118: //收藏商品
				// Product reply: handled like the article reply, but it fills list_sp from
				// productid, name and url, and there is no comment count.
				if(msg.arg1 == 1) {
					list_sp.clear();
				}
				
				try {
					String json = msg.obj.toString();
					if (!"".equals(json)) {
						JSONObject obj = new JSONObject(json);

						if(obj.has("status")) {
							if(obj.optInt("status") != 200) {
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								shangpinlistview.stopRefresh();
								shangpinlistview.stopLoadMore();
								adapter_sp.notifyDataSetChanged();
								break;
							}
						}
						
						if(obj.has("page")) {
							JSONObject objp = obj.optJSONObject("page");
							if(objp.has("totalPage")) {
								tatalpage = objp.optInt("totalPage");
							}
						}

						if(obj.has("data")) {
							JSONArray array = obj.optJSONArray("data");
							if(list_sp.size() == 0 && array.length() == 0) {
								shangpinlistview.setVisibility(View.GONE);
								mListView.setVisibility(View.GONE);
								emptylayout_sp.setVisibility(View.VISIBLE);
								Drawable drawable = mContext.getResources().getDrawable(R.drawable.favorite_blank);
								relaod_img_sp.setBackgroundDrawable(drawable);
								relaod_img_sp.setOnClickListener(null);
							} else {
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.optJSONObject(i);
								GzhMsgItem msgItem = new GzhMsgItem();

								if(item.has("productid")) {
									msgItem.setId(item.optString("productid"));
								}
								
								if(item.has("name")) {
									msgItem.setTitle(item.optString("name"));
								}
								
								if(item.has("url")) {
									// Same rule as for article images: relative product image
									// paths get the fixed base address.
									if (!item.getString("url").startsWith("http://") && !item.getString("url").startsWith("https://")) {
										msgItem.setImgUrl("https://app.example/" + item.optString("url"));
									} else
										msgItem.setImgUrl(item.getString("url"));
								}
								
								if(item.has("indate")) {
									msgItem.setDate(item.optString("indate"));
								}
								
								if(item.has("type")) {
									msgItem.setType(item.optInt("type"));
								}
								
								if(item.has("docid")) {
									msgItem.setDocID(item.optString("docid"));
								}
								
								// 本接口无设置默认正常数据
								msgItem.setStatus(0);
								
								list_sp.add(msgItem);
							}
							}
						}
						shangpinlistview.stopRefresh();
						shangpinlistview.stopLoadMore();
						// Compared with page_sp, so product paging ends once its current page
						// reaches the latest totalPage.
						if (page_sp >= tatalpage) {
							shangpinlistview.LoadFinish();
						}
						String time = String.valueOf(System.currentTimeMillis());
						shangpinlistview.setRefreshTime(time);
					}
					// Runs whether or not the body was empty, stopping both animations and
					// refreshing the product adapter with list_sp.
					shangpinlistview.stopRefresh();
					shangpinlistview.stopLoadMore();
					adapter_sp.setQueryRes(list_sp);
					adapter_sp.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					shangpinlistview.stopRefresh();
					shangpinlistview.stopLoadMore();
					adapter_sp.notifyDataSetChanged();
				}
				break;
				
			// Any other message code is ignored.
			default:
				break;
			}
		}
	}
}
