/*
 * Carries a push token string from the builder to the event; setPushToken stores it and getToken
 * returns it.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateNotificationTokenEvent extends BaseEvent {
    public static class EventBuilder extends BaseEventBuilder {
        private String mToken;

        public EventBuilder setPushToken(String token) {
            this.mToken = token;
            return this;
        }

        @Override
        public UpdateNotificationTokenEvent build() {
            return new UpdateNotificationTokenEvent(this);
        }

    }

    /**
     * Null when setPushToken is not called. The value is stored as given, with no trimming or
     * checks.
     */
    private String mToken;

    private UpdateNotificationTokenEvent(EventBuilder builder) {
        super(builder);
        this.mToken = builder.mToken;
    }

    public String getToken() {
        return this.mToken;
    }

}
