/*
 * Signals a change with no data of its own; building it only hands the builder to the base
 * constructor.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateCustomCategoryListEvent extends BaseEvent {
    public static class EventBuilder extends BaseEventBuilder {
        @Override
        public UpdateCustomCategoryListEvent build() {
            return new UpdateCustomCategoryListEvent(this);
        }
    }
    private UpdateCustomCategoryListEvent(EventBuilder builder) {
        super(builder);
    }

}
