/*
 * Wraps the adapter given to setAdapter in a HeaderFooterAdapter, which maps each grid position to
 * a header row, an item cell, a blank filler cell or a footer row. The mapping uses a column count
 * the wrapper copies on each notifyDataSetChanged. Adding or removing a header or footer, a change
 * in the wrapped adapter, and a new column count found while measuring all renotify the wrapper so
 * positions are recomputed. Both constructors install the shared LoadMoreScrollListener, which
 * unwraps the adapter so its load-more offset counts items only.
 */
package tw.com.dalbevik.buy4u.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer views that asks for the next page when it nears its end.
 * Each header or footer takes a whole row, that is getNumColumns() adapter positions: the view
 * sits in the first and blank cells fill the rest. The last row of items is filled up with blank
 * cells so the footers start on a row of their own. Scroll events go to the OnListScrollListener.
 */
public class LoadMoreGridView extends GridView {

    public interface OnListScrollListener extends AbsListView.OnScrollListener {
    }

    /**
     * The grid's single scroll listener slot holds this object, so pages hear scroll events
     * through setOnListScrollListener and not by replacing it.
     */
    private final LoadMoreScrollListener mScrollListener = new LoadMoreScrollListener();
    /**
     * The adapter reads these lists live, in list order from the top, so headers added before
     * setAdapter still appear once an adapter is set.
     */
    private final ArrayList<FixedView> mHeaders = new ArrayList<>();
    private final ArrayList<FixedView> mFooters = new ArrayList<>();
    /**
     * Null until setAdapter is called; until then the notify helpers do nothing.
     */
    private HeaderFooterAdapter mAdapter;

    public LoadMoreGridView(Context context) {
        super(context);
        super.setOnScrollListener(mScrollListener);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mScrollListener);
    }

    /**
     * How many cells before the end the next page is asked for.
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

    /**
     * The new header becomes the last header row; its view is moved out of any parent it already
     * has.
     */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        mHeaders.add(new FixedView(view, data, isSelectable));
        notifyFixedViewsChanged();
    }

    public void addFooterView(View view, Object data, boolean isSelectable) {
        mFooters.add(new FixedView(view, data, isSelectable));
        notifyFixedViewsChanged();
    }

    /**
     * Compares by identity and removes only the first match; on no match nothing is refreshed.
     */
    public boolean removeHeaderView(View view) {
        for (int i = 0; i < mHeaders.size(); i++) {
            if (mHeaders.get(i).mView == view) {
                mHeaders.remove(i);
                notifyFixedViewsChanged();
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    public int getFooterViewCount() {
        return mFooters.size();
    }

    /**
     * Overridden only to make the scroll offset readable from outside the view; the value is the
     * one the list computes.
     */
    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unhooks the previous wrapper from its adapter so that adapter's changes stop refreshing
        // a wrapper the grid no longer uses. A null adapter still gets a wrapper, holding only
        // header and footer rows.
        if (mAdapter != null && mAdapter.mObserver != null) {
            mAdapter.mWrapped.unregisterDataSetObserver(mAdapter.mObserver);
        }
        mAdapter = new HeaderFooterAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once the grid has been measured.
        if (mAdapter != null && mAdapter.mNumColumns != columns()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clamped to at least 1 because GridView reports AUTO_FIT, a negative value, before its first
     * layout, and the adapter divides by this count.
     */
    private int columns() {
        return Math.max(1, getNumColumns());
    }

    private void notifyFixedViewsChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A header or footer: its view inside a frame as wide as the grid.
     */
    private class FixedView {
        final View mView;
        final Object mData;
        final boolean mIsSelectable;
        final FrameLayout mFrame;

        FixedView(View view, Object data, boolean isSelectable) {
            mView = view;
            mData = data;
            mIsSelectable = isSelectable;
            // The frame, not the view itself, is what the adapter hands to the grid.
            mFrame = new FullWidthFrame(getContext());
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mFrame.addView(view);
        }
    }

    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the frame to the grid's inner width, e.g. 1080 minus 16 and 16 padding gives
            // 1048, so a header spans every column though the grid measures it as one cell.
            int width = LoadMoreGridView.this.getMeasuredWidth()
                    - LoadMoreGridView.this.getPaddingLeft() - LoadMoreGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * A blank cell as high as the cell on its left. GridView starts the next row below the last
     * cell of a row, so a blank last cell must be as high as the row.
     */
    private static class FillerView extends View {
        FillerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            ViewGroup parent = (ViewGroup) getParent();
            // Height stays 0 when the filler is detached or is the first child, since there is no
            // cell on its left.
            int index = (parent != null) ? parent.indexOfChild(this) : -1;
            if (index > 0) {
                height = parent.getChildAt(index - 1).getMeasuredHeight();
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Positions run in three blocks: header rows, then item cells padded to whole rows, then
     * footer rows; each block is a multiple of mNumColumns long.
     */
    private class HeaderFooterAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mWrapped;
        private int mNumColumns = 1;
        private DataSetObserver mObserver;

        HeaderFooterAdapter(ListAdapter wrapped) {
            mWrapped = wrapped;
            if (wrapped != null) {
                // Kept in mObserver so setAdapter can unregister it when the grid gets a new
                // adapter.
                wrapped.registerDataSetObserver(mObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Copied before the base notify so the grid's requery already sees the new row width.
            mNumColumns = columns();
            super.notifyDataSetChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mWrapped;
        }

        private int dataCount() {
            return (mWrapped != null) ? mWrapped.getCount() : 0;
        }

        /**
         * Items plus the blank cells that complete their last row.
         */
        private int dataCells() {
            // Rounds up to whole rows: 7 items in 3 columns gives (7 + 2) / 3 * 3 = 9 cells, two
            // of them blank; 0 items gives 0.
            return (dataCount() + mNumColumns - 1) / mNumColumns * mNumColumns;
        }

        private int headerCells() {
            return mHeaders.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            // With 1 header, 7 items, 1 footer and 3 columns: 3 + 9 + 3 = 15 positions.
            return headerCells() + dataCells() + mFooters.size() * mNumColumns;
        }

        /**
         * The header or footer whose row holds the position, or null for an item or filler cell.
         */
        private FixedView fixedViewAt(int position) {
            if (position < headerCells()) {
                return mHeaders.get(position / mNumColumns);
            }
            int footerPosition = position - headerCells() - dataCells();
            // Same example: position 13 gives 13 - 3 - 9 = 1, row 0, the first footer; position 10
            // gives -2, a filler, so null.
            return (footerPosition >= 0) ? mFooters.get(footerPosition / mNumColumns) : null;
        }

        /**
         * The item index of the position, or -1 for a header, footer or filler cell.
         */
        private int dataIndex(int position) {
            int index = position - headerCells();
            // Same example: position 3 is item 0; position 10 gives 7, not below 7 items, so -1
            // for a filler.
            return (index >= 0 && index < dataCount()) ? index : -1;
        }

        private boolean isFirstCellOfRow(int position) {
            // Works across all three blocks only because each block starts on a multiple of
            // mNumColumns.
            return position % mNumColumns == 0;
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            if (index >= 0) {
                return mWrapped.getItem(index);
            }
            FixedView fixed = fixedViewAt(position);
            // Only the first cell of a header or footer row carries its data; the blank cells of
            // that row give null.
            return (fixed != null && isFirstCellOfRow(position)) ? fixed.mData : null;
        }

        @Override
        public long getItemId(int position) {
            int index = dataIndex(position);
            return (index >= 0) ? mWrapped.getItemId(index) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mWrapped != null && mWrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because filler cells and the blank cells of header and footer rows are never
            // enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = dataIndex(position);
            if (index >= 0) {
                return mWrapped.isEnabled(index);
            }
            FixedView fixed = fixedViewAt(position);
            return fixed != null && isFirstCellOfRow(position) && fixed.mIsSelectable;
        }

        @Override
        public int getViewTypeCount() {
            // Only the wrapped adapter's types are counted: every other cell uses
            // ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which the list does not recycle.
            return (mWrapped != null) ? mWrapped.getViewTypeCount() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            int index = dataIndex(position);
            return (index >= 0) ? mWrapped.getItemViewType(index) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            if (index >= 0) {
                // The wrapped adapter sees its own item index, and is handed only convert views of
                // its own types.
                return mWrapped.getView(index, convertView, parent);
            }
            FixedView fixed = fixedViewAt(position);
            if (fixed != null && isFirstCellOfRow(position)) {
                // The same frame is returned every time the row is shown.
                return fixed.mFrame;
            }
            // A new filler on each call, since header-or-footer cells are not recycled; invisible
            // so it takes space but draws nothing.
            View filler = new FillerView(parent.getContext());
            filler.setVisibility(View.INVISIBLE);
            return filler;
        }
    }
}
