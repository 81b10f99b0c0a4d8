/*
 * Hosts a chat screen around an EaseChatFragment for a single chat (chatType 1) or a group chat
 * (any other chatType, default 2), with a product card, an order-progress card and a title bar
 * above the fragment. onCreate starts a chain of HTTP calls whose JSON replies arrive on
 * MainHanlder. Each reply case stores fields and posts a numbered step to myhandler, which makes
 * the next call or finally runs inmit to build the views and add the fragment. In the group path
 * Migetgroupinformation comes first, then steps 1, 2 and 3 call Migetwuliustate, Migetdingdanstate
 * and Micheckcolsegroup, and step 4 builds the screen. Separately, onResume loads avatars for the
 * peer or for the group members one at a time into the shared EaseImageUrl.mEaseUserArrayList.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.StoreWebviewActivity;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.utils.Constant;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseImageUrl;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */

public class ChatuserandadminActivity extends FragmentActivity implements EaseChatFragment.FragmentInteraction,EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Product name, price and image path are filled by reply case 219 and only read when inmit
     * builds the product card, so inmit must run after that reply for them to show.
     */
    private String productname;
    private String productid;
    private String order;
    private long creattime;
    private String groupuserid;
    private String userimagephone;
    /**
     * Group owner followed by every member, filled on a background thread by getmembername, then
     * walked one entry at a time by step 10.
     */
    private ArrayList<String> memberList = new ArrayList<String>();
    /**
     * Index of the member whose avatar was last requested; it starts at -1 so the first step-10
     * increment points at entry 0.
     */
    private int memberlistcount=-1;
    private RelativeLayout newtitle,newleft_layout,mychardingdanview,myschardingdanview,mycharcustomgoodsview;
    private LinearLayout chatlin;
    private LinearLayout myscharcustomgoodsview;
    private ImageView newright_image,goodimage,Jimage,Jimageline,Bimage,Bimageline,Yimage;
    private TextView goodstitle,goodcutname,dingdancutname,goodsprice,newhhtitle,kefupopcontext,Jtext,Btext,Ytext;
    private RelativeLayout newright_layout;
    private int shenfen;
    /**
     * jindu is the order progress from reply 204 and picks which progress steps inmit highlights;
     * status from reply 215 is passed to the fragment, and a value of 1 opens the closed-group
     * dialog.
     */
    private int jindu,status;
    private String cuicutime;
    private int getstutetype;
    /**
     * Starts as an empty string rather than null, so inmit can call equals and contains on it even
     * when no reply set it.
     */
    private String popcontext="";
    private Dialog dialog;
    /**
     * Stays true until step 4 has built the group screen; onResume then switches from loading
     * avatars to refreshing the group name. In single chat it never flips, so each resume requests
     * the peer avatar again.
     */
    private boolean frist= true;
    private String productImg;
    private String groupid;
    private String groupname;
    private String titlename;
    /**
     * 1 means single chat; onCreate reads it with a default of 2, and most of inmit branches on
     * it.
     */
    private int chatType;
    private double productprice;
    /**
     * "0" means a product is linked and its card is shown, "1" means none; it comes from the
     * "type" extra and can be replaced by reply case 220.
     */
    private String mytype;
    /**
     * Runs on the main thread and acts as a step dispatcher: each what value is posted by a reply
     * case or a background thread and starts the next request or UI action. Returning false lets
     * any default handling run as well.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Step 9 follows reply 220: with no product ("1") the screen is built at once,
                // otherwise the product is fetched first.
                case 9: {
                    if("1".equals(mytype)){//没产品
                        inmit();
                    }else{//有产品
                        HttpInterface.getuserproductchatcustom(mytype,productid,ChatuserandadminActivity.this,new MainHanlder(ChatuserandadminActivity.this));
                    }

                }
                break;
                // Step 8 follows reply 219 and builds the screen once product fields are set,
                // whatever the reply status was.
                case 8: {
                    inmit();
                }
                break;
                // Step 1 needs order, which reply 207 sets just before posting it.
                case 1: {
                    HttpInterface.Migetwuliustate(order,ChatuserandadminActivity.this,new MainHanlder(ChatuserandadminActivity.this));
                }
                break;
                case 2: {
                    HttpInterface.Migetdingdanstate(order,ChatuserandadminActivity.this,new MainHanlder(ChatuserandadminActivity.this));
                }
                break;
                case 3: {
                        HttpInterface.Micheckcolsegroup(groupid,ChatuserandadminActivity.this,new MainHanlder(ChatuserandadminActivity.this));
                }
                break;
                // Last step of the group chain: builds the screen, then clears frist so later
                // resumes refresh only the group name.
                case 4: {
                    inmit();
                    frist = false;
                }
                break;
                // Posted by getgroupname after its background thread has stored groupname; the
                // view is touched here because this handler runs on the main thread.
                case 7: {
                    newhhtitle.setText(groupname);
                }
                break;
                // Step 10 drives the avatar loop. Each reply 226 posts 10 again, so members are
                // fetched one after another rather than all at once. Example with three entries:
                // the cursor goes -1, 0, 1, 2 as requests go out; once it equals size-1 (2) no
                // further request is made. With an empty list size-1 is -1, equal to the starting
                // cursor, so nothing is fetched.
                case 10: {

                    // In single chat the peer avatar is fetched directly by getuserimage, so the
                    // 10 posted after its reply does nothing.
                    if (chatType !=1){
                        if (memberlistcount!=memberList.size()-1){
                            memberlistcount++;
                            userimagephone = memberList.get(memberlistcount);
                            HttpInterface.Migetuserimage(userimagephone,ChatuserandadminActivity.this,new MainHanlder(ChatuserandadminActivity.this));
                        }

                    }


                }
                break;



            }
            return false;
        }
    });


    /**
     * Receives the JSON replies of the HttpInterface calls, keyed by what. Each case parses
     * msg.obj as text, stores the needed fields on the activity and posts the next step to
     * myhandler. An empty reply, or a JSONException in most cases, posts nothing, so the chain
     * stops there and inmit is not reached.
     */
    public class MainHanlder extends  Handler {
        WeakReference<ChatuserandadminActivity> mactivity;
        public MainHanlder(ChatuserandadminActivity activity){
            mactivity = new WeakReference<ChatuserandadminActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Product reply: when status is 200 the first entry of data gives name, price and
                // image. The step is posted even for another status or an empty array, leaving the
                // product fields as they were.
                case 219:{
                    String result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("status") == 200){
                                JSONArray jarr = obj.getJSONArray("data");
                                JSONObject obj1 = jarr.optJSONObject(0);
                                if (obj1 !=null) {
                                    productname = obj1.optString("name");
                                    productprice = obj1.optDouble("price");
                                    productImg = obj1.optString("productImg");
                                }

                            }
                            Message jindumsg = new Message();
                            jindumsg.what=8;
                            myhandler.sendMessage(jindumsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // Reply to the service-staff lookup: a non-empty data array yields the peer's
                // productid and marks mytype "0"; an empty array sets "1". If status is not 200
                // mytype keeps its intent value.
                case 220:{
                    String result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("status") == 200){
                                JSONArray jarr = obj.getJSONArray("data");
                                if (jarr.length()>0){
                                    JSONObject obj1 = jarr.optJSONObject(0);
                                    productid = obj1.optString("productid");
                                    mytype = "0";
                                }else{
                                    mytype = "1";
                                }
                            }
                            Message jindumsg = new Message();
                            jindumsg.what=9;
                            myhandler.sendMessage(jindumsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // Avatar reply for the phone held in userimagephone, which step 10 or getuserimage
                // set right before the request. The avatar path is prefixed with the site root and
                // the phone doubles as nickname.
                case 226:{
                    String str = msg.obj.toString();
                    if (!"".equals(str)) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            JSONObject result = obj.getJSONObject("data");
                            EaseUser user = new EaseUser(userimagephone);
                            String image = result.optString("headimg");
                            user.setAvatar("https://app.shop.example/"+image);
                            user.setNickname(userimagephone);
                            EaseImageUrl.mEaseUserArrayList.add(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                      // Posted outside the try, so a malformed reply still moves the avatar loop
                      // on to the next member; only an empty reply stops it.
                      Message imagemes = new Message();
                        imagemes.what=10;
                        myhandler.sendMessage(imagemes);
                    }
                }
                break;
                // Order progress reply: data is an integer stored in jindu, which inmit maps to
                // highlighted steps.
                case 204:{
                    String result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("status") == 200){
                                jindu = obj.optInt("data");
                            }
                            Message jindumsg = new Message();
                            jindumsg.what=3;
                            myhandler.sendMessage(jindumsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // Only the first entry's changemsg is kept; a missing or empty array leaves
                // popcontext unchanged.
                case 205:{
                    String result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray oarr = obj.optJSONArray("data");
                            if (oarr != null && oarr.length() !=0){
                                JSONObject obrr = oarr.getJSONObject(0);
                                popcontext = obrr.optString("changemsg");
                            }
                            Message wuliumsg = new Message();
                            wuliumsg.what=2;
                            myhandler.sendMessage(wuliumsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // Group info reply: provides the creation time, order number, display name and
                // type that the order detail screen receives. urgedate is optional and falls back
                // to "", and userid is read only when type is 1.
                case 207:{
                    String result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("status") == 200){
                                JSONObject obj1=  obj.getJSONObject("data");
                                creattime = obj1.optLong("createTime");
                                order = obj1.optString("ordno");
                                if (obj1.has("urgedate")){
                                    cuicutime = obj1.optString("urgedate");
                                }else{
                                    cuicutime = "";
                                }
                                // getString and getInt throw when these keys are absent, which
                                // ends the chain without posting step 1.
                                groupname = obj1.getString("name");
                                getstutetype = obj1.getInt("type");
                                if (getstutetype ==1){
                                    groupuserid = obj1.getString("userid");
                                }
                            }
                            Message wuliumsg = new Message();
                            wuliumsg.what=1;
                            myhandler.sendMessage(wuliumsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // Group-closed reply: data becomes status, which inmit passes to the fragment and
                // uses to decide on the closed-group dialog.
                case 215:{
                    String result = msg.obj.toString();
                    if (!"".equals(result)){
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("status") == 200){

                                status = obj.optInt("data");

                            }
                            Message wuliumsg = new Message();
                            wuliumsg.what=4;
                            myhandler.sendMessage(wuliumsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    }
                break;

            }
        }
    }

    /**
     * Left empty without calling super, so no instance state is written when the activity is
     * stopped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Reads the chat setup from the intent and starts the request chain that ends in inmit; no
     * views are looked up here beyond setting the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatusers);

        groupid = getIntent().getStringExtra("groupid");

        chatType= getIntent().getIntExtra("chatType", 2);

        // getExtras() is assumed non-null here, so callers must always pass extras.
        mytype = getIntent().getExtras().getString("type");//判断要不要显示询问框 0 表示  1不显示


        shenfen = getIntent().getExtras().getInt("shenfen");//1商家 0客服 2顾客

        titlename= getIntent().getStringExtra("groupname");
        // In single chat, a customer with mytype "0" loads the product first; otherwise the screen
        // is built at once. Service staff first ask which product the peer has. A merchant's
        // screen is built at once.
        if (chatType==1){

            // For a customer with a product, the product id comes from Constant.GoodsId rather
            // than the intent.
            if(shenfen == 2){
                if("0".equals(mytype)){
                    HttpInterface.getuserproductchatcustom(mytype, Constant.GoodsId,this,new MainHanlder(this));
                }else{
                    inmit();
                }

            }else if(shenfen == 0){
                // The "groupname" extra is sent as the peer identifier for this lookup.
                HttpInterface.getCustomproductchatuser(getIntent().getStringExtra("groupname"),this,new MainHanlder(this));
            }else{
                inmit();
            }


        }else {
            // Group chats always take the longer chain that ends in step 4.
            HttpInterface.Migetgroupinformation(groupid,this,new MainHanlder(this));
        }



    }

    @Override
    protected void onStop() {
        super.onStop();

    }



    /**
     * Called by the chat fragment as a message is prepared: it attaches the avatar URL stored
     * under "IMGURL"/"imgurl" in shared preferences, and a fixed "imageflag" of "2".
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        String usrimage = SharedPreferencesUtil.getString(this,"IMGURL","imgurl");
        message.setAttribute("chatuserimage",usrimage);
        message.setAttribute("imageflag", "2");
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    /**
     * Fetches the group from the chat server on a new thread, since the call blocks, and hands the
     * title update to the main thread through step 7. On HyphenateException it posts what 6, for
     * which myhandler has no case.
     */
    public void getgroupname(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroup Group =  EMClient.getInstance().groupManager().getGroupFromServer(groupid);
                    groupname = Group.getGroupName();

                    Message msg = new Message();
                    msg.what=7;
                    myhandler.sendMessage(msg);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what=6;
                    myhandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * In single chat the peer's avatar is requested directly using the "groupname" extra as the
     * phone; in group chat the member list is collected first and the step-10 loop does the
     * fetching.
     */
    public void getuserimage(){
        if (chatType==1){
            userimagephone = titlename;
            HttpInterface.Migetuserimage(titlename,this,new MainHanlder(this));
        }else{
            getmembername();
        }
    }


    /**
     * Runs the blocking group fetch (with members) off the main thread. Step 10 is posted even
     * after an exception, so the loop starts with whatever the list holds, possibly nothing.
     */
    public void getmembername(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroup Group =  EMClient.getInstance().groupManager().getGroupFromServer(groupid,true);
                    // The owner is added first, so it is the first avatar requested.
                    memberList.add(Group.getOwner());
                    for (int t=0;t<Group.getMembers().size();t++){
                        memberList.add(Group.getMembers().get(t));
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what=10;
                myhandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The choice is made before super.onResume, on every resume, so avatar or group-name requests
     * repeat each time the screen returns.
     */
    @Override
    protected void onResume() {
        if (frist){
            getuserimage();
        }else{
            getgroupname();
        }

        super.onResume();
    }

    /**
     * Builds the whole screen from the fields gathered by the request chain, then adds the chat
     * fragment. Each call adds another EaseChatFragment to R.id.myfragment, so the chain is meant
     * to reach it once per creation.
     */
    public void inmit(){
        chatlin = (LinearLayout)findViewById(R.id.chatlin);
        chatlin.setVisibility(View.VISIBLE);
        goodimage = (ImageView)findViewById(R.id.goodimage);
        ImageLoader.getInstance().displayImage("https://app.shop.example/"+productImg,goodimage);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_board_img)
                .showImageForEmptyUri(R.drawable.default_board_img)
                .showImageOnFail(R.drawable.default_board_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // This second request uses options that show default_board_img while loading, for an empty
        // URI or on failure, with memory and disk caching and RGB_565 bitmaps.
        ImageLoader.getInstance().displayImage("https://app.shop.example/"+productImg,goodimage,options);

        goodstitle = (TextView)findViewById(R.id.goodstitle);
        goodstitle.setText(productname);
        goodcutname = (TextView)findViewById(R.id.goodcutname);
        goodcutname.setText(productname);
        dingdancutname = (TextView)findViewById(R.id.dingdancutname);
        dingdancutname.setText(popcontext);
        goodsprice = (TextView)findViewById(R.id.goodsprice);
        // The price is treated as cents: 1990 becomes 1990/100.0 = 19.9, shown through string
        // concatenation.
        goodsprice.setText(productprice/100.0+"");

        myscharcustomgoodsview = (LinearLayout)findViewById(R.id.myscharcustomgoodsview);
        // The product card is hidden unless mytype is exactly "0"; later blocks can change this
        // again depending on chatType.
        if(!"0".equals(mytype)){
            myscharcustomgoodsview.setVisibility(View.GONE);
        }
        myscharcustomgoodsview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mytype "1" the tap opens the order message page for order; otherwise it
                // opens the product page for the stored user id.
                if("1".equals(mytype)){//跳转的是订单详情页
                    Intent intent = new Intent(ChatuserandadminActivity.this, StoreWebviewActivity.class);
                    GzhMsgItem gzh = new GzhMsgItem();
                    String url = "https://app.shop.example/web/user/message/ordermessagedetail?ordno="+order;
                    gzh.setUrl(url);
                    intent.putExtra("gzhitem", gzh);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                }else{//跳转的是商品详情页
                    Intent intent = new Intent(ChatuserandadminActivity.this, StoreWebviewActivity.class);
                    GzhMsgItem gzh = new GzhMsgItem();
                    String weburl = "";
                    // A customer's product id comes from Constant.GoodsId, matching the one used
                    // in onCreate; other roles use the productid from reply 220.
                    if (shenfen==2){
                         weburl = "https://app.shop.example/web/shop/product/detail?userid="+
                                SharedPreferencesUtil.getString(ChatuserandadminActivity.this,"USERINFO","uid")+"&productid="+ Constant.GoodsId;
                    }else{
                         weburl = "https://app.shop.example/web/shop/product/detail?userid="+
                                SharedPreferencesUtil.getString(ChatuserandadminActivity.this,"USERINFO","uid")+"&productid="+ productid;
                    }


                    gzh.setUrl(weburl);
                    intent.putExtra("gzhitem", gzh);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                }

            }
        });


        mycharcustomgoodsview = (RelativeLayout)findViewById(R.id.mycharcustomgoodsview);
        // The small product view re-expands to the full card; process(true) performs the opposite
        // swap.
        mycharcustomgoodsview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myscharcustomgoodsview.setVisibility(View.VISIBLE);
                mycharcustomgoodsview.setVisibility(View.GONE);
            }
        });

        //订单状态
        Jimage = (ImageView)findViewById(R.id.Jimage) ;
        Jimageline = (ImageView)findViewById(R.id.Jimageline) ;
        Bimage = (ImageView)findViewById(R.id.Bimage) ;
        Bimageline = (ImageView)findViewById(R.id.Bimageline) ;
        Yimage = (ImageView)findViewById(R.id.Yimage) ;
        Jtext = (TextView)findViewById(R.id.Jtext) ;
        Btext = (TextView)findViewById(R.id.Btext) ;
        Ytext = (TextView)findViewById(R.id.Ytext) ;
        kefupopcontext = (TextView)findViewById(R.id.kefu_popcontext) ;

        // Separate ifs on jindu: 0 lights only the first step, 2 lights the first two, and 1 and 3
        // light all three, with the last label set to completed or refunded. Any other value
        // leaves the layout's default images.
        if (jindu==0){
            Jimage.setImageResource(R.drawable.ydingdanjinduimage);
            Jimageline.setImageResource(R.drawable.kefu_dingdanjinduline2);
            Bimage.setImageResource(R.drawable.udingdanjinduimage);
            Bimageline.setImageResource(R.drawable.kefu_dingdanjinduline2);
            Yimage.setImageResource(R.drawable.udingdanjinduimage);
            Jtext.setTextColor(getResources().getColor(R.color.title_bg));
            Btext.setTextColor(getResources().getColor(R.color.gray));
            Ytext.setTextColor(getResources().getColor(R.color.gray));
        }
        if (jindu==2){
            Jimage.setImageResource(R.drawable.ydingdanjinduimage);
            Jimageline.setImageResource(R.drawable.kefu_dingdanjinduline1);
            Bimage.setImageResource(R.drawable.ydingdanjinduimage);
            Bimageline.setImageResource(R.drawable.kefu_dingdanjinduline2);
            Yimage.setImageResource(R.drawable.udingdanjinduimage);
            Jtext.setTextColor(getResources().getColor(R.color.title_bg));
            Btext.setTextColor(getResources().getColor(R.color.title_bg));
            Ytext.setTextColor(getResources().getColor(R.color.gray));
        }

        if (jindu==1){
            Jimage.setImageResource(R.drawable.ydingdanjinduimage);
            Jimageline.setImageResource(R.drawable.kefu_dingdanjinduline1);
            Bimage.setImageResource(R.drawable.ydingdanjinduimage);
            Bimageline.setImageResource(R.drawable.kefu_dingdanjinduline1);
            Yimage.setImageResource(R.drawable.ydingdanjinduimage);
            Jtext.setTextColor(getResources().getColor(R.color.title_bg));
            Btext.setTextColor(getResources().getColor(R.color.title_bg));
            Ytext.setTextColor(getResources().getColor(R.color.title_bg));
            Ytext.setText("已完成");
        }

        if (jindu==3){
            Jimage.setImageResource(R.drawable.ydingdanjinduimage);
            Jimageline.setImageResource(R.drawable.kefu_dingdanjinduline1);
            Bimage.setImageResource(R.drawable.ydingdanjinduimage);
            Bimageline.setImageResource(R.drawable.kefu_dingdanjinduline1);
            Yimage.setImageResource(R.drawable.ydingdanjinduimage);
            Jtext.setTextColor(getResources().getColor(R.color.title_bg));
            Btext.setTextColor(getResources().getColor(R.color.title_bg));
            Ytext.setTextColor(getResources().getColor(R.color.title_bg));
            Ytext.setText("已退款");
        }

        // Any "<br>" tags are removed before the change message is shown; an empty message is set
        // as is.
        if (!popcontext.equals("")){
            if (popcontext.contains("<br>")){
                String replace = popcontext.replace("<br>","");
                System.out.println(replace);
                kefupopcontext.setText(replace);
            }else{
                kefupopcontext.setText(popcontext);
            }

        }else{
            kefupopcontext.setText(popcontext);
        }

        myschardingdanview = (RelativeLayout)findViewById(R.id.myschardingdanview);
        // The listener reads mychardingdanview only at click time, so it can be assigned below
        // before any click happens.
        myschardingdanview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mychardingdanview.setVisibility(View.VISIBLE);
                myschardingdanview.setVisibility(View.GONE);
            }
        });

        // The collapsed order view starts hidden; process(true) in group chat shows it again.
        myschardingdanview.setVisibility(View.GONE);

        mychardingdanview = (RelativeLayout)findViewById(R.id.mychardingdanview);
        mychardingdanview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the order data gathered by reply 207 to the order detail screen; in
                // single chat these fields stay at their defaults.
                Intent intent = new Intent(ChatuserandadminActivity.this,DingdandetailActivity.class);
                intent.putExtra("shenfen",shenfen);
                intent.putExtra("order",order);
                intent.putExtra("time",creattime);
                intent.putExtra("urgetime",cuicutime);
                intent.putExtra("getstutetype",getstutetype);
                intent.putExtra("groupuserid",groupuserid);
                startActivity(intent);
            }
        });
        // In single chat groupname is never set by a reply, so it comes from the intent before the
        // title uses it.
        if (chatType==1){
            groupname= getIntent().getStringExtra("groupname");
        }



        newright_image = (ImageView)findViewById(R.id.newright_image);
        // Both branches set the same icon; only the order card's visibility depends on chat type,
        // hidden for single chat.
        if (chatType==1){
            newright_image.setBackgroundResource(R.drawable.kefuchat_detail);
            mychardingdanview.setVisibility(View.GONE);
        }else{
            newright_image.setBackgroundResource(R.drawable.kefuchat_detail);
            mychardingdanview.setVisibility(View.VISIBLE);
        }


        newhhtitle= (TextView)findViewById(R.id.newhhtitle);

        // A customer in single chat sees a fixed customer-service title; everyone else sees
        // groupname.
        if (chatType==1){
            if (shenfen==2){
                newhhtitle.setText("客服");
            }else{
                newhhtitle.setText(groupname);
            }
        }else{
            newhhtitle.setText(groupname);
        }

        newtitle = (RelativeLayout)findViewById(R.id.newtitle);

        newright_layout = (RelativeLayout)findViewById(R.id.newright_layout);
        // Group chat (chatType 2) opens the member list with the group id and name; single chat
        // opens a detail screen named after the current title.
        newright_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType==2){
                    startActivity(new Intent(ChatuserandadminActivity.this, GroupUserlistActivity.class).putExtra("groupid", groupid).putExtra("name", groupname).putExtra("flag", 1).putExtra("shenfen", shenfen));

                }else{
                    Intent intent = new Intent(ChatuserandadminActivity.this,Kefu_detailmemberactivity.class);
                    intent.putExtra("name",newhhtitle.getText().toString());
                    startActivity(intent);
                }
            }
        });

        // Customers in single chat get no detail button at all.
        if (chatType==1&&shenfen==2){

            newright_layout.setVisibility(View.GONE);

        }



        // Overrides the earlier mytype check for single chat: null hides the product card and "0"
        // shows it; other values keep the earlier state.
        if (chatType==1){
            if (mytype==null){
                myscharcustomgoodsview.setVisibility(View.GONE);
            }else if("0".equals(mytype)){
                myscharcustomgoodsview.setVisibility(View.VISIBLE);
            }

        }

        // Group chat never shows the product card, whatever mytype says.
        if(chatType==2){
            myscharcustomgoodsview.setVisibility(View.GONE);
        }

        newleft_layout = (RelativeLayout)findViewById(R.id.newleft_layout);
        newleft_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatuserandadminActivity.this.finish();
            }
        });

        // The title bar is shown only when the "flag" extra is 1; a missing flag reads as 0 and
        // hides it.
        if(1 != getIntent().getExtras().getInt("flag")){
            newtitle.setVisibility(View.GONE);
        }

        final EaseChatFragment chatFragment = new EaseChatFragment();
        chatFragment.setChatFragmentHelper(this);
        Intent intent = new Intent(getApplicationContext(),ChatuserandadminActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Bundle args = new Bundle();
        // The new Bundle is replaced by the intent's own extras, so the fragment receives every
        // caller extra plus status and shenfen written over them.
        args = getIntent().getExtras();
        args.putInt("status",status);
        args.putInt("shenfen",shenfen);
        chatFragment.setArguments(args);
        // commitAllowingStateLoss lets the add go through even if this runs from a network reply
        // after the activity's state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.myfragment, chatFragment).commitAllowingStateLoss();
        // status is 1 only when reply 215 reported it, so this dialog can appear only in the group
        // path.
        if (status==1){
            addmembertishikuang();
        }


    }


    /**
     * Shows a modal dialog that cannot be dismissed by tapping outside. Its confirm button opens a
     * single chat with Constant.Custname as user and title, flag 1 so the title bar shows, and the
     * current shenfen, then closes this screen; the other button only dismisses it.
     */
    public void addmembertishikuang(){
        dialog = new Dialog(ChatuserandadminActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.closegroupview);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView addalertview = (TextView) dialog.findViewById(R.id.closegroupeditText);
        addalertview.setText("该群已关闭,如有问题请联系客服");

        Button addsubmit = (Button) dialog.findViewById(R.id.addsubmit);
        Button addsubmitclse = (Button) dialog.findViewById(R.id.addsubmitclose);
        addsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "groupid" is put as an int here, while onCreate reads it with getStringExtra.
                startActivity(new Intent(ChatuserandadminActivity.this, ChatuserandadminActivity.class).putExtra("userId", Constant.Custname).putExtra("chatType", 1).putExtra("groupid", 1)
                        .putExtra("groupname", Constant.Custname).putExtra("chatType",1).putExtra("flag", 1)
                        .putExtra("shenfen",shenfen));
                finish();


            }
        });
        addsubmitclse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }


    /**
     * Called by the chat fragment through FragmentInteraction; when is_new is true the cards are
     * swapped so that in single chat with a product the full product card is hidden in favour of
     * its small view, and in group chat the full order card gives way to its collapsed view.
     */
    @Override
    public void process(boolean is_new) {
        if (is_new){


            // In single chat nothing changes unless mytype is "0", the only case where the product
            // card was made visible.
            if (chatType==1){
                if("0".equals(mytype)){//有产品
                    myscharcustomgoodsview.setVisibility(View.GONE);
                    mycharcustomgoodsview.setVisibility(View.VISIBLE);
                }

            }else{
                myschardingdanview.setVisibility(View.VISIBLE);
                mychardingdanview.setVisibility(View.GONE);
            }

        }
    }
}
