/*
 * Packs the parameters for loading category items: a category id, a search condition id, a page
 * number and a path of category ids. Values are set on the nested builder, and build() passes the
 * builder to the private constructor. The constructor copies each field over, and the getters
 * return them unchanged.
 */
package tw.com.dalbevik.buy4u.busevent;

import java.util.List;

public class UpdateCategoryShopItemEvent extends BaseEvent {


    public static class EventBuilder extends BaseEventBuilder {
        /**
         * Strings that are never set stay null in the built event.
         */
        private String mCategoryCID;
        private String mSearchCondID;
        /**
         * Stays 0 when setPage is never called; no range check is made.
         */
        private int mPage;
        private List<String> mCategoryIdPath;

        public EventBuilder setCategoryCID(String categoryCID) {
            mCategoryCID = categoryCID;
            return this;
        }

        public EventBuilder setSearchCondID(String searcCondID) {
            mSearchCondID = searcCondID;
            return this;
        }

        public EventBuilder setPage(int page) {
            mPage = page;
            return this;
        }

        public EventBuilder setCategoryIdPath(List<String> categoryIdPath) {
            // Keeps the caller's list itself, not a copy. The caller, the builder and every event
            // built from it therefore see the same later changes.
            mCategoryIdPath = categoryIdPath;
            return this;
        }

        @Override
        public UpdateCategoryShopItemEvent build() {
            return new UpdateCategoryShopItemEvent(this);
        }

    }

    private String mCategoryCID;
    private String mSearchCondID;
    private int mPage;
    private List<String> mCategoryIdPath;


    private UpdateCategoryShopItemEvent(EventBuilder builder) {
        super(builder);
        this.mCategoryCID = builder.mCategoryCID;
        this.mSearchCondID = builder.mSearchCondID;
        this.mPage = builder.mPage;
        this.mCategoryIdPath = builder.mCategoryIdPath;
    }

    public String getCategoryCID() {
        return this.mCategoryCID;
    }

    public String getSearchCondID() {
        return this.mSearchCondID;
    }

    public int getPage() {
        return this.mPage;
    }

    public List<String> getCategoryIdPath() {
        return this.mCategoryIdPath;
    }

}
