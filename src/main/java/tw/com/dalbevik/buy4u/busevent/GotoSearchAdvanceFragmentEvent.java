/*
 * Carries the state for opening the advanced search page: a search query, an optional category
 * list, a page option, a template name and id, and a target fragment id. Callers fill EventBuilder
 * and call build(). The constructor takes each value from the builder. The builder accepts a query
 * either directly or from a saved search condition, and the saved-condition path also puts the
 * page into template-editing mode.
 */
package tw.com.dalbevik.buy4u.busevent;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.api.SearchYProductBuilder;

public class GotoSearchAdvanceFragmentEvent extends BaseEvent {
    private DataPack.SearchYProduct mSearchQuery = new DataPack.SearchYProduct();
    private ArrayList<ProtocolData.YahooCategory> mCategories;
    private ConstAPI.SEARCH_ADVANCE_PAGE_OPTION mPageOption = ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.NORMAL;
    private String mTemplateName = "";
    private String mTemplateId = "";
    private String mTargetFragmentId = "";

    private GotoSearchAdvanceFragmentEvent(EventBuilder builder) {
        super(builder);
        mSearchQuery = new SearchYProductBuilder().build();
        // This assignment decides the query that getSearchQuery returns: the same object the
        // builder held.
        mSearchQuery = builder.mSearchQuery;
        mCategories = builder.mCategories;
        mPageOption = builder.mPageOption;
        mTemplateName = builder.mTemplateName;
        mTemplateId = builder.mTemplateId;
        mTargetFragmentId = builder.mTargetFragmentId;
    }

    public DataPack.SearchYProduct getSearchQuery() {
        return mSearchQuery;
    }

    public ArrayList<ProtocolData.YahooCategory> getCategories() {
        return mCategories;
    }

    public ConstAPI.SEARCH_ADVANCE_PAGE_OPTION getPageOption() {
        return mPageOption;
    }

    public String getTemplateName() {
        return mTemplateName;
    }

    public String getTemplateId() { return mTemplateId; }

    public String getTargetFragmentId() {
        return mTargetFragmentId;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private DataPack.SearchYProduct mSearchQuery = new DataPack.SearchYProduct();
        private ArrayList<ProtocolData.YahooCategory> mCategories;
        /**
         * The page option defaults to NORMAL, and the template and target ids default to empty
         * strings.
         */
        private ConstAPI.SEARCH_ADVANCE_PAGE_OPTION mPageOption = ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.NORMAL;
        private String mTemplateName = "";
        private String mTemplateId = "";
        private String mTargetFragmentId = "";

        @Override
        public GotoSearchAdvanceFragmentEvent build() {
            return new GotoSearchAdvanceFragmentEvent(this);
        }

        /**
         * Stores the given query object as is and leaves the page option and template fields
         * unchanged.
         */
        public EventBuilder setSearchQuery(DataPack.SearchYProduct sq) {
            mSearchQuery = sq;
            return this;
        }

        /**
         * Builds a fresh query with SearchYProductBuilder and copies fourteen fields from the
         * saved condition into it, from query and category id through seller. calcVerificationCode
         * runs only after all of them are set. A null argument throws NullPointerException at the
         * first getter call.
         */
        public EventBuilder setSearchQuery(ProtocolData.SearchConditionData sq) {
            DataPack.SearchYProduct tmp = new SearchYProductBuilder().build();
            tmp.setQuery(sq.getQuery());
            tmp.setCID(sq.getCid());
            tmp.setAucMinPrice(sq.getAucminprice());
            tmp.setAucMaxPrice(sq.getAucmaxprice());
            tmp.setAucMinBidOrBuyPrice(sq.getAucminbidorbuyprice());
            tmp.setAucMaxBidOrBuyPrice(sq.getAucmaxbidorbuyprice());
            tmp.setStore(sq.getStore());
            tmp.setItemStatus(sq.getItemstatus());
            tmp.setSort(sq.getSort());
            tmp.setOrder(sq.getOrder());
            tmp.setBuyNow(sq.getBuynow());
            tmp.setOffer(sq.getOffer());
            tmp.setNew(sq.getNew());
            tmp.setSeller(sq.getSeller());
            tmp.calcVerificationCode();
            // Loading a saved condition also switches the page to EDIT_TEMPLATE and records the
            // template's name and id. This overload is the only builder path that sets the
            // template name and id, so otherwise they stay empty. A setPageOption call made
            // afterwards overrides EDIT_TEMPLATE.
            mPageOption = ConstAPI.SEARCH_ADVANCE_PAGE_OPTION.EDIT_TEMPLATE;
            mTemplateName = sq.getName();
            mTemplateId = sq.getId();
            mSearchQuery = tmp;
            return this;
        }

        /**
         * Stores a new ArrayList with the same elements, so later changes to the caller's list do
         * not reach the event. A null argument is ignored and leaves any earlier list in place.
         */
        public EventBuilder setCategories(ArrayList<ProtocolData.YahooCategory> categories) {
            if (categories != null) {
                mCategories = new ArrayList<>(categories);
            }
            return this;
        }

        public EventBuilder setPageOption(ConstAPI.SEARCH_ADVANCE_PAGE_OPTION pageOption) {
            mPageOption = pageOption;
            return this;
        }

        public EventBuilder setTargetFragmentId(String targetFragmentId) {
            mTargetFragmentId = targetFragmentId;
            return this;
        }
    }
}
