/*
 * Carries an auction id, a description text and a description URL to the item-description screen's
 * handler. Each field is independent and stays null unless its builder setter is called. The
 * builder keeps each field next to its setter, and the private constructor copies all three.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoShopItemDescriptionFragmentEvent extends BaseEvent {
    private String mDescription;
    private String mAuctionID;
    private String mDescriptionUrl;

    // // // get方法
    public String getAuctionID() { return mAuctionID; }
    public String getDescription() { return mDescription; }
    public String getDescriptionUrl() { return mDescriptionUrl; }

    private GotoShopItemDescriptionFragmentEvent(EventBuilder builder) {
        super(builder);
        mAuctionID = builder.mAuctionID;
        mDescription = builder.mDescription;
        mDescriptionUrl = builder.mDescriptionUrl;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mAuctionID;
        /**
         * Each setter returns the builder, so calls can be chained before build().
         */
        public EventBuilder setAuctionID(String aid) {
            mAuctionID = aid; return this;
        }

        private String mDescription;
        public EventBuilder setDescription(String d) {
            mDescription = d; return this;
        }

        private String mDescriptionUrl;
        public EventBuilder setDescriptionUrl(String url) {
            mDescriptionUrl = url;
            return this;
        }

        @Override
        public GotoShopItemDescriptionFragmentEvent build() {
            return new GotoShopItemDescriptionFragmentEvent(this);
        }
    }
}
