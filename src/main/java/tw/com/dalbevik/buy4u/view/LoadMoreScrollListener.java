package tw.com.dalbevik.buy4u.view;

import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.WrapperListAdapter;

/**
 * The scroll listener the LoadMore lists set on themselves. It passes every scroll on to the
 * page's listener and calls the OnLoadMoreListener when the last visible row comes within the
 * trigger position of the end. The offset given is the number of items in the adapter, headers
 * and footers left out. Without a user scroll, one offset is reported only once, so a list that
 * stays empty or stops growing does not ask for the same page again at each layout.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener mListScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private int mTriggerPosition;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mLastOffset = -1;

    void setListScrollListener(AbsListView.OnScrollListener listener) {
        mListScrollListener = listener;
    }

    void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    void setTriggerPosition(int position) {
        mTriggerPosition = position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mListScrollListener != null) {
            mListScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListScrollListener != null) {
            mListScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        Adapter adapter = view.getAdapter();
        if (mOnLoadMoreListener == null || adapter == null) {
            return;
        }
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        int offset = (adapter != null) ? adapter.getCount() : 0;
        // A list that was emptied or reloaded shorter starts over.
        if (offset < mLastOffset) {
            mLastOffset = -1;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount - mTriggerPosition
                && (offset != mLastOffset || mScrollState != SCROLL_STATE_IDLE)) {
            mLastOffset = offset;
            mOnLoadMoreListener.onLoadMore(offset);
        }
    }
}
