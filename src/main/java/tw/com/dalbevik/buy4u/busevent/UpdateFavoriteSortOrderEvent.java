/*
 * Carries a favorites sort option from the builder to the event's reader.
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.ConstAPI;

public class UpdateFavoriteSortOrderEvent extends BaseEvent {
    public static class EventBuilder extends BaseEventBuilder {

        private ConstAPI.FAVORITE_SORT_OPTION mSortOption;

        public EventBuilder setSortOption(ConstAPI.FAVORITE_SORT_OPTION sortOption) {
            this.mSortOption = sortOption;
            return this;
        }

        @Override
        public UpdateFavoriteSortOrderEvent build() {
            return new UpdateFavoriteSortOrderEvent(this);
        }

    }

    private UpdateFavoriteSortOrderEvent(EventBuilder builder) {
        super(builder);
        // This assignment runs after the field initializer below, so the event holds the builder's
        // value. If setSortOption was never called, that value is null and getSortOption returns
        // null rather than CURRENTPRICE_DESC.
        this.mSortOption = builder.mSortOption;
    }

    private ConstAPI.FAVORITE_SORT_OPTION mSortOption = ConstAPI.FAVORITE_SORT_OPTION.CURRENTPRICE_DESC;

    public ConstAPI.FAVORITE_SORT_OPTION getSortOption() {
        return this.mSortOption;
    }
}
