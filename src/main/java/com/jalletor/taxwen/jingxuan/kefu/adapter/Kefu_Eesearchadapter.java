/*
 * Adapter for search results that shows every entry of a Research list, with no row cap. Each row
 * inflates kefu_researchlistitem and caches its views in a ViewHolder. searchType from the
 * constructor picks the row form: with 1, the name is shown with matches of
 * Kefu_searchActivity.researchcontent colored; otherwise, the name and its count as text are
 * shown. highlist builds the colored name.
 */
package com.jalletor.taxwen.jingxuan.kefu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.kefu.Kefu_searchActivity;
import com.jalletor.taxwen.jingxuan.kefu.entity.Research;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Kefu_Eesearchadapter extends BaseAdapter{

	private int searchType;
	private Context mContext;
	private ArrayList<Research>mList;

	public Kefu_Eesearchadapter(Context context,ArrayList<Research>list, int searchType){
		this.mContext = context;
		this.mList = list;
		this.searchType = searchType;
	}

	@Override
	public int getCount() {
		// Every result gets a row; an empty list shows none.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.kefu_researchlistitem, null);
			holder=new ViewHolder();
			holder.search_contentresult=(RelativeLayout) convertView.findViewById(R.id.search_contentresult);
			holder.search_nameresult=(RelativeLayout) convertView.findViewById(R.id.search_nameresult);
			holder.list_name=(TextView)convertView.findViewById(R.id.list_name);
			holder.list_name1=(TextView)convertView.findViewById(R.id.list_name1);
			holder.list_context=(TextView)convertView.findViewById(R.id.list_context);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

        // searchType never changes after construction, so hiding one section without restoring it
        // keeps recycled rows consistent.
        if (searchType==1){
            holder.search_contentresult.setVisibility(View.GONE);
            // The highlight text comes from the static field when the row is bound, not when the
            // adapter is made.
            holder.list_name.setText(highlist(mList.get(position).getName(), Kefu_searchActivity.researchcontent));

        }else{
            holder.search_nameresult.setVisibility(View.GONE);
            holder.list_name1.setText(mList.get(position).getName());
            // The count is turned into text by string concatenation, e.g. 12 becomes "12".
            holder.list_context.setText(mList.get(position).getCount()+"");

        }

		return convertView;
	}
    private SpannableStringBuilder spBuilder;
    /*
     * 改变文字颜色
     */
    public SpannableStringBuilder highlist(String wholeStr, String highlightStr) {
        spBuilder = new SpannableStringBuilder(wholeStr == null ? "" : wholeStr);
        if (!TextUtils.isEmpty(wholeStr)&&!TextUtils.isEmpty(highlightStr)) {
            Pattern p = Pattern.compile(Pattern.quote(highlightStr));
            Matcher m = p.matcher(spBuilder);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.title_bg)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spBuilder;
    }

	private class ViewHolder{
		public RelativeLayout search_contentresult;
		public RelativeLayout search_nameresult;
		public TextView list_name,list_name1,list_context;
	}
}
