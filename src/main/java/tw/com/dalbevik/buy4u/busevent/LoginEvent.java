/*
 * Has no fields of its own; the private constructor leaves EventBuilder.build() as the only way to
 * create one.
 */
package tw.com.dalbevik.buy4u.busevent;

public class LoginEvent extends BaseEvent {
    private LoginEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public LoginEvent build() {
            return new LoginEvent(this);
        }
    }
}
