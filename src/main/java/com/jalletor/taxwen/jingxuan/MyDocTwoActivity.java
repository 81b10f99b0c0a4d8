/*
 * Shows one document's attachments. It reads the DocumentItem that MyDocListActivity passed as
 * "document", shows its name and cover image with Universal Image Loader, and requests the
 * attachment list for its id through HttpInterface.getDocs_fujian. MyHandler gets the response as
 * message 117 and parses it into FujianItem entries in docs, the list that FujianAdapter was built
 * with. Tapping an attachment opens MyDocDetailActivity with that item.
 */
package com.jalletor.taxwen.jingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.adpater.FujianAdapter;
import com.jalletor.taxwen.jingxuan.entity.DocumentItem;
import com.jalletor.taxwen.jingxuan.entity.FujianItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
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

public class MyDocTwoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private Context mContext;
	private MyDocTwoActivity activity;
	private ListView mListView;
	/**
	 * Only ever set to 1, so the handler clears docs before every response.
	 */
	private int page = 1;
	private FujianAdapter adapter;
	private List<FujianItem> docs = new ArrayList<FujianItem>();
	private TextView titleView;
    private View back;
	private ImageView imglink;
	private TextView title_tv;
	private DocumentItem doc;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shujitwolayout);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		activity = this;
		page = 1;
		initView();
	}

	private void initView() {
		// The default board image is shown while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_board_img)
		.showImageForEmptyUri(R.drawable.default_board_img)
		.showImageOnFail(R.drawable.default_board_img)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The screen must be started with a DocumentItem under "document". Without it, the
		// following getDocname call throws a NullPointerException.
		doc = (DocumentItem)getIntent().getSerializableExtra("document");
		title_tv = (TextView)findViewById(R.id.title_tv);
		imglink = (ImageView)findViewById(R.id.imglink);
		title_tv.setText(doc.getDocname());
		imageLoader.displayImage(doc.getDocimg(), imglink, options);
		mListView = (ListView)findViewById(R.id.gzh_msg_listview);
		titleView = (TextView)findViewById(R.id.title);
		back = findViewById(R.id.back_lay);
		docs.clear();
		adapter = new FujianAdapter(mContext, docs);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		page = 1;
		// The attachment list is requested once, on create, and there is no refresh path.
		HttpInterface.getDocs_fujian(mContext,doc.getId(), new MyHandler(this));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FujianItem fujian= (FujianItem) parent.getAdapter().getItem(position);
		Intent it = new Intent();
		// The key "document" is the same one the list screen uses, but here it carries a
		// FujianItem.
		it.putExtra("document", fujian);
		it.setClass(mContext, MyDocDetailActivity.class);
		startActivity(it);
	}


	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}

	}
	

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

	@SuppressLint("SimpleDateFormat")
	public class MyHandler extends Handler {
		WeakReference<MyDocTwoActivity> mActivity;

		MyHandler(MyDocTwoActivity activity) {
			mActivity = new WeakReference<MyDocTwoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// attachment list response
			case 117:
				try {
					String res = msg.obj.toString();
					if (page == 1) {
						docs.clear();
					}
					if (!"".equals(res)) {
						JSONObject obj = new JSONObject(res);
						// A status other than 200 shows an error toast and returns before the
						// adapter is notified.
						if (obj.has("status") && obj.optInt("status",-1) != 200) {
							ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
							return;
						}
						
						JSONArray array = obj.optJSONArray("data");
						// Each entry takes attid and title. Type defaults to 0 when it is missing.
						// imgurl is set only when it starts with "http", so relative paths leave
						// the image URL unset.
						for(int i=0;i<array.length();i++){
							JSONObject o = array.optJSONObject(i);
							FujianItem doc = new FujianItem();
							doc.setAttid(o.optString("attid",""));
							doc.setTitle(o.optString("title",""));
							if(o.optString("imgurl","").startsWith("http")){
								doc.setImgurl(o.optString("imgurl",""));
							}
							doc.setType(o.optInt("type"));
							docs.add(doc);
						}
						adapter.setQueryRes(docs);
						adapter.notifyDataSetChanged();
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}// end switch;
		}
	}
}
