/*
 * Binds a list of note folders to rows of the shared mycollet_item layout, showing each folder's
 * name and count. Tapping a row opens NoteDetailActivity for that folder, and the delete and edit
 * taps forward the note folder id to a listener held statically in deleteoperation. Each row shows
 * either its count or its edit icon, chosen at bind time from the global EXTRA.isOperation flag,
 * so toggling it takes effect only when rows are rebound. deleteoperation.deleteoperation must be
 * called with a listener before any delete or edit tap reaches getwdelete or setbianji. addDataLs
 * grows the caller's list in place and reports the change to the RecyclerView.
 */
package com.jalletor.taxwen.jingxuan.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletor.taxwen.jingxuan.Activity.notestatute.NoteDetailActivity;
import com.jalletor.taxwen.jingxuan.Bean.Extension;
import com.jalletor.taxwen.jingxuan.Model.NoteFileListBean;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class MyNoteRecAdapter extends RecyclerView.Adapter<MyNoteRecAdapter.MyCollectViewholder> {
    /**
     * The constructor replaces this with the caller's list reference, so inserts made here are
     * visible to the caller and the reverse.
     */
    private List<NoteFileListBean.DataBean> data = new ArrayList<>();
   private Context context;  //上下文
    private LayoutInflater layoutInflater; //布局加载器

    public MyNoteRecAdapter(Context context, List<NoteFileListBean.DataBean> data) {   //定义一个构造方法传递上下文，保存数据
      this.context = context;
       this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyCollectViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.mycollet_item, parent, false);
        return new MyCollectViewholder(view);
    }


    public SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private int checknum;
    private String ids = "";

    @Override
    public void onBindViewHolder(@NonNull final MyCollectViewholder viewholder, final int position) {

        viewholder.mMycollectFilename.setText(data.get(position).getName());
        // The count is shown with the suffix 个内容, so a count of 7 is displayed as "7个内容".
        viewholder.mMycollectFilenumber.setText(String.valueOf(data.get(position).getCount()) + "个内容");





        // The listeners use the position captured at bind time to look up the folder they act on.
        viewholder.slideItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the note folder id as a string, together with its name, so the detail
                // screen can load that folder.
                context.startActivity(NoteDetailActivity.createIntent(context,String.valueOf(data.get(position).getNoteFolderId()), data.get(position).getName()));
            }
        });

        viewholder.mShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdeleteoperation.getwdelete(data.get(position).getNoteFolderId());
            }
        });
        viewholder.mIvTmcollectBainji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdeleteoperation.setbianji(data.get(position).getNoteFolderId());
            }
        });



         // When isOperation is true, the edit icon replaces the count text. When it is false, the
         // count shows and the icon is gone.
         if (EXTRA.isOperation == true) {
            viewholder.mIvTmcollectBainji.setVisibility(View.VISIBLE);
             viewholder.mMycollectFilenumber.setVisibility(View.GONE);
         } else {
             viewholder.mIvTmcollectBainji.setVisibility(View.GONE);
             viewholder.mMycollectFilenumber.setVisibility(View.VISIBLE);
         }



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyCollectViewholder extends RecyclerView.ViewHolder implements Extension {
        private TextView mTvItemUpline;


        public RelativeLayout slideItem;
        private RelativeLayout mSlideItemView;
        private LinearLayout mLlScreenresult;
        private TextView mMycollectFilename;
        private TextView mMycollectFilenumber;
        private ImageView mIvTmcollectBainji;

        private LinearLayout mSlide;
        private TextView mShanchu;

        public MyCollectViewholder(View view) {
            super(view);

            mTvItemUpline = (TextView) view.findViewById(R.id.tv_item_upline);
            slideItem = (RelativeLayout) view.findViewById(R.id.slide_itemView);
            mLlScreenresult = (LinearLayout) view.findViewById(R.id.ll_screenresult);
            mMycollectFilename = (TextView) view.findViewById(R.id.mycollect_filename);
            mMycollectFilenumber = (TextView) view.findViewById(R.id.mycollect_filenumber);
            mIvTmcollectBainji = (ImageView) view.findViewById(R.id.iv_tmcollect_bainji);
            mSlide = (LinearLayout) view.findViewById(R.id.slide);
            mShanchu = (TextView) view.findViewById(R.id.shanchu);


        }

        @Override
        public float getActionWidth() {
            // Reports a 100dp action width through the Extension interface, converted to pixels
            // with utils.dp2px.
            return utils.dp2px(context,100.0F);
        }
    }

    /**
     * This instance is per adapter, but it only forwards to the static listener below.
     */
    private deleteoperation mdeleteoperation = new deleteoperation();
    public boolean isCloseItemAnim;

    public interface delete {
        void delete(int folderId);
        void bianji(int folderId);
    }

    public static class deleteoperation {
        /**
         * Static and shared by every adapter instance. It stays null until a listener is
         * registered, and the forwarding methods dereference it directly.
         */
        public static delete mdelete;

        public static void deleteoperation(delete m) {
            mdelete = m;
        }

        public void getwdelete(int folderId) {
            mdelete.delete(folderId);
        }

        public void setbianji(int folderId) {
            mdelete.bianji(folderId);
        }

    }

    //源列表的 位移， + HeaderView.size
    private int startIndex(int index) {
        // Adds the header count to a data index. With 1 header, data index 4 is adapter position
        // 5.
        return index + mHeaderViews.size();
    }

    public List<View> mHeaderViews = new ArrayList<>();

    public void addDataLs(List<NoteFileListBean.DataBean> list) {
        addDataLs(startIndex(data.size()), list);
    }

    /**
     * dataIndex must be within 0 to data.size(), or addAll throws IndexOutOfBoundsException. With
     * isCloseItemAnim set the whole list is redrawn. Otherwise the insert is reported, followed by
     * a change notice for every row from the insert point to the end.
     */
    public void addDataLs(int dataIndex, List<NoteFileListBean.DataBean> list) {
        //add data
        data.addAll(dataIndex, list);
        if (isCloseItemAnim) {
            notifyDataSetChanged();
        } else {
            int position = startIndex(dataIndex);

            // For example, with 2 headers, 5 items and 2 new items at dataIndex 5, position is 7
            // and the insert covers 2 rows. getItemCount() is then 7, so the changed range is 7 -
            // 7 = 0 rows.
            notifyItemRangeInserted(position, list.size());
            //need refresh after tail
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }
}
