/*
 * A data-free event; since the constructor is private, EventBuilder.build() is the only way to
 * create an instance.
 */
package tw.com.dalbevik.buy4u.busevent;

public class SlienceUpdateUserDetailEvent extends BaseEvent {
    private SlienceUpdateUserDetailEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public SlienceUpdateUserDetailEvent build() {
            return new SlienceUpdateUserDetailEvent(this);
        }
    }
}
