// Stand-in for the load-more part the app keeps beside ultra-ptr (in.srain.cube.views.ptr, not served by any registry here):
// a LinearLayout around a ListView from XML. When the list is scrolled to its last row it calls the handler's onLoadMore,
// unless a load is running or loadMoreFinish said there is no more; a footer row shows the state and loads on click.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    private ListView listView;
    private LoadMoreHandler handler;
    private FrameLayout footer;
    private TextView footerText;

    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage;
    private boolean loading;
    private boolean hasMore = true;
    private boolean emptyResult;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                break;
            }
        }
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateFooter();
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachEnd();
                }
            }
        });
    }

    /** Adds the footer row that shows the load-more state under the list. */
    public void useDefaultHeader() {
        if (footer != null || listView == null) {
            return;
        }
        footer = new FrameLayout(getContext());
        footerText = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footerText.setPadding(0, padding, 0, padding);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(0xFF999999);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footer.addView(footerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        listView.addFooterView(footer, null, false);
        updateFooter();
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        updateFooter();
    }

    /** true: the footer is shown even while the list has no rows yet. */
    @Override
    public void setShowLoadingForFirstPage(boolean show) {
        this.showLoadingForFirstPage = show;
        updateFooter();
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    /** Ends the running load. With hasMore false, reaching the end no longer loads. */
    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.loading = false;
        this.emptyResult = emptyResult;
        this.hasMore = hasMore;
        updateFooter();
    }

    private int dataRowCount() {
        if (listView == null || listView.getAdapter() == null) {
            return 0;
        }
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    private void onReachEnd() {
        if (autoLoadMore && dataRowCount() > 0) {
            loadMore();
        }
    }

    private void loadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        updateFooter();
        handler.onLoadMore(this);
    }

    private void updateFooter() {
        if (footer == null) {
            return;
        }
        if (dataRowCount() <= 0 && !showLoadingForFirstPage) {
            footerText.setVisibility(View.GONE);
            return;
        }
        footerText.setVisibility(View.VISIBLE);
        if (loading) {
            footerText.setText("正在加载...");
        } else if (!hasMore) {
            footerText.setText(emptyResult && dataRowCount() <= 0 ? "暂无数据" : "没有更多了");
        } else if (autoLoadMore) {
            footerText.setText("上拉加载更多");
        } else {
            footerText.setText("点击加载更多");
        }
    }
}
