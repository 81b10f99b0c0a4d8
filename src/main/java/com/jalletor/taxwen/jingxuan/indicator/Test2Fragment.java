/*
 * Fetches the entries of one kind id and shows them as a grid of titles. newInstance stores the id
 * in the fragment arguments, and onCreate reads it back along with the Activity context and the
 * saved user id. lazyLoad makes sure the layout exists and calls initView, which binds the grid
 * and sends the request through HttpInterface with a MyHandler. The handler parses the JSON reply
 * into a fresh GridViewItem list and installs a new TestFragmentAdapter on the grid.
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

/**
 * Shows the items of one kind id in an InnerGridView. The items are fetched by
 * HttpInterface.getGzhByKindID and parsed in MyHandler.
 */
public class Test2Fragment extends Fragment implements AdapterView.OnItemClickListener {
    Test2Fragment testFragment;

    Context mContext;

    private InnerGridView otherGridView;
    private TestFragmentAdapter otherAdapter;
    /**
     * Static, so every instance of this fragment shares one list; each code-4 reply replaces it
     * with a new list.
     */
    private static List<GridViewItem> gzhList = new ArrayList<>();
    private static final String ARG_POSITION = "position";


    View newslayout;
    /**
     * Static as well, so each onCreate overwrites the user id seen by every instance.
     */
    private static String userid;

    /**
     * Puts the kind id in the arguments under ARG_POSITION, where onCreate reads it into id;
     * arguments are kept when the system re-creates the fragment.
     */
    public static Test2Fragment newInstance(String id) {
        Test2Fragment f = new Test2Fragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, id);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated once and cached, so the view and its grid keep their state across
        // view re-creation and lazyLoad.
        if (newslayout == null) {
            newslayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_test, null);
        }
        // A View can have only one parent, so the cached layout is detached from its old container
        // first; without this, adding it again would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) newslayout.getParent();
        if (parent != null) {
            parent.removeView(newslayout);
        }
        return newslayout;
    }

    /**
     * 如果布局还没有加载则先加载，然后加载数据
     */
    public void lazyLoad() {
        System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<lazyLoad>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // If onCreateView has not run yet, the layout is inflated here from the Activity so that
        // initView has views to find.
        if (newslayout != null) {
            initView();
        } else {
            // An exception from inflating or from initView is caught and dropped, which leaves the
            // grid empty with no request sent.
            try {
                newslayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_test, null);
                initView();
            }catch (Exception e){
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads testFragment, mContext and id, and this method sets all three, so
        // initView must run after onCreate.
        testFragment=this;
        mContext = getActivity();
        // getArguments() is null unless the fragment was made by newInstance, so other
        // construction paths fail here.
        id = getArguments().getString(ARG_POSITION);
        userid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");

    }

    protected String id;

    /**
     * Each call sends a new request, and the reply arrives later in MyHandler.handleMessage, which
     * fills the grid found here.
     */
    public void initView() {
        otherGridView = (InnerGridView) newslayout.findViewById(R.id.otherGridView);
        otherGridView.setOnItemClickListener(this);

        HttpInterface.getGzhByKindID(mContext, id, userid, new MyHandler(testFragment));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Dispatches on msg.what: 4 carries the grid data, while 53 and 98 both carry a reply whose
     * retcode may set a flag. It reads the outer fragment's fields directly.
     */
    public class MyHandler extends Handler {

        WeakReference<Test2Fragment> mActivity;

        public MyHandler(Test2Fragment activity) {
            mActivity = new WeakReference<Test2Fragment>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = "";
            switch (msg.what) {
                case 4:
                    result = msg.obj.toString();
                    // An empty reply string is ignored, and the grid keeps whatever adapter it
                    // already had.
                    if (!"".equals(result)) {
                        try {
                            // The list is replaced before the status check, so a non-200 reply
                            // leaves gzhList empty while the grid keeps its old adapter.
                            gzhList = new ArrayList<GridViewItem>();
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("status")) {
                                // The status check only happens when the key exists; a non-integer
                                // status reads as -1 and so counts as an error.
                                int r = obj.optInt("status", -1);
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }

                            JSONArray array = obj.optJSONArray("data");
                            // A missing "data" array yields no items. For example,
                            // [{"cid":"7","name":"A"}] becomes one item with openID "7" and title
                            // "A".
                            for (int i = 0; array != null && i < array.length(); i++) {
                                GridViewItem item = new GridViewItem();
                                JSONObject o = array.optJSONObject(i);
                                item.setOpenID(o.optString("cid"));
                                item.setTitle(o.optString("name"));
                                gzhList.add(item);
                            }
                            // Each reply gets a new adapter around the current gzhList instead of
                            // updating the old one.
                            otherAdapter = new TestFragmentAdapter(mContext, gzhList);
                            otherGridView.setAdapter(otherAdapter);
                            otherAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 53:
                    result = msg.obj.toString();
                    if (!"".equals(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("status")) {
                                int r = obj.optInt("status", -1);
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            // retcode is -2 when "data" is not an object or has no integer
                            // retcode. For example, {"data":{"retcode":0}} gives 0, and the flag
                            // is then saved as 1.
                            int  retcode=obj.optJSONObject("data") == null ? -2 : obj.optJSONObject("data").optInt("retcode",-2);
                            if (retcode==0) {
                                SharedPreferencesUtil.saveInteger(mContext, "MODIFYMAINICON_FLAG", "modifymainicon_flag", 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 98:
                    result = msg.obj.toString();
                    if (!"".equals(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("status")) {
                                int r = obj.optInt("status", -1);
                                if (r != 200) {
                                    ToastUtil.showzidingyiToast(mContext, 1, mContext.getResources().getString(R.string.result_error));
                                    return;
                                }
                            }
                            // Same handling as code 53: only a retcode of 0 stores the flag value
                            // 1.
                            int  retcode=obj.optJSONObject("data") == null ? -2 : obj.optJSONObject("data").optInt("retcode",-2);
                            if (retcode==0) {
                                SharedPreferencesUtil.saveInteger(mContext, "MODIFYMAINICON_FLAG", "modifymainicon_flag", 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
