/*
 * Carries one category id for opening an inner category list. It follows the builder pattern:
 * setID, then build(), then getID.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoInnerCategoryListEvent extends BaseEvent {
    private String id;

    private GotoInnerCategoryListEvent(EventBuilder builder) {
        super(builder);
        id = builder.id;
    }

    public String getID() {
        return id;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        /**
         * There is no default here, so building without setID gives an event whose getID() returns
         * null.
         */
        private String id;

        public EventBuilder setID(String id) {
            this.id = id;
            return this;
        }

        @Override
        public GotoInnerCategoryListEvent build() {
            return new GotoInnerCategoryListEvent(this);
        }
    }
}
