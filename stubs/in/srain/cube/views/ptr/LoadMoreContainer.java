// Stand-in for the load-more part the app keeps beside ultra-ptr (in.srain.cube.views.ptr, not served by any registry here):
// a list container that asks its handler for the next page.
package in.srain.cube.views.ptr;

public interface LoadMoreContainer {
    void setAutoLoadMore(boolean autoLoadMore);

    void setShowLoadingForFirstPage(boolean show);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
