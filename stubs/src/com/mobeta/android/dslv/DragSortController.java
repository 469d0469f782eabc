// Stand-in for DragSortListView's DragSortController (the library is not served): the list's
// touch listener. A press on a row's drag handle starts a drag, moving carries it over other
// rows, lifting drops it there (the list's DropListener gets from and to), cancel drops nothing.
package com.mobeta.android.dslv;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class DragSortController implements View.OnTouchListener {
    private final DragSortListView mList;
    private int mDragHandleId;
    private boolean mDragging;

    public DragSortController(DragSortListView list) {
        mList = list;
    }

    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = mList.pointToPosition(x, y);
                if (!mList.isDragEnabled() || position == AdapterView.INVALID_POSITION) {
                    return false;
                }
                View row = mList.getChildAt(position - mList.getFirstVisiblePosition());
                mDragging = row != null && onHandle(row, x, y) && mList.startDrag(position, row);
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mList.dragTo(mList.pointToPosition(x, y));
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                mList.stopDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return mDragging;
        }
    }

    /** Whether (x, y), in list coordinates, falls on the row's drag handle. */
    private boolean onHandle(View row, int x, int y) {
        View handle = row.findViewById(mDragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        int left = 0;
        int top = 0;
        for (View view = handle; view != mList; view = (View) view.getParent()) {
            left += view.getLeft();
            top += view.getTop();
        }
        return x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
    }
}
