/*
 * A data-free event; instances come only from EventBuilder.build() because the constructor is
 * private.
 */
package tw.com.dalbevik.buy4u.busevent;

public class ImageSplashEvent extends BaseEvent {
    private ImageSplashEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public ImageSplashEvent build() {
            return new ImageSplashEvent(this);
        }
    }
}
