/*
 * Provides a generic RecyclerView adapter that lays out rows as header views, then one row per
 * element of mList, then footer views, and converts between adapter positions and data indices by
 * adding or subtracting the header count. Subclasses give a layout per view type and bind data
 * rows through onBind, which receives the data index rather than the adapter position. The add,
 * update and remove methods change mList first and then either refresh everything, when
 * isCloseItemAnim is set, or send ranged notifications shifted past the headers. Each header and
 * footer row gets its own view type, so onCreateViewHolder can hand back its prepared View, and
 * grid or staggered layouts stretch those rows across the full width. A check-state map keyed by
 * data index lets callers collect the checked elements from mList or from the second list mLists.
 */
package com.jalletor.taxwen.jingxuan.Base;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalletor.taxwen.jingxuan.Model.InforHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter的基类
 */

public abstract class BaseRVAdapterHCC<T> extends RecyclerView.Adapter<BaseViewHolder> {


    //    item类型-normal
    public static final int TYPE_NORMAL = 0;
    //    item类型-LayoutHeader
    public static final int TYPE_HEADER = 1;
    //    item类型-LayoutFooter
    public static final int TYPE_FOOTER = -1;


    /**
     * Main data list. The constructor replaces it with the caller's list, so updateAdapter,
     * cleanData and the add and remove methods change that same list object.
     */
    public List<T> mList = new ArrayList<>();
    /**
     * Second list that is only read by getSelectedItemc, through the same check-state indices used
     * for mList.
     */
    public List<InforHistoryBean.DataBean.ListBean> mLists = new ArrayList<>();
    //  点击
    private OnItemClickListener mOnItemClickListener;
    //    关闭Item动画
    public boolean isCloseItemAnim;
    //    是否是普通item
    public boolean isMainItem;

    public int selectedPosition = -1;
    public Context mContext;
    /**
     * Keys are data indices, not adapter positions. removeData and addData do not shift them, so a
     * check stays on the index where it was set.
     */
    public SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    /**
     * Span index of the holder most recently attached to the window, overwritten on every attach.
     */
    public int mSpanIndex;

    //    header  footer视图
    public List<View> mHeaderViews = new ArrayList<>();
    public List<View> mFooterViews = new ArrayList<>();

    public BaseRVAdapterHCC(Context mContext, List<T> mList, List<InforHistoryBean.DataBean.ListBean> mLists) {
        this.mList = mList;
        this.mContext = mContext;
        this.mLists = mLists;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public T getData(int position) {
        return mList.get(position);
    }


    //刷新adapter，替换全部数据
    public void updateAdapter(List<T> datas) {
        // Clears before copying, so the adapter holds exactly the new elements, in their order.
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    //    刷新item
    public void updateData(int position, T item) {
        mList.set(position, item);
        if (isCloseItemAnim) {
            notifyDataSetChanged();
        } else {
            // The data index becomes an adapter position. The second call rebinds from there on,
            // so rows after it get onBind with their current index.
            position = startIndex(position);
            notifyItemChanged(position);
            //position后的所有item都刷新一下
            notifyItemRangeChanged(position, mList.size());
        }
    }

    public void cleanData() {
        if (isCloseItemAnim) {
            mList.clear();
            notifyDataSetChanged();
        } else {
            // Data rows begin after the headers, so the removal range starts at the header count
            // and spans all current items; the count is read before clear empties the list.
            int headerSize = mHeaderViews.size();
            notifyItemRangeRemoved(headerSize, mList.size());
            mList.clear();
            notifyItemRangeChanged(headerSize, mList.size());
        }

    }

    //    移除item
    public void removeData(int position) {
        // An index past the end is ignored instead of throwing from remove.
        if (mList.size() <= position) {
            return;
        }
        if (isCloseItemAnim) {
            mList.remove(position);
            notifyDataSetChanged();
        } else {
            //        删除有动画
            notifyItemRemoved(startIndex(position));
            mList.remove(position);
            notifyItemRangeChanged(startIndex(position), mList.size());
        }

    }

    //    添加List集合
    public void addDataLs(int position, List<T> listData) {
        // With 1 header, 4 items and 1 footer, inserting 2 elements at index 1 gives adapter
        // position 2, then 2 inserted rows, then a rebind of 8 - 2 = 6 rows through the footer.
        mList.addAll(position, listData);
        if (isCloseItemAnim) {
            notifyDataSetChanged();
        } else {
            position = startIndex(position);
            notifyItemRangeInserted(position, listData.size());
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    //    添加List
    public void addDataLs(List<T> listData) {
        //末尾添加
        addDataLs(mList.size(), listData);
    }

    //    添加T
    public void addData(int position, T data) {
        // Computed before the insert. Headers come before the data, so the adapter position of the
        // new row is the data index plus the header count.
        int itemPosition = startIndex(position);
        mList.add(position, data);
        if (isCloseItemAnim) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(itemPosition);
            notifyItemRangeChanged(itemPosition, getItemCount() - itemPosition);
        }
    }

    //    添加T
    public void addData(T data) {
        //末尾添加
        addData(mList.size(), data);
    }

    /**
     * 添加header
     */
    public void addHeaderViews(List<View> views) {
        // A full refresh is used because every later row's adapter position and view type shift
        // when headers are added.
        mHeaderViews.addAll(views);
        notifyDataSetChanged();
    }

    /**
     * add a HeaderView
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * add FooterViews
     */
    public void addFooterViews(List<View> views) {
        mFooterViews.addAll(views);
        notifyDataSetChanged();
    }

    /**
     * add a FooterView
     */
    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    //计算最初开始位置
    private int startIndex(int position) {
        // Turns a data index into an adapter position: with 2 headers, data index 0 is adapter row
        // 2.
        return position + mHeaderViews.size();
    }

    /**
     * Headers get types 1, 2, … and footers get -1, -2, …; with 2 headers, 3 items and 2 footers,
     * rows 0 and 1 give 1 and 2, rows 2 to 4 give 0, and rows 5 and 6 give -1 and -2.
     */
    @Override
    public int getItemViewType(int position) {
        if (!mHeaderViews.isEmpty() && position < mHeaderViews.size()) {
            //TYPE_HEADER从1开始
            return position + 1;
        }
        if (!mFooterViews.isEmpty() && position >= mHeaderViews.size() + mList.size()) {
            //TYPE_FOOTER从-1开始，方便子类布局的TYPE命名
            return -1 - (position - (mHeaderViews.size() + mList.size()));
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // With no data, only headers and footers are counted; footers are added only inside the
        // header null check.
        if (mList == null || mList.isEmpty()) {
            //没有数据时只计算header和footer
            int size = 0;
            if (mHeaderViews != null) {
                size += mHeaderViews.size();
                if (mFooterViews != null) {
                    size += mFooterViews.size();
                }
            }
            return size;
        }
        return mHeaderViews.size() + mList.size() + mFooterViews.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Reverses getItemViewType: type 2 gives header index 1, and type -2 gives footer index
        // -(-2) - 1 = 1, so each prepared View becomes the itemView of its holder directly.
        if (!mHeaderViews.isEmpty() && viewType > TYPE_NORMAL) {
            return new BaseViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        if (!mFooterViews.isEmpty() && viewType <= TYPE_FOOTER) {
            //footer列表从-1开始
            return new BaseViewHolder(mFooterViews.get(-viewType - TYPE_HEADER));
        }
        // Only data rows are inflated; with the view types produced here they all have type 0, so
        // getLayoutId receives 0 unless a subclass returns other types.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        //header和footer不绑定数据
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        //消除header
        final int pos = position - mHeaderViews.size();
        onBind(holder, pos);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the adapter position when the click happens, so a row that moved after
                    // binding still reports its current data index. Rows bound before
                    // addItemClickListener get no click handler until they are bound again.
                    mOnItemClickListener.itemSelect(holder.getAdapterPosition() - mHeaderViews.size());
                }
            });
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    //GridLayoutManager跨距问题
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // In a grid, header and footer rows take every span, so they fill a whole line while each
        // data row takes one cell.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    //如果是header或footer，占一整行，否则只占一格
                    return getItemViewType(position) == TYPE_NORMAL ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    //StaggeredGridLayoutManager跨距问题(同上)
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Staggered grids have no span lookup, so the full-width choice is made per holder when it
        // is attached, using its layout position.
        isMainItem = getItemViewType(holder.getLayoutPosition()) == TYPE_NORMAL;
        if (lp instanceof GridLayoutManager.LayoutParams) {
            mSpanIndex = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            mSpanIndex = params.getSpanIndex();
            params.setFullSpan(!isMainItem);
        }
    }

    //上面是RecyclerView共用的提供的方法和Header和Footer方法，接下来下面是普通adapter的方法
    public abstract int getLayoutId(int viewType);

    /**
     * pos is the data index: adapter position minus the header count.
     */
    public abstract void onBind(BaseViewHolder holder, int pos);

    /**
     * 点击事件
     */
    public interface OnItemClickListener {

        void itemSelect(int position);
    }

    /**
     * Only holders bound after this call get a click handler; the listener is not null-checked
     * here.
     */
    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private int defItem;

    /**
     * 设置默认选中项
     */
    public void setDefSelect(int position) {
        // Stores the default item and refreshes every row.
        this.defItem = position;
        notifyDataSetChanged();
    }

    /**
     * 依此判断item是否被check
     */
    public void setItemChecked(int position, boolean checked) {
        // Records the state without any notify call, so the caller must refresh the affected rows.
        mSelectedPositions.put(position, checked);
    }


    public boolean isItemChecked(int position) {
        // SparseBooleanArray returns false for an index that was never set.
        return mSelectedPositions.get(position);
    }

    /**
     * 根据选的位置，返回Item对象
     */
    public ArrayList<T> getSelectedItem() {
        // Walks mList in order, so the result keeps list order and skips indices with no check
        // state.
        ArrayList<T> selectedItems = new ArrayList<T>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                selectedItems.add(mList.get(i));
            }
        }
        return selectedItems;
    }
    /**
     * 根据选的位置，返回Item对象
     */
    public ArrayList<InforHistoryBean.DataBean.ListBean> getSelectedItemc() {
        // Applies the same check-state keys to mLists, so an index checked for one list also
        // selects that index here.
        ArrayList<InforHistoryBean.DataBean.ListBean> selectedItems = new ArrayList<InforHistoryBean.DataBean.ListBean>();
        for (int i = 0; i < mLists.size(); i++) {
            if (isItemChecked(i)) {
                selectedItems.add(mLists.get(i));
            }
        }
        return selectedItems;
    }
}
