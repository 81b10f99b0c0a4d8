/*
 * Shows the user's discussion groups as one expandable header whose children are the group names
 * passed in the fragment arguments, and opens the group chat screen when a name is tapped.
 * onCreateView inflates the layout and hands it to inmit, which copies the name list into row 0 of
 * a one-row two-dimensional array and builds an anonymous adapter over that array. The adapter
 * reads the array and the list of group IDs by the same child index, so the two argument lists
 * must have the same order and length.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.R;

import java.util.ArrayList;

/**
 * 从群组获取的名字和ID， 我主要是使用ExpandListView，使用的数据结构是  String[][] generals
 */
public class GroupcharFragment extends Fragment {
    private TextView chatListView;
    private ExpandableListView group_expandableListView;
    //    把所有的群的名字，放到listview中
    private ArrayList<String> list;

    //    所有的群聊ID放到List中
    private ArrayList<String> groupIds;
    //    所有的群聊名字放到 String[][]中
    private String[][] generals;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        inmit(view);
        return view;
    }

    public void inmit(View view) {

        list = new ArrayList<>();

        groupIds = new ArrayList<>();

        // Without arguments these defaults stay: one group with zero children, so the header still
        // shows but expands to nothing.
        generals = new String[1][0];

        Bundle args = getArguments();
        if (args != null) {
            list = args.getStringArrayList("str");

            // Sized to the name count; for example, three names give a 1x3 array, which the loop
            // below fills in order.
            generals = new String[1][list.size()];

            groupIds = args.getStringArrayList("groupid");

        }

        for (int i = 0; i < list.size(); i++) {
            generals[0][i] = list.get(i);
        }
        group_expandableListView = (ExpandableListView) view.findViewById(R.id.group_expandableListView);


        //        ExpandListView的Adapter
        ExpandableListAdapter adapter = new BaseExpandableListAdapter() {

            // There is one header title, so getGroupCount returns 1 and every groupPosition passed
            // to the callbacks below is 0.
            private String[] generalsTypes = {"已参与的讨论群组："};

            TextView getTextView() {
                AbsListView.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(layout);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(36, 0, 0, 0);
                textView.setTextSize(20);
                textView.setTextColor(Color.BLACK);
                return textView;
            }

            //    这个是返回类目的个数
            @Override
            public int getGroupCount() {
                return generalsTypes.length;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return generalsTypes[groupPosition];
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return generals[groupPosition].length;
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return generals[groupPosition][childPosition];
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            // Positions serve as IDs, so stable IDs hold only while the array stays as it was when
            // the adapter was built.
            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh header view is inflated on each call; convertView is not reused here.
                View view = inflater.inflate(R.layout.parent_item, null);
                // The tags record the group position, and -1 under the child key marks this view
                // as a header rather than a child row.
                view.setTag(R.layout.parent_item, groupPosition);
                view.setTag(R.layout.char_child_item, -1);
                TextView textView = (TextView) view.findViewById(R.id.parent_title);
                textView.setText(generalsTypes[groupPosition]);
                return view;
            }

            @Override
            public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.char_child_item, null);
                }
                // The tags are rewritten on each bind because convertView may be a recycled row
                // from another position.
                convertView.setTag(R.layout.parent_item, groupPosition);
                convertView.setTag(R.layout.char_child_item, childPosition);
                TextView textView = (TextView) convertView.findViewById(R.id.child_title);
                textView.setText(generals[groupPosition][childPosition]);
                // A new listener replaces the old one on each bind, so a recycled row opens the
                // group for its current childPosition.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The same ID fills both userId and groupid, with chatType 2 and flag 1.
                        // For example, the child at index 2 shows list.get(2) and opens
                        // groupIds.get(2).
                        startActivity(new Intent(getActivity(),ChatuserandadminActivity.class).putExtra("userId",groupIds.get(childPosition)).putExtra("chatType", 2).
                                putExtra("groupid", groupIds.get(childPosition)).putExtra("chatType",2).putExtra("flag",1));

                        Toast.makeText(getActivity(), "点到了内置的textview", Toast.LENGTH_SHORT).show();
                    }
                });
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        };
        group_expandableListView.setAdapter(adapter);

    }
}
