/*
 * Carries no payload; the builder only hands itself to the base constructor, so the event's type
 * is its whole meaning.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateLoginEvent extends BaseEvent {
    public static class EventBuilder extends BaseEventBuilder {
        @Override
        public UpdateLoginEvent build() {
            return new UpdateLoginEvent(this);
        }

    }
    private UpdateLoginEvent(EventBuilder builder) {
        super(builder);
    }
}
