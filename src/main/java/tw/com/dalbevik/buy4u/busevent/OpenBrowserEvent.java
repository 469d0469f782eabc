/*
 * Carries one URL string from the builder to the event. The URL is stored without checks and stays
 * null if setUrl was never called before build().
 */
package tw.com.dalbevik.buy4u.busevent;

public class OpenBrowserEvent extends BaseEvent {
    private String mUrl;
    // // // get方法
    public String getUrl() { return mUrl; }

    private OpenBrowserEvent(OpenBrowserEvent.EventBuilder builder) {
        super(builder);
        mUrl = builder.mUrl;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mUrl;
        public OpenBrowserEvent.EventBuilder setUrl(String url) {
            mUrl = url; return this;
        }

        @Override
        public OpenBrowserEvent build() {
            return new OpenBrowserEvent(this);
        }
    }
}
