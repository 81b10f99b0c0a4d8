/*
 * Shows a document's header (image, title, praise and comment counts) above a paged comment list,
 * lets a logged-in user toggle praise on the document and open the comment editor, and closes once
 * a comment is posted. onCreate resets several SharedPreferences flags and then calls initView,
 * which reads the document item from the launching intent and requests page 1 of its comments.
 * Each network reply comes back through a new MyHandler, which switches on msg.what to update the
 * list, the counts or the praise icon, or to finish the screen. The uid stored under USERINFO
 * decides whether clicks go to VerificationLoginActivity or act directly, and it is reread on
 * resume and after activity results.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.GentieSubListAdapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.AsyncBitmapLoaderForNomal;
import com.jalletor.taxwen.jingxuan.utils.BitmapCache;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.jalletor.taxwen.jingxuan.views.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header views, back button and comment bar, and as the
 * XListView listener for pull-to-refresh and load-more.
 */
public class CommentSubActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Number of the last requested comment page. initView and onRefresh set it to 1, and each
	 * load-more raises it by one before its request, so two load-mores after the first load ask
	 * for pages 2 and 3.
	 */
	private int page = 0;
	private XListView mListView;
	private Context mContext;
	private GentieSubListAdapter mAdapter;
	/**
	 * The one list shared with mAdapter. Handler cases clear it in place and append to it, then
	 * pass the same list to setComments again before notifying.
	 */
	private List<GzhMsgItem> comms = new ArrayList<GzhMsgItem>();
	/**
	 * Holds the doc ID from this screen's initView when it ran while connected, and the praise
	 * request and editor intents read it from here.
	 */
	private String docid;
	/**
	 * Document item from the intent extra customgzhmsg. It stays null when the device was offline
	 * during initView, and onRefresh and onLoadMore check for that.
	 */
	private GzhMsgItem cgzh;
	private TextView title;
	private View back;
	private String userid;
	private ImageView zanImg;
	private TextView zanCount;
	private TextView commCount;
	private LoadingDialog mDialog;
	private View zanView, commView, docLayout;
	private ImageView docimg;
	private TextView doccontentTV;
	/**
	 * Request code checked in onActivityResult, where it only rereads the stored uid.
	 */
	private static final int RESULT_ZAN = 1001;
	private DisplayImageOptions options;
	private AsyncBitmapLoaderForNomal loaderForNomal;
	private String nickname="";
	private BitmapCache bitmapCache = new BitmapCache(mContext);
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private int gzhtype;
	/**
	 * Same object as mContext, held with its own type so intents built inside onClick can use it
	 * as their context.
	 */
	private CommentSubActivity activity; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_sub_layout);
		// The keyboard starts hidden and the window resizes when it opens, so the layout shrinks
		// rather than being covered.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mContext = this;
		activity=this;
		// Each creation resets these four preference flags to 0. The praise flag is set again from
		// the intent item in initView and from replies. The two comment flags become 1 only when a
		// comment is posted from this screen.
		SharedPreferencesUtil.saveInteger(mContext, "DIANZANZHUANGTAIFORCOMMENTSUB",
				"dianzanzhuangtaiforcommentsub", 0);
		SharedPreferencesUtil.saveInteger(mContext, "DIANZAN", "dianzan", 0);
		PushAgent.getInstance(CommentSubActivity.this).onAppStart();
		SharedPreferencesUtil.saveInteger(mContext, "PINGLUNGUO", "pinglunguo", 0);
		SharedPreferencesUtil.saveInteger(mContext, "GENTIEPINGLUNGUO", "gentiepinglunguo", 0);
		// Shared display options. The default board image shows while loading, for an empty URI
		// and on failure. Images are cached in memory and on disk, and RGB_565 uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()

		.showImageOnLoading(R.drawable.default_board_img) // 设置图片下载期间显示的图片

				.showImageForEmptyUri(R.drawable.default_board_img)// 设置图片Uri为空或是错误的时候显示的图片

				.showImageOnFail(R.drawable.default_board_img) // 设置图片加载或解码过程中发生错误显示的图片

				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中

				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中

				.bitmapConfig(Bitmap.Config.RGB_565).build();
		if (loaderForNomal == null) {
			loaderForNomal = new AsyncBitmapLoaderForNomal();
		}
		// initView uses mContext and options, so it runs after both are set.
		initView();
	}

	/**
	 * Binds the header views, fills them from the intent's item when online, attaches the adapter
	 * and asks for the first comment page. The header is inflated from its own layout and added to
	 * the list, so the praise and comment controls scroll with the comments.
	 */
	private void initView() {
		comms.clear();
		bottom_layout = findViewById(R.id.bottom_layout);
		mDialog = new LoadingDialog(CommentSubActivity.this,
				getString(R.string.loading));
		mListView = (XListView) findViewById(R.id.comm_sub_listview);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.commentsubheadview, null);
		mListView.addHeaderView(view);
		zanImg = (ImageView) view.findViewById(R.id.zan);
		zanCount = (TextView) view.findViewById(R.id.zan_count);
		commView = view.findViewById(R.id.comm_layout);
		zanView = view.findViewById(R.id.zan_layout);
		docLayout = view.findViewById(R.id.doclink_layout);
		docimg = (ImageView) view.findViewById(R.id.docimg);
		commCount = (TextView) view.findViewById(R.id.comm_count);
		doccontentTV = (TextView) view.findViewById(R.id.doccontent);
		back = findViewById(R.id.back_lay);
		bottom_layout.setOnClickListener(this);
		if (Utils.isConnect(mContext)) {
			cgzh = (GzhMsgItem) this.getIntent().getSerializableExtra("customgzhmsg");
			docid=cgzh.getDocID();
			// Mirrors the item's praised state into the preference flag so the flag matches what
			// the icon shows.
			if(!cgzh.getPraised()){
				SharedPreferencesUtil.saveInteger(mContext, "DIANZANZHUANGTAIFORCOMMENTSUB", "dianzanzhuangtaiforcommentsub", 0);
			}else{
				SharedPreferencesUtil.saveInteger(mContext, "DIANZANZHUANGTAIFORCOMMENTSUB", "dianzanzhuangtaiforcommentsub", 1);
			}
			docimg.setTag(cgzh.getDocImg());
			int type=bitmapCache.getConnectedType(mContext);
			String imgUrl=cgzh.getDocImg();
			// When getConnectedType returns 0 and the stored checkState flag is 1, the header
			// image is not requested and docimg keeps what the layout gives it. Otherwise it loads
			// through ImageLoader with the options above.
			if (type == 0 && SharedPreferencesUtil.getInteger(mContext,
					"CHECKSTATE", "checkState") == 1) {
				;
			} else {
				imageLoader.displayImage(imgUrl, docimg, options);
			}
			docimg.setScaleType(ImageView.ScaleType.FIT_XY);
			String nickname=cgzh.getNickname();
			// A mobile-style nickname keeps its first three characters and everything from index 7
			// on, with four asterisks between. An 11-character value therefore shows its first
			// three and last four characters.
			if(Utils.isMobile(nickname))
				nickname=nickname.substring(0, 3)+"****"+nickname.substring(7);
			doccontentTV.setText(cgzh.getDocTitle());
			zanCount.setText(String.valueOf(cgzh.getPraise()));
			commCount.setText(String.valueOf(cgzh.getCommcount()));
			// Only the praised case sets the icon; otherwise the layout's default image stays.
			if(cgzh.getPraised())
				zanImg.setImageResource(R.drawable.dianzan);
		}
		commView.setOnClickListener(this);
		zanView.setOnClickListener(this);
		docLayout.setOnClickListener(this);
		back.setOnClickListener(this);
		mAdapter = new GentieSubListAdapter(mContext);
		mAdapter.setComments(comms);
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		// The loading dialog is shown only when a request is about to be made, and the handler
		// dismisses it when the reply arrives.
		if (mDialog != null && !mDialog.isShowing() && Utils.isConnect(mContext)) {
			mDialog.show();
		}
		page = 1;
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		gzhtype=this.getIntent().getIntExtra("gzhtype", -1);
		// The reply is delivered to a new MyHandler built around this activity.
		if (Utils.isConnect(mContext)) {
			HttpInterface.getCommentsByDocID(mContext, cgzh.getDocID(),
					String.valueOf(page), new MyHandler(CommentSubActivity.this));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private View bottom_layout;

	@Override
	public void onClick(View v) {
		// Praise needs a stored uid. With none, the user is sent to login without a result
		// request, and the uid is reread in onResume on return.
		if (v == zanView) {
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
			if ("".equals(userid)) {
				Intent intent = new Intent(this, VerificationLoginActivity.class);
				startActivity(intent);
			} else {
				// The animation plays at once, before the result of the request is known.
				Animation mAnimation=AnimationUtils.loadAnimation(this, R.anim.dianzan);
				zanImg.setAnimation(mAnimation);
				mAnimation.start();
				// 点赞
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... arg0) {
						// Runs the blocking praise request off the main thread with the freshly
						// read uid and the flag 0. onPostExecute then runs on the main thread, so
						// it can update zanImg directly.
						String userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
						String res = HttpInterface.praise(docid,
								mContext,userid,"0");
						return res;
					}
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						JSONObject obj;
						// An empty reply string, or a status field other than 200, shows the
						// generic error toast.
						if ("".equals(result)) {
							ToastUtil.showzidingyiToast(mContext, 1,
									mContext.getResources().getString(
											R.string.result_error));
						} else {
							try {
								obj = new JSONObject(result);
								if(obj
                                        .has("status")&&obj
                                        .optInt("status")!=200){
									ToastUtil.showzidingyiToast(mContext, 1,
											mContext.getResources().getString(
													R.string.result_error));
									
								}else{
									// retcode inside data decides the new state. 0 greys the icon
									// and stores 0 under DIANZANZHUANGTAI; 1 lights it and stores
									// 1. Any other value, including the default -10 when the key
									// is missing, changes nothing.
									int retcode = obj.optJSONObject("data")
	                                        .optInt("retcode", -10);
	                               
	                                if (retcode == 0) {// 取消成功
	                                	zanImg.setImageResource(R.drawable.dianzanhui);
	                                	SharedPreferencesUtil.saveInteger(
	            								mContext, "DIANZANZHUANGTAI",
	            								"dianzanzhuangtai", 0);
	                                } else if (retcode == 1) {// 支持成功
	                                	zanImg.setImageResource(R.drawable.dianzan);
	                                	SharedPreferencesUtil.saveInteger(
	            								mContext, "DIANZANZHUANGTAI",
	            								"dianzanzhuangtai", 1);
	                                }
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				}.execute();
				
			}
		}else if(v==commView){
			
		} else if (v == docLayout) {
			// Opens the document detail with the item, the doc ID and the launching intent's name
			// extra passed on as gzhname.
			String title=this.getIntent().getStringExtra("name");
			Intent it = new Intent();
			it.putExtra("gzhitem", cgzh);
			it.putExtra("gzhname", title);
			it.putExtra("docid", cgzh.getDocID());
			it.setClass(mContext, CustomMsgDetailActivity.class);
			mContext.startActivity(it);
		} else if (v == back) {
			this.finish();
		}  else if (v == bottom_layout) {
			// Uses the userid field as last read by onResume, initView or a result, not a fresh
			// read. With no uid, login starts for request 76 so the editor can follow. Otherwise
			// the editor opens for request 10080 with gzhtype fixed at 1.
			if ("".equals(userid)) {
				Intent intent = new Intent(this, VerificationLoginActivity.class);
				startActivityForResult(intent, 76);
			} else {
				Intent it=new Intent();
				it.setClass(activity, EditCommentActivity.class);
				it.putExtra("customgzhmsg", cgzh);
				it.putExtra("docid", docid);
				it.putExtra("gzhtype", 1);
				startActivityForResult(it, 10080);
			}
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 33 with result code 18 posts the text from the result extra, the stored city
		// name and the item ID as a sub-comment. The reply comes back to MyHandler.
		if (requestCode == 33) {

			if (resultCode == 18) {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				userid = SharedPreferencesUtil.getString(mContext, "USERINFO",
						"uid");
				HttpInterface.commitCommentSub(
						mContext,
						userid,
						data.getStringExtra("result"),
						SharedPreferencesUtil.getString(mContext,
								"PINGLUNCITYNAME", "pingluncityname"),
						cgzh.getId(), new MyHandler(CommentSubActivity.this));
			}
		}else if(requestCode==10080){
			// -1 is Activity.RESULT_OK. The editor posted, so both comment flags are set to 1 and
			// this screen closes.
			if(resultCode==-1){
				SharedPreferencesUtil.saveInteger(mContext, "PINGLUNGUO", "pinglunguo", 1);
				SharedPreferencesUtil.saveInteger(mContext, "GENTIEPINGLUNGUO", "gentiepinglunguo", 1);
				((Activity)mContext).finish();
			}
		}
		else if (requestCode == 76) {

			// After login returns RESULT_OK the editor is opened only if a uid was stored. It is
			// started for result 10080, as from the comment bar.
			if (resultCode == -1) {
				userid = SharedPreferencesUtil.getString(mContext, "USERINFO",
						"uid");
				if (!"".equals(userid)) {
					Intent it=new Intent();
					it.setClass(mContext, EditCommentActivity.class);
					it.putExtra("customgzhmsg", cgzh);
					it.putExtra("docid", docid);
					it.putExtra("gzhtype", 1);
					startActivityForResult(it, 10080);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}
		} else if (requestCode == RESULT_ZAN) {// 1001
			userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		}
	}

	@Override
	public void onRefresh() {
		// Without an item there is nothing to request, so only the refresh indicator is stopped.
		// Otherwise page resets to 1 and page 1 is fetched again.
		if (cgzh == null) {
			mListView.stopRefresh();
			return;
		}
		page = 1;
		HttpInterface.getCommentsByDocID(mContext,cgzh.getDocID(), String.valueOf(page), new MyHandler(CommentSubActivity.this));
	}

	@Override
	public void onLoadMore() {
		if (cgzh == null) {
			mListView.stopLoadMore();
			return;
		}
		// The page advances before the request, e.g. from 1 to 2 on the first load-more.
		page += 1;
		HttpInterface.getCommentsByDocID(mContext,cgzh.getDocID(),
				String.valueOf(page), new MyHandler(CommentSubActivity.this));
	}

	@SuppressLint("SimpleDateFormat")
	public class MyHandler extends Handler {
		WeakReference<CommentSubActivity> mActivity;

		MyHandler(CommentSubActivity activity) {
			mActivity = new WeakReference<CommentSubActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Reads the praise count and flag from the commcount object. A count above 0 is shown
			// and made visible, and anything else, including the missing default -10, shows 0.
			// praiseflag 1 lights the icon and stores 1; any other value greys it and stores 0.
			case 49:
				String res = (msg.obj).toString().trim();
				if ("".equals(res)) {
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(
									R.string.result_error));
				} else {
					try {
						JSONObject obj = new JSONObject(res);
						if (obj.has("commcount")) {
							JSONObject jsonobj = obj.optJSONObject("commcount");
							int praiseflag = jsonobj.optInt("praiseflag", -10);
							int result = jsonobj.optInt("result", -10);
							int praise = jsonobj.optInt("praise", -10);
							if (praise > 0) {
								zanCount.setText(String.valueOf(praise));
								zanCount.setVisibility(View.VISIBLE);
							} else {
								zanCount.setText(String.valueOf(0));
							}
							if (praiseflag == 1) {
								zanImg.setImageResource(R.drawable.dianzan);
								SharedPreferencesUtil.saveInteger(
										mContext,
										"DIANZANZHUANGTAIFORCOMMENTSUB",
										"dianzanzhuangtaiforcommentsub", 1);
							} else {
								zanImg.setImageResource(R.drawable.dianzanhui);
								SharedPreferencesUtil.saveInteger(
										mContext,
										"DIANZANZHUANGTAIFORCOMMENTSUB",
										"dianzanzhuangtaiforcommentsub", 0);
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				break;
			// Any non-empty reply counts as a posted comment. The dialog closes, both comment
			// flags become 1 and the screen finishes; the reply is not parsed.
			case 15:
				String commitReply = (msg.obj).toString().trim();
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if ("".equals(commitReply)) {
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(
									R.string.result_error));
				} else {
					SharedPreferencesUtil.saveInteger(mContext, "PINGLUNGUO", "pinglunguo", 1);
					SharedPreferencesUtil.saveInteger(mContext, "GENTIEPINGLUNGUO", "gentiepinglunguo", 1);
					((Activity)mContext).finish();
				}
				break;
			
			
			// Parses a page of comments from the data array into new GzhMsgItem objects.
			case 13:
				String docStr = msg.obj.toString().trim();
				if("".equals(docStr)){
					if(mDialog!=null&&mDialog.isShowing())
						mDialog.dismiss();
					ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
					break;
				}else{
					JSONObject obj;
					try {
						obj = new JSONObject(docStr);
						if(obj.has("status")){
							int r=obj.optInt("status");
							if(r!=200){
								ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
								break;
							}
						}
						JSONArray array = obj.optJSONArray("data");
						// With arg1 equal to 1 the list is replaced. Any other value appends the
						// new page after the items already held.
						if(msg.arg1==1)
							comms.clear();
						if(array.length()>0){
							JSONObject item;
							GzhMsgItem com;
							for(int i=0;i<array.length();i++){
								item=array.optJSONObject(i);
								com=new GzhMsgItem();
								com.setContent(item.optString("context",""));
								com.setNickname(item.optString("nickname", ""));
								com.setIndate(item.optString("indate",""));
								com.setUserid(item.optString("userid",""));
								// A city given as the literal string (null) is stored as empty.
								if(item.optString("city","").equals("(null)"))
									com.setCity("");
								else
									com.setCity(item.optString("city",""));
								// The avatar URL is a fixed base plus headimg when that field is
								// present and non-empty, otherwise the base plus the user ID and
								// .jpg.
								if(item.has("headimg")&&!item.optString("headimg","").equals(""))
								com.setUserImg("https://app.example/" + item.optString("headimg",""));
								else
								com.setUserImg("https://app.example/" + item.optString("userid","")+".jpg");
								comms.add(com);
							}
							mAdapter.setComments(comms);
							mAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Both indicators are stopped, whichever of refresh or load-more started the
				// request.
				mListView.stopRefresh();
				mListView.stopLoadMore();
				if(mDialog!=null&&mDialog.isShowing())
					mDialog.dismiss();
				break;
			// result 0 shows the already-commented toast and -1 the parameter error. 1 shows a
			// count one above the item's own, e.g. 5 becomes 6, then requests sub-comments for the
			// item ID and current page and enables pull-to-refresh.
			case 18:
				String ret = msg.obj.toString().trim();
				if ("".equals(ret)) {
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
					ToastUtil.showzidingyiToast(mContext, 1,
							mContext.getResources().getString(
									R.string.result_error));

				} else {
					try {
						JSONObject result = new JSONObject(ret);
						int rest = result.optInt("result", -10);
						if (rest == 0) {// 已评论
							ToastUtil.showzidingyiToast(mContext, 1,
									mContext.getResources().getString(
											R.string.commented));
						} else if (rest == 1) {
							((CommentSubActivity)mContext).commCount
									.setText(String.valueOf(((CommentSubActivity)mContext).cgzh.getCommcount() + 1));
							HttpInterface.getCommentSubs(mContext,
									((CommentSubActivity)mContext).cgzh.getId(), String.valueOf(page),
									new MyHandler(
											(CommentSubActivity)mContext));
							ToastUtil.showzidingyiToast(
									mContext,
									0,
									mContext.getResources().getString(
											R.string.commit_comment_success));
							mListView.setPullRefreshEnable(true);
						} else if (rest == -1) {
							ToastUtil.showzidingyiToast(mContext, 1,
									mContext.getResources().getString(
											R.string.params_error));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// The dialog is dismissed on every path that reaches here, including JSON parse
				// failures.
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				break;
			// For result 0 with a non-empty dat array and arg1 equal to 1, the list is cleared and
			// the adapter refreshed. The comment count label then shows how many items comms
			// holds.
			case 17:
				String docStrs = msg.obj.toString().trim();
				if("".equals(docStrs)){
					if(mDialog!=null&&mDialog.isShowing())
						mDialog.dismiss();
					break;
				}else{
					JSONObject obj;
					try {
						obj = new JSONObject(docStrs);
						int result = obj.optInt("result",-10);
						if(result==-1){
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.params_error));
							break;
						}else if(result==0){
							JSONArray array = obj.getJSONArray("dat");
							if(array.length()>0){
								if(msg.arg1==1)
									comms.clear();
								mAdapter.setComments(comms);
								mAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				((CommentSubActivity)mContext).commCount.setText(String.valueOf(comms.size()));
				if(mDialog!=null&&mDialog.isShowing())
					mDialog.dismiss();
				break;
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereading the uid here lets a login finished in another screen take effect for the
		// comment bar check in onClick.
		userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
		// Paired with the call in onPause so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
