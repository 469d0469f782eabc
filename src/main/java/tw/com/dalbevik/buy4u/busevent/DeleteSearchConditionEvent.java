package tw.com.dalbevik.buy4u.busevent;

/**
 * Event carrying the id of a search condition to delete.
 */
public class DeleteSearchConditionEvent extends BaseEvent {
    private String mSearchConditionId;

    private DeleteSearchConditionEvent(EventBuilder builder) {
        super(builder);
        mSearchConditionId = builder.mSearchConditionId;
    }

    public String getSearchConditionId() { return mSearchConditionId; }

    /**
     * The id stays null when setSearchConditionId is not called.
     */
    public static class EventBuilder extends BaseEventBuilder {
        private String mSearchConditionId;

        public EventBuilder setSearchConditionId(String searchConditionId) {
            mSearchConditionId = searchConditionId;
            return this;
        }

        @Override
        public DeleteSearchConditionEvent build() { return new DeleteSearchConditionEvent(this); }
    }
}
