/*
 * Holds no data besides what the base builder supplies; create it through EventBuilder.build().
 */
package tw.com.dalbevik.buy4u.busevent;

public class LogoutEvent extends BaseEvent {
    private LogoutEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public LogoutEvent build() {
            return new LogoutEvent(this);
        }
    }
}
