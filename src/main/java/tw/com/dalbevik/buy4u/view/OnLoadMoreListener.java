package tw.com.dalbevik.buy4u.view;

/**
 * Called by LoadMoreListView, LoadMoreGridView and LoadMoreDragSortListView when the list nears its
 * end.
 */
public interface OnLoadMoreListener {

    /**
     * offset is the number of items the list holds, which is where the next page starts; 0 means
     * the list is still empty.
     */
    void onLoadMore(int offset);
}
