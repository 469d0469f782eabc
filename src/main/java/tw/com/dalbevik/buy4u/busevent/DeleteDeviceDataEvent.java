/*
 * Event with no data of its own beyond BaseEvent's result, message, progress and animation fields.
 */
package tw.com.dalbevik.buy4u.busevent;

public class DeleteDeviceDataEvent extends BaseEvent {
    private DeleteDeviceDataEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEventBuilder {

        @Override
        public DeleteDeviceDataEvent build() {
            return new DeleteDeviceDataEvent(this);
        }
    }
}
