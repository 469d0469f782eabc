/*
 * Carries a single search condition id from the builder into the event.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateSearchConditionEvent extends BaseEvent {
    public static class EventBuilder extends BaseEventBuilder {
        /**
         * Null unless setSearchConditionId is called. The id is stored without checks, so an empty
         * string also passes through.
         */
        private String mSearchConditionId;

        public EventBuilder setSearchConditionId(String mCustomSearchId) {
            this.mSearchConditionId = mCustomSearchId;
            return this;
        }

        @Override
        public UpdateSearchConditionEvent build() {
            return new UpdateSearchConditionEvent(this);
        }

    }

    private String mSearchConditionId;


    private UpdateSearchConditionEvent(EventBuilder builder) {
        super(builder);
        this.mSearchConditionId = builder.mSearchConditionId;
    }

    public String getSearchConditionId() {
        return this.mSearchConditionId;
    }

}
