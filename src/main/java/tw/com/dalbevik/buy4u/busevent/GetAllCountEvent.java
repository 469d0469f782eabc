/*
 * Event with no fields of its own; receivers have only its type and the BaseEvent values.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GetAllCountEvent extends BaseEvent {
    private GetAllCountEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEventBuilder {

        @Override
        public GetAllCountEvent build() {
            return new GetAllCountEvent(this);
        }
    }
}
