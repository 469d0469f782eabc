/*
 * Carries a product search query, a list of category entries and the id of the fragment meant to
 * handle the result. The builder either copies a ready category list or rebuilds one from parallel
 * lists of ids and names. build() runs the private constructor, which takes the builder's query,
 * list and id. getTargetFragmentId turns a missing id into the empty string.
 */
package tw.com.dalbevik.buy4u.busevent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;

public class UpdateSearchResultFragmentEvent extends BaseEvent {


    public static class EventBuilder extends BaseEventBuilder {

        /**
         * Starts as an empty SearchYProduct, so an event built without setSearchQuery still
         * carries a non-null query object.
         */
        private DataPack.SearchYProduct searchQuery = new DataPack.SearchYProduct();
        private String mTargetFragmentId = "";
        private ArrayList<ProtocolData.YahooCategory> mCategories;

        @Override
        public UpdateSearchResultFragmentEvent build() {
            return new UpdateSearchResultFragmentEvent(this);
        }

        public EventBuilder setSearchQuery(DataPack.SearchYProduct query) {
            this.searchQuery = query;
            return this;
        }

        public EventBuilder setCategories(ArrayList<ProtocolData.YahooCategory> categories) {
            // A null list is ignored and leaves the earlier value, which is null by default; a
            // non-null list is copied shallowly.
            if (categories != null)
                mCategories = new ArrayList<>(categories);
            return this;
        }

        /**
         * Builds the chain from index 0 up to position inclusive, stopping early at the end of the
         * shorter list. Each entry's parent is the previous id parsed as an int, with -1 for the
         * first entry; a non-numeric earlier id makes parseInt throw NumberFormatException.
         * Example: ids ["1","23","456"], names ["A","B","C"] and position 1 give (1, parent -1, A)
         * and (23, parent 1, B). A negative position yields an empty list.
         */
        public EventBuilder setCategories(List<String> categoryIdPath, List<String> categoryPath, int position) {
            ArrayList<ProtocolData.YahooCategory> rebuildCategoryList = new ArrayList<>();
            for (int i = 0; i < categoryIdPath.size() && i < categoryPath.size() && i<=position; i++) {
                ProtocolData.YahooCategory category = new ProtocolData.YahooCategory();
                category.setCategoryID(categoryIdPath.get(i));
                if (i > 0)
                    category.setCategoryPID(Integer.parseInt(categoryIdPath.get(i - 1)));
                else
                    category.setCategoryPID(-1);
                category.setName(categoryPath.get(i));
                // The one name fills every locale field, because only a single path of names is
                // supplied.
                category.setName_enus(categoryPath.get(i));
                category.setName_zhcn(categoryPath.get(i));
                category.setName_zhtw(categoryPath.get(i));
                rebuildCategoryList.add(category);
            }
            mCategories = rebuildCategoryList;
            return this;
        }

        public EventBuilder setTargetFragmentId(String targetFragment) {
            mTargetFragmentId = targetFragment;
            return this;
        }

    }

    private DataPack.SearchYProduct searchQuery = new DataPack.SearchYProduct();
    private String mTargetFragmentId = "";
    private ArrayList<ProtocolData.YahooCategory> mCategories;

    private UpdateSearchResultFragmentEvent(EventBuilder builder) {
        super(builder);
        this.searchQuery = new SearchYProductBuilder().build();

        this.searchQuery = builder.searchQuery;
        this.mCategories = builder.mCategories;
        this.mTargetFragmentId = builder.mTargetFragmentId;
    }


    public DataPack.SearchYProduct getSearchQuery() {
        return searchQuery;
    }

    public ArrayList<ProtocolData.YahooCategory> getCategories() {
        return this.mCategories;
    }

    public String getTargetFragmentId() {
        // TextUtils.isEmpty treats null and "" alike, so callers always get a non-null string.
        return (TextUtils.isEmpty(mTargetFragmentId)) ? "" : mTargetFragmentId;
    }

}
