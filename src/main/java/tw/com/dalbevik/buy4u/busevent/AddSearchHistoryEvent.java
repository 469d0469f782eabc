/*
 * Event carrying a search keyword and a search-history record, created only through its
 * EventBuilder. Each value is taken from the builder once, when build() runs.
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.api.ProtocolData;

public class AddSearchHistoryEvent extends BaseEvent {
    private String mKeyword;
    private ProtocolData.SearchHistoryData searchHistoryData;

    private AddSearchHistoryEvent(EventBuilder builder) {
        super(builder);
        mKeyword = builder.mKeyword;
        searchHistoryData = builder.searchHistoryData;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public ProtocolData.SearchHistoryData getSearchHistoryData(){
        return searchHistoryData;
    }

    public static class EventBuilder extends BaseEventBuilder {
        private String mKeyword;
        private ProtocolData.SearchHistoryData searchHistoryData;

        /**
         * This replaces any earlier keyword.
         */
        public EventBuilder setKeyword(String keyword) {
            mKeyword = keyword;
            return this;
        }

        public EventBuilder setSearchHistoryData(ProtocolData.SearchHistoryData newSearchHistoryData) {
            // The builder keeps a new SearchHistoryData made from the argument, not the caller's
            // own instance.
            searchHistoryData = new ProtocolData.SearchHistoryData(newSearchHistoryData);
            return this;
        }

        @Override
        public AddSearchHistoryEvent build() {
            return new AddSearchHistoryEvent(this);
        }
    }
}
