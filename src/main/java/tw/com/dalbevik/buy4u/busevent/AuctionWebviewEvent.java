/*
 * Event carrying a URL and a title, both null unless set on the EventBuilder. The builder is the
 * only way to create one because the constructor is private, and the getters return exactly the
 * strings given to the builder.
 */
package tw.com.dalbevik.buy4u.busevent;

public class AuctionWebviewEvent extends BaseEvent {
    private String mUrl;
    private String mTitle;

    private AuctionWebviewEvent(EventBuilder builder) {
        super(builder);
        mUrl = builder.mUrl;
        mTitle = builder.mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public static class EventBuilder extends BaseEventBuilder {
        private String mUrl;
        private String mTitle;

        public EventBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public EventBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        @Override
        public AuctionWebviewEvent build() {
            return new AuctionWebviewEvent(this);
        }
    }
}
