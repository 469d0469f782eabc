package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page when it nears its end. Scroll events go to the
 * OnListScrollListener.
 */
public class LoadMoreListView extends ListView {

    public interface OnListScrollListener extends AbsListView.OnScrollListener {
    }

    private final LoadMoreScrollListener mScrollListener = new LoadMoreScrollListener();

    public LoadMoreListView(Context context) {
        super(context);
        super.setOnScrollListener(mScrollListener);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mScrollListener);
    }

    /**
     * How many rows before the end the next page is asked for.
     */
    public void setLoadMoreTriggerPosition(int position) {
        mScrollListener.setTriggerPosition(position);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mScrollListener.setOnLoadMoreListener(listener);
    }

    public void setOnListScrollListener(OnListScrollListener listener) {
        mScrollListener.setListScrollListener(listener);
    }
}
