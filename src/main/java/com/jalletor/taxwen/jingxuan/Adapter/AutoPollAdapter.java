/*
 * Feeds an endless scrolling list of entries that each show a nickname and a score. It reports
 * Integer.MAX_VALUE items and maps each position back into the data by modulo, so the entries
 * repeat in order without end.
 */
package com.jalletor.taxwen.jingxuan.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Model.TurnaroundBean;
import com.jalletor.taxwen.jingxuan.R;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.BaseViewHolder>{

    /**
     * Holds the caller's list reference, so changes the caller makes show up when rows are next
     * bound.
     */
    private final List<TurnaroundBean.DataBean.UserTurntableDrawListBean> mData;

    public AutoPollAdapter(List<TurnaroundBean.DataBean.UserTurntableDrawListBean> awardInfoBeen) {
        mData = awardInfoBeen;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.awary_list_item, viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // Position wraps by list size: with 3 entries, position 7 gives 7 % 3 = 1, the second
        // entry; the list must not be empty here, or the modulo divides by zero.
        String nickname = mData.get(i % mData.size()).getNickname();
        String maplev = String.valueOf(mData.get(i % mData.size()).getScore());

        baseViewHolder.tv_awaryitem_name.setText(nickname);
        // The score gets a fixed text suffix.
        baseViewHolder.tv_awaryitem_scereo.setText(maplev+"积分");
    }


    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView tv_awaryitem_name;
        TextView tv_awaryitem_scereo;


        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_awaryitem_name = itemView.findViewById(R.id.tv_awaryitem_name);
            tv_awaryitem_scereo = itemView.findViewById(R.id.tv_awaryitem_scereo);
        }
    }
}
