/*
 * Lists related search keywords and starts a search when one is tapped. getView reuses rows
 * through a ViewHolder kept as the view tag and records each row's position. The shared click
 * listener uses that position to get the keyword, build a default search query from it, and post a
 * GotoSearchResultFragmentEvent on the main thread.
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
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;
import tw.com.dalbevik.buy4u.busevent.BusProvider;
import tw.com.dalbevik.buy4u.busevent.GotoSearchResultFragmentEvent;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;
import tw.com.dalbevik.buy4u.utility.Utility;

public class SearchRelatedAdapter extends ArrayAdapter<String> {

    /**
     * Unlike a history tap, the query has no category id and the event is not flagged as coming
     * from history.
     */
    OnOneClickListener onOneClick = new OnOneClickListener() {
        @Override public void onOneClick(View v) {
            if (v.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder)v.getTag();
                String related = getItem(holder.mPosition);
                SearchYProductBuilder searchQueryBuilder = new SearchYProductBuilder();
                searchQueryBuilder.setQuery(related);
                searchQueryBuilder.setAsSearchResultDefaultValue();
                DataPack.SearchYProduct searchQuery = searchQueryBuilder.build();
                BusProvider.postOnMain(new GotoSearchResultFragmentEvent.EventBuilder().setSearchQuery(searchQuery).build());
            }
        }
    };

    public SearchRelatedAdapter(Context context, List<String> historyList) {
        super(context, R.layout.list_search_autocomplete, historyList);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_search_autocomplete, parent, false);
            // The listener and holder are attached only when a row is inflated; recycled rows keep
            // them through the tag.
            convertView.setOnClickListener(onOneClick);

            holder = new ViewHolder();
            holder.tv_keyword = (TextView)convertView.findViewById(R.id.tv_keyword);
            holder.tv_category_breadcrumb = (TextView)convertView.findViewById(R.id.tv_category_breadcrumb);
            holder.iv_line = convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        String keyword = getItem(position);
        Utility.setTextSafety(holder.tv_keyword, keyword);
        // Every row but the last shows the separator; with 2 keywords only position 0 shows it.
        holder.iv_line.setVisibility(position + 1 < getCount() ? View.VISIBLE : View.GONE);
        // Hidden on every bind because entries are bare strings with no breadcrumb.
        holder.tv_category_breadcrumb.setVisibility(View.GONE);
        // Updated on each bind so a tap on a recycled row resolves to the keyword it now shows.
        holder.mPosition = position;

        return convertView;
    }

    private static class ViewHolder {
        public int mPosition;
        TextView tv_keyword;
        TextView tv_category_breadcrumb;
        View iv_line;
    }
}
