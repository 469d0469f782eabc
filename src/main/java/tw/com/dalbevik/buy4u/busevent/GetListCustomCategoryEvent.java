/*
 * Event adding no data to BaseEvent; the receiver tells it apart from other events by type alone.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GetListCustomCategoryEvent extends BaseEvent {
    private GetListCustomCategoryEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEventBuilder {

        @Override
        public GetListCustomCategoryEvent build() {
            return new GetListCustomCategoryEvent(this);
        }
    }
}
