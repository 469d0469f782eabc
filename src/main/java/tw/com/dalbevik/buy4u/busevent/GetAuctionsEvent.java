/*
 * Event with no fields of its own; it carries only the BaseEvent values under its own type.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GetAuctionsEvent extends BaseEvent {
    private GetAuctionsEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEventBuilder {

        @Override
        public GetAuctionsEvent build() {
            return new GetAuctionsEvent(this);
        }
    }
}
