/*
 * Carries a search sort choice, as both an int option and a SEARCH_SORT_OPTION value, plus the id
 * of the fragment it is meant for. The builder collects the three values, and the private
 * constructor copies them over the field initializers.
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.ConstAPI;

public class UpdateSearchSortOrderEvent extends BaseEvent {
    public static class EventBuilder extends BaseEventBuilder {

        private int option;
        private ConstAPI.SEARCH_SORT_OPTION searchSortOption;
        private String mTargetFragmentId;

        public EventBuilder setOption(int option) {
            this.option = option;
            return this;
        }

        public EventBuilder setSearchSortOption(ConstAPI.SEARCH_SORT_OPTION searchSortOption) {
            this.searchSortOption = searchSortOption;
            return this;
        }

        public EventBuilder setTargetFragmentId(String targetFragmentId) {
            this.mTargetFragmentId = targetFragmentId;
            return this;
        }

        @Override
        public UpdateSearchSortOrderEvent build() {
            return new UpdateSearchSortOrderEvent(this);
        }

    }

    /**
     * The constructor overwrites these initializers, so an unset int ends as 0 from the builder,
     * and an unset sort option or fragment id ends as null, not PRICE_DESC. The int and the enum
     * are set independently; nothing here ties one to the other.
     */
    private int option = 0;
    private ConstAPI.SEARCH_SORT_OPTION searchSortOption = ConstAPI.SEARCH_SORT_OPTION.PRICE_DESC;
    private String mTargetFragmentId;


    private UpdateSearchSortOrderEvent(EventBuilder builder) {
        super(builder);
        this.option = builder.option;
        this.searchSortOption = builder.searchSortOption;
        this.mTargetFragmentId = builder.mTargetFragmentId;
    }

    public int getOption() {
        return  this.option;
    }

    public ConstAPI.SEARCH_SORT_OPTION getSearchSortOption() {
        return this.searchSortOption;
    }

    public String getTargetFragmentId() {
        return this.mTargetFragmentId;
    }
}
