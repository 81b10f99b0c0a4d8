/*
 * RecyclerView adapter that binds Hero items, a drawable resource and a name, into
 * recycleview_item rows. Row taps are reported as adapter positions to a listener registered with
 * setOnItemClickListener.
 */
package com.jalletor.taxwen.jingxuan.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.entity.Hero;

import java.util.List;

public class MyAdpater extends RecyclerView.Adapter<MyAdpater.MyViewHolder> {

    /**
     * Optional; while it is null, taps are ignored.
     */
    private onItemClickListener clickListener;

    public interface onItemClickListener {

        void onItemClick(int pos);

    }

    private List<Hero> dataList;

    public List<Hero> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(onItemClickListener clickListener) {

        this.clickListener = clickListener;

    }

    //设置数据源
    public void setDataList(List<Hero> dataList) {
        // Replaces the reference without notifying the RecyclerView, so notifyDataSetChanged must
        // follow for the change to show.
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Hero hero = dataList.get(position);
        // getResId is used directly as a drawable resource id.
        holder.mImageView.setImageResource(hero.getResId());
        holder.mTextView.setText(hero.getName());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so its layout params are applied, and attachToRoot is false because
        // the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTextView;

        public ImageView mImageView;

        public LinearLayout root;

        public MyViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.textview);
            mImageView = (ImageView) v.findViewById(R.id.imageview);
            root = (LinearLayout) v.findViewById(R.id.item_root);
            // Both the root layout and the item view use this holder as their listener, so a tap
            // on either ends in the same onClick.
            root.setOnClickListener(this);


            v.setOnClickListener(this);

        }

        public void onClick(View v) {
            if (clickListener != null) {

                // The position is read at click time rather than captured at bind time, so it
                // reflects where the holder currently sits.
                clickListener.onItemClick(getPosition());

            }
        }


    }


}
