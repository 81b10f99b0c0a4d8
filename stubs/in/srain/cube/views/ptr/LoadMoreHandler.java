// Stand-in for the load-more part the app keeps beside ultra-ptr (in.srain.cube.views.ptr, not served by any registry here):
// told when the next page should be loaded.
package in.srain.cube.views.ptr;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
