/*
 * Shows past searches in a list; tapping a row either toggles it for deletion or starts a new
 * search. getView recycles rows through a ViewHolder kept as the view tag and refreshes its
 * position on every bind, so the shared click listener finds the current HistoryItem with getItem.
 * In delete mode a tap flips the item's selection and redraws the list. Otherwise the tap builds a
 * query from the item's title and category id and posts a GotoSearchResultFragmentEvent on the
 * main thread, flagged as coming from history. HistoryItem holds each row's title, category id,
 * breadcrumb and the two delete flags.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class SearchHistoryAdapter extends ArrayAdapter<SearchHistoryAdapter.HistoryItem> {

    /**
     * Attached once to each newly inflated row in getView; a view whose tag is not a ViewHolder is
     * ignored.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override public void onOneClick(View v) {
            if (v.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder)v.getTag();
                HistoryItem historyItem = getItem(holder.mPosition);
                if (historyItem.isInDeleteMode()) {
                    historyItem.setDeleteSelect(!historyItem.isDeleteSelect());
                    // Triggers getView again so the toggled item shows its new icon and color.
                    notifyDataSetChanged();
                } else {
                    SearchYProductBuilder searchQueryBuilder = new SearchYProductBuilder();
                    searchQueryBuilder.setQuery(historyItem.getHistoryTitle());
                    searchQueryBuilder.setCID(historyItem.getCid());
                    searchQueryBuilder.setAsSearchResultDefaultValue();
                    DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
                    // setIsFromHistory(true) separates these searches from the ones
                    // SearchRelatedAdapter posts, which leave that flag unset.
                    BusProvider.postOnMain(new GotoSearchResultFragmentEvent.EventBuilder().setSearchQuery(searchQuery).setIsFromHistory(true).build());
                }
            }
        }
    };

    /**
     * Used to resolve strings and colors in getView.
     */
    private Context mContext;

    public SearchHistoryAdapter(Context context, List<HistoryItem> historyList) {
        super(context, R.layout.list_search_history, historyList);
        mContext = context;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A freshly inflated row gets the listener and a new ViewHolder once; a recycled row
        // reuses both through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_search_history, parent, false);
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.tv_history_icon = (TextView)convertView.findViewById(R.id.tv_history_icon);
            holder.tv_history_title = (TextView)convertView.findViewById(R.id.tv_history_title);
            holder.tv_category_breadcrumb = (TextView)convertView.findViewById(R.id.tv_category_breadcrumb);
            holder.iv_line = convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        HistoryItem historyItem = getItem(position);

        // The icon is shown only in delete mode: a checked circle in one color when the item is
        // selected, an empty circle in another when it is not.
        holder.tv_history_icon.setVisibility(historyItem.isInDeleteMode() ? View.VISIBLE : View.GONE);
        holder.tv_history_icon.setText(mContext.getResources().getString(historyItem.isDeleteSelect() ? R.string.ic_check_circle : R.string.ic_circle_thin));
        int checkColor = mContext.getResources().getColor(historyItem.isDeleteSelect() ? R.color.color_f13701 : R.color.color_b0b0b0);
        holder.tv_history_icon.setTextColor(checkColor);
        Utility.setTextSafety(holder.tv_history_title, historyItem.getHistoryTitle());
        Utility.setTextSafety(holder.tv_category_breadcrumb, historyItem.getCategoryBreadCrumb());
        // The breadcrumb line hides when it is null or empty, which covers the empty default of
        // items built from a title alone.
        if (historyItem.getCategoryBreadCrumb() == null || historyItem.getCategoryBreadCrumb().isEmpty()) {
            holder.tv_category_breadcrumb.setVisibility(View.GONE);
        } else {
            holder.tv_category_breadcrumb.setVisibility(View.VISIBLE);
        }
        // The separator hides on the last row. With 3 items, positions 0 and 1 show it (1 and 2
        // are less than 3) and position 2 does not.
        holder.iv_line.setVisibility(position + 1 < getCount() ? View.VISIBLE : View.GONE);
        // Reset on every bind because a recycled row may now show another position, and the click
        // listener relies on it.
        holder.mPosition = position;

        return convertView;
    }

    /**
     * Row model; the delete flags live here rather than in the view, so they survive row
     * recycling.
     */
    public static class HistoryItem {
        private String mHistoryTitle;
        /**
         * Items built from a title keep the defaults, category id "0" and an empty breadcrumb.
         */
        private String mCid = "0";
        private String mCategoryBreadCrumb = "";
        private boolean mDeleteSelect;

        /**
         * Built from a plain keyword: only the title is set, and the item starts unselected and
         * out of delete mode.
         */
        public HistoryItem(String title) {
            setHistoryTitle(title);
            setDeleteSelect(false);
            setInDeleteMode(false);
        }

        /**
         * Copies keyword, category id and breadcrumb from stored history data; if the breadcrumb
         * is null or empty, getView hides that line.
         */
        public HistoryItem(ProtocolData.SearchHistoryData searchHistoryData) {
            setHistoryTitle(searchHistoryData.getKeyword());
            setCid(searchHistoryData.getCid());
            setCategoryBreadCrumb(searchHistoryData.getCategoryBreadcrumb());
            setDeleteSelect(false);
            setInDeleteMode(false);
        }

        public String getHistoryTitle() {
            return mHistoryTitle;
        }

        public void setHistoryTitle(String historyTitle) {
            this.mHistoryTitle = historyTitle;
        }

        public String getCid() {
            return mCid;
        }

        public void setCid(String mCid) {
            this.mCid = mCid;
        }

        public String getCategoryBreadCrumb() {
            return mCategoryBreadCrumb;
        }

        public void setCategoryBreadCrumb(String mCategoryBreadCrumb) {
            this.mCategoryBreadCrumb = mCategoryBreadCrumb;
        }

        public boolean isDeleteSelect() {
            return mDeleteSelect;
        }

        public void setDeleteSelect(boolean deleteSelect) {
            mDeleteSelect = deleteSelect;
        }

        public boolean isInDeleteMode() {
            return mInDeleteMode;
        }

        public void setInDeleteMode(boolean inDeleteMode) {
            mInDeleteMode = inDeleteMode;
        }

        /**
         * Declared after its accessors; starts false, and both constructors also set it false.
         */
        private boolean mInDeleteMode;
    }

    /**
     * mPosition is the adapter position the row last displayed, and clicks read it.
     */
    private static class ViewHolder {
        public int mPosition;
        TextView tv_history_icon;
        TextView tv_history_title;
        TextView tv_category_breadcrumb;
        View iv_line;
    }
}
