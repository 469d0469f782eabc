/*
 * Carries no fields beyond the base event; building it only passes the builder to the base
 * constructor.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateDeviceDataEvent extends BaseEvent {

    public static class EventBuilder extends BaseEventBuilder {
        @Override
        public UpdateDeviceDataEvent build() {
            return new UpdateDeviceDataEvent(this);
        }
    }
    private UpdateDeviceDataEvent(EventBuilder builder) {
        super(builder);
    }
}
