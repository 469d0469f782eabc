package tw.com.dalbevik.buy4u.busevent;

/**
 * Has no payload, so the type alone tells receivers to act.
 */
public class GotoMainActivityEvent extends BaseEvent {
    private GotoMainActivityEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public GotoMainActivityEvent build() {
            return new GotoMainActivityEvent(this);
        }
    }
}
