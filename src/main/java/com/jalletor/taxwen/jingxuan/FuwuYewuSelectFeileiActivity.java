/*
 * Shows a two-pane category picker, with first-level kinds in a list on the left and a
 * sticky-header grid of second-level entries on the right, both filled from HTTP responses handled
 * by MyHandler. Startup requests the first level with parent "0". Message 140 rebuilds kindList,
 * marks the first kind selected and requests its second level. Message 141 rebuilds gzhList as
 * sections of two-column cells. Tapping a kind selects it and requests its second level, while
 * tapping a cell opens a store web page or a search screen chosen by the cell's type.
 */
package com.jalletor.taxwen.jingxuan;

import com.jalletor.taxwen.jingxuan.Activity.VerificationLoginActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.adpater.FuwuFirstAdapter;
import com.jalletor.taxwen.jingxuan.adpater.FuwuShangchengGridViewAdapter;
import com.jalletor.taxwen.jingxuan.entity.FuwuItem;
import com.jalletor.taxwen.jingxuan.entity.GridViewItem;
import com.jalletor.taxwen.jingxuan.entity.GzhMsgItem;
import com.jalletor.taxwen.jingxuan.entity.KindItem;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuwuYewuSelectFeileiActivity extends BaseActivity implements View.OnClickListener {
    private ListView firstlistview;
    private StickyGridHeadersGridView gridView;
    private FuwuShangchengGridViewAdapter secondAdapter;
    private FuwuFirstAdapter firstAdapter;
    /**
     * First-level kinds for the left list; status is 1 for the selected kind and 0 for the rest,
     * and the list is rebuilt on every 140 response.
     */
    private List<KindItem> kindList=new ArrayList<>();
    private List<FuwuItem> list=new ArrayList<>();
    /**
     * Flat list of grid cells for every group of the current second-level response, including
     * filler cells; grid click positions index straight into it.
     */
    private List<GridViewItem> gzhList=new ArrayList<>();
    private Context mContext;
    /**
     * Self reference the handler uses to build a new MyHandler when it requests the first kind's
     * second level.
     */
    private FuwuYewuSelectFeileiActivity selectgzhTwoListActivity;
    private LoadingDialog mDialog;
    private String userid;
    /**
     * Section id stamped on each grid cell; it starts at 1, grows by one per group in each 141
     * response and is never reset, so ids keep rising across loads.
     */
    private int section=1;
    private  View back_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuwu_yewu_fenlei_layout);
        mContext= this;
        selectgzhTwoListActivity=this;
        kindList.clear();
        gzhList.clear();
        initview();
    }

    private void initview() {
        // Cached uid; the type-0 click rereads the preference instead of this field.
        userid= SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
        back_layout = findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        firstlistview= (ListView) findViewById(R.id.firstlistview);
        gridView = (StickyGridHeadersGridView) findViewById(R.id.gridView);
        // Headers scroll away with their section instead of pinning to the top.
        gridView.setAreHeadersSticky(false);
        gridView.setClipToPadding(false);
        firstAdapter=new FuwuFirstAdapter(mContext);
        initData();
        firstlistview.setAdapter(firstAdapter);
        secondAdapter=new FuwuShangchengGridViewAdapter(mContext);
        gridView.setAdapter(secondAdapter);
       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Looks the cell up in gzhList by position, so grid positions must follow the order
               // handed to setGrids.
               GridViewItem gzhitem=  gzhList.get(position);
                if(gzhitem.getType()==0){
                    // An empty uid means no login; the preference is reread here so a login
                    // finished since startup is seen.
                    if (!SharedPreferencesUtil.getString(mContext, "USERINFO", "uid").equals("")) {
                        Intent intent = new Intent(mContext, StoreWebviewActivity.class);
                        // The cell's content is passed as the url of a GzhMsgItem under the
                        // "gzhitem" extra.
                        GzhMsgItem item=new GzhMsgItem();
                        String url= gzhitem.getContent();
                        item.setUrl(url);
                        intent.putExtra("gzhitem",item);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, VerificationLoginActivity.class);
                        // onActivityResult only refreshes userid for 2300, so the tapped entry is
                        // not opened after login and must be tapped again.
                        startActivityForResult(intent, 2300);
                    }
                }else if(gzhitem.getType()==1){
                    Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                    intent.putExtra("producttype",gzhitem.getContent());
                    System.out.println("producttype-------------"+ gzhitem.getContent());
                    intent.putExtra("contentType",gzhitem.getType());
                    startActivity(intent);
                }else if(gzhitem.getType()==2){
                    Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                    intent.putExtra("keyword",gzhitem.getContent());
                    intent.putExtra("contentType",gzhitem.getType());
                    startActivity(intent);
                }else if(gzhitem.getType()==3){
                    //活动id
                    Intent intent = new Intent(mContext, FuwuSousuoNewActivity.class);
                    intent.putExtra("activityid",gzhitem.getContent());
                    intent.putExtra("contentType",gzhitem.getType());
                    startActivity(intent);
                }
            }
        });
        firstlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The kind comes from the adapter rather than kindList, and selection is then
                // matched by title, so kinds sharing a title are all marked selected.
                KindItem item= (KindItem) parent.getAdapter().getItem(position);
                for (int i = 0; i <kindList.size() ; i++) {
                    if(item.getTitle().equals(kindList.get(i).getTitle())){
                        kindList.get(i).setStatus(1);
                    }else{
                        kindList.get(i).setStatus(0);
                    }
                }
                    // The grid is refilled only when the 141 response arrives; the notify calls
                    // below just redraw the new selection.
                    HttpInterface.getfuwuyewufenlei_erji(mContext, item.getId(), new MyHandler(FuwuYewuSelectFeileiActivity.this));
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        if (Utils.isConnect(mContext)) {
            // The dialog appears only when connected, but the request below is sent either way.
            mDialog = new LoadingDialog(this, "数据请求中");
            if (null != mDialog && !mDialog.isShowing()) {
                mDialog.show();
            }
            // Replaces the initial message with the loading string and shows the dialog again.
            mDialog.setMessage(getString(R.string.loading));
            mDialog.show();
        }
        // Parent id "0" asks for the top-level kinds; the reply is handled as message 140.
        HttpInterface.getfuwuyewufenlei(mContext, "0", new MyHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2300: {
                    // Reread whatever the result code, so a cancelled login leaves userid as
                    // stored.
                    userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
            } break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses are consumed; other keys return false without reaching BaseActivity's
        // onKeyDown.
        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        if(v==back_layout){
            finish();
        }
    }

    /**
     * Parses both category responses on the handler's thread and writes straight into the
     * enclosing activity's lists, adapters and dialog.
     */
    public class MyHandler extends Handler {
        WeakReference<FuwuYewuSelectFeileiActivity> mActivity;

        public MyHandler(FuwuYewuSelectFeileiActivity activity) {
            mActivity = new WeakReference<FuwuYewuSelectFeileiActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 140:// 服务的第一层分类
                    String res=(String) msg.obj;
                    // Dismissed before parsing, so the break paths below still leave no dialog on
                    // screen.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // An empty response skips parsing.
                    if (!"".equals(res)) {
                        // kindList is emptied before parsing; on a non-200 status or empty data
                        // the method breaks before setKinds, so the adapter is not handed the
                        // rebuilt list.
                        kindList.clear();
                        try {
                            JSONObject obj=new JSONObject(res);
                            // A response with no status field is treated as success and parsed.
                            if(obj.has("status")){
                                int r=obj.optInt("status",-1);
                                if(r!=200){
                                    ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.result_error));
                                    // This break leaves the switch; the dialog was already
                                    // dismissed above.
                                    break;
                                }
                            }
                            JSONArray array=obj.optJSONArray("data");
                            if(array != null && array.length()!=0){
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item=array.optJSONObject(i);
                                    KindItem kind=new KindItem();
                                    kind.setId(item.optString("id"));
                                    kind.setTitle(item.optString("name"));
                                    // The first kind starts selected and its second level is
                                    // requested at once, so the grid fills without a tap.
                                    if(i==0){
                                        kind.setStatus(1);
                                        HttpInterface.getfuwuyewufenlei_erji(mContext, item.optString("id"), new MyHandler(selectgzhTwoListActivity));
                                        firstAdapter.notifyDataSetChanged();
                                        secondAdapter.notifyDataSetChanged();
                                    }else{
                                        kind.setStatus(0);
                                    }
                                    kindList.add(kind);
                                }
                                // Hands over the rebuilt list once every kind has been added, then
                                // redraws the left pane.
                                firstAdapter.setKinds(kindList);
                                firstAdapter.notifyDataSetChanged();
                            }else{
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                    break;
                case 141:// 服务的第二层
                    // Uses toString rather than a cast, unlike the 140 branch.
                    String res1 = msg.obj.toString();
                    if (!"".equals(res1)) {
                        try {
                            JSONObject obj1=new JSONObject(res1);
                            // As in 140, a missing status field counts as success.
                            if(obj1.has("status")){
                                int r=obj1.optInt("status",-1);
                                if(r!=200){
                                    ToastUtil.showzidingyiToast(mContext,1,mContext.getResources().getString(R.string.result_error));
                                    break;
                                }
                            }
                            JSONArray array = obj1.optJSONArray("data");
                            // An empty data array clears the grid contents.
                            if (array != null && array.length() != 0) {
                                // Both lists are cleared only once non-empty data is known, so a
                                // failed status keeps the previous grid.
                                list.clear();
                                gzhList.clear();
                                System.out.println("array.length()-------------------"+array.length());
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.optJSONObject(i);
                                    // getString, getJSONArray and getInt throw when a field is
                                    // missing; the JSONException is caught below and ends parsing,
                                    // but groups already passed to setGrids stay on screen.
                                    String name=o.getString("name");
                                    System.out.println("name------------"+name);
                                    FuwuItem fuwuItem=new FuwuItem();
                                    fuwuItem.setName(name);
                                   JSONArray array_twoclass=o.getJSONArray("twoclass");
                                    // A group with no entries gets one filler cell carrying its
                                    // name and section id.
                                    if(array_twoclass.length()==0){
                                        GridViewItem item=new GridViewItem();
                                        item.setId(-1);
                                        item.setSectionid(section);
                                        item.setName(name);
                                        item.setTitle("");
                                        item.setImg("");
                                        item.setType(-1);
                                        item.setContent("");
                                        gzhList.add(item);
                                    }else{
                                        for (int j = 0; j <array_twoclass.length() ; j++) {
                                            GridViewItem item=new GridViewItem();
                                            JSONObject o1= array_twoclass.optJSONObject(j);
                                            item.setId(o1.optInt("id"));
                                            item.setSectionid(section);
                                            item.setName(name);
                                            item.setTitle(o1.optString("name"));
                                            // The relative imgurl is prefixed with the shop's base
                                            // address.
                                            item.setImg("https://app.shop.example/"+o1.optString("imgurl"));
                                            item.setType(o1.getInt("content_type"));
                                            item.setContent(o1.optString("content"));
                                            gzhList.add(item);
                                        }
                                    }
                                    // Pads to an even count for two columns: with 3 cells so far,
                                    // sy is 1 and count is 1, giving 4. Each group ends even, so
                                    // only the current group is padded.
                                    int sy=gzhList.size()%2;
                                    int count=0;
                                    if(sy==0){
                                        count=0;
                                    }else{
                                        count=2-sy;
                                    }
                                    // count is only ever 0 or 1, so this check always passes.
                                    if(count>=0){
                                        for (int j = 0; j <count ; j++) {
                                            GridViewItem item=new GridViewItem();
                                            item.setId(-1);
                                            item.setSectionid(section);
                                            item.setName(name);
                                            item.setTitle("");
                                            item.setImg("");
                                            item.setType(-1);
                                            item.setContent("");
                                            gzhList.add(item);
                                        }
                                    }
                                    // The adapter is updated after each group, so the grid redraws
                                    // once per group.
                                    secondAdapter.setGrids(gzhList);
                                    secondAdapter.notifyDataSetChanged();
                                    // Each group from the response gets its own section id.
                                    section++;
                                    }
                                }else{
                                    // Empty or missing data clears the grid rather than keeping
                                    // the previous kind's entries.
                                    list.clear();
                                    gzhList.clear();
                                    secondAdapter.setGrids(gzhList);
                                    secondAdapter.notifyDataSetChanged();
                                    break;
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after parsing or a caught exception, not after the break paths
                        // above.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    }
}
