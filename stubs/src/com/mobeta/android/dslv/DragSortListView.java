// Stand-in for DragSortListView's DragSortListView (the library is not served): a ListView whose
// rows are reordered by pressing a row's drag handle and moving it over another row (see
// DragSortController). No floating copy is drawn; the dragged row is dimmed until it is dropped.
// Positions given to the listeners count adapter rows only, without header views.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    private DragListener mDragListener;
    private DropListener mDropListener;
    private DragSortController mFloatViewManager;
    private boolean mDragEnabled = true;
    private View mDraggedRow;
    private int mDragFrom = -1;
    private int mDragTo = -1;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setFloatViewManager(DragSortController manager) {
        mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    boolean isDragEnabled() {
        return mDragEnabled;
    }

    /** Starts dragging the row at list position; false when that is no adapter row. */
    boolean startDrag(int listPosition, View row) {
        int position = toRow(listPosition);
        if (position < 0) {
            return false;
        }
        mDragFrom = position;
        mDragTo = position;
        mDraggedRow = row;
        row.setAlpha(0.5f);
        return true;
    }

    /** The dragged row is now over list position; positions off the rows are ignored. */
    void dragTo(int listPosition) {
        int position = toRow(listPosition);
        if (mDragFrom < 0 || position < 0 || position == mDragTo) {
            return;
        }
        if (mDragListener != null) {
            mDragListener.drag(mDragTo, position);
        }
        mDragTo = position;
    }

    /** Ends the drag; with drop the drop listener gets the row's first and last position. */
    void stopDrag(boolean drop) {
        if (mDragFrom < 0) {
            return;
        }
        mDraggedRow.setAlpha(1f);
        int from = mDragFrom;
        int to = mDragTo;
        mDraggedRow = null;
        mDragFrom = -1;
        mDragTo = -1;
        if (drop && mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }

    private int toRow(int listPosition) {
        int position = listPosition - getHeaderViewsCount();
        int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return listPosition == INVALID_POSITION || position < 0 || position >= rows ? -1 : position;
    }
}
