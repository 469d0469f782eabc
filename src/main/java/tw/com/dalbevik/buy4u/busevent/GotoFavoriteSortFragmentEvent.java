/*
 * Carries one favorite sort option to the sort page. The value is set on EventBuilder and copied
 * into the event by the private constructor when build() runs, and getSortOption reads it back.
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.ConstAPI;

public class GotoFavoriteSortFragmentEvent extends BaseEvent {
    private ConstAPI.FAVORITE_SORT_OPTION mSortOption;

    private GotoFavoriteSortFragmentEvent(EventBuilder builder) {
        super(builder);
        mSortOption = builder.mSortOption;
    }

    public ConstAPI.FAVORITE_SORT_OPTION getSortOption() {
        return mSortOption;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        /**
         * There is no default here, so an event built without calling setSortOption reports null
         * from getSortOption.
         */
        private ConstAPI.FAVORITE_SORT_OPTION mSortOption;

        public EventBuilder setSortOption(ConstAPI.FAVORITE_SORT_OPTION sortOption) {
            mSortOption = sortOption;
            return this;
        }

        @Override
        public GotoFavoriteSortFragmentEvent build() {
            return new GotoFavoriteSortFragmentEvent(this);
        }
    }
}
