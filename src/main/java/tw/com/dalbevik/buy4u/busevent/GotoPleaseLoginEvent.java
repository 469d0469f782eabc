/*
 * Signals a move to the please-login page and carries no data of its own. Its builder adds no
 * setters, so build() returns only what the base builder holds.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoPleaseLoginEvent extends BaseEvent {
    private GotoPleaseLoginEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public GotoPleaseLoginEvent build() {
            return new GotoPleaseLoginEvent(this);
        }
    }
}
