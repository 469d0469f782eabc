/*
 * Event carrying one search-condition id on top of BaseEvent's result, message, progress flag and
 * animation mode. The constructor is private, so instances come only from EventBuilder.build(),
 * and an id that was never set stays null.
 */
package tw.com.dalbevik.buy4u.busevent;

public class AddSearchConditionEvent extends BaseEvent {
    private String mSearchConditionId;

    private AddSearchConditionEvent(EventBuilder builder) {
        super(builder);
        mSearchConditionId = builder.mSearchConditionId;
    }

    public String getSearchConditionId() { return mSearchConditionId; }

    public static class EventBuilder extends BaseEventBuilder {
        private String mSearchConditionId;

        public EventBuilder setSearchConditionId(String searchConditionId) {
            mSearchConditionId = searchConditionId;
            return this;
        }

        @Override
        public AddSearchConditionEvent build() { return new AddSearchConditionEvent(this); }
    }
}
