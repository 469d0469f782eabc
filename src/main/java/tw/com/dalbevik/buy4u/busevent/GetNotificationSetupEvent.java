/*
 * Event with no fields of its own; it carries only the BaseEvent values under a distinct type.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GetNotificationSetupEvent extends BaseEvent {
    private GetNotificationSetupEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEventBuilder {

        @Override
        public GetNotificationSetupEvent build() {
            return new GetNotificationSetupEvent(this);
        }
    }
}
