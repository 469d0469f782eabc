/*
 * Subclass of FragmentSearchResult whose constructor logs a message. newInstance sets searchQuery
 * and categories only when they are non-null, otherwise the inherited values stay. A sort-order
 * event stores the new option in searchQuery, resets mOffset to 0 and reloads the current page.
 */
package tw.com.dalbevik.buy4u.fragment;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.busevent.UpdateSearchSortOrderEvent;
import tw.com.dalbevik.buy4u.utility.MyLog;

public class FragmentSearchResultDup extends FragmentSearchResult {

    private static final String TAG = FragmentSearchResultDup.class.getSimpleName();

    public FragmentSearchResultDup() {
        MyLog.e(TAG, "dummy fragment added");
    }

    public static FragmentSearchResultDup newInstance(
            ArrayList<ProtocolData.YahooCategory> categories, DataPack.SearchYProduct searchQuery) {
        FragmentSearchResultDup fragment = new FragmentSearchResultDup();
        if (searchQuery != null) {
            fragment.searchQuery = searchQuery;
        }
        if (categories != null) {
            fragment.categories = categories;
        }
        return fragment;
    }

    /**
     * Unlike the inherited handler, this one always re-queries, starting again from offset 0.
     */
    @Override
    @Subscribe
    public void recvUpdateSortOrderEvent(UpdateSearchSortOrderEvent event) {
        searchQuery.setSearchSortOption(event.getSearchSortOption());
        mOffset = 0;
        searchYProduct(getCurrentPage());
    }
}
