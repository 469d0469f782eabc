/*
 * Carries the settings for opening the choose-category page: a page option, an optional category
 * list and a reference id for advanced search. Callers chain setters on EventBuilder and then call
 * build(), which passes the builder to the private constructor. The constructor hands the builder
 * to BaseEvent and copies each of the three values across, and the getters return those values as
 * stored.
 */
package tw.com.dalbevik.buy4u.busevent;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.api.ProtocolData;

public class GotoChooseCategoryFragmentEvent extends BaseEvent {
    private ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION mPageOption = ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.SHOW_RESULT;
    private ArrayList<ProtocolData.YahooCategory> mCategories;
    private String mRefSearchAdvanceId = "";

    /**
     * Every field is overwritten here from the builder, so the event's own field initializers
     * never decide the final values.
     */
    private GotoChooseCategoryFragmentEvent(EventBuilder builder) {
        super(builder);
        mPageOption = builder.mPageOption;
        mCategories = builder.mCategories;
        mRefSearchAdvanceId = builder.mRefSearchAdvanceId;
    }

    public ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION getPageOption() {
        return mPageOption;
    }

    public ArrayList<ProtocolData.YahooCategory> getCategories() {
        return mCategories;
    }

    public String getRefSearchAdvanceId() {
        return mRefSearchAdvanceId;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        /**
         * These builder defaults decide what an event built without setters carries: SHOW_RESULT,
         * a null category list and an empty reference id.
         */
        private ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION mPageOption = ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION.SHOW_RESULT;
        private ArrayList<ProtocolData.YahooCategory> mCategories;
        private String mRefSearchAdvanceId = "";

        @Override
        public GotoChooseCategoryFragmentEvent build() {
            return new GotoChooseCategoryFragmentEvent(this);
        }

        public EventBuilder setPageOption(ConstAPI.CHOOSE_CATEGORY_PAGE_OPTION pageOption) {
            mPageOption = pageOption;
            return this;
        }

        /**
         * Stores a new ArrayList holding the given elements, so later adds or removes on the
         * caller's list do not change the event. A null argument is ignored and leaves any earlier
         * list in place, or null if none was set.
         */
        public EventBuilder setCategories(ArrayList<ProtocolData.YahooCategory> categories) {
            if (categories != null) {
                mCategories = new ArrayList<>(categories);
            }
            return this;
        }

        /**
         * A null argument replaces the empty-string default and is returned as null by
         * getRefSearchAdvanceId.
         */
        public EventBuilder setRefSearchAdvanceId(String ref) {
            mRefSearchAdvanceId = ref;
            return this;
        }
    }
}
