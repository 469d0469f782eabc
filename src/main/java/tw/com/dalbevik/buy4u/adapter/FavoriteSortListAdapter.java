/*
 * Shows a list of sort options, marking the selected one with a check glyph in a dark colour and
 * painting the rest transparent. Tapping a row posts an UpdateFavoriteSortOrderEvent whose sort
 * type is looked up from the row's position through
 * ConstAPI.FAVORITE_SORT_OPTION.getSortTypeByIndex. SortInfo has no setters, so the adapter never
 * changes the selection itself. A new selection only shows when the event's handler supplies
 * updated SortInfo entries.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.UpdateFavoriteSortOrderEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class FavoriteSortListAdapter extends ArrayAdapter<FavoriteSortListAdapter.SortInfo> {
    private Context mContext;

    public FavoriteSortListAdapter(Context context, List<SortInfo> sort_list) {
        super(context, R.layout.list_sort_mode, sort_list);
        mContext = context;
    }

    /**
     * The whole row is the click target; the instanceof check skips views that carry no holder
     * tag.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {

            if (v.getTag() instanceof FavoriteSortListAdapter.ViewHolder) {
                FavoriteSortListAdapter.ViewHolder holder = (FavoriteSortListAdapter.ViewHolder) v.getTag();

                // The list position is used directly as the sort index, so the order of sort_list
                // has to match the index order that getSortTypeByIndex expects.
                BusProvider.postOnMain(
                        new UpdateFavoriteSortOrderEvent.EventBuilder()
                                .setSortOption(ConstAPI.FAVORITE_SORT_OPTION.getSortTypeByIndex(holder.mPosition))
                                .build());
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteSortListAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_sort_mode, parent, false);
            // Attached once when the row is inflated; recycled rows keep this listener.
            convertView.setOnClickListener(onOneClick);
            holder = new FavoriteSortListAdapter.ViewHolder();
            holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            holder.tv_mode   = (TextView) convertView.findViewById(R.id.tv_mode);
            holder.iv_line = convertView.findViewById(R.id.iv_line);

            convertView.setTag(holder);
        } else {
            holder = (FavoriteSortListAdapter.ViewHolder) convertView.getTag();
        }

        SortInfo sort = getItem(position);
        // Selected rows show the ic_check_circle text in color_5d5d5d; unselected rows show
        // ic_circle_thin in a transparent colour, so nothing visible appears there.
        holder.tv_check.setText(mContext.getResources()
                .getString(sort.isSelected() ? R.string.ic_check_circle : R.string.ic_circle_thin));
        int checkColor = mContext.getResources()
                .getColor(sort.isSelected() ? R.color.color_5d5d5d : android.R.color.transparent);
        holder.tv_check.setTextColor(checkColor);

        Utility.setTextSafety(holder.tv_mode, sort.getSortTitle());
        // Read by the click listener to map the tap to a sort type.
        holder.mPosition = position;

        return convertView;
    }

    public static class ViewHolder {
        TextView tv_mode;
        TextView tv_check;
        View iv_line;
        public int mPosition;
    }

    /**
     * Title and selection flag, both fixed at construction.
     */
    public static class SortInfo
    {
        public SortInfo(String title, boolean isSelected) {
            mSortTitle = title;
            mIsSelected = isSelected;
        }

        private String mSortTitle;
        private boolean mIsSelected;

        public String getSortTitle() { return mSortTitle; }
        public boolean isSelected() { return mIsSelected; }
    }
}
