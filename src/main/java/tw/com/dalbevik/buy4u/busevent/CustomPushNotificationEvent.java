/*
 * Event carrying an image URL string alongside the BaseEvent values. Its builder is the only way
 * to create one, and the URL is null if it was never set.
 */
package tw.com.dalbevik.buy4u.busevent;

public class CustomPushNotificationEvent extends BaseEvent {
    private String mImageUrl;

    private CustomPushNotificationEvent(EventBuilder builder) {
        super(builder);
        mImageUrl = builder.mImageUrl;
    }

    public String getImageUrl() { return mImageUrl; }

    public static class EventBuilder extends BaseEventBuilder {
        private String mImageUrl;

        public EventBuilder setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        @Override
        public CustomPushNotificationEvent build() { return new CustomPushNotificationEvent(this); }
    }
}
