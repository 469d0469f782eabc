/*
 * Carries an id, a sort option and a target fragment id for the handler that opens the search-sort
 * screen. All three are set through the chained builder and copied once in the private
 * constructor.
 */
package tw.com.dalbevik.buy4u.busevent;

import android.text.TextUtils;

import tw.com.dalbevik.buy4u.ConstAPI;

public class GotoSearchSortFragmentEvent extends BaseEvent {
    /**
     * Null unless setId was called; the sort option below behaves the same way with
     * setSearchSortOption.
     */
    private String mId;
    private ConstAPI.SEARCH_SORT_OPTION mSearchSortOption;
    private String mTargetFragmentId = "";

    /**
     * TextUtils.isEmpty is true for null as well as for an empty string, so this never returns
     * null, even after setTargetFragmentId(null).
     */
    public String getTargetFragmentId() { return TextUtils.isEmpty(mTargetFragmentId) ? "" : mTargetFragmentId; }
    public String getId() {
        return mId;
    }

    public ConstAPI.SEARCH_SORT_OPTION getSearchSortOption() {
        return mSearchSortOption;
    }

    private GotoSearchSortFragmentEvent(EventBuilder builder) {
        super(builder);
        mId = builder.mId;
        mSearchSortOption = builder.mSearchSortOption;
        mTargetFragmentId = builder.mTargetFragmentId;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mId;
        private ConstAPI.SEARCH_SORT_OPTION mSearchSortOption;
        private String mTargetFragmentId = "";

        public EventBuilder setId(String id) {
            mId = id;
            return this;
        }

        public EventBuilder setSearchSortOption(ConstAPI.SEARCH_SORT_OPTION searchSortOption) {
            mSearchSortOption = searchSortOption;
            return this;
        }

        public EventBuilder setTargetFragmentId(String targetFragmentId) {
            mTargetFragmentId = targetFragmentId;
            return this;
        }

        @Override
        public GotoSearchSortFragmentEvent build() {
            return new GotoSearchSortFragmentEvent(this);
        }
    }
}
