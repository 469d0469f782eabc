/*
 * Carries a list of category entries and a reference id to whoever reads the event. A caller sets
 * values on the nested builder and calls build(), which runs the private constructor. The event
 * then takes the builder's list and id as they stand and returns them through its getters.
 */
package tw.com.dalbevik.buy4u.busevent;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.api.ProtocolData;

public class UpdateCategoryBreadcrumbEvent extends BaseEvent {
    private String mRefSearchAdvanceId = "";

    public static class EventBuilder extends BaseEventBuilder {

        /**
         * Starts as the empty string, so an event built without setRefSearchAdvanceId returns "";
         * passing null to the setter gives null instead.
         */
        private String mRefSearchAdvanceId = "";
        private ArrayList<ProtocolData.YahooCategory> mCategories;

        public EventBuilder setCategories(ArrayList<ProtocolData.YahooCategory> categories) {
            // Copies the caller's list so later changes to it do not reach the builder. The copy
            // is shallow, and a null argument makes the ArrayList constructor throw.
            mCategories = new ArrayList<>(categories);
            return this;
        }

        public EventBuilder setRefSearchAdvanceId(String id) {
            this.mRefSearchAdvanceId = id;
            return this;
        }


        @Override
        public UpdateCategoryBreadcrumbEvent build() {
            return new UpdateCategoryBreadcrumbEvent(this);
        }

    }

    private ArrayList<ProtocolData.YahooCategory> mCategories;


    private UpdateCategoryBreadcrumbEvent(EventBuilder builder) {
        super(builder);
        // The event shares the builder's list, so two events built from one builder hold the same
        // list object.
        this.mCategories = builder.mCategories;
        this.mRefSearchAdvanceId = builder.mRefSearchAdvanceId;
    }

    public ArrayList<ProtocolData.YahooCategory> getCategories() {
        return this.mCategories;
    }

    public String getRefSearchAdvanceId() {
        return mRefSearchAdvanceId;
    }

}
