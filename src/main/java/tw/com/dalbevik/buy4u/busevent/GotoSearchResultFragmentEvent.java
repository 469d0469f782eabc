/*
 * Carries a product search query, an optional category path and a from-history flag to the handler
 * of the search result screen. The constructor is private, so instances come only from
 * EventBuilder.build(). The builder's setters are chained, and build() copies each field into the
 * new event.
 */
package tw.com.dalbevik.buy4u.busevent;

import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;

public class GotoSearchResultFragmentEvent extends BaseEvent {
    /**
     * Starts as an empty query, but the constructor replaces it with the builder's query, which is
     * null if setSearchQuery(null) was called.
     */
    private DataPack.SearchYProduct searchQuery = new DataPack.SearchYProduct();
    public DataPack.SearchYProduct getSearchQuery() { return searchQuery; }
    /**
     * Null unless the builder was given categories; the getter returns this same list, so changes
     * made to it show in the event.
     */
    private ArrayList<ProtocolData.YahooCategory> mCategories;
    public ArrayList<ProtocolData.YahooCategory> getCategories() { return mCategories; }
    private boolean mIsFromHistory = false;
    public boolean isFromHistory() { return mIsFromHistory; }

    private GotoSearchResultFragmentEvent(EventBuilder builder) {
        super(builder);
        searchQuery = new SearchYProductBuilder().build();
        searchQuery = builder.searchQuery;
        mCategories = builder.mCategories;
        mIsFromHistory = builder.mIsFromHistory;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private DataPack.SearchYProduct searchQuery = new DataPack.SearchYProduct();
        private ArrayList<ProtocolData.YahooCategory> mCategories;
        private boolean mIsFromHistory = false;

        @Override
        public GotoSearchResultFragmentEvent build() {
            return new GotoSearchResultFragmentEvent(this);
        }

        public EventBuilder setSearchQuery(DataPack.SearchYProduct searchQuery) {
            this.searchQuery = searchQuery;
            return this;
        }

        // NOTE: 如果你的 Category 是直接用 YahooCategory 那就直接透過他去進行 setCategories
        public EventBuilder setCategories(ArrayList<ProtocolData.YahooCategory> categories) {
            // Copies the list so that later edits by the caller do not reach the builder; a null
            // argument leaves any earlier value in place instead of clearing it.
            if (categories != null) mCategories = new ArrayList<>(categories);
            return this;
        }

        // NOTE: 如果你是透過 mCategoryID, mCategoryPath 呼叫, 那就是用這個
        public EventBuilder setCategories(List<String> categoryIds, List<String> categoryPaths, int selectLevel) {
            // Rebuilds a category chain from parallel id and name lists: index 0 is the root, and
            // each later entry points to the id before it.
            ArrayList<ProtocolData.YahooCategory> rebuildCategoryList = new ArrayList<>();
            // Stops at the end of the shorter list or after index selectLevel, whichever comes
            // first, so at most selectLevel + 1 entries are built; a negative selectLevel gives an
            // empty list. Example: ids [10, 20, 30], paths [A, B, C] and selectLevel 1 give (10,
            // parent -1, A) and (20, parent 10, B).
            for(int i = 0; i < categoryIds.size() && i < categoryPaths.size() && i <= selectLevel; i++) {
                ProtocolData.YahooCategory category = new ProtocolData.YahooCategory();
                category.setCategoryID(categoryIds.get(i));
                if (i > 0) {
                    // The parent id is parsed as an int, so a non-numeric id at any index before
                    // the last kept one throws NumberFormatException.
                    category.setCategoryPID(Integer.parseInt(categoryIds.get(i - 1)));
                } else {
                    // The first entry has no earlier id to point to, so it gets -1 as its parent.
                    category.setCategoryPID(-1);
                }
                // The same path text is written to all four name fields.
                category.setName(categoryPaths.get(i));
                category.setName_enus(categoryPaths.get(i));
                category.setName_zhcn(categoryPaths.get(i));
                category.setName_zhtw(categoryPaths.get(i));
                rebuildCategoryList.add(category);
            }
            // Replaces any categories set earlier rather than adding to them; a null id or path
            // list throws NullPointerException at size().
            mCategories = rebuildCategoryList;
            return this;
        }

        public EventBuilder setIsFromHistory(boolean isFromHistory) {
            mIsFromHistory = isFromHistory;
            return this;
        }
    }
}
