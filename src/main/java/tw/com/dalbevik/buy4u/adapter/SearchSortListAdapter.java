/*
 * Shows sort options as rows, marks the selected one and reports taps as
 * UpdateSearchSortOrderEvent. The public fields mSelection and mTargetFragmentId are read on every
 * bind and every click. getView compares each row's position to mSelection to draw the mark. The
 * click handler turns the tapped row's position into a SEARCH_SORT_OPTION through fromInteger, so
 * the order of the list decides which option each row stands for.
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
import tw.com.dalbevik.buy4u.busevent.UpdateSearchSortOrderEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class SearchSortListAdapter extends ArrayAdapter<String> {

    private Context mContext;

    /**
     * Position of the marked row; the default 0 marks the first. The click handler does not change
     * it and only posts an event.
     */
    public int mSelection = 0;
    /**
     * Passed unchanged into every posted sort event.
     */
    public String mTargetFragmentId = "";

    public SearchSortListAdapter(Context context, List<String> sort_list) {

        super(context, R.layout.list_sort_mode, sort_list);
        mContext = context;
    }

    OnOneClickListener onOneClick = new OnOneClickListener() {

        @Override
        public void onOneClick(View v) {

            // Guards the cast; rows created by getView carry a ViewHolder as tag.
            if (v.getTag() instanceof ViewHolder) {

                ViewHolder holder = (ViewHolder) v.getTag();
                BusProvider.postOnMain(new UpdateSearchSortOrderEvent.EventBuilder().setOption(holder.mPosition).setSearchSortOption(ConstAPI.SEARCH_SORT_OPTION.fromInteger(holder.mPosition)).setTargetFragmentId(mTargetFragmentId).build());
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_sort_mode, parent, false);
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            holder.tv_mode = (TextView) convertView.findViewById(R.id.tv_mode);
            holder.iv_line = convertView.findViewById(R.id.iv_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String sort_string = getItem(position);
        holder.mPosition = position;

        // Unselected rows still get the empty-circle text but with a transparent colour, so the
        // icon is not seen yet still takes its space.
        holder.tv_check.setText(mContext.getResources().getString(holder.mPosition == mSelection ? R.string.ic_check_circle : R.string.ic_circle_thin));
        int sort_color = mContext.getResources().getColor(holder.mPosition == mSelection ? R.color.color_5d5d5d : android.R.color.transparent);
        holder.tv_check.setTextColor(sort_color);

        Utility.setTextSafety(holder.tv_mode, sort_string);

        return convertView;
    }

    private static class ViewHolder {

        TextView tv_check;
        TextView tv_mode;
        View iv_line;

        public int mPosition;
    }
}
