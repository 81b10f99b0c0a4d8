/*
 * A fragment showing one page of notice items. newInstance stores a category id and a city flag in
 * the arguments. onCreateView builds a ListView over a shared list, requests the items for that
 * city and category, and refills the list from the JSON reply in the handler. Tapping a row starts
 * SubDengbaoActivity with that row's name, sheetId and id plus the city flag. The adapter and the
 * click listener hold the same list object, so clearing and refilling it in place keeps the rows
 * and the taps in step.
 */
package com.jalletor.taxwen.jingxuan.dengbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalletor.taxwen.jingxuan.dengbao.SubDengbaoActivity;
import com.jalletor.taxwen.jingxuan.dengbao.adapter.Dengbao_searchLadapter;
import com.jalletor.taxwen.jingxuan.dengbao.entity.DengbaoSortentity;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助登报的一页：一个二级分类下的登报事项（本城市的），点一项进入该事项的登报
 */
public class ZiZhudengbaoFragment extends Fragment {

    /**
     * This field is final and never replaced. The adapter receives this exact instance, so updates
     * must change it in place and then notify.
     */
    private final ArrayList<DengbaoSortentity> list = new ArrayList<>();
    private Dengbao_searchLadapter adapter;

    /**
     * The values go into the argument Bundle rather than fields because arguments survive when the
     * system re-creates the fragment.
     */
    public static ZiZhudengbaoFragment newInstance(int id, int cflag) {
        ZiZhudengbaoFragment fragment = new ZiZhudengbaoFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("cflag", cflag);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // cflag is read once and captured by both the click listener and the request, where it
        // serves as the city id.
        final int cflag = getArguments().getInt("cflag");
        ListView listView = new ListView(getActivity());
        adapter = new Dengbao_searchLadapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list directly. That holds because no header views are added
                // to this ListView.
                Intent intent = new Intent(getActivity(), SubDengbaoActivity.class);
                intent.putExtra("name", list.get(position).getName());
                intent.putExtra("sheetId", list.get(position).getSheetId());
                intent.putExtra("cateId", list.get(position).getId());
                intent.putExtra("cityid", cflag);
                startActivity(intent);
            }
        });
        // Both ints become strings by concatenation; for example, cflag 3 is sent as "3".
        HttpInterface.Dengbao_secondsort(cflag + "", getArguments().getInt("id") + "", getActivity(), new Handler() {
            // Created without a Looper argument, this Handler binds to the thread running
            // onCreateView, the main thread. handleMessage therefore runs there, where changing
            // the adapter's data is allowed.
            @Override
            public void handleMessage(Message msg) {
                try {
                    // msg.obj's text is parsed as a JSON object. If parsing fails, the catch below
                    // leaves the old rows untouched.
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    // Any status other than 200 returns before the list is touched. That includes
                    // a missing status, which optInt reads as 0.
                    if (obj.optInt("status") != 200) {
                        return;
                    }
                    JSONArray array = obj.getJSONArray("data");
                    // Clearing first makes each reply replace the rows rather than append to them.
                    // If an item later lacks name or id, the list is left partly filled and not
                    // notified.
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        DengbaoSortentity entity = new DengbaoSortentity();
                        // name and id use get and throw JSONException when absent. level, haveSub
                        // and sheetId use opt and default to 0 or false.
                        entity.setName(item.getString("name"));
                        entity.setLevel(item.optInt("level"));
                        entity.setId(item.getInt("id"));
                        entity.setHaveSub(item.optBoolean("haveSub"));
                        entity.setSheetId(item.optInt("sheetId"));
                        list.add(entity);
                    }
                    // Must follow the in-place changes so the ListView reads the list again.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The ListView is created in code, not inflated, and becomes the fragment's root view.
        return listView;
    }
}
