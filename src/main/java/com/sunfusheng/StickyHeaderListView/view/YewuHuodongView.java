/*
 * Builds a ListView header listing promotional activities fetched from the network.
 * getView(ListView) inflates and adds the header container, then initData sends a request answered
 * through MyHandler. The handler parses the JSON reply into groups of rows, adds an optional title
 * image per group and builds each row with the three-argument getView. The styleid field links
 * them: the handler stores each row's style_id just before calling getView, which reads it to pick
 * a layout of two, three or four image slots or a horizontal RecyclerView. Each tapped image
 * routes by contentType to a web page, a login screen or a search screen.
 */
package com.sunfusheng.StickyHeaderListView.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.FuwuSousuoNewActivity;
import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.adpater.Gallery4Adapter;
import com.jalletor.taxwen.jingxuan.adpater.Gallery5Adapter;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.HongduoRowsItem;
import com.jalletor.taxwen.jingxuan.entity.HuodongItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type argument is List<HuodongItem>, but the override that takes such a list is empty.
 * Content reaches this header only through the request started when getView(ListView) attaches it.
 */
public class YewuHuodongView extends HeaderViewInterface<List<HuodongItem>> {

    /**
     * Container that receives the group title views and the row views. It is assigned in
     * getView(ListView) before initData sends the request, so it exists when MyHandler clears and
     * refills it on each non-empty reply.
     */
    private LinearLayout addview;
    /**
     * Style of the row currently being built. MyHandler writes it from each row's style_id, and
     * getView reads it in the very next call, so its value only matters during that call. Values 1
     * to 5 pick a layout, and any other value falls to the default two-slot layout.
     */
    int styleid;
    private List<HongduoRowsItem> rows = new ArrayList<HongduoRowsItem>();
    /**
     * Process-wide image loader. displayImage requests each image asynchronously and sets it on
     * the given ImageView when it arrives.
     */
    private ImageLoader imageLoader;
    /**
     * Display settings shared by every image in the header, built once in the constructor.
     */
    private DisplayImageOptions options;
    /**
     * Context used for inflation-free work: preferences, toasts, resources and starting screens.
     * The login path casts it to Activity, so a tap that reaches that path needs the header to
     * have been built with an Activity context.
     */
    private Context mContext;
    /**
     * Self reference handed to MyHandler in initData. Inside anonymous classes this name still
     * means the header rather than the anonymous instance.
     */
    private YewuHuodongView HeaderHuodongView = this;
    /**
     * Only stores the context and prepares image loading; no view is inflated until
     * getView(ListView). ImageLoader.getInstance returns the shared instance, which has to have
     * been initialised with a configuration before any displayImage call below.
     */
    public YewuHuodongView(Context context) {
        super(context);
        mContext = context;
        imageLoader = ImageLoader.getInstance();

        // The same placeholder drawable is shown while loading, for an empty URI and after a
        // failed load, so a slot is never left without a picture. RGB_565 uses 2 bytes per pixel
        // instead of the 4 of ARGB_8888, which halves bitmap memory but drops transparency. Images
        // are cached in memory and on disk and fade in over 500 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_board_img).showImageForEmptyUri(R.drawable.default_board_img)
                .showImageOnFail(R.drawable.default_board_img).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(500)).build();

    }

    /**
     * Left empty: this header does not take data from the caller. It fills itself from the reply
     * to initData's request.
     */
    @Override
    protected void getView(List<HuodongItem> t, ListView listView) {
    }

    /**
     * Attaches the header to the list and starts loading its content. The steps must run in this
     * order: the container has to be found before initData, because the reply handler writes into
     * addview.
     */
    @Override
    protected void getView(ListView listView) {
        View view;
        // Passing listView as parent with attachToRoot false lets the inflater resolve the root's
        // layout parameters against the list without adding the view; addHeaderView does the
        // adding.
        view = mInflate.inflate(R.layout.header_huodong_layout, listView, false);
        // The LinearLayout inside the header that every group title and row view is appended to.
        addview = (LinearLayout) view.findViewById(R.id.addview);
        // addHeaderView places the header above the list's own items, so the activities scroll
        // together with the list.
        listView.addHeaderView(view);
        // Must run after addview is assigned, since the reply handler clears and fills that
        // container.
        initData();
    }
    /**
     * Sends the activity request with the string "1" as its second argument and a new MyHandler
     * bound to this header. The reply arrives later as a Message on that handler. Calling it again
     * rebuilds the header on the next non-empty reply, because the handler removes the old views
     * first.
     */
    public void initData(){
        HttpInterface.gethuodong(mContext,String.valueOf(1),new MyHandler(HeaderHuodongView));
    }
    /**
     * Builds one row view for a list of activities, using the layout chosen by the current
     * styleid, and returns a new view with no parent. Example: styleid 3 with six items fills the
     * four slots with items 0 to 3. With two items, only slots 0 and 1 get an image and a click
     * listener.
     */
    public View getView(int position, int size , List<HuodongItem> huodongItems) {

        View convertView = null;
        // A row with no activities produces no view. Every case of the switch, including default,
        // assigns convertView, so null is returned only when size is 0.
        if (size == 0) {

        } else {
            switch (styleid){
                case 1:
                    // Style 1: two image slots. Inflating with a null parent ignores the root's
                    // layout_ attributes, so the row takes addview's default LinearLayout
                    // parameters when the handler adds it.
                    convertView = mInflate.inflate(R.layout.hd_view1, null);
                    ImageView imageview1 = null;
                    ImageView imageview2 = null;

                    // 存储views的数组
                    final ImageView[] imgs1 = new ImageView[2];
                    // The array slots start out null and are filled only by findViewById in the
                    // loops below. A slot past the item count therefore stays null.
                    imgs1[0] = imageview1;
                    imgs1[1] = imageview2;

                    // 获取对象
                    int imageviewIds1[] = { R.id.imageview1, R.id.imageview2 };
                    // With more than two items, only the first two are shown. With two or fewer,
                    // the else branch fills one slot per item, and for exactly two items both
                    // branches give the same result.
                    if(huodongItems.size() >imageviewIds1.length) {
                        for (int i = 0; i < imageviewIds1.length; i++) {
                            // Slot i shows item i: the slot's view is found by its id, its image
                            // is requested, and then the listener is attached.
                            imgs1[i] = (ImageView) convertView.findViewById(imageviewIds1[i]);
                            String imgUrl = huodongItems.get(i).getImgurl();
                            imageLoader.displayImage(imgUrl, imgs1[i], options);
                            // Anonymous classes cannot read the changing loop counter, so the
                            // listener recovers the item index from the tapped view instead of
                            // capturing i.
                            imgs1[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tapped view is matched to a slot by resource id. Every
                                    // slot in the layout has its own id, so the matching array
                                    // index is also the index of the item to open.
                                    int currentID = v.getId();
//遍历数组
                                    for (int i = 0; i < imgs1.length; i++) {
//判断与数组里面哪一个ID相同
                                        if (imgs1[i].getId() == currentID) {
//执行相应的操作
                                            if (huodongItems.get(i).getContentType()==0){
                                                // contentType 0 opens a web page, but only when the
                                                // uid stored under USERINFO is non-empty. An empty
                                                // uid sends the user to the login screen instead.
                                                if (!SharedPreferencesUtil.getString(mContext,
                                                        "USERINFO","uid").equals("")){
                                                    // The item's content string is used as the page URL,
                                                    // wrapped in a GzhMsgItem and passed under the extra
                                                    // key gzhitem.
                                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                                    GzhMsgItem gzh = new GzhMsgItem();
                                                    String url = huodongItems.get(i).getContent();
                                                    gzh.setUrl(url);
                                                    intent.putExtra("gzhitem", gzh);
                                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed
                                                    // even when mContext is not an Activity.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                                else {
                                                    // Login is started for a result with request code
                                                    // 2300 through the Activity cast. The result goes to
                                                    // that Activity's onActivityResult, not to this
                                                    // view, and a non-Activity context would throw
                                                    // ClassCastException here.
                                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                                }

                                            }else if (huodongItems.get(i).getContentType()==1){
                                                // contentType 1, 2 and 3 all open the same search
                                                // screen. They differ only in the extra key that
                                                // carries the content: producttype, keyword or
                                                // activityid. contentType itself is passed too, and
                                                // any value outside 0 to 3 makes the tap do nothing.
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("producttype",huodongItems.get(i).getContent());
                                                // Writes the product type to standard output.
                                                System.out.println("producttype-------------"+huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==2){
                                                // contentType 2: the content string travels under
                                                // keyword.
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("keyword",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==3){
                                                // contentType 3: the content string travels under
                                                // activityid.
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("activityid",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    else {
                        // Two or fewer items: the loop is bounded by the item count. With one
                        // item, only imgs1[0] is looked up, shown and given a listener.
                        for (int i = 0; i <huodongItems.size(); i++) {
                            imgs1[i] = (ImageView) convertView.findViewById(imageviewIds1[i]);
                            String imgUrl = huodongItems.get(i).getImgurl();
                            imageLoader.displayImage(imgUrl, imgs1[i], options);

                            // Same routing as the branch above; only the bound of the id search
                            // inside the listener differs.
                            imgs1[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The search below is bounded by the item count, so it visits
                                    // only slots that were filled. This keeps the lookup off the
                                    // null slots left when the row has fewer items than slots.
                                    int currentID = v.getId();
//遍历数组
                                    for (int i = 0; i < huodongItems.size(); i++) {
//判断与数组里面哪一个ID相同
                                        if (imgs1[i].getId() == currentID) {
//执行相应的操作
                                            if (huodongItems.get(i).getContentType()==0){
                                                // As in the first branch, a web page needs a stored
                                                // uid. Without one, the login screen opens for a
                                                // result with code 2300.
                                                if (!SharedPreferencesUtil.getString(mContext,
                                                        "USERINFO","uid").equals("")){
                                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                                    GzhMsgItem gzh = new GzhMsgItem();
                                                    String url = huodongItems.get(i).getContent();
                                                    gzh.setUrl(url);
                                                    intent.putExtra("gzhitem", gzh);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                                else {
                                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                                }

                                            }else if (huodongItems.get(i).getContentType()==1){
                                                // Product type search, passing both the content and
                                                // the contentType value 1.
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("producttype",huodongItems.get(i).getContent());
                                                System.out.println("producttype-------------"+huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==2){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("keyword",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==3){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("activityid",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        }
                                    }
                                }
                            });
                        }

                    }
                    break;
                case 2:
                    // Style 2: three image slots from hd_view2, with the same slot and click
                    // scheme as style 1.
                    convertView = mInflate.inflate(R.layout.hd_view2, null);

                    ImageView imageview3 = null;
                    ImageView imageview4 = null;
                    ImageView imageview5 = null;
                    // One entry per slot, matching the three ids in imageviewIds2.
                    final ImageView[] imgs2 = new ImageView[3];
                    imgs2[0] = imageview3;
                    imgs2[1] = imageview4;
                    imgs2[2] = imageview5;

                    int imageviewIds2[] = { R.id.imageview3, R.id.imageview4, R.id.imageview5 };
                    // More than three items fill all three slots with the first three. For
                    // example, five items show items 0, 1 and 2, and items 3 and 4 are not shown.
                    if(huodongItems.size() >imageviewIds2.length) {
                        for (int i = 0; i < imageviewIds2.length; i++) {
                            imgs2[i] = (ImageView) convertView.findViewById(imageviewIds2[i]);
                            String imgUrl = huodongItems.get(i).getImgurl();
                            imageLoader.displayImage(imgUrl, imgs2[i], options);

                            // Each listener finds its own slot index from the view id, since the
                            // loop counter cannot be captured.
                            imgs2[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id search covers all three slots, which are all filled
                                    // in this branch.
                                    int currentID = v.getId();
//遍历数组
                                    for (int i = 0; i < imgs2.length; i++) {
//判断与数组里面哪一个ID相同
                                        if (imgs2[i].getId() == currentID) {
//执行相应的操作
                                            if (huodongItems.get(i).getContentType()==0){
                                                if (!SharedPreferencesUtil.getString(mContext,
                                                        "USERINFO","uid").equals("")){
                                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                                    GzhMsgItem gzh = new GzhMsgItem();
                                                    String url = huodongItems.get(i).getContent();
                                                    gzh.setUrl(url);
                                                    intent.putExtra("gzhitem", gzh);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                                else {
                                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                                }

                                            }else if (huodongItems.get(i).getContentType()==1){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("producttype",huodongItems.get(i).getContent());
                                                System.out.println("producttype-------------"+huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==2){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("keyword",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==3){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("activityid",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    else {
                        // Three or fewer items: one slot per item. For example, two items fill
                        // imageview3 and imageview4 and leave the third slot untouched.
                        for (int i = 0; i <huodongItems.size(); i++) {
                            imgs2[i] = (ImageView) convertView.findViewById(imageviewIds2[i]);
                            String imgUrl = huodongItems.get(i).getImgurl();
                            imageLoader.displayImage(imgUrl, imgs2[i], options);

                            imgs2[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id search stops at the item count, matching the slots
                                    // filled just above.
                                    int currentID = v.getId();
//遍历数组
                                    for (int i = 0; i <huodongItems.size(); i++) {
//判断与数组里面哪一个ID相同
                                        if (imgs2[i].getId() == currentID) {
//执行相应的操作
                                            if (huodongItems.get(i).getContentType()==0){
                                                if (!SharedPreferencesUtil.getString(mContext,
                                                        "USERINFO","uid").equals("")){
                                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                                    GzhMsgItem gzh = new GzhMsgItem();
                                                    String url = huodongItems.get(i).getContent();
                                                    gzh.setUrl(url);
                                                    intent.putExtra("gzhitem", gzh);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                                else {
                                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                                }

                                            }else if (huodongItems.get(i).getContentType()==1){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("producttype",huodongItems.get(i).getContent());
                                                System.out.println("producttype-------------"+huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==2){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("keyword",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==3){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("activityid",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        }
                                    }
                                }
                            });

                        }
                    }
                    break;
                case 3:
                    // Style 3: four image slots from hd_view3.
                    convertView = mInflate.inflate(R.layout.hd_view3, null);

                    ImageView imageview6 = null;
                    ImageView imageview7 = null;
                    ImageView imageview8 = null;
                    ImageView imageview9 = null;
                    // Four entries, one per id in imageviewIds3.
                    final ImageView[] imgs3 = new ImageView[4];
                    imgs3[0] = imageview6;
                    imgs3[1] = imageview7;
                    imgs3[2] = imageview8;
                    imgs3[3] = imageview9;
                    int imageviewIds3[] = { R.id.imageview6, R.id.imageview7, R.id.imageview8, R.id.imageview9 };
                    // More than four items fill the four slots with items 0 to 3. For example,
                    // seven items leave items 4 to 6 unshown.
                    if(huodongItems.size() >imageviewIds3.length) {

                        for (int i = 0; i < imageviewIds3.length; i++) {
                            imgs3[i] = (ImageView) convertView.findViewById(imageviewIds3[i]);
                            String imgUrl = huodongItems.get(i).getImgurl();
                            imageLoader.displayImage(imgUrl, imgs3[i], options);

                            // Click handling is the same as in the other fixed-slot styles: id
                            // lookup, then routing by contentType.
                            imgs3[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int currentID = v.getId();
//遍历数组
                                    for (int i = 0; i < imgs3.length; i++) {
//判断与数组里面哪一个ID相同
                                        if (imgs3[i].getId() == currentID) {
//执行相应的操作
                                            if (huodongItems.get(i).getContentType()==0){
                                                if (!SharedPreferencesUtil.getString(mContext,
                                                        "USERINFO","uid").equals("")){
                                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                                    GzhMsgItem gzh = new GzhMsgItem();
                                                    String url = huodongItems.get(i).getContent();
                                                    gzh.setUrl(url);
                                                    intent.putExtra("gzhitem", gzh);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                                else {
                                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                                }

                                            }else if (huodongItems.get(i).getContentType()==1){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("producttype",huodongItems.get(i).getContent());
                                                System.out.println("producttype-------------"+huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==2){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("keyword",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==3){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("activityid",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    else {
                        // Up to four items: the number of slots filled follows the item count.
                        for (int i = 0; i <huodongItems.size(); i++) {
                            imgs3[i] = (ImageView) convertView.findViewById(imageviewIds3[i]);
                            String imgUrl = huodongItems.get(i).getImgurl();
                            imageLoader.displayImage(imgUrl, imgs3[i], options);

                            imgs3[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Bounded by the item count so that only filled slots are
                                    // compared.
                                    int currentID = v.getId();
//遍历数组
                                    for (int i = 0; i <huodongItems.size(); i++) {
//判断与数组里面哪一个ID相同
                                        if (imgs3[i].getId() == currentID) {
//执行相应的操作
                                            if (huodongItems.get(i).getContentType()==0){
                                                if (!SharedPreferencesUtil.getString(mContext,
                                                        "USERINFO","uid").equals("")){
                                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                                    GzhMsgItem gzh = new GzhMsgItem();
                                                    String url = huodongItems.get(i).getContent();
                                                    gzh.setUrl(url);
                                                    intent.putExtra("gzhitem", gzh);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                                else {
                                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                                }

                                            }else if (huodongItems.get(i).getContentType()==1){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("producttype",huodongItems.get(i).getContent());
                                                System.out.println("producttype-------------"+huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==2){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("keyword",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==3){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("activityid",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    break;
                case 4:
                    // Style 4: a horizontally scrolling list instead of fixed slots, so every item
                    // in the row can be reached whatever the count.
                    convertView = mInflate.inflate(R.layout.hd_view4, null);
                    RecyclerView mRecyclerView = (RecyclerView) convertView.findViewById(R.id.id_recyclerview_horizontal);
                    // A RecyclerView lays out nothing until it has a layout manager. HORIZONTAL
                    // makes the list scroll sideways.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    // The manager has to be set before the list is measured, which here happens
                    // after the row is added to addview.
                    mRecyclerView.setLayoutManager(linearLayoutManager);

                    // The adapter gets the row's list, and the click callback below indexes that
                    // same list with the position the adapter reports.
                    Gallery4Adapter gallery4Adapter = new Gallery4Adapter(mContext, huodongItems);
                    mRecyclerView.setAdapter(gallery4Adapter);
                    // The adapter reports taps through this callback instead of through listeners
                    // on single views.
                    gallery4Adapter.setOnItemClickLitener(new Gallery4Adapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // position from the adapter is used directly as the index into
                            // huodongItems. The routing matches the fixed-slot styles: 0 for the
                            // web page after the uid check, 1 to 3 for the search screen.
                            if (huodongItems.get(position).getContentType()==0){
                                if (!SharedPreferencesUtil.getString(mContext,
                                        "USERINFO","uid").equals("")){
                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                    GzhMsgItem gzh = new GzhMsgItem();
                                    String url = huodongItems.get(position).getContent();
                                    gzh.setUrl(url);
                                    intent.putExtra("gzhitem", gzh);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                }

                            }else if (huodongItems.get(position).getContentType()==1){
                                // Product type search, the same extras as the image slot layouts.
                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                intent.putExtra("producttype",huodongItems.get(position).getContent());
                                System.out.println("producttype-------------"+huodongItems.get(position).getContent());
                                intent.putExtra("contentType",huodongItems.get(position).getContentType());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            }else if (huodongItems.get(position).getContentType()==2){
                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                intent.putExtra("keyword",huodongItems.get(position).getContent());
                                intent.putExtra("contentType",huodongItems.get(position).getContentType());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            }else if (huodongItems.get(position).getContentType()==3){
                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                intent.putExtra("activityid",huodongItems.get(position).getContent());
                                intent.putExtra("contentType",huodongItems.get(position).getContentType());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            }
                        }
                    });
                    break;
                case 5:
                    // Style 5: the same horizontal list setup as style 4, but with hd_view5 and
                    // Gallery5Adapter; both layouts contain id_recyclerview_horizontal.
                    convertView = mInflate.inflate(R.layout.hd_view5, null);
                    RecyclerView mRecyclerView1 = (RecyclerView) convertView.findViewById(R.id.id_recyclerview_horizontal);
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
                    linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecyclerView1.setLayoutManager(linearLayoutManager1);

                    Gallery5Adapter gallery5Adapter = new Gallery5Adapter(mContext, huodongItems);
                    mRecyclerView1.setAdapter(gallery5Adapter);
                    // Click routing is identical to style 4 and uses the adapter position as the
                    // item index.
                    gallery5Adapter.setOnItemClickLitener(new Gallery5Adapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Same branching on contentType as every other layout in this method.
                            if (huodongItems.get(position).getContentType()==0){
                                if (!SharedPreferencesUtil.getString(mContext,
                                        "USERINFO","uid").equals("")){
                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                    GzhMsgItem gzh = new GzhMsgItem();
                                    String url = huodongItems.get(position).getContent();
                                    gzh.setUrl(url);
                                    intent.putExtra("gzhitem", gzh);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                }

                            }else if (huodongItems.get(position).getContentType()==1){
                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                intent.putExtra("producttype",huodongItems.get(position).getContent());
                                System.out.println("producttype-------------"+huodongItems.get(position).getContent());
                                intent.putExtra("contentType",huodongItems.get(position).getContentType());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            }else if (huodongItems.get(position).getContentType()==2){
                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                intent.putExtra("keyword",huodongItems.get(position).getContent());
                                intent.putExtra("contentType",huodongItems.get(position).getContentType());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            }else if (huodongItems.get(position).getContentType()==3){
                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                intent.putExtra("activityid",huodongItems.get(position).getContent());
                                intent.putExtra("contentType",huodongItems.get(position).getContentType());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            }
                        }
                    });
                    break;
                default:
                    // Any styleid other than 1 to 5, such as 0 or 6, falls back to the two-slot
                    // hd_view1 layout with the same ids as style 1.
                    convertView = mInflate.inflate(R.layout.hd_view1, null);
                    ImageView imageview10 = null;
                    ImageView imageview11 = null;

                    // 存储views的数组
                    final ImageView[] imgs5 = new ImageView[2];
                    imgs5[0] = imageview10;
                    imgs5[1] = imageview11;

                    // 获取对象
                    int imageviewIds5[] = { R.id.imageview1, R.id.imageview2 };
                    // More than two items show only items 0 and 1, as in style 1.
                    if(huodongItems.size() >imageviewIds5.length) {
                        for (int i = 0; i < imageviewIds5.length; i++) {
                            imgs5[i] = (ImageView) convertView.findViewById(imageviewIds5[i]);
                            String imgUrl = huodongItems.get(i).getImgurl();
                            imageLoader.displayImage(imgUrl, imgs5[i], options);
                            imgs5[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int currentID = v.getId();
//遍历数组
                                    for (int i = 0; i < imgs5.length; i++) {
//判断与数组里面哪一个ID相同
                                        if (imgs5[i].getId() == currentID) {
//执行相应的操作
                                            if (huodongItems.get(i).getContentType()==0){
                                                if (!SharedPreferencesUtil.getString(mContext,
                                                        "USERINFO","uid").equals("")){
                                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                                    GzhMsgItem gzh = new GzhMsgItem();
                                                    String url = huodongItems.get(i).getContent();
                                                    gzh.setUrl(url);
                                                    intent.putExtra("gzhitem", gzh);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                                else {
                                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                                }

                                            }else if (huodongItems.get(i).getContentType()==1){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("producttype",huodongItems.get(i).getContent());
                                                System.out.println("producttype-------------"+huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==2){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("keyword",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==3){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("activityid",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    else {
                        // Two or fewer items: one slot per item.
                        for (int i = 0; i <huodongItems.size(); i++) {
                            imgs5[i] = (ImageView) convertView.findViewById(imageviewIds5[i]);
                            String imgUrl = huodongItems.get(i).getImgurl();
                            imageLoader.displayImage(imgUrl, imgs5[i], options);

                            imgs5[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Bounded by the item count, so only slots filled above are
                                    // compared.
                                    int currentID = v.getId();
//遍历数组
                                    for (int i = 0; i <huodongItems.size(); i++) {
//判断与数组里面哪一个ID相同
                                        if (imgs5[i].getId() == currentID) {
//执行相应的操作
                                            if (huodongItems.get(i).getContentType()==0){
                                                if (!SharedPreferencesUtil.getString(mContext,
                                                        "USERINFO","uid").equals("")){
                                                    Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                                                    GzhMsgItem gzh = new GzhMsgItem();
                                                    String url = huodongItems.get(i).getContent();
                                                    gzh.setUrl(url);
                                                    intent.putExtra("gzhitem", gzh);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                                else {
                                                    Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                                                    ((Activity)mContext).startActivityForResult(intent, 2300);

                                                }

                                            }else if (huodongItems.get(i).getContentType()==1){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("producttype",huodongItems.get(i).getContent());
                                                System.out.println("producttype-------------"+huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==2){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("keyword",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (huodongItems.get(i).getContentType()==3){
                                                Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                                                intent.putExtra("activityid",huodongItems.get(i).getContent());
                                                intent.putExtra("contentType",huodongItems.get(i).getContentType());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        }
                                    }
                                }
                            });

                        }
                    }
                    break;
            }
        }

        // The handler adds a non-null result to addview; null only means the row had no
        // activities.
        return convertView;
    }

    /**
     * Receives the reply to the request sent in initData. The no-argument Handler constructor
     * binds it to the Looper of the creating thread, so when it is created on the main thread,
     * handleMessage runs there and may change views. As an inner class, it reads the outer
     * header's fields directly.
     */
    public class MyHandler extends Handler {

        /**
         * Holds the header weakly, so this reference alone does not keep the header alive.
         */
        WeakReference<YewuHuodongView> mActivity;

        MyHandler(YewuHuodongView activity) {
            // Wraps the header passed in from initData.
            mActivity = new WeakReference<YewuHuodongView>(activity);
        }

        @Override
        public void  handleMessage(android.os.Message msg) {
            // Lets the base Handler run its own handling first, which does nothing by default.
            super.handleMessage(msg);

            // Only message code 136 is acted on; any other what value falls to default and is
            // ignored.
            switch (msg.what) {
                // 获取推荐活动信息
                case 136:
                    // msg.obj has to be non-null here, and its string form is the raw JSON reply.
                    // An empty string skips all work and leaves the current header content as it
                    // is.
                    String res = msg.obj.toString();
                    if (!"".equals(res)) {
                        // Old views are removed before parsing, so a repeated request replaces
                        // content rather than appending to it. Because this happens before the
                        // status check, a reply with a non-200 status leaves the header empty
                        // after the toast.
                        addview.removeAllViews();
                        try {

                            JSONObject obj = new JSONObject(res);
                            // A reply without a status key is treated as successful; when status
                            // is present, only 200 continues.
                            if (obj.has("status")) {
                                int r = obj.getInt("status");
                                if (r != 200) {
                                    // Shows the result_error string through the project's toast
                                    // helper and stops parsing.
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            // data must be a JSON array. If it is missing or of another type,
                            // getJSONArray throws and the catch below ends processing.
                            JSONArray arrayhdk = obj.getJSONArray("data");
                            // Groups are handled in reply order. Each adds at most one title view
                            // followed by its row views, so the container reads title, rows,
                            // title, rows.
                            if (arrayhdk.length()>0){
                                for (int i = 0; i < arrayhdk.length(); i++) {
                                    // Each element of data is one group; getJSONObject throws if
                                    // an element is not an object.
                                    JSONObject itemhdk = arrayhdk.getJSONObject(i);
                                    // A group without groupimgurl, or with an empty value, only
                                    // skips the title image, and the group's rows are still built.
                                    if (!itemhdk.has("groupimgurl") || "".equals(itemhdk.getString("groupimgurl"))){

                                    }else {
                                        // groupimgurl is a relative path joined onto a fixed host
                                        // prefix. For example, a value img/a.png becomes the
                                        // prefix followed by img/a.png.
                                        String groupimgurl = "https://app.sample-host.example/"+itemhdk.getString("groupimgurl");
                                        System.out.println("groupimgurl---------------------"+groupimgurl);
                                        View v;
                                        // The title view is inflated without a parent and loaded
                                        // asynchronously like the row images.
                                        v = mInflate.inflate(R.layout.huodongtitle_lay, null);
                                        ImageView imageview_title = (ImageView) v.findViewById(R.id.imageview_title);
                                        imageLoader.displayImage(groupimgurl, imageview_title,options);
                                        // Appended at the current end of the container, ahead of
                                        // this group's rows.
                                        addview.addView(v);

                                    }

                                    // Every group needs a rows array. A missing key throws
                                    // JSONException, which abandons this group and all later ones
                                    // while keeping the views already added.
                                    JSONArray arrayhdz = itemhdk.getJSONArray("rows");


                                    for (int j = 0; j < arrayhdz.length(); j++) {
                                        JSONObject itemhdz = arrayhdz.getJSONObject(j);
                                        // Every row needs both activities and style_id; either
                                        // read throws if the key is absent.
                                        JSONArray arrayhd = itemhdz.getJSONArray("activities");

                                        // A new list per row, because the click listeners built by
                                        // getView capture the list they were given. A shared list
                                        // would show them later rows' items.
                                        List<HuodongItem> list = new ArrayList<HuodongItem>();
                                        // Overwrites the shared styleid for this row. getView
                                        // reads it during the calls below, so each row is built
                                        // with its own style.
                                        styleid = itemhdz.getInt("style_id");
                                        System.out.println("styleid---------------------------"+styleid);
                                        // Every key of an activity is optional, and a missing key
                                        // leaves that HuodongItem field at its initial value.
                                        // Items keep reply order, which is the order used by the
                                        // image slots and adapter positions.
                                        for (int k = 0; k < arrayhd.length(); k++) {
                                            JSONObject itemhd = arrayhd.getJSONObject(k);
                                            HuodongItem hdItem = new HuodongItem();
                                            if (itemhd.has("name")) {
                                                hdItem.setName(itemhd.getString("name"));
                                            }
                                            if (itemhd.has("imgurl")) {
                                                // imgurl gets the same host prefix as groupimgurl,
                                                // so getView hands a full URL to the image loader.
                                                hdItem.setImgurl("https://app.sample-host.example/"+itemhd.getString("imgurl"));
                                            }
                                            if (itemhd.has("content")) {
                                                hdItem.setContent(itemhd.getString("content"));
                                            }
                                            if (itemhd.has("remark")) {
                                                hdItem.setRemark(itemhd.getString("remark"));
                                            }
                                            if (itemhd.has("contentType")) {
                                                // contentType decides what a tap does: 0 opens the
                                                // web page, 1 to 3 open the search screen.
                                                hdItem.setContentType(itemhd.getInt("contentType"));
                                            }
                                            // Added in reply order, so item k of the row is shown
                                            // in slot k or at adapter position k.
                                            list.add(hdItem);



                                        }
                                        // getView is called twice, so the row layout is inflated
                                        // and its images requested twice, and the second returned
                                        // view is the one added. The size argument is the number
                                        // of activities in this row, so a row without activities
                                        // reaches getView's size == 0 branch and adds nothing.
                                        if (getView(i, list.size(),list) !=null){
                                            addview.addView(getView(i, list.size(),list));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged. Views added before the failure
                            // stay in the header, and no error toast is shown.
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
